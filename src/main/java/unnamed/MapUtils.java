/*
 * Copies the values into a new list in the map's iteration order, which HashMap does not fix.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Map helpers. */
public final class MapUtils {
    /** The map's values as a list. */
    public static <K, V> List<V> toList(HashMap<K, V> map) {
        return new ArrayList<>(map.values());
    }
}
