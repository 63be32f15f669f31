/*
 * Turns a tap in the T-shirt colour swatch list into a colour selection. The code stored at this
 * position is parsed as a decimal int, such as "-1", and sent with an empty name and 0. A
 * non-decimal code throws NumberFormatException.
 */
package com.valteno.universalmarketingmockup.print.activity;

import android.view.View;

public class TShirtItemClickListener implements View.OnClickListener {
        public final OCTShirtActivity.ColorSwatchAdapter holder;
        public final int position;

        public TShirtItemClickListener(OCTShirtActivity.ColorSwatchAdapter holder, int position) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            String colorCode = holder.colors.get(position);
            int selectColor = Integer.parseInt(colorCode);
            holder.clickListener.onColorSelected(selectColor, "", 0);
        }
    }
