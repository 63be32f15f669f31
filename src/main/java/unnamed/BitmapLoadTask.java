/*
 * Decodes the image behind a content Uri off the main thread, then hands it to the crop flow.
 * Below API 28 it decodes with MediaStore.getBitmap, and from API 28 on with ImageDecoder. Any
 * exception leaves the bitmap null and ends the task. A decoded bitmap is saved through
 * TempImageCache, then ImageCropFragment.onCropSaved is called, and the host activity is finished
 * with RESULT_OK and a fade.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.valteno.universalmarketingmockup.R;

public class BitmapLoadTask extends BackgroundTask {

    public final ImageCropFragment.CropHandler host;
    public final Uri imageUri;

    public BitmapLoadTask(ImageCropFragment.CropHandler host, Uri imageUri) {
        this.host = host;
        this.imageUri = imageUri;
    }

    @Override
    public Object doInBackground(Object[] bitmaps) {
        Bitmap bmp2;
        Bitmap bmp = null;
        // A null activity from host.fragment throws inside this try, and the catch turns that into
        // a null result.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                bmp = MediaStore.Images.Media.getBitmap(host.fragment.getActivity().getContentResolver(), imageUri);
            } else {
                ImageDecoder.Source source = ImageDecoder.createSource(host.fragment.getActivity().getContentResolver(), imageUri);
                bmp = ImageDecoder.decodeBitmap(source);
            }
        } catch (Exception e) {
        }
        if (bmp == null) {
            return null;
        }

        // If decoding failed, the task returns early, so nothing is saved and no result is set.
        bmp2 = bmp;
        TempImageCache tic = new TempImageCache();
        // When the static cache list is empty, the removeAfterCurrent and saveBitmap pair runs
        // here and then again below with the same bitmap.
        if (TempImageCache.cachedImages.size() == 0) {

            if(host.fragment.getActivity() != null) {
                tic.removeAfterCurrent(host.fragment.getActivity());
                tic.saveBitmap(host.fragment.getActivity().getApplicationContext(), bmp2, host.fragment.getActivity().getString(R.string.main_crop_crop));
            }
        }

        Activity activity = host.fragment.getActivity();
        if (activity != null) {
            tic.removeAfterCurrent(activity);
            tic.saveBitmap(activity.getApplicationContext(), bmp2, activity.getString(R.string.main_crop_crop));
            ImageCropFragment.onCropSaved(host.fragment);
        }
        // The Intent carries no extras, so the result only signals RESULT_OK.
        Intent intent = new Intent();

        if(host.fragment.getActivity() != null && !host.fragment.getActivity().isFinishing()) {

            host.fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            host.fragment.getActivity().finish();
            host.fragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        return bmp2;
    }
}
