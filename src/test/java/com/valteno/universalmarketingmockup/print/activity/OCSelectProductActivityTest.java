package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import backend.BackendServer;
import unnamed.PersonalizedButtonModel;

/** Choosing the product to print on: the print shop's products of the design button's subcategory. */
@RunWith(RobolectricTestRunner.class)
public class OCSelectProductActivityTest {
    private static BackendServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = new BackendServer(0);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stopStandIn() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test(timeout = 120000)
    public void listsTheProductsOfTheButtonsSubcategory() throws Exception {
        // Started as the design preview starts it (OCProdPrevActivity.openProductSelect).
        PersonalizedButtonModel button = new PersonalizedButtonModel("1", "", "31-Magic mugs", "", "Mug");
        button.productTypes = new HashMap<>();
        button.productTypes.put(0, 214);
        button.typeIndex = 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OCSelectProductActivity.class)
                .putExtra("personalizedBtnModel", button);
        OCSelectProductActivity pick = Robolectric.buildActivity(OCSelectProductActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && pick.products.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, pick.products.size());
        assertEquals("4", pick.products.get(0).serial);
    }
}
