/*
 * Both outcomes hand back the product the request was made for, so one callback can serve several
 * products.
 */
package unnamed;

/** Told how a wishlist request (WishlistRequest) for one product ended. */
public interface AddToCartCallback {
    void onSuccess(Product item);

    void onFailure(Product item);
}
