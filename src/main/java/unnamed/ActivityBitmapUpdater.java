/*
 * Hands the bitmap in the shared BitmapCache.currentBitmap to the activity: it stores it in
 * filteredBitmap, then shows that same reference in placeholderImage.
 */
package unnamed;

import android.graphics.Bitmap;

import com.valteno.universalmarketingmockup.print.imgeditor.activity.Image_Filter_Activity;

public class ActivityBitmapUpdater implements Runnable {
    public final Image_Filter_Activity activity;

    public ActivityBitmapUpdater(Image_Filter_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.filteredBitmap = BitmapCache.currentBitmap;
        activity.placeholderImage.setImageBitmap(activity.filteredBitmap);
    }
}
