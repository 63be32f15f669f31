/*
 * Enters a mobile number containing a space, taps subscribe, and polls until the screen empties
 * the field. The latest dialog must then be showing.
 */
package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.valteno.universalmarketingmockup.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.StandIn;

/** Subscribing a number to the WhatsApp group, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeNowActivityTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    @Test
    public void subscribingShowsTheThankYouDialog() throws Exception {
        SubscribeNowActivity activity = Robolectric.buildActivity(SubscribeNowActivity.class).setup().get();
        EditText number = activity.findViewById(R.id.mobile_nbr_editText);
        number.setText("98765 43210");
        activity.findViewById(R.id.subscribe_button).performClick();
        // Runs up to 100 rounds of 50 ms; the emptied field is the signal that the request has
        // come back, so the loop ends there rather than waiting the full 5 seconds.
        for (int i = 0; i < 100 && number.getText().length() > 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("", number.getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }
}
