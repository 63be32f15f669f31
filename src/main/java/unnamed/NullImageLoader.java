/*
 * Implements each ImageFetchResult operation shown as a stub that returns null, covering stream,
 * bitmap, file and model requests.
 */
package unnamed;

import android.content.Context;

import java.lang.reflect.Type;

public class NullImageLoader implements ImageFetchResult {

    /**
     * No argument is read, so any input, nulls included, gets the same null result from this
     * method and the three below.
     */
    @Override
    public ImageRequest3<RequestInfo> fetchStream(final Context appContext, final ImageManager thiz, final RequestInfo requestInfo) {
        return null;
    }

    @Override
    public ImageRequest3<Bitmap2> fetchBitmap(Context appContext, ImageManager thiz, String decodeKey, String url, int decodeWidth, int decodeHeight, boolean isAnimatedImageAllowed) {
        return null;
    }

    @Override
    public ImageRequest3<ByteStream> fetchFile(ImageManager thiz, RequestInfo requestInfo, Callback<ImageFetchResult.LoadedData> callback) {
        return null;
    }

    @Override
    public <T> TypedResult<T>decodeModel(ImageManager thiz, RequestInfo requestInfo, Type targetType) {
        return null;
    }

}
