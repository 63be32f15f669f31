/*
 * Creating a SearchLoader starts the request at once, and its outcome reaches the
 * SearchResultCallback as a status code. A valid reply with results replaces the activity's
 * suggestion list and refreshes its adapter.
 */
package unnamed;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.activities.SearchActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the search-term endpoint (url with the encoded term and the coupon flag) for suggestions,
 * puts them in the screen's suggestion list and tells the callback how it ended.
 */
public class SearchLoader {

    public SearchLoader(final SearchActivity activity, String term, String couponFlag, String url, final SearchResultCallback callback) {
        // When offline, this reports 1 and sends nothing.
        if (!AppController.getInstance().isNetworkAvailable()) {
            callback.onResult(1);
            return;
        }
        // url is a format string whose first %s takes the term and whose second takes the coupon
        // flag, so the values shoes and 1 are filled in that order.
        AppController.createHttpClient().post(String.format(url, term, couponFlag), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject response = new JSONObject(new String(responseBody));
                    JSONArray details = response.optJSONArray("details");
                    // A missing or empty details array reports 0 and leaves the current
                    // suggestions untouched.
                    if (details == null || details.length() == 0) {
                        callback.onResult(0);
                        return;
                    }
                    // The list is cleared only once results exist, so it is replaced rather than
                    // appended to.
                    activity.suggestions.clear();
                    for (int i = 0; i < details.length(); i++) {
                        JSONObject item = details.getJSONObject(i);
                        // search_term is required, and a missing one throws and leads to status 2;
                        // category_id falls back to an empty string.
                        activity.suggestions.add(new SearchTerm(item.getString("search_term"), item.optString("category_id")));
                    }
                    activity.suggestionAdapter.notifyDataSetChanged();
                    callback.onResult(3);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onResult(2);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ResponseLogger.log(responseBody, ErrorFormatter.format(" statusCode ", statusCode, " error ", error, " responseBody "), "SearchLoader");
                callback.onResult(2);
            }
        });
    }
}
