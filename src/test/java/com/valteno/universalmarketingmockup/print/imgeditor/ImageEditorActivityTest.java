/*
 * Covers the editor's own flip, history and save. A 40 x 20 blue picture with one red pixel at (0,
 * 0) is opened, flipped horizontally, kept with Done and then saved. Each step is checked through
 * shared state: BitmapCache after start, editedBitmap after the flip, and TempImageCache and the
 * media rows after Done. After Save, the result intent's content uri is opened and its stream
 * decoded to confirm the flip. The before-step resets the history, registers the media provider
 * and gives external storage StatFs figures.
 */
package com.valteno.universalmarketingmockup.print.imgeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.ImageEditor_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

import java.io.InputStream;

import media.MediaStoreStandIn;
import unnamed.BitmapCache;
import unnamed.TempImageCache;

/** The editor opens the handed-over picture, flips it, keeps the step and saves the flipped picture for the caller. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditorActivityTest {

    /**
     * Unlike EditorBorderTest.settle, this helper only idles without advancing the clock and waits
     * up to about 2 s. It does not fail on timeout, so the assertion after each call catches a
     * condition that was never met.
     */
    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void mediaStore() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // The editor's history of an earlier test in this process (a new app process starts empty).
        TempImageCache.cachedImages.clear();
        // Registers 100000 total, free and available blocks for external storage, so any StatFs
        // query on it reports free space.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    @Test
    public void aFlipIsPreviewedAndSaveReturnsThePicture() throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // The single red pixel marks the top-left corner, so the flip can be checked by where that
        // pixel ends up.
        picture.setPixel(0, 0, Color.RED);
        AppController.getInstance().bitmap = picture;
        // as MockupOptionsDialog starts it: ImageEditor_Activity.startEditor(activity, "", "", 0, 0, "1", 2019)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditor_Activity.class)
                .putExtra("uri", "").putExtra("Mode", "").putExtra("orientation", 0)
                .putExtra("type", 0).putExtra("savetosd", "1");
        final ImageEditor_Activity editor = Robolectric.buildActivity(ImageEditor_Activity.class, intent).setup().get();
        assertTrue(BitmapCache.hasBitmap);
        // Width 40 shows the editor took the picture handed in through AppController.
        assertEquals(40, BitmapCache.displayWidth);

        editor.findViewById(R.id.lyAction_flip).performClick();
        editor.findViewById(R.id.lyAction_horizontal).performClick();
        // The wait ends when editedBitmap is a different object from the original, which shows the
        // flipped result has arrived.
        settle(() -> editor.editedBitmap != picture);
        // A horizontal flip moves x 0 to x 39, which is width - 1.
        assertEquals(Color.RED, editor.editedBitmap.getPixel(39, 0));

        // Done keeps the step in the editor's history (a temp file the media store registers by _data).
        editor.findViewById(R.id.btnActionDone).performClick();
        // currentIndex 1 means the step was appended after the starting entry 0.
        settle(() -> TempImageCache.currentIndex == 1);
        assertEquals(2, TempImageCache.cachedImages.size());
        try (Cursor rows = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // There is one media row per history entry, and the last row belongs to the newest
            // entry.
            assertEquals(2, rows.getCount());
            rows.moveToLast();
            assertEquals(TempImageCache.cachedImages.get(1).path, rows.getString(0));
        }
        editor.findViewById(R.id.lyAction_Save).performClick();
        ShadowActivity shadow = shadowOf(editor);
        // The result code and finishing state are checked with no waiting, so Save sets them
        // before returning.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(editor.isFinishing());
        // The flipped picture is saved as a new picture of the media store, whose uri is returned.
        String path = shadow.getResultIntent().getStringExtra("path");
        // The path is passed as the assertion message, so a failure shows the actual value.
        assertTrue(path, path.startsWith("content://media/external/images/media/"));
        try (InputStream in = editor.getContentResolver().openInputStream(Uri.parse(path))) {
            Bitmap saved = BitmapFactory.decodeStream(in);
            // Reading the stored image back through the content resolver shows that the saved
            // picture is the flipped one, not the original.
            assertEquals(Color.RED, saved.getPixel(39, 0));
            assertEquals(Color.BLUE, saved.getPixel(0, 0));
        }
    }
}
