package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCProductCart;

/**
 * A touch on the quantity spinner marks the next selection as the user's, so that only it
 * recalculates the price (see SpinnerSelectionListener).
 */
public class SpinnerTouchListener implements View.OnTouchListener {
    public final OCProductCart cart;

    public SpinnerTouchListener(OCProductCart cart) {
        this.cart = cart;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        cart.pendingFlag = true;
        return false;
    }
}
