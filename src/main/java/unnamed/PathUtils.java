package unnamed;

import android.graphics.Path;

import java.util.List;

public final class PathUtils {
    // Appends a segment for the given position and passes the index on to the group.
    public static void addSegment(int line1, int column, List pathSegments, PathGroup group, int pathParsed)
    {
        // The list is raw, so any element type is accepted without a compile-time check.
        pathSegments.add(new PathSegment(line1, column));
        group.select(pathParsed);
    }

    /**
     * Clears any previous contours, so the path holds exactly one segment afterwards.
     */
    public static void resetAndDrawLine(Path path, float startX, float startY, float endX, float endY) {
        path.reset();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
    }
}
