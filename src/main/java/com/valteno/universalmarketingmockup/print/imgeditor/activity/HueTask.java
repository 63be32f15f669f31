/*
 * A timer job holding one progress value. It posts HueRunnable to the UI thread when the timer
 * thread fires it.
 */
package com.valteno.universalmarketingmockup.print.imgeditor.activity;

import java.util.TimerTask;

public class HueTask extends TimerTask {
    public final Image_Filter_Activity activity;
    public final int progress;

    public HueTask(Image_Filter_Activity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new HueRunnable(this));
    }
}
