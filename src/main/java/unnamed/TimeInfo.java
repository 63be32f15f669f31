package unnamed;

import java.util.TimeZone;

public class TimeInfo {
    /**
     * Shared instance with neither a timestamp nor a time zone.
     */
    public static final TimeInfo EMPTY = new TimeInfo(null, null);

    public final Long timestamp;

    public final TimeZone timeZone;

    // the arguments are stored as given and may be null
    public TimeInfo(Long timestamp, TimeZone timeZone) {
        this.timestamp = timestamp;
        this.timeZone = timeZone;
    }
}
