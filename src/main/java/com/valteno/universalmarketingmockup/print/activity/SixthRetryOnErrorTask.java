/*
 * Posted on failure while attempts remain; builds a new OptionSelector on the same activity,
 * keeping items and actionIndex.
 */
package com.valteno.universalmarketingmockup.print.activity;

public class SixthRetryOnErrorTask
        implements Runnable {

    public final SixthPrintRetryCallback callback;

    public SixthRetryOnErrorTask(
            SixthPrintRetryCallback cb) {
        this.callback = cb;
    }

    @Override
    public void run() {
        // Passes remaining - 1, e.g. 3 becomes 2.
        callback.optionSelector.activity
                .new OptionSelector(
                callback.remaining - 1,
                callback.items,
                callback.actionIndex);
    }
}
