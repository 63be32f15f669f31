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
 * either shows an issue dialog or submits the order.
 */
public class CartCheckHandler implements ItemSelectionListener {

    public final OCCheckoutActivity cacheItem;

    public CartCheckHandler(OCCheckoutActivity activity) {
        this.cacheItem = activity;
    }

    @Override
    public void onSelect(Product product) {
        int state = OCCheckoutActivity.checkoutState;
        // Products are keyed by serial, so a later product with the same serial replaces the
        // earlier one.
        this.cacheItem.couponItems.put(product.serial, product);
    }

    @Override
    public void onIndexChanged(int index) {
        // Index 0 shows the "not available" dialog. The positive button returns result 1022 with
        // the "recheck_cart" extra and finishes the activity.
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
                    cacheItem.setResult(1022, returnI);
                    cacheItem.finish();
                }
            };
            confirmDialogBuilder.show();
        }
        // Runs for every index: the progress dialog is dismissed and interaction is turned back
        // on.
        int state = OCCheckoutActivity.checkoutState;
        if (cacheItem.progressDialog != null) {
            cacheItem.progressDialog.dismiss();
        }
        // Nulled after dismissing so a later check does not dismiss the same dialog again.
        cacheItem.progressDialog = null;
        StringUtils.newBuilder("  m_dlgWait 14  ").append(cacheItem.progressDialog);
        cacheItem.canInteract = Boolean.valueOf(true);
    }

    @Override
    public void onItemsLoaded(ArrayList<Product> items, int index, List<String> messages) {
        int state = OCCheckoutActivity.checkoutState;

        // Clears the per-check issue flags and coupon verification before a new pass over the
        // cart.
        this.cacheItem.outOfStock = this.cacheItem.priceChanged = this.cacheItem.notAvailable = this.cacheItem.codNotAvailable = this.cacheItem.spNotAvailable = this.cacheItem.notOnServer = this.cacheItem.stockChanged = Boolean.valueOf(false);
        this.cacheItem.isCouponVerified = false;

        for (Product cartItem : this.cacheItem.cartItems) {

            // Cart items are matched to server products by serial. No match goes to the else
            // branch, which marks the item unavailable and not on server.
            Product currentProduct = cacheItem.couponItems.get(cartItem.serial);
            if (currentProduct != null) {

                ArrayList<ProductOption> items1;
                // Featured items check their chosen name against options; other items check
                // against variants.
                if (cartItem.featured) {
                    items1 = currentProduct.options;
                } else {
                    items1 = currentProduct.variants;
                }

                Map map = new HashMap<>();
                for (int i = 0; i < items1.size(); i++) {
                    ProductOption option = items1.get(i);
                    map.put(option.name, option.name);
                    // When an option's name equals the cart item's longDescription, that option's
                    // price becomes code and its stock becomes title, and the option is marked
                    // selected.
                    if (option.name.equals(cartItem.longDescription)) {
                        currentProduct.key = option.price;
                        currentProduct.title = option.stock;
                        option.selected = true;
                    }
                }

                // The literal string "null" counts as "no option chosen" and is never flagged as
                // missing.
                if (cartItem.longDescription.equals("null") || map.containsKey(cartItem.longDescription)) {
                    this.cacheItem.notOnServer = false;
                } else {
                    this.cacheItem.notOnServer = Boolean.valueOf(true);
                    cartItem.key = currentProduct.key;
                }

                // Per-size quantities are checked against sizes. The first size short on stock
                // stops the loop. A missing size records a message and keeps looping, so
                // extraField holds the last missing size.
                if (cartItem.featured) {
                    LinkedHashMap<Integer, CartQuantity> cartItemHashMap = cartItem.colorVariants;
                    if (cartItemHashMap != null && cartItemHashMap.size() > 0) {

                        for (Map.Entry<Integer, CartQuantity> cartQuantityIntegerMap : cartItem.colorVariants.entrySet()) {
                            if (currentProduct.sizes.containsKey(cartQuantityIntegerMap.getKey())) {

                                if (currentProduct.sizes.get(cartQuantityIntegerMap.getKey()).stock < cartQuantityIntegerMap.getValue().quantity) {
                                    this.cacheItem.extraField = cartQuantityIntegerMap.getKey() + " Stock is less";
                                    this.cacheItem.stockShortage = Boolean.valueOf(true);
                                    break;
                                }
                            } else {
                                this.cacheItem.extraField = cartQuantityIntegerMap.getKey() + " not available";
                                this.cacheItem.stockShortage = Boolean.valueOf(true);
                            }
                        }
                    }
                }
                // This else-if chain flags at most one issue per item, in this order: out of
                // stock, COD, SP, price, then stock count. parseInt throws NumberFormatException
                // if title is not an integer.
                if (!this.cacheItem.stockShortage) {

                    if (Integer.parseInt(currentProduct.title) == 0) {
                        this.cacheItem.outOfStock = Boolean.valueOf(true);
                    } else if (this.cacheItem.codSelected && currentProduct.dateText.equals("0")) {
                        this.cacheItem.codNotAvailable = Boolean.valueOf(true);
                    } else if (this.cacheItem.spSelected && currentProduct.shortCode.equals("0")) {
                        this.cacheItem.spNotAvailable = Boolean.valueOf(true);
                    } else if (Double.parseDouble(cartItem.key) != Double.parseDouble(currentProduct.key)) {

                        cartItem.label = String.format(this.cacheItem.getString(R.string.price_change), cartItem.key, currentProduct.key);
                        this.cacheItem.priceChanged = Boolean.valueOf(true);
                    } else if (Integer.parseInt(currentProduct.title) < cartItem.count) {
                        this.cacheItem.stockChanged = Boolean.valueOf(true);
                    } else if (this.cacheItem.printType == 220 || this.cacheItem.printType == 227 || this.cacheItem.printType == 230 || this.cacheItem.printType == 231 || this.cacheItem.printType == 238 || this.cacheItem.printType == 267) {

                        if (this.cacheItem.selectedSize != null && cacheItem.selectedBundle != null) {

                            ArrayList<CategoryBundle> categoryBundleArrayList = AppUtils.loadSettingModel(true, cacheItem, cacheItem.printType).categoryBundles;
                            for (int i1 = 0; i1 < categoryBundleArrayList.size(); i1++) {
                                CategoryBundle categoryBundle = categoryBundleArrayList.get(i1);
                                if (categoryBundle.id.equals(cacheItem.selectedBundle.id)) {
                                    // Sizes are matched by name. A changed price is written into
                                    // the selected bundle, and the item is labelled.
                                    if (this.cacheItem.selectedSize.equals("A4 Size")) {
                                        ArrayList<SizeOption> a4Sizes = cacheItem.selectedBundle.a4Sizes;
                                        ArrayList<SizeOption> a4Sizes2 = categoryBundle.a4Sizes;

                                        for (SizeOption current : a4Sizes) {
                                            for (SizeOption updated : a4Sizes2) {
                                                if (current.name.equals(updated.name)) {
                                                    if (Double.parseDouble(current.price) != Double.parseDouble(updated.price)) {
                                                        current.price = updated.price;
                                                        this.cacheItem.priceChanged = Boolean.valueOf(true);
                                                        cartItem.label = this.cacheItem.getString(R.string.price_has_change);
                                                    }
                                                }
                                            }
                                        }

                                    } else if (this.cacheItem.selectedSize.equals("A3 Size")) {
                                        ArrayList<SizeOption> a4Sizes = cacheItem.selectedBundle.a3Sizes;
                                        ArrayList<SizeOption> a4Sizes2 = categoryBundle.a3Sizes;

                                        for (SizeOption current : a4Sizes) {
                                            for (SizeOption updated : a4Sizes2) {
                                                if (current.name.equals(updated.name)) {
                                                    if (Double.parseDouble(current.price) != Double.parseDouble(updated.price)) {
                                                        current.price = updated.price;
                                                        this.cacheItem.priceChanged = Boolean.valueOf(true);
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


                // Location filtering is skipped entirely when no location is selected.
                if (this.cacheItem.selectedLocation != null && !this.cacheItem.selectedLocation.equals("")) {
                    String location = this.cacheItem.selectedLocation;
                    // When bundleCounter is "0", "Store (12)" reduces to "12". substring throws if
                    // ")" is missing after "(".
                    if (AppController.getInstance().bundleCounter.equals("0") && location.contains("(")) {
                        location = location.substring(location.indexOf("(") + 1, location.indexOf(")"));
                    }

                    // barcode is read as a comma-separated list of location entries. An entry "1"
                    // sends the item through coupon verification instead of a location match.
                    List<String> locations = Arrays.asList(currentProduct.barcode.split(","));

                    boolean contains = locations.contains(location);
                    boolean b = locations.contains("1");
                    Double.parseDouble(currentProduct.title);

                    if (locations.contains(location) || locations.contains("1")) {

                        if (locations.contains("1")) {

                            // The first pass calls verifyItemCoupon. After that, couponValid or
                            // couponInvalid decides visibility. If neither is set, visibility and
                            // notAvailable stay as they were.
                            if (!this.cacheItem.isCouponVerified) {
                                this.cacheItem.verifyItemCoupon(currentProduct);
                            } else {
                                if (this.cacheItem.couponValid) {
                                    currentProduct.setVisible(Boolean.valueOf(true));
                                    this.cacheItem.notAvailable = Boolean.valueOf(false);
                                } else {
                                    if (this.cacheItem.couponInvalid) {
                                        currentProduct.setVisible(Boolean.valueOf(false));
                                        this.cacheItem.notAvailable = Boolean.valueOf(true);
                                    }
                                }
                            }

                        } else {

                            currentProduct.setVisible(Boolean.valueOf(true));
                            this.cacheItem.notAvailable = Boolean.valueOf(false);
                        }
                    } else {
                        currentProduct.setVisible(Boolean.valueOf(false));
                        this.cacheItem.notAvailable = Boolean.valueOf(true);
                    }
                }


                // Server values are copied onto the cart item only after the checks above, so
                // those checks compare the old cart values with the new server values.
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

                if (this.cacheItem.printType == 220 || this.cacheItem.printType == 227 || this.cacheItem.printType == 230 || this.cacheItem.printType == 231 || this.cacheItem.printType == 238 || this.cacheItem.printType == 267) {
                    // price stays "0" when selectedSize is neither A4 nor A3.
                    String price = "0";
                    if (this.cacheItem.selectedSize.equals("A4 Size")) {
                        cacheItem.priceDetails = AppUtils.buildPriceDetails(currentProduct, cacheItem.selectedBundle.a4Sizes, cacheItem.selectedSize, cacheItem.selectedBundle.id, cacheItem.selectedBundle.title);
                        price = cacheItem.priceDetails.price;
                    } else if (this.cacheItem.selectedSize.equals("A3 Size")) {
                        cacheItem.priceDetails = AppUtils.buildPriceDetails(currentProduct, cacheItem.selectedBundle.a3Sizes, cacheItem.selectedSize, cacheItem.selectedBundle.id, cacheItem.selectedBundle.title);
                        price = cacheItem.priceDetails.price;
                    }

                    // For featured items, weight is price times count: 12.5 × 4 = 50.0.
                    if (cartItem.featured) {
                        cartItem.weight = Double.parseDouble(price) * cartItem.count;
                    } else {
                        cartItem.weight = Double.parseDouble(cartItem.subtype) * cartItem.count + NumberUtils.multiply(cartItem.count, cartItem.count, Double.parseDouble(price), cartItem.count);
                    }
                } else {
                    if (cartItem.featured) {
                        cartItem.weight = Double.parseDouble(currentProduct.key) * cartItem.count;
                    } else {
                        cartItem.weight = Double.parseDouble(cartItem.subtype) * cartItem.count + NumberUtils.multiply(cartItem.count, cartItem.count, Double.parseDouble(currentProduct.key), cartItem.count);
                    }
                }

                cartItem.size = currentProduct.size;
                cartItem.extras = currentProduct.extras;
                cartItem.quantity = currentProduct.quantity;
            } else {
                this.cacheItem.notOnServer = Boolean.valueOf(true);
                cartItem.setAvailable(Boolean.valueOf(false));
                cartItem.label = this.cacheItem.getString(R.string.product_not_available);
            }
            // Totals are recalculated after every item, including items not found on the server.
            this.cacheItem.updateTotals();
        }

        this.cacheItem.canInteract = Boolean.valueOf(true);
        // Any raised flag shows the issue dialog. Only a clean pass submits the order.
        if (this.cacheItem.outOfStock || this.cacheItem.priceChanged || this.cacheItem.notAvailable || this.cacheItem.codNotAvailable || this.cacheItem.spNotAvailable || this.cacheItem.notOnServer || this.cacheItem.stockChanged || this.cacheItem.stockShortage) {
            StringBuilder message = new StringBuilder();
            message.append(this.cacheItem.getString(R.string.one_or_more));
            message.append("\n");
            if (cacheItem.outOfStock) {
                message.append(this.cacheItem.getString(R.string.bullet_out_of_stock));
                message.append("\n");
            }
            if (cacheItem.priceChanged) {
                message.append(this.cacheItem.getString(R.string.bullet_price_chnage));
                message.append("\n");
            }
            if (cacheItem.notAvailable) {
                message.append(this.cacheItem.getString(R.string.bullet_not_available));
                message.append("\n");
            }
            if (cacheItem.codNotAvailable) {
                message.append(this.cacheItem.getString(R.string.bullet_not_have_cod));
                message.append("\n");
            }
            if (cacheItem.spNotAvailable) {
                message.append(this.cacheItem.getString(R.string.bullet_not_have_sp));
            }

            if (cacheItem.notOnServer) {
                message.append(this.cacheItem.getString(R.string.bullet_not_available_onserver));
            }
            if (cacheItem.stockChanged) {
                message.append(this.cacheItem.getString(R.string.bullet_stock_has_changed));
            }
            if (cacheItem.stockShortage) {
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

                    // Returns result code 1022 with the "recheck_cart" extra and closes checkout.
                    Intent returnI = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("recheck_cart", "recheck_cart");
                    returnI.putExtras(bundle);
                    cacheItem.setResult(1022, returnI);
                    cacheItem.finish();
                }
            };
            // The negative "change payment" button is offered only for COD or SP issues.
            if (cacheItem.codNotAvailable || cacheItem.spNotAvailable) {
                confirmDialogBuilder.negativeText = this.cacheItem.getResources().getString(R.string.change_payment_option);
            }
            confirmDialogBuilder.show();

            if (cacheItem.progressDialog != null) {
                cacheItem.progressDialog.dismiss();
            }
            cacheItem.progressDialog = null;
            int currentState = OCCheckoutActivity.checkoutState;

            Objects.toString(this.cacheItem.progressDialog);
        } else {
            this.cacheItem.submitOrder();
        }
    }
}
