/*
 * Runnable that rebuilds the activity's filter at the rounded scale, applies it to the cached
 * current bitmap and shows the result in the placeholder view.
 */
package unnamed;

import android.graphics.Bitmap;

import com.valteno.universalmarketingmockup.print.imgeditor.activity.Image_Filter_Activity;

public class ActivityScaleTask implements Runnable {
    public final Image_Filter_Activity activity;
    public final float scale;

    public ActivityScaleTask(Image_Filter_Activity imageFilterActivity, float scale) {
        this.activity = imageFilterActivity;
        this.scale = scale;
    }

    @Override
    public void run() {
        Bitmap originalBitmap = BitmapCache.currentBitmap;
        // Math.round turns the float into an int, so a scale of 2.5f gives level 3.
        this.activity.vignetteEffect = new FilterProcessor(this.activity, Math.round(this.scale));
        this.activity.vignetteEffect.setLevel(Math.round(this.scale));

        // With no cached bitmap, the previous filteredBitmap is shown again.
        if (originalBitmap != null) {
            this.activity.filteredBitmap = this.activity.vignetteEffect.apply(originalBitmap);
        }

        this.activity.placeholderImage.setImageBitmap(this.activity.filteredBitmap);
    }
}
