/*
 * Opens a category listing when a category cell is tapped. The tapped item's map supplies an id
 * and a title, which are logged as a Firebase Analytics event. They are also built into a
 * coupon-API URL with the current currency and passed to CategoryWiseListActivity.launch with the
 * hosting activity. Either adapter type can own the listener, and both constructors copy that
 * adapter's activity, currency source and tag.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.CategoryWiseListActivity;

import java.util.HashMap;
import java.util.Objects;

public class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    public final HomeRecyclerAdapter host;

    public final Activity activity;
    public final PrefsManager currencyManager;
    public final String tag;

    public CategoryItemClickListener(HomeRecyclerAdapter host) {
        this.host = host;
        this.activity = host.activity;
        this.currencyManager = host.currencyManager;
        this.tag = host.tag;
    }

    public CategoryItemClickListener(DealsAdapter host) {
        // When built from a DealsAdapter, host stays null, so any code reading host must allow for
        // that.
        this.host = null;
        this.activity = host.activity;
        this.currencyManager = host.currencyProvider;
        this.tag = host.tag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        @SuppressWarnings("unused") String temp = tag;
        // The adapter must hold HashMap<String, String> items; any other type fails this cast with
        // ClassCastException.
        HashMap<String, String> item = (HashMap<String, String>) parent.getItemAtPosition(pos);
        Bundle bundle = new Bundle();
        bundle.putString("item_id", "" + item.get("id"));
        bundle.putString("item_name", item.get("title") + "");

        Bundle bundle_id = bundle;
        AppController.getInstance().firebaseAnalytics.logEvent("cat_analytics_wholesale", bundle_id);
        Objects.requireNonNull(AppConfig.getInstance());

        // Only the category id and the currency are filled in; subcat, sort, coupon_flag and limit
        // go out empty.
        String finalUrl = String.format(
                "http://www.coupon-api.example/mockup/couponAPI/categoryCouponAPI.php?category=%s&subcat=%s&sort=%s&coupon_flag=%s&currency=%s&limit=",
                item.get("id"),
                "",
                "",
                "",
                currencyManager.getCurrency());

        CategoryWiseListActivity.launch(
                finalUrl,
                item.get("id"),
                item.get("title"),
                activity,
                false,
                activity.getString(R.string.sublimation_print));
    }
}
