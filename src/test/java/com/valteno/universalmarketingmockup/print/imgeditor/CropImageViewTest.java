/*
 * Exercises CropImageView directly, without an activity. A helper builds a 100 x 50 picture, red
 * on the left half and blue on the right, in a laid-out 200 x 200 view. Each test changes the
 * frame or rotation and then reads getCroppedBitmap. The first test checks a centred square frame
 * and a 7:5 custom ratio, and the second a quarter turn that swaps width and height. The third
 * runs CropImageRunnable on the test thread and checks that, with no save target set, it reports
 * failure through saveCallback while still recording the output size.
 */
package com.valteno.universalmarketingmockup.print.imgeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.valteno.universalmarketingmockup.print.imgeditor.views.CropImageRunnable;
import com.valteno.universalmarketingmockup.print.imgeditor.views.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import unnamed.ActionCallback;

/** Crop frames by ratio, turning the picture, and cropping and saving through CropImageRunnable. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageViewTest {

    /** 100 x 50: red on the left half, blue on the right, shown in a 200 x 200 view. */
    private static CropImageView viewWithPicture() {
        Bitmap picture = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // Columns 0..49 become red, so the colour boundary falls exactly at x = 50, the picture's
        // horizontal centre.
        for (int x = 0; x < 50; x++) for (int y = 0; y < 50; y++) picture.setPixel(x, y, Color.RED);
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
        // Laying out before setImageBitmap gives the view a size to fit the picture into; 200 x
        // 200 is larger than the picture on both sides.
        view.layout(0, 0, 200, 200);
        view.setImageBitmap(picture);
        return view;
    }

    @Test
    public void aSquareFrameCropsTheMiddle() {
        CropImageView view = viewWithPicture();
        view.setCropMode(CropImageView.CropMode.SQUARE);
        Bitmap cropped = view.getCroppedBitmap();
        // A square frame on a 100 x 50 picture is limited by the height, so it is 50 x 50 taken
        // from x 25..75. Crop x 5 is therefore source x 30 (red) and crop x 45 is source x 70
        // (blue).
        assertEquals(50, cropped.getWidth());
        assertEquals(50, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(5, 25));
        assertEquals(Color.BLUE, cropped.getPixel(45, 25));

        view.setCustomRatio(7, 5);
        // frameRect is read directly; a 7:5 ratio gives width / height = 1.4, within 0.01.
        assertEquals(7f / 5f, view.frameRect.width() / view.frameRect.height(), 0.01f);
    }

    @Test
    public void turningRightPutsTheLeftHalfOnTop() {
        CropImageView view = viewWithPicture();
        view.rotateImage(1);
        // The rotation is run on the main looper, and 500 ms of looper time lets it reach its end
        // value of 90 degrees.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(90f, view.rotation, 0.01f);
        Bitmap cropped = view.getCroppedBitmap();
        assertEquals(50, cropped.getWidth());
        // After a quarter turn the 100 x 50 picture becomes 50 x 100, and the crop covers the
        // whole turned picture.
        assertEquals(100, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(25, 10));
        // Turning right moves the left (red) half to the top: y 10 lies in the top half and y 90
        // in the bottom half.
        assertEquals(Color.BLUE, cropped.getPixel(25, 90));
    }

    @Test
    public void theRunnableCropsToACircleAndReportsAMissingSaveTarget() throws Exception {
        CropImageView view = viewWithPicture();
        view.setCropMode(CropImageView.CropMode.CIRCLE);
        // A one-element array lets the anonymous callback set a flag that the test can read
        // afterwards.
        final boolean[] failed = {false};
        view.saveCallback = new ActionCallback() {
            @Override public void onSuccess() { }
            @Override public void onFailure() { failed[0] = true; }
        };
        // run() is called on the test thread, so the crop happens synchronously; idling the looper
        // then delivers any callback it posted.
        new CropImageRunnable(view).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(failed[0]);
        // The circle frame is square, so the recorded output size is 50 x 50, the same as in the
        // square case.
        assertEquals(50, view.outputWidth);
        assertEquals(50, view.outputHeight);

        Bitmap circle = view.getCroppedBitmap();
        // Pixel (0, 0) is a corner of the 50 x 50 square and lies outside the inscribed circle of
        // radius 25.
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));   // outside the circle
        // (10, 25) is on the middle row, 15 pixels left of centre, so it is inside the circle and
        // in the red half.
        assertEquals(Color.RED, circle.getPixel(10, 25));
    }
}
