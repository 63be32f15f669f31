/*
 * Keeps the portrait activity and, on every click, hands the clicked view to its onOuterClickView,
 * so the back button and a tap outside run the same code.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCPortraitActivity;

/**
 * The back button of the background panel: leaves background mode as a tap outside does.
 */
public class BackClickListener implements View.OnClickListener {
    public final OCPortraitActivity activity;

    public BackClickListener(OCPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onOuterClickView(view);
    }
}
