/*
 * Receives the outcome of the cart data request. A failure shows an error message and relabels the
 * order button as retry. A response is stored as settings and triggers a reload of items for the
 * collected keys.
 */
package com.valteno.universalmarketingmockup.activities;

import com.valteno.universalmarketingmockup.R;
import android.view.View;

import unnamed.CartResponse;
import unnamed.DataLoadListener;

public class CartRequestListener implements DataLoadListener
{
    public final ActivityMyCart.DigitalDownloadDialogListener host;

    public CartRequestListener(ActivityMyCart.DigitalDownloadDialogListener host)
    {
        this.host = host;
    }

    @Override
    public void onOffsetChanged(int errorType,
                        int errorId)
    {
        // errorType 1 gets the no-internet message; every other value gets the generic error. Both
        // paths hide the progress layout.
        if (errorType == 1)
        {
            host.cart.notificationText.setVisibility(View.VISIBLE);
            host.cart.notificationText.setText(host.cart.getString(R.string.no_internet_connection));
            host.cart.placeOrderButton.setText(host.cart.getString(R.string.retry));
        }
        else
        {
            host.cart.notificationText.setVisibility(View.VISIBLE);
            host.cart.notificationText.setText(host.cart.getString(R.string.something_is_wrong));
            host.cart.placeOrderButton.setText(host.cart.getString(R.string.retry));
        }
        host.cart.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onItemBound(CartResponse dataArray,
                           int requestId)
    {
        if(dataArray != null)
        {
            // Serializes the response with responseType and saves it in the settings under index
            // 0, before the items are loaded.
            String conversion = host.cart.jsonConverter.toJson(dataArray,host.cart.responseType);
            host.cart.settings.setSettingModel(conversion,0);
            // Removes the trailing comma that CartItemsLoader adds after each key, so "7,9,"
            // becomes "7,9".
            host.cart.loadCartItems(host.cart.pendingPincode.substring(0,
                    host.cart.pendingPincode.length() - 1));
        }
        else
        {
            host.cart.progressLayout.setVisibility(View.GONE);
            host.cart.notificationText.setVisibility(View.VISIBLE);
            host.cart.notificationText.setText(host.cart.getString(R.string.something_is_wrong));
            host.cart.placeOrderButton.setText(host.cart.getString(R.string.retry));
        }
    }
}
