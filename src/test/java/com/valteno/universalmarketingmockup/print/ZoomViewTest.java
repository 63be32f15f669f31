/*
 * Builds a ZoomView with one child view in a bare activity and calls toggleZoom twice, reading the
 * scale and translation it sets on that child.
 */
package com.valteno.universalmarketingmockup.print;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mockup's zoom frame: a double tap zooms the design in three times and the next one back. */
@RunWith(RobolectricTestRunner.class)
public class ZoomViewTest {

    @Test
    public void doubleTapZoomsInAndBackAndRecentres() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZoomView zoomView = new ZoomView(activity);
        View design = new View(activity);
        zoomView.addView(design);
        // Leaves a pan of 40 in place. Zooming in is expected to reset the child's translation to
        // 0 while scaling it by 3.
        zoomView.translateX = 40;

        zoomView.toggleZoom();
        assertEquals(3f, design.getScaleX(), 0.001f);
        assertEquals(0f, design.getTranslationX(), 0.001f);

        zoomView.toggleZoom();
        assertEquals(1f, design.getScaleX(), 0.001f);
    }
}
