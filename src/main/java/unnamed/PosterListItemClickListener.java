/*
 * Handles taps on a poster list owned by a HomeRecyclerAdapter. It looks up the tapped design and
 * reads its size index from pointers under its sub-category. It then opens the printing screen
 * from the owner's activity with that index and the design.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PosterListItemClickListener implements ItemClickSupport.OnItemClickListener {
    public final HomeRecyclerAdapter owner;

    public PosterListItemClickListener(HomeRecyclerAdapter adapter) {
        owner = adapter;
    }

    @Override public void onItemClick(final RecyclerView recyclerView, int position, final View view) {
        // Assumes the clicked RecyclerView is backed by a PosterListAdapter; any other adapter
        // throws ClassCastException.
        final PosterListAdapter adapter = (PosterListAdapter)recyclerView.getAdapter();
        final PersonalizedButtonModel itemAt = adapter.getItem(position);
        // Clicks on null items or items without a size map do nothing.
        if (itemAt != null && itemAt.pointers != null) {
            // pointers must hold an entry for subCatId; a missing entry unboxes null and throws
            // NullPointerException.
            int sizeIndex = itemAt.pointers.get(itemAt.subCatId);
            AppUtils.openPrintingActivity(owner.activity,
                    sizeIndex, itemAt, null, null, null, null, null, null);
        }
    }
}
