/*
 * Satisfies the ImageLoadCallback interface with four empty methods, so passing it as a listener
 * adds no behaviour to a load. It keeps the adapter it was built with, but none of its methods
 * read it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

/** Listens to the icon loads of a PosterListAdapter row; the options already show the icon, so it changes nothing. */
public class IconLoadListener implements ImageLoadCallback {
    public final PosterListAdapter adapter;

    public IconLoadListener(PosterListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
