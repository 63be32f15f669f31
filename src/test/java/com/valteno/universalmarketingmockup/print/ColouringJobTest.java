/*
 * Drives the colouring screen end to end under Robolectric with native graphics, so bitmaps hold
 * real pixels, and borrows the launcher walk, layout and wait helpers of MockupJobsTest. open()
 * reaches the screen for product serial "7" and waits for its bitmap. tap() sends a touch pair to
 * the painted view and lets the main looper run past the tap wait. The tests choose colours by
 * hex, by palette cell or by pick mode, tap the left and right quarter points at mid height, and
 * then read pixels from the view's bitmap, the saved file or the reopened screen. The working
 * directory is switched to "/" only for the delete step and is reset after every test.
 */
package com.valteno.universalmarketingmockup.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.activity.DesignerSaveTest;
import com.valteno.universalmarketingmockup.print.activity.SavedImagesGridActivity;
import com.valteno.universalmarketingmockup.print.model.ColoringInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;
import java.util.Map;

import backend.StandIn;
import unnamed.ConfirmDialog;
import unnamed.LocalDatabase;
import unnamed.SavedPostersFragment;

/**
 * The colouring page, opened from the launcher through the home tab's Mugs list for the stand-in's
 * colouring page (whose art a black line parts in two): two typed colours fill the two halves and the save holds them;
 * the saved page is listed in My designs and reopens from there with them; deleted there, it is gone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColouringJobTest {
    /**
     * One instance serves all tests of the class; it is started before the first test and ended
     * after the last.
     */
    @ClassRule
    public static StandIn backend = new StandIn();

    @Before
    public void device() {
        // Each test starts with a fresh application, so the media provider, storage stats and
        // permissions are set up again every time.
        MockupJobsTest.storage();
    }

    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // DOWN and UP land on the same point 10 ms apart, so they make one tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        // The tap is confirmed once no second tap follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static FloodFillBaseActivity open() throws Exception {
        Intent intent = MockupJobsTest.fromLauncher("7");
        assertEquals(FloodFillBaseActivity.class.getName(), intent.getComponent().getClassName());
        FloodFillBaseActivity screen = Robolectric.buildActivity(FloodFillBaseActivity.class, intent).setup().visible().get();
        // The page's bitmap only arrives after setup, so layout and the visibility check wait
        // until originalBitmap is set.
        MockupJobsTest.settle(() -> screen.originalBitmap != null);
        MockupJobsTest.layout(screen);
        // The colouring page shows on the screen.
        MockupJobsTest.onScreen(screen.ivImagePaint);
        return screen;
    }

    @Test
    public void twoTypedColoursFillTwoRegionsAndTheSaveShowsThem() throws Exception {
        FloodFillBaseActivity screen = open();
        View page = screen.ivImagePaint;

        // HEX opens the hex field.
        MockupJobsTest.press(screen.findViewById(R.id.btn_hex));
        EditText hex = screen.findViewById(R.id.edittxt_color);
        MockupJobsTest.onScreen(hex);
        // "12" is no colour code; then red for the left half and blue for the right.
        hex.setText("12");
        assertEquals("Invailid Color Code", ShadowToast.getTextOfLatestToast());
        hex.setText("ff0000");
        // The quarter and three-quarter points at mid height lie on either side of the dividing
        // line; for a view 1000 px wide they are x 250 and x 750.
        tap(page, page.getWidth() / 4f, page.getHeight() / 2f);
        hex.setText("0000ff");
        tap(page, page.getWidth() * 3 / 4f, page.getHeight() / 2f);

        MockupJobsTest.press(screen.findViewById(R.id.lyactionsave));
        // A one-slot array lets the lambda keep the query result, because a captured local must be
        // effectively final.
        Map<String, ColoringInfo>[] saved = new Map[1];
        // Polls until the save's row for this product's serial appears; the returned map is keyed
        // by the saved file's address.
        MockupJobsTest.settle(() -> !(saved[0] = LocalDatabase.getInstance().getDataFromColoringDb(
                LocalDatabase.getInstance().queryColoringInfo(null, screen.itemModel.serial, null), false)).isEmpty());
        // Only one row is expected, so its single key is the content address of the saved file.
        String file = saved[0].keySet().iterator().next();
        try (InputStream in = screen.getContentResolver().openInputStream(Uri.parse(file))) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            assertEquals(Color.RED, picture.getPixel(picture.getWidth() / 4, picture.getHeight() / 2));
            assertEquals(Color.BLUE, picture.getPixel(picture.getWidth() * 3 / 4, picture.getHeight() / 2));
            // The middle column is the dividing line, so it must not have taken the left fill.
            assertTrue(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2) != Color.RED);
        }
        // Paint after the save is no part of the saved page.
        hex.setText("00ff00");
        tap(page, page.getWidth() * 3 / 4f, page.getHeight() / 2f);

        // Listed in My designs under its design button, it reopens there with its two colours.
        Intent back = DesignerSaveTest.reopen(MockupJobsTest.myDesign(screen.personalizedModel.id));
        // Built from the intent that the saved list hands back, not from the launcher path used at
        // first.
        FloodFillBaseActivity again = Robolectric.buildActivity(FloodFillBaseActivity.class, back).setup().visible().get();
        MockupJobsTest.settle(() -> again.originalBitmap != null);
        MockupJobsTest.onScreen(again.ivImagePaint);
        // currentBitmap holds the reopened state, and the right half must still be blue: the green
        // fill made after the save must not appear.
        Bitmap shown = again.ivImagePaint.currentBitmap;
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2));
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() * 3 / 4, shown.getHeight() / 2));

        // Deleted from the saved list, its file and its row are gone.
        MockupJobsTest.workingDirectory("/");
        SavedImagesGridActivity grid = Robolectric.buildActivity(SavedImagesGridActivity.class,
                MockupJobsTest.myDesign(screen.personalizedModel.id)).setup().get();
        // Runs the pending main-looper work so that the fragment and its list exist before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        SavedPostersFragment list = (SavedPostersFragment) grid.getSupportFragmentManager().getFragments().get(0);
        // Position 0 holds the one design this test saved.
        list.gridView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.action_delete).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        assertEquals(0, list.gridAdapter.getItemCount());
        // Both the database row for the serial and the content entry behind the file address must
        // be gone.
        assertEquals(0, LocalDatabase.getInstance().queryColoringInfo(null, screen.itemModel.serial, null).getCount());
        try (Cursor left = screen.getContentResolver().query(Uri.parse(file), null, null, null, null)) {
            assertEquals(0, left.getCount());
        }
    }

    @After
    public void workingDirectory() throws Exception {
        // Runs after each test, even a failed one, so the JVM's own directory is back in place for
        // the tests that follow.
        MockupJobsTest.workingDirectory(System.getProperty("user.dir"));
    }

    /** STANDARD and RECENT show the swatch list; a cell of PALETTE fills with its colour. */
    @Test
    public void theTabsShowTheSwatchesAndAPaletteCellFills() throws Exception {
        FloodFillBaseActivity screen = open();
        // press checks that each tab's button is on screen before clicking it, and onScreen then
        // checks that the swatch list appears.
        MockupJobsTest.press(screen.findViewById(R.id.btn_recent));
        MockupJobsTest.onScreen(screen.horizontal_recycler_view);
        MockupJobsTest.press(screen.findViewById(R.id.btn_standard));
        MockupJobsTest.onScreen(screen.horizontal_recycler_view);
        MockupJobsTest.press(screen.findViewById(R.id.btn_palate));
        // The first row's third cell: blue.
        MockupJobsTest.press(((TableRow) screen.tableLayout.getChildAt(0)).getChildAt(2));
        // The left half takes the palette cell's colour.
        tap(screen.ivImagePaint, screen.ivImagePaint.getWidth() / 4f, screen.ivImagePaint.getHeight() / 2f);
        Bitmap painted = screen.ivImagePaint.currentBitmap;
        assertEquals(Color.BLUE, painted.getPixel(painted.getWidth() / 4, painted.getHeight() / 2));
    }

    /** Pick: a tap in pick mode takes the colour under it, and the next tap fills with that colour. */
    @Test
    public void aPickedColourFillsTheOtherRegion() throws Exception {
        FloodFillBaseActivity screen = open();
        View page = screen.ivImagePaint;
        MockupJobsTest.press(screen.findViewById(R.id.btn_hex));
        ((EditText) screen.findViewById(R.id.edittxt_color)).setText("00ff00");
        // This green fill of the left half gives pick mode a colour to read.
        tap(page, page.getWidth() / 4f, page.getHeight() / 2f);
        ((EditText) screen.findViewById(R.id.edittxt_color)).setText("0000ff");

        // Blue is typed before pick mode, so the final checks can tell a picked colour from the
        // typed one.
        MockupJobsTest.press(screen.findViewById(R.id.btn_pick));
        // In pick mode this tap reads green from the left half instead of filling it.
        tap(page, page.getWidth() / 4f, page.getHeight() / 2f);
        // This tap fills the right half with the picked green, not with the typed blue.
        tap(page, page.getWidth() * 3 / 4f, page.getHeight() / 2f);

        Bitmap painted = screen.ivImagePaint.currentBitmap;
        assertEquals(Color.GREEN, painted.getPixel(painted.getWidth() * 3 / 4, painted.getHeight() / 2));
        // The pick tap left the left half unchanged.
        assertEquals(Color.GREEN, painted.getPixel(painted.getWidth() / 4, painted.getHeight() / 2));
    }
}
