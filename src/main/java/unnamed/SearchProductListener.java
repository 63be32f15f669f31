/*
 * Acts as the product loader's callback for SearchActivity. onSelect runs once per product,
 * onItemsLoaded closes a page with the total and its terms, and onIndexChanged reports the status.
 * All three write straight into the activity's fields and views, so they must run on the UI
 * thread.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.SearchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Receives a page of search results for SearchActivity: each product joins the result list (and
 * the map by serial), the total count bounds the paging, and the result tags fill the tag strip.
 * 0 and 2 mean nothing found, 1 no connection.
 */
public class SearchProductListener implements ItemSelectionListener {
    public final SearchActivity activity;

    public SearchProductListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(Product product) {
        // The map is keyed by serial, so a repeated serial replaces its map entry while the list
        // gets the product again.
        activity.selectedTagsMap.put(product.serial, product);
        activity.products.add(product);
    }

    @Override
    public void onIndexChanged(int index) {
        activity.productAdapter.notifyDataSetChanged();
        activity.progressBar.setVisibility(View.GONE);
        if (index == 0 || index == 2) {
            // A not-found status only shows the empty screen when no product has arrived, so
            // earlier pages stay visible.
            if (activity.products.isEmpty()) {
                activity.noInternetLayout.setVisibility(View.VISIBLE);
                activity.errorText.setText(activity.getString(R.string.search_result_not_found));
                activity.retryButton.setVisibility(View.GONE);
            }
        } else if (index == 1) {
            activity.noInternetLayout.setVisibility(View.VISIBLE);
            activity.errorText.setText(activity.getString(R.string.no_internet_connection));
            activity.retryButton.setVisibility(View.VISIBLE);
        }
        // endOfResults is cleared after every status, whichever branch ran.
        activity.endOfResults = false;
    }

    @Override
    public void onItemsLoaded(ArrayList<Product> products, int total, List<String> terms) {
        activity.lastItemCount = total;
        synchronized (activity.lock) {
            activity.progressBar.setVisibility(View.GONE);
            activity.productAdapter.notifyDataSetChanged();
            activity.resultTerms.addAll(terms);
            // resultTerms grows across pages, and the tag list is rebuilt from it through a
            // HashSet. Duplicates therefore vanish and the tags need not keep their arrival order:
            // [a, b, a] gives two tags.
            activity.tagsList = Arrays.asList(new HashSet<String>(activity.resultTerms).toArray(new String[]{}));
            // Tags are shown only while the results list is visible; each page installs a fresh
            // layout manager and adapter.
            if (activity.resultsListView.getVisibility() == View.VISIBLE) {
                activity.recyclerView.setVisibility(View.VISIBLE);
                activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                activity.recyclerView.setAdapter(new SearchTagAdapter(activity.tagsList, activity, R.layout.search_tags_text, null));
            }
            activity.endOfResults = false;
        }
    }
}
