/*
 * Recreates the wrapped activity when run, unless it is already finishing or ActivityRecreator
 * reports recreation blocked for it.
 */
package unnamed;

import android.app.Activity;

public class RecreateActivityRunnable implements Runnable {
    public final Activity activity;

    public RecreateActivityRunnable(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!this.activity.isFinishing() && !ActivityRecreator.isRecreateBlocked(activity)) {
            this.activity.recreate();
        }

    }
}
