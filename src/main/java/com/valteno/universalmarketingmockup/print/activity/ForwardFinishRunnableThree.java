/*
 * Posted when the success count reaches zero, it closes the owning activity's progress dialog
 * through the static helper.
 */
package com.valteno.universalmarketingmockup.print.activity;

public class ForwardFinishRunnableThree implements Runnable {
    public final CountdownCallbackThree callback;

    public ForwardFinishRunnableThree(CountdownCallbackThree callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        OCTShirtActivity.dismissProgressDialog(callback.handler.activity);
    }
}
