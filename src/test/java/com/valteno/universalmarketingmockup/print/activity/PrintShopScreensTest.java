/*
 * Starts the product preview, saved designs, phone search and calendar screens with the extras of
 * the activities that normally open them, then checks the started cart, the listed files or the
 * loaded results. mugButton gives every test a fresh button model for subcategory 31, and each
 * test changes its pointer for 31 to select what it needs. Work the screens do in the background
 * is awaited by loops of up to 200 × 50 ms that idle the main looper each time.
 */
package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;

import com.valteno.universalmarketingmockup.AppController;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.HashMap;

import backend.StandIn;
import unnamed.PersonalizedButtonModel;
import unnamed.Product;
import unnamed.LocalDatabase;
import unnamed.SavedPostersFragment;

/** The print shop's screens: preview and cart, saved designs, phone search, calendars. */
@RunWith(RobolectricTestRunner.class)
public class PrintShopScreensTest {
    /**
     * Class rule active for all tests here; the cart, search and calendar results come from what
     * StandIn serves.
     */
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /**
     * A new model on each call, so a test that changes pointers or ids does not affect the others.
     */
    private static PersonalizedButtonModel mugButton() {
        PersonalizedButtonModel button = new PersonalizedButtonModel("1", "", "31-Magic mugs", "", "Mug");
        button.subCatId = 31;
        button.pointers = new HashMap<>();
        // Subcategory 31 points to 214 by default; the later tests map 31 to 291 or 0 instead.
        button.pointers.put(31, 214);
        button.postersName = "1_Posters";
        button.previewName = "1_Preview";
        return button;
    }

    @Test(timeout = 120000)
    public void previewAddsTheDesignToTheCart() throws Exception {
        Product mug = new Product();
        mug.key = "4";
        // Started as the mug designer starts it (OCCoffeeMugActivity, no product image).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OCProdPrevActivity.class)
                .putExtra("itemmodel", mug)
                .putExtra("personalizedBtnModel", mugButton())
                .putExtra("imagelink", "drawable://" + android.R.drawable.btn_default);
        OCProdPrevActivity preview = Robolectric.buildActivity(OCProdPrevActivity.class, intent).setup().get();
        // The preview reads the poster bitmap from the shared image loader's memory cache under
        // the key "poster" as well as from posterBitmap, so both are filled before the cart step.
        AppController.getInstance().imageLoader.getMemoryCache().put("poster",
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        preview.posterBitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // Registers 100000 free blocks for external storage, so a free-space check made while
        // saving the cart files sees room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Calls the click handler directly; the cart is started only after files are written,
        // hence the polling.
        preview.cartButtonClick(preview.cartButton);
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(preview).getNextStartedActivity();
        }

        assertEquals(OCProductCart.class.getName(), next.getComponent().getClassName());
        // Two paths reach the cart for the single design.
        assertEquals(2, next.getStringArrayListExtra("image_path_array_list").size());
    }

    @Test(timeout = 120000)
    public void savedDesignsListsTheStoredPosters() throws Exception {
        // Cleared first so the grid lists exactly the row for id 77.
        LocalDatabase.getInstance().deleteAll("POSTER_INFO");
        LocalDatabase.getInstance().insertPoster("POSTER_INFO", "77", "/tmp/design77.png", "0", "", "", 0, "", "", "", "", 0);
        PersonalizedButtonModel button = mugButton();
        button.id = "77";
        button.subTitle = "My designs";
        button.pointers.put(31, 291);
        // Started as ActivityMyDesign starts it for a saved design button.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SavedImagesGridActivity.class)
                .putExtra("personalizedBtnModel", button)
                .putExtra("isSingle", false)
                .putExtra("ismockup", true);
        SavedImagesGridActivity grid = Robolectric.buildActivity(SavedImagesGridActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        SavedPostersFragment posters = (SavedPostersFragment) grid.getSupportFragmentManager().getFragments().get(0);
        assertEquals(1, posters.files.length);
        // The file does not need to exist; the grid lists the stored path as it is.
        assertEquals("/tmp/design77.png", posters.files[0].getPath());
    }

    @Test(timeout = 120000)
    public void phoneSearchListsTheMatchingProducts() throws Exception {
        PersonalizedButtonModel button = mugButton();
        // Pointer 0 for subcategory 31 is what this search runs with.
        button.pointers.put(31, 0);
        // Started as the product selection starts it (OCSelectProductActivity.onCartPressed).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OCMobileSearchActivity.class)
                .putExtra("subcat_id", "31")
                .putExtra("personalizedBtnModel", button)
                .putExtra("isStarting", true);
        OCMobileSearchActivity search = Robolectric.buildActivity(OCMobileSearchActivity.class, intent).setup().get();
        search.searchText.setText("magic");
        // The search runs on the keyboard's search action, not on each typed letter.
        search.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Stops as soon as results arrive, so an extra late result would not be waited for.
        for (int i = 0; i < 200 && search.results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, search.results.size());
        // Only one product matches magic, the one with serial 4.
        assertEquals("4", search.results.get(0).serial);
    }

    @Test(timeout = 120000)
    public void calendarScreenListsTheSubcategorysCalendars() throws Exception {
        PersonalizedButtonModel button = mugButton();
        button.pointers.put(31, 0);
        // Started as AppUtils.openPrintingActivity starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OCSelectCalendarActivity.class)
                .putExtra("personalizedBtnModel", button);
        OCSelectCalendarActivity calendars = Robolectric.buildActivity(OCSelectCalendarActivity.class, intent).setup().get();
        // The calendars load in the background after setup; polling stops once the list has any
        // item.
        for (int i = 0; i < 200 && calendars.items.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, calendars.items.size());
        assertEquals("4", calendars.items.get(0).serial);
    }
}
