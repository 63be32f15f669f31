/*
 * On a tap in a product grid, logs a Firebase analytics event with the tapped product's serial and
 * id. It then opens StoreWiseCouponFlipActivity at that position with the grid's whole item list
 * and a request URL whose subcategory comes from the "id" entry of the map given at construction.
 * The grid's adapter must be a ProductGridAdapter, or the cast throws.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.activities.StoreWiseCouponFlipActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

public class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final HashMap params;
    public final DealsAdapter host;

    public ItemClickHandler(final DealsAdapter host, final HashMap mParams) {
        this.host = host;
        this.params = mParams;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /* analytics */
        Product p = ((ProductGridAdapter) parent.getAdapter()).items.get(position);
        // This local Bundle shadows the params field, so the later this.params is the HashMap
        // given at construction.
        Bundle params = new Bundle();
        // Concatenating with "" turns the values into strings; a null field becomes the text
        // "null".
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "" + p.serial);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "" + p.id);
        AppController.getInstance().firebaseAnalytics.logEvent("product_analytics_wholesale", params);

        //Starting Product Viewer
        StoreWiseCouponFlipActivity.launch(
                position,
                ((ProductGridAdapter) parent.getAdapter()).items,
                host.activity,
                "http://www.deals-server.example/" + "couponAPI/storeCouponAPInew1.php?store="
                        + "27858&subcat="
                        + this.params.get("id") + "&" + "limit=",
                false);
    }
}
