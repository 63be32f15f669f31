/*
 * Fetches a list of video file names from a remote endpoint as soon as it is constructed, and
 * turns it into an integer-keyed map of full video URLs. The response JSON must hold a details
 * array of names. The text before the first underscore of each name is parsed as its key, and the
 * name is appended to a fixed base URL. The finished SparseArray is stored on the AppController
 * instance and then passed to the callback.
 */
package unnamed;

import android.util.SparseArray;

import com.valteno.universalmarketingmockup.AppController;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class MugVideoLoader {
    public MugVideoLoader(MugVideoCallback callback){
        AsyncHttpClient client = AppController.createHttpClient();


        {
            // Throws NullPointerException before any request is sent when no config is loaded.
            Objects.requireNonNull(AppConfig.getConfig());

            client.post("https://www.artwork-files.example/couponAPI/singleartworkdetailsAPI.php?folder=Magic_Mug_Videos", new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    ResponseLogger.log( responseBody, " statusCode " + statusCode + " error " + error + " responseBody "
                            , WallpaperGridFragment.class.getSimpleName() );
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String s = new String(responseBody);
                    try {
                        JSONObject responseJSONObject = new JSONObject(s);
                        // Without a details key, nothing is stored and the callback is never
                        // called.
                        if (responseJSONObject.has("details")) {
                            JSONArray details = responseJSONObject.getJSONArray("details");
                            SparseArray<String> idNames = new SparseArray<>();
                            for (int i = 0; i < details.length(); i++) {
                                String fileName = details.getString(i);
                                Objects.requireNonNull(AppConfig.getConfig());

                                String urlString = "https://www.artwork-files.example/print_artwork/Magic_Mug_Videos/" + fileName;
                                URL url = null;
                                try {
                                    url = new URL(urlString);
                                    // Rebuilding through the multi-argument URI constructor quotes
                                    // characters that are not legal in a URI, such as spaces in a
                                    // file name.
                                    URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
                                     url = uri.toURL();
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                } catch (URISyntaxException e) {
                                    e.printStackTrace();
                                }
                                // Example: a name like 12_intro.mp4 gets key 12. A non-numeric
                                // prefix, or a url left null by the catches above, throws here,
                                // and the outer catch then abandons the whole list.
                                idNames.put(Integer.parseInt(fileName.split("_")[0]), url.toString());
                            }
                            AppController.getInstance().idNames = idNames;
                            callback.onVideosLoaded(idNames);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
