package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.ActivityOrderSuccessfull;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.StandIn;
import media.MediaStoreStandIn;
import unnamed.AppUtils;
import unnamed.DesignLoader;
import unnamed.LocalDatabase;
import unnamed.PersonalizedButtonModel;
import unnamed.Product;

/** The print shop's order: from a designer's preview through the print cart and checkout to the placed order. */
@RunWith(RobolectricTestRunner.class)
public class PrintOrderFlowTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        AtomicReference<Intent> started = new AtomicReference<>();
        // Screens started before (the designer's text editor and the like) are passed over.
        idleUntil(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent().getClassName().equals(screen.getName())) started.set(intent);
            return started.get() != null;
        });
        return Robolectric.buildActivity(screen, started.get()).setup().get();
    }

    /** Whether the dialog is showing the text. */
    private static boolean shows(Dialog dialog, String text) {
        return dialog != null && dialog.isShowing() && holds(dialog.getWindow().getDecorView(), text);
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * The design's preview as the user reaches it: the launcher's print tab, the design row titled
     * {@code design}, its product list's first product, the designer with a typed text, its preview button.
     */
    static OCProdPrevActivity preview(String design, Class<? extends Activity> designer) throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        Activity screen = DesignerSaveTest.fromTheMainScreen(design, designer);
        PrintDesignerTest.settle();
        DesignerScreensTest.typeText(screen, "Hello");
        screen.findViewById(screen instanceof OCCoffeeMugActivity ? R.id.button_lyActionsActionPreview : R.id.lyActionsActionPreview).performClick();
        CoffeeMugDesignerTest.settle();
        return next(screen, OCProdPrevActivity.class);
    }

    @Test(timeout = 300000)
    public void ordersTheDesignedMugFromItsPreview() throws Exception {
        LocalDatabase.getInstance().deleteAll("LOGIN_INFO");
        OCProdPrevActivity preview = preview("Black mug that shows your photo when hot.", OCCoffeeMugActivity.class);

        preview.findViewById(R.id.cart_btn).performClick();
        // The cart's pointer blinks for ever; frames only run when the test moves the clock.
        ShadowChoreographer.setPaused(true);
        OCProductCart cart = next(preview, OCProductCart.class);
        idleUntil(() -> cart.progressLayout.getVisibility() == View.GONE);
        cart.findViewById(R.id.textView_plus).performClick();
        cart.updateButton.performClick();
        // Two mugs at 299 with 40 shipping each.
        assertEquals(AppUtils.formatCurrency("678.0", true, cart), cart.total_price_text.getText().toString());
        cart.pincode_edit.setText("411001");
        cart.checkButton.performClick();

        OCCheckoutActivity checkout = next(cart, OCCheckoutActivity.class);
        assertEquals(View.VISIBLE, checkout.signInLayout.getVisibility());
        checkout.emailField.setText("user@shop.example");
        checkout.passwordInput.setText("wrong");
        checkout.findViewById(R.id.button_signin).performClick();
        idleUntil(() -> shows(ShadowDialog.getLatestDialog(), checkout.getString(R.string.login_id_pass)));
        assertEquals(View.VISIBLE, checkout.signInLayout.getVisibility());
        checkout.passwordInput.setText("secret1");
        checkout.findViewById(R.id.button_signin).performClick();
        idleUntil(() -> checkout.addressList.getAdapter().getCount() > 0);

        checkout.addressList.performItemClick(null, 0, 0);
        checkout.placeOrderButton.performClick();
        idleUntil(() -> checkout.placeOrderLayout.getVisibility() == View.VISIBLE);
        ViewGroup payments = checkout.findViewById(R.id.radioGroup1);
        for (int i = 0; i < payments.getChildCount(); i++) {
            if (((TextView) payments.getChildAt(i)).getText().toString().equals("Cash on delivery")) payments.getChildAt(i).performClick();
        }
        checkout.placeOrderButton.performClick();

        OCUploadFileActivity upload = next(checkout, OCUploadFileActivity.class);
        idleUntil(upload::isFinishing);
        shadowOf(checkout).receiveResult(upload.getIntent(), shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        OCUsedImgUploadWork work = next(checkout, OCUsedImgUploadWork.class);
        ActivityOrderSuccessfull success = next(work, ActivityOrderSuccessfull.class);

        List<Map<String, Object>> orders = standIn.server.receivedOrders();
        assertEquals(1, orders.size());
        Map<String, Object> order = orders.get(0);
        assertTrue(((String) order.get("gateway")).startsWith("Cash on delivery"));
        assertEquals("Test User, 1 Main Street, Pune, Pune City - 411001, India, 9876543210", order.get("address"));
        JsonObject item = JsonParser.parseString((String) order.get("items")).getAsJsonObject().getAsJsonObject("4");
        assertEquals("Magic+mug", item.get("name").getAsString());
        assertEquals(2, item.get("count").getAsInt());
        assertEquals("678.00", order.get("net"));
        assertEquals(2, standIn.server.receivedOrderFiles().size());
        for (Map<String, Object> file : standIn.server.receivedOrderFiles()) {
            assertEquals(order.get("id"), file.get("order_id"));
        }
        assertEquals(success.getString(R.string.orderid_text, order.get("id")),
                ((TextView) success.findViewById(R.id.txt_ordernum)).getText().toString());
    }

    /** A pincode that the shop does not deliver to: the cart says so and offers another location instead of the checkout. */
    @Test(timeout = 300000)
    public void refusesAPincodeTheShopDoesNotServe() throws Exception {
        OCProdPrevActivity preview = preview("Black mug that shows your photo when hot.", OCCoffeeMugActivity.class);
        preview.findViewById(R.id.cart_btn).performClick();
        ShadowChoreographer.setPaused(true);
        OCProductCart cart = next(preview, OCProductCart.class);
        idleUntil(() -> cart.progressLayout.getVisibility() == View.GONE);

        cart.pincode_edit.setText("110001");
        cart.checkButton.performClick();
        idleUntil(() -> shows(ShadowDialog.getLatestDialog(), cart.getString(R.string.one_or_more_selected_region)));

        assertEquals(cart.getString(R.string.deal_not_avail), cart.checkNotifyText.getText().toString());
        assertEquals(cart.getString(R.string.delete_all_unavailable_products), cart.placeOrderButton.getText().toString());
        assertEquals(null, shadowOf(cart).getNextStartedActivity());
    }
}
