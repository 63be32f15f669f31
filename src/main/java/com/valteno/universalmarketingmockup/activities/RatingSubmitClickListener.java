/*
 * Click handler for the rating dialog's submit button: it closes the dialog and creates a
 * RatingTask for the chosen endpoint.
 */
package com.valteno.universalmarketingmockup.activities;

import android.view.View;

import unnamed.AppConfig;

public class RatingSubmitClickListener implements View.OnClickListener
{
    public final ActivityProdRatCmnt host;

    public RatingSubmitClickListener(ActivityProdRatCmnt host)
    {
        this.host = host;
    }

    @Override
    public void onClick(View v)
    {
        host.ratingDialog.dismiss();
        // The dialog reference is cleared after dismissing, so a later submit needs a new dialog.
        host.ratingDialog = null;
        String url = null;
        // useNewApi selects which of the two endpoint paths is used.
        if (host.useNewApi)
        {
            AppConfig.getInstance();
            url = "http://www.shop-backend.example/couponAPI/userratedproductsAPI.php";
        }
        else
        {
            AppConfig.getInstance();
            url = "http://www.shop-backend.example/mockup/couponAPI/userratedproductsAPI.php";
        }

        // The task is built from the customer id, product serial and customer name; no reference
        // to it is kept.
        host.new RatingTask(host.activity,url,
                host.customerId,host.product.serial,
                host.customerName, null);
    }
}
