/*
 * Supplies a new, empty ConcurrentHashMap on every getValue call, so no two callers share a map.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentMapFactory implements ValueProvider<Object> {
    public ConcurrentMapFactory(ModuleHost moduleHost) {
    }

    @Override
    public Object getValue() {
        return new ConcurrentHashMap<>();
    }
}
