/*
 * Checks ValueView in both directions. observeColor reads the model's HSV value into pos, which is
 * 0.25 for a green at value 0.25. A touch on the 200x20 slider writes a value back from x, with
 * x=150 giving 0.75. The change notifies the model's listeners and leaves hue at 120.
 */
package com.valteno.universalmarketingmockup.print.colorpicker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.ColorChangeListener;
import unnamed.ColorModel;

@RunWith(RobolectricTestRunner.class)
public class ValueViewTest {
    @Test
    public void theSliderFollowsTheModelAndDraggingItSetsTheValue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ValueView view = new ValueView(activity);
        ColorModel model = new ColorModel();
        model.updateFromColor(Color.HSVToColor(new float[]{120f, 1f, 0.25f}), null);
        final float[] seen = new float[1];
        ((List) model.listeners).add((ColorChangeListener) m -> seen[0] = ((float[]) m.hsv)[2]);
        view.observeColor(model);
        assertEquals(0.25f, view.pos, 0.01f);

        // Exact measure and layout are needed for the touch to map x to a fraction of the 200 px
        // width: 150 / 200 = 0.75.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 20);
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150f, 10f, 0));
        assertEquals(0.75f, ((float[]) model.hsv)[2], 0.01f);
        assertEquals(0.75f, seen[0], 0.01f);
        assertEquals(120f, ((float[]) model.hsv)[0], 0.5f);
    }
}
