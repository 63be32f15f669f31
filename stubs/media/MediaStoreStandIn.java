// Stand-in for the device's media store (the provider of the authority "media", MediaStore's
// content://media/external/...): answers as a device answers an app with legacy storage (targetSdk 29,
// requestLegacyExternalStorage). Rows live in one table of its own; insert takes `_data` or makes the
// path from RELATIVE_PATH and DISPLAY_NAME under the external storage; query and update by selection;
// delete by selection answers how many rows it removed (0 when nothing matches) and removes their
// files; open gives the row's file, for reading or writing. Robolectric's own media provider refuses
// `_data` and throws on a delete that matches nothing. Tests and AppStart register it with
// Robolectric.setupContentProvider(MediaStoreStandIn.class, "media").
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The rows live in an in-memory database and are lost with the provider, whereas the
        // device's media store keeps them across runs.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, _data TEXT,"
                + " _display_name TEXT, title TEXT, mime_type TEXT, relative_path TEXT, orientation INTEGER,"
                + " datetaken INTEGER, _size INTEGER, is_pending INTEGER DEFAULT 0, date_added INTEGER,"
                + " date_modified INTEGER, bucket_id INTEGER, bucket_display_name TEXT, width INTEGER, height INTEGER)");
        return true;
    }

    /** images, video, audio, downloads or file: the collection the uri names (content://media/VOLUME/KIND/...). */
    private static String kind(Uri uri) {
        return uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "file";
    }

    private static boolean isItem(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+");
    }

    /** The selection limited to the uri's collection (all of them for "file") and, for an item, its row. */
    private static String where(Uri uri, String selection) {
        String where = "file".equals(kind(uri)) ? "? = 'file'" : "kind = ?";
        if (isItem(uri)) where += " AND _id = ?";
        return selection == null || selection.isEmpty() ? where : where + " AND (" + selection + ")";
    }

    /** The values of where's own parameters, then the caller's. */
    private static String[] args(Uri uri, String[] given) {
        List<String> args = new ArrayList<>();
        args.add(kind(uri));
        if (isItem(uri)) args.add(uri.getLastPathSegment());
        if (given != null) args.addAll(Arrays.asList(given));
        return args.toArray(new String[0]);
    }

    @Override
    public Uri insert(Uri uri, ContentValues given) {
        ContentValues values = new ContentValues(given);
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        String path = values.getAsString(MediaStore.MediaColumns.DATA);
        if (path == null) {
            String dir = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
            // With neither `_data` nor RELATIVE_PATH, only images go to Pictures and everything
            // else goes to Download; the device's media store puts video under Movies and audio
            // under Music.
            if (dir == null) dir = "images".equals(kind(uri)) ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_DOWNLOADS;
            // Two inserts with the same name and folder get the same path here, whereas the
            // device's media store gives the second one a unique name, such as "a (1).jpg".
            path = new File(new File(Environment.getExternalStorageDirectory(), dir), name).getAbsolutePath();
        }
        File file = new File(path);
        if (name == null) name = file.getName();
        long now = System.currentTimeMillis();
        values.put("kind", kind(uri));
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        if (!values.containsKey(MediaStore.MediaColumns.TITLE)) {
            values.put(MediaStore.MediaColumns.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        }
        if (!values.containsKey(MediaStore.MediaColumns.MIME_TYPE)) {
            values.put(MediaStore.MediaColumns.MIME_TYPE,
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(name)));
        }
        values.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000);
        values.put(MediaStore.MediaColumns.BUCKET_ID, file.getParentFile().getAbsolutePath().toLowerCase().hashCode());
        values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        long id = db.insertOrThrow("files", null, values);
        Uri row = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query("files", projection, where(uri, selection), args(uri, args), null, null, order);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, where(uri, selection), args(uri, args));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        try (Cursor rows = db.query("files", new String[]{"_data"}, where(uri, selection), args(uri, args), null, null, null)) {
            while (rows.moveToNext()) new File(rows.getString(0)).delete();
        }
        return db.delete("files", where(uri, selection), args(uri, args));
    }

    @Override
    public String getType(Uri uri) {
        // A collection answers "vnd.android.cursor.dir/" followed by the path segment, such as
        // ".../images", whereas MediaStore answers Images.Media.CONTENT_TYPE,
        // "vnd.android.cursor.dir/image".
        if (!isItem(uri)) return "vnd.android.cursor.dir/" + kind(uri);
        try (Cursor row = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = null;
        try (Cursor row = query(uri, new String[]{"_data"}, null, null, null)) {
            if (row.moveToFirst()) path = row.getString(0);
        }
        if (path == null) throw new FileNotFoundException("No item at " + uri);
        File file = new File(path);
        if (mode.contains("w")) file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }
}
