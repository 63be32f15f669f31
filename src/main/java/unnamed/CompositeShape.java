/*
 * Replays a stored list of child path operations as a single operation. apply walks the list in
 * order and passes the drawing target, size and canvas to each child.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.Iterator;
import java.util.List;

public class CompositeShape extends ShapePath.PathOperation {
                public final List children;
                public final Matrix matrix;

                public CompositeShape(ShapePath shapePath, List children, Matrix matrix) {
                    this.children = children;
                    this.matrix = matrix;
                }

                @Override
                public void apply(Matrix transform, ShadowPainter path, int size, Canvas host){
                    Iterator iterator = children.iterator();

                    while(iterator.hasNext()) {
                        ShapePath.PathOperation operation = (ShapePath.PathOperation)iterator.next();
                        // Each child gets the matrix stored at construction, not the transform
                        // passed to apply, so all children share one fixed matrix.
                        operation.apply(matrix, path, size, host);
                    }

                }
            }
