/*
 * Handles the reply of an add-to-wishlist request, for a list row or for a CartAdapter row.
 * Failure shows a toast. Success records the serial in the local wishlist table, saves a
 * suggestion, marks the product as a favorite and redraws the adapter.
 */
package unnamed;

import android.widget.Toast;

import com.valteno.universalmarketingmockup.R;

public class FavoriteAddCallback implements AddToCartCallback {

    public final FavoriteClickListener listener;
    /** The same listener; a CartAdapter row's listener is read under this name. */
    public final FavoriteClickListener clickListener;

    public FavoriteAddCallback(FavoriteClickListener listener) {
        this.listener = listener;
        this.clickListener = listener;
    }

    @Override
    public void onFailure(Product item) {
        // cartAdapter is set only on listeners made by a CartAdapter row. Otherwise the list
        // adapter is used.
        if (listener.cartAdapter != null) {
        Toast toast = Toast.makeText(clickListener.cartAdapter.activity, clickListener.cartAdapter.activity.getString(R.string.product_not_added), Toast.LENGTH_SHORT);
        toast.show();
            return;
        }
        ToastUtils.show(listener.adapter.activity, R.string.product_not_added, listener.adapter.activity, Toast.LENGTH_SHORT);
    }

    @Override
    public void onSuccess(Product item) {
        if (listener.cartAdapter != null) {
        Product response = item;
        Toast toast = Toast.makeText(clickListener.cartAdapter.activity,
                clickListener.cartAdapter.activity.getString(R.string.added_to),
                Toast.LENGTH_SHORT);
        toast.show();
        // The id is inserted only when it is absent, so adding the same item twice leaves one row.
        if (LocalDatabase.getInstance().countById(response.serial, clickListener.cartAdapter.wishlistKey) == -1) {
            LocalDatabase.getInstance().insertId(response.serial, clickListener.cartAdapter.wishlistKey);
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
        clickListener.cartAdapter.favoriteItems.remove(response.serial);
        clickListener.cartAdapter.notifyDataSetChanged();
            return;
        }
        // Products with hidden set use the print wishlist table, the same table getView reads to
        // decide the heart state.
        String table = item.hidden ? "PRINT_WISHLIST_IDS" : "WISHLIST_IDS";
        Toast.makeText(listener.adapter.activity, listener.adapter.activity.getString(R.string.added_to), Toast.LENGTH_SHORT).show();
        if (LocalDatabase.getInstance().countById(item.serial, table) == -1) {
            LocalDatabase.getInstance().insertId(item.serial, table);
        }
        // The list path stores item.key as the suggestion, where the cart path above stores
        // caption.
        if (LocalDatabase.getInstance().getSuggestionKeyword() != null) {
            LocalDatabase.getInstance().updateSuggestion(item.key);
        } else {
            LocalDatabase.getInstance().insertSuggestion(item.key);
        }
        item.enabled = true;
        // getView re-reads the heart state from the table on every bind, so the insert above is
        // what keeps the row marked after this redraw.
        listener.adapter.notifyDataSetChanged();
    }
}
