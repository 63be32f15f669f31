/*
 * Checks OCTshirtSidePrints' grand total while offline, so the screen reads the print settings
 * that PrefsManager stored for type id 220. The test stores a CartResponse holding one
 * digital_print bundle. It starts the screen with a t-shirt product that has front and back
 * attributes. It then finds the pager page whose ListView uses the A4 adapter and clicks the Back
 * row. The total must read 380.0, and the Front row must say its print cost is included.
 */
package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valteno.universalmarketingmockup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

import unnamed.AppUtils;
import unnamed.Attribute;
import unnamed.CanvasLayer;
import unnamed.CartResponse;
import unnamed.CategoryBundle;
import unnamed.PrefsManager;
import unnamed.Product;

/** The t-shirt's print sides: each chosen side adds its price to the grand total. */
@RunWith(RobolectricTestRunner.class)
public class OCTshirtSidePrintsTest {

    @Test
    public void choosingTheBackSideAddsItsPriceToTheGrandTotal() {
        Context app = RuntimeEnvironment.getApplication();
        // Offline: the screen reads the print settings the app stored for the product type.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CartResponse settings = new CartResponse();
        settings.a4StandardText = "A4";
        settings.a3StandardText = "A3";
        // Two layer lists make up the bundle: Front at 50 with Back at 80, then a list with only
        // Front at 90.
        settings.categoryBundles = new ArrayList<>(Arrays.asList(new CategoryBundle("digital_print", "Digital",
                new ArrayList<>(Arrays.asList(new CanvasLayer("Front", "50", "1", false, R.drawable.print_0_on_pocket),
                        new CanvasLayer("Back", "80", "2", false, R.drawable.print_0_on_pocket))),
                new ArrayList<>(Arrays.asList(new CanvasLayer("Front", "90", "1", false, R.drawable.print_0_on_pocket))))));
        // The settings are stored under 220, the same type id the intent passes, so the screen
        // finds them.
        PrefsManager.getInstance(app).setSettingModelForPrinting(new Gson().toJson(settings), 220);

        Product shirt = new Product();
        // Worked total: 300 plus the Back layer's 80 gives 380.0. The Front's 50 is not added,
        // because on A4 its print comes with the shirt's price.
        shirt.key = "300";
        shirt.attributes = new LinkedHashMap<>();
        shirt.attributes.put("front", new Attribute("front.png"));
        shirt.attributes.put("back", new Attribute("back.png"));
        // Started as the t-shirt designer starts it (OCTShirtActivity).
        Intent intent = new Intent(app, OCTshirtSidePrints.class)
                .putExtra("option_size", (String) null)
                .putExtra("item_model", shirt)
                .putExtra("type_id", 220)
                .putExtra("intent_id", 0)
                .putExtra("design_by_user", new HashMap<String, Boolean>());
        OCTshirtSidePrints screen = Robolectric.buildActivity(OCTshirtSidePrints.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Scans the pager's children for the list bound to a4Adapter, so the order of the pages
        // does not matter. a4List stays null if no page matches.
        ListView a4List = null;
        for (int i = 0; i < screen.pager.getChildCount(); i++) {
            ListView list = screen.pager.getChildAt(i).findViewById(R.id.listView);
            if (list.getAdapter() == screen.a4Adapter) a4List = list;
        }
        // The front is chosen at the start; the customer adds the back.
        a4List.performItemClick(null, 1, 1);

        TextView total = screen.findViewById(R.id.textView_GrandTotal_price);
        assertEquals(AppUtils.formatCurrency("380.0", true, screen), total.getText().toString());
        // On A4 the front's print comes with the shirt's price (the base price).
        TextView frontPrice = screen.a4Adapter.getView(0, null, a4List).findViewById(R.id.discounted_price);
        assertEquals(screen.getString(R.string.print_cost_included), frontPrice.getText().toString());
    }
}
