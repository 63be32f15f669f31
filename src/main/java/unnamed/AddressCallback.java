/*
 * Writes the result of a pincode check straight into the cart activity's public fields and then
 * asks the cart to refresh. Both outcomes hide the cart's progress layout first.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.activities.ActivityMyCart;

import java.util.HashMap;

/**
 * Answer of the delivery check of a pin code for an item that ships anywhere: marks the cart's
 * check as done with its result (and the shipping types offered there) and hands on to the cart's
 * check of its items, which now takes the answer.
 */
public class AddressCallback implements AddressVerifyListener {
    public final ActivityMyCart cart;
    public final Product item;

    public AddressCallback(ActivityMyCart cart, Product item) {
        this.cart = cart;
        this.item = item;
    }

    /** 1: no connection or a failed request. */
    @Override
    public void onStatus(int status) {
        cart.progressLayout.setVisibility(View.GONE);
        // Only the failure flag is set; checkRequested and the availability flags keep their
        // earlier values, and no refresh is requested.
        cart.addressCheckFailed = true;
    }

    @Override
    public void onResult(boolean available, HashMap<String, String> shippingTypes) {
        cart.progressLayout.setVisibility(View.GONE);
        cart.checkRequested = true;
        cart.addressAvailable = available;
        // The two flags are written together, so after any answer each is the inverse of the
        // other.
        cart.addressUnavailable = !available;
        cart.shippingTypes = shippingTypes;
        cart.refreshCart();
    }
}
