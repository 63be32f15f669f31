/*
 * Walks the main screen's search path end to end: it types a term into the search activity, waits
 * for suggestions, taps the first one and waits for product results. It then inflates the first
 * result row through the adapter and checks the name and price text that the row binds.
 */
package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.StandIn;
import unnamed.AppUtils;

/**
 * A product with options (the stand-in's T-shirt, sizes M and L) found by the main screen's
 * search: its result row shows the product's name and, as its price, the deal price that the
 * product parser puts in the price slot.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductOptionPriceTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /**
     * Waits up to 200 rounds of looper idling and 25 ms sleeps, about 5 s, then idles once more so
     * that work posted just before the check passed also runs. It never fails by itself; the
     * assertions after it do.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchedShirtListsItsNameAndDealPrice() throws Exception {
        // The intent SearchActivity.start builds for the main screen's search button (first tab).
        Intent searchIntent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("coupon_flag", false).putExtra("searchfrom", 0).putExtra("extra_tag", "");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();

        search.searchEditText.setText("shirt");
        waitFor(() -> !search.suggestions.isEmpty());
        assertEquals("Classic T-shirt", search.suggestions.get(0).term);
        search.searchTermsListView.performItemClick(null, 0, 0);
        // productAdapter may still be null before results arrive, so it is checked before its
        // items.
        waitFor(() -> search.productAdapter != null && !search.productAdapter.items.isEmpty());

        View row = search.productAdapter.getView(0, null, search.resultsListView);
        assertEquals("Classic T-shirt", ((TextView) row.findViewById(R.id.product_name)).getText().toString());
        // The expected text goes through the same AppUtils.formatCurrency call, so the check does
        // not depend on the currency symbol or on locale formatting.
        assertEquals(AppUtils.formatCurrency("399", false, search),
                ((TextView) row.findViewById(R.id.discounted_price)).getText().toString());
    }
}
