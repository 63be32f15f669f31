package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.valteno.universalmarketingmockup.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;
import unnamed.LocalDatabase;

/** The signed-in user's orders, loaded from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrackMyOrderActivityTest {
    private static BackendServer server;

    @BeforeClass
    public static void startStandInWithOneOrder() throws Exception {
        // Port 0 is passed, and the real port is read back through port() for both the proxy
        // setting and the direct post.
        server = new BackendServer(0);
        server.start();
        // http.proxyHost and http.proxyPort make HttpURLConnection send every plain http request
        // to this local server, whatever host the URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                + "/mockup/couponAPI/newordertestlat.php").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // The body is a form: %40 is the encoded @, and the items JSON is URL-encoded as a
            // whole, so its quotes, braces and plus signs arrive as one value.
            out.write(("email=user%40shop.example&gateway=PayU&net=199&total=199&items="
                    + URLEncoder.encode("{\"1\":{\"id\":\"1\",\"store\":\"27858\",\"count\":\"1\",\"name\":\"Mountain+poster\","
                    + "\"opt_name\":\"A3\",\"price\":\"249\",\"stock\":\"20\",\"img\":\"product1.png\",\"opt_id\":\"0\","
                    + "\"shipping\":\"40\",\"region\":\"0\",\"type\":\"product\",\"coupon_flag\":\"0\",\"prebooking\":\"0\"}}", "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request, and the setup fails early if the server did
        // not accept the order.
        assertEquals(200, post.getResponseCode());
    }

    @AfterClass
    public static void stopStandIn() {
        // The proxy properties are cleared before the server stops, so requests later in the run
        // are not sent to a closed port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** Started as TrackMyOrderActivity.start(activity, false) starts it. */
    private static TrackMyOrderActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackMyOrderActivity.class);
        intent.putExtra("isfromofferscalling", false);
        return Robolectric.buildActivity(TrackMyOrderActivity.class, intent).setup().get();
    }

    @Test
    public void signedInUserSeesOrders() throws Exception {
        // This email matches the one the order was posted for.
        LocalDatabase.getInstance().insertLoginInfo("Test User", "1", "user@shop.example", "", "email", "9876500000");
        TrackMyOrderActivity activity = start();
        // Runs up to 200 rounds of 50 ms and ends as soon as any order arrives.
        for (int i = 0; i < 200 && activity.orders.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, activity.orders.size());
        assertEquals(1, activity.adapter.getCount());
    }

    @Test
    public void signedOutUserIsOfferedShopping() {
        // Clearing the login rows removes any user that an earlier test left in the shared
        // database.
        LocalDatabase.getInstance().deleteAll("LOGIN_INFO");
        TrackMyOrderActivity activity = start();
        assertEquals(activity.getString(R.string.no_order_yet), activity.descriptionView.getText().toString());
        assertEquals(activity.getString(R.string.start_shoping), activity.retryButton.getText().toString());
    }
}
