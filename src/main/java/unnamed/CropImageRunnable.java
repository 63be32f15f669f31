/*
 * Runnable that points the fragment's crop view at a fixed cache file and a CropHandler, then runs
 * the views-package CropImageRunnable on the current thread.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

import com.valteno.universalmarketingmockup.print.imgeditor.views.CropImageView;

import java.io.File;

/**
 * The crop screen's Done, run off the UI thread: crops the picture into a file, which
 * ImageCropFragment.CropHandler hands to BitmapLoadTask.
 */
public class CropImageRunnable implements Runnable {
    public final ImageCropFragment fragment;

    public CropImageRunnable(ImageCropFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final CropImageView cropView = fragment.cropImageView;
        final Activity activity = fragment.getActivity();
        // The file name is always the same, so each crop overwrites the previous result.
        cropView.saveUri = Uri.fromFile(new File(activity.getCacheDir(), "crop_result.png"));
        // The callback is set before the crop starts, so the save step has something to report to.
        cropView.saveCallback = new ImageCropFragment.CropHandler(fragment, cropView.saveUri);
        // run() is called directly, so the crop executes on this runnable's thread instead of a
        // new one.
        new com.valteno.universalmarketingmockup.print.imgeditor.views.CropImageRunnable(cropView).run();
    }
}
