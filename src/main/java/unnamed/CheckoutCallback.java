/*
 * Adds a resend-email record for a cart when a save reports status 0. The activity passed to the
 * constructor is not kept.
 */
package unnamed;

import com.valteno.universalmarketingmockup.print.activity.OCCheckoutActivity;

public class CheckoutCallback implements StickerSaveCallback {

    public CheckoutCallback(OCCheckoutActivity activity) {
    }

    @Override
    public void onResult(String cartId, int status, String shopId, String email, String userId) {

        if (status == 0) {
            int id = LocalDatabase.getInstance().countResendEmail(cartId);
            // A result of -1 counts as no existing record, so a second success for the same cartId
            // inserts nothing. A non-zero status never reaches this check.
            if (id == -1) {
                LocalDatabase.getInstance().insertResendEmail(cartId, shopId, email, userId, true);
            }
        }
    }
}
