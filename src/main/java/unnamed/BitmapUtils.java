package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class BitmapUtils {

    /**
     * Copies the pixels into a memory-mapped temp file so the original can be recycled before the
     * replacement is allocated. If an IOException is thrown, the input bitmap is returned.
     */
    public static Bitmap offloadBitmap(Bitmap bitmap, File cacheDir) {
        try {
            File tempFile = new File(cacheDir, "temp.tmp");
            RandomAccessFile file = new RandomAccessFile(tempFile, "rw");

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap.Config config = bitmap.getConfig();

            // Map size is row stride times height. For example, 100 rows of 400 bytes map 40000
            // bytes.
            int bytes = bitmap.getRowBytes() * height;
            FileChannel channel = file.getChannel();
            MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0, bytes);
            bitmap.copyPixelsToBuffer(map);
            bitmap.recycle();
            System.gc();
            bitmap = Bitmap.createBitmap(width, height, config);
            ((Buffer) map).position(0);
            bitmap.copyPixelsFromBuffer(map);
            channel.close();
            file.close();
            tempFile.delete();
        } catch (IOException i) {
            i.printStackTrace();
        }

        return bitmap;
    }

}
