/*
 * Posted when the success count reaches zero, it closes the owning activity's progress dialog
 * through the static helper.
 */
package com.valteno.universalmarketingmockup.print.activity;

public class ForwardFinishRunnableFive implements Runnable {
    public final CountdownCallbackFive callback;

    public ForwardFinishRunnableFive(CountdownCallbackFive callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        OCTShirtActivity.dismissProgressDialog(callback.handler.activity);
    }
}
