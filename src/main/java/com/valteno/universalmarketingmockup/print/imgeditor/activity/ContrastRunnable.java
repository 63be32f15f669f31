/*
 * Builds the contrast preview on the UI thread from the cached source bitmap, not from the
 * previous preview.
 */
package com.valteno.universalmarketingmockup.print.imgeditor.activity;

import android.graphics.Bitmap;

import unnamed.BitmapCache;

public class ContrastRunnable implements Runnable {
    public final ContrastTask task;

    public ContrastRunnable(ContrastTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapCache.currentBitmap;

        Image_Filter_Activity activity = task.activity;
        // With minValue 0 the value is progress*0.02, so progress 0..100 gives 0..2. Progress 50
        // gives 1.0, which applyContrast turns into scale 2.
        activity.filteredBitmap = Image_Filter_Activity.applyContrast(activity, bitmap, (float) (((double) task.activity.minValue) + (((double) task.progress) * 0.02d)));
        task.activity.placeholderImage.setImageBitmap(task.activity.filteredBitmap);
    }
}
