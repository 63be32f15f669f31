/*
 * Sets the cart's pendingFlag on any touch. It returns false so the event is not consumed and the
 * view's normal touch handling still runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCProductCart;

public class ProductCartTouchListener implements View.OnTouchListener {
    public final OCProductCart cart;

    public ProductCartTouchListener(OCProductCart cart) {
        this.cart = cart;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        cart.pendingFlag = true;
        return false;
    }
}
