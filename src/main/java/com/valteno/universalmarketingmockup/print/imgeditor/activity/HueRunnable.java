/*
 * Builds the color-overlay preview on the UI thread by rotating the hue of the cached source
 * bitmap. Nothing changes while no bitmap is cached.
 */
package com.valteno.universalmarketingmockup.print.imgeditor.activity;

import android.graphics.Bitmap;

import unnamed.BitmapCache;

public class HueRunnable implements Runnable {
    public final HueTask task;

    public HueRunnable(HueTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapCache.currentBitmap;

        if (bitmap != null) {
            Image_Filter_Activity activity = this.task.activity;
            // With minValue 0 and stepSize 1 the angle equals the progress, 0..255, so progress 3
            // rotates by 3.
            activity.filteredBitmap = Image_Filter_Activity.applyHueRotation(activity, bitmap, (float) (task.activity.minValue + (task.progress * task.activity.stepSize)));
            if (this.task.activity.filteredBitmap != null) {
                this.task.activity.placeholderImage.setImageBitmap(this.task.activity.filteredBitmap);
            }
        }
    }
}
