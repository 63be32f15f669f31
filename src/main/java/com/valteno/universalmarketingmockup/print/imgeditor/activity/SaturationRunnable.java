/*
 * Builds the saturation preview on the UI thread from the cached source bitmap, not from the
 * previous preview.
 */
package com.valteno.universalmarketingmockup.print.imgeditor.activity;

import android.graphics.Bitmap;

import unnamed.BitmapCache;

public class SaturationRunnable implements Runnable {
    public final SaturationTask task;

    public SaturationRunnable(SaturationTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapCache.currentBitmap;

        Image_Filter_Activity activity = task.activity;
        // With minValue 0, progress 0..100 gives 0..20. Progress 50 gives 10, which
        // applySaturation turns into a factor of 1.3.
        float satValue = (float) (((double) task.activity.minValue) + (((double) task.progress) * 0.2d));
        if (bitmap != null) {
            activity.filteredBitmap = Image_Filter_Activity.applySaturation(activity, bitmap, satValue);
        }
        // When no bitmap is cached, filteredBitmap is not replaced, so the previous preview is
        // shown again.
        task.activity.placeholderImage.setImageBitmap(task.activity.filteredBitmap);
    }
}
