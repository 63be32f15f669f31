/*
 * Lets a caller react separately to an action that worked and one that did not.
 */
package unnamed;

/**
 * Two-way outcome of an action (a save, a capture, a dialog): success or failure.
 */
public interface ActionCallback {
    void onSuccess();

    void onFailure();
}
