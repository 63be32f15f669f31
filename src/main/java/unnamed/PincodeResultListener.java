/*
 * Callback for the address check made for one cart item; both answers hide the cart's progress
 * layout. Only onResult writes the verdict into the shared cart fields and then calls
 * OCProductCart.refreshCartState to recompute the order button. A status-only answer therefore
 * leaves the cart state as it was.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCProductCart;

import java.util.HashMap;

/**
 * Answer of the delivery check of a pin code for a print-cart item that ships anywhere: records
 * the verdict and the shipping types offered there, shows or hides the item and refreshes the
 * cart's order button.
 */
public class PincodeResultListener implements AddressVerifyListener {
    public final OCProductCart cart;
    public final Product item;

    public PincodeResultListener(OCProductCart cart, Product item) {
        this.cart = cart;
        this.item = item;
    }

    /** 1: no connection or a failed request. */
    @Override
    public void onStatus(int status) {
        cart.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResult(boolean available, HashMap<String, String> shippingTypes) {
        cart.progressLayout.setVisibility(View.GONE);
        cart.sizeFound = true;
        cart.oneOfOptionSelected = available;
        // isSizeFound is the inverse of available, while oneOfOptionSelected mirrors it.
        cart.isSizeFound = !available;
        cart.shippingOption = shippingTypes;
        item.setVisible(available);
        // This listener only sets hasAvailable and hasUnavailable and never clears them, so across
        // several items they record whether any item was available or unavailable.
        if (available) {
            cart.hasAvailable = true;
        } else {
            cart.hasUnavailable = true;
        }
        OCProductCart.refreshCartState(cart);
    }
}
