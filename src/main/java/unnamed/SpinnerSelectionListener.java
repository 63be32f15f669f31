/*
 * Reacts to spinner selections by passing the stored activity, product, spinner and two text views
 * to the static OCProductCart.onQuantityChanged, along with the cart's current printSize and
 * option. The cart's pendingFlag gates the call: it must be true when a selection arrives for that
 * selection to trigger an update.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.print.activity.OCProductCart;

public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final OCProductCart cart;
    public final Activity activity;
    public final Product product;
    public final Spinner spinner;
    public final TextView labelView;
    public final TextView summaryView;

    public SpinnerSelectionListener(OCProductCart cart,
            Activity act,
            Product product,
            Spinner spinner,
            TextView labelView,
            TextView summaryView) {
        this.cart = cart;
        this.activity = act;
        this.product = product;
        this.spinner = spinner;
        this.labelView = labelView;
        this.summaryView = summaryView;
    }

    @Override public void onItemSelected(AdapterView<?> parent,
            View v, int position, long id) {
        // The flag is cleared before the call, so each time it is set yields at most one update;
        // later selections do nothing until the cart sets it again.
        if (cart.pendingFlag) {
            cart.pendingFlag = false;
            // Passes the stored views and the cart's current printSize and option, read at
            // selection time rather than construction time.
            OCProductCart.onQuantityChanged(
                    activity,
                    product,
                    spinner,
                    labelView,
                    summaryView,
                    cart.printSize,
                    cart.option);

        }

    }

    /**
     * Losing the selection triggers no update.
     */
    @Override public void onNothingSelected(AdapterView<?> parent) {
    }
}
