/*
 * Rechecks each cart line of the checkout screen against fresh product records, then either
 * reports the problems in one dialog or submits the order. onSelect must fill the screen's
 * productMap by serial before onItemsLoaded runs. onItemsLoaded walks cartItems and looks each one
 * up in that map. For each line it sets issue flags, copies the fresh fields onto the line,
 * recomputes its weight and calls updateTotals. After the loop, any raised flag builds the dialog;
 * otherwise submitOrder runs. onIndexChanged shows a generic unavailable dialog for index 0, and
 * on every call it dismisses the progress dialog and lets the screen take input again.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.activity.OCCheckoutActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Listener for the checkout screen. It rechecks every cart item against fresh server data, then
 * either shows an issue dialog or submits the order. Its issue flags are the screen's eight Boolean
 * isCoupon* fields, in their declared order: out of stock, price changed, not available, no COD,
 * no store pickup, not on server, stock changed, stock short.
 */
public class CartCheckHandler implements ItemSelectionListener {

    /**
     * The checkout screen whose fields this handler reads and writes; all shared state lives
     * there, not here.
     */
    public final OCCheckoutActivity cacheItem;

    public CartCheckHandler(OCCheckoutActivity activity) {
        this.cacheItem = activity;
    }

    @Override
    public void onSelect(Product product) {
        int state = OCCheckoutActivity.debugLevel;
        // A later product with the same serial replaces the earlier one in the map.
        this.cacheItem.productMap.put(product.serial, product);
    }

    @Override
    public void onIndexChanged(int index) {
        // Only index 0 shows the dialog; any other index goes straight to the cleanup below.
        if (index == 0) {
            ConfirmDialog.ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialog.ConfirmDialogBuilder(this.cacheItem);
            confirmDialogBuilder.title = this.cacheItem.getResources().getString(R.string.attention);

            confirmDialogBuilder.content(this.cacheItem.getString(R.string.one_or_more_products_not_avail));
            confirmDialogBuilder.positiveText = this.cacheItem.getResources().getString(R.string.edit_cart_item);
            confirmDialogBuilder.callback = new ConfirmDialog.ConfirmDialogListener() {

                @Override
                public void onPositive(ConfirmDialog confirmDialog) {

                    Intent returnI = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("recheck_cart", "recheck_cart");
                    returnI.putExtras(bundle);
                    // The caller receives result code 1022 together with the recheck_cart extra
                    // before the screen finishes.
                    cacheItem.setResult(1022, returnI);
                    cacheItem.finish();
                }
            };
            confirmDialogBuilder.show();
        }
        int state = OCCheckoutActivity.debugLevel;
        if (cacheItem.progressDialog != null) {
            cacheItem.progressDialog.dismiss();
        }
        // Cleared after dismissal so that a later null check skips it.
        cacheItem.progressDialog = null;
        StringUtils.newBuilder("  m_dlgWait 14  ").append(cacheItem.progressDialog);
        // Runs whatever the index, so the screen accepts input again even when no dialog was
        // shown.
        cacheItem.canInteract = Boolean.valueOf(true);
    }

    @Override
    public void onItemsLoaded(ArrayList<Product> items, int index, List<String> messages) {
        int state = OCCheckoutActivity.debugLevel;

        // The flags start false, so a true value after the loop means some line raised that issue.
        this.cacheItem.isCouponApplied = this.cacheItem.isCouponLoaded = this.cacheItem.isCouponUsed = this.cacheItem.isCouponActive = this.cacheItem.isCouponPending = this.cacheItem.isCouponFailed = this.cacheItem.isCouponSkipped = Boolean.valueOf(false);
        // isCouponVerified gates the verifyItemCoupon call below; while it stays false, each line
        // reaching that branch calls verifyItemCoupon.
        this.cacheItem.isCouponVerified = false;

        for (Product cartItem : this.cacheItem.cartItems) {

            // A line whose serial has no entry in the map goes to the final else branch and is
            // marked unavailable.
            Product currentProduct = cacheItem.productMap.get(cartItem.serial);
            if (currentProduct != null) {

                ArrayList<ProductOption> items1;
                // As the cart checks it: an item with options checks its chosen option id
                // against the options, other items against the variants.
                if (cartItem.options.size() > 0) {
                    items1 = currentProduct.options;
                } else {
                    items1 = currentProduct.variants;
                }

                // Only the keys matter: the map serves as a set of option ids for the membership
                // test after the loop.
                Map map = new HashMap<>();
                for (int i = 0; i < items1.size(); i++) {
                    ProductOption option = items1.get(i);
                    map.put(option.id, option.id);
                    // When an option's id equals the cart item's longDescription, that option's
                    // price becomes code and its stock becomes title, and the option is marked
                    // selected.
                    if (option.id.equals(cartItem.longDescription)) {
                        currentProduct.key = option.price;
                        currentProduct.title = option.stock;
                        option.selected = true;
                    }
                }

                // The literal text "null" passes this check without a lookup; any other id missing
                // from the map raises the not-on-server flag.
                if (cartItem.longDescription.equals("null") || map.containsKey(cartItem.longDescription)) {
                    // Option found; the flag keeps whatever earlier items set.
                } else {
                    this.cacheItem.isCouponFailed = Boolean.valueOf(true);
                    cartItem.key = currentProduct.key;
                }

                // For a featured line, each color variant id is checked against the fresh sizes
                // map. A missing id or a stock below the wanted quantity writes a message to
                // extraField and raises isCouponChecked.
                if (cartItem.featured) {
                    LinkedHashMap<Integer, CartQuantity> cartItemHashMap = cartItem.colorVariants;
                    if (cartItemHashMap != null && cartItemHashMap.size() > 0) {

                        for (Map.Entry<Integer, CartQuantity> cartQuantityIntegerMap : cartItem.colorVariants.entrySet()) {
                            if (currentProduct.sizes.containsKey(cartQuantityIntegerMap.getKey())) {

                                if (currentProduct.sizes.get(cartQuantityIntegerMap.getKey()).stock < cartQuantityIntegerMap.getValue().quantity) {
                                    this.cacheItem.extraField = cartQuantityIntegerMap.getKey() + " Stock is less";
                                    this.cacheItem.isCouponChecked = Boolean.valueOf(true);
                                    // The loop stops at the first short stock, but not at a
                                    // missing id, so extraField keeps the last message written.
                                    // Example: variant 3 missing, then variant 5 short, leaves "5
                                    // Stock is less".
                                    break;
                                }
                            } else {
                                this.cacheItem.extraField = cartQuantityIntegerMap.getKey() + " not available";
                                this.cacheItem.isCouponChecked = Boolean.valueOf(true);
                            }
                        }
                    }
                }
                // isCouponChecked is a screen-wide flag, so once any line sets it, the checks
                // below are skipped for every later line in this pass.
                if (!this.cacheItem.isCouponChecked) {

                    // The else-if chain raises at most one flag per line, in this order: zero
                    // stock, no COD, no store pickup, price change, stock below the count, then
                    // the print price checks. title is parsed as the stock count, and non-numeric
                    // text throws NumberFormatException.
                    if (Integer.parseInt(currentProduct.title) == 0) {
                        this.cacheItem.isCouponApplied = Boolean.valueOf(true);
                    } else if (this.cacheItem.isCodSelected && currentProduct.dateText.equals("0")) {
                        this.cacheItem.isCouponActive = Boolean.valueOf(true);
                    } else if (this.cacheItem.isStorePickup && currentProduct.shortCode.equals("0")) {
                        this.cacheItem.isCouponPending = Boolean.valueOf(true);
                    } else if (Double.parseDouble(cartItem.key) != Double.parseDouble(currentProduct.key)) {

                        cartItem.label = String.format(this.cacheItem.getString(R.string.price_change), cartItem.key, currentProduct.key);
                        this.cacheItem.isCouponLoaded = Boolean.valueOf(true);
                    } else if (Integer.parseInt(currentProduct.title) < cartItem.count) {
                        this.cacheItem.isCouponSkipped = Boolean.valueOf(true);
                    } else if (this.cacheItem.designType == 220 || this.cacheItem.designType == 227 || this.cacheItem.designType == 230 || this.cacheItem.designType == 231 || this.cacheItem.designType == 238 || this.cacheItem.designType == 267) {

                        if (this.cacheItem.optionSize != null && cacheItem.printOptionList != null) {

                            // Looks for the bundle whose id matches the selected print option.
                            // Each chosen layer is compared with the bundle's layer of the same
                            // label, and the fresh price is taken when the two differ.
                            ArrayList<CategoryBundle> categoryBundleArrayList = AppUtils.loadSettingModel(true, cacheItem, cacheItem.designType).categoryBundles;
                            for (int i1 = 0; i1 < categoryBundleArrayList.size(); i1++) {
                                CategoryBundle categoryBundle = categoryBundleArrayList.get(i1);
                                if (categoryBundle.id.equals(cacheItem.printOptionList.id)) {
                                    // Only "A4 Size" and "A3 Size" are handled: A4 compares items
                                    // and A3 compares relatedItems. Any other size changes
                                    // nothing.
                                    if (this.cacheItem.optionSize.equals("A4 Size")) {
                                        ArrayList<CanvasLayer> a4Sizes = cacheItem.printOptionList.items;
                                        ArrayList<CanvasLayer> a4Sizes2 = categoryBundle.items;

                                        for (CanvasLayer current : a4Sizes) {
                                            for (CanvasLayer updated : a4Sizes2) {
                                                if (current.label.equals(updated.label)) {
                                                    if (Double.parseDouble(current.price) != Double.parseDouble(updated.price)) {
                                                        current.price = updated.price;
                                                        this.cacheItem.isCouponLoaded = Boolean.valueOf(true);
                                                        cartItem.label = this.cacheItem.getString(R.string.price_has_change);
                                                    }
                                                }
                                            }
                                        }

                                    } else if (this.cacheItem.optionSize.equals("A3 Size")) {
                                        ArrayList<CanvasLayer> a4Sizes = cacheItem.printOptionList.relatedItems;
                                        ArrayList<CanvasLayer> a4Sizes2 = categoryBundle.relatedItems;

                                        for (CanvasLayer current : a4Sizes) {
                                            for (CanvasLayer updated : a4Sizes2) {
                                                if (current.label.equals(updated.label)) {
                                                    if (Double.parseDouble(current.price) != Double.parseDouble(updated.price)) {
                                                        current.price = updated.price;
                                                        this.cacheItem.isCouponLoaded = Boolean.valueOf(true);
                                                        cartItem.label = this.cacheItem.getString(R.string.price_has_change);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }


                // The area check runs for every line found in the map, even one already flagged
                // above; a null or empty areaCode skips it.
                if (this.cacheItem.areaCode != null && !this.cacheItem.areaCode.equals("")) {
                    String location = this.cacheItem.areaCode;
                    // When bundleCounter is "0" and the area contains a parenthesis, only the text
                    // between the parentheses is matched. For example, "City (42)" becomes "42".
                    if (AppController.getInstance().bundleCounter.equals("0") && location.contains("(")) {
                        location = location.substring(location.indexOf("(") + 1, location.indexOf(")"));
                    }

                    // barcode is split on commas with no trimming, so an entry " 42" does not
                    // match "42". An entry "1" sends the product through the coupon branch instead
                    // of the plain area match.
                    List<String> locations = Arrays.asList(currentProduct.barcode.split(","));

                    boolean contains = locations.contains(location);
                    boolean b = locations.contains("1");
                    Double.parseDouble(currentProduct.title);

                    if (locations.contains(location) || locations.contains("1")) {

                        if (locations.contains("1")) {

                            // The first pass calls verifyItemCoupon. After that, isCouponApproved or
                            // isCouponRejected decides visibility. If neither is set, visibility and
                            // the not-available flag stay as they were.
                            if (!this.cacheItem.isCouponVerified) {
                                this.cacheItem.verifyItemCoupon(currentProduct);
                            } else {
                                if (this.cacheItem.isCouponApproved) {
                                    currentProduct.setVisible(Boolean.valueOf(true));
                                    this.cacheItem.isCouponUsed = Boolean.valueOf(false);
                                } else {
                                    if (this.cacheItem.isCouponRejected) {
                                        currentProduct.setVisible(Boolean.valueOf(false));
                                        this.cacheItem.isCouponUsed = Boolean.valueOf(true);
                                    }
                                }
                            }

                        } else {

                            currentProduct.setVisible(Boolean.valueOf(true));
                        }
                    } else {
                        // Neither the area nor "1" is listed, so the product is hidden and the
                        // not-available flag is raised.
                        currentProduct.setVisible(Boolean.valueOf(false));
                        this.cacheItem.isCouponUsed = Boolean.valueOf(true);
                    }
                }


                // Copies the fresh fields onto the cart line so that the weight and the totals
                // below use the server's values.
                cartItem.categories = currentProduct.categories;
                cartItem.variants = currentProduct.variants;
                cartItem.options = currentProduct.options;
                cartItem.origin = currentProduct.origin;
                cartItem.title = currentProduct.title;
                cartItem.key = currentProduct.key;
                cartItem.barcode = currentProduct.barcode;
                cartItem.shortCode = currentProduct.shortCode;
                cartItem.dateText = currentProduct.dateText;
                cartItem.subtype = currentProduct.subtype;

                // The print design types price the line from the chosen print option; all other
                // types price it from the fresh key.
                if (this.cacheItem.designType == 220 || this.cacheItem.designType == 227 || this.cacheItem.designType == 230 || this.cacheItem.designType == 231 || this.cacheItem.designType == 238 || this.cacheItem.designType == 267) {
                    // price stays "0" when optionSize is neither A4 nor A3, or no print option is selected.
                    String price = "0";
                    if (cacheItem.printOptionList != null && "A4 Size".equals(this.cacheItem.optionSize)) {
                        cacheItem.printOptions = AppUtils.buildPriceDetails(currentProduct, cacheItem.printOptionList.items, cacheItem.optionSize, cacheItem.printOptionList.id, cacheItem.printOptionList.position);
                        price = cacheItem.printOptions.totalPrice;
                    } else if (cacheItem.printOptionList != null && "A3 Size".equals(this.cacheItem.optionSize)) {
                        cacheItem.printOptions = AppUtils.buildPriceDetails(currentProduct, cacheItem.printOptionList.relatedItems, cacheItem.optionSize, cacheItem.printOptionList.id, cacheItem.printOptionList.position);
                        price = cacheItem.printOptions.totalPrice;
                    }

                    // A featured line uses price times count only; other lines add subtype times
                    // count to PriceCalculator's result. Example: price "2.5" and count 4 on a
                    // featured line give a weight of 10.0.
                    if (cartItem.featured) {
                        cartItem.weight = Double.parseDouble(price) * cartItem.count;
                    } else {
                        cartItem.weight = Double.parseDouble(cartItem.subtype) * cartItem.count + PriceCalculator.calculate(cartItem.count, cartItem.count, Double.parseDouble(price), cartItem.count);
                    }
                } else {
                    if (cartItem.featured) {
                        cartItem.weight = Double.parseDouble(currentProduct.key) * cartItem.count;
                    } else {
                        cartItem.weight = Double.parseDouble(cartItem.subtype) * cartItem.count + PriceCalculator.calculate(cartItem.count, cartItem.count, Double.parseDouble(currentProduct.key), cartItem.count);
                    }
                }

                cartItem.size = currentProduct.size;
                cartItem.extras = currentProduct.extras;
                cartItem.quantity = currentProduct.quantity;
            } else {
                this.cacheItem.isCouponFailed = Boolean.valueOf(true);
                cartItem.setAvailable(Boolean.valueOf(false));
                cartItem.label = this.cacheItem.getString(R.string.product_not_available);
            }
            // Runs inside the loop, so the totals are refreshed after each line, including lines
            // that were not found.
            this.cacheItem.updateTotals();
        }

        this.cacheItem.canInteract = Boolean.valueOf(true);
        // Any of the eight flags blocks submission. The message lists one bullet per raised flag,
        // in a fixed order, under a heading.
        if (this.cacheItem.isCouponApplied || this.cacheItem.isCouponLoaded || this.cacheItem.isCouponUsed || this.cacheItem.isCouponActive || this.cacheItem.isCouponPending || this.cacheItem.isCouponFailed || this.cacheItem.isCouponSkipped || this.cacheItem.isCouponChecked) {
            StringBuilder message = new StringBuilder();
            message.append(this.cacheItem.getString(R.string.one_or_more));
            message.append("\n");
            if (cacheItem.isCouponApplied) {
                message.append(this.cacheItem.getString(R.string.bullet_out_of_stock));
                message.append("\n");
            }
            if (cacheItem.isCouponLoaded) {
                message.append(this.cacheItem.getString(R.string.bullet_price_chnage));
                message.append("\n");
            }
            if (cacheItem.isCouponUsed) {
                message.append(this.cacheItem.getString(R.string.bullet_not_available));
                message.append("\n");
            }
            if (cacheItem.isCouponActive) {
                message.append(this.cacheItem.getString(R.string.bullet_not_have_cod));
                message.append("\n");
            }
            if (cacheItem.isCouponPending) {
                message.append(this.cacheItem.getString(R.string.bullet_not_have_sp));
            }

            if (cacheItem.isCouponFailed) {
                message.append(this.cacheItem.getString(R.string.bullet_not_available_onserver));
            }
            if (cacheItem.isCouponSkipped) {
                message.append(this.cacheItem.getString(R.string.bullet_stock_has_changed));
            }
            if (cacheItem.isCouponChecked) {
                // extraField holds the last variant message written during the pass.
                message.append(cacheItem.extraField);
            }
            ConfirmDialog.ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialog.ConfirmDialogBuilder(this.cacheItem);
            confirmDialogBuilder.title = this.cacheItem.getResources().getString(R.string.attention);
            confirmDialogBuilder.content(message.toString());
            confirmDialogBuilder.positiveText = this.cacheItem.getResources().getString(R.string.edit_cart_item);
            confirmDialogBuilder.callback = new ConfirmDialog.ConfirmDialogListener() {

                @Override
                public void onNegative(ConfirmDialog confirmDialog) {
                    if (confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                }

                @Override
                public void onPositive(ConfirmDialog confirmDialog) {

                    Intent returnI = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("recheck_cart", "recheck_cart");
                    returnI.putExtras(bundle);
                    cacheItem.setResult(1022, returnI);
                    cacheItem.finish();
                }
            };
            // A COD or store pickup problem adds a second button, which only dismisses the dialog
            // and leaves the screen open.
            if (cacheItem.isCouponActive || cacheItem.isCouponPending) {
                confirmDialogBuilder.negativeText = this.cacheItem.getResources().getString(R.string.change_payment_option);
            }
            confirmDialogBuilder.show();

            // The progress dialog is dismissed only on this path, after the issue dialog is shown;
            // the submit path below leaves it open.
            if (cacheItem.progressDialog != null) {
                cacheItem.progressDialog.dismiss();
            }
            cacheItem.progressDialog = null;
            int currentState = OCCheckoutActivity.debugLevel;

            Objects.toString(this.cacheItem.progressDialog);
        } else {
            // Reached only when no flag was raised for any line.
            this.cacheItem.submitOrder();
        }
    }
}
