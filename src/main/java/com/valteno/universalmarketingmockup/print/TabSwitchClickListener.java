/*
 * Handles a tap on a row of the 3D mockup's item list. A row titled "poster" in any case passes
 * its material name to the adapter's poster selection. Any other row becomes the activity's
 * backgroundParams and its material name becomes colorName. The close button is shown with a back
 * icon, the row title goes in the bottom bar, stickerIndex is reset to 0, and the activity is then
 * asked to reset its colour tabs.
 */
package com.valteno.universalmarketingmockup.print;

import android.view.View;

import com.valteno.universalmarketingmockup.R;

public class TabSwitchClickListener implements View.OnClickListener {
     public final Activity3DMockup.ColorListAdapter host;
    public final Activity3DMockup.ItemViewHolder holder;

    public TabSwitchClickListener(Activity3DMockup.ColorListAdapter colorListAdapter, Activity3DMockup.ItemViewHolder itemViewHolder) {
        this.host=colorListAdapter;
        this.holder=itemViewHolder;
    }


    @Override
    public void onClick(View v) {
        if (host.items.get(holder.getAdapterPosition()).title.toLowerCase().equals("poster")) {
            host.activity.colorAdapter = host.items.get(holder.getAdapterPosition());
            host.activity.colorAdapter.getMaterialName();
            host.selectPoster(this.host.items.get(this.holder.getAdapterPosition()).getMaterialName());

        } else {
            host.activity. backgroundParams = host.items.get(this.holder.getAdapterPosition());
            host.activity.colorName = host.activity.backgroundParams.getMaterialName();
            host.activity.btn_close.setVisibility(View.VISIBLE);
            host.activity.txt_bottom_title.setText(host.activity.backgroundParams.title);
            host.activity.stickerIndex = 0;

            // The panel views are switched only when printing_color_pic is hidden, so a repeat tap
            // with the panel open changes only the title and colour target.
            if (host.activity.printing_color_pic.getVisibility() == View.GONE) {
                host.activity.btnclosepicker.setVisibility(View.GONE);
                host.activity.colorShow.setVisibility(View.GONE);
                host.activity.bgShow.setVisibility(View.GONE);
                host.activity.sadowShow.setVisibility(View.GONE);
                host.activity.btn_opacity.setVisibility(View.GONE);
                host.activity.btn_pattern.setVisibility(View.VISIBLE);
                host.activity.printing_color_pic.setVisibility(View.VISIBLE);
                host.activity.recyclerview_color.setVisibility(View.GONE);
            }
            host.activity.resetColorTabs();
            host.activity.btn_close.setImageResource(R.drawable.ic_action_back);

        }
    }
}
