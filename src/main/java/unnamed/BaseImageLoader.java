/*
 * Loads an image on ImageManager.executor and delivers the outcome through a ResultDispatcher
 * instead of the return value. The source is read twice through openStream: once so the decoder
 * can learn the size and MIME type, then again to decode. A GIF, when animation is requested,
 * becomes a Bitmap2 holding the first frame and its GifDecoder. Any other image becomes a plain
 * decoded Bitmap wrapped with its key, MIME type and original size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class BaseImageLoader extends NullImageLoader {
    /**
     * Supplies the bytes for a URI and is called once per pass in fetchBitmap; this class returns
     * null.
     */
    public InputStream openStream(Context context, String uri) throws IOException {
        return null;
    }

    @Override
    public ImageRequest3<Bitmap2> fetchBitmap(final Context context, final ImageManager imageManager, final String key, final String uri, final int width, final int height, final boolean animateGif) {
        final ResultDispatcher<Bitmap2> resultDispatcher = new ResultDispatcher<>();
        ImageManager.executor.execute(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                try {
                    inputStream = openStream(context, uri);
                    // readBounds consumes the stream, which is why it is closed and reopened
                    // before decoding; the options it fills carry outWidth, outHeight and
                    // outMimeType, and are then handed to the real decode.
                    BitmapFactory.Options options = imageManager.decoder.readBounds(inputStream, width, height);
                    ViewContextUtils.closeQuietly(inputStream);
                    Point point = new Point(options.outWidth, options.outHeight);
                    inputStream = openStream(context, uri);
                    Bitmap2 info;
                    // Both conditions must hold: a GIF with animateGif false, or any non-GIF type,
                    // is decoded as a still bitmap.
                    if (animateGif && TextUtils.equals("image/gif", options.outMimeType)) {
                        info = decodeGif(key, point, inputStream, options);
                    } else {
                        Bitmap bitmap = BitmapDecoder.decodeStream(inputStream, options);
                        if (bitmap == null) {
                            throw new Exception("Bitmap failed to load");
                        }
                        info = new Bitmap2(key, options.outMimeType, bitmap, point);
                    }
                    info.priority = 2;
                    resultDispatcher.complete(null, info, null);
                } catch (OutOfMemoryError e) {
                    resultDispatcher.complete(new Exception(e), null, null);
                } catch (Exception e) {
                    resultDispatcher.complete(e, null, null);
                } finally {
                    // Closes the second stream whether decoding succeeded or failed.
                    ViewContextUtils.closeQuietly(inputStream);
                }
            }
        });
        return resultDispatcher;
    }

    public Bitmap2 decodeGif(String key, Point point, InputStream inputStream, BitmapFactory.Options options) throws IOException {
        // The whole stream is buffered in memory because GifDecoder works on a ByteBuffer; the
        // result keeps the decoder alongside the first-frame bitmap.
        GifDecoder gifDecoder = new GifDecoder(ByteBuffer.wrap(ViewContextUtils.readAllBytes(inputStream)));
        Bitmap2 Bitmap2 = new Bitmap2(key, options.outMimeType, (Bitmap) gifDecoder.decodeFirstFrame().bitmap, point);
        Bitmap2.gifDecoder = gifDecoder;
        return Bitmap2;
    }
}
