/*
 * Handles the reply of a removal from the wishlist screen. Failure shows a toast, and success
 * deletes the serial from the local wishlist table and removes the row.
 */
package unnamed;

import android.widget.Toast;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.ActivityMyWishList;

public class WishlistRemoveCallback implements AddToCartCallback {

	public final WishlistRemoveConfirm confirm;

	public WishlistRemoveCallback(WishlistRemoveConfirm confirm) {
		this.confirm = confirm;
	}

	@Override
	public void onFailure(Product item) {
		ToastUtils.show(confirm.listener.adapter.activity, R.string.product_not_remove,
				confirm.listener.adapter.activity, Toast.LENGTH_SHORT);
	}

	@Override
	public void onSuccess(Product item) {
		String table = item.hidden ? "PRINT_WISHLIST_IDS" : "WISHLIST_IDS";
		Toast.makeText(confirm.listener.adapter.activity, confirm.listener.adapter.activity.getString(R.string.removed_from_favorites), Toast.LENGTH_SHORT).show();
		// The row leaves the list only when the table delete removed something, and it is removed
		// by the position captured at bind time.
		if (LocalDatabase.getInstance().deleteById(table, item.serial)!= 0) {
			confirm.listener.adapter.items.remove(confirm.listener.position);
			confirm.listener.adapter.notifyDataSetChanged();
			// The cast requires the host to be ActivityMyWishList, whose empty state is shown once
			// no rows remain.
			if (confirm.listener.adapter.items.size() == 0) {
				((ActivityMyWishList) confirm.listener.adapter.activity).showEmptyState();
			}
		}
	}
}
