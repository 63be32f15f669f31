package com.valteno.universalmarketingmockup.activities;

import com.valteno.universalmarketingmockup.R;

import unnamed.CartResponse;
import unnamed.ResponseCallback;

public class CartRequestListener implements ResponseCallback
{
    public final ActivityMyCart.CartLoadTask host;

    public CartRequestListener(ActivityMyCart.CartLoadTask host)
    {
        this.host = host;
    }

    @Override
    public void onError(int errorType,
                        int errorId)
    {
        if (errorType == 1)
        {
            host.cart.messageText.setVisibility(0);
            host.cart.messageText.setText(host.cart.getString(R.string.no_internet_connection));
            host.cart.retryButton.setText(host.cart.getString(R.string.retry));
        }
        else
        {
            host.cart.messageText.setVisibility(0);
            host.cart.messageText.setText(host.cart.getString(R.string.something_is_wrong));
            host.cart.retryButton.setText(host.cart.getString(R.string.retry));
        }
        host.cart.progressBar.setVisibility(8);
    }

    @Override
    public void onResponse(CartResponse dataArray,
                           int requestId)
    {
        if(dataArray != null)
        {
            String conversion = host.cart.cartFormatter.format(dataArray,host.cart.formatOptions);
            host.cart.messenger.show(conversion,0);
            host.cart.saveCartKeys(host.cart.cartKeys.substring(0,
                    host.cart.cartKeys.length() - 1));
        }
        else
        {
            host.cart.progressBar.setVisibility(8);
            host.cart.messageText.setVisibility(0);
            host.cart.messageText.setText(host.cart.getString(R.string.something_is_wrong));
            host.cart.retryButton.setText(host.cart.getString(R.string.retry));
        }
    }
}
