/*
 * Exercises OCTShirtActivity: saving and exiting, colouring the shirt, saved designs per side, the
 * preview path, stacking pictures, editing a text and rendering the design over a background
 * picture. start grants storage permission, registers free space and starts the designer with the
 * button model from DesignerScreensTest.intent plus an optional product, while posterRows reads
 * PRINT_POSTER_INFO straight from ChatDatabase's database. Tests that count rows clear the table
 * through LocalDatabase first and rely on both reaching the same table. Typing, picking and
 * waiting come from DesignerScreensTest, DesignerSaveTest and CoffeeMugDesignerTest, and taps are
 * simulated with raw MotionEvents because the stickers react to touch, not clicks.
 */
package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;


import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickermodule.TextActivity;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import backend.StandIn;
import unnamed.CanvasLayer;
import unnamed.CategoryBundle;
import unnamed.ChatDatabase;
import unnamed.ConfirmDialog;
import unnamed.LocalDatabase;
import unnamed.PersonalizedButtonModel;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.SavedPostersFragment;

/** The T-shirt designer's jobs, the screen started as AppUtils.openPrintingActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class TShirtDesignerTest {
    /**
     * Class rule active for all tests here, including the launcher-based one at the end.
     */
    @ClassRule
    public static final StandIn standIn = new StandIn();

    static OCTShirtActivity start(Product product) {
        // Permission and free space are set before the activity is built, so both already hold
        // while it is created and while it saves.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Intent intent = DesignerScreensTest.intent(OCTShirtActivity.class, "");
        // The model is read back and put again only so the product can be added beside it; product
        // may be null, as most tests pass.
        PersonalizedButtonModel model = (PersonalizedButtonModel) intent.getSerializableExtra("personalizedBtnModel");
        intent.putExtra("personalizedBtnModel", model).putExtra("itemmodel", product);
        return Robolectric.buildActivity(OCTShirtActivity.class, intent).setup().get();
    }

    static Cursor posterRows() {
        // Returns every row with poster_name at index 0 and poster_number, the side, at index 1;
        // callers must close the cursor.
        return ChatDatabase.getInstance().database.query("PRINT_POSTER_INFO",
                new String[]{"poster_name", "poster_number"}, null, null, null, null, null);
    }

    /**
     * Save and exit: the typed design's front side is stored as a row of PRINT_POSTER_INFO (side
     * 0), its path kept under the design's name, and the designer closes.
     */
    @Test
    public void saveAndExitStoresTheFrontSide() {
        LocalDatabase.getInstance().deleteAll("PRINT_POSTER_INFO");
        OCTShirtActivity shirt = start(null);
        DesignerScreensTest.typeText(shirt, "Hello");
        // The null view is enough for this handler; it asks for confirmation before saving and
        // exiting.
        shirt.onClickQuitBack(null);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        // Idling lets the save posted after the confirmation finish before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();

        Cursor rows = posterRows();
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals(0, rows.getInt(1));
        assertTrue(rows.getString(0).contains("/71_front_poster/71_front_poster_"));
        // The same path is also kept in preferences under the design's id, the key that appears in
        // its folder name.
        assertEquals(rows.getString(0), PrefsManager.getInstance(shirt).getValue("71"));
        rows.close();
        assertTrue(shirt.isFinishing());
    }

    /** A shirt with nothing on its front is not rendered: the designer closes, no row stored. */
    @Test
    public void emptyShirtIsNotSaved() {
        LocalDatabase.getInstance().deleteAll("PRINT_POSTER_INFO");
        OCTShirtActivity shirt = start(null);
        shirt.onClickQuitBack(null);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // With nothing typed no row is stored, yet the designer still closes.
        assertEquals(0, posterRows().getCount());
        assertTrue(shirt.isFinishing());
    }

    /** A colour picked in the background panel colours the shirt and goes with the design. */
    @Test
    public void pickedColourColoursTheShirt() {
        OCTShirtActivity shirt = start(null);
        DesignerSaveTest.pickSwatch(shirt);

        // colorNames holds colours as decimal strings; the test expects pickSwatch to choose the
        // second entry.
        int colour = Integer.parseInt(shirt.colorNames.get(1));
        assertEquals(colour, ((ColorDrawable) shirt.backgroundLayer.getBackground()).getColor());
        // The colour is also kept in posterInfo, so it is saved with the design, not only shown.
        assertEquals(colour, shirt.posterInfo.color);
    }

    /** STANDARD shows the swatch list; a cell of PALETTE colours the shirt with its colour. */
    @Test
    public void paletteCellColoursTheShirt() {
        OCTShirtActivity shirt = start(null);
        shirt.findViewById(R.id.lyActionsActionBackground).performClick();
        shirt.findViewById(R.id.lyBtnBgColor).performClick();
        // Background, then its colour button, then STANDARD, which must show the horizontal swatch
        // list before PALETTE is tried.
        shirt.findViewById(R.id.btn_standard).performClick();
        assertTrue(shirt.findViewById(R.id.horizontal_recycler_view).isShown());
        shirt.findViewById(R.id.btn_palate).performClick();
        // The second row's third cell: grey.
        View grey = ((TableRow) ((TableLayout) shirt.findViewById(R.id.colortable)).getChildAt(1)).getChildAt(2);
        assertTrue(grey.isShown());
        grey.performClick();
        // 0xFF808080 is opaque mid grey, the colour of that cell.
        assertEquals(0xFF808080, ((ColorDrawable) shirt.backgroundLayer.getBackground()).getColor());
    }

    /** The shirt's saved designs show the sides that hold designs; a side's button lists that side's. */
    @Test
    public void savedDesignsSwitchSides() throws Exception {
        LocalDatabase.getInstance().deleteAll("PRINT_POSTER_INFO");
        Product tee = new Product();
        tee.key = "300";
        tee.subCategory = "1";
        OCTShirtActivity shirt = start(tee);
        String id = shirt.personalizedBtnModel.id;
        String front = File.createTempFile("front", ".png").getPath(), back = File.createTempFile("back", ".png").getPath();
        // Two rows for the same id, side 0 and side 1, so the grid has a front and a back to
        // switch between.
        LocalDatabase.getInstance().insertPoster("PRINT_POSTER_INFO", id, front, "0", "", "", 0, "", "", "", "", 0);
        LocalDatabase.getInstance().insertPoster("PRINT_POSTER_INFO", id, back, "0", "", "", 1, "", "", "", "", 0);
        // The shirt's own My designs button.
        shirt.findViewById(R.id.button_lyActionsActionPoster).performClick();
        // Robolectric does not start the launched activity, so the test builds it from the intent
        // the shirt started for a result.
        SavedImagesGridActivity grid = Robolectric.buildActivity(SavedImagesGridActivity.class,
                shadowOf(shirt).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SavedPostersFragment saved = (SavedPostersFragment) grid.getSupportFragmentManager().getFragments().get(0);
        assertEquals(front, saved.files[0].getPath());
        // The grid opens on the front; the left button is hidden, and back switches the list to
        // the back side's single file.
        assertFalse(grid.findViewById(R.id.btn_left).isShown());
        grid.findViewById(R.id.btn_back).performClick();
        assertEquals(back, saved.files[0].getPath());
        assertEquals(1, saved.gridAdapter.getItemCount());
    }

    /**
     * Preview of a shirt product: the first tap asks for the print sides; with the front chosen,
     * the next tap renders the front and opens the preview screen (request 1020) with it.
     */
    @Test
    public void previewShowsTheRenderedFront() {
        Product tee = new Product();
        tee.key = "300";
        tee.subCategory = "1";
        OCTShirtActivity shirt = start(tee);
        DesignerScreensTest.typeText(shirt, "Hello");
        // Taps within a second of the last one are ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shirt.onClickBtnDone(null);
        // The first tap only asks for the print sides, started for a result.
        ShadowActivity.IntentForResult sides = shadowOf(shirt).getNextStartedActivityForResult();
        assertEquals(OCTshirtSidePrints.class.getName(), sides.intent.getComponent().getClassName());
        CategoryBundle prints = new CategoryBundle("digital_print", "Digital",
                new ArrayList<>(Arrays.asList(new CanvasLayer("Front", "50", "1", false, R.drawable.print_0_on_pocket))),
                new ArrayList<CanvasLayer>());
        // The result carries one Front side, its size and the preview button's id as intent_id, so
        // the designer continues toward the preview.
        shadowOf(shirt).receiveResult(sides.intent, Activity.RESULT_OK, new Intent()
                .putExtra("option_list", prints).putExtra("option_size", "A4 Size")
                .putExtra("intent_id", R.id.lyActionsActionPreview));
        // The chosen side is saved and its text put back by the designer's own thread; the user
        // taps again once the text shows.
        ArrayList<?> before = shirt.textStickers;
        // Waits up to 20 s of real time until textStickers is a new, non-empty list, the sign that
        // the designer's thread has restored the text.
        for (long end = System.currentTimeMillis() + 20000; (shirt.textStickers == before
                || shirt.textStickers.isEmpty()) && System.currentTimeMillis() < end; Thread.yield()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Another second passes so the second tap is not ignored by the guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shirt.onClickBtnDone(null);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult preview = shadowOf(shirt).getNextStartedActivityForResult();
        assertEquals(OCScrollViewActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals(1020, preview.requestCode);
        HashMap<?, ?> posters = (HashMap<?, ?>) preview.intent.getSerializableExtra("posterlist");
        // Side 0 of the poster list is the rendered front, stored in T_Shirt_Temp_Posters under
        // the design's id.
        assertTrue(((String) posters.get(0)).endsWith("/T_Shirt_Temp_Posters/71_front_poster.png"));
    }

    /** A tap in the middle of a picture on the shirt, which opens its options. */
    static void tap(View picture) {
        long now = SystemClock.uptimeMillis();
        // Down and up 20 ms apart at the picture's centre, short enough to count as a tap rather
        // than a drag.
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, picture.getWidth() / 2f, picture.getHeight() / 2f, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, picture.getWidth() / 2f, picture.getHeight() / 2f, 0));
    }

    /**
     * The layer button of a picture on the shirt, its options opened by a tap on it: with one
     * picture it tells there is only one, with two it opens the stacking controls.
     */
    @Test
    public void layerButtonStacksTwoPictures() throws Exception {
        OCTShirtActivity shirt = start(null);
        View layers = shirt.findViewById(R.id.btn_topbottomsticker);
        // The first pass adds a red picture and the second a green one with the extra flag set,
        // tapping and pressing the layer button each time.
        for (int pictures = 1; pictures <= 2; pictures++) {
            DesignerSaveTest.addPicture(shirt, pictures == 1 ? Color.RED : Color.GREEN, pictures == 2);
            // The screen lays the picture out before the user taps it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            tap(shirt.stickerViews.get(pictures - 1));
            assertTrue(layers.isShown());
            layers.performClick();
            // One picture: the message; two: the stacking controls, and no second message.
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(shirt.getString(R.string.view_have_only), ShadowToast.getTextOfLatestToast());
            assertEquals(pictures == 2, shirt.findViewById(R.id.lyActionsTopBottom).isShown());
        }
        // To the bottom, then (the controls opened again) to the top: the green picture goes
        // under the red one and back over it, on the shirt and in the design's list.
        View red = shirt.stickerViews.get(0), green = shirt.stickerViews.get(1);
        ViewGroup design = (ViewGroup) green.getParent();
        // To the bottom moves green first in the list and to a lower child index, so it is drawn
        // under red.
        shirt.findViewById(R.id.lyimgbottom).performClick();
        assertEquals(Arrays.asList(green, red), shirt.stickerViews);
        assertTrue(design.indexOfChild(green) < design.indexOfChild(red));
        // Choosing a direction closes the controls, so the layer button opens them again before
        // moving to the top.
        layers.performClick();
        shirt.findViewById(R.id.lyimgtop).performClick();
        assertEquals(Arrays.asList(red, green), shirt.stickerViews);
        assertTrue(design.indexOfChild(green) > design.indexOfChild(red));
        // Back closes the picture's options and takes it out of editing (no handles left drawn).
        tap(green);
        assertTrue(((StickerView) green).inEdit);
        shirt.onBackPressed();
        assertEquals(View.GONE, shirt.stickerControls.getVisibility());
        assertFalse(((StickerView) green).inEdit);
    }

    /**
     * A double tap on a text opens the text dialog with that text; the text typed there replaces
     * it on the same sticker.
     */
    @Test
    public void doubleTapEditsTheText() {
        OCTShirtActivity shirt = start(null);
        // typeText returns the number of texts added, one here.
        assertEquals(1, DesignerScreensTest.typeText(shirt, "Edit me"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AutofitTextRel text = null;
        // Picks the sticker whose text is Edit me; if more matched, the last would be kept.
        for (View sticker : shirt.textStickers) {
            if ("Edit me".equals(((AutofitTextRel) sticker).getTextInfo().text)) {
                text = (AutofitTextRel) sticker;
            }
        }
        long now = SystemClock.uptimeMillis();
        // Two taps 100 ms apart at the same point make the double tap that opens the text dialog.
        for (long t : new long[]{now, now + 100}) {
            text.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
            text.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 50, 0));
        }
        ShadowActivity.IntentForResult editor = shadowOf(shirt).getNextStartedActivityForResult();
        assertEquals(TextActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals("Edit me", editor.intent.getStringExtra("text"));
        // The result returns the dialog's own extras with only text replaced, and the same sticker
        // object then shows it.
        shadowOf(shirt).receiveResult(editor.intent, Activity.RESULT_OK,
                new Intent().putExtras(editor.intent.getExtras()).putExtra("text", "Howdy"));

        assertEquals("Howdy", text.getTextInfo().text);
        // Neither the old text nor a duplicate of the new one may remain anywhere in the window.
        assertEquals(0, DesignerScreensTest.countTexts(shirt.getWindow().getDecorView(), "Edit me"));
        assertEquals(1, DesignerScreensTest.countTexts(shirt.getWindow().getDecorView(), "Howdy"));
    }

    /**
     * The shirt from the launcher: Background, presets, a blue picture placed (dragged in
     * background mode) and kept with background mode's Done (its help tapped away); the design
     * made then shows over the picture on the screen, before and after Save (the picture as much),
     * which stores the front holding it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void designShowsOverTheBackgroundPicture() throws Exception {
        // Sets up the device as PrintDesignerTest does, then opens the shirt from the launcher by
        // its product description.
        new PrintDesignerTest().device();
        OCTShirtActivity shirt = DesignerSaveTest.fromTheMainScreen("White cotton T-shirt printed with your design.", OCTShirtActivity.class);
        CoffeeMugDesignerTest.settle();
        CoffeeMugDesignerTest.pickBackgroundPicture(shirt);
        // In background mode a drag on the shirt moves the picture.
        int[] at = new int[2];
        // Window coordinates are needed because the events go to the decor view, not to the layer.
        shirt.backgroundLayer.getLocationInWindow(at);
        float x = at[0] + shirt.backgroundLayer.getWidth() / 2f, y = at[1] + shirt.backgroundLayer.getHeight() / 2f;
        float before = shirt.activeStickerState.x;
        long now = SystemClock.uptimeMillis();
        // Down, move and up, each 20 px further right and 20 ms later, so the picture's x must
        // grow.
        for (int step = 0; step < 3; step++) {
            shirt.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20,
                    new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}[step], x + step * 20, y, 0));
        }
        assertTrue(shirt.activeStickerState.x > before);
        // Done leaves background mode, and its help overlay is tapped away before the design is
        // added.
        shirt.findViewById(R.id.btnBgModeOn).performClick();
        shirt.findViewById(R.id.clear_bg_help).performClick();
        DesignerSaveTest.design(shirt);

        Bitmap shown = DesignerSaveTest.screen(shirt);
        int blue = DesignerSaveTest.pixels(shown, Color.BLUE);
        // More than 1000 blue pixels show that the picture is visible under the design.
        assertTrue(blue > 1000);
        DesignerSaveTest.assertHoldsTheDesign(shown);
        shirt.findViewById(R.id.lyActionsActionSave).performClick();
        CoffeeMugDesignerTest.settle();
        Cursor rows = posterRows();
        // The first stored row holds the saved front, which must contain the design.
        assertTrue(rows.moveToFirst());
        DesignerSaveTest.assertHoldsTheDesign(new File(rows.getString(0)));
        // After the save the screen shows as much of the picture, the design over it.
        shown = DesignerSaveTest.screen(shirt);
        // After saving, the blue count must stay within a twentieth of the count before, so the
        // save does not move or hide the picture.
        assertEquals(blue, DesignerSaveTest.pixels(shown, Color.BLUE), blue / 20);
        DesignerSaveTest.assertHoldsTheDesign(shown);
    }
}
