/*
 * Runs a web checkout for one order. On create it reads the PayUmoneyModel from the intent and the
 * single stored login row, builds a hidden HTML form from device and user fields, and loads it
 * into a WebView that submits the form as soon as the page loads. The page reports back through
 * the JavascriptBridge registered as "paypal". Its success overloads post work to the main thread:
 * a cost of 1 sends confirmation mail, writes a chat message, sends a push, updates the local
 * login row and finishes with result code 1022, while any other cost finishes with is_success
 * false. Pressing back twice, or declining an SSL warning, opens ActivityOrderSuccessfull as a
 * cancelled transaction instead, and results from started activities are forwarded to the caller
 * under the same 1022 code.
 */
package com.valteno.universalmarketingmockup.activities;

import com.google.gson.GsonBuilder;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.model.PayUmoneyModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import unnamed.BackgroundTask;
import unnamed.ChatDatabase;
import unnamed.CurrencyFormatter;
import unnamed.DateFormatter;
import unnamed.EmailSender;
import unnamed.FcmPushSender;
import unnamed.FillParams;
import unnamed.LocalDatabase;
import unnamed.OrderSubmitTask;
import unnamed.PrefsManager;
import unnamed.ResourceReleaser;
import unnamed.ResultListener;
import unnamed.StatusFetcher;
import unnamed.AppConfig;
import unnamed.ChatConfig;
import unnamed.AppUtils;
import unnamed.AppUtils2;

/**
 * Every return to the caller uses result code 1022, so callers tell the outcomes apart only by
 * extras such as is_success, shop_now, recheck_cart and revised_order.
 */
public class PayPalSublimationActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate; the success callbacks later write the chat user's name, email and
     * mobile number into it.
     */
    public PrefsManager session;
    public final String tag = "PayPalSublimationActivity";
    public PayUmoneyModel paymentModel;

    /**
     * Both flags come from the launching intent and default to false. isMockupPayment decides
     * which pair of order ids is filled in the bridge.
     */
    public boolean isFromOffers, isMockupPayment;
    /**
     * Set by the first back press and cleared 2000 ms later; a second press while it is true
     * cancels the transaction.
     */
    public boolean backPressed = false;
    public RelativeLayout loaderLayout;
    /**
     * Created only inside a success path, so it stays null unless the page reported a result;
     * onDestroy checks it before cancelling.
     */
    public EmailSender paymentSender;

    /**
     * Copied from paymentModel in onCreate and passed unchanged to ActivityOrderSuccessfull on
     * cancel; the "0" in statusCode lasts only until onCreate overwrites it.
     */
    public String transactionId = "", amount = "", referenceId = "", paymentId = "", statusCode = "0";
    /**
     * JavascriptInterface methods are called on a WebView background thread, so the bridge posts
     * its database, UI and finish work through this main-looper handler.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * The page calls these methods as paypal.success(...). Only the (String, String) and (int,
     * int) overloads act on the result; the other two just show a toast with the values they
     * received.
     */
    public class JavascriptBridge {

        public JavascriptBridge(Context context) {
        }

        @android.webkit.JavascriptInterface
        public void success(String status, int cost) {
            Toast.makeText(PayPalSublimationActivity.this, "First value String " + status + " Second value int " + cost, Toast.LENGTH_LONG).show();
        }

        @android.webkit.JavascriptInterface
        public void success(long status, int cost) {
            Toast.makeText(PayPalSublimationActivity.this, "First value long " + status + " Second value int " + cost, Toast.LENGTH_LONG).show();
        }

        @android.webkit.JavascriptInterface
        public void success(String status, String cost) {
            // Only the exact string "1" counts as paid, because the check is equals; values such
            // as "01" or " 1" take the failure branch.
            Toast.makeText(PayPalSublimationActivity.this, "First value String " + status + " Second value String " + cost, Toast.LENGTH_LONG).show();

            mainHandler.post(new Runnable() {
                public void run() {
                    // Clearing the shared handler means a later success call from the page has no
                    // handler to post to, so this result is the only one handled.
                    mainHandler = null;
                    if (cost.equals("1")) {
                        String userId, userName, userContact, userEmail, payType = null;
                        Cursor cursor = null;
                        try {
                            // A login counts only when the table holds exactly one row. With zero
                            // or several rows, userId and userContact are null, name and email are
                            // empty, and payType stays null.
                            cursor = LocalDatabase.getInstance().queryLoginInfo();
                            if (cursor.getCount() == 1) {
                                cursor.moveToFirst();
                                userId = cursor.getString(cursor.getColumnIndex("user_id"));
                                userEmail = cursor.getString(cursor.getColumnIndex("user_emailid"));
                                userName = cursor.getString(cursor.getColumnIndex("user_name"));
                                userContact = cursor.getString(cursor.getColumnIndex("mobile_number"));
                                payType = cursor.getString(cursor.getColumnIndex("payment_type"));
                            } else {
                                userId = null;
                                userContact = null;
                                userName = "";
                                userEmail = "";
                            }
                        } finally {
                            // The finally block closes the cursor even when a column read throws.
                            cursor.close();
                        }

                        String currency = CurrencyFormatter.getCurrencyCode(PayPalSublimationActivity.this);
                        String androidId = AppUtils.getAndroidId(PayPalSublimationActivity.this);
                        String paymentType;
                        String updateFlag;
                        // Maps the stored payment_type to the value sent with the order. Null or
                        // empty gives update flag "0" and type "1". The value "1" gives "3" for a
                        // mockup payment or "2" otherwise. Any other value gives type "1" with
                        // update flag "1". For example, payType "1" with isMockupPayment false
                        // yields updateFlag "1" and paymentType "2".
                        if (payType == null || payType.isEmpty()) {
                            updateFlag = "0";
                            Objects.requireNonNull(AppController.getInstance());
                            paymentType = "1";
                        } else {
                            updateFlag = "1";
                            Objects.requireNonNull(AppController.getInstance());
                            if (payType.equals("1")) {
                                if (isMockupPayment) paymentType = "3";
                                else paymentType = "2";
                            } else paymentType = "1";
                        }
                        Objects.requireNonNull(AppController.getInstance());

                        String transactionId, orderId, mockupTransactionId, mockupOrderId;
                        // Only one pair of ids is filled from paymentModel. Mockup payments fill
                        // the mockup pair, others fill transactionId and orderId, and the other
                        // pair is passed as empty strings.
                        if (isMockupPayment) {
                            mockupTransactionId = paymentModel.txnId;
                            mockupOrderId = paymentModel.orderId;
                            transactionId = "";
                            orderId = "";
                        } else {
                            transactionId = paymentModel.txnId;
                            orderId = paymentModel.orderId;
                            mockupTransactionId = "";
                            mockupOrderId = "";
                        }

                        String currentPrice = CurrencyFormatter.getCurrencyCode(PayPalSublimationActivity.this);
                        String orderDate = DateFormatter.getDeviceStatus();

                        // Everything after the order submit happens in this callback, in order:
                        // build the customer and admin messages, record the chat entry and push,
                        // start the mail task, store the order in the login row, then finish with
                        // is_success true.
                        FillParams fillBack = new FillParams() {
                            @Override
                            public void onResult(Boolean result, String message) {
                                StringBuilder userDetails = new StringBuilder();
                                userDetails.append("<table align='center' cellspacing='0' cellpadding='3' ");
                                userDetails.append("border='1' style='text-align:center;border: 1px solid #000000;width: ");
                                userDetails.append("100%;margin-bottom: 20px;border-radius: 2px;'>");
                                userDetails.append("<thead><tr style='background-color:#0288D1;color:#fff;font-weight:bold;'><th>Gateway</th><th>Net Amount</th><th>Payment Status</th>");
                                // The Gateway cell is the paypal string resource formatted with
                                // the order id.
                                userDetails.append("</tr></thead><tbody><tr><td>").append(String.format(getString(R.string.paypal), paymentModel.orderId));
                                userDetails.append("</td><td>").append(amount);
                                userDetails.append("</td><td>Completed</td></tr></tbody></table><p></p>");

                                String crSample = "<p><b>Payment Confirmation(UMM)</b></p><p>Payment id: " + paymentModel.orderId + "<br/> Transaction id: "
                                        + paymentModel.txnId + "<br/>Hello " + userName + ",</p><p>Thank you for your order. This e-mail confirms that we've received"
                                        + " your order.</p><p>If you would like to view the status of your order or make any changes to it, please visit Your "
                                        + "Orders on Universal Marketing Mockup Mobile app</p><p>" + userDetails + "</p>";


                                String orderSuc = AppUtils.readAssetHtml(PayPalSublimationActivity.this, "order_success");
                                // The order_success asset template carries a %3$s placeholder,
                                // which is replaced with the confirmation HTML; String.replace
                                // changes every occurrence, not just the first.
                                String userData = orderSuc.replace("%3$s", crSample);
                                // The admin address from the settings model and the user's email
                                // are joined with a comma. Without a login row the user part is
                                // empty, so the list ends in a trailing comma.
                                String mail_recipients = AppUtils.loadSettingModel(false, PayPalSublimationActivity.this, 0).adminEmail + "," + userEmail;

                                // The listener stores a resend entry for the message only when the
                                // sender reports id 0 and countResendEmail returns -1 for this
                                // body.
                                paymentSender = new EmailSender(false, PayPalSublimationActivity.this, (body, id, recipients, content, subject) -> {
                                    if (id == 0 && LocalDatabase.getInstance().countResendEmail(body) == -1)
                                        LocalDatabase.getInstance().insertResendEmail(body, recipients, content, subject, false);
                                });

                                String userDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                                String randomz = ChatConfig.randomId();
                                // This is the admin-facing summary. Unlike crSample it includes
                                // the customer's name, email and contact number, and it is the
                                // text stored in chat history and sent in the push.
                                String mailBody = "<p><b>Payment Confirmation(UMM)</b></p><p>Payment id: "
                                        + paymentModel.orderId + "<br/> Transaction id: " + paymentModel.txnId + "<br/><br/><p><b>Customer Details</b></p><p>Name: " + userName
                                        + "<br/> Email id: " + userEmail + "<br/>Contact No: " + userContact + "<br/><br/><p><b>Order Details</b></p><p>Net Amount: " + amount;
                                mailBody += "<br/>Gateway: ";

                                mailBody += String.format(getString(R.string.paypal), paymentModel.orderId) + "<br/> Payment Status: Completed<br/> ";

                                // The ummadminid message table is created on first use, so
                                // insertMessageHistory always has a table to write into.
                                if (!ChatDatabase.getInstance().tableExists("ummadminid")) {
                                    ChatDatabase.getInstance().createMessageTable("ummadminid");
                                }
                                ChatDatabase.getInstance().insertMessageHistory(randomz, String.valueOf(userDeviceId), "ummadminid", mailBody, "textmessage", ChatConfig.messageStatus, "0", "ummadminid", AppUtils2.getCurrentTime(),
                                        ChatConfig.senderName, ChatConfig.senderImage, "0", "0", "0", "");

                                // The session's chat identity is set from the login row before the
                                // push goes out. With no login row, contact becomes null and name
                                // and email become empty.
                                session.setChatUserMobile(userContact);
                                session.setChatUserName(userName);
                                session.setChatUserEmail(userEmail);
                                new FcmPushSender(PayPalSublimationActivity.this, null, null, randomz, AppUtils2.getCurrentTime(), (userName + " (" + userContact + ") (" + userEmail + ")"), userDeviceId, "ummadminid", "textmessage", mailBody, ChatConfig.senderName, null);

                                // The four string parameters are, in order: the recipients, the
                                // filled HTML template, the order id, and the subject formatted
                                // from order_confirmation_sub with that id.
                                paymentSender.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, new String[]{mail_recipients, userData, paymentModel.orderId, String.format(getString(R.string.order_confirmation_sub), paymentModel.orderId)});

                                // The final argument records the submit outcome: 1 when result is
                                // true and 0 otherwise. The submit's message is stored in the
                                // second slot either way.
                                if (result) {
                                    LocalDatabase.getInstance().updateLoginInfo(userId, message, currency, androidId, paymentType, mockupTransactionId, mockupOrderId, currentPrice, transactionId, "1", orderDate, userContact, orderId, 1);
                                } else {
                                    LocalDatabase.getInstance().updateLoginInfo(userId, message, currency, androidId, paymentType, mockupTransactionId, mockupOrderId, currentPrice, transactionId, "1", orderDate, userContact, orderId, 0);
                                }

                                Intent i = new Intent();
                                Bundle b = new Bundle();
                                b.putBoolean("is_success", true);
                                b.putParcelable("payUmoneyModel", paymentModel);
                                i.putExtras(b);
                                // The caller gets is_success true and the model back whether or
                                // not the submit result was true.
                                setResult(1022, i);
                                finish();
                            }
                        };

                        // Hands the mapped fields to OrderSubmitTask with a fixed "1". fillBack is
                        // the only route back into this activity, so nothing finishes until it is
                        // called.
                        new OrderSubmitTask(currency, androidId, paymentType, currentPrice, transactionId, "1",
                                orderDate, userContact, userId, orderId, updateFlag, mockupTransactionId, mockupOrderId, fillBack);

                    } else {
                        // Any cost other than "1" finishes with is_success false and no model,
                        // without touching the database or sending mail.
                        Intent i = new Intent();
                        Bundle b = new Bundle();
                        b.putBoolean("is_success", false);
                        i.putExtras(b);
                        setResult(1022, i);
                        finish();
                    }
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void success(int status, int cost) {
            Toast.makeText(PayPalSublimationActivity.this, "First value int " + status + " Second value int " + cost, Toast.LENGTH_LONG).show();
            mainHandler.post(new Runnable() {
                public void run() {
                    // Cleared here as well, so whichever overload posts first is the only result
                    // handled.
                    mainHandler = null;
                    if (cost == 1) {
                        String userId, userName, userContact, userEmail, payType = null;
                        Cursor cursor = null;
                        try {
                            cursor = LocalDatabase.getInstance().queryLoginInfo();
                            // Uses the same single-row login rule as the string overload: any
                            // other row count leaves the user fields null or empty.
                            if (cursor.getCount() == 1) {
                                cursor.moveToFirst();
                                userId = cursor.getString(cursor.getColumnIndex("user_id"));
                                userEmail = cursor.getString(cursor.getColumnIndex("user_emailid"));
                                userName = cursor.getString(cursor.getColumnIndex("user_name"));
                                userContact = cursor.getString(cursor.getColumnIndex("mobile_number"));
                                payType = cursor.getString(cursor.getColumnIndex("payment_type"));
                            } else {
                                userId = null;
                                userContact = null;
                                userEmail = "";
                                userName = "";
                            }
                        } finally {
                            // The finally block closes the cursor even if a column read fails.
                            cursor.close();
                        }

                        CurrencyFormatter.getCurrencyCode(PayPalSublimationActivity.this);
                        AppUtils.getAndroidId(PayPalSublimationActivity.this);
                        if (payType != null && !payType.isEmpty()) {
                            Objects.requireNonNull(AppController.getInstance());
                            if (payType.equals("1")) {
                                boolean mockupPayment = isMockupPayment;
                            }
                        } else {
                            Objects.requireNonNull(AppController.getInstance());
                        }
                        Objects.requireNonNull(AppController.getInstance());

                        if (isMockupPayment) {
                            String transId = paymentModel.txnId;
                        } else {
                            String transId = paymentModel.txnId;
                        }

                        Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        DateFormatter.getDeviceStatus();

                        StringBuilder userDetails = new StringBuilder();
                        userDetails.append("<table align='center' cellspacing='0' cellpadding='3' ");
                        userDetails.append("border='1' style='text-align:center;border: 1px solid #000000;width: ");
                        userDetails.append("100%;margin-bottom: 20px;border-radius: 2px;'>");
                        userDetails.append("<thead><tr style='background-color:#0288D1;color:#fff;font-weight:bold;'><th>Gateway</th><th>Net Amount</th><th>Payment Status</th>");
                        userDetails.append("</tr></thead>");
                        userDetails.append("<tbody><tr><td>").append(String.format(getString(R.string.paypal), paymentModel.orderId));
                        userDetails.append("</td><td>").append(amount);
                        userDetails.append("</td><td>Completed</td></tr></tbody></table><p></p>");
                        String crSample = "<p><b>Payment Confirmation(UMM)</b></p><p>Payment id: " + paymentModel.orderId + "<br/> Transaction id: "
                                + paymentModel.txnId + "<br/>Hello " + userName + ",</p><p>Thank you for your order. This e-mail confirms that we've received"
                                + " your order.</p><p>If you would like to view the status of your order or make any changes to it, please visit Your "
                                + "Orders on Universal Marketing Mockup Mobile app</p><p>" + userDetails + "</p>";

                        String orderSuc = AppUtils.readAssetHtml(PayPalSublimationActivity.this, "order_success");
                        // The order_success template's %3$s placeholder receives the confirmation
                        // HTML.
                        String userData = orderSuc.replace("%3$s", crSample);
                        String mail_recipients = AppUtils.loadSettingModel(false, PayPalSublimationActivity.this, 0).adminEmail + "," + userEmail;

                        // Uses the same rule as above: a resend entry is stored only for id 0 when
                        // countResendEmail returns -1.
                        paymentSender = new EmailSender(false, PayPalSublimationActivity.this, (body, id, recipients, content, subject) -> {
                            if (id == 0 && LocalDatabase.getInstance().countResendEmail(body) == -1)
                                LocalDatabase.getInstance().insertResendEmail(body, recipients, content, subject, false);
                        });

                        String userDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        String randomz = ChatConfig.randomId();
                        String mailBody = "<p><b>Payment Confirmation(UMM)</b></p><p>Payment id: " + paymentModel.orderId + "<br/> Transaction id: " + paymentModel.txnId
                                + "<br/><br/><p><b>Customer Details</b></p><p>Name: " + userName + "<br/> Email id: " + userEmail + "<br/>Contact No: " + userContact
                                + "<br/><br/><p><b>Order Details</b></p><p>Net Amount: " + amount;
                        mailBody += "<br/>Gateway: ";

                        mailBody += String.format(getString(R.string.paypal), paymentModel.orderId) + "<br/> Payment Status: Completed<br/> ";
                        // Creates the admin chat table if it is missing, before the history
                        // insert.
                        if (!ChatDatabase.getInstance().tableExists("ummadminid")) {
                            ChatDatabase.getInstance().createMessageTable("ummadminid");
                        }
                        ChatDatabase.getInstance().insertMessageHistory(randomz, String.valueOf(userDeviceId), "ummadminid", mailBody, "textmessage", ChatConfig.messageStatus, "0", "ummadminid", AppUtils2.getCurrentTime(),
                                ChatConfig.senderName, ChatConfig.senderImage, "0", "0", "0", "");
                        session.setChatUserMobile(userContact);
                        session.setChatUserName(userName);
                        session.setChatUserEmail(userEmail);
                        new FcmPushSender(PayPalSublimationActivity.this, null, null, randomz, AppUtils2.getCurrentTime(), (userName + " (" + userContact + ") (" + userEmail + ")"), userDeviceId, "ummadminid", "textmessage", mailBody, ChatConfig.senderName, null);
                        // Mail is started before the status fetch, and neither blocks the finish
                        // below.
                        paymentSender.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, new String[]{mail_recipients, userData, paymentModel.orderId, String.format(getString(R.string.order_confirmation_sub), paymentModel.orderId)});

                        // On success, the fetched order fields overwrite the login row with flag
                        // 1. onFailure does nothing, so the local row keeps its earlier values.
                        new StatusFetcher(userId, new ResultListener() {
                            @Override
                            public void onSuccess(String order_id, String user_id, String company_code, String category_code, String cardId, String transId, String coupon_code, String amount_to_pay, String token, String susbscribe_flag, String post_data, String order_date, String user_mobile_no) {
                                LocalDatabase.getInstance().updateLoginInfo(order_id, user_id, company_code, category_code, cardId, transId, coupon_code, amount_to_pay, token, susbscribe_flag, post_data, order_date, user_mobile_no, 1);
                            }

                            @Override
                            public void onFailure(int code) {
                            }
                        });

                        // finish runs right after the fetch is started, so the caller receives
                        // is_success true before StatusFetcher has reported anything.
                        Intent i = new Intent();
                        Bundle b = new Bundle();
                        b.putBoolean("is_success", true);
                        b.putParcelable("payUmoneyModel", paymentModel);
                        i.putExtras(b);
                        setResult(1022, i);
                        finish();

                    } else {
                        // A numeric cost other than 1 returns is_success false with no model.
                        Intent i = new Intent();
                        Bundle b = new Bundle();
                        b.putBoolean("is_success", false);
                        i.putExtras(b);
                        setResult(1022, i);
                        finish();
                    }
                }
            });
        }
    }


    /**
     * Back never reaches super, so it cannot close this screen directly. The first press only
     * warns; a second press within 2000 ms opens ActivityOrderSuccessfull as cancel_trasaction
     * with the ids saved in onCreate.
     */
    public void onBackPressed() {
        if (backPressed) {
            ActivityOrderSuccessfull.launch(this, paymentId, transactionId, statusCode, amount, Boolean.FALSE, "cancel_trasaction", referenceId, null, isFromOffers);
        } else {
            backPressed = true;
            Toast.makeText(this, getString(R.string.press_back_again_to_cancel), Toast.LENGTH_SHORT).show();
            // Disarms the flag after 2000 ms, so two presses far apart each count as a first
            // press.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    backPressed = false;
                }
            }, 2000L);
        }
    }

    /**
     * The intent must carry payUmoneyModel, because its fields are read immediately. The amount,
     * ids and status saved here are what the cancel paths pass on.
     */
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to every view inflated afterwards.
        setTheme(AppController.getInstance().theme.styleRes);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        paymentModel = intent.getParcelableExtra("payUmoneyModel");
        isFromOffers = intent.getBooleanExtra("isfromofferscalling", false);
        isMockupPayment = intent.getBooleanExtra("is_mockup_payment", false);
        String description = paymentModel.productType;
        amount = paymentModel.amount;
        transactionId = paymentModel.txnId;

        session = PrefsManager.getInstance(this);
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        builder.enableComplexMapKeySerialization();
        builder.create();

        ArrayList<String> arrayList = paymentModel.cartItemIds;
        referenceId = paymentModel.giftRecipient;
        paymentId = paymentModel.orderId;
        statusCode = paymentModel.paymentStatus;

        setContentView(R.layout.activity_payumoney);
        // Found before the WebView client is installed, because the client's page callbacks toggle
        // it.
        loaderLayout = findViewById(R.id.relative_loder_center);

        WebView mWebview = findViewById(R.id.payumoney_webview);
        mWebview.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                error.getErrorCode();
                new StringBuilder("onReceivedError: WebResourceError ").append(error.getDescription());
                error.getErrorCode();
                error.getDescription().toString();
                request.getUrl().toString();
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            // The loader is shown when a page starts and hidden when it finishes, so it covers the
            // auto-submitting form and every redirect after it.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loaderLayout.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                loaderLayout.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @TargetApi(Build.VERSION_CODES.N)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                new StringBuilder("shouldOverrideUrlLoading: WebResourceRequest ").append(request.getUrl());
                return super.shouldOverrideUrlLoading(view, request);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Both dialog buttons cancel the load, so the page never proceeds past a certificate
            // error. The cancel button additionally opens the cancellation screen with the same
            // arguments as a double back press.
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PayPalSublimationActivity.this);
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                        ActivityOrderSuccessfull.launch(PayPalSublimationActivity.this, paymentId, transactionId, statusCode, amount, Boolean.FALSE,
                                "cancel_trasaction", referenceId, null, isFromOffers);
                    }
                });
                builder.create().show();
            }
        });
        mWebview.setVisibility(View.VISIBLE);
        mWebview.getSettings().setBuiltInZoomControls(true);
        // Caching is off and the cache and history are cleared, so every checkout starts from a
        // fresh load.
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.clearHistory();
        mWebview.clearCache(true);
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // JavaScript must be enabled both for the form's onload submit and for the page to call
        // the bridge.
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setSupportZoom(true);
        mWebview.getSettings().setUseWideViewPort(false);
        mWebview.getSettings().setLoadWithOverviewMode(false);
        // "paypal" is the name the page uses to reach JavascriptBridge.
        mWebview.addJavascriptInterface(new JavascriptBridge(this), "paypal");

        HashMap<String, String> mapParams = new HashMap<>();
        Objects.requireNonNull(AppConfig.getInstance());
        // The user fields default to empty strings, so the form always gets values even without a
        // single login row; payType defaults to null.
        Cursor cursor = null;
        String userId = "";
        String userName = "";
        String userContact = "";
        String payType = null;

        try {
            cursor = LocalDatabase.getInstance().queryLoginInfo();
            if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                userId = cursor.getString(cursor.getColumnIndex("user_id"));
                String userEmail = cursor.getString(cursor.getColumnIndex("user_emailid"));
                userName = cursor.getString(cursor.getColumnIndex("user_name"));
                userContact = cursor.getString(cursor.getColumnIndex("mobile_number"));
                payType = cursor.getString(cursor.getColumnIndex("payment_type"));
            }
        } finally {
            // Closes the login cursor on every path out of the try.
            cursor.close();
        }

        String isRooted = DateFormatter.getDeviceStatus();
        // gcm_id, androidid and imei all read the same ANDROID_ID setting, so device_id, imei_no
        // and gcm_id carry the same value.
        String gcm_id = Settings.Secure.getString(this.getContentResolver(), "android_id");
        String androidid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        boolean sdkint = AppUtils.isNewSdk;
        String imei = Settings.Secure.getString(this.getContentResolver(), "android_id");

        String updateFlag;
        String paymentType;
        // Same shape as the bridge's mapping, but the default type is "0" and useSubscriptionFlow,
        // not isMockupPayment, chooses "3". For example, payType "1" with useSubscriptionFlow
        // false gives update_flag "1" and payment_type "2", while no login row gives "0" and "0".
        if (payType == null || payType.isEmpty()) {
            updateFlag = "0";
            Objects.requireNonNull(AppController.getInstance());
            paymentType = "0";
        } else {
            updateFlag = "1";
            Objects.requireNonNull(AppController.getInstance());
            if (payType.equals("1")) {
                if (AppController.getInstance().useSubscriptionFlow) paymentType = "3";
                else paymentType = "2";
            } else paymentType = "0";
        }
        // These keys become the names of the hidden form inputs, so they must match what the
        // receiving page reads.
        mapParams.put("device_id", androidid);
        mapParams.put("imei_no", imei);
        mapParams.put("gcm_id", gcm_id);
        mapParams.put("update_flag", updateFlag);
        mapParams.put("payment_type", paymentType);
        // sublimation_flag is always "1" for this screen.
        mapParams.put("sublimation_flag", "1");
        mapParams.put("is_rooted", isRooted);
        mapParams.put("mobile_number", userContact);
        mapParams.put("user_id", userId);
        mapParams.put("user_name", userName);
        Objects.requireNonNull(AppController.getInstance());

        // purchase_item is "1" for a mockup payment and "0" otherwise.
        if (isMockupPayment)
            mapParams.put("purchase_item", "1");
        else mapParams.put("purchase_item", "0");
        mapParams.put("order_id", paymentModel.orderId);


        // Writes every parameter pair to the log under tag before the form is built.
        Log.e(tag, "mapParams.entrySet() " + mapParams.entrySet());
        Collection<Map.Entry<String, String>> data = mapParams.entrySet();
        // HashMap iteration order is unspecified, so the hidden inputs follow no fixed order and
        // are matched only by name.
        StringBuilder postData = new StringBuilder("<html><head></head>");

        // The body's onload submits form1 as a POST, so the WebView leaves this generated page as
        // soon as it renders.
        postData.append("<body onload='form1.submit()'>");
        postData.append(String.format("<form id='form1' action='%s' method='%s'>", "https://www.shop.example/couponAPI/paypal1.php", "post"));
        for (Map.Entry<String, String> item : data) {
            // values are HTML-escaped so they cannot break out of the attribute
            postData.append(String.format("<input name='%s' type='hidden' value='%s' />", item.getKey(),
                    TextUtils.htmlEncode(String.valueOf(item.getValue()))));
        }

        postData.append("</form></body></html>");
        // Loads the generated form as an HTML string in UTF-8. Submitting it is what sets off
        // onPageStarted and the loader.
        mWebview.loadData(postData.toString(), "text/html", "utf-8");
    }

    /**
     * Returns true without adding any items, so the options menu stays empty.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int menu_id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Forwards results from activities started here. shop_now is checked before recheck_cart, so
     * when both are present only shop_now is passed on. revised_order returns the model with
     * is_from_paypal true. Null data or any other result leaves this activity open.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String shopNowTag = "shop_now";
        String recheckCart = "recheck_cart";
        if (data != null && (data.hasExtra(shopNowTag) || data.hasExtra(recheckCart))) {
            String message = "";
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (data.hasExtra(shopNowTag)) {
                message = data.getStringExtra(shopNowTag);
                bundle.putSerializable(shopNowTag, message);
            } else if (data.hasExtra(recheckCart)) {
                message = data.getStringExtra(recheckCart);
                bundle.putSerializable(recheckCart, message);
            }
            intent.putExtras(bundle);
            setResult(1022, intent);
            finish();
        } else if (data != null && data.hasExtra("revised_order")) {
            Intent intent2 = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("revised_order", "revised_order");
            bundle.putParcelable("payUmoneyModel", paymentModel);
            bundle.putBoolean("is_from_paypal", true);
            intent2.putExtras(bundle);
            setResult(1022, intent2);
            finish();
        }
    }

    public void onPause() {
        super.onPause();
    }


    /**
     * ResourceReleaser runs first, then the email task from a success path is cancelled if one was
     * created.
     */
    public void onDestroy() {
        super.onDestroy();
        ResourceReleaser.release();
        if (paymentSender != null) paymentSender.cancel(true);
    }
}
