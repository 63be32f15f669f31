package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valteno.universalmarketingmockup.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import backend.StandIn;
import unnamed.LocalDatabase;
import unnamed.Product;

/** Rating a product (RatingSubmitClickListener, RatingCallback) and commenting on it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityProdRatCmntTest {
    /**
     * A class rule, so one StandIn serves every test, and its server's port is also read by call.
     */
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /** Started as ActivityProdRatCmnt.launch(activity, product, rateNow, false) starts it, for a signed-in user. */
    private static ActivityProdRatCmnt start(boolean rateNow) {
        return start(rateNow, "1");
    }

    private static ActivityProdRatCmnt start(boolean rateNow, String serial) {
        // LOGIN_INFO is cleared before the insert so that user 1 is the only signed-in account.
        LocalDatabase.getInstance().deleteAll("LOGIN_INFO");
        // The app keeps one database for the whole run: the product starts unrated here.
        LocalDatabase.getInstance().deleteAll("COUNTRYLIST");
        LocalDatabase.getInstance().insertLoginInfo("Test User", "1", "user@shop.example", "", "email", "9876500000");
        Product product = new Product();
        product.serial = serial;
        product.name = "Mountain poster";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityProdRatCmnt.class);
        intent.putExtra("item", product);
        intent.putExtra("rate_now", rateNow);
        intent.putExtra("is_print", false);
        return Robolectric.buildActivity(ActivityProdRatCmnt.class, intent).setup().get();
    }

    /**
     * Polls at most 200 times, 50 ms apart, idling the main looper so posted callbacks run; on
     * timeout it returns and leaves the failure to the asserts.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void ratingIsSentAndShownAsTheNewAverage() throws Exception {
        // With rate_now true the rating dialog is open after setup, so its bar can be set
        // directly.
        ActivityProdRatCmnt activity = start(true);
        ((RatingBar) activity.ratingDialog.findViewById(R.id.ratingBar_dialog)).setRating(4);

        activity.ratingDialog.findViewById(R.id.button_rating_submit).performClick();
        // A hidden rate button is the sign that the rating reply has been handled.
        waitFor(() -> activity.rateButton.getVisibility() == View.GONE);

        assertEquals(4f, activity.ratingBar.getRating(), 0.01f);
        // The product starts unrated, so the new average is the submitted 4, from one voter.
        assertEquals(String.format(activity.getString(R.string.person_voted), "1"), activity.votersText.getText().toString());
        assertEquals(View.GONE, activity.rateButton.getVisibility());
    }

    @Test
    public void commentIsAddedToTheList() throws Exception {
        ActivityProdRatCmnt activity = start(false);
        activity.commentInput.setText("Lovely print");

        activity.findViewById(R.id.button_send_comment).performClick();
        // The comment is added only after the backend answers, so the test waits for the list to
        // fill.
        waitFor(() -> !activity.comments.isEmpty());

        assertEquals(1, activity.comments.size());
        assertEquals("Lovely print", activity.comments.get(0).commentText);
        // The input must be cleared once the comment is added.
        assertEquals("", activity.commentInput.getText().toString());
    }

    /** On a device whose locale writes decimal commas, a rating that makes a fractional average. */
    @Test
    public void fractionalAverageIsShownUnderACommaLocale() throws Exception {
        // Another customer has rated the canvas print 4, so a 5 makes the average 4.5.
        JsonObject other = JsonParser.parseString(call("registrationAPI.php", "name=Other&email=other@shop.example&password=secret2"))
                .getAsJsonObject().getAsJsonArray("details").get(0).getAsJsonObject();
        // The new customer's id comes from the first entry of the registration reply's details
        // array.
        call("productcommentsAPI.php", "customer_id=" + other.get("customer_id").getAsString() + "&product_id=20&rating=4");
        Locale before = Locale.getDefault();
        // Locale.GERMANY writes decimals with a comma, and the average text is expected to follow
        // the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            ActivityProdRatCmnt activity = start(true, "20");
            ((RatingBar) activity.ratingDialog.findViewById(R.id.ratingBar_dialog)).setRating(5);

            activity.ratingDialog.findViewById(R.id.button_rating_submit).performClick();
            waitFor(() -> activity.rateButton.getVisibility() == View.GONE);

            assertEquals(4.5f, activity.ratingBar.getRating(), 0.01f);
            // Two decimal places with a comma: 4.5 under the German locale reads 4,50.
            assertEquals("4,50", activity.averageText.getText().toString());
        } finally {
            // Restored in finally so the changed locale cannot leak into later tests, even when an
            // assert fails.
            Locale.setDefault(before);
        }
    }

    private static String call(String endpoint, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + standIn.server.port() + "/couponAPI/" + endpoint).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Returns the whole reply body decoded as UTF-8; an error status surfaces as an
        // IOException from getInputStream.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
