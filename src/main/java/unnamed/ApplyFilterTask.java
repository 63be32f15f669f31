/*
 * Runnable that brightens the shared cached bitmap by a scale factor for the filter activity,
 * stores the result in the activity's filteredBitmap field and shows it in the placeholder image.
 */
package unnamed;

import android.graphics.Bitmap;

import com.valteno.universalmarketingmockup.print.imgeditor.activity.Image_Filter_Activity;

public class ApplyFilterTask implements Runnable {
    public final Image_Filter_Activity activity;
    public final float scale;

    public ApplyFilterTask(Image_Filter_Activity activity, float scale) {
        this.activity = activity;
        this.scale = scale;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapCache.currentBitmap;
        activity.filteredBitmap = Image_Filter_Activity.applyBrightness(activity, bitmap, scale);
        // A null result leaves the image already on screen unchanged.
        if (activity.filteredBitmap != null) {
            activity.placeholderImage.setImageBitmap(activity.filteredBitmap);
        }
    }
}
