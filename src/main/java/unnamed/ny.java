/*
 * Declares one generic method a that builds a T from an oy value, a Type and an my value.
 */
package unnamed;

import java.lang.reflect.Type;

public interface ny<T> {
	T a(oy element, Type type, my context);
}
