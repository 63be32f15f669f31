/*
 * Starts ProductDescription with a Product in the item extra and checks that its heading is the
 * fixed text Product Description and that the description view shows the product's category field.
 */
package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.valteno.universalmarketingmockup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.Product;

@RunWith(RobolectricTestRunner.class)
public class ProductDescriptionTest {
    @Test
    public void showsTheProductTextUnderItsHeading() {
        Product product = new Product();
        // Only category is set, and it is that field that appears as the description text.
        product.category = "Glossy poster, 300 gsm";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDescription.class)
                .putExtra("item", product);
        ProductDescription activity = Robolectric.buildActivity(ProductDescription.class, intent).setup().get();
        assertEquals("Product Description", ((TextView) activity.findViewById(R.id.textView_head)).getText().toString());
        assertEquals("Glossy poster, 300 gsm", ((TextView) activity.findViewById(R.id.txt_description)).getText().toString());
    }
}
