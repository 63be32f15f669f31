/*
 * Runs after a delay set by the main screen. In mode 0 it clears backPressedOnce, so the next back
 * press starts a new window instead of exiting. Any other mode does nothing.
 */
package unnamed;

import com.valteno.universalmarketingmockup.MainActivity;

/** Delayed work of the main screen: mode 0 ends the "press back again to exit" window. */
public class MainRunnable implements Runnable {
    public final MainActivity activity;
    public final int mode;

    public MainRunnable(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            activity.backPressedOnce = false;
        }
    }
}
