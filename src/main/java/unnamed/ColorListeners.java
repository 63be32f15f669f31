/*
 * Adapts a product's attribute map to a RecyclerView: setItems copies the map's values into a list
 * in insertion order, each bound cell shows one attribute's value, and a tap goes to
 * skinListListener when one is set. The list belongs to the adapter, so later changes to the map
 * are not seen until setItems runs again.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A grid of a product's attributes (size presets or skins), one cell each in the map's order,
 * showing the attribute's value; a tap reports the attribute to skinListListener.
 */
public class ColorListeners extends RecyclerView.Adapter<ColorListeners.Holder> {
    public final Context context;
    public final ArrayList<Attribute> items = new ArrayList<>();
    /**
     * May be set or replaced at any time; the click handler reads it at click time, so cells bound
     * earlier use the new one.
     */
    public SkinListListener skinListListener;

    public interface SkinListListener {
        void onItemSelected(View view, Attribute attribute);
    }

    public ColorListeners(Context context, LinkedHashMap<String, Attribute> attributes) {
        this.context = context;
        setItems(attributes);
    }

    /**
     * Only replaces the list; a caller changing items on an adapter that is already attached must
     * notify it itself. A null map leaves the grid empty.
     */
    public void setItems(LinkedHashMap<String, Attribute> attributes) {
        items.clear();
        if (attributes != null) {
            items.addAll(attributes.values());
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached, because RecyclerView
        // attaches holders itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_attribute_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The attribute is captured per bind, so a recycled cell reports the attribute of its
        // latest position.
        final Attribute attribute = items.get(position);
        holder.title.setText(attribute.value);
        holder.itemView.setOnClickListener(v -> {
            if (skinListListener != null) {
                skinListListener.onItemSelected(v, attribute);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        /**
         * Found once per holder, so binds do not search the view tree.
         */
        public final TextView title;

        public Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.attribute_title);
        }
    }
}
