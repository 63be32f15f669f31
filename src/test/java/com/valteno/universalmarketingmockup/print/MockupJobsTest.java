/*
 * Shared helpers and end-to-end tests for the mockup screens, run under Robolectric with native
 * graphics so that saved bitmaps hold real pixels. The helpers build on one another: launcher()
 * starts the launcher and waits for its data, fromLauncher() walks from it through a category to
 * one product's screen, open() builds that screen and lays it out at 1080x1920, and
 * placePicture(), typeText() and saveAsNew() then act on it as a user would. settle() is the
 * common wait, and it advances both real time and main-looper time until a condition holds.
 * ColouringJobTest reuses these helpers as well; workingDirectory() changes state for the whole
 * JVM and must be set back.
 */
package com.valteno.universalmarketingmockup.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.MainActivity;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.ActivityMyDesign;
import com.valteno.universalmarketingmockup.activities.CategoryWiseListActivity;
import com.valteno.universalmarketingmockup.print.activity.DesignerSaveTest;
import com.valteno.universalmarketingmockup.print.activity.ImagePickerActivity;
import com.valteno.universalmarketingmockup.print.activity.SavedImagesGridActivity;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickermodule.TextActivity;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;

import org.junit.Before;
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

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.StandIn;
import media.MediaStoreStandIn;
import unnamed.ConfirmDialog;
import unnamed.HomeFragment;
import unnamed.LocalDatabase;
import unnamed.PrefsManager;

/**
 * The portrait and the landscape mockup, opened from the launcher through the home tab's Mugs list for the stand-in's
 * cup mockups: a picture from the gallery picker is placed, moved and saved; the saved design is listed in My designs
 * and reopens from there with the picture where it was moved to.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MockupJobsTest {
    /**
     * One instance serves the whole class; it is started before the first test and ended after the
     * last.
     */
    @ClassRule
    public static StandIn backend = new StandIn();

    @Before
    public void device() {
        // Each test starts with a fresh application, so the provider, storage stats and
        // permissions are set up again every time.
        storage();
    }

    /** The device's media store and storage, which the app may write to. */
    static void storage() {
        // Content URIs with the "media" authority, such as
        // MediaStore.Images.Media.EXTERNAL_CONTENT_URI, go to MediaStoreStandIn.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // Total, free and available block counts are all 100000, so any free-space query on
        // external storage reports room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The app's working directory: "/" on a device, where the saved list turns a stored content address back into
     * itself through File.getAbsolutePath; the JVM's own (System.getProperty("user.dir")) puts it back.
     */
    public static void workingDirectory(String dir) throws Exception {
        // Reaches the private static File.fs, whose userDir field holds the directory that File
        // resolves relative paths against.
        java.lang.reflect.Field fs = File.class.getDeclaredField("fs");
        fs.setAccessible(true);
        java.lang.reflect.Field userDir = fs.get(null).getClass().getDeclaredField("userDir");
        userDir.setAccessible(true);
        // The change holds for the whole JVM: every later relative File sees it until it is set
        // back.
        userDir.set(fs.get(null), dir);
    }

    /**
     * Each round sleeps 25 ms in real time, for work on other threads, and then advances the main
     * looper by 25 ms, for posted and delayed tasks. It stops as soon as the condition holds, or
     * after 1200 rounds (about 30 s of each kind of time); the final assertion then fails the test
     * if the condition still does not hold.
     */
    static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue(done.getAsBoolean());
    }

    static void layout(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        // Exact 1080x1920 specs stand for the device screen; without a measure and a layout, views
        // have zero size and every getWidth-based touch point would be 0.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        // Runs the work that the layout posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view shows within the 1080x1920 screen. */
    static void onScreen(View view) {
        View root = view.getRootView();
        // The whole tree is measured again first, so the bounds reflect the latest changes, such
        // as a panel that was just shown.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        // The view must lie entirely inside the screen: a view at x 1000 with width 100 would end
        // at 1100 and fail.
        assertTrue(at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= 1080 && at[1] + view.getHeight() <= 1920);
    }

    /** The user taps a button they see on the screen. */
    static void press(View button) {
        onScreen(button);
        // The click follows the visibility check, so a hidden or off-screen button fails the test
        // instead of being clicked.
        button.performClick();
    }

    /** A picture in the device's gallery: a red square. */
    static Uri galleryPicture() throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "red.png");
        // Inserting first returns the new entry's URI, and the PNG bytes are then written to it.
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The square is 60x60 and opaque red; later checks read red at its centre, (30, 30).
        Bitmap red = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    /** The screens started so far (the splash) are set aside. */
    static void setAside(Activity activity) {
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue and
        // later reads see only new starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** The launcher's screen, on the home tab, once the shop's design buttons are in. */
    static MainActivity launcher() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class is looked up from the manifest rather than named in the code, and the
        // first match is taken.
        String launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        MainActivity activity = (MainActivity) Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup().get();
        HomeFragment home = (HomeFragment) activity.mockupFragment;
        // The home list's adapter and the saved personalized model only arrive after loading, so
        // both are awaited before any tap.
        settle(() -> home.recyclerView.getAdapter() != null && !PrefsManager.getInstance(activity).getPersonalizedModel().isEmpty());
        setAside(activity);
        return activity;
    }

    /**
     * From the launcher: the home tab's Mugs category, then a tap on the stand-in's product in its list;
     * returns the screen the list starts for it.
     */
    public static Intent fromLauncher(String serial) throws Exception {
        MainActivity activity = launcher();
        HomeFragment home = (HomeFragment) activity.mockupFragment;
        // Measured and laid out by hand so that its view holders exist for
        // findViewHolderForAdapterPosition.
        home.recyclerView.measure(1080, 1920);
        home.recyclerView.layout(0, 0, 1080, 1920);
        // The holder at position 1 carries the category grid, and its cell at position 2 is the
        // Mugs category.
        GridView categories = home.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gridview);
        categories.performItemClick(categories.getAdapter().getView(2, null, categories), 2, 2);
        Intent toList = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryWiseListActivity.class.getName(), toList.getComponent().getClassName());
        CategoryWiseListActivity list = Robolectric.buildActivity(CategoryWiseListActivity.class, toList).setup().get();
        // Waits until items are loaded and the loading flag has dropped.
        settle(() -> !list.items.isEmpty() && !list.loading);
        int at = 0;
        // The search has no bound of its own, so the serial must be among the loaded items.
        while (!list.items.get(at).serial.equals(serial)) {
            at++;
        }
        // Clears the starts queued so far, so that the start read below is the one caused by the
        // product tap.
        setAside(list);
        // The grid's positions run two ahead of list.items, so item index 0 is clicked at position
        // 2.
        list.gridView.performItemClick(list.gridView.getAdapter().getView(at + 2, null, list.gridView), at + 2, at + 2);
        // peek waits without consuming the intent; get then takes it.
        settle(() -> shadowOf(list).peekNextStartedActivity() != null);
        return shadowOf(list).getNextStartedActivity();
    }

    /** From the launcher: My design, then a tap on the design button with this id; returns the saved designs it starts. */
    static Intent myDesign(String id) throws Exception {
        MainActivity main = launcher();
        // press first checks that the button is on screen.
        press(main.findViewById(R.id.txt_my_design));
        Intent toDesigns = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityMyDesign.class.getName(), toDesigns.getComponent().getClassName());
        return DesignerSaveTest.myDesign(Robolectric.buildActivity(ActivityMyDesign.class, toDesigns).setup().get(), id);
    }

    /** Save, then "Save as new": the row the save wrote. */
    static MockupDesignInfo saveAsNew(MockupBaseActivity screen) throws Exception {
        press(screen.findViewById(R.id.lyactionsave));
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        // The save is done when its loader hides: the row is inserted first and its stickers written after.
        settle(() -> screen.relative_loder_center.getVisibility() == View.GONE);
        // The row is looked up by the product's serial, which the save records as the file name.
        return LocalDatabase.getInstance().getMockupDesignInfo(null, screen.product.serial, null);
    }

    /** The mockup screen the intent starts (from the Mugs list, which hands on the product's last saved design itself, or My designs). */
    public static MockupBaseActivity open(Intent intent) throws Exception {
        // The concrete class comes from the intent, so one helper serves both the portrait and the
        // landscape screen.
        Class<? extends MockupBaseActivity> screenClass = Class.forName(intent.getComponent().getClassName()).asSubclass(MockupBaseActivity.class);
        MockupBaseActivity screen = Robolectric.buildActivity(screenClass, intent).setup().visible().get();
        // A non-null allItemNames and a child in rel_image_holder mark that the product's images
        // are in.
        settle(() -> screen.allItemNames != null && screen.rel_image_holder.getChildCount() > 0);
        layout(screen);
        // The mockup area shows on the screen.
        onScreen(screen.lay_scene_holder);
        return screen;
    }

    /** The scene's gallery button opens the picker, which hands back the picked picture: placed on the scene. */
    static StickerView placePicture(MockupBaseActivity screen) throws Exception {
        press(screen.findViewById(R.id.lyactionscene));
        press(screen.findViewById(R.id.lyactiongalleryimg));
        ShadowActivity.IntentForResult toPicker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), toPicker.intent.getComponent().getClassName());
        // The picker hands back the picked picture as a copy of its own (its uri and its path).
        File copy = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (InputStream in = screen.getContentResolver().openInputStream(galleryPicture())) {
            // A fixed cache file name is used; REPLACE_EXISTING lets repeated calls overwrite it.
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Handing the result straight to the screen runs its result handling without building the
        // picker screen.
        shadowOf(screen).receiveResult(toPicker.intent, Activity.RESULT_OK, new Intent()
                .putExtra(ImagePickerActivity.EXTRA_IMAGE_URIS, Uri.fromFile(copy).toString()).putExtra("path", copy.getPath()));
        // Waits until the picture appears as the scene's first child.
        settle(() -> screen.lay_scene_holder.getChildCount() > 0);
        layout(screen);
        return (StickerView) screen.lay_scene_holder.getChildAt(0);
    }

    void placeMoveSaveAndReopen(String serial, Class<?> expected) throws Exception {
        // Emptying MOCKUP_INFO means no earlier design is handed on to the screen, and the later
        // lookup finds only this save.
        LocalDatabase.getInstance().deleteAll("MOCKUP_INFO");
        MockupBaseActivity screen = open(fromLauncher(serial));
        assertEquals(expected, screen.getClass());

        StickerView sticker = placePicture(screen);

        // A drag moves the picture 20 px to the right.
        float[] placed = new float[9];
        // In Matrix values, index 2 is the x translation (MTRANS_X) and index 5 is the y
        // translation (MTRANS_Y).
        sticker.matrix.getValues(placed);
        long t = SystemClock.uptimeMillis();
        float cx = sticker.getWidth() / 2f, cy = sticker.getHeight() / 2f;
        // Two 10 px steps from the centre and a release at +20 form a single drag.
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, cx + 10, cy, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, cx + 20, cy, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, cx + 20, cy, 0));
        float[] moved = new float[9];
        sticker.matrix.getValues(moved);
        // The result may be off by up to 2 px.
        assertEquals(placed[2] + 20, moved[2], 2f);

        MockupDesignInfo row = saveAsNew(screen);
        try (InputStream in = screen.getContentResolver().openInputStream(Uri.parse(row.filePath))) {
            Bitmap saved = BitmapFactory.decodeStream(in);
            // The picture, moved 20 px to the right, covers the product from there on.
            assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
            // Column 5 lies to the left of the moved picture, so the product shows there.
            assertTrue(saved.getPixel(5, saved.getHeight() / 2) != Color.RED);
        }

        // The row's fileName holds the product's serial.
        assertEquals(screen.product.serial, row.fileName);

        // Listed in My designs under its design button, it reopens there from the saved list.
        MockupBaseActivity again = open(DesignerSaveTest.reopen(myDesign(screen.config.id)));
        assertEquals(expected, again.getClass());
        settle(() -> again.lay_scene_holder.getChildCount() > 0);
        // Reopened from its row, the design shows the picked picture where it was moved to.
        StickerView restored = (StickerView) again.lay_scene_holder.getChildAt(0);
        // (30, 30) is the centre of the 60x60 red square.
        assertEquals(Color.RED, restored.getBitmap().getPixel(30, 30));
        float[] back = new float[9];
        restored.matrix.getValues(back);
        // Both translations must be within 1 px of where the drag left the picture.
        assertEquals(moved[2], back[2], 1f);
        assertEquals(moved[5], back[5], 1f);
    }

    @Test
    public void aPortraitMockupTakesAMovedPictureSavesAndReopensWithIt() throws Exception {
        // Serial "6" must open the portrait screen; the helper asserts the class.
        placeMoveSaveAndReopen("6", MockupPortraitActivity.class);
    }

    @Test
    public void aLandscapeMockupTakesAMovedPictureSavesAndReopensWithIt() throws Exception {
        // Serial "9" must open the landscape screen.
        placeMoveSaveAndReopen("9", MockupLandscapeActivity.class);
    }

    /** The scene's text button opens the text editor; the text typed there comes back to the screen. */
    public static AutofitTextRel typeText(MockupBaseActivity screen, String typed) {
        press(screen.findViewById(R.id.lyactiontext));
        ShadowActivity.IntentForResult toEditor = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(908, toEditor.requestCode);
        TextActivity editor = Robolectric.buildActivity(TextActivity.class, toEditor.intent).setup().get();
        ((TextView) editor.findViewById(R.id.text_input)).setText(typed);
        editor.findViewById(R.id.text_done).performClick();
        // The editor's own result code and intent are passed back unchanged, as the system would
        // pass them.
        shadowOf(screen).receiveResult(toEditor.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        layout(screen);
        // The newest text is the scene's last child.
        AutofitTextRel text = (AutofitTextRel) screen.lay_scene_holder.getChildAt(screen.lay_scene_holder.getChildCount() - 1);
        assertEquals(typed, text.textView.getText().toString());
        return text;
    }

    /** Back, then the exit prompt's "Save and exit": the mockup is saved before the screen closes. */
    @Test
    public void saveAndExitOnTheExitPromptSavesTheMockup() throws Exception {
        LocalDatabase.getInstance().deleteAll("MOCKUP_INFO");
        MockupBaseActivity screen = open(fromLauncher("6"));
        placePicture(screen);
        // Back is pressed until the latest dialog is a showing ConfirmDialog, so the test does not
        // depend on how many presses come before the exit prompt.
        while (!(ShadowDialog.getLatestDialog() instanceof ConfirmDialog) || !ShadowDialog.getLatestDialog().isShowing()) {
            screen.onBackPressed();
        }
        ConfirmDialog prompt = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // The button is found by its text, so the test works whichever of the three slots holds
        // "Save and exit".
        for (android.widget.Button button : new android.widget.Button[]{prompt.positiveButton, prompt.negativeButton, prompt.neutralButton}) {
            if (button.getText().toString().equals(screen.getString(R.string.dlg_save_exit))) {
                button.performClick();
            }
        }
        // Saving comes before the close, so the row is checked once the screen is finishing.
        settle(screen::isFinishing);
        assertNotNull(LocalDatabase.getInstance().getMockupDesignInfo(null, screen.product.serial, null));
    }

    /** Twelve picked colours: the recent tab lists them newest first. */
    @Test
    public void theRecentTabListsTwelvePickedColoursNewestFirst() throws Exception {
        MockupBaseActivity screen = open(fromLauncher("6"));
        java.util.List<String> newestFirst = new java.util.ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            // Color.rgb(i, 0, 0) gives opaque colours one red step apart; for example, rgb(12, 0,
            // 0) is 0xFF0C0000, listed as the string "-15990784".
            screen.picker.setRecentColor(Color.rgb(i, 0, 0));
            // Inserting at the front builds the expected order, newest first.
            newestFirst.add(0, String.valueOf(Color.rgb(i, 0, 0)));
        }
        screen.btn_recent.performClick();
        // The twelve colours are located by their newest entry, so any entries before it in
        // recentColors do not matter.
        int newest = screen.recentColors.indexOf(newestFirst.get(0));
        assertEquals(newestFirst, screen.recentColors.subList(newest, newest + 12));
    }

    @Test
    public void aPortraitMockupTakesTwoTextsMovesOneSavesAndReopensWithThem() throws Exception {
        LocalDatabase.getInstance().deleteAll("MOCKUP_INFO");
        MockupBaseActivity screen = open(fromLauncher("6"));
        press(screen.findViewById(R.id.lyactionscene));
        AutofitTextRel text = typeText(screen, "Summer sale");
        typeText(screen, "50% off");

        // A drag moves the first text 30 px to the right and 10 px down.
        float x = text.getX(), y = text.getY();
        float cx = text.getWidth() / 2f, cy = text.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        text.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
        // A single move and a release at the same offset form the drag.
        text.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, cx + 30, cy + 10, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, cx + 30, cy + 10, 0));
        // Only the x move is checked here; y is checked after reopening.
        assertEquals(x + 30, text.getX(), 1f);

        MockupDesignInfo row = saveAsNew(screen);
        try (InputStream in = screen.getContentResolver().openInputStream(Uri.parse(row.filePath))) {
            // The saved mockup shows the letters (black) beside the product's black middle line.
            Bitmap saved = BitmapFactory.decodeStream(in);
            int letters = 0;
            // Counts black pixels outside a 7-column band around the middle; for a width of 400
            // the band covers columns 197 to 203.
            for (int px = 0; px < saved.getWidth(); px++) {
                for (int py = 0; py < saved.getHeight(); py++) {
                    letters += Math.abs(px - saved.getWidth() / 2) > 3 && saved.getPixel(px, py) == Color.BLACK ? 1 : 0;
                }
            }
            // More than 100 such pixels means the letters were drawn, not just the line.
            assertTrue(letters > 100);
        }

        // Reopened through the Mugs list, which hands on the product's last saved design.
        MockupBaseActivity again = open(fromLauncher("6"));
        // Both texts must be restored before their order and positions are read.
        settle(() -> again.lay_scene_holder.getChildCount() == 2);
        // Reopened from its row, the design shows both texts, the first where it was moved to.
        AutofitTextRel restored = (AutofitTextRel) again.lay_scene_holder.getChildAt(0);
        assertEquals("Summer sale", restored.textView.getText().toString());
        assertEquals(x + 30, restored.getX(), 1f);
        assertEquals(y + 10, restored.getY(), 1f);
        // Children keep the order in which the texts were added.
        assertEquals("50% off", ((AutofitTextRel) again.lay_scene_holder.getChildAt(1)).textView.getText().toString());
    }

    /** HEX shows the hex field; a colour typed there and set colours the selected text. */
    @Test
    public void aTypedHexColourColoursTheText() throws Exception {
        MockupBaseActivity screen = open(fromLauncher("6"));
        press(screen.findViewById(R.id.lyactionscene));
        AutofitTextRel text = typeText(screen, "Sale");
        // A tap on the text opens its options.
        ColouringJobTest.tap(text, text.getWidth() / 2f, text.getHeight() / 2f);
        // The colour button is available once the text's options are open.
        press(screen.findViewById(R.id.btn_txt_stkr_color));
        press(screen.findViewById(R.id.btn_hex));
        EditText hex = screen.findViewById(R.id.edittxt_color);
        onScreen(hex);
        hex.setText("ff0000");
        // Set applies the typed colour to the selected text.
        press(screen.findViewById(R.id.btn_setcolor));
        assertEquals(Color.RED, text.textView.getCurrentTextColor());
    }

    /** After a save the saved panel shows and a tap closes it; the mockup's saved list shows no side buttons or side labels. */
    @Test
    public void theSavedPanelClosesOnATapAndTheSavedListHasNoSides() throws Exception {
        MockupBaseActivity screen = open(fromLauncher("6"));
        press(screen.findViewById(R.id.lyactionscene));
        typeText(screen, "Sale");
        saveAsNew(screen);
        // A tap on the panel itself closes it.
        press(screen.saved_file_layout);
        assertFalse(screen.saved_file_layout.isShown());
        press(screen.findViewById(R.id.lyactionsaved_poster));
        // The saved list is started for result, and its intent is taken from there.
        Intent toSaved = shadowOf(screen).getNextStartedActivityForResult().intent;
        SavedImagesGridActivity saved = Robolectric.buildActivity(SavedImagesGridActivity.class, toSaved).setup().get();
        // Lets pending main-looper work run so the views settle before their visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved.findViewById(R.id.btn_front).isShown());
        // Nor the T-shirt's side labels; its create button reads as such.
        for (int label : new int[]{R.id.text_front, R.id.text_back, R.id.text_left, R.id.text_right, R.id.text_left_logo, R.id.text_right_logo}) {
            assertFalse(saved.findViewById(label).isShown());
        }
        assertEquals("Create new", ((TextView) saved.findViewById(R.id.btn_create_new)).getText().toString());
    }

    /** The fold arrow of a placed picture's options folds them and unfolds them again. */
    @Test
    public void theFoldArrowFoldsThePicturesOptions() throws Exception {
        LocalDatabase.getInstance().deleteAll("MOCKUP_INFO");
        MockupBaseActivity screen = open(fromLauncher("6"));
        placePicture(screen);
        // The same arrow both folds and unfolds the options.
        press(screen.findViewById(R.id.hide_sticker_option));
        assertFalse(screen.stickerActionbtnHolder.isShown());
        press(screen.findViewById(R.id.hide_sticker_option));
        // onScreen asserts that the options are shown again.
        onScreen(screen.stickerActionbtnHolder);
    }
}
