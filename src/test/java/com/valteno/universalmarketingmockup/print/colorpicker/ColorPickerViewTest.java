/*
 * Checks that one ColorPickerView keeps a single colour across all its parts. Setting red gives
 * hex FFFF0000, the value slider at 0.5 halves red to about 127 with green still 0, and the alpha
 * slider at 0.5 gives alpha 127. Typing a hex code sets both the colour and the model's HSV value,
 * and a touch on the field sets hue and saturation.
 */
package com.valteno.universalmarketingmockup.print.colorpicker;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Hue and saturation, value and alpha, and the hex field pick one colour together. */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerViewTest {

    @Test
    public void slidersAndHexPickTheColour() {
        ColorPickerView picker = new ColorPickerView(RuntimeEnvironment.getApplication());
        picker.setColor(Color.RED);
        assertEquals(Color.RED, picker.getColor());
        assertEquals("FFFF0000", picker.getHexCode());

        // Positions are fractions from 0 to 1; value 0.5 of pure red is red 127 or 128, hence the
        // tolerance of 1.
        picker.valueView.setAlphaFromPosition(0.5f);
        assertEquals(127, Color.red(picker.getColor()), 1);
        assertEquals(0, Color.green(picker.getColor()));
        picker.alphaView.setAlphaFromPosition(0.5f);
        assertEquals(127, Color.alpha(picker.getColor()));

        // Setting the hex text alone must update the colour; for pure green, HSV entry 2 (the
        // value) is 1.
        picker.hexEdit.setText("FF00FF00");
        assertEquals(Color.GREEN, picker.getColor());
        assertEquals(1f, ((float[]) picker.colorModel.hsv)[2], 0.001f);
    }

    @Test
    public void aTouchOnTheFieldSetsHueAndSaturation() {
        ColorPickerView picker = new ColorPickerView(RuntimeEnvironment.getApplication());
        picker.setColor(Color.WHITE);
        HueSatView field = picker.findViewById(com.valteno.universalmarketingmockup.R.id.hueSatView);
        // A 360-pixel width makes x=120 a third of the way across.
        field.layout(0, 0, 360, 360);
        long t = SystemClock.uptimeMillis();
        // a third of the way across is hue 120 (green); the top is full saturation
        field.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 120, 0, 0));
        assertEquals(Color.GREEN, picker.getColor());
        assertEquals("FF00FF00", picker.getHexCode());
    }
}
