/*
 * Binds a layer index to the add button, so a click records that layer as the activity's active
 * tab and opens the poster editor for it.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.print.MockupBaseActivity;

/** The add button on a mockup layer: opens the poster editor for that layer. */
public class AddCaptionClickListener implements View.OnClickListener {
    public final MockupBaseActivity activity;
    public final int layerIndex;

    public AddCaptionClickListener(MockupBaseActivity activity, int layerIndex) {
        this.activity = activity;
        this.layerIndex = layerIndex;
    }

    @Override
    public void onClick(View v) {
        // The assignment runs first, so activeTabMode already holds the layer when
        // openPosterEditor receives the same value.
        activity.openPosterEditor(activity.activeTabMode = layerIndex);
    }
}
