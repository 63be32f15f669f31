/*
 * Loads the T-Shirts list (category 2) as CategoryWiseListActivity.launch opens it, taps the grid
 * entry at position 2 and builds the flip screen from a parcelled copy of the started intent. It
 * then reads the name and price from the flip view's first page.
 */
package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandIn;

/** The flip page of a product tapped in the T-Shirts list shows the product's name and its deal price. */
@RunWith(RobolectricTestRunner.class)
public class FlipPageProductTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    @Test
    public void tappedShirtsPageShowsItsNameAndDealPrice() throws Exception {
        // The T-Shirts category as CategoryWiseListActivity.launch opens it.
        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), CategoryWiseListActivity.class);
        listIntent.putExtra("url", "http://www.coupon-api.example/mockup/couponAPI/categoryCouponAPI.php?category=2&subcat=&sort=&coupon_flag=&currency=0&limit=");
        listIntent.putExtra("catid", "2");
        listIntent.putExtra("catname", "T-Shirts");
        listIntent.putExtra("trending_product", false);
        listIntent.putExtra("is_from", "");
        CategoryWiseListActivity list = Robolectric.buildActivity(CategoryWiseListActivity.class, listIntent).setup().get();
        // Waits until items exist and no page is still loading, so the grid's entries are settled
        // before the tap; gives up after 200 rounds of 25 ms.
        for (int i = 0; i < 200 && (list.items.isEmpty() || list.loading); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The tap at position 2 is expected to open "Classic T-shirt"; the adapter holds more
        // entries than items, as CategoryWiseListActivityTest shows.
        list.gridView.performItemClick(null, 2, 0);
        // The system hands the flip screen a copy of the list, not the list screen's own objects.
        Parcel parcel = Parcel.obtain();
        shadowOf(list).getNextStartedActivity().writeToParcel(parcel, 0);
        // Reading starts back at offset 0, where the intent was written.
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        StoreWiseCouponFlipActivity flip = Robolectric.buildActivity(StoreWiseCouponFlipActivity.class, intent).setup().get();

        // Child 0 is the page for the tapped product, showing its name and price fields.
        View page = flip.flipViewController.getChildAt(0);
        assertEquals("Classic T-shirt", ((TextView) page.findViewById(R.id.textView_name)).getText().toString());
        String price = ((TextView) page.findViewById(R.id.textView_realprice)).getText().toString();
        // contains rather than equals, so any currency sign or formatting around 399 still passes;
        // the price text is the failure message.
        assertTrue(price, price.contains("399"));
    }
}
