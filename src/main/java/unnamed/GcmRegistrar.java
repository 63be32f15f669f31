/*
 * Registers a device push id, an app type and an email with a server by posting them through an
 * asynchronous HTTP client. A success body that is not a JSON object, or a failed request, makes
 * registerGcm call itself again while retryCount is at most 3. The counter is static and shared by
 * every call, and no shown code resets it, so a chain of failures makes at most four calls in
 * total per process: the counter goes 1, 2, 3, 4 and stops at 4.
 */
package unnamed;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Objects;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmRegistrar {
    static {
        new Random();
    }

    public static final String TAG = GcmRegistrar.class.getSimpleName();
    public static int retryCount = 0;

    public static void registerGcm(final Context context, final String appType, final String email, final String gcmId) {
        retryCount++;

        // Throws NullPointerException when no AppConfig instance exists, before any request is
        // made.
        Objects.requireNonNull(AppConfig.getInstance());

        HashMap<String, String> params = new HashMap<>();
        params.put("gcm_id", gcmId);
        params.put("app_type", appType);
        params.put("email", email);

        AsyncHttpClient client = com.valteno.universalmarketingmockup.AppController.createHttpClient();
        client.post("https://www.registry.example/mockup/GCMadmin/registerGCM.php", new RequestParams(params), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                try {
                    // The parsed object is discarded; parsing only checks that the body is a JSON
                    // object.
                    new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (retryCount <= 3) {
                        registerGcm(context, appType, email, gcmId);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The failure is logged with the status code, the error and the raw body before
                // any retry.
                ResponseLogger.log(responseBody, ErrorFormatter.build(" statusCode ", statusCode, " error ", error, " responseBody "), TAG);
                if (retryCount <= 3) {
                    registerGcm(context, appType, email, gcmId);
                }
            }
        });
    }
}
