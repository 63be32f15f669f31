/*
 * Wraps one bitmap in an ImageView whose MATRIX scale type lets the Matrix alone decide where it
 * draws. The geometry fields sit beside that matrix. The constructor starts the image centred in
 * the parent, and release undoes the addView and recycles the bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * An image put over a layout to be placed by hand: the touch handlers change scale, rotation and
 * the centre (x, y), and build matrix from them for the view.
 */
public class ImageTransform {
    public final ImageView view;
    public final ViewGroup parent;
    public final Matrix matrix = new Matrix();
    public Bitmap bitmap;
    public float width;
    public float height;
    public float scale = 1.0f;
    public float rotation;
    public float x;
    public float y;
    public float alpha = 1.0f;
    /** The matrix as Arrays.toString of its nine values, as it is saved. */
    public String matrixString;

    /**
     * Reads the parent's size, so the parent must already be laid out. Before layout its width and
     * height are 0, and the centre would be (0, 0).
     */
    public ImageTransform(Context context, Bitmap bitmap, ViewGroup parent) {
        this.bitmap = bitmap;
        this.parent = parent;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.x = parent.getWidth() / 2.0f;
        this.y = parent.getHeight() / 2.0f;
        view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setImageBitmap(bitmap);
        // Moves the bitmap's top-left corner so that its centre lands on (x, y). For example, a
        // 1000x800 parent and a 200x100 bitmap translate by (400, 350).
        matrix.postTranslate(x - width / 2.0f, y - height / 2.0f);
        view.setImageMatrix(matrix);
        // MATCH_PARENT makes the view cover the whole parent, so matrix coordinates are the
        // parent's own coordinates.
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Takes the image off its layout and frees the bitmap.
     */
    public void release() {
        parent.removeView(view);
        // Detaches the bitmap from the view before recycling, so the view no longer holds a
        // recycled bitmap.
        view.setImageDrawable(null);
        // The guards make a second release skip recycling, because bitmap is null after the first
        // call.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
