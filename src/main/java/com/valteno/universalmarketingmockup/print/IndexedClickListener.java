/*
 * Click listener for one swatch of a colour adapter, bound to a fixed index into its string data.
 */
package com.valteno.universalmarketingmockup.print;

import android.view.View;

public class IndexedClickListener implements View.OnClickListener {
     public final BaseActivity.ColorAdapter data;
    public final int index;

    public IndexedClickListener(BaseActivity.ColorAdapter c1, int i) {
      this.data=c1;
        this.index=i;

    }


    @Override
    public void onClick(View v) {
        // A null list, or one no longer reaching the index, makes the tap a no-op; otherwise the
        // entry is parsed as a decimal int colour.
        if (this.data.data != null && this.data.data.size() > this.index) {
            int c = Integer.parseInt(this.data.data.get(index));
           this.data.listener.onColorSelected(c, "", 0);
        }

    }
}
