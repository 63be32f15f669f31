/*
 * Handles the heart button on rows of three adapters: ProductListAdapter, ProductGridAdapter and
 * CartAdapter. Each constructor sets only its own adapter and holder and nulls the others, and
 * onClick routes by which one is set. Every path re-reads the login row and stores the count and
 * user id on its adapter. It then adds a product that is not a favorite through WishlistRequest,
 * or asks for confirmation before removing one, and sends users without exactly one login row to
 * sign-in.
 */
package unnamed;

import android.database.Cursor;
import android.graphics.PorterDuff;
import android.view.View;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.SignInActivity;

import java.util.Objects;

public class FavoriteClickListener implements View.OnClickListener {
	public final ProductListAdapter adapter;
	public final Product item;
	public final ProductListAdapter.ViewHolder holder;
	/** The row of a ProductGridAdapter or of a CartAdapter, when one of them made this listener. */
	public final ProductGridAdapter gridAdapter;
	public final ProductGridAdapter.GridViewHolder gridHolder;
	public final CartAdapter cartAdapter;
	public final CartAdapter.ViewHolder cartHolder;
	/**
	 * Always the same object as item. The grid and cart paths read it under this name.
	 */
	public final Product product;

	/**
	 * List-row form: the grid and cart fields are null, so onClick takes the list path below.
	 */
	public FavoriteClickListener(ProductListAdapter adapter, Product item, ProductListAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
		this.gridAdapter = null;
		this.gridHolder = null;
		this.cartAdapter = null;
		this.cartHolder = null;
		this.product = item;
	}

    /**
     * Grid-row form: of the row fields only gridAdapter and gridHolder are set, so onClick goes to
     * onGridClick.
     */
    public FavoriteClickListener(ProductGridAdapter adapter, Product product, ProductGridAdapter.GridViewHolder holder) {
        this.gridAdapter = adapter;
        this.product = product;
        this.gridHolder = holder;
		this.adapter = null;
		this.item = product;
		this.holder = null;
		this.cartAdapter = null;
		this.cartHolder = null;
    }

    /**
     * Cart-row form: only cartAdapter and cartHolder are set, so onClick goes to onCartClick.
     */
    public FavoriteClickListener(CartAdapter adapter, Product product, CartAdapter.ViewHolder holder) {
        this.cartAdapter = adapter;
        this.product = product;
        this.cartHolder = holder;
		this.adapter = null;
		this.item = product;
		this.holder = null;
		this.gridAdapter = null;
		this.gridHolder = null;
    }

	@Override
	public void onClick(View view) {
		// Grid is checked before cart. Only one of them is ever non-null, because each constructor
		// sets just one.
		if (gridAdapter != null) {
			onGridClick(view);
			return;
		}
		if (cartAdapter != null) {
			onCartClick(view);
			return;
		}
		// The count and user id are kept on the list adapter, where FavoriteRemoveConfirm reads
		// userId when it sends a removal. The cursor is closed even when reading fails.
		Cursor res = LocalDatabase.getInstance().queryLoginInfo();
		adapter.userCount = res.getCount();
		try {
			if (adapter.userCount == 1) {
				res.moveToLast();
				adapter.userId = res.getString(res.getColumnIndex("user_id"));
			}
		} finally {
			res.close();
		}


		// enabled false means the product is not yet a favorite, so this tap adds it.
		if (!item.enabled) {
			if(adapter.userCount ==1){
				// The fill color follows the app theme: red by default, and blue, green or purple
				// for the blue, green and pink themes. getView uses the same mapping.
				int accentColorRes = R.color.material_red_700;
				if (AppController.getInstance().theme.titleRes == R.string.material_theme_blue) {
					accentColorRes = R.color.material_blue_700;
				} else if (AppController.getInstance().theme.titleRes == R.string.material_theme_green) {
					accentColorRes = R.color.material_green_700;
				} else if (AppController.getInstance().theme.titleRes == R.string.material_theme_pink) {
					accentColorRes = R.color.material_purple_700;
				}
				// The heart is filled before the server replies. FavoriteAddCallback then records
				// the serial, and on failure it only shows a toast.
				holder.favoriteButton.setImageResource(R.drawable.ic_baseline_favorite_24);
				holder.favoriteButton.setColorFilter(ContextColors.getColor(adapter.activity,
						accentColorRes), PorterDuff.Mode.SRC_IN);
				// Hidden products use the service path without the mockup segment, the same split
				// FavoriteRemoveConfirm makes for removal.
				String wishlistUrl = "http://www.catalog-service.example/mockup/couponAPI/addToWishlistAPI.php";
				if(item.hidden){
					wishlistUrl = "http://www.catalog-service.example/couponAPI/addToWishlistAPI.php";
				}
				new WishlistRequest(adapter.activity, item, wishlistUrl, adapter.userId, item.serial,
						false, new FavoriteAddCallback(this));
			}else{
				// Sign-in receives the product's hidden flag, where the grid and cart paths pass
				// their adapter's print flag.
				SignInActivity.startSignIn(adapter.activity, null, item.hidden);
			}

		} else {
			// Removal asks first, and FavoriteRemoveConfirm sends the request only when the user
			// agrees.
			if(adapter.userCount ==1){
				ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(adapter.activity);
				builder.title = item.id;
				builder.setMessage(adapter.activity.getResources().getString(R.string.are_you_sure_whishlist));
				builder.positiveText = adapter.activity.getResources().getString(R.string.dlg_ok);
				builder.negativeText = adapter.activity.getResources().getString(R.string.dlg_cancel);
				builder.listener = new FavoriteRemoveConfirm(this);
				builder.show();
			}else{
				SignInActivity.startSignIn(adapter.activity, null, item.hidden);
			}
		}
	}

    /**
     * Toggles a product in the wishlist. A user must be signed in, which means exactly one login row.
     * Any other count, including zero, opens sign-in instead.
     */
    public void onGridClick(View view) {
        ProductGridAdapter adapter = gridAdapter;
        ProductGridAdapter.GridViewHolder holder = gridHolder;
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
            // userCount was set just above from a fresh cursor, so a sign-in since the last tap is
            // seen here.
            if (adapter.userCount == 1) {
                int colorId = R.color.material_red_700;
                if (AppController.getInstance().theme.titleRes == R.string.material_theme_blue) {
                    colorId = R.color.material_blue_700;
                } else if (AppController.getInstance().theme.titleRes == R.string.material_theme_green) {
                    colorId = R.color.material_green_700;
                } else if (AppController.getInstance().theme.titleRes == R.string.material_theme_pink) {
                    colorId = R.color.material_purple_700;
                }
                holder.favoriteButton.setImageResource(R.drawable.ic_baseline_favorite_24);
                holder.favoriteButton.setColorFilter(ContextColors.getColor(adapter.activity, colorId), PorterDuff.Mode.SRC_IN);

                String addWishlistURL;
                // The grid adapter's printMode chooses the service path here, not the product's
                // hidden flag as in the list path.
                if (adapter.printMode) {
                    Objects.requireNonNull(AppConfig.getInstance());
                    // The print and normal wishlists use different service paths. This matches the
                    // table split in the adapter.
                    addWishlistURL = "https://www.coupon-api.example/couponAPI/addToWishlistAPI.php";
                } else {
                    Objects.requireNonNull(AppConfig.getInstance());
                    addWishlistURL = "https://www.coupon-api.example/mockup/couponAPI/addToWishlistAPI.php";
                }
                // AddWishlistCallback receives this listener and handles the reply for the grid
                // row.
                new WishlistRequest(adapter.activity, product, addWishlistURL, adapter.userId, product.serial, false, new AddWishlistCallback(this));
            } else {
                SignInActivity.startSignIn(adapter.activity, null, adapter.printMode);
            }
        } else {
            // Removing a product asks for confirmation first. Adding it does not.
            if (adapter.userCount == 1) {
                ConfirmDialog.ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialog.ConfirmDialogBuilder(adapter.activity);
                confirmDialogBuilder.title = product.id;
                // The grid and cart builders set the message with content and the action with
                // callback, where the list path uses setMessage and listener.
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

    /**
     * Toggles the wishlist state of one product. It requires a signed-in user, and signed-out users
     * are sent to sign in.
     */
    public void onCartClick(final View view) {
        CartAdapter adapter = cartAdapter;
        CartAdapter.ViewHolder holder = cartHolder;
        // The login row is re-read on every tap, because the user may have signed in or out since
        // the adapter was built.
        Cursor loginRow = LocalDatabase.getInstance().queryLoginInfo();

        adapter.cartCount = loginRow.getCount();

        // Cleared first, so that when the count is not 1 no earlier user's id stays on the
        // adapter.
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
                // The cart button shows its heart as a top compound drawable, not as an image
                // resource as in the other two paths.
                holder.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fav_heart, 0, 0);
                String wishURL;
                // isPrint chooses between the print and the mockup service paths.
                if (adapter.isPrint) {
                    Objects.requireNonNull(AppConfig.getInstance());
                    wishURL = "https://www.shop.example/couponAPI/addToWishlistAPI.php";
                } else {
                    Objects.requireNonNull(AppConfig.getInstance());
                    wishURL = "https://www.shop.example/mockup/couponAPI/addToWishlistAPI.php";
                }
                // FavoriteAddCallback checks cartAdapter first, so this reply updates the cart
                // adapter's wishlistKey table and favoriteItems.
                new WishlistRequest(adapter.activity, product,
                        wishURL,
                        adapter.userId, product.serial, false, new FavoriteAddCallback(this));
            } else {
                SignInActivity.startSignIn(adapter.activity, null, adapter.isPrint);
            }
        } else {
            // As in the other paths, removal needs exactly one login row, and the dialog title is
            // the product id.
            if (adapter.cartCount == 1) {
                ConfirmDialog.ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialog.ConfirmDialogBuilder(adapter.activity);
                confirmDialogBuilder.title = product.id;
                confirmDialogBuilder.content(adapter.activity.getResources().getString(R.string.are_you_sure_whishlist));
                confirmDialogBuilder.positiveText = adapter.activity.getResources().getString(R.string.dlg_ok);
                confirmDialogBuilder.negativeText = adapter.activity.getResources().getString(R.string.dlg_cancel);
                // FavoriteRemoveAction receives this listener and runs when the user confirms.
                confirmDialogBuilder.callback = new FavoriteRemoveAction(this);

                confirmDialogBuilder.show();
            } else {
                SignInActivity.startSignIn(adapter.activity, null, adapter.isPrint);
            }
        }
    }
}
