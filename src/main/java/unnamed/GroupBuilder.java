/*
 * Static pass-through that returns PathListExtender.addEntry's result for the same current list
 * and layouts.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class GroupBuilder {
    // The same as PathListExtender.addEntry.
    public static ArrayList next(ArrayList current, List layouts) {
        return PathListExtender.addEntry(current, layouts);
    }
}
