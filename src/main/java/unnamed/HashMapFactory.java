/*
 * Builds a fresh mutable single-entry map on each call; of is an alias for create. HashMap accepts
 * null for both the key and the value.
 */
package unnamed;

import java.util.HashMap;

/**
 * Makes a map holding the one given key and value.
 */
public final class HashMapFactory {

    public static HashMap<String, String> create(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static HashMap<String, String> of(String key, String value) {
        return create(key, value);
    }
}
