/*
 * Static wrappers around Log.e, so these messages are logged at error level whatever their
 * content.
 */
package unnamed;

import android.util.Log;

/**
 * Logs a labelled value under a tag: the label (a String or a StringBuilder) followed by the value.
 */
public final class DebugLog {
    public static void log(CharSequence label, Object value, String tag) {
        // String.valueOf turns a null label into "null" instead of throwing.
        Log.e(tag, String.valueOf(label) + value);
    }

    /**
     * The number is appended with no separator, so "failed" and 3 log as "failed3".
     */
    public static void logError(String message, int requestState,String TAG) {
            Log.e(TAG, message + requestState);
    }
}
