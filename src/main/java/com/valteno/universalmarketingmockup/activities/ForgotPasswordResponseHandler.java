/*
 * Reads the forgot-password server reply and reports the result on the dialog's status view and as
 * toasts. A JSON "details" array is expected, and each element's "user" value decides success
 * ("1") or failure. Parse errors and HTTP failures both end in the generic could-not-complete
 * toast, and failures are logged under the host's tag.
 */
package com.valteno.universalmarketingmockup.activities;

import android.view.View;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ErrorFormatter;
import unnamed.ResponseLogger;
import unnamed.ToastUtils;

public class ForgotPasswordResponseHandler extends AsyncHttpResponseHandler {

    public final ForgotPasswordListener listener;

    public ForgotPasswordResponseHandler(ForgotPasswordListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        try {
            // A null or malformed body throws, which the catch below turns into the generic
            // failure toast.
            String responseData = new String(response);

            /////////// Extracting the details token/////////////////
            JSONObject jobject = new JSONObject(responseData);

            // getString returns an array's JSON text, so a real array passes this check. A JSON
            // null reads as "null" and is skipped, with no message shown. A missing key throws
            // into the catch.
            if (!jobject.getString("details").trim().equals("null")) {

                JSONArray jsonArray = jobject.getJSONArray("details");

                // loop through the returned details
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is judged on its own, so a reply with several elements shows
                    // one toast per element, and the status view ends with the last one's message.
                    if (jsonArray.getJSONObject(i).getString("user").trim()
                            .equals("1")) {
                        // Success also sets restoreFlag, which BaseActivity.onViewBackPressed
                        // clears again.
                        AppController.getInstance().restoreFlag = true;
                        listener.view.setVisibility(View.VISIBLE);
                        listener.view.setText(listener.act.getString(R.string.your_forgot));
                        Toast.makeText(listener.act,
                                listener.act.getString(R.string.your_forgot),
                                Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(
                                listener.act,
                                listener.act.getString(R.string.action_could_not),
                                Toast.LENGTH_LONG).show();
                        listener.view.setVisibility(View.VISIBLE);
                        listener.view.setText(listener.act.getString(R.string.action_could_not));

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(listener.act, R.string.action_could_not, listener.act, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] response,
                          Throwable error) {
        // Logs the status code, error and response body under the host activity's TAG before
        // telling the user.
        ResponseLogger.log(response, ErrorFormatter.format(
                " statusCode ", statusCode, " error ", error, " responseBody "), listener.host.TAG);
        ToastUtils.show(listener.act, R.string.action_could_not, listener.act, Toast.LENGTH_LONG);

    }
}
