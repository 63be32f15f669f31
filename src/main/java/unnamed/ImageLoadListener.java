/*
 * Image-load callback that acts only on completion, showing the loaded bitmap in the target view;
 * the start, failure and cancel callbacks do nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public class ImageLoadListener implements ImageLoadCallback {

    public ImageLoadListener(PosterListAdapter posterListAdapter) {



    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        // The view passed in must be an ImageView, or this cast throws ClassCastException.
        ImageView imageView = (ImageView)view;
        imageView.setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
