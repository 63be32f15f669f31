/*
 * Applies a unit picked in the dialog. It shows the unit's name on the label, saves it, refreshes
 * the adapter's unit system, closes the confirm dialog and opens the custom size dialog.
 */
package unnamed;

import android.widget.TextView;

public class UnitSelectionCallback implements ItemSelectionHandler {
    public final UnitClickListener listener;

    public UnitSelectionCallback(UnitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(Object rawUnit) {
        TextView label = listener.label;
        // The cast expects the picker to report only UnitSystem values; any other type throws
        // ClassCastException.
        UnitSystem selectedUnit = (UnitSystem) rawUnit;

        label.setText(selectedUnit.getName());

        // Saves the name under "unit", the key that HomeRecyclerAdapter and UnitClickListener read
        // back.
        listener.prefs.prefs
                .edit()
                .putString("unit", selectedUnit.getName())
                .apply();
        listener.adapter.unitSystem = listener.prefs.getUnit();
        listener.dialog.dismiss();
        listener.adapter.showCustomSizeDialog();
    }
}
