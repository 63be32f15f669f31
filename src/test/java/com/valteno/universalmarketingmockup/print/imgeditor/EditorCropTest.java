/*
 * Runs the crop-and-rotate path. The editor opens a 40 x 20 picture whose left half is red and
 * right half blue, and the intent its crop button starts is captured to build
 * Activity_LiveCrop_Rotate. The picture is turned right, Done is pressed, and the crop screen's
 * result is handed back to the editor. The test relies on EditorBorderTest's layout and settle
 * helpers to give the screen a size and to wait for it to finish. The checks read
 * BitmapCache.currentBitmap, which the editor updates from the returned result.
 */
package com.valteno.universalmarketingmockup.print.imgeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.ImageEditor_Activity;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.Activity_LiveCrop_Rotate;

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

/** The editor's crop and rotate: a turn to the right and Done return the turned picture to the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorCropTest {

    @Before
    public void mediaStore() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // The editor's history of an earlier test in this process (a new app process starts empty).
        TempImageCache.cachedImages.clear();
    }

    @Test
    public void aTurnedPictureReturnsToTheEditor() throws Exception {
        // Red on the left, blue on the right.
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // Columns 0..19 of a picture 40 wide are filled red, so red fills exactly the left half.
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                picture.setPixel(x, y, Color.RED);
            }
        }
        AppController.getInstance().bitmap = picture;
        // as MockupOptionsDialog starts it: ImageEditor_Activity.startEditor(activity, "", "", 0, 0, "1", 2019)
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ImageEditor_Activity.class)
                .putExtra("uri", "").putExtra("Mode", "").putExtra("orientation", 0)
                .putExtra("type", 0).putExtra("savetosd", "1");
        ImageEditor_Activity editor = Robolectric.buildActivity(ImageEditor_Activity.class, start).setup().get();

        editor.findViewById(R.id.lyAction_crop).performClick();
        ShadowActivity.IntentForResult toCrop = shadowOf(editor).getNextStartedActivityForResult();
        // visible() attaches the window, which the layout helper needs before it can size the
        // decor view.
        Activity_LiveCrop_Rotate crop = Robolectric.buildActivity(Activity_LiveCrop_Rotate.class, toCrop.intent).setup().visible().get();
        // Posted start-up work runs before the first forced layout.
        shadowOf(Looper.getMainLooper()).idle();
        EditorBorderTest.layout(crop);
        crop.findViewById(R.id.buttonRotateRight).performClick();
        // One second of looper time lets the turn finish; the second layout then sizes the views
        // again after the turn.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        EditorBorderTest.layout(crop);
        crop.findViewById(R.id.buttonDone).performClick();
        // Done's work may finish on another thread, so settle waits with real sleeps and fails
        // after about 4 s.
        EditorBorderTest.settle(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        shadowOf(editor).receiveResult(toCrop.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        Bitmap shown = BitmapCache.currentBitmap;
        // Turned right, the picture stands upright with its left (red) half on top.
        assertEquals(true, shown.getHeight() > shown.getWidth());
        // The quarter and three-quarter heights on the centre column fall in the top (red) half
        // and the bottom (blue) half.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 4));
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() * 3 / 4));
    }
}
