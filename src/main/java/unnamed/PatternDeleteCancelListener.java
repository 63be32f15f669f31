/*
 * Answers "No" in the delete-pattern dialog by cancelling the dialog, leaving the folder and the
 * list as they are.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * "No" of the delete-pattern question: closes it and keeps the pattern.
 */
public class PatternDeleteCancelListener implements DialogInterface.OnClickListener {
    public final PatternDeleteFragment fragment;

    public PatternDeleteCancelListener(PatternDeleteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
