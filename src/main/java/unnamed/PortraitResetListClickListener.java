/*
 * Each click builds a new popup with createStickerPopup(true), stores it in the activity's
 * lockPopup and shows lockOverlay before displaying the popup.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCPortraitActivity;

/**
 * Opens the sticker list in reset mode: a tap on an entry resets that sticker.
 */
public class PortraitResetListClickListener implements View.OnClickListener {
    public final OCPortraitActivity activity;

    public PortraitResetListClickListener(OCPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.lockPopup = activity.createStickerPopup(true);
        activity.lockOverlay.setVisibility(View.VISIBLE);
        // Anchored at the bottom right of the window that holds the clicked view, with no offset.
        activity.lockPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
    }
}
