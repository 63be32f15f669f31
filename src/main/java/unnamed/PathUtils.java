package unnamed;

import java.util.List;

public final class PathUtils {
    // Appends a segment for the given position and passes the index on to the group.
    public static void addSegment(int line1, int column, List pathSegments, PathGroup group, int pathParsed)
    {
        // The list is raw, so any element type is accepted without a compile-time check.
        pathSegments.add(new PathSegment(line1, column));
        group.select(pathParsed);
    }
}
