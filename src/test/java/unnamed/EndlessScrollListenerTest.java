/*
 * Calls an EndlessScrollListener's onScrolled directly over a staggered grid and records each
 * onLoadMore request as its page and item count. The adapter's count is changed by hand between
 * calls to stand for a page arriving.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EndlessScrollListenerTest {
    /**
     * An adapter whose size is simply the count field; its rows are blank views.
     */
    static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    @Test
    public void asksForOnePageAtATimeUntilTheListGrows() {
        RecyclerView grid = new RecyclerView(RuntimeEnvironment.getApplication());
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        grid.setLayoutManager(layoutManager);
        Items items = new Items();
        items.count = 20;
        grid.setAdapter(items);
        List<int[]> requests = new ArrayList<>();
        EndlessScrollListener listener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemCount) {
                requests.add(new int[]{page, totalItemCount});
            }
        };
        // The threshold grows with the span count: 15 items a column.
        assertEquals(45, listener.visibleThreshold);

        // With 20 items, under the 45-item threshold, the first scroll asks for page 1. The second
        // scroll, with the count unchanged, asks for nothing because that load is still pending.
        listener.onScrolled(grid, 0, 10);
        listener.onScrolled(grid, 0, 10);
        assertEquals(1, requests.size());
        assertEquals(1, requests.get(0)[0]);
        assertEquals(20, requests.get(0)[1]);

        // Once the list grows to 40, the pending load counts as done, and the next scroll asks for
        // page 2 with the new total.
        items.count = 40;
        listener.onScrolled(grid, 0, 10);
        assertEquals(2, requests.size());
        assertEquals(2, requests.get(1)[0]);
        assertEquals(40, requests.get(1)[1]);
    }
}
