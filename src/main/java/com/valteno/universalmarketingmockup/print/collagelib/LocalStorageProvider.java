/*
 * Exposes files under the primary external storage directory and a fixed SD card path through the
 * Storage Access Framework, using each file's absolute path as its document id. queryRoots lists
 * one root per mounted volume, while queryDocument and queryChildDocuments build rows through
 * addFileRow, which takes the MIME type from getDocumentType and the flags from write access and
 * image type. Every method that takes a document id first checks it with isInsideRoot, so ids
 * outside both roots yield an empty cursor, null, no action or FileNotFoundException. Thumbnails
 * are downsampled, written as PNG temporary files in the cache directory and reopened read-only.
 */
package com.valteno.universalmarketingmockup.print.collagelib;

import android.annotation.SuppressLint;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.valteno.universalmarketingmockup.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("NewApi")
public class LocalStorageProvider extends DocumentsProvider {
    // Use these as the default columns to return information about a root if no specific
    // columns are requested in a query.
    public static final String[] ROOT_PROJECTION = new String[]{
            DocumentsContract.Root.COLUMN_ROOT_ID,
            DocumentsContract.Root.COLUMN_SUMMARY,
            DocumentsContract.Root.COLUMN_FLAGS,
            DocumentsContract.Root.COLUMN_TITLE,
            DocumentsContract.Root.COLUMN_DOCUMENT_ID,
            DocumentsContract.Root.COLUMN_ICON,
            DocumentsContract.Root.COLUMN_AVAILABLE_BYTES,
    };
    // Use these as the default columns to return information about a document if no specific
    // columns are requested in a query.
    public static final String[] DOCUMENT_PROJECTION = new String[]{
            DocumentsContract.Document.COLUMN_DOCUMENT_ID,
            DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            DocumentsContract.Document.COLUMN_FLAGS,
            DocumentsContract.Document.COLUMN_MIME_TYPE,
            DocumentsContract.Document.COLUMN_SIZE,
            DocumentsContract.Document.COLUMN_LAST_MODIFIED
    };

    /**
     * Compares canonical paths, so symlinks and ".." segments are resolved before the prefix test.
     * The separator is appended to the base so a sibling sharing a prefix does not pass: with base
     * "/mnt/x", "/mnt/x/y" matches but "/mnt/xy" does not. A failure to resolve a path counts as
     * outside.
     */
    private static boolean isInsideRoot(File file) {
        try {
            String path = file.getCanonicalPath();
            File[] roots = new File[]{Environment.getExternalStorageDirectory(), new File("/storage/extSdCard")};
            for (File root : roots) {
                String base = root.getCanonicalPath();
                if (path.equals(base) || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    /**
     * Values are added by column name, so columns that the cursor's projection lacks are skipped.
     */
    public final void addFileRow(MatrixCursor result, File file) {
        MatrixCursor.RowBuilder row = result.newRow();

        row.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, file.getAbsolutePath());
        row.add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, file.getName());
        String mimeType = getDocumentType(file.getAbsolutePath());
        row.add(DocumentsContract.Document.COLUMN_MIME_TYPE, mimeType);
        int flags = 0;

        // Write and delete flags depend only on File.canWrite; directories also advertise that
        // children can be created in them.
        if (file.canWrite()) {
            // Supports creation of a file in the folder represented by this row
            if (mimeType.equals(DocumentsContract.Document.MIME_TYPE_DIR)) {
                flags |= DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE;
            }
            // Allows document to be written or deleted
            flags |= DocumentsContract.Document.FLAG_SUPPORTS_WRITE | DocumentsContract.Document.FLAG_SUPPORTS_DELETE;
        }

        // Add FLAG_SUPPORTS_THUMBNAIL to indicate that this document can provide
        // a preview.
        // We generate our own thumbnails.
        if (mimeType.startsWith("image/")) {
            flags |= DocumentsContract.Document.FLAG_SUPPORTS_THUMBNAIL;
        }
        row.add(DocumentsContract.Document.COLUMN_FLAGS, flags);

        // Size and last-modified come straight from File; for a file that does not exist both are
        // 0.
        row.add(DocumentsContract.Document.COLUMN_SIZE, file.length());

        row.add(DocumentsContract.Document.COLUMN_LAST_MODIFIED, file.lastModified());
    }

    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName) {
        // Create a new file at the requested location.
        File parent = new File(parentDocumentId);
        // displayName is joined to the parent as given, so it may contain separators or "..",
        // which the next check catches.
        File newFile = new File(parentDocumentId, displayName);
        try {
            // Creation is refused unless the parent lies inside a root and the new entry's
            // canonical parent is exactly that parent; names like "../x" or "a/b" fail this and
            // yield null.
            if (!isInsideRoot(parent)
                    || !parent.getCanonicalFile().equals(newFile.getCanonicalFile().getParentFile())) {
                Log.e("LocalStorageProvider", "Error creating new file " + newFile);
                return null;
            }
            // createNewFile and mkdir return false when the entry already exists, and the path is
            // still returned in that case.
            if (DocumentsContract.Document.MIME_TYPE_DIR.equals(mimeType)) {
                newFile.mkdir();
            } else {
                newFile.createNewFile();
            }
        } catch (IOException e) {
            Log.e("LocalStorageProvider", "Error creating new file " + newFile);
            return null;
        }

        return newFile.getAbsolutePath();
    }

    @Override
    public void deleteDocument(String documentId) {
        File file = new File(documentId);
        // Ids outside both roots are ignored; File.delete also fails without an exception, e.g. on
        // a non-empty directory.
        if (!isInsideRoot(file)) {
            return;
        }
        file.delete();
    }

    @Override
    public String getDocumentType(String documentId) {
        File file = new File(documentId);
        // Only directories are detected on disk; anything else, even a missing file, is typed by
        // the text after the last dot: "a.tar.gz" uses "gz", ".nomedia" uses "nomedia", and a name
        // with no dot or an unknown extension gives application/octet-stream.
        if (file.isDirectory()) {
            return DocumentsContract.Document.MIME_TYPE_DIR;
        }
        int lastDot = file.getName().lastIndexOf('.');
        if (lastDot >= 0) {
            String extension = file.getName().substring(lastDot + 1);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mime != null) {
                return mime;
            }
        }
        return "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException {
        File file = new File(documentId);
        // Ids outside the roots are reported as missing rather than opened.
        if (!isInsideRoot(file)) {
            throw new FileNotFoundException(documentId);
        }
        // Any mode containing 'w' ("w", "rw", "wt") opens with the access, create and truncate
        // flags that the mode names. Every other mode opens read-only.
        if (mode.indexOf('w') != -1) {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        } else {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public AssetFileDescriptor openDocumentThumbnail(String documentId, Point sizeHint, CancellationSignal signal) {
        // Ids outside the roots get no preview.
        if (!isInsideRoot(new File(documentId))) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills options.outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(documentId, options);
        // The limits are twice the requested size, with height bounded by sizeHint.y and width by
        // sizeHint.x.
        int maxSize = sizeHint.y * 2;
        int thumbnailSize = sizeHint.x * 2;
        int height = options.outHeight;
        int width = options.outWidth;
        options.inSampleSize = 1;
        // inSampleSize doubles while half of either dimension, divided by it, still exceeds its
        // limit. Example: a 1600x1200 image with a 100x100 hint has limits of 200; at 1 the halves
        // are 800 and 600, at 2 they are 400 and 300, at 4 they are 200 and 150, so the loop stops
        // and the image decodes at 400x300.
        if (height > maxSize || width > thumbnailSize) {
            while ((height / 2) / options.inSampleSize > maxSize || (width / 2) / options.inSampleSize > thumbnailSize) {
                options.inSampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        // An unreadable file makes decodeFile return null; compress then throws and the catch
        // below returns null.
        Bitmap original = BitmapFactory.decodeFile(documentId, options);

        File thumbnailFile;
        FileOutputStream fos = null;
        try {
            // Each request creates a new uniquely named file in the cache directory.
            thumbnailFile = File.createTempFile("thumbnail", null, getContext().getCacheDir());
            fos = new FileOutputStream(thumbnailFile);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            original.compress(Bitmap.CompressFormat.PNG, 90, fos);
        } catch (Throwable e) {
            // If closing the stream also fails, the close error is the one logged.
            Throwable error = e;
            if (fos != null) {
                try {
                    fos.close();
                } catch (Throwable closeError) {
                    error = closeError;
                }
            }
            Log.e("LocalStorageProvider", "Error writing thumbnail", error);
            return null;
        }
        try {
            // A close failure after a successful write is only logged, and the thumbnail is still
            // returned.
            fos.close();
        } catch (IOException e) {
            Log.e("LocalStorageProvider", "Error closing thumbnail", e);
        }
        try {
            // The descriptor spans the whole temporary file from offset 0 with unknown length.
            return new AssetFileDescriptor(ParcelFileDescriptor.open(thumbnailFile, ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
        } catch (IOException e) {
            Log.e("LocalStorageProvider", "Error writing thumbnail", e);
            return null;
        }
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) {
        // A null projection means the caller wants the default document columns.
        if (projection == null) {
            projection = DOCUMENT_PROJECTION;
        }
        MatrixCursor result = new MatrixCursor(projection);
        File parent = new File(parentDocumentId);
        // A parent outside the roots yields an empty cursor with the requested columns, not an
        // error.
        if (!isInsideRoot(parent)) {
            return result;
        }
        File[] files = parent.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read.
        if (files == null) {
            return result;
        }
        // Entries whose names start with a dot are left out of the listing.
        for (File file : files) {
            // Adds the file's display name, MIME type, size, and so on.
            if (!file.getName().startsWith(".")) {
                addFileRow(result, file);
            }
        }
        return result;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) {
        if (projection == null) {
            projection = DOCUMENT_PROJECTION;
        }
        MatrixCursor result = new MatrixCursor(projection);
        File file = new File(documentId);
        // An id inside the roots gets a row even if no such file exists, with its type taken from
        // the name.
        if (!isInsideRoot(file)) {
            return result;
        }
        addFileRow(result, file);
        return result;
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        if (projection == null) {
            projection = ROOT_PROJECTION;
        }
        MatrixCursor result = new MatrixCursor(projection);

        // Each volume uses its absolute path as both root id and document id, and only a mounted
        // volume gets a row.
        File internalPath = Environment.getExternalStorageDirectory();
        String internalState = Environment.getExternalStorageState();
        if (TextUtils.equals(internalState, Environment.MEDIA_MOUNTED)) {
            MatrixCursor.RowBuilder row = result.newRow();
            row.add(DocumentsContract.Root.COLUMN_ROOT_ID, internalPath.getAbsolutePath());
            row.add(DocumentsContract.Root.COLUMN_DOCUMENT_ID, internalPath.getAbsolutePath());
            row.add(DocumentsContract.Root.COLUMN_TITLE, getContext().getString(R.string.app_name));
            // Only this root advertises FLAG_SUPPORTS_CREATE; both roots are local-only.
            row.add(DocumentsContract.Root.COLUMN_FLAGS, DocumentsContract.Root.FLAG_LOCAL_ONLY | DocumentsContract.Root.FLAG_SUPPORTS_CREATE);
            row.add(DocumentsContract.Root.COLUMN_ICON, R.mipmap.ic_launcher);
            row.add(DocumentsContract.Root.COLUMN_SUMMARY, internalPath.getAbsolutePath());
            StatFs stat = new StatFs(internalPath.getAbsolutePath());
            row.add(DocumentsContract.Root.COLUMN_AVAILABLE_BYTES, stat.getAvailableBytes());
        }


        File extPath = new File("/storage/extSdCard");
        String extState;
        // The File overload of getExternalStorageState exists from API 21; older releases use
        // getStorageState on the same path.
        if (Build.VERSION.SDK_INT >= 21) {
            extState = Environment.getExternalStorageState(extPath);
        } else {
            extState = Environment.getStorageState(extPath);
        }
        // The card is listed when mounted read-write or read-only; "mounted_ro" is the value of
        // Environment.MEDIA_MOUNTED_READ_ONLY.
        if (TextUtils.equals(extState, Environment.MEDIA_MOUNTED) || TextUtils.equals(extState, "mounted_ro")) {
            MatrixCursor.RowBuilder row = result.newRow();
            row.add(DocumentsContract.Root.COLUMN_ROOT_ID, extPath.getAbsolutePath());
            row.add(DocumentsContract.Root.COLUMN_DOCUMENT_ID, extPath.getAbsolutePath());
            row.add(DocumentsContract.Root.COLUMN_TITLE, getContext().getString(R.string.app_name));
            row.add(DocumentsContract.Root.COLUMN_FLAGS, DocumentsContract.Root.FLAG_LOCAL_ONLY);
            row.add(DocumentsContract.Root.COLUMN_ICON, R.drawable.ic_save_tshirt);
            row.add(DocumentsContract.Root.COLUMN_SUMMARY, extPath.getAbsolutePath());
            StatFs stat = new StatFs(extPath.getAbsolutePath());
            row.add(DocumentsContract.Root.COLUMN_AVAILABLE_BYTES, stat.getAvailableBytes());
        }
        return result;
    }

    @Override
    public boolean onCreate() {
        // Nothing needs setting up, because every query works directly on the file system.
        return true;
    }
}
