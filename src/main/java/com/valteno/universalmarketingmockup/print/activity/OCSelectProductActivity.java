/*
 * Shows a scrolling grid of products for one product type and lets the user pick one item, either
 * to return it to the caller or to open the printing screen directly. onCreate reads the launch
 * extras, sets orientation and column count from productType, builds the subcategory filter popup
 * and the first page address, then loads products from the network or, offline, from a JSON copy
 * kept in preferences. loadProducts fetches the page at nextPageUrl and appends the results to the
 * products list, which the nested ProductAdapter shares and renders; the first page is also
 * cached. The scroll listener moves nextPageUrl forward by offset until totalCount is reached.
 * Item taps, the search button and returned activity results decide whether the screen finishes
 * with a result or starts the printing flow.
 */
package com.valteno.universalmarketingmockup.print.activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.BaseActivity;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.EndlessScrollListener;
import unnamed.ItemClickSupport;
import unnamed.ItemSelectionListener;
import unnamed.AppUtils;
import unnamed.ContextColors;
import unnamed.ImageLoader2;
import unnamed.LocalDatabase;
import unnamed.MultiDetailsCallback;
import unnamed.NetworkUtils;
import unnamed.PersonalizedButtonModel;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.ProductFetcher;
import unnamed.ResourceReleaser;

/**
 * Implements the item-click callback so that onItemClicked, registered on the grid in onCreate,
 * receives taps on products.
 */
public class OCSelectProductActivity extends BaseActivity implements ItemClickSupport.OnItemClickListener {
    public final String TAG = "OCSelectProductActivity";

    /**
     * Offset passed by the retry button; an offset of zero is also the only one whose results are
     * written to the offline cache.
     */
    public static final int DEFAULT_VALUE = 0;
    public ProductAdapter gridAdapter;
    /**
     * Base page address that ends in the limit parameter with no value; an offset is appended to
     * form nextPageUrl, so offset 20 gives the same address ending in limit=20.
     */
    public String pageUrl;
    /**
     * Full address that the next loadProducts call fetches; it stays null when no subcategory ids
     * were parsed, and loadProducts then shows the no-connection panel instead of fetching.
     */
    public String nextPageUrl;
    /**
     * Total product count reported by the server, or the size of the cached list when offline; the
     * scroll listener requests no page whose offset is at or above it.
     */
    public int totalCount = 0;
    public final GsonBuilder gsonBuilder = new GsonBuilder();
    /**
     * gson and mapType are built in onCreate and reused to write and read the cache, a map from
     * Integer key to product list; both are null until onCreate runs.
     */
    public Gson gson;
    public Type mapType;

    public PersonalizedButtonModel personalizedModel;
    /**
     * subcatList holds "id-title" entries from the comma-separated subcategory extra; subcatTitles
     * and subcatIds are one slot longer, with index 0 reserved for the all-subcategories choice,
     * whose id is every id joined by commas.
     */
    public List<String> subcatList = new ArrayList<>();
    public String[] subcatTitles;
    public String[] subcatIds;
    /**
     * ProductAdapter keeps this same list instance, so appending here and then notifying the
     * adapter is how new pages appear; it is reassigned once in onCreate, before the adapter is
     * created.
     */
    public ArrayList<Product> products = new ArrayList<>();
    public LinearLayout noInternetLayout, subcatLayout;
    public TextView descriptionText, clickTextView;
    public Button retryButton;
    public RelativeLayout loaderLayout;

    public String subcatParam;
    public StaggeredGridLayoutManager layoutManager;

    public PrefsManager prefsManager;

    /**
     * isStarting chooses between opening printing directly and finishing with a result;
     * productType picks orientation, columns and click handling; editPosition is the adapter index
     * replaced on a rating result; intentId is echoed back in the result.
     */
    public boolean isStarting;
    public int productType;
    public int editPosition;
    public int intentId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read and the orientation is requested before super.onCreate and
        // setContentView. Without a button model productType stays 0, which matches no case, so
        // orientation is left as it is and the default two-column grid is used.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            if (extras.containsKey("personalizedBtnModel")) {

                personalizedModel = (PersonalizedButtonModel) extras.getSerializable("personalizedBtnModel");
                if (personalizedModel != null) {

                    subcatParam = personalizedModel.subcategories;
                    // The pointers entry of subCatId drives the orientation, the
                    // grid column count and the click handling for this screen.
                    productType = personalizedModel.pointers.get(personalizedModel.subCatId);
                }
            }
            // A plain subcategory string, when present, overrides the one taken from the button
            // model.
            if (extras.containsKey("ext_OC_SUBCAT_id_name")) {

                subcatParam = extras.getString("ext_OC_SUBCAT_id_name");
            }
            if (extras.containsKey("isfromfrontcat")) {

                boolean isfromfrontcat = extras.getBoolean("isfromfrontcat", false);
            }
            // Defaults to 0 and is sent back unchanged in the result intent when an item is
            // picked.
            intentId = extras.getInt("intent_id", 0);
        }

        // The type groups here must stay the same as in the column-count switch further down: the
        // first group gets landscape and four columns, the second portrait and two columns.
        switch (productType) {

            case 214:
            case 217:
            case 219:
            case 223:
            case 242:
            case 245:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;

            case 218:
            case 220:
            case 224:
            case 225:
            case 226:
            case 227:
            case 238:
            case 239:
            case 256:
            case 258:
            case 259:
            case 267:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
        }

        super.onCreate(savedInstanceState);
        final OCSelectProductActivity activity = this;

        isStarting = getIntent().getBooleanExtra("isStarting", false);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.oc_activity_store_details);

        RecyclerView gridView = (RecyclerView) findViewById(R.id.grid);
        // The search button is hidden and the cart button is reused with a search icon; it is made
        // visible for the portrait group of types.
        findViewById(R.id.button_search).setVisibility(View.GONE);
        ImageButton button_nocart = (ImageButton) findViewById(R.id.button_cart);
        button_nocart.setImageResource(R.drawable.ic_search_white);
        TextView head = (TextView) findViewById(R.id.textView_head);
        head.setText("Select Model");
        TextView textViewSubtitle = (TextView) findViewById(R.id.textView_sub_title);
        textViewSubtitle.setVisibility(View.VISIBLE);
        textViewSubtitle.setText("Select Product");

        // serializeNulls keeps null product fields in the cached JSON, and complex map key
        // serialization sets how the Integer keys of the cache map are written.
        gsonBuilder.serializeNulls();
        gsonBuilder.enableComplexMapKeySerialization();
        gson = gsonBuilder.create();
        mapType = new TypeToken<HashMap<Integer, ArrayList<Product>>>() {
        }.getType();

        prefsManager = PrefsManager.getInstance(this);

        noInternetLayout = (LinearLayout) findViewById(R.id.no_internet);
        descriptionText = (TextView) findViewById(R.id.textView_descrip);
        retryButton = (Button) findViewById(R.id.button_retry);
        loaderLayout = (RelativeLayout) findViewById(R.id.relative_loder);


        clickTextView = (TextView) findViewById(R.id.textclick);
        TextView textViewSortBy = (TextView) findViewById(R.id.textView_sort);

        subcatLayout = (LinearLayout) findViewById(R.id.spinnersubcat);
        LinearLayout spinnersubcat_filter = (LinearLayout) findViewById(R.id.spinnersubcat_filter);
        final LinearLayout spinnerprice = (LinearLayout) findViewById(R.id.spinnerprice_sorting);

        LinearLayout layout_sub_cat = (LinearLayout) findViewById(R.id.spinnersubcat);

        if (personalizedModel != null) {
            if (personalizedModel.headerName != null && !personalizedModel.headerName.equals("")) {
                head.setText(personalizedModel.headerName);
            }
        }


        // Splitting on commas with any surrounding whitespace turns "12-Phones , 15-Tablets" into
        // two entries. Each entry must contain a dash: the text before the first dash is the id,
        // the text between the first and second dash is the title, and an entry without a dash
        // throws.
        if (subcatParam != null && !subcatParam.equals("")) {
            subcatList = Arrays.asList(subcatParam.split("\\s*,\\s*"));
        }
        if (subcatList != null && subcatList.size() > 0) {

            // With more than one subcategory the filter control is shown and price sorting hidden;
            // with exactly one the whole subcategory bar is hidden.
            if (subcatList.size() > 1) {
                spinnersubcat_filter.setVisibility(View.VISIBLE);
                spinnerprice.setVisibility(View.GONE);

            } else {

                layout_sub_cat.setVisibility(View.GONE);

            }

            // Tracing the two entries above: subcatIds becomes ["12,15", "12", "15"] and
            // subcatTitles becomes [the all label, "Phones", "Tablets"]; substring(1) drops the
            // builder's leading comma.
            subcatTitles = new String[subcatList.size() + 1];
            subcatIds = new String[subcatList.size() + 1];

            StringBuilder sb = new StringBuilder();
            for (int i = 1; i < subcatList.size() + 1; i++) {

                List<String> list = Arrays.asList(subcatList.get(i - 1).split("-"));

                subcatIds[i] = list.get(0);
                subcatTitles[i] = list.get(1);
                sb.append(",");
                sb.append(list.get(0));
            }
            subcatTitles[0] = getString(R.string.all_);
            subcatIds[0] = sb.substring(1);
        } else {
            // With no subcategory entries the bar is hidden and subcatIds stays null, so no page
            // address is formed.
            layout_sub_cat.setVisibility(View.GONE);
        }


        // Shows the subcategory titles in a full-width drop-down under the subcategory bar; the
        // list's item listener is handed this activity and the popup window.
        spinnersubcat_filter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // open POP up
                View viewa = subcatLayout;
                String[] title_arr = subcatTitles;

                PopupWindow popupWindow = new PopupWindow(activity);

                View popupView = getLayoutInflater().inflate(R.layout.popup_list, null);
                ListView listView = (ListView) popupView.findViewById(R.id.listView);
                ImageView triangleViewTop = (ImageView) popupView.findViewById(R.id.ivTriangle);
                ImageView triangleViewBottom = (ImageView) popupView.findViewById(R.id.ivTriangle_right);
                triangleViewTop.setVisibility(View.VISIBLE);
                triangleViewBottom.setVisibility(View.GONE);

                ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,
                        R.layout.subcat_item, title_arr);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new ProductFilterItemClickListener(activity, popupWindow));

                popupWindow.setContentView(popupView);
                popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

                // Being outside-touchable and focusable with a background set, the popup closes on
                // a tap outside it or on back.
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                popupWindow.showAsDropDown(viewa);

            }
        });


        products = new ArrayList<>();

        // Two vertical columns are the default for types in neither group; the second constructor
        // argument is the vertical orientation constant.
        layoutManager = new StaggeredGridLayoutManager(2, 1);


        switch (productType) {

            case 214:
            case 217:
            case 219:
            case 223:
            case 242:
            case 245: {


                layoutManager = new StaggeredGridLayoutManager(4, 1);

                break;
            }
            case 218:
            case 220:
            case 224:
            case 225:
            case 226:
            case 227:
            case 238:
            case 239:
            case 256:
            case 258:
            case 259:
            case 267:

            {

                layoutManager = new StaggeredGridLayoutManager(2, 1);
                button_nocart.setVisibility(View.VISIBLE);

                break;
            }
            default:

                break;
        }

        gridView.setHasFixedSize(true);
        gridView.setLayoutManager(layoutManager);
        gridAdapter = new ProductAdapter(this, products);
        gridView.setAdapter(gridAdapter);

        // Registers this activity as the item click listener, so taps on grid items reach
        // onItemClicked.
        ItemClickSupport.addTo(gridView).onItemClickListener = this;

        // load the next page when scrolling gridView
        gridView.addOnScrollListener(new EndlessScrollListener(layoutManager) {

            @Override

            public void onLoadMore(int page, final int offset) {
                // Only offsets below totalCount trigger a fetch: with totalCount 45, offset 40
                // loads and offset 45 does not. Offline, totalCount equals the cached size, so no
                // further page is requested.
                if (offset < totalCount) {

                    // The page address is formed here, then loadProducts runs on the UI thread
                    // because it changes view visibility; the offset passed only matters for the
                    // first-page cache check.
                    nextPageUrl = pageUrl + offset;
                    final String TAG = OCSelectProductActivity.this.TAG;
                    runOnUiThread(new Runnable() {
                        public void run() {

                            loadProducts(offset);
                        }
                    });

                }
            }
        });

        // The first request uses index 0, the joined list of every subcategory id, at offset 0.
        if (subcatIds != null && subcatIds.length > 0) { //initial id

            pageUrl = "http://www.shop-api.example/" +
                    "couponAPI/storeCouponAPInew1.php?" +
                    "store=" +
                    "27858" +
                    "&subcat=" +
                    subcatIds[0].trim() +
                    "&limit=";
            nextPageUrl = pageUrl + "0";
        }

        // Retry fetches nextPageUrl, the last address formed, with offset 0; the results are
        // appended to the products already shown.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadProducts(DEFAULT_VALUE);
            }
        });
        // Returning false leaves every touch to the grid's own scrolling and click handling.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Offline, the list cached by an earlier first-page load for the same button model id is
        // shown, or the no-connection panel when none is saved; this branch reads
        // personalizedModel.id, so it needs a button model.
        if (AppController.getInstance().isNetworkAvailable()) {
            loadProducts(0);
        } else {
            String savedString = prefsManager.prefs.getString(
                    "item_saved_for_id_" + personalizedModel.id,
                    ""
            );

            if (savedString == null || savedString.equals("")) {
                noInternetLayout.setVisibility(View.VISIBLE);

            } else {
                // The cached list sits under Integer key 1, the key loadProducts writes.
                HashMap<Integer, ArrayList<Product>> itemMap =
                        (HashMap<Integer, ArrayList<Product>>) gson.fromJson(savedString, mapType);
                products.addAll(itemMap.get(1));

                Log.e(TAG, "Map size " + itemMap.size()
                        + " map.get(\"1\") " + itemMap.get("1")
                        + "    map.get(\"0\")" + itemMap.get("0")
                );
                // Setting totalCount to the cached size keeps the scroll listener from asking for
                // more pages.
                totalCount = products.size();

                gridAdapter.notifyDataSetChanged();
            }


        }


    }

    /**
     * Fetches nextPageUrl through ProductFetcher, whose listener reports failures through
     * onIndexChanged and results through onItemsLoaded. The argument does not choose the page; it
     * only decides caching. Without a network or an address the no-connection panel and retry
     * button are shown and nothing is fetched.
     */
    public final void loadProducts(int pageNumber) {

        if (AppController.getInstance().isNetworkAvailable() && nextPageUrl != null) {
            noInternetLayout.setVisibility(View.GONE);

            loaderLayout.setVisibility(View.VISIBLE);

            new ProductFetcher(true, nextPageUrl, this, new ItemSelectionListener() {
                @Override
                public void onSelect(Product itemModel) {

                }

                @Override
                public void onIndexChanged(int index) {
                    // Codes map to messages: 0 means no products, 1 no internet connection, 2
                    // something went wrong. Each hides the loader and shows the retry button; any
                    // other code changes nothing.
                    if (index == 0) {

                        loaderLayout.setVisibility(View.INVISIBLE);
                        noInternetLayout.setVisibility(View.VISIBLE);
                        descriptionText.setText(getString(R.string.no_product));
                        retryButton.setVisibility(View.VISIBLE);


                    } else if (index == 2) {
                        loaderLayout.setVisibility(View.INVISIBLE);
                        noInternetLayout.setVisibility(View.VISIBLE);
                        descriptionText.setText(getString(R.string.something_is_wrong));
                        retryButton.setVisibility(View.VISIBLE);

                    } else if (index == 1) {
                        loaderLayout.setVisibility(View.INVISIBLE);
                        noInternetLayout.setVisibility(View.VISIBLE);
                        descriptionText.setText(getString(R.string.no_internet_connection));
                        retryButton.setVisibility(View.VISIBLE);

                    }
                }

                @Override
                public void onItemsLoaded(ArrayList<Product> data, int total, List<String> keywords) {
                    // totalCount takes the server total, which bounds further paging, and new
                    // items are appended after those already loaded.
                    totalCount = total;

                    products.addAll(data);
                    gridAdapter.notifyDataSetChanged();
                    loaderLayout.setVisibility(View.INVISIBLE);

                    // Only a load with argument 0 and a button model is cached: the whole current
                    // product list, under key 1, as JSON in preferences keyed by the button model
                    // id.
                    if (pageNumber == 0 && personalizedModel != null) {

                        HashMap<Integer, ArrayList<Product>> itemMap = new HashMap<>();
                        itemMap.put(1, products);
                        String json = gson.toJson(itemMap, mapType);
                        PrefsManager prefsManager = OCSelectProductActivity.this.prefsManager;
                        prefsManager.editor.putString(
                                "item_saved_for_id_" + personalizedModel.id,
                                json
                        );
                        prefsManager.editor.commit();
                    }
                }
            });


        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            descriptionText.setText(getString(R.string.no_internet_connection));
            retryButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Both back paths close the screen with a fade in and fade out transition.
     */
    @Override
    public void onViewBackPressed(View v) {

        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy(); // Always call the superclass


        ResourceReleaser.release();

    }

    /**
     * A picked model (send_result_to_select_model with itemmodel) is set as this screen's result
     * together with the button model; the screen then finishes unless it was started directly, in
     * which case printing opens with that item. A rating return replaces the adapter entry at
     * editPosition and redraws only that item, and does nothing when the adapter list is empty.
     */
    @Override
    public void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null && data.hasExtra("send_result_to_select_model")) {

            if (data.hasExtra("itemmodel")) {

                Product itemModel = (Product) data.getSerializableExtra("itemmodel");
                Intent intent = new Intent();
                intent.putExtra("itemmodel", itemModel);
                intent.putExtra("personalizedBtnModel", personalizedModel);
                setResult(RESULT_OK, intent);

                if (!isStarting) {
                    finish();
                } else {
                    AppUtils.openPrintingActivity(
                            this,
                            productType,
                            personalizedModel,
                            itemModel,
                            null,
                            null,
                            null,
                            null,
                            null
                    );

                }
            }
        } else if (data != null && data.hasExtra("back_from_activityrating")) {
            if (resultCode == RESULT_OK) {

                Product itemModel = (Product) data.getSerializableExtra("item");

                List<Product> adapterItems = gridAdapter.products;
                if (adapterItems != null && adapterItems.size() > 0) {
                    gridAdapter.products.set(editPosition, itemModel);
                    gridAdapter.notifyItemRangeChanged(editPosition, 1);
                }

            }
        }
    }

    /**
     * Opens the product search for index 0 of subcatIds, the comma-joined list of all subcategory
     * ids, passing on the button model and isStarting; does nothing when no subcategories were
     * parsed.
     */
    @Override
    public void onCartPressed(View view) {

        if (subcatIds != null && subcatIds.length > 0) {

            OCMobileSearchActivity.startSearch(
                    this,
                    subcatIds[0],
                    personalizedModel,
                    isStarting
            );
        }
    }

    /**
     * Negative positions, such as the RecyclerView no-position value, are ignored. Each tap logs
     * an analytics event with the product's serial and id before the stock check.
     */
    @Override
    public void onItemClicked(RecyclerView parent, int position, View v) {
        if (position >= 0) {
            Product product = ((ProductAdapter) parent.getAdapter()).products.get(position);
            Bundle bundle = new Bundle();

            bundle.putString("item_id", "" + product.serial);
            bundle.putString("item_name", "" + product.id);
            AppController.getInstance().analytics.logEvent("product_analytics_printing", bundle);


            // product.title is parsed as the stock count; zero or less shows the out-of-stock
            // toast, and a non-numeric title throws NumberFormatException.
            if (Integer.parseInt(product.title) > 0) {

                // For types 214 and 218 the multi-details entry is fetched by serial in the user's
                // currency, with MultiDetailsCallback handling the reply; every other type uses
                // the product as picked.
                switch (productType) {

                    case 214:
                    case 218:
                        if (NetworkUtils.isConnected()) {
                            if (Integer.parseInt(product.title) > 0) {
                                loaderLayout.setVisibility(View.VISIBLE);
                                new ProductFetcher(
                                        true,
                                        String.format(
                                                "http://www.shop-api.example/couponAPI/multiDetailsAPI.php?currency=%s&product_id=",
                                                prefsManager.getCurrency()
                                        ) + product.serial,
                                        this,
                                        new MultiDetailsCallback(this)
                                );
                            } else {
                                Toast.makeText(
                                        this,
                                        getString(R.string.bullet_out_of_stock),
                                        Toast.LENGTH_SHORT
                                ).show();
                            }

                        } else {
                            Toast.makeText(
                                    this,
                                    getString(R.string.no_internet_connection),
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                        break;

                    default:


                        // A screen started directly opens printing with the product; otherwise it
                        // finishes, returning the product, the button model and intentId to the
                        // caller.
                        if (isStarting) {

                            AppUtils.openPrintingActivity(
                                    this,
                                    productType,
                                    personalizedModel,
                                    product,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null
                            );
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("itemmodel", product);
                            intent.putExtra("type", android.R.attr.type);
                            intent.putExtra("personalizedBtnModel", personalizedModel);
                            intent.putExtra("intent_id", intentId);

                            setResult(RESULT_OK, intent);
                            finish();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                        break;
                }
            } else {
                Toast.makeText(this, getString(R.string.bullet_out_of_stock), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Looks up each view once per item view; a field is null when the inflated layout lacks that
     * id, which is why binding checks most of them before use.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        public final ImageView verifiedIcon;
        public final AppCompatImageView imageView;
        public final TextView percentText, nameText, priceText, discountedPriceText, stockText;
        public final RelativeLayout badgeLayout;
        public final ProgressBar imageProgress;
        public final LinearLayout optionHolder;
        public final LinearLayout option1Layout;
        public final LinearLayout option2Layout;
        public final TextView optionName1;
        public final TextView optionName2;
        public final TextView optionPrice1;
        public final TextView optionPrice2;
        public final ImageButton detailsButton;


        public ProductViewHolder(View v) {
            super(v);

            imageView = v.findViewById(R.id.image);
            nameText = v.findViewById(R.id.text_gridname);
            stockText = v.findViewById(R.id.text_stock);
            priceText = v.findViewById(R.id.text_gridprice);
            discountedPriceText = v.findViewById(R.id.text_griddiscountedprice);
            imageProgress = v.findViewById(R.id.progressBar_img);
            percentText = v.findViewById(R.id.text_percentage);
            badgeLayout = v.findViewById(R.id.per_badge);
            verifiedIcon = v.findViewById(R.id.textView_verified);
            detailsButton = v.findViewById(R.id.btn_details);

            optionHolder = v.findViewById(R.id.lin_option_holder);
            option1Layout = v.findViewById(R.id.lin_option1);
            option2Layout = v.findViewById(R.id.lin_option2);
            optionName1 = v.findViewById(R.id.option_name1);
            optionName2 = v.findViewById(R.id.option_name2);
            optionPrice1 = v.findViewById(R.id.option_price1);
            optionPrice2 = v.findViewById(R.id.option_price2);
            ImageButton knowMoreButton = v.findViewById(R.id.know_more);
        }
    }


    /**
     * Renders the activity's shared products list; as an inner class it reads strings and formats
     * currency through the enclosing activity.
     */
    public class ProductAdapter extends RecyclerView.Adapter<OCSelectProductActivity.ProductViewHolder> {

        public final ImageLoader2 imageLoader;
        /**
         * Set during binding and read straight after to show or hide the badge; it keeps the value
         * from the most recent binding that computed it.
         */
        public String discount_percent;
        public final List<Product> products;
        public final Context context;
        public final OCSelectProductActivity activity = OCSelectProductActivity.this;

        public ProductAdapter(Context context, List<Product> itemList2) {

            this.products = itemList2;
            this.context = context;
            this.imageLoader = AppController.getInstance().imageLoader;

        }


        @Override
        public OCSelectProductActivity.ProductViewHolder onCreateViewHolder(ViewGroup p1, int i) {
            // Inflated with no parent, so the grid does not supply layout parameters to the item's
            // root view.
            View v = LayoutInflater.from(p1.getContext()).inflate(
                    R.layout.printing_item_grid_image,
                    null
            );

            return new OCSelectProductActivity.ProductViewHolder(v);
        }

        @Override
        public void onBindViewHolder(OCSelectProductActivity.ProductViewHolder holder, final int position) {

            final Product product = this.products.get(position);
            if (holder.stockText != null) {
                // The title is parsed as the quantity; zero or less shows the zero-stock label in
                // red, anything above hides it.
                int itemQuantity = Integer.parseInt(product.title);

                if (itemQuantity <= 0) {
                    holder.stockText.setVisibility(View.VISIBLE);
                    holder.stockText.setText(context.getString(R.string.stock_zero_text));
                    holder.stockText.setTextColor(ContextColors.getColor(context, R.color.red));
                } else {
                    holder.stockText.setVisibility(View.GONE);
                }

            }

            if (holder.verifiedIcon != null) {
                if (product.color.equals("1")) {
                    holder.verifiedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.verifiedIcon.setVisibility(View.GONE);
                }
            }
            if (holder.percentText != null) {
                // For example, version 100 and key 75 give 25 and "-25%". With 99.99 and 66.66 the
                // difference is rounded to 33.33, formatted with US symbols so Double.valueOf can
                // parse the dot, then 33.33 / 99.99 * 100 is about 33.33, which intValue truncates
                // to 33.
                Double originalPrice = Double.parseDouble(product.version);
                Double discountedPrice = Double.parseDouble(product.key);
                Double discountAmount = originalPrice - discountedPrice;
                DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
                discountAmount = Double.valueOf(df.format(discountAmount));

                Double discountPercent = (discountAmount / originalPrice) * 100;
                int discountInPercent = discountPercent.intValue();
                discount_percent = String.valueOf(discountInPercent);

                holder.percentText.setText("-" + discount_percent + "%");
            }
            // The badge is hidden when the discount truncates to 0 percent or when
            // product.quantity equals 1.
            if (discount_percent.equals("0") || product.quantity == 1) {
                holder.badgeLayout.setVisibility(View.GONE);

            } else {
                holder.badgeLayout.setVisibility(View.VISIBLE);
            }


            this.imageLoader.displayImage(
                    product.subtitle,
                    holder.imageView,
                    R.drawable.dummy_background_img2,
                    holder.imageProgress
            );
            holder.nameText.setText(product.id);
            holder.discountedPriceText.setText(AppUtils.formatCurrency(product.key, true,
                    OCSelectProductActivity.this
            ));
            holder.priceText.setText(AppUtils.formatCurrency(product.version, true,
                    OCSelectProductActivity.this
            ));
            // Strikes through the original price shown beside the discounted one.
            holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


            // The product counts as selected when the cart table returns a count other than -1 for
            // its serial; a stored quantity of "0" sets count to 1, any other value is parsed.
            product.setSelected(LocalDatabase.getInstance().countById(
                    product.serial,
                    "CART_LIST"
            ) != -1);
            String itemQuantity = LocalDatabase.getInstance().getQuantity(
                    product.serial,
                    "CART_LIST"
            );

            if (itemQuantity.equals("0")) {
                product.count = 1;
            } else {

                product.count = Integer.parseInt(itemQuantity);
            }
            // Both listeners are created anew on every bind, so each holds the position and
            // product currently bound to this holder.
            if (holder.detailsButton != null) {
                holder.detailsButton.setOnClickListener(new ProductCardClickListener(
                        this,
                        position,
                        product
                ));
            }
            if (holder.optionHolder != null) {
                holder.optionHolder.setBackgroundResource(R.drawable.ic_bg_bulk_grid);
                holder.optionHolder.setOnClickListener(new ProductItemClickListener(
                        this,
                        position,
                        product
                ));
            }


            // The option holder is shown only when the product has at least one option.
            if (product.options != null && product.options.size() > 0) {
                if (holder.optionHolder != null) {
                    holder.optionHolder.setVisibility(View.VISIBLE);
                }
            } else {
                if (holder.optionHolder != null) {
                    holder.optionHolder.setVisibility(View.GONE);
                }
            }

            // At most two options are shown; any options beyond the second are not displayed. The
            // product's own entry (named "null") reads "Generic", as in the option lists.
            if (product.options != null && product.options.size() > 1) {
                if (holder.option1Layout != null
                        && holder.option2Layout != null
                        && holder.optionName1 != null
                        && holder.optionName2 != null
                        && holder.optionPrice1 != null
                        && holder.optionPrice2 != null
                ) {
                    holder.option1Layout.setVisibility(View.VISIBLE);
                    holder.option2Layout.setVisibility(View.VISIBLE);
                    holder.optionName1.setText(product.options.get(0).name.equals("null") ? getString(R.string.generic) : product.options.get(0).name);
                    holder.optionName2.setText(product.options.get(1).name.equals("null") ? getString(R.string.generic) : product.options.get(1).name);
                    holder.optionPrice1.setText(AppUtils.formatCurrency(
                            product.options.get(0).price,
                            true,
                            OCSelectProductActivity.this
                    ));
                    holder.optionPrice2.setText(AppUtils.formatCurrency(
                            product.options.get(1).price,
                            true,
                            OCSelectProductActivity.this
                    ));
                }
            } else if (product.options != null && product.options.size() == 1) {
                if (holder.option1Layout != null
                        && holder.optionName1 != null
                        && holder.optionPrice1 != null
                ) {
                    holder.option1Layout.setVisibility(View.VISIBLE);
                    holder.option2Layout.setVisibility(View.GONE);
                    holder.optionName1.setText(product.options.get(0).name.equals("null") ? getString(R.string.generic) : product.options.get(0).name);
                    holder.optionPrice1.setText(AppUtils.formatCurrency(
                            product.options.get(0).price,
                            true,
                            OCSelectProductActivity.this
                    ));
                }
            } else {
                // With no options both option rows are hidden.
                if (holder.option1Layout != null && holder.option2Layout != null) {
                    holder.option1Layout.setVisibility(View.GONE);
                    holder.option2Layout.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public int getItemCount() {
            return this.products.size();
        }

        @Override
        public long getItemId(int i) {
            // Returns the position itself as the item id.
            return i;
        }
    }

}
