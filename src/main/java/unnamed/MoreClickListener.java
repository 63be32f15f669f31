/*
 * Built per row with the category map and the list URL. A click passes the map's "id" and "title"
 * entries, the adapter's activity, false and an empty string to the list screen.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.activities.CategoryWiseListActivity;

import java.util.HashMap;

/** Opens the full coupon list of a category row. */
public class MoreClickListener implements View.OnClickListener {
    public final DealsAdapter host;
    public final HashMap<String, String> category;
    public final String url;

    public MoreClickListener(DealsAdapter host, HashMap<String, String> category, String url) {
        this.host = host;
        this.category = category;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // A missing key gives null from the map, and that null is passed on as is.
        CategoryWiseListActivity.launch(url, category.get("id"), category.get("title"), host.activity, false, "");
    }
}
