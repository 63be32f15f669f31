/*
 * Handles a pick from a search popup that lists either categories or sort options, depending on
 * fromCategory. It writes the choice into the SearchActivity's fields and label and closes the
 * popup. It then rebuilds both search URLs from the activity's current filters, clears the product
 * adapter and reloads through SearchActivity.loadItems. Each step writes activity state directly,
 * so the URLs must be built after the subcategory or sort value is updated.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.activities.SearchActivity;

import java.util.Objects;

public class SearchPopupItemClickListener implements AdapterView.OnItemClickListener {

    public final SearchActivity activity;
    /**
     * True when the popup lists categories, false when it lists sort options.
     */
    public final boolean fromCategory;
    public final PopupWindow popupWindow;

    public SearchPopupItemClickListener(SearchActivity activity, boolean fromCategory, PopupWindow popupWindow) {
        this.activity = activity;
        this.fromCategory = fromCategory;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Resets the shared counter on AppController to the string "0" on every pick.
        AppController.getInstance().sublimationCounter = "0";

        if (fromCategory) {
            // position indexes couponItems, so the category list must follow couponItems' order.
            // The item's id becomes the subcategory filter and its name becomes the visible label.
            activity.selectedSubcat = activity.couponItems.get(position).id;
            activity.selectedCategory = activity.couponItems.get(position).name;
            String searchLabel = activity.searchTerm;
            activity.clickText.setText(activity.selectedCategory);
        } else {
            // position also indexes sortOptions. Positions 0 to 2 set a sort code, with 0 giving
            // an empty code; any other position updates the label but leaves sortParam unchanged.
            activity.sortText.setText(activity.sortOptions[position]);
            if (position == 0)
                activity.sortParam = "";
            else if (position == 1)
                activity.sortParam = "plth";
            else if (position == 2)
                activity.sortParam = "phtl";
        }
        // Dismisses only when the popup is still showing, so an already closed popup is left
        // alone.
        if (popupWindow.isShowing())
            popupWindow.dismiss();
        // searchCategory selects one of four endpoints, and all four use the same six parameters.
        // For any value outside 0 to 3, neither URL is rebuilt and both keep their earlier values.
        switch (activity.searchCategory) {
            case 0:
                // Throws NullPointerException if AppConfig.getInstance() returns null, before any
                // URL is built.
                Objects.requireNonNull(AppConfig.getInstance());
                // String.format fills the six %s slots in order: encoded term, suggestion category
                // id, subcategory, tag ids, sort code and coupon flag. The limit value is left
                // empty.
                activity.searchApiUrl = String.format("http://www.deal-service.example/mockup/couponAPI/relatedCouponAPInew.php?search_term=%s&category=%s&subcat=%s&tags=%s&sort=%s&coupon_flag=%s&limit=", activity.encodedSearchTerm, activity.selectedSuggestion.categoryId, activity.selectedSubcat, activity.selectedTagIds, activity.sortParam, activity.couponFlagValue);
                Objects.requireNonNull(AppConfig.getInstance());
                // searchUrl uses the same template and values, passed through
                // MessageFormatter.formatAndAppend with a new StringBuilder and "0" as the last
                // argument.
                activity.searchUrl = MessageFormatter.formatAndAppend("http://www.deal-service.example/mockup/couponAPI/relatedCouponAPInew.php?search_term=%s&category=%s&subcat=%s&tags=%s&sort=%s&coupon_flag=%s&limit=", new Object[]{activity.encodedSearchTerm, activity.selectedSuggestion.categoryId, activity.selectedSubcat, activity.selectedTagIds, activity.sortParam, activity.couponFlagValue}, new StringBuilder(), "0");
                break;
            case 1:
                Objects.requireNonNull(AppConfig.getInstance());
                activity.searchApiUrl = String.format("http://www.deal-service.example/couponAPI/relatedCouponAPInew.php?search_term=%s&category=%s&subcat=%s&tags=%s&sort=%s&coupon_flag=%s&limit=", activity.encodedSearchTerm, activity.selectedSuggestion.categoryId, activity.selectedSubcat, activity.selectedTagIds, activity.sortParam, activity.couponFlagValue);
                Objects.requireNonNull(AppConfig.getInstance());
                activity.searchUrl = MessageFormatter.formatAndAppend("http://www.deal-service.example/couponAPI/relatedCouponAPInew.php?search_term=%s&category=%s&subcat=%s&tags=%s&sort=%s&coupon_flag=%s&limit=", new Object[]{activity.encodedSearchTerm, activity.selectedSuggestion.categoryId, activity.selectedSubcat, activity.selectedTagIds, activity.sortParam, activity.couponFlagValue}, new StringBuilder(), "0");
                break;
            case 2:
                Objects.requireNonNull(AppConfig.getInstance());
                activity.searchApiUrl = String.format("http://www.deal-service.example/mockup/couponAPI/wholesalerelatedCouponAPI.php?search_term=%s&category=%s&subcat=%s&tags=%s&sort=%s&coupon_flag=%s&limit=", activity.encodedSearchTerm, activity.selectedSuggestion.categoryId, activity.selectedSubcat, activity.selectedTagIds, activity.sortParam, activity.couponFlagValue);
                Objects.requireNonNull(AppConfig.getInstance());
                activity.searchUrl = MessageFormatter.formatAndAppend("http://www.deal-service.example/mockup/couponAPI/wholesalerelatedCouponAPI.php?search_term=%s&category=%s&subcat=%s&tags=%s&sort=%s&coupon_flag=%s&limit=", new Object[]{activity.encodedSearchTerm, activity.selectedSuggestion.categoryId, activity.selectedSubcat, activity.selectedTagIds, activity.sortParam, activity.couponFlagValue}, new StringBuilder(), "0");
                break;
            case 3:
                Objects.requireNonNull(AppConfig.getInstance());
                activity.searchApiUrl = String.format("http://www.deal-service.example/mockup/couponAPI/sublimationsoftwareCouponAPI.php?search_term=%s&category=%s&subcat=%s&tags=%s&sort=%s&coupon_flag=%s&limit=", activity.encodedSearchTerm, activity.selectedSuggestion.categoryId, activity.selectedSubcat, activity.selectedTagIds, activity.sortParam, activity.couponFlagValue);
                Objects.requireNonNull(AppConfig.getInstance());
                activity.searchUrl = MessageFormatter.formatAndAppend("http://www.deal-service.example/mockup/couponAPI/sublimationsoftwareCouponAPI.php?search_term=%s&category=%s&subcat=%s&tags=%s&sort=%s&coupon_flag=%s&limit=", new Object[]{activity.encodedSearchTerm, activity.selectedSuggestion.categoryId, activity.selectedSubcat, activity.selectedTagIds, activity.sortParam, activity.couponFlagValue}, new StringBuilder(), "0");
                break;
        }

        // Clears the adapter before reloading, so items loaded under the old filters are removed
        // first.
        activity.productAdapter.clear();
        // loadItems is static and takes the activity; it runs only after both URLs have been set.
        SearchActivity.loadItems(activity);
    }
}
