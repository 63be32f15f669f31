/*
 * Drives the splash activity with the frame clock paused. It checks that the splash view and its
 * text are shown at once, that the activity has not finished after 4.9 s of looper time, and that
 * it finishes and hides the splash view just after.
 */
package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.valteno.universalmarketingmockup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadingScreenActivityTest {
    @Test
    public void splashShowsItsTextAndFinishesAfterFiveSeconds() {
        // The wave animates without end: frames wait for the clock, which the test moves.
        ShadowChoreographer.setPaused(true);
        ActivityController<LoadingScreenActivity> controller = Robolectric.buildActivity(LoadingScreenActivity.class).setup();
        LoadingScreenActivity activity = controller.get();
        View text = activity.findViewById(R.id.my_text_view);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_screen).getVisibility());
        assertTrue(text.isShown());
        assertFalse(activity.isFinishing());

        // Advancing 4900 ms and then 200 ms brackets the five-second delay. At 4900 ms nothing has
        // finished yet; at 5100 ms the delayed step has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.splash_screen).getVisibility());
    }
}
