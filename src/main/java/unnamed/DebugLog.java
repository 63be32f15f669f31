package unnamed;

import android.util.Log;

/**
 * Logs a labelled value under a tag: the label (a String or a StringBuilder) followed by the value.
 */
public final class DebugLog {
    public static void log(CharSequence label, Object value, String tag) {
        Log.e(tag, String.valueOf(label) + value);
    }
}
