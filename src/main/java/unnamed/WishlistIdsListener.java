/*
 * Keeps the WISHLIST_IDS table of LocalDatabase in step with selected products, and refreshes the
 * enabled mark of every product the activity holds; each callback also sets the activity's
 * wishlistFetched flag.
 */
package unnamed;

import com.valteno.universalmarketingmockup.activities.StoreWiseCouponFlipActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's wish list, loaded again for the flip view: each id is stored in
 * WISHLIST_IDS, then the shown coupons take their wish-list mark from it.
 */
public class WishlistIdsListener implements ItemSelectionListener {
    public final StoreWiseCouponFlipActivity activity;

    public WishlistIdsListener(StoreWiseCouponFlipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(Product product) {
        // Inserts only when countById answers -1, so a serial that is already counted is not
        // inserted a second time.
        if (LocalDatabase.getInstance().countById(product.serial, "WISHLIST_IDS") == -1) {
            LocalDatabase.getInstance().insertId(product.serial, "WISHLIST_IDS");
        }
    }

    @Override
    public void onItemsLoaded(ArrayList<Product> products, int total, List<String> tags) {
        activity.wishlistFetched = true;
        for (Product item : activity.itemsById.values()) {
            // An item counted above zero in WISHLIST_IDS is marked enabled and any other is
            // cleared; the adapter refresh below then redraws every mark.
            item.enabled = LocalDatabase.getInstance().countById(item.serial, "WISHLIST_IDS") > 0;
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onIndexChanged(int index) {
        activity.wishlistFetched = true;
    }
}
