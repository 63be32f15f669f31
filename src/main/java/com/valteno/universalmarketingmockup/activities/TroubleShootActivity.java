/*
 * Runs a troubleshoot screen for email verification, with two ways through it. In the first,
 * onCreate loads the single login row from LocalDatabase and shows the generate-OTP view.
 * Generating mails a random code to the shown address and, on response code 1, switches to the
 * verify view and starts the countdown. A matching code runs OrderSubmitTask, and its success
 * finishes the activity with "issuccess" true. In the second, the try-other-method view lets
 * sendEmail mail payment details to the admin address and then to the user. Every exit cancels the
 * timer, returns RESULT_OK with a boolean extra and finishes.
 */
package com.valteno.universalmarketingmockup.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.R;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import unnamed.AppUtils;
import unnamed.BackgroundTask;
import unnamed.ConfirmDialog;
import unnamed.CurrencyFormatter;
import unnamed.EmailSender;
import unnamed.FillParams;
import unnamed.LocalDatabase;
import unnamed.MessageToaster;
import unnamed.OrderSubmitTask;
import unnamed.OtpCountDownTimer;
import unnamed.PrefsManager;
import unnamed.StickerSaveCallback;

/**
 * This class is used for showing troubleShoot view in verify email id. The
 * user can verify the email id by OTP or send the payment details by email.
 **/
public class TroubleShootActivity extends BaseActivity {

    public LinearLayout genOtpLayout;
    public LinearLayout verifyOtpLayout;
    public LinearLayout feedbackLayout;
    public TextView emailText;
    public EditText otpInput;
    public TextView titleText;
    public TextView subtitleText;
    public Button sendButton;
    public Button okButton;
    public Button verifyOtpButton;
    public Button genOtpButton;
    public Button tryOtherMethodButton;
    public RelativeLayout loaderLayout;

    public TextView messageText;
    public TextView notifText;

    /**
     * The code last mailed by the generate button, or 0 until one is sent. Verification accepts
     * input only while this is at least 1000, so an empty input, which parses to 0, can never
     * match before a code exists.
     */
    public int otp = 0;

    /** User and payment details loaded from the local database */
    public String paymentId, userId, sublimationId, mockupPaymentId, mockupTxnId;
    /**
     * These start as empty strings so emailText shows blank text when the login query does not
     * return exactly one row. The id fields above stay null in that case, which makes sendEmail
     * take its failure branch.
     */
    public String userEmail = "", userName = "";

    /** Define ProgressBar as a Circle */
    public ProgressBar progressBar;

    /** Define a CountDownTimer object */
    public CountDownTimer countDownTimer;

    /** Define the total time in milliseconds */
    public long timeoutMillis = 60000L;

    /**
     * startCountdown swaps these two: the did-not-receive row is hidden and countdownLayout is
     * shown while the timer runs.
     */
    public LinearLayout didntReceiveLayout;
    public TextView resendText;
    public TextView timerText;
    public RelativeLayout countdownLayout;

    /**
     * Read from the launching intent's "payment_type" extra and passed unchanged to
     * OrderSubmitTask. It is null if the caller set no such extra.
     */
    public String paymentType;

    /**
     * This method used for creating TroubleShootActivity view and used for load
     * required ui components.
     **/
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_email_verification);
        genOtpLayout = (LinearLayout) findViewById(R.id.view_gen_otp);
        verifyOtpLayout = (LinearLayout) findViewById(R.id.view_verify_otp);
        feedbackLayout = (LinearLayout) findViewById(R.id.view_troubleshoot_feedback);

        emailText = (TextView) findViewById(R.id.edittxt_email);
        TextView timerMsg = (TextView) findViewById(R.id.timer_msg);
        timerMsg.setText(getString(R.string.sending_otp));
        notifText = (TextView) findViewById(R.id.textView_notif);
        TextView titleTextText = (TextView) findViewById(R.id.troubleshoot_title);
        messageText = (TextView) findViewById(R.id.troubleshoot_msg);
        subtitleText = (TextView) findViewById(R.id.trou_sub_title);
        titleText = (TextView) findViewById(R.id.trou_title);
        otpInput = (EditText) findViewById(R.id.edittxt_otp);
        sendButton = (Button) findViewById(R.id.btn_send);
        okButton = (Button) findViewById(R.id.btn_ok);
        verifyOtpButton = (Button) findViewById(R.id.btn_verfy_otp);
        genOtpButton = (Button) findViewById(R.id.btn_gen_otp);
        tryOtherMethodButton = (Button) findViewById(R.id.btn_try_other_method);
        loaderLayout = (RelativeLayout) findViewById(R.id.relative_loder_center);
        findViewById(R.id.footer_img).setVisibility(View.GONE);

        didntReceiveLayout = (LinearLayout) findViewById(R.id.lay_didnt_receive_otp);
        resendText = (TextView) findViewById(R.id.otp_resned);

        // Read once here, so a new intent delivered later does not change it.
        paymentType = getIntent().getStringExtra("payment_type");

        // Resend clears the input and hides the keyboard, then reuses the generate button's
        // listener through performClick. A new random code therefore replaces otp, and the
        // previously mailed code stops matching.
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpInput.setText("");
                AppUtils.hideKeyboard(TroubleShootActivity.this);
                genOtpButton.performClick();
            }
        });

        // Initial state: only the generate view is visible. The verify and feedback views appear
        // later through the listeners below.
        genOtpLayout.setVisibility(View.VISIBLE);
        verifyOtpLayout.setVisibility(View.GONE);
        feedbackLayout.setVisibility(View.GONE);

        progressBar =  (ProgressBar) findViewById(R.id.progressBarCircle);
        timerText = (TextView) findViewById(R.id.textViewTime);
        countdownLayout = (RelativeLayout) findViewById(R.id.lay_countdown_timer);
        ImageView imageView = (ImageView) findViewById(R.id.footer_img);
        // Sixty seconds, the total length later handed to OtpCountDownTimer.
        timeoutMillis = 60000;
        imageView.setVisibility(View.GONE);

        // Fields are filled only when the cursor holds exactly one row; with zero or several rows
        // they keep their defaults. The finally block closes the cursor on both paths.
        Cursor c = null;
        try {
            c = LocalDatabase.getInstance().queryLoginInfo();
            if (c.getCount() == 1) {
                c.moveToFirst();
                /** Get user information */
                userId = c.getString(c.getColumnIndex("user_id"));
                userEmail = c.getString(c.getColumnIndex("user_emailid"));
                userName = c.getString(c.getColumnIndex("user_name"));
                paymentId = c.getString(c.getColumnIndex("payment_id"));
                sublimationId = c.getString(c.getColumnIndex("sublimation_id"));
                mockupPaymentId = c.getString(c.getColumnIndex("mockup_payment_id"));
                mockupTxnId = c.getString(c.getColumnIndex("mockup_txn_id"));
                emailText.setText(userEmail);
            }
        } finally {
            c.close();
        }

        // Set again outside the query so the view always reflects userEmail, including the empty
        // default.
        emailText.setText(userEmail);

        genOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loader stays up until the send callback hides it, on success and failure
                // alike.
                loaderLayout.setVisibility(View.VISIBLE);

                // four digit code from 1000 to 9999
                otp = new SecureRandom().nextInt(9000) + 1000;
                String userOtpMsg = "Your one time password is " + otp;
                // A responceCode of 1 is the only case that advances to the verify view. Any other
                // code just hides the loader and leaves the generate view in place, so the user
                // can press generate again.
                BackgroundTask<String, Void, Boolean> task = new EmailSender(false, TroubleShootActivity.this, new StickerSaveCallback() {
                    @Override
                    public void onResult(String responce, int responceCode, String scene, String logs, String logId) {
                        if (responceCode == 1) {
                            messageText.setVisibility(View.GONE);
                            genOtpLayout.setVisibility(View.GONE);
                            verifyOtpLayout.setVisibility(View.VISIBLE);
                            startCountdown(TroubleShootActivity.this);
                        }
                        loaderLayout.setVisibility(View.GONE);
                    }
                });
                // The recipient is read from emailText at click time, followed by the message
                // text, the literal "payment_id" and the umm_otp string.
                task.execute(BackgroundTask.EXECUTOR, emailText.getText().toString(), userOtpMsg, "payment_id", getString(R.string.umm_otp));
            }
        });

        otpInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the mismatch notice that a failed verification showed.
                notifText.setVisibility(View.GONE);
            }

            public void afterTextChanged(Editable s) {
            }
        });

        verifyOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty input becomes 0; otherwise the digits are parsed as an int. For
                // example, "0042" parses to 42, which is below 1000 and so never matches any
                // generated code.
                int otpInputInt = otpInput.getText().toString() != null && !otpInput.getText().toString().equals("") ? Integer.parseInt(otpInput.getText().toString()) : 0;
                // Both checks are needed: the lower bound rejects every attempt before a code has
                // been generated, and the equality compares against the latest code only.
                if (otp >= 1000 && otp == otpInputInt) {
                    // the task is started by its constructor
                    new OrderSubmitTask(CurrencyFormatter.getDeviceId(TroubleShootActivity.this), AppUtils.getAndroidId(TroubleShootActivity.this), paymentType, CurrencyFormatter.getDeviceId(TroubleShootActivity.this), null, null, null, null, userId, null, "1", null, null, new FillParams() {

                        // On success the timer is cancelled before finishing so it stops ticking
                        // for a closed screen. On failure only a toast is shown and the verify
                        // view stays open for another try.
                        @Override
                        public void onResult(Boolean success, String errorStr) {
                            if (success) {
                                AppUtils.hideKeyboard(TroubleShootActivity.this);
                                if (countDownTimer != null)
                                    countDownTimer.cancel();
                                setSuccessResult(success);
                                finish();
                            } else {
                                Toast.makeText(TroubleShootActivity.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    // Shows the notice that the next edit to otpInput hides again.
                    notifText.setVisibility(View.VISIBLE);
                    Toast.makeText(TroubleShootActivity.this, getString(R.string.you_have_enter), Toast.LENGTH_SHORT).show();
                }
            }
        });

        tryOtherMethodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the feedback view with sendButton visible. The successful admin mail
                // in sendEmail hides that button again and relabels okButton to done.
                messageText.setVisibility(View.GONE);
                genOtpLayout.setVisibility(View.GONE);
                verifyOtpLayout.setVisibility(View.GONE);
                feedbackLayout.setVisibility(View.VISIBLE);
                subtitleText.setText(getString(R.string.troubleshoot_email_feedback));
                sendButton.setVisibility(View.VISIBLE);
                okButton.setText(getString(R.string.cancel));
            }
        });

    }

    /**
     * Feedback view back method.
     **/
    @Override
    public void onViewBackPressed(View view) {
        // Both back routes open the same confirmation instead of closing the screen directly.
        showExitConfirm();
    }

    /**
     * Back action click event.
     **/
    @Override
    public void onBackPressed() {
        showExitConfirm();
    }

    /**
     * this method declaring dialog box and shown when user want to cancel the
     * process.
     **/
    public void showExitConfirm() {
        String message = getString(R.string.are_you_sure);
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
        builder.setMessage(message);
        builder.positiveText = getResources().getString(R.string.dlg_exit);
        builder.negativeText = getResources().getString(R.string.dlg_cancel);
        builder.listener = new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onPositive(ConfirmDialog dialog) {
                if (countDownTimer != null)
                    countDownTimer.cancel();
                setSuccessResult(false);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onNegative(ConfirmDialog dialog) {
                dialog.dismiss();
            }

        };
        builder.build().show();
    }

    /**
     * The result code is always RESULT_OK; the real outcome travels in the "issuccess" boolean
     * extra, so the caller must read that extra rather than the result code.
     */
    public void setSuccessResult(boolean isSuccess) {
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putBoolean("issuccess", isSuccess);
        intent.putExtras(extras);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Hides the keyboard, reports false and finishes with the same fade as the exit dialog.
     */
    public void done(View v) {
        AppUtils.hideKeyboard(this);
        setSuccessResult(false);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Builds two HTML tables from the loaded fields. The admin copy adds device values and the
     * inquiry time, while the user copy holds only payment and user fields. The user copy is sent
     * only after the admin copy succeeds; with missing required data the screen closes with a
     * false result instead.
     */
    public void sendEmail(View v) {
        // deviceId, imeiNo and gcmId all read the same ANDROID_ID secure setting, so the three
        // rows show an identical value.
        final String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        final boolean isEmailSent = AppUtils.downloadInProgress;
        final String imeiNo = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        final String gcmId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        final String userId = this.userId;
        Calendar dateTime = Calendar.getInstance();
        System.out.println("Current time => " + dateTime.getTime());
        // Uses the default locale and time zone in 24-hour form; for example, 9:05:03 pm is
        // written 21:05:03.
        SimpleDateFormat datetimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String dateTimeStr = datetimeFormat.format(dateTime.getTime());
        // Device values, userId and userEmail must all be non-null, plus either the mockup pair or
        // the payment and sublimation pair. For example, paymentId and sublimationId set with both
        // mockup fields null still passes, and the null fields appear as the text "null" in the
        // tables.
        if (deviceId != null && imeiNo != null && gcmId != null && userId != null && userEmail != null && ((mockupPaymentId != null && mockupTxnId != null) || (paymentId != null && sublimationId != null))) {
            loaderLayout.setVisibility(View.VISIBLE);
            StringBuilder paymentInfo = new StringBuilder();
            paymentInfo.append("<h2><span style='color: #000000;'>Customer Sublimation payment Info:</span></h2>");
            paymentInfo.append("<table class='editorDemoTable' style='height: 100%; border-color: #99f2f2f2; background-color: #99ffff;' border='1' width='100%'>");
            paymentInfo.append("<tbody>");
            paymentInfo.append("<tr>");
            paymentInfo.append("<td width='30%'>&nbsp;" + "DEVICE ID*" + "</td>");
            paymentInfo.append("<td>&nbsp;" + deviceId + "</td>");
            paymentInfo.append("</tr>");
            paymentInfo.append("<tr>");
            paymentInfo.append("<td width='30%'>&nbsp;" + "IMEI NO*" + "</td>");
            paymentInfo.append("<td>&nbsp;" + imeiNo + "</td>");
            paymentInfo.append("</tr>");
            paymentInfo.append("<tr>");
            paymentInfo.append("<td width='30%'>&nbsp;" + "GCM ID*" + "</td>");
            paymentInfo.append("<td>&nbsp;" + gcmId + "</td>");
            paymentInfo.append("</tr>");
            paymentInfo.append("<tr>");
            paymentInfo.append("<td width='30%'>&nbsp;" + "PAYMENT ID " + "</td>");
            paymentInfo.append("<td>&nbsp;" + paymentId + "</td>");
            paymentInfo.append("</tr>");
            paymentInfo.append("<tr>");
            paymentInfo.append("<td width='30%'>&nbsp;" + "SUBLIMATION ID" + "</td>");
            paymentInfo.append("<td>&nbsp;" + sublimationId + "</td>");
            paymentInfo.append("</tr>");
            paymentInfo.append("<tr>");
            paymentInfo.append("<td width='30%'>&nbsp;" + "Date &amp; Time of Inquiry" + "</td>");
            paymentInfo.append("<td>&nbsp;" + dateTimeStr + "</td>");
            paymentInfo.append("</tr>");
            paymentInfo.append("<tr>");
            paymentInfo.append("<td width='30%'>&nbsp;" + "USER ID" + "</td>");
            paymentInfo.append("<td>&nbsp;" + userId + "</td>");
            paymentInfo.append("</tr>");
            paymentInfo.append("<tr>");
            paymentInfo.append("<td width='30%'>&nbsp;" + "EMAIL ID" + "</td>");
            paymentInfo.append("<td>&nbsp;" + userEmail + "</td>");
            paymentInfo.append("<tr>");
            paymentInfo.append("<td width='30%'>&nbsp;" + "Mockup Payment id" + "</td>");
            paymentInfo.append("<td>&nbsp;" + mockupPaymentId + "</td>");
            paymentInfo.append("</tr>");
            paymentInfo.append("<tr>");
            paymentInfo.append("<td width='30%'>&nbsp;" + "Mockup Transaction id" + "</td>");
            paymentInfo.append("<td>&nbsp;" + mockupTxnId + "</td>");
            paymentInfo.append("</tr>");
            paymentInfo.append("</tbody>");
            paymentInfo.append("</table>");

            // The user copy repeats the payment rows but leaves out the device values and the
            // inquiry time.
            StringBuilder userPaymentInfo = new StringBuilder();
            userPaymentInfo.append("<h2><span style='color: #000000;'>Customer Sublimation payment Info:</span></h2>");
            userPaymentInfo.append("<table class='editorDemoTable' style='height: 100%; border-color: #99f2f2f2; background-color: #99ffff;' border='1' width='100%'>");
            userPaymentInfo.append("<tbody>");
            userPaymentInfo.append("<tr>");
            userPaymentInfo.append("<td width='30%'>&nbsp;" + "PAYMENT ID " + "</td>");
            userPaymentInfo.append("<td>&nbsp;" + paymentId + "</td>");
            userPaymentInfo.append("</tr>");
            userPaymentInfo.append("<tr>");
            userPaymentInfo.append("<td width='30%'>&nbsp;" + "SUBLIMATION ID" + "</td>");
            userPaymentInfo.append("<td>&nbsp;" + sublimationId + "</td>");
            userPaymentInfo.append("</tr>");
            userPaymentInfo.append("<tr>");
            userPaymentInfo.append("<td width='30%'>&nbsp;" + "USER ID" + "</td>");
            userPaymentInfo.append("<td>&nbsp;" + userId + "</td>");
            userPaymentInfo.append("</tr>");
            userPaymentInfo.append("<tr>");
            userPaymentInfo.append("<td width='30%'>&nbsp;" + "EMAIL ID" + "</td>");
            userPaymentInfo.append("<td>&nbsp;" + userEmail + "</td>");
            userPaymentInfo.append("</tr>");
            userPaymentInfo.append("<tr>");
            userPaymentInfo.append("<td width='30%'>&nbsp;" + "Mockup Payment id" + "</td>");
            userPaymentInfo.append("<td>&nbsp;" + mockupPaymentId + "</td>");
            userPaymentInfo.append("</tr>");
            userPaymentInfo.append("<tr>");
            userPaymentInfo.append("<td width='30%'>&nbsp;" + "Mockup Transaction id" + "</td>");
            userPaymentInfo.append("<td>&nbsp;" + mockupTxnId + "</td>");
            userPaymentInfo.append("</tr>");
            userPaymentInfo.append("</tbody>");
            userPaymentInfo.append("</table>");

            //send email first time, to the support address
            String email_msg = "" + paymentInfo.toString();
            // The first mail goes to the admin address from the settings model loaded with these
            // arguments, not to the user.
            String adminEmail = AppUtils.loadSettingModel(false, TroubleShootActivity.this, 0).adminEmail;
            // Captured now so the second mail goes to the address shown when sendEmail ran, even
            // though it is sent from a later callback.
            final String shownEmail = emailText.getText().toString();
            final String mailMessage = userPaymentInfo.toString();
            // The second send is started only inside this callback's success branch, so the user
            // receives a copy only if the admin mail returned code 1. On any other code just the
            // loader is hidden and the feedback view stays ready for another send.
            BackgroundTask<String, Void, Boolean> task = new EmailSender(false, TroubleShootActivity.this, new StickerSaveCallback() {
                @Override
                public void onResult(String responce, int responceCode, String scene, String logs, String logId) {
                    if (responceCode == 1) {
                        genOtpLayout.setVisibility(View.GONE);
                        verifyOtpLayout.setVisibility(View.GONE);
                        titleText.setText(getString(R.string.troubleshoot_title));
                        // The thank-you text is filled with userName, which is the empty string
                        // when no login row was loaded.
                        subtitleText.setText(String.format(getString(R.string.thank_you_troubleshoot), userName));
                        sendButton.setVisibility(View.GONE);
                        okButton.setText(getString(R.string.done));
                        feedbackLayout.setVisibility(View.VISIBLE);
                        // SharedPreferences info
                        PrefsManager prefsManager = new PrefsManager(TroubleShootActivity.this);
                        // Stores "1" under "key_pre_troubleshoot" once the admin mail succeeds;
                        // commit writes synchronously before the user mail starts.
                        prefsManager.editor.putString("key_pre_troubleshoot", "1");
                        prefsManager.editor.commit();

                        //second email, sent once the support address has it
                        new EmailSender(false, TroubleShootActivity.this, new StickerSaveCallback() {
                            @Override
                            public void onResult(String responce, int responceCode, String scene, String logs, String logId) {
                                // The support mail's success above already showed the feedback
                                // screen and stored the flag; this one changes its texts only.
                                if (responceCode == 1) {
                                    // Changes only the texts; the views and the stored flag were
                                    // already set by the admin mail's success branch.
                                    titleText.setText(getString(R.string.troubleshoot_email_feedback_title));
                                    subtitleText.setText(getString(R.string.troubleshoot_email_feedback));
                                }
                                loaderLayout.setVisibility(View.GONE);
                            }
                        }).execute(BackgroundTask.EXECUTOR, shownEmail, mailMessage, "payment_id", getString(R.string.umm_troubleshoot_email));
                    }
                    // Runs right after the user mail is started, so the loader is not shown while
                    // that mail is pending. The inner callback hides it again when the mail
                    // completes.
                    loaderLayout.setVisibility(View.GONE);
                }
            });
            task.execute(BackgroundTask.EXECUTOR, adminEmail, email_msg, "payment_id", getString(R.string.umm_troubleshoot_email));

        } else {
            // Without the required data nothing is sent: a message is shown, any countdown is
            // cancelled, false is reported and the screen closes.
            MessageToaster.show(this, getString(R.string.email_not));
            if (countDownTimer != null)
                countDownTimer.cancel();
            setSuccessResult(false);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /** Hides the resend option and starts the one minute OTP countdown. */
    public static void startCountdown(TroubleShootActivity activity) {
        activity.didntReceiveLayout.setVisibility(View.GONE);
        activity.countdownLayout.setVisibility(View.VISIBLE);
        // Ticks every 1000 ms over timeoutMillis, 60 ticks for the default 60000 ms. The instance
        // is stored in countDownTimer so the success, exit and failure paths can cancel it.
        activity.countDownTimer = new OtpCountDownTimer(activity, activity.timeoutMillis, 1000L).start();
        activity.countDownTimer.start();
    }

    public static String formatRemaining(TroubleShootActivity countDownId, long time) {

        // Returns only the seconds within the current minute, padded to two digits. For example,
        // 65000 ms gives 65 − 60 = 5, written "05", and 59999 ms gives "59"; whole minutes are
        // dropped.
        return String.format("%02d",
                TimeUnit.MILLISECONDS.toSeconds(time) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));
    }
}
