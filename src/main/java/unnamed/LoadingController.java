/*
 * Does all its work in the constructor: it reports onLoadStart, then either fails at once when no
 * network is available or posts to the category endpoint and handles the reply asynchronously. A
 * valid reply clears the CATEGORY_LIST table, writes one row per entry in the "categories" array,
 * then calls onLoadSuccess. A transport failure, a malformed body or a bad field calls
 * onLoadFailed instead. The callback is the only way callers learn the outcome.
 */
package unnamed;

import com.valteno.universalmarketingmockup.AppController;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the category list from the server and stores it in the local database.
 */
public class LoadingController {

    public final String TAG = LoadingController.class.getSimpleName();

    public LoadingController(final LoadingCallback callback) {

        AppController controller=AppController.getInstance();

        boolean isConnected =controller.isNetworkAvailable();

        // Called before the network check, so callers get onLoadStart even when the load fails
        // immediately.
        callback.onLoadStart();

        if (isConnected) {

            AsyncHttpClient client = AppController.createHttpClient();

            Objects.requireNonNull(AppConfig.getInstance());
            client.post("http://www.backend.example/mockup/couponAPI/categoryAPI.php",
                new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
                    try {
                        // Decodes the bytes with the platform default charset.
                        final String responseString = new String(responseBody);
                        JSONObject jsonObject = new JSONObject(responseString);

                        // If "categories" or "count" is missing, or count is zero or less,
                        // onLoadFailed is called and the table is left untouched. The count
                        // only gates the load; the loop uses the array length.
                        if (jsonObject.has("categories") && jsonObject.has("count") && jsonObject.getInt("count") > 0) {

                            // Clearing happens before any entry is parsed, so if a later entry
                            // throws, the table keeps only the rows written so far and
                            // onLoadFailed is still called.
                            LocalDatabase.getInstance().deleteAll("CATEGORY_LIST");

                            JSONArray jsonArrayCategories = jsonObject.getJSONArray("categories");

                            for (int i = 0; i < jsonArrayCategories.length(); i++) {
                                JSONObject collectionObject = jsonArrayCategories.getJSONObject(i);

                                // Each getString throws JSONException when its key is missing,
                                // which aborts the whole loop rather than skipping the entry.
                                String result_id = collectionObject.getString("id").trim();
                                String result_sub_title = collectionObject.getString("sub_title").trim();
                                String name = collectionObject.getString("cat_name").trim();
                                String icon = collectionObject.getString("cat_icon").trim();
                                String categoryImage = collectionObject.getString("near_by").trim();

                                String c_priority = collectionObject.getString("priority");

                                String wholesale_flag = collectionObject.getString("wholesale_flag");
                                String umm_flag = collectionObject.getString("umm_flag");
                                String sublimation_flag = collectionObject.getString("sublimation_flag");



                                int priority=0;

                                // An empty string or the literal "null" keeps priority at 0. Other
                                // non-numeric text throws NumberFormatException, which is handled
                                // like a JSONException.
                                if (!c_priority.equals("") && !c_priority.equals("null")) {

                                    priority = Integer.parseInt(c_priority);
                                }

                                // getInt also accepts numeric strings; a value that can't be read
                                // as a number throws JSONException.
                                int nearbypriority = collectionObject.getInt("nearby_priority");
                                int COUPONPRIORITY = collectionObject.getInt("coupon_priority");

                                // The stored name is the string form of HtmlSpanner.fromHtml
                                // applied to the trimmed cat_name, not the raw text.
                                String cname = HtmlSpanner.fromHtml(name, 0).toString();

                                long row_id = LocalDatabase.getInstance().countById(result_id, "CATEGORY_LIST");

                                // A countById result of -1 takes the insert path; any other value
                                // updates the row for result_id with the same eleven fields.
                                if (row_id == -1) {

                                    LocalDatabase.getInstance().insertCategory(cname, result_id, icon, categoryImage, priority,nearbypriority,COUPONPRIORITY,result_sub_title,wholesale_flag,umm_flag,sublimation_flag);
                                } else {

                                    LocalDatabase.getInstance().updateCategory(cname, result_id, icon, categoryImage, priority,nearbypriority,COUPONPRIORITY,result_sub_title,wholesale_flag,umm_flag,sublimation_flag);
                                }
                            }

                            callback.onLoadSuccess();
                        } else {
                            callback.onLoadFailed();
                        }

                    } catch (final JSONException | NumberFormatException e) {
                        e.printStackTrace();

                        callback.onLoadFailed();
                    }
                }

                @Override
                public void onFailure(final int statusCode, final Header[] headers, final byte[] errorResponse, final Throwable error) {
                    // The status code and error are logged with the raw error body under TAG
                    // before the failure is reported.
                    LogHelper.logResponse(errorResponse, ErrorFormatter.build(" statusCode ",
                            statusCode, " error ", error, " responseBody "), TAG);

                    callback.onLoadFailed();
                }
            });
        }

        else {

            // No request is sent when offline; the failure is reported synchronously inside the
            // constructor.
            callback.onLoadFailed();
        }
    }
}
