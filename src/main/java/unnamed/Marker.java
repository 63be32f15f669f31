/*
 * Takes no arguments and returns nothing, so the caller learns only that the step finished.
 */
package unnamed;

/** Told when a step of the crop screen is done (DismissCallback closes its progress dialog). */
public interface Marker {
    void onDone();
}
