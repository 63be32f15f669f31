package com.valteno.universalmarketingmockup.print;

import android.view.View;
import android.widget.AdapterView;

import com.valteno.universalmarketingmockup.R;

import unnamed.ColorCompat;
import unnamed.MeshMaterial;
import unnamed.LambertShader;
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
        // Poster rows are only selected. Other rows record the chosen value and recolor the
        // matching mesh part.
        if (host.items.get(holder.e()).type.toLowerCase().equals("poster")) {
            host.activity.colorAdapter = host.items.get(holder.e());
            host.activity.colorAdapter.getName();
            host.items.get(holder.e()).getName();
            host.selectPoster(host.items.get(holder.e()).getName());

        } else {
            ButtonOption param = host.items.get(this.holder.e());

            param.setSelection((String) parent.getAdapter().getItem(position));
            // Does nothing when the option's name is null or blank, because the name is what finds
            // the mesh child.
            if (param.getName() != null && !param.getName().trim().equals("")) {
                // Each pick gets a fresh material, so other parts that share the old one keep
                // their color.
                host.activity.colorEffect = new MeshMaterial();
                if (host.activity.colorEffect.textures.size() > 0) {
                    host.activity.colorEffect.textures.clear();
                }
                MeshMaterial s = host.activity.colorEffect;
                LambertShader transformer = new LambertShader();
                if (s.diffuseMethod != transformer) {
                    s.diffuseMethod = transformer;
                    s.dirty = true;
                }

                // A blank or missing color code falls back to gray_light and leaves colorMap and
                // the swatch as they were.
                if (param.getColor() == null || param.getColor().trim().equals("")) {
                    host.activity.colorEffect.setColor(ColorCompat.getColor(host.activity, R.color.gray_light));

                } else {
                    param.getColor();

                    host.activity.colorEffect.setColor(host.activity.parseColor(param.getColor()));
                    // colorMap stores the parsed color as a decimal string, which the next line
                    // parses back with Integer.parseInt.
                    host.activity.colorMap.put(param.getName(), host.activity.parseColor(param.getColor())+"");
                    holder.currentColorView.setColorFilter(Integer.parseInt(host.activity.colorMap.get(param.getName())));
                }
                // Throws if the model has no child with this name.
                host.activity.model3d.findChild(param.getName()).setMaterial(host.activity.colorEffect);
                param.getName();
                // The pattern for this part is removed, so the plain color replaces it.
                host.activity.patternMap.remove(param.getName());

            }
        }

    }
}
