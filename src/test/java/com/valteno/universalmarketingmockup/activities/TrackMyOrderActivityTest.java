/*
 * Tests the order-tracking screens against a BackendServer started once for the class. Before any
 * test runs, it places one order of one item for a test email. The JVM proxy properties send the
 * app's plain-HTTP requests to that server, and they are cleared again afterwards. Each test signs
 * in or out through the local database before starting the screen. One test rebuilds the items
 * screen from a parcelled intent with its static fields cleared.
 */
package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.ListView;
import android.widget.TextView;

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
        // Port 0 lets the system pick a free port, which is read back through port().
        server = new BackendServer(0);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                + "/mockup/couponAPI/newordertestlat.php").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // A form body whose email matches the test sign-in and whose items JSON is
            // URL-encoded. It holds one product with count 1, which gives the single order and
            // item checked later.
            out.write(("email=user%40shop.example&gateway=PayU&net=199&total=199&items="
                    + URLEncoder.encode("{\"1\":{\"id\":\"1\",\"store\":\"27858\",\"count\":\"1\",\"name\":\"Mountain+poster\","
                    + "\"opt_name\":\"A3\",\"price\":\"249\",\"stock\":\"20\",\"img\":\"product1.png\",\"opt_id\":\"0\","
                    + "\"shipping\":\"40\",\"region\":\"0\",\"type\":\"product\",\"coupon_flag\":\"0\",\"prebooking\":\"0\"}}", "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // Fails the whole class early if the order could not be placed.
        assertEquals(200, post.getResponseCode());
    }

    @AfterClass
    public static void stopStandIn() {
        // Clears the proxy settings so later test classes connect directly.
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

    /** The signed-in user's screen, once the stand-in's order has loaded. */
    private static TrackMyOrderActivity startSignedIn() throws Exception {
        // The email matches the placed order's, so the order list for this user holds that order.
        LocalDatabase.getInstance().insertLoginInfo("Test User", "1", "user@shop.example", "", "email", "9876500000");
        TrackMyOrderActivity activity = start();
        // Polls for up to about 10 s until the orders have loaded.
        for (int i = 0; i < 200 && activity.orders.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void signedInUserSeesOrders() throws Exception {
        TrackMyOrderActivity activity = startSignedIn();
        assertEquals(1, activity.orders.size());
        assertEquals(1, activity.adapter.getCount());
    }

    /** The tapped order's items screen, recreated by the system in a new process, shows the same order. */
    @Test
    public void orderItemsScreenRecreatedAfterTheProcessDiedShowsTheOrder() throws Exception {
        TrackMyOrderActivity activity = startSignedIn();
        ListView list = activity.findViewById(R.id.listView);
        // The clicked view is a freshly built row for position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The system keeps the intent as a parcel; the new process starts with no static state.
        Parcel parcel = Parcel.obtain();
        // Writes the intent to a parcel and reads it back, as the system stores it across process
        // death.
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent restored = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        TrackMyOrderItemsActivity.order = null;
        // Clears the static fields, so whatever the screen shows must come from the restored
        // intent.
        TrackMyOrderItemsActivity.items = null;

        TrackMyOrderItemsActivity items = Robolectric.buildActivity(TrackMyOrderItemsActivity.class, restored).setup().get();
        String orderId = activity.orders.get(0).orderId;
        assertEquals(String.format(items.getString(R.string.orderid_text), orderId),
                ((TextView) items.findViewById(R.id.textView_head)).getText().toString());
        // The single item placed before the class ran.
        assertEquals(1, ((ListView) items.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void signedOutUserIsOfferedShopping() {
        // With no login row, the user is signed out.
        LocalDatabase.getInstance().deleteAll("LOGIN_INFO");
        TrackMyOrderActivity activity = start();
        // Checked right after setup with no idling, so the signed-out text must already be in
        // place.
        assertEquals(activity.getString(R.string.no_order_yet), activity.descriptionView.getText().toString());
        assertEquals(activity.getString(R.string.start_shoping), activity.retryButton.getText().toString());
    }
}
