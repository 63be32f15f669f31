/*
 * Overrides onCreateDialog only to remember the dialog the base class builds. The field is null
 * until the dialog has been created, and it is replaced each time onCreateDialog runs again.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * The app's dialog fragments: a DialogFragment that keeps the dialog it creates in the field
 * dialog, where the subclasses read it.
 */
public class BaseDialogFragment extends DialogFragment {
    public Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }
}
