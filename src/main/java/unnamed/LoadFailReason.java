/*
 * An immutable pair: an error category, one of five fixed kinds, together with the throwable that
 * caused it.
 */
package unnamed;

public class LoadFailReason {
    public final Throwable cause;
    public final ErrorKind errorType;

    public enum ErrorKind {
        IO_ERROR,
        DECODING_ERROR,
        NETWORK_DENIED,
        OUT_OF_MEMORY,
        UNKNOWN
    }

    public LoadFailReason(ErrorKind errorType, Throwable cause) {
        this.errorType = errorType;
        this.cause = cause;
    }
}
