package unnamed;

import android.widget.Toast;

import com.valteno.universalmarketingmockup.R;

public class FavoriteRemoveCallback implements AddToCartCallback {

	public final FavoriteRemoveConfirm confirm;

	public FavoriteRemoveCallback(FavoriteRemoveConfirm confirm) {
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
		if (LocalDatabase.getInstance().countById(item.serial, table) != -1) {
			LocalDatabase.getInstance().deleteById(table, item.serial);
		}
		item.enabled = false;
		confirm.listener.adapter.notifyDataSetChanged();
	}
}
