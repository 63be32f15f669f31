/*
 * Ignores both success and result: every call only redraws the activity's adapter, and it does
 * nothing while that adapter is still unset.
 */
package unnamed;

import com.valteno.universalmarketingmockup.activities.StoreWiseCouponFlipActivity;

/** Once the purchase status is known, the coupon pages are drawn again (locked or unlocked). */
public class PurchaseStatusListener implements FillParams {
    public final StoreWiseCouponFlipActivity activity;

    public PurchaseStatusListener(StoreWiseCouponFlipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean success, String result) {
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
