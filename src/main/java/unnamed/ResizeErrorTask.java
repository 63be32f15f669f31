/*
 * Shows a short "failed" toast on the activity of the given ResizeActivityDelegate when run; it
 * has to be run on a looper thread such as the UI thread, since Toast needs one.
 */
package unnamed;

import android.widget.Toast;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.printadjuster.util.ResizeState;

/** Run on the UI thread when a resize state cannot be drawn: tells the user that it failed. */
public class ResizeErrorTask implements Runnable {
    public final ResizeActivityDelegate handler;
    public final ResizeState state;

    public ResizeErrorTask(ResizeActivityDelegate handler, ResizeState state) {
        this.handler = handler;
        this.state = state;
    }

    @Override
    public void run() {
        Toast.makeText(handler.activity, R.string.failed, Toast.LENGTH_SHORT).show();
    }
}
