/*
 * A timer job that keeps one progress value and, when fired on the timer thread, hands
 * ContrastRunnable to the activity's UI thread.
 */
package com.valteno.universalmarketingmockup.print.imgeditor.activity;

import java.util.TimerTask;

public class ContrastTask extends TimerTask {
    public final Image_Filter_Activity activity;
    public final int progress;

    public ContrastTask(Image_Filter_Activity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new ContrastRunnable(this));
    }
}
