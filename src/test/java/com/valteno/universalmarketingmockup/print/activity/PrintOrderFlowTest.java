/*
 * End-to-end Robolectric flow from the print product list through a designer and its preview, the
 * print cart and checkout to the order-success screen. The StandIn class rule provides the server
 * whose received orders, files and used images the tests read back. Robolectric only records the
 * activities a screen starts, so next() waits for the intent that targets the wanted class and
 * builds that screen from the very same intent, keeping its real extras. idleUntil() polls a
 * condition while moving the main looper. preview() and order() are the shared first and last
 * stretches; each test fills the cart in between and checks the order's items and totals.
 */
package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.ActivityOrderSuccessfull;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import backend.StandIn;
import media.MediaStoreStandIn;
import unnamed.AppUtils;
import unnamed.LocalDatabase;
import unnamed.ProductOption;

/** The print shop's order: from the launcher's print tab through a designer and its preview, the print cart and checkout to the placed order. */
@RunWith(RobolectricTestRunner.class)
public class PrintOrderFlowTest {
    /**
     * A class rule, so one server serves every test in the class. Orders it records build up
     * across tests, which is why order() takes the last one and usedImageBytes filters by order
     * id.
     */
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /**
     * At most 300 rounds of a 50 ms sleep and a 50 ms looper advance, about 15 s of both real and
     * simulated time. The loop stops early once the condition holds, and the final assert fails
     * the test if it never does.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    public static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        AtomicReference<Intent> started = new AtomicReference<>();
        // Screens started before (the designer's text editor and the like) are passed over.
        idleUntil(() -> {
            // Each call removes one intent from the recorded queue, so intents for other screens
            // are dropped and the loop moves on to the next.
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent().getClassName().equals(screen.getName())) started.set(intent);
            return started.get() != null;
        });
        // The captured intent builds the screen, so it gets exactly the extras the previous screen
        // put in.
        return Robolectric.buildActivity(screen, started.get()).setup().get();
    }

    /** The cart the preview's (or calendar's) cart button opens, once it has fetched its products (itemMap) from the shop. */
    static OCProductCart cart(Activity from) throws InterruptedException {
        // The cart's pointer blinks for ever; frames only run when the test moves the clock.
        ShadowChoreographer.setPaused(true);
        // The cart is built while frames are paused, so its endless pointer animation cannot keep
        // the looper busy.
        OCProductCart cart = next(from, OCProductCart.class);
        // Ready means the products have arrived (itemMap set) and the progress layout is gone
        // again.
        idleUntil(() -> cart.itemMap != null && cart.progressLayout.getVisibility() == View.GONE);
        return cart;
    }

    /** Whether the dialog is showing the text. */
    private static boolean shows(Dialog dialog, String text) {
        // The null and showing checks cover the time before any dialog is up and a dialog that has
        // already been dismissed.
        return dialog != null && dialog.isShowing() && holds(dialog.getWindow().getDecorView(), text);
    }

    private static boolean holds(View view, String text) {
        // A depth-first search that matches the whole text of a TextView exactly; a text that only
        // contains the wanted string does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The product list's row of the product {@code serial}, laid out on the screen. */
    static View row(OCSelectProductActivity pick, String serial) {
        // A linear search by serial; the serial must be in the list.
        int position = 0;
        while (!pick.products.get(position).serial.equals(serial)) position++;
        RecyclerView grid = pick.findViewById(R.id.grid);
        // The test scrolls, measures and lays out the grid at 320 by 470 itself, so the row at
        // that position is bound and its view holder can be found.
        grid.scrollToPosition(position);
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 470);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The design's preview as the user reaches it: the launcher's print tab, the design row titled
     * {@code design}, in its product list the product {@code serial}, the designer with a typed text
     * (the mug also with a photo picked in its gallery), its preview button.
     */
    static OCProdPrevActivity preview(String design, String serial, Class<? extends Activity> designer) throws Exception {
        // Free storage and the media provider, which the designer's save and preview need.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        OCSelectProductActivity pick = OCSelectProductActivityTest.fromTheMainScreen(design);
        row(pick, serial).performClick();
        Activity screen = next(pick, designer);
        PrintDesignerTest.settle();
        // The mug designer also gets a photo from its gallery before the text is typed.
        if (screen instanceof OCCoffeeMugActivity) CoffeeMugDesignerTest.pickPhoto(screen);
        DesignerScreensTest.typeText(screen, "Hello");
        // The mug's preview button has its own id; every other designer uses
        // lyActionsActionPreview.
        screen.findViewById(screen instanceof OCCoffeeMugActivity ? R.id.button_lyActionsActionPreview : R.id.lyActionsActionPreview).performClick();
        CoffeeMugDesignerTest.settle();
        OCProdPrevActivity preview = next(screen, OCProdPrevActivity.class);
        // The user adds to the cart once the preview shows its picture.
        idleUntil(() -> preview.loadedImage != null);
        // The cart button press is picked up by cart(), which waits for the OCProductCart intent
        // it starts.
        preview.findViewById(R.id.cart_btn).performClick();
        return preview;
    }

    /**
     * From the cart's checkout on: signs in (a wrong password first), takes the saved address, pays
     * cash on delivery; the uploads and the order confirmation follow. The order the stand-in received.
     */
    static Map<String, Object> order(OCProductCart cart) throws Exception {
        OCCheckoutActivity checkout = next(cart, OCCheckoutActivity.class);
        // The sign-in form is shown because the calling tests cleared LOGIN_INFO beforehand.
        assertEquals(View.VISIBLE, checkout.signInLayout.getVisibility());
        checkout.emailField.setText("user@shop.example");
        checkout.passwordInput.setText("wrong");
        checkout.findViewById(R.id.button_signin).performClick();
        // A wrong password brings up the login_id_pass dialog and leaves the sign-in form on
        // screen.
        idleUntil(() -> shows(ShadowDialog.getLatestDialog(), checkout.getString(R.string.login_id_pass)));
        assertEquals(View.VISIBLE, checkout.signInLayout.getVisibility());
        checkout.passwordInput.setText("secret1");
        checkout.findViewById(R.id.button_signin).performClick();
        // The right password loads the saved addresses; the wait ends when the list has at least
        // one row.
        idleUntil(() -> checkout.addressList.getAdapter().getCount() > 0);

        checkout.addressList.performItemClick(null, 0, 0);
        // The first press after choosing an address only reveals the payment choices; the second
        // press, below, places the order.
        checkout.placeOrderButton.performClick();
        idleUntil(() -> checkout.placeOrderLayout.getVisibility() == View.VISIBLE);
        ViewGroup payments = checkout.findViewById(R.id.radioGroup1);
        // The payment option is found by its label, so its position among the radio buttons does
        // not matter.
        for (int i = 0; i < payments.getChildCount(); i++) {
            if (((TextView) payments.getChildAt(i)).getText().toString().equals("Cash on delivery")) payments.getChildAt(i).performClick();
        }
        checkout.placeOrderButton.performClick();

        // A design's files go up first; a calendar has none (its photos are its design).
        if (!"order_calendar".equals(cart.orderType)) {
            OCUploadFileActivity upload = next(checkout, OCUploadFileActivity.class);
            idleUntil(upload::isFinishing);
            // The upload screen was built by the test, not delivered through checkout's shadow, so
            // its result code and intent are handed back to checkout by hand once it finishes.
            shadowOf(checkout).receiveResult(upload.getIntent(), shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        }
        OCUsedImgUploadWork work = next(checkout, OCUsedImgUploadWork.class);
        ActivityOrderSuccessfull success = next(work, ActivityOrderSuccessfull.class);

        // Orders from earlier tests are still held, so the latest one is this test's order.
        List<Map<String, Object>> orders = standIn.server.receivedOrders();
        Map<String, Object> order = orders.get(orders.size() - 1);
        // The success screen must show orderid_text filled with the id the server received.
        assertEquals(success.getString(R.string.orderid_text, order.get("id")),
                ((TextView) success.findViewById(R.id.txt_ordernum)).getText().toString());
        return order;
    }

    /** The bytes of each used image (a photo the user picked) the stand-in received for the order. */
    static List<Object> usedImageBytes(Map<String, Object> order) {
        // Keeps only the used images sent with this order's id and maps each one to its byte data.
        return standIn.server.receivedUsedImages().stream().filter(used -> used.get("order_id").equals(order.get("id")))
                .map(used -> used.get("bytes")).collect(Collectors.toList());
    }

    @Test(timeout = 300000)
    public void ordersTheDesignedMugFromItsPreview() throws Exception {
        // Cleared so checkout opens signed out and order() can walk the sign-in.
        LocalDatabase.getInstance().deleteAll("LOGIN_INFO");
        OCProductCart cart = cart(preview("Black mug that shows your photo when hot.", "4", OCCoffeeMugActivity.class));
        // Plus and then update set the quantity to two, so the total is 2 × 299 + 2 × 40 = 678.
        cart.findViewById(R.id.textView_plus).performClick();
        cart.updateButton.performClick();
        // Two mugs at 299 with 40 shipping each.
        assertEquals(AppUtils.formatCurrency("678.0", true, cart), cart.total_price_text.getText().toString());
        cart.pincode_edit.setText("411001");
        cart.checkButton.performClick();

        Map<String, Object> order = order(cart);
        assertTrue(((String) order.get("gateway")).startsWith("Cash on delivery"));
        // The saved address arrives joined into one string, ending with the pincode, country and
        // phone number.
        assertEquals("Test User, 1 Main Street, Pune, Pune City - 411001, India, 9876543210", order.get("address"));
        JsonObject item = JsonParser.parseString((String) order.get("items")).getAsJsonObject().getAsJsonObject("4");
        // The item name comes back with + where a space would be, as in 50x70+cm below.
        assertEquals("Magic+mug", item.get("name").getAsString());
        assertEquals(2, item.get("count").getAsInt());
        assertEquals("678.00", order.get("net"));
        // The preview and the poster, uploaded for this order.
        assertEquals(2, standIn.server.receivedOrderFiles().stream().filter(file -> file.get("order_id").equals(order.get("id"))).count());
        // The photo picked on the mug, with its bytes.
        assertEquals(List.of(CalendarGalleryPickTest.photo().length), usedImageBytes(order));
    }

    /** A pincode that the shop does not deliver to: the cart says so and offers another location instead of the checkout. */
    @Test(timeout = 300000)
    public void refusesAPincodeTheShopDoesNotServe() throws Exception {
        OCProductCart cart = cart(preview("Black mug that shows your photo when hot.", "4", OCCoffeeMugActivity.class));

        cart.pincode_edit.setText("110001");
        cart.checkButton.performClick();
        idleUntil(() -> shows(ShadowDialog.getLatestDialog(), cart.getString(R.string.one_or_more_selected_region)));

        // The cart marks the deal unavailable and changes its main button into the
        // delete-unavailable action.
        assertEquals(cart.getString(R.string.deal_not_avail), cart.checkNotifyText.getText().toString());
        assertEquals(cart.getString(R.string.delete_all_unavailable_products), cart.placeOrderButton.getText().toString());
        // No further screen has been started, so checkout never opens.
        assertEquals(null, shadowOf(cart).getNextStartedActivity());
    }

    /**
     * A print in two sizes: after the pincode check the cart asks for the size, its button offers the
     * options, the user takes 50x70 cm, proceeds and checks out; the order carries the size and its price.
     */
    @Test(timeout = 300000)
    public void ordersTheChosenSizeOfAPrintWithOptions() throws Exception {
        LocalDatabase.getInstance().deleteAll("LOGIN_INFO");
        OCProductCart cart = cart(preview("Canvas print in two sizes.", "20", OCPortraitActivity.class));
        cart.findViewById(R.id.textView_plus).performClick();
        cart.updateButton.performClick();
        cart.pincode_edit.setText("411001");
        cart.checkButton.performClick();
        // The wait ends when the pincode check reports the deal available.
        idleUntil(() -> cart.checkNotifyText.getText().toString().equals(cart.getString(R.string.deal_avail)));
        // A print with options needs a size first, so the button reads select_size instead of
        // proceeding.
        assertEquals(cart.getString(R.string.select_size), cart.placeOrderButton.getText().toString());
        cart.placeOrderButton.performClick();
        // 500 ms of looper time lets the size dialog show before its list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView sizes = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        int large = 0;
        while (!((ProductOption) sizes.getAdapter().getItem(large)).name.equals("50x70 cm")) large++;
        // Half a second later the option is found by name, so its position in the dialog does not
        // matter.
        sizes.performItemClick(null, large, large);
        // After the size is chosen the cart works again; the wait ends when progress is gone and
        // the button reads proceed.
        idleUntil(() -> cart.progressLayout.getVisibility() == View.GONE
                && cart.placeOrderButton.getText().toString().equals(cart.getString(R.string.proceed)));
        cart.placeOrderButton.performClick();

        Map<String, Object> order = order(cart);
        JsonObject item = JsonParser.parseString((String) order.get("items")).getAsJsonObject().getAsJsonObject("20");
        assertEquals("50x70+cm", item.get("opt_name").getAsString());
        // The chosen option's id and price, 2002 and 890, must reach the order item, so 2 × 890 +
        // 2 × 40 gives a net of 1860.00.
        assertEquals("2002", item.get("opt_id").getAsString());
        assertEquals("890", item.get("price").getAsString());
        assertEquals(2, item.get("count").getAsInt());
        // Two prints at 890 with 40 shipping each.
        assertEquals("1860.00", order.get("net"));
    }
}
