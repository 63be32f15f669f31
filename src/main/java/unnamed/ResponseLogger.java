/*
 * Writes one error-level log line under the given tag.
 */
package unnamed;

import android.util.Log;

/** Logs a failed HTTP request: the message the caller built, followed by the response body. */
public final class ResponseLogger {

    public static void log(byte[] responseBody, String message, String tag) {
        // A null body appends the text "null"; bytes are decoded with the default charset.
        Log.e(tag, message + (responseBody == null ? null : new String(responseBody)));
    }

    public static void logBody(byte[] responseBody, String message, String tag) {
        log(responseBody, message, tag);
    }
}
