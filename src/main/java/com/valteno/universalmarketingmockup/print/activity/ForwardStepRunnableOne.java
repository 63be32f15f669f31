/*
 * Continues after a success by creating a new VisiblePosterHandler on the same activity, with
 * remaining - 1 and the same values map; the instance is not kept.
 */
package com.valteno.universalmarketingmockup.print.activity;

public class ForwardStepRunnableOne implements Runnable {
    public final CountdownCallbackOne callback;

    public ForwardStepRunnableOne(CountdownCallbackOne callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.handler.activity.new VisiblePosterHandler(
                callback.remaining - 1, callback.values
        );
    }
}
