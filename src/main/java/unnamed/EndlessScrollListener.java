/*
 * Drives paging for a RecyclerView: each scroll finds the highest visible adapter position and
 * calls onLoadMore with a rising page number once that position plus visibleThreshold passes the
 * item count. The fields loading, currentPage and previousTotalItemCount carry state between
 * scroll events, so a new page is asked for only after the item count has grown since the last
 * request.
 */
package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public int visibleThreshold = 15;

    public int currentPage = 0;

    public int previousTotalItemCount = 0;

    /**
     * While true, no page is requested; it is cleared once getItemCount grows past
     * previousTotalItemCount.
     */
    public boolean loading = true;

    public final RecyclerView.LayoutManager layoutManager;

    public EndlessScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // The threshold is scaled by the span count, the same value the scroll callback uses as the span count.
        // With a span count of 3 the threshold becomes 15 * 3 = 45 items.
        this.visibleThreshold = this.visibleThreshold * layoutManager.getSpanCount();
    }

    @Override
    public void onScrolled(RecyclerView view, int deltaX, int deltaY) {
        int firstVisibleItem = 0;
        int totalItemCount = this.layoutManager.getItemCount();

        if (layoutManager instanceof StaggeredGridLayoutManager) {

            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;

            int spanCount = staggeredGridLayoutManager.getSpanCount();
            // Each span reports its own last visible position and the largest is kept; spans
            // ending at 40, 42 and 41 give 42.
            int[] lastVisibleItemPositions = new int[spanCount];
            // last visible position of every span
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisibleItemPositions);
            // get maximum element within the list
            for (int i = 0; i < spanCount; i++) {
                if (i == 0) {
                    firstVisibleItem = lastVisibleItemPositions[i];
                } else if (lastVisibleItemPositions[i] > firstVisibleItem) {
                    firstVisibleItem = lastVisibleItemPositions[i];
                }
            }

        } else if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            firstVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // A shrinking count restarts paging from page 0; at zero items loading is also set, so
        // nothing is requested until items arrive again.
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = 0;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }

        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // With a threshold of 45, 100 items and a last visible position of 60, 60 + 45 = 105 >
        // 100, so page 1 is requested and loading stays true until the count grows.
        if (!loading && (firstVisibleItem + visibleThreshold) > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemCount);
}
