/*
 * Callback created for each coupon row load. It keeps that row's views and product list and writes
 * back into the host adapter's shared maps. onIndexChanged turns a status code into the
 * no-internet overlay, onItemsLoaded appends products and refreshes the grid, and onSelect records
 * a product by its serial. Both outcomes hide the row's loader and record a state under the row's
 * key.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the outcome of one coupon row load and records its state under the row's key in the
 * adapter's loadStates (2: no-internet overlay shown, 3: items loaded).
 */
public class CouponResponseCallback implements ItemSelectionListener {
    public final DealsAdapter.CouponLoader loader;
    public final DealsAdapter host;
    public final LinearLayout noInternetLayout;
    public final TextView descriptionView;
    public final Activity activity;
    public final RelativeLayout loaderLayout;
    public final Button retryButton;
    public final String key;
    public final ArrayList<Product> list;
    public final ProductGridAdapter adapter;

    public CouponResponseCallback(DealsAdapter.CouponLoader loader, DealsAdapter host, LinearLayout noInternetLayout, TextView descriptionView, Activity activity,
            RelativeLayout loaderLayout, Button retryButton, String key, ArrayList<Product> list, ProductGridAdapter adapter) {
        this.loader = loader;
        this.host = host;
        this.noInternetLayout = noInternetLayout;
        this.descriptionView = descriptionView;
        this.activity = activity;
        this.loaderLayout = loaderLayout;
        this.retryButton = retryButton;
        this.key = key;
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    public void onSelect(Product product) {
        // Keyed by serial, so selecting a product with the same serial again replaces the earlier
        // entry.
        host.itemsByKey.put(product.serial, product);
    }

    @Override
    public void onIndexChanged(int newIndex) {
        // 0: nothing available yet, 1: no connection, 2: request failed
        noInternetLayout.setVisibility(View.VISIBLE);
        // Code 0 hides retry because there is nothing to retry yet; codes 1 and 2 show it next to
        // the matching message.
        if (newIndex == 0) {
            descriptionView.setText(activity.getString(R.string.coming_soon));
            retryButton.setVisibility(View.GONE);
        } else {
            // Any code other than 0 and 1 gets the generic error text.
            descriptionView.setText(activity.getString(newIndex == 1 ? R.string.no_internet_connection : R.string.something_is_wrong));
            retryButton.setVisibility(View.VISIBLE);
        }
        loaderLayout.setVisibility(View.GONE);
        // State 2 is recorded for every code, including 0.
        host.loadStates.put(key, 2);
    }

    @Override
    public void onItemsLoaded(ArrayList<Product> items, int total, List<String> names) {
        // Items are appended to the list rather than replacing it, so the grid keeps earlier rows;
        // total and names are not read.
        list.addAll(items);
        loaderLayout.setVisibility(View.GONE);
        // Needed because the list was changed in place behind the adapter.
        adapter.notifyDataSetChanged();
        host.loadStates.put(key, 3);
    }
}
