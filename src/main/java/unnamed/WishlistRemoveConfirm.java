/*
 * On confirmation, reads the signed-in user id and sends the remove-from-wishlist request for the
 * row's product. WishlistRemoveCallback handles the reply.
 */
package unnamed;

import android.database.Cursor;

public class WishlistRemoveConfirm extends ConfirmDialog.ConfirmDialogListener {

	public final WishlistRemoveListener listener;

	public WishlistRemoveConfirm(WishlistRemoveListener listener) {
		this.listener = listener;
	}

	@Override
	public void onConfirm(ConfirmDialog dialog) {
		String userId = null;
		// The user id is read fresh from the login table. It stays null unless there is exactly
		// one row, and the request is sent either way.
		Cursor res = LocalDatabase.getInstance().queryLoginInfo();
		if (res.getCount() == 1) {
			res.moveToLast();
			userId = res.getString(res.getColumnIndex("user_id"));
			res.close();
		} else {
			res.close();
		}
		String wishlistURL = "http://www.catalog-service.example/mockup/couponAPI/remFromWishlistAPI.php";
		if(listener.item.hidden){
			wishlistURL = "http://www.catalog-service.example/couponAPI/remFromWishlistAPI.php";
		}
		new WishlistRequest(listener.adapter.activity, listener.item, wishlistURL,
				userId, listener.item.serial, false,
				new WishlistRemoveCallback(this));
	}
}
