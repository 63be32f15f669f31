package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.MainActivity;
import com.valteno.universalmarketingmockup.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StandIn;
import unnamed.AppUtils;

/**
 * A product with options (the stand-in's T-shirt, sizes M and L) found by the search of the main
 * screen: its result row shows the product's name and, as its price, the deal price the product
 * parser puts in the price slot of the row.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductOptionPriceTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchedShirtListsItsNameAndDealPrice() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(home).getNextStartedActivity();
        home.findViewById(R.id.btn_search).performClick();
        Intent searchIntent = shadowOf(home).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();

        search.searchEditText.setText("shirt");
        waitFor(() -> !search.suggestions.isEmpty());
        assertEquals("Classic T-shirt", search.suggestions.get(0).term);
        search.searchTermsListView.performItemClick(null, 0, 0);
        waitFor(() -> search.productAdapter != null && !search.productAdapter.items.isEmpty());

        View row = search.productAdapter.getView(0, null, search.resultsListView);
        assertEquals("Classic T-shirt", ((TextView) row.findViewById(R.id.product_name)).getText().toString());
        assertEquals(AppUtils.formatCurrency("399", false, search),
                ((TextView) row.findViewById(R.id.discounted_price)).getText().toString());
    }
}
