/*
 * Callbacks for each stage of an image load on a view: started, failed with a reason, completed
 * with a bitmap, or cancelled.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadingListener {
    void onLoadingStarted(String str, View view);

    void onLoadingFailed(String str, View view, LoadFailReason loadFailReason);

    void onLoadingComplete(String str, View view, Bitmap bitmap);

    void onLoadingCancelled(String str, View view);
}
