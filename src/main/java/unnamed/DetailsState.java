/*
 * The constructor fires an asynchronous GET on the app's shared client and keeps none of the
 * answer itself. The handler runs later and passes the map from the static parse to the callback.
 */
package unnamed;

import com.loopj.android.http.TextHttpResponseHandler;
import com.valteno.universalmarketingmockup.AppController;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

import cz.msebera.android.httpclient.Header;

/**
 * Fetches the e-mail addresses of the stores named in the url (storeemailAPI) and hands the
 * callback a map from store id to e-mail; the request starts as soon as the object is made.
 * A failed request or an answer without details gives an empty map.
 */
public class DetailsState {
    public final String url;
    public final DetailsCallback callback;

    public DetailsState(String url, DetailsCallback callback) {
        this.url = url;
        this.callback = callback;
        // The request starts inside the constructor; the handler reaches the callback through the
        // outer instance once the answer arrives.
        AppController.getHttpClient().get(url, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                DetailsState.this.callback.onResult(parse(response));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                // A failure is reported as an empty map, so the callback cannot tell it from a
                // response that lists no stores.
                DetailsState.this.callback.onResult(new HashMap<String, String>());
            }
        });
    }

    /** {"details":[{"store_id":..,"email":..},..]} as store id -> e-mail. */
    public static HashMap<String, String> parse(String response) {
        HashMap<String, String> emails = new HashMap<>();
        try {
            // optJSONArray gives null when details is missing or not an array, and the loop
            // condition treats that as empty.
            JSONArray details = new JSONObject(response).optJSONArray("details");
            for (int i = 0; details != null && i < details.length(); i++) {
                JSONObject store = details.getJSONObject(i);
                // getString throws on a missing field, which ends the loop, but stores read before
                // that stay in the map. A duplicate store_id keeps the last e-mail.
                emails.put(store.getString("store_id"), store.getString("email"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emails;
    }
}
