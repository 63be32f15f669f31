package unnamed;

import android.database.Cursor;
import android.graphics.PorterDuff;
import android.view.View;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.SignInActivity;

public class FavoriteClickListener implements View.OnClickListener {
	public final ProductListAdapter adapter;
	public final Product item;
	public final ProductListAdapter.ViewHolder holder;

	public FavoriteClickListener(ProductListAdapter adapter, Product item, ProductListAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		Cursor res = LocalDatabase.getInstance().queryLoginInfo();
		adapter.userCount = res.getCount();
		try {
			if (adapter.userCount == 1) {
				res.moveToLast();
				adapter.userId = res.getString(res.getColumnIndex("user_id"));
			}
		} finally {
			res.close();
		}


		if (!item.enabled) {
			if(adapter.userCount ==1){
				int accentColorRes = R.color.material_red_700;
				if (AppController.getInstance().themeSettings.themeNameRes == R.string.material_theme_blue) {
					accentColorRes = R.color.material_blue_700;
				} else if (AppController.getInstance().themeSettings.themeNameRes == R.string.material_theme_green) {
					accentColorRes = R.color.material_green_700;
				} else if (AppController.getInstance().themeSettings.themeNameRes == R.string.material_theme_pink) {
					accentColorRes = R.color.material_purple_700;
				}
				holder.favoriteButton.setImageResource(R.drawable.ic_baseline_favorite_24);
				holder.favoriteButton.setColorFilter(ContextColors.getColor(adapter.activity,
						accentColorRes), PorterDuff.Mode.SRC_IN);
				String wishlistUrl = "http://www.catalog-service.example/mockup/couponAPI/addToWishlistAPI.php";
				if(item.hidden){
					wishlistUrl = "http://www.catalog-service.example/couponAPI/addToWishlistAPI.php";
				}
				new WishlistRequest(adapter.activity, item, wishlistUrl, adapter.userId, item.serial,
						false, new FavoriteAddCallback(this));
			}else{
				SignInActivity.startSignIn(adapter.activity, null, item.hidden);
			}

		} else {
			if(adapter.userCount ==1){
				ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(adapter.activity);
				builder.title = item.key;
				builder.setMessage(adapter.activity.getResources().getString(R.string.are_you_sure_whishlist));
				builder.positiveText = adapter.activity.getResources().getString(R.string.dlg_ok);
				builder.negativeText = adapter.activity.getResources().getString(R.string.dlg_cancel);
				builder.listener = new FavoriteRemoveConfirm(this);
				builder.show();
			}else{
				SignInActivity.startSignIn(adapter.activity, null, item.hidden);
			}
		}
	}
}
