/*
 * Logs s with d appended at error level, e.g. "ratio " and 0.5 give "ratio 0.5".
 */
package unnamed;

import android.util.Log;

public final class ErrorLogger {
    public static void logError(final String s, final double d, final String tag) {
        Log.e(tag, s + d);
    }

}
