/*
 * Drives the portrait poster designer through its own buttons under Robolectric and checks what
 * each action leaves behind: activity fields, the view tree, the latest toast, tagged fragments,
 * the local database and the media provider. Every test builds a fresh screen with poster(), and
 * the save test clears POSTER_INFO and registers storage and the media provider itself before it
 * starts. Text and picture tools act on the sticker last selected, so tests send tap() or add the
 * sticker before pressing a tool button. Work that a click hands to other threads is waited out
 * with settle() before any assertion reads its result.
 */
package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import media.MediaStoreStandIn;
import unnamed.FloatPair;
import unnamed.FontPickerFragment2;
import unnamed.LocalDatabase;
import unnamed.MockupOptionsDialog;

/**
 * The poster designer's jobs, the screen started as SocialPosterDesign.openPosterEditor starts it
 * (DesignerScreensTest.startPoster): save, background change, text colour and font, a picture
 * sticker's zoom and delete, text delete, layers list.
 */
@RunWith(RobolectricTestRunner.class)
public class PosterDesignerTest {

    /**
     * Each call starts a new CreatePosterPortrait through the shared starter with 3 and the pair
     * 1080 by 1920, so no view or field state leaks from one test into the next.
     */
    static CreatePosterBase poster() {
        return DesignerScreensTest.startPoster(CreatePosterPortrait.class, 3, new FloatPair(1080f, 1920f));
    }

    /**
     * Down and up share one timestamp and the point (5, 5) in the view's own coordinates, so the
     * view sees a tap with no movement rather than a drag. Dispatching straight to the view skips
     * the parent's hit-testing.
     */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /**
     * Ten rounds of a real 50 ms sleep and a main-looper idle, about half a second in all. The
     * sleep gives other threads time to post back, and idle() then runs whatever they posted.
     * idle() alone would run only what is already queued.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Save (poster type 291, the social size): the drawn poster goes to the shared pictures as a
     * DESIGN png, its row to POSTER_INFO under that picture, and the size options dialog opens.
     */
    @Test
    public void saveStoresThePoster() throws Exception {
        // The shadowed StatFs reports 100000 free blocks on external storage, so a free-space
        // check on that directory finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // Emptied first so the row found by the saved URI can only come from this test's save.
        LocalDatabase.getInstance().deleteAll("POSTER_INFO");
        CreatePosterBase poster = poster();
        // DesignLoader gives every catalogue button its pointers map (empty for this one).
        poster.personalizedBtnModel.pointers = new HashMap<>();
        // One typed text makes the poster non-empty; without it the save is refused, as
        // anEmptyPosterIsNotSaved shows.
        assertEquals(1, DesignerScreensTest.typeText(poster, "Hello"));

        poster.findViewById(R.id.lyActionsActionSave).performClick();
        // The save completes after the click returns, so its file, row and dialog exist only after
        // settling.
        settle();

        // fileNames, keyed by the poster's id, holds the saved picture's content URI as a string.
        String saved = poster.fileNames.get(poster.posterId);
        Cursor row = poster.getContentResolver().query(Uri.parse(saved), null, null, null, null);
        assertTrue(row.moveToFirst());
        // The name must be DESIGN_ followed by digits, for example DESIGN_42.png. A name without
        // digits or with another extension fails the match.
        assertTrue(row.getString(row.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)).matches("DESIGN_\\d+\\.png"));
        assertTrue(row.getString(row.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH)).endsWith("/DESIGN"));
        assertTrue(saved.startsWith("content://media/external/images/media/"));
        byte[] png = poster.getContentResolver().openInputStream(Uri.parse(saved)).readAllBytes();
        // A PNG file starts with byte 0x89 and then the ASCII letters P, N, G, so bytes 1 to 3
        // read "PNG" only if real PNG data was written.
        assertEquals("PNG", new String(png, 1, 3, "ISO-8859-1"));
        // The poster's database row is looked up by the very URI string the picture was saved
        // under.
        assertNotNull(LocalDatabase.getInstance().getPosterAiByName(saved, "POSTER_INFO"));
        assertTrue(poster.getSupportFragmentManager().findFragmentByTag("dialog") instanceof MockupOptionsDialog);
    }

    /** Saving a poster with nothing on it stores nothing and says it cannot be saved. */
    @Test
    public void anEmptyPosterIsNotSaved() throws Exception {
        CreatePosterBase poster = poster();
        poster.findViewById(R.id.lyActionsActionSave).performClick();
        settle();
        // With nothing on the poster the save stops at the toast: no options dialog opens, and the
        // wait overlay is hidden again.
        assertEquals(poster.getString(R.string.cannot_save_or_export), ShadowToast.getTextOfLatestToast());
        assertNull(poster.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertEquals(View.GONE, poster.findViewById(R.id.lyWait).getVisibility());
    }

    /** Background, colour, hex: a typed colour becomes the poster's background. */
    @Test
    public void backgroundTakesATypedColour() {
        CreatePosterBase poster = poster();
        // The order matters: background action, then colour tab, then hex entry. The colour field
        // and its set button are only usable after these clicks.
        poster.findViewById(R.id.lyActionsActionBackground).performClick();
        poster.findViewById(R.id.lyBtnBgColor).performClick();
        poster.findViewById(R.id.btn_hex).performClick();
        ((EditText) poster.findViewById(R.id.edittxt_color)).setText("ff0000");
        poster.findViewById(R.id.btn_setcolor).performClick();
        // "ff0000" has no alpha digits and comes out opaque, 0xFFFF0000. The model and the
        // background drawable are checked separately because both must change.
        assertEquals(0xFFFF0000, poster.posterInfo.color);
        assertEquals(0xFFFF0000, ((ColorDrawable) poster.findViewById(R.id.lyMainBackground).getBackground()).getColor());
    }

    /** A tap on a text sticker selects it; the delete button takes it off the poster. */
    @Test
    public void deleteRemovesTheTappedText() {
        CreatePosterBase poster = poster();
        assertEquals(1, DesignerScreensTest.typeText(poster, "Hello"));
        // The tap selects the text, so the delete button that follows acts on it.
        tap(poster.textViews.get(0));
        poster.findViewById(R.id.btn_txt_stkrdelete).performClick();
        // Both the view tree and the textViews list must lose the text; a stale list entry would
        // let later actions reach a removed view.
        assertEquals(0, DesignerScreensTest.countTexts(poster.getWindow().getDecorView(), "Hello"));
        assertTrue(poster.textViews.isEmpty());
    }

    /** The tapped text takes a typed colour from its colour tool and a font from the font grid. */
    @Test
    public void textTakesAColourAndAFont() {
        CreatePosterBase poster = poster();
        assertEquals(1, DesignerScreensTest.typeText(poster, "Hello"));
        AutofitTextRel text = (AutofitTextRel) poster.textViews.get(0);
        tap(text);
        poster.findViewById(R.id.btn_txt_stkr_color).performClick();
        poster.findViewById(R.id.btn_hex).performClick();
        ((EditText) poster.findViewById(R.id.edittxt_color)).setText("00ff00");
        poster.findViewById(R.id.btn_setcolor).performClick();
        // "00ff00" comes out as opaque green, 0xFF00FF00, on the tapped text only.
        assertEquals(0xFF00FF00, text.getTextColor());
        poster.findViewById(R.id.btn_txt_stkr_font).performClick();
        ((GridView) poster.findViewById(R.id.font_gridview)).performItemClick(null, 0, 0);
        // The grid's first position carries the first entry of fonts_array.
        assertEquals(poster.getResources().getStringArray(R.array.fonts_array)[0], text.getFontName());
    }

    /** The font grid lists the fonts the app ships; a picked one goes on the tapped text. */
    @Test
    public void fontGridListsTheShippedFonts() throws Exception {
        CreatePosterBase poster = poster();
        DesignerScreensTest.typeText(poster, "Hello");
        AutofitTextRel text = (AutofitTextRel) poster.textViews.get(0);
        tap(text);
        poster.findViewById(R.id.btn_txt_stkr_font).performClick();
        GridView grid = poster.findViewById(R.id.font_gridview);
        // Grid items are either a name at the asset root or a path under fonts/, so both forms are
        // gathered before the items are compared.
        List<String> shipped = new ArrayList<>(java.util.Arrays.asList(poster.getAssets().list("")));
        for (String font : poster.getAssets().list("fonts")) {
            shipped.add("fonts/" + font);
        }
        // Exactly seven fonts are listed, and each one must exist among the shipped assets.
        assertEquals(7, grid.getAdapter().getCount());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            assertTrue(shipped.contains((String) grid.getAdapter().getItem(i)));
        }
        // Position 3 of the grid carries VERDANA.ttf.
        grid.performItemClick(null, 3, 3);
        assertEquals("VERDANA.ttf", text.getFontName());
    }

    /** The more-fonts picker puts a listed font file on the tapped text. */
    @Test
    public void moreFontsPutsAListedFontOnTheText() {
        CreatePosterBase poster = poster();
        DesignerScreensTest.typeText(poster, "Hello");
        AutofitTextRel text = (AutofitTextRel) poster.textViews.get(0);
        tap(text);
        poster.findViewById(R.id.btn_more_font).performClick();
        // Idling commits the fragment transaction; before that, the lookup by "dialogFont" returns
        // nothing.
        shadowOf(Looper.getMainLooper()).idle();
        FontPickerFragment2 picker = (FontPickerFragment2) poster.getSupportFragmentManager().findFragmentByTag("dialogFont");
        // Row 1 of the English list carries the font file under new_fonts shown below, path and
        // spaces included.
        picker.englishList.performItemClick(null, 1, 0);
        assertEquals("new_fonts/28 Days Later.ttf", text.getFontName());
    }

    /**
     * A preset picture becomes a sticker; its zoom tool and zoom-in button scale it, and its
     * delete button takes it off.
     */
    @Test
    public void pictureStickerZoomsAndIsDeleted() throws Exception {
        CreatePosterBase poster = poster();
        File png = new File(poster.getCacheDir(), "art.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        poster.findViewById(R.id.lyActionsActionImages).performClick();
        poster.findViewById(R.id.lyImgPresets).performClick();
        // The presets screen is only recorded as started, so the test delivers its RESULT_OK
        // result itself, with the PRESET_IMAGE extra.
        ShadowActivity.IntentForResult presets = shadowOf(poster).getNextStartedActivityForResult();
        assertEquals(PresetImagesActivity.class.getName(), presets.intent.getComponent().getClassName());
        shadowOf(poster).receiveResult(presets.intent, Activity.RESULT_OK,
                new Intent().putExtra("PRESET_IMAGE", "file://" + png.getAbsolutePath()));
        // The picture is loaded after the result arrives, so stickerViews has an entry only after
        // settling.
        settle();
        StickerView sticker = (StickerView) poster.stickerViews.get(0);
        float[] before = new float[9];
        // The matrix values are copied before zooming, so the scale can be compared afterwards.
        sticker.getMatrix().getValues(before);

        poster.findViewById(R.id.btn_stickerzoom).performClick();
        assertEquals(View.VISIBLE, poster.findViewById(R.id.zoom_btn_holder).getVisibility());
        poster.findViewById(R.id.btn_zoom_in).performClick();
        float[] after = new float[9];
        sticker.getMatrix().getValues(after);
        // Zoom-in must raise the horizontal scale above its value before the click.
        assertTrue(after[Matrix.MSCALE_X] > before[Matrix.MSCALE_X]);

        poster.findViewById(R.id.btn_stickerdelete).performClick();
        // indexOfChild returns -1 once the sticker view is no longer a child of the container.
        assertEquals(-1, poster.stickerContainer.indexOfChild(sticker));
    }

    /** The layers button opens the layer list with a row for the typed text. */
    @Test
    public void layersListTheTypedText() {
        CreatePosterBase poster = poster();
        assertEquals(1, DesignerScreensTest.typeText(poster, "Hello"));
        poster.findViewById(R.id.btn_layControls).performClick();
        // Idling lets the layer list finish opening before its visibility and entries are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, poster.findViewById(R.id.lay_container).getVisibility());
        // One text gives exactly one layer entry, and the entry's second element is that same text
        // view.
        assertEquals(1, poster.backgroundPicker.layerEntries.size());
        assertEquals(poster.textViews.get(0), poster.backgroundPicker.layerEntries.get(0).second);
    }
}
