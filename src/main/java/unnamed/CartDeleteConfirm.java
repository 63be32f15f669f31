/*
 * Runs when the user confirms removing a product from the cart. It deletes the product's row from
 * the cart table chosen by slug, drops the product's options and extras from the adapter's maps
 * and writes them back to prefs as JSON, then removes the row from the list. On the cart screen it
 * also updates the place-order button, badges and totals, and clears the screen once the list is
 * empty.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.ActivityMyCart;

public class CartDeleteConfirm extends ConfirmDialog.ConfirmDialogListener {

	public final CartDeleteListener listener;

	public CartDeleteConfirm(CartDeleteListener listener) {
		this.listener = listener;
	}

	@Override
	public void onConfirm(ConfirmDialog dialog) {
		int deleteCount = 0;
		if (listener.item.slug.equals("27858")) {
			deleteCount = LocalDatabase.getInstance().deleteById("CUSTOM_CART_LIST", listener.item.serial);
		} else {
			deleteCount = LocalDatabase.getInstance().deleteById("CART_LIST", listener.item.serial);
		}
		// When no row was deleted nothing else changes, so prefs, the list and the screen stay as
		// they were.
		if (deleteCount == 0) {
			return;
		}
		String itemId = listener.item.serial;
		listener.adapter.selectedOptions.remove(itemId);
		listener.adapter.selectedExtras.remove(itemId);
		// getView reads these strings with the same gson and type token, so the next bind no
		// longer shows the removed serial's options.
		String selectedOptionsStr = listener.adapter.gson.toJson(listener.adapter.selectedOptions, listener.adapter.stringMapType);
		listener.adapter.prefs.setSelectedOptionsJson(selectedOptionsStr);
		String selectedExtraStr = listener.adapter.gson.toJson(listener.adapter.selectedExtras, listener.adapter.stringMapType);
		listener.adapter.prefs.setSelectedExtrasJson(selectedExtraStr);
		// Removal is by the position captured when the row was bound.
		listener.adapter.items.remove(listener.position);
		listener.adapter.notifyDataSetChanged();
		if (listener.adapter.activity instanceof ActivityMyCart) {
			if (listener.adapter.cartOptions != null && listener.adapter.cartOptions.containsKey(itemId)) {
				listener.adapter.cartOptions.remove(itemId);
				String cartOptionsStr = listener.adapter.gson.toJson(listener.adapter.cartOptions, listener.adapter.cartOptionsType);
				listener.adapter.prefs.setCartOptionsJson(cartOptionsStr);
			}
			if (listener.adapter.selectedExtras != null && listener.adapter.selectedExtras.containsKey(itemId)) {
				listener.adapter.selectedExtras.remove(itemId);
				selectedExtraStr = listener.adapter.gson.toJson(listener.adapter.selectedExtras, listener.adapter.stringMapType);
				listener.adapter.prefs.setSelectedExtrasJson(selectedExtraStr);
			}
			if (listener.adapter.selectedOptions != null && listener.adapter.selectedOptions.containsKey(itemId)) {
				listener.adapter.selectedOptions.remove(itemId);
				selectedOptionsStr = listener.adapter.gson.toJson(listener.adapter.selectedOptions, listener.adapter.stringMapType);
				listener.adapter.prefs.setSelectedOptionsJson(selectedOptionsStr);
			}

			ActivityMyCart assetFile = (ActivityMyCart) listener.adapter.activity;
			double price = Double.parseDouble(listener.item.key);
			double itemCount = Double.parseDouble(listener.item.subtype);
			boolean opType = false;
			// opType becomes true if any remaining cart item is not visible, has stock of zero or
			// less, or is unavailable. For example, one item with title "0" among in-stock items
			// is enough.
			for (Product itemAdapter : assetFile.cartItems) {
				if (itemAdapter.getVisible() && !(Double.parseDouble(itemAdapter.title) <= 0) && itemAdapter.getAvailable()) {
				} else {
					opType = true;
				}
			}
			if (opType) {
				assetFile.placeOrderButton.setText(assetFile.getString(R.string.delete_all_unavailable_products));
			} else {
				// When every item can be ordered, an empty pincode hides the notice and shows
				// proceed, and a filled pincode refreshes the cart instead.
				if (assetFile.pincodeInput.getText().toString().equals("")) {
					assetFile.notificationText.setVisibility(View.GONE);
					assetFile.placeOrderButton.setText(assetFile.getString(R.string.proceed));
				} else {
					assetFile.refreshCart();
				}
				assetFile.placeOrderButton.setTextColor(Color.WHITE);
				assetFile.pincodeInput.setTextColor(Color.BLACK);
			}
			assetFile.updateBadges();
			assetFile.updateTotals();
		}
		// Once the list is empty, clearing the cart screen is posted to the UI thread through
		// ClearCartRunnable.
		if (listener.adapter.items.size() == 0 && listener.adapter.activity instanceof ActivityMyCart) {
			ActivityMyCart act = (ActivityMyCart) listener.adapter.activity;
			act.runOnUiThread(new ClearCartRunnable(act));
		}
	}


}
