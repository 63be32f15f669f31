/*
 * Creating the object sends the request. WishlistCallback is called once: with true and the ids
 * (possibly none), or with false and an empty list.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valteno.universalmarketingmockup.AppController;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Loads the ids of the products on a user's wishlist; the request starts in the constructor. */
public class UserIdLookupTask {
    public final String tag = UserIdLookupTask.class.getSimpleName();

    public UserIdLookupTask(String userId, final WishlistCallback callback) {
        if (!NetworkUtils.isConnected()) {
            // Without a network no request is sent, and callers get the same false answer as a
            // failed request.
            callback.onResult(false, new ArrayList<String>());
            return;
        }
        // The user id is appended as given after "user_id=", so it travels in the query string of
        // a POST with no body parameters.
        String url = UrlAssembler.concat(new StringBuilder("http://www.storeapi.example/mockup/"),
                "couponAPI/wishlistAPI.php?user_id=", userId);
        AppController.createHttpClient().post(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ArrayList<String> ids = new ArrayList<>();
                try {
                    JSONObject response = new JSONObject(new String(responseBody));
                    JSONArray details = response.optJSONArray("details");
                    // A reply without "details" still counts as success, with an empty list.
                    if (details != null) {
                        for (int i = 0; i < details.length(); i++) {
                            ids.add(details.getJSONObject(i).getString("id").trim());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Ids read before a bad record are dropped, and the caller gets only the
                    // failure.
                    callback.onResult(false, new ArrayList<String>());
                    return;
                }
                callback.onResult(true, ids);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ResponseLogger.log(responseBody, " statusCode " + statusCode + " error " + error + " responseBody ", tag);
                callback.onResult(false, new ArrayList<String>());
            }
        });
    }
}
