/*
 * Confirm-dialog listener that, on backspace, refetches product details using the activity's
 * itemIds with the last character removed; an empty string does nothing.
 */
package unnamed;

import com.valteno.universalmarketingmockup.activities.CheckoutActivity;

public class RetryListener extends ConfirmDialog.ConfirmDialogListener {

    public final CheckoutActivity activity;

    public RetryListener(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackspace(final ConfirmDialog dialog) {
        if (!activity.itemIds.equals("")) {
            // For example, "12,34," becomes "12,34".
            CheckoutActivity.fetchProductDetails(activity,
                    activity.itemIds.substring(0, activity.itemIds.length() - 1));
        }
    }
}
