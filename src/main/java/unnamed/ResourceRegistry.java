/*
 * Holds named ResourceCache entries and shuts all of them down in closeAll. Each entry is marked
 * closed, every Closeable value in its cache is closed while the cache's lock is held, onCleared
 * is called, and the map is emptied at the end.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ResourceRegistry {
    public final HashMap<String, ResourceCache> entries = new HashMap<>();

    public final void closeAll() {
        for (ResourceCache entry : entries.values()) {
            entry.closed = true;
            Map<String, Object> cache = entry.cache;
            if (cache != null) {
                synchronized (cache) {
                    for (Object value : entry.cache.values()) {
                        if (value instanceof Closeable) {
                            try {
                                ((Closeable) value).close();
                            } catch (IOException e) {
                                // An IOException from any value stops closeAll, so later entries
                                // stay open and the map is not cleared.
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
            }
            entry.onCleared();
        }
        entries.clear();
    }

}
