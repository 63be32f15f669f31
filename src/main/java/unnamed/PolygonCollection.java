/*
 * An abstract holder with two public lists that nothing here assigns, so both stay null until a
 * subclass or builder sets them.
 */
package unnamed;

import java.util.List;

/**
 * The collage layouts of one frame size: each PathGroup holds the cells of one layout, as polygons
 * of PointF corners in pixels. The builders fill polygons or groups, the same list.
 */
public abstract class PolygonCollection {
    public List<PathGroup> polygons;
    public List<PathGroup> groups;
}
