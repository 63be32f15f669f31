/*
 * Reacts to the options dialog of a product list row: the chosen quantity sets the row's flag, and
 * the whole list is redrawn.
 */
package unnamed;

import java.util.LinkedHashMap;

/** The options dialog of a product list row: a chosen quantity marks the row, and it is drawn again. */
public class OptionSelectionCallback implements SelectionCallback {
    public final ProductListAdapter adapter;
    public final Product item;

    public OptionSelectionCallback(ProductListAdapter adapter, Product item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onPageLoaded(int quantity, Product option) {
        // Any quantity other than zero marks the row and zero clears it; the chosen option itself
        // is not read.
        item.featured = quantity != 0;
        // The full redraw is what makes the changed flag show in its row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPagesLoaded(int quantity, LinkedHashMap<Integer, CartQuantity> variations) {
    }
}
