/*
 * On a popup pick, updates the activity's state, then rebuilds listUrl and pagedUrl. It logs an
 * analytics event when a subcategory is set, empties the adapter, closes the popup and loads the
 * first page. In category mode the pick becomes the subcategory and search query; otherwise it
 * sets the sort label and filter. The listener writes all of this state directly on the activity.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.activities.CategoryWiseListActivity;

import java.util.Objects;

/**
 * Handles clicks from one popup serving either subcategories or sort options. Either way it
 * rebuilds the list URL and reloads from offset 0.
 */
public class CategoryPopupItemClickListener implements AdapterView.OnItemClickListener {

    public final CategoryWiseListActivity activity;
    public final boolean isCategoryMode;
    public final PopupWindow popupWindow;

    /**
     * isCategoryMode fixes, for the listener's whole life, which list the popup rows stand for.
     */
    public CategoryPopupItemClickListener(CategoryWiseListActivity activity, boolean isCategoryMode, PopupWindow popupWindow) {
        this.activity = activity;
        this.isCategoryMode = isCategoryMode;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isCategoryMode) {
            // Position indexes subcategories directly, so the list must match the popup rows in
            // order.
            activity.selectedSubcategory = activity.subcategories.get(position);
            // The search query becomes the subcategory's id, which the low-price endpoint sends as
            // category and the category endpoint sends as subcat.
            activity.searchQuery = activity.selectedSubcategory.id;

            String name = activity.selectedSubcategory.name;
            activity.clickText.setText(name);
        } else {
            // sortOptions order must match the cases below. Position 0 clears the filter and
            // shuffles. Positions 1 and 2 set a sort code without shuffling. Any other position
            // leaves both unchanged.
            activity.sortText.setText(activity.sortOptions[position]);
            switch (position) {
                case 0:
                    activity.selectedFilter = "";
                    activity.shuffleResults = true;
                    break;
                case 1:
                    activity.selectedFilter = "plth";
                    activity.shuffleResults = false;
                    break;
                case 2:
                    activity.selectedFilter = "phtl";
                    activity.shuffleResults = false;
                    break;
            }
        }

        // These two ids use the low-price endpoint with categoryName. All others use the category
        // endpoint with currency. categoryId must be non-null.
        if (activity.categoryId.equals("ActivityMyCart") || activity.categoryId.equals("deal_under")) {
            // requireNonNull throws if the config singleton is null, which stops the reload before
            // listUrl changes.
            Objects.requireNonNull(AppConfig.getInstance());
            // The URL ends in "limit=", so the page offset is appended. For example, the first
            // page appends "0".
            activity.listUrl = String.format("http://api.coupon-service.example/mockup/couponAPI/lowPriceProductAPI.php?&category=%1$s&last=%2$s&sort=%3$s&limit=",
                    activity.searchQuery, activity.categoryName, activity.selectedFilter);
            activity.pagedUrl = activity.listUrl + "0";
        } else {
            Objects.requireNonNull(AppConfig.getInstance());
            // The coupon flag is always empty. The currency is read from the activity's helper on
            // each pick, so a currency change takes effect on the next pick.
            activity.listUrl = String.format("http://api.coupon-service.example/mockup/couponAPI/categoryCouponAPI.php?category=%s&subcat=%s&sort=%s&coupon_flag=%s&currency=%s&limit=",
                    activity.categoryId, activity.searchQuery, activity.selectedFilter, "", activity.helper.getCurrency());
            activity.pagedUrl = activity.listUrl + "0";
        }

        // FIREBASE ANALYTICS START
        if (activity.selectedSubcategory != null) {
            Bundle bundle = new Bundle();
            // The id is turned into text by concatenation, so a null id is logged as "null".
            bundle.putString("item_id", "" + activity.selectedSubcategory.id);
            bundle.putString("item_name", activity.selectedSubcategory.name);
            AppController.getInstance().firebaseAnalytics.logEvent("subcat_analytics_mockup", bundle);
        }
        // END OF FIREBASE ANALYTICS

        activity.adapter.clear();
        // Old rows and pagination are cleared first so the new query's results don't mix with the
        // previous ones.
        activity.adapter.resetPagination();
        activity.adapter.notifyDataSetChanged();

        // Checked first, so a popup that is already closed is not dismissed a second time.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        // Starts from offset 0, matching pagedUrl.
        activity.loadProducts(0);
    }
}
