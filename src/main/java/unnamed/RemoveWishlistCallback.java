/*
 * Handles the result of removing a product from the wishlist. Failure shows a short toast. Success
 * deletes the serial from the adapter's wishlist table when present, clears the product's enabled
 * flag and refreshes the grid so the heart returns to its grey outline.
 */
package unnamed;

import android.widget.Toast;

import com.valteno.universalmarketingmockup.R;

public class RemoveWishlistCallback implements AddToCartCallback {

    public final RemoveWishlistAction action;

    public RemoveWishlistCallback(RemoveWishlistAction action) {
        this.action = action;
    }

    @Override
    public void onFailure(Product product) {
        ToastUtils.showToast(action.listener.gridAdapter.activity, R.string.product_not_remove, action.listener.gridAdapter.activity, Toast.LENGTH_SHORT);
    }

    @Override
    public void onSuccess(Product product) {
        Toast.makeText(action.listener.gridAdapter.activity, action.listener.gridAdapter.activity.getString(R.string.removed_from_favorites), Toast.LENGTH_SHORT).show();

        // countById gives -1 for an absent serial, so a delete is attempted only when a row
        // exists.
        if (LocalDatabase.getInstance().countById(product.serial, action.listener.gridAdapter.wishlistKey) != -1) {
            LocalDatabase.getInstance().deleteById(action.listener.gridAdapter.wishlistKey, product.serial);
        }

        product.enabled = false;
        action.listener.gridAdapter.notifyDataSetChanged();
    }

}
