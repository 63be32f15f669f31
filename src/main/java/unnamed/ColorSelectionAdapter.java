/*
 * Backs a grid of colour swatches that draws a checkmark on the item at selectedPosition. getView
 * binds each swatch, sets each item's enabled flag to match the checkmark, and tags both child
 * views with their position. Clicks go to onItemClicked, which toggles the tapped item and clears
 * the initial selection. It then reports the chosen colour name under the key "Color", or null
 * when nothing is selected. pendingSelection holds the selection passed in and is consulted only
 * until the first click.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.views.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class ColorSelectionAdapter extends BaseAdapter {
    public final MapListener selectionListener;
    /**
     * Initial choice from the caller, keyed by "Color"; getView checks it on every bind until
     * onItemClicked sets it to null.
     */
    public HashMap<String, String> pendingSelection;
    public final LayoutInflater inflater;
    public final ArrayList<DataLoader.ApiSetting> items;
    public final ImageLoader2 imageLoader;
    /**
     * Map sent to the listener; it starts empty and only ever receives the "Color" entry, which
     * each new selection overwrites.
     */
    public final HashMap<String, String> selectedFilters;
    public final String logTag = ColorSelectionAdapter.class.getSimpleName();
    /**
     * -1 means no item is selected.
     */
    public int selectedPosition = -1;

    public ColorSelectionAdapter(Activity activity, ArrayList<DataLoader.ApiSetting> items, HashMap<String, String> selection, MapListener listener) {
        this.items = items;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = new ImageLoader2(activity);
        this.selectionListener = listener;
        this.selectedFilters = new HashMap<>();
        this.pendingSelection = selection;
    }

    /**
     * The position comes from the tag getView put on the tapped view. An item's enabled flag is
     * true while it is drawn checked, so tapping a checked item unselects it: selectedPosition
     * becomes -1 and the listener receives null. Tapping an unchecked item marks it enabled, keeps
     * its position and sends selectedFilters with "Color" set to its name; for example, tapping
     * position 2 named "Red" sends {Color=Red}. The previously checked item loses its flag when
     * the redraw runs getView.
     */
    public static void onItemClicked(ColorSelectionAdapter colorSelectionAdapter, View view, MapListener mapListener) {
        Objects.requireNonNull(colorSelectionAdapter);
        colorSelectionAdapter.selectedPosition = ((Integer) view.getTag()).intValue();
        if (colorSelectionAdapter.items.get(colorSelectionAdapter.selectedPosition).enabled) {
            String tag = colorSelectionAdapter.logTag;
            DebugLog.log(StringBuilderFactory.create("....if..selectedPosition.."), colorSelectionAdapter.selectedPosition, tag);
            colorSelectionAdapter.items.get(colorSelectionAdapter.selectedPosition).enabled = false;
            colorSelectionAdapter.selectedPosition = -1;
            // Clearing pendingSelection in both branches stops getView from re-selecting the
            // initial colour once the user has chosen.
            colorSelectionAdapter.pendingSelection = null;
        } else {
            String tag = colorSelectionAdapter.logTag;
            DebugLog.log(StringBuilderFactory.create("....else..selectedPosition.."), colorSelectionAdapter.selectedPosition, tag);
            colorSelectionAdapter.items.get(colorSelectionAdapter.selectedPosition).enabled = true;
            colorSelectionAdapter.pendingSelection = null;
        }
        // Redraws so getView moves the checkmark and resets the enabled flag of every other item.
        colorSelectionAdapter.notifyDataSetChanged();
        if (colorSelectionAdapter.selectedPosition != -1) {
            String tag = colorSelectionAdapter.logTag;
            DebugLog.log(StringBuilderFactory.create("..1..if..selectedPosition.."), colorSelectionAdapter.selectedPosition, tag);

            HashMap<String, String> filters = colorSelectionAdapter.selectedFilters;
            ArrayList<DataLoader.ApiSetting> items = colorSelectionAdapter.items;
            int position = colorSelectionAdapter.selectedPosition;
            filters.put("Color", items.get(position).name);
            mapListener.onMapReady(colorSelectionAdapter.selectedFilters);
            return;
        }
        String tag = colorSelectionAdapter.logTag;
        Log.e(tag, StringBuilderFactory.create("..1..else..selectedPosition..").append(colorSelectionAdapter.selectedPosition).toString());
        mapListener.onMapReady(null);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DataLoader.ApiSetting item = this.items.get(position);
        SwatchViewHolder swatchViewHolder;

        if (convertView == null) {
            swatchViewHolder = new SwatchViewHolder();
            convertView = this.inflater.inflate(R.layout.grid_color_custom_row, parent, false);
            swatchViewHolder.swatch = convertView.findViewById(R.id.circular_color_img);
            swatchViewHolder.checkbox = convertView.findViewById(R.id.checkbox_color);
            convertView.setTag(swatchViewHolder);
        } else {
            swatchViewHolder = (SwatchViewHolder) convertView.getTag();
        }

        imageLoader.displayImage(item.url, swatchViewHolder.swatch, R.drawable.dummy_background_img2, null);
        HashMap<String, String> map = this.pendingSelection;
        // While an initial selection exists, binding the row whose name equals its "Color" value
        // makes that row the selected position before the checkmark is decided.
        if (map != null && map.size() > 0 && this.items.get(position).name.equals(this.pendingSelection.get("Color"))) {
            this.selectedPosition = position;
        }
        // enabled is rewritten on every bind so it mirrors the checkmark, which onItemClicked
        // later reads to decide whether a tap selects or unselects.
        if (position == this.selectedPosition) {
            swatchViewHolder.checkbox.setImageResource(R.drawable.ic_check_black_24dp);
            item.enabled = true;
        } else {
            swatchViewHolder.checkbox.setImageResource(R.drawable.transparent);
            item.enabled = false;
        }
        // Tags and listeners are set on every bind because a recycled view may now show a
        // different position.
        swatchViewHolder.checkbox.setTag(position);
        swatchViewHolder.swatch.setTag(position);
        swatchViewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClicked(ColorSelectionAdapter.this, view, ColorSelectionAdapter.this.selectionListener);
            }
        });
        swatchViewHolder.swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClicked(ColorSelectionAdapter.this, view, ColorSelectionAdapter.this.selectionListener);
            }
        });

        return convertView;
    }

    public static class SwatchViewHolder {
        public ImageView checkbox;
        public CircleImageView swatch;

        public SwatchViewHolder() {
        }
    }
}
