/*
 * Runs the border path. The editor opens a 300 x 200 red picture, and the intent its border button
 * starts is captured to build Activity_Border_LiveBorder. The second border choice is picked,
 * Apply is pressed, and the border screen's result is handed back to the editor. Two static
 * helpers here are shared with the other editor tests: settle pumps the main looper with real
 * sleeps until a condition holds and fails otherwise, and layout forces a 1080 x 1920 measure and
 * layout of a screen's decor view. The test checks the result code, that the history holds two
 * entries, and that the shown picture is black at its left edge and red in the middle.
 */
package com.valteno.universalmarketingmockup.print.imgeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.Activity_Border_LiveBorder;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.ImageEditor_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;

import media.MediaStoreStandIn;
import unnamed.BitmapCache;
import unnamed.TempImageCache;

/** The editor's border: one Apply frames the picture, and the editor shows the framed picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorBorderTest {

    @Before
    public void mediaStore() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // The editor's history of an earlier test in this process (a new app process starts empty).
        TempImageCache.cachedImages.clear();
    }

    /**
     * Each round sleeps 20 ms of real time so other threads can run, then advances the looper
     * clock 20 ms so delayed posts fall due. 200 rounds give about 4 s, and the final assert turns
     * a timeout into a test failure.
     */
    static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Robolectric gives the window no real screen size, so the decor view is measured exactly at
     * 1080 x 1920 and laid out at that size. This gives the views under it a size before clicks
     * and drawing.
     */
    static void layout(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    @Test
    public void oneApplyReturnsTheFramedPictureToTheEditor() throws Exception {
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        AppController.getInstance().bitmap = picture;
        // as MockupOptionsDialog starts it: ImageEditor_Activity.startEditor(activity, "", "", 0, 0, "1", 2019)
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ImageEditor_Activity.class)
                .putExtra("uri", "").putExtra("Mode", "").putExtra("orientation", 0)
                .putExtra("type", 0).putExtra("savetosd", "1");
        ImageEditor_Activity editor = Robolectric.buildActivity(ImageEditor_Activity.class, start).setup().get();

        editor.findViewById(R.id.lyAction_border).performClick();
        ShadowActivity.IntentForResult toBorder = shadowOf(editor).getNextStartedActivityForResult();
        Activity_Border_LiveBorder border = Robolectric.buildActivity(Activity_Border_LiveBorder.class, toBorder.intent)
                .setup().visible().get();
        // Layout is done again after idling, because work run during the idle can change the
        // views, which then need sizes again.
        layout(border);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        layout(border);
        border.findViewById(R.id.border_select2).performClick();

        ArrayList<View> apply = new ArrayList<>();
        // Apply is found by its text anywhere in the window rather than by an id.
        border.getWindow().getDecorView().findViewsWithText(apply, "Apply", View.FIND_VIEWS_WITH_TEXT);
        // get(0) throws if no view has that text, which fails the test at this point.
        apply.get(0).performClick();
        settle(border::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(border).getResultCode());
        // The two entries are the starting picture and the framed picture.
        assertEquals(2, TempImageCache.cachedImages.size());

        shadowOf(editor).receiveResult(toBorder.intent, Activity.RESULT_OK, shadowOf(border).getResultIntent());
        Bitmap shown = BitmapCache.currentBitmap;
        // The black frame is round the red picture.
        assertEquals(Color.BLACK, shown.getPixel(1, shown.getHeight() / 2));
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }
}
