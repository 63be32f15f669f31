/*
 * Posted when the success count reaches zero, it closes the owning activity's progress dialog
 * through the static helper.
 */
package com.valteno.universalmarketingmockup.print.activity;

public class ForwardFinishRunnableSix implements Runnable {
    public final CountdownCallbackSix callback;

    public ForwardFinishRunnableSix(CountdownCallbackSix callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        OCTShirtActivity.dismissProgressDialog(callback.handler.activity);
    }
}
