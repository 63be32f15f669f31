package com.valteno.universalmarketingmockup.print;

import android.view.View;

import unnamed.MeshMaterial;
import unnamed.LambertShader;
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
        // A non-poster row applies the stored color code to the existing material of the matching
        // mesh part.
        if (host.items.get(this.holder.e()).type.toLowerCase().equals("poster")) {
            host.activity.colorAdapter = host.items.get(this.holder.e());
            host.activity.colorAdapter.getName();
            host.selectPoster(this.host.items.get(this.holder.e()).getName());

        } else {
            try {
                ButtonOption param1 = this.host.items.get(this.holder.e());

                // The part's current material is changed in place, so every mesh that shares it
                // changes too.
                host.activity.colorEffect = host.activity.model3d.findChild(param1.getName()).material;

                MeshMaterial colorEffect= host.activity.colorEffect;
                colorEffect.lightingEnabled = true;
                LambertShader transformer = new LambertShader();
                if (colorEffect.diffuseMethod != transformer) {
                    colorEffect.diffuseMethod = transformer;
                    colorEffect.dirty = true;
                }

                // Every failure in this block is caught and logged, including a missing mesh child
                // or color code. The row is then left partly updated.
                colorEffect.setColor(host.activity.colorCodes.get(param1.getName()));

                // The color is stored as a decimal string. A missing code becomes "null", and the
                // parse below then throws.
                host.activity.colorMap.put(param1.getName(), ""+host.activity.colorCodes.get(param1.getName()));
                String color = host.activity.colorCodes.get(param1.getName())+"";

					if (param1.params != null) {
						// The same string is copied into the option's params under "colour_code"
						// when params is not null.
						param1.params.put("colour_code", color);
                }
                this.holder.currentColorView.setColorFilter(Integer.parseInt(host.activity.colorMap.get(param1.getName())));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
