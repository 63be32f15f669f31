/*
 * Drives the mockup and colouring screens under Robolectric from a hand-built product intent, then
 * checks what their static save methods write to LocalDatabase and what a restore, a tap or undo
 * changes on screen. intent() builds the extras every screen here reads, and path() places output
 * files in the app's files directory. Each test builds its own activity, fills the screen's colour
 * maps or bitmap by hand, calls the save or restore code directly and reads the result back,
 * either through LocalDatabase queries keyed by the product id or from the screen's own views and
 * bitmap.
 */
package com.valteno.universalmarketingmockup.print;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.model.ColoringInfo;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Map;

import unnamed.LocalDatabase;
import unnamed.PersonalizedButtonModel;
import unnamed.Product;

/** Saving a mockup or a colouring page and getting it back; colouring a region and undoing it. */
@RunWith(RobolectricTestRunner.class)
public class MockupSaveTest {

    /**
     * Builds the extras both screens read. The product goes under "itemmodel" with id and serial
     * both set to productId, so a later lookup by that id finds the saved row. The button model
     * goes under "personalizedBtnModel", and its first value "290" is what the save tests expect
     * back. Orientation is 1.
     */
    private static Intent intent(Class<?> screen, String productId) {
        Product product = new Product();
        product.id = productId;
        product.serial = productId;
        product.landscapeFlag = 1;
        product.productImgDetails = "{}";
        PersonalizedButtonModel config = new PersonalizedButtonModel("290", "", "", "", "Mockup");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("itemmodel", product);
        intent.putExtra("personalizedBtnModel", config);
        intent.putExtra("orientation", 1);
        return intent;
    }

    /**
     * Gives the absolute path of a file in the app's private files directory. The save tests
     * compare it with the stored filePath, so both sides must build it the same way.
     */
    private static String path(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name).getPath();
    }

    @Test
    public void aSavedMockupComesBackWithItsFileProductAndColours() {
        MockupPortraitActivity screen = Robolectric.buildActivity(MockupPortraitActivity.class, intent(MockupPortraitActivity.class, "55")).setup().get();
        // Sets the colour for layer id 3, which the saved row must carry back in colorIndex under
        // the same key.
        screen.colorById.put(3, Color.RED);
        String file = path("mockup1.png");

        MockupBaseActivity.saveMockupState(screen, file);

        // Looks the row up by "55", the value intent() set as product.id.
        MockupDesignInfo back = LocalDatabase.getInstance().getMockupDesignInfo(null, "55", null);
        assertEquals(file, back.filePath);
        // The backgroundPath is expected to hold the button model's first value "290", and
        // fileName the product id.
        assertEquals("290", back.backgroundPath);
        assertEquals("55", back.fileName);
        assertEquals("1", back.fontPath);
        assertEquals(Integer.valueOf(Color.RED), back.colorIndex.get(3));
    }

    @Test
    public void aSavedMockupOpenedAgainGetsItsBackgroundAndLayerColoursBack() {
        MockupDesignInfo saved = new MockupDesignInfo();
        // The background colour travels in name as the decimal string of the int colour; the
        // restore is expected to turn it back into the layout's ColorDrawable.
        saved.name = String.valueOf(Color.RED);
        saved.colorIndex.put(3, Color.BLUE);
        Intent intent = intent(MockupPortraitActivity.class, "56");
        intent.putExtra("IS_FROM_SAVED", saved);
        MockupPortraitActivity screen = Robolectric.buildActivity(MockupPortraitActivity.class, intent).setup().get();

        // The restorer runs once the product's layers have loaded; this product has no layer image.
        screen.allItemNames = new java.util.LinkedHashMap<>();
        // Calls onResult(true, "") directly to run the restore step without loading anything. With
        // an empty allItemNames there are no layers to wait for, so only the background and
        // colorById are restored.
        new DesignRestorer(screen.new ProductListTask(screen, null)).onResult(true, "");

        assertEquals(Color.RED, ((ColorDrawable) screen.lyMainBackground.getBackground()).getColor());
        assertEquals(Integer.valueOf(Color.BLUE), screen.colorById.get(3));
    }

    @Test
    public void aSavedColouringPageComesBackUnderItsFile() {
        // A colouring page opened from the saved list comes with its ColoringInfo.
        Intent intent = intent(FloodFillBaseActivity.class, "77");
        intent.putExtra("IS_FROM_SAVED", new ColoringInfo());
        FloodFillBaseActivity screen = Robolectric.buildActivity(FloodFillBaseActivity.class, intent).setup().get();
        screen.colorByKey.put(2, Color.BLUE);
        String file = path("colouring1.png");

        FloodFillBaseActivity.saveColoringInfo(screen, file);

        // queryColoringInfo selects the rows saved for product "77", and getDataFromColoringDb
        // returns them as a map keyed by file path, hence the lookup by file.
        Map<String, ColoringInfo> saved = LocalDatabase.getInstance().getDataFromColoringDb(
                LocalDatabase.getInstance().queryColoringInfo(null, "77", null), false);
        ColoringInfo back = saved.get(file);
        // color is expected to carry the button model's "290", as backgroundPath does for a
        // mockup.
        assertEquals("290", back.color);
        assertEquals("77", back.fileName);
        assertEquals(Integer.valueOf(Color.BLUE), back.colorIndex.get(2));
    }

    @Test
    public void aTapColoursTheTappedRegionAndUndoTakesItBack() {
        FloodFillBaseActivity screen = Robolectric.buildActivity(FloodFillBaseActivity.class, intent(FloodFillBaseActivity.class, "78")).setup().get();
        // Builds a 20x10 white page split by a black column at x = 10. The left region spans x
        // 0..9 and the right x 11..19, so a fill started at (3, 4) must stop at the column.
        Bitmap page = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        for (int y = 0; y < 10; y++) {
            page.setPixel(10, y, Color.BLACK);
        }
        screen.originalBitmap = page;
        screen.ivImagePaint.setImageBT(page);
        screen.defaultColor = Color.RED;

        // MotionEvent.obtain takes down time, event time, action, x, y and meta state. An
        // ACTION_UP at (3, 4) is handed straight to the single-tap callback, so no gesture
        // detection is involved.
        long t = SystemClock.uptimeMillis();
        screen.ivImagePaint.doubleTapListener.onSingleTapConfirmed(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 3, 4, 0));
        assertEquals(Color.RED, screen.ivImagePaint.currentBitmap.getPixel(3, 4));
        // (15, 4) lies right of the black column, so it stays white when the fill is bounded.
        assertEquals(Color.WHITE, screen.ivImagePaint.currentBitmap.getPixel(15, 4));

        // Undo is expected to bring back the bitmap from before the fill, so the tapped pixel is
        // white again.
        screen.findViewById(R.id.btn_undo).performClick();
        assertEquals(Color.WHITE, screen.ivImagePaint.currentBitmap.getPixel(3, 4));
    }
}
