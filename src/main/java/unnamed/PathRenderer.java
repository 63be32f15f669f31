package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Draws two paths with their paints and then restores the canvas.
 */
public final class PathRenderer {

    /**
     * The arrow is drawn second so it sits on top of the main path.
     */
    public static void drawPaths(Canvas mainCanvas, Path mPath, Paint mPaint, Path mArrowPath, Paint mArrowPaint) {

        mainCanvas.drawPath(mPath, mPaint);
        mainCanvas.drawPath(mArrowPath, mArrowPaint);
        // This needs a matching save() by the caller; restoring more often than saving throws.
        mainCanvas.restore();
    }

}
