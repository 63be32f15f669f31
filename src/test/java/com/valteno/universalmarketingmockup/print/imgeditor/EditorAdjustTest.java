/*
 * Runs the brightness path across two activities. The editor is started with a 40 x 20 grey
 * picture in AppController, and the intent its filter button starts is captured to build
 * Image_Filter_Activity. The brightness slider is set and Done is pressed. Robolectric does not
 * start the filter screen on its own, so the test builds it from the captured intent and hands its
 * result back to the editor with receiveResult. The test ends by checking that the editor's
 * current bitmap is brighter and that the history index moved to 1.
 */
package com.valteno.universalmarketingmockup.print.imgeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.SeekBar;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.ImageEditor_Activity;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.Image_Filter_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import media.MediaStoreStandIn;
import unnamed.BitmapCache;
import unnamed.TempImageCache;

/** The editor's adjust (brightness): Done keeps the brighter picture, and the editor shows it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorAdjustTest {

    @Before
    public void mediaStore() {
        // Saving a history step registers a picture with the media provider, so the provider must
        // be present under the "media" authority before the editor runs.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // The editor's history of an earlier test in this process (a new app process starts empty).
        TempImageCache.cachedImages.clear();
    }

    @Test
    public void aBrighterPictureReturnsToTheEditor() throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(100, 100, 100));
        // The uri extra below is empty, so the picture placed here is the one the editor opens.
        AppController.getInstance().bitmap = picture;
        // as MockupOptionsDialog starts it: ImageEditor_Activity.startEditor(activity, "", "", 0, 0, "1", 2019)
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ImageEditor_Activity.class)
                .putExtra("uri", "").putExtra("Mode", "").putExtra("orientation", 0)
                .putExtra("type", 0).putExtra("savetosd", "1");
        ImageEditor_Activity editor = Robolectric.buildActivity(ImageEditor_Activity.class, start).setup().get();

        editor.findViewById(R.id.lyAction_filter).performClick();
        // Robolectric records the started activity but does not start it; the captured intent
        // carries the extras the editor passed to the filter screen.
        ShadowActivity.IntentForResult toFilter = shadowOf(editor).getNextStartedActivityForResult();
        Image_Filter_Activity filter = Robolectric.buildActivity(Image_Filter_Activity.class, toFilter.intent).setup().get();
        filter.findViewById(R.id.lyActionBrightness).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((SeekBar) filter.findViewById(R.id.seekBar_value)).setProgress(100); // +100 on each channel
        Thread.sleep(500); // the slider is debounced by a 200 ms timer
        shadowOf(Looper.getMainLooper()).idle();
        filter.findViewById(R.id.btnActionDone).performClick();
        // This reuses the border test's wait, which fails the test if the filter screen has not
        // finished within about 4 s.
        EditorBorderTest.settle(filter::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());

        // receiveResult delivers the filter's result to the editor's onActivityResult, as the
        // framework would when the filter screen returns.
        shadowOf(editor).receiveResult(toFilter.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // 100 + 100 on each channel gives rgb(200, 200, 200), which shows the editor now holds the
        // filtered picture.
        assertEquals(Color.rgb(200, 200, 200), BitmapCache.currentBitmap.getPixel(5, 5));
        // Index 1 means the starting picture is history entry 0 and the brightened picture is
        // entry 1.
        assertEquals(1, TempImageCache.currentIndex);
    }
}
