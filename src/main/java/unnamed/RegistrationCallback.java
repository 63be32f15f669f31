/*
 * Stores the sign-up form's values alongside the SignUpActivity, but onResult reads only the
 * activity and the success flag. The stored strings and customerId are not used. The progress
 * dialog is dismissed first on either outcome.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.BaseActivity;
import com.valteno.universalmarketingmockup.activities.SignUpActivity;

/**
 * Told the outcome of a registration: on success the sign-up screen returns "signupcomplete" to
 * the screen that opened it; an address already registered is told in an alert.
 */
public class RegistrationCallback implements FillParams {
    public final SignUpActivity activity;
    public final String email;
    public final String name;
    public final String password;
    public final String registeredEmail;
    public final String mobile;

    public RegistrationCallback(SignUpActivity activity, String email, String name, String password, String registeredEmail, String mobile) {
        this.activity = activity;
        this.email = email;
        this.name = name;
        this.password = password;
        this.registeredEmail = registeredEmail;
        this.mobile = mobile;
    }

    @Override
    public void onResult(Boolean success, String customerId) {
        BaseActivity.dismissDialog(activity.progressDialog);
        if (success) {
            Intent intent = new Intent();
            intent.putExtra("result", "signupcomplete");
            // Returns signInType as "type" with the result, so the opening screen can tell which
            // sign-in flow finished.
            intent.putExtra("type", activity.signInType);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            // Any false result shows this same alert, whatever the cause.
            activity.showAlert(R.string.email_already_registered, R.string.dlg_ok);
        }
    }
}
