/*
 * Declares two no-argument callbacks, so an implementer learns only the two moments and gets no
 * result or error.
 */
package unnamed;

/** Told when a collage job starts and stops. */
public interface CollageListener {
    void onStart();

    void onStop();
}
