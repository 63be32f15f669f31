/*
 * Creates one shared AsyncHttpClient when the class first initialises.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpClient;

public class HttpClientHolder {

    public static final AsyncHttpClient client;

    static {
        client = new AsyncHttpClient();
    }
}
