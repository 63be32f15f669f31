/*
 * Keeps its activity for its whole life and passes only a fixed key to moveSelectedItem; the
 * movement itself is handled entirely by that method.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCPortraitActivity;

/**
 * Every click applies the "decY" action to the given portrait activity.
 */
public class PortraitMoveUpAction implements View.OnClickListener {
    public final OCPortraitActivity activity;

    public PortraitMoveUpAction(OCPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OCPortraitActivity.moveSelectedItem(this.activity, "decY");
    }
}
