/*
 * Serves file URIs from the local filesystem in two forms: a decoded bitmap and a byte stream.
 * fetchBitmap returns a future at once and does the decoding on ImageManager.executor. It first
 * reads the image bounds, lets the manager's BitmapDecoder adjust the options, and then decodes
 * either an animated GIF or a plain bitmap. fetchFile, on the client scheduler, wraps the file in
 * a LocalFile, completes its future and reports the data to the consumer. Both set the result's
 * origin value to 2.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.net.URI;
import java.util.Objects;

/**
 * Loads bitmaps and byte streams for file URIs from the local filesystem.
 */
public class FileImageFetcher extends BaseImageLoader{
    /**
     * Future type returned by fetchFile, completed with a LocalFile once the scheduler runs the
     * task.
     */
    public static final class LocalFileFuture extends ResultDispatcher<ByteStream> {
    }

    /**
     * Loads a bitmap from a file.
     */
    @Override
    public ImageRequest3<Bitmap2> fetchBitmap(
            final Context appContext,
            final ImageManager thiz,
            final String decodeKey,
            final String url,
            final int decodeWidth,
            final int decodeHeight,
            final boolean isAnimatedImageAllowed) {
        // A null url, or one without the file:/ prefix such as an http URL, gets null instead of a
        // future.
        if (url == null || !url.startsWith("file:/")) {
            return null;
        }

        final ResultDispatcher<Bitmap2> future = new ResultDispatcher<>();
        ImageManager.executor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        // A request cancelled before the executor reaches it is dropped without
                        // completing the future.
                        if (future.isCancelled()) {
                            return;
                        }
                        try {
                            File localFile = new File(URI.create(url));
                            BitmapDecoder localBitmapDecoder = thiz.bitmapDecoder;
                            int bitmapWidth = decodeWidth;
                            int bitmapHeight = decodeHeight;

                            // A missing decoder throws NullPointerException, which the catch below
                            // turns into a failed future.
                            Objects.requireNonNull(localBitmapDecoder);
                            // Read only the image bounds first
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // With inJustDecodeBounds set, decodeFile only fills outWidth,
                            // outHeight and outMimeType without allocating pixels, so the size and
                            // type are known before the real decode.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(localFile.toString(), options);
                            // The decoder may hand back a different options object, so the
                            // reassigned one supplies the size and drives the decode below.
                            options = localBitmapDecoder.prepareOptions(options, bitmapWidth, bitmapHeight);
                            Point bitmapSize = new Point(options.outWidth, options.outHeight);

                            Bitmap2 result;
                            // GIFs go through decodeGif only when animation is allowed; otherwise
                            // a GIF is decoded as a still bitmap like any other type.
                            if (isAnimatedImageAllowed
                                    && TextUtils.equals("image/gif", options.outMimeType)) {
                                FileInputStream imageStream = new FileInputStream(localFile);
                                try {
                                    result = decodeGif(decodeKey, bitmapSize, imageStream, options);
                                } finally {
                                    // The stream is closed whether decodeGif returns or throws.
                                    StreamUtility.closeQuietly(imageStream);
                                }
                            } else {
                                Bitmap bitmap = BitmapDecoder.loadBitmap(localFile, options);
                                if (bitmap == null) {
                                    // A null decode becomes an exception, so the future completes
                                    // with an error rather than with a null result.
                                    throw new Exception("Bitmap failed to load");
                                }

                                result =
                                        new Bitmap2(decodeKey, options.outMimeType, bitmap, bitmapSize);
                            }
                            result.loadedFrom = 2;
                            future.complete(null, result, null);
                        } catch (OutOfMemoryError oom) {
                            // OutOfMemoryError is an Error, not an Exception, so it is caught
                            // separately and wrapped, and callers see it as an ordinary failure.
                            future.complete(new Exception(oom), null, null);
                        } catch (Exception e) {
                            future.complete(e, null, null);
                        }
                    }
                });

        // Returned before decoding starts; callers wait on the future for the result.
        return future;
    }

    /**
     * Opens a file URI as a byte stream on the scheduler thread.
     */
    @Override
    public ImageRequest3<ByteStream> fetchFile(
            final ImageManager manager,
            final RequestInfo requestInfo,
            final Callback<ImageFetchResult.LoadedData> consumer) {
        // Any scheme beginning with "file" passes this check, and a URI with no scheme gets null.
        if (requestInfo.uri.getScheme() == null
                || !requestInfo.uri.getScheme().startsWith("file")) {
            return null;
        }

        LocalFileFuture future = new LocalFileFuture();
        // Posted with zero delay, so the work runs on the scheduler's thread and not on the
        // caller's.
        manager.client.scheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                File file = new File(URI.create(requestInfo.uri.toString()));
                LocalFile result = new LocalFile(manager.client.scheduler, file);
                future.complete(null, result, null);
                // The consumer gets the same LocalFile that completed the future, together with
                // the file length narrowed to int.
                consumer.onCompleted(
                        null,
                        new ImageFetchResult.LoadedData(result, (int) file.length(), 2, null, requestInfo));
            }
        }, 0L);
        return future;
    }
}
