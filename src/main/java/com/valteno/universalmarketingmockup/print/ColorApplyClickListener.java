/*
 * Handles a tap on a row of the 3D mockup's item list. A row whose title is "poster" in any case
 * hands its material name to the adapter's poster selection. Any other row looks up the model
 * child named by its material name, switches that child's material to lit Lambert shading and
 * paints it with the colour stored in colorCodes for that name. The applied colour is also written
 * to colorMap as a decimal string and to the row's attributes under "colour_code", and the row's
 * swatch is tinted with it.
 */
package com.valteno.universalmarketingmockup.print;

import android.view.View;

import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.methods.DiffuseMethod;
import unnamed.ButtonOption;

public class ColorApplyClickListener implements View.OnClickListener {
    public final Activity3DMockup.ColorListAdapter host;
    public final Activity3DMockup.ItemViewHolder holder;

    public ColorApplyClickListener(Activity3DMockup.ColorListAdapter colorListAdapter, Activity3DMockup.ItemViewHolder itemViewHolder) {
        this.host=colorListAdapter;
        this.holder=itemViewHolder;
    }


    @Override
    public void onClick(View v) {
        // toLowerCase makes the match case-insensitive, so "Poster" and "POSTER" take this branch
        // too.
        if (host.items.get(this.holder.getAdapterPosition()).title.toLowerCase().equals("poster")) {
            host.activity.colorAdapter = host.items.get(this.holder.getAdapterPosition());
            host.activity.colorAdapter.getMaterialName();
            host.selectPoster(this.host.items.get(this.holder.getAdapterPosition()).getMaterialName());

        } else {
            try {
                ButtonOption param1 = this.host.items.get(this.holder.getAdapterPosition());

                host.activity.colorEffect = host.activity.model3d.getChildByName(param1.getMaterialName()).getMaterial();

                Material colorEffect= host.activity.colorEffect;
                colorEffect.enableLighting(true);
                DiffuseMethod.Lambert transformer = new DiffuseMethod.Lambert();
                colorEffect.setDiffuseMethod(transformer);

                colorEffect.setColor(host.activity.colorCodes.get(param1.getMaterialName()));

                host.activity.colorMap.put(param1.getMaterialName(), ""+host.activity.colorCodes.get(param1.getMaterialName()));
                String color = host.activity.colorCodes.get(param1.getMaterialName())+"";

					if (param1.attributes != null) {
						param1.attributes.put("colour_code", color);
                }
                this.holder.currentColorView.setColorFilter(Integer.parseInt(host.activity.colorMap.get(param1.getMaterialName())));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
