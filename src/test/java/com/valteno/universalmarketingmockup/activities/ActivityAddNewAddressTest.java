package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.valteno.universalmarketingmockup.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import backend.StandIn;
import unnamed.Address;
import unnamed.Product;

/** A new delivery address: checked field by field, then saved with the backend and handed back. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddNewAddressTest {
    /**
     * A class rule wraps the whole class, so both tests share one StandIn instance.
     */
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /** Started as ActivityAddNewAddress.launchForResult(activity, "1", "Mumbai Fort (400001)", items) starts it. */
    private static ActivityAddNewAddress start() {
        Bundle b = new Bundle();
        // The cart is passed as an empty list; the form needs only the user id and the pincode
        // text.
        b.putSerializable("totalitem", new ArrayList<Product>());
        b.putString("userid", "1");
        b.putString("complete_pincode", "Mumbai Fort (400001)");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAddNewAddress.class);
        intent.putExtras(b);
        ActivityAddNewAddress activity = Robolectric.buildActivity(ActivityAddNewAddress.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.delivery_name)).setText("Test User");
        ((EditText) activity.findViewById(R.id.delivery_address)).setText("2 Harbour Road");
        ((EditText) activity.findViewById(R.id.delivery_city)).setText("Mumbai");
        return activity;
    }

    @Test
    public void savedAddressIsHandedBack() throws Exception {
        ActivityAddNewAddress activity = start();
        ((EditText) activity.findViewById(R.id.delivery_mobile)).setText("+919876543210");

        activity.onClickEvent(activity.findViewById(R.id.button_save));
        // Polls at most 200 times with 50 ms sleeps, about ten seconds, and stops early once the
        // activity is finishing. Each idle runs whatever the save has posted to the main looper.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The saved address comes back serialized under NEWADDRESS; its name must match the text
        // typed in start.
        Address saved = (Address) shadowOf(activity).getResultIntent().getSerializableExtra("NEWADDRESS");
        assertEquals("Test User", saved.name);
    }

    @Test
    public void aShortMobileNumberIsRefused() {
        ActivityAddNewAddress activity = start();
        ((EditText) activity.findViewById(R.id.delivery_mobile)).setText("98765");

        activity.onClickEvent(activity.findViewById(R.id.button_save));

        // No looper pumping here: the error is expected to be set synchronously inside
        // onClickEvent, and the activity must not finish.
        assertEquals(activity.getString(R.string.your_mobile_number), activity.mobileLayout.getError().toString());
        assertFalse(activity.isFinishing());
    }
}
