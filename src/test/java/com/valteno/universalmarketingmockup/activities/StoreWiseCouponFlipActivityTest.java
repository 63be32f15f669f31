/*
 * Checks that the flip view opens on the tapped product and can be turned to another page. The
 * test first builds the category list with the extras its launcher uses and polls until the list
 * holds at least two products and has stopped loading. It then taps one product and builds the
 * flip activity from the intent that tap started.
 */
package com.valteno.universalmarketingmockup.activities;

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

import backend.StandIn;

/** The products of a list in the flip view: opened from the category list at the tapped one, turned page by page. */
@RunWith(RobolectricTestRunner.class)
public class StoreWiseCouponFlipActivityTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    @Test
    public void opensAtTheTappedProductAndTurnsToTheNext() throws Exception {
        // The category list as CategoryWiseListActivity.launch opens it; a tap on its second product
        // starts the flip view through StoreWiseCouponFlipActivity.launch.
        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), CategoryWiseListActivity.class);
        listIntent.putExtra("url", "http://www.coupon-api.example/mockup/couponAPI/categoryCouponAPI.php?category=1&subcat=&sort=&coupon_flag=&currency=0&limit=");
        listIntent.putExtra("catid", "1");
        listIntent.putExtra("catname", "Posters");
        listIntent.putExtra("trending_product", false);
        listIntent.putExtra("is_from", "");
        CategoryWiseListActivity list = Robolectric.buildActivity(CategoryWiseListActivity.class, listIntent).setup().get();
        // Runs up to 200 rounds of idle plus 25 ms, about 5 seconds; waiting for loading to end as
        // well as for two items means the flip view gets the same finished list that the last
        // assert compares against.
        for (int i = 0; i < 200 && (list.items.size() < 2 || list.loading); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Grid position 3 is the tap that opens the flip view at selection 1, as the first assert
        // checks.
        list.gridView.performItemClick(null, 3, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();

        StoreWiseCouponFlipActivity activity = Robolectric.buildActivity(StoreWiseCouponFlipActivity.class, intent).setup().get();

        assertEquals(1, activity.flipViewController.selection);
        // The modulo keeps the target page inside the list: with 5 items it is page 2, and with
        // exactly 2 items it wraps to page 0.
        activity.flipViewController.setSelection(2 % list.items.size());
        assertEquals(2 % list.items.size(), activity.flipViewController.selection);
        // The flip view keeps every product of the list, not only the tapped one.
        assertEquals(list.items.size(), activity.itemsById.size());
    }
}
