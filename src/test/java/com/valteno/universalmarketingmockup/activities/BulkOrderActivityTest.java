package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.valteno.universalmarketingmockup.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import unnamed.AppUtils;

/** A bulk order inquiry: the screen loads the shop's settings, then mails the shop and the customer. */
@RunWith(RobolectricTestRunner.class)
public class BulkOrderActivityTest {
    private BackendServer server;
    private SmtpReceiver smtp;

    @Before
    public void startStandIns() throws Exception {
        server = new BackendServer(0);
        // Started before the proxy properties are set, because those properties need its port.
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        smtp = new SmtpReceiver();
    }

    @After
    public void stopStandIns() throws Exception {
        // Cleared after each test so that later http requests are not routed to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
        smtp.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Started as the mockup options dialog's bulk inquiry button starts it, then filled in. */
    private static BulkOrderActivity start(String mobile) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BulkOrderActivity.class);
        // Every form extra starts empty, so each field is filled by the test itself.
        for (String key : new String[]{"name", "mobile_no", "comment", "skype_id", "whatsapp_number", "email_id", "img_lin", "quantity"}) {
            i.putExtra(key, "");
        }
        i.putExtra("type", "bilk_order_view");
        i.putExtra("product_id", "Magic mug (Id: 4)");
        BulkOrderActivity activity = Robolectric.buildActivity(BulkOrderActivity.class, i).setup().get();
        // Polls AppUtils.loadSettingModel until adminEmail is non-null, which shows the backend
        // settings are loaded before the form is sent.
        waitFor(() -> AppUtils.loadSettingModel(false, activity, 0).adminEmail != null);
        ((EditText) activity.findViewById(R.id.mobile_no)).setText(mobile);
        ((EditText) activity.findViewById(R.id.name)).setText("Test User");
        ((EditText) activity.findViewById(R.id.email_address)).setText("user@shop.example");
        activity.findViewById(R.id.button_send_inquiry).performClick();
        return activity;
    }

    @Test
    public void inquiryIsMailedToShopAndCustomer() throws Exception {
        BulkOrderActivity activity = start("98765 43210");
        // The screen finishes once the mail has gone, so isFinishing is what the test waits for.
        waitFor(activity::isFinishing);

        assertTrue(smtp.received);
        // Exactly two recipients in this order: the shop's address first, then the customer's
        // address as typed in the form.
        assertEquals(List.of("orders@shop.example", "user@shop.example"), smtp.recipients);
        assertTrue(smtp.data.toString().contains("Subject: " + activity.getString(R.string.bulk_order_email_sub)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aShortMobileNumberIsRefused() throws Exception {
        BulkOrderActivity activity = start("98765");

        assertEquals(activity.getString(R.string.your_mobile_number), activity.mobileLayout.getError().toString());
        // Checked straight after the click without waiting: the refusal must set the error and no
        // mail may reach the receiver.
        assertFalse(smtp.received);
    }
}
