package unnamed;

import android.graphics.Path;

public final class PathUtils {

    /**
     * Clears any previous contours, so the path holds exactly one segment afterwards.
     */
    public static void resetAndDrawLine(Path path, float startX, float startY, float endX, float endY) {
        path.reset();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
    }
}
