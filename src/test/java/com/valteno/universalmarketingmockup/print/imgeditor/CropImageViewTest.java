package com.valteno.universalmarketingmockup.print.imgeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.valteno.universalmarketingmockup.print.imgeditor.views.CropImageRunnable;
import com.valteno.universalmarketingmockup.print.imgeditor.views.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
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
        for (int x = 0; x < 50; x++) for (int y = 0; y < 50; y++) picture.setPixel(x, y, Color.RED);
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 200, 200);
        view.setImageBitmap(picture);
        return view;
    }

    @Test
    public void aSquareFrameCropsTheMiddle() {
        CropImageView view = viewWithPicture();
        view.setCropMode(CropImageView.CropMode.SQUARE);
        Bitmap cropped = view.getCroppedBitmap();
        assertEquals(50, cropped.getWidth());
        assertEquals(50, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(5, 25));
        assertEquals(Color.BLUE, cropped.getPixel(45, 25));

        view.setCustomRatio(7, 5);
        assertEquals(7f / 5f, view.frameRect.width() / view.frameRect.height(), 0.01f);
    }

    @Test
    public void turningRightPutsTheLeftHalfOnTop() {
        CropImageView view = viewWithPicture();
        view.rotateImage(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(90f, view.rotation, 0.01f);
        Bitmap cropped = view.getCroppedBitmap();
        assertEquals(50, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(25, 10));
        assertEquals(Color.BLUE, cropped.getPixel(25, 90));
    }

    @Test
    public void theRunnableSavesTheCropAndReportsIt() throws Exception {
        CropImageView view = viewWithPicture();
        view.setCropMode(CropImageView.CropMode.CIRCLE);
        File out = File.createTempFile("crop", ".png");
        view.saveUri = Uri.fromFile(out);
        final boolean[] saved = {false};
        view.saveCallback = new ActionCallback() {
            @Override public void onSuccess() { saved[0] = true; }
            @Override public void onFailure() { }
        };
        new CropImageRunnable(view).run();
        for (int i = 0; i < 50 && !saved[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(saved[0]);
        Bitmap result = BitmapFactory.decodeFile(out.getPath());
        assertNotNull(result);
        assertEquals(50, result.getWidth());
        assertEquals(0, Color.alpha(result.getPixel(0, 0)));   // outside the circle
        assertEquals(Color.RED, result.getPixel(10, 25));
    }
}
