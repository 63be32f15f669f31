package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.valteno.universalmarketingmockup.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

import backend.StandIn;
import unnamed.PersonalizedButtonModel;
import unnamed.Product;

/** The print cart a designed product lands in: the quantity and the pincode check before ordering. */
@RunWith(RobolectricTestRunner.class)
public class OCProductCartTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /** Started as the design preview's add-to-cart starts it (OCProdPrevActivity). */
    private static OCProductCart open(Product product) {
        // The cart's pointer blinks for ever (each end restarts it); frames only run when a test moves the clock.
        ShadowChoreographer.setPaused(true);
        PersonalizedButtonModel button = new PersonalizedButtonModel("1", "", "", "", "Mug");
        button.pointers = new HashMap<>();
        button.pointers.put(0, 214);
        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).get(), OCProductCart.class)
                .putExtra("itemmodel", product)
                .putExtra("image_path_array_list", new ArrayList<String>())
                .putExtra("used_artworks", new ArrayList<String>())
                .putExtra("used_image_path", new ArrayList<String>())
                .putExtra("personalizedBtnModel", button)
                .putExtra("order_type", "order_mug");
        return Robolectric.buildActivity(OCProductCart.class, intent).setup().get();
    }

    @Test(timeout = 120000)
    public void quantityStaysBetweenOneAndTwenty() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OCProductCart cart = open(OCProdDetailTest.fetch(caller, "4"));
        View plus = cart.findViewById(R.id.textView_plus);
        View minus = cart.findViewById(R.id.textView_minus);

        for (int i = 0; i < 25; i++) plus.performClick();
        assertEquals("20", cart.number_text.getText().toString());
        assertEquals(cart.getString(R.string.update), cart.updateButton.getText().toString());

        for (int i = 0; i < 25; i++) minus.performClick();
        assertEquals("1", cart.number_text.getText().toString());
        assertEquals(cart.getString(R.string.in_cart), cart.updateButton.getText().toString());
        assertEquals(false, cart.updateButton.isEnabled());
    }

    @Test(timeout = 120000)
    public void proceedWithoutPincodeAsksForIt() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OCProductCart cart = open(OCProdDetailTest.fetch(caller, "4"));

        cart.placeOrderButton.performClick();

        assertEquals(cart.getString(R.string.you_have_tried), ShadowToast.getTextOfLatestToast());
        assertEquals(Color.RED, cart.checkNotifyText.getCurrentTextColor());
        assertEquals(View.VISIBLE, cart.checkButton.getVisibility());
    }
}
