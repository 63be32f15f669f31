/*
 * A lazily created singleton holds a map from key to bitmap. put stores a picture in the map and
 * writes it as a PNG file. getBitmap looks in the map first, then falls back to the file and
 * caches what it decodes. Both ignore a null key, and put also ignores a null bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valteno.universalmarketingmockup.AppController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * Keeps the designers' sticker pictures by name: in memory, and as PNG files in the app's files
 * (folder "bitmaps") so that a saved design finds them again after the app restarts.
 */
public class BitmapLoader {
    public static BitmapLoader instance;
    public final HashMap<String, Bitmap> bitmaps = new HashMap<>();

    public static synchronized BitmapLoader getInstance() {
        if (instance == null) {
            instance = new BitmapLoader();
        }
        return instance;
    }

    /**
     * Builds the file name by turning every character outside letters, digits, underscore, dot and
     * hyphen into an underscore. For example, "cap/1 a" becomes "cap_1_a.png", so "a b" and "a_b"
     * name the same file. The folder is created on every call.
     */
    public File fileOf(String key) {
        File dir = new File(AppController.getInstance().getFilesDir(), "bitmaps");
        dir.mkdirs();
        return new File(dir, key.replaceAll("[^A-Za-z0-9_.-]", "_") + ".png");
    }

    public void put(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        bitmaps.put(key, bitmap);
        // A failed write is only logged; the picture stays in the map, so it is missing only after
        // a restart.
        try (FileOutputStream out = new FileOutputStream(fileOf(key))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The picture kept under key, or null.
     */
    public Bitmap getBitmap(String key) {
        if (key == null) {
            return null;
        }
        Bitmap bitmap = bitmaps.get(key);
        // Decoding runs on the calling thread. A file that fails to decode yields null and is not
        // cached.
        if (bitmap == null) {
            File file = fileOf(key);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    bitmaps.put(key, bitmap);
                }
            }
        }
        return bitmap;
    }
}
