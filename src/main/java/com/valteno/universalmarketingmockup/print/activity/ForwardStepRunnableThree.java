/*
 * Continues after a success by creating a new VisiblePosterHandler on the same activity, with
 * remaining - 1, so 3 becomes 2, and the same values map; the instance is not kept.
 */
package com.valteno.universalmarketingmockup.print.activity;

public class ForwardStepRunnableThree implements Runnable {
    public final CountdownCallbackThree callback;

    public ForwardStepRunnableThree(CountdownCallbackThree callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.handler.activity.new VisiblePosterHandler(
                callback.remaining - 1, callback.values
        );
    }
}
