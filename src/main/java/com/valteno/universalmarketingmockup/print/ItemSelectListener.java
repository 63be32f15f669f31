/*
 * Handles a pick from a colour list popup for the row bound to one item view holder. Poster rows
 * (title "poster", any case) go to the adapter's poster selection. For other rows the picked
 * string is stored as the row's colour code. When the row also names a material, a fresh Lambert
 * material is built and coloured, it is set on the model child of that name, and that name's entry
 * in patternMap is removed, so a plain colour replaces any pattern.
 */
package com.valteno.universalmarketingmockup.print;

import android.view.View;
import android.widget.AdapterView;

import com.valteno.universalmarketingmockup.R;

import unnamed.ColorCompat;
import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.methods.DiffuseMethod;
import unnamed.ButtonOption;

public class ItemSelectListener implements AdapterView.OnItemClickListener {

        public final Activity3DMockup.ColorListAdapter host;
        public final Activity3DMockup.ItemViewHolder holder;

    public ItemSelectListener(Activity3DMockup.ColorListAdapter colorListAdapter, Activity3DMockup.ItemViewHolder itemViewHolder) {
        host=colorListAdapter;
        holder=itemViewHolder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (host.items.get(holder.getAdapterPosition()).title.toLowerCase().equals("poster")) {
            host.activity.colorAdapter = host.items.get(holder.getAdapterPosition());
            host.activity.colorAdapter.getMaterialName();
            host.items.get(holder.getAdapterPosition()).getMaterialName();
            host.selectPoster(host.items.get(holder.getAdapterPosition()).getMaterialName());

        } else {
            ButtonOption param = host.items.get(this.holder.getAdapterPosition());

            // The picked adapter item is cast to String, so the popup's adapter must hold colour
            // strings.
            param.setColourCode((String) parent.getAdapter().getItem(position));
            if (param.getMaterialName() != null && !param.getMaterialName().trim().equals("")) {
                host.activity.colorEffect = new Material();
                if (host.activity.colorEffect.getTextureList().size() > 0) {
                    host.activity.colorEffect.getTextureList().clear();
                }
                Material s = host.activity.colorEffect;
                DiffuseMethod.Lambert transformer = new DiffuseMethod.Lambert();
                s.setDiffuseMethod(transformer);

                // An empty or blank code falls back to the gray_light resource colour, and
                // colorMap and the swatch are then left unchanged.
                if (param.getColourCode() == null || param.getColourCode().trim().equals("")) {
                    host.activity.colorEffect.setColor(ColorCompat.getColor(host.activity, R.color.gray_light));

                } else {
                    param.getColourCode();

                    host.activity.colorEffect.setColor(host.activity.parseColor(param.getColourCode()));
                    // colorMap stores the parsed int as a decimal string, e.g. -65536 becomes
                    // "-65536", which the next line parses back for the swatch tint.
                    host.activity.colorMap.put(param.getMaterialName(), host.activity.parseColor(param.getColourCode())+"");
                    holder.currentColorView.setColorFilter(Integer.parseInt(host.activity.colorMap.get(param.getMaterialName())));
                }
                host.activity.model3d.getChildByName(param.getMaterialName()).setMaterial(host.activity.colorEffect);
                param.getMaterialName();
                host.activity.patternMap.remove(param.getMaterialName());

            }
        }

    }
}
