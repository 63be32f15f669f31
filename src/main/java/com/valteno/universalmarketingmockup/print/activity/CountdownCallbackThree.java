/*
 * Receives the result of one action and schedules the next move on the activity's main handler
 * after a delay of 800. While remaining is above zero it posts a step task, and at zero it posts a
 * finish task that dismisses the progress dialog. A negative count matches neither test, so
 * nothing is posted.
 */
package com.valteno.universalmarketingmockup.print.activity;

import java.util.HashMap;

import unnamed.ActionCallback;

public class CountdownCallbackThree implements ActionCallback {
    public final HashMap values;
    /**
     * Steps still to run. Each step task passes remaining - 1 on, so a value of 2 gives a step to
     * 1, then a step to 0, and then the finish.
     */
    public final int remaining;
    public final OCTShirtActivity.VisiblePosterHandler handler;

    public CountdownCallbackThree(OCTShirtActivity.VisiblePosterHandler handler, OCTShirtActivity activity, int remaining, HashMap values) {
        this.handler = handler;
        this.remaining = remaining;
        this.values = values;
    }

    @Override
    public void onSuccess() {
        if (remaining > 0) {
            handler.activity.mainHandler.postDelayed(
                    new ForwardStepRunnableThree(this),
                    800);
        }
        if (remaining == 0) {
            handler.activity.mainHandler.postDelayed(
                    new ForwardFinishRunnableThree(this),
                    800);
        }
    }

    /**
     * Failure uses the Reverse task classes but applies the same count tests as success.
     */
    @Override
    public void onFailure() {
        if (remaining > 0) {
            handler.activity.mainHandler.postDelayed(
                    new ReverseStepRunnableThree(this),
                    800);
        }
        if (remaining == 0) {
            handler.activity.mainHandler.postDelayed(
                    new ReverseFinishRunnableThree(this),
                    800);
        }
    }
}
