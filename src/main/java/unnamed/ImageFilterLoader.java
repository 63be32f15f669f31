/*
 * Starts filtering the activity's current filtered bitmap on a new background thread, after making
 * the progress layout visible.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.valteno.universalmarketingmockup.print.imgeditor.activity.Image_Filter_Activity;

public class ImageFilterLoader implements Runnable {
    public final Image_Filter_Activity activity;

    public ImageFilterLoader(Image_Filter_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Image_Filter_Activity activity = this.activity;
        Bitmap bm = activity.filteredBitmap;
        // With no filtered bitmap yet, nothing is shown or started.
        if (bm == null)
            return;
        activity.progressLayout.setVisibility(LinearLayout.VISIBLE);
        new Thread(new FilterLoadRunnable(activity, bm)).start();
    }
}
