/*
 * Sends one add-to-wishlist POST for a product or a store from the constructor and reports the
 * result through a callback. A wait dialog covers the request and is dismissed after a response, a
 * parse error, a network failure or missing ids. When offline, the callback fails at once without
 * a dialog.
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

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WishlistRequest {
    public Dialog progressDialog;
    /**
     * The log tag is ItemSelectionListener's simple name, not this class's.
     */
    public final String tag = ItemSelectionListener.class.getSimpleName();

    public WishlistRequest(Activity activity, Product item, String wishlistUrl, String user_id, String id, boolean isStore, AddToCartCallback callback) {
        if (NetworkUtils.isOnline()) {
            dismissProgressDialog();
            progressDialog = AppUtils.showWaitDialog(activity, activity.getString(R.string.msg_waiting));

            // A null or empty user_id or id fails the request without any network call.
            if (user_id != null && !user_id.equals("") && id != null && !id.equals("")) {
                AsyncHttpClient client = AppController.createHttpClient();

                HashMap requestMap = HashMapFactory.of("user_id", user_id);

                // isStore picks the key for id: store_id for a store and product_id otherwise.
                // user_id is always sent.
                if (isStore)
                    requestMap.put("store_id", id);
                else
                    requestMap.put("product_id", id);

                RequestParams params = new RequestParams(requestMap);

                client.post(wishlistUrl, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        String res = new String(response);

                        try {

                            JSONObject object = new JSONObject(res);
                            JSONArray jsonArray = object.getJSONArray("details");

                            // The callback fires once per element of details, based on that
                            // element's success field. For example, [{success:1},{success:0}]
                            // gives onSuccess then onFailure, and an empty array gives no callback
                            // at all.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                if (jsonObject.getInt("success") == 1)
                                    callback.onSuccess(item);

                                else
                                    callback.onFailure(item);
                            }
                            dismissProgressDialog();

                        } catch (JSONException e) {
                            // A JSON error, such as a body without details, adds one onFailure
                            // after any callbacks already made for earlier elements.
                            e.printStackTrace();

                            callback.onFailure(item);
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        // The failure is logged with status code, exception and response body
                        // before the callback runs.
                        ResponseLogger.log(errorResponse, ErrorFormatter.format(" statusCode ", statusCode, " error ", e, " responseBody "), WishlistRequest.this.tag);

                        callback.onFailure(item);
                        dismissProgressDialog();
                    }
                });
            } else {
                dismissProgressDialog();
                callback.onFailure(item);
            }
        } else
            callback.onFailure(item);
    }

    /**
     * Exceptions from dismiss, such as when the dialog's window is already gone, are swallowed.
     * The finally block clears the field, so a repeat call does nothing.
     */
    public final void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception ignored) {

        } finally {
            progressDialog = null;
        }
    }
}
