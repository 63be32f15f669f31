/*
 * Builds the vignette preview on the UI thread by handing the cached source bitmap to a
 * FilterProcessor set to the slider progress.
 */
package com.valteno.universalmarketingmockup.print.imgeditor.activity;

import android.graphics.Bitmap;

import unnamed.FilterProcessor;
import unnamed.BitmapCache;

public class VignetteRunnable implements Runnable {
    public final VignetteTask task;

    public VignetteRunnable(VignetteTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapCache.currentBitmap;

        Image_Filter_Activity activity = task.activity;
        // Each run makes a fresh processor, replacing the one from onCreate, and sets the new
        // level before apply is called.
        activity.vignetteEffect = new FilterProcessor(activity, 100);
        task.activity.vignetteEffect.setLevel(task.progress);
        task.activity.filteredBitmap = task.activity.vignetteEffect.apply(bitmap);
        task.activity.placeholderImage.setImageBitmap(task.activity.filteredBitmap);
    }
}
