/*
 * Handles the gift-to-friends button of a row. When either cart table already holds rows, it asks
 * for confirmation through ConfirmDialog and leaves the rest to ConfirmAddToCartAction. With both
 * tables empty it inserts the product straight away. After an insert it either closes the activity
 * with a "backtocartwithgift" result or opens ActivityMyCart.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.ActivityMyCart;

public class AddToCartOrClearListener implements View.OnClickListener {
    /**
     * These fields are read back by ConfirmAddToCartAction, which needs the same adapter, product
     * and holder when the user confirms.
     */
    public final CartAdapter adapter;

    public final Product product;

    public final CartAdapter.ViewHolder holder;

    public AddToCartOrClearListener(CartAdapter adapter, Product product, CartAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.product = product;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Both tables are counted together. For example, 0 rows in CUSTOM_CART_LIST and 2 in
        // CART_LIST gives 2, so the confirmation dialog opens.
        int oldCount = LocalDatabase.getInstance().countRows("CUSTOM_CART_LIST");
        int newCount = LocalDatabase.getInstance().countRows("CART_LIST");
        if ((oldCount + newCount) > 0) {
            final ConfirmDialog.ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialog.ConfirmDialogBuilder(adapter.activity);
            confirmDialogBuilder.content(adapter.activity.getResources().getString(R.string.you_have_already));
            confirmDialogBuilder.positiveText = adapter.activity.getResources().getString(R.string.dlg_yes);
            confirmDialogBuilder.negativeText = adapter.activity.getResources().getString(R.string.dlg_no);
            confirmDialogBuilder.callback = new ConfirmAddToCartAction(this);
            confirmDialogBuilder.show();
        } else {
            // With empty tables, the slug "27858" selects CUSTOM_CART_LIST and any other or null
            // slug selects CART_LIST. The row stores the quantity shown in numberText.
            if (product.slug != null && (product.slug.equals("27858"))) {
                // Only an absent product (countById returning -1) is inserted. If it is already in
                // the table, the tap does nothing.
                if (LocalDatabase.getInstance().countById(product.serial, "CUSTOM_CART_LIST") == -1) {
                    LocalDatabase.getInstance().insertProduct("CUSTOM_CART_LIST", product.id, product.serial, product.version, product.slug, product.unit, holder.numberText.getText().toString(), product.subtitle, product.name, product.thumbnail, product.model, product.key, product.barcode, product.subtype, product.title, product.dateText, product.shortCode, product.longDescription, product.shortDescription, product.remarks, String.valueOf(product.featured));
                    // resultMode returns to the calling activity instead of starting the cart
                    // screen. The cart screen here is started with true.
                    if (adapter.resultMode) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("backtocartwithgift", "backtocartwithgift");
                        adapter.activity.setResult(Activity.RESULT_OK, returnIntent);
                        adapter.activity.finish();
                        adapter.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        ActivityMyCart.start(adapter.activity, true);
                    }
                }
            } else {
                if (LocalDatabase.getInstance().countById(product.serial, "CART_LIST") == -1) {
                    LocalDatabase.getInstance().insertProduct("CART_LIST", product.id, product.serial, product.version, product.slug, product.unit, holder.numberText.getText().toString(), product.subtitle, product.name, product.thumbnail, product.model, product.key, product.barcode, product.subtype, product.title, product.dateText, product.shortCode, product.longDescription, product.shortDescription, product.remarks, String.valueOf(product.featured));
                    if (adapter.resultMode) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("backtocartwithgift", "backtocartwithgift");
                        adapter.activity.setResult(Activity.RESULT_OK, returnIntent);
                        adapter.activity.finish();
                        adapter.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        ActivityMyCart.start(adapter.activity, true);
                    }
                }
            }
        }
    }
}
