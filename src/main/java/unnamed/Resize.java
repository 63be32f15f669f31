/*
 * Static helper that edits the given Rect in place.
 */
package unnamed;

import android.graphics.Rect;

/** Sizing of the resize screen's context button icon. */
public final class Resize {

    /** Shrinks the rectangle to the largest square centred in it, so the icon keeps its shape. */
    public static void adjustBounds(Rect bounds) {
        int side = Math.min(bounds.width(), bounds.height());
        // Example: 0,0,100,60 gives side 60 and centre 50,30, so the result is 20,0,80,60. Integer
        // halving rounds down for odd sides.
        int left = bounds.centerX() - side / 2;
        int top = bounds.centerY() - side / 2;
        bounds.set(left, top, left + side, top + side);
    }
}
