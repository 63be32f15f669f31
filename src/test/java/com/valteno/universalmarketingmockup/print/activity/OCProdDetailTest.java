/*
 * Fetches a product the way the product pick does, starts OCProdDetail with the intent built by
 * OCProdDetail.launch, and checks the page. The page must show the price and the 14% discount,
 * then the terms once loading ends, and the design button must return the same product with
 * RESULT_OK. fetch is shared with the cart and product-pick tests. waitFor keeps running the main
 * looper while background loading finishes, so results posted to the main thread reach their
 * callbacks.
 */
package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.StandIn;
import unnamed.AppUtils;
import unnamed.ItemSelectionListener;
import unnamed.Product;
import unnamed.ProductFetcher;

/** A print product's page: its prices and terms from the shop, and "design it" handing it back to the product pick. */
@RunWith(RobolectricTestRunner.class)
public class OCProdDetailTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s), and idles the main looper on each turn. It
     * returns quietly on timeout, so the caller's next assertion is what fails.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The product as the product pick loads it (multiDetailsAPI). */
    static Product fetch(Activity caller, String id) throws InterruptedException {
        // A one-element array lets the anonymous listener hand the loaded product out. Only the
        // first entry of the loaded list is kept.
        final Product[] loaded = new Product[1];
        new ProductFetcher(true, "http://www.print-catalog.example/mockup/couponAPI/multiDetailsAPI.php?currency=0&product_id=" + id,
                caller, new ItemSelectionListener() {
            @Override public void onSelect(Product product) { }
            @Override public void onItemsLoaded(ArrayList<Product> list, int index, List<String> results) { loaded[0] = list.get(0); }
            @Override public void onIndexChanged(int index) { }
        });
        waitFor(() -> loaded[0] != null);
        assertNotNull(loaded[0]);
        return loaded[0];
    }

    @Test
    public void showsPricesTermsAndHandsTheProductBackForDesign() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Product mug = fetch(caller, "4");
        // launch only starts the activity on the caller. The intent is read back from the caller's
        // shadow and used to build the real page.
        OCProdDetail.launch(caller, mug, 0);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        OCProdDetail page = Robolectric.buildActivity(OCProdDetail.class, intent).setup().get();

        assertEquals(AppUtils.formatCurrency("299", true, page), ((TextView) page.findViewById(R.id.textView_realprice)).getText().toString());
        assertEquals("14%", page.discountText.getText().toString());
        // The terms are read only after the progress layout is GONE, so the check does not race
        // the terms request.
        waitFor(() -> page.progressLayout.getVisibility() == View.GONE);
        assertEquals("Printed to order; delivered in 5 days.", page.termsText.getText().toString());

        page.findViewById(R.id.switch_to_design_page).performClick();

        // Clicking design sets the page's result. The product comes back as the serializable
        // itemmodel extra and is compared by serial.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("4", ((Product) shadowOf(page).getResultIntent().getSerializableExtra("itemmodel")).serial);
    }
}
