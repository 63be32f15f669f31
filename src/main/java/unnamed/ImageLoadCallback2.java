/*
 * Callback for an image load with start, completion and ready-bitmap events.
 */
package unnamed;

import android.graphics.Bitmap;

public interface ImageLoadCallback2 {
    void onStart2();

    void onComplete();

    void onImageReady(Bitmap bitmap);
}
