/*
 * Supplies a new, empty TreeMap on each call; the module host argument is not kept.
 */
package unnamed;

import java.util.TreeMap;

public class TreeMapSupplier implements ValueProvider<Object> {
    public TreeMapSupplier(ModuleHost moduleHost) {
    }

    @Override
    public Object getValue() {
        return new TreeMap();
    }
}
