/*
 * Opens OCCheckoutActivity on a prepared cart, plays the server's answer into a CartCheckHandler
 * the way the screen would, and inspects the ConfirmDialog it raises. A cart item is tied to its
 * server copy by serial, so an item whose serial the server does not return is reported as gone
 * even when other items match.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.activity.OCCheckoutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;

/** The checkout's re-check of the cart against fresh server data, before the order is placed. */
@RunWith(RobolectricTestRunner.class)
public class CartCheckHandlerTest {

    /**
     * Builds a cart or server product. The argument goes into title, the one field these tests
     * vary: "0" makes the server copy out of stock, "5" keeps it in stock. Every other field is
     * fixed, and serial "77" is what links a cart item to its server copy.
     */
    private static Product item(String stock) {
        Product p = new Product();
        p.serial = "77";
        p.key = "120";
        p.title = stock;
        p.count = 1;
        p.longDescription = "null";
        p.barcode = "1";
        p.subtype = "0";
        p.dateText = "1";
        p.shortCode = "1";
        p.options = new ArrayList<>();
        p.variants = new ArrayList<>();
        return p;
    }

    /** The checkout screen for this cart. */
    private static OCCheckoutActivity checkout(ArrayList<Product> cart) {
        // Passes the cart under "totalitem" with an empty "areacode" and "image_array". setup()
        // takes the activity through create, start and resume before the check runs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OCCheckoutActivity.class)
                .putExtra("totalitem", cart)
                .putExtra("areacode", "")
                .putExtra("image_array", new ArrayList<String>());
        return Robolectric.buildActivity(OCCheckoutActivity.class, intent).setup().get();
    }

    /** The check, as the screen runs it once the server has answered with these products. */
    private static void check(OCCheckoutActivity activity, ArrayList<Product> fromServer) {
        // As the screen does before it asks the server for the cart's products.
        activity.productMap = new HashMap<>();
        // onSelect receives the first server product before onItemsLoaded delivers the whole list,
        // which is the same order the screen uses.
        CartCheckHandler handler = new CartCheckHandler(activity);
        handler.onSelect(fromServer.get(0));
        handler.onItemsLoaded(fromServer, 0, null);
    }

    @Test
    public void anItemOutOfStockOnTheServerStopsTheOrderWithTheIssueDialog() {
        ArrayList<Product> cart = new ArrayList<>();
        cart.add(item("5"));
        OCCheckoutActivity activity = checkout(cart);

        ArrayList<Product> fromServer = new ArrayList<>();
        fromServer.add(item("0"));
        check(activity, fromServer);

        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The issue list is the dialog builder's content, so the out-of-stock bullet text must
        // appear there, and the activity must still be open.
        String text = dialog.builder.content.toString();
        assertTrue(text, text.contains(activity.getString(R.string.bullet_out_of_stock)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anItemGoneFromTheServerStillStopsTheOrderWhenALaterItemIsFound() {
        ArrayList<Product> cart = new ArrayList<>();
        // Serial 76 is not among the server's products, so this first item is gone. The second
        // item keeps serial 77 and is found.
        Product gone = item("5");
        gone.serial = "76";
        cart.add(gone);
        cart.add(item("5"));
        OCCheckoutActivity activity = checkout(cart);

        // The server knows only the second item.
        ArrayList<Product> fromServer = new ArrayList<>();
        fromServer.add(item("5"));
        check(activity, fromServer);

        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // The missing earlier item must still be reported after the later item matched. A null
        // here means no dialog was raised at all.
        assertTrue(dialog != null && dialog.isShowing());
        String text = dialog.builder.content.toString();
        assertTrue(text, text.contains(activity.getString(R.string.bullet_not_available_onserver)));
    }
}
