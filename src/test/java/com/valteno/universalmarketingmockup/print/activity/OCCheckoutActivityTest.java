/*
 * Runs one print checkout from beginning to end: a stored login, a mug product and its design
 * button are set up, then the checkout is started with the extras the print cart sends. The first
 * click on the place-order button after choosing an address moves to the payment step, and the
 * second click sends the order. Network work finishes off the main thread, so idleUntil alternates
 * short sleeps with main-looper idling until the next state appears.
 */
package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.gson.GsonBuilder;
import com.valteno.universalmarketingmockup.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import backend.StandIn;
import unnamed.LocalDatabase;
import unnamed.PersonalizedButtonModel;
import unnamed.PrefsManager;
import unnamed.Product;

/** Print checkout: a signed-in customer picks the saved address, cash on delivery, and the order goes to the shop. */
@RunWith(RobolectricTestRunner.class)
public class OCCheckoutActivityTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /**
     * Polls at most 300 times with a 50 ms sleep and a main-looper idle each time, about 15
     * seconds in all. It returns without failing on timeout, so the assertion that follows is what
     * reports the failure.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The mug's design button, as the home screen stores the shop's buttons for the print products. */
    private static PersonalizedButtonModel mugButton() {
        PersonalizedButtonModel button = new PersonalizedButtonModel("1", "", "", "", "Mug");
        button.code = "31";
        button.subCatId = 31;
        button.pointers = new HashMap<>();
        // Sub-category 31 points to designer 214, matching designTypeId.
        button.pointers.put(31, 214);
        button.designTypeId = "214";
        // Saved as a JSON map from category 4 to sub-category code "31" to the button; category 4
        // matches the product fetched as "4" below. commit writes the value before the checkout
        // reads it.
        HashMap<String, PersonalizedButtonModel> bySubcategory = new HashMap<>();
        bySubcategory.put("31", button);
        HashMap<Integer, HashMap<String, PersonalizedButtonModel>> all = new HashMap<>();
        all.put(4, bySubcategory);
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.editor.putString("personalized_model_printing",
                new GsonBuilder().enableComplexMapKeySerialization().create().toJson(all)).commit();
        return button;
    }

    private static String image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes only a few bytes; the checkout receives just the file path, so the file has
            // to exist but is never decoded here.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        return file.getAbsolutePath();
    }

    @Test(timeout = 180000)
    public void placesACashOnDeliveryOrderWithTheShop() throws Exception {
        // Clears earlier rows first so exactly one signed-in user is present.
        LocalDatabase.getInstance().deleteAll("LOGIN_INFO");
        LocalDatabase.getInstance().insertLoginInfo("Test User", "1", "user@shop.example", "", "email", "9876543210");
        PersonalizedButtonModel button = mugButton();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Product mug = OCProdDetailTest.fetch(caller, "4");
        mug.count = 1;
        // Delivered to the listed pincodes (the stand-in lists "1", a region the checkout would ask the shipping service about).
        mug.barcode = "411001";

        // Started as the print cart's proceed starts it (OCProductCart).
        Bundle bundle = new Bundle();
        bundle.putSerializable("totalitem", new ArrayList<>(Arrays.asList(mug)));
        bundle.putBoolean(null, false);
        bundle.putString("areacode", "411001");
        bundle.putSerializable("image_array", new ArrayList<>(Arrays.asList(image("preview.png"), image("poster.png"))));
        bundle.putStringArrayList("used_artworks", new ArrayList<>());
        bundle.putString("comment", "");
        bundle.putSerializable("personalizedBtnModel", button);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OCCheckoutActivity.class)
                .putExtra("used_image_path", new ArrayList<String>())
                .putExtra("extra_type_id", 0)
                .putExtras(bundle);
        OCCheckoutActivity checkout = Robolectric.buildActivity(OCCheckoutActivity.class, intent).setup().get();
        // Addresses load asynchronously, so the test waits until at least one appears before
        // selecting it.
        idleUntil(() -> checkout.addressList.getAdapter().getCount() > 0);

        checkout.addressList.performItemClick(null, 0, 0);
        // With an address selected, the first click only moves to the payment layout; the button
        // then reads Place Order.
        checkout.placeOrderButton.performClick();
        idleUntil(() -> checkout.placeOrderLayout.getVisibility() == View.VISIBLE);
        assertEquals(checkout.getString(R.string.place_order), checkout.placeOrderButton.getText().toString());

        // radio0 selects cash on delivery before the second click places the order.
        checkout.findViewById(R.id.radio0).performClick();
        checkout.placeOrderButton.performClick();
        // orderId is set only after the shop replies, so the test waits for a non-empty value.
        idleUntil(() -> checkout.orderId != null && !checkout.orderId.isEmpty());

        // The shop answers with one order per store ("id###store") under one transaction.
        assertTrue(checkout.orderId.endsWith("###27858"));
        assertFalse(checkout.transactionId.isEmpty());
    }
}
