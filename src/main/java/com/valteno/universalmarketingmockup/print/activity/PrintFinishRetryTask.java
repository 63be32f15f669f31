package com.valteno.universalmarketingmockup.print.activity;

/**
 * Advances a countdown by one step.
 */
public class PrintFinishRetryTask implements Runnable {

    public final CountdownCallbackOne callback;

    public PrintFinishRetryTask(CountdownCallbackOne cb) {
        this.callback = cb;
    }

    @Override
    public void run() {
        // Constructing a new VisiblePosterHandler starts the next step with one fewer remaining,
        // keeping the same items.
        callback.handler.activity
                .new VisiblePosterHandler(callback.remaining - 1,
                callback.values);
    }
}
