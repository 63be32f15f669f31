/*
 * Switches the cart screen to its empty state by toggling four views of ActivityMyCart; it touches
 * views, so it has to run on the main thread.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.ActivityMyCart;

/** Shows the empty cart once its last item is gone: the list and the order bar go, the empty view comes. */
public class ClearCartRunnable implements Runnable {
    public final ActivityMyCart cart;

    public ClearCartRunnable(ActivityMyCart cart) {
        this.cart = cart;
    }

    @Override
    public void run() {
        // The list is looked up by id on each run, while the other three views come from the
        // activity's fields, which must be set before this runs.
        cart.findViewById(R.id.listView).setVisibility(View.GONE);
        cart.bottomPlaceOrderLayout.setVisibility(View.GONE);
        cart.emptyCartView.setVisibility(View.VISIBLE);
        cart.notificationText.setVisibility(View.GONE);
    }
}
