package com.valteno.universalmarketingmockup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import backend.StandIn;


import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import cz.msebera.android.httpclient.Header;

/** The backend stand-in (stubs/backend) and the setting that points the app's HTTP clients at it. */
@RunWith(RobolectricTestRunner.class)
public class BackendStandInTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();



    /** With the setting on, the app's client and HttpURLConnection reach the stand-in at the hosts written in the app. */
    @Test
    public void appRequestsGoToTheStandIn() throws Exception {
        CompletableFuture<String> answer = new CompletableFuture<>();
        AppController.createHttpClient().post(
                "https://www.storefront.example/mockup/couponAPI/multiDetailsAPI.php?currency=0&product_id=1,3&limit=",
                new AsyncHttpResponseHandler(true) {
                    @Override
                    public void onSuccess(int status, Header[] headers, byte[] body) {
                        answer.complete(new String(body, StandardCharsets.UTF_8));
                    }

                    @Override
                    public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
                        answer.completeExceptionally(error);
                    }
                });
        // get waits at most 10 s and fails with a TimeoutException; an error passed to onFailure
        // comes back wrapped in an ExecutionException.
        JsonObject products = JsonParser.parseString(answer.get(10, TimeUnit.SECONDS)).getAsJsonObject();
        // Two ids were requested, 1 and 3, so count is 2.
        assertEquals(2, products.get("count").getAsInt());
        assertEquals("Classic T-shirt", products.getAsJsonArray("details").get(1).getAsJsonObject().get("name").getAsString());

        HttpURLConnection connection = (HttpURLConnection) new URL("http://www.api.example/couponAPI/categoryAPI.php").openConnection();
        String categories = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(3, JsonParser.parseString(categories).getAsJsonObject().get("count").getAsInt());
    }

    /** Through a proxy on another machine, https:// requests keep TLS; only a proxy on this machine takes them in plain HTTP. */
    @Test
    public void httpsKeepsTlsThroughAnotherProxy() {
        System.setProperty("http.proxyHost", "proxy.example");
        try {
            // isLayered means the https scheme still wraps its sockets in a layered, TLS-capable
            // factory.
            assertTrue(AppController.createHttpClient().getHttpClient().getConnectionManager().getSchemeRegistry()
                    .getScheme("https").isLayered());
        } finally {
            System.setProperty("http.proxyHost", "127.0.0.1");
        }
    }

    /** The rules the jobs rest on: a wrong password is refused, a search filters, an order is kept and its status comes back. */
    @Test
    public void serverRules() throws Exception {
        assertEquals("0", first(call("authenticationAPI.php", "email=user@shop.example&password=wrong")).get("status").getAsString());
        assertEquals("1", first(call("authenticationAPI.php", "email=user@shop.example&password=secret1")).get("status").getAsString());

        JsonObject found = JsonParser.parseString(call("relatedCouponAPInew.php?search_term=mug&category=&subcat=&tags=&sort=&coupon_flag=0&limit=0", "")).getAsJsonObject();
        assertEquals(1, found.get("count").getAsInt());

        String items = "{\"4\":{\"id\":\"4\",\"store\":\"27858\",\"count\":\"1\",\"name\":\"Magic+mug\",\"opt_name\":\"\","
                + "\"price\":\"299\",\"stock\":\"12\",\"img\":\"product4.png\",\"opt_id\":\"null\",\"shipping\":\"40\"}}";
        JsonObject placed = first(call("newordertestlat.php", "email=1&gateway=COD&net=339&address=home&store_id=27858&items="
                + URLEncoder.encode(items, "UTF-8")));
        // order_id carries more text after a ### separator, so only the part before it is kept; a
        // value of 12###x gives 12.
        String orderId = placed.get("order_id").getAsString().split("###")[0];
        String status = "orderstatusdetailsAPI.php?user_id=1&order_id=" + orderId;
        assertEquals("0", first(call(status, "")).get("payment_status").getAsString());
        // success.php is handed the placed order's trans_id; its reply is not read, and only the
        // status change is checked next.
        call("success.php", "txnid=" + placed.get("trans_id").getAsString());
        assertEquals("1", first(call(status, "")).get("payment_status").getAsString());
    }

    /**
     * setDoOutput turns the request into a POST, even for an empty form, which writes no bytes;
     * getInputStream throws an IOException for an error status.
     */
    private static String call(String endpoint, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + standIn.server.port() + "/couponAPI/" + endpoint).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Throws if the reply has no details array or if that array is empty.
     */
    private static JsonObject first(String json) {
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("details").get(0).getAsJsonObject();
    }
}
