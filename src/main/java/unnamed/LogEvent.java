/*
 * An immutable log event holding event and uptime milliseconds, an optional code, an extension
 * payload as bytes and as a JSON string, a timezone offset and network info. It offers value
 * equality with any BaseLogEvent. equals reads the other side through its getters, or through the
 * byte field directly when that side is a LogEvent. hashCode mixes the same seven fields in the
 * same order, so equal events hash alike. Builder keeps every field boxed, so a field that was
 * never set stays null.
 */
package unnamed;

import java.util.Arrays;

public final class LogEvent extends BaseLogEvent {

    public final long eventTimeMs;
    public final Integer eventCode;
    public final long eventUptimeMs;
    /**
     * The array is stored and returned as passed, so callers share it, while equals and hashCode
     * compare its contents rather than its identity.
     */
    public final byte[] sourceExtension;
    public final String sourceExtensionJsonProto3;
    public final long timezoneOffsetSeconds;
    public final NetworkConnectionInfo networkConnectionInfo;

    /**
     * Private, so instances are made only from inside this class.
     */
    private LogEvent(
            long eventTimeMs,
            Integer eventCode,
            long eventUptimeMs,
            byte[] sourceExtension,
            String sourceExtensionJsonProto3,
            long timezoneOffsetSeconds,
            NetworkConnectionInfo networkConnectionInfo) {
        this.eventTimeMs = eventTimeMs;
        this.eventCode = eventCode;
        this.eventUptimeMs = eventUptimeMs;
        this.sourceExtension = sourceExtension;
        this.sourceExtensionJsonProto3 = sourceExtensionJsonProto3;
        this.timezoneOffsetSeconds = timezoneOffsetSeconds;
        this.networkConnectionInfo = networkConnectionInfo;
    }

    @Override
    public Integer getEventCode() {
        return eventCode;
    }

    @Override
    public long getEventTimeMs() {
        return eventTimeMs;
    }

    @Override
    public long getEventUptimeMs() {
        return eventUptimeMs;
    }

    @Override
    public NetworkConnectionInfo getNetworkConnectionInfo() {
        return networkConnectionInfo;
    }

    @Override
    public byte[] getSourceExtension() {
        return sourceExtension;
    }

    @Override
    public String getSourceExtensionJsonProto3() {
        return sourceExtensionJsonProto3;
    }

    @Override
    public long getTimezoneOffsetSeconds() {
        return timezoneOffsetSeconds;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any BaseLogEvent may compare equal, not only a LogEvent, as long as every getter
        // matches.
        if (!(o instanceof BaseLogEvent)) {
            return false;
        }
        BaseLogEvent that = (BaseLogEvent) o;
        // Nullable fields are equal when both are null. The bytes use Arrays.equals, so two arrays
        // with the same contents match and two null arrays match too.
        return this.eventTimeMs == that.getEventTimeMs()
                && (this.eventCode == null
                ? that.getEventCode() == null
                : this.eventCode.equals(that.getEventCode()))
                && this.eventUptimeMs == that.getEventUptimeMs()
                && Arrays.equals(this.sourceExtension, that instanceof LogEvent
                ? ((LogEvent) that).sourceExtension : that.getSourceExtension())
                && ((this.sourceExtensionJsonProto3 == null)
                ? (that.getSourceExtensionJsonProto3() == null)
                : this.sourceExtensionJsonProto3.equals(that.getSourceExtensionJsonProto3()))
                && this.timezoneOffsetSeconds == that.getTimezoneOffsetSeconds()
                && ((this.networkConnectionInfo == null)
                ? (that.getNetworkConnectionInfo() == null)
                : this.networkConnectionInfo.equals(that.getNetworkConnectionInfo()));
    }

    @Override
    public int hashCode() {
        // Starts at 1, then for each field multiplies by 1000003 and XORs in that field's hash. A
        // null field adds 0. A long is folded by XORing its high and low halves, so 0x100000002
        // gives 1 ^ 2 = 3.
        int h = 1;
        long value1 = eventTimeMs;
        h *= 1000003;
        h ^= (int) (value1 ^ (value1 >>> 32));
        h *= 1000003;
        h ^= (eventCode == null) ? 0 : eventCode.hashCode();
        long value2 = eventUptimeMs;
        h *= 1000003;
        h ^= (int) (value2 ^ (value2 >>> 32));
        h *= 1000003;
        h ^= Arrays.hashCode(sourceExtension);
        h *= 1000003;
        h ^= (sourceExtensionJsonProto3 == null) ? 0 : sourceExtensionJsonProto3.hashCode();
        long value3 = timezoneOffsetSeconds;
        h *= 1000003;
        h ^= (int) (value3 ^ (value3 >>> 32));
        h *= 1000003;
        h ^= (networkConnectionInfo == null) ? 0 : networkConnectionInfo.hashCode();
        return h;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the bytes as a bracketed list instead of an array identity.
        return "LogEvent{"
                + "eventTimeMs=" + eventTimeMs
                + ", eventCode=" + eventCode
                + ", eventUptimeMs=" + eventUptimeMs
                + ", sourceExtension=" + Arrays.toString(sourceExtension)
                + ", sourceExtensionJsonProto3=" + sourceExtensionJsonProto3
                + ", timezoneOffsetSeconds=" + timezoneOffsetSeconds
                + ", networkConnectionInfo=" + networkConnectionInfo
                + "}";
    }

    /**
     * Boxed Long fields let a missing value (null) be told apart from 0.
     */
    public static final class Builder extends BaseLogEvent.Builder {

        public Long eventTimeMs;
        public Integer eventCode;
        public Long eventUptimeMs;
        public byte[] sourceExtension;
        public String sourceExtensionJsonProto3;
        public Long timezoneOffsetSeconds;
        public NetworkConnectionInfo networkConnectionInfo;
    }
}
