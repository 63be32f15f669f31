/*
 * Builds an AlertDialog from public fields that must be set before the fragment creates its
 * dialog. They are plain members, not fragment arguments or saved state. Both buttons get null
 * click listeners, so a tap does nothing beyond AlertDialog's own dismissal.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A message dialog with a positive and an optional negative button; both close it.
 */
public class GenericDialog extends DialogFragment {
    public String message;
    public String positiveText;
    public String negativeText;
    public GenericDialogListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity()).setMessage(message).setPositiveButton(positiveText, null);
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, null);
        }
        return builder.create();
    }
}
