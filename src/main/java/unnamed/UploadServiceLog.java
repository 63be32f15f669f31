/*
 * Static logging helpers, each gated by LogLevels.compare of the constant 4 against that method's
 * own second argument. Error calls write "tag - message", with an optional throwable, to
 * android.util.Log under the tag "UploadService". Debug and verbose calls only check the
 * singleton's sink and output nothing here.
 */
package unnamed;

import android.util.Log;

import java.util.Objects;

/**
 * Logs messages within the library.
 */
public class UploadServiceLog {
    public LogSink sink = new EmptyAdapterListener();

    private UploadServiceLog() {
    }

    public static void logVerbose(String tag, String message) {
        UploadServiceLog log = InstanceHolder.instance;
        if (LogLevels.compare(4, 1) <= 0) {
            // the default sink drops verbose messages
            Objects.requireNonNull(log.sink);
        }
    }

    public static void logError(String tag, String message) {
        if (LogLevels.compare(4, 3) <= 0) {
            Log.e("UploadService", tag + " - " + message);
        }
    }

    public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        if (LogLevels.compare(4, 3) <= 0) {
            Log.e("UploadService", tag + " - " + message, throwable);
        }
    }

    public static void logDebug(String tag, String message) {
        UploadServiceLog log = InstanceHolder.instance;
        if (LogLevels.compare(4, 2) <= 0) {
            // the default sink drops debug messages
            Objects.requireNonNull(log.sink);
        }
    }

    /**
     * The singleton is created when this holder class is first loaded, which happens on the first
     * verbose or debug call; error logging never touches it.
     */
    public static class InstanceHolder {
        public static final UploadServiceLog instance = new UploadServiceLog();
    }

    /**
     * Log messages are redirected to this class.
     */
    public interface LogSink {

    }
}
