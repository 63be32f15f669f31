/*
 * Opens PaymentSuccessFailed through its start method with a fixed PayUmoneyModel order. It checks
 * the texts shown for success, for failure, and for failure with response code 7. It also checks
 * what the action button hands back. On failure the button finishes with result 1022, a
 * revised_order marker and the order itself so the caller can retry. On success it finishes with
 * RESULT_CANCELED.
 */
package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.model.PayUmoneyModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

/** The result page after a payment: what it tells, and the retry it hands back on failure. */
@RunWith(RobolectricTestRunner.class)
public class PaymentSuccessFailedTest {

    private static PayUmoneyModel order() {
        // T1 as transaction id and Mug as product name are the values read back later.
        // successTitle is set after construction for the success page.
        PayUmoneyModel model = new PayUmoneyModel("Asha", "asha@example.com", "T1", "299.50", "9000000001", false,
                "", "2", "", "", "1001", "7,", new HashMap<>(), new HashMap<>(), new HashMap<>(), "299.50", "0",
                new ArrayList<>(), 1, "-1", "", new ArrayList<>(), "Mug");
        model.successTitle = "You can now access it";
        return model;
    }

    /** Started as the payment screens start it: PaymentSuccessFailed.start from the calling screen. */
    private static PaymentSuccessFailed open(boolean success, int responseCode) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start only starts the page from the caller. The intent is taken from the caller's shadow
        // and used to build the page.
        PaymentSuccessFailed.start(caller, success, order(), responseCode);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(PaymentSuccessFailed.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void failedPaymentHandsTheOrderBackForRetry() {
        PaymentSuccessFailed page = open(false, 0);
        assertEquals(page.getString(R.string.payment_failed), text(page, R.id.txt_heading));
        assertEquals("Mug", text(page, R.id.txt_product_name));

        // On failure the button returns the same order as a parcelable extra, compared by its
        // txnId.
        page.findViewById(R.id.action_btn).performClick();

        assertTrue(page.isFinishing());
        assertEquals(1022, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("revised_order", result.getSerializableExtra("revised_order"));
        assertEquals("T1", ((PayUmoneyModel) result.getParcelableExtra("payUmoneyModel")).txnId);
    }

    @Test
    public void alreadyOwnedItemSaysSo() {
        // A failure with response code 7 chooses the already_owned sub-heading.
        PaymentSuccessFailed page = open(false, 7);
        assertEquals(page.getString(R.string.already_owned), text(page, R.id.txt_sub_heading));
    }

    @Test
    public void successShowsTheTitleAndCloses() {
        PaymentSuccessFailed page = open(true, 0);
        assertEquals(page.getString(R.string.payment_successful), text(page, R.id.txt_heading));
        assertEquals("You can now access it", text(page, R.id.txt_sub_heading0));

        page.findViewById(R.id.action_btn).performClick();

        assertTrue(page.isFinishing());
        // The caller gets RESULT_CANCELED after a successful payment, the same code as for a page
        // closed without a result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }
}
