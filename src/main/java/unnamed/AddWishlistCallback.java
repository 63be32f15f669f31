/*
 * Handles the result of adding a product to the grid's wishlist. Failure shows a short toast.
 * Success stores the product's serial in the adapter's wishlist table, records a suggestion from
 * the product's key, marks the product enabled and refreshes the grid so the heart icon redraws.
 */
package unnamed;

import android.widget.Toast;

import com.valteno.universalmarketingmockup.R;

public class AddWishlistCallback implements AddToCartCallback {

    public final FavoriteClickListener listener;

    public AddWishlistCallback(FavoriteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Product product) {
        ToastUtils.showToast(listener.gridAdapter.activity, R.string.product_not_added, listener.gridAdapter.activity, Toast.LENGTH_SHORT);
    }

    @Override
    public void onSuccess(Product product) {
        Toast.makeText(listener.gridAdapter.activity, listener.gridAdapter.activity.getString(R.string.added_to), Toast.LENGTH_SHORT).show();

        // countById returns -1 when the serial is absent, so the insert runs at most once per
        // serial.
        if (LocalDatabase.getInstance().countById(product.serial, listener.gridAdapter.wishlistKey) == -1) {
            LocalDatabase.getInstance().insertId(product.serial, listener.gridAdapter.wishlistKey);
        }

        if (LocalDatabase.getInstance().getSuggestionKeyword() != null) {
            LocalDatabase.getInstance().updateSuggestion(product.key);
        } else {
            LocalDatabase.getInstance().insertSuggestion(product.key);
        }

        product.enabled = true;
        listener.gridAdapter.notifyDataSetChanged();
    }

}
