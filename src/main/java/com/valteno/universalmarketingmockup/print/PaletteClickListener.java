/*
 * Click listener for one palette item. It reads the colour string at the item's current adapter
 * position, parses it as a decimal int and reports it to the palette's listener with an empty
 * string and 0.
 */
package com.valteno.universalmarketingmockup.print;

import android.view.View;

public class PaletteClickListener implements View.OnClickListener {
    public final Activity3DMockup.PaletteHolder host;
    public final Activity3DMockup.PaletteHolder.PaletteItem item;

    public PaletteClickListener(Activity3DMockup.PaletteHolder paletteHolder, Activity3DMockup.PaletteHolder.PaletteItem paletteItem) {
        this.host=paletteHolder;
        this.item = paletteItem;
    }


    @Override
    public void onClick(View v) {
        int c = Integer.parseInt(this.host.colors.get(this.item.getAdapterPosition()));
        host.listener.onColorSelected(c, "", 0);
    }
}
