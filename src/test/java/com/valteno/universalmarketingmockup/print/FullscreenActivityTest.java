/*
 * Starts FullscreenActivity, lets 500 ms of main-looper time pass and checks that its controls are
 * hidden, then taps the content and checks that they show again. The activity's visible field and
 * the visibility of the controls are checked together, so both must agree after each step.
 */
package com.valteno.universalmarketingmockup.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.valteno.universalmarketingmockup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FullscreenActivityTest {

    @Test
    public void controlsHideShortlyAfterStartAndATapBringsThemBack() {
        ActivityController<FullscreenActivity> controller = Robolectric.buildActivity(FullscreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FullscreenActivity.class)).setup();
        FullscreenActivity activity = controller.get();
        View controls = activity.findViewById(R.id.fullscreen_content_controls);

        // 500 ms of looper time is enough for the hide that is scheduled shortly after start to
        // run.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(activity.visible);
        assertEquals(View.GONE, controls.getVisibility());

        // The tap on the content is what brings the controls back.
        activity.findViewById(R.id.fullscreen_content).performClick();
        // Task by task: other tests' network retries may move the shared clock meanwhile.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // At most five queued tasks run; if the controls have not shown by then, the assertions
        // below fail instead of the loop running on.
        for (int i = 0; i < 5 && controls.getVisibility() != View.VISIBLE; i++) {
            main.runToNextTask();
        }
        assertTrue(activity.visible);
        assertEquals(View.VISIBLE, controls.getVisibility());
    }
}
