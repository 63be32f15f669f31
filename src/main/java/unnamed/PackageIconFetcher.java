/*
 * Loads an installed app's icon for "package:" URIs. The work runs on the shared ImageManager
 * executor, and the result, a Bitmap2 or an error, goes into the returned ResultDispatcher. A null
 * URI or one with any other prefix returns null at once, before any work is queued.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.net.URI;

public class PackageIconFetcher extends NullImageLoader {
    @Override public ImageRequest3<Bitmap2> fetchBitmap(final Context context, final ImageManager imageManager, final String cacheKey, final String uri, int width, int height, boolean flag) {
        // The null test must come first, or startsWith would throw on a null URI.
        if (uri == null || !uri.startsWith("package:")) {
            return null;
        }
        final ResultDispatcher<Bitmap2> resultDispatcher = new ResultDispatcher<>();
        ImageManager.executor.execute(new Runnable() {
            @Override public void run() {
                try {
                    String host = URI.create(uri).getHost();
                    final PackageManager packageManager = imageManager.context.getPackageManager();
                    Drawable drawable = packageManager.getPackageInfo(host, 0).applicationInfo.loadIcon(packageManager);
                    // The cast expects a BitmapDrawable. Any other icon drawable throws
                    // ClassCastException, which the catch turns into a failed result.
                    Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                    if (bitmap == null) {
                        throw new Exception("package icon failed to load");
                    }
                    // The size Point is taken from the loaded bitmap itself.
                    Bitmap2 info = new Bitmap2(cacheKey, null, bitmap, new Point(bitmap.getWidth(), bitmap.getHeight()));
                    info.sourceType = 2;
                    resultDispatcher.complete(null, info, null);
                }
                catch(Exception exception) { resultDispatcher.complete(exception, null, null); }
            }
        });
        return resultDispatcher;
    }
}
