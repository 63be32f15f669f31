package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import unnamed.Product;

/** The coupons of a list in the flip view: opened at the tapped one, turned page by page. */
@RunWith(RobolectricTestRunner.class)
public class StoreWiseCouponFlipActivityTest {

    private static Product coupon(String serial, String name) {
        Product product = new Product();
        product.serial = serial;
        product.name = name;
        return product;
    }

    @Test
    public void opensAtTheTappedCouponAndTurnsToTheNext() {
        ArrayList<Product> items = new ArrayList<>();
        items.add(coupon("1", "Mountain poster"));
        items.add(coupon("2", "Sunset poster"));
        items.add(coupon("4", "Magic mug"));
        // The intent StoreWiseCouponFlipActivity.launch builds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreWiseCouponFlipActivity.class);
        intent.putExtra("position", 1);
        intent.putExtra("item", items);
        intent.putExtra("URL", "http://www.coupon-api.example/mockup/couponAPI/categoryCouponAPI.php?category=1&limit=");
        intent.putExtra("isfromcart", false);

        StoreWiseCouponFlipActivity activity = Robolectric.buildActivity(StoreWiseCouponFlipActivity.class, intent).setup().get();

        assertEquals(1, activity.flipViewController.selection);
        assertEquals(1, activity.flipViewController.getChildCount());
        activity.flipViewController.setSelection(2);
        assertEquals(2, activity.flipViewController.selection);
        assertEquals(3, activity.itemsById.size());
    }
}
