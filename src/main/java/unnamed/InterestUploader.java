/*
 * Constructing the object does all the work. When the network is available, it posts the user id
 * to a server and registers an asynchronous callback. On success, the callback reads every order's
 * items, maps each item id to its order id, and merges these into the map already saved in
 * preferences without replacing existing entries. The merged map is then written back as JSON.
 * Failures are only logged. The Gson instance and map type are fields because the callback uses
 * them after the constructor has returned.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.content.Context;

import com.valteno.universalmarketingmockup.AppController;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterestUploader {
    public final String tag;
    public final PrefsManager prefs;
    public final Gson gson;
    public final Type mapType;

    public InterestUploader(Context context, String userId) {

        GsonBuilder builder = new GsonBuilder();
        // With serializeNulls, null map values are written as JSON nulls rather than dropped.
        builder.serializeNulls();
        builder.setLenient();
        gson = builder.create();
        // The anonymous TypeToken subclass keeps the generic HashMap of strings type, which Gson
        // needs for serializing the map.
        mapType = new TypeToken<HashMap<String, String>>() {
        }.getType();
        tag = InterestUploader.class.getSimpleName();
        AppController app = AppController.getInstance();
        Boolean isInternetPresent = app.isNetworkAvailable();
        prefs = PrefsManager.getInstance(context);
        // Offline, no request is sent and the constructor only initializes fields.
        if (isInternetPresent) {
            AsyncHttpClient client = AppController.createHttpClient();
            HashMap<String, String> nameValuePairs = HashMapFactory.of("user_id", userId);
            RequestParams params = new RequestParams(nameValuePairs);
            // This throws a NullPointerException if the configuration singleton is missing, before
            // any request is sent.
            Objects.requireNonNull(AppConfig.getInstance());
            String url = "https://www.coupon-server.example/mockup/couponAPI/showedInterestAPI.php";
            // The handler runs later, after the constructor has returned.
            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The body is decoded with the platform default charset.
                    String response = new String(responseBody);
                    String tag = InterestUploader.this.tag;
                    AppController app = AppController.getInstance();
                    String language = prefs.getShowedInterestList();
                    HashMap<String, String> savedInterestMap = app.parseJsonToMap(language);

                    try {
                        JSONObject responseJSON = new JSONObject(response);
                        // When orders is a JSON null or the text null, the merge and the save are
                        // both skipped, so preferences stay unchanged.
                        if (!responseJSON.getString("orders").equals("null")) {
                            JSONArray ordersArray = responseJSON.getJSONArray("orders");
                            for (int j = 0; j < ordersArray.length(); j++) {
                                JSONObject orderJSON = ordersArray.getJSONObject(j);
                                // Items may arrive as a string holding JSON, so it is trimmed and
                                // parsed again below. The text null means the order has nothing to
                                // add.
                                String itemJSONStr = orderJSON.getString("items").trim();
                                String orderId = orderJSON.getString("id").trim();
                                if (!itemJSONStr.equals("null")) {
                                    JSONObject itemJSON = new JSONObject(itemJSONStr);
                                    Iterator<String> iter = itemJSON.keys();
                                    while (iter.hasNext()) {
                                        String currColor = iter.next();
                                        JSONObject attributesJSON = itemJSON.getJSONObject(currColor);
                                        // optString returns an empty string when id is absent, so
                                        // an empty key can end up in the map.
                                        String itemId = attributesJSON.optString("id").trim();
                                        // The first mapping seen wins. If item 7 is already saved,
                                        // or appears in order A and then in order B, it stays
                                        // mapped to A.
                                        if (!savedInterestMap.containsKey(itemId)) {
                                            savedInterestMap.put(itemId, orderId);
                                        }
                                    }
                                }
                            }
                            // save the merged map
                            InterestUploader outer = InterestUploader.this;
                            // The map is saved only after all orders have parsed. Any exception
                            // below discards the whole merge.
                            String result = outer.gson.toJson(savedInterestMap, outer.mapType);
                            prefs.editor.putString("showedinterest_list", result);
                            prefs.editor.commit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {
                    String tag = InterestUploader.this.tag;
                    // The status, error and body are logged under the class tag; nothing is
                    // written to preferences.
                    String message = ErrorFormatter.format(" statusCode ", i, " error ", error, " responseBody ");
                    ResponseLogger.log(responseBody, message, tag);
                }
            });
        }
    }
}
