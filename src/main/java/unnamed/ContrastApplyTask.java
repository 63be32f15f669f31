/*
 * Runnable that applies a contrast level to the shared working bitmap and shows the result in the
 * filter screen's preview.
 */
package unnamed;

import android.graphics.Bitmap;

import com.valteno.universalmarketingmockup.print.imgeditor.activity.Image_Filter_Activity;

/**
 * Reads BitmapCache.currentBitmap when run executes, not when the task is created.
 */
public class ContrastApplyTask implements Runnable {

    public final Image_Filter_Activity activity;
    public final float intensity;

    public ContrastApplyTask(
            Image_Filter_Activity activity,
            float intensity
    ) {
        this.activity = activity;
        this.intensity = intensity;
    }

    @Override
    public void run() {
        // Reading the static cache here means that a task queued earlier still uses whatever image
        // is current when it runs.
        Bitmap bitmap = BitmapCache.currentBitmap;

        // Stored on the activity before it is displayed, so filteredBitmap and the preview always
        // hold the same bitmap.
        activity.filteredBitmap = Image_Filter_Activity.applyContrast(activity, bitmap, intensity);

        // setImageBitmap changes a view, so run has to execute on the main thread.
        activity.placeholderImage.setImageBitmap(activity.filteredBitmap);
    }
}
