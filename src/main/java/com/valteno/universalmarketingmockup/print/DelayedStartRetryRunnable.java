/*
 * Posted from onPositiveClick to start screen recording; the mockup's itemModel.path and
 * selectedIndex are read when run() fires, not at construction.
 */
package com.valteno.universalmarketingmockup.print;

public class DelayedStartRetryRunnable implements Runnable {

    private final TimedActionListener listener;

    public DelayedStartRetryRunnable(TimedActionListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        Activity3DMockup.startScreenRecording(listener.mockup, listener.resultCode, listener.data, listener.mockup.itemModel.path, listener.mockup.selectedIndex);

    }
}
