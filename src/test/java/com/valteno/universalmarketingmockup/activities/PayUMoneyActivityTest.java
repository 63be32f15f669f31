/*
 * Puts one item in the cart before each test and starts the PayU payment activity with an order
 * model. It then calls the activity's payment bridge with a status instead of loading the page.
 * The activity starts the order result screen, and the test reads that started intent to check its
 * order number, its failed extra and whether the cart was emptied.
 */
package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.valteno.universalmarketingmockup.model.PayUmoneyModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.LocalDatabase;

/** The PayU page's result, reported through the page's JavaScript bridge: success or failure. */
@RunWith(RobolectricTestRunner.class)
public class PayUMoneyActivityTest {

    /**
     * Runs before each test, so the cart always holds exactly one row when the activity starts;
     * the failure test depends on that count staying 1.
     */
    @Before
    public void putItemInCart() {
        LocalDatabase.getInstance().deleteAll("CART_LIST");
        LocalDatabase.getInstance().insertProduct("CART_LIST", "Mug", "1", "199", "1", "Mugs", "1", "m.png", "l.png",
                "md.png", "s.png", "199", "0", "0", "5", "0", "0", "", "", "", "");
    }

    /** Started as PayUMoneyActivity.start(activity, model, false) starts it after an order is placed. */
    private static PayUMoneyActivity start() {
        PayUmoneyModel model = new PayUmoneyModel("Test User", "user@shop.example", "T100", "199", "9876500000", false,
                "", "1", "2026-12-14", "", "101", "1,", new HashMap<>(), new HashMap<>(), new HashMap<>(),
                "199", "0", null, 1, "", "", new ArrayList<>(), "Mug");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayUMoneyActivity.class);
        intent.putExtra("payUmoneyModel", model);
        intent.putExtra("isfromofferscalling", false);
        return Robolectric.buildActivity(PayUMoneyActivity.class, intent).setup().get();
    }

    private static Intent report(PayUMoneyActivity activity, String status) {
        // Only a single idle follows, so anything the bridge posts to the main looper must have
        // run before getNextStartedActivity is read. A null intent would fail the first assertion
        // with a NullPointerException.
        activity.new PaymentJsBridge(activity).success(0, status);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void paidOrderShowsSuccessAndEmptiesCart() {
        Intent next = report(start(), "1");
        assertEquals(ActivityOrderSuccessfull.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("order_num"));
        assertEquals("", next.getStringExtra("failed"));
        // countRows reads the table directly, so this checks the stored cart rather than any
        // screen state.
        assertEquals(0, LocalDatabase.getInstance().countRows("CART_LIST"));
    }

    @Test
    public void failedPaymentShowsFailureAndKeepsCart() {
        Intent next = report(start(), "0");
        assertEquals(ActivityOrderSuccessfull.class.getName(), next.getComponent().getClassName());
        assertEquals("validation_failed", next.getStringExtra("failed"));
        assertEquals(1, LocalDatabase.getInstance().countRows("CART_LIST"));
    }
}
