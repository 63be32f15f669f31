/*
 * Shows the lowered adapter.quantity and relabels the button of a carted product. Back at the
 * stored count, the button reads in-cart and is disabled. Any other value reads update and is
 * enabled. For example, count 3 and quantity 2 give update. A product not in the cart keeps its
 * label.
 */
package unnamed;

import com.valteno.universalmarketingmockup.R;

public class QuantityDecrementTask implements Runnable {

    public final QuantityMinusListener listener;

    public QuantityDecrementTask(QuantityMinusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        QuantityMinusListener inner = listener;
        inner.holder.numberText.setText(String.valueOf(inner.adapter.quantity));
        if (inner.adapter.quantity == inner.product.count && inner.product.getSelected()) {
            ButtonLabeler.setLabel(inner.adapter.activity, R.string.in_cart, inner.holder.addToCartButton);
            listener.holder.addToCartButton.setEnabled(false);
        } else {
            if (listener.product.getSelected()) {
                ButtonLabeler.setLabel(inner.adapter.activity, R.string.update, inner.holder.addToCartButton);
                listener.holder.addToCartButton.setEnabled(true);
            }
        }
    }
}
