/*
 * A timer job holding one slider progress value. It runs on the timer's own thread, so it posts
 * BrightnessRunnable to the UI thread, where views may change.
 */
package com.valteno.universalmarketingmockup.print.imgeditor.activity;

import java.util.TimerTask;

public class BrightnessTask extends TimerTask {
    public final Image_Filter_Activity activity;
    public final int progress;

    public BrightnessTask(Image_Filter_Activity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new BrightnessRunnable(this));
    }
}
