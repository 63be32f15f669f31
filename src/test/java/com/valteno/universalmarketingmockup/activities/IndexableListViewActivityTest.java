/*
 * Opens the area picker through Robolectric, waits until its list has an adapter, and checks the
 * two rows it loaded. It then taps the first row and checks that the activity's result carries
 * that row's text under PINCODE. The list is filled asynchronously, so the test polls the main
 * looper before it asserts anything.
 */
package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.StandIn;

/** The area picker: the delivery areas from the backend in an indexed list; a pick is returned. */
@RunWith(RobolectricTestRunner.class)
public class IndexableListViewActivityTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    @Test
    public void listsTheAreasAndReturnsThePickedOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexableListViewActivity.class);
        IndexableListViewActivity activity = Robolectric.buildActivity(IndexableListViewActivity.class, intent).setup().get();

        // Polls at most 200 times with 25 ms sleeps, about 5 s in all, draining the main looper on
        // each pass so that posted results reach the list. If the adapter is still null after
        // that, the count assertion below fails with a NullPointerException.
        for (int i = 0; i < 200 && activity.listView.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(2, activity.listView.getAdapter().getCount());
        assertEquals("Mumbai Fort (400001)", activity.listView.getAdapter().getItem(0));

        activity.listView.performItemClick(null, 0, 0);

        ShadowActivity shadow = shadowOf((Activity) activity);
        assertEquals(1010, shadow.getResultCode());
        assertEquals("Mumbai Fort (400001)", shadow.getResultIntent().getStringExtra("PINCODE"));
    }
}
