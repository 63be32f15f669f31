/*
 * Receives the result of one action and schedules the next move on the activity's main handler
 * after a delay of 800. On success it posts a step task while remaining is above zero and a finish
 * task at zero. On failure with steps left it posts PrintFinishRetryTask instead of a step task. A
 * negative count posts nothing.
 */
package com.valteno.universalmarketingmockup.print.activity;

import java.util.HashMap;

import unnamed.ActionCallback;

public class CountdownCallbackOne implements ActionCallback {
    public final HashMap values;
    /**
     * Steps still to run. A forward step task passes remaining - 1 on, so a value of 1 leads to a
     * handler with 0 and then to the finish.
     */
    public final int remaining;
    public final OCTShirtActivity.VisiblePosterHandler handler;

    public CountdownCallbackOne(OCTShirtActivity.VisiblePosterHandler handler, OCTShirtActivity activity, int remaining, HashMap values) {
        this.handler = handler;
        this.remaining = remaining;
        this.values = values;
    }

    @Override
    public void onSuccess() {
        if (remaining > 0) {
            handler.activity.mainHandler.postDelayed(
                    new ForwardStepRunnableOne(this),
                    800);
        }
        if (remaining == 0) {
            handler.activity.mainHandler.postDelayed(
                    new ForwardFinishRunnableOne(this),
                    800);
        }
    }

    @Override
    public void onFailure() {
        // This branch alone posts PrintFinishRetryTask rather than a reverse step task.
        if (remaining > 0) {
            handler.activity.mainHandler.postDelayed(
                    new PrintFinishRetryTask(this),
                    800);
        }
        if (remaining == 0) {
            handler.activity.mainHandler.postDelayed(
                    new ReverseFinishRunnableOne(this),
                    800);
        }
    }
}
