/*
 * Built per row with the category map and the list URL. A click passes the "id" and "title"
 * entries, the adapter's activity and false. The last argument is the sublimation_print string,
 * read from host.activity at click time.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.CategoryWiseListActivity;

import java.util.HashMap;

/** Opens the full coupon list of a category row. */
public class MoreCouponsClickListener implements View.OnClickListener {
    public final HomeRecyclerAdapter host;
    public final HashMap<String, String> category;
    public final String url;

    public MoreCouponsClickListener(HomeRecyclerAdapter host, HashMap<String, String> category, String url) {
        this.host = host;
        this.category = category;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        CategoryWiseListActivity.launch(url, category.get("id"), category.get("title"), host.activity, false,
                host.activity.getString(R.string.sublimation_print));
    }
}
