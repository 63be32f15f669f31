/*
 * Stores mail settings and a login, opens the inquiry form for a refund of order 101-T100, then
 * fills and sends it. An SmtpReceiver, created before each test, takes the mail. The send
 * completes after the click, so the test polls the main looper until the activity starts its next
 * intent. It then checks the recipients, the subject built from two string resources, the message
 * text, and that the next intent uses ACTION_SENDTO.
 */
package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.valteno.universalmarketingmockup.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.CartResponse;
import unnamed.LocalDatabase;
import unnamed.PrefsManager;

/**
 * The order inquiry form mails the shop and the user over the stored mail settings; SmtpReceiver
 * takes the mail.
 */
@RunWith(RobolectricTestRunner.class)
public class SendCancelMailActivityTest {
    private SmtpReceiver smtp;

    /**
     * A fresh receiver for each test, stopped after each test, so recipients and data hold only
     * this test's mail.
     */
    @Before
    public void startReceiver() throws Exception {
        smtp = new SmtpReceiver();
    }

    @After
    public void stopReceiver() throws Exception {
        smtp.stop();
    }

    @Test
    public void refundInquiryIsMailedToShopAndUser() throws Exception {
        CartResponse settings = new CartResponse();
        settings.adminEmail = "orders@shop.example";
        settings.userEmail = "app@shop.example";
        settings.userPassword = "secret";
        settings.host = "mail.shop.example";
        settings.port = "465";
        settings.securityType = "0";
        // The settings are stored as Gson JSON through PrefsManager, where the activity finds the
        // mail host, port and account.
        PrefsManager.getInstance(RuntimeEnvironment.getApplication()).setSettingModel(new Gson().toJson(settings), 0);
        LocalDatabase.getInstance().deleteAll("LOGIN_INFO");
        LocalDatabase.getInstance().insertLoginInfo("Test User", "1", "user@shop.example", "", "email", "9876500000");

        // As SendCancelMailActivity.launch(activity, "101-T100", true, false) starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendCancelMailActivity.class);
        intent.putExtra("orderid", "101-T100");
        intent.putExtra("isrefunded", true);
        intent.putExtra("isfromofferscalling", false);
        SendCancelMailActivity activity = Robolectric.buildActivity(SendCancelMailActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.name)).setText("Test User");
        ((EditText) activity.findViewById(R.id.email)).setText("user@shop.example");
        ((EditText) activity.findViewById(R.id.message)).setText("Please refund the mug");
        activity.findViewById(R.id.button_sendmessage).performClick();

        Intent next = null;
        // Polls up to 200 times at 50 ms, about 10 s, until the activity starts another activity.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue(smtp.received);
        assertEquals(List.of("orders@shop.example", "user@shop.example"), smtp.recipients);
        String expectedSubject = String.format(activity.getString(R.string.order_inquery_sub),
                activity.getString(R.string.refund_req), "101-T100");
        assertTrue(smtp.data.toString().contains("Subject: " + expectedSubject));
        // Removing "=\n" undoes quoted-printable soft line breaks, which can split the message
        // text across lines in the raw data.
        assertTrue(smtp.data.toString().replace("=\n", "").contains("Please refund the mug"));
        assertEquals(Intent.ACTION_SENDTO, next.getAction());
    }
}
