/*
 * Collects a mobile number, posts it to a subscription endpoint and reports the server's answer to
 * the user. The button handler normalises the typed number and, when it is long enough, creates a
 * SubscribeRequest, whose constructor sends the request at once. The response handler dismisses
 * the wait dialog and parses a details array. For each entry it shows a thank-you dialog, an
 * already-sent toast or a failure toast.
 */
package com.valteno.universalmarketingmockup.activities;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HashMapFactory;
import unnamed.AppUtils;
import unnamed.MessageDialogs;
import unnamed.ResourceReleaser;
import unnamed.NetworkUtils;
import unnamed.ErrorFormatter;
import unnamed.HtmlSpanner;
import unnamed.ResponseLogger;

public class SubscribeNowActivity extends BaseActivity {

    public EditText mobileNumberEditText;
    /**
     * Holds the normalised number from the last button press.
     */
    public String mobileNumber = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_subscribe_to_whatsap_group);
        activity = this;
        TextView headTxt = (TextView) findViewById(R.id.textView_head);
        headTxt.setText(getResources().getString(R.string.subscription));

        TextView summeryTxt = (TextView) findViewById(R.id.textView_summery);
        summeryTxt.setText(HtmlSpanner.fromHtml(getString(R.string.subscription_txt), 0));
        Button btnSend = (Button) findViewById(R.id.subscribe_button);
        mobileNumberEditText = (EditText) findViewById(R.id.mobile_nbr_editText);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Outer spaces are trimmed and inner whitespace removed, so " 98 765 43210 "
                // becomes "9876543210" (10 characters) and is sent; anything shorter than 9
                // characters is ignored without a message.
                mobileNumber = mobileNumberEditText.getText().toString().trim();
                mobileNumber = mobileNumber.replaceAll("\\s+", "");

                if (mobileNumber.length() >= 9) {

                    // The request is sent from the constructor, so the created object is not kept.
                    new SubscribeRequest(SubscribeNowActivity.this, mobileNumber);
                }
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ResourceReleaser.release();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Wraps one subscription POST; each button press makes a new instance with its own dialog
     * field.
     */
    public class SubscribeRequest {
        public final String tag = SubscribeRequest.class.getSimpleName();
        public Dialog dialog;

        public SubscribeRequest(final Activity activity, String mobileNumber) {
            // With no connection the constructor returns without showing anything to the user.
            final boolean isNetworkAvailable = NetworkUtils.isConnected();

            if (isNetworkAvailable) {
                dismissDialog(dialog);
                dialog = AppUtils.showWaitDialog(activity, activity.getString(R.string.msg_waiting));

                final String urlSubscribeToWhatsAapGroup = "http://www.backend.example/mockup/couponAPI/whatsappSubscriptionAPI.php";


                AsyncHttpClient client = AppController.createHttpClient();
                // The number is sent as the single form field contact_no.
                HashMap<String, String> params = HashMapFactory.of("contact_no", mobileNumber);
                RequestParams requestParams = new RequestParams(params);
                client.post(urlSubscribeToWhatsAapGroup, requestParams, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The wait dialog is closed first, so it goes away whatever the body
                        // contains.
                        dismissDialog(dialog);

                        String response = new String(responseBody);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("details");
                            // Each entry of details is handled on its own. Success "1" shows the
                            // thank-you dialog and clears the field, "0" means the number was
                            // already sent, and any other value shows a failure toast. A missing
                            // key makes getString throw, which ends in the catch.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject details = jsonArray.getJSONObject(i);

                                String success = details.getString("success").trim();

                                String contactID = details.getString("contact_id");

                                if (success.equals("1")) {

                                    MessageDialogs.getInstance(SubscribeNowActivity.this).showImageDialog(SubscribeNowActivity.this, R.string.thanks_for_subsc_whatapp, R.string.you_will_soon_start, R.string.dlg_ok, R.drawable.thank_you_center_img);
                                    mobileNumberEditText.setText("");
                                } else if (success.equals("0")) {
                                    Toast.makeText(activity, getString(R.string.number_already_send), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity, getString(R.string.failed_to_send), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissDialog(dialog);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        final String tag = SubscribeRequest.this.tag;
                        // A failure is only logged with the status code, the error and the body;
                        // the dialog is closed but the user sees no message.
                        ResponseLogger.log(responseBody, ErrorFormatter.format(" statusCode ", statusCode, " error ", error, " responseBody "), tag);

                        dismissDialog(dialog);
                    }
                });
            }
        }

    }
}
