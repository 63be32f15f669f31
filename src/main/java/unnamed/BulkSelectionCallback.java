/*
 * Keeps the adapter and the row's product. onPageLoaded sets featured to whether the quantity is
 * non-zero, and onPagesLoaded stores the given map itself as colorVariants.
 */
package unnamed;

import java.util.LinkedHashMap;

/**
 * The bulk order sheet of a product list row: a single choice marks the row; the quantities per
 * variation become the row's variations. Either way the row is drawn again.
 */
public class BulkSelectionCallback implements SelectionCallback {
    public final ProductListAdapter adapter;
    public final Product item;

    public BulkSelectionCallback(ProductListAdapter adapter, Product item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onPageLoaded(int quantity, Product option) {
        item.featured = quantity != 0;
        // notifyDataSetChanged redraws the whole list, not just this row; onPagesLoaded does the
        // same.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPagesLoaded(int quantity, LinkedHashMap<Integer, CartQuantity> variations) {
        item.colorVariants = variations;
        adapter.notifyDataSetChanged();
    }
}
