/*
 * Declares a target's id, attachment state, anchor view, shape and size, plus boolean-returning
 * setters for a bitmap or drawable.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface PreviewSurface {
    int getId();

    boolean isAttached();

    View getAnchorView();

    MaterialShape getMaterialShape();

    boolean applyBitmap(Bitmap bitmap);

    boolean applyDrawable(Drawable drawable);

    int getWidth();

    int getHeight();

}
