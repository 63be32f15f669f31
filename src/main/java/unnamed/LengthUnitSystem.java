/*
 * Converts, formats and lists lengths for an imperial or a metric system, with internal values
 * held in mils (thousandths of an inch). kind picks the system: 0 is imperial, any other value is
 * metric. toBaseUnits turns a user value into mils. toBestUnit and formatValue go back from mils
 * to the largest unit whose value is at least 1, and convertUnit moves a value between two units
 * of the same system.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.valteno.universalmarketingmockup.R;

public class LengthUnitSystem implements UnitSystem {
    public final int kind; // 0 = imperial, otherwise metric

    public LengthUnitSystem(int kind) {
        this.kind = kind;
    }

    @Override
    public IdViewPair toBestUnit(float mils) {
        switch (kind) {
            case 0: // imperial: mil ↔ inch
                return mils >= 1000f
                        ? new IdViewPair<>(UnitConstants.INCH, mils / 1000f) // mil → inch
                        : new IdViewPair<>(UnitConstants.MIL, mils);       // mil
            default: { // metric: mm ↔ cm ↔ m
                // One mil is 0.0254 mm, so 50000 mils gives 1270 mm; that is at least 1000, so the
                // result is 1.27 m.
                float mm = mils * 0.0254f;
                return mm >= 1000f ? new IdViewPair<>(UnitConstants.METER, mm / 1000f) // mm → m
                        : mm >= 10f ? new IdViewPair<>(UnitConstants.CM, mm / 10f) // mm → cm
                        : new IdViewPair<>(UnitConstants.MM, mm);                 // mm
            }
        }
    }

    @Override
    public float toBaseUnits(MeasureUnit id, float value) {
        switch (kind) {
            case 0: // imperial: base is mil
                if (id == UnitConstants.MIL) return value;          // mil
                if (id == UnitConstants.INCH) return value * 1000f;  // inch → mil
                throw new IllegalArgumentException("Unsupported input unit: " + id.name);
            default: { // metric: converted to mil
                float factor;
                // The factors are the inverse of 0.0254 mm per mil: 1 mm ≈ 39.37 mils, so 2.54 cm
                // × 393.701 ≈ 1000 mils, one inch.
                if (id == UnitConstants.MM) factor = 39.3701f;  // mm → mil
                else if (id == UnitConstants.CM) factor = 393.701f;           // cm → mil
                else if (id == UnitConstants.METER) factor = 39370.1f;          // m → mil
                else throw new IllegalArgumentException("Unsupported input unit: " + id.name);
                return value * factor;
            }
        }
    }

    @Override
    public String formatValue(Context context, float value) {
        Resources res = context.getResources();

        switch (kind) {
            case 0: // imperial output: mil/inch
                return value >= 1000f
                        ? res.getQuantityString(R.plurals.unit_imperial_inch, PluralUtils.quantityOf(value / 1000f), value / 1000f)
                        : res.getQuantityString(R.plurals.unit_imperial_mil, PluralUtils.quantityOf(value), value);
            default: { // metric output: mm/cm/m
                float mm = value * 0.0254f;
                return mm >= 1000f
                        ? res.getQuantityString(R.plurals.unit_metric_meter, PluralUtils.quantityOf(mm / 1000f), mm / 1000f)
                        : mm >= 10f
                        ? res.getQuantityString(R.plurals.unit_metric_centimeter, PluralUtils.quantityOf(mm / 10f), mm / 10f)
                        : res.getQuantityString(R.plurals.unit_metric_millimeter, PluralUtils.quantityOf(mm), mm);
            }
        }
    }

    @Override
    public float convertUnit(MeasureUnit currentMeasureUnit, MeasureUnit targetMeasureUnit, float pixelBySize) {
        switch (kind) {
            case 0: // imperial
                if (currentMeasureUnit == targetMeasureUnit) return pixelBySize;
                if (currentMeasureUnit == UnitConstants.INCH && targetMeasureUnit == UnitConstants.MIL) {
                    return pixelBySize * 1000f; // inch -> mil
                }

                if (currentMeasureUnit == UnitConstants.MIL && targetMeasureUnit == UnitConstants.INCH) {
                    return pixelBySize / 1000f; // mil -> inch
                }

                // If the source is MIL here, then the target is the unit that is not handled;
                // otherwise the source itself is not an imperial unit.
                if (currentMeasureUnit == UnitConstants.MIL) {
                    throw new IllegalArgumentException("Unsupported output unit: " + targetMeasureUnit.name);
                } else {
                    throw new IllegalArgumentException("Unsupported input unit: " + currentMeasureUnit.name);
                }

            default: // metric
                if (currentMeasureUnit == targetMeasureUnit) return pixelBySize;
                if (currentMeasureUnit == UnitConstants.MM) {
                    if (targetMeasureUnit == UnitConstants.CM)
                        return pixelBySize / 10f;    // mm -> cm
                    else if (targetMeasureUnit == UnitConstants.METER)
                        return pixelBySize / 1000f;  // mm -> m
                    else throw new IllegalArgumentException("Unsupported output unit: " + targetMeasureUnit.name);
                } else if (currentMeasureUnit == UnitConstants.CM) {
                    if (targetMeasureUnit == UnitConstants.MM)
                        return pixelBySize * 10f;
                    else if (targetMeasureUnit == UnitConstants.METER) return pixelBySize / 100f;
                    else throw new IllegalArgumentException("Unsupported output unit: " + targetMeasureUnit.name);
                } else if (currentMeasureUnit == UnitConstants.METER) {
                    if (targetMeasureUnit == UnitConstants.MM) return pixelBySize * 1000f;
                    else if (targetMeasureUnit == UnitConstants.CM) return pixelBySize * 100f;
                    else throw new IllegalArgumentException("Unsupported output unit: " + targetMeasureUnit.name);
                } else {
                    throw new IllegalArgumentException("Unsupported input unit: " + currentMeasureUnit.name);
                }
        }
    }

    @Override
    public MeasureUnit[] getUnits() {
        // Each call returns a new array with the units ordered from smallest to largest.
        switch (kind) {
            case 0:
                return new MeasureUnit[]{UnitConstants.MIL, UnitConstants.INCH};
            default:
                return new MeasureUnit[]{UnitConstants.MM, UnitConstants.CM, UnitConstants.METER};
        }
    }

    @Override
    public String getName() {
        return kind == 0 ? "imperial" : "metric";
    }

    @Override
    public int getNameResId() {
        return kind == 0 ? R.string.unit_imperial : R.string.unit_metric;
    }
}
