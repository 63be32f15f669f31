package unnamed;

/**
 * A load typed by an exception type and a result type.
 *
 * @param <E> Exception type.
 * @param <R> Result type.
 */
public interface Loadable<E extends Exception, R> {
    R load() throws E;
}
