/*
 * Loads each font from the assets fonts folder by filename once and keeps it in a shared map; all
 * lookups and loads are serialized on that map.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

public class FontCache {
    public static final ArrayMap2<String, Typeface> cache;

    static {
        cache = new ArrayMap2<String, Typeface>();
    }

    public static Typeface loadTypeface(Context context, String filename) {
        synchronized (cache) {
            if (cache.indexOfKey(filename) < 0) {
                try {
                    Typeface t = Typeface.createFromAsset(context.getAssets(),
                            String.format("fonts/%s", filename));
                    cache.put(filename, t);
                    return t;
                } catch (RuntimeException e) {
                    return null;
                }
            }

            return cache.getOrDefault(filename, null);
        }
    }
}
