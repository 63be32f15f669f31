/*
 * Builds a fresh popup in reset mode (true) and shows the close layout. It anchors the popup at
 * the bottom right of the tapped view's window. Each tap replaces the activity's stored popup
 * reference.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCLandScapActivity;

/**
 * Opens the landscape sticker list in reset mode: a tap on an entry resets that sticker.
 */
public class ResetClickListener implements View.OnClickListener {
    public final OCLandScapActivity activity;

    public ResetClickListener(OCLandScapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.stickerPopupWindow = activity.createStickerPopup(true);
        activity.popupCloseLayout.setVisibility(View.VISIBLE);
        activity.stickerPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
    }
}
