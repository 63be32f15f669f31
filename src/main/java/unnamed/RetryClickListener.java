/*
 * Builds a new coupon loader for one category row from the holder's views and the adapter's
 * per-category lists.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;

/** Retry button of a coupon row: fetches the row's coupons again. */
public class RetryClickListener implements View.OnClickListener {
    public final DealsAdapter host;
    public final String key;
    public final DealsAdapter.CategoryViewHolder holder;
    public final HashMap<String, String> category;

    public RetryClickListener(DealsAdapter host, String key, DealsAdapter.CategoryViewHolder holder, HashMap<String, String> category) {
        this.host = host;
        this.key = key;
        this.holder = holder;
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        // The row's category index is kept in the retry button's tag.
        int index = (Integer) holder.retryButton.getTag();
        // The tag must be an Integer, or the cast throws. The same index picks both the grid
        // adapter and the item list, so both lists must stay aligned with the rows.
        host.new CouponLoader(host.activity, key, holder.loaderLayout, holder.noInternetLayout, holder.descriptionView,
                holder.retryButton, host.gridAdapters.get(index), host.itemsByPosition.get(index));
    }
}
