/*
 * Confirm-dialog listener for the category screen: confirming dismisses the dialog if it is
 * showing, cancelling does nothing, and the constructor ignores its owner.
 */
package com.valteno.universalmarketingmockup.activities;

import unnamed.ConfirmDialog;

public class CategoryDialogListener extends ConfirmDialog.ConfirmDialogListener
{
    public CategoryDialogListener(CategoryWiseListActivity.CategoryCallback owner)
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
