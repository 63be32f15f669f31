/*
 * Static fields only, with no locking, so every screen sees one shared image and its sizes. The
 * values persist until some screen assigns new ones.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The image editor's shared working image: the editor, crop, border and filter screens read and
 * replace it here, with its sizes and the undo and redo counts.
 */
public class BitmapCache {
    public static boolean hasBitmap;
    public static Bitmap currentBitmap;
    public static int previewWidth, previewHeight;
    public static int scaledWidth, scaledHeight;
    public static int displayWidth, displayHeight;
    public static int undoSteps, redoSteps;
    /** 1 scales the border screen's frame by width, anything else by height. */
    public static int orientation;
    public static int filterId;
    /**
     * One shared options object: a decode that changes its settings leaves them changed for the
     * next caller.
     */
    public static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    /** Makes bitmap the working image; loaded tells whether an image is now there. */
    public static void setBitmap(boolean loaded, Bitmap bitmap) {
        hasBitmap = loaded;
        currentBitmap = bitmap;
    }
}
