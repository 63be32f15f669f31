package unnamed;

import java.util.TimeZone;

public class TimeInfo {
    /**
     * Shared instance with neither a timestamp nor a time zone.
     */
    public static final TimeInfo EMPTY = new TimeInfo(null, null);

    public final Long timestamp;

    public final TimeZone timeZone;

    // the arguments are not stored, both fields stay null
    public TimeInfo(Long timestamp, TimeZone timeZone) {
        this.timestamp = null;
        this.timeZone = null;
    }
}
