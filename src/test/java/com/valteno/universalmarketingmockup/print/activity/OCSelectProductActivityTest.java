package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import backend.StandIn;
import unnamed.DesignLoader;
import unnamed.PersonalizedButtonModel;

/** Choosing the product to print on: the print shop's products of the design button's subcategory. */
@RunWith(RobolectricTestRunner.class)
public class OCSelectProductActivityTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    @Test(timeout = 120000)
    public void listsTheProductsOfTheButtonsSubcategory() throws Exception {
        // Started as the design preview starts it (OCProdPrevActivity.openProductSelect).
        PersonalizedButtonModel button = new PersonalizedButtonModel("1", "", "31-Magic mugs", "", "Mug");
        button.subCatId = 31;
        button.pointers = new HashMap<>();
        button.pointers.put(31, 214);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OCSelectProductActivity.class)
                .putExtra("personalizedBtnModel", button);
        OCSelectProductActivity pick = Robolectric.buildActivity(OCSelectProductActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && pick.products.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, pick.products.size());
        assertEquals("4", pick.products.get(0).serial);
    }

    @Test(timeout = 120000)
    public void takesTheDesignerOfTheButtonTheCatalogueLoaderBuilt() throws Exception {
        // The mug's entry as artworknewAPI.php sends it; its pointers name designer 214 for subcategory 31.
        String json = "{\"count\":1,\"slideshow_details\":[{\"slideshow\":\"slide4.png\",\"product_id\":\"4\","
                + "\"description\":\"Magic mug\",\"link\":\"31\",\"subcat\":\"31-Magic mugs\",\"default_link1\":\"mug.png\","
                + "\"folder_name\":\"Nature\",\"icon_link\":\"icon4.png\",\"pointers\":\"214=31\",\"embroidery_view\":\"0\","
                + "\"sub_title\":\"Magic mug\",\"search_tags\":\"mug\",\"priority\":4}]}";
        AtomicReference<HashMap<String, PersonalizedButtonModel>> parsed = new AtomicReference<>();
        new DesignLoader(RuntimeEnvironment.getApplication(), true, false, (ok, models) -> parsed.set(models))
                .parseSlideshows(json, false);
        // Started as the home screen's subcategory button starts it (PersonalizedItemClickListener).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OCSelectProductActivity.class)
                .putExtra("personalizedBtnModel", parsed.get().get("4"))
                .putExtra("isStarting", true);
        OCSelectProductActivity pick = Robolectric.buildActivity(OCSelectProductActivity.class, intent).setup().get();

        assertEquals(214, pick.productType);
    }
}
