/*
 * Runs 1500 ms after a forward search scroll and toggles the matched row again, removing its
 * temporary highlight.
 */
package unnamed;

public class ForwardToggleSelectionRunnable implements Runnable {

    public final ForwardSearchScrollRunnable scrollRunnable;

    public ForwardToggleSelectionRunnable(ForwardSearchScrollRunnable scrollRunnable) {
        this.scrollRunnable = scrollRunnable;
    }

    @Override
    public void run() {
        scrollRunnable.adapter.toggleSelection(scrollRunnable.position);
    }

}
