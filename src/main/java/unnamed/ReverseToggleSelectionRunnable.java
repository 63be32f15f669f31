/*
 * Runs 1500 ms after a backward search scroll and toggles the matched row again, removing its
 * temporary highlight.
 */
package unnamed;

public class ReverseToggleSelectionRunnable implements Runnable {

    public final ReverseSearchScrollRunnable scrollRunnable;

    public ReverseToggleSelectionRunnable(ReverseSearchScrollRunnable scrollRunnable) {
        this.scrollRunnable = scrollRunnable;
    }

    @Override
    public void run() {
        scrollRunnable.adapter.toggleSelection(scrollRunnable.position);
    }

}
