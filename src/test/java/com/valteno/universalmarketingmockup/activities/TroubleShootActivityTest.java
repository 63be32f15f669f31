/*
 * Drives the trouble-shoot screen through its paths: a mailed OTP accepted, a resent OTP, the
 * switch to the mail page, a wrong code refused, and leaving with the back button. Mail tests
 * create an SmtpReceiver so the screen's mail goes to a loopback socket, and they read the code
 * out of the received body. The first test also starts a BackendServer behind the HTTP proxy
 * properties. The receivers and the server that a test opens are stopped in finally blocks.
 */
package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.valteno.universalmarketingmockup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CartResponse;
import unnamed.ConfirmDialog;
import unnamed.LocalDatabase;
import unnamed.PrefsManager;

import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/** The trouble-shoot help: verify by OTP, or the other way (mail the payment details); leaving asks first. */
@RunWith(RobolectricTestRunner.class)
public class TroubleShootActivityTest {

    /** The intent the screens build when a payment needs help (request code 2020). */
    private static TroubleShootActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TroubleShootActivity.class);
        intent.putExtra("payment_type", "mockup");
        return Robolectric.buildActivity(TroubleShootActivity.class, intent).setup().get();
    }

    /** The screen, with the mail settings the app stores at its start and a signed-in user. */
    private static TroubleShootActivity startSignedIn() {
        // Gson turns this settings object into the JSON string that setSettingModel stores.
        CartResponse settings = new CartResponse();
        settings.userEmail = "app@shop.example";
        settings.userPassword = "secret";
        settings.host = "mail.shop.example";
        settings.port = "465";
        settings.securityType = "0";
        PrefsManager.getInstance(RuntimeEnvironment.getApplication()).setSettingModel(new Gson().toJson(settings), 0);
        // The login rows are cleared first, so exactly one user is signed in, whatever earlier
        // tests stored.
        LocalDatabase.getInstance().deleteAll("LOGIN_INFO");
        LocalDatabase.getInstance().insertLoginInfo("Test User", "1", "user@shop.example", "", "email", "9876500000");
        return start();
    }

    @Test
    public void mailedOtpConfirmsThePayment() throws Exception {
        BackendServer server = new BackendServer(0);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Created before the screen starts, so the mail properties already point at the receiver
        // when the OTP mail is sent.
        SmtpReceiver smtp = new SmtpReceiver();
        try {
            TroubleShootActivity activity = startSignedIn();

            activity.genOtpButton.performClick();
            // Runs up to 200 rounds of 50 ms, until the receiver holds a whole message.
            for (int i = 0; i < 200 && !smtp.received; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The code is the four digits that follow "one time password is" in the mail body.
            Matcher otp = Pattern.compile("one time password is (\\d{4})").matcher(smtp.data);
            assertTrue(otp.find());
            activity.otpInput.setText(otp.group(1));
            activity.verifyOtpButton.performClick();
            for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // With a default of false, only a result intent that really carries issuccess=true
            // passes.
            assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("issuccess", false));
        } finally {
            smtp.stop();
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop();
        }
    }

    @Test
    public void resendMailsANewOtp() throws Exception {
        TroubleShootActivity activity = startSignedIn();
        // Each receiver accepts only one conversation, so the first mail needs its own receiver
        // and the resend needs a second one.
        SmtpReceiver first = new SmtpReceiver();
        activity.genOtpButton.performClick();
        for (int i = 0; i < 200 && !first.received; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // stop() clears the mail properties; the second receiver then sets them again with its own
        // port.
        first.stop();

        // The code did not arrive: the user taps resend.
        SmtpReceiver second = new SmtpReceiver();
        try {
            activity.resendText.performClick();
            for (int i = 0; i < 200 && !second.received; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The resent mail must carry the code the screen now holds in otp, so it matches what
            // a later verification compares against.
            assertTrue(second.data.toString().contains("one time password is " + activity.otp));
        } finally {
            second.stop();
        }
    }

    @Test
    public void otherMethodShowsTheMailPage() {
        TroubleShootActivity activity = start();
        assertEquals(View.VISIBLE, activity.genOtpLayout.getVisibility());

        activity.tryOtherMethodButton.performClick();

        assertEquals(View.GONE, activity.genOtpLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.feedbackLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.sendButton.getVisibility());
    }

    @Test
    public void aWrongOtpIsRefused() {
        TroubleShootActivity activity = start();
        // The expected code is set directly, so the typed 1234 is known to differ from it.
        activity.otp = 4321;
        activity.otpInput.setText("1234");

        activity.verifyOtpButton.performClick();

        // A refusal shows the notice and keeps the screen open.
        assertEquals(View.VISIBLE, activity.notifText.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAsksAndThenReportsNoSuccess() {
        TroubleShootActivity activity = start();

        activity.onBackPressed();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.positiveButton.performClick();
        // Idling lets anything the positive button posted to the main looper run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // With a default of true, this passes only if the screen put issuccess=false in its
        // result.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("issuccess", true));
    }
}
