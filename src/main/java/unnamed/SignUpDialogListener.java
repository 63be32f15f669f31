/*
 * Handles the two buttons of a ConfirmDialog shown over SignUpActivity. Cancel only dismisses the
 * dialog. Confirm dismisses it and then starts sign-in with the activity's signInType, or closes
 * the activity with a fade when that type is -1.
 */
package unnamed;

import com.valteno.universalmarketingmockup.activities.SignInActivity;
import com.valteno.universalmarketingmockup.activities.SignUpActivity;

public class SignUpDialogListener extends ConfirmDialog.ConfirmDialogListener {
    public final SignUpActivity activity;

    public SignUpDialogListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(ConfirmDialog dialog) {
        dialog.dismiss();

    }

    @Override
    public void onConfirm(ConfirmDialog dialog) {
        dialog.dismiss();
        if (activity.signInType != -1) {
            SignInActivity.startSignInWithType(activity, null, false, activity.signInType);
        } else {
            activity.finish();
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
