/*
 * Shows an order inquiry form prefilled with an order id, checks the fields and emails the
 * inquiry. launch puts the order id and a refund flag in the intent, and onCreate reads them,
 * locks the order-id field and preselects the refund or general option. The send button reads the
 * selected option and the four fields, marks one failing field, and otherwise fills an HTML
 * template, shows a wait dialog and hands recipients, body, order id and subject to an
 * EmailSender. Its callback closes the dialog and opens a mail app addressed to the admin address
 * with a plain summary of the form.
 */
package com.valteno.universalmarketingmockup.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.views.ToggleButtonGroupTableLayout;
import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Pattern;

import unnamed.BackgroundTask;
import unnamed.EmailSender;
import unnamed.HtmlSpanner;
import unnamed.LocalDatabase;
import unnamed.ResourceReleaser;
import unnamed.StickerSaveCallback;
import unnamed.StringAppender;
import unnamed.StringUtils;
import unnamed.TextJoiner;
import unnamed.AppUtils;

public class SendCancelMailActivity extends BaseActivity {
    private static final Pattern PHONE = Pattern.compile("^[+]?[0-9]{10,13}$");

    public EditText name_et_3, email_et, orderid_et, message_et;
    /**
     * Filled from the form on each send click. The mail callback reads name, email and message
     * through SendCancelMailActivity.this because the click handler declares locals with the same
     * names. orderIdIn keeps the raw intent extra unchanged.
     */
    public String name, email, orderid, message, orderIdIn;
    public Activity activity_obj;

    public EmailSender emailSender;


    /**
     * Set in onCreate from the refund flag and set again on each send click from the checked
     * option. It is used in both the mail subject and the message template.
     */
    public String inquiryType = null;
    public TextInputLayout nameholder, emailholder, orderidholder, messageholder;

    /**
     * The context is cast to Activity to apply the fade transition, so callers must pass an
     * Activity. Any other Context throws ClassCastException once the activity has been started.
     */
    public static void launch(Context context, String orderId, boolean isOrderCanceled, boolean isFromOffer) {
        Intent intent = new Intent(context, SendCancelMailActivity.class);
        intent.putExtra("orderid", orderId);
        intent.putExtra("isrefunded", isOrderCanceled);
        intent.putExtra("isfromofferscalling", isFromOffer);

        context.startActivity(intent);
        Activity activity = (Activity) context;
        activity.overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_order_form);
        activity_obj = this;
        nameholder = (TextInputLayout) findViewById(R.id.name_holder);
        emailholder = (TextInputLayout) findViewById(R.id.email_holder);
        orderidholder = (TextInputLayout) findViewById(R.id.order_id_holder);
        messageholder = (TextInputLayout) findViewById(R.id.message_holder);
        RadioButton general_rb = (RadioButton) findViewById(R.id._general);
        RadioButton return_rb = (RadioButton) findViewById(R.id._return);
        RadioButton refund_rb = (RadioButton) findViewById(R.id._refund);
        RadioButton replace_rb = (RadioButton) findViewById(R.id._replace);
        final ToggleButtonGroupTableLayout rg = (ToggleButtonGroupTableLayout) findViewById(R.id.myRadioGroup);

        TextView tv_head = (TextView) findViewById(R.id.textView_head);
        tv_head.setText(getResources().getString(R.string.order_inquiry));

        ImageButton btnSearch = (ImageButton) findViewById(R.id.button_search);
        ImageButton btnCart = (ImageButton) findViewById(R.id.button_cart);

        // The shared header's search and cart buttons are hidden on this form.
        btnSearch.setVisibility(View.GONE);
        btnCart.setVisibility(View.GONE);

        name_et_3 = (EditText) findViewById(R.id.name);
        email_et = (EditText) findViewById(R.id.email);
        orderid_et = (EditText) findViewById(R.id.orderid);
        message_et = (EditText) findViewById(R.id.message);
        final Button button_send_message = (Button) findViewById(R.id.button_sendmessage);
        // With no key listener the order-id field cannot be typed into, so the id that is sent
        // stays the one passed in the intent.
        orderid_et.setKeyListener(null);

        Intent intent = getIntent();
        orderIdIn = intent.getStringExtra("orderid");
        boolean refund = intent.getBooleanExtra("isrefunded", false);
        orderid_et.setText(orderIdIn);
        // A refund launch preselects the refund option and any other launch selects general.
        if (refund) {
            rg.setRadioButton(refund_rb);
            inquiryType = getString(R.string.refund_req);
        } else {
            rg.setRadioButton(general_rb);
            inquiryType = getString(R.string.query);
        }

        button_send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on every send click, so inquiryType reflects the option selected at the
                // time the mail is sent.
                switch (rg.getCheckedRadioButtonId()) {
                    case R.id._general:
                        inquiryType = getString(R.string.query);
                        break;
                    case R.id._return:
                        inquiryType = getString(R.string.return_req);
                        break;
                    case R.id._refund:
                        inquiryType = getString(R.string.refund_req);
                        break;
                    case R.id._replace:
                        inquiryType = getString(R.string.replace_req);
                        break;
                }
                name = name_et_3.getText().toString();
                email = email_et.getText().toString();
                orderid = orderid_et.getText().toString();
                message = message_et.getText().toString();

                // Errors from the previous click are cleared first, so only the field that fails
                // now is marked.
                nameholder.setErrorEnabled(false);
                emailholder.setErrorEnabled(false);
                orderidholder.setErrorEnabled(false);
                messageholder.setErrorEnabled(false);

                if ((email.equals(""))
                        && !AppUtils.isValidEmail(email)) {

                    emailholder.setErrorEnabled(true);

                    emailholder.setError(getString(R.string.email_blank));
                } else if ((name.equals("")) || (name.length() < 2)) {
                    nameholder.setErrorEnabled(true);

                    nameholder.setError(getString(R.string.your_name));
                } else if (orderid.equals("")) {
                    orderidholder.setErrorEnabled(true);

                    orderidholder.setError(getString(R.string.fill_blank_field_inquery_email));
                } else if (message.equals("")) {
                    messageholder.setErrorEnabled(true);

                    messageholder.setError(getString(R.string.fill_blank_field_inquery_email));
                } else if ((!email.equals("") & !name.equals("")
                        & !orderid.equals("") & !message.equals(""))) {

                    // The greeting name and the user's address come from the first stored login
                    // row. If the query returns no rows, nothing is sent and no message is shown.
                    LocalDatabase database = LocalDatabase.getInstance();
                    String useremailID = "";
                    // This local shadows the name field. It holds the logged-in user's name for
                    // the greeting, while the name typed in the form is read as
                    // SendCancelMailActivity.this.name.
                    String name = "";
                    // Signup/Signin user_info

                    Cursor c_userInfo = database.queryLoginInfo();
                    if (c_userInfo.getCount() > 0) {
                        c_userInfo.moveToFirst();

                        useremailID = c_userInfo.getString(c_userInfo
                                .getColumnIndex("user_emailid"));
                        name = c_userInfo.getString(c_userInfo
                                .getColumnIndex("user_name"));

                        // eid is final so the callback can use it as the address in the mail app
                        // intent. The to value is built from this admin address and the stored
                        // user address, with a comma separator.
                        final String eid = AppUtils.loadSettingModel(false, SendCancelMailActivity.this, 0).adminEmail;
                        String to = TextJoiner.join(eid, ",", useremailID);

                        String finmsg = "";

                        String messagetosend = AppUtils.readAssetHtml(SendCancelMailActivity.this, "order_success");
                        // Placeholders are filled with String.replace, not String.format, so each
                        // %N$s marker is replaced literally wherever it appears.
                        String message = "<p><strong>Order Inquiry</strong></p><p><strong style='color: rgb(31,73,125)'>Hello %2$s,</strong></p><p>We have received %3$s for:</p><p>Order id: %1$s</p>Transaction id: %7$s</p> </p><P style='border-width: 2px;padding:10px;background-color:#01579B;color:white'>Name : %4$s<br/>Email/Mobile : %5$s<br/>Message : %6$s</p>";

                        // The order id extra has the form "<order id>-<transaction id>"
                        String[] split = orderIdIn.split("-");
                        String orderIdS = "";
                        String transactionId = "";
                        // For "A12-T99" this gives "A12" and "T99". For "A12" the transaction id
                        // stays empty, and for "A12-T99-X" anything after the second dash is
                        // dropped.
                        if (split.length > 0) {
                            orderIdS = split[0];
                        }
                        if (split.length > 1) {
                            transactionId = split[1];
                        }
                        message = message.replace("%1$s", orderIdS);
                        message = message.replace("%7$s", transactionId);

                        // %2$s greets the logged-in user from the database, while %4$s to %6$s
                        // carry what was typed into the form.
                        message = message.replace("%2$s", name);
                        message = message.replace("%3$s", inquiryType);
                        message = message.replace("%4$s", SendCancelMailActivity.this.name);
                        message = message.replace("%5$s", SendCancelMailActivity.this.email);
                        message = message.replace("%6$s", SendCancelMailActivity.this.message);

                        // The filled fragment is placed into the asset template at that template's
                        // own %3$s marker.
                        finmsg = messagetosend.replace("%3$s", message);

                        // Any dialog left from an earlier click is dismissed before a new one is
                        // shown, so repeated sends do not stack dialogs.
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        progressDialog = AppUtils.showWaitDialog(activity_obj, getString(R.string.msg_waiting));

                        emailSender = new EmailSender(false, SendCancelMailActivity.this, new StickerSaveCallback() {
                            @Override
                            public void onResult(String id, int type, String from, String subject, String msg) {

                                if (progressDialog != null)
                                    progressDialog.dismiss();

                                progressDialog = null;

                                StringBuilder message = StringUtils.create("<p>Name - ");
                                StringAppender.appendParts(message, SendCancelMailActivity.this.name, "</p>", "<p>Email Id/Mobile Number -");
                                StringAppender.appendParts(message, email, "</p>", "<p>Order Id - ");
                                StringAppender.appendParts(message, orderid, "</p>", "<p>Message - ");
                                message.append(SendCancelMailActivity.this.message).append("</p>");

                                // ACTION_SENDTO with a bare mailto: URI limits the choice to mail
                                // apps. The address goes in EXTRA_EMAIL, and the subject uses the
                                // raw order id extra, including any transaction part.
                                Intent emailintent = new Intent(Intent.ACTION_SENDTO);
                                emailintent.setType("message/rfc822");
                                emailintent.setData(Uri.parse("mailto:"));
                                String fin = String.format(getString(R.string.order_inquery_sub), inquiryType, orderIdIn);


                                emailintent.putExtra(Intent.EXTRA_EMAIL, new String[]{eid});
                                emailintent.putExtra(Intent.EXTRA_SUBJECT, fin);
                                emailintent.putExtra(Intent.EXTRA_TEXT, HtmlSpanner.fromHtml(message.toString(), 0));
                                startActivity(emailintent);
                                // A nonzero type makes the callback remove the stored resend entry
                                // for id.
                                if (type != 0)
                                    LocalDatabase.getInstance().deleteResendEmail(id);
                            }
                        });

                        // The arguments go in this order: recipients, HTML body, raw order id,
                        // subject. The subject is the same string that the callback's mail intent
                        // uses.
                        emailSender.execute(BackgroundTask.executor, new String[]{to, finmsg, orderIdIn, String.format(getString(R.string.order_inquery_sub), inquiryType, orderIdIn)});
                    }
                } else {
                    Toast.makeText(SendCancelMailActivity.this,
                            getString(R.string.fill_blank_field_inquery_email),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ResourceReleaser.release();
    }
}
