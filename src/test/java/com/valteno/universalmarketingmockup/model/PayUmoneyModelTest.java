/*
 * Builds a full order, writes it into an Android Parcel, rewinds the parcel and reads it back
 * through CREATOR. It then checks that each kind of field comes through: plain strings, the gift
 * flag, the three maps keyed by the same product key "7", both lists, the int count and a field
 * set after construction. Robolectric supplies the Parcel, so the round trip runs on the JVM.
 */
package com.valteno.universalmarketingmockup.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The order goes from checkout to the payment screen in an Intent: nothing of it may get lost. */
@RunWith(RobolectricTestRunner.class)
public class PayUmoneyModelTest {

    @Test
    public void orderSurvivesTheParcel() {
        HashMap<String, StringBuilder> html = new HashMap<>();
        html.put("7", new StringBuilder("<tr><td>Mug</td></tr>"));
        HashMap<String, Double> totals = new HashMap<>();
        totals.put("7", 249.5);
        HashMap<String, String> orderIds = new HashMap<>();
        orderIds.put("7", "1001");
        PayUmoneyModel model = new PayUmoneyModel("Asha", "asha@example.com", "T1", "299.50", "9000000001", true,
                "ravi@example.com", "2", "<table/>", "<p/>", "1001", "7,", html, totals, orderIds, "299.50", "50.00",
                new ArrayList<>(Arrays.asList("/sdcard/a.png")), 220, "-1", "gift wrap",
                new ArrayList<>(Arrays.asList("art1")), "Mug");
        // Set after construction, so the check on it shows that the parcel also carries fields the
        // constructor does not take.
        model.successTitle = "Done";

        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // Reading starts where writing stopped unless the position is rewound to 0 first.
        parcel.setDataPosition(0);
        PayUmoneyModel copy = PayUmoneyModel.CREATOR.createFromParcel(parcel);

        assertEquals("T1", copy.txnId);
        assertTrue(copy.isGift);
        // StringBuilder has no value-based equals, so the map entry is compared through toString.
        assertEquals("<tr><td>Mug</td></tr>", copy.productHtml.get("7").toString());
        // A delta of 0.0 means the double must come back exactly as 249.5.
        assertEquals(249.5, copy.productPrices.get("7"), 0.0);
        assertEquals("1001", copy.productOrderIds.get("7"));
        assertEquals(Arrays.asList("/sdcard/a.png"), copy.cartItemIds);
        assertEquals(220, copy.itemCount);
        assertEquals(Arrays.asList("art1"), copy.uploadedImages);
        assertEquals("Mug", copy.productType);
        assertEquals("Done", copy.successTitle);
    }
}
