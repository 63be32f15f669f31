/*
 * Changes the paint colour and ends the canvas state that the caller saved earlier.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class PaintUtils {

    /**
     * Closes the group the caller saved, then takes the next group's colour. Color must be a format
     * Color.parseColor accepts, or it throws.
     */
    public static void setPaintColor(String color, Paint paint, Canvas canvas) {
        paint.setColor(Color.parseColor(color));
        // Canvas.restore throws IllegalStateException when there is no matching save.
        canvas.restore();
    }
}
