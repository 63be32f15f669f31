/*
 * Value provider that returns a new, empty ArrayList on each getValue call.
 */
package unnamed;

import java.util.ArrayList;

public class ListFactory implements ValueProvider<Object> {

    public ListFactory(ModuleHost moduleHost) {
        super();
    }

    @Override
    public Object getValue() {
        return new ArrayList<>();
    }
}
