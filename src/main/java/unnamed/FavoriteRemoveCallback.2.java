package unnamed;

import android.widget.Toast;

import com.valteno.universalmarketingmockup.R;

/**
 * Handles the server reply to a remove-from-wishlist request made after the confirm dialog.
 */
public class FavoriteRemoveCallback implements AddToCartCallback {

    public final FavoriteRemoveAction removeAction;

    public FavoriteRemoveCallback(FavoriteRemoveAction removeAction) {
        this.removeAction = removeAction;
    }

    @Override
    public void onFailure(Product item) {
        Toast toast = Toast.makeText(removeAction.clickListener.adapter.activity,
                removeAction.clickListener.adapter.activity.getString(R.string.product_not_remove),
                Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onSuccess(Product response) {
        Toast toast = Toast.makeText(removeAction.clickListener.adapter.activity,
                removeAction.clickListener.adapter.activity.getString(R.string.removed_from_favorites),
                Toast.LENGTH_SHORT);
        toast.show();
        if (LocalDatabase.getInstance().countById(response.serial, removeAction.clickListener.adapter.wishlistKey) != -1) {
            LocalDatabase.getInstance().deleteById(removeAction.clickListener.adapter.wishlistKey,
                    response.serial);
        }
        response.enabled = false;
        // The removed product is kept in favoriteItems so finishWithResult can report it to the
        // calling screen.
        removeAction.clickListener.adapter.favoriteItems.put(response.serial, response);
        removeAction.clickListener.adapter.notifyDataSetChanged();
    }
}
