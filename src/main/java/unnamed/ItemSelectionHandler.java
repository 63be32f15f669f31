/*
 * Callback that takes one result of the type chosen by the caller.
 */
package unnamed;

public interface ItemSelectionHandler<T> {
    void onResult(T result);
}
