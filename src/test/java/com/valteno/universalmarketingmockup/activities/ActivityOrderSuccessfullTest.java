/*
 * Tests the order result screen, built from the extras its launcher sets, in the two branches
 * chosen by the failed extra. An empty value shows the order number, and the button starts
 * MainActivity asking it to open the orders. validation_failed turns the button into a retry that
 * finishes the screen with result code 1022 and a recheck_cart extra. No backend is used; started
 * activities and results are read from Robolectric shadows.
 */
package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.MainActivity;
import com.valteno.universalmarketingmockup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order result screen: a placed order and its way to the order list, a failed one back to the cart. */
@RunWith(RobolectricTestRunner.class)
public class ActivityOrderSuccessfullTest {

    /** The intent ActivityOrderSuccessfull.launch builds. */
    private static ActivityOrderSuccessfull start(String failed) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityOrderSuccessfull.class);
        i.putExtra(null, false);
        i.putExtra("emailid", "user@shop.example");
        i.putExtra("total_price", "199");
        i.putExtra("total_item", "1");
        i.putExtra("order_num", "101");
        i.putExtra("txn_num", "T100");
        // The failed extra picks the branch: an empty string for a placed order, validation_failed
        // for a refused one.
        i.putExtra("failed", failed);
        // The cast selects the putExtra(String, String) overload, so the key is present with a
        // null value.
        i.putExtra("pesonalized_btn_id", (String) null);
        i.putExtra("is_from_oc", false);
        return Robolectric.buildActivity(ActivityOrderSuccessfull.class, i).setup().get();
    }

    @Test
    public void placedOrderShowsItsNumberAndLeadsToTheOrders() {
        ActivityOrderSuccessfull activity = start("");
        // orderid_text is a format string; filled with 101 it gives the text the screen must show.
        assertEquals(String.format(activity.getString(R.string.orderid_text), "101"),
                ((TextView) activity.findViewById(R.id.txt_ordernum)).getText().toString());

        activity.checkOrderButton.performClick();

        // The click does not launch anything under Robolectric; the shadow records the intent,
        // which must name MainActivity and carry open_order_activity set to true.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("open_order_activity", false));
    }

    @Test
    public void failedValidationRetriesTheCart() {
        ActivityOrderSuccessfull activity = start("validation_failed");
        assertEquals(activity.getString(R.string.retry), activity.checkOrderButton.getText().toString());

        activity.checkOrderButton.performClick();

        // In the retry branch the screen sets result code 1022 with recheck_cart as both key and
        // value, then finishes, so no activity is started.
        assertEquals(1022, shadowOf(activity).getResultCode());
        assertEquals("recheck_cart", shadowOf(activity).getResultIntent().getStringExtra("recheck_cart"));
        assertTrue(activity.isFinishing());
    }
}
