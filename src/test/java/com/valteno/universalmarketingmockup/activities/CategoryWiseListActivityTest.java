/*
 * Opens the category list for category 1, "Posters", with the extras
 * CategoryWiseListActivity.launch sets, and waits for the first page from the backend. The first
 * test checks the loaded items against the total count and the grid's adapter. The second applies
 * a sort through CategoryPopupItemClickListener and checks the selected filter, the list URL and
 * the sort label.
 */
package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.StandIn;
import unnamed.CategoryPopupItemClickListener;

/** The products of a category, loaded page by page from the backend, with sorting. */
@RunWith(RobolectricTestRunner.class)
public class CategoryWiseListActivityTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();
    /**
     * Category 1 with an empty sort parameter; after a sort is chosen, listUrl is expected to
     * contain "sort=plth" instead.
     */
    private static final String URL = "http://www.coupon-api.example/mockup/couponAPI/categoryCouponAPI.php?category=1&subcat=&sort=&coupon_flag=&currency=0&limit=";



    /** The intent CategoryWiseListActivity.launch builds. */
    private static Intent listIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryWiseListActivity.class);
        intent.putExtra("url", URL);
        intent.putExtra("catid", "1");
        intent.putExtra("catname", "Posters");
        intent.putExtra("trending_product", false);
        intent.putExtra("is_from", "");
        return intent;
    }

    /**
     * Only idles the looper, without moving its clock, and returns after at most 200 rounds of 25
     * ms even if the condition never holds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void loadsTheProductsOfTheCategory() throws Exception {
        CategoryWiseListActivity activity = Robolectric.buildActivity(CategoryWiseListActivity.class, listIntent()).setup().get();

        // Both parts are needed: items can be non-empty while a further page is still loading.
        waitFor(() -> !activity.items.isEmpty() && !activity.loading);

        assertFalse(activity.items.isEmpty());
        assertTrue(activity.totalCount >= activity.items.size());
        // The grid's adapter reports two more entries than the loaded items.
        assertEquals(activity.items.size() + 2, activity.gridView.getAdapter().getCount());
    }

    @Test
    public void sortingLowToHighReloadsWithTheSortCode() throws Exception {
        CategoryWiseListActivity activity = Robolectric.buildActivity(CategoryWiseListActivity.class, listIntent()).setup().get();
        // Waits only for loading to end, so the sort is applied to a settled list.
        waitFor(() -> !activity.loading);

        // Position and id 1 pick "Price Low To High"; the parent and clicked view are not needed,
        // so nulls are passed.
        new CategoryPopupItemClickListener(activity, false, new PopupWindow(activity)).onItemClick(null, null, 1, 1);

        assertEquals("plth", activity.selectedFilter);
        assertFalse(activity.shuffleResults);
        assertTrue(activity.listUrl.contains("sort=plth"));
        assertEquals("Price Low To High", activity.sortText.getText().toString());
    }
}
