/*
 * When the device is online, the constructor shows a wait dialog, clears the local COUNTRYLIST
 * table and posts user_id to the given URL; offline, it does nothing. A successful reply is parsed
 * as JSON. Each row of its details and details1 arrays goes through saveOrUpdate, which inserts a
 * row whose id is not yet stored and updates it otherwise. The update flag is passed along to
 * every database call. dismissDialog closes the dialog after success, failure and parse errors.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RatingsFetcher {
    public final String TAG = RatingsFetcher.class.getSimpleName();
    /**
     * Hold the last parsed arrays; they stay null when the reply gives null for that key or the
     * request fails.
     */
    public JSONArray details=null,details1=null;
    public Dialog progressDialog;

    public RatingsFetcher(Activity activity, String url, String param, boolean update) {
        if (NetworkUtils.isOnline()) {
            // Drops any dialog this instance still holds before showing a new one; no dialog is
            // shown for a finishing activity.
            dismissDialog();
            if (!activity.isFinishing()) {
                progressDialog = AppUtils.showWaitDialog(activity, activity.getString(R.string.msg_waiting));
            }
            // Cleared before the request is sent, so a failed request leaves the table cleared
            // until a later successful fetch.
            LocalDatabase.getInstance().deleteAll("COUNTRYLIST");
            AsyncHttpClient httpClient = AppController.createHttpClient();
            HashMap param1 = HashMapFactory.create("user_id",param);
            RequestParams params = new RequestParams(param1);
            httpClient.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    dismissDialog();
                    ResponseLogger.log(responseBody, ErrorFormatter.format(" statusCode ", statusCode, " error ", error, " responseBody "), TAG);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String responseBody1 = new String(responseBody);
                        JSONObject responseObject = new JSONObject(responseBody1);

                        // getString turns a JSON null into the text "null", so a null details
                        // value skips the loop; a missing key throws JSONException, which also
                        // skips details1.
                        if (!responseObject.getString("details").equals("null")) {
                            details = responseObject.getJSONArray("details");
                            for (int i = 0; i < details.length(); i++){
                                JSONObject responseObject2 = details.getJSONObject(i);
                                  String id = responseObject2.getString("id").trim();
                                  String name = responseObject2.getString("name").trim();
                                    String average_rating = responseObject2.getString("average_rating").trim();
                                    String customer_rating = responseObject2.getString("customer_rating").trim();

                                saveOrUpdate(RatingsFetcher.this, name,id,average_rating,customer_rating, update);
                            }
                        }



                        if (!responseObject.getString("details1").equals("null")) {
                            details1 = responseObject.getJSONArray("details1");
                            for (int i = 0; i < details1.length(); i++){
                                JSONObject responseObject2 = details1.getJSONObject(i);
                                    String id = responseObject2.getString("id");
                                    String total_person = responseObject2.getString("total_person");
                                    String average_ratings = responseObject2.getString("average_ratings");
                                    String customer_rating = responseObject2.getString("customer_rating");

                                // Rows from details1 pass total_person as the name argument and
                                // are not trimmed, unlike rows from details.
                                saveOrUpdate(RatingsFetcher.this, total_person,id,average_ratings,customer_rating, update);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // dismissDialog nulls the field, so the second call right after the catch
                        // block does nothing.
                        dismissDialog();
                    }
                    dismissDialog();
                }
            });
        }
    }
    public static void saveOrUpdate(RatingsFetcher fetcher, String name, String id, String averageRating, String customerRating, boolean update) {
        // Only checks that fetcher is non-null, throwing NullPointerException otherwise.
        Objects.requireNonNull(fetcher);
        Cursor query = LocalDatabase.getInstance().queryLongitude(id, update);
        try {
            // A null cursor falls through to the update branch; only a non-null cursor with zero
            // rows leads to an insert.
            if (query != null && query.getCount() == 0) {
                LocalDatabase.getInstance().insertCountry(name, id, averageRating, customerRating, update);
            } else {
                LocalDatabase.getInstance().updateCountry(name, id, averageRating, customerRating, update);
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }
    public final void dismissDialog() {
        // Any exception from dismiss is swallowed and the field is cleared regardless, so later
        // calls do nothing until a new dialog is shown.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignore) {
        } finally {
            progressDialog = null;
        }
    }
}
