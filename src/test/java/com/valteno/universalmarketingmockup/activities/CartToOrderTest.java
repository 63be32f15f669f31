package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import com.valteno.universalmarketingmockup.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import backend.StandIn;
import unnamed.LocalDatabase;

/** Search, the product page, two products into the cart, the pincode, checkout, the address and cash on delivery: the order reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class CartToOrderTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The orders of user 1 as the stand-in lists them. */
    private static String orders() {
        try (InputStream in = new URL("http://127.0.0.1:" + standIn.server.port() + "/orderDetailsAPI.php?user_id=1").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void twoProductsFromSearchAreOrderedCashOnDelivery() throws Exception {
        LocalDatabase.getInstance().deleteAll("CART_LIST");
        LocalDatabase.getInstance().deleteAll("LOGIN_INFO");
        LocalDatabase.getInstance().insertLoginInfo("Test User", "1", "user@shop.example", "", "email", "9876543210");

        // Search as the main screen's search button opens it; the picked suggestion lists its products.
        Intent searchIntent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        searchIntent.putExtra("coupon_flag", false);
        searchIntent.putExtra("searchfrom", 0);
        searchIntent.putExtra("extra_tag", "poster");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
        waitFor(() -> !search.suggestions.isEmpty());
        search.searchTermsListView.performItemClick(null, 0, 0);
        waitFor(() -> search.productAdapter.items.size() >= 2);
        search.resultsListView.performItemClick(null, 0, 0);
        for (unnamed.Product pr : search.productAdapter.items) System.out.println("DBG " + pr.caption + " slug=" + pr.slug + " key=" + pr.key + " title=" + pr.title + " barcode=" + pr.barcode + " views=" + pr.views + " opts=" + pr.options + " var=" + pr.variants + " ld=" + pr.longDescription + " ru=" + pr.reorderLevel + pr.minOrder + pr.stockCount + pr.leadDays + pr.maxOrder);

        // The product page: each of the first two products into the cart.
        StoreWiseCouponFlipActivity page = Robolectric.buildActivity(StoreWiseCouponFlipActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 2; i++) {
            page.flipViewController.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            page.adapter.getView(i, null, page.flipViewController).findViewById(R.id.button_addtocart).performClick();
            waitFor(() -> false);
            System.out.println("DBG toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " next " + shadowOf(page).peekNextStartedActivity() + " dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        }
        assertEquals(2, LocalDatabase.getInstance().countRows("CART_LIST"));
        page.onFlipCartPressed(null);

        // The cart: the pincode, then on to the delivery address.
        ActivityMyCart cart = Robolectric.buildActivity(ActivityMyCart.class, shadowOf(page).getNextStartedActivity()).setup().get();
        waitFor(() -> cart.cartItems.size() == 2 && cart.totalPriceText.getText().length() > 0);
        cart.pincodeInput.setText("411001");
        cart.placeOrderButton.performClick();
        waitFor(() -> cart.placeOrderButton.getText().toString().equals(cart.getString(R.string.select_delivery_address)));
        assertEquals(cart.getString(R.string.select_delivery_address), cart.placeOrderButton.getText().toString());
        cart.placeOrderButton.performClick();

        // Checkout: the saved address, then cash on delivery.
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        waitFor(() -> !checkout.addresses.isEmpty());
        checkout.addressList.performItemClick(null, 0, 0);
        checkout.nextButton.performClick();
        waitFor(() -> checkout.placeOrderLayout.getVisibility() == View.VISIBLE);
        RadioButton cod = checkout.findViewById(R.id.radio0);
        assertEquals(checkout.getString(R.string.cash_on_delivery), cod.getText().toString());
        cod.performClick();
        checkout.nextButton.performClick();
        waitFor(() -> !orders().contains("\"orders\":null"));

        // The stand-in's order list of the user: one order with the address and both products.
        JsonObject order = JsonParser.parseString(orders()).getAsJsonObject().getAsJsonArray("orders").get(0).getAsJsonObject();
        assertTrue(order.get("address").getAsString(), order.get("address").getAsString().contains("1 Main Street, Pune"));
        assertTrue(order.get("gateway").getAsString().startsWith("Cash on delivery"));
        String items = URLDecoder.decode(order.get("items").getAsString(), "UTF-8");
        assertTrue(items, items.contains(search.productAdapter.items.get(0).caption));
        assertTrue(items, items.contains(search.productAdapter.items.get(1).caption));
    }
}
