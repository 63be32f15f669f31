package unnamed;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;

/**
 * A request for an image with a given key.
 */
public abstract class ImageRequest {

    public final String key;

    public final boolean diskCacheable;
    public final ImageManager loader;

    /**
     * Creates a new request and registers it as pending under its key.
     *
     * @param loader         the image loader
     * @param key            the key of the image
     * @param diskCacheable  true if the resulting image should be disk cached
     */
    public ImageRequest(ImageManager loader, String key, boolean diskCacheable) {
        this.key = key;
        this.diskCacheable = diskCacheable;
        this.loader = loader;
        // The request is registered as pending under its key when constructed, so later callbacks
        // for the same key can join it.
        loader.pendingRequests.add(key, this);
    }

    /**
     * Delivers a result that was obtained by the request.
     *
     * @param exception  the error that occurred when finding/producing the image
     * @param result     the bitmap
     */
    public void deliverResult(final Exception exception, final Bitmap2 result) {
        // Cache writes and callbacks run on the main handler. The disk write below runs on the
        // calling thread and may finish before or after them.
        MainThreadPoster.post(ImageManager.mainHandler, new Runnable() {
            @Override
            public void run() {
                Bitmap2 resultData = result;
                if (resultData == null) {
                    // A failure is cached as an empty Bitmap2 holding the exception, so repeat
                    // lookups get the error without a new load. Cancellations are not cached, so a
                    // cancelled key can be requested again.
                    resultData = new Bitmap2(key, null, null, new Point());
                    resultData.exception = exception;
                    if (!(resultData.exception instanceof CancellationException)) {
                        loader.memoryCache.put(resultData);
                    }
                } else if (diskCacheable) {
                    loader.memoryCache.put(resultData);
                } else {
                    // Results that are not disk-cacheable go straight into the store's entries map
                    // and skip memoryCache.put.
                    ImageCacheStore cacheStore = loader.memoryCache.cacheStore;
                    cacheStore.entries.put(resultData.key, resultData);
                }

                // Execute callbacks and move on dispatching.
                ArrayList<Callback<Bitmap2>> callbacks =
                    loader.pendingRequests.remove(key);
                if (callbacks != null && callbacks.size() != 0) {
                    for (Callback<Bitmap2> callback : callbacks) {
                        callback.onResult(exception, resultData);
                    }
                }
                Handler handler = ImageManager.mainHandler;
                // Removing before posting leaves at most one queued dispatcher run, even when many
                // results arrive together.
                handler.removeCallbacks(loader.dispatcher);
                handler.post(loader.dispatcher);
            }
        });

        // Write bitmaps of at most 1 MB to the disk cache.
        if (result != null && result.source != null && result.diskFile == null && diskCacheable
                && result.bitmap != null && result.overlay == null && result.byteCount() <= 1048576) {
            if (result.bitmap != null) {
                DiskCache diskCache = loader.storage.diskCache;
                if (diskCache != null) {
                    File file = diskCache.createTempFile();
                    try {
                        FileOutputStream stream = new FileOutputStream(file);
                        // PNG keeps transparency. Opaque bitmaps use JPEG at quality 100.
                        Bitmap.CompressFormat format = result.bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG
                                : Bitmap.CompressFormat.JPEG;
                        result.bitmap.compress(format, 100, stream);
                        stream.close();
                        diskCache.put(result.key, file);
                    } catch (Exception ignored) {
                    } finally {
                        // The temp file is deleted even after put, so diskCache.put must copy or
                        // move it before returning.
                        file.delete();
                    }
                }
            }
        }
    }
}
