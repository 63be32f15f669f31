/*
 * Shows a scrolling grid of products for a category, a deal list or the trending list, picked from
 * the launch intent's extras. onCreate binds the views and initializeViews sets up the adapter,
 * header, ads, click handlers and subcategory request, then fetches the first batch. loadProducts
 * fetches the current pagedUrl through ProductFetcher; its callbacks append rows to the list
 * shared with the adapter, index them by serial in productsById, and clear the loading flag that
 * the scroll listener checks before asking for more. Item clicks lead to the mockup options
 * dialog, straight to personalisation, or to StoreWiseCouponFlipActivity. onActivityResult takes
 * wishlist maps, sign-in and payment results and applies them to productsById, the adapter and the
 * open dialog.
 */
package com.valteno.universalmarketingmockup.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.model.PayUmoneyModel;
import com.valteno.universalmarketingmockup.print.activity.PaymentSuccessFailed;
import com.valteno.universalmarketingmockup.print.activity.SavedImagesGridActivity;
import com.valteno.universalmarketingmockup.print.material.MaterialProgressBar;
import com.valteno.universalmarketingmockup.print.model.ColoringInfo;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.model.VideoMockupModel;
import com.valteno.universalmarketingmockup.views.HeaderGridView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.CheckoutResultHandler;
import unnamed.CategoryListHandler;
import unnamed.CategoryPopupItemClickListener;
import unnamed.MugVideoCallback;
import unnamed.ItemSelectionListener;
import unnamed.FillParams;
import unnamed.LocalDatabase;
import unnamed.ProjectTemplate;
import unnamed.ProductFetcher;
import unnamed.PrefsManager;
import unnamed.CheckoutOrder;
import unnamed.PersonalizedButtonModel;
import unnamed.MugVideoLoader;
import unnamed.AppConfig;
import unnamed.Product;
import unnamed.ProductListAdapter;
import unnamed.ResourceReleaser;
import unnamed.UpdateCallback;
import unnamed.RefreshListener;
import unnamed.NetworkUtils;
import unnamed.SubcategoryCallback;
import unnamed.LoadCallback;
import unnamed.DesignLoader;
import unnamed.MockupOptionsDialog;

// Screen for displaying a grid of the products of a category
@SuppressWarnings("deprecation")
public class CategoryWiseListActivity extends BaseActivity implements RefreshListener {

    /**
     * Created later, from a posted runnable in initializeViews, so it can still be null here; each
     * lifecycle method checks it before use.
     */
    public AdView adView;
    public HeaderGridView gridView;
    /**
     * Built over the same items list kept below, so rows appended to items are the ones the
     * adapter draws.
     */
    public ProductListAdapter adapter;
    public ArrayList<Product> items;
    public LinearLayout headerHolder;

    /**
     * listUrl is the base that a numeric item offset is appended to; pagedUrl is the complete URL
     * the next loadProducts call fetches.
     */
    public String listUrl, categoryId, pagedUrl, categoryName;

    public MaterialProgressBar progressBar;
    public RelativeLayout loaderLayout, centerLoaderLayout;
    public LinearLayout noInternetLayout, subcategoryLayout;
    public Button retryButton;
    public TextView descriptionText, clickText, sortText;
    public ImageButton reloadButton;

    /**
     * Negative action bar height, the furthest the header holder may be moved up while scrolling.
     */
    public int headerOffset;
    public LinearLayout headerSpacer;

    public float actionBarHeight;

    public ProjectTemplate selectedSubcategory;
    public String[] subcategoryNames;

    public ArrayList<ProjectTemplate> subcategories;

    public HashMap<String, PersonalizedButtonModel> personalizedModels;

    // Options dialog for the selected mockup product
    public MockupOptionsDialog productDialog;

    public final String logTag3 = "CategoryWiseListActivity";

    /**
     * totalCount stays -1 until the first response gives the server's total. pageIndex holds an
     * item offset, not a page number.
     */
    public int pageIndex = 0, totalCount = -1;

    // Flags for paging
    public boolean userScrolling = false, loading = false;

    /**
     * Every fetched product keyed by its serial; a repeated serial replaces the earlier row.
     * Wishlist and price updates are applied here.
     */
    public final HashMap<String, Product> productsById = new HashMap<>();

    public PrefsManager helper;

    public String searchQuery = "";

    public String selectedFilter = "", sourceType = "";
    public final String[] sortOptions = {"Default", "Price Low To High", "Price High To Low"};

    /**
     * Grid position of the last clicked item, read and reset to -1 by onResume.
     */
    public int scrollTargetPosition = -1;
    /**
     * True by default, which makes onItemsLoaded shuffle each batch before appending it.
     */
    public boolean shuffleResults = true;
    public boolean itemClickInProgress;


    /**
     * Needs onCreate to have bound the grid, loaders, buttons and text views first. It fills in
     * the URLs and caption from the intent, starts the subcategory request and the first product
     * fetch, and wires every listener.
     */
    private void initializeViews() {
        subcategoryLayout = findViewById(R.id.spinnersubcat);
        LinearLayout subcategoryFilter = findViewById(R.id.spinnersubcat_filter);
        LinearLayout priceSorting = findViewById(R.id.spinnerprice_sorting);
        RelativeLayout mainLayout = findViewById(R.id.relative_main);
        progressBar = findViewById(R.id.materialprogress);
        helper = PrefsManager.getInstance(this);

        // The completion listener is empty, so the banner load below does not wait for this to
        // finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        final FrameLayout adContainerView = findViewById(R.id.adView);
        // Posting runs the banner load later on the UI thread, after setup here has finished and
        // the container is in the view hierarchy.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                adView = AppController.getInstance().loadBannerAd(CategoryWiseListActivity.this, adContainerView);
            }
        });

        // Negated so that Math.max in onScroll limits the header's upward shift to one action bar
        // height.
        headerOffset = -getResources().getDimensionPixelSize(R.dimen.actionbar_dimen);
        headerSpacer = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        headerSpacer.setLayoutParams(layoutParams);

        // The spacer added as the grid's header gets this height in every branch, so the first row
        // starts below the header holder that lies over the grid.
        actionBarHeight = getResources().getDimensionPixelSize(R.dimen.actionbar_dimen);
        sourceType = getIntent().getStringExtra("is_from");

        // Only the sublimation source sets this flag, which is the last argument to the adapter.
        boolean show_all_for_sub = false;
        if (sourceType != null && sourceType.equals(getString(R.string.sublimation_print))) {
            show_all_for_sub = true;
        }
        headerSpacer.getLayoutParams().height = Math.round(actionBarHeight);
        headerSpacer.requestLayout();

        gridView.addHeaderView(headerSpacer);
        items = new ArrayList<>();
        adapter = new ProductListAdapter(getSupportFragmentManager(), this, items, R.layout.item_list_row_new, this, false, show_all_for_sub);
        gridView.setAdapter(adapter);

        categoryId = getIntent().getStringExtra("catid");
        listUrl = getIntent().getStringExtra("url");
        // A trailing "0" makes the first request start at item offset 0; the scroll listener later
        // replaces this suffix.
        pagedUrl = listUrl + "0";

        new MugVideoLoader(new MugVideoCallback() {
            @Override
            public void onVideosLoaded(SparseArray<String> storeNames) {
                // Wait 2 seconds before updating the adapter
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (adapter != null) {
                        // Replaces the adapter's store names with the loaded set. The null check
                        // covers an adapter that is gone when the delayed runnable fires.
                        adapter.storeNames = storeNames;
                        adapter.notifyDataSetChanged();
                    }
                }, 2000);

                Objects.toString(adapter);
            }
        });

        boolean trendingProduct = getIntent().getBooleanExtra("trending_product", false);
        categoryName = getIntent().getStringExtra("catname");

        TextView caption = findViewById(R.id.textView_head);

        // In the trending case the intent's url extra is dropped and the list base comes from the
        // trending URL in AppConfig.
        if (trendingProduct) {
            String url_path = AppConfig.getInstance().trendingProductUrl;
            listUrl = String.format(url_path, "0");
            pagedUrl = listUrl + "0";
            caption.setText(getString(R.string.deal_of_the));
            caption.setSelected(true);
        } else if (categoryId != null && (categoryId.equals("ActivityMyCart") || categoryId.equals("deal_under"))) {
            caption.setText(String.format(getString(R.string.deal_under), categoryName));
            caption.setSelected(true);
        } else {
            caption.setText(categoryName);
            caption.setSelected(true);
        }

        // Shared through the AppController singleton, so the total from an earlier screen is
        // cleared here; otherwise the paging check in onScroll could match a stale count.
        AppController.getInstance().mockupCounter = "0";
        ImageButton cartButton = (ImageButton) findViewById(R.id.button_cart);
        AppCompatTextView myDesignButton = findViewById(R.id.txt_my_design);

        // Category id 369 alone shows the My Design text in place of the cart button.
        if ((369 + "").equals(categoryId)) {
            cartButton.setVisibility(View.GONE);
            myDesignButton.setVisibility(View.VISIBLE);
        } else {
            myDesignButton.setVisibility(View.GONE);
            cartButton.setVisibility(View.VISIBLE);
        }


        cartButton.setVisibility(View.GONE);

        subcategoryFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names arrive from the subcategory request, so taps before that response do
                // nothing.
                if (subcategoryNames != null) {
                    showDropdown(CategoryWiseListActivity.this, subcategoryLayout, subcategoryNames, true);
                }
            }
        });

        priceSorting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sort popup opens only for the wholesale source; every other source shows a
                // coming-soon toast.
                if (sourceType != null && sourceType.equals(getString(R.string.wholesale_shop))) {
                    showDropdown(CategoryWiseListActivity.this, subcategoryLayout, sortOptions, false);
                } else {
                    Toast.makeText(CategoryWiseListActivity.this, getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                }

            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Retry refetches whatever pagedUrl holds now, so a failed later batch is
                // requested again instead of restarting at offset 0.
                loadProducts(pageIndex);
            }
        });

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadProducts(pageIndex);
            }
        });


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // The first two grid positions belong to the header row and are ignored. The flag
                // blocks a second click while this handler is still running.
                if (itemClickInProgress || position < 2) {
                    return;
                }
                // Kept so onResume can move the grid when the user returns.
                scrollTargetPosition = position;

                itemClickInProgress = true;

                // Remove header space from position
                int actualPosition = position - 2;
                parent.getItemAtPosition(actualPosition);
                Product productRow = adapter.items.get(actualPosition);
                String selectedTheme = productRow.key;

                // Only this slug goes through the mockup options. The mockup, colouring and video
                // maps for the product serial are loaded before the dialog is built with them.
                if (productRow.slug.equals("27858")) {
                    // Load mockup data
                    productDialog = MockupOptionsDialog.newInstance(4, null, null, null, null);
                    // Each loop keeps the last entry the map's iteration returns as the default,
                    // or null with an empty label when the map is empty.
                    Map<String, MockupDesignInfo> designInfoMap = adapter.loadMockupInfos(productRow.serial, true);
                    MockupDesignInfo startingMockup = null;
                    String mockupLabel = "";
                    for (Map.Entry<String, MockupDesignInfo> stringMockupDesignInfoEntry : designInfoMap.entrySet()) {
                        mockupLabel = stringMockupDesignInfoEntry.getValue().name;
                        startingMockup = stringMockupDesignInfoEntry.getValue();
                    }

                    Map<String, ColoringInfo> coloringInfoMap = adapter.loadColoringInfos(productRow.serial, true);
                    ColoringInfo coloringScheme = null;
                    String colorSchemeLabel = "";
                    for (Map.Entry<String, ColoringInfo> stringColoringInfoEntry : coloringInfoMap.entrySet()) {
                        colorSchemeLabel = stringColoringInfoEntry.getValue().name;
                        coloringScheme = stringColoringInfoEntry.getValue();
                    }

                    // Same rule for video mockups: the last entry visited becomes the default, or
                    // it stays null.
                    HashMap<String, VideoMockupModel> videoMap = MockupOptionsDialog.loadVideoMockups(productRow.serial, true);
                    VideoMockupModel videoModel = null;
                    if (videoMap.size() > 0) {
                        for (Map.Entry<String, VideoMockupModel> stringVideoMockupModelEntry : videoMap.entrySet()) {
                            Object value = stringVideoMockupModelEntry.getValue().getMockupPath();
                            videoModel = stringVideoMockupModelEntry.getValue();
                        }
                    }

                    // The dialog is rebuilt with the chosen defaults, and its image size starts at
                    // 0 by 0.
                    productDialog = MockupOptionsDialog.newInstance(4, productRow, startingMockup, coloringScheme, videoModel);
                    productDialog.imageHeight = 0;
                    productDialog.imageWidth = 0;

                    // The product key must parse as a number, since Double.parseDouble throws on
                    // other text. A zero key with any of the five fields equal to 1 takes this
                    // branch.
                    if (Double.parseDouble(productRow.key) == 0
                            && (productRow.reorderLevel == 1 || productRow.minOrder == 1 || productRow.stockCount == 1 || productRow.leadDays == 1 || productRow.maxOrder == 1)) {
                        // Lead days alone open nothing
                        if (productRow.reorderLevel == 1 || productRow.minOrder == 1 || productRow.stockCount == 1 || productRow.maxOrder == 1) {
                            helper.getUnlockedIds();
                            // If the mockup is already purchased, personalisation opens directly
                            // with the chosen defaults; otherwise the options dialog is shown.
                            if (AppController.getInstance().mockupPurchased) {
                                productDialog.proceedToPersonalize(activity, productRow, startingMockup, coloringScheme, videoModel);
                            } else {
                                productDialog.show(getSupportFragmentManager(), "dialog");
                            }
                        }
                    } else if (Double.parseDouble(productRow.key) == 0) {
                        productDialog.proceedToPersonalize(activity, productRow, startingMockup, coloringScheme, videoModel);
                    } else if (sourceType != null && sourceType.equals(getString(R.string.sublimation_print))) {
                        productDialog.proceedToPersonalize(activity, productRow, null, null, null);
                    } else {
                        // Passes the whole list and the position without header offset. The last
                        // flag is true only when the screen was opened with the ActivityMyCart
                        // category id.
                        StoreWiseCouponFlipActivity.launch(actualPosition, adapter.items, CategoryWiseListActivity.this, listUrl, "ActivityMyCart".equals(CategoryWiseListActivity.this.categoryId));
                    }

                } else if (sourceType != null && sourceType.equals(getString(R.string.sublimation_print))) {
                    // Sublimation items outside the mockup slug get a new dialog object only to
                    // start personalisation with no mockup, colouring or video defaults.
                    productDialog = new MockupOptionsDialog();
                    productDialog.proceedToPersonalize(activity, productRow, null, null, null);
                } else {
                    StoreWiseCouponFlipActivity.launch(actualPosition, adapter.items, CategoryWiseListActivity.this, listUrl, "ActivityMyCart".equals(CategoryWiseListActivity.this.categoryId));
                }

                itemClickInProgress = false;
            }
        });

        gridView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the grid. The flag lets only user gestures
                // trigger paging and header movement.
                userScrolling = true;
                return false;
            }
        });

        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Currently we don't handle scrollState
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Perform paging if necessary
                if (userScrolling && (firstVisibleItem + visibleItemCount == totalItemCount) && !AppController.getInstance().mockupCounter.equals(String.valueOf(totalItemCount))) {
                    // With totalItemCount 22 and totalCount 50, 20 < 50, so the next request
                    // starts at offset 20 and its URL ends in "20".
                    if (totalItemCount - 2 < totalCount && !loading) {
                        final int calculatedPageIndex = totalItemCount - 2;
                        // Storing the count that triggered this request stops later onScroll calls
                        // at the same count from asking again.
                        AppController.getInstance().mockupCounter = String.valueOf(totalItemCount);
                        pagedUrl = listUrl + calculatedPageIndex;

                        // Runs after the current scroll callback; userScrolling is cleared so
                        // another batch needs a new touch.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pageIndex = calculatedPageIndex;
                                loadProducts(pageIndex);
                                userScrolling = false;
                            }
                        });
                    }
                }

                // Perform header translation
                if (userScrolling) {
                    // The header follows the scroll but stops at headerOffset. With a 56 px action
                    // bar, a 30 px scroll gives -30 and a 200 px scroll gives -56.
                    int headerTranslation = gridView.computeVerticalScrollOffset();
                    headerHolder.setTranslationY(Math.max(-headerTranslation, headerOffset));
                }
            }
        });

        if (trendingProduct) {
            subcategoryLayout.setVisibility(View.GONE);
            headerSpacer.getLayoutParams().height = Math.round(actionBarHeight);
            headerSpacer.requestLayout();
        } else if (categoryId != null && (categoryId.equals("ActivityMyCart") || categoryId.equals("deal_under"))) {
            // Deal lists get subcategories from the deal URL formatted with the category name, and
            // CategoryListHandler handles the response.
            String url_path = AppConfig.getInstance().listCategokeepDealBest;
            String urlSubcategories = String.format(url_path, categoryName);
            subcategories = new ArrayList<>();
            if (NetworkUtils.isConnected()) {
                AppController.createHttpClient().post(urlSubcategories, new CategoryListHandler(this));
            } else {
                noInternetLayout.setVisibility(View.VISIBLE);
                descriptionText.setText(getString(R.string.no_internet_connection));
                retryButton.setVisibility(View.VISIBLE);
            }
        } else if (categoryId != null && !categoryId.equals("")) {
            // Normal categories format the subcategory URL with the id and an empty second value,
            // and SubcategoryCallback handles the response.
            String url_path = AppConfig.getInstance().subCategoryUrl;
            String urlSubcategories = String.format(url_path, categoryId, "");
            subcategories = new ArrayList<>();
            if (NetworkUtils.isConnected()) {
                AppController.createHttpClient().post(urlSubcategories, new SubcategoryCallback(this));
            } else {
                noInternetLayout.setVisibility(View.VISIBLE);
                descriptionText.setText(getString(R.string.no_internet_connection));
                retryButton.setVisibility(View.VISIBLE);
            }
        } else {
            subcategoryLayout.setVisibility(View.GONE);
            headerSpacer.getLayoutParams().height = Math.round(actionBarHeight);
            headerSpacer.requestLayout();
        }

        // Starts the first batch while the subcategory request may still be pending; the two
        // responses are handled separately.
        loadProducts(pageIndex);
        // The grid is redrawn on every result, whatever the response value, so purchase-dependent
        // row states update.
        AppController.getInstance().checkPurchaseStatus(this, new FillParams() {
            @Override
            public void onResult(Boolean response, String dataFields) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        // Runs the full resume logic again, including the adapter's mockup map refresh and any
        // pending scroll jump.
        onResume();
    }

    // Shows a dropdown popup window
    public static void showDropdown(final CategoryWiseListActivity activity, View anchorView, String[] items, boolean isFromCategory) {
        // Static and given the activity so the popup's click listener can call back into it.
        PopupWindow popupWindow = new PopupWindow(activity);

        View layout = activity.getLayoutInflater().inflate(R.layout.popup_list, null);

        ListView listView = (ListView) layout.findViewById(R.id.listView);
        ImageView triangleImageView = (ImageView) layout.findViewById(R.id.ivTriangle);
        ImageView triangleImageView2 = (ImageView) layout.findViewById(R.id.ivTriangle_right);
        // The left arrow marks the subcategory popup and the right arrow marks the sort popup;
        // both are anchored to the same subcategory bar.
        if (isFromCategory) {
            triangleImageView.setVisibility(View.VISIBLE);
            triangleImageView2.setVisibility(View.GONE);
        } else {
            triangleImageView.setVisibility(View.GONE);
            triangleImageView2.setVisibility(View.VISIBLE);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                R.layout.subcat_item, items);

        // Set the ArrayAdapter data on the ListView
        listView.setAdapter(adapter);

        // The listener gets the popup window and the list type, so it can tell a subcategory
        // choice from a sort choice.
        listView.setOnItemClickListener(new CategoryPopupItemClickListener(activity, isFromCategory, popupWindow));
        popupWindow.setContentView(layout);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, outside-touchable and with a background drawable, the popup closes when the
        // user touches outside it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popupWindow.showAsDropDown(anchorView);

    }

    // Call MyDesign screen for details about created designs
    public void openMyDesigns() {
        // Needs personalizedModels to hold key "40"; onMyDesignClick checks this before calling.
        PersonalizedButtonModel model = personalizedModels.get("40");
        Intent designIntent = new Intent(this, SavedImagesGridActivity.class);
        designIntent.putExtra("personalizedBtnModel", model);
        designIntent.putExtra("isSingle", false);
        designIntent.putExtra("ismockup", true);
        startActivity(designIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    // Load product items using paging
    public final void loadProducts(final int page) {
        // The page argument only chooses which loader to show; the URL fetched is always the
        // current pagedUrl.
        if (AppController.getInstance().isNetworkAvailable()) {
            noInternetLayout.setVisibility(View.GONE);

            // The first batch uses the centered loader over the empty grid; later batches use the
            // bottom strip with the progress bar and no reload button.
            if (page == 0) {
                centerLoaderLayout.setVisibility(View.VISIBLE);
            } else {
                loaderLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                reloadButton.setVisibility(View.GONE);
            }

            // Stays true until onIndexChanged or onItemsLoaded, which keeps onScroll from starting
            // a second batch meanwhile.
            loading = true;

            ProductFetcher prodLoader = new ProductFetcher(false, pagedUrl, this, new ItemSelectionListener() {
                @Override
                public void onSelect(Product row) {
                    // Indexes each fetched row by serial for the wishlist and price updates.
                    productsById.put(row.serial, row);
                }

                @Override
                public void onIndexChanged(int errorCode) {
                    // Error messages appear only when nothing is loaded yet: code 0 shows
                    // nothing-here with no retry, codes 1 and 2 show something-wrong with retry,
                    // and other codes show nothing.
                    if (items != null && items.size() == 0) {
                        items.size();
                        if (errorCode == 0) {
                            noInternetLayout.setVisibility(View.VISIBLE);
                            descriptionText.setText(getString(R.string.nothing_here));
                            retryButton.setVisibility(View.GONE);
                        } else if (errorCode == 2) {
                            noInternetLayout.setVisibility(View.VISIBLE);
                            descriptionText.setText(getString(R.string.something_is_wrong));
                            retryButton.setVisibility(View.VISIBLE);
                        } else if (errorCode == 1) {
                            noInternetLayout.setVisibility(View.VISIBLE);
                            descriptionText.setText(getString(R.string.something_is_wrong));
                            retryButton.setVisibility(View.VISIBLE);
                        }
                    }

                    // Hides the same loader that was shown for this request.
                    if (page == 0) {
                        centerLoaderLayout.setVisibility(View.INVISIBLE);
                    } else {
                        loaderLayout.setVisibility(View.INVISIBLE);
                    }

                    loading = false;
                }

                @Override
                public void onItemsLoaded(ArrayList<Product> newItems, int totalCount1, List<String> items5) {
                    // The server total decides in onScroll whether another batch exists.
                    totalCount = totalCount1;

                    // Only the new batch is shuffled, so earlier rows keep their place and pages
                    // stay in arrival order.
                    if (shuffleResults) {
                        Collections.shuffle(newItems);
                    }

                    // items is the adapter's list, so appending and then calling updateItems
                    // redraws with the new rows at the end.
                    items.addAll(newItems);
                    adapter.updateItems(items);

                    if (page == 0) {
                        centerLoaderLayout.setVisibility(View.INVISIBLE);
                    } else {
                        loaderLayout.setVisibility(View.INVISIBLE);
                    }

                    loading = false;

                    // Passing productsById as both source and target rechecks each stored row
                    // against the wishlist table.
                    updateWishlistState(productsById);
                }
            });

        } else {
            // Offline with rows already shown, the bottom strip shows the reload button in place
            // of the progress bar; with no rows, the full no-internet message with retry is shown.
            if (adapter.getCount() > 0) {
                loaderLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                reloadButton.setVisibility(View.VISIBLE);
            } else {
                noInternetLayout.setVisibility(View.VISIBLE);
                descriptionText.setText(getString(R.string.no_internet_connection));
                retryButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Started with request code 1023, so the caller receives the result set by
     * setBackFromFlipResult.
     */
    public static void launch(String url, String catid, String catname, Activity activity, boolean trendingPorduct, String isFrom) {
        Intent launchIntent = new Intent(activity, CategoryWiseListActivity.class);
        launchIntent.putExtra("url", url);
        launchIntent.putExtra("catid", catid);
        launchIntent.putExtra("catname", catname);
        launchIntent.putExtra("trending_product", trendingPorduct);
        launchIntent.putExtra("is_from", isFrom);
        activity.startActivityForResult(launchIntent, 1023);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catwise_grid);

        // Kept in the base class field, which the item click handler passes to the dialog's
        // personalisation call.
        activity = this;

        gridView = (HeaderGridView) findViewById(R.id.gridview);
        headerHolder = (LinearLayout) findViewById(R.id.header_holder);

        // Message for notifying user of internet problems
        loaderLayout = (RelativeLayout) findViewById(R.id.relative_loder);
        reloadButton = (ImageButton) findViewById(R.id.button_reload);
        centerLoaderLayout = (RelativeLayout) findViewById(R.id.relative_loder_center);
        noInternetLayout = (LinearLayout) findViewById(R.id.no_internet);
        retryButton = (Button) findViewById(R.id.button_retry);
        descriptionText = (TextView) findViewById(R.id.textView_descrip);
        clickText = (TextView) findViewById(R.id.textclick);
        sortText = (TextView) findViewById(R.id.textView_sort);

        View searchButton = findViewById(R.id.btn_search);
        searchButton.setVisibility(View.VISIBLE);

        // Called last because it wires the retry and reload buttons and calls loadProducts, which
        // uses the loader and message views bound above.
        initializeViews();
    }

    @Override
    public void onDestroy() {
        // The ad listener is detached and the banner destroyed before the base class teardown.
        // ResourceReleaser then runs after super.onDestroy.
        if (adView != null) {
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
        ResourceReleaser.release();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        // Only after an item click has stored a position, and posted so it runs after the grid's
        // current layout pass.
        if (scrollTargetPosition > -1 && gridView != null && adapter != null) {
            gridView.post(new Runnable() {
                @Override
                public void run() {
                    // Compares the stored grid position with half the adapter count. For example,
                    // with 40 items, position 10 selects the last item (39) and position 30
                    // selects 0.
                    if (scrollTargetPosition < adapter.getCount() / 2) {
                        adapter.getCount();
                        gridView.setSelection(adapter.getCount() - 1);
                    } else {
                        adapter.getCount();
                        gridView.setSelection(0);
                    }
                    scrollTargetPosition = -1;
                }
            });
        }


        // Reloads the adapter's mockup maps and redraws, so states changed on other screens show
        // on return.
        if (adapter != null) {
            adapter.refreshMockupMaps();
            adapter.notifyDataSetChanged();
        }
    }

    // Callback for pressing of search icon
    public void onActionSearch(View view) {
        // The search screen mode is 2 for the wholesale source, 3 for sublimation and 0 for any
        // other source.
        if (sourceType != null && sourceType.equals(getString(R.string.wholesale_shop))) {
            SearchActivity.start(this, false, "", 2);
        } else if (sourceType != null && sourceType.equals(getString(R.string.sublimation_print))) {
            SearchActivity.start(this, false, "", 3);
        } else {
            SearchActivity.start(this, false, "", 0);
        }
    }

    // Open user's designs
    public void onMyDesignClick(View view) {
        // Uses the cached models when key "40" is present; otherwise DesignLoader fetches them and
        // the screen opens only if the result has that key.
        if (personalizedModels != null && personalizedModels.size() > 0 && personalizedModels.containsKey("40")) {
            openMyDesigns();
        } else {
            new DesignLoader(this, false, false, new LoadCallback() {
                @Override
                public void onResult(Boolean success, HashMap<String, PersonalizedButtonModel> result) {
                    personalizedModels = result;
                    if (personalizedModels != null && personalizedModels.size() > 0 && personalizedModels.containsKey("40")) {
                        openMyDesigns();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Every exit path sets the back-from-flip result first, so the caller gets RESULT_OK.
        setBackFromFlipResult();
        CategoryWiseListActivity.this.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }



    @Override
    public void onCartPressed(View view) {
        // Opened as the cart category, this screen returns to its caller instead of starting
        // another cart screen.
        if ("ActivityMyCart".equals(categoryId)) {
            setBackFromFlipResult();
            CategoryWiseListActivity.this.finish();
        } else {
            ActivityMyCart.start(this, false);
        }
    }

    @Override
    public void onViewBackPressed(View view) {
        setBackFromFlipResult();
        CategoryWiseListActivity.this.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1023:
                // A 1023 result carries a map of updated products under "hashmap".
                if (resultCode == RESULT_OK && data != null) {
                    HashMap<String, Product> result = (HashMap<String, Product>) data.getSerializableExtra("hashmap");
                    // A cart-category screen passes the result back and closes, but still applies
                    // the map before it goes.
                    if ("ActivityMyCart".equals(categoryId)) {
                        setBackFromFlipResult();
                        CategoryWiseListActivity.this.finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }

                    updateWishlistState(result);
                }
                break;
            case 1001:
            case 1002:
                new StringBuilder().append("onActivityResult: SIGNIN_INTENT_REQUEST_CODE data ").append(data);
                if (resultCode == RESULT_OK && data != null) {
                    String rc = data.getStringExtra("result");
                    if (rc != null && (rc.equals("signincomplete") || rc.equals("signupcomplete"))) {
                        // After sign-in or sign-up, the purchase checks run. Every outcome redraws
                        // the grid and closes any open dialog. A payment issue opens
                        // troubleshooting with request code 2020.
                        new SignInFlagListener(1, new UpdateCallback() {
                            @Override
                            public void onFailure(String paymentType) {
                                adapter.notifyDataSetChanged();
                                if (productDialog != null) {
                                    productDialog.dismissDialog();
                                }
                                Intent intent = new Intent(CategoryWiseListActivity.this, TroubleShootActivity.class);
                                intent.putExtra("payment_type", paymentType);
                                CategoryWiseListActivity.this.startActivityForResult(intent, 2020);
                            }

                            @Override
                            public void onStart() {
                                adapter.notifyDataSetChanged();
                                if (productDialog != null) {
                                    productDialog.dismissDialog();
                                }
                            }

                            @Override
                            public void onProgress(int requestCode) {
                                adapter.notifyDataSetChanged();

                                if (productDialog != null) {
                                    productDialog.dismissDialog();
                                }

                                // The payment flow starts with the product code that AppController
                                // gives for type 1; CheckoutResultHandler receives this callback.
                                String typeCode = AppController.getInstance().getProductCode(1, CategoryWiseListActivity.this);

                                CheckoutOrder mockupPaymentOrder = new CheckoutOrder(CategoryWiseListActivity.this, true, typeCode, new CheckoutResultHandler(this));

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                        // Listeners of types 0 and 2 are created without callbacks, and the grid
                        // is redrawn at once without waiting for the checks.
                        new SignInFlagListener(0, null);
                        new SignInFlagListener(2, null);
                        adapter.notifyDataSetChanged();

                    }
                }
                break;
            case 1022:
                // A payment result with no data is ignored.
                if (data == null) {
                    return;
                }
                // Without "revised_order", only an "is_success" extra is acted on; a success is
                // checked again with checkPurchaseStatus before the success screen is shown.
                if (!data.hasExtra("revised_order")) {
                    if (data.hasExtra("is_success")) {
                        boolean result = data.getExtras().getBoolean("is_success");
                        final PayUmoneyModel payUmoneyModel = data.getParcelableExtra("payUmoneyModel");
                        if (result) {
                            // The success screen, redraw and dialog dismissal run only when the
                            // re-check returns true; a false response opens the failure screen
                            // instead.
                            AppController.getInstance().checkPurchaseStatus(this, new FillParams() {
                                @Override
                                public void onResult(Boolean response, String message) {
                                    new StringBuilder().append("mockuppaymentVerifyCall getResponse: issuccess ").append(response);
                                    if (response) {
                                        PaymentSuccessFailed.start(CategoryWiseListActivity.this, true, payUmoneyModel, 0);
                                        adapter.notifyDataSetChanged();
                                        if (productDialog != null) {
                                            productDialog.dismissDialog();
                                        }
                                    } else {
                                        PaymentSuccessFailed.start(CategoryWiseListActivity.this, false, payUmoneyModel, 0);
                                    }
                                }
                            });
                        } else {
                            PaymentSuccessFailed.start(this, false, payUmoneyModel, 0);
                        }
                    }
                } else {
                    // A revised order goes to the in-app purchase path when flagged, otherwise
                    // back to PayUMoneyActivity with the same model.
                    if (data.getBooleanExtra("is_from_inapppurchase", false)) {
                        PayUmoneyModel payUmoneyModel = data.getParcelableExtra("payUmoneyModel");
                        AppController.getInstance().purchaseProduct(this, payUmoneyModel);
                    } else {
                        PayUMoneyActivity.start(this, data.getParcelableExtra("payUmoneyModel"), false);
                    }
                }
                break;
            case 1025:
                // The same map update as 1023, but the screen never closes.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    HashMap<String, Product> result = (HashMap<String, Product>) data.getSerializableExtra("hashmap");
                    updateWishlistState(result);
                }
        }
    }

    public final void setBackFromFlipResult() {
        // The only extra is "backfromflipview" with itself as its value, set with RESULT_OK.
        Intent data = new Intent();
        Bundle args = new Bundle();
        args.putString("backfromflipview", "backfromflipview");
        data.putExtras(args);
        setResult(RESULT_OK, data);
    }

    public final void updateWishlistState(HashMap<String, Product> result) {
        // A null map does nothing. Keys not in productsById and null values are skipped.
        if (result != null) {
            for (Map.Entry<String, Product> entry : result.entrySet()) {
                Product newRow = entry.getValue();
                // Caption, price through setPrice, and variants are copied onto the stored row
                // with the same key.
                if (productsById!=null && productsById.get(entry.getKey().toString()) != null && newRow != null) {
                    productsById.get(entry.getKey().toString()).caption = newRow.caption;
                    productsById.get(entry.getKey().toString()).setPrice(newRow.price);
                    productsById.get(entry.getKey().toString()).variants = newRow.variants;
                    // The enabled flag goes on the incoming row and is true when the wishlist
                    // table counts at least one row for its serial.
                    newRow.enabled = LocalDatabase.getInstance().countById(newRow.serial, "WISHLIST_IDS") > 0;
                }
            }
        }
    }


    /** The owner of the category list's info dialog (see CategoryDialogListener). */
    public interface CategoryCallback {
    }
}
