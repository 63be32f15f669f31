/*
 * On a tap, builds a new CouponLoader from the holder's loading, offline, description and retry
 * views, and from the grid adapter and item list stored for this row's index.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;

/** Retry button of a category row: fetches the row's coupons again. */
public class CategoryClickListener implements View.OnClickListener {
    public final HomeRecyclerAdapter host;
    public final String key;
    public final int index;
    public final HomeRecyclerAdapter.RowViewHolder holder;
    public final HashMap<String, String> category;

    public CategoryClickListener(HomeRecyclerAdapter host, String key, int index, HomeRecyclerAdapter.RowViewHolder holder, HashMap<String, String> category) {
        this.host = host;
        this.key = key;
        this.index = index;
        this.holder = holder;
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        // Each tap creates a fresh loader that is not kept. index picks this row's grid adapter
        // and items from the host's per-position maps.
        host.new CouponLoader(host.activity, key, holder.loaderLayout, holder.noInternetLayout, holder.descriptionText,
                holder.retryButton, host.gridAdaptersByPosition.get(index), host.itemsByPosition.get(index));
    }
}
