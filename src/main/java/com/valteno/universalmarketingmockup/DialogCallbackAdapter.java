package com.valteno.universalmarketingmockup;

import unnamed.ConfirmDialog;

/**
 * Dialog listener that links a ConfirmDialog to a PurchaseFlow of the owning MainActivity; code is
 * passed on to that flow.
 */
public class DialogCallbackAdapter extends ConfirmDialog.ConfirmDialogListener {
    public final int code;
    public final MainActivity.PurchaseFlow.ConfirmOwner owner;

    public DialogCallbackAdapter(MainActivity.PurchaseFlow.ConfirmOwner owner, int call) {
        this.owner = owner;
        code = call;
    }

    @Override
    public void dismissIfShowing(ConfirmDialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    @Override
    public void relaunch(ConfirmDialog dialog) {
        // Creates a new PurchaseFlow through the inner-class syntax; the instance is not kept.
        owner.parent.activity.new PurchaseFlow(code, false, null);
    }

}
