/*
 * Each getValue call returns a new, empty ConcurrentSkipListMap; the ModuleHost passed to the
 * constructor is ignored.
 */
package unnamed;

import java.util.concurrent.ConcurrentSkipListMap;

public class ConcurrentMapFactory2 implements ValueProvider<Object> {
    @Override
    public Object getValue() {
        return new ConcurrentSkipListMap<>();
    }

    public ConcurrentMapFactory2(ModuleHost moduleHost) {
    }
}
