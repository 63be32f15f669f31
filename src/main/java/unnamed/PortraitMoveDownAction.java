/*
 * Keeps its activity for its whole life and passes only a fixed key to moveSelectedItem; what the
 * key does to which item is up to that method.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCPortraitActivity;

/**
 * Every click applies the "incrY" action to the given portrait activity.
 */
public class PortraitMoveDownAction implements View.OnClickListener {
    public final OCPortraitActivity activity;

    public PortraitMoveDownAction(OCPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OCPortraitActivity.moveSelectedItem(this.activity, "incrY");
    }
}
