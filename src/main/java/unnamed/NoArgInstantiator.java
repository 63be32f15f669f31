/*
 * Creates a new instance on every getValue call by invoking the stored constructor with no
 * arguments, and rethrows reflection failures as unchecked errors; the ModuleHost argument is not
 * kept.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Uses reflection to create a new instance through a no-arg constructor.
 */
public class NoArgInstantiator implements ValueProvider<Object> {
    public final Constructor constructor;

    public NoArgInstantiator(ModuleHost moduleHost, Constructor constructor) {
        this.constructor = constructor;
    }

    @Override
    public Object getValue() {
        try {
            return constructor.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
        } catch (InvocationTargetException e) {
            // Passes the exception the constructor itself threw as the cause, rather than the
            // reflection wrapper.
            throw new RuntimeException("Failed to invoke " + constructor + " with no args",
                    e.getTargetException());
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
