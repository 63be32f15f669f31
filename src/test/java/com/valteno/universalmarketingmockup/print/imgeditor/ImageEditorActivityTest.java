package com.valteno.universalmarketingmockup.print.imgeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.ImageEditor_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import unnamed.BitmapCache;

/** The editor opens the handed-over picture, previews a flip and returns the picture on save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditorActivityTest {

    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aFlipIsPreviewedAndSaveReturnsThePicture() throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        picture.setPixel(0, 0, Color.RED);
        AppController.getInstance().bitmap = picture;
        // as MockupOptionsDialog starts it: ImageEditor_Activity.startEditor(activity, "", "", 0, 0, "1", 2019)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditor_Activity.class)
                .putExtra("uri", "").putExtra("Mode", "").putExtra("orientation", 0)
                .putExtra("type", 0).putExtra("savetosd", "1");
        final ImageEditor_Activity editor = Robolectric.buildActivity(ImageEditor_Activity.class, intent).setup().get();
        assertTrue(BitmapCache.hasBitmap);
        assertEquals(40, BitmapCache.displayWidth);

        editor.findViewById(R.id.lyAction_flip).performClick();
        editor.findViewById(R.id.lyAction_horizontal).performClick();
        settle(() -> editor.editedBitmap != picture);
        assertEquals(Color.RED, editor.editedBitmap.getPixel(39, 0));

        // Done would keep the step in TempImageCache, whose MediaStore insert of _data SDK 35 refuses.
        editor.findViewById(R.id.btnActionCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.lyAction_Save).performClick();
        ShadowActivity shadow = shadowOf(editor);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("", shadow.getResultIntent().getStringExtra("path"));
        assertTrue(editor.isFinishing());
        assertEquals(Color.RED, AppController.getInstance().bitmap.getPixel(0, 0));
    }
}
