/*
 * Handles a tap on a row's add-to-cart button and picks a flow from the button's current text and
 * the product's fields. A button that already shows the in-cart text hands off to
 * CartAdapter.finishWithResult. Products with the slug "27858" take a personalize flow. A zero key
 * with any of the five flags (other than leadDays alone) opens MockupOptionsDialog or returns a
 * result. A zero key without flags fetches image details and continues in ProductDetailsCallback.
 * A nonzero key looks up the logged-in user and continues in WishlistCheckCallback. Other products
 * either open the options dialog or are written to the CART_LIST table.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.SignInActivity;
import com.valteno.universalmarketingmockup.print.model.ColoringInfo;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.model.VideoMockupModel;

import java.util.Objects;

public class AddToCartListener implements View.OnClickListener {

    public final CartAdapter adapter;

    public final Product product;

    /**
     * Set once at bind time in CartAdapter.getView, so the listener keeps working on the holder of
     * its own row even after the adapter's shared holder field has moved on to a later row.
     */
    public final CartAdapter.ViewHolder holder;
    /**
     * Indexes the adapter's mockupDesigns, coloringInfos and videoMockups maps, which getView
     * fills by list position.
     */
    public final int position;

    public AddToCartListener(CartAdapter adapter, Product product, CartAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.product = product;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        String slug = product.slug;

        // When the label already equals the in-cart string, the tap does not add the product
        // again. It leaves through finishWithResult, which returns a result in resultMode or opens
        // the cart screen.
        if (holder.addToCartButton.getText().equals(adapter.activity.getString(R.string.in_cart))) {
            adapter.finishWithResult();
        } else {
            if (product.slug != null && product.slug.equals("27858")) {
                // key must parse as a number. The comparison is on the parsed double, so "0.00"
                // counts as zero just like "0".
                if (Double.parseDouble(product.key) == 0
                        && (product.reorderLevel == 1 || product.minOrder == 1 || product.stockCount == 1 || product.leadDays == 1 || product.maxOrder == 1)) {
                    // Products flagged only by leadDays stop here.
                    if (product.reorderLevel == 1 || product.minOrder == 1 || product.stockCount == 1 || product.maxOrder == 1) {
                        // The personalize flow needs a connection. Offline it only shows a toast
                        // and leaves the product unchanged.
                        if (NetworkUtils.isConnected()) {
                            MockupDesignInfo mockupDesignInfo = null;
                            // The maps are keyed by list position and can be non-empty without
                            // holding this position, so get may still return null here.
                            if (adapter.mockupDesigns != null && adapter.mockupDesigns.size() > 0) {
                                mockupDesignInfo = adapter.mockupDesigns.get(position);
                            }
                            // product.comment takes the design's file name. If a coloring entry
                            // also exists, its file name overwrites this one because it is
                            // assigned second.
                            if (mockupDesignInfo != null) {
                                product.comment = mockupDesignInfo.fileName;
                            }
                            ColoringInfo coloringInfo = null;
                            if (adapter.coloringInfos != null && adapter.coloringInfos.size() > 0) {
                                coloringInfo = adapter.coloringInfos.get(position);
                            }
                            if (coloringInfo != null) {
                                product.comment = coloringInfo.fileName;
                            }
                            // The video entry is only passed on to proceedToPersonalize and does
                            // not touch product.comment.
                            VideoMockupModel video = null;
                            if (adapter.videoMockups != null && adapter.videoMockups.size() > 0) {
                                video = adapter.videoMockups.get(position);
                            }
                            // In result or gift mode the activity closes with the
                            // "backtocartwithgift" extra and RESULT_OK instead of opening any
                            // dialog.
                            if (adapter.resultMode || adapter.giftMode) {
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("backtocartwithgift", "backtocartwithgift");
                                adapter.activity.setResult(Activity.RESULT_OK, returnIntent);
                                adapter.activity.finish();
                                adapter.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            } else {
                                // The dialog is kept on the adapter as mockupDialog. When
                                // AppController reports mockupPurchased, the dialog is never shown
                                // and its proceedToPersonalize runs directly. Otherwise it is
                                // shown so the user can choose.
                                adapter.mockupDialog = MockupOptionsDialog.newInstance(4, product, mockupDesignInfo, coloringInfo, null);
                                adapter.mockupDialog.setImageSize(0, 0, false);
                                adapter.preferences.getUnlockedIds();
                                if (AppController.getInstance().mockupPurchased) {
                                    adapter.mockupDialog.proceedToPersonalize(adapter.activity, product, mockupDesignInfo, coloringInfo, video);
                                } else {
                                    adapter.mockupDialog.show(adapter.activity.getSupportFragmentManager(), "dialog");
                                }
                            }
                        } else {
                            Toast.makeText(adapter.activity,
                                    adapter.activity.getString(R.string.no_internet_connection),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (Double.parseDouble(product.key) == 0) {
                    // A zero key with none of the five flags fetches image details for
                    // product.serial. ProductDetailsCallback receives the outcome together with
                    // this listener, so it can read the same product and position.
                    if (NetworkUtils.isConnected()) {
                        String tag = adapter.logTag;
                        Objects.requireNonNull(AppConfig.getInstance());
                        new ImageDetailsTask(product, "https://www.shop.example/mockup/couponAPI/imagedetailsAPI.php?product_id="
                                + product.serial, adapter.activity, new ProductDetailsCallback(this));
                    } else {
                        Toast.makeText(adapter.activity,
                                adapter.activity.getString(R.string.no_internet_connection),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // With a nonzero key the login table decides the next step. The cursor is
                    // closed in finally, and user_id is read only when there is exactly one login
                    // row; moveToLast selects that row.
                    int loginCount;
                    String userId;
                    Cursor loginRow = LocalDatabase.getInstance().queryLoginInfo();

                    loginCount = loginRow.getCount();
                    userId = null;
                    try {
                        if (loginCount == 1) {
                            loginRow.moveToLast();
                            userId = loginRow.getString(loginRow.getColumnIndex("user_id"));
                        }
                    } finally {
                        loginRow.close();
                    }

                    // Zero or several login rows both open sign-in. Exactly one row looks the user
                    // up and continues in WishlistCheckCallback.
                    if (loginCount == 1) {
                        new UserIdLookupTask(userId, new WishlistCheckCallback(this));
                    } else {

                        SignInActivity.startSignIn(adapter.activity, null, adapter.isPrint);
                    }
                }
            } else {
                // Three product shapes need an option choice before adding. The first is options
                // present with longDescription being the literal text "null". The second is views
                // equal to 1 with no properties. The third is variants present with
                // longDescription null or "null". variants must be non-null by the time the third
                // test runs.
                if (product.options != null && product.options.size() > 0
                        && "null".equals(product.longDescription)) {
                    CartAdapter.showOptionsDialog(adapter, product);
                } else if (product.views == 1
                        && (product.properties == null || product.properties.size() == 0)) {
                    CartAdapter.showOptionsDialog(adapter, product);
                } else if (product.variants.size() > 0
                        && (product.longDescription == null || product.longDescription.equals("null"))) {
                    CartAdapter.showOptionsDialog(adapter, product);
                } else if ("27858".equals(product.slug)) {
                    if (LocalDatabase.getInstance().countById(product.serial, "CUSTOM_CART_LIST") == -1) {
                        LocalDatabase.getInstance().
                                insertProduct("CUSTOM_CART_LIST", product.id, product.serial, product.version,
                                        product.slug, product.unit, holder.numberText.getText().toString(), product.subtitle,
                                        product.name, product.thumbnail, product.model, product.key, product.barcode, product.subtype,
                                        product.title, product.dateText, product.shortCode, product.longDescription,
                                        product.shortDescription, product.remarks, String.valueOf(product.featured));
                        MessageToaster.show(adapter.activity, adapter.activity.getString(R.string.added_to_cart_toast));
                        product.count = 1;

                        product.setSelected(true);
                        adapter.notifyDataSetChanged();
                    } else {
                        LocalDatabase.getInstance().updateQuantity("CUSTOM_CART_LIST", holder.numberText.getText().toString(), product.serial);
                        Toast toast = Toast.makeText(adapter.activity, adapter.activity.getString(R.string.updated_quantity),
                                Toast.LENGTH_SHORT);
                        toast.show();
                        product.count = Integer.parseInt(holder.numberText.getText().toString());
                        holder.addToCartButton.setEnabled(false);
                        ButtonLabeler.setLabel(adapter.activity, R.string.in_cart, holder.addToCartButton);

                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // countById returning -1 is treated as not yet in CART_LIST. The row is
                    // inserted with the quantity currently shown in numberText, and the product is
                    // marked selected. notifyDataSetChanged then rebinds the rows, so getView
                    // relabels the button from the database.
                    if (LocalDatabase.getInstance().countById(product.serial, "CART_LIST") == -1) {
                        LocalDatabase.getInstance().
                                insertProduct("CART_LIST", product.id, product.serial, product.version,
                                        product.slug, product.unit, holder.numberText.getText().toString(), product.subtitle,
                                        product.name, product.thumbnail, product.model, product.key, product.barcode, product.subtype,
                                        product.title, product.dateText, product.shortCode, product.longDescription,
                                        product.shortDescription, product.remarks, String.valueOf(product.featured));
                        MessageToaster.show(adapter.activity, adapter.activity.getString(R.string.added_to_cart_toast));
                        product.count = 1;

                        product.setSelected(true);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Already in CART_LIST: the stored quantity is replaced by the shown one,
                        // and count follows it. For example, numberText "3" stores "3" and sets
                        // count to 3. The button is then disabled and labelled in-cart until a
                        // quantity task enables it again.
                        LocalDatabase.getInstance().updateQuantity("CART_LIST", holder.numberText.getText().toString(), product.serial);
                        Toast toast = Toast.makeText(adapter.activity, adapter.activity.getString(R.string.updated_quantity),
                                Toast.LENGTH_SHORT);
                        toast.show();
                        product.count = Integer.parseInt(holder.numberText.getText().toString());
                        holder.addToCartButton.setEnabled(false);
                        ButtonLabeler.setLabel(adapter.activity, R.string.in_cart, holder.addToCartButton);

                        adapter.notifyDataSetChanged();
                    }
                }
            }

        }
    }
}
