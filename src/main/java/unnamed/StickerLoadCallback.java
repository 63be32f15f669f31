/*
 * Wraps an ActionCallback so that both of its calls run on the activity's UI thread, whatever
 * thread the load finishes on.
 */
package unnamed;

import android.app.Activity;

/**
 * Hands the end of a background sticker load to its listener on the screen's UI thread, where the
 * listener may touch views.
 */
public class StickerLoadCallback implements ActionCallback {
    public final Activity activity;
    public final ActionCallback listener;

    public StickerLoadCallback(Activity activity, ActionCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        // runOnUiThread runs the call at once when already on the UI thread and otherwise posts
        // it. So the listener may run after this method has returned.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    @Override
    public void onFailure() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onFailure();
            }
        });
    }
}
