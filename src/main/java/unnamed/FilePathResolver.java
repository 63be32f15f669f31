/*
 * Single static lookup that uses a file URI's own path, else queries the DATA column, and
 * otherwise falls back to the URI's path.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** The file path behind a picked image's URI: a file URI's own path, else the media store's data column. */
public final class FilePathResolver {
    public static String getFilePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // query can return null, for example when no provider handles the URI; that case reaches
        // the final return.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    // getColumnIndex gives -1 when the provider lacks the column, and a null value
                    // also falls through to the fallback.
                    if (column != -1 && cursor.getString(column) != null) {
                        return cursor.getString(column);
                    }
                }
            } finally {
                // Closed in finally, including after the early return above.
                cursor.close();
            }
        }
        // For a content URI this is the URI's path part, not a file system path.
        return uri.getPath();
    }
}
