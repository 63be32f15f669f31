/*
 * Opens CurrencyActivity, taps the dollar button and checks the outcome: the settings hold
 * currency "1", the result is RESULT_OK with UPDATE true, and the screen is finishing.
 */
package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.valteno.universalmarketingmockup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import unnamed.PrefsManager;

/** Choosing the currency: the choice is kept in the settings and the caller is told to update. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyActivityTest {

    @Test
    public void choosingDollarsKeepsItAndReturnsUpdate() {
        // Built without an intent; the activity needs no extras for this path.
        CurrencyActivity activity = Robolectric.buildActivity(CurrencyActivity.class).setup().get();

        activity.findViewById(R.id.button_doller).performClick();

        // The dollar button stores "1" as the currency in the settings.
        assertEquals("1", PrefsManager.getInstance(activity).getCurrency());
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertTrue(result.getBooleanExtra("UPDATE", false));
        // The activity finishes itself right after setting its result, so the caller gets the
        // result at once.
        assertTrue(activity.isFinishing());
    }
}
