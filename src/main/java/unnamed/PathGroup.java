package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class PathGroup {
    public final List<PathSegment> items = new ArrayList<>();
    public int selectedIndex = -1;
    public boolean closed = false;
    public boolean enabled = true;
    /** The same list as items, under the names the layout builders give it. */
    public final List<PathSegment> pathIndices = items, ids = items, attributes = items, segments = items;
    /** Flags the layout builders set on a layout. */
    public boolean stroked = true, inverted, mirrored, axisAligned, adjustable = true;

    public List<PointF[]> paths;

    /**
     * Out-of-range indexes are ignored, so selectedIndex stays -1 or a valid index. paths must be
     * set before calling this.
     */
    public void select(int selected) {
        if (selected >= 0 && selected < paths.size()) {
            selectedIndex = selected;
        }
    }

    public PathGroup(List<PointF[]> paths) {
        this.paths = paths;
    }

    public PathGroup() {
    }
}
