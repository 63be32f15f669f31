/*
 * Passes a line, column and segment list to IndexAssigner unchanged.
 */
package unnamed;

import java.util.List;

public final class AttributeArrays {
    // The same as IndexAssigner.assign.
    public static void set(int line, int column, List segments) {
        IndexAssigner.assign(line, column, segments);
    }
}
