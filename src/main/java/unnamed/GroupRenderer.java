/*
 * Static pass-through that hands all five arguments to PathUtils.addSegment unchanged.
 */
package unnamed;

import java.util.List;

public final class GroupRenderer {
    // The same as PathUtils.addSegment.
    public static void render(int line, int column, List segments, PathGroup group, int selected) {
        PathUtils.addSegment(line, column, segments, group, selected);
    }
}
