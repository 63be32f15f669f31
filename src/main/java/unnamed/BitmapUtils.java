/*
 * Helpers that load, resize, tile and move bitmaps. loadScaledBitmap reads the image bounds first,
 * decodes with an integer sample size, then builds one matrix that shrinks the longer side to the
 * target size and rotates to match the EXIF orientation tag. fitToSize and createTiledBitmap draw
 * onto new ARGB_8888 bitmaps through a Canvas. offloadBitmap copies the pixels through a
 * memory-mapped temp file in the given directory, so the original can be recycled before its copy
 * is allocated. dpToPx converts using the system display density.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class BitmapUtils {

    public static Bitmap offloadBitmap(Bitmap bitmap, File cacheDir) {
        try {
            File tempFile = new File(cacheDir, "temp.tmp");
            RandomAccessFile file = new RandomAccessFile(tempFile, "rw");

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap.Config config = bitmap.getConfig();

            // Size is row stride times height. For example, 50 rows of 400 bytes map 20000 bytes,
            // and a READ_WRITE mapping grows the temp file to that length.
            int bytes = bitmap.getRowBytes() * height;
            FileChannel channel = file.getChannel();
            MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0, bytes);
            bitmap.copyPixelsToBuffer(map);
            // The original's pixel memory is freed before the replacement is allocated, so the
            // pixels live only in the mapped file in between.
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
        // Images are only ever shrunk, since the scale is capped at 1. For example, 2000x1000 with
        // maxSize 500 gives min(0.25, 0.5) = 0.25, so 500x250.
        float scale = Math.min(1f, Math.min(maxSize / (float) width, maxSize / (float) height));
        Bitmap result = Bitmap.createBitmap(Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), Bitmap.Config.ARGB_8888);
        // A null source rect draws the whole bitmap, and the filter flag smooths the scaling.
        new Canvas(result).drawBitmap(bitmap, null,
                new Rect(0, 0, result.getWidth(), result.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    public static int dpToPx(Context context, int dp)
    {
        context.getResources();
        // Uses the system display metrics rather than the context's. For example, 10 dp at density
        // 2.0 gives 20 px, truncated toward zero.
        return (int) ((float) dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static Bitmap createTiledBitmap(Context context, int drawableResId, int widthInDP, int heightInDP)
    {
        // The given sizes are used directly as pixel dimensions of the rect and the result bitmap.
        final Rect rect = new Rect(0, 0, widthInDP, heightInDP);

        final Paint paint = new Paint();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at the resource's stored pixel size, so tiles repeat at native size whatever the
        // screen density.
        options.inScaled = false;//not allow scale image
        // REPEAT in both directions fills the rect drawn below with copies of the drawable.
        paint.setShader(new BitmapShader(BitmapFactory.decodeResource(context.getResources(), drawableResId, options), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

        Bitmap bitmap = Bitmap.createBitmap(widthInDP, heightInDP, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(rect, paint);
        return bitmap;
    }

    @SuppressLint("UseValueOf")
    public static Bitmap loadScaledBitmap(String path, int pixelSize)
    {
        Bitmap bitmap = null;
        try
        {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Bounds-only decode fills outWidth and outHeight without allocating pixels.
            opts.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(path, opts);

            BitmapFactory.Options sampleOpts = new BitmapFactory.Options();

            int max = Math.max(opts.outWidth, opts.outHeight);
            int scaleFactor = Integer.MAX_VALUE;

            // Finds the largest index with index * pixelSize <= longer side. For example, longer
            // side 3000 and pixelSize 1000: index 4 gives 4000 > 3000, so scaleFactor is 3. An
            // image smaller than pixelSize stops at index 1 with scaleFactor 0.
            for (int index = 1; index < Integer.MAX_VALUE; index++)
            {
                if (index * pixelSize > max)
                {
                    scaleFactor = index - 1;
                    break;
                }
            }

            // Zero falls back to 1, a full-size decode. BitmapFactory may round the sample size
            // down to a power of two.
            sampleOpts.inSampleSize = (scaleFactor > 0) ? scaleFactor : 1;

            if ((bitmap = BitmapFactory.decodeFile(path, sampleOpts)) == null)
            {
                return null;
            }

            Matrix scaleMatrix = new Matrix();
            // The matrix scales only when a side is still larger than pixelSize after sampling.
            if (bitmap.getWidth() > pixelSize || bitmap.getHeight() > pixelSize)
            {

                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                BitmapFactory.Options bitmapFactory = new BitmapFactory.Options();

                float scaleSize;
                if (width > height && height > width)
                {
                    scaleSize = pixelSize;
                } else
                {
                    scaleSize = pixelSize;
                }

                // Dividing by the longer side makes that side equal pixelSize. For example,
                // 1500x1000 with pixelSize 1000 gives about 0.667, so 1000x667.
                scaleSize /= (width > height) ? width : height;

                // Adding 0.5 before the int cast rounds to the nearest pixel.
                bitmapFactory.outWidth = (int) (width * scaleSize + 0.5f);
                bitmapFactory.outHeight = (int) (height * scaleSize + 0.5f);

                // The factors are worked out again from the rounded sizes, so the matrix lands on
                // whole-pixel dimensions.
                float scaleWidth = bitmapFactory.outWidth / (float) bitmap.getWidth();
                float scaleHeight = bitmapFactory.outHeight / (float) bitmap.getHeight();

                scaleMatrix.postScale(scaleWidth, scaleHeight);
            }

            int configValue = ImageConfig.value;
            int rotation = 0;

            try
            {
                ExifInterface exif = new ExifInterface(path);
                // Orientation values 3, 6 and 8 map to 180, 90 and 270 degrees. Any other value
                // leaves the rotation at 0.
                String tag = exif.getAttribute(ExifInterface.TAG_ORIENTATION);

                if (!TextUtils.isEmpty(tag))
                {
                    if (Integer.parseInt(tag) == 3)
                    {
                        rotation = 180;
                    } else if (Integer.parseInt(tag) == 6)
                    {
                        rotation = 90;
                    } else if (Integer.parseInt(tag) == 8)
                    {
                        rotation = 270;
                    }
                }
            } catch (Exception ignored)
            {
            }

            if (rotation != 0)
            {
                // postRotate comes after postScale, so scaling is applied first and the rotation
                // second.
                scaleMatrix.postRotate(rotation);
            }

            // The matrix is applied with filtering. A 90 or 270 degree rotation swaps the output
            // width and height.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);

        } catch (Exception e)
        {
            // Any failure during decoding or transforming returns null.
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }
}
