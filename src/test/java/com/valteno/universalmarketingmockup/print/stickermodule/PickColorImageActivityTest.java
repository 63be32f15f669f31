/*
 * Checks the colour picker activity under native graphics. The test fills the base image with a
 * picture that is red on its left half and blue on its right, and lays the window out at 1080 by
 * 1920 so the image has a real size. It then drags a finger across the image. The colour under the
 * last touch point must appear as the background of the colour preview, and Done must finish the
 * activity with that colour as its result.
 */
package com.valteno.universalmarketingmockup.print.stickermodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.valteno.universalmarketingmockup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Picking a colour from a picture: the touched pixel shows as the current colour and Done returns it.
 * No screen of the app opens the picker, so the test starts it and puts a picture in it: red on the
 * left, blue on the right.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickColorImageActivityTest {

    @Test
    public void theTouchedColourIsShownAndReturned() {
        PickColorImageActivity picker = Robolectric.buildActivity(PickColorImageActivity.class).setup().visible().get();
        ImageView base = picker.findViewById(R.id.img_base);
        // The picture is 100 by 50 pixels, erased red, and then columns 50 to 99 are painted blue.
        Bitmap picture = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        for (int x = 50; x < 100; x++) {
            for (int y = 0; y < 50; y++) {
                picture.setPixel(x, y, Color.BLUE);
            }
        }
        // FIT_XY stretches the picture over the whole view, so a fraction of the view's width
        // falls on the same fraction of the picture: a quarter of the way across is red and three
        // quarters is blue.
        base.setScaleType(ImageView.ScaleType.FIT_XY);
        base.setImageBitmap(picture);
        // Without an explicit measure and layout the views keep a size of zero, and every touch
        // point below would fall at x = 0.
        View decor = picker.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);

        long t = SystemClock.uptimeMillis();
        float y = base.getHeight() / 2f;
        // The drag starts on red and ends on blue, so the preview must show the colour of the
        // latest point, not the first one.
        base.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, base.getWidth() / 4f, y, 0));
        base.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, base.getWidth() * 3 / 4f, y, 0));
        base.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, base.getWidth() * 3 / 4f, y, 0));
        assertEquals(Color.BLUE, ((ColorDrawable) picker.findViewById(R.id.img_putcolor).getBackground()).getColor());

        picker.findViewById(R.id.img_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The colour comes back in the int extra "color"; the 0 here is only the default used if
        // that extra is absent.
        assertEquals(Color.BLUE, shadowOf(picker).getResultIntent().getIntExtra("color", 0));
        assertTrue(picker.isFinishing());
    }
}
