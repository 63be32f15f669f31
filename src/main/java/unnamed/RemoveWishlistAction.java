/*
 * Runs when the user confirms removing a favorite. It picks the removal endpoint by the adapter's
 * print mode and sends a WishlistRequest with the adapter's user id and the product serial; the
 * result goes to RemoveWishlistCallback.
 */
package unnamed;

import java.util.Objects;

public class RemoveWishlistAction extends ConfirmDialog.ConfirmDialogListener {

    public final FavoriteClickListener listener;

    public RemoveWishlistAction(FavoriteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPositive(ConfirmDialog confirmDialog) {
        String removeWishlistURL;
        if (listener.gridAdapter.printMode) {
            // Throws if no AppConfig instance exists, before any request is built.
            Objects.requireNonNull(AppConfig.getInstance());
            removeWishlistURL = "https://www.coupon-api.example/couponAPI/remFromWishlistAPI.php";
        } else {
            Objects.requireNonNull(AppConfig.getInstance());
            removeWishlistURL = "https://www.coupon-api.example/mockup/couponAPI/remFromWishlistAPI.php";
        }
        new WishlistRequest(listener.gridAdapter.activity, listener.product, removeWishlistURL, listener.gridAdapter.userId, listener.product.serial, false, new RemoveWishlistCallback(this));
    }

}
