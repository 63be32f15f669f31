/*
 * Drives the sublimation demo page by calling its bridge's demo handler directly, then polls until
 * an activity is started. The started intent must name the landscape poster designer and carry the
 * orientation and item-model extras. The page's loader must be hidden again by then.
 */
package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.CreatePosterLandScape;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandIn;

/** The sublimation demo page: its demo button loads the product and opens the poster designer with it. */
@RunWith(RobolectricTestRunner.class)
public class SublimationDemoTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    @Test
    public void demoButtonOpensTheDesignerWithTheProduct() throws Exception {
        SublimationDemo activity = Robolectric.buildActivity(SublimationDemo.class,
                new Intent(RuntimeEnvironment.getApplication(), SublimationDemo.class)).setup().get();

        // JsBridge is an inner class, so it is created through the activity instance; "1" is
        // passed the way the demo button would pass it.
        activity.new JsBridge(activity).btnDemoClick("1");
        Intent started = null;
        // Runs up to 200 rounds of idle plus 25 ms and reads the next started activity each round,
        // stopping as soon as the designer is launched.
        for (int i = 0; i < 200 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(25);
        }

        assertNotNull(started);
        // Without a crop size the poster is 2789 x 1139, so the landscape designer opens.
        assertEquals(CreatePosterLandScape.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("orientation", 0));
        assertNotNull(started.getSerializableExtra("itemmodel"));
        // By the time the designer opens, the loader is hidden again.
        assertEquals(View.GONE, activity.loader.getVisibility());
    }
}
