/*
 * Each outcome of the flow maps to one reaction on the held activity. The reactions are a toast, a
 * troubleshooting screen opened for a result with the payment type, or a new checkout of the
 * product code looked up at index 0. The code argument of onProgress is not read.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.BaseActivity;
import com.valteno.universalmarketingmockup.activities.TroubleShootActivity;

/** Takes the purchase flow started from the purchase dialog to the screen its outcome needs. */
public class NavigationCallback implements UpdateCallback {
    public final BaseActivity activity;

    public NavigationCallback(BaseActivity activity) {
        this.activity = activity;
    }

    /** Already purchased. */
    @Override
    public void onStart() {
        Toast.makeText(activity, activity.getString(R.string.already_purchase), Toast.LENGTH_SHORT).show();
    }

    /** The purchase waits for troubleshooting of the given payment type. */
    @Override
    public void onFailure(String paymentType) {
        Intent intent = new Intent(activity, TroubleShootActivity.class);
        intent.putExtra("payment_type", paymentType);
        // The answer comes back to this activity's onActivityResult under request code 2020, so
        // that handler must check the same number.
        activity.startActivityForResult(intent, 2020);
    }

    /** Not purchased: starts the checkout of the sublimation product. */
    @Override
    public void onProgress(int code) {
        // The inline FillParams does nothing with the checkout's answer, so no reaction to its
        // success or failure happens here.
        new CheckoutOrder(activity, false, AppController.getInstance().getProductCode(0, activity), new FillParams() {
            @Override
            public void onResult(Boolean success, String message) {
            }
        });
    }

    @Override
    public void onFinish() {
    }
}
