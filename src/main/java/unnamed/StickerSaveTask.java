/*
 * Writes a bitmap to a new PNG file under the app's private files and reports the outcome to a
 * FillParams callback. As a Runnable, it does its file work on whatever thread runs it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a sticker's picture as a PNG in the app's files (folder "stickers") and tells the callback
 * whether it worked and the file's path.
 */
public class StickerSaveTask implements Runnable {
    public final View view;
    public final Bitmap bitmap;
    public final FillParams callback;

    public StickerSaveTask(View view, Bitmap bitmap, FillParams callback) {
        this.view = view;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public void run() {
        File dir = new File(view.getContext().getFilesDir(), "stickers");
        // The mkdirs result is not checked. If the folder cannot be made, opening the stream below
        // fails and the callback gets false.
        dir.mkdirs();
        File file = new File(dir, "sticker_" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            callback.onResult(true, file.getAbsolutePath());
        } catch (Exception e) {
            callback.onResult(false, null);
        }
    }
}
