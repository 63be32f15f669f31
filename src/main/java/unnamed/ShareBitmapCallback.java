/*
 * Called once per captured side. The same shareFiles list is shared across calls and grows by one
 * path per successful write. The file is written on the calling thread, while the view changes and
 * the hand-off are posted to the UI thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.valteno.universalmarketingmockup.print.activity.OCScrollViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Receives the captured preview of one side: writes it as a PNG named after the product and the
 * side (for example "12_front_preview.png") into the app's files, adds the file to the share list,
 * hides the watermark again, shows the share and edit buttons again when showBorder asks for it,
 * and hands the list on.
 */
public class ShareBitmapCallback implements BitmapCallback {
    public final OCScrollViewActivity activity;
    public final Boolean showBorder;
    public final String watermarkSuffix;
    public final Product itemModel;
    public final ArrayList<String> shareFiles;
    public final ShareCallback callback;
    public final int fileType;
    public final ImageView watermark;
    public final ImageButton shareButton;
    public final ImageButton editButton;

    public ShareBitmapCallback(OCScrollViewActivity activity, Boolean showBorder, String watermarkSuffix, Product itemModel,
                               ArrayList<String> shareFiles, ShareCallback callback, int fileType, ImageView watermark,
                               ImageButton shareButton, ImageButton editButton) {
        this.activity = activity;
        this.showBorder = showBorder;
        this.watermarkSuffix = watermarkSuffix;
        this.itemModel = itemModel;
        this.shareFiles = shareFiles;
        this.callback = callback;
        this.fileType = fileType;
        this.watermark = watermark;
        this.shareButton = shareButton;
        this.editButton = editButton;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // The same serial and suffix always give the same name, so a new capture overwrites the
        // earlier file.
        File file = new File(activity.getFilesDir(), itemModel.serial + watermarkSuffix + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // This is skipped when opening or writing the file throws.
            shareFiles.add(file.getAbsolutePath());
        } catch (Exception e) {
            // A failure is only printed; the UI steps and the callback below still run.
            e.printStackTrace();
        }
        // View changes must happen on the UI thread, and callback.onShared runs there too, after
        // the buttons reappear.
        activity.runOnUiThread(() -> {
            watermark.setVisibility(View.GONE);
            if (showBorder) {
                shareButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.VISIBLE);
            }
            callback.onShared(shareFiles, fileType);
        });
    }
}
