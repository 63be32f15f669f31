/*
 * Posted by ScrollAndHighlightRunnable after 1500 ms; toggles the jumped-to row again, clearing
 * the highlight TagClickListener set.
 */
package unnamed;

public class DeselectRunnable implements Runnable {

    public final ScrollAndHighlightRunnable scrollRunnable;

    public DeselectRunnable(ScrollAndHighlightRunnable scrollRunnable) {
        this.scrollRunnable = scrollRunnable;
    }

    @Override
    public void run() {
        scrollRunnable.tagListener.adapter.toggleSelection(scrollRunnable.position);
    }

}
