/*
 * One callback per font choice, handing over the loaded Typeface together with the font's name,
 * path and label.
 */
package unnamed;

import android.graphics.Typeface;

/**
 * Called when a font is picked: the typeface, the font's name, its file path and a label.
 */
public interface FontSelectionListener {
    void onFontSelected(Typeface typeface, String fontName, String fontPath, String label);
}
