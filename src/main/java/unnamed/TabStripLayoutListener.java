/*
 * One-shot layout listener for a PagerSlidingTabStrip. On the first global layout it copies the
 * pager's current item into the strip's currentPosition and scrolls the strip to that tab, passing
 * 0 as the last argument.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

import com.valteno.universalmarketingmockup.pagerslidingtabstrip.PagerSlidingTabStrip;

public class TabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PagerSlidingTabStrip tabStrip;

    public TabStripLayoutListener(PagerSlidingTabStrip tabStrip) {
        this.tabStrip = tabStrip;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onGlobalLayout() {
        // The listener removes itself first, so later layout passes do not repeat the scroll.
        this.tabStrip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.tabStrip.currentPosition = this.tabStrip.pager.getCurrentItem();
        PagerSlidingTabStrip.scrollToTab(this.tabStrip, this.tabStrip.currentPosition, 0);
    }
}
