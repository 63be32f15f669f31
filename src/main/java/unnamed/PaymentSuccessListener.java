/*
 * Reacts to the server's purchase status after a payment on the coupon flip screen. The result
 * page opens for either outcome, and the screen's list is redrawn only on success.
 */
package unnamed;

import com.valteno.universalmarketingmockup.activities.StoreWiseCouponFlipActivity;
import com.valteno.universalmarketingmockup.model.PayUmoneyModel;
import com.valteno.universalmarketingmockup.print.activity.PaymentSuccessFailed;

/** After a reported payment the server's purchase status decides the result page shown. */
public class PaymentSuccessListener implements FillParams {
    public final StoreWiseCouponFlipActivity activity;
    public final PayUmoneyModel model;

    public PaymentSuccessListener(StoreWiseCouponFlipActivity activity, PayUmoneyModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onResult(Boolean success, String result) {
        PaymentSuccessFailed.start(activity, success, model, 0);
        // The adapter may not exist yet, hence the null check; after a failed payment the list is
        // left alone.
        if (success && activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
