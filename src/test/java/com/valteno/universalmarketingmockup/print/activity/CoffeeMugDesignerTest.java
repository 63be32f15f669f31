/*
 * Runs the coffee mug designer, and the landscape, portrait and poster designers for background
 * pictures, through user-level steps. These are button taps, results handed back with
 * receiveResult, and pictures written to files or to the media provider. start() builds the mug
 * from a hand-made intent, while fromTheMainScreen() reaches it from the launcher.
 * pickInThePicker, pickBackgroundPicture and putBackgroundPicture chain the picker, the image
 * editor and the background panel in the order the screen expects. settle() gives delayed work and
 * capture threads time after each step, and the NATIVE graphics tests count real pixels to tell
 * what the screen and the saved file show.
 */
package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.ImageEditor_Activity;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.HashMap;

import backend.StandIn;
import media.MediaStoreStandIn;
import unnamed.LocalDatabase;
import unnamed.PersonalizedButtonModel;
import unnamed.PhotoGridAdapter;

/**
 * The coffee mug designer, started as AppUtils.openPrintingActivity starts it, or from the
 * launcher's print tab as a user reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class CoffeeMugDesignerTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /** The mug as the app starts it, from the launcher's print tab. */
    static OCCoffeeMugActivity fromTheMainScreen() throws Exception {
        return DesignerSaveTest.fromTheMainScreen("Black mug that shows your photo when hot.", OCCoffeeMugActivity.class);
    }

    /**
     * The screen with the model the app hands it: the folder names as DesignLoader builds them,
     * on sub-category 2, whose designer is the mug.
     */
    static OCCoffeeMugActivity start() {
        // Reports 1000 blocks of each kind for external storage, so a free-space query there sees
        // 1000 available blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        PersonalizedButtonModel model = DesignerScreensTest.model("2");
        model.postersName = "7_Posters";
        // The save test reads "7_Preview" back as the name of the saved file's parent folder.
        model.previewName = "7_Preview";
        // Putting the model after the base intent replaces any model already stored under
        // "personalizedBtnModel".
        Intent intent = DesignerScreensTest.intent(OCCoffeeMugActivity.class, "")
                .putExtra("personalizedBtnModel", model);
        return Robolectric.buildActivity(OCCoffeeMugActivity.class, intent).setup().get();
    }

    /** Runs the delayed steps and the capture threads until the main looper has nothing left. */
    static void settle() throws InterruptedException {
        // Runs a fixed 20 rounds, each advancing the main looper by 300 ms and sleeping 50 ms so
        // threads can post back. That is 6 s of looper time and 1 s of wall time in all; work that
        // takes longer is not waited for.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(50);
        }
    }

    /**
     * Save: a typed text on the mug, the save button writes the mug picture under the model's
     * preview folder, stores the design row in PRINT_POSTER_INFO with the text under row id + 3000,
     * and tells "saved".
     */
    @Test
    public void savesTheDesign() throws Exception {
        // Emptied first so the row found by path belongs to this run.
        LocalDatabase.getInstance().deleteAll("PRINT_POSTER_INFO");
        OCCoffeeMugActivity mug = start();
        // One text is expected on the mug before saving.
        assertEquals(1, DesignerScreensTest.typeText(mug, "Hello"));

        mug.findViewById(R.id.button_lyActionsActionSave).performClick();
        settle();

        // posterInfo.filePath is set by the save, and its parent folder must be the model's
        // preview folder.
        String path = mug.posterInfo.filePath;
        assertNotNull(path);
        assertTrue(new File(path).exists());
        assertEquals("7_Preview", new File(path).getParentFile().getName());
        // The row id comes back as a string, and the texts sit under that id plus 3000, so row "5"
        // keeps its texts under 3005.
        String rowId = LocalDatabase.getInstance().getPosterAiByName(path, "PRINT_POSTER_INFO");
        assertNotNull(rowId);
        assertEquals("Hello", LocalDatabase.getInstance()
                .getStickerTextInfos(Integer.parseInt(rowId) + 3000).get(0).text);
        assertEquals(mug.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Picture: the gallery button opens the picker (20002), the picked file goes to the image
     * editor as a sticker (1501), and the edited picture comes back onto the mug.
     */
    @Test
    public void addsAPicture() throws Exception {
        OCCoffeeMugActivity mug = start();
        mug.findViewById(R.id.lyImgGallery_1).performClick();
        ShadowActivity shadow = shadowOf(mug);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(20002, pick.requestCode);

        // Writes a 20x10 blank PNG in the files directory. Only its path matters, since both
        // results pass it along.
        File picture = new File(mug.getFilesDir(), "cup.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker result carries a plain file path under EXTRA_IMAGE_URIS, and the mug is then
        // expected to send it to the image editor in sticker mode.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(ImagePickerActivity.EXTRA_IMAGE_URIS, picture.getPath()));
        ShadowActivity.IntentForResult edit = shadow.getNextStartedActivityForResult();
        assertEquals(ImageEditor_Activity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(1501, edit.requestCode);
        assertEquals("Sticker", edit.intent.getStringExtra("Mode"));

        // The editor's answer names the edited file, the mode and sticker index 0. The mug is
        // expected to add one sticker, record the path at index 0 of collagePaths and show the
        // delete button.
        shadow.receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("Mode", "Sticker")
                .putExtra("path", picture.getPath()).putExtra("currentIndex", 0));
        assertEquals(1, mug.stickerViews.size());
        assertEquals(picture.getPath(), mug.collagePaths.get(0));
        assertEquals(View.VISIBLE, mug.deleteButton.getVisibility());
    }

    /**
     * Gallery: a photo in the device's albums, picked in the in-app picker (its album, the photo),
     * then saved unchanged in the image editor, stands on the mug.
     */
    static void pickPhoto(Activity mug) throws Exception {
        // Puts both photos in one album, Camera, the layout pickInThePicker waits for.
        CalendarGalleryPickTest.addPhoto("cup.png", "Camera");
        CalendarGalleryPickTest.addPhoto("mug.png", "Camera");
        mug.findViewById(R.id.lyImgGallery_1).performClick();
        pickInThePicker(mug);
        assertEquals(1, ((OCCoffeeMugActivity) mug).stickerViews.size());
    }

    /**
     * The app's picker, just started from the screen: its one album, the album's newest photo, then
     * Save in the image editor, each result handed back. The album holds two photos, so its photos
     * are told from the one album row the list shows first (the lists share one static photo list,
     * cleared of an earlier pick's rows).
     */
    static void pickInThePicker(Activity screen) throws Exception {
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        PhotoGridAdapter.photos.clear();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).setup().get();
        // Taps the lone album row and idles the looper so the photo list loads; row 0, the newest
        // photo, is then picked.
        CalendarGalleryPickTest.shown(picker, 1).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CalendarGalleryPickTest.shown(picker, 2).getChildAt(0).performClick();
        // The picker's result goes back to the calling screen, which is expected to open the image
        // editor next.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowActivity.IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ImageEditor_Activity.class.getName(), edit.intent.getComponent().getClassName());
        ImageEditor_Activity editor = Robolectric.buildActivity(ImageEditor_Activity.class, edit.intent).setup().get();
        // settle() runs the editor's delayed setup before Save is tapped.
        settle();
        editor.findViewById(R.id.lyAction_Save).performClick();
        // The editor's result returns to the screen, which places the edited picture.
        shadowOf(screen).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /**
     * Preview: the preview button captures the mug and opens the product preview (request 12)
     * with the design, its texts and the default mug pictures.
     */
    @Test
    public void previewsTheDesign() throws Exception {
        // Registers the media provider before the mug starts, so any MediaStore access during the
        // capture goes to it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        OCCoffeeMugActivity mug = start();
        DesignerScreensTest.typeText(mug, "Hello");
        mug.findViewById(R.id.button_lyActionsActionPreview).performClick();
        settle();

        ShadowActivity.IntentForResult preview = shadowOf(mug).getNextStartedActivityForResult();
        assertEquals(OCProdPrevActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals(12, preview.requestCode);
        PosterInfo design = preview.intent.getParcelableExtra("posterInfo");
        assertEquals("Hello", design.textInfos.get(0).text);
        // The default mug picture link is compared as a whole string.
        assertEquals("drawable://2131232138", preview.intent.getStringExtra("imagelink"));
    }

    /** Colours: the standard tab of the colour picker lists the standard colours. */
    @Test
    public void standardColourTabListsTheColours() {
        OCCoffeeMugActivity mug = start();
        mug.findViewById(R.id.btn_standard).performClick();
        assertEquals(View.VISIBLE, mug.colorListView.getVisibility());
        assertTrue(mug.colorList.size() > 0);
        // The list's adapter must show every colour in colorList, no more and no fewer.
        assertEquals(mug.colorList.size(), mug.colorListView.getAdapter().getItemCount());
    }

    /** "Shop now" from the preview closes the designer with result 1022 for the cart. */
    @Test
    public void shopNowFromThePreviewGoesBackToTheCart() {
        OCCoffeeMugActivity mug = start();
        // Calls onActivityResult directly with the preview's request code 12 and a "shop_now"
        // extra. The mug must finish with result 1022 and pass that extra on.
        mug.onActivityResult(12, Activity.RESULT_OK, new Intent().putExtra("shop_now", "shop_now"));
        assertTrue(mug.isFinishing());
        assertEquals(1022, shadowOf(mug).getResultCode());
        assertTrue(shadowOf(mug).getResultIntent().hasExtra("shop_now"));
    }

    /**
     * New: "Save and create new" stores the design and empties the mug, "Create new" empties it
     * without storing; a picture added after New shows on the mug.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newEmptiesTheMug() throws Exception {
        // Emptied so the row counts below count only this test's saves.
        LocalDatabase.getInstance().deleteAll("PRINT_POSTER_INFO");
        OCCoffeeMugActivity mug = fromTheMainScreen();
        ViewGroup area = mug.findViewById(R.id.lyMainImage);
        // Puts a design on the mug before New is tapped.
        DesignerSaveTest.design(mug);
        mug.findViewById(R.id.button_lyActionsActionNew).performClick();
        // Chooses to save the previous design, so the area empties and one poster row is stored.
        DesignerSaveTest.choose(mug, R.string.create_new_and_save_previous);
        settle();
        assertEquals(0, area.getChildCount());
        assertEquals(1, TShirtDesignerTest.posterRows().getCount());
        DesignerSaveTest.addPicture(mug, Color.RED, false);
        mug.findViewById(R.id.button_lyActionsActionNew).performClick();
        // Chooses New without saving this time: the area empties again and the row count stays at
        // 1.
        DesignerSaveTest.choose(mug, R.string.create_a_new);
        settle();
        assertEquals(0, area.getChildCount());
        assertEquals(1, TShirtDesignerTest.posterRows().getCount());
        DesignerSaveTest.addPicture(mug, Color.GREEN, false);
        // One second of looper time lets the added picture be placed before the child count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, area.getChildCount());
        int[] shown = DesignerSaveTest.count(DesignerSaveTest.screen(mug));
        // count() on the screen image gives colour counts, and index 2 is read as green. Over 100
        // green pixels means the new picture is really drawn.
        assertTrue("green pixels: " + shown[2], shown[2] > 100);
    }

    /**
     * A picture's options, opened by a tap on it: the move panel's right button moves it, the print
     * area keeping its size under the open panel, the zoom panel's zoom-in enlarges it; the rotate,
     * opacity and reset buttons answer; with two pictures the layer button shows the stacking
     * controls, and delete takes the picture off the mug.
     */
    @Test
    public void pictureOptionsLayerAndDelete() throws Exception {
        OCCoffeeMugActivity mug = fromTheMainScreen();
        // The green picture is added second, at index 1 of stickerViews, and is the one tapped and
        // changed.
        DesignerSaveTest.addPicture(mug, Color.RED, false);
        DesignerSaveTest.addPicture(mug, Color.GREEN, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View green = mug.stickerViews.get(1), area = mug.findViewById(R.id.lyPoster);
        // Records the print area's height before any panel opens; the move panel must not shrink
        // it.
        int height = area.getHeight();
        TShirtDesignerTest.tap(green);
        StickerView sticker = (StickerView) green;
        // Keeps the bitmap's centre in its own coordinates twice. centre is mapped through the
        // matrix now and moved after the move and zoom, so comparing their x values shows the
        // shift.
        float[] centre = {sticker.getBitmap().getWidth() / 2f, sticker.getBitmap().getHeight() / 2f}, moved = centre.clone();
        // Holds the matrix values from before and after zoom-in; a growing MSCALE_X shows the
        // picture was enlarged.
        float[] placed = new float[9], zoomed = new float[9];
        sticker.matrix.getValues(placed);
        sticker.matrix.mapPoints(centre);
        mug.findViewById(R.id.btn_stickermove).performClick();
        mug.findViewById(R.id.btn_move_right).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(height, area.getHeight());
        mug.findViewById(R.id.btn_stickerzoom).performClick();
        mug.findViewById(R.id.btn_zoom_in).performClick();
        sticker.matrix.getValues(zoomed);
        sticker.matrix.mapPoints(moved);
        assertTrue(moved[0] > centre[0]);
        assertTrue(zoomed[Matrix.MSCALE_X] > placed[Matrix.MSCALE_X]);
        // Taps each option button once in turn. After transparency and then reset, the opacity
        // panel is expected to stay shown.
        for (int button : new int[]{R.id.btn_stickermove, R.id.btn_stickerzoom, R.id.btn_stickerrotate,
                R.id.btn_transparency, R.id.btn_sticker_reset}) {
            mug.findViewById(button).performClick();
        }
        assertTrue(mug.findViewById(R.id.lyActionsOpacity).isShown());
        // With two pictures on the mug, the layer button must show the top/bottom controls.
        mug.findViewById(R.id.btn_topbottomsticker).performClick();
        assertTrue(mug.findViewById(R.id.lyActionsTopBottom).isShown());
        mug.findViewById(R.id.btn_stickerdelete).performClick();
        // Delete must remove the green sticker view from lyMainImage, so indexOfChild gives -1.
        assertEquals(-1, ((ViewGroup) mug.findViewById(R.id.lyMainImage)).indexOfChild(green));
    }

    /**
     * A background picture from the presets, placed in background mode and kept with its Done,
     * lies under the design, on the screen and in the saved picture, which it gives.
     */
    static String assertBackgroundPictureLiesUnderTheDesign(String design, Class<? extends Activity> designer) throws Exception {
        new PrintDesignerTest().device();
        Activity screen = DesignerSaveTest.fromTheMainScreen(design, designer);
        settle();
        putBackgroundPicture(screen);
        // The first poster row's column 0 holds the saved picture's path, which is checked and
        // then returned.
        Cursor rows = TShirtDesignerTest.posterRows();
        assertTrue(rows.moveToFirst());
        DesignerSaveTest.assertHoldsTheDesign(new File(rows.getString(0)));
        return rows.getString(0);
    }

    /** Background, presets, a blue picture: placed on the design in background mode. */
    static void pickBackgroundPicture(Activity screen) throws Exception {
        File blue = new File(screen.getCacheDir(), "blue.png");
        Bitmap picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(blue)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(R.id.lyActionsActionBackground).performClick();
        screen.findViewById(R.id.lyBgPresets).performClick();
        ShadowActivity.IntentForResult presets = shadowOf(screen).getNextStartedActivityForResult();
        // Delivers the presets screen's answer directly; its PRESET_IMAGE extra carries the
        // picture uri.
        shadowOf(screen).receiveResult(presets.intent, Activity.RESULT_OK,
                new Intent().putExtra("PRESET_IMAGE", "file://" + blue.getAbsolutePath()));
        settle();
    }

    /** The design, a blue background picture under it (the design still shows), then Save. */
    static void putBackgroundPicture(Activity screen) throws Exception {
        DesignerSaveTest.design(screen);
        // Counts the design's red pixels before the background goes in; index 0 of count() is read
        // as red.
        int red = DesignerSaveTest.count(DesignerSaveTest.screen(screen))[0];
        pickBackgroundPicture(screen);
        // Taps btnBgModeOn as Done to leave background mode, keeping the picture under the design.
        screen.findViewById(R.id.btnBgModeOn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int shown = DesignerSaveTest.count(DesignerSaveTest.screen(screen))[0];
        // The design must stay at least about 95% visible. With 2000 red pixels before, more than
        // 1900 must remain, so a background drawn over the design fails.
        assertTrue("red pixels: " + shown + " of " + red, shown > red - red / 20);
        // Saves after the background is placed, so the stored file includes it.
        screen.findViewById(R.id.lyActionsActionSave).performClick();
        settle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundPictureLiesUnderTheDesign() throws Exception {
        String saved = assertBackgroundPictureLiesUnderTheDesign("Black mug that shows your photo when hot.", OCCoffeeMugActivity.class);
        // The mug's saved file must also hold over 1000 blue pixels from the background.
        assertTrue(DesignerSaveTest.pixels(BitmapFactory.decodeFile(saved), Color.BLUE) > 1000);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void landscapeBackgroundPictureLiesUnderTheDesign() throws Exception {
        // Runs the same steps on the landscape designer; only the design and the saved file are
        // checked.
        assertBackgroundPictureLiesUnderTheDesign("Wide print of your design.", OCLandScapActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void portraitBackgroundPictureLiesUnderTheDesign() throws Exception {
        assertBackgroundPictureLiesUnderTheDesign("A3 poster of a mountain lake.", OCPortraitActivity.class);
    }

    /**
     * Portrait, a typed text, then Background, gallery: a blue photo of the device's albums, picked
     * in the picker (its album, the photo) and kept in the image editor, shows as the background,
     * on the screen (background mode left with its Done) and in the saved picture.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void portraitBackgroundPictureFromTheGallery() throws Exception {
        new PrintDesignerTest().device();
        OCPortraitActivity screen = DesignerSaveTest.fromTheMainScreen("A3 poster of a mountain lake.", OCPortraitActivity.class);
        settle();
        assertEquals(1, DesignerScreensTest.typeText(screen, "Hello"));
        // Writes a 400x400 blue bitmap over the blank photo addPhoto stores, so the picked photo
        // is blue.
        Bitmap blue = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        // Two photos in Camera give pickInThePicker its one album row and two photo rows.
        for (String name : new String[]{"lake.png", "sky.png"}) {
            try (OutputStream out = screen.getContentResolver().openOutputStream(CalendarGalleryPickTest.addPhoto(name, "Camera"))) {
                blue.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        screen.findViewById(R.id.lyActionsActionBackground).performClick();
        // The background panel's gallery button opens the picker that pickInThePicker then drives.
        screen.findViewById(R.id.lyBgGallery).performClick();
        pickInThePicker(screen);
        settle();
        screen.findViewById(R.id.btnBgModeOn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int shown = DesignerSaveTest.pixels(DesignerSaveTest.screen(screen), Color.BLUE);
        assertTrue("blue pixels shown: " + shown, shown > 1000);
        screen.findViewById(R.id.lyActionsActionSave).performClick();
        settle();
        // The saved file named in posterInfo must hold the blue background too.
        int saved = DesignerSaveTest.pixels(BitmapFactory.decodeFile(screen.posterInfo.filePath), Color.BLUE);
        assertTrue("blue pixels saved: " + saved, saved > 1000);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void posterBackgroundPictureLiesUnderTheDesign() throws Exception {
        // The poster designer from DesignerSaveTest.poster() gets the same design, background and
        // save.
        CreatePosterBase poster = DesignerSaveTest.poster();
        putBackgroundPicture(poster);
        // The poster's file is kept as a content uri, so this reads the row's _data column to get
        // the file path to check.
        Cursor saved = poster.getContentResolver().query(Uri.parse(poster.fileNames.get(poster.posterId)),
                new String[]{"_data"}, null, null, null);
        assertTrue(saved.moveToFirst());
        DesignerSaveTest.assertHoldsTheDesign(new File(saved.getString(0)));
    }
}
