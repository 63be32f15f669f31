/*
 * Posted when the failure count reaches zero, it closes the owning activity's progress dialog in
 * the same way the forward finish does.
 */
package com.valteno.universalmarketingmockup.print.activity;

public class ReverseFinishRunnableFour implements Runnable {
    public final CountdownCallbackFour callback;

    public ReverseFinishRunnableFour(CountdownCallbackFour callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        OCTShirtActivity.dismissProgressDialog(callback.handler.activity);
    }
}
