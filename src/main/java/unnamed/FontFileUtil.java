package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Helpers for copying font data into temp files in the app cache and for mapping a uri's contents
 * into memory.
 */
public class FontFileUtil {

    /**
     * Copy font resource contents into a temporary file.
     *
     * @return true if the copy was successful
     */
    public static boolean writeResourceToFile(File tempFile, Resources resources, int id) {
        // The stream is closed here on every path, because writeStreamToFile never closes the
        // stream it is given.
        InputStream is = null;
        try {
            is = resources.openRawResource(id);
            return writeStreamToFile(tempFile, is);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // Ignore IOException while closing the stream. This is not fatal.
                }
            }
        }
    }

    /**
     * Copy the stream contents into a temporary file.
     *
     * @return true if the copy was successful
     */
    public static boolean writeStreamToFile(File tempFile, InputStream is) {
        // Disk writes are allowed for this call only. The previous policy is restored in the
        // finally block, on success and on failure alike.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();

        FileOutputStream os = null;
        try {
            // false truncates any existing file instead of appending to it.
            os = new FileOutputStream(tempFile, false);
            byte[] buffer = new byte[1024];
            int readLen;

            // read returns -1 at end of stream. Only the readLen bytes actually read are written,
            // so a short last chunk is not padded.
            while ((readLen = is.read(buffer)) != -1) {
                os.write(buffer, 0, readLen);
            }

            return true;
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: "
                    + e.getMessage());
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // Ignore IOException while closing the stream. This is not fatal.
                }
            }
            StrictMode.setThreadPolicy(oldPolicy);
        }

        // Reached only after an IOException. The file may then hold partial content, and it is not
        // deleted here.
        return false;
    }

    /**
     * Create a temporary file in the cache directory.
     *
     * @return File instance which represents a generated temporary file.
     */
    public static File createTempFontFile(Context context) {
        final File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }

        // Process and thread ids go into the name, e.g. ".font1234-5678-0", so two threads start
        // from different names. The leading dot keeps the file hidden.
        final String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";

        // Tries up to 100 suffixes. createNewFile returns false when the name exists, and an
        // IOException just moves on to the next suffix. Returns null if all of them fail.
        for (int i = 0; i < 100; ++i) {
            File file = new File(cacheDir, prefix + i);
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
            }
        }

        return null;
    }

    /**
     * Maps the contents of the given uri into a read-only ByteBuffer.
     *
     * @return ByteBuffer which is mapped from the given uri or null if failed to load.
     */
    public static ByteBuffer mapUriToBuffer(Context context, CancellationSignal cancellationSignal,
                                            Uri uri) {
        final ContentResolver resolver = context.getContentResolver();
        // try-with-resources closes the descriptor and stream after mapping. A java.nio mapping
        // stays valid after its channel is closed.
        try (ParcelFileDescriptor pfd =
                     resolver.openFileDescriptor(uri, "r", cancellationSignal)) {
            if (pfd == null) {
                return null;
            }

            try (FileInputStream fis = new FileInputStream(pfd.getFileDescriptor())) {
                FileChannel channel = fis.getChannel();
                long size = channel.size();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
            }
        } catch (IOException e) {
        }
        // Any IOException, including failure to open the uri, ends here as null.
        return null;
    }
}
