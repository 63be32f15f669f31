/*
 * Casts the fragment's activity to MainActivity, so hosting the fragment in any other activity
 * makes run throw ClassCastException.
 */
package unnamed;

import com.valteno.universalmarketingmockup.MainActivity;

/**
 * Run on the UI thread once the subscription status is known; refreshes the main screen's header.
 */
public class UiRefreshRunnable implements Runnable {
    public final SublimationListFragment host;

    public UiRefreshRunnable(SublimationListFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        ((MainActivity) host.activity).updateHeaderLayout();
    }
}
