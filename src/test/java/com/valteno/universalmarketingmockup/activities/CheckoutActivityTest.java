/*
 * Starts CheckoutActivity with the extras the cart's place-order button sets, after storing app
 * settings with a shipping rate of "0" as setting model 0. With a user in LOGIN_INFO, the test
 * waits for the saved addresses and checks the delivery section. With LOGIN_INFO empty, the
 * sign-in layout is shown instead.
 */
package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import com.google.gson.Gson;

import backend.StandIn;
import unnamed.CartResponse;
import unnamed.PrefsManager;
import unnamed.LocalDatabase;
import unnamed.Product;

/** Checkout's first steps: sign-in for a guest, the saved delivery addresses for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutActivityTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /** Started as the cart's place-order button starts it. */
    private static CheckoutActivity start() {
        // The app settings the app stores at its start (their shipping rate is read here).
        CartResponse settings = new CartResponse();
        settings.shippingRate = "0";
        // The settings are stored as JSON under index 0, the slot checkout reads its shipping rate
        // from.
        PrefsManager.getInstance(RuntimeEnvironment.getApplication()).setSettingModel(new Gson().toJson(settings), 0);
        Bundle bundle = new Bundle();
        // An empty product list is enough for checkout to open.
        bundle.putSerializable("totalitem", new ArrayList<Product>());
        bundle.putBoolean(null, false);
        bundle.putString("areacode", "411001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class);
        intent.putExtras(bundle);
        // setup() runs the whole start-up, so the guest check needs no wait.
        return Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get();
    }

    @Test
    public void signedInUserGetsSavedAddresses() throws Exception {
        LocalDatabase.getInstance().deleteAll("LOGIN_INFO");
        LocalDatabase.getInstance().insertLoginInfo("Test User", "1", "user@shop.example", "", "email", "9876500000");
        CheckoutActivity activity = start();
        // Addresses arrive from the backend, so the loop sleeps and idles up to 200 rounds of 50
        // ms; the size assertion catches a timeout.
        for (int i = 0; i < 200 && activity.addresses.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, activity.deliveryInfoLayout.getVisibility());
        assertEquals(1, activity.addresses.size());
    }

    @Test
    public void guestIsAskedToSignIn() {
        // With LOGIN_INFO empty there is no signed-in user, so checkout shows sign-in.
        LocalDatabase.getInstance().deleteAll("LOGIN_INFO");
        CheckoutActivity activity = start();
        assertEquals(View.VISIBLE, activity.signInLayout.getVisibility());
    }
}
