/*
 * Handles the Buy button of a product row, and what a tap does depends on the adapter's layout and
 * the product. On the coupon layout a coupon checks redemption and sign-in, and other products are
 * added once to one of two cart tables. On other layouts a hidden product with stock fetches its
 * image details and continues in BuyCallback. A product without hidden set opens the flip screen
 * at this row's position.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.SignInActivity;
import com.valteno.universalmarketingmockup.activities.StoreWiseCouponFlipActivity;

public class BuyClickListener implements View.OnClickListener {
	public final ProductListAdapter adapter;
	public final int position;
	public final Product item;

	public BuyClickListener(ProductListAdapter adapter, int position, Product item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The button tag holds the position set in getView, and a tap whose tag no longer matches
		// this listener's position is ignored.
		if (Integer.parseInt(v.getTag()
				.toString()) == position) {
			if (adapter.layoutRes == R.layout.item_list_ads_or_coupon) {
				// Here quantity 1 marks a coupon rather than a cart product, the same test getView
				// uses to draw the coupon layout.
				if (item.quantity == 1) {
					// A coupon already in the redeemed map, read under the key from prefs, only
					// shows a toast.
					if (!AppController.getInstance()
							.getRedeemedCoupons(adapter.prefs.getRedeemedCouponsKey())
							.containsKey(item.serial)) {
						Cursor res = LocalDatabase.getInstance()
								.queryLoginInfo();
						int count = res.getCount();
						// Exactly one login row counts as signed in. Any other count, including
						// zero, closes the cursor and starts sign-in.
						if (count == 1) {
							res.moveToLast();
							String user_id = res.getString(
									res.getColumnIndex("user_id"));
							String user_mail = res.getString(res.getColumnIndex(
									"user_emailid"));
							res.close();
						} else {
							res.close();
							SignInActivity.startSignIn(adapter.activity, "MainActivity", item.hidden);
						}
					} else {
						ToastUtils.show(adapter.activity,
								R.string.you_already_sent, adapter.activity,
								Toast.LENGTH_SHORT);
					}
				} else {
					// Products with slug "27858" go to CUSTOM_CART_LIST and all others to
					// CART_LIST. A product already in its table (count not -1) is left alone with
					// no message.
					if (item.slug.equals("27858")) {
						if (LocalDatabase.getInstance()
								.countById(item.serial,
										"CUSTOM_CART_LIST")
								== -1) {
							// The row starts with quantity "1". getView later reads this quantity
							// back for the spinner and the added-to-cart text.
							LocalDatabase.getInstance()
									.insertProduct(
											"CUSTOM_CART_LIST",
											item.id, item.serial, item.version,
											item.slug, item.unit,
											String.valueOf(1),
											item.subtitle, item.name,
											item.thumbnail, item.model,
											item.key, item.barcode,
											item.subtype, item.title,
											item.dateText, item.shortCode,
											item.longDescription,
											item.shortDescription, item.remarks,
											String.valueOf(
													item.featured));
							// The adapter is redrawn first so this row shows its new cart state,
							// and then the refresh callback lets the host update.
							adapter.notifyDataSetChanged();
							adapter.callbacks.onRefresh();
							Activity activity = adapter.activity;
							MessageToaster.show(activity,
									activity.getString(R.string.added_to_cart_toast));
						}
					} else {
						if (LocalDatabase.getInstance()
								.countById(item.serial,
										"CART_LIST")
								== -1) {
							LocalDatabase.getInstance()
									.insertProduct(
											"CART_LIST",
											item.id, item.serial, item.version,
											item.slug, item.unit,
											String.valueOf(1),
											item.subtitle, item.name,
											item.thumbnail, item.model,
											item.key, item.barcode,
											item.subtype, item.title,
											item.dateText, item.shortCode,
											item.longDescription,
											item.shortDescription, item.remarks,
											String.valueOf(
													item.featured));
							adapter.notifyDataSetChanged();
							adapter.callbacks.onRefresh();
							Activity activity = adapter.activity;
							MessageToaster.show(activity,
									activity.getString(R.string.added_to_cart_toast));

						}
					}
				}
			} else {
				if (item.hidden) {
					if (NetworkUtils.isConnected()) {
						// The title field holds the stock as text, and zero or less shows out of
						// stock without sending a request.
						if (Double.parseDouble(item.title) > 0) {

							Product finalItem1 = item;
							String url = "http://www.catalog-service.example/" + "couponAPI/imagedetailsAPI.php?product_id=";
							url += item.serial;
							// The task gets the item, a URL built from its serial and a
							// BuyCallback, which opens the printing screen when the request ends.
							ImageDetailsTask edit = new ImageDetailsTask(finalItem1,
									url, adapter.activity,
									new BuyCallback(this));

						} else {
							ToastUtils.show(adapter.activity,
									R.string.out_of_stock, adapter.activity,
									Toast.LENGTH_SHORT);
						}
					} else {
						ToastUtils.show(adapter.activity,
								R.string.no_internet_connection,
								adapter.activity, Toast.LENGTH_SHORT);
					}
				} else {
					StoreWiseCouponFlipActivity.launch(position, adapter.items,
							adapter.activity,
							"http://www.catalog-service.example/mockup/couponAPI/newDealsAPI.php?limit=",
							false);
				}
			}
		}
	}
}
