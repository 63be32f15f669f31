/*
 * Tests each designer's save end to end, starting each screen the way the launcher leads a user to
 * it. design() makes the same content every time: a red picture and a half-green picture added
 * through the picker and the image editor, then two typed texts. A save is checked by decoding the
 * written PNG and counting red, text-coloured and green pixels against fixed thresholds, and by
 * the POSTER_INFO or PRINT_POSTER_INFO rows. Reopening goes through My designs, a design button,
 * the saved designs grid and the designer intent it starts; assertReopened then expects both
 * stickers in order and both texts. The helpers are static, and several are shared with other
 * tests in the package; they poll the main looper with short sleeps because saves and list loads
 * finish asynchronously.
 */
package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.MainActivity;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.ActivityMyDesign;
import com.valteno.universalmarketingmockup.activities.CategoryWiseListActivity;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.ImageEditor_Activity;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.StandIn;
import media.MediaStoreStandIn;
import unnamed.ChatDatabase;
import unnamed.ConfirmDialog;
import unnamed.HomeFragment;
import unnamed.LocalDatabase;
import unnamed.PersonalizedButtonModel;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.SavedPostersFragment;

/**
 * Each designer's save, the design made as a user makes it: two typed texts and two pictures
 * from the picker; the saved PNG's pixels hold them. The mug, T-shirt and portrait print start as
 * the app starts them, from the main screen's print tab through the product list (the landscape
 * print too); the poster, a mockup designer that the print tab's list does not open, from the home
 * tab's Posters through its size list. A saved design is listed in My designs and reopens in its
 * designer with its pictures and texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DesignerSaveTest {
    /**
     * A single StandIn serves every test in the class, because a ClassRule wraps the class rather
     * than each test.
     */
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /**
     * The designer as the app starts it: the launcher's main screen, the print tab's design row
     * titled {@code design}, its product list, and there the first product.
     */
    static <T extends Activity> T fromTheMainScreen(String design, Class<T> designer) throws Exception {
        // Storage is registered with plenty of free blocks before the designer starts, so its
        // saves find space.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        OCSelectProductActivity pick = OCSelectProductActivityTest.fromTheMainScreen(design);
        RecyclerView grid = pick.findViewById(R.id.grid);
        // The product grid has no window, so it is measured exactly at 320 x 470 and laid out by
        // hand; only then does position 0 have a view holder to click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 470);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The started screens so far (the splash, the product list) come first.
        return PrintOrderFlowTest.next(pick, designer);
    }

    /**
     * A mockup designer (poster, collage) as the app starts it: the launcher's main screen, its
     * home tab's Posters category, and there the product {@code id}; gives the screen it starts.
     */
    static Activity fromTheHomeTab(String id) throws Exception {
        // Position 1 of the home list holds the category grid, and its item 0 is Posters. The item
        // view is built fresh from the adapter for the click.
        MainActivity main = homeTab();
        RecyclerView list = ((HomeFragment) main.mockupFragment).recyclerView;
        GridView categories = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gridview);
        categories.performItemClick(categories.getAdapter().getView(0, null, categories), 0, 0);
        // The product list is built from the intent the main screen started, so it sees the same
        // extras a real tap passes.
        CategoryWiseListActivity products = Robolectric.buildActivity(CategoryWiseListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Waits at most 200 rounds of about 25 ms for the products to arrive and for loading to
        // clear. An empty list after that leaves the loop below with nothing to click.
        for (int i = 0; i < 200 && (products.items.isEmpty() || products.loading); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Every product whose serial equals id is clicked; only the first intent started is used
        // below. If none matches, next stays null and the final line throws.
        for (int i = 0; i < products.items.size(); i++) {
            // The grid's first two cells are its header.
            if (id.equals(((Product) products.items.get(i)).serial)) products.gridView.performItemClick(null, i + 2, i + 2);
        }
        Intent next = null;
        // Waits at most 200 rounds of 20 ms for the product list to start the next screen.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(products).getNextStartedActivity();
        }
        // The activity class is loaded from the started intent's component, so the same helper
        // returns a poster size list or a collage screen depending on the product.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    /** The launcher's main screen, its home tab's list laid out on the screen. */
    public static MainActivity homeTab() throws Exception {
        // Clearing the PrefsManager singleton means the next access builds a new one, so settings
        // left by an earlier test do not carry over.
        PrefsManager.instance = null;
        // The write permission is granted before the main screen starts, so the screen finds it
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Drops the screen the main activity starts on its own, so later getNextStartedActivity
        // calls return only what the test's taps start.
        shadowOf(main).getNextStartedActivity();
        HomeFragment home = (HomeFragment) main.mockupFragment;
        // The home list loads asynchronously. Each round advances the looper clock by 100 ms and
        // sleeps 50 ms, for at most 100 rounds, until items are present.
        for (int i = 0; i < 100 && (home.listItems == null || home.listItems.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        RecyclerView list = home.recyclerView;
        // Raw ints used as measure specs have mode UNSPECIFIED, with sizes 1080 and 1920 in the
        // low bits; the fixed layout then gives the rows their views.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Pictures, then the gallery: the picker hands back the picture's content URI, the image
     * editor the file it saved, which comes onto the design as a sticker. The picture is of the
     * given colour, its right half left clear when {@code half}.
     */
    static void addPicture(Activity screen, int color, boolean half) throws Exception {
        // The picture is 60 x 60. With half, it is cleared to transparent after the first fill, so
        // only the left 30 columns carry the colour.
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        if (half) bitmap.eraseColor(Color.TRANSPARENT);
        for (int x = 0; half && x < 30; x++) {
            for (int y = 0; y < 60; y++) bitmap.setPixel(x, y, color);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Full and half pictures get different ids (44 and 45), so the two registered streams do
        // not replace each other.
        Uri picked = Uri.parse("content://media/external/images/media/" + (44 + (half ? 1 : 0)));
        shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // The file name carries the colour in hex, for example "editedffff0000.png" for Color.RED,
        // so the two pictures of one design write separate cache files.
        File edited = new File(screen.getCacheDir(), "edited" + Integer.toHexString(color) + ".png");
        try (FileOutputStream out = new FileOutputStream(edited)) {
            out.write(png.toByteArray());
        }
        // Opens the images action, then the gallery, which starts the picker for a result.
        screen.findViewById(R.id.button_lyActionsActionImages).performClick();
        screen.findViewById(R.id.lyImgGallery_1).performClick();
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker's result returns the URI as a string under EXTRA_IMAGE_URIS. The screen then
        // starts the image editor with that URI under "uri", as checked below.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(ImagePickerActivity.EXTRA_IMAGE_URIS, picked.toString()));
        ShadowActivity.IntentForResult editor = shadow.getNextStartedActivityForResult();
        assertEquals(ImageEditor_Activity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(picked.toString(), editor.intent.getStringExtra("uri"));
        // The editor's result in "Sticker" mode points at the file written above, so the sticker
        // shows exactly the picked picture's pixels.
        shadow.receiveResult(editor.intent, Activity.RESULT_OK, new Intent()
                .putExtra("Mode", "Sticker").putExtra("path", edited.getPath()).putExtra("currentIndex", 0));
    }

    /**
     * The red picture, a green one (its left half) over it and two texts over them; each text
     * shows whole on one line of its box, the box started in the middle of the design.
     */
    public static void design(Activity screen) throws Exception {
        // The red picture goes first and the half-green one second. assertReopened depends on this
        // order.
        addPicture(screen, Color.RED, false);
        addPicture(screen, Color.GREEN, true);
        // typeText returns how many texts with that content are on the screen; 1 means the text
        // was added once.
        assertEquals(1, DesignerScreensTest.typeText(screen, "Hello"));
        assertEquals(1, DesignerScreensTest.typeText(screen, "World"));
        // The screen lays the new stickers out before the user reaches the save button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Searches the whole window for text boxes. Each must show its text on one line, with the
        // box centre within 1 px of the design's horizontal middle.
        for (AutofitTextRel text : texts(screen.getWindow().getDecorView(), new ArrayList<>())) {
            assertEquals(1, text.textView.getLineCount());
            View design = (View) text.getParent();
            assertEquals(design.getWidth() / 2f, text.getX() + text.getLayoutParams().width / 2f, 1f);
        }
    }

    /**
     * Walks the view tree depth first, adding every AutofitTextRel to found and returning the same
     * list.
     */
    static List<AutofitTextRel> texts(View view, List<AutofitTextRel> found) {
        if (view instanceof AutofitTextRel) found.add((AutofitTextRel) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /**
     * The saved PNG's red pixels (the picture), pixels of the texts' colour (black on the
     * poster, the designers' first-text blue #4149b6 elsewhere) and green pixels (the second picture).
     */
    static int[] count(File png) {
        return count(BitmapFactory.decodeFile(png.getPath()));
    }

    /**
     * Counts in one pass over every pixel. Only pixels with alpha above 200 count, so faded or
     * anti-aliased edges are left out.
     */
    public static int[] count(Bitmap saved) {
        int red = 0, text = 0, green = 0;
        for (int y = 0; y < saved.getHeight(); y++) {
            for (int x = 0; x < saved.getWidth(); x++) {
                int p = saved.getPixel(x, y);
                // A picture pixel needs red above 200 and green and blue below 60.
                if (Color.alpha(p) > 200 && Color.red(p) > 200 && Color.green(p) < 60 && Color.blue(p) < 60) red++;
                // A text pixel needs red and green below 90, with blue either below 90 (black) or
                // above 150 (blue). For example #4149b6 has red 65, green 73 and blue 182, so it
                // counts. The red and green tests exclude it, so no pixel counts twice.
                if (Color.alpha(p) > 200 && Color.red(p) < 90 && Color.green(p) < 90
                        && (Color.blue(p) < 90 || Color.blue(p) > 150)) text++;
                // A green pixel needs green above 200 and red and blue below 60.
                if (Color.alpha(p) > 200 && Color.green(p) > 200 && Color.red(p) < 60 && Color.blue(p) < 60) green++;
            }
        }
        return new int[]{red, text, green};
    }

    static void assertHoldsTheDesign(File png) {
        assertHoldsTheDesign(BitmapFactory.decodeFile(png.getPath()));
    }

    /**
     * Requires more than 100 red pixels and more than 20 text-coloured pixels; the green count is
     * not checked here.
     */
    public static void assertHoldsTheDesign(Bitmap png) {
        int[] pixels = count(png);
        assertTrue("picture pixels: " + pixels[0], pixels[0] > 100);
        assertTrue("text pixels: " + pixels[1], pixels[1] > 20);
    }

    /**
     * The poster designer as the app starts it, no poster saved: the home tab's poster, its size
     * list, and there its size (the stand-in's poster is 1920x1080).
     */
    static CreatePosterBase poster() throws Exception {
        // Same setup as for a first poster save: storage space, the media provider under "media",
        // and an empty POSTER_INFO, so the save's row is the only one.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        LocalDatabase.getInstance().deleteAll("POSTER_INFO");
        // Product "91" opens the size list, not the designer itself.
        SocialPosterDesign sizes = (SocialPosterDesign) fromTheHomeTab("91");
        RecyclerView grid = sizes.findViewById(R.id.mRatioSelector);
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 470);
        // The size list's first child is tapped; the designer it starts for a result is built
        // below as CreatePosterLandScape from that intent.
        grid.getChildAt(0).performClick();
        return Robolectric.buildActivity(CreatePosterLandScape.class,
                shadowOf(sizes).getNextStartedActivityForResult().intent).setup().get();
    }

    /** The open dialog's button that reads {@code label}, tapped. */
    static void choose(Activity screen, int label) {
        // The latest dialog must be a ConfirmDialog, or the cast throws.
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        for (Button button : new Button[]{dialog.positiveButton, dialog.negativeButton, dialog.neutralButton}) {
            // Buttons are matched by their shown text against the string resource, so the choice
            // does not depend on which of the three buttons carries it. If none matches, the test
            // fails.
            if (button.getText().toString().equals(screen.getString(label))) {
                button.performClick();
                return;
            }
        }
        fail("no button " + screen.getString(label));
    }

    @Test
    public void posterSaveDrawsTheDesignAndReopens() throws Exception {
        CreatePosterBase poster = poster();
        design(poster);
        poster.findViewById(R.id.lyActionsActionSave).performClick();
        PosterDesignerTest.settle();

        // fileNames maps the poster id to the saved picture's content URI; its "_data" column
        // gives the file path on disk.
        Cursor saved = poster.getContentResolver().query(Uri.parse(poster.fileNames.get(poster.posterId)), new String[]{"_data"}, null, null, null);
        assertTrue(saved.moveToFirst());
        assertHoldsTheDesign(new File(saved.getString(0)));
        // The poster's row id comes back as a string. Its sticker texts are stored under that id
        // plus 3000, for example row "1" gives 3001, and both typed texts must be there.
        String row = LocalDatabase.getInstance().getPosterAiByName(poster.fileNames.get(poster.posterId), "POSTER_INFO");
        assertEquals(2, LocalDatabase.getInstance().getStickerTextInfos(Integer.parseInt(row) + 3000).size());
        // Listed in My designs, it reopens with its pictures and texts.
        Intent reopen = reopen(myDesign("91"));
        assertEquals(CreatePosterLandScape.class.getName(), reopen.getComponent().getClassName());
        CreatePosterBase again = Robolectric.buildActivity(CreatePosterLandScape.class, reopen).setup().get();
        PosterDesignerTest.settle();
        // The reopened poster's counter shows the saved size.
        assertEquals("1920px X 1080px", again.counterText.getText().toString());
        assertReopened(again, again.stickerViews);
        // New, then Save and create new: the design area is empty.
        again.findViewById(R.id.lyactionnew_poster).performClick();
        choose(again, R.string.create_new_and_save_previous);
        PosterDesignerTest.settle();
        // After New, lyMainImage has no children left: no stickers and no texts.
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.lyMainImage)).getChildCount());
    }

    /** The front side's saved poster, as PRINT_POSTER_INFO names it. */
    @Test
    public void tShirtSaveDrawsTheFrontAndReopens() throws Exception {
        // PRINT_POSTER_INFO is emptied so the count below sees only this save.
        LocalDatabase.getInstance().deleteAll("PRINT_POSTER_INFO");
        OCTShirtActivity shirt = fromTheMainScreen("White cotton T-shirt printed with your design.", OCTShirtActivity.class);
        design(shirt);
        shirt.findViewById(R.id.lyActionsActionSave).performClick();
        CoffeeMugDesignerTest.settle();

        Cursor rows = TShirtDesignerTest.posterRows();
        // A front-only design stores one row. Column 1 is its side number, 0 for the front, and
        // column 0 is the file path.
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals(0, rows.getInt(1));
        assertHoldsTheDesign(new File(rows.getString(0)));
        rows.close();
        // Listed in My designs, it reopens with its pictures and texts.
        OCTShirtActivity again = Robolectric.buildActivity(OCTShirtActivity.class, reopen(myDesign(shirt.personalizedModel.id))).setup().get();
        CoffeeMugDesignerTest.settle();
        assertReopened(again, again.stickerViews);
        // New, then Create new: the shirt's design area is empty.
        again.findViewById(R.id.lyActionsActionNew).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        CoffeeMugDesignerTest.settle();
        // canvasLayout3 holds the shirt's design; New followed by the positive choice leaves it
        // empty.
        assertEquals(0, again.canvasLayout3.getChildCount());
    }

    /**
     * Front, then back: the front takes the picture and two texts; the side choice turns the
     * shirt to its empty back, which takes a text; Save stores both sides, each file holding its
     * own design (the picture on the front only).
     */
    @Test
    public void tShirtSavesFrontAndBack() throws Exception {
        LocalDatabase.getInstance().deleteAll("PRINT_POSTER_INFO");
        OCTShirtActivity shirt = fromTheMainScreen("White cotton T-shirt printed with your design.", OCTShirtActivity.class);
        design(shirt);
        // Turning to the back shows an empty side: none of the front's texts are there.
        shirt.findViewById(R.id.btn_back).performClick();
        CoffeeMugDesignerTest.settle();
        assertEquals(0, DesignerScreensTest.countTexts(shirt.canvasLayout3, "Hello"));
        assertEquals(1, DesignerScreensTest.typeText(shirt, "Back"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shirt.findViewById(R.id.lyActionsActionSave).performClick();
        CoffeeMugDesignerTest.settle();

        // Rows are ordered by poster_number, so the front (0) is read before the back (1).
        Cursor rows = ChatDatabase.getInstance().database.query("PRINT_POSTER_INFO",
                new String[]{"poster_name", "poster_number"}, null, null, null, null, "poster_number");
        assertEquals(2, rows.getCount());
        rows.moveToFirst();
        assertEquals(0, rows.getInt(1));
        assertHoldsTheDesign(new File(rows.getString(0)));
        rows.moveToNext();
        assertEquals(1, rows.getInt(1));
        int[] back = count(new File(rows.getString(0)));
        rows.close();
        // The back has no red pixels, which shows the picture stays on the front file; the back
        // still needs its text pixels.
        assertEquals(0, back[0]);
        assertTrue("text pixels: " + back[1], back[1] > 20);
    }

    @Test
    public void mugSaveDrawsTheDesign() throws Exception {
        LocalDatabase.getInstance().deleteAll("PRINT_POSTER_INFO");
        OCCoffeeMugActivity mug = fromTheMainScreen("Black mug that shows your photo when hot.", OCCoffeeMugActivity.class);
        design(mug);
        // The user sees the design where they work on it.
        View area = mug.findViewById(R.id.lyContainer);
        Bitmap screen = Bitmap.createBitmap(area.getWidth(), area.getHeight(), Bitmap.Config.ARGB_8888);
        area.draw(new Canvas(screen));
        assertHoldsTheDesign(screen);
        mug.findViewById(R.id.button_lyActionsActionSave).performClick();
        CoffeeMugDesignerTest.settle();
        assertHoldsTheDesign(new File(mug.posterInfo.filePath));
        // At the print area's proportions: the code's sizes (1553x754), as the item names none.
        Bitmap saved = BitmapFactory.decodeFile(mug.posterInfo.filePath);
        // 1553 / 754 is about 2.06; the saved picture's width-to-height ratio must be within 0.1
        // of it.
        assertEquals(1553 / 754f, saved.getWidth() / (float) saved.getHeight(), 0.1f);
    }

    /**
     * Portrait, then mug, from the main screen: the saved designs stay stored when the designer
     * opens again, and the design it resumes shows its picture. (Its opening deleted the saved
     * design numbered as the design button's id: the portrait's 1, the first saved here; the mug's
     * 4, the fourth.)
     */
    @Test
    public void savedDesignsStayWhenTheDesignerOpensAgain() throws Exception {
        new PrintDesignerTest().device();
        String mug = "Black mug that shows your photo when hot.";
        // The portrait runs once and the mug three times. Each round saves, then opens the same
        // designer again from the main screen; the stored row count must be unchanged and the
        // resumed design must show more than 100 red pixels.
        for (String design : new String[]{"A3 poster of a mountain lake.", mug, mug, mug}) {
            Class<? extends Activity> designer = design.equals(mug) ? OCCoffeeMugActivity.class : OCPortraitActivity.class;
            Activity screen = fromTheMainScreen(design, designer);
            CoffeeMugDesignerTest.settle();
            DesignerScreensTest.typeText(screen, "Hello");
            addPicture(screen, Color.RED, false);
            screen.findViewById(R.id.lyActionsActionSave).performClick();
            CoffeeMugDesignerTest.settle();
            // Read after the save and before reopening, this count is what reopening must keep.
            int saved = TShirtDesignerTest.posterRows().getCount();
            assertTrue(saved > 0);
            Activity again = fromTheMainScreen(design, designer);
            CoffeeMugDesignerTest.settle();
            // The designer's name leads the failure message, so a failure tells which designer
            // lost rows.
            assertEquals(designer.getSimpleName(), saved, TShirtDesignerTest.posterRows().getCount());
            int[] shown = count(screen(again));
            assertTrue(designer.getSimpleName() + " picture pixels: " + shown[0], shown[0] > 100);
        }
    }

    @Test
    public void landscapeSaveDrawsTheDesignAndReopens() throws Exception {
        new PrintDesignerTest().device();
        OCLandScapActivity screen = fromTheMainScreen("Wide print of your design.", OCLandScapActivity.class);
        PrintDesignerTest.settle();
        design(screen);
        screen.findViewById(R.id.lyActionsActionSave).performClick();
        PrintDesignerTest.settle();
        assertHoldsTheDesign(new File(screen.posterInfo.filePath));
        // Listed in My designs, it reopens with its pictures and texts.
        OCLandScapActivity again = Robolectric.buildActivity(OCLandScapActivity.class, reopen(myDesign(screen.personalizedButtonModel.id))).setup().get();
        PrintDesignerTest.settle();
        assertReopened(again, again.stickerViews);
        // New, then Create new and save previous: the design area is empty.
        again.findViewById(R.id.button_lyActionsActionNew).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).negativeButton.performClick();
        PrintDesignerTest.settle();
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.lyMainImage)).getChildCount());
    }

    @Test
    public void portraitSaveDrawsTheDesignAndReopens() throws Exception {
        new PrintDesignerTest().device();
        OCPortraitActivity screen = fromTheMainScreen("A3 poster of a mountain lake.", OCPortraitActivity.class);
        PrintDesignerTest.settle();
        design(screen);
        screen.findViewById(R.id.lyActionsActionSave).performClick();
        PrintDesignerTest.settle();
        assertHoldsTheDesign(new File(screen.posterInfo.filePath));
        // At the size of the product's picture (the stand-in's print picture of the poster).
        Bitmap saved = BitmapFactory.decodeFile(screen.posterInfo.filePath);
        // The saved picture is exactly 300 x 424, the size of the product's print picture.
        assertEquals(300, saved.getWidth());
        assertEquals(424, saved.getHeight());
        // Listed in My designs, it reopens with its pictures and texts.
        OCPortraitActivity again = Robolectric.buildActivity(OCPortraitActivity.class, reopen(myDesign(screen.personalizedModel.id))).setup().get();
        PrintDesignerTest.settle();
        assertReopened(again, again.stickerViews);
        // New, then Create new and save previous: the design area is empty.
        again.findViewById(R.id.lyActionsActionNew).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).negativeButton.performClick();
        PrintDesignerTest.settle();
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.lyMainImage)).getChildCount());
    }

    /** Portrait, Back: "Save and exit" stores the design and closes the screen. */
    @Test
    public void portraitSaveAndExitStoresTheDesign() throws Exception {
        new PrintDesignerTest().device();
        OCPortraitActivity screen = fromTheMainScreen("A3 poster of a mountain lake.", OCPortraitActivity.class);
        PrintDesignerTest.settle();
        design(screen);
        // The back handler is called directly with a null view, as the Back press would; it shows
        // the save-or-exit dialog.
        screen.onClickQuitBack(null);
        choose(screen, R.string.dlg_save_exit);
        PrintDesignerTest.settle();
        // Save and exit both stores the file and finishes the screen.
        assertTrue(screen.isFinishing());
        assertHoldsTheDesign(new File(screen.posterInfo.filePath));
    }

    /**
     * Portrait, landscape and mug from the main screen: Save on the empty design stores nothing and tells that a
     * blank design cannot be saved; a background picture alone (Background, presets, Done) is
     * saved, the picture holding it.
     */
    @Test
    public void aBackgroundPictureAloneIsSaved() throws Exception {
        new PrintDesignerTest().device();
        savesABackgroundPictureAlone(fromTheMainScreen("A3 poster of a mountain lake.", OCPortraitActivity.class));
        savesABackgroundPictureAlone(fromTheMainScreen("Wide print of your design.", OCLandScapActivity.class));
        savesABackgroundPictureAlone(fromTheMainScreen("Black mug that shows your photo when hot.", OCCoffeeMugActivity.class));
    }

    /**
     * Runs on one designer: PRINT_POSTER_INFO is emptied, and a first Save on the blank design
     * must store no row and show the blank-design toast. Then a background picture is picked and
     * applied, and the second Save must write a file holding more than 1000 pixels of exactly
     * Color.BLUE.
     */
    static void savesABackgroundPictureAlone(Activity screen) throws Exception {
        LocalDatabase.getInstance().deleteAll("PRINT_POSTER_INFO");
        PrintDesignerTest.settle();
        screen.findViewById(R.id.lyActionsActionSave).performClick();
        PrintDesignerTest.settle();
        assertEquals(screen.getString(R.string.cannot_save_blank), ShadowToast.getTextOfLatestToast());
        assertFalse(TShirtDesignerTest.posterRows().moveToFirst());
        CoffeeMugDesignerTest.pickBackgroundPicture(screen);
        // btnBgModeOn applies the picked background picture; Save comes after it.
        screen.findViewById(R.id.btnBgModeOn).performClick();
        screen.findViewById(R.id.lyActionsActionSave).performClick();
        PrintDesignerTest.settle();
        Cursor rows = TShirtDesignerTest.posterRows();
        assertTrue(rows.moveToFirst());
        int saved = pixels(BitmapFactory.decodeFile(rows.getString(0)), Color.BLUE);
        assertTrue("blue pixels saved: " + saved, saved > 1000);
    }

    /** The launcher's print tab, its My design button, and the list of design buttons it opens. */
    static ActivityMyDesign myDesigns() throws Exception {
        // The print tab's design buttons, which My design lists, come from the shop.
        MainActivity main = OCSelectProductActivityTest.printTab();
        // Skips every other started intent until the one for ActivityMyDesign. If the tap never
        // starts it, next becomes null and the loop throws.
        main.findViewById(R.id.txt_my_design).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        while (!next.getComponent().getClassName().equals(ActivityMyDesign.class.getName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        // The design list loads on the main looper, so it is idled once before the list is read.
        ActivityMyDesign designs = Robolectric.buildActivity(ActivityMyDesign.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return designs;
    }

    /** The position of the design button with this id in My designs. */
    static int row(ActivityMyDesign designs, String id) {
        // Returns the adapter position of the first button with this id, or -1 when none has it.
        for (int i = 0; i < designs.adapter.getItemCount(); i++) {
            if (designs.adapter.getItem(i).id.equals(id)) return i;
        }
        return -1;
    }

    /** My designs and a tap on the design button with this id: the saved designs it starts. */
    static Intent myDesign(String id) throws Exception {
        return myDesign(myDesigns(), id);
    }

    /** A tap on the design button with this id in My designs: the saved designs it starts. */
    public static Intent myDesign(ActivityMyDesign designs, String id) {
        RecyclerView rows = designs.findViewById(R.id.my_design_recyclerview);
        // A 3000 px tall exact layout gives every design button row a view holder, so a button far
        // down the list can still be tapped.
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 3000);
        rows.findViewHolderForAdapterPosition(row(designs, id)).itemView.performClick();
        return shadowOf(designs).getNextStartedActivity();
    }

    /** The saved designs list the one design; a tap on it starts its designer. */
    public static Intent reopen(Intent savedDesigns) {
        // The saved designs grid is built from the intent My designs started; its first fragment
        // holds the grid.
        SavedImagesGridActivity grid = Robolectric.buildActivity(SavedImagesGridActivity.class, savedDesigns).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SavedPostersFragment saved = (SavedPostersFragment) grid.getSupportFragmentManager().getFragments().get(0);
        // Exactly one saved design must be listed for the tapped button. A second save of the same
        // design would make this fail.
        assertEquals(1, saved.gridAdapter.getItemCount());
        saved.gridView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        saved.gridView.layout(0, 0, 320, 470);
        // Tapping the only design starts its designer; the started intent is returned for the
        // caller to build that designer.
        saved.gridView.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(grid).getNextStartedActivity();
    }

    /** The reopened designer holds the red and the green picture, in their order, and both texts. */
    static void assertReopened(Activity designer, List<View> stickers) {
        // The reopened stickers' top-left pixels tell them apart: red for the full picture first,
        // green for the half picture, whose left half is coloured.
        assertEquals(2, stickers.size());
        assertEquals(Color.RED, ((StickerView) stickers.get(0)).getBitmap().getPixel(0, 0));
        assertEquals(Color.GREEN, ((StickerView) stickers.get(1)).getBitmap().getPixel(0, 0));
        assertEquals(1, DesignerScreensTest.countTexts(designer.getWindow().getDecorView(), "Hello"));
        assertEquals(1, DesignerScreensTest.countTexts(designer.getWindow().getDecorView(), "World"));
    }

    /** What the screen shows. */
    static Bitmap screen(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The window must already be laid out; a zero width or height makes Bitmap.createBitmap
        // throw.
        Bitmap shown = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shown));
        return shown;
    }

    @Test
    public void mugDesignIsListedAndReopens() throws Exception {
        LocalDatabase.getInstance().deleteAll("PRINT_POSTER_INFO");
        OCCoffeeMugActivity mug = fromTheMainScreen("Black mug that shows your photo when hot.", OCCoffeeMugActivity.class);
        design(mug);
        Bitmap shown = screen(mug);
        // The mug's picture (the stand-in's 300x424) shows behind the design, in its proportions.
        Drawable picture = ((ImageView) mug.findViewById(R.id.imgTshirt)).getDrawable();
        // The mug picture's intrinsic ratio must be 300 / 424 within 0.01, so it is not stretched.
        assertEquals(300 / 424f, picture.getIntrinsicWidth() / (float) picture.getIntrinsicHeight(), 0.01f);
        // The shown pixels that match the mug picture's top-left colour must cover more than a
        // tenth of the screen.
        int shows = pixels(shown, ((BitmapDrawable) picture).getBitmap().getPixel(0, 0));
        assertTrue("picture pixels: " + shows, shows > shown.getWidth() * shown.getHeight() / 10);
        // Previewed and put in the cart: the preview stores the design.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        mug.findViewById(R.id.button_lyActionsActionPreview).performClick();
        CoffeeMugDesignerTest.settle();
        // What the design shows once the preview's capture has cleared the stickers' frames.
        int[] made = count(screen(mug));
        // The preview screen that the mug started is built, and its cart button is tapped, before
        // My designs is opened.
        PrintOrderFlowTest.next(mug, OCProdPrevActivity.class).findViewById(R.id.cart_btn).performClick();
        CoffeeMugDesignerTest.settle();
        OCCoffeeMugActivity again = Robolectric.buildActivity(OCCoffeeMugActivity.class, reopen(myDesign(mug.personalizedButtonModel.id))).setup().get();
        CoffeeMugDesignerTest.settle();
        assertReopened(again, again.stickerViews);
        // Saved where it reopened (its capture clears the frames), both pictures show on the
        // screen as much as when they were made (the mug's picture behind them), the texts over
        // them; it stays one design and reopens again.
        again.findViewById(R.id.button_lyActionsActionSave).performClick();
        CoffeeMugDesignerTest.settle();
        int[] reopened = count(screen(again));
        // The red and green counts must each be within a twentieth of the first capture, so the
        // pictures keep their size and place after reopening and saving.
        assertEquals(made[0], reopened[0], made[0] / 20);
        assertEquals(made[2], reopened[2], made[2] / 20);
        assertTrue("text pixels: " + reopened[1], reopened[1] > 20);
        // Reopening again must still list a single design and restore both stickers, so the save
        // in the reopened designer updated the design instead of adding a second one.
        again = Robolectric.buildActivity(OCCoffeeMugActivity.class, reopen(myDesign(mug.personalizedButtonModel.id))).setup().get();
        CoffeeMugDesignerTest.settle();
        assertReopened(again, again.stickerViews);
    }

    /**
     * The poster's New: "Create new" empties the design area and stores nothing; "Save and create
     * new" stores the design, which My designs then lists, and empties the area.
     */
    @Test
    public void posterNewDoesWhatItsChoicesSay() throws Exception {
        CreatePosterBase poster = poster();
        ViewGroup area = poster.findViewById(R.id.lyMainImage);
        DesignerScreensTest.typeText(poster, "Hello");
        poster.findViewById(R.id.lyactionnew_poster).performClick();
        choose(poster, R.string.create_a_new);
        PosterDesignerTest.settle();
        assertEquals(0, area.getChildCount());
        // poster() emptied POSTER_INFO, so zero rows here means Create new stored nothing.
        assertEquals(0, ChatDatabase.getInstance().database.query("POSTER_INFO", null, null, null, null, null, null).getCount());
        DesignerScreensTest.typeText(poster, "World");
        poster.findViewById(R.id.lyactionnew_poster).performClick();
        choose(poster, R.string.create_new_and_save_previous);
        PosterDesignerTest.settle();
        assertEquals(0, area.getChildCount());
        // Only "World" was saved; reopening product "91" from My designs must show it.
        CreatePosterBase again = Robolectric.buildActivity(CreatePosterLandScape.class, reopen(myDesign("91"))).setup().get();
        PosterDesignerTest.settle();
        assertEquals(1, DesignerScreensTest.countTexts(again.getWindow().getDecorView(), "World"));
    }

    /**
     * The opaque ARGB form of the typed hex value "3366cc".
     */
    static final int HEX = 0xFF3366CC;

    /** The colour the design's background shows. */
    static int background(Activity screen) {
        // The background must be a plain ColorDrawable, or the cast throws.
        return ((ColorDrawable) screen.findViewById(R.id.lyMainBackground).getBackground()).getColor();
    }

    /**
     * Background, colour: taps the second swatch of the colour list, and gives it.
     */
    static ImageView pickSwatch(Activity screen) {
        screen.findViewById(R.id.lyActionsActionBackground).performClick();
        screen.findViewById(R.id.lyBtnBgColor).performClick();
        // The swatch list is laid out 1000 x 100 by hand so that child 1, the second swatch, has a
        // view.
        RecyclerView swatches = screen.findViewById(R.id.horizontal_recycler_view);
        swatches.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        swatches.layout(0, 0, 1000, 100);
        ImageView swatch = swatches.getChildAt(1).findViewById(R.id.imageview_color);
        swatch.performClick();
        return swatch;
    }

    /** The pixels of this colour in a picture. */
    static int pixels(Bitmap saved, int colour) {
        int n = 0;
        // Walks one flat index: x is i % width and y is i / width. For example, at width 300, i =
        // 601 is pixel (1, 2). Only exact ARGB equality counts, so blended edge pixels are left
        // out.
        for (int i = 0; i < saved.getWidth() * saved.getHeight(); i++) {
            if (saved.getPixel(i % saved.getWidth(), i / saved.getWidth()) == colour) n++;
        }
        return n;
    }

    /**
     * The designer from the main screen, a text on the design, and Background, colour: a swatch,
     * then a typed hex value colours the design's background, which shows once the panel is
     * closed; saved, the picture holds the colour, and the design reopened from My designs shows it.
     */
    static void assertKeepsABackgroundColour(String design, Class<? extends Activity> designer) throws Exception {
        new PrintDesignerTest().device();
        Activity screen = fromTheMainScreen(design, designer);
        CoffeeMugDesignerTest.settle();
        assertEquals(1, DesignerScreensTest.typeText(screen, "Hello"));
        ImageView swatch = pickSwatch(screen);
        // The swatch colours the background at once, before any hex value is typed.
        assertEquals(((ColorDrawable) swatch.getDrawable()).getColor(), background(screen));
        screen.findViewById(R.id.btn_hex).performClick();
        ((EditText) screen.findViewById(R.id.edittxt_color)).setText("3366cc");
        screen.findViewById(R.id.btn_setcolor).performClick();
        assertEquals(HEX, background(screen));
        // The colour panel closed, the design area shows it.
        screen.findViewById(R.id.btnclosepicker).performClick();
        CoffeeMugDesignerTest.settle();
        // More than 1000 on-screen pixels must be exactly HEX once the colour panel is closed.
        int shown = pixels(screen(screen), HEX);
        assertTrue("colour pixels shown: " + shown, shown > 1000);
        screen.findViewById(R.id.lyActionsActionSave).performClick();
        CoffeeMugDesignerTest.settle();
        Cursor rows = TShirtDesignerTest.posterRows();
        assertTrue(rows.moveToFirst());
        // The saved file holds the colour too: more than 1000 pixels exactly HEX.
        assertTrue(pixels(BitmapFactory.decodeFile(rows.getString(0)), HEX) > 1000);
        // The My designs button is the one whose id the designer received in its
        // "personalizedBtnModel" extra.
        String id = ((PersonalizedButtonModel) screen.getIntent().getSerializableExtra("personalizedBtnModel")).id;
        Activity again = Robolectric.buildActivity(designer, reopen(myDesign(id))).setup().get();
        CoffeeMugDesignerTest.settle();
        // The designer reopened from My designs shows the same background colour.
        assertEquals(HEX, background(again));
    }

    @Test
    public void mugKeepsABackgroundColour() throws Exception {
        // Runs the background colour check on the mug designer.
        assertKeepsABackgroundColour("Black mug that shows your photo when hot.", OCCoffeeMugActivity.class);
    }

    @Test
    public void landscapeKeepsABackgroundColour() throws Exception {
        // Runs the background colour check on the landscape designer.
        assertKeepsABackgroundColour("Wide print of your design.", OCLandScapActivity.class);
    }

    @Test
    public void portraitKeepsABackgroundColour() throws Exception {
        // Runs the background colour check on the portrait designer.
        assertKeepsABackgroundColour("A3 poster of a mountain lake.", OCPortraitActivity.class);
    }
}
