/*
 * Asks a remote order-status endpoint whether an order is paid and reports the answer through
 * params.onResult, always passing "0" as the second argument. The request starts from the
 * constructor, so the result arrives later on the handler callbacks, or at once when offline.
 * Being offline, an HTTP failure, a "null" details value or unparseable JSON all report false.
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
 * <p>
 * Checks the payment status of an order and reports it to the given callback.
 * </p>
 */
public class OrderStatusChecker {

    /**
     * Set to the parsed details array once a response carries one; it stays null after a failure,
     * when offline, or when details is "null".
     */
    public JSONArray details = null;

    public OrderStatusChecker(String userId, String orderId, FillParams params) {

        // first check for connectivity
        if (NetworkUtils.isConnected()) {
            // Throws NullPointerException before any request is sent if AppConfig has no instance.
            Objects.requireNonNull(AppConfig.getInstance());

            AsyncHttpClient client = AppController.createHttpClient();

            // Both IDs go into the query string of the URL; the post call passes no request body.
            String url = String.format("https://api.example/couponAPI/orderstatusdetailsAPI.php?user_id=%s&order_id=%s",
                    userId, orderId);

            client.post(url, new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
                    // Any HTTP failure is reported as not paid.
                    params.onResult(Boolean.FALSE, "0");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                    try {
                        String resp = new String(bytes);

                        JSONObject jsonObject = new JSONObject(resp);

                        // A missing key throws a JSONException, which the catch turns into false.
                        // A JSON null reads back as the text "null" and is handled on the next
                        // line.
                        String detailsText = jsonObject.getString("details");

                        if (detailsText == null || detailsText.equals("null")) {
                            params.onResult(Boolean.FALSE, "0");
                            return;
                        }

                        details = jsonObject.getJSONArray("details");

                        String status = "0";

                        // Each pass overwrites status, so only the last item counts; for example,
                        // statuses "1" then "0" end as "0", which gives false. An empty array
                        // leaves the initial "0".
                        for (int i = 0; i < details.length(); i++) {
                            JSONObject orderedItem = details.getJSONObject(i);
                            status = orderedItem.getString("payment_status").trim();
                        }

                        // True only when the final trimmed status is exactly "1".
                        params.onResult(status != null && status.equals("1"), "0");

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed body, a details value that is not an array, or an item
                        // without payment_status all end here as false.
                        params.onResult(Boolean.FALSE, "0");
                    }
                }
            });
        } else
            params.onResult(Boolean.FALSE, "0");
    }
}
