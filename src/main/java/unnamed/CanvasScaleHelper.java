/*
 * Sets the matrix scale to xOffset horizontally and dx times dy vertically, then saves the canvas
 * state.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

public final class CanvasScaleHelper {
    public static void applyScaleAndSave(float dx, float dy, Matrix matrix, float xOffset, Canvas canvas) {
        matrix.setScale(xOffset, dx * dy);
        canvas.save();
    }
}
