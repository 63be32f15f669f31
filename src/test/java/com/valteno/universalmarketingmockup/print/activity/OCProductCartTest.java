package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.valteno.universalmarketingmockup.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StandIn;
import unnamed.CartQuantity;
import unnamed.OptionsDialogFragment;
import unnamed.PersonalizedButtonModel;
import unnamed.Product;
import unnamed.ProductOption;
import unnamed.SelectionCallback;
import unnamed.ShippingOptionDialog;

/** The print cart a designed product lands in: the quantity and the pincode check before ordering. */
@RunWith(RobolectricTestRunner.class)
public class OCProductCartTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /** Started as the design preview's add-to-cart starts it (OCProdPrevActivity). */
    private static OCProductCart open(Product product) {
        return start(product).get();
    }

    private static ActivityController<OCProductCart> start(Product product) {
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
        return Robolectric.buildActivity(OCProductCart.class, intent).setup();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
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

    @Test(timeout = 120000)
    public void shippingDialogListsTheMethodsServedForTheChosenOption() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Product mug = OCProdDetailTest.fetch(caller, "4");
        // The chosen bulk option (its id in longDescription) ships by courier and transport; no postal charge.
        mug.options = new ArrayList<>(List.of(new ProductOption("1-99", "10", "41", "500", true, 1, 99, true, 50, 30, 0)));
        mug.longDescription = "41";
        OCProductCart cart = open(mug);
        // What the pincode check keeps when courier and transport serve the pincode (ShippingResponseHandler).
        HashMap<String, String> served = new HashMap<>();
        served.put("success_courier", "1");
        served.put("success_transport", "1");

        // Opened as the cart's pincode check opens it.
        ShippingOptionDialog dialog = new ShippingOptionDialog(new SelectionCallback() {
            @Override public void onPageLoaded(int position, Product product) { }
            @Override public void onPagesLoaded(int row, LinkedHashMap<Integer, CartQuantity> map) { }
        });
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", mug);
        bundle.putSerializable("shipping_type", served);
        bundle.putSerializable("pincode", "411001");
        dialog.setArguments(bundle);
        dialog.show(cart.getSupportFragmentManager().beginTransaction(), "dialog");
        cart.getSupportFragmentManager().executePendingTransactions();

        ListView methods = dialog.getView().findViewById(R.id.listView);
        assertEquals(2, methods.getAdapter().getCount());
    }

    /**
     * A print in two sizes: after the pincode check the order button offers the sizes; the system
     * ends the screen while that dialog shows and restores it from its saved state (as after a
     * rotation or a process restart). The cart comes back and the dialog, restored without the
     * cart's callback, closes.
     */
    @Test(timeout = 120000)
    public void optionsDialogShownWhenTheScreenIsRestoredClosesAndTheCartStays() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<OCProductCart> screen = start(OCProdDetailTest.fetch(caller, "20"));
        OCProductCart cart = screen.get();
        cart.pincode_edit.setText("411001");
        cart.checkButton.performClick();
        idleUntil(() -> cart.checkNotifyText.getText().toString().equals(cart.getString(R.string.deal_avail)));
        cart.placeOrderButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(cart.getSupportFragmentManager().findFragmentByTag("dialog") instanceof OptionsDialogFragment);

        // ActivityController.recreate() waits for a layout pass, which the paused Choreographer holds back.
        Bundle saved = new Bundle();
        screen.pause().stop().saveInstanceState(saved).destroy();
        OCProductCart restored = Robolectric.buildActivity(OCProductCart.class, cart.getIntent()).setup(saved).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertFalse(restored.isFinishing());
        assertEquals(cart.productName.getText().toString(), restored.productName.getText().toString());
        Fragment dialog = restored.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(dialog == null || !dialog.isAdded());
    }
}
