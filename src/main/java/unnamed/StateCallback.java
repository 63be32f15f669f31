/*
 * Callback pair notified when a state of type S is added or removed.
 */
package unnamed;

public interface StateCallback<S> {
    void onAdded(S state);

    void onRemoved(S state);
}
