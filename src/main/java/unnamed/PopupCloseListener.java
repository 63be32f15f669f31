/*
 * Bound to one FloodFillBaseActivity; the null check makes a click before any popup exists do
 * nothing.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.print.FloodFillBaseActivity;

/** The close button of the colouring page's sticker list popup: closes the popup. */
public class PopupCloseListener implements View.OnClickListener {
    public final FloodFillBaseActivity activity;

    public PopupCloseListener(FloodFillBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
    }
}
