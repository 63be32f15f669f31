/*
 * Supplies a new, empty ArrayDeque on every getValue call, so no two callers share a queue; the
 * host passed to the constructor is not kept.
 */
package unnamed;

import java.util.ArrayDeque;

public class ArrayDequeSupplier implements ValueProvider<Object> {
    public ArrayDequeSupplier(ModuleHost ignored) {
    }

    @Override
    public Object getValue() {
        return new ArrayDeque<>();
    }
}
