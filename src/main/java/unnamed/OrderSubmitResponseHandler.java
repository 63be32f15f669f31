/*
 * Reads the reply to the order post and reports it to the FillParams caller. On success, the JSON
 * body's "details" array is stored on the OrderSubmitTask before anything else is read. Any
 * failure, whether HTTP or parsing, reports false with the status code as text.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply of the order post: keeps the "details" array in the task and tells the caller whether
 * the first entry reports success "1", with the entry's user id.
 */
public class OrderSubmitResponseHandler extends AsyncHttpResponseHandler {
    public final OrderSubmitTask task;
    public final FillParams fillParams;

    public OrderSubmitResponseHandler(OrderSubmitTask task, FillParams fillParams) {
        this.task = task;
        this.fillParams = fillParams;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            JSONArray details = new JSONObject(new String(responseBody)).getJSONArray("details");
            // This is stored before the first entry is read, so the task keeps the array even when
            // it is empty and the next line throws.
            task.responseArray = details;
            JSONObject first = details.getJSONObject(0);
            // A missing field reads as empty text, so success must be exactly "1" after trimming:
            // " 1 " counts, "true" does not.
            fillParams.onResult(first.optString("success").trim().equals("1"), first.optString("user_id"));
        } catch (Exception e) {
            e.printStackTrace();
            // Example: a 200 reply with unreadable JSON reports false with "200".
            fillParams.onResult(Boolean.FALSE, String.valueOf(statusCode));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        ResponseLogger.log(responseBody, ErrorFormatter.format(" statusCode ", statusCode, " error ", error, " responseBody "), "OrderSubmitTask");
        fillParams.onResult(Boolean.FALSE, String.valueOf(statusCode));
    }
}
