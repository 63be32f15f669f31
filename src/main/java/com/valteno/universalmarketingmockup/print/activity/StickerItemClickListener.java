/*
 * Turns a tap in the portrait screen's colour adapter into a colour selection. The stored code is
 * parsed as a decimal int, such as "-16777216", and passed on with an empty name and 0. Hex text
 * like "#FF0000" throws NumberFormatException.
 */
package com.valteno.universalmarketingmockup.print.activity;

import android.view.View;

public class StickerItemClickListener implements View.OnClickListener {
    public final OCPortraitActivity.ColorAdapter holder;
    public final int position;

    public StickerItemClickListener(OCPortraitActivity.ColorAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String colorCode = holder.colors.get(position);
        int selectColor = Integer.parseInt(colorCode);
        holder.itemClickListener.onColorSelected(selectColor, "", 0);
    }
}
