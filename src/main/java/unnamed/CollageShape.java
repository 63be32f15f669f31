/*
 * Models one collage cell as a polygon in frame fractions, with a box fixed at construction, a
 * ray-casting hit test, and a photo matrix and turn that callers change.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * One cell of a collage frame: its corners (a polygon of the frame's polygon layout) and the box
 * around them, as fractions (0..1) of the frame's size, the turn of the cell, and the matrix that
 * places the photo inside the cell.
 */
public class CollageShape {
    public final PointF[] corners;
    public final RectF bounds;
    public final Matrix imageMatrix = new Matrix();
    public float rotation;

    public CollageShape(PointF[] corners) {
        this.corners = corners;
        // The box starts at the first corner rather than an empty rect so the origin is not pulled
        // in; an empty corners array throws here, and later corner changes do not update it.
        this.bounds = new RectF(corners[0].x, corners[0].y, corners[0].x, corners[0].y);
        for (PointF corner : corners) {
            bounds.union(corner.x, corner.y);
        }
    }

    /**
     * Whether the point (as fractions of the frame's size) lies inside the cell: a ray from it
     * crosses the cell's edges an odd number of times.
     */
    public boolean contains(float x, float y) {
        boolean inside = false;
        // j trails i and wraps to the last corner, so each pass tests edge j to i; for a unit
        // square and point (0.5, 0.5) only the crossing at x = 1 counts, giving inside.
        for (int i = 0, j = corners.length - 1; i < corners.length; j = i++) {
            // Edges with both ends on one side of y are skipped, which also keeps horizontal edges
            // out of the division.
            if ((corners[i].y > y) != (corners[j].y > y)
                    && x < (corners[j].x - corners[i].x) * (y - corners[i].y) / (corners[j].y - corners[i].y) + corners[i].x) {
                inside = !inside;
            }
        }
        return inside;
    }

    public void rotate(float degrees) {
        // Adds without wrapping, so the turn can grow past 360.
        rotation += degrees;
    }

    /**
     * Moves the photo inside the cell by the given distance.
     */
    public void translate(float dx, float dy) {
        // postTranslate applies after the matrix's current scale and offset, so the distance is in
        // cell coordinates.
        imageMatrix.postTranslate(dx, dy);
    }
}
