package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** Interface to listen for scroll changes in a RecyclerView. */
public interface ScrollCallback {
    /**
     * Triggered by a scroll change within the RecyclerView.
     *
     * @param view Changed RecyclerView.
     * @param scrollx New scroll position along the horizontal axis.
     * @param scrolly New scroll position along the vertical axis.
     * @param oldScrollx Old scroll position along the horizontal axis.
     * @param oldScrollY Old scroll position along the vertical axis.
     */
    void onChildScrolled(
            RecyclerView view, int scrollx, int scrolly, int oldScrollx, int oldScrollY);
}
