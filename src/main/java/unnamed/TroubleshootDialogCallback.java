/*
 * Handles the three buttons of the ConfirmDialog. Continue and sign-in both go through signOut,
 * which wipes the local session data.
 */
package unnamed;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.MainActivity;
import com.valteno.universalmarketingmockup.activities.SignInActivity;

/**
 * The main screen's "single user, single device" dialog: troubleshoot opens the trouble-shoot
 * screen; continue signs this device out; sign in signs it out and opens the sign-in screen.
 */
public class TroubleshootDialogCallback extends ConfirmDialog.ConfirmDialogListener {
    public final MainActivity activity;
    public final String paymentType;

    public TroubleshootDialogCallback(MainActivity activity, String paymentType) {
        this.activity = activity;
        this.paymentType = paymentType;
    }

    @Override
    public void onPositive(ConfirmDialog dialog) {
        activity.openTroubleShoot(paymentType);
    }

    @Override
    public void onNegative(ConfirmDialog dialog) {
        signOut(dialog);
    }

    @Override
    public void onNeutral(ConfirmDialog dialog) {
        signOut(dialog);
        // Because sign-out runs first, the sign-in screen opens with no stored login.
        SignInActivity.startSignIn(activity, null, false);
    }

    public final void signOut(ConfirmDialog dialog) {
        // Clears the app-wide selection, then deletes the login, wishlist, print wishlist, country
        // and favourite store tables.
        AppController.getInstance().selectedItems.clear();
        LocalDatabase.getInstance().deleteAll("LOGIN_INFO");
        LocalDatabase.getInstance().deleteAll("WISHLIST_IDS");
        LocalDatabase.getInstance().deleteAll("PRINT_WISHLIST_IDS");
        LocalDatabase.getInstance().deleteAll("COUNTRYLIST");
        LocalDatabase.getInstance().deleteAll("FAV_STORES");
        // The dialog is dismissed only while it is showing, so one that is already closed is left
        // alone.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Clearing the activity's reference means it no longer holds a closed dialog.
        activity.troubleshootDialog = null;
    }
}
