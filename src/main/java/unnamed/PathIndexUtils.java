/*
 * Forwards a line, a column and a segment list to IndexAssigner.assign unchanged.
 */
package unnamed;

import java.util.List;

public final class PathIndexUtils {
    // The same as IndexAssigner.assign.
    public static void setPathIndex(int line, int column, List segments) {
        IndexAssigner.assign(line, column, segments);
    }
}
