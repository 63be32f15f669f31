package com.valteno.universalmarketingmockup.activities;

public class CartRefresher implements Runnable
{
    public final ActivityMyCart.CartLoadTask host;

    public CartRefresher(ActivityMyCart.CartLoadTask host)
    {
        this.host = host;
    }

    @Override
    public void run()
    {
        host.cart.cartAdapter.update(host.cart.cartItems);
        host.cart.refreshView();
    }
}
