/*
 * Static entry points that pass their arguments unchanged to LayerFactory and PathUtils and return
 * whatever those return.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ShapeRenderer {
    // The same as LayerFactory.create.
    public static ArrayList createLayer(List layouts, PathGroup group) {
        return LayerFactory.create(layouts, group);
    }

    // The same as PathUtils.addSegment.
    public static void render(int line, int column, List segments, PathGroup group, int selected) {
        PathUtils.addSegment(line, column, segments, group, selected);
    }
}
