/*
 * A ListView adapter whose rows pair an option name with a spinner of size names. The sizes are
 * read once from the map passed in. The current choices come from and go to the shared selection
 * map, and every change hands the whole map to the MapListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per option name (a side or a colour) with a choice of the sizes the settings offer; each
 * choice is kept in the selection map under the option name and the whole map is reported.
 */
public class SizeSelectionAdapter extends BaseAdapter {
    public final Context context;
    public final java.util.List<String> options;
    public final ArrayList<String> sizeNames = new ArrayList<>();
    public final HashMap<String, String> selected;
    public final MapListener listener;

    public SizeSelectionAdapter(Context context, java.util.List<String> options, HashMap<String, DataLoader.ApiRequestInfo> sizes,
                                HashMap<String, String> selected, MapListener listener) {
        this.context = context;
        this.options = options;
        // Names are read in the HashMap's iteration order, which need not match insertion order; a
        // null map leaves every spinner empty.
        if (sizes != null) {
            for (DataLoader.ApiRequestInfo size : sizes.values()) {
                sizeNames.add(size.name);
            }
        }
        // A null map is replaced by a private one, so only the listener then sees the choices.
        this.selected = selected != null ? selected : new HashMap<>();
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused rows get a new adapter and listener below, so nothing from the old option
        // lingers.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_size_selection, parent, false);
        final String option = options.get(position);
        ((TextView) row.findViewById(R.id.size_option_name)).setText(option);
        Spinner spinner = row.findViewById(R.id.size_option_spinner);
        spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, sizeNames));
        // No stored choice gives index -1, and the spinner keeps its first entry.
        int chosen = sizeNames.indexOf(selected.get(option));
        if (chosen >= 0) {
            spinner.setSelection(chosen);
        }
        // Spinner also reports its selection after layout, so an untouched row puts its shown size
        // into the map too.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
                // Entries are keyed by the option name, so two rows with the same name share one
                // entry.
                selected.put(option, sizeNames.get(index));
                listener.onMapReady(selected);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return row;
    }
}
