/*
 * Shows the raised adapter.quantity and relabels the button of a carted product. Equal to the
 * stored count, the button reads in-cart and is disabled. Any other value reads update and is
 * enabled. For example, count 3 raised from 2 back to 3 gives in-cart again. A product not in the
 * cart keeps its label.
 */
package unnamed;

import com.valteno.universalmarketingmockup.R;

public class QuantityIncrementTask implements Runnable {

    public final QuantityPlusListener listener;

    public QuantityIncrementTask(QuantityPlusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        QuantityPlusListener inner = listener;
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
