/*
 * Thin wrappers over Log.e, so every message goes out at error level whatever its content. Three
 * names share one implementation, one helper builds up a message in the caller's builder, and one
 * dumps a raw body.
 */
package unnamed;

import android.util.Log;

/**
 * Logs a label followed directly by a value under the given tag, e.g. " poster_id " and "ab12"
 * log " poster_id ab12".
 */
public final class LogHelper {

    public static void log(String label, String value, String tag) {
        // No separator is added, so the label must carry its own spaces.
        Log.e(tag, label + value);
    }

    public static void logValue(String label, String value, String tag) {
        log(label, value, tag);
    }

    public static void error(String label, String value, String tag) {
        log(label, value, tag);
    }

    /** Appends the value to the caller's builder and logs the builder's whole content. */
    public static void appendAndLog(StringBuilder builder, String value, String tag) {
        // The caller's builder keeps the appended text, so repeated calls add up. Appending "a"
        // and then "b" to an empty builder logs "a" and then "ab".
        builder.append(value);
        Log.e(tag, builder.toString());
    }

    /** Logs the message and then the response body as text (nothing when there is no body). */
    public static void logResponse(byte[] body, String message, String tag) {
        Log.e(tag, message);
        if (body != null) {
            // The body is decoded with the platform's default charset.
            Log.e(tag, new String(body));
        }
    }
}
