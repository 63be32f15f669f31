/*
 * Confirm-dialog listener for the wish list: confirming dismisses the dialog if it is showing,
 * cancelling does nothing, and the constructor ignores its owner.
 */
package com.valteno.universalmarketingmockup.activities;

import unnamed.ConfirmDialog;

public class WishListDialogListener extends ConfirmDialog.ConfirmDialogListener
{
    public WishListDialogListener(ActivityMyWishList.WishListCallback owner)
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
