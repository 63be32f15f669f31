/*
 * Drives each designer screen through Robolectric with the same extras its launcher passes, then
 * checks what a user sees after typing text, adding pictures, building a collage or opening tool
 * panels. The static helpers model, subCat and intent build the start intent. typeText and
 * countTexts answer the text editor's request and count the text stickers that result. The
 * remaining helpers locate views by walking the view tree depth-first. Several tests open screens
 * through CoffeeMugDesignerTest, DesignerSaveTest and MockupJobsTest after calling
 * PrintDesignerTest.device(), so those helpers' shared setup comes first in each test.
 */
package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.valteno.universalmarketingmockup.print.galleryimagepicker.datamodel.PhotosModel;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;
import com.woxthebox.draglistview.DragListView;
import com.valteno.universalmarketingmockup.print.MockupBaseActivity;
import com.valteno.universalmarketingmockup.print.MockupJobsTest;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.collagelib.CollageIndexListener;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.StandIn;
import unnamed.FloatPair;
import unnamed.OrderPayload;
import unnamed.PersonalizedButtonModel;
import unnamed.PrefsManager;

/**
 * The designer jobs, each screen started as the app starts it: the four product screens as
 * AppUtils.openPrintingActivity does (the button model under "personalizedBtnModel", the product
 * under "itemmodel" (none here), the order id and the saved poster under "IS_FROM_SAVED" (none
 * here)), the poster screens as SocialPosterDesign.openPosterEditor does, the collage as
 * AppUtils.openMockupActivity does (product 360).
 */
@RunWith(RobolectricTestRunner.class)
public class DesignerScreensTest {
    /**
     * A JUnit class rule, so one StandIn is set up before the first test of the class and closed
     * after the last.
     */
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /** The app's preferences of this test's app: the T-shirt puts back the last design they name. */
    @Before
    public void preferences() {
        // Clears the static instance before each test so that no PrefsManager object from an
        // earlier test remains in the field, including last_design and a kept failed order.
        PrefsManager.instance = null;
    }

    /**
     * Builds the button model for a sub-category; subCat must be a decimal integer string, or
     * parseInt below throws NumberFormatException.
     */
    static PersonalizedButtonModel model(String subCat) {
        // Each sub-category's product has its own id; the side poster names are built from it as DesignLoader does.
        PersonalizedButtonModel model = new PersonalizedButtonModel("7" + subCat, "", "", "", "Poster");
        // Every poster name carries the id as a prefix; for subCat "3" the id is "73", giving
        // "73_front_poster", "73_left_logo_poster" and so on.
        model.frontPosterName = model.id + "_front_poster";
        model.backPosterName = model.id + "_back_poster";
        model.leftPosterName = model.id + "_left_poster";
        model.rightPosterName = model.id + "_right_poster";
        model.leftLogoPosterName = model.id + "_left_logo_poster";
        model.rightLogoPosterName = model.id + "_right_logo_poster";
        model.folderName = "poster7";
        // The designer of each sub-category, as DesignLoader parses "pointers": "220=1#214=2#218=3#224=4#291=5".
        model.pointers = new HashMap<>();
        // Keys are sub-category numbers and values are designer ids, so subCatId picks the entry;
        // subCat "2" selects 214 and the poster's "5" selects 291.
        model.pointers.put(1, 220);
        model.pointers.put(2, 214);
        model.pointers.put(3, 218);
        model.pointers.put(4, 224);
        model.pointers.put(5, 291);
        // subCatId is what the screen looks up in pointers, so it has to match one of the keys 1
        // to 5 above.
        model.subCatId = Integer.parseInt(subCat);
        return model;
    }

    /** The sub-category whose designer the screen is, in model()'s pointers. */
    static String subCat(Class<? extends Activity> screen) {
        // The mug maps to 2, landscape to 3 and portrait to 4; any other class, including
        // OCTShirtActivity, falls through to "1".
        return screen == OCCoffeeMugActivity.class ? "2" : screen == OCLandScapActivity.class ? "3"
                : screen == OCPortraitActivity.class ? "4" : "1";
    }

    /**
     * The casts choose the Serializable and Parcelable overloads of putExtra, so "itemmodel" and
     * "IS_FROM_SAVED" are present with null values. An empty orderId means the screen is not
     * opened for an order.
     */
    static Intent intent(Class<? extends Activity> screen, String orderId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("personalizedBtnModel", model(subCat(screen)))
                .putExtra("itemmodel", (java.io.Serializable) null)
                .putExtra("order_id", orderId)
                .putExtra("IS_FROM_SAVED", (android.os.Parcelable) null);
    }

    /**
     * The text step every designer shares: the text button opens TextActivity for request 908 and
     * the text typed there comes back as a text sticker; gives the number of stickers with it.
     */
    static int typeText(Activity screen, String text) {
        // getNextStartedActivityForResult below returns the oldest unread launch, so the screen
        // must not have started another activity for a result before this click.
        screen.findViewById(R.id.button_lyActionsActionText).performClick();
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult editor = shadow.getNextStartedActivityForResult();
        assertEquals(TextActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(908, editor.requestCode);
        // The reply copies the request's extras and adds the typed text under "text", so the
        // screen gets back whatever it sent along with the text.
        Intent typed = new Intent().putExtras(editor.intent.getExtras()).putExtra("text", text);
        // receiveResult passes the reply to the screen's onActivityResult with request code 908,
        // which is what makes the text sticker appear.
        shadow.receiveResult(editor.intent, Activity.RESULT_OK, typed);
        // Counts from the decor view so every text sticker in the window is included; a count
        // above 1 would mean the text was added twice.
        return countTexts(screen.getWindow().getDecorView(), text);
    }

    /**
     * Counts depth-first, the view itself plus all of its descendants. A FrameLayout containing
     * two "Hello" stickers and one "Bye" gives 0 + 1 + 1 + 0 = 2. A leaf that is not a ViewGroup
     * contributes only its own 0 or 1.
     */
    static int countTexts(View view, String text) {
        int n = view instanceof AutofitTextRel
                && text.equals(((AutofitTextRel) view).getTextInfo().text) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += countTexts(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return n;
    }

    /**
     * Each product screen resets the last-design marker, shows its creation canvas and puts a
     * typed text on the design.
     */
    static void assertDesignsText(Class<? extends Activity> screen) {
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        // Sets a non-reset marker first, so the "-1" checked after setup can only come from the
        // screen's own startup.
        prefs.setValue("last_design", "7");
        // setup() runs create, start, resume and the first layout, so the canvas and the text
        // button exist before they are looked up.
        Activity activity = Robolectric.buildActivity(screen, intent(screen, "")).setup().get();
        assertEquals("-1", prefs.getValue("last_design"));
        assertNotNull(activity.findViewById(R.id.lyMainBackground));
        assertEquals(1, typeText(activity, "Hello"));
    }

    @Test
    public void tShirtTakesATypedText() {
        assertDesignsText(OCTShirtActivity.class);
    }

    @Test
    public void coffeeMugTakesATypedText() {
        assertDesignsText(OCCoffeeMugActivity.class);
    }

    @Test
    public void landscapePrintTakesATypedText() {
        assertDesignsText(OCLandScapActivity.class);
    }

    @Test
    public void portraitPrintTakesATypedText() {
        assertDesignsText(OCPortraitActivity.class);
    }

    /** Opened for an order, the landscape screen drops the failed order kept for a retry. */
    @Test
    public void landscapeScreenForAnOrderClearsTheFailedOrder() {
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        // Stores a failed order first; the screen opened below with the non-empty order id "12"
        // must remove it during setup.
        prefs.setOrderFailed(new OrderPayload(null, "", "", "", false));
        Robolectric.buildActivity(OCLandScapActivity.class, intent(OCLandScapActivity.class, "12")).setup();
        assertNull(prefs.getOrderFailed());
    }

    /** The poster editor as SocialPosterDesign opens it for a social size (request 333). */
    static CreatePosterBase startPoster(Class<? extends CreatePosterBase> screen, int orientation, FloatPair size) {
        // Always uses sub-category "5", whose pointer is 291. The orientation extra comes from the
        // caller and the FloatPair carries the width and height in pixels.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("orientation", orientation)
                .putExtra("socialPosterInfo", size)
                .putExtra("ismockup", true)
                .putExtra("personalizedBtnModel", model("5"));
        return Robolectric.buildActivity(screen, start).setup().get();
    }

    /** A tall social size opens the portrait poster, which shows the size and takes a typed text. */
    @Test
    public void portraitPosterTakesATypedText() {
        // Orientation 3 with a 1080 by 1920 size is taller than wide, so a sensor-portrait lock is
        // expected.
        CreatePosterBase poster = startPoster(CreatePosterPortrait.class, 3, new FloatPair(1080f, 1920f));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, poster.getRequestedOrientation());
        // The counter shows the width and height from the FloatPair joined as "<w>px X <h>px",
        // here 1080 and 1920.
        assertEquals("1080px X 1920px", poster.counterText.getText().toString());
        assertEquals(1, typeText(poster, "Hello"));
    }

    /** A wide social size turns the poster to landscape, whatever orientation came with it. */
    @Test
    public void landscapePosterTakesATypedText() {
        // Orientation 3 is passed again, but because 1920 is wider than 1080 the screen overrides
        // it: the lock becomes sensor-landscape and the field becomes 2.
        CreatePosterBase poster = startPoster(CreatePosterLandScape.class, 3, new FloatPair(1920f, 1080f));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, poster.getRequestedOrientation());
        assertEquals(2, poster.orientation);
        assertEquals(1, typeText(poster, "Hello"));
    }

    /** The collage job: pick two photos, choose the second frame (lower and upper half), swap the two photos. */
    @Test
    public void collagePicksPhotosChoosesAFrameAndSwaps() {
        // Unlike the product screens, the collage gets an orientation of 3 and no order id, and it
        // uses sub-category "1".
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CollageMakerActivity.class)
                .putExtra("personalizedBtnModel", model("1"))
                .putExtra("orientation", 3)
                .putExtra("itemmodel", (java.io.Serializable) null);
        CollageMakerActivity collage = Robolectric.buildActivity(CollageMakerActivity.class, start).setup().get();

        // The collage screen opens the photo picker by itself during setup, without any click, so
        // the first launch for a result is the picker.
        ShadowActivity.IntentForResult pick = shadowOf(collage).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The reply lists ids 11 then 22, and selectedImages must hold both of them afterwards.
        Intent picked = new Intent().putParcelableArrayListExtra("image_model", picked(collage, 11, 22));
        shadowOf(collage).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        assertEquals(2, collage.selectedImages.size());

        // Index 1 selects the second frame, and collageMode follows the chosen index.
        new CollageIndexListener(collage).setCollageIndex(1);
        assertEquals(1, collage.collageInfo.collageMode);

        // A fixed 200 by 100 layout gives the frame's halves known bounds: the upper half spans y
        // 0 to 50 and the lower half y 50 to 100.
        collage.collageView.layout(0, 0, 200, 100);
        // (100, 75) is the centre of the lower half; the swap button is then pressed and (100,
        // 25), the centre of the upper half, becomes the second touch.
        touch(collage, 100, 75);
        collage.findViewById(R.id.select_image_swap).performClick();
        touch(collage, 100, 25);
        // After the swap the first entry of selectedImageIds must be 22, the photo picked second.
        assertEquals(22L, (long) collage.selectedImageIds.valueAt(0));
    }

    /** The gallery picker's answer: the photos of the given ids, checked in that order. */
    static ArrayList<PhotosModel> picked(Activity activity, long... ids) {
        // Every photo has the same album id "1" and name "Camera"; its file name is the id plus
        // ".png", for example "11.png". The URI comes from photo, so each one can be opened.
        ArrayList<PhotosModel> photos = new ArrayList<>();
        for (long id : ids) {
            photos.add(new PhotosModel("1", "Camera", photo(activity, id).toString(), id + ".png", id));
        }
        return photos;
    }

    static Uri photo(Activity activity, long id) {
        // The URI follows the media store's content pattern with the id as its last segment, so id
        // 22 becomes .../media/22.
        Uri uri = Uri.parse("content://media/external/images/media/" + id);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 20 by 10 ARGB bitmap encoded as PNG at quality 100 gives the screen real image bytes
        // to decode when it opens the URI.
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    static void touch(CollageMakerActivity collage, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Sends only ACTION_DOWN, directly to onTouchEvent and without a matching UP, with the
        // down time equal to the event time. Selecting a collage cell therefore has to happen on
        // the down event.
        collage.collageView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /**
     * Clear collage on a screen holding a collage of two photos from the picker: No keeps the
     * photos, Yes empties the collage and shows its button again.
     */
    static void assertClearsTheCollage(CollageBaseActivity screen) {
        // Tapping the empty collage area is what launches the picker here, whereas
        // CollageMakerActivity launches it during setup.
        screen.findViewById(R.id.lyImgCollageView).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("image_model", picked(screen, 11, 22)));
        assertEquals(2, screen.selectedImages.size());
        screen.findViewById(R.id.ly_clear_collage).performClick();
        // No is tried first so the test can show it leaves both photos in place; only Yes should
        // empty selectedImages.
        DesignerSaveTest.choose(screen, R.string.dlg_no);
        assertEquals(2, screen.selectedImages.size());
        screen.findViewById(R.id.ly_clear_collage).performClick();
        DesignerSaveTest.choose(screen, R.string.dlg_yes);
        assertEquals(0, screen.selectedImages.size());
        // After clearing, the empty collage tap area is visible again so a new pick can start.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lyImgCollageView).getVisibility());
    }

    @Test
    public void mugClearsTheCollage() throws Exception {
        assertClearsTheCollage(CoffeeMugDesignerTest.fromTheMainScreen());
    }

    @Test
    public void landscapeClearsTheCollage() throws Exception {
        new PrintDesignerTest().device();
        assertClearsTheCollage(DesignerSaveTest.fromTheMainScreen("Wide print of your design.", OCLandScapActivity.class));
    }

    @Test
    public void portraitClearsTheCollage() throws Exception {
        new PrintDesignerTest().device();
        assertClearsTheCollage(DesignerSaveTest.fromTheMainScreen("A3 poster of a mountain lake.", OCPortraitActivity.class));
    }

    /** The picture on the design. */
    static StickerView picture(View view) {
        // Searches children before the view itself, returning the first StickerView found in
        // depth-first order, or null when none exists; for nested stickers the innermost one wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            StickerView found = picture(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return view instanceof StickerView ? (StickerView) view : null;
    }

    /**
     * A picture on the screen, its options opened by a tap on it and there its move panel: a tap
     * on the fold arrow folds that panel.
     */
    static void assertFoldsTheOpenPanel(Activity screen) throws Exception {
        DesignerSaveTest.addPicture(screen, Color.RED, false);
        // Runs one second of main-looper work so the added picture is attached and laid out before
        // it is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TShirtDesignerTest.tap(picture(screen.getWindow().getDecorView()));
        // The move panel opens only from the sticker options that the tap above shows, so the tap
        // has to come first.
        screen.findViewById(R.id.btn_stickermove).performClick();
        View panel = screen.findViewById(R.id.move_btn_holder);
        assertTrue(panel.isShown());
        screen.findViewById(R.id.hide_sticker_option).performClick();
        assertFalse(panel.isShown());
    }

    @Test
    public void foldArrowFoldsTheOpenPanel() throws Exception {
        new PrintDesignerTest().device();
        assertFoldsTheOpenPanel(CoffeeMugDesignerTest.fromTheMainScreen());
        assertFoldsTheOpenPanel(DesignerSaveTest.fromTheMainScreen("White cotton T-shirt printed with your design.", OCTShirtActivity.class));
        assertFoldsTheOpenPanel(DesignerSaveTest.fromTheMainScreen("Wide print of your design.", OCLandScapActivity.class));
        assertFoldsTheOpenPanel(DesignerSaveTest.fromTheMainScreen("A3 poster of a mountain lake.", OCPortraitActivity.class));
        assertFoldsTheOpenPanel(DesignerSaveTest.poster());
    }

    /** Portrait: a tapped picture's Opacity opens its slider at the picture's opacity; the slider sets it. */
    @Test
    public void portraitPictureOpacity() throws Exception {
        new PrintDesignerTest().device();
        OCPortraitActivity screen = DesignerSaveTest.fromTheMainScreen("A3 poster of a mountain lake.", OCPortraitActivity.class);
        DesignerSaveTest.addPicture(screen, Color.RED, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StickerView sticker = picture(screen.getWindow().getDecorView());
        TShirtDesignerTest.tap(sticker);
        screen.findViewById(R.id.btn_transparency).performClick();
        assertTrue(screen.findViewById(R.id.lyActionsOpacity).isShown());
        SeekBar slider = screen.findViewById(R.id.opacity_seekbar);
        // A picture at full opacity opens the slider at 100, so progress is the opacity in
        // percent; 40 therefore gives alpha 0.4.
        assertEquals(100, slider.getProgress());
        slider.setProgress(40);
        assertEquals(0.4f, sticker.getAlpha(), 0.001f);
    }

    /**
     * Layers on each designer shows the layer list with a row for the typed text and one for the
     * picture; a second tap slides it out and hides it.
     */
    @Test
    public void layersShowTheStickers() throws Exception {
        new PrintDesignerTest().device();
        for (Activity screen : new Activity[]{CoffeeMugDesignerTest.fromTheMainScreen(),
                DesignerSaveTest.fromTheMainScreen("White cotton T-shirt printed with your design.", OCTShirtActivity.class),
                DesignerSaveTest.fromTheMainScreen("Wide print of your design.", OCLandScapActivity.class),
                DesignerSaveTest.fromTheMainScreen("A3 poster of a mountain lake.", OCPortraitActivity.class)}) {
            String name = screen.getClass().getSimpleName();
            // Adds exactly one text and one picture, which is why the list below must have two
            // rows.
            typeText(screen, "Hello");
            DesignerSaveTest.addPicture(screen, Color.RED, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            screen.findViewById(R.id.btn_layControls).performClick();
            // Waits one second so the list's show animation and the RecyclerView layout complete
            // before the rows are counted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            DragListView list = screen.findViewById(R.id.drag_list_view);
            assertTrue(name, list.isShown());
            assertEquals(name, 2, list.getRecyclerView().getChildCount());
            screen.findViewById(R.id.btn_layControls).performClick();
            // 300 ms is enough for the slide-out to finish and hide the list.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertFalse(name, list.isShown());
        }
    }

    /**
     * The colour panel's close button closes it: on the four designers from the main screen, the
     * panel opened by Background, colour; on the mockup from the home tab, by a typed text's colour.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colourPanelCloses() throws Exception {
        new PrintDesignerTest().device();
        for (Activity screen : new Activity[]{CoffeeMugDesignerTest.fromTheMainScreen(),
                DesignerSaveTest.fromTheMainScreen("White cotton T-shirt printed with your design.", OCTShirtActivity.class),
                DesignerSaveTest.fromTheMainScreen("Wide print of your design.", OCLandScapActivity.class),
                DesignerSaveTest.fromTheMainScreen("A3 poster of a mountain lake.", OCPortraitActivity.class),
                MockupJobsTest.open(MockupJobsTest.fromLauncher("6"))}) {
            // The mockup has no Background colour button, so it reaches the same panel by opening
            // its scene, typing a text and choosing that text's colour.
            if (screen instanceof MockupBaseActivity) {
                screen.findViewById(R.id.lyactionscene).performClick();
                MockupJobsTest.typeText((MockupBaseActivity) screen, "Hello");
                screen.findViewById(R.id.btn_txt_stkr_color).performClick();
            } else {
                screen.findViewById(R.id.lyActionsActionBackground).performClick();
                screen.findViewById(R.id.lyBtnBgColor).performClick();
            }
            View panel = screen.findViewById(R.id.lyactioncolpickerholder), close = screen.findViewById(R.id.btnclosepicker);
            // The panel and its close button must both be visible before the click, so a hidden
            // panel cannot pass by accident.
            assertTrue(panel.isShown() && close.isShown());
            close.performClick();
            assertFalse(screen.getClass().getSimpleName(), panel.isShown());
        }
    }

    /** The five designers from the main screen: mug, T-shirt, landscape, portrait, then the poster. */
    static Activity[] designersWithThePoster() throws Exception {
        // Each entry is a separate screen opened through its own helper; the poster comes last,
        // after the four product designers.
        return new Activity[]{CoffeeMugDesignerTest.fromTheMainScreen(),
                DesignerSaveTest.fromTheMainScreen("White cotton T-shirt printed with your design.", OCTShirtActivity.class),
                DesignerSaveTest.fromTheMainScreen("Wide print of your design.", OCLandScapActivity.class),
                DesignerSaveTest.fromTheMainScreen("A3 poster of a mountain lake.", OCPortraitActivity.class),
                DesignerSaveTest.poster()};
    }

    /** "Hello" typed on the screen, then tapped so that its tools show; gives the text. */
    static AutofitTextRel tappedText(Activity screen) {
        typeText(screen, "Hello");
        // Lets one second of posted work run so the new text is laid out and can be found and
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Takes the first text that DesignerSaveTest.texts collects from the window; one text has
        // just been typed, so it is that text.
        AutofitTextRel text = DesignerSaveTest.texts(screen.getWindow().getDecorView(), new ArrayList<>()).get(0);
        TShirtDesignerTest.tap(text);
        return text;
    }

    /**
     * A typed text tapped on each designer shows its tools: colour, background and shadow each
     * put a PALETTE cell's colour on it (red, green, blue), the font grid its fourth font, and
     * control shows the control panel.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappedTextTakesItsTools() throws Exception {
        new PrintDesignerTest().device();
        for (Activity screen : designersWithThePoster()) {
            String name = screen.getClass().getSimpleName();
            AutofitTextRel text = tappedText(screen);
            // The order matters: indices 0 to 2 each pick palette cell i of the first row, and the
            // font and control buttons, at 3 and 4, are clicked without a colour.
            int[] tools = {R.id.btn_txt_stkr_color, R.id.btn_txt_stkr_bg, R.id.btn_txt_stkr_shadow, R.id.btn_txt_stkr_font, R.id.btn_txt_stkr_control};
            for (int i = 0; i < tools.length; i++) {
                assertTrue(name, screen.findViewById(tools[i]).isShown());
                screen.findViewById(tools[i]).performClick();
                if (i < 3) {
                    screen.findViewById(R.id.btn_palate).performClick();
                    ((TableRow) ((TableLayout) screen.findViewById(R.id.colortable)).getChildAt(0)).getChildAt(i).performClick();
                }
            }
            // Each colour is checked after all five tools have been used, so a later tool must not
            // undo an earlier colour.
            assertEquals(name, Color.RED, text.textView.getCurrentTextColor());
            assertEquals(name, Color.GREEN, text.getBgColor());
            assertEquals(name, Color.BLUE, text.textView.getShadowColor());
            assertTrue(name, screen.findViewById(R.id.controlsShow).isShown());
            screen.findViewById(R.id.btn_txt_stkr_font).performClick();
            ((GridView) screen.findViewById(R.id.font_gridview)).performItemClick(null, 3, 3);
            assertEquals(name, "VERDANA.ttf", text.getFontName());
        }
    }

    /** A tapped text's Duplicate gives a second text; Delete takes off the text tapped then, not the other. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void duplicateAndDeleteTheTappedText() throws Exception {
        new PrintDesignerTest().device();
        for (Activity screen : designersWithThePoster()) {
            String name = screen.getClass().getSimpleName();
            AutofitTextRel text = tappedText(screen);
            // Duplicate acts on the text tapped in tappedText and must leave two "Hello" stickers.
            screen.findViewById(R.id.lay_dupliText).performClick();
            assertEquals(name, 2, countTexts(screen.getWindow().getDecorView(), "Hello"));
            // Taps the original again so Delete applies to it and not to the copy, which is the
            // one selected after duplicating.
            TShirtDesignerTest.tap(text);
            screen.findViewById(R.id.btn_txt_stkrdelete).performClick();
            assertEquals(name, 1, countTexts(screen.getWindow().getDecorView(), "Hello"));
            // The deleted text has to be the original object, detached from its parent, while its
            // copy remains on the design.
            assertNull(name, text.getParent());
        }
    }

    /** Landscape, Background, colour: PALETTE shows its cells, a cell colours the design; STANDARD shows the swatches. */
    @Test
    public void landscapeColourTabs() throws Exception {
        new PrintDesignerTest().device();
        OCLandScapActivity screen = DesignerSaveTest.fromTheMainScreen("Wide print of your design.", OCLandScapActivity.class);
        screen.findViewById(R.id.lyActionsActionBackground).performClick();
        screen.findViewById(R.id.lyBtnBgColor).performClick();
        screen.findViewById(R.id.btn_palate).performClick();
        // The second row's third cell: grey.
        View grey = ((TableRow) ((TableLayout) screen.findViewById(R.id.colortable)).getChildAt(1)).getChildAt(2);
        assertTrue(grey.isShown());
        grey.performClick();
        // The design background must take the grey cell's colour as an opaque ARGB value.
        assertEquals(0xFF808080, DesignerSaveTest.background(screen));
        // STANDARD swaps the palette table for the horizontal swatch list.
        screen.findViewById(R.id.btn_standard).performClick();
        assertTrue(screen.findViewById(R.id.horizontal_recycler_view).isShown());
    }

    /** The portrait's picture bar shows each button once; its Gallery opens the picker. */
    @Test
    public void portraitPictureBarHasOneGallery() throws Exception {
        new PrintDesignerTest().device();
        OCPortraitActivity screen = DesignerSaveTest.fromTheMainScreen("A3 poster of a mountain lake.", OCPortraitActivity.class);
        screen.findViewById(R.id.button_lyActionsActionImages).performClick();
        ViewGroup bar = screen.findViewById(R.id.lyActionsImages);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Only visible TextViews are counted, so hidden duplicate buttons and non-text
            // children do not fail the test.
            if (bar.getChildAt(i).isShown() && bar.getChildAt(i) instanceof TextView) {
                String label = ((TextView) bar.getChildAt(i)).getText().toString();
                // A label seen twice fails the test, and the message names it.
                assertFalse(label, labels.contains(label));
                labels.add(label);
                // Gallery is clicked during the scan, and the loop still checks the remaining
                // labels for duplicates.
                if (label.equals(screen.getString(R.string.gallery))) bar.getChildAt(i).performClick();
            }
        }
        // The gallery click must launch the picker for a result and not with a plain
        // startActivity.
        assertEquals(ImagePickerActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
