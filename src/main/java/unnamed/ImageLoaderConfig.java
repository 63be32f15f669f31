/*
 * Keeps a running byte count beside a synchronized, access-ordered map so that a put can evict
 * bitmaps until the count fits the limit. put and clear hold the map's lock for the whole update,
 * so the map and size always change together. get uses only the synchronized map's own lock.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The image loaders' memory cache: bitmaps by key, in access order, kept under a quarter of the
 * heap; when a put goes over, the least recently used bitmaps are dropped first.
 */
public class ImageLoaderConfig {
    /**
     * With access order set to true, every get or put moves its key to the end, so iteration
     * starts at the least recently used entry.
     */
    public final Map<String, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
    public long size = 0;
    /**
     * For example, a 256 MB heap limit gives 64 MB.
     */
    public long limit = Runtime.getRuntime().maxMemory() / 4;

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        synchronized (cache) {
            // Removing the old entry first keeps size correct when a key is replaced, and it also
            // frees the slot when a null bitmap is passed.
            Bitmap old = cache.remove(key);
            if (old != null) {
                size -= sizeOf(old);
            }
            // A null bitmap is not stored, so a failed load is tried again next time.
            if (bitmap == null) {
                return;
            }
            cache.put(key, bitmap);
            size += sizeOf(bitmap);
            Iterator<Map.Entry<String, Bitmap>> entries = cache.entrySet().iterator();
            // Eviction runs from the oldest entry. The bitmap just added is last, so it is dropped
            // only if dropping everything before it still leaves size above the limit.
            while (size > limit && entries.hasNext()) {
                size -= sizeOf(entries.next().getValue());
                entries.remove();
            }
        }
    }

    public void clear() {
        synchronized (cache) {
            cache.clear();
            size = 0;
        }
    }

    public static long sizeOf(Bitmap bitmap) {
        // Counts pixel bytes. A bitmap 100 rows high with 400 row bytes counts 40,000. The cast to
        // long stops large bitmaps from overflowing int.
        return (long) bitmap.getRowBytes() * bitmap.getHeight();
    }
}
