/*
 * A single-method callback, so a lambda can implement it.
 */
package unnamed;

/** Told when an event of the crop screen's dialog happens. */
public interface BaseMarker {
    void onEvent();
}
