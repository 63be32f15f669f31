/*
 * Continues after a failure exactly as the forward step does: it creates a new
 * VisiblePosterHandler with remaining - 1 and the same values map.
 */
package com.valteno.universalmarketingmockup.print.activity;

public class ReverseStepRunnableSix implements Runnable {
    public final CountdownCallbackSix callback;

    public ReverseStepRunnableSix(CountdownCallbackSix callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.handler.activity.new VisiblePosterHandler(
                callback.remaining - 1, callback.values
        );
    }
}
