/*
 * Closes one layout's polygon group into the layouts list and returns a fresh list, so the caller
 * keeps appending without changing the group it just stored.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class LayerFactory {
    // Adds the group built by the caller to the layouts and returns a new empty list for the next
    // layout's polygons.
    public static ArrayList create(List layouts, PathGroup group) {
        layouts.add(group);
        return new ArrayList<>();
    }

    // The same as create.
    public static ArrayList build(List layouts, PathGroup group) {
        return create(layouts, group);
    }
}
