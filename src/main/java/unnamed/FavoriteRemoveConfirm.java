/*
 * On confirmation, sends the remove-from-wishlist request for the list row's product. It chooses
 * the service path by the hidden flag, and FavoriteRemoveCallback handles the reply.
 */
package unnamed;

public class FavoriteRemoveConfirm extends ConfirmDialog.ConfirmDialogListener {

    public final FavoriteClickListener listener;

    public FavoriteRemoveConfirm(FavoriteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm(ConfirmDialog dialog) {
        String wishlistURL = "http://www.catalog-service.example/mockup/couponAPI/remFromWishlistAPI.php";
        if(listener.item.hidden){
            wishlistURL = "http://www.catalog-service.example/couponAPI/remFromWishlistAPI.php";
        }
        // userId is the value FavoriteClickListener stored on the adapter when the heart was
        // tapped.
        new WishlistRequest(listener.adapter.activity, listener.item, wishlistURL,
                listener.adapter.userId, listener.item.serial, false,
                new FavoriteRemoveCallback(this));

    }


}
