/*
 * Handles the Proceed button of the forgot-password dialog. It records network availability on the
 * host, then checks the trimmed email from the host's emailEditText, which
 * showForgotPasswordDialog must have bound. A valid email is posted to the reset endpoint, with
 * this listener handed to the response handler. An invalid email or missing network shows a toast
 * instead, and no request is sent. Cancel does nothing.
 */
package com.valteno.universalmarketingmockup.activities;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.loopj.android.http.AsyncHttpClient;

import java.util.Objects;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.ConfirmDialog;
import unnamed.ToastUtils;

public class ForgotPasswordListener extends ConfirmDialog.ConfirmDialogListener {

    /**
     * The handler reads these three fields: host for its log tag, view for the status text, and
     * act for strings and toasts.
     */
    public final BaseActivity host;
    public final TextView view;
    public final Activity act;

    public ForgotPasswordListener(BaseActivity mBaseActivity, TextView view, Activity act) {
        host = mBaseActivity;
        this.view = view;
        this.act = act;
    }

    @Override
    public void onPositiveClick(ConfirmDialog d) {

        host.isConnected = AppController.getInstance().isNetworkAvailable();

        if (host.isConnected) {

            AsyncHttpClient client = AppController.createHttpClient();
            Objects.requireNonNull(AppConfig.getInstance());

            // An invalid email stops here with the email_blank toast, and nothing is posted.
            if (AppUtils.isValidEmailString(host.emailEditText.getText().toString().trim())) {

                Objects.requireNonNull(AppConfig.getInstance());
                // The email is sent as a query parameter of a POST with no body parameters.
                client.post(String.format("http://www.storeapi.example/couponAPI/forgotpasswordAPI.php?email=%s", host.emailEditText.getText().toString().trim()), new ForgotPasswordResponseHandler(ForgotPasswordListener.this) );
            } else {
                ToastUtils.show(act, R.string.email_blank, act, Toast.LENGTH_LONG);
            }

        } else {
            ToastUtils.show(act, R.string.action_could_not, act, Toast.LENGTH_LONG);

        }

    }

    @Override
    public void onCancelClick(ConfirmDialog d) {
    }
}
