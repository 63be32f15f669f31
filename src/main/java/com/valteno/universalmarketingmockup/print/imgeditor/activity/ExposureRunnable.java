/*
 * Builds the exposure preview on the UI thread by scaling the color channels of the cached source
 * bitmap.
 */
package com.valteno.universalmarketingmockup.print.imgeditor.activity;

import android.graphics.Bitmap;

import unnamed.BitmapCache;

public class ExposureRunnable implements Runnable {
    public final ExposureTask task;

    public ExposureRunnable(ExposureTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapCache.currentBitmap;

        Image_Filter_Activity activity = task.activity;
        // With minValue 1 the multiplier is 1 + progress*0.02: progress 0 leaves the image as it
        // is, and progress 100 gives 3.
        activity.filteredBitmap = Image_Filter_Activity.applyExposure(activity, bitmap, (float) (((double) task.activity.minValue) + (((double) task.progress) * 0.02d)));
        task.activity.placeholderImage.setImageBitmap(task.activity.filteredBitmap);
    }
}
