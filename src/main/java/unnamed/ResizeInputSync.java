/*
 * Turns the two typed numbers and the two chosen units of the manual resize dialog into one size.
 * Each field is parsed and then converted with the unit picked in its own spinner. The result is
 * both returned and mirrored on the rotation icon, so callers can poll get() whenever they need
 * the current input.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.printadjuster.util.SizeF;

/**
 * Reads the size typed in the manual resize dialog: get() gives it in mils (null while a field is
 * not a number) and turns the dialog's orientation icon to match (landscape when wider than tall).
 */
public class ResizeInputSync implements ServiceFactory<SizeF> {
    public final EditText widthEditText;
    public final EditText heightEditText;
    public final MeasureUnit[] units;
    public final Spinner widthSpinner;
    public final Spinner heightSpinner;
    public final UnitSystem unitSystem;
    public final View view;

    public ResizeInputSync(EditText widthEditText, EditText heightEditText, MeasureUnit[] units,
                           Spinner widthSpinner, Spinner heightSpinner, UnitSystem unitSystem, View view) {
        this.widthEditText = widthEditText;
        this.heightEditText = heightEditText;
        this.units = units;
        this.widthSpinner = widthSpinner;
        this.heightSpinner = heightSpinner;
        this.unitSystem = unitSystem;
        this.view = view;
    }

    @Override
    public SizeF get() {
        Float width = AppUtils2.parseFloatOrNull(widthEditText.getText().toString());
        Float height = AppUtils2.parseFloatOrNull(heightEditText.getText().toString());
        if (width == null || height == null) {
            return null;
        }
        // units is indexed by the spinner position, so its order must match the spinner entries;
        // width and height may use different units.
        SizeF size = new SizeF(unitSystem.toBaseUnits(units[widthSpinner.getSelectedItemPosition()], width),
                unitSystem.toBaseUnits(units[heightSpinner.getSelectedItemPosition()], height));
        // Equal sides count as portrait: 10 by 10 gives 0 degrees, 12 by 10 gives 90. This touches
        // a view, so get() must be called on the UI thread.
        view.findViewById(R.id.rotationImageView).setRotation(size.width > size.height ? 90 : 0);
        return size;
    }
}
