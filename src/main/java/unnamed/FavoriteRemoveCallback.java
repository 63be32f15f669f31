/*
 * Handles the reply of a remove-from-wishlist request. The request comes either from a list row
 * confirmed through FavoriteRemoveConfirm or from a CartAdapter row through FavoriteRemoveAction.
 * Exactly one of the two fields is set, and it decides the branch. Failure shows a toast, and
 * success deletes the serial from the local wishlist table, clears the favorite mark and redraws.
 */
package unnamed;

import android.widget.Toast;

import com.valteno.universalmarketingmockup.R;

public class FavoriteRemoveCallback implements AddToCartCallback {

	public final FavoriteRemoveConfirm confirm;
	/** Set instead of confirm when a CartAdapter row asked for the removal. */
	public final FavoriteRemoveAction removeAction;

	public FavoriteRemoveCallback(FavoriteRemoveConfirm confirm) {
		this.confirm = confirm;
		this.removeAction = null;
	}

    public FavoriteRemoveCallback(FavoriteRemoveAction removeAction) {
        this.removeAction = removeAction;
        this.confirm = null;
    }

	@Override
	public void onFailure(Product item) {
		// A non-null removeAction means the request came from a cart row.
		if (removeAction != null) {
        Toast toast = Toast.makeText(removeAction.clickListener.cartAdapter.activity,
                removeAction.clickListener.cartAdapter.activity.getString(R.string.product_not_remove),
                Toast.LENGTH_SHORT);
        toast.show();
			return;
		}
		ToastUtils.show(confirm.listener.adapter.activity, R.string.product_not_remove,
				confirm.listener.adapter.activity, Toast.LENGTH_SHORT);
	}

	@Override
	public void onSuccess(Product item) {
		if (removeAction != null) {
			Product response = item;
        Toast toast = Toast.makeText(removeAction.clickListener.cartAdapter.activity,
                removeAction.clickListener.cartAdapter.activity.getString(R.string.removed_from_favorites),
                Toast.LENGTH_SHORT);
        toast.show();
        // The delete runs only when the serial is present in the cart adapter's wishlist table.
        if (LocalDatabase.getInstance().countById(response.serial, removeAction.clickListener.cartAdapter.wishlistKey) != -1) {
            LocalDatabase.getInstance().deleteById(removeAction.clickListener.cartAdapter.wishlistKey,
                    response.serial);
        }
        response.enabled = false;
        // The removed product is kept in favoriteItems so finishWithResult can report it to the
        // calling screen.
        removeAction.clickListener.cartAdapter.favoriteItems.put(response.serial, response);
        removeAction.clickListener.cartAdapter.notifyDataSetChanged();
			return;
		}
		// hidden chooses the print or the normal wishlist table, the same choice
		// FavoriteAddCallback makes when adding.
		String table = item.hidden ? "PRINT_WISHLIST_IDS" : "WISHLIST_IDS";
		Toast.makeText(confirm.listener.adapter.activity, confirm.listener.adapter.activity.getString(R.string.removed_from_favorites), Toast.LENGTH_SHORT).show();
		if (LocalDatabase.getInstance().countById(item.serial, table) != -1) {
			LocalDatabase.getInstance().deleteById(table, item.serial);
		}
		// With the row gone from the table, getView keeps the heart empty on later binds as well.
		item.enabled = false;
		confirm.listener.adapter.notifyDataSetChanged();
	}
}
