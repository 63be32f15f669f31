/*
 * Helpers for EditorInfo. One tests for a surrogate at a given index. The other stores the
 * surrounding text and the selection bounds in the EditorInfo extras bundle under EditorInfoCompat
 * keys.
 */
package unnamed;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.inputmethod.EditorInfo;

public final class EditorInfoHelper {
    public static final String[] EMPTY_STRINGS = new String[0];

    // relativePosition 0 checks for a low surrogate, 1 for a high surrogate.
    public static boolean isSurrogateAt(CharSequence charSequence, int location, int relativePosition) {
        switch (relativePosition) {
            case 0:
                return Character.isLowSurrogate(charSequence.charAt(location));
            case 1:
                return Character.isHighSurrogate(charSequence.charAt(location));
            default:
                return false;
        }
    }

    /**
     * The whole text is copied into a SpannableStringBuilder, so later edits to the caller's text
     * do not change the stored value. A null text stores null under the text key.
     */
    public static void setSurroundingText(EditorInfo info,
                                          CharSequence surroundingText,
                                          int selectionStart,
                                          int selectionEnd) {
        // Extras may be absent, so a Bundle is created before the three values are written into
        // it.
        if (info.extras == null) {
            info.extras = new Bundle();
        }
        SpannableStringBuilder truncatedSurroundingText = null;
        if (surroundingText != null) {
            truncatedSurroundingText = new SpannableStringBuilder(surroundingText);
        }
        info.extras.putCharSequence(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", truncatedSurroundingText);
        // selectionStart is stored under the HEAD key and selectionEnd under the END key.
        info.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionStart);
        info.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd);
    }
}
