/*
 * Calls submitOrder on the checkout activity each time the dialog's confirm action fires, so every
 * press sends a new submission.
 */
package unnamed;

import com.valteno.universalmarketingmockup.print.activity.OCCheckoutActivity;

/**
 * The retry button of the "order failed" dialog: sends the order again.
 */
public class RetryDialogListener extends ConfirmDialog.ConfirmDialogListener {
    public final OCCheckoutActivity activity;

    public RetryDialogListener(OCCheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(ConfirmDialog dialog) {
        activity.submitOrder();
    }
}
