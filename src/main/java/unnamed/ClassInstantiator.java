/*
 * Base for strategies that create an instance of a given class; checkInstantiable rejects
 * interfaces and abstract classes before any instance is made.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;

public abstract class ClassInstantiator {
    public abstract <T> T newInstance(Class<T> cls) throws IllegalAccessException, InvocationTargetException;

    public static void checkInstantiable(Class<?> cls) {
        int mod = cls.getModifiers();
        // Interfaces also carry the abstract modifier, so they are tested first to get the more
        // specific message.
        if (Modifier.isInterface(mod)) {
            throw new UnsupportedOperationException("Interface can't be instantiated! Interface name: " + cls.getName());
        } else if (Modifier.isAbstract(mod)) {
            throw new UnsupportedOperationException("Abstract class can't be instantiated! Class name: " + cls.getName());
        }
    }
}
