/*
 * Posted on success while attempts remain; builds a new OptionSelector on the same activity,
 * keeping items and actionIndex.
 */
package com.valteno.universalmarketingmockup.print.activity;

public class FirstRetryOnSuccessTask
        implements Runnable {

    public final FirstPrintRetryCallback callback;

    public FirstRetryOnSuccessTask(
            FirstPrintRetryCallback cb) {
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
