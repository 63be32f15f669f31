/*
 * Each thumbnail gets its own listener that holds the dialog and the thumbnail layout, and a tap
 * turns the dialog's pager to that thumbnail's page.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

/**
 * A tap on a thumbnail of the dialog's indicator row shows that image in the pager (the thumbnail's
 * id is its page index).
 */
public class IndicatorClickListener implements View.OnClickListener {
    public final MockupOptionsDialog dialog;
    public final FrameLayout itemLayout;

    public IndicatorClickListener(MockupOptionsDialog dialog, FrameLayout itemLayout) {
        this.dialog = dialog;
        this.itemLayout = itemLayout;
    }

    @Override
    public void onClick(View view) {
        // Uses the layout's view id as the pager index. For example, an id of 2 selects the third
        // page, so ids must be assigned in page order.
        dialog.imagePager.setCurrentItem(itemLayout.getId());
    }
}
