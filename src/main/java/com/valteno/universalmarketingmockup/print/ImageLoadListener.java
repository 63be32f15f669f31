/*
 * Image-loader callback for one item view holder. Only a completed load does anything, placing the
 * loaded bitmap in the holder's posterView; start, failure and cancel are no-ops.
 */
package com.valteno.universalmarketingmockup.print;

import android.graphics.Bitmap;
import android.view.View;

import unnamed.LoadFailReason;
import unnamed.ImageLoadingListener;

public class ImageLoadListener implements ImageLoadingListener {
       public final Activity3DMockup.ItemViewHolder holder;

    public ImageLoadListener(Activity3DMockup.ColorListAdapter colorListAdapter, Activity3DMockup.ItemViewHolder itemViewHolder) {
        this.holder=itemViewHolder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The bitmap is set on the holder stored at construction rather than on the view argument.
        this.holder.posterView.setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
