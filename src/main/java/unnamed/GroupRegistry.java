/*
 * Static pass-through that returns LayerFactory.create's list, exactly as GroupLayers.create does.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class GroupRegistry {
    // The same as LayerFactory.create.
    public static ArrayList register(List layouts, PathGroup group) {
        return LayerFactory.create(layouts, group);
    }
}
