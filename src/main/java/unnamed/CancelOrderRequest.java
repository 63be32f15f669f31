/*
 * Sends a cancel request for one order as soon as the object is constructed; no further call is
 * needed. When a network is available it shows a wait dialog and posts the order id asynchronously
 * to one of two endpoints, chosen by isCoupon. It then reports the outcome through the
 * UploadCallback. Without a network it reports an error message at once and sends nothing. Each
 * response path dismisses the dialog before using the callback, and the success handler walks a
 * "details" array, reacting to each entry's "success" flag.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CancelOrderRequest {
    /**
     * Used as the log tag when a request fails.
     */
    public final String tag = CancelOrderRequest.class.getSimpleName();
    /**
     * Shared between the constructor and both response handlers, so whichever handler runs can
     * dismiss it.
     */
    public Dialog progressDialog;

    public CancelOrderRequest(boolean isCoupon, final Activity activity, final String orderId, final UploadCallback callback) {
        if (NetworkUtils.isNetworkAvailable()) {
            // Any exception from checking or dismissing the dialog is swallowed, so the request
            // still goes out.
            if (progressDialog != null) {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ignored) {
                }
            }
            progressDialog = AppUtils.showWaitDialog(activity, activity.getString(R.string.please_wait));
            AsyncHttpClient client = AppController.createHttpClient();
            // isCoupon picks which of the two cancel endpoints receives the post.
            String url = isCoupon
                    ? "http://www.api.example/couponAPI/cancelOrderAPI.php"
                    : "http://www.api.example/mockup/couponAPI/cancelOrderAPI.php";
            // order_id is the only form field sent.
            RequestParams params = new RequestParams(HashMapFactory.create(
                    "order_id", orderId
            ));
            client.post(
                    url,
                    params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                            if (progressDialog != null) {
                                try {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                            // The body is decoded with the platform default charset.
                            String response = new String(responseBody);
                            try {
                                JSONObject JSONResponse = new JSONObject(response);
                                // A missing "details" key, a non-object entry or a missing
                                // "success" field throws JSONException and lands in the catch
                                // below.
                                JSONArray jarray = JSONResponse.getJSONArray("details");

                                JSONObject object;
                                for (int i = 0; i < jarray.length(); i++) {
                                    object = jarray.getJSONObject(i);

                                    String success = object.getString("success").trim();

                                    // "1" reports completion with the order id and five empty
                                    // strings, and "0" calls onStart. Any other value, or an empty
                                    // array, reports nothing. With several entries the callback
                                    // fires once per matching entry.
                                    if (success.equals("1")) {
                                        callback.onComplete(orderId, "", "", "", "", "");
                                    } else if (success.equals("0")) {
                                        callback.onStart();
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // The same message code is used here and in onFailure, so parse
                                // errors and HTTP errors reach the caller as one message.
                                String errorMsg = AppConfig.getMessage(2, activity);
                                callback.onError(errorMsg);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                            // log error
                            ResponseLogger.log(
                                    responseBody,
                                    ErrorFormatter.build(" statusCode ", statusCode, " error ", error, " responseBody "),
                                    tag
                            );
                            if (progressDialog != null) {
                                try {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                            String errorText = AppConfig.getMessage(2, activity);
                            callback.onError(errorText);
                        }
                    }
            );
        } else {
            // No dialog is shown in this branch; the caller gets message code 1 at once.
            String internetNotice = AppConfig.getMessage(1, activity);
            callback.onError(internetNotice);
        }
    }
}
