/*
 * Handles the delete button of a wishlist row by opening a confirmation dialog titled with the
 * product id. WishlistRemoveConfirm does the removal on OK.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.R;

public class WishlistRemoveListener implements View.OnClickListener {

	public final ProductListAdapter adapter;
	public final int position;
	public final Product item;

	public WishlistRemoveListener(ProductListAdapter adapter, int position, Product item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The tag carries the position set in getView, and a tap from a row whose tag no longer
		// matches this listener is ignored.
		if (Integer.parseInt(v.getTag().toString()) == position) {
			ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(adapter.activity);
			builder.title = item.id;
			builder.setMessage(adapter.activity.getResources().getString(R.string.are_you_sure_whishlist));
			builder.positiveText = adapter.activity.getResources().getString(R.string.dlg_ok);
			builder.negativeText = adapter.activity.getResources().getString(R.string.dlg_cancel);
			builder.listener = new WishlistRemoveConfirm(this);
			builder.show();
		}
	}
}
