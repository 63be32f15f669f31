/*
 * Holds no state and cannot be subclassed; its one method passes both raw lists straight through
 * and returns the result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PointLayers {
    // The same as PathListExtender.extend.
    public static ArrayList extend(List current, List layouts) {
        return PathListExtender.extend(current, layouts);
    }
}
