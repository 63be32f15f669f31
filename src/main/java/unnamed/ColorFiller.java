/*
 * Holds one static helper that turns a colour string into a paint's colour.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class ColorFiller {

    /**
     * Takes the colour for the next fill and leaves the canvas's saved states as they are, unlike
     * PaintUtils.setPaintColor.
     */
    public static void fill(String color, Paint paint, Canvas canvas) {
        // Color.parseColor throws IllegalArgumentException for an unknown colour string, leaving
        // the paint unchanged.
        paint.setColor(Color.parseColor(color));
    }
}
