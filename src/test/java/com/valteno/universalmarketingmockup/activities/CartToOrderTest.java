/*
 * Walks a signed-in user from the launcher through two searches, two product pages, the cart, the
 * pincode check and checkout. Each next screen is built from the intent the previous one started,
 * after a Parcel round trip, so screens share no objects. A shared waitFor moves the main looper's
 * clock and also sleeps in real time while background replies arrive. One test places a
 * cash-on-delivery order and reads it back through the backend's order list for user 1. The other
 * adds a new address with a picked area and checks the delivery address checkout builds from it.
 * Both cart tables are emptied before and after each test.
 */
package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.valteno.universalmarketingmockup.MainActivity;
import com.valteno.universalmarketingmockup.R;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import backend.StandIn;
import unnamed.ConfirmDialog;
import unnamed.LocalDatabase;
import unnamed.PrefsManager;

/** Search, the product page, two products into the cart, the pincode, checkout, the address and cash on delivery: the order reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class CartToOrderTest {
    /**
     * Serves every backend URL the screens call, and exposes server.port() for orders().
     */
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /**
     * Returns when the condition holds or after 200 rounds, whichever is first, and never fails by
     * itself; callers assert afterwards. Each round moves the looper clock by 25 ms, so delayed
     * posts run (needed once the Choreographer is paused), and sleeps 25 ms for network threads.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        // A final idle runs whatever the step that satisfied the condition queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen's intent as the system hands it over: a copy, not the sender's objects. */
    private static Intent delivered(android.app.Activity from) {
        // Requires that from has started an activity; otherwise getNextStartedActivity returns
        // null and the write fails.
        Parcel parcel = Parcel.obtain();
        shadowOf(from).getNextStartedActivity().writeToParcel(parcel, 0);
        // The read must start at offset 0, where writeToParcel began, or createFromParcel reads
        // past the intent.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** The orders of user 1 as the stand-in lists them. */
    private static String orders() {
        // User 1 matches the user id inserted into LOGIN_INFO in checkoutFromTheLauncher.
        try (InputStream in = new URL("http://127.0.0.1:" + standIn.server.port() + "/orderDetailsAPI.php?user_id=1").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Checked failures are rethrown unchecked so orders() can be called inside waitFor
            // lambdas, which cannot throw checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    /** The app's database outlives the test: the cart rows go with it. */
    @After
    public void emptyTheCart() {
        // Both tables are cleared, since the product pages add rows to CUSTOM_CART_LIST, not
        // CART_LIST.
        LocalDatabase.getInstance().deleteAll("CUSTOM_CART_LIST");
        LocalDatabase.getInstance().deleteAll("CART_LIST");
    }

    /** From the launcher: search, two products into the cart, the pincode, checkout with the user's saved addresses. */
    private static CheckoutActivity checkoutFromTheLauncher() throws Exception {
        // The app's settings start with this app, as in a new app process.
        PrefsManager.instance = null;
        Context app = RuntimeEnvironment.getApplication();
        // Clearing before the test as well means a failed earlier test cannot leave rows that
        // break the exact count of 2 below.
        LocalDatabase.getInstance().deleteAll("CUSTOM_CART_LIST");
        LocalDatabase.getInstance().deleteAll("CART_LIST");
        LocalDatabase.getInstance().deleteAll("LOGIN_INFO");
        // Exactly one signed-in user with id "1", the id orders() asks about.
        LocalDatabase.getInstance().insertLoginInfo("Test User", "1", "user@shop.example", "", "email", "9876543210");

        // The main screen from the launcher loads the shop's designs that its print products need.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Takes the activity MainActivity starts on launch off the queue, so the next
        // getNextStartedActivity call returns the search screen.
        shadowOf(main).getNextStartedActivity();
        // Waits until the personalized model is stored, before any print product is opened.
        waitFor(() -> PrefsManager.getInstance(app).getPersonalizedModel().length() > 0);

        // Each product: search from the main screen, its suggestion, its row, its page's add-to-cart button.
        List<String> names = new ArrayList<>();
        StoreWiseCouponFlipActivity page = null;
        for (String term : new String[]{"mug", "tshirt"}) {
            main.findViewById(R.id.btn_search).performClick();
            // The search screen is built from the intent the search button started, so it receives
            // whatever extras MainActivity sets.
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            search.searchEditText.setText(term);
            waitFor(() -> !search.suggestions.isEmpty());
            // Picking the first suggestion starts the product query whose results are awaited
            // next.
            search.searchTermsListView.performItemClick(null, 0, 0);
            waitFor(() -> !search.productAdapter.items.isEmpty());
            // The first result's id field is recorded; the assertion after the loop expects it to
            // hold "Magic mug" and "Classic T-shirt".
            names.add(search.productAdapter.items.get(0).id);
            search.resultsListView.performItemClick(null, 0, 0);
            // The product page gets a parcelled copy of the search screen's intent, as it would
            // from the system.
            page = Robolectric.buildActivity(StoreWiseCouponFlipActivity.class, delivered(search)).setup().get();
            // The count before the click lets the wait end exactly when this click adds its row: 0
            // to 1 for the mug, then 1 to 2 for the shirt.
            int before = LocalDatabase.getInstance().countRows("CUSTOM_CART_LIST");
            page.flipViewController.getChildAt(0).findViewById(R.id.button_addtocart).performClick();
            waitFor(() -> LocalDatabase.getInstance().countRows("CUSTOM_CART_LIST") > before);
        }
        assertEquals(List.of("Magic mug", "Classic T-shirt"), names);
        assertEquals(2, LocalDatabase.getInstance().countRows("CUSTOM_CART_LIST"));
        // page holds the last page opened, the T-shirt's, so the cart is opened from there with a
        // null view.
        page.onFlipCartPressed(null);

        // The cart: the pincode, then on to the delivery address. Its pointer blinks without end:
        // frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        // The Choreographer was paused on the line before, so frame callbacks run only as waitFor
        // moves the clock.
        ActivityMyCart cart = Robolectric.buildActivity(ActivityMyCart.class, delivered(page)).setup().get();
        // Its items priced again by the backend.
        waitFor(() -> cart.itemsById != null && cart.itemsById.size() == 2 && cart.progressLayout.getVisibility() == View.GONE);
        assertEquals(2, cart.cartItems.size());
        // A row's delete button asks about the product by its name; the user keeps it.
        ListView rows = cart.findViewById(R.id.listView);
        // getView with a null convertView builds a fresh row for position 0, whose delete button
        // is clicked.
        cart.adapter.getView(0, null, rows).findViewById(R.id.button_delete).performClick();
        ConfirmDialog delete = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // The dialog title must be one of the two product names; the title is also the failure
        // message.
        assertTrue(String.valueOf(delete.builder.title), names.contains(String.valueOf(delete.builder.title)));
        // The negative button keeps the product, so the cart still holds two items on the way to
        // checkout.
        delete.negativeButton.performClick();
        cart.pincodeInput.setText("411001");
        // The first tap submits the pincode. The button's label changing to
        // select_delivery_address marks the check as passed, and only the second tap opens
        // checkout.
        cart.placeOrderButton.performClick();
        waitFor(() -> cart.placeOrderButton.getText().toString().equals(cart.getString(R.string.select_delivery_address)));
        assertEquals(cart.getString(R.string.select_delivery_address), cart.placeOrderButton.getText().toString());
        cart.placeOrderButton.performClick();

        // Checkout: the saved address, then cash on delivery.
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, delivered(cart)).setup().get();
        // Returns once the saved addresses of user 1 have loaded; callers choose among them.
        waitFor(() -> !checkout.addresses.isEmpty());
        return checkout;
    }

    @Test
    public void twoProductsFromSearchAreOrderedCashOnDelivery() throws Exception {
        CheckoutActivity checkout = checkoutFromTheLauncher();
        // Picks the first saved address, whose text is expected to contain "1 Main Street, Pune".
        checkout.addressList.performItemClick(null, 0, 0);
        checkout.nextButton.performClick();
        waitFor(() -> checkout.placeOrderLayout.getVisibility() == View.VISIBLE);
        RadioButton cod = checkout.findViewById(R.id.radio0);
        assertEquals(checkout.getString(R.string.cash_on_delivery), cod.getText().toString());
        // Clicking the radio button selects it; the next tap on nextButton places the order.
        cod.performClick();
        checkout.nextButton.performClick();
        // The first wait ends once the listing has any orders.
        waitFor(() -> !orders().contains("\"orders\":null"));
        // The second wait ends early only if the listing no longer reads a count of 1, for
        // instance after a second order. Otherwise it runs all its rounds, giving a duplicate time
        // to appear before the count is asserted to be exactly 1.
        waitFor(() -> !orders().contains("\"count\":1"));

        // The stand-in's order list of the user: one order (one tap) with the address and both products.
        JsonObject list = JsonParser.parseString(orders()).getAsJsonObject();
        assertEquals(1, list.get("count").getAsInt());
        JsonObject order = list.getAsJsonArray("orders").get(0).getAsJsonObject();
        assertTrue(order.get("address").getAsString(), order.get("address").getAsString().contains("1 Main Street, Pune"));
        assertTrue(order.get("gateway").getAsString().startsWith("Cash on delivery"));
        // The items field is URL-encoded, so it is decoded before searching for the product names.
        String items = URLDecoder.decode(order.get("items").getAsString(), "UTF-8");
        assertTrue(items, items.contains("Magic mug"));
        assertTrue(items, items.contains("Classic T-shirt"));
    }

    /** A new address added at checkout, its area picked from the list: the delivery check passes it, with the area's name. */
    @Test
    public void aNewAddressPassesTheDeliveryCheck() throws Exception {
        CheckoutActivity checkout = checkoutFromTheLauncher();
        checkout.findViewById(R.id.button_add_new_address).performClick();
        // The add-address screen is opened for a result; its intent is kept so the result can be
        // routed back to checkout.
        Intent addIntent = shadowOf(checkout).getNextStartedActivityForResult().intent;
        ActivityAddNewAddress add = Robolectric.buildActivity(ActivityAddNewAddress.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.delivery_name)).setText("Test User");
        ((EditText) add.findViewById(R.id.delivery_address)).setText("2 Hill Road");
        ((EditText) add.findViewById(R.id.delivery_city)).setText("Pune");
        ((EditText) add.findViewById(R.id.delivery_mobile)).setText("9876543210");
        // Tapping the pincode field opens the area list, also for a result.
        add.pincodeInput.performClick();
        Intent areaIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        IndexableListViewActivity areas = Robolectric.buildActivity(IndexableListViewActivity.class, areaIntent).setup().get();
        // The adapter is set only once the areas have loaded, so clicking earlier would find no
        // rows.
        waitFor(() -> areas.listView.getAdapter() != null);
        areas.listView.performItemClick(null, 0, 0);
        // The area list's result is passed back under request code 1010, the code the add-address
        // screen is expected to handle.
        shadowOf(add).receiveResult(areaIntent, 1010, shadowOf(areas).getResultIntent());
        add.findViewById(R.id.button_save).performClick();
        // Saving finishes the screen once the address is accepted, so isFinishing marks the end of
        // that work.
        waitFor(add::isFinishing);
        // Forwards the add-address screen's result code and intent to checkout, as the system
        // would when the screen finishes.
        shadowOf(checkout).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        checkout.nextButton.performClick();
        waitFor(() -> checkout.placeOrderLayout.getVisibility() == View.VISIBLE);
        // placeOrderLayout becomes visible only after the new address passes the delivery check.
        assertEquals(View.VISIBLE, checkout.placeOrderLayout.getVisibility());
        // The address the order carries names the picked area (the list's first), as a saved address does.
        assertEquals("Test User, 2 Hill Road, Pune, Mumbai Fort - 400001, India, 9876543210", checkout.deliveryAddress);
    }
}
