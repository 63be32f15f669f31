package com.valteno.universalmarketingmockup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.valteno.universalmarketingmockup.model.PayUmoneyModel;
import com.valteno.universalmarketingmockup.print.activity.PaymentSuccessFailed;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import backend.StandIn;
import unnamed.ChatDatabase;

/** A Play purchase of an order that completes is confirmed: the admin chat hears of it and the success screen shows. */
@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseConfirmationTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /** Later tests meet the billing stand-in as it is: no products, no purchases. */
    @After
    public void forgetThePurchase() {
        BillingClient.setTestPurchases(null);
        BillingClient.setTestSkuDetails(null);
    }

    @Test(timeout = 120000)
    public void aCompletedPurchaseIsConfirmed() throws Exception {
        // The Play store knows the shop's in-app product "0" (the stand-in's settings) and this test's purchase of it.
        BillingClient.setTestSkuDetails(Collections.singletonList(new SkuDetails("{\"productId\":\"0\",\"type\":\"inapp\",\"price\":\"1.00\"}")));
        BillingClient.setTestPurchases(Collections.singletonList(new Purchase("{\"productId\":\"0\",\"purchaseToken\":\"tok-778\"}", "")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        for (int i = 0; i < 200 && AppController.getInstance().skuDetailsList == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        ShadowActivity shadowMain = shadowOf(main);
        shadowMain.clearNextStartedActivities();

        PayUmoneyModel order = new PayUmoneyModel("Ann Buyer", "ann@shop.example", "TXN-5", "1.00", "9876500000", false, "",
                "pending", "2026-12-14", "", "ORD-9", "27858", new HashMap<>(), new HashMap<>(), new HashMap<>(), "1.00", "0",
                new ArrayList<>(), 1, "", "", new ArrayList<>(), "");
        order.productId = "0";
        // The payment result screen, asked to pay again in the app, hands the order back to the main screen.
        PaymentSuccessFailed.start(main, false, order, 0);
        Intent retry = shadowMain.getNextStartedActivity();
        shadowMain.receiveResult(retry, Activity.RESULT_OK, new Intent().putExtra("revised_order", "revised_order")
                .putExtra("is_from_inapppurchase", true).putExtra("payUmoneyModel", order));
        Intent shown = null;
        for (int i = 0; i < 200 && shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            shown = shadowMain.getNextStartedActivity();
        }

        assertEquals(PaymentSuccessFailed.class.getName(), shown.getComponent().getClassName());
        assertTrue(shown.getBooleanExtra("is_success", false));
        try (Cursor chat = ChatDatabase.getInstance().selectAllMessages("ummadminid")) {
            assertTrue(chat.moveToLast());
            String message = chat.getString(chat.getColumnIndex("content_value"));
            assertTrue(message, message.contains("Payment id: tok-778") && message.contains("Ann Buyer"));
        }
    }
}
