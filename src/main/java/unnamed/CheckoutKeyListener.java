/*
 * Handles key events on the checkout confirmation dialog: a back press sets the activity's
 * backPressedOnDialog flag and dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.valteno.universalmarketingmockup.print.activity.OCCheckoutActivity;

public class CheckoutKeyListener implements DialogInterface.OnKeyListener {
    public final OCCheckoutActivity activity;
    public final ConfirmDialog dialog;

    public CheckoutKeyListener(
            OCCheckoutActivity activity,
            ConfirmDialog dialog
    ) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.backPressedOnDialog = Boolean.TRUE;
            dialog.dismiss();
        }
        // Returning true for every key, not just back, consumes all key events, so the dialog's
        // own key handling never runs.
        return true;
    }
}
