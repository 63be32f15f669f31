/*
 * Selection callback for one cart product. A single result marks the product featured when the
 * quantity is nonzero, for example 3 sets it and 0 clears it, then refreshes the cart list. The
 * multi-result callback does nothing.
 */
package unnamed;

import java.util.LinkedHashMap;

public class OptionsCompletedCallback implements SelectionCallback {
    public final CartAdapter adapter;
    public final Product item;

    public OptionsCompletedCallback(CartAdapter adapter, Product item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onPageLoaded(int quantity, Product option) {
        item.featured = quantity != 0;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPagesLoaded(int quantity, LinkedHashMap<Integer, CartQuantity> variations) {

    }

}
