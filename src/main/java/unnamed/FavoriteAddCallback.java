package unnamed;

import android.widget.Toast;

import com.valteno.universalmarketingmockup.R;

public class FavoriteAddCallback implements AddToCartCallback {

    public final FavoriteClickListener listener;

    public FavoriteAddCallback(FavoriteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Product item) {
        ToastUtils.show(listener.adapter.activity, R.string.product_not_added, listener.adapter.activity, Toast.LENGTH_SHORT);
    }

    @Override
    public void onSuccess(Product item) {
        String table = item.hidden ? "PRINT_WISHLIST_IDS" : "WISHLIST_IDS";
        Toast.makeText(listener.adapter.activity, listener.adapter.activity.getString(R.string.added_to), Toast.LENGTH_SHORT).show();
        if (LocalDatabase.getInstance().countById(item.serial, table) == -1) {
            LocalDatabase.getInstance().insertIdRow(item.serial, table);
        }
        if (LocalDatabase.getInstance().getSuggestionKeyword() != null) {
            LocalDatabase.getInstance().updateSuggestion(item.key);
        } else {
            LocalDatabase.getInstance().insertSuggestion(item.key);
        }
        item.enabled = true;
        listener.adapter.notifyDataSetChanged();
    }
}
