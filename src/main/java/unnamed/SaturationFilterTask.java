/*
 * Reads the shared static working bitmap, filters it and displays the result; nothing happens
 * while that bitmap is null.
 */
package unnamed;

import android.graphics.Bitmap;

import com.valteno.universalmarketingmockup.print.imgeditor.activity.Image_Filter_Activity;

/**
 * Recomputes the saturation-adjusted bitmap from the working image and shows it in the activity's
 * placeholder image; it touches a view, so it runs on the UI thread.
 */
public class SaturationFilterTask implements Runnable {
    public final Image_Filter_Activity activity;
    public final float value;

    public SaturationFilterTask(Image_Filter_Activity activity, float value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void run() {
        // The static field is read once into a local, so a change between the null check and the
        // use cannot slip in.
        Bitmap bitmap = BitmapCache.currentBitmap;
        if (bitmap != null) {
            // The result is kept in activity.filteredBitmap, replacing the previous filtered
            // image.
            activity.filteredBitmap = Image_Filter_Activity.applySaturation(activity, bitmap, value);
            activity.placeholderImage.setImageBitmap(activity.filteredBitmap);
        }
    }
}
