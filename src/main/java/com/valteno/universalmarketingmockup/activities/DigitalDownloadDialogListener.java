/*
 * Confirm-dialog listener for the download gallery: confirming dismisses the dialog if it is
 * showing, cancelling does nothing, and the constructor ignores its owner.
 */
package com.valteno.universalmarketingmockup.activities;

import unnamed.ConfirmDialog;

public class DigitalDownloadDialogListener extends ConfirmDialog.ConfirmDialogListener
{
    public DigitalDownloadDialogListener(DigitalDownloadGallery.DownloadCallback owner)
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
