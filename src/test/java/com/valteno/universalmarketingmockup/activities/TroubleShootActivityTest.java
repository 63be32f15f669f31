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

import unnamed.ConfirmDialog;

/** The trouble-shoot help: verify by OTP, or the other way (mail the payment details); leaving asks first. */
@RunWith(RobolectricTestRunner.class)
public class TroubleShootActivityTest {

    /** The intent the screens build when a payment needs help (request code 2020). */
    private static TroubleShootActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TroubleShootActivity.class);
        intent.putExtra("payment_type", "mockup");
        return Robolectric.buildActivity(TroubleShootActivity.class, intent).setup().get();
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
        activity.otp = 4321;
        activity.otpInput.setText("1234");

        activity.verifyOtpButton.performClick();

        assertEquals(View.VISIBLE, activity.notifText.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAsksAndThenReportsNoSuccess() {
        TroubleShootActivity activity = start();

        activity.onBackPressed();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.positiveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("issuccess", true));
    }
}
