/*
 * Helpers that size drawing objects in dp by multiplying by the display density; for example, 2dp
 * at density 3 gives a 6px stroke.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;

/** Paints and paths for the colour picker's background (ColorPickerBg). */
public class DrawableFactory {
    /** An anti-aliased stroke of 2dp. */
    public static Paint createPaint(Context context) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        return paint;
    }

    /** A 4dp-wide band along the top and left edges, to be translated and clipped as a shadow. */
    public static Path createShadowPath(Context context) {
        float d = 4 * context.getResources().getDisplayMetrics().density;
        Path path = new Path();
        // The two rectangles reach far past any view edge and overlap into an L: a band whose
        // bottom edge is at y=d and a band whose right edge is at x=d. Clipping leaves only the
        // strip along the top and left.
        path.addRect(-10000, -10000, 10000, d, Path.Direction.CW);
        path.addRect(-10000, -10000, d, 10000, Path.Direction.CW);
        return path;
    }
}
