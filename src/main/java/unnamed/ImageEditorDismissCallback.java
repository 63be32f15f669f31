/*
 * On dismissing the confirm dialog, hides the editor's sub-tab bar and cancel/apply bar and clears
 * the activity's history.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.print.imgeditor.activity.ImageEditor_Activity;

public class ImageEditorDismissCallback extends ConfirmDialog.ConfirmDialogListener {

	public final ImageEditor_Activity activity;

	public ImageEditorDismissCallback(final ImageEditor_Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(ConfirmDialog dialog) {
		activity.subTabBar.setVisibility(View.GONE);
        activity.cancelApplyBar.setVisibility(View.GONE);
        activity.clearHistory();
	}
}
