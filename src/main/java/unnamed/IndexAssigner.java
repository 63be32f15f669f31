/*
 * A single static helper that adds a PathSegment for a line and column to a raw list owned by the
 * caller.
 */
package unnamed;

import java.util.List;

public final class IndexAssigner {
    // Appends a segment for the given position, as the first step of PathUtils.addSegment.
    public static void assign(int line, int column, List segments) {
        segments.add(new PathSegment(line, column));
    }
}
