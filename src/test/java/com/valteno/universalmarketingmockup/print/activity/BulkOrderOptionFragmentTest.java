/*
 * Checks bulk pricing in two ways. First, findBreakForQuantity runs on a bare fragment against two
 * hand-made price breaks. Second, the same breaks are put on a fetched product whose cart opens
 * the dialog, and a typed quantity must update the selected break, the unit price and the total.
 */
package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import backend.StandIn;
import unnamed.AppUtils;
import unnamed.BulkOrderOptionFragment;
import unnamed.PersonalizedButtonModel;
import unnamed.Product;
import unnamed.ProductOption;

/** Bulk pricing of a print order: the quantity picks its price break, and the total follows the break's unit price. */
@RunWith(RobolectricTestRunner.class)
public class BulkOrderOptionFragmentTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /**
     * Builds two breaks labelled 1-99 and 100-499 with unit prices "10" and "8". The second is the
     * price the dialog test expects for 150 pieces, and a quantity above 499 falls in no break.
     */
    private static ArrayList<ProductOption> breaks() {
        return new ArrayList<>(Arrays.asList(
                new ProductOption("1-99", "10", "41", "500", false, 1, 99, true, 0, 0, 0),
                new ProductOption("100-499", "8", "42", "500", false, 100, 499, true, 0, 0, 0)));
    }

    @Test
    public void quantityFindsItsBreak() {
        BulkOrderOptionFragment fragment = new BulkOrderOptionFragment();
        ArrayList<ProductOption> breaks = breaks();
        // 100 is the first quantity of the second break and 99 the last of the first. 500 matches
        // none, so null comes back and selectedIndex drops to 0.
        assertSame(breaks.get(1), fragment.findBreakForQuantity(100, breaks));
        assertEquals(1, fragment.selectedIndex);
        assertSame(breaks.get(0), fragment.findBreakForQuantity(99, breaks));
        assertNull(fragment.findBreakForQuantity(500, breaks));
        assertEquals(0, fragment.selectedIndex);
    }

    @Test(timeout = 120000)
    public void cartsBulkDialogPricesTheQuantityAtItsBreak() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Product mug = OCProdDetailTest.fetch(caller, "4");
        mug.options = breaks();
        PersonalizedButtonModel button = new PersonalizedButtonModel("1", "", "", "", "Mug");
        button.pointers = new HashMap<>();
        button.pointers.put(0, 214);
        // Pausing the Choreographer holds back frame callbacks while the cart and its dialog are
        // set up.
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(caller, OCProductCart.class)
                .putExtra("itemmodel", mug)
                .putExtra("image_path_array_list", new ArrayList<String>())
                .putExtra("personalizedBtnModel", button)
                .putExtra("order_type", "order_mug");
        OCProductCart cart = Robolectric.buildActivity(OCProductCart.class, intent).setup().get();

        cart.showOptionDialog();
        // Flushes pending fragment transactions so the dialog added under tag "dialog" can be
        // found at once.
        cart.getSupportFragmentManager().executePendingTransactions();
        BulkOrderOptionFragment dialog = (BulkOrderOptionFragment) cart.getSupportFragmentManager().findFragmentByTag("dialog");
        dialog.quantityEdit.setText("150");

        // 150 falls in 100-499, giving index 1 and unit price 8. The total is 150 x 8 = 1200.0,
        // formatted by formatCurrency as the expected strings are.
        assertEquals(1, dialog.selectedIndex);
        assertEquals(AppUtils.formatCurrency("8", true, cart), dialog.pricePerUnitText.getText().toString());
        assertEquals(AppUtils.formatCurrency("1200.0", true, cart), dialog.totalPriceText.getText().toString());
    }
}
