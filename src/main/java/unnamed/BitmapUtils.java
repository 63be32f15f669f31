package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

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

    /**
     * Returns a mutable ARGB_8888 copy whose longer side is at most maxSize, keeping the aspect
     * ratio; callers draw onto the result with a Canvas.
     */
    public static Bitmap fitToSize(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = Math.min(1f, Math.min(maxSize / (float) width, maxSize / (float) height));
        Bitmap result = Bitmap.createBitmap(Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bitmap, null,
                new Rect(0, 0, result.getWidth(), result.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

}
