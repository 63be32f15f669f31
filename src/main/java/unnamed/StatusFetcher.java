/*
 * Fetches the user's status record and hands its fields to a ResultListener. The request starts in
 * the constructor, so creating the object is the call itself. The listener gets exactly one
 * answer: onSuccess with thirteen strings, or onFailure with a code.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.valteno.universalmarketingmockup.AppController;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Posts the user id to the user status service and reports the first record of the reply. */
public class StatusFetcher {
    public final String tag = StatusFetcher.class.getSimpleName();

    public StatusFetcher(String userId, final ResultListener listener) {
        // Code 1 means no network, so no request is made.
        if (!NetworkUtils.isConnected()) {
            listener.onFailure(1);
            return;
        }
        RequestParams params = new RequestParams(HashMapFactory.create("user_id", userId));
        AppController.createHttpClient().post(AppConfig.getInstance().userStatusUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject response = new JSONObject(new String(responseBody));
                    JSONArray details = response.optJSONArray("details");
                    // Code 0 means the reply parsed but held no "details" records. Only the first
                    // record is ever read.
                    if (details == null || details.length() == 0) {
                        listener.onFailure(0);
                        return;
                    }
                    JSONObject user = details.getJSONObject(0);
                    // user_id is required, and a missing one throws, which gives code 2. Every
                    // other field goes through optString, so an absent key arrives as an empty
                    // string.
                    listener.onSuccess(user.getString("user_id"), user.optString("name"),
                            user.optString("device_id"), user.optString("android_id"),
                            user.optString("user_status"), user.optString("second_admin_message"),
                            user.optString("banner_msg"), user.optString("soft_update"),
                            user.optString("ad_unit_id"), user.optString("user_unity_id"),
                            user.optString("banner_img_url"), user.optString("cross_banner_img_url"),
                            user.optString("trouble"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure(2);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ResponseLogger.log(responseBody, " statusCode " + statusCode + " error " + error + " responseBody ", tag);
                // Code 2 covers both an HTTP failure and an unparsable reply, so the listener
                // cannot tell them apart.
                listener.onFailure(2);
            }
        });
    }
}
