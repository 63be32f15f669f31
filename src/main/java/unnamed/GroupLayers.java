/*
 * Static pass-through that returns LayerFactory.create's list for the given layouts and group.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class GroupLayers {
    // The same as LayerFactory.create.
    public static ArrayList create(List layouts, PathGroup group) {
        return LayerFactory.create(layouts, group);
    }
}
