/*
 * Drives the crop screen end to end under Robolectric with native graphics. A 300 x 200 blue
 * picture is put in BitmapCache, and the screen is opened with the same extras the editor uses.
 * The 1:1 button and then Done are clicked, with the main looper pumped between steps. The test
 * checks that the screen finishes with RESULT_OK and that the history entry at
 * TempImageCache.currentIndex decodes to a square blue crop. The @After step resets
 * TempImageCache's files, list and index, because they are static and would otherwise carry into
 * later tests in the same process.
 */
package com.valteno.universalmarketingmockup.print.imgeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.Activity_LiveCrop_Rotate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import media.MediaStoreStandIn;
import unnamed.BitmapCache;
import unnamed.TempImageCache;

/** The crop screen's Done: the cropped picture goes to the edit history and the screen closes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropDoneTest {

    /** The edit history's files go, as the editor's clearHistory removes them, so later tests start without it. */
    @After
    public void clearTheHistory() {
        new TempImageCache().deleteRecursively(RuntimeEnvironment.getApplication(), null);
        // cachedImages and currentIndex are static fields, so they outlive the activity and have
        // to be reset by hand.
        TempImageCache.cachedImages.clear();
        TempImageCache.currentIndex = 0;
    }

    @Test(timeout = 60000)
    public void doneReturnsTheSquareCrop() throws Exception {
        // The edit history registers its pictures in the shared pictures collection.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // The picture is 300 x 200, so a square crop is limited by the 200-pixel height and is
        // narrower than the width; that is why the check below allows a side with 100 < side <=
        // 200.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        BitmapCache.setBitmap(true, picture);
        // as ImageEditor_Activity opens it for the crop button
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_LiveCrop_Rotate.class)
                .putExtra("uri", "file:///picked.png").putExtra("type", 0);
        Activity_LiveCrop_Rotate activity = Robolectric.buildActivity(Activity_LiveCrop_Rotate.class, intent).setup().visible().get();
        // One second of looper time lets posted start-up and layout work run before the ratio
        // button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.button1_1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.buttonDone).performClick();
        // The loop sleeps real time between looper drains so that work on other threads can post
        // back. 200 rounds of 50 ms cap the wait at about 10 s, well inside the 60 s test timeout,
        // and the assertion below fails if finish() was never reached.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The crop is read back from the file at the current history index, so Done must have
        // written that file and left currentIndex pointing at it.
        Bitmap cropped = BitmapFactory.decodeFile(TempImageCache.cachedImages.get(TempImageCache.currentIndex).path);
        assertEquals(cropped.getWidth(), cropped.getHeight());
        assertTrue(cropped.getWidth() > 100 && cropped.getWidth() <= 200);
        // The centre pixel is still blue, which shows the crop took picture content rather than
        // empty padding.
        assertEquals(Color.BLUE, cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2));
    }
}
