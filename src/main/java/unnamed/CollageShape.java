package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * One cell of a collage frame: its place in the frame as fractions (0..1) of the frame's size,
 * the turn of the cell, and the matrix that places the photo inside the cell.
 */
public class CollageShape {
    public final RectF bounds;
    public final Matrix imageMatrix = new Matrix();
    public float rotation;

    public CollageShape(float left, float top, float right, float bottom) {
        this.bounds = new RectF(left, top, right, bottom);
    }

    public void rotate(float degrees) {
        rotation += degrees;
    }

    /**
     * Moves the photo inside the cell by the given distance.
     */
    public void translate(float dx, float dy) {
        imageMatrix.postTranslate(dx, dy);
    }
}
