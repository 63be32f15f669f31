/*
 * Starts the PayPal payment activity with a payment model and a stored login, then calls its
 * JavaScript bridge directly with a status, as the page would. It reads the result the activity
 * sets before it finishes. A status of "1" must give result code 1022 with is_success true and a
 * returned model that keeps order id "101". A status of "0" must give the same code with
 * is_success false.
 */
package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.valteno.universalmarketingmockup.model.PayUmoneyModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;

import backend.StandIn;
import unnamed.LocalDatabase;

/** The PayPal page's result, reported through the page's JavaScript bridge, goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class PayPalSublimationActivityTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /** Started with the payment model as the purchase screens start it. */
    private static PayPalSublimationActivity start() {
        // Clears and reinserts the login row, so every start sees exactly one signed-in user.
        LocalDatabase.getInstance().deleteAll("LOGIN_INFO");
        LocalDatabase.getInstance().insertLoginInfo("Test User", "1", "user@shop.example", "", "email", "9876500000");
        PayUmoneyModel model = new PayUmoneyModel("Test User", "user@shop.example", "T100", "9.99", "9876500000", false,
                "", "0", "2026-12-14", "", "101", "1,", new HashMap<>(), new HashMap<>(), new HashMap<>(),
                "9.99", "0", new ArrayList<>(), 1, "", "", new ArrayList<>(), "Sublimation");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayPalSublimationActivity.class);
        intent.putExtra("payUmoneyModel", model);
        intent.putExtra("isfromofferscalling", false);
        return Robolectric.buildActivity(PayPalSublimationActivity.class, intent).setup().get();
    }

    private static ShadowActivity report(PayPalSublimationActivity activity, String status) throws Exception {
        // JavascriptBridge is an inner class, so the qualified new binds it to this activity
        // instance.
        activity.new JavascriptBridge(activity).success("0", status);
        // Polls up to 200 times at 50 ms, about 10 s, idling the main looper until the activity
        // finishes. The result is read either way, so a timeout shows up as a failed assertion.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(activity);
    }

    @Test
    public void paidReportsSuccessWithTheModel() throws Exception {
        ShadowActivity result = report(start(), "1");
        assertEquals(1022, result.getResultCode());
        assertTrue(result.getResultIntent().getBooleanExtra("is_success", false));
        // The model travels as a Parcelable extra; reading back orderId "101" shows that the same
        // order reached the caller.
        assertEquals("101", ((PayUmoneyModel) result.getResultIntent().getParcelableExtra("payUmoneyModel")).orderId);
    }

    @Test
    public void notPaidReportsFailure() throws Exception {
        ShadowActivity result = report(start(), "0");
        assertEquals(1022, result.getResultCode());
        assertFalse(result.getResultIntent().getBooleanExtra("is_success", true));
    }
}
