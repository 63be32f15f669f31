/*
 * Each product of the next block comes through onSelect first. It is marked as wished when its
 * serial is counted in WISHLIST_IDS, then added to the list and to both maps under its serial.
 * onItemsLoaded then closes the waiting dialog and refreshes the adapter once, and onIndexChanged
 * only closes the dialog.
 */
package unnamed;

import com.valteno.universalmarketingmockup.activities.StoreWiseCouponFlipActivity;

import java.util.ArrayList;
import java.util.List;

/** The next block of coupons for the flip view: each joins the pages, then the pages are redrawn. */
public class NextPageListener implements ItemSelectionListener {
    public final StoreWiseCouponFlipActivity activity;

    public NextPageListener(StoreWiseCouponFlipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(Product product) {
        product.enabled = LocalDatabase.getInstance().countById(product.serial, "WISHLIST_IDS") > 0;
        // A serial already present replaces its map entries, but the product is added to the list
        // a second time.
        activity.items.add(product);
        activity.itemsById.put(product.serial, product);
        activity.couponMap.put(product.serial, product);
    }

    @Override
    public void onItemsLoaded(ArrayList<Product> products, int total, List<String> tags) {
        activity.dismissDialog(activity.waitingDialog);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onIndexChanged(int index) {
        activity.dismissDialog(activity.waitingDialog);
    }
}
