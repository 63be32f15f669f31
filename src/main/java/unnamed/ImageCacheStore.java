/*
 * Bounded cache of bitmaps keyed by string that copies each entry it evicts into a secondary
 * EntryMap, so evicted bitmaps stay reachable there.
 */
package unnamed;

public class ImageCacheStore extends BoundedCache<String, Bitmap2> {

    public EntryMap<String, Bitmap2> cache;

    public ImageCacheStore(int maxSize) {
        super(maxSize);
        this.cache = new EntryMap<>();
    }

    // evicted entries are kept in the secondary map
    @Override
    public void entryRemoved(boolean evicted, String key, Bitmap2 oldValue, Bitmap2 newValue) {
        if(evicted) {
            // Explicit removals and replacements report evicted as false and are not copied.
            cache.put(key, oldValue);
        }
    }

    @Override
    public long sizeOf(String key, Bitmap2 value) {
        // Entries are weighed by getSize, so the maxSize passed to the constructor is in the same
        // units.
        return value.getSize();
    }
}
