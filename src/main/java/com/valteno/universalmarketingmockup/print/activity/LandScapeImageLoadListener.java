/*
 * Drives the landscape activity's wait screen from image-loading events, and turns a finished load
 * into a trip to the product preview screen. onLoadingComplete records the image size, clears two
 * backgrounds and requests an asynchronous collage capture. The capture callback starts the next
 * image load, caches the captured bitmap, saves the cached "poster" bitmap to a file, and launches
 * OCProdPrevActivity with the design's data as extras. Failure and cancellation only hide the wait
 * screen.
 */
package com.valteno.universalmarketingmockup.print.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;

import unnamed.FileUtils;
import unnamed.ImageLoadingListener;
import unnamed.LoadFailReason;
import unnamed.NetworkUtils;

public class LandScapeImageLoadListener implements ImageLoadingListener {
    public final OCLandScapActivity activity;

    public LandScapeImageLoadListener(OCLandScapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String str, View view) {
        activity.setWaitScreenVisible(true);
    }

    @Override
    public void onLoadingFailed(String str, View view, LoadFailReason reason) {
        // The wait screen is dismissed after a failure as well.
        activity.setWaitScreenVisible(false);
    }

    @Override
    public void onLoadingComplete(String str, View view, Bitmap loadedImage) {
        // Only the loaded image's pixel size is kept on the activity; this listener keeps no
        // reference to the bitmap itself.
        activity.originalWidth = loadedImage.getWidth();
        activity.originalHeight = loadedImage.getHeight();
        activity.closeImage.setBackgroundResource(R.color.transparent);
        activity.awaitPosterSize(() -> {

        });

        activity.posterLayout.setBackgroundResource(R.color.transparent);
        activity.captureCollageAsync((bmp) -> {
            // The next image is chosen in order: the first canvasView category's large image, then
            // the personalized model's URL if it is non-empty and the network is connected, then
            // the activity's default image.
            if (activity.canvasView != null) {
                //URL to the image
                AppController.getInstance().imageLoader.displayImageWithCallback("http://www.mockup-server.example/" + "symbiotic/images/products/large-" + activity.canvasView.categories.get(0),
                        null, 0, null,
                        activity.new PosterImageCallback());

            } else if (activity.personalizedButtonModel.imageUrl != null && !activity.personalizedButtonModel.imageUrl.equals("") && NetworkUtils.isConnected()) {
                AppController.getInstance().imageLoader.displayImageWithCallback(activity.personalizedButtonModel.imageUrl,
                        null, 0, null,
                        activity.new PosterImageCallback());
            } else {
                activity.loadDefaultImage();
            }
            // The wait screen is hidden as soon as the next load has been requested, not when that
            // load finishes.
            activity.setWaitScreenVisible(false);

            // A null capture leaves any earlier "preview" entry in the memory cache as it was.
            if (bmp != null) {
                AppController.getInstance().imageLoader.memoryCache.put("preview", bmp);
            }
            // The file is written from the "poster" cache entry, which this listener never stores
            // itself; that entry comes from elsewhere in the activity.
            Bitmap previewBmp = AppController.getInstance().imageLoader.memoryCache.get("poster");
            final String previewPath = FileUtils.saveBitmapWithTag(activity, previewBmp, activity.personalizedButtonModel.title, null, activity.canvasView, 1, activity.personalizedButtonModel);

            // savePosterInfo runs twice: first with the saved file's path, then with null just
            // before posterInfo is put into the intent.
            OCLandScapActivity.savePosterInfo(activity, previewPath, false);

            Intent i = new Intent(activity, OCProdPrevActivity.class);
            i.putExtra("previewtype", android.R.attr.type);

            OCLandScapActivity.savePosterInfo(activity, null, false);

            i.putExtra("posterInfo", activity.posterInfo);
            i.putExtra("itemmodel", activity.canvasView);
            i.putExtra("personalizedBtnModel", activity.personalizedButtonModel);
            i.putExtra("used_artworks", OCLandScapActivity.fontNames);
            i.putExtra("used_image_path", activity.selectedFiles);

            // The extra images are optional: "imagelink1" is added only when a second category
            // exists, while "imagelink" always gets a value, either the third category's URL or an
            // empty string.
            if (activity.canvasView != null && activity.canvasView.categories.size() > 1)
                i.putExtra("imagelink1", "http://www.mockup-server.example/" + "symbiotic/images/products/large-" + activity.canvasView.categories.get(1));
            if (activity.canvasView != null && activity.canvasView.categories.size() > 2)
                i.putExtra("imagelink", "http://www.mockup-server.example/" + "symbiotic/images/products/large-" + activity.canvasView.categories.get(2));
            else
                i.putExtra("imagelink", "");

            activity.startActivityForResult(i, 12);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        });
    }

    @Override
    public void onLoadingCancelled(String str, View view) {
        activity.setWaitScreenVisible(false);
    }
}
