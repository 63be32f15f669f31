package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class Resource2 {
    /**
     * Values stored by key. Once {@link #closed} is set, {@link Closeable} values are closed
     * before they are returned from {@link #getOrPut}.
     */
    public final Map<String, Object> cache = new HashMap<>();

    public volatile boolean closed = false;

    /**
     * Returns the value already stored under key if any, else stores and returns the given one; a
     * null value is stored but reads back as absent.
     */
    @SuppressWarnings("unchecked")
    public <T> T getOrPut(String key, T value) {
        T result;
        synchronized (cache) {
            result = (T) cache.get(key);
            if (result == null) {
                cache.put(key, value);
            } else {
                value = result;
            }
        }
        // Checked outside the lock, so a value added while close runs is still closed here before
        // it is returned.
        if (closed) {
            // It is possible that we'll call close() multiple times on the same object but
            // Closeable interface requires them to be idempotent.
            if (value instanceof Closeable) {
                try {
                    ((Closeable) value).close();
                } catch (IOException e) {
                    // Wrapped because getOrPut does not declare IOException.
                    throw new RuntimeException(e);
                }
            }
        }
        return value;
    }

    // allow overrides to clean up resources.
    public void onCleared() {
    }
}
