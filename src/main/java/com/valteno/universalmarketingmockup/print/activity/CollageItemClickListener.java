/*
 * Reports a collage color choice on click, reading the color string at this listener's fixed
 * position and passing it to the adapter's colorListener.
 */
package com.valteno.universalmarketingmockup.print.activity;

import android.view.View;

public class CollageItemClickListener implements View.OnClickListener {
    public final CollageMakerActivity.ColorAdapter holder;
    public final int position;

    public CollageItemClickListener(CollageMakerActivity.ColorAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Colors are stored as decimal strings, so "-16777216" parses; any hex or empty entry
        // throws NumberFormatException.
        int color = Integer.parseInt(holder.colors.get(position));
        holder.colorListener.onColorSelected(color, "", 0);
    }
}
