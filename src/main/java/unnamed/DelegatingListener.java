/*
 * Wraps another CollageListener and forwards only start events to it, while stop events are
 * dropped.
 */
package unnamed;

import com.valteno.universalmarketingmockup.print.FloodFillBaseActivity;

public class DelegatingListener implements CollageListener {

    /**
     * Receives every onStart call and is set once in the constructor.
     */
    public final CollageListener delegate;

    public DelegatingListener(FloodFillBaseActivity it, CollageListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onStart() {
        delegate.onStart();
    }

    @Override
    public void onStop() {
    }
}
