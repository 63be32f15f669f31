/*
 * Opens the unit picker when a unit row is clicked, preselecting the unit system saved in the
 * app's private preferences. The choice goes to a UnitSelectionCallback, which uses this
 * listener's label, prefs, dialog and adapter.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

public class UnitClickListener implements View.OnClickListener {
    public final HomeRecyclerAdapter adapter;
    public final TextView label;
    public final RenderOptions prefs;
    public final ConfirmDialog dialog;

    public UnitClickListener(HomeRecyclerAdapter adapter, TextView label, RenderOptions prefs, ConfirmDialog dialog) {
        this.adapter = adapter;
        this.label = label;
        this.prefs = prefs;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Context context = adapter.activity;
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.valteno.universalmarketingmockup.preferences",
                Context.MODE_PRIVATE);
        Map<String, UnitSystem> unitSystems = UnitSystemRegistry.unitSystems;
        UnitSystem defaultUnitSystem = UnitSystemRegistry.defaultUnitSystem;
        // If the "unit" key is missing, the lookup uses the default system's name. If the stored
        // name is not in the registry, the lookup gives null, so the picker opens on the default
        // system.
        UnitSystem storedUnitSystem = unitSystems.get(sharedPreferences.getString("unit", defaultUnitSystem.getName()));
        UnitPickerDialog.show(context, storedUnitSystem != null ? storedUnitSystem : defaultUnitSystem, new UnitSelectionCallback(this));
    }
}
