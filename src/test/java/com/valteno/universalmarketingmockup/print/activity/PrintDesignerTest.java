/*
 * Robolectric tests for the landscape and portrait print designers: save, preview and adding a
 * gallery picture. The @Before method clears PRINT_POSTER_INFO, reports free storage, registers
 * the media provider and puts a bitmap for the product URL into the image loader's memory cache.
 * start() turns a button model into the launch intent, open() builds, sets up and settles the
 * screen, and each test then presses its buttons and settles again. After that the test checks the
 * stored design row and toast, the started intents with their extras, or the sticker list.
 */
package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.ImageEditor_Activity;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

import media.MediaStoreStandIn;
import unnamed.LocalDatabase;
import unnamed.PersonalizedButtonModel;

/**
 * The landscape and portrait print designers, each started as
 * AppUtils.openPrintingActivity starts it: save for the cart, preview, a picture from the gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintDesignerTest {

    /**
     * Serves only as the cache key filled at 290, so the screen's loader finds the product bitmap
     * already in memory.
     */
    static final String PRODUCT_IMAGE = "http://images.example/print7.png";

    /**
     * No saved design of another test, free space, the pictures collection, and the product image
     * as the loader has it cached.
     */
    @Before
    public void device() {
        // Cleared so assertStored finds only the row this test's save wrote.
        LocalDatabase.getInstance().deleteAll("PRINT_POSTER_INFO");
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        AppController.getInstance().imageLoader.memoryCache.put(PRODUCT_IMAGE,
                Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888));
    }

    /**
     * The button model as the server gives it, with its product image: a landscape print of type
     * 242 (the portrait screen reads its type, 224, from pointers).
     */
    static Intent start(Class<? extends Activity> screen) {
        PersonalizedButtonModel model = DesignerScreensTest.model(DesignerScreensTest.subCat(screen));
        // Key 3 of pointers gets 242; the 217 test overwrites the same key after the intent is
        // built.
        model.pointers.put(3, 242);
        model.postersName = "7_Posters";
        model.previewName = "7_Preview";
        model.imageUrl = PRODUCT_IMAGE;
        // The model travels as a Serializable extra, which is how the 217 test reads it back.
        return DesignerScreensTest.intent(screen, "").putExtra("personalizedBtnModel", model);
    }

    static <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        // setup() runs create, start and resume, and settle() then lets the screen finish its
        // loading.
        T activity = Robolectric.buildActivity(screen, start(screen)).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper while the capture threads hand their bitmaps back. */
    static void settle() throws InterruptedException {
        // Thirty rounds of a 30 ms real sleep and a 100 ms move of the main looper's clock: about
        // 0.9 s for other threads, and about 3 s of simulated time for delayed posts.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The stored design row of the screen's poster and its text layer. */
    static void assertStored(PosterInfo poster, String text) {
        // The design row's id comes back as a string, looked up by the poster's saved file path.
        String row = LocalDatabase.getInstance().getPosterAiByName(poster.filePath, "PRINT_POSTER_INFO");
        assertNotNull(row);
        // Text layers are stored under the row id plus 3000, so row "5" keeps its texts under
        // 3005. The first one must carry the typed text.
        assertEquals(text, LocalDatabase.getInstance().getStickerTextInfos(Integer.parseInt(row) + 3000).get(0).text);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void landscapeSavesTheDesignAndOffersTheSavedDesigns() throws Exception {
        OCLandScapActivity screen = open(OCLandScapActivity.class);
        DesignerScreensTest.typeText(screen, "Landscape");
        screen.findViewById(R.id.lyActionsActionSave).performClick();
        settle();
        assertStored(screen.posterInfo, "Landscape");
        // After a save the fourth tab is shown.
        assertEquals(android.view.View.VISIBLE, screen.fourthTabView.getVisibility());
    }

    /** A landscape print of type 217 sizes its model name beside the print and saves the design. */
    @Test
    public void landscapeOfType217SavesTheDesign() throws Exception {
        Intent intent = start(OCLandScapActivity.class);
        ((PersonalizedButtonModel) intent.getSerializableExtra("personalizedBtnModel")).pointers.put(3, 217);
        // The changed model is put back, so the intent carries 217 whether the getter returned the
        // stored object or a copy.
        intent.putExtra("personalizedBtnModel", intent.getSerializableExtra("personalizedBtnModel"));
        // Built here instead of with open(), because open() would make a fresh intent that still
        // has 242.
        OCLandScapActivity screen = Robolectric.buildActivity(OCLandScapActivity.class, intent).setup().get();
        settle();
        DesignerScreensTest.typeText(screen, "Cushion");
        screen.findViewById(R.id.lyActionsActionSave).performClick();
        settle();
        assertStored(screen.posterInfo, "Cushion");
    }

    @Test
    public void portraitSavesTheDesign() throws Exception {
        OCPortraitActivity screen = open(OCPortraitActivity.class);
        DesignerScreensTest.typeText(screen, "Portrait");
        screen.findViewById(R.id.lyActionsActionSave).performClick();
        settle();
        assertStored(screen.posterInfo, "Portrait");
    }

    /** An empty design is refused with a toast and stores nothing. */
    @Test
    public void emptyLandscapeDesignIsNotSaved() throws Exception {
        OCLandScapActivity screen = open(OCLandScapActivity.class);
        screen.findViewById(R.id.lyActionsActionSave).performClick();
        settle();
        // A blank design gets the cannot_save_blank toast, and filePath stays null because nothing
        // was written.
        assertEquals(screen.getString(R.string.cannot_save_blank), ShadowToast.getTextOfLatestToast());
        assertNull(screen.posterInfo.filePath);
    }

    @Test
    public void landscapePreviewOpensThePreviewScreen() throws Exception {
        OCLandScapActivity screen = open(OCLandScapActivity.class);
        DesignerScreensTest.typeText(screen, "Landscape");
        screen.findViewById(R.id.lyActionsActionPreview).performClick();
        settle();
        // The landscape preview is started for a result with request code 12, and the text travels
        // inside the parcelable PosterInfo extra.
        ShadowActivity.IntentForResult preview = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(OCProdPrevActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals(12, preview.requestCode);
        assertEquals("Landscape", ((PosterInfo) preview.intent.getParcelableExtra("posterInfo")).textInfos.get(0).text);
        // The drawn poster is left in the shared memory cache under the key "poster".
        assertNotNull(AppController.getInstance().imageLoader.memoryCache.get("poster"));
    }

    @Test
    public void portraitPreviewOpensThePreviewScreen() throws Exception {
        OCPortraitActivity screen = open(OCPortraitActivity.class);
        DesignerScreensTest.typeText(screen, "Portrait");
        screen.findViewById(R.id.lyActionsActionPreview).performClick();
        settle();
        // Only the target class of the portrait's started intent is checked.
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(OCProdPrevActivity.class.getName(), preview.getComponent().getClassName());
        assertNotNull(AppController.getInstance().imageLoader.memoryCache.get("poster"));
    }

    /** Gallery, then the image editor, then the picture stands on the print as a sticker. */
    static void addPicture(Activity screen) throws Exception {
        // Three hand-offs follow: the gallery button starts the picker, the picker's result starts
        // the image editor, and the editor's result places the sticker. Each result is delivered
        // by the test.
        screen.findViewById(R.id.lyImgGallery_1).performClick();
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        String photo = DesignerScreensTest.photo(screen, 33).toString();
        shadow.receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(ImagePickerActivity.EXTRA_IMAGE_URIS, photo));
        ShadowActivity.IntentForResult editor = shadow.getNextStartedActivityForResult();
        assertEquals(ImageEditor_Activity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(photo, editor.intent.getStringExtra("uri"));
        // Mode "Sticker" with the path and currentIndex 1 is the editor result the designer places
        // as a sticker; settle() lets that finish.
        shadow.receiveResult(editor.intent, Activity.RESULT_OK, new Intent()
                .putExtra("Mode", "Sticker").putExtra("path", photo).putExtra("currentIndex", 1));
        settle();
    }

    @Test
    public void landscapeAddsAPictureFromTheGallery() throws Exception {
        OCLandScapActivity screen = open(OCLandScapActivity.class);
        addPicture(screen);
        assertEquals(1, screen.stickerViews.size());
        // The new picture sticker also becomes the selected view.
        assertEquals(screen.stickerViews.get(0), screen.selectedView);
    }

    @Test
    public void portraitAddsAPictureFromTheGallery() throws Exception {
        OCPortraitActivity screen = open(OCPortraitActivity.class);
        addPicture(screen);
        assertEquals(1, screen.stickerViews.size());
    }
}
