/*
 * A timer job that records one progress value and, on the timer thread, posts SaturationRunnable
 * to the UI thread for the view update.
 */
package com.valteno.universalmarketingmockup.print.imgeditor.activity;

import java.util.TimerTask;

public class SaturationTask extends TimerTask {
    public final Image_Filter_Activity activity;
    public final int progress;

    public SaturationTask(Image_Filter_Activity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new SaturationRunnable(this));
    }
}
