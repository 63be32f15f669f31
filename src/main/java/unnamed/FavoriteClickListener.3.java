package unnamed;

import android.database.Cursor;
import android.view.View;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.SignInActivity;

import java.util.Objects;

/**
 * Toggles the wishlist state of one product. It requires a signed-in user, and signed-out users
 * are sent to sign in.
 */
public class FavoriteClickListener implements View.OnClickListener {

    public final CartAdapter adapter;

    public final Product product;

    public final CartAdapter.ViewHolder holder;

    public FavoriteClickListener(CartAdapter adapter, Product product, CartAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.product = product;
        this.holder = holder;
    }

    @Override
    public void onClick(final View view) {
        // The login row is re-read on every tap, because the user may have signed in or out since
        // the adapter was built.
        Cursor loginRow = LocalDatabase.getInstance().queryLoginInfo();

        adapter.cartCount = loginRow.getCount();

        adapter.userId = null;
        try {
            if (adapter.cartCount == 1) {
                loginRow.moveToLast();
                adapter.userId = loginRow.getString(loginRow.getColumnIndex("user_id"));
            }
        } finally {
            loginRow.close();
        }

        // A product without enabled set is added at once; a product already in the wishlist asks
        // for confirmation before removal.
        if (product.enabled == false) {
            if (adapter.cartCount == 1) {
                holder.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fav_heart, 0, 0);
                String wishURL;
                if (adapter.isPrint) {
                    Objects.requireNonNull(AppConfig.getInstance());
                    wishURL = "https://www.shop.example/couponAPI/addToWishlistAPI.php";
                } else {
                    Objects.requireNonNull(AppConfig.getInstance());
                    wishURL = "https://www.shop.example/mockup/couponAPI/addToWishlistAPI.php";
                }
                new WishlistRequest(adapter.activity, product,
                        wishURL,
                        adapter.userId, product.serial, false, new FavoriteAddCallback(this));
            } else {
                SignInActivity.startSignIn(adapter.activity, null, adapter.isPrint);
            }
        } else {
            if (adapter.cartCount == 1) {
                ConfirmDialog.ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialog.ConfirmDialogBuilder(adapter.activity);
                confirmDialogBuilder.title = product.caption;
                confirmDialogBuilder.content(adapter.activity.getResources().getString(R.string.are_you_sure_whishlist));
                confirmDialogBuilder.positiveText = adapter.activity.getResources().getString(R.string.dlg_ok);
                confirmDialogBuilder.negativeText = adapter.activity.getResources().getString(R.string.dlg_cancel);
                confirmDialogBuilder.callback = new FavoriteRemoveAction(this);

                confirmDialogBuilder.show();
            } else {
                SignInActivity.startSignIn(adapter.activity, null, adapter.isPrint);
            }
        }
    }
}
