/*
 * Handles the user lookup started by AddToCartListener for a nonzero-key "27858" product. A
 * successful, non-empty answer replaces AppController.selectedItems. If the answer contains the
 * product's serial, image details are fetched and ProductImagesCallback continues. Otherwise a
 * successful answer adds the product to its slug's cart table, or opens the cart when the product
 * is already there. A failed answer only warns when offline.
 */
package unnamed;

import android.widget.Toast;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.ActivityMyCart;

import java.util.ArrayList;
import java.util.Objects;

public class WishlistCheckCallback implements WishlistCallback {
    public final AddToCartListener listener;

    public WishlistCheckCallback(AddToCartListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Boolean result, ArrayList<String> data) {
        // selectedItems is replaced only by a non-empty list, so getView's create label keeps the
        // earlier list after an empty answer.
        if (result) {
            if (data != null && data.size() > 0) {
                AppController.getInstance().selectedItems = data;
            }
        }
        // A successful answer must carry a list, since contains is called on it here.
        if (result && data.contains(listener.product.serial)) {
            // The details fetch needs a connection. Offline, only a toast is shown.
            if (NetworkUtils.isConnected()) {
                String tag = listener.adapter.logTag;
                Objects.requireNonNull(AppConfig.getInstance());
                new ImageDetailsTask(listener.product, "https://www.shop.example/mockup/couponAPI/imagedetailsAPI.php?product_id="
                        + listener.product.serial, listener.adapter.activity, new ProductImagesCallback(this));
            } else {
                Toast.makeText(listener.adapter.activity,
                        listener.adapter.activity.getString(R.string.no_internet_connection),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            if (result) {
                if (listener.product.slug.equals("27858")) {
                    // An absent "27858" product is inserted into CUSTOM_CART_LIST with the shown
                    // quantity, marked selected, and the rows are rebound. A product already there
                    // opens ActivityMyCart with false instead of updating.
                    if (LocalDatabase.getInstance().countById(listener.product.serial, "CUSTOM_CART_LIST") == -1) {
                        LocalDatabase.getInstance().
                                insertProduct("CUSTOM_CART_LIST", listener.product.id, listener.product.serial, listener.product.version,
                                        listener.product.slug, listener.product.unit, listener.holder.numberText.getText().toString(), listener.product.subtitle,
                                        listener.product.name, listener.product.thumbnail, listener.product.model, listener.product.key, listener.product.barcode, listener.product.subtype,
                                        listener.product.title, listener.product.dateText, listener.product.shortCode, listener.product.longDescription,
                                        listener.product.shortDescription, listener.product.remarks, String.valueOf(listener.product.featured));
                        MessageToaster.show(listener.adapter.activity, listener.adapter.activity.getString(R.string.added_to_cart_toast));
                        listener.product.count = 1;

                        listener.product.setSelected(true);
                        listener.adapter.notifyDataSetChanged();
                    } else {
                        ActivityMyCart.start(listener.adapter.activity, false);
                    }
                } else {
                    // Other slugs use CART_LIST. An absent product is inserted the same way. A
                    // present one gets the shown quantity stored, its count set from that
                    // quantity, and its button disabled and labelled in-cart.
                    if (LocalDatabase.getInstance().countById(listener.product.serial, "CART_LIST") == -1) {
                        LocalDatabase.getInstance().
                                insertProduct("CART_LIST", listener.product.id, listener.product.serial, listener.product.version,
                                        listener.product.slug, listener.product.unit, listener.holder.numberText.getText().toString(), listener.product.subtitle,
                                        listener.product.name, listener.product.thumbnail, listener.product.model, listener.product.key, listener.product.barcode, listener.product.subtype,
                                        listener.product.title, listener.product.dateText, listener.product.shortCode, listener.product.longDescription,
                                        listener.product.shortDescription, listener.product.remarks, String.valueOf(listener.product.featured));
                        MessageToaster.show(listener.adapter.activity, listener.adapter.activity.getString(R.string.added_to_cart_toast));
                        listener.product.count = 1;

                        listener.product.setSelected(true);
                        listener.adapter.notifyDataSetChanged();
                    } else {
                        LocalDatabase.getInstance().updateQuantity("CART_LIST", listener.holder.numberText.getText().toString(), listener.product.serial);
                        Toast toast = Toast.makeText(listener.adapter.activity, listener.adapter.activity.getString(R.string.updated_quantity),
                                Toast.LENGTH_SHORT);
                        toast.show();
                        listener.product.count = Integer.parseInt(listener.holder.numberText.getText().toString());
                        listener.holder.addToCartButton.setEnabled(false);
                        ButtonLabeler.setLabel(listener.adapter.activity, R.string.in_cart, listener.holder.addToCartButton);

                        listener.adapter.notifyDataSetChanged();
                    }
                }
            } else {
                // A failed lookup while connected ends without any message.
                if (!NetworkUtils.isConnected()) {
                    Toast.makeText(listener.adapter.activity,
                            listener.adapter.activity.getString(R.string.no_internet_connection),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
