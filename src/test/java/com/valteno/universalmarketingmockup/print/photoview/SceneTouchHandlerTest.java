/*
 * Checks that SceneTouchHandler reports, through its eventListener, where the fitted picture
 * shows, once for each option view that is laid out. A 200 x 100 ImageView and two 10 x 10 option
 * views are placed in a FrameLayout, and the handler is built around them. The listener is
 * attached, and then the content is set and the looper idled so layout runs and the reports are
 * made.
 */
package com.valteno.universalmarketingmockup.print.photoview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SceneTouchHandlerTest {

    @Test
    public void eachLaidOutOptionReportsWhereTheFittedPictureShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ImageView picture = new ImageView(activity);
        View option1 = new View(activity);
        View option2 = new View(activity);
        root.addView(picture, new FrameLayout.LayoutParams(200, 100));
        root.addView(option1, new FrameLayout.LayoutParams(10, 10));
        root.addView(option2, new FrameLayout.LayoutParams(10, 10));
        final List<RectF> reports = new ArrayList<>();
        SceneTouchHandler handler = new SceneTouchHandler(picture, new View[]{option1, option2}, 0,
                new int[0], new int[0], 100, 100);
        // The listener is set before setContentView so that the reports made during the first
        // layout are captured.
        handler.eventListener = new PhotoViewHelper.OnBoundsChangedListener() {
            @Override
            public void onBoundsChanged(RectF bounds) {
                reports.add(bounds);
            }
        };

        activity.setContentView(root);
        ShadowLooper.idleMainLooper();

        // There are two reports, one for each option view.
        assertEquals(2, reports.size());
        // The expected rectangle is a 100 x 100 area centred in the 200 x 100 view: left = (200 -
        // 100) / 2 = 50, right = 150, full height.
        assertEquals(new RectF(50, 0, 150, 100), reports.get(0));
    }
}
