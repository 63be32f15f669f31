/*
 * A single callback carrying the scroll window (first visible position, visible count, total) and
 * a tab index, so one listener can serve several tab lists.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** Told of every scroll of a tab's list, to load more items as its end comes near. */
public interface LoadMoreListener {
    void onScrolled(RecyclerView recyclerView, int firstVisiblePosition, int visibleItemCount, int totalItemCount, int tabPosition);
}
