/*
 * A single static pass-through to PathListExtender.addEntry for layer code.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class LayerAppender {
    // The same as PathListExtender.addEntry.
    public static ArrayList append(ArrayList current, List layouts) {
        return PathListExtender.addEntry(current, layouts);
    }
}
