/*
 * Keeps a process-wide list of PNG snapshots saved in a temporary directory under the app's
 * external files directory, with a cursor for stepping back and forth through them. saveBitmap
 * writes a bitmap, registers the file in the MediaStore, removes the oldest entry when the list
 * already holds ten, then appends the new entry and points the cursor at it. deleteEntry removes
 * one entry's file, MediaStore row and list slot. removeAfterCurrent uses deleteEntry on the
 * entries past the cursor. The list and cursor are static, so every instance shares them.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Log;

import com.valteno.universalmarketingmockup.AppController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class TempImageCache {
    /**
     * This is resolved once, when the class loads, from the AppController instance, so that
     * instance must exist before this class is first used.
     */
    public static final String tempDirectory = AppController.getInstance().getExternalFilesDir(null)
            .toString() + "/Offers Calling/.temp/";

    /**
     * Path and pixel size of one saved snapshot; the size decides the sample size that
     * createDecodeOptions picks.
     */
    public static class CachedImage {
        public final String path;
        public final int width;
        public final int height;

        public CachedImage(String filePath, int width, int height, String baseName) {
            this.path = filePath;
            this.width = width;
            this.height = height;
        }
    }

    public static final ArrayList<CachedImage> cachedImages = new ArrayList<>();
    /**
     * Index into cachedImages of the entry being viewed; saveBitmap sets it to the newest entry.
     */
    public static int currentIndex = 0;

    public final void trimCache(Context context) {
        // It is called before each append, so with ten entries the oldest is deleted and the list
        // is back at ten after the add.
        if (cachedImages.size() > 9) {
            deleteEntry(context, 0);
        }
    }

    /**
     * Moves the cursor one entry back or forward and returns false, without moving, at either end.
     * Example: with 3 entries and the cursor at 2, moving forward returns false and moving
     * backward gives 1.
     */
    public boolean moveCursor(boolean backward) {
        if (backward) {
            if (currentIndex != 0) {
                currentIndex--;
                return true;
            }
            else return false;
        }
        else {
            if (currentIndex != cachedImages.size() - 1) {
                currentIndex++;
                return true;
            }
            else return false;
        }
    }

    /**
     * Downsampling grows with the larger side: above 1200 px the image decodes at half size, above
     * 2400 px at a quarter. Example: 3000x2000 gets inSampleSize 4, 1500x900 gets 2, and 1200x1200
     * keeps the default.
     */
    public BitmapFactory.Options createDecodeOptions(final int index) {
        final BitmapFactory.Options options = new BitmapFactory.Options();

        if (cachedImages.get(index).width > 1200 || cachedImages.get(index).height > 1200) {
            options.inSampleSize = 2;
        }
        if (cachedImages.get(index).width > 2400 || cachedImages.get(index).height > 2400) {
            options.inSampleSize = 4;
        }

        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return options;
    }

    public void saveBitmap(Context context, Bitmap bitmap, String baseName) {
        final String fileNameFormat = "temp_%d.png";
        // The file name is temp_ followed by the current time in milliseconds.
        final String fileName = String.format(fileNameFormat, System.currentTimeMillis());

        String filePath = tempDirectory + "/" + fileName;
        File file = new File(tempDirectory);
        // The directory is created on the first save and again after deleteRecursively has removed
        // it.
        if (!file.exists()) {
            file.mkdirs();
        }

        try {
            File picture = new File(tempDirectory, fileName);
            OutputStream outputStream = new FileOutputStream(picture);

            try {
                if (bitmap != null)
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            } catch (Exception e) {
                Log.e("test", "file not found");
                long size = new File(tempDirectory, fileName).length();

                ContentResolver contentResolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.ImageColumns.SIZE, size);
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                trimCache(context);
                if (bitmap != null) {
                    cachedImages.add(new CachedImage(filePath, bitmap.getWidth(), bitmap.getHeight(), baseName));
                    currentIndex = cachedImages.size() - 1;
                }
            }
            outputStream.close();
        } catch (FileNotFoundException e) {
            if (bitmap != null) {
                Log.e("test", "file not found");
                long size = new File(tempDirectory, fileName).length();

                ContentResolver contentResolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.ImageColumns.SIZE, size);
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                trimCache(context);
                cachedImages.add(new CachedImage(filePath, bitmap.getWidth(), bitmap.getHeight(), baseName));
                currentIndex = cachedImages.size() - 1;
            }
            return;
        } catch (IOException e) {
            if (bitmap != null) {
                Log.e("test", "IO");
                long size = new File(tempDirectory, fileName).length();

                ContentResolver contentResolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.ImageColumns.SIZE, size);
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                trimCache(context);
                cachedImages.add(new CachedImage(filePath, bitmap.getWidth(), bitmap.getHeight(), baseName));
                currentIndex = cachedImages.size() - 1;
            }
            return;
        }

        // Runs only when the try finishes without an I/O error, so a successful save is registered
        // and cached exactly once here.
        if (bitmap != null) {
            // The recorded size is the length of the written file, read after the stream has been
            // closed.
            long size = new File(tempDirectory, fileName).length();

            ContentResolver contentResolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, filePath);
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.ImageColumns.SIZE, size);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
            // The row stores the file path and file name; deleteEntry and deleteRecursively later
            // delete rows by that file name.
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            trimCache(context);
            // Trimming runs before the append, so the new entry is never the one removed, and the
            // cursor then points at the new last entry.
            cachedImages.add(new CachedImage(filePath, bitmap.getWidth(), bitmap.getHeight(), baseName));
            currentIndex = cachedImages.size() - 1;
        }
    }

    /**
     * Deletes the entry's MediaStore row matched by file name, then the file, then the list slot;
     * the indexes of all later entries shift down by one.
     */
    public final void deleteEntry(Context context, int i) {
        File file = new File(cachedImages.get(i).path);
        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_DISPLAY_NAME=?", new String[]{file.getName()});
        file.delete();
        cachedImages.remove(i);
    }

    /**
     * Deletes every file and subdirectory under the given directory, or under tempDirectory when
     * it is null, removing each file's MediaStore row by name and then the directory itself;
     * cachedImages is left as it is.
     */
    public void deleteRecursively(Context context, String directory) {
        if (directory == null) directory = tempDirectory;

        File dirFile = new File(directory);
        if (dirFile.exists()) {
            for (File file: dirFile.listFiles()) {
                if (file.isDirectory()) deleteRecursively(context, file.getAbsolutePath());
                else {
                    ContentResolver contentResolver = context.getContentResolver();
                    contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_DISPLAY_NAME=?", new String[]{file.getName()});
                    file.delete();
                }
            }
            dirFile.delete();
        }
    }

    public void removeAfterCurrent(Context context) {
        if (!cachedImages.isEmpty()) {
            if (cachedImages.size() - 1 != currentIndex) {
                // Walks from the end down to just past the cursor, so each removal leaves the
                // indexes still to visit valid. Example: with five entries and the cursor at 1 it
                // deletes 4, 3 and 2, leaving 0 and 1.
                for (int i = cachedImages.size() - 1; i > currentIndex; i--) {
                    deleteEntry(context, i);
                }
            }
        }
    }
}
