/*
 * Serves a fixed array of MeasureUnit to a Spinner. The closed spinner and its drop-down use the
 * platform's two spinner layouts, and both bind through one helper that shows the unit's
 * abbreviation. Positions map straight to array indexes.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** Lists the units of a unit system in a spinner, each by its abbreviation. */
public class UnitSpinnerAdapter extends BaseAdapter {
    public final MeasureUnit[] units;
    public final LayoutInflater inflater;

    public UnitSpinnerAdapter(MeasureUnit[] units, LayoutInflater inflater) {
        this.units = units;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return units.length;
    }

    @Override
    public Object getItem(int position) {
        return units[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        // Both platform layouts have a TextView as their root, which is why the cast holds. A
        // recycled view is reused without inflating.
        TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(layout, parent, false));
        view.setText(units[position].abbr);
        return view;
    }
}
