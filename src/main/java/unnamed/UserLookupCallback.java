package unnamed;

import java.util.ArrayList;

/**
 * The signed-in user's wish list for a product list: its ids replace the stored WISHLIST_IDS, so
 * the rows show their wish-list mark, and the list is drawn again.
 */
public class UserLookupCallback implements WishlistCallback {
    public final ProductListAdapter adapter;

    public UserLookupCallback(ProductListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(Boolean result, ArrayList<String> data) {
        if (result) {
            LocalDatabase.getInstance().deleteAll("WISHLIST_IDS");
            for (String id : data) {
                LocalDatabase.getInstance().insertId(id, "WISHLIST_IDS");
            }
            adapter.notifyDataSetChanged();
        }
    }
}
