/*
 * The two public constructors choose the mode, and both funnel into the private one. The
 * context-and-handler form leaves state null and reports a media size. The state form leaves
 * context and handler null and resizes the state. onClick converts each typed side through the
 * unit chosen in its own spinner, then branches on state.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.print.PrintAttributes;
import android.view.View;

import com.valteno.universalmarketingmockup.printadjuster.util.ResizeState;
import com.valteno.universalmarketingmockup.printadjuster.util.SizeF;

/**
 * OK button of the size dialogs (ManualResizeDialogs): with a valid size typed, either hands the
 * paper format of that size to the handler, or resizes the state on the project's paper; then
 * closes the dialog. An invalid size keeps the dialog open (its fields are marked).
 */
public class ResizeConfirmListener implements View.OnClickListener {
    public final ManualResizeDialogs.ManualResizeHolder holder;
    public final MeasureUnit[] units;
    public final UnitSystem unitSystem;
    public final DialogInterface dialog;
    public final Context context;
    public final ItemSelectionHandler handler;
    public final ResizeState state;
    public final DelegatingContext delegatingContext;

    public ResizeConfirmListener(ManualResizeDialogs.ManualResizeHolder holder, MeasureUnit[] units,
                                 UnitSystem unitSystem, Context context, ItemSelectionHandler handler,
                                 DialogInterface dialog) {
        this(holder, units, unitSystem, dialog, context, handler, null, null);
    }

    public ResizeConfirmListener(ManualResizeDialogs.ManualResizeHolder holder, MeasureUnit[] units,
                                 UnitSystem unitSystem, DialogInterface dialog, ResizeState state,
                                 DelegatingContext delegatingContext) {
        this(holder, units, unitSystem, dialog, null, null, state, delegatingContext);
    }

    private ResizeConfirmListener(ManualResizeDialogs.ManualResizeHolder holder, MeasureUnit[] units,
                                  UnitSystem unitSystem, DialogInterface dialog, Context context,
                                  ItemSelectionHandler handler, ResizeState state, DelegatingContext delegatingContext) {
        this.holder = holder;
        this.units = units;
        this.unitSystem = unitSystem;
        this.dialog = dialog;
        this.context = context;
        this.handler = handler;
        this.state = state;
        this.delegatingContext = delegatingContext;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        SizeF size = holder.getSize();
        if (size == null) {
            // Returning before dismiss is what keeps the dialog open on invalid input.
            return;
        }
        // Indexed by spinner position, so units must follow the spinner's item order; width and
        // height may use different units.
        float width = unitSystem.toBaseUnits(units[holder.widthUnitSpinner.getSelectedItemPosition()], size.width);
        float height = unitSystem.toBaseUnits(units[holder.heightUnitSpinner.getSelectedItemPosition()], size.height);
        // The branch rests on state alone, so in state mode delegatingContext must be set.
        if (state != null) {
            state.setSize(width, height, delegatingContext.getProject().getPaper());
        } else {
            // The float division goes into the text. Example: 210000 by 297000 base units gives
            // "CUSTOM[210.0;297.0]".
            handler.onResult(MediaSizes.resolveMediaSize(
                    "CUSTOM[" + width / 1000f + ";" + height / 1000f + "]", PrintAttributes.MediaSize.ISO_A4));
        }
        // Reached by both branches; only a null size skips it.
        dialog.dismiss();
    }
}
