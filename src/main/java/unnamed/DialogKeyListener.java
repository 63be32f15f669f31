/*
 * Key listener for a ConfirmDialog that handles the back key itself.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

/** Closes the checkout's dialog on the back key (the key is consumed, the activity stays). */
public class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final Activity activity;
    public final ConfirmDialog dialog;

    public DialogKeyListener(Activity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Other keys return false, so the dialog handles them normally.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Back arrives as a down event and an up event; dismissing only on up acts once, and
        // returning true for both keeps the default back handling from also running.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
        }
        return true;
    }
}
