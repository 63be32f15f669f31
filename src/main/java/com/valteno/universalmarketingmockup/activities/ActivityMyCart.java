/*
 * Shows the shopping cart and keeps it in step with the backend and with the delivery area the
 * user enters. A background task clears `cartItems` and posts loader runnables. `loadCartItems`
 * fetches fresh product data and reconciles each cart row against it and against the local cart
 * tables, flagging items whose option, size stock, price or stock has changed. `refreshCart`
 * matches the entered pincode against each item's comma-separated `barcode` tags and hides items
 * that cannot be delivered there. The label on `placeOrderButton` serves as the screen's state:
 * `onClick` reads it to decide whether to retry, check the pincode, delete unavailable items or go
 * to checkout. The option, extra and quantity maps are shared across methods and persisted to
 * `PrefsManager` as Gson JSON whenever items are removed.
 */
package com.valteno.universalmarketingmockup.activities;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.titanictextview.TitanicAnimator;
import com.valteno.universalmarketingmockup.titanictextview.TitanicTextView;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import unnamed.AddressCallback;
import unnamed.AddressChecker;
import unnamed.BundleFactory;
import unnamed.ColorCompat;
import unnamed.FontLoader;
import unnamed.NetworkUtils;
import unnamed.PriceCalculator;
import unnamed.ProductFetcher;
import unnamed.DataLoader;
import unnamed.RefreshListener;
import unnamed.PrefsManager;
import unnamed.Strings;
import unnamed.TextUtil;
import unnamed.AppUtils;
import unnamed.BackgroundTask;
import unnamed.LocalDatabase;
import unnamed.Product;
import unnamed.ItemSelectionListener;
import unnamed.ProductOption;
import unnamed.CartQuantity;
import unnamed.ClearCartRunnable;
import unnamed.ConfirmDialog;
import unnamed.ProductListAdapter;
import unnamed.CartResponse;
import unnamed.AppConfig;

/**
 * Listens for clicks on the place-order button, the quantity minus and plus controls, the update
 * button and the close button of the product details panel; `onRefresh` from `RefreshListener`
 * does nothing here.
 */
public class ActivityMyCart extends BaseActivity implements View.OnClickListener, RefreshListener {
    /**
     * Built in the constructor with null serialization and complex map key serialization. It
     * writes `cartOptions`, `cartExtras` and `cartQuantities` back to preferences and reads them
     * in `onCreate`.
     */
    public final Gson jsonConverter;
    public Button checkButton;
    public ProductListAdapter adapter;
    public WindowManager windowManager;
    public static final int NO_INDEX = 0;
    public double totalValue = 0;
    public TextView totalPriceText;
    public TextView shippingChargeText;
    public TextView quantityText;
    /**
     * Working count for the details panel; the minus and plus handlers in `onClick` keep it
     * between 1 and 20.
     */
    public int quantity = 1;
    public Button updateButton;
    public LinearLayout addMoreLayout;
    public RelativeLayout productDetailsHolder;
    /**
     * Reconciliation results shared between `loadCartItems`, `applyPincode`, `onActivityResult`
     * and the delete confirmation. `outOfStock` is set when a fetched stock value is zero or
     * below. `priceChanged` is set when the stored and fetched prices differ. `isGift` comes from
     * the launching intent or from a gift result.
     */
    public boolean outOfStock = false;
    public boolean priceChanged = false;
    public boolean isGift = false;
    /**
     * The same list instance is handed to the adapter in `onCreate`, so in-place changes show up
     * after `notifyDataSetChanged`. The background task's `onPreExecute` clears it, and the delete
     * confirmation removes entries through its iterator.
     */
    public ArrayList<Product> cartItems;
    /**
     * Set by any item that is missing, has a dropped option or size, or lacks a supported shipping
     * type. `loadCartItems` and the delete confirmation reset it, but `refreshCart` does not.
     */
    public boolean productUnavailable = false;
    /**
     * Gets a copy of `pincodeValue` on each `refreshCart` call and is sent to checkout as
     * "areacode".
     */
    public String areaCode;
    public LinearLayout emptyCartView, bottomPlaceOrderLayout;
    public RelativeLayout progressLayout;
    /**
     * Fetched products keyed by `serial`. It is rebuilt on each `loadCartItems` call and returned
     * to the caller from `finishWithResult`.
     */
    public HashMap<String, Product> itemsById = null;
    public EditText pincodeInput;
    public DigitalDownloadDialogListener flipTask;
    public Button placeOrderButton;
    public TextView notificationText;
    public ImageView pointDownIcon;
    public TextView pincodeStatusText;
    public TextView availabilityText;
    public AnimatorSet blinkAnimator;
    public TabLayout tabLayout;
    /**
     * Both maps are keyed by item serial and are restored from the saved size and colour detail
     * preferences. Removing an item's entry means rewriting the whole map as JSON.
     */
    public HashMap<String, HashMap<String, String>> cartOptions, cartExtras;
    /**
     * Keyed by item serial, each value maps an integer key to a `CartQuantity` in insertion order.
     * It is persisted through `setSavedSizeMap`.
     */
    public HashMap<String, LinkedHashMap<Integer, CartQuantity>> cartQuantities;
    /**
     * Raw text from the pincode field or from a returned result, which may carry a parenthesised
     * part. An empty field sets it back to "".
     */
    public String pincodeValue;
    /**
     * When non-empty, it makes the background task start a `DataLoader`. A "recheck_cart" result
     * passes it to `loadCartItems` with its last character removed, so a value of twelve
     * characters sends the first eleven.
     */
    public String pendingPincode = "";
    public TextView headerTitle;
    /**
     * Gson needs these captured generic types to deserialize into the parameterised map and
     * response types, because erasure removes type arguments at runtime.
     */
    public final Type responseType = new TypeToken<CartResponse>() {
    }.getType();
    public final Type mapType = new TypeToken<HashMap<String, HashMap<String, String>>>() {
    }.getType();
    public final Type quantityMapType = new TypeToken<HashMap<String, LinkedHashMap<Integer, CartQuantity>>>() {
    }.getType();
    public PrefsManager settings;
    public String pincode;
    /**
     * While false, `refreshCart` starts an address check for the first item tagged "1" and returns
     * at once. While true, the address result flags decide that item's visibility instead. Each
     * full pass of `refreshCart` sets it back to false.
     */
    public boolean checkRequested = false;
    /**
     * Outcome of the address check. `refreshCart` clears all three before starting a new check;
     * when neither of the first two is set, a tagged item's visibility is left as it was.
     */
    public boolean addressAvailable = false;
    public boolean addressUnavailable = false;
    public boolean addressCheckFailed = false;
    /**
     * Summaries rebuilt on each `refreshCart` pass; together they choose which of the three button
     * and colour states is shown.
     */
    public boolean hasAvailableItems = false;
    public boolean hasUnavailableItems = false;
    /**
     * Shipping types accepted for the area, keyed by type string. When non-empty, any featured
     * item whose `remarks` is not a key is marked unavailable.
     */
    public HashMap<String, String> shippingTypes = null;
    /**
     * Name of the local table for the tab chosen in `onCreate`; the background task reads it when
     * it runs.
     */
    public String cartType = "CART_LIST";

    /**
     * Sets up the Gson instance before any field that depends on it is used in `onCreate`.
     */
    public ActivityMyCart() {
        final GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        builder.enableComplexMapKeySerialization();
        jsonConverter = builder.create();
    }

    /**
     * Opens the cart for a result with request code 1025. The flag is stored under a null extra
     * key, and `onCreate` reads it back with the same null key into `isGift`.
     */
    public static void start(Activity activity, Boolean ismod) {
        final Intent intent = new Intent(activity, ActivityMyCart.class);
        intent.putExtra(null, ismod);
        activity.startActivityForResult(intent, 1025);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Returns the fetched-product map under "hashmap" with result code -1, the value of
     * `Activity.RESULT_OK`, then runs the default back handling and the fade transition.
     */
    public final void finishWithResult() {
        final Intent intent = new Intent();
        final Bundle bundle = BundleFactory.create(null, null);
        bundle.putSerializable("hashmap", itemsById);
        intent.putExtras(bundle);
        setResult(-1, intent);
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Checks each cart item against the current pincode and updates visibility, the button and
     * status colours. It then marks featured items whose shipping type the area does not support.
     * Nothing happens except a toast and red status text when the pincode is null or empty.
     */
    public final void refreshCart() {
        // `pincode` may be narrowed below, while `areaCode` keeps the full text for checkout.
        pincode = (areaCode = pincodeValue);
        hasUnavailableItems = false;
        hasAvailableItems = false;
        if (pincode != null) {
            if (!pincode.equals("")) {
                pointDownIcon.setVisibility(View.GONE);
                blinkAnimator.cancel();
                // With `bundleCounter` at "0", only the text between the first "(" and the first
                // ")" is matched. For example, "Abc (123)" is checked as "123".
                if (AppController.getInstance().bundleCounter.equals("0") && pincode.contains("(")) {
                    pincode = pincode.substring(pincode.indexOf("(") + 1, pincode.indexOf(")"));
                }
                // An item is deliverable when its tags include the pincode or "1", its `title`
                // parses above zero and it is available. For example, barcode "400,1" with pincode
                // "500" passes on the "1" tag and goes to the address check.
                for (int x = cartItems.size(), i = 0; i < x; ++i) {
                    final Product item = cartItems.get(i);
                    final String barcode = item.barcode;
                    final List<String> tags = Arrays.asList(item.barcode.split(","));
                    final boolean pinAvailable = tags.contains(pincode);
                    final boolean anywhere = tags.contains("1");
                    // `title` must hold a number here, since `Double.parseDouble` throws on
                    // anything else.
                    final double shipMeta = Double.parseDouble(item.title);
                    if ((tags.contains(pincode) || tags.contains("1")) && Double.parseDouble(item.title) > 0.0 && item.getAvailable()) {
                        // "1" marks an item whose delivery has to be checked for the address
                        if (tags.contains("1")) {
                            // First encounter in this pass: reset the result flags, show progress
                            // and start the check for this item. Returning straight after leaves
                            // the remaining items and the button state untouched in this pass.
                            if (!checkRequested) {
                                addressCheckFailed = false;
                                addressAvailable = false;
                                addressUnavailable = false;
                                shippingTypes = null;
                                progressLayout.setVisibility(View.VISIBLE);
                                new AddressChecker(pincode, new AddressCallback(this, item));
                                if (addressCheckFailed) {
                                    notificationText.setVisibility(View.VISIBLE);
                                    notificationText.setText(getString(R.string.something_is_wrong));
                                }
                                return;
                            } else {
                                // Later pass after a check: the stored result decides this item.
                                // If neither flag is set, the item keeps its previous visibility
                                // and adds to neither summary.
                                if (addressAvailable) {
                                    item.setVisible(true);
                                    hasAvailableItems = true;
                                } else if (addressUnavailable) {
                                    item.setVisible(false);
                                    hasUnavailableItems = true;
                                }
                            }
                        } else {
                            item.setVisible(true);
                            hasAvailableItems = true;
                        }
                    } else {
                        item.setVisible(false);
                        hasUnavailableItems = true;
                    }
                }
                // Cleared so the next call starts a fresh address check instead of reusing this
                // result.
                checkRequested = false;
                // Mixed results and all-unavailable results both turn the controls red, offer
                // deletion and show the region dialog. All-available results offer address
                // selection in the theme colour. An empty cart matches no branch and leaves the
                // controls as they were.
                if (hasAvailableItems && hasUnavailableItems) {
                    placeOrderButton.setText(getString(R.string.delete_all_unavailable_products));
                    pincodeInput.setTextColor(Color.RED);
                    pincodeStatusText.setText(getString(R.string.thumbs_down));
                    placeOrderButton.setTextColor(Color.RED);
                    availabilityText.setTextColor(Color.RED);
                    availabilityText.setText(getString(R.string.deal_not_avail));
                    showRegionDialog();
                } else if (hasAvailableItems) {
                    placeOrderButton.setText(getString(R.string.select_delivery_address));
                    placeOrderButton.setTextColor(Color.WHITE);
                    pincodeInput.setTextColor(Color.BLACK);
                    pincodeStatusText.setText(getString(R.string.thumbs_up));
                    // Red is the default, switched to blue or green only when the app theme's
                    // title resource matches those themes.
                    int themeColor = R.color.material_red_700;
                    if (AppController.getInstance().theme.titleRes == R.string.material_theme_blue)
                        themeColor = R.color.material_blue_700;
                    else if (AppController.getInstance().theme.titleRes == R.string.material_theme_green)
                        themeColor = R.color.material_green_700;
                    availabilityText.setTextColor(ColorCompat.getColor(this, themeColor));
                    availabilityText.setText(getString(R.string.deal_avail));
                    AppUtils.hideKeyboard(this);
                } else if (hasUnavailableItems) {
                    placeOrderButton.setText(getString(R.string.delete_all_unavailable_products));
                    placeOrderButton.setTextColor(Color.RED);
                    pincodeInput.setTextColor(Color.RED);
                    pincodeStatusText.setText(getString(R.string.thumbs_down));
                    availabilityText.setTextColor(Color.RED);
                    availabilityText.setText(getString(R.string.deal_not_avail));
                    showRegionDialog();
                }
                // Second pass, run only when the area returned shipping types. A featured item
                // with `remarks` "success_courier" in an area offering only "success_postal" gets
                // the "Courier" label and becomes unavailable.
                final int total = cartItems.size();
                for (int index = 0; index < total; ++index) {
                    final Product item = cartItems.get(index);
                    if (shippingTypes != null && shippingTypes.size() > 0) {
                        if (item.featured && !shippingTypes.containsKey(item.remarks)) {
                            productUnavailable = true;
                            // Stays empty when `remarks` is none of the three known types, so the
                            // label is formatted with an empty type name.
                            String type = "";
                            if (item.remarks.equals("success_postal")) {
                                type = "Postal";
                            } else if (item.remarks.equals("success_transport")) {
                                type = "Transport";
                            } else if (item.remarks.equals("success_courier")) {
                                type = "Courier";
                            }
                            item.label = String.format(getString(R.string.shipping_type_not_available), type);
                            item.setAvailable(false);
                        }
                    }
                }
                // `productUnavailable` may still be set from `loadCartItems`, so the delete state
                // can win even when every item matched the pincode.
                if (productUnavailable) {
                    placeOrderButton.setText(getString(R.string.delete_all_unavailable_products));
                    placeOrderButton.setTextColor(Color.RED);
                }
                // The adapter shares `cartItems`, so this redraws the visibility and label changes
                // made above.
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.you_have_tried), Toast.LENGTH_SHORT).show();
                availabilityText.setTextColor(Color.RED);
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.you_have_tried), Toast.LENGTH_SHORT).show();
            availabilityText.setTextColor(Color.RED);
        }
    }

    /**
     * Reloads product data for the given id list and reconciles it with the cart. The three result
     * flags are reset first, so each load judges the cart from scratch. Without a network it only
     * shows the retry state.
     */
    public final void loadCartItems(final String idsQuery) {
        outOfStock = false;
        priceChanged = false;
        productUnavailable = false;
        if (NetworkUtils.isNetworkAvailable()) {
            progressLayout.setVisibility(View.VISIBLE);
            // A new map per load ensures products fetched earlier cannot count as present now.
            itemsById = new HashMap<>();
            notificationText.setVisibility(View.GONE);
            Objects.requireNonNull(AppConfig.getInstance());
            // Builds the request with the user's currency; the ids in `idsQuery` are appended
            // after the product id parameter.
            final String url = String.format("http://www.shop-backend.example/mockup/couponAPI/multiDetailsAPI.php?currency=%s&product_id=",
                    settings.getCurrency());
            Objects.requireNonNull(AppConfig.getInstance());
            new ProductFetcher(false, TextUtil.concat(url, idsQuery), this, new ItemSelectionListener() {
                @Override
                public void onSelect(final Product item) {
                    // Called once per fetched product and collects it by serial for the lookups in
                    // the other callbacks.
                    itemsById.put(item.serial, item);
                }

                @Override
                public void onIndexChanged(final int id) {
                    // Code 0: every cart item without a fetched match becomes unavailable, and its
                    // weight becomes (key + subtype) × count. For example, key "100", subtype "20"
                    // and count 2 give 240. Code 2 shows an error and code 1 shows no connection,
                    // both with a retry button; progress is hidden for every code.
                    if (id == 0) {
                        for (int i = 0; i < cartItems.size(); ++i) {
                            final Product item = cartItems.get(i);
                            final Product fetchedItem = itemsById.get(item.serial);
                            if (fetchedItem == null) {
                                item.setAvailable(false);
                                item.label = getString(R.string.product_not_available);
                                item.weight = Double.parseDouble(item.key) * item.count + Double.parseDouble(item.subtype) * item.count;
                                productUnavailable = true;
                            }
                        }
                        notificationText.setVisibility(View.VISIBLE);
                        notificationText.setText(getString(R.string.one_or_more_products_not_avail));
                        placeOrderButton.setText(getString(R.string.delete_all_unavailable_products));
                        placeOrderButton.setTextColor(Color.RED);
                    } else if (id == 2) {
                        notificationText.setVisibility(View.VISIBLE);
                        notificationText.setText(getString(R.string.something_is_wrong));
                        placeOrderButton.setText(getString(R.string.retry));
                    } else if (id == 1) {
                        notificationText.setVisibility(View.VISIBLE);
                        notificationText.setText(getString(R.string.no_internet_connection));
                        placeOrderButton.setText(getString(R.string.retry));
                    }
                    progressLayout.setVisibility(View.GONE);
                }

                @Override
                public void onItemsLoaded(final ArrayList<Product> items, final int size, final List<String> var) {
                    for (Product item : cartItems) {
                        final Product fetchedItem = itemsById.get(item.serial);
                        if (fetchedItem != null) {
                            Cursor cursor = null;
                            try {
                                // items with this slug are stored in the custom (digital) cart table
                                if (fetchedItem.slug.equals("27858")) {
                                    cursor = LocalDatabase.getInstance().queryProductOptions(fetchedItem.serial, "CUSTOM_CART_LIST");
                                } else {
                                    cursor = LocalDatabase.getInstance().queryProductOptions(fetchedItem.serial, "CART_LIST");
                                }
                                if (cursor.getCount() != 0) {
                                    cursor.moveToFirst();
                                    do {
                                        cursor.getString(cursor.getColumnIndex("_id"));
                                        cursor.getString(cursor.getColumnIndex("real_price"));
                                        final String optId = cursor.getString(cursor.getColumnIndex("opt_id"));
                                        final String optName = cursor.getString(cursor.getColumnIndex("opt_name"));
                                        cursor.getString(cursor.getColumnIndex("stock"));
                                        final String type_ = cursor.getString(cursor.getColumnIndex("shipping_type"));
                                        cursor.getString(cursor.getColumnIndex("bulk_order_tag"));
                                        Objects.toString(fetchedItem.variants);
                                        fetchedItem.variants.size();
                                        optId.equals("null");
                                        Objects.toString(fetchedItem.flags);
                                        ArrayList<ProductOption> _options = null;
                                        // A real option id picks the option list by the item's
                                        // flag: true means `options`, and the item becomes
                                        // featured; false means `variants`, and it does not. An id
                                        // missing from `flags` leaves no list, so the option will
                                        // be reported as unavailable below.
                                        if ((!optId.equals("null")) && (!optId.equals(""))) {
                                            final Boolean optionsHolder = fetchedItem.flags.get(optId);
                                            if (optionsHolder == null) {
                                                _options = null;
                                            } else if (optionsHolder) {
                                                _options = fetchedItem.options;
                                                fetchedItem.featured = true;
                                            } else {
                                                _options = fetchedItem.variants;
                                                fetchedItem.featured = false;
                                            }
                                        }
                                        // Collects every option id currently offered. The test
                                        // after the loop uses it to find whether the stored option
                                        // still exists.
                                        final HashMap<String, String> optionMap = new HashMap<>();
                                        if (_options != null && fetchedItem.variants != null) {
                                            if (_options.size() > 0) {
                                                for (ProductOption option : _options) {
                                                    optionMap.put(option.id, option.id);
                                                    // For the stored option, the fetched item takes the
                                                    // option's price as `key` and its stock as `title`.
                                                    // The stock and price checks further down then use
                                                    // the option's values, not the product's.
                                                    if (option.id.equals(optId)) {
                                                        option.selected = true;
                                                        option.shippingType = type_;
                                                        fetchedItem.key = option.price;
                                                        fetchedItem.title = option.stock;
                                                        // Shippable options carry the row's shipping type
                                                        // onto the cart item, with the matching material and
                                                        // charge. For example, "success_transport" gives
                                                        // material "transport_shipping" and the option's
                                                        // transport charge as `discount`.
                                                        if (option.shippable) {
                                                            item.remarks = type_;
                                                            if (type_.equals("success_postal")) {
                                                                item.material = "postal_shipping";
                                                                item.discount = option.postalCharge;
                                                            } else if (type_.equals("success_transport")) {
                                                                item.material = "transport_shipping";
                                                                item.discount = option.transportCharge;
                                                            } else if (type_.equals("success_courier")) {
                                                                item.material = "courier_shipping";
                                                                item.discount = option.courierCharge;
                                                            }
                                                        }
                                                        if (fetchedItem.slug.equals("27858")) {
                                                            LocalDatabase.getInstance().updateProductOption("CUSTOM_CART_LIST", option.id, option.name, option.price, option.stock, fetchedItem.serial, option.shippingType, String.valueOf(option.shippable));
                                                        } else {
                                                            LocalDatabase.getInstance().updateProductOption("CART_LIST", option.id, option.name, option.price, option.stock, fetchedItem.serial, option.shippingType, String.valueOf(option.shippable));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // A stored option id that is no longer offered marks the
                                        // item unavailable, labelled with the option name. `break`
                                        // stops reading further rows for it. An empty id is not
                                        // "null" and never appears in the map, so it is flagged
                                        // too.
                                        if (!optId.equals("null") && !optionMap.containsKey(optId)) {
                                            productUnavailable = true;
                                            item.key = fetchedItem.key;
                                            item.label = String.format(getString(R.string.option_not_available), optName);
                                            item.setAvailable(false);
                                            break;
                                        }
                                    } while (cursor.moveToNext());
                                }
                            } catch (Throwable throwable) {
                                if (cursor != null) {
                                    cursor.close();
                                }
                                throw throwable;
                            }
                            cursor.close();
                            Objects.toString(fetchedItem.sizes);
                            Objects.toString(item.colorVariants);
                            // Each stored size entry is compared with the fetched size under the
                            // same integer key. A missing size, or stock below the requested
                            // quantity, marks the item unavailable; for example, quantity 3
                            // against stock 2 is flagged.
                            if (fetchedItem.sizes != null && fetchedItem.sizes.size() > 0 && item.colorVariants != null && item.colorVariants.size() > 0) {
                                final Set<Map.Entry<Integer, CartQuantity>> entries = item.colorVariants.entrySet();
                                for (final Map.Entry<Integer, CartQuantity> entry : entries) {
                                    System.out.println(entry.getKey() + " = " + entry.getValue());
                                    final CartQuantity sizeHolder1 = entry.getValue();
                                    final CartQuantity sizeHolder2 = fetchedItem.sizes.get(entry.getKey());
                                    final String orderSize = sizeHolder1.name;
                                    final String fetchedSize = sizeHolder2 == null ? null : sizeHolder2.name;
                                    if (sizeHolder2 == null || sizeHolder2.stock < sizeHolder1.quantity) {
                                        productUnavailable = true;
                                        item.key = fetchedItem.key;
                                        item.label = getString(R.string.stock_price_changed);
                                        item.setAvailable(false);
                                    }
                                }
                            }
                            // `title` is treated as stock: zero or below sets `outOfStock`.
                            // Otherwise prices are compared as numbers, so "99.0" and "99" count
                            // as equal, while 99 against 105 sets `priceChanged` and labels both
                            // amounts.
                            final double fetchedPrice = Double.parseDouble(fetchedItem.title);
                            if (fetchedPrice <= 0.0) {
                                outOfStock = true;
                            } else {
                                final double orderPrice = Double.parseDouble(item.key);
                                final double fetchedPriceForComparison = Double.parseDouble(fetchedItem.key);
                                if (orderPrice != fetchedPriceForComparison) {
                                    priceChanged = true;
                                    item.label = String.format(getString(R.string.price_change), AppUtils.formatCurrency(item.key, false, ActivityMyCart.this), AppUtils.formatCurrency(fetchedItem.key, false, ActivityMyCart.this));
                                }
                            }
                            // Copies the fresh data onto the cart item, so `refreshCart`,
                            // `updateTotals` and the delete handler work with current stock,
                            // price, tags and subtype.
                            item.categories = fetchedItem.categories;
                            item.variants = fetchedItem.variants;
                            item.featured = fetchedItem.featured;
                            item.options = fetchedItem.options;
                            item.views = fetchedItem.views;
                            item.sales = fetchedItem.sales;
                            item.shipping = fetchedItem.shipping;
                            item.origin = fetchedItem.origin;
                            item.title = fetchedItem.title;
                            item.key = fetchedItem.key;
                            item.barcode = fetchedItem.barcode;
                            item.shortCode = fetchedItem.shortCode;
                            item.dateText = fetchedItem.dateText;
                            item.subtype = fetchedItem.subtype;
                            // Featured items weigh price × count, so 50 × 3 gives 150. Others use
                            // `PriceCalculator` plus subtype × count, and `updateTotals` counts
                            // that subtype part as a shipping charge.
                            if (item.featured) {
                                item.weight = Double.parseDouble(item.key) * item.count;
                            } else
                                item.weight = PriceCalculator.calculate(item.count, item.count, Double.parseDouble(item.key), item.count) + Double.parseDouble(item.subtype) * item.count;
                            item.size = fetchedItem.size;
                            item.extras = fetchedItem.extras;
                            item.quantity = fetchedItem.quantity;
                        } else {
                            item.setAvailable(false);
                            item.label = getString(R.string.product_not_available);
                            if (item.featured)
                                item.weight = PriceCalculator.calculate(item.count, item.count, Double.parseDouble(item.key), item.count) + item.discount;
                            else
                                item.weight = PriceCalculator.calculate(item.count, item.count, Double.parseDouble(item.key), item.count) + Double.parseDouble(item.subtype) * item.count;
                            productUnavailable = true;
                        }
                    }
                    Log.e("ActivityMyCart", " isoutofstock " + outOfStock + " isproductnotavailable " + productUnavailable);
                    // The button moves to the proceed state only when nothing is out of stock and
                    // nothing is unavailable; a price change alone does not block it.
                    if (!outOfStock && !productUnavailable) {
                        placeOrderButton.setText(getString(R.string.proceed));
                        placeOrderButton.setTextColor(Color.WHITE);
                    } else {
                        Log.e("ActivityMyCart", " isoutofstock " + outOfStock + " isproductnotavailable " + productUnavailable);
                        placeOrderButton.setText(getString(R.string.delete_all_unavailable_products));
                        placeOrderButton.setTextColor(Color.RED);
                    }
                    progressLayout.setVisibility(View.GONE);
                    // The list is redrawn before `updateTotals` so the totals use the weights just
                    // computed.
                    adapter.updateItems(cartItems);
                    updateTotals();
                    // Only one notice is shown, with a stock or price change taking priority over
                    // unavailability, which in turn takes priority over the gift message.
                    if (outOfStock || priceChanged) {
                        notificationText.setVisibility(View.VISIBLE);
                        notificationText.setText(getString(R.string.price_stock_changed));
                    } else if (productUnavailable) {
                        notificationText.setVisibility(View.VISIBLE);
                        notificationText.setText(getString(R.string.one_or_more_products_not_avail));
                    } else if (isGift) {
                        notificationText.setVisibility(View.VISIBLE);
                        notificationText.setText(getString(R.string.gifttoafriends));
                    }
                }
            });
        } else {
            // No request is made; the retry label makes the next place-order click restart the
            // background task.
            notificationText.setVisibility(View.VISIBLE);
            placeOrderButton.setText(getString(R.string.retry));
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the trimmed pincode and, when it is not empty, restores the neutral colours and the
     * button and notice for the current flags, then checks availability. The check button is
     * hidden only after a non-empty entry.
     */
    public final void applyPincode() {
        pincodeValue = pincodeInput.getText().toString().trim();
        if (pincodeValue.length() > 0) {
            pincodeInput.setTextColor(Color.BLACK);
            pincodeStatusText.setText("");
            placeOrderButton.setTextColor(Color.WHITE);
            // A retry label is kept as it is, so a failed load still offers a retry after the
            // pincode is applied.
            if (!outOfStock && !productUnavailable) {
                final Object text = placeOrderButton.getText();
                if (!text.equals(getString(R.string.retry))) {
                    placeOrderButton.setText(getString(R.string.proceed));
                }
            } else {
                placeOrderButton.setText(getString(R.string.delete_all_unavailable_products));
                placeOrderButton.setTextColor(Color.RED);
            }
            if (outOfStock || priceChanged) {
                notificationText.setVisibility(View.VISIBLE);
                notificationText.setText(getString(R.string.price_stock_changed));
            } else if (productUnavailable) {
                notificationText.setVisibility(View.VISIBLE);
                notificationText.setText(getString(R.string.one_or_more_products_not_avail));
            }
            refreshCart();
            checkButton.setVisibility(View.GONE);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.you_have_tried), Toast.LENGTH_SHORT).show();
            availabilityText.setTextColor(Color.RED);
        }
    }

    /**
     * Stops showing the blinking arrow and asks for a pincode, making the check button the way to
     * run `applyPincode`.
     */
    public final void showPincodePrompt() {
        pointDownIcon.setVisibility(View.GONE);
        availabilityText.setText(getString(R.string.enter_pincode));
        checkButton.setVisibility(View.VISIBLE);
    }

    /**
     * Lets the user pick another location when some items cannot be delivered. Confirming opens
     * the location list only when `bundleCounter` is "0"; otherwise it does nothing.
     */
    public final void showRegionDialog() {
        final ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(this);
        builder.setMessage(this.getResources().getString(R.string.one_or_more_selected_region));
        builder.positiveText = this.getResources().getString(R.string.try_another_location);
        builder.negativeText = this.getResources().getString(R.string.edit_product_from_cart);
        builder.listener = new ConfirmDialog.DialogListener() {

            @Override
            public void onConfirm(final ConfirmDialog confirmDialog) {
                if (AppController.getInstance().bundleCounter.equals("0")) {
                    IndexableListViewActivity.start(ActivityMyCart.this);
                }
            }
        };
        builder.create().show();
    }

    /**
     * Counts rows in both cart tables on the UI thread and shows them as tab badges and in the
     * header. A zero count hides that badge, and an empty cart uses the title without a number.
     */
    public final void updateBadges() {
        runOnUiThread(new Runnable() {
            @SuppressLint("RestrictedApi")
            @Override
            public void run() {
                // Both tabs must already exist; `onCreate` adds them before its first call here.
                final BadgeDrawable badgeProduct = Objects.requireNonNull(tabLayout.getTabAt(0)).getOrCreateBadge();
                final BadgeDrawable badgeDigital = Objects.requireNonNull(tabLayout.getTabAt(1)).getOrCreateBadge();
                badgeProduct.setBackgroundColor(ColorCompat.getColor(ActivityMyCart.this, R.color.red));
                badgeDigital.setBackgroundColor(ColorCompat.getColor(ActivityMyCart.this, R.color.red));
                int productCount = LocalDatabase.getInstance().countRows("CART_LIST");
                int digitalCount = LocalDatabase.getInstance().countRows("CUSTOM_CART_LIST");
                if (productCount > 0) {
                    badgeProduct.setVisible(true);
                    badgeProduct.setNumber(productCount);
                } else
                    badgeProduct.setVisible(false);
                if (digitalCount > 0) {
                    badgeDigital.setVisible(true);
                    badgeDigital.setNumber(digitalCount);
                } else
                    badgeDigital.setVisible(false);
                int cartCount = productCount + digitalCount;
                if (cartCount > 0) {
                    headerTitle.setText(String.format(getResources().getString(R.string.myCart_title), Strings.concat("", cartCount)));
                } else {
                    headerTitle.setText(getResources().getString(R.string.myCart_title_));
                }
            }
        });
    }

    /**
     * Featured items add their weight to the goods total and their `discount` to the charges.
     * Other items add their weight, plus subtype × count to the charges. For example, a featured
     * weight of 150 with discount 30 and a plain weight of 240 with subtype "20" and count 2 give
     * a total of 390 and shipping of 70. A charge total of zero shows free shipping.
     */
    public void updateTotals() {
        double fTotal = 0;
        double fAmount = 0;
        double dTotal = 0;
        double otherCharges = 0;
        for (final Product item : this.cartItems) {
            if (item.featured) {
                final double cVal = Double.parseDouble(item.key);
                fTotal += item.weight;
                otherCharges += item.discount;
            } else {
                final double cVal = Double.parseDouble(item.key);
                fAmount += item.weight;
                dTotal += Double.parseDouble(item.subtype) * item.count;
            }
        }
        final double sTotal = fAmount + fTotal;
        final double cTotal = dTotal + otherCharges;
        if (cTotal > 0) {
            this.totalPriceText.setText("" + AppUtils.formatCurrency(String.valueOf(sTotal), false, this));
            this.shippingChargeText.setText(String.format(getString(R.string.shipping_included), AppUtils.formatCurrency(String.valueOf(cTotal), false, this)));
        } else {
            this.totalPriceText.setText(AppUtils.formatCurrency(String.valueOf(sTotal), false, this));
            this.shippingChargeText.setText(getString(R.string.free_shipping));
        }
    }

    /**
     * Result extras are tested in a fixed order: "PINCODE", "back_to_cart", "shop_now" or
     * "recheck_cart", then request code 1023. The first match wins.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.hasExtra("PINCODE")) {
            pincodeValue = data.getStringExtra("PINCODE");
            // The field shows the text before the last "(", so "Abc (123)" shows "Abc ".
            // `pincodeValue` keeps the full text, which `refreshCart` narrows later.
            if (pincodeValue.contains("(")) {
                pincodeInput.setText(pincodeValue.substring(0, pincodeValue.lastIndexOf("(")));
            } else {
                pincodeInput.setText(pincodeValue);
            }
            pincodeInput.setTextColor(Color.BLACK);
            pincodeStatusText.setText("");
            placeOrderButton.setTextColor(Color.WHITE);
            if (!outOfStock && !productUnavailable) {
                final Object text = placeOrderButton.getText();
                if (!text.equals(getString(R.string.retry))) {
                    placeOrderButton.setText(getString(R.string.proceed));
                }
            } else {
                placeOrderButton.setText(getString(R.string.delete_all_unavailable_products));
                placeOrderButton.setTextColor(Color.RED);
            }
            if (outOfStock || priceChanged) {
                notificationText.setVisibility(View.VISIBLE);
                notificationText.setText(getString(R.string.price_stock_changed));
            } else if (productUnavailable) {
                notificationText.setVisibility(View.VISIBLE);
                notificationText.setText(getString(R.string.one_or_more_products_not_avail));
            }
            refreshCart();
        } else if (data != null && data.hasExtra("back_to_cart")) {
            pincodeValue = data.getStringExtra("back_to_cart");
            if (pincodeValue.contains("(")) {
                pincodeInput.setText(pincodeValue.substring(0, pincodeValue.lastIndexOf("(")));
            } else {
                pincodeInput.setText(pincodeValue);
            }
            refreshCart();
        } else if (data != null && (data.hasExtra("shop_now") || data.hasExtra("recheck_cart"))) {
            // Passes the returned "back_to_cart" value up under "shop_now" with result code 1022
            // and closes the cart.
            if (data.hasExtra("shop_now")) {
                final Intent resultIntent = new Intent();
                final Bundle deliveryOption = new Bundle();
                deliveryOption.putSerializable("shop_now", data.getStringExtra("back_to_cart"));
                resultIntent.putExtras(deliveryOption);
                setResult(1022, resultIntent);
                ActivityMyCart.this.finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                if (data.hasExtra("recheck_cart")) {
                    // Reloads only when a pending id list exists; an empty one leaves the cart as
                    // it is.
                    if (!pendingPincode.equals("")) {
                        loadCartItems(pendingPincode.substring(0, pendingPincode.length() - 1));
                    }
                }
            }
        } else if (requestCode == 1023) {
            if (data != null && data.hasExtra("backfromflipview")) {
                flipTask = new DigitalDownloadDialogListener();
                flipTask.execute(BackgroundTask.executor, new String[]{"FLIP_ACTIVITY_REQUEST_CODE"});
                showPincodePrompt();
            } else if (data != null && data.hasExtra("backtocartwithgift")) {
                isGift = true;
                flipTask = new DigitalDownloadDialogListener();
                flipTask.execute(BackgroundTask.executor, new String[]{"FLIP_ACTIVITY_REQUEST_CODE"});
                showPincodePrompt();
            }
        }
    }

    /**
     * Always returns the fetched-product map to the caller instead of finishing with no result.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onClick(final View v) {
        // The place-order action depends on the button's label: retry reloads, proceed checks the
        // pincode, delete confirms removal and any other label opens checkout. Changing a label
        // elsewhere therefore changes what the next click does.
        switch (v.getId()) {
            case R.id.button_placeorder: {
                final String cVal = placeOrderButton.getText().toString();
                if (cVal.equals(getString(R.string.retry))) {
                    flipTask = new DigitalDownloadDialogListener();
                    flipTask.execute(BackgroundTask.executor, new String[]{"button_placeorder"});
                    showPincodePrompt();
                } else if (cVal.equals(getString(R.string.proceed))) {
                    applyPincode();
                } else if (cVal.equals(getString(R.string.delete_all_unavailable_products))) {
                    final ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(this);
                    builder.setMessage(this.getResources().getString(R.string.are_you_sure_for_delete_product));
                    builder.positiveText = this.getResources().getString(R.string.dlg_yes);
                    builder.negativeText = this.getResources().getString(R.string.dlg_no);
                    builder.listener = new ConfirmDialog.DialogListener() {

                        @Override
                        public void onConfirm(final ConfirmDialog confirmDialog) {
                            notificationText.setVisibility(View.GONE);
                            // On confirmation, items that are visible, in stock and available are
                            // kept and their weights summed. Every other item is deleted from its
                            // table, and only when a row was actually deleted is it also removed
                            // from the three maps, the saved JSON and the list. Removing through
                            // the iterator avoids a ConcurrentModificationException.
                            double subTotal = 0;
                            for (final Iterator<Product> iterator = cartItems.iterator(); iterator.hasNext(); ) {
                                final Product item = iterator.next();
                                String cVal = item.title;
                                if (item.getVisible() && !(Double.parseDouble(item.title) <= 0.0) && item.getAvailable()) {
                                    subTotal += item.weight;
                                } else {
                                    final int deleted;
                                    if (item.slug.equals("27858"))
                                        deleted = LocalDatabase.getInstance().deleteById("CUSTOM_CART_LIST", item.serial);
                                    else
                                        deleted = LocalDatabase.getInstance().deleteById("CART_LIST", item.serial);
                                    if (deleted == 0)
                                        continue;
                                    final String deliveryId = item.serial;
                                    cartOptions.remove(deliveryId);
                                    cartExtras.remove(deliveryId);
                                    final String json = jsonConverter.toJson(cartOptions, mapType);
                                    settings.setSavedSizeDetails(json);
                                    final String json2 = jsonConverter.toJson(cartExtras, mapType);
                                    settings.setSavedColorDetails(json2);
                                    if (cartQuantities != null && cartQuantities.containsKey(deliveryId)) {
                                        cartQuantities.remove(deliveryId);
                                        final String json3 = jsonConverter.toJson(cartQuantities, quantityMapType);
                                        settings.setSavedSizeMap(json3);
                                    }
                                    iterator.remove();
                                }
                            }
                            // The total shows only the kept items' weights and leaves the shipping
                            // text untouched.
                            totalPriceText.setText(AppUtils.formatCurrency(String.valueOf(subTotal), false, ActivityMyCart.this));
                            adapter.notifyDataSetChanged();
                            // With no pincode entered, the button goes back to proceed; otherwise
                            // the remaining items are checked against the area again.
                            if (pincodeInput.getText().toString().equals("")) {
                                placeOrderButton.setText(getString(R.string.proceed));
                            } else {
                                refreshCart();
                            }
                            placeOrderButton.setTextColor(Color.WHITE);
                            pincodeInput.setTextColor(Color.BLACK);
                            // Once no items remain, the empty-cart runnable is posted to the UI
                            // thread.
                            if (cartItems.size() == 0) {
                                runOnUiThread(new ClearCartRunnable(ActivityMyCart.this));
                            }
                            updateBadges();
                            // The flags are cleared after the recheck, so the next `applyPincode`
                            // or returned result treats the remaining cart as clean.
                            outOfStock=false;
                            productUnavailable=false;
                        }
                    };
                    builder.showDialog();
                } else {
                    // Any other label goes to checkout with the item list, the gift flag under a
                    // null key and the area code, using request code 1021.
                    final ArrayList<Product> totalItems = cartItems;
                    final String areaCode = ActivityMyCart.this.areaCode;
                    final Boolean isGift = ActivityMyCart.this.isGift;
                    final Intent intent = new Intent(this, CheckoutActivity.class);
                    final Bundle bundle = new Bundle();
                    bundle.putSerializable("totalitem", totalItems);
                    bundle.putBoolean(null, isGift);
                    bundle.putString("areacode", areaCode);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1021);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            }
            case R.id.textView_minus: {
                // Decreasing below 1 undoes the step, so 1 → 0 returns to 1, disables the update
                // button and shows the in-cart label.
                --quantity;
                if (quantity > 0) {
                    quantityText.setText(String.valueOf(quantity));
                    updateButton.setEnabled(true);
                    updateButton.setText(getResources().getString(R.string.update));
                } else {
                    ++quantity;
                    updateButton.setEnabled(false);
                    updateButton.setText(getResources().getString(R.string.in_cart));
                }
                break;
            }
            case R.id.textView_plus: {
                // Increasing stops at 20; a click at 20 changes nothing.
                if (quantity < 20) {
                    ++quantity;
                    quantityText.setText(String.valueOf(quantity));
                    updateButton.setEnabled(true);
                    updateButton.setText(getResources().getString(R.string.update));
                }
                break;
            }
            case R.id.imageButton_close: {
                productDetailsHolder.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Binds views, builds the tabs, restores the saved maps, starts the blinking hint and creates
     * the adapter. Tabs are added before `updateBadges`, which requires tabs 0 and 1 to exist.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart);
        activity = this;
        headerTitle = findViewById(R.id.textView_head);
        settings = PrefsManager.getInstance(this);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final ListView listView = findViewById(R.id.listView);
        productDetailsHolder = findViewById(R.id.product_details_holder);
        final ImageButton wishButton = findViewById(R.id.button_cart);
        final ImageButton searchButton = findViewById(R.id.button_search);
        findViewById(R.id.tabs).setVisibility(View.VISIBLE);
        addMoreLayout = findViewById(R.id.add_more);
        addMoreLayout.setVisibility(View.GONE);
        final TextView addMoreText1 = findViewById(R.id.textview_more1);
        final TitanicTextView addMoreText2 = findViewById(R.id.textview_more2);
        addMoreText2.setTypeface(FontLoader.load(this, "Satisfy-Regular.ttf"));
        addMoreText1.setTypeface(FontLoader.load(this, "Satisfy-Regular.ttf"));
        final TitanicAnimator animator = new TitanicAnimator();
        final TitanicTextView titanicTextView = addMoreText2;
        animator.start(titanicTextView);
        cartOptions = new HashMap<>();
        cartExtras = new HashMap<>();
        cartQuantities = new HashMap<>();
        final ImageButton imageButton_close = findViewById(R.id.imageButton_close);
        pointDownIcon = findViewById(R.id.imageView_pont_down);
        shippingChargeText = findViewById(R.id.textView_shipping_charge);
        emptyCartView = findViewById(R.id.empty_cart_view);
        bottomPlaceOrderLayout = findViewById(R.id.bottom_placeorder);
        progressLayout = findViewById(R.id.reletive_progress);
        pincodeInput = findViewById(R.id.editText_pincode);
        notificationText = findViewById(R.id.txtnotification);
        availabilityText = findViewById(R.id.textView_checkavilnotify);
        checkButton = findViewById(R.id.button_check);
        wishButton.setVisibility(View.GONE);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setVisibility(View.GONE);
        final TabLayout tabLayout = this.tabLayout;
        final MyCartTabListener listener = new MyCartTabListener(this);
        tabLayout.addOnTabSelectedListener(listener);
        final TabLayout tabLayout2 = this.tabLayout;
        final TabLayout.Tab product_cart = tabLayout2.newTab().setText(getString(R.string.product_cart));
        tabLayout2.addTab(product_cart);
        final TabLayout tabLayout3 = this.tabLayout;
        final TabLayout.Tab digital_cart = tabLayout3.newTab().setText(getString(R.string.digital_cart));
        tabLayout3.addTab(digital_cart);
        searchButton.setVisibility(View.GONE);
        // Selects the product tab when it has rows, otherwise the digital tab when that has rows.
        // With both empty, no tab is selected here and `cartType` keeps its default.
        final int productCount = LocalDatabase.getInstance().countRows("CART_LIST");
        final int digitalCount = LocalDatabase.getInstance().countRows("CUSTOM_CART_LIST");
        if (productCount > 0) {
            cartType = "CART_LIST";
            final TabLayout.Tab tab = tabLayout.getTabAt(0);
            tab.select();
        } else if (digitalCount > 0) {
            cartType = "CUSTOM_CART_LIST";
            final TabLayout.Tab tab = tabLayout.getTabAt(1);
            tab.select();
        }
        updateBadges();
        // Saved JSON replaces the empty maps only when it is non-null and non-empty; otherwise the
        // maps created above stay in use.
        final String optionHolder = settings.getSavedSizeDetails();
        final String extrasHolder = settings.getSavedColorDetails();
        if (optionHolder != null) {
            if (!optionHolder.equals("")) {
                cartOptions = (HashMap<String, HashMap<String, String>>) jsonConverter.fromJson(optionHolder, mapType);
            }
        }
        if (extrasHolder != null) {
            if (!extrasHolder.equals("")) {
                cartExtras = (HashMap<String, HashMap<String, String>>) jsonConverter.fromJson(extrasHolder, mapType);
            }
        }
        final String quantityHolder = settings.getSavedSizeMap();
        if (quantityHolder != null && !quantityHolder.equals("")) {
            cartQuantities = (HashMap<String, LinkedHashMap<Integer, CartQuantity>>) jsonConverter.fromJson(quantityHolder, quantityMapType);
        }
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                applyPincode();
            }
        });
        // Opens a category product list so the user can add more items.
        addMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Objects.requireNonNull(AppConfig.getInstance());
                final String url = String.format("http://www.shop-backend.example/mockup/couponAPI/lowPriceProductAPI.php?&category=%1$s&last=%2$s&sort=%3$s&limit=", "", "299", "");
                CategoryWiseListActivity.launch(url, "ActivityMyCart", "299", ActivityMyCart.this, false, "");
            }
        });
        // Read with the same null key that `start` used to store it.
        isGift = ActivityMyCart.this.getIntent().getBooleanExtra(null, false);
        // Fades the arrow out, then in, one second each; the listener restarts the set on each end
        // until it is cancelled.
        final ObjectAnimator fadeOutAnimation = ObjectAnimator.ofFloat(pointDownIcon, "alpha", 1f, 0f);
        fadeOutAnimation.setDuration(1000);
        final ObjectAnimator fadeInAnimation = ObjectAnimator.ofFloat(pointDownIcon, "alpha", 0f, 1f);
        fadeInAnimation.setDuration(1000);
        blinkAnimator = new AnimatorSet();
        blinkAnimator.play(fadeInAnimation).after(fadeOutAnimation);
        final AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
            // Reset on each start and set on cancel. Because `onAnimationEnd` also runs after a
            // cancel, this flag is what stops the restart loop when `refreshCart` cancels the
            // blink.
            private boolean cancelled = false;

            @Override
            public void onAnimationStart(final Animator animation) {
                super.onAnimationStart(animation);
                cancelled = false;
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
                super.onAnimationCancel(animation);
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                if (!cancelled) {
                    blinkAnimator.start();
                }
            }
        };
        blinkAnimator.addListener(animatorListenerAdapter);
        blinkAnimator.start();
        // The status text uses this asset font so the thumbs-up and thumbs-down strings draw as
        // icons.
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "thumbs_up_down_font.ttf");
        pincodeStatusText = findViewById(R.id.area_checked_status);
        pincodeStatusText.setTypeface(typeface);
        totalPriceText = findViewById(R.id.textviewtotalprice);
        final TextView minus_Text = findViewById(R.id.textView_minus);
        final TextView plus_Text = findViewById(R.id.textView_plus);
        quantityText = findViewById(R.id.textView_number);
        updateButton = findViewById(R.id.button_updatecart);
        placeOrderButton = findViewById(R.id.button_placeorder);
        // Starts in the proceed state, so the first click checks the pincode.
        placeOrderButton.setText(getString(R.string.proceed));
        minus_Text.setOnClickListener(this);
        plus_Text.setOnClickListener(this);
        imageButton_close.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        placeOrderButton.setOnClickListener(this);
        cartItems = new ArrayList<>();
        // The adapter is given the same list object that the reload and delete code changes.
        adapter = new ProductListAdapter(ActivityMyCart.this.getSupportFragmentManager(), ActivityMyCart.this, cartItems, R.layout.item_cartlist_row1, this, true, false);
        listView.setAdapter(adapter);
        // Any edit returns the button to proceed and shows the check button again, so an old
        // availability result is not reused; clearing the field empties `pincodeValue`.
        pincodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
                placeOrderButton.setText(getString(R.string.proceed));
                checkButton.setVisibility(View.VISIBLE);
                availabilityText.setText(getString(R.string.enter_pincode));
            }

            @Override
            public void afterTextChanged(final Editable input) {
                final EditText editText = pincodeInput;
                if (editText.getText().toString().trim().length() == 0) {
                    pincodeValue = "";
                }
            }
        });
        // Starts with the pincode prompt shown and the check button visible.
        showPincodePrompt();
    }

    /**
     * Cancels the background task and the blinking animation so neither keeps running after the
     * screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        flipTask.cancel(true);
        pointDownIcon.setVisibility(View.GONE);
        blinkAnimator.cancel();
        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * Any exception from the window manager is logged and swallowed so pausing continues.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            windowManager.removeView(null);
        } catch (Exception e) {
            Log.e("ActivityMyCart", "view not found");
        }
    }

    @Override
    public void onViewBackPressed(final View view) {
        finishWithResult();
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Reloads the cart. `onPreExecute` shows progress and clears `cartItems`, `doInBackground`
     * posts a loader runnable to the UI thread, and `onPostExecute` posts a refresher. When
     * `pendingPincode` is not empty it then starts a data load; otherwise it hides the progress.
     */
    public class DigitalDownloadDialogListener extends BackgroundTask {
        /**
         * Gives the runnables and listener it is passed to a reference to the enclosing activity.
         */
        public final ActivityMyCart cart = ActivityMyCart.this;

        public DigitalDownloadDialogListener() {
        }

        @Override
        public Object doInBackground(final Object... params) {
            final String returnParams = (String) params[0];
            final String type = cartType;
            runOnUiThread(new CartItemsLoader(this));
            return null;
        }

        @Override
        public void onPostExecute(final Object objectResult) {
            final String result = (String) objectResult;
            runOnUiThread(new CartRefresher(this));
            // Progress stays visible while the follow-up load runs; without a pending value the
            // reload is done and the spinner is hidden.
            if (!pendingPincode.equals("")) {
                progressLayout.setVisibility(View.VISIBLE);
                new DataLoader(false, 0, new CartRequestListener(this));
            } else {
                progressLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPreExecute() {
            progressLayout.setVisibility(View.VISIBLE);
            // Emptied before loading so reloaded rows replace the old ones instead of being
            // appended to them.
            if (cartItems != null) {
                cartItems.clear();
            }
        }
    }
}
