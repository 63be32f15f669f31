/*
 * Reacts to the four UpdateCallback events for a SublimationListFragment. Each event sets the
 * global sublimationSubscribed and sublimationPurchased flags on AppController, hides the loader,
 * switches the prebook, troubleshoot and buy views, and finally refreshes the MainActivity header.
 * silent suppresses the troubleshoot screen or toast, the sign-in screen and checkout, but not the
 * troubleshoot dialog. showAlreadyPurchasedToast makes onFailure show a toast instead of the
 * troubleshoot screen. onFailure shares the dialog stored on MainActivity and builds a new one
 * only when none is showing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.MainActivity;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.SignInActivity;

/* Updates the sublimation purchase layout from the purchase status callbacks */
public class PaymentResultHandler implements UpdateCallback {
    /**
     * All four callbacks update this fragment's views and fields. host.activity is cast to
     * MainActivity, so the fragment must be attached to one.
     */
    public final SublimationListFragment host;
    public final boolean silent;
    public final boolean showAlreadyPurchasedToast;

    public PaymentResultHandler(SublimationListFragment host, boolean silent, boolean showAlreadyPurchasedToast) {
        this.host = host;
        this.silent = silent;
        this.showAlreadyPurchasedToast = showAlreadyPurchasedToast;
    }

    @Override
    public void onStart() {
        AppController.getInstance().sublimationSubscribed = false;
        // Success state is purchased true and subscribed false. The prebook layout stays hidden
        // unless the product code check below shows it again, and it also stays hidden when
        // personalizedModel or its title is null.
        AppController.getInstance().sublimationPurchased = true;
        // sublimation purchased
        host.prebookLayout.setVisibility(View.GONE);

        if (null != host.personalizedModel && null != host.personalizedModel.title) {
            final String layoutId = host.personalizedModel.name;
            // The text before the first dash is the product code. A title of "0-123" gives "0",
            // which shows the prebook prompt, while "5-0" hides it. The length check guards a
            // title made only of dashes, which splits into an empty array.
            final String[] productCode = host.personalizedModel.title.split("-");

            if (productCode.length > 0 && productCode[0].equals("0")) {
                host.prebookLayout.setVisibility(View.VISIBLE);
                host.prebookText.setText(host.getString(R.string.universal_sublipro));
                host.troubleshootHolder.setVisibility(View.GONE);
                host.prebookText1.setVisibility(View.VISIBLE);
            } else {
                // hide prebook text
                host.prebookLayout.setVisibility(View.GONE);
            }
        }

        // Only the loader change is posted through runOnUiThread. The other view changes in these
        // callbacks run on whatever thread calls them.
        host.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                host.loaderLayout.setVisibility(View.GONE);
            }
        });
        ((MainActivity) host.activity).updateHeaderLayout();
    }

    @Override
    public void onFailure(final String troubleshootCode) {
        // The code is stored on the host first. It is also passed to openTroubleShoot, here and
        // from the dialog's neutral button.
        host.troubleshootCode = troubleshootCode;
        AppController.getInstance().sublimationPurchased = false;

        host.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                host.loaderLayout.setVisibility(View.GONE);
            }
        });
        // These lines reset the view to the buy prompt. The troubleshoot check below then either
        // switches it to the registered-purchase message or hides the whole prebook layout.
        host.prebookLayout.setVisibility(View.VISIBLE);
        host.prebookText.setText(host.getString(R.string.universal_sublipro));
        host.troubleshootHolder.setVisibility(View.GONE);
        host.buyNowButton.setVisibility(View.VISIBLE);
        host.prebookText1.setVisibility(View.GONE);
        host.prebookText1.setText(host.getString(R.string.sublimation_printing_tab_sub_title));

        // The flag is read before it is set to true below. A first failure therefore hides the
        // troubleshoot panel, and a later failure with troubleshoot flag "1" shows it.
        if (AppController.getInstance().sublimationSubscribed && host.preferences.getTroubleshoot().equals("1")) {
            // show troubleshoot
            host.prebookLayout.setVisibility(View.VISIBLE);
            host.prebookText.setText(host.getString(R.string.your_purchase_is_register));
            host.troubleshootHolder.setVisibility(View.VISIBLE);
            host.prebookText.setVisibility(View.VISIBLE);
            host.prebookText1.setVisibility(View.GONE);

        } else {
            // hide troubleshoot
            host.prebookLayout.setVisibility(View.GONE);
        }
        // When not silent, showAlreadyPurchasedToast picks a short toast instead of opening the
        // troubleshoot screen.
        if (!silent) {
            if (showAlreadyPurchasedToast) {
                Toast.makeText(host.activity, R.string.already_purchased_trou, Toast.LENGTH_SHORT).show();
            } else {
                ((MainActivity) host.activity).openTroubleShoot(troubleshootCode);
            }
        }

        ((MainActivity) host.activity).updateHeaderLayout();

        // This is set after the check above, so the next failure sees true. onStart, onProgress
        // with 0 and onFinish set it back to false.
        AppController.getInstance().sublimationSubscribed = true;

        Dialog troubleshootDialog = ((MainActivity) host.activity).troubleshootDialog;
        // A new dialog is built only when none is showing, and only for troubleshoot flag "0".
        if (troubleshootDialog == null || troubleshootDialog != null && !troubleshootDialog.isShowing()) {
            // Only flag "0" builds the dialog, and it does so even when silent is true.
            if (host.preferences.getTroubleshoot().equals("0")) {
                MainActivity mainActivity = (MainActivity) host.activity;
                Context context = host.getActivity();
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(context);
                builder.title = host.getResources().getString(R.string.single_user_single);
                builder.setMessage(host.getResources().getString(R.string.you_are_using_the));
                builder.neutralButtonText = host.getResources().getString(R.string.troubleshoot);
                builder.setPositiveButton(R.string.continue_as);
                builder.negativeButtonText = context.getText(R.string.sign_in_as);
                // Positive and negative both clear the selected items and the same five local
                // tables, dismiss the dialog, and clear MainActivity.troubleshootDialog so a later
                // failure can build a new one. Negative also starts sign-in.
                builder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        AppController.getInstance().selectedItems.clear();
                        LocalDatabase.getInstance().deleteAll("LOGIN_INFO");
                        LocalDatabase.getInstance().deleteAll("WISHLIST_IDS");
                        LocalDatabase.getInstance().deleteAll("PRINT_WISHLIST_IDS");
                        LocalDatabase.getInstance().deleteAll("COUNTRYLIST");
                        LocalDatabase.getInstance().deleteAll("FAV_STORES");
                        if (dialog.isShowing()) dialog.dismiss();
                        ((MainActivity) host.activity).troubleshootDialog = null;
                    }

                    @Override
                    public void onNegative(ConfirmDialog dialog) {
                        AppController.getInstance().selectedItems.clear();
                        LocalDatabase.getInstance().deleteAll("LOGIN_INFO");
                        LocalDatabase.getInstance().deleteAll("WISHLIST_IDS");
                        LocalDatabase.getInstance().deleteAll("PRINT_WISHLIST_IDS");
                        LocalDatabase.getInstance().deleteAll("COUNTRYLIST");
                        LocalDatabase.getInstance().deleteAll("FAV_STORES");
                        if (dialog.isShowing()) dialog.dismiss();
                        ((MainActivity) host.activity).troubleshootDialog = null;
                        SignInActivity.startSignIn(host.getActivity(), null, false);
                    }

                    // Neutral neither dismisses nor clears the stored dialog, so later failures
                    // build no other dialog while this one stays showing.
                    @Override
                    public void onNeutral(ConfirmDialog dialog) {
                        ((MainActivity) host.activity).openTroubleShoot(troubleshootCode);
                    }
                };
                // With both set to false, the dialog can only be left through its buttons.
                builder.cancelable = false;
                builder.canceledOnTouchOutside = false;
                // The dialog is created, stored and shown here.
                mainActivity.troubleshootDialog = builder.create();
                mainActivity.troubleshootDialog.show();
            }
        }
    }

    @Override
    public void onProgress(int progress) {
        // Only progress 0 counts as not purchased. Any other value just hides the loader and
        // refreshes the header, leaving the flags and other views as they were.
        if (progress == 0) {
            // return user not purchased
            AppController.getInstance().sublimationSubscribed = false;
            AppController.getInstance().sublimationPurchased = false;

            host.prebookLayout.setVisibility(View.VISIBLE);
            host.prebookText.setText(host.getString(R.string.universal_sublipro));
            host.troubleshootHolder.setVisibility(View.GONE);
            host.buyNowButton.setVisibility(View.VISIBLE);
            host.prebookText1.setVisibility(View.GONE);
            host.prebookText1.setText(host.getString(R.string.sublimation_printing_tab_sub_title));

            if (!silent) {
                // start sublimation purchase
                String responseProductCode = AppController.getInstance().getProductCode(0, host.getActivity());
                // When not silent, checkout starts at once for the product code that
                // getProductCode returns for 0.
                new CheckoutOrder(host.activity, false, responseProductCode, new FillParams() {
                    @Override
                    public void onResult(Boolean success, String out) {
                        // The checkout result is not used here.
                    }
                });
            }
        }
        host.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                host.loaderLayout.setVisibility(View.GONE);
            }
        });

        ((MainActivity) host.activity).updateHeaderLayout();
    }

    @Override
    public void onFinish() {
        // Both flags are cleared, as for progress 0. Here, unless silent, the buy prompt is
        // followed by the sign-in screen rather than checkout.
        AppController.getInstance().sublimationSubscribed = false;
        AppController.getInstance().sublimationPurchased = false;
        host.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                host.loaderLayout.setVisibility(View.GONE);
            }
        });

        host.prebookLayout.setVisibility(View.VISIBLE);
        host.prebookText.setText(host.getString(R.string.universal_sublipro));
        host.troubleshootHolder.setVisibility(View.GONE);
        host.prebookText1.setVisibility(View.GONE);
        host.buyNowButton.setVisibility(View.VISIBLE);
        host.prebookText1.setText(host.getString(R.string.sublimation_printing_tab_sub_title));
        if (!silent) {
            SignInActivity.startSignIn(host.getActivity(), null, false);
        }

        ((MainActivity) host.activity).updateHeaderLayout();
    }
}
