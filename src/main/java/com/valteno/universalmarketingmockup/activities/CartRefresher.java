/*
 * Pushes the current cartItems into the cart adapter and then refreshes the cart badges.
 */
package com.valteno.universalmarketingmockup.activities;

public class CartRefresher implements Runnable
{
    public final ActivityMyCart.DigitalDownloadDialogListener host;

    public CartRefresher(ActivityMyCart.DigitalDownloadDialogListener host)
    {
        this.host = host;
    }

    @Override
    public void run()
    {
        host.cart.adapter.updateItems(host.cart.cartItems);
        host.cart.updateBadges();
    }
}
