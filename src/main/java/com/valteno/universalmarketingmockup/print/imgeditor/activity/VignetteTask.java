/*
 * A timer job keeping one progress value. When the timer thread fires it, it posts
 * VignetteRunnable to the UI thread.
 */
package com.valteno.universalmarketingmockup.print.imgeditor.activity;

import java.util.TimerTask;

public class VignetteTask extends TimerTask {
    public final Image_Filter_Activity activity;
    public final int progress;

    public VignetteTask(Image_Filter_Activity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new VignetteRunnable(this));
    }
}
