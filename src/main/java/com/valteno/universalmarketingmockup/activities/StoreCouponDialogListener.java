/*
 * Confirm-dialog listener for store coupons: confirming dismisses the dialog if it is showing,
 * cancelling does nothing, and the constructor ignores its owner.
 */
package com.valteno.universalmarketingmockup.activities;

import unnamed.ConfirmDialog;

public class StoreCouponDialogListener extends ConfirmDialog.ConfirmDialogListener
{
    public StoreCouponDialogListener(StoreWiseCouponFlipActivity.CouponCallback owner)
    {
    }

    @Override
    public void onConfirm(ConfirmDialog sender)
    {
        if (sender.isShowing())
            sender.dismiss();
    }

    @Override
    public void onCancel(ConfirmDialog sender)
    {

    }
}
