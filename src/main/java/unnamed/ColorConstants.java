/*
 * Colors parsed once when the class loads into packed ARGB ints. colorOverlay's eight-digit form
 * carries an alpha part, and the six-digit ones are opaque.
 */
package unnamed;

import android.graphics.Color;

/**
 * Holds color constants.
 */
public class ColorConstants {
    public static final int colorAccent = Color.parseColor("#00BFFF");
    public static final int colorOverlay = Color.parseColor("#88363636");
    public static final int colorWhite = Color.parseColor("#ffffff");
    public static final int colorBackground = Color.parseColor("#ffffff");
    public static final int colorForeground = Color.parseColor("#ffffff");
}
