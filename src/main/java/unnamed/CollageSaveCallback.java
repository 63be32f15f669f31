/*
 * When a bitmap is ready, saves it under a tag, drops that file's URI from the image loader's
 * memory and disk caches, creates a new named PNG destination, and copies the saved file's bytes
 * into it through file channels. On API 29 and above the destination string is parsed as a content
 * URI and opened through the content resolver; below that it is used as a plain file path.
 * Afterwards the activity's posterPaths is replaced with a map holding the destination, and the
 * listener is told the save succeeded.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.valteno.universalmarketingmockup.print.activity.CollageMakerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;

public class CollageSaveCallback implements BitmapCallback{

    public final CollageMakerActivity activity;
    public final ActionCallback listener;

    public CollageSaveCallback(CollageMakerActivity activity,
                               ActionCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onBitmapReady(final Bitmap bitmap) {


        final String path = FileUtils.saveBitmapWithTag(activity, bitmap, "COLLAGE_FOLDER",
                null, null, 4, null);
        ViewContextUtils.removeFromCache("file://" + path, ImageLoader.getInstance().getMemoryCache());
        CacheFileUtils.removeFromCache("file://" + path, ImageLoader.getInstance().getDiskCache());
        HashMap<Integer, String> path1 = new HashMap<>();
        File file1 = new File(path);
        // System.nanoTime() in the name gives each save its own file name, such as DESIGN_
        // followed by the current nanosecond count.
        String path0 = FileUtils.saveImageFile(this.activity,
                "DESIGN" + "_" + System.nanoTime(), "DESIGN", "png",
                false);

        // On API 29 and above no File is built, because the returned string is treated as a URI.
        File file0 = Build.VERSION.SDK_INT >= 29 ? null : new File(path0);
        FileOutputStream fOut = null;
        if (Build.VERSION.SDK_INT >= 29) {
            Uri path3 = Uri.parse(path0);
            try {
                // The stream is cast so its channel can be taken; if opening fails, fOut stays
                // null.
                fOut = (FileOutputStream) this.activity.getContentResolver().openOutputStream(path3);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        FileChannel inChannel = null, outChannel = null;
        try {
            if (Build.VERSION.SDK_INT >= 29 && fOut != null) {
                outChannel = fOut.getChannel();
            } else if (file0 == null) {
                throw new FileNotFoundException(path0);
            } else {
                outChannel = new FileOutputStream(file0).getChannel();
            }
            inChannel = new FileInputStream(file1).getChannel();
            // Copies from position 0 for the input's full size in one call.
            inChannel.transferTo(0, inChannel.size(), outChannel);
            inChannel.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both channels are closed here whether or not the copy threw; closing an already
            // closed channel has no effect.
            try {
                if (inChannel != null) inChannel.close();
                if (outChannel != null) outChannel.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The destination is stored under key 0 and replaces any earlier map; this and onSuccess
        // run even when the copy above failed.
        path1.put(0, path0);
        activity.posterPaths = path1;
        listener.onSuccess();
        Log.e("saveFrontBackPoster", ".3.saveFrontBackPoster..onBitmapGot.....COLLAGE_FOLDER");
    }


}
