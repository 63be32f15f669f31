/*
 * Animation property for an ImageView's image matrix. get copies the view's matrix into one reused
 * Matrix and returns that same instance each time; set passes the value straight to the view.
 */
package unnamed;

import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

/** A {@link android.util.Property} to set/get the image matrix of an ImageView. */
public class ImageMatrixProperty extends Property<ImageView, Matrix> {

    public final Matrix matrix = new Matrix();

    public ImageMatrixProperty() {
        super(Matrix.class, "imageMatrixProperty");
    }

    @Override
    public Matrix get(ImageView object) {
        // Callers that keep the result must copy it, since the next get overwrites it.
        matrix.set(object.getImageMatrix());
        return matrix;
    }

    @Override
    public void set(ImageView object, Matrix value) {
        object.setImageMatrix(value);
    }
}
