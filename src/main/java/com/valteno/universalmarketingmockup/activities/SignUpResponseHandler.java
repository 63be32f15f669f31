/*
 * Handles the HTTP reply to a sign-up request. A failure is logged and shows an alert. A success
 * reply is parsed as JSON, and each entry in its "details" array is acted on by its "success"
 * code. Code "1" records the login if none is stored, starts a ratings fetch and an interest
 * upload, and reports true to responseStore. Code "2" reports false and closes the wait dialog.
 * Malformed JSON shows the same alert as a failure.
 */
package com.valteno.universalmarketingmockup.activities;

import android.app.Activity;

import com.valteno.universalmarketingmockup.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.ErrorFormatter;
import unnamed.FillParams;
import unnamed.InterestUploader;
import unnamed.LocalDatabase;
import unnamed.RatingsFetcher;
import unnamed.ResponseLogger;
import unnamed.StringUtils;

public class SignUpResponseHandler extends AsyncHttpResponseHandler
{
    /**
     * Its tag labels log output, and its owner supplies the alert and the progress dialog.
     */
    public final BaseActivity.SignUpRequest callback;
    public final String logTag;
    public final String emailAddress;
    public final String mobileNumber;
    public final String deviceId;
    public final String password;
    public final Activity activity;
    public final boolean notifyOnSuccess;
    /**
     * Receives each per-entry result with the customer id.
     */
    public final FillParams responseStore;

    public SignUpResponseHandler(BaseActivity.SignUpRequest callback,
                          BaseActivity host,
                          String logTag,
                          String emailAddress,
                          String mobileNumber,
                          String deviceId,
                          String password,
                          Activity activity,
                          boolean notifyOnSuccess,
                          FillParams responseStore)
    {
        this.callback = callback;
        this.logTag = logTag;
        this.emailAddress = emailAddress;
        this.mobileNumber = mobileNumber;
        this.deviceId = deviceId;
        this.password = password;
        this.activity = activity;
        this.notifyOnSuccess = notifyOnSuccess;
        this.responseStore = responseStore;
    }

    @Override
    public void onFailure(int statusCode,
                          Header[] headers,
                          byte[] responseBody,
                          Throwable error)
    {
        // Logs the body together with the status code and error, tells the user the action failed,
        // and closes the wait dialog.
        String tag = callback.tag;
        ResponseLogger.log(responseBody, ErrorFormatter.format(" statusCode ",
                statusCode, " error ", error, " responseBody "),tag);
        callback.owner.showAlert(R.string.action_could_not, R.string.dlg_ok);
        BaseActivity.dismissDialog(callback.owner.progressDialog);
    }

    @Override
    public void onSuccess(int statusCode,
                          Header[] headers,
                          byte[] responseBody)
    {
        // Decodes the body with the platform default charset.
        String data = new String(responseBody);
        String tag = callback.tag;
        JSONObject jObj;
        try
        {
            jObj = new JSONObject(data);
            String detailsTag = callback.tag;
            new StringBuilder().append("...Sign up...").append(jObj);
            // A missing "details" array, or a missing "customer_id" or "success" in an entry,
            // raises JSONException. Entries processed before the failing one keep their effects.
            JSONArray jA = jObj.getJSONArray("details");
            for(int i = 0; i < jA.length(); i++)
            {
                JSONObject jO = jA.getJSONObject(i);
                String customerId = jO.getString("customer_id").trim();
                String success = jO.getString("success").trim();
                // Success values are trimmed strings; codes other than "1" and "2" are skipped
                // without any action.
                if (success.equals("1"))
                {
                    // Existing login info is left as it is; a row is inserted only when none is
                    // stored.
                    if (LocalDatabase.getInstance().isLoginInfoMissing())
                        LocalDatabase.getInstance().insertLoginInfo(logTag, customerId,
                                emailAddress, mobileNumber, deviceId, password);

                    AppConfig.getInstance();
                    new RatingsFetcher(activity,
                            "http://www.shop-backend.example/mockup/couponAPI/customersRatingsAPI.php",
                            customerId, notifyOnSuccess);
                    new InterestUploader(activity,customerId);
                    // This branch does not dismiss the progress dialog.
                    responseStore.onResult(true, customerId);
                }
                else if (success.equals("2"))
                {
                    // Reports false but still passes the customer id from the entry.
                    responseStore.onResult(false, customerId);
                    String rejectTag = callback.tag;
                    new StringBuilder().append("....m_dlgWait...").append(callback.owner.progressDialog);
                    BaseActivity.dismissDialog(callback.owner.progressDialog);
                }
            }
        }
        catch(JSONException ex)
        {
            // Shows the same alert as onFailure and dismisses the wait dialog.
            ex.printStackTrace();
            callback.owner.showAlert(R.string.action_could_not, R.string.dlg_ok);
            String errorTag = callback.tag;
            StringUtils.newBuilder("..m_dlgWait....").append(callback.owner.progressDialog);
            BaseActivity.dismissDialog(callback.owner.progressDialog);
        }
    }
}
