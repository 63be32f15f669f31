/*
 * Shows the user's wish list in a ListView and reacts to the screens opened from it. onCreate
 * binds the views, puts an adapter over the shared items list, builds the wish-list endpoint from
 * the "userid" extra and starts a WishListLoader. The loader's callbacks fill items and
 * itemsBySerial with the same Product objects, then sort and show them or switch to an empty or
 * offline panel. Tapping a row opens a detail fetch, a personalisation dialog or a flip activity,
 * depending on the product. Results come back through onActivityResult by request code, which
 * removes favourites, merges variants or continues the sign-in and payment flows.
 */
package com.valteno.universalmarketingmockup.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.model.PayUmoneyModel;
import com.valteno.universalmarketingmockup.print.activity.PaymentSuccessFailed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.CheckoutOrder;
import unnamed.CheckoutResultHandler;
import unnamed.FillParams;
import unnamed.ItemSelectionListener;
import unnamed.LocalDatabase;
import unnamed.MockupOptionsDialog;
import unnamed.MugVideoLoader;
import unnamed.NetworkUtils;
import unnamed.PersonalizedButtonModel;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.ProductDetailsLoader;
import unnamed.ProductFetcher;
import unnamed.ProductListAdapter;
import unnamed.RefreshListener;
import unnamed.MugVideoCallback;
import unnamed.StringBuilderFactory;
import unnamed.StringBuilderUtil;
import unnamed.UpdateCallback;
import unnamed.UrlAssembler;

/**
 * Implements RefreshListener; a refresh only reruns onResume, which redraws the current rows
 * without fetching them again.
 */
public class ActivityMyWishList extends BaseActivity implements RefreshListener {
    public static final int DEFAULT_CODE = 0;

    /**
     * Shows the shared panel in its empty-list form and gives the retry button the add-now label,
     * which the click listener in onCreate checks to decide between going back and reloading.
     */
    public void showEmptyState() {
        noInternetLayout.setVisibility(View.VISIBLE);
        descriptionView.setText(getString(R.string.no_wishlist_yet));
        retryButton.setVisibility(View.VISIBLE);
        retryButton.setText(getString(R.string.add_now));
    }

    /**
     * Copies only the variants field from each returned product onto the product already held
     * under the same serial. A null map does nothing, and keys absent from itemsBySerial or null
     * values are skipped. Since items holds the same objects as the map, rows see the new variants
     * after the adapter redraws.
     */
    public final void mergeItemValues(HashMap<String, Product> itemHashMap) {
        if (itemHashMap != null) {
            for (HashMap.Entry<String, Product> entry : itemHashMap.entrySet()) {
                Product data = entry.getValue();
                if ((itemsBySerial != null && itemsBySerial.get(entry.getKey().toString()) != null) && data != null) {
                    itemsBySerial.get(entry.getKey().toString()).variants = data.variants;
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        onResume();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // The child screen returns changed products under "hashmap", and only their variants
            // are merged back.
            case 1025:
                if (resultCode == RESULT_OK) {
                    HashMap<String, Product> itemHashMap = (HashMap<String, Product>) data.getSerializableExtra("hashmap");
                    mergeItemValues(itemHashMap);
                }
                break;

            // The child screen can drop favourites: each key in "hashmapwishlist" is removed from
            // itemsBySerial, then items is rebuilt from the map. The "hashmap" extra is then
            // merged as in 1025. For example, three saved products with one removed leave two
            // rows, and removing all three shows the empty panel.
            case 1023:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    HashMap<String, Product> itemHashMap = (HashMap<String, Product>) data.getSerializableExtra("hashmapwishlist");
                    if (itemHashMap.size() > 0) {
                        for (HashMap.Entry<String, Product> entry : itemHashMap.entrySet()) {
                            itemsBySerial.remove(entry.getKey());
                            new StringBuilder().append(".1.itemHashMap....").append(itemHashMap.size()).append(" mListItems ").append(items.size()).append(" value ").append(entry.getValue()).append(" key ").append(entry.getKey());
                        }
                        // Refilled from the map's values, so the row order after this becomes the
                        // map's iteration order rather than the order sorted at load time.
                        items.clear();

                        for (HashMap.Entry<String, Product> entry : itemsBySerial.entrySet()) {
                            items.add(entry.getValue());
                        }
                        adapter.notifyDataSetChanged();
                        // Same panel state that showEmptyState sets.
                        if (items.size() == 0) {
                            noInternetLayout.setVisibility(View.VISIBLE);
                            descriptionView.setText(getString(R.string.no_wishlist_yet));
                            retryButton.setVisibility(View.VISIBLE);
                            retryButton.setText(getString(R.string.add_now));
                        }
                    }
                    itemHashMap = (HashMap<String, Product>) data.getSerializableExtra("hashmap");
                    mergeItemValues(itemHashMap);
                }
                break;
            // Sign-in or sign-up result. Only the values "signincomplete" or "signupcomplete" go
            // on to create flag listeners for ids 0, 1 and 2, and only id 1 gets a callback.
            case 1001:
            case 1002:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String value = data.getStringExtra("result");
                    if (value != null && (value.equals("signincomplete") || value.equals("signupcomplete"))) {

                        new BaseActivity.SignInFlagListener(1, new UpdateCallback() {
                            @Override
                            public void onStart() {
                                adapter.notifyDataSetChanged();
                                if (purchaseHelper != null) {
                                    purchaseHelper.dismissDialog();
                                }
                            }

                            @Override
                            public void onFailure(String paymentType) {
                                adapter.notifyDataSetChanged();
                                Intent intent = new Intent(ActivityMyWishList.this, TroubleShootActivity.class);
                                intent.putExtra("payment_type", paymentType);
                                startActivityForResult(intent, 2020);
                            }

                            @Override
                            public void onProgress(int identifier) {
                                adapter.notifyDataSetChanged();
                                String productCode = AppController.getInstance().getProductCode(1, ActivityMyWishList.this);
                                new CheckoutOrder(ActivityMyWishList.this,
                                        true,
                                        productCode,
                                        new CheckoutResultHandler(this));
                            }

                            @Override
                            public void onFinish() {
                            }
                        });

                        new BaseActivity.SignInFlagListener(0, null);
                        new BaseActivity.SignInFlagListener(2, null);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            // Payment result. A "revised_order" extra restarts payment, through the in-app
            // purchase path or the PayUmoney screen as "is_from_inapppurchase" picks. Otherwise an
            // "is_success" of true starts a purchase status check, and false does nothing here.
            case 1022:
                if (data != null && data.hasExtra("revised_order")) {
                    if (data.getBooleanExtra("is_from_inapppurchase", false))
                        AppController.getInstance().purchaseProduct(this, (PayUmoneyModel) data.getParcelableExtra("payUmoneyModel"));
                    else
                        PayUMoneyActivity.start(this, (PayUmoneyModel) data.getParcelableExtra("payUmoneyModel"), false);
                } else if (data != null && data.hasExtra("is_success")) {
                    boolean isSuccess = data.getExtras().getBoolean("is_success");
                    final PayUmoneyModel payUmoneyModel = data.getParcelableExtra("payUmoneyModel");
                    if (isSuccess) {
                        AppController.getInstance().checkPurchaseStatus(this, new FillParams() {
                            @Override
                            public void onResult(final Boolean isSuccess, String errorMsg) {
                                new StringBuilder().append("mockuppaymentVerifyCall getResponse: issuccess ").append(isSuccess);
                                // Both outcomes open the success or failed screen with the same
                                // arguments; only a verified purchase also redraws the list and
                                // closes the options dialog.
                                if (isSuccess) {
                                    PaymentSuccessFailed.start(ActivityMyWishList.this, false, payUmoneyModel, 0);
                                    adapter.notifyDataSetChanged();
                                    if (purchaseHelper != null) {
                                        purchaseHelper.dismissDialog();
                                    }
                                } else {
                                    PaymentSuccessFailed.start(ActivityMyWishList.this, false, payUmoneyModel, 0);
                                }
                            }
                        });
                    }
                }
                break;
            // Troubleshooting reported success, so flag listeners for ids 0, 1 and 2 are created
            // again without callbacks.
            case 2020:
                if (data != null && data.getBooleanExtra("issuccess", false)) {
                    new BaseActivity.SignInFlagListener(0, null);
                    new BaseActivity.SignInFlagListener(1, null);
                    new BaseActivity.SignInFlagListener(2, null);
                }
                break;
        }
    }

    /**
     * These views and the items list are assigned in onCreate and used by WishListLoader's
     * constructor and callbacks, so a loader must not be created before those assignments.
     */
    public ProductListAdapter adapter;
    public RelativeLayout loaderLayout;
    public LinearLayout noInternetLayout;
    public ArrayList<Product> items;

    public TextView descriptionView;
    public Button retryButton;

    // wishlist api url
    public String wishlistUrl;
    /**
     * Set only when a slug "4" product is opened with sublimation owned; it stays null otherwise,
     * which is why the result handlers check it before dismissing.
     */
    public MockupOptionsDialog purchaseHelper;

    /**
     * Products keyed by serial. A new empty map is made on each load that runs with a connection,
     * and it is filled alongside items. It is null until such a load has run.
     */
    public HashMap<String, Product> itemsBySerial;

    /**
     * Does nothing for a null context. The cast means context must be an Activity, or the
     * transition call throws ClassCastException after the launch.
     */
    public static void start(String userId, Context context) {
        if (context != null) {
            Intent intent = new Intent(context, ActivityMyWishList.class);
            intent.putExtra("userid", userId);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        activity = ActivityMyWishList.this;
        ListView listView = (ListView) findViewById(R.id.listView);
        loaderLayout = (RelativeLayout) findViewById(R.id.relative_loder_center);
        PrefsManager pref = new PrefsManager(ActivityMyWishList.this);
        noInternetLayout = (LinearLayout) findViewById(R.id.no_internet);
        retryButton = (Button) findViewById(R.id.button_retry);
        descriptionView = (TextView) findViewById(R.id.textView_descrip);
        items = new ArrayList<Product>();
        // The adapter gets the same items list the loader callbacks append to and sort.
        adapter = new ProductListAdapter(getSupportFragmentManager(), this, items, R.layout.item_wishlist_row, this, false, false);

        listView.setAdapter(adapter);
        TextView headingText = (TextView) findViewById(R.id.textView_head);
        headingText.setText(getString(R.string.my_favoritelist));
        String userID = getIntent().getStringExtra("userid");
        // The intent's user id becomes the user_id query value of the wish-list endpoint.
        wishlistUrl = UrlAssembler.concat(
                StringBuilderFactory.create("http://www.wishlist-api.example/mockup/"),
                "couponAPI/wishlistAPI.php?user_id=", userID);

        // Throws NullPointerException here if the shared config instance is not available.
        Objects.requireNonNull(AppConfig.getInstance());
        // Store names reach the adapter two seconds after the callback. Posting to the main looper
        // lets the adapter be updated on the UI thread whichever thread delivers the names.
        new MugVideoLoader(new MugVideoCallback() {
            @Override
            public void onVideosLoaded(final SparseArray<String> storeNames) {
                android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.storeNames = storeNames;
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, 2000);
                Objects.toString(adapter);
            }
        });

        ImageButton button = (ImageButton) findViewById(R.id.button_cart);
        button.setVisibility(View.GONE);
        // The label decides the action: the add-now text shown for an empty list goes back, and
        // any other text reloads the list with the same URL.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (retryButton.getText().toString().equals(getString(R.string.add_now)))
                    onBackPressed();
                else
                    new WishListLoader(false, wishlistUrl);
            }
        });
        // Three paths. A hidden product needs a connection and a positive number parsed from
        // title, then loads details and opens printing. A product with slug "4" opens
        // personalisation if sublimation is owned, or loads its price. Any other product opens the
        // flip activity with a one-item list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final Product product = (Product) adapterView.getItemAtPosition(i);
                if (product.hidden) {
                    if (NetworkUtils.isConnected()) {
                        // check if product is in stock
                        if (Double.parseDouble(product.title) > 0) {
                            StringBuilder urlBuilder = StringBuilderFactory.create("http://www.wishlist-api.example/");
                            StringBuilderUtil.append(urlBuilder, "couponAPI/imagedetailsAPI.php?product_id=");
                            String productURL = urlBuilder.append(product.serial).toString();
                            FillParams dt = new FillParams() {
                                @Override
                                public void onResult(Boolean result, String message) {
                                    // -1 means no shipping data, so printing opens only when the
                                    // sub-category's id is found in the pointers map.
                                    int shipId = -1;
                                    PersonalizedButtonModel shipPrices = product.shipping;
                                    if (shipPrices != null) {
                                        shipId = shipPrices.pointers.get(shipPrices.subCatId);
                                    }
                                    if (shipId != -1) {
                                        AppUtils.openPrintingActivity(ActivityMyWishList.this, shipId, shipPrices, product, null, null, null, null, null);
                                    }
                                }
                            };
                            // Kept only as a local; the details loader reports through dt.
                            ProductDetailsLoader detailsLoader = new ProductDetailsLoader(product, productURL, dt);
                        } else
                            Toast.makeText(ActivityMyWishList.this, getString(R.string.out_of_stock), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityMyWishList.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                } else if (product.slug.equals("4")) {
                    if (AppController.getInstance().sublimationPurchased) {
                        purchaseHelper = MockupOptionsDialog.newInstance(4, null, null, null, null);
                        purchaseHelper.proceedToPersonalize(activity, product, null, null, null);
                    } else {
                        loadProductPrice();
                    }
                } else {
                    ArrayList<Product> listItem = new ArrayList<Product>();
                    listItem.add(product);
                    StoreWiseCouponFlipActivity.launch(0, listItem, ActivityMyWishList.this, null, false);
                }
            }
        });
        // The first load uses the general wish-list key rather than the print one.
        new WishListLoader(false, wishlistUrl);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Creating a WishListLoader starts a load at once. The boolean chooses which local id list the
     * results are saved under and is also passed to ProductFetcher.
     */
    public class WishListLoader {
        public final String listKey;

        public WishListLoader(boolean isPrintAPI, String url) {
            if (isPrintAPI) listKey = "PRINT_WISHLIST_IDS";
            else listKey = "WISHLIST_IDS";
            if (NetworkUtils.isConnected()) {
                noInternetLayout.setVisibility(View.GONE);
                loaderLayout.setVisibility(View.VISIBLE);
                // Only the map is replaced. Items is not cleared here, so products from this load
                // are appended to whatever it already holds.
                itemsBySerial = new HashMap<>();
                new ProductFetcher(isPrintAPI, url, ActivityMyWishList.this, new ItemSelectionListener() {
                    @Override
                    public void onSelect(Product item) {
                        new StringBuilder().append("....item...").append(item);
                        // Products with slug "2" are kept out of the list, the map and the
                        // suggestions. For each product kept, its key updates the suggestion when
                        // a keyword exists, and is inserted otherwise.
                        if (!item.slug.equals("2")) {
                            items.add(item);
                            itemsBySerial.put(item.serial, item);
                            if (LocalDatabase.getInstance().getSuggestionKeyword() != null) {
                                LocalDatabase.getInstance().updateSuggestion(item.key);
                            } else LocalDatabase.getInstance().insertSuggestion(item.key);
                        }
                    }

                    @Override
                    public void onIndexChanged(int state) {
                        loaderLayout.setVisibility(View.INVISIBLE);
                        if (items != null && items.size() == 0) {
                            if (state == 0) {
                                noInternetLayout.setVisibility(View.VISIBLE);
                                descriptionView.setText(getString(R.string.no_wishlist_yet));
                                retryButton.setVisibility(View.VISIBLE);
                                retryButton.setText(getString(R.string.add_now));
                            } else if (state == 2) {
                                noInternetLayout.setVisibility(View.VISIBLE);
                                descriptionView.setText(getString(R.string.no_internet_connection));
                                retryButton.setVisibility(View.VISIBLE);
                            } else if (state == 1) {
                                noInternetLayout.setVisibility(View.VISIBLE);
                                descriptionView.setText(getString(R.string.no_internet_connection));
                                retryButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onItemsLoaded(ArrayList<Product> results, int pageNo, List<String> ids) {
                        LocalDatabase.getInstance().deleteAll(listKey);
                        for (Product product : results) {
                            if (LocalDatabase.getInstance().countById(product.serial, listKey) == -1
                                    && !product.slug.equals("2")) {
                                LocalDatabase.getInstance().insertId(product.serial, listKey);
                            }
                        }
                        loaderLayout.setVisibility(View.INVISIBLE);
                        if (items.size() > 0) {
                            Collections.sort(items);
                            adapter.updateItems(items);
                            noInternetLayout.setVisibility(View.GONE);
                        } else showEmptyState();
                    }
                });

            } else {
                // No connection: no fetch is made, and the offline text is shown with the retry
                // button, which keeps whatever label it had before.
                noInternetLayout.setVisibility(View.VISIBLE);
                descriptionView.setText(getString(R.string.no_internet_connection));
                retryButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /** The owner of the wish list's info dialog (see WishListDialogListener). */
    public interface WishListCallback {
    }
}
