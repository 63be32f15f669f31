/*
 * Posted when the failure count reaches zero, it closes the owning activity's progress dialog in
 * the same way the forward finish does.
 */
package com.valteno.universalmarketingmockup.print.activity;

public class ReverseFinishRunnableThree implements Runnable {
    public final CountdownCallbackThree callback;

    public ReverseFinishRunnableThree(CountdownCallbackThree callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        OCTShirtActivity.dismissProgressDialog(callback.handler.activity);
    }
}
