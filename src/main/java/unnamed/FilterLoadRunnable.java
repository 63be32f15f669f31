/*
 * Finishes the filter screen once a filter has been chosen. It records the filtered image in
 * TempImageCache and installs the given bitmap as the current BitmapCache image, with its preview,
 * scaled and display sizes all set to the bitmap's own dimensions. It then returns RESULT_OK to
 * the caller with a fade transition and hides the progress layout.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.Image_Filter_Activity;

public class FilterLoadRunnable implements Runnable {

    public final Image_Filter_Activity activity;
    public final Bitmap bitmap;

    public FilterLoadRunnable(Image_Filter_Activity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        final TempImageCache cache = new TempImageCache();
        //If this is the first image
        if (TempImageCache.cachedImages.size() == 0) {
            // Seeds the cache with the pre-filter image, so the cache holds it ahead of the
            // filtered entry saved below.
            cache.saveBitmap(this.activity.getApplicationContext(), BitmapCache.currentBitmap, this.activity.getString(R.string.main_filter_filter));
        }
        // Runs before the new entry is saved, so the filtered bitmap is added after whatever this
        // call leaves in the cache.
        cache.removeAfterCurrent(this.activity.getApplicationContext());

        // Save the filtered bitmap to the cache
        cache.saveBitmap(this.activity.getApplicationContext(), this.activity.filteredBitmap, this.activity.getString(R.string.main_filter_filter));

        BitmapCache.hasBitmap = true;
        BitmapCache.setBitmap(true, this.bitmap);
        BitmapCache.previewWidth = this.bitmap.getWidth();
        BitmapCache.previewHeight = this.bitmap.getHeight();
        BitmapCache.scaledWidth = this.bitmap.getWidth();
        BitmapCache.scaledHeight = this.bitmap.getHeight();
        BitmapCache.displayWidth = this.bitmap.getWidth();
        BitmapCache.displayHeight = this.bitmap.getHeight();

        int width = BitmapCache.displayWidth;
        int height = BitmapCache.displayHeight;
        int filterID = BitmapCache.filterId;

        Intent imageEditorIntent = new Intent();
        activity.setResult(Activity.RESULT_OK, imageEditorIntent);
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        // post queues the hide on the view's message queue, so it runs on the UI thread whichever
        // thread executes run().
        activity.progressLayout.post(new Runnable() {
            @Override
            public void run() {
                activity.progressLayout.setVisibility(View.GONE);
            }
        });
    }
}
