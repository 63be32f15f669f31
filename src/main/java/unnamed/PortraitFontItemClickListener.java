/*
 * Item listener for the portrait screen's font list, tied to one OCPortraitActivity and reading
 * both the fonts and the selection from its fontAdapter.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valteno.universalmarketingmockup.print.activity.OCPortraitActivity;

public class PortraitFontItemClickListener implements AdapterView.OnItemClickListener {

    public final OCPortraitActivity activity;

    public PortraitFontItemClickListener(OCPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The font is applied first. The new selection is then stored and the list redrawn so the
        // highlight moves. i must be a valid index into fonts.
        OCPortraitActivity.applyFont(activity, activity.fontAdapter.fonts[i]);
        activity.fontAdapter.selectedPosition = i;
        // notifyDataSetChanged redraws every row, not only the old and new selections.
        activity.fontAdapter.notifyDataSetChanged();
    }
}
