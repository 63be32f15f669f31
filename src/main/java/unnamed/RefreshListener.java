/*
 * Single-method callback; each implementer decides what reloading means.
 */
package unnamed;

/** A screen or list that can reload its content. */
public interface RefreshListener {

    void onRefresh();
}
