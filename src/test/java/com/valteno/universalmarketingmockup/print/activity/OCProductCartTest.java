package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

import backend.BackendServer;
import unnamed.PersonalizedButtonModel;
import unnamed.Product;

/** The print cart a designed product lands in: the shop's current price and stock, the quantity, the pincode check. */
@RunWith(RobolectricTestRunner.class)
public class OCProductCartTest {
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

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Started as the design preview's add-to-cart starts it (OCProdPrevActivity). */
    private static OCProductCart open(Product product) {
        PersonalizedButtonModel button = new PersonalizedButtonModel("1", "", "", "", "Mug");
        button.typeIds = new HashMap<>();
        button.typeIds.put(0, 214);
        button.selectedIndex = 0;
        button.typeCode = "1";
        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).get(), OCProductCart.class)
                .putExtra("itemmodel", product)
                .putExtra("image_path_array_list", new ArrayList<String>())
                .putExtra("used_artworks", new ArrayList<String>())
                .putExtra("used_image_path", new ArrayList<String>())
                .putExtra("personalizedBtnModel", button)
                .putExtra("order_type", "order_mug");
        return Robolectric.buildActivity(OCProductCart.class, intent).setup().get();
    }

    @Test
    public void showsTheShopsPriceAndStockForTheDesignedProduct() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Product mug = OCProdDetailTest.fetch(caller, "4");
        OCProductCart cart = open(mug);
        idleUntil(() -> cart.progressLayout.getVisibility() == View.GONE && cart.itemMap != null && !cart.itemMap.isEmpty());

        System.out.println("stock=" + cart.stockText.getText() + " total=" + cart.total_price_text.getText()
                + " ship=" + cart.shipping_charge.getText() + " btn=" + cart.placeOrderButton.getText()
                + " msg=" + cart.messageText.getText() + " count=" + cart.productItem.count + " totalText=" + cart.total_text.getText());
    }
}
