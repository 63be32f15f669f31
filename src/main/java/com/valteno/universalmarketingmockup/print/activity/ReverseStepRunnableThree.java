/*
 * Continues after a failure exactly as the forward step does: it creates a new
 * VisiblePosterHandler with remaining - 1, so 1 becomes 0, and the same values map.
 */
package com.valteno.universalmarketingmockup.print.activity;

public class ReverseStepRunnableThree implements Runnable {
    public final CountdownCallbackThree callback;

    public ReverseStepRunnableThree(CountdownCallbackThree callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.handler.activity.new VisiblePosterHandler(
                callback.remaining - 1, callback.values
        );
    }
}
