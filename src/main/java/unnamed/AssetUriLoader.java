package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class AssetUriLoader extends BaseImageLoader {
    @Override
    public ImageRequest3<Bitmap2> fetchAsset(Context context, ImageManager imageManager, String key, String uri, int index, int count, boolean z) {
        // A null result means this loader does not handle the URI.
        if (!uri.startsWith("file:///android_asset/")) {
            return null;
        }
        return super.fetchAsset(context, imageManager, key, uri, index, count, z);
    }

    @Override
    public ImageRequest3<ByteStream> fetchAssetAsync(final ImageManager imageManager, final RequestInfo requestInfo, final Callback<ImageFetchResult.Payload> fetchCallback) {
        if (requestInfo.uri.getScheme() != null && requestInfo.uri.toString().startsWith("file:///android_asset/")) {
            ResultFuture future = new ResultFuture();
            final ResultFuture future2 = future;
            // With a delay of 0 the task still runs later on the executor, so the caller gets the
            // future back before it is filled.
            imageManager.config.executor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        InputStream s = AssetUriLoader.this.openAsset(imageManager.context, requestInfo.uri.toString());
                        if (s == null) {
                            throw new Exception("Unable to load content stream");
                        }
                        // available() is only an estimate of the bytes that can be read without
                        // blocking, yet it is passed on as the total length.
                        int totalLen = s.available();
                        AssetStream bbs = new AssetStream(imageManager.config.executor, s);
                        future2.set(null, bbs, null);
                        fetchCallback.onCompleted(null, new ImageFetchResult.Payload(bbs, totalLen, 2, null, null));
                    } catch (Exception e) {
                        // The error path fills the future and the callback in the same order as
                        // the success path.
                        future2.set(e, null, null);
                        fetchCallback.onCompleted(e, null);
                    }
                }
            }, 0L);
            return future;
        }
        return null;
    }

    @Override
    public InputStream openAsset(Context context, String uri) throws IOException {
        String assetPath = Uri.parse(uri).getPath();
        return context.getAssets().open(assetPath.replaceFirst("^/android_asset/", ""));
    }
}
