/*
 * Receives the outcome of the gift-notice mail from the checkout screen. On status 0 it calls
 * countResendEmail, and only when that returns -1 does it store the address, order text,
 * transaction id and shipping flag for a later resend. Any other status leaves the database
 * untouched.
 */
package unnamed;

import com.valteno.universalmarketingmockup.print.activity.OCCheckoutActivity;

/**
 * Result of sending the gift notice to the friend by mail: a mail that could not be sent (status 0) is kept once in the
 * local database, to be sent again later.
 */
public class GiftEmailCallback implements StickerSaveCallback {
    public final OCCheckoutActivity activity;

    public GiftEmailCallback(OCCheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String email, int status, String orderString, String transactionID, String shippingInclude) {
        if (status == 0 && LocalDatabase.getInstance().countResendEmail(email) == -1) {
            LocalDatabase.getInstance().insertResendEmail(email, orderString, transactionID, shippingInclude, true);
        }
    }
}
