/*
 * Implementations convert between their own MeasureUnits and mils, and format mil lengths for
 * display. UnitSystemRegistry keys them by getName, and getNameResId gives the label the picker
 * shows.
 */
package unnamed;

import android.content.Context;

/**
 * A system of length units (imperial or metric) over the base unit, the mil (a thousandth of an
 * inch), in which paper and picture sizes are kept.
 */
public interface UnitSystem {
    /** The unit that shows the length best, with the length in it: (MeasureUnit, Float). */
    IdViewPair toBestUnit(float mils);

    float toBaseUnits(MeasureUnit unit, float value);

    String formatValue(Context context, float mils);

    float convertUnit(MeasureUnit from, MeasureUnit to, float value);

    MeasureUnit[] getUnits();

    String getName();

    int getNameResId();
}
