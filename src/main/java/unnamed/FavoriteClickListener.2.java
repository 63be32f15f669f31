package unnamed;

import android.database.Cursor;
import android.graphics.PorterDuff;
import android.view.View;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.SignInActivity;

import java.util.Objects;

/**
 * Toggles a product in the wishlist. A user must be signed in, which means exactly one login row.
 * Any other count, including zero, opens sign-in instead.
 */
public class FavoriteClickListener implements View.OnClickListener {

    public final ProductGridAdapter adapter;
    public final Product product;
    public final ProductGridAdapter.GridViewHolder holder;

    public FavoriteClickListener(ProductGridAdapter adapter, Product product, ProductGridAdapter.GridViewHolder holder) {
        this.adapter = adapter;
        this.product = product;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The login info is stored on the adapter so that later callbacks can read userId. The
        // cursor is closed even when reading the column fails.
        Cursor cursor = LocalDatabase.getInstance().queryLoginInfo();
        adapter.userCount = cursor.getCount();
        try {
            if (adapter.userCount == 1) {
                cursor.moveToLast();
                String fname = cursor.getString(cursor.getColumnIndex("user_id"));
                adapter.userId = fname;
            }
        } finally {
            cursor.close();
        }

        // When adding, the heart is filled before the server replies. On failure the state is not
        // reverted until the next rebind re-reads the table.
        if (!product.enabled) {
            if (adapter.userCount == 1) {
                int colorId = R.color.material_red_700;
                if (AppController.getInstance().theme.nameResId == R.string.material_theme_blue) {
                    colorId = R.color.material_blue_700;
                } else if (AppController.getInstance().theme.nameResId == R.string.material_theme_green) {
                    colorId = R.color.material_green_700;
                } else if (AppController.getInstance().theme.nameResId == R.string.material_theme_pink) {
                    colorId = R.color.material_purple_700;
                }
                holder.favoriteButton.setImageResource(R.drawable.ic_baseline_favorite_24);
                holder.favoriteButton.setColorFilter(ContextColors.getColor(adapter.activity, colorId), PorterDuff.Mode.SRC_IN);

                String addWishlistURL;
                if (adapter.printMode) {
                    Objects.requireNonNull(AppConfig.getInstance());
                    // The print and normal wishlists use different service paths. This matches the
                    // table split in the adapter.
                    addWishlistURL = "https://www.coupon-api.example/couponAPI/addToWishlistAPI.php";
                } else {
                    Objects.requireNonNull(AppConfig.getInstance());
                    addWishlistURL = "https://www.coupon-api.example/mockup/couponAPI/addToWishlistAPI.php";
                }
                new WishlistRequest(adapter.activity, product, addWishlistURL, adapter.userId, product.serial, false, new AddWishlistCallback(this));
            } else {
                SignInActivity.startSignIn(adapter.activity, null, adapter.printMode);
            }
        } else {
            // Removing a product asks for confirmation first. Adding it does not.
            if (adapter.userCount == 1) {
                ConfirmDialog.ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialog.ConfirmDialogBuilder(adapter.activity);
                confirmDialogBuilder.title = product.key;
                confirmDialogBuilder.content(adapter.activity.getResources().getString(R.string.are_you_sure_whishlist));
                confirmDialogBuilder.positiveText = adapter.activity.getResources().getString(R.string.dlg_ok);
                confirmDialogBuilder.negativeText = adapter.activity.getResources().getString(R.string.dlg_cancel);
                confirmDialogBuilder.callback = new RemoveWishlistAction(this);
                confirmDialogBuilder.show();
            } else {
                SignInActivity.startSignIn(adapter.activity, null, adapter.printMode);
            }
        }
    }

}
