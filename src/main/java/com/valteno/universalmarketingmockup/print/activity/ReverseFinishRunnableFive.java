/*
 * Posted when the failure count reaches zero, it closes the owning activity's progress dialog in
 * the same way the forward finish does.
 */
package com.valteno.universalmarketingmockup.print.activity;

public class ReverseFinishRunnableFive implements Runnable {
    public final CountdownCallbackFive callback;

    public ReverseFinishRunnableFive(CountdownCallbackFive callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        OCTShirtActivity.dismissProgressDialog(callback.handler.activity);
    }
}
