/*
 * Re-exports the ColorPicker attribute array from R under its own class.
 */
package unnamed;

import com.valteno.universalmarketingmockup.R;

/** The ColorPickerView's styleable attributes; index 3 shows the alpha slider, 4 the hex field. */
public class ColorPickerStyleable {
    /**
     * The same array object as R's, not a copy.
     */
    public static final int[] ColorPicker = R.styleable.ColorPicker;
}
