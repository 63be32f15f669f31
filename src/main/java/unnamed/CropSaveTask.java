/*
 * Runnable holding a bitmap and its target uri. A null bitmap or a failed write reports through
 * postError; otherwise success is posted to the view's handler.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import com.valteno.universalmarketingmockup.print.imgeditor.views.CropImageView;

import java.io.OutputStream;

/** Writes a crop result to the view's save uri and reports the outcome on the UI thread. */
public class CropSaveTask implements Runnable {
    public final CropImageView cropView;
    public final Uri uri;
    public final Bitmap bitmap;

    public CropSaveTask(CropImageView cropView, Uri uri, Bitmap bitmap) {
        this.cropView = cropView;
        this.uri = uri;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A missing bitmap skips the write entirely.
        if (bitmap == null) {
            cropView.postError(cropView.saveCallback);
            return;
        }
        // try-with-resources closes the stream even when compress throws.
        try (OutputStream out = cropView.getContext().getContentResolver().openOutputStream(uri)) {
            // Quality 100 is requested: PNG ignores it, and lossy formats keep the most detail.
            bitmap.compress(cropView.compressFormat, 100, out);
        } catch (Exception e) {
            cropView.postError(cropView.saveCallback);
            return;
        }
        // saveCallback is read again when the posted runnable executes, so a callback cleared in
        // between is skipped rather than called.
        cropView.handler.post(new Runnable() {
            @Override
            public void run() {
                if (cropView.saveCallback != null) {
                    cropView.saveCallback.onSuccess();
                }
            }
        });
    }
}
