/*
 * Builds a fresh popup in reset mode (true) and shows the locked layout. It anchors the popup at
 * the bottom right of the tapped view's window. Each tap replaces the activity's stored popup
 * reference.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCCoffeeMugActivity;

/**
 * Opens the mug's sticker list in reset mode: a tap on an entry resets that sticker.
 */
public class ResetListClickListener implements View.OnClickListener {
    public final OCCoffeeMugActivity activity;

    public ResetListClickListener(OCCoffeeMugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.popupWindow = activity.createStickerPopup(true);
        activity.lockedLayout.setVisibility(View.VISIBLE);
        activity.popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
    }
}
