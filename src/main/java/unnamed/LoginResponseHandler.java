/*
 * Handles the server reply to a request made through a LoginRequester, turning it into
 * UploadCallback calls. A transport failure or an unparseable body reports error message 2 through
 * onError. Otherwise each entry in the "details" array fires onComplete when its status is "1" and
 * onStart when it is "0", so one reply can trigger several callbacks, and other status values
 * trigger none.
 */
package unnamed;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseHandler extends AsyncHttpResponseHandler {

    public final UploadCallback callback;

    public final String sourceId;
    public final String sourceCode;
    public final String sourceName;
    public final Activity activity;

    public final LoginRequester session;

    /**
     * The three string arguments are kept as given and handed back unchanged in onComplete,
     * alongside the values read from the server.
     */
    public LoginResponseHandler(LoginRequester session, UploadCallback callback, String imagePath, String imageCode, String posterName, Activity activity) {

        this.session = session;
        this.callback = callback;
        this.sourceId = imagePath;
        this.sourceCode = imageCode;
        this.sourceName = posterName;
        this.activity = activity;
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final byte[] errorResponse, final Throwable error) {

        final String tag = session.tag;
        ResponseLogger.log(errorResponse, ErrorFormatter.format(" statusCode ",
                statusCode, " error ", error, " responseBody "), tag);

        callback.onError(AppConfig.getErrorMessage(2, activity));
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
        final String responseString = new String(responseBody);

        try {
            final JSONObject jsonObject = new JSONObject(responseString);

            // A missing "details" key or any missing field in an entry throws JSONException and
            // ends in onError, though entries already handled have fired their callbacks.
            JSONArray jsonArrayDetails = jsonObject.getJSONArray("details");

            final String detailsTag = session.tag;
            new StringBuilder().append(".....details....").append(jsonArrayDetails);

            for (int i = 0; i < jsonArrayDetails.length(); i++) {
                JSONObject collectionObject = jsonArrayDetails.getJSONObject(i);
                String result_id = collectionObject.getString("user_id").trim();
                String status = collectionObject.getString("status").trim();
                String result_username = collectionObject.getString("username").trim();
                String result_mobile_number = collectionObject.getString("mobile_number").trim();

                final String tag=session.tag;

                if (status.equals("1")) {

                    // Argument order is sourceId, username, sourceCode, user_id, sourceName,
                    // mobile number, interleaving stored and server values.
                    callback.onComplete(sourceId, result_username, sourceCode, result_id, sourceName, result_mobile_number);

                } else if (status.equals("0")) {

                    callback.onStart();
                }
            }

        } catch (final JSONException e) {
            e.printStackTrace();

            callback.onError(AppConfig.getErrorMessage(2, activity));
        }
    }
}
