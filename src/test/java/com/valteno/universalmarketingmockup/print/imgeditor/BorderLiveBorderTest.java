/*
 * Opens the border screen the way the editor does. It puts a 300x200 red bitmap and the display
 * size into BitmapCache, starts Activity_Border_LiveBorder with type 0, and idles two seconds of
 * looper time. Native graphics mode makes Bitmap and Canvas drawing real, so pixels can be read
 * back. The tests check that a border is on and the scaled size keeps the 3:2 shape, and that
 * choosing a border and moving the second seekbar sets the inset as a fraction of baseSize. They
 * also check that border 5 draws a grey frame from the picture, and that a standalone BorderView
 * paints only outside its inset.
 */
package com.valteno.universalmarketingmockup.print.imgeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.widget.SeekBar;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.Activity_Border_LiveBorder;
import com.valteno.universalmarketingmockup.print.imgeditor.views.BorderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import unnamed.BitmapCache;

/** The border screen puts a frame around the editor's picture; its width and colour. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BorderLiveBorderTest {

    /** The border screen on a red 300x200 picture, as ImageEditor_Activity opens it for the border button. */
    private static Activity_Border_LiveBorder openOnARedPicture() {
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // The picture and display size go into static BitmapCache state before the activity is
        // built, so they are there when the screen starts.
        BitmapCache.setBitmap(true, picture);
        BitmapCache.displayWidth = 300;
        BitmapCache.displayHeight = 200;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Border_LiveBorder.class).putExtra("type", 0);
        Activity_Border_LiveBorder activity = Robolectric.buildActivity(Activity_Border_LiveBorder.class, intent).setup().visible().get();
        // Two seconds of looper time let posted work run before the tests read scaledSize or the
        // border view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    @Test
    public void aChosenBorderFramesThePicture() {
        Activity_Border_LiveBorder activity = openOnARedPicture();
        assertTrue(activity.borderView.hasBorder);
        // width*2 equal to height*3 within 3 means the 3:2 shape of the 300x200 picture is kept;
        // e.g. 450x300 gives 900 and 900.
        assertEquals(activity.scaledSize.width * 2, activity.scaledSize.height * 3, 3);

        activity.findViewById(R.id.border_select2).performClick();
        assertEquals(2, activity.borderView.currentBorder);
        ((SeekBar) activity.findViewById(R.id.border_seekbar_second)).setProgress(50);
        assertEquals(activity.borderView.baseSize * 0.5f, activity.borderView.inset, 0.01f);
    }

    @Test
    public void thePictureBorderIsTheGreyPicture() {
        Activity_Border_LiveBorder activity = openOnARedPicture();

        activity.findViewById(R.id.border_select5).performClick();
        BorderView view = activity.borderView;
        // The view is laid out at the scaled size by hand, then drawn into a bitmap of the same
        // size.
        view.layout(0, 0, activity.scaledSize.width, activity.scaledSize.height);
        Bitmap out = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        // red in grey is about 54, 54, 54; a blank source leaves the frame black
        int frame = out.getPixel(1, out.getHeight() / 2);
        assertEquals(Color.red(frame), Color.blue(frame), 2);
        assertTrue(Color.red(frame) > 30);
    }

    @Test
    public void theFrameIsDrawnOutsideTheInsetOnly() {
        // A bare BorderView with a null attribute set, laid out at 200x100 and configured by hand,
        // tests drawing without the screen.
        BorderView view = new BorderView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 200, 100);
        view.hasBorder = true;
        view.setCurrentBorder(2); // black
        view.setScaleSize(100);   // inset = 0.09 * 100 = 9 px
        Bitmap out = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        // x=2 lies within the 9 px frame and is black; the centre (100, 50) is inside the inset
        // and left unpainted, so its alpha stays 0.
        assertEquals(Color.BLACK, out.getPixel(2, 50));
        assertEquals(0, Color.alpha(out.getPixel(100, 50)));

        view.setCurrentBorder(1); // white
        // The bitmap is cleared before redrawing, so the white check sees only the new frame.
        out.eraseColor(Color.TRANSPARENT);
        view.draw(new Canvas(out));
        assertEquals(Color.WHITE, out.getPixel(2, 50));
    }
}
