/*
 * Single mutable slot for a dialog; dismiss closes the dialog only if it is showing and always
 * empties the slot.
 */
package unnamed;

import android.app.Dialog;

/**
 * Holds the dialog the collage screen shows at a time (the remove-photo question).
 */
public class DialogHolder {
    public Dialog dialog;

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the slot never keeps a stale reference.
        dialog = null;
    }

    /** What a collage dialog callback implements (CollageCallbackHolder). */
    public interface Listener {
    }
}
