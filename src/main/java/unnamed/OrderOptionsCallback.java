/*
 * Receives the bulk order sheet's results for one coupon-page product and redraws the page's
 * CartAdapter after each change.
 */
package unnamed;

import java.util.LinkedHashMap;

/**
 * The bulk order sheet of a coupon page: a single choice marks the item; the quantities per
 * variation become the item's variations. Either way the page is drawn again.
 */
public class OrderOptionsCallback implements SelectionCallback {
    public final CartAdapter adapter;
    public final Product item;

    public OrderOptionsCallback(CartAdapter adapter, Product item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onPageLoaded(int quantity, Product option) {
        // A non-zero quantity marks the item and zero clears the mark; the option passed in is not
        // read.
        item.featured = quantity != 0;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPagesLoaded(int quantity, LinkedHashMap<Integer, CartQuantity> variations) {
        // The map is stored by reference and replaces any earlier variations, so later changes to
        // it show in the item.
        item.colorVariants = variations;
        adapter.notifyDataSetChanged();
    }
}
