/*
 * Translates the canvas horizontally by dx and vertically by the offset that ScaleCalculator.solve
 * computes.
 */
package unnamed;

import android.graphics.Canvas;

public final class CanvasLayout {

    /**
     * Moves the canvas dx across and ScaleCalculator.solve(scale, size, available, divisor, offset)
     * down: with divisor 2, a drawing of size units scaled by scale sits centred in the available
     * height, offset further down.
     */
    public static void translateCentered(float scale, float size, float available, float divisor, float offset,
                                         Canvas canvas, float dx) {
        // The translation adds to the canvas's current matrix, so a caller drawing more afterwards
        // must save and restore the canvas around this call.
        canvas.translate(dx, ScaleCalculator.solve(scale, size, available, divisor, offset));
    }
}
