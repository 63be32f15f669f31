/*
 * Lowers the row's quantity by one, never below 1, or sends the tap elsewhere. "27858" products go
 * to CartAdapter.handleBuyClick, and products with options or views equal to 1 open the options
 * dialog.
 */
package unnamed;

import android.view.View;

public class QuantityMinusListener implements View.OnClickListener {

    public final CartAdapter adapter;

    public final Product product;

    public final CartAdapter.ViewHolder holder;

    public QuantityMinusListener(CartAdapter adapter, Product product, CartAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.product = product;
        this.holder = holder;
    }

    @Override
    public void onClick(final View view) {
        // slug and options must be non-null here.
        if (product.slug.equals("27858")) {
            CartAdapter.handleBuyClick(adapter, product, view);
        } else if (product.options.size() > 0 || product.views == 1) {
            CartAdapter.showOptionsDialog(adapter, product);
        } else {
            // The quantity is read from numberText and left in the adapter's shared field for
            // QuantityDecrementTask. At 1 nothing changes and no task is posted.
            adapter.quantity = Integer.parseInt(holder.numberText.getText().toString());
            if (adapter.quantity > 1) {
                adapter.quantity -= 1;
                adapter.activity.runOnUiThread(new QuantityDecrementTask(this));
            }
        }
    }
}
