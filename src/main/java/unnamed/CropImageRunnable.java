package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.imgeditor.views.CropImageView;

import java.io.File;

/**
 * The crop screen's Done, run off the UI thread: crops the picture into a file, then adds the
 * result to the edit history as the editor's new picture and closes the screen with RESULT_OK.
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
        final File output = new File(activity.getCacheDir(), "crop_result.png");
        cropView.saveUri = Uri.fromFile(output);
        cropView.saveCallback = new ActionCallback() {
            @Override
            public void onSuccess() {
                Bitmap cropped = BitmapFactory.decodeFile(output.getPath());
                if (cropped == null) {
                    return;
                }
                TempImageCache cache = new TempImageCache();
                // The first edit keeps the untouched picture at index 0, so undo can return to it.
                if (TempImageCache.cachedImages.size() == 0) {
                    cache.saveBitmap(activity.getApplicationContext(), BitmapCache.currentBitmap, activity.getString(R.string.main_crop_crop));
                }
                cache.removeAfterCurrent(activity.getApplicationContext());
                cache.saveBitmap(activity.getApplicationContext(), cropped, activity.getString(R.string.main_crop_crop));
                BitmapCache.setBitmap(true, cropped);
                BitmapCache.displayWidth = cropped.getWidth();
                BitmapCache.displayHeight = cropped.getHeight();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onFailure() {
            }
        };
        new com.valteno.universalmarketingmockup.print.imgeditor.views.CropImageRunnable(cropView).run();
    }
}
