package unnamed;

/**
 * Marker interface typed by an exception type and a result type.
 *
 * @param <E> Exception type.
 * @param <R> Result type.
 */
public interface Loadable<E extends Exception, R> {
}
