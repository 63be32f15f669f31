/*
 * Applies a hue rotation of the stored strength to the cached current bitmap and shows the result
 * in the activity's placeholder image.
 */
package unnamed;

import android.graphics.Bitmap;

import com.valteno.universalmarketingmockup.print.imgeditor.activity.Image_Filter_Activity;

public class FilterApplyTask implements Runnable {

    public final float strength;
    public final Image_Filter_Activity activity;

    public FilterApplyTask(Image_Filter_Activity filterActivity, float progress) {
        activity = filterActivity;
        strength = progress;
    }

    @Override
    public void run() {
        Bitmap temp = BitmapCache.currentBitmap;
        // With no cached bitmap nothing changes; a null result is still stored in filteredBitmap
        // but leaves the displayed image as it was.
        if (temp != null) {
            activity.filteredBitmap = Image_Filter_Activity.applyHueRotation(activity, temp, strength);
            if (activity.filteredBitmap != null) {
                activity.placeholderImage.setImageBitmap(activity.filteredBitmap);
            }
        }
    }
}
