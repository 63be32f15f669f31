/*
 * An image loading callback that acts only on completion, setting the bitmap on the view, which
 * must be an ImageView or the cast throws; the adapter argument is ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public class ImageViewLoadListener implements ImageLoadingListener {
    public ImageViewLoadListener(PosterListAdapter adapter) {
    }

    @Override
    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        ((ImageView) view).setImageBitmap(bitmap);
    }

    @Override
    public void onLoadingStarted(String str, View view) {
    }

    @Override
    public void onLoadingFailed(String str, View view, LoadFailReason failure) {
    }

    @Override
    public void onLoadingCancelled(String str, View view) {
    }
}
