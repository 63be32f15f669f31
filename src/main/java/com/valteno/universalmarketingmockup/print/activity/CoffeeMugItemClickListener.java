/*
 * Turns a click on a color-list entry into a color selection, using the list position fixed when
 * this listener was built.
 */
package com.valteno.universalmarketingmockup.print.activity;

import android.view.View;

public class CoffeeMugItemClickListener implements View.OnClickListener {
    public final OCCoffeeMugActivity.ColorAdapter holder;
    public final int position;

    public CoffeeMugItemClickListener(OCCoffeeMugActivity.ColorAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The stored entry must be a decimal int string: "-65536" gives -65536, while "#FF0000"
        // would throw NumberFormatException.
        int color = Integer.parseInt(holder.colors.get(position));
        holder.listener.onColorSelected(color, "", 0);
    }
}
