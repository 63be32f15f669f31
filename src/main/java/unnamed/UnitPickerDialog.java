/*
 * Shows the registry's unit systems as a single-choice list, in the registry's insertion order,
 * with the current one checked.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Lets the user pick one of the registered unit systems; the pick goes to the handler. */
public class UnitPickerDialog {

    public static void show(Context context, UnitSystem current, final ItemSelectionHandler handler) {
        final List<UnitSystem> systems = new ArrayList<>(UnitSystemRegistry.unitSystems.values());
        CharSequence[] names = new CharSequence[systems.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = context.getString(systems.get(i).getNameResId());
        }
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(names, systems.indexOf(current), (dialog, which) -> {
                    dialog.dismiss();
                    // which indexes the same copied list the names were built from, so the pick
                    // always matches the name shown.
                    handler.onResult(systems.get(which));
                })
                .show();
    }
}
