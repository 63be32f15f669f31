package unnamed;

import android.widget.Toast;

import com.valteno.universalmarketingmockup.R;

/**
 * Handles the server reply to an add-to-wishlist request made from the favorite button.
 */
public class FavoriteAddCallback implements AddToCartCallback {

    public final FavoriteClickListener clickListener;

    public FavoriteAddCallback(FavoriteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onFailure(Product item) {
        Toast toast = Toast.makeText(clickListener.adapter.activity, clickListener.adapter.activity.getString(R.string.product_not_added), Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onSuccess(Product response) {
        Toast toast = Toast.makeText(clickListener.adapter.activity,
                clickListener.adapter.activity.getString(R.string.added_to),
                Toast.LENGTH_SHORT);
        toast.show();
        // The id is inserted only when it is absent, so adding the same item twice leaves one row.
        if (LocalDatabase.getInstance().countById(response.serial, clickListener.adapter.wishlistKey) == -1) {
            LocalDatabase.getInstance().insertIdRow(response.serial, clickListener.adapter.wishlistKey);
        }

        // The caption updates the saved suggestion when one exists, and is inserted as a new
        // suggestion otherwise.
        if (LocalDatabase.getInstance().getSuggestionKeyword() != null) {
            LocalDatabase.getInstance().updateSuggestion(response.caption);
        } else {
            LocalDatabase.getInstance().insertSuggestion(response.caption);
        }


        response.enabled = true;
        // enabled marks the product as a favorite. Removing the serial from favoriteItems undoes
        // an earlier removal recorded there.
        clickListener.adapter.favoriteItems.remove(response.serial);
        clickListener.adapter.notifyDataSetChanged();
    }
}
