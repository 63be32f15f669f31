/*
 * Replaces RoundRectShadowDrawable's static helper with one that draws through
 * Canvas.drawRoundRect, using the same radius on both axes; the most recently installed helper is
 * the one used.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RoundRectRenderer extends CardViewBase {

    @Override
    public void installRenderer() {
        RoundRectShadowDrawable.roundRectHelper = new RoundRectShadowDrawable.RoundRectHelper() {
            @Override
            public void drawRoundRect(Canvas canvas, RectF rect, float roundingRadius, Paint paint) {
                canvas.drawRoundRect(rect, roundingRadius, roundingRadius, paint);
            }
        };
    }
}
