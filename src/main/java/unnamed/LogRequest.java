/*
 * Holds one batch of log events together with the request times, client info, log source and QoS
 * tier in final fields, exposed through the AbstractLogRequest getters. equals compares against
 * any AbstractLogRequest through its getters, checking each field in a null-safe way. hashCode
 * mixes the same seven fields, so objects that are equal give equal hashes. The getLogEvents
 * getter carries an Encodable.Field annotation, so the encoder writes that list under the name
 * "logEvent".
 */
package unnamed;

import com.google.firebase.encoders.annotations.Encodable;

import java.util.List;

public final class LogRequest extends AbstractLogRequest {

    public final long requestTimeMs;

    public final long requestUptimeMs;

    public final ClientInfo clientInfo;

    /**
     * Integer instead of int, so the source may be absent; equals, hashCode and toString all
     * accept null here.
     */
    public final Integer logSource;

    public final String logSourceName;

    public final List<LogEvent> logEvents;

    public final QosTier qosTier;

    public LogRequest(
            long requestTimeMs,
            long requestUptimeMs,
            ClientInfo clientInfo,
            Integer logSource,
            String logSourceName,
            List<LogEvent> logEvents,
            QosTier qosTier) {
        this.requestTimeMs = requestTimeMs;
        this.requestUptimeMs = requestUptimeMs;
        this.clientInfo = clientInfo;
        this.logSource = logSource;
        this.logSourceName = logSourceName;
        this.logEvents = logEvents;
        this.qosTier = qosTier;
    }

    @Override
    public long getRequestTimeMs() {
        return requestTimeMs;
    }

    @Override
    public long getRequestUptimeMs() {
        return requestUptimeMs;
    }

    @Override
    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    /**
     * The encoded name is the singular "logEvent", even though the field and getter are plural.
     */
    @Encodable.Field(name = "logEvent")
    @Override
    public List<LogEvent> getLogEvents() {
        return logEvents;
    }

    @Override
    public Integer getLogSource() {
        return logSource;
    }

    @Override
    public String getLogSourceName() {
        return logSourceName;
    }

    @Override
    public QosTier getQosTier() {
        return qosTier;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof AbstractLogRequest) {
            AbstractLogRequest that = (AbstractLogRequest) o;
            return (this.requestTimeMs == that.getRequestTimeMs())
                    && (this.requestUptimeMs == that.getRequestUptimeMs())
                    && ((this.clientInfo == null)
                    ? (that.getClientInfo() == null)
                    : this.clientInfo.equals(that.getClientInfo()))
                    && ((this.logSource == null)
                    ? (that.getLogSource() == null)
                    : this.logSource.equals(that.getLogSource()))
                    && ((this.logSourceName == null)
                    ? (that.getLogSourceName() == null)
                    : this.logSourceName.equals(that.getLogSourceName()))
                    && ((this.logEvents == null)
                    ? (that.getLogEvents() == null)
                    : this.logEvents.equals(that.getLogEvents()))
                    && ((this.qosTier == null)
                    ? (that.getQosTier() == null)
                    : this.qosTier.equals(that.getQosTier()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as multiply by 1000003 and then XOR, so field order changes the
        // hash; null fields contribute 0.
        int h$ = 1;
        h$ *= 1000003;
        // A long is folded to an int by XOR-ing its high and low halves, e.g. 0x0000000100000002
        // becomes 0x00000003.
        h$ ^= (int) ((requestTimeMs >>> 32) ^ requestTimeMs);
        h$ *= 1000003;
        h$ ^= (int) ((requestUptimeMs >>> 32) ^ requestUptimeMs);
        h$ *= 1000003;
        h$ ^= (clientInfo == null) ? 0 : clientInfo.hashCode();
        h$ *= 1000003;
        h$ ^= (logSource == null) ? 0 : logSource.hashCode();
        h$ *= 1000003;
        h$ ^= (logSourceName == null) ? 0 : logSourceName.hashCode();
        h$ *= 1000003;
        h$ ^= (logEvents == null) ? 0 : logEvents.hashCode();
        h$ *= 1000003;
        h$ ^= (qosTier == null) ? 0 : qosTier.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "LogRequest{"
                + "requestTimeMs="
                + requestTimeMs
                + ", "
                + "requestUptimeMs="
                + requestUptimeMs
                + ", "
                + "clientInfo="
                + clientInfo
                + ", "
                + "logSource="
                + logSource
                + ", "
                + "logSourceName="
                + logSourceName
                + ", "
                + "logEvents="
                + logEvents
                + ", "
                + "qosTier="
                + qosTier
                + "}";
    }
}
