/*
 * On confirmation, sends a remove-from-wishlist request for the product of the wrapped
 * FavoriteClickListener. The print or default endpoint is chosen by the adapter's isPrint flag,
 * and the answer goes to FavoriteRemoveCallback.
 */
package unnamed;

import java.util.Objects;

public class FavoriteRemoveAction extends ConfirmDialog.ConfirmDialogListener {

    public final FavoriteClickListener clickListener;

    public FavoriteRemoveAction(FavoriteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onPositive(ConfirmDialog dialog) {
        String wishURL;
        if (clickListener.cartAdapter.isPrint) {
            Objects.requireNonNull(AppConfig.getInstance());
            wishURL = "https://www.shop.example/couponAPI/remFromWishlistAPI.php";
        } else {
            Objects.requireNonNull(AppConfig.getInstance());
            wishURL = "https://www.shop.example/mockup/couponAPI/remFromWishlistAPI.php";
        }
        // The request carries the adapter's userId, which is null when the constructor did not
        // find exactly one login row.
        new WishlistRequest(clickListener.cartAdapter.activity, clickListener.product,
                wishURL,
                clickListener.cartAdapter.userId, clickListener.product.serial, false, new FavoriteRemoveCallback(this));
    }
}
