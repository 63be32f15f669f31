/*
 * Finds a view's Activity by unwrapping its context chain, and removes one uri's entry from a
 * memory cache and from a disk cache directory; the two disk methods perform the same delete.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import java.io.File;

/**
 * The activity a view lives in, and the eviction of one image uri from the image loader's caches
 * (after a file has been written again under the same path, so that it is not shown stale).
 */
public class ViewContextUtils {
    /** The Activity among the view's context and the contexts it wraps; null when there is none. */
    public static Activity findActivity(View view) {
        Context context = view.getContext();
        // The walk ends at the first context that is not a ContextWrapper, and then yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Drops the uri's bitmap from the memory cache. */
    public static void removeFromCache(String uri, ImageLoaderConfig memoryCache) {
        // A put of null removes the entry and stores nothing.
        memoryCache.put(uri, null);
    }

    /** Deletes the uri's file from the disk cache directory (files are named by the uri's hash). */
    public static boolean loadImage(String uri, File diskCache) {
        // The name is the decimal hashCode, so a negative hash gives a name like -12345; delete
        // returns false when no such file exists.
        return new File(diskCache, String.valueOf(uri.hashCode())).delete();
    }

    public static boolean applyCache(String uri, File diskCache) {
        return loadImage(uri, diskCache);
    }
}
