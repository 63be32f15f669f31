/*
 * Handles a rendered poster bitmap in one of two ways, chosen by the activity's posterType. For
 * any type other than 375, it saves the bitmap through FileUtils and updates the image loader's
 * disk and memory caches for that file. It then copies temporary images into designs, stores the
 * returned names on the activity, reports success and hides the bottom panel. For type 375, it
 * writes a PNG into a PRINTING_POSTER folder and turns it into a FileProvider URI. It records that
 * URI with savePoster, then starts ResizeActivity with the URI, the activity's text settings and
 * its two models.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.valteno.universalmarketingmockup.print.activity.CreatePosterBase;
import com.valteno.universalmarketingmockup.printadjuster.activities.ResizeActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class PosterSaveCallback implements BitmapCallback {

    public final CreatePosterBase activity;

    public final String fileName;

    public final ActionCallback callback;

    public PosterSaveCallback(CreatePosterBase activity, String fileName, ActionCallback callback) {
        this.activity = activity;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    public void onBitmapReady(final Bitmap bitmap) {

        if (activity.posterType != 375) {
            String filePath = FileUtils.saveBitmapWithTag(activity, bitmap, fileName, null,
                    activity.activeTextItem, 4, activity.personalizedBtnModel);

            ViewContextUtils.loadImage("file://" + filePath,
                    ImageLoader.getInstance().getDiskCache());

            ViewContextUtils.removeFromCache("file://" + filePath,
                    ImageLoader.getInstance().getMemoryCache());

            CreatePosterBase.copyTempImagesToDesigns(activity);
            activity.fileNames = CreatePosterBase.copyTempImagesToDesigns(activity);
            callback.onSuccess();
            activity.setBottomPanelVisible(false);
            DebugLog.log(new StringBuilder().append(".3.saveFrontBackPoster..onBitmapGot....."), fileName,
                    "saveFrontBackPoster");
        } else {
            // The action panel is hidden before any file work starts.
            activity.actionPanel.setVisibility(View.GONE);

            Uri imageUri = null;


            File imageDir = FileUtils.getFilesSubdir(activity, "PRINTING_POSTER");

            // The mkdirs result isn't checked. If creating the folder fails, that only shows up
            // when the file is opened below.
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }

            // The name is the current time in milliseconds plus ".png", so each save gets a new
            // file. Two saves in the same millisecond would share a name and the later would
            // overwrite the earlier.
            File imageFile = new File(imageDir, System.currentTimeMillis() + ".png");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(imageFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Only write when the file could be opened
            if (fos != null) {
                try {
                    // PNG is lossless, so Android ignores the quality value of 100 for this
                    // format.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The authority is the package name plus ".provider". getUriForFile throws
            // IllegalArgumentException unless a FileProvider with that authority covers the
            // folder.
            imageUri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".provider", imageFile);


            String imgUri = imageUri.toString();

            CreatePosterBase.savePoster(activity, imgUri);

            Intent intent = new Intent(activity, ResizeActivity.class);
            intent.putExtra("uri", imgUri);

            FloatPair pair = activity.textSettings;
            float width = pair.x;
            float height = pair.y;

            // The whole FloatPair goes into the intent, which putExtra allows only because the
            // type is Serializable or Parcelable.
            intent.putExtra("socialPosterInfo", pair);
            intent.putExtra("personalizedBtnModel", activity.personalizedBtnModel);
            intent.putExtra("itemmodel", activity.activeTextItem);
            activity.startActivity(intent);
        }
    }

}
