/*
 * Keeps its activity for its whole life and passes only a fixed key to moveSelectedItem, which
 * decides what moves and by how much.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCPortraitActivity;

/**
 * Every click applies the "incrX" action to the given portrait activity.
 */
public class PortraitMoveRightAction implements View.OnClickListener {
    public final OCPortraitActivity activity;

    public PortraitMoveRightAction(OCPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OCPortraitActivity.moveSelectedItem(this.activity, "incrX");
    }
}
