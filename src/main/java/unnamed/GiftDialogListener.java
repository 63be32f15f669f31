/*
 * Handles confirm-dialog callbacks for the CheckoutActivity. Success lets the activity go back,
 * and submitOrder checks the friend email before loading data behind a wait dialog. On a non-null
 * response, the cart is stored as JSON in preferences and product details are fetched; an invalid
 * email only shows a toast.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.BaseActivity;
import com.valteno.universalmarketingmockup.activities.CheckoutActivity;

public class GiftDialogListener extends ConfirmDialog.ConfirmDialogListener {
    public final CheckoutActivity activity;
    public final Activity context;

    public GiftDialogListener(CheckoutActivity checkoutActivity, Activity activity) {
        this.activity = checkoutActivity;
        this.context = activity;
    }

    @Override
    public void onSuccess(ConfirmDialog confirmDialog) {
        this.activity.canGoBack = true;
    }

    @Override
    public void submitOrder(ConfirmDialog confirmDialog) {
        this.activity.giftRecipient = null;
        this.activity.giftRecipient = this.activity.giftFriendEmailInput.getText().toString();
        if (AppUtils.isValidEmailString(this.activity.giftRecipient)) {
            // Any earlier progress dialog is dismissed before its reference is replaced, so it
            // isn't left on screen.
            BaseActivity.dismissDialog(this.activity.progressDialog);
            this.activity.progressDialog = AppUtils.showWaitDialog(this.context, this.context.getString(R.string.msg_waiting));
            new DataLoader(false, 0, new DataLoadListener() {
                @Override
                public void onOffsetChanged(int i, int i2) {
                    BaseActivity.dismissDialog(GiftDialogListener.this.activity.progressDialog);
                }

                @Override
                public void onItemBound(CartResponse cartResponse, int i) {
                    // A null response leaves preferences unchanged and fetches nothing.
                    if (cartResponse != null) {
                        String json = GiftDialogListener.this.activity.gson.toJson(cartResponse, GiftDialogListener.this.activity.responseType);
                        GiftDialogListener.this.activity.prefsManager.setSettingModel(json, 0);
                        // Drops the last character of itemIds, e.g. "12,34," becomes "12,34"; an
                        // empty itemIds makes substring throw StringIndexOutOfBoundsException.
                        CheckoutActivity.fetchProductDetails(GiftDialogListener.this.activity, GiftDialogListener.this.activity.itemIds.substring(0, GiftDialogListener.this.activity.itemIds.length() - 1));
                    }
                }
            });
            return;
        }
        Activity activity = this.activity;
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(activity, activity.getString(R.string.email_blank), 0).show();
    }
}
