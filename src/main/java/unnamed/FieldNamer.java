/*
 * Strategy that maps a reflected Field to the name to use.
 */
package unnamed;

import java.lang.reflect.Field;

public interface FieldNamer {
    String resolveName(Field field);
}
