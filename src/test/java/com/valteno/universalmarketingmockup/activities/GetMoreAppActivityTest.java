/*
 * Opens GetMoreAppActivity and waits for the app details from the backend, then checks that the
 * pager has exactly one page per entry in appImages.
 */
package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandIn;

/** More apps: the app pictures from the backend's app details, one pager page each. */
@RunWith(RobolectricTestRunner.class)
public class GetMoreAppActivityTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    @Test
    public void showsTheAppPictures() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetMoreAppActivity.class);
        GetMoreAppActivity activity = Robolectric.buildActivity(GetMoreAppActivity.class, intent).setup().get();

        // A null adapter means the details have not arrived yet; the loop gives up after 200
        // rounds of 25 ms.
        for (int i = 0; i < 200 && activity.pager.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        // Comparing against appImages rather than a fixed number keeps the test valid for any
        // count the backend returns.
        assertEquals(activity.appImages.size(), activity.pager.getAdapter().getCount());
    }
}
