/*
 * Drives the portrait poster screen through an image load. The wait screen shows while loading and
 * hides on failure, on cancel, or once the poster snapshot is ready. On completion the bitmap
 * becomes the background and its size is stored. The poster is then captured as a bitmap, a second
 * image is requested from the collage, the personalized URL or a dummy, and the product preview
 * opens.
 */
package com.valteno.universalmarketingmockup.print.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;

import unnamed.BitmapCallback;
import unnamed.ImageLoadingListener;
import unnamed.LoadFailReason;
import unnamed.NetworkUtils;
import unnamed.PosterSizeCallback;

/* ===================== Image Loader Implementation ===================== */
public class PortraitImageLoadListener implements ImageLoadingListener {
    public final OCPortraitActivity activity;

    public PortraitImageLoadListener(OCPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String url, View view) {
        activity.setWaitScreenVisible(true);
    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
        // Raw pixel sizes are stored, not a ratio: a 1200 by 1800 image gives scaleValue 1200 and
        // lastHeightRatio 1800.
        activity.scaleValue = loadedImage.getWidth();
        activity.lastHeightRatio = loadedImage.getHeight();

        activity.backgroundImage.setBackground(new BitmapDrawable(activity.getResources(), loadedImage));


        // The size callback has an empty body, so nothing below waits on it.
        activity.getPosterSize(new PosterSizeCallback() {
            @Override
            public void onSizeReady() {
            }
        });

        activity.posterLayout.setBackgroundResource(R.color.transparent);

        activity.getBitmapFromView(new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                // Poster types 224 and 225 keep the transparent background; every other type gets
                // the printing frame back.
                if (activity.posterType != 224 && activity.posterType != 225)
                    activity.posterLayout.setBackgroundResource(R.drawable.printing_frame_poster);

                // The source is chosen in order. The collage's first image comes first, then the
                // personalized URL, but only when it is non-empty and the network is available;
                // otherwise the dummy image is loaded.
                if (activity.collageInfo != null)
                    AppController.getInstance().imageLoader.displayImageWithCallback("http://www.shop-api.example/" + "symbiotic/images/products"
                            + "/large-" + activity.collageInfo.images.get(0), null, 0, null, activity.new ImageLoadListener());
                else if (activity.personalizedModel.url != null && !activity.personalizedModel.url.equals("") && NetworkUtils.isNetworkAvailable())
                    AppController.getInstance().imageLoader.displayImageWithCallback(activity.personalizedModel.url, null, 0, null, activity.new ImageLoadListener());
                else
                    activity.loadDummyImage();

                activity.setWaitScreenVisible(false);

                // A non-null snapshot is cached under "preview". A null one causes the cached
                // "poster" bitmap, if present, to be recycled and the whole memory cache to be
                // cleared.
                if (bitmap != null) {
                    AppController.getInstance().imageLoader.memoryCache.put("preview", bitmap);
                } else {
                    Bitmap previewBitmap = AppController.getInstance().imageLoader.memoryCache.get("poster");
                    if (previewBitmap != null) {
                        previewBitmap.recycle();
                        AppController.getInstance().imageLoader.memoryCache.clear();
                    }
                }
                // The preview opens on both cache branches, after the cache step.
                OCPortraitActivity.openProductPreview(activity);
            }
        });
    }

    @Override
    public void onLoadingFailed(String url, View view, LoadFailReason failReason) {
        // A failed load hides the wait screen so the user is not left waiting.
        activity.setWaitScreenVisible(false);
    }

    @Override
    public void onLoadingCancelled(String url, View view) {
        activity.setWaitScreenVisible(false);
    }
}
