package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.valteno.universalmarketingmockup.print.FloodFillBaseActivity;

/**
 * 
 * Hides the activity's popup close view when the popup is dismissed
 *
 */
public class PopupDismissListener implements PopupWindow.OnDismissListener {
	
	public final FloodFillBaseActivity activity;
	
	public PopupDismissListener(FloodFillBaseActivity activity){
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		// Runs on every dismissal, however the popup was closed, so the close view never stays
		// visible after it.
		activity.ly_popup_close.setVisibility(View.GONE);
	}

}
