/*
 * Click listener that treats the tapped row as a poster whatever its title: the row becomes the
 * activity's colorAdapter and its material name is passed to the adapter's poster selection.
 */
package com.valteno.universalmarketingmockup.print;

import android.view.View;

public class PosterItemClickListener implements View.OnClickListener {
    public final Activity3DMockup.ColorListAdapter host;
    public final Activity3DMockup.ItemViewHolder holder;

    public PosterItemClickListener(Activity3DMockup.ColorListAdapter colorListAdapter, Activity3DMockup.ItemViewHolder itemViewHolder) {
        this.host = colorListAdapter;
        this.holder = itemViewHolder;
    }


    @Override
    public void onClick(View v) {
        // getAdapterPosition is read at tap time, so the row matches the holder's current binding.
        host.activity.colorAdapter =host.items.get(this.holder.getAdapterPosition());
        host.activity.colorAdapter.getMaterialName();

        this.host.items.get(this.holder.getAdapterPosition()).getMaterialName();
        host.selectPoster(this.host.items.get(this.holder.getAdapterPosition()).getMaterialName());

    }

}
