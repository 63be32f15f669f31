/*
 * Runs when the user confirms the dialog that AddToCartOrClearListener opened over a non-empty
 * cart. It shows the deleted toast. If the product is absent from its slug's cart table, it blanks
 * the saved size and color details and inserts the product with the quantity shown in the row. It
 * then either returns a "backtocartwithgift" result or opens ActivityMyCart. All state comes from
 * the wrapped listener's adapter, product and holder.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.ActivityMyCart;

public class ConfirmAddToCartAction extends ConfirmDialog.ConfirmDialogListener {
    public final AddToCartOrClearListener listener;

    public ConfirmAddToCartAction(AddToCartOrClearListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPositive(ConfirmDialog dialog) {
        // The toast appears before the table check, so it also shows when nothing is inserted.
        Toast.makeText(listener.adapter.activity, listener.adapter.activity.getString(R.string.deleted), Toast.LENGTH_SHORT).show();
        if (listener.product.slug != null && (listener.product.slug.equals("27858"))) {

            // Only an absent product (countById returning -1) is inserted. If it is already there,
            // the confirmation ends after the toast.
            if (LocalDatabase.getInstance().countById(listener.product.serial, "CUSTOM_CART_LIST") == -1) {
                // Saved details are cleared just before the insert, and only when an insert
                // happens.
                CartAdapter.clearSavedDetails(listener.adapter);
                LocalDatabase.getInstance().
                        insertProduct("CUSTOM_CART_LIST", listener.product.id, listener.product.serial, listener.product.version,
                                listener.product.slug, listener.product.unit, listener.holder.numberText.getText().toString(), listener.product.subtitle,
                                listener.product.name, listener.product.thumbnail, listener.product.model, listener.product.key, listener.product.barcode, listener.product.subtype,
                                listener.product.title, listener.product.dateText, listener.product.shortCode, listener.product.longDescription, listener.product.shortDescription,
                                listener.product.remarks, String.valueOf(listener.product.featured));
                // resultMode closes the activity with the result. Otherwise the cart screen opens
                // with true, as in AddToCartOrClearListener.
                if (listener.adapter.resultMode) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("backtocartwithgift", "backtocartwithgift");
                    listener.adapter.activity.setResult(Activity.RESULT_OK, returnIntent);
                    listener.adapter.activity.finish();
                    listener.adapter.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    ActivityMyCart.start(listener.adapter.activity, true);
                }
            }
        } else {

            // Non-"27858" or null slugs follow the same steps with CART_LIST.
            if (LocalDatabase.getInstance().countById(listener.product.serial, "CART_LIST") == -1) {
                CartAdapter.clearSavedDetails(listener.adapter);
                LocalDatabase.getInstance().
                        insertProduct("CART_LIST", listener.product.id, listener.product.serial, listener.product.version,
                                listener.product.slug, listener.product.unit, listener.holder.numberText.getText().toString(), listener.product.subtitle,
                                listener.product.name, listener.product.thumbnail, listener.product.model, listener.product.key, listener.product.barcode, listener.product.subtype,
                                listener.product.title, listener.product.dateText, listener.product.shortCode, listener.product.longDescription, listener.product.shortDescription,
                                listener.product.remarks, String.valueOf(listener.product.featured));

                if (listener.adapter.resultMode) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("backtocartwithgift", "backtocartwithgift");
                    listener.adapter.activity.setResult(Activity.RESULT_OK, returnIntent);
                    listener.adapter.activity.finish();
                    listener.adapter.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    ActivityMyCart.start(listener.adapter.activity, true);
                }
            }
        }
    }
}
