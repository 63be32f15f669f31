/*
 * Handles a tap in a color list: stores the tapped item in activity.r, sets activity.s to "0",
 * then clears E's bitmap, paints E's background with that color and hides E.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.valteno.universalmarketingmockup.print.stickermodule.TextActivity;

public class ColorItemClickListener implements AdapterView.OnItemClickListener {
    public final TextActivity activity;
    public final ListAdapter adapter;

    public ColorItemClickListener(TextActivity activity, ListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.s = "0";
        // Items must be Integer; any other type throws ClassCastException, and a null item fails
        // when unboxed.
        activity.r = (Integer) adapter.getItem(position);
        activity.E.setImageBitmap(null);
        activity.E.setBackgroundColor(activity.r);
        activity.E.setVisibility(View.GONE);
    }
}
