/*
 * Implementations may compute a value on each call; ResizeInputSync, for one, returns null for
 * unusable input.
 */
package unnamed;

/**
 * Hands out a value each time get() is called.
 */
public interface ServiceFactory<T> {
    T get();
}
