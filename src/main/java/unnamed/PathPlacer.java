/*
 * Prepares the canvas and the path for drawing the next piece.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;

public final class PathPlacer {

    /**
     * Saves the canvas for the next piece (the caller restores it) and starts the path afresh at x, y.
     */
    public static void place(Canvas canvas, Path path, float x, float y) {
        // The save comes first, so a later restore undoes only this piece's canvas changes.
        canvas.save();
        path.reset();
        path.moveTo(x, y);
    }
}
