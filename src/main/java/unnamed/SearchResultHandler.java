/*
 * Receives search callbacks for the mobile search activity and writes results straight into its
 * fields. Selected products are cached by serial and appended to the results. An index change ends
 * loading and picks an empty-state message. A loaded page records the total, merges the result
 * terms and, when the results list is visible, shows them as a horizontal tag strip.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.activity.OCMobileSearchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class SearchResultHandler implements ItemSelectionListener {
    public final OCMobileSearchActivity activity;

    public SearchResultHandler(OCMobileSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(Product category) {
        activity.itemCache.put(category.serial, category);
        activity.results.add(category);
    }

    @Override
    public void onIndexChanged(int index) {
        activity.resultAdapter.notifyDataSetChanged();
        activity.progressBar.setVisibility(View.GONE);
        // Indexes 0 and 2 both show the not-found text without a retry button; 1 shows the
        // no-internet text with retry; any other index leaves the empty-state layout untouched.
        if (index == 0){
            activity.noInternetLayout.setVisibility(View.VISIBLE);
            activity.descriptionText.setText(activity.getString(R.string.search_result_not_found));
            activity.retryButton.setVisibility(View.GONE);
        }else if (index == 2){
            activity.noInternetLayout.setVisibility(View.VISIBLE);
            activity.descriptionText.setText(activity.getString(R.string.search_result_not_found));
            activity.retryButton.setVisibility(View.GONE);
        } else if (index == 1){
            activity.noInternetLayout.setVisibility(View.VISIBLE);
            activity.descriptionText.setText(activity.getString(R.string.no_internet_connection));
            activity.retryButton.setVisibility(View.VISIBLE);
        }
        activity.loading = false;
    }

    @Override
    public void onItemsLoaded(ArrayList<Product> designs, int total, List<String> terms) {
        activity.headerLayout.setVisibility(View.VISIBLE);
        activity.totalCount = total;
        synchronized (activity.lock) {
            activity.progressBar.setVisibility(View.GONE);
            activity.resultAdapter.notifyDataSetChanged();
            activity.resultTerms.addAll(terms);
            // Passing through a HashSet drops duplicate terms, so labelList holds each term once
            // in no fixed order, while resultTerms itself keeps the duplicates.
            String[] strings = new HashSet<String>(activity.resultTerms).toArray(new String[]{});
            activity.labelList = Arrays.asList(strings);
            if (activity.resultsList.getVisibility() == View.VISIBLE){
                activity.recyclerView.setVisibility(View.VISIBLE);
                activity.recyclerView.setAdapter(new SearchTagAdapter(activity.labelList, activity, R.layout.search_tags_text,null));
                // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed.
                activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity, 0, false));
            }
            activity.loading = false;
        }
    }
}
