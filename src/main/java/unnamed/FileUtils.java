/*
 * Builds app-specific storage paths and saves images either to shared media storage or to the
 * app's private files directory. Every save branches on SDK level: on Android Q and later it
 * inserts MediaStore rows with a RELATIVE_PATH through the ContentResolver, while older releases
 * create folders under external storage and use java.io files. The three bitmap-saving entry
 * points share one flow. They compare the bitmap's byte count with free external space, derive a
 * file name from scenery, product and pointer id, then write the bytes themselves or delegate to
 * saveBitmapAsPng, which finishes by calling scanMediaFile. Most failures are printed and turned
 * into a null result or a toast.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

public class FileUtils
{
    public static final int NO_FLAGS = 0;


    /**
     * Returns the storage dir to save application images
     */
    public static String getPicturesAppDir(Context context)
    {
        // The result is a relative path with spaces turned into underscores, e.g. an app name of
        // "My App" gives "Pictures/My_App"; callers prefix it with the external storage root or
        // use it as a MediaStore RELATIVE_PATH.
        return Environment.DIRECTORY_PICTURES + File.separator + context.getString(R.string.app_name).replaceAll(" ", "_");
    }

    /**
     * Returns the storage dir to save application files
     */
    public static String getDownloadsAppDir(Context context)
    {
        // Same shape as getPicturesAppDir but rooted at the downloads folder, e.g.
        // "Download/My_App" for an app name of "My App".
        return Environment.DIRECTORY_DOWNLOADS + File.separator + context.getString(R.string.app_name).replaceAll(" ", "_");
    }

    /**
     * Returns the storage dir to save application PSD files
     */
    public static String getPsdDownloadPath(Context context)
    {
        // Starts from the same downloads base as getDownloadsAppDir and passes it, File.separator
        // and the folder name PSD_DOWNLOAD to StringJoiner.join.
        return StringJoiner.join(new StringBuilder().append(Environment.DIRECTORY_DOWNLOADS).append(File.separator).append(context.getString(R.string.app_name).replaceAll(" ", "_")), File.separator, "PSD_DOWNLOAD");
    }

    public static String getMoviesAppDir(Context context)
    {
        // Movies counterpart of the other relative app folders, e.g. "Movies/My_App".
        return Environment.DIRECTORY_MOVIES + File.separator + context.getString(R.string.app_name).replaceAll(" ", "_");
    }

    public static int getScreenWidth(Context context){
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns the number of rows deleted, which is 0 when the uri has no row or the query gives
     * back a null cursor.
     */
    public static int deleteMediaUri(Activity activity, Uri uri){

        uri.toString();

        boolean exists = false;
        int result = 0;

        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);

        // A null cursor or an empty result leaves exists false, so no delete is attempted.
        if (cursor != null && cursor.moveToFirst())
        {
            exists = true;
        }

        // The cursor is closed in every case before any delete runs, so it is not left open.
        if (cursor != null)
        {
            cursor.close();
        }

        if(exists){
            // The uri's last segment is used as the _ID to match, e.g. a uri ending in "/media/42"
            // deletes the row whose _ID is 42; this only matches when the uri ends with the row
            // id.
            String[] mSelectionArgs = {uri.getLastPathSegment()};
            result = activity.getContentResolver().delete(uri,
                    MediaStore.Images.Media._ID + " = ?",
                    mSelectionArgs);
        }

        return result;
    }

    /**
     * Returns the available bytes on the external storage.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getAvailableStorageBytes()
    {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Both factors are longs, so large volumes do not overflow, e.g. 1,000,000 free blocks ×
        // 4096 bytes = 4,096,000,000 bytes, which is more than an int can hold.
        long bytesAvailable = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        return bytesAvailable;
    }


    /**
     * Prepares a destination but writes no image bytes. On Q and later it returns a content uri
     * string for a new MediaStore row, or null if the insert fails. Before Q it returns the
     * absolute path of the target file after any existing file was removed or an empty one was
     * created.
     */
    public static String saveImageFile(Context context, String fileName, String folder, String extension, boolean savingPsd) {

        // Spaces become underscores so the name matches the folder naming, e.g. "Summer sale"
        // becomes "Summer_sale".
        fileName = fileName.replaceAll(" ", "_");

        File imageFile = null;


        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                final ContentResolver resolver = context.getContentResolver();
                // Any image row that already has this display name is removed first, so the insert
                // below stands in for it instead of sitting next to it.
                resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.MediaColumns.DISPLAY_NAME + "= ?",
                        new String[]{fileName + "." + extension});

                final ContentValues contentValues = new ContentValues();

                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + "." + extension);

                Uri mediaFile;

                // PSD saves go under Documents/<app>/<folder> through the generic Files collection
                // with an "application/<extension>" MIME type. All other saves go under
                // Pictures/<app>/<folder> as "image/<extension>", e.g. "image/png".
                if (savingPsd){
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application"+ "/" + extension);
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + File.separator + context.getString(R.string.app_name).replaceAll(" ", "_") + File.separator + folder);
                    mediaFile = resolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
                }else{
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image" + "/" + extension);
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, getPicturesAppDir(context) + File.separator + folder);
                    mediaFile = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                }

                if (mediaFile != null) {
                    return mediaFile.toString();
                } else {
                    return null;
                }

            } else {
                // mkdir makes one level at a time, so the app folder is created before the sub
                // folder; creating the sub folder first would fail for lack of a parent.
                File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + getPicturesAppDir(context));
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdir();
                }
                mediaStorageDir = new File(mediaStorageDir.getAbsolutePath() + File.separator + folder);

                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdir();
                }
                imageFile = new File(mediaStorageDir.getAbsolutePath(), fileName + "." + extension);

                // An existing file is deleted, otherwise an empty one is created; either way the
                // path below is returned. An IOException from createNewFile is only printed and
                // the path is still returned.
                if ( imageFile.exists() ) {
                    imageFile.delete();
                } else {
                    imageFile.createNewFile();
                }
            }
        } catch (IOException e){
            e.printStackTrace();
        }

        imageFile.getAbsolutePath();
        return imageFile.getAbsolutePath();
    }

    public static String toFileUri(String path)
    {
        return TextUtil.concat("file://", path);
    }

    /**
     * Returns the display name of the given uri, or null.
     */
    @Nullable
    public static String getDisplayName(@Nullable Uri uri, Context context)
    {
        String displayName = null;

        if (uri != null)
        {
            // Only the first row is read; a null cursor or an empty result leaves displayName
            // null.
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null, null);

            try
            {
                if (cursor != null && cursor.moveToFirst())
                {
                    displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    if((displayName != null) && !displayName.equals("")){
                    }
                }
            }
            finally
            {
                // The finally block closes the cursor even if reading the column throws.
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }

        return displayName;
    }

    /**
     * Returns the subdir from internal storage with the given name, ensures that this dir exists
     */
    public static File getFilesSubdir(Activity activity, String subdir)
    {
        // The directory lives under the app's internal files dir, e.g. a subdir of "posters" gives
        // <filesDir>/posters. mkdirs also creates missing parents, so a nested name such as "a/b"
        // works.
        File dir = new File(activity.getFilesDir(), subdir);
        if (!dir.exists() || !dir.isDirectory())
        {
            dir.mkdirs();
        }
        dir.getAbsolutePath();
        return dir;
    }

    /**
     * Returns the subdir from external storage with the given name, ensures that this dir exists.
     */
    public static File getExternalSubdir(Context context, String subdir)
    {
        // Uses the same two-step mkdir as saveImageFile: first Pictures/<app> under the external
        // root, then the sub folder. The File is returned whether or not mkdir succeeded.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + getPicturesAppDir(context));
        if (!mediaStorageDir.exists())
        {
            mediaStorageDir.mkdir();
        }
        mediaStorageDir = new File(mediaStorageDir.getAbsolutePath() + File.separator + subdir);

        if (!mediaStorageDir.exists())
        {
            mediaStorageDir.mkdir();
        }
        mediaStorageDir.getAbsolutePath();
        return mediaStorageDir;
    }

    /**
     * Returns a random number within the given range
     */
    public static int randomInRange(int min, int max)
    {
        Random generator = new Random();
        // Both bounds are inclusive, e.g. min 3 and max 5 give nextInt(3) + 3, which is 3, 4 or 5.
        // When max is less than min the bound is zero or negative and nextInt throws
        // IllegalArgumentException.
        int result = generator.nextInt((max - min) + 1) + min;
        return result;
    }

    /**
     * Notifies the android system that a given file was added, so the new file can be found and displayed
     */
    public static void scanMediaFile(Activity activity, String path) {
        // A null path, such as the one saveBitmapAsPng passes after a failed insert, makes this do
        // nothing.
        if (path != null) {
            File mediaFile = new File(path);

            // On Q and later the path must be a content uri string, as returned by
            // saveBitmapAsPng, and only its IS_PENDING column is set to 0. Before Q it is a file
            // path handed to MediaScannerConnection, using the AppController instance as the
            // context instead of the activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
                activity.getContentResolver().update(Uri.parse(path), values, null, null);
            } else {
                MediaScannerConnection.scanFile(AppController.getInstance(), new String[]{mediaFile.getAbsolutePath() }, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        new StringBuilder().append("file ").append(path).append(" was scanned seccessfully: ").append(uri);
                    }
                });
            }
        }
    }

    /**
     * Writes the bitmap as <fileName>.png into Pictures/<app>/<imageDirName>, then scans it. The
     * return value is a content uri string on Q and later, an absolute file path before Q, or null
     * if an exception is thrown before the path is set.
     */
    public static String saveBitmapAsPng(Activity activity, Bitmap bitmap, String fileName, String imageDirName) {

        fileName = fileName.replaceAll(" ", "_");

        File mediaStorageDir;
        File imageFile;
        OutputStream outputStream;

        String path =  null;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                final ContentResolver resolver = activity.getContentResolver();
                // Replaces an earlier image with the same display name, as saveImageFile does.
                resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.MediaColumns.DISPLAY_NAME + "= ?",
                        new String[]{fileName + ".png"});

                final ContentValues contentValues = new ContentValues();

                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + ".png");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");

                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, getPicturesAppDir(activity) + File.separator + imageDirName);

                final Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                // If the insert returns null, toString throws a NullPointerException; the catch
                // below absorbs it and path stays null.
                path = imageUri.toString();

                outputStream = resolver.openOutputStream(imageUri);
            } else {
                // Creates the app folder and then the sub folder one level at a time, since mkdir
                // does not create parents.
                mediaStorageDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + getPicturesAppDir(activity));
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdir();
                }
                mediaStorageDir = new File(mediaStorageDir.getAbsolutePath() + File.separator + imageDirName);

                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdir();
                }

                imageFile = new File(mediaStorageDir.getAbsolutePath(), fileName + ".png");

                imageFile.getAbsolutePath();

                // If the file is deleted here, the FileOutputStream below creates it again, so
                // both branches end with a file being written.
                if (imageFile.exists()) {
                    imageFile.delete();
                } else {
                    imageFile.createNewFile();
                }

                path = imageFile.getAbsolutePath();

                outputStream = new FileOutputStream(imageFile);
            }

            // PNG is lossless, so the quality value of 100 has no effect on the output. The stream
            // is flushed and closed only when compress returns without throwing.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The scan runs even after a failure; it is a no-op when path is still null.
        scanMediaFile(activity, path);
        return path;
    }

    /**
     * Saves the bitmap as a png, to the pictures dir for scenery 1 and to the app's files dir otherwise, and returns its path
     */
    public static String saveBitmapWithTag(Activity activity, Bitmap bitmap, String tag, String fileName, Product product, int scenery, PersonalizedButtonModel personlizedButton) { //save in files dir
        // getByteCount is the bitmap's in-memory size, used as the size estimate checked against
        // free external storage. A null bitmap gives 0 and shows the not_saved toast; a size that
        // is too large shows insufficient_memory; both cases return null.
        int memoryLength = getBitmapByteCount(bitmap);

        if(memoryLength > 0) {
            if (memoryLength < FileUtils.getAvailableStorageBytes()) {
                FileOutputStream fileOutputStream;
                try {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // The PNG bytes are produced before the name is chosen, for the private-file
                    // write below; the scenery 1 branch does not use them and compresses again
                    // inside saveBitmapAsPng.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    byte[] byteData = bos.toByteArray();

                    int id = 0;

                    // id stays 0 unless subCatId has an entry in pointers.
                    if (personlizedButton != null && personlizedButton.pointers.containsKey(personlizedButton.subCatId)) {
                        id = personlizedButton.pointers.get(personlizedButton.subCatId);
                    }

                    // Checks run in this order: scenery 4, then a listed pointer id, then a
                    // product, then scenery 5, then a default. For example, tag "Poster", product
                    // key "Blue Mug", scenery 2 and id 0 give "Poster_Blue_Mug_<millis>". With no
                    // product and no match the name is "Poster_<millis>". Scenery 4 instead uses
                    // the tag as the file name and stores it in TEMP_IMAGE.
                    if (scenery == 4) {
                        fileName = tag;
                        tag = "TEMP_IMAGE";
                    } else if (id != 0 && (id == 220 || id == 238 || id == 227 || id == 230 || id == 231 || id == 267)) {
                        if(product != null) {
                            // The given file name starts the name.
                            fileName = fileName + "_" + product.key.replaceAll(" ", "_") + "_" + System.currentTimeMillis();
                        }else{
                            fileName = fileName + "_" + System.currentTimeMillis();
                        }
                    } else if(product != null){
                        fileName = tag +"_"+ product.key.replaceAll(" ", "_") + "_" + System.currentTimeMillis();
                    } else if (scenery == 5){
                        // keeps the given file name
                    }
                    else {
                        fileName = tag +"_"+ System.currentTimeMillis();
                    }

                    File f;

                    // Scenery 1 goes to shared Pictures storage, and that branch does not recycle
                    // the bitmap.
                    if (scenery == 1) {
                        return saveBitmapAsPng(activity, bitmap, fileName, tag);
                    } else {
                        // Every other scenery writes to <filesDir>/<tag>/<fileName>.png.
                        f = getFilesSubdir(activity, tag);
                        File image = new File(f, fileName+".png");
                        Log.e("b51", "file name " + image.getAbsolutePath());
                        try {
                            // The delete or create step only runs with write permission. The
                            // FileOutputStream below creates or truncates the file either way, so
                            // the write happens regardless.
                            if (AppUtils.checkWriteStoragePermission(activity)) {
                                if (image.exists()) {
                                    image.delete();
                                    Log.e("b51", " image.delete() ");
                                } else {
                                    image.createNewFile();
                                    Log.e("b51", " image.createNewFile() ");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        fileOutputStream = new FileOutputStream(image);

                        fileOutputStream.write(byteData);
                        fileOutputStream.close();
                        bos.close();
                        // The bitmap is recycled after a private save, so the caller must not draw
                        // or reuse it after this returns.
                        bitmap.recycle();

                        return image.getAbsolutePath();
                    }
                } catch (Exception e) {
                    // Any exception during compression, naming or writing turns into a null
                    // return.
                    e.printStackTrace();
                    return null;
                }
            } else {
                ToastUtils.show(activity, R.string.insufficient_memory, activity, Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtils.show(activity, R.string.not_saved, activity, Toast.LENGTH_SHORT);
        }

        return null;
    }

    /**
     * Saves a png image to the app's files dir, and returns its path
     */
    public static String saveBitmapToPrivateFiles(Activity activity, Bitmap bitmap, String tag, String fileName, Product product, int scenery, PersonalizedButtonModel personlizedButton) { //save in files dir
        // Uses the same size checks and naming rules as saveBitmapWithTag, with two differences:
        // scenery 4 stores into T_Shirt_Temp_Posters, and the result is written to the app's files
        // dir for every scenery.
        int memoryLength = getBitmapByteCount(bitmap);

        if(memoryLength > 0) {
            if (memoryLength < FileUtils.getAvailableStorageBytes()) {
                FileOutputStream fileOutputStream;
                try {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // Scenery 3 passes 50 as the quality, but PNG ignores the value, so both
                    // branches produce the same lossless bytes.
                    if (scenery == 3) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 50, bos);
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    }
                    byte[] byteData = bos.toByteArray();

                    int id = 0;

                    if (personlizedButton != null && personlizedButton.pointers.containsKey(personlizedButton.subCatId)) {
                        id = personlizedButton.pointers.get(personlizedButton.subCatId);
                    }

                    if (scenery == 4) {
                        fileName = tag;
                        tag = "T_Shirt_Temp_Posters";
                    } else if (id != 0 && (id == 220 || id == 238 || id == 227 || id == 230 || id == 231 || id == 267)) {
                        if(product != null) {
                            fileName = fileName + "_" + product.key.replaceAll(" ", "_") + "_" + System.currentTimeMillis();
                        }else{
                            fileName = fileName + "_" + System.currentTimeMillis();
                        }
                    } else if(product != null){
                        fileName = tag +"_"+ product.key.replaceAll(" ", "_") + "_" + System.currentTimeMillis();
                    } else if (scenery == 5){
                        // keeps the given file name
                    }
                    else {
                        fileName = tag +"_"+ System.currentTimeMillis();
                    }

                    File f = new File(activity.getFilesDir(), tag);

                    // Creates the tag folder with any missing parents, like getFilesSubdir, when
                    // it is not already a directory.
                    if (!(f.exists() && f.isDirectory())) {
                        f.mkdirs();
                    }
                    File image = new File(f, fileName+".png");
                    Log.e("b51", "file name " + image.getAbsolutePath());
                    try {
                        if (AppUtils.checkWriteStoragePermission(activity)) {
                            if (image.exists()) {
                                image.delete();
                                Log.e("b51", " image.delete() ");
                            } else {
                                image.createNewFile();
                                Log.e("b51", " image.createNewFile() ");
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    fileOutputStream = new FileOutputStream(image);
                    fileOutputStream.write(byteData);
                    fileOutputStream.close();
                    bos.close();
                    // The bitmap is recycled here, so it cannot be used after a successful save.
                    bitmap.recycle();

                    return image.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                ToastUtils.show(activity, R.string.insufficient_memory, activity, Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtils.show(activity, R.string.not_saved, activity, Toast.LENGTH_SHORT);
        }

        return null;
    }

    /**
     * Saves a png image to external storage, and returns its path
     */
    public static String saveBitmapToMedia(Activity activity, Bitmap bitmap, String subFolder, String fileName, Product product, int scenery, PersonalizedButtonModel personlizedButton) {
        // Uses the same size checks and naming rules as saveBitmapWithTag, then delegates the
        // write to saveBitmapAsPng. The return value is a content uri string on Q and later, or an
        // absolute path before Q.
        int memoryLength = getBitmapByteCount(bitmap);

        if(memoryLength > 0) {
            if (memoryLength < FileUtils.getAvailableStorageBytes()) {
                try {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    if (scenery == 3) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 50, bos);
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    }
                    byte[] byteData = bos.toByteArray();

                    int id = 0;

                    if (personlizedButton != null && personlizedButton.pointers.containsKey(personlizedButton.subCatId)) {
                        id = personlizedButton.pointers.get(personlizedButton.subCatId);
                    }

                    // Scenery 4 turns the sub folder name into the file name and redirects the
                    // save to the T_Shirt_Temp_Posters folder.
                    if (scenery == 4) {
                        fileName = subFolder;
                        subFolder = "T_Shirt_Temp_Posters";
                    } else if (id != 0 && (id == 220 || id == 238 || id == 227 || id == 230 || id == 231 || id == 267)) {
                        if(product != null) {
                            fileName = fileName + "_" + product.key.replaceAll(" ", "_") + "_" + System.currentTimeMillis();
                        }else{
                            fileName = fileName + "_" + System.currentTimeMillis();
                        }
                    } else if(product != null){
                        fileName = subFolder +"_"+ product.key.replaceAll(" ", "_") + "_" + System.currentTimeMillis();
                    } else if (scenery == 5){
                        // keeps the given file name
                    }
                    else {
                        fileName = subFolder +"_"+ System.currentTimeMillis();
                    }

                    String filePath = FileUtils.saveBitmapAsPng(activity, bitmap, fileName, subFolder);

                    // Recycles the bitmap even when saveBitmapAsPng returned null, so the caller
                    // cannot retry with the same bitmap.
                    bitmap.recycle();

                    return filePath;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                ToastUtils.show(activity, R.string.insufficient_memory, activity, Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtils.show(activity, R.string.not_saved, activity, Toast.LENGTH_SHORT);
        }

        return null;
    }

    public static void showErrorDialog(Activity activity){
        // Does nothing for a null or finishing activity. Otherwise the activity must be an
        // AppCompatActivity, or the cast below throws ClassCastException.
        if (activity != null && !activity.isFinishing()) {
            GenericDialog alertDialog = new GenericDialog();
            alertDialog.message = activity.getString(R.string.rapanui_error1);
            alertDialog.positiveText = activity.getString(R.string.ok);
            alertDialog.listener = new DialogHolder(alertDialog);
            // With negativeText null the dialog is set up with only the positive OK text.
            alertDialog.negativeText = null;
            alertDialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "GenericDialog");
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static int getBitmapByteCount(Bitmap bitmap){
        if (bitmap != null) {
            return bitmap.getByteCount();
        }
        return 0;
    }

    /**
     * A listener that keeps a reference to the dialog it was created for.
     */
    public static class DialogHolder implements GenericDialogListener
    {
        public final GenericDialog dialog;

        public DialogHolder(GenericDialog dialog) {this.dialog = dialog;}

    }

}
