/*
 * Scrolls the cart's ScrollView to its top once, after the next layout pass has sized its content.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.valteno.universalmarketingmockup.print.activity.OCProductCart;

public class ScrollToTopListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final OCProductCart cart;

    public ScrollToTopListener(OCProductCart cart) {
        this.cart = cart;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so later layout passes no longer force the view back to the top.
        cart.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        cart.scrollView.fullScroll(ScrollView.FOCUS_UP);
    }
}
