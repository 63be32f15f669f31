/*
 * Sets up a ColorPickerView with only the hue field visible. A listener is added straight to the
 * model's listener list; it records each colour and stores it as recent. A separate ValueView
 * observes the same model. A touch on the 360x360 field at x=120, y=0 must yield pure green. A
 * touch at the middle of a 200x20 value slider then halves the value, giving green about 127 and
 * red 0, because both views share one model. The recorded green must also be in the recent list.
 */
package com.valteno.universalmarketingmockup.print.colorpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valteno.universalmarketingmockup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorChangeListener;

/**
 * The picker as the poster screen (CreatePosterBase) sets it up: only the hue field shown, the
 * screen's own value slider following the picker's colour, each picked colour kept as recent.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerOnPosterScreenTest {

    @Test
    public void hueAndTheScreensValueSliderPickTheColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ColorPickerView picker = new ColorPickerView(activity);
        picker.setColor(-18892);
        picker.setAlphaVisible(false);
        picker.setHexVisible(false);
        picker.setSwatchVisible(false);
        picker.setValueVisible(false);
        final List<Integer> picked = new ArrayList<>();
        ((List) picker.colorModel.listeners).add((ColorChangeListener) model -> {
            picked.add(model.toColor());
            picker.setRecentColor(model.toColor());
        });
        ValueView valueView = new ValueView(activity);
        // ValueView reads and writes the picker's own colorModel, which is how a slider outside
        // the picker changes picker.getColor().
        valueView.observe(picker.colorModel);

        HueSatView field = picker.findViewById(R.id.hueSatView);
        field.layout(0, 0, 360, 360);
        long t = SystemClock.uptimeMillis();
        field.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 120, 0, 0));
        assertEquals(Color.GREEN, (int) picked.get(picked.size() - 1));

        // measure and layout give the slider its 200x20 size before a touch is mapped to a
        // position.
        valueView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        valueView.layout(0, 0, 200, 20);
        // x=100 of 200 is position 0.5; half the value of pure green gives green 127 or 128, hence
        // the tolerance of 1.
        valueView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        assertEquals(127, Color.green(picker.getColor()), 1);
        assertEquals(0, Color.red(picker.getColor()));
        assertTrue(picker.preferences.getColorList().contains(String.valueOf(Color.GREEN)));
    }
}
