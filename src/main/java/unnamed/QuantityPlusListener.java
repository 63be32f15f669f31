/*
 * Raises the row's quantity by one up to a limit, or sends the tap elsewhere. "27858" products go
 * to CartAdapter.handleBuyClick, and products with options or views equal to 1 open the options
 * dialog. The new value travels to QuantityIncrementTask through the adapter's quantity field.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.R;

public class QuantityPlusListener implements View.OnClickListener {

    public final CartAdapter adapter;

    public final Product product;

    public final CartAdapter.ViewHolder holder;

    public QuantityPlusListener(CartAdapter adapter, Product product, CartAdapter.ViewHolder holder) {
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
            // The shown quantity is read from numberText and must be a whole number.
            adapter.quantity = Integer.parseInt(holder.numberText.getText().toString());
            // The limit is the title value capped at 20: title "35" gives 20 and "3" gives 3.
            // title must parse as a whole number.
            if (Integer.parseInt(product.title) > 20) {
                adapter.maxQuantity = 20;
            } else {
                adapter.maxQuantity = Integer.parseInt(product.title);
            }
            // Below the limit, the quantity goes up and the task updates the row. At the limit, a
            // long toast appears and the shown quantity stays, for example 3 with title "3".
            if (adapter.quantity < adapter.maxQuantity) {
                adapter.quantity += 1;
                adapter.activity.runOnUiThread(new QuantityIncrementTask(this));
            } else {
                Toast.makeText(adapter.activity, adapter.activity.getString(R.string.maximun_order), Toast.LENGTH_LONG).show();
            }
        }
    }
}
