/*
 * Builds the brightness preview on the UI thread from the cached source bitmap. BrightnessTask
 * posts it once the slider settles.
 */
package com.valteno.universalmarketingmockup.print.imgeditor.activity;

import android.graphics.Bitmap;

import unnamed.BitmapCache;

public class BrightnessRunnable implements Runnable {
    public final BrightnessTask task;

    public BrightnessRunnable(BrightnessTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapCache.currentBitmap;

        Image_Filter_Activity activity = this.task.activity;
        // With minValue -100 and progress 0..100, the offset spans -100..100, so the starting
        // progress of 50 gives 0.
        activity.filteredBitmap = Image_Filter_Activity.applyBrightness(activity, bitmap, (float) (task.activity.minValue + (task.progress * 2)));
        if (this.task.activity.filteredBitmap != null) {
            this.task.activity.placeholderImage.setImageBitmap(this.task.activity.filteredBitmap);
        }
    }
}
