/*
 * Posted on failure with zero remaining: turns the wait screen off, then reports actionIndex
 * completed to the selector's activity.
 */
package com.valteno.universalmarketingmockup.print.activity;

public class FourthFinishOnErrorTask
        implements Runnable {

    public final FourthPrintRetryCallback callback;

    public FourthFinishOnErrorTask(
            FourthPrintRetryCallback cb) {
        this.callback = cb;
    }

    @Override
    public void run() {
        callback.optionSelector.activity
                .setWaitScreen(false);
        // Static call given the callback's activity and index.
        OCTShirtActivity.onActionCompleted(
                callback.optionSelector.activity,
                callback.actionIndex);
    }
}
