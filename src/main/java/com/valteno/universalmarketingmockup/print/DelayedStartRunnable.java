/*
 * Posted from onNeutralClick to start screen recording with the listener's values; path and
 * selectedIndex are read only when run() executes.
 */
package com.valteno.universalmarketingmockup.print;

public class DelayedStartRunnable implements Runnable {

    private final TimedActionListener listener;

    public DelayedStartRunnable(TimedActionListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        Activity3DMockup.startScreenRecording(listener.mockup, listener.resultCode, listener.data, listener.mockup.itemModel.path, listener.mockup.selectedIndex);
    }
}
