/*
 * Everything happens in the constructor: it checks the connection, then posts only the email and
 * password as form parameters. userName is not sent, while posterName and the activity go to the
 * response handler together with this requester, the callback and both credentials.
 */
package unnamed;

import android.app.Activity;

import com.loopj.android.http.RequestParams;
import com.valteno.universalmarketingmockup.AppController;

import java.util.HashMap;

/**
 * Posts an email login to the authentication service given by url; LoginResponseHandler reports
 * the reply to the callback. Without a network the callback gets the no-connection message at once.
 */
public class LoginRequester {
    public final String tag = LoginRequester.class.getSimpleName();

    public LoginRequester(Activity activity, String url, String email, String userName, String password,
                          String posterName, UploadCallback callback) {
        if (!NetworkUtils.isConnected()) {
            callback.onError(AppConfig.getMessage(1, activity));
            // Returning here means no request and no handler are created, so this error is the
            // callback's only call.
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("email", email);
        map.put("password", password);
        AppController.createHttpClient().post(url, new RequestParams(map),
                new LoginResponseHandler(this, callback, email, password, posterName, activity));
    }
}
