/*
 * Reacts to a success or failure report for the selector's action. Each report posts a Runnable to
 * the activity's main handler with an 800 ms delay. While remaining is above zero, a retry task
 * builds a new selector with remaining - 1. At zero, a finish task clears the wait screen and
 * reports actionIndex completed. Failure and success take the same two branches and differ only in
 * which task classes they post.
 */
package com.valteno.universalmarketingmockup.print.activity;

import java.util.ArrayList;

import unnamed.ActionCallback;

public class SecondPrintRetryCallback
        implements ActionCallback {

    public final OCTShirtActivity.OptionSelector optionSelector;
    /**
     * Drops by one per retry; 0 selects the finish task, so a callback holding 2 leads to
     * selectors given 1 and then 0.
     */
    public final int remaining;
    public final ArrayList items;
    public final int actionIndex;

    public SecondPrintRetryCallback(
            OCTShirtActivity.OptionSelector selector,
            OCTShirtActivity activity,
            int n,
            ArrayList list,
            int idx) {
        this.optionSelector = selector;
        this.remaining = n;
        this.items = list;
        this.actionIndex = idx;
    }

    @Override
    public void onSuccess() {
        // A negative value matches neither test, so nothing is posted.
        if (remaining > 0) {
            optionSelector.activity.mainHandler
                    .postDelayed(
                            new SecondRetryOnSuccessTask(
                                    this),
                            800L);
        }
        if (remaining == 0) {
            optionSelector.activity.mainHandler
                    .postDelayed(
                            new SecondFinishOnSuccessTask(
                                    this),
                            800L);
        }
    }

    @Override
    public void onFailure() {
        if (remaining > 0) {
            optionSelector.activity.mainHandler
                    .postDelayed(
                            new SecondRetryOnErrorTask(
                                    this),
                            800L);
        }
        if (remaining == 0) {
            optionSelector.activity.mainHandler
                    .postDelayed(
                            new SecondFinishOnErrorTask(
                                    this),
                            800L);
        }
    }
}
