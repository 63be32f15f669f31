/*
 * Handles image and file requests only for content-scheme sources and returns null for anything
 * else. fetchBitmap defers to the base class once the prefix matches. fetchFile opens the stream
 * through the content resolver in a task posted to the configured executor. It reports the outcome
 * twice, first by completing the returned ResultFuture and then through the callback. openStream
 * opens a content stream directly from a string on the caller's thread.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class ContentUriFetcher extends BaseImageLoader
{
    @Override
    public ImageRequest3<Bitmap2> fetchBitmap(final Context context, final ImageManager imageManager, final String cacheKey, final String uri, int width, int height, boolean flag) {
        if (!uri.startsWith("content:/")) {
            return null;
        }
        return super.fetchBitmap(context, imageManager, cacheKey, uri, width, height, flag);
    }

    @Override
    public ImageRequest3<ByteStream> fetchFile(final ImageManager imageManager, final RequestInfo requestInfo, final Callback<ImageFetchResult.Stream> callback) {
        // Here the parsed scheme is tested with startsWith instead, so any scheme that begins with
        // "content" passes. A URI with no scheme returns null.
        if (requestInfo.uri.getScheme() == null || !requestInfo.uri.getScheme().startsWith("content")) {
            return null;
        }
        final ResultFuture<ByteStream> resultFuture = new ResultFuture<>();
        // A zero delay still posts the work as a task. fetchFile returns the future at once, and
        // the posted task completes it later.
        imageManager.config.executor.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    final InputStream openInputStream = imageManager.context.getContentResolver().openInputStream(Uri.parse(requestInfo.uri.toString()));
                    // openInputStream can return null without throwing. The explicit throw sends
                    // that case down the same failure path as any other error.
                    if (openInputStream == null) {
                        throw new Exception("Unable to load content stream");
                    }
                    // available() gives only the bytes readable without blocking at this moment.
                    // It is read before wrapping and passed into the Stream result.
                    final int available = openInputStream.available();
                    final AssetStream assetStream = new AssetStream(imageManager.config.executor, openInputStream);
                    // The future is completed before the callback runs, and both receive the same
                    // AssetStream.
                    resultFuture.complete(null, assetStream, null);
                    callback.onResult(null, new ImageFetchResult.Stream(assetStream, available, 2, null, null));
                }
                catch(Exception exception) {
                    // On any failure both channels get the exception and no stream.
                    resultFuture.complete(exception, null, null);
                    callback.onResult(exception, null);
                }
            }
        }, 0L);
        return resultFuture;
    }

    @Override
    public InputStream openStream(Context context, String s) throws FileNotFoundException {
        return context.getContentResolver().openInputStream(Uri.parse(s));
    }
}
