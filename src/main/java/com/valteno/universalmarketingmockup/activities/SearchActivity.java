/*
 * Drives a product search screen. Typing in the search field is debounced by SearchTextWatcher
 * into searchProducts, which loads suggestion terms from an endpoint chosen by searchCategory.
 * Picking a suggestion, tag or recent search builds searchApiUrl and searchUrl, loads
 * subcategories and fetches product rows through loadItems. searchCategory (0 to 3) and the app
 * theme are set by a hidden radio group, whose starting button comes from the searchfrom extra and
 * which falls back to the mockup button when a choice is refused. Recent searches are kept as Gson
 * JSON of a map whose key 1 holds the list, in separate preference entries for coupon and normal
 * mode, and encodeSearchTerm must refresh encodedSearchTerm before any URL is built.
 */
package com.valteno.universalmarketingmockup.activities;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.model.PayUmoneyModel;
import com.valteno.universalmarketingmockup.print.activity.PaymentSuccessFailed;
import com.valteno.universalmarketingmockup.print.material.MaterialProgressBar;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import me.kaede.tagview.OnTagClickListener;
import me.kaede.tagview.Tag;
import me.kaede.tagview.TagView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.ColorAnimationListener;
import unnamed.ConfirmDialog;
import unnamed.ContextColors;
import unnamed.ErrorFormatter;
import unnamed.FillParams;
import unnamed.HtmlSpanner;
import unnamed.ImageDetailsLoader;
import unnamed.ItemClickSupport;
import unnamed.MessageFormatter;
import unnamed.MockupOptionsDialog;
import unnamed.MugVideoLoader;
import unnamed.PairJoiner;
import unnamed.PersonalizedButtonModel;
import unnamed.SearchPopupItemClickListener;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.ProductFetcher;
import unnamed.ProductListAdapter;
import unnamed.SearchProductListener;
import unnamed.AppTheme;
import unnamed.ProjectTemplate;
import unnamed.RecentSearchAdapter;
import unnamed.RefreshListener;
import unnamed.ResourceReleaser;
import unnamed.ResponseLogger;
import unnamed.SearchLoader;
import unnamed.SearchResultCallback;
import unnamed.SearchTerm;
import unnamed.SearchTagAdapter;
import unnamed.MugVideoCallback;
import unnamed.StringBuilderAppender;
import unnamed.StringBuilderFactory;
import unnamed.SubcategoryResponseHandler;
import unnamed.TagItem;
import unnamed.TagRemoveListener;
import unnamed.StringJoiner;

/**
 * Implements RecentSearchAdapter.Listener so the recent-search adapters built here report row
 * removals back through onRecentSearchRemoved; the RefreshListener callback does nothing.
 */
@SuppressWarnings("deprecation")
public class SearchActivity extends BaseActivity implements RefreshListener, RecentSearchAdapter.Listener {

    public static final int DEFAULT_ID = 0;

    /**
     * searchTerm holds the trimmed raw text, while encodedSearchTerm is its UTF-8 URL-encoded
     * form, written only by encodeSearchTerm and used in every request URL. couponFlagValue is the
     * coupon_flag query value, "1" or "0", set from couponFlag in onCreate.
     */
    public String searchTerm, encodedSearchTerm = "", couponFlagValue = "0";
    /**
     * subcategories is the list shown by the subcategory popup; tagNames is rebuilt by TagLoader
     * from the server's comma-separated tag string.
     */
    public String[] subcategories, tagNames;
    /**
     * Labels shown in the sort popup; its click listener receives these rows with isSubcategory
     * false.
     */
    public final String[] sortOptions = new String[]{"Default", "Price Low To High", "Price High To Low"};
    /**
     * These are the query parts for the product URL. selectedTagIds holds the URL-encoded tag
     * texts joined with an encoded pipe, and selectedSubcat and sortParam stay empty until a popup
     * choice. searchApiUrl ends at "limit=" so a row offset can be appended, and searchUrl is the
     * URL loadItems actually fetches.
     */
    public String selectedTagIds = "", selectedSubcat = "", sortParam = "", selectedCategory = "", searchUrl, searchApiUrl;
    public LinearLayout actionBarContainer;
    public RelativeLayout firstOptionLayout, secondOptionLayout;
    public MaterialProgressBar progressBar;
    /**
     * clickText and sortText show the current subcategory and sort labels; a new suggestion resets
     * them to "All" and "Default".
     */
    public TextView errorText, clickText, sortText;
    public Button retryButton;

    /**
     * Kept most recent first and capped at ten by the suggestion click handler. It is replaced by
     * the list deserialized from preferences whenever that list exists.
     */
    public ArrayList<SearchTerm> recentSearches = new ArrayList<>();
    public RecentSearchAdapter suggestionAdapter;
    /**
     * Sublimation settings from AppController. When the first dash-separated part of flagCode is
     * "0", the sublimation option is greyed and selecting it bounces back to the mockup button.
     */
    public PersonalizedButtonModel cachedConfig = null;
    public boolean couponFlag = false;
    /**
     * Set while scanning recentSearches in the suggestion click handler, to tell whether the
     * chosen term was already stored.
     */
    public Boolean duplicateFound = false;

    /**
     * Labels drawn as chips in selectedTagsRecycler; loadItems shows the search box instead of the
     * chips only while this list is empty.
     */
    public final List<String> selectedTagLabels = new ArrayList<>();
    public RelativeLayout recentSearchTagsLayout;
    public LinearLayout recentSearchLayout, popularSearchLayout;
    /**
     * noInternetLayout doubles as the general message panel: no connection, not found and error
     * texts all go into errorText inside it.
     */
    public LinearLayout headerLayout, spinnersubcatLayout, countrySelectionLayout, noInternetLayout;
    /**
     * Backing list of suggestionAdapter. The suggestion click handler indexes it by row position,
     * and the searchProducts callback checks whether it is empty.
     */
    public ArrayList<SearchTerm> suggestions;
    public ProductListAdapter productAdapter;
    /**
     * Gson type for the stored recent-search JSON, a HashMap<Integer, ArrayList<SearchTerm>> whose
     * key 1 holds the list.
     */
    public Type recentSearchType;
    public PrefsManager preferences;
    /**
     * Set on any touch of the results list and cleared after a page load is queued, so onScroll
     * only pages after the user has interacted with the list.
     */
    public boolean userScrolling = false;
    public RecyclerView recyclerView, selectedTagsRecycler;
    public ListView resultsListView, searchTermsListView, recentSearchList;
    public ArrayList<ProjectTemplate> couponItems;
    public FrameLayout searchBoxHolder;
    /**
     * The suggestion or recent search last picked. Its categoryId fills the category parameter of
     * every product and subcategory URL, so it must be set before a tag click rebuilds them.
     */
    public SearchTerm selectedSuggestion;
    public TagView tagView;
    public ImageView separatorImage;
    /**
     * Colour strings from R.array.colors, parsed with Color.parseColor. Tag drawing indexes 0 to
     * 19, so the array needs at least twenty entries.
     */
    public String[] tagColors;
    public RadioButton ummRadioButton;

    /**
     * Gson with null serialization and lenient parsing, used to read and write the recent-search
     * JSON. It is built in the constructor and rebuilt the same way in onCreate.
     */
    public Gson gsonCache;
    public final GsonBuilder cacheConfig = new GsonBuilder();
    public ArrayList<Product> products;
    /**
     * True when the first country option is highlighted. The OK button stores it through
     * preferences.setIndia, and onResume reloads it from getIndia.
     */
    public Boolean countryChoice = false;
    public AdView adView;
    public MockupOptionsDialog couponDialog;
    public List<String> tagsList;
    /**
     * Replaced by a fresh list at each page load and cleared when a suggestion is picked.
     */
    public ArrayList<String> resultTerms = new ArrayList<>();
    /**
     * True only for category 1. It makes a result click load image details and open the printing
     * screen instead of the coupon flip screen.
     */
    public boolean isOnlineCatalog = false;
    /**
     * 0 is mockup, 1 online catalog, 2 wholesale and 3 sublimation, as the case labels below mark.
     * The value selects which endpoint family the suggestion, subcategory and product URLs use.
     */
    public int searchCategory = 0;
    /**
     * Starting tab from the searchfrom extra. It picks the first checked radio button and the
     * theme restored when leaving the screen.
     */
    public int searchFrom = 0;

    /**
     * Builds the Gson used for recent searches before onCreate runs; onCreate rebuilds it with the
     * same settings.
     */
    public SearchActivity() {
        cacheConfig.serializeNulls();
        cacheConfig.setLenient();
        gsonCache = cacheConfig.create();
    }

    /**
     * Launches the screen for a result with request code 1101 and a fade transition. The context
     * must be an Activity, since it is cast to start the activity for a result. The three extras
     * are read back in onCreate under the same keys.
     */
    public static void start(Context context, boolean couponFlag, String searchTerm, int selectedTab) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("coupon_flag", couponFlag);
        intent.putExtra("searchfrom", selectedTab);
        intent.putExtra("extra_tag", searchTerm);
        ((Activity) context).startActivityForResult(intent, 1101);
        ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public AutoCompleteTextView searchEditText;
    /**
     * Result of the last network check made by loadItems, loadSubcategories, TagLoader or an
     * online-catalog result click.
     */
    public Boolean isConnected3 = false;

    /**
     * Tag passed to ResponseLogger when the tag request fails.
     */
    public final String logTag = "SearchActivity";

    /**
     * Resolves both colour resource ids to ARGB values and interpolates between them with
     * ArgbEvaluator over 100 ms. The per-frame listener receives the activity, the from-resource
     * id and the target view.
     */
    public static void animateBackgroundColor(SearchActivity activity, View view, int colorFrom, int colorTo) {
        int fromColor = ContextColors.getColor(activity, colorFrom);
        int toColor = ContextColors.getColor(activity, colorTo);
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        animator.setDuration(100L);
        animator.addUpdateListener(new ColorAnimationListener(activity, colorFrom, view));
        animator.start();
    }

    /**
     * Shows the chip row and gives it a fresh adapter over tags. The remove listener gets the same
     * list object, so a removal there edits the list this activity keeps.
     */
    public static void showSelectedTags(SearchActivity activity, List<String> tags) {
        activity.selectedTagsRecycler.setVisibility(View.VISIBLE);
        SearchTagAdapter selectedTagsAdapter = new SearchTagAdapter(tags, activity, R.layout.search_tags_selected_text,
                new TagRemoveListener(activity, tags));
        activity.selectedTagsRecycler.setAdapter(selectedTagsAdapter);
    }

    /**
     * Fetches one page of product rows from searchUrl. Without a network it shows the no-internet
     * panel with retry and hides the recent-search area. With a network it shows the results list
     * and progress bar, then starts ProductFetcher with SearchProductListener as the receiver.
     */
    public static void loadItems(SearchActivity activity) {
        activity.isConnected3 = AppController.getInstance().isNetworkAvailable();
        // Each page load starts with a fresh resultTerms list.
        activity.resultTerms = new ArrayList<>();
        if (activity.isConnected3) {
            activity.noInternetLayout.setVisibility(View.GONE);
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.resultsListView.setVisibility(View.VISIBLE);
            activity.searchTermsListView.setVisibility(View.GONE);
            // With no chips selected, the search box is shown and emptied; otherwise the chips
            // replace the search box.
            if (activity.selectedTagLabels.size() == 0) {
                activity.searchBoxHolder.setVisibility(View.VISIBLE);
                activity.selectedTagsRecycler.setVisibility(View.GONE);
                activity.searchEditText.setText("");
            } else {
                activity.searchBoxHolder.setVisibility(View.GONE);
                activity.selectedTagsRecycler.setVisibility(View.VISIBLE);
            }
            // Raised before the request. While it stays true, IME and debounced searches skip
            // searchProducts and onScroll does not page.
            activity.endOfResults = true;
            // No request is made while searchUrl is still null, for example before any suggestion
            // or tag has been picked.
            if (activity.searchUrl != null) {
                new ProductFetcher(activity.isOnlineCatalog, activity.searchUrl, activity, new SearchProductListener(activity));
            }
        } else {
            // The offline branch hides the recent-search area so the message panel is the only
            // content.
            activity.progressBar.setVisibility(View.GONE);
            activity.noInternetLayout.setVisibility(View.VISIBLE);
            activity.errorText.setText(activity.getString(R.string.no_internet_connection));
            activity.retryButton.setVisibility(View.VISIBLE);
            activity.recentSearchTagsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * One popup serves both filters: isSubcategory chooses which pointer triangle shows and tells
     * SearchPopupItemClickListener which list the row came from. Because it is focusable,
     * touchable outside and has a transparent background, a tap outside closes it. Both callers
     * anchor it under spinnersubcatLayout.
     */
    public static void showSortPopup(SearchActivity activity, View anchor, String[] options, boolean isSubcategory) {
        PopupWindow popupWindow = new PopupWindow(activity);
        View layout = activity.getLayoutInflater().inflate(R.layout.popup_list, null);
        ListView listView = (ListView) layout.findViewById(R.id.listView);
        ImageView triangleLeft = (ImageView) layout.findViewById(R.id.ivTriangle);
        ImageView triangleRight = (ImageView) layout.findViewById(R.id.ivTriangle_right);
        if (isSubcategory) {
            triangleLeft.setVisibility(View.VISIBLE);
            triangleRight.setVisibility(View.GONE);
        } else {
            triangleLeft.setVisibility(View.GONE);
            triangleRight.setVisibility(View.VISIBLE);
        }
        // Rows are plain strings in the subcat_item layout, in the order of the options array.
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.subcat_item, options));
        listView.setOnItemClickListener(new SearchPopupItemClickListener(activity, isSubcategory, popupWindow));
        popupWindow.setContentView(layout);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Resets couponItems, then posts to url with SubcategoryResponseHandler handling the reply.
     * Offline, it shows the no-internet panel with retry.
     */
    public static void loadSubcategories(SearchActivity activity, String url) {
        activity.couponItems = new ArrayList<>();
        // The assignment inside the condition also stores the network state in isConnected3.
        if (activity.isConnected3 = AppController.getInstance().isNetworkAvailable()) {
            AppController.createHttpClient().post(url, new SubcategoryResponseHandler(activity));
        } else {
            activity.noInternetLayout.setVisibility(View.VISIBLE);
            activity.errorText.setText(activity.getString(R.string.no_internet_connection));
            activity.retryButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds views, restores the mode and recent searches, wires every listener, then handles an
     * initial term from the extra_tag extra. The order matters: the radio listener is registered
     * before the searchfrom switch checks a button. preferences, gsonCache and recentSearchType
     * are set before that switch, because the listener's recent-search path reads them.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        // Base-class field, read later by TagLoader and by the sublimation personalize call.
        activity = this;
        tagColors = getResources().getStringArray(R.array.colors);
        searchEditText = (AutoCompleteTextView) findViewById(R.id.editText_searchtext);
        // Read before the radio switch below, which depends on it.
        searchFrom = getIntent().getIntExtra("searchfrom", 0);
        searchEditText.requestFocus();
        // Opens the keyboard for the focused search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Initializes the ads SDK. The completion callback does nothing, so the banner load below
        // has no dependency on it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        final FrameLayout adContainer = (FrameLayout) this.findViewById(R.id.adView);
        // Posted to the container's queue, so the banner loads after onCreate returns. The
        // resulting AdView is kept for the pause, resume and destroy calls.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                AdView bannerView = AppController.getInstance().loadBannerAd(SearchActivity.this, adContainer);
                adView = bannerView;
            }
        });

        actionBarContainer = (LinearLayout) findViewById(R.id.actionbar_container);
        firstOptionLayout = (RelativeLayout) findViewById(R.id.rel_lay_1);
        secondOptionLayout = (RelativeLayout) findViewById(R.id.rel_lay_2);
        countrySelectionLayout = (LinearLayout) findViewById(R.id.dlg_country_selection);
        Button okButton = (Button) findViewById(R.id.btn_ok);

        // The two country options act as a pair: each sets countryChoice, highlights itself and
        // clears the other.
        firstOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryChoice = true;
                firstOptionLayout.setBackgroundResource(R.color.bg_gray);
                secondOptionLayout.setBackgroundResource(R.color.transparent);
            }
        });

        secondOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryChoice = false;
                firstOptionLayout.setBackgroundResource(R.color.transparent);
                secondOptionLayout.setBackgroundResource(R.color.bg_gray);
            }
        });

        // Closes the country panel and stores the choice. Picking the second option also checks
        // the mockup button, so the radio listener switches to category 0.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countrySelectionLayout.setVisibility(View.GONE);
                if (countryChoice) {
                    preferences.setIndia(true);
                } else {
                    preferences.setIndia(false);
                    ummRadioButton.setChecked(true);
                }
            }
        });

        popularSearchLayout = (LinearLayout) findViewById(R.id.popular_search);
        recentSearchLayout = (LinearLayout) findViewById(R.id.recent_search);
        recentSearchTagsLayout = (RelativeLayout) findViewById(R.id.recent_search_tags);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        progressBar = (MaterialProgressBar) findViewById(R.id.materialprogress);
        noInternetLayout = (LinearLayout) findViewById(R.id.no_internet);
        retryButton = (Button) findViewById(R.id.button_retry);
        errorText = (TextView) findViewById(R.id.textView_descrip);
        tagView = (TagView) findViewById(R.id.tagview);
        clickText = (TextView) findViewById(R.id.textclick);
        sortText = (TextView) findViewById(R.id.textView_sort);
        spinnersubcatLayout = (LinearLayout) findViewById(R.id.spinnersubcat);
        LinearLayout subcatFilterLayout = (LinearLayout) findViewById(R.id.spinnersubcat_filter);
        LinearLayout sortingLayout = (LinearLayout) findViewById(R.id.spinnerprice_sorting);
        separatorImage = (ImageView) findViewById(R.id.imageView_sep);
        ImageButton goButton = (ImageButton) findViewById(R.id.button_go);
        // Chips scroll horizontally in a single row.
        selectedTagsRecycler = ((RecyclerView) findViewById(R.id.horizonalview));
        selectedTagsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        searchBoxHolder = (FrameLayout) findViewById(R.id.editextholder);
        headerLayout = (LinearLayout) findViewById(R.id.header);
        resultsListView = (ListView) findViewById(R.id.listView);
        searchTermsListView = (ListView) findViewById(R.id.listView_searchterm);
        recentSearchList = (ListView) findViewById(R.id.listView_recentsearch);

        // Empty lists exist before the adapters are built further down, so the adapters never wrap
        // null.
        products = new ArrayList<Product>();
        suggestions = new ArrayList<SearchTerm>();

        popularSearchLayout.setVisibility(View.VISIBLE);
        // Resets the shared counter that onScroll compares against, so a fresh result list can
        // page from its first count.
        AppController.getInstance().sublimationCounter = "0";
        couponFlag = getIntent().getBooleanExtra("coupon_flag", false);
        // Kept final so the tag-click listener can test it after onCreate returns.
        final String extraTag = getIntent().getStringExtra("extra_tag");
        final PrefsManager prefsManager = PrefsManager.getInstance(this);
        cacheConfig.serializeNulls();
        cacheConfig.setLenient();
        gsonCache = cacheConfig.create();

        new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {
        };

        // coupon_flag is sent as text: true gives "1" and false gives "0".
        if (couponFlag) {
            couponFlagValue = "1";
        } else {
            couponFlagValue = "0";
        }

        cacheConfig.serializeNulls();
        cacheConfig.setLenient();
        gsonCache = cacheConfig.create();
        recentSearchType = new TypeToken<HashMap<Integer, ArrayList<SearchTerm>>>() {
        }.getType();
        // preferences is the instance every recent-search read and write uses, including those
        // from the radio listener below.
        preferences = PrefsManager.getInstance(this);
        headerLayout.setVisibility(View.VISIBLE);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group_type);
        ummRadioButton = (RadioButton) findViewById(R.id.radio_btn_umm);
        final RadioButton gridRadioButton = (RadioButton) findViewById(R.id.radio_btn_oc);
        final RadioButton wholesaleRadioButton = (RadioButton) findViewById(R.id.radio_wholesale);
        final RadioButton sublimationRadioButton = (RadioButton) findViewById(R.id.radio_sublimation);

        // Greys the sublimation option when flagCode's first dash-separated part is "0": "0-3"
        // greys it and "1-3" leaves it white. The tint is applied only on API 21 and up, the text
        // colour on every version.
        cachedConfig = AppController.getInstance().loadSublimationConfig(this);
        if (cachedConfig != null && cachedConfig.flagCode != null) {
            String flagCode = cachedConfig.flagCode;
            String[] flagParts = flagCode.split("-");
            if (flagParts.length > 0 && flagParts[0].equals("0")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    sublimationRadioButton.setButtonTintList(ContextColors.getColorStateList(SearchActivity.this, R.color.gray600));
                }
                sublimationRadioButton.setTextColor(ContextColors.getColor(SearchActivity.this, R.color.gray600));
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    sublimationRadioButton.setButtonTintList(ContextColors.getColorStateList(SearchActivity.this, R.color.white));
                }
                sublimationRadioButton.setTextColor(ContextColors.getColor(SearchActivity.this, R.color.white));
            }
        }

        // Each branch animates the bar colour, sets AppTheme and searchCategory, then acts on the
        // term. A null term or one shorter than two characters shows recent searches; otherwise
        // the term is re-encoded and suggestions reload from the new category's endpoint. Online
        // catalog and wholesale need preferences.getIndia(); otherwise showDesignDialog runs, and
        // its buttons check the mockup button, which re-enters this listener with radio_btn_umm.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_btn_oc:
                        animateBackgroundColor(SearchActivity.this, actionBarContainer, R.color.material_blue_700, R.color.material_blue_500);
                        if (prefsManager.getIndia()) {
                            AppController.getInstance().theme = AppTheme.PRINT;
                            searchCategory = 1;
                            isOnlineCatalog = true;
                            if (searchTerm == null || searchTerm.length() < 2) {
                                showRecentSearches();
                            } else {
                                encodeSearchTerm();
                                searchProducts(encodedSearchTerm);
                            }
                        } else {
                            showDesignDialog("radio_btn_oc");
                        }
                        break;
                    case R.id.radio_btn_umm:
                        AppController.getInstance().theme = AppTheme.MOCKUP;
                        animateBackgroundColor(SearchActivity.this, actionBarContainer, R.color.material_red_700, R.color.material_red_500);
                        searchCategory = 0;
                        isOnlineCatalog = false;
                        if (searchTerm == null || searchTerm.length() < 2) {
                            showRecentSearches();
                        } else {
                            encodeSearchTerm();
                            searchProducts(encodedSearchTerm);
                        }
                        break;

                    // Sublimation is refused when flagCode starts with "0": the mockup button is
                    // checked, which re-enters this listener as category 0, and a toast is shown.
                    // With no config or no flagCode, it is allowed.
                    case R.id.radio_sublimation:
                        animateBackgroundColor(SearchActivity.this, actionBarContainer, R.color.material_purple_700, R.color.material_purple_500);
                        if (cachedConfig != null && cachedConfig.flagCode != null) {
                            String flagCode = cachedConfig.flagCode;
                            String[] flagParts = flagCode.split("-");
                            if (flagParts.length > 0 && flagParts[0].equals("0")) {
                                ummRadioButton.setChecked(true);
                                Toast.makeText(SearchActivity.this, getString(R.string.this_feature_is), Toast.LENGTH_SHORT).show();
                            } else {
                                AppController.getInstance().theme = AppTheme.SUBLIMATION;
                                searchCategory = 3;
                                isOnlineCatalog = false;
                                if (searchTerm == null || searchTerm.length() < 2) {
                                    showRecentSearches();
                                } else {
                                    encodeSearchTerm();
                                    searchProducts(encodedSearchTerm);
                                }
                            }
                        } else {
                            AppController.getInstance().theme = AppTheme.SUBLIMATION;
                            searchCategory = 3;
                            isOnlineCatalog = false;
                            if (searchTerm == null || searchTerm.length() < 2) {
                                showRecentSearches();
                            } else {
                                encodeSearchTerm();
                                searchProducts(encodedSearchTerm);
                            }
                        }
                        break;
                    case R.id.radio_wholesale:
                        animateBackgroundColor(SearchActivity.this, actionBarContainer, R.color.material_green_700, R.color.material_green_500);
                        if (prefsManager.getIndia()) {
                            AppController.getInstance().theme = AppTheme.WHOLESALE;
                            searchCategory = 2;
                            isOnlineCatalog = false;
                            if (searchTerm == null || searchTerm.length() < 2) {
                                showRecentSearches();
                            } else {
                                encodeSearchTerm();
                                searchProducts(encodedSearchTerm);
                            }
                        } else {
                            showDesignDialog("radio_wholesale");
                        }
                        break;
                }
            }
        });

        // The group is never shown, so the mode is set only by code: the searchfrom switch below,
        // the country OK button and the fallbacks to the mockup button.
        radioGroup.setVisibility(View.GONE);

        // Runs after the listener above is set, so a change of checked button applies that tab's
        // theme and category. searchTerm is still null here, so the listener takes the
        // showRecentSearches path.
        switch (searchFrom) {
            case 0://universal mockup
                ummRadioButton.setChecked(true);
                break;
            case 1://online catalog
                gridRadioButton.setChecked(true);
                break;
            case 2://wholesale
                wholesaleRadioButton.setChecked(true);
                break;
            case 3://sublimation
                sublimationRadioButton.setChecked(true);
                break;
        }

        // Redraws any existing rows when the purchase status check returns.
        AppController.getInstance().checkPurchaseStatus(this, new FillParams() {
            @Override
            public void onResult(Boolean status, String result) {
                if (productAdapter != null)
                    productAdapter.notifyDataSetChanged();
            }
        });

        // Tag click adds the tapped tag to the filter and reloads page one. The trimmed,
        // URL-encoded text is appended unless selectedTagIds already contains it as a substring.
        // For example, with "tea mug" (encoded "tea+mug") selected, tapping "mug" adds nothing.
        // Both URLs are then rebuilt for the current category with selectedSuggestion's
        // categoryId.
        ItemClickSupport.addTo(recyclerView).onItemClickListener = new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, final int position, View v) {
                String tagText = "";
                String tab = "";
                try {
                    tagText = URLEncoder.encode(tagsList.get(position).trim(), "UTF-8");
                    // The encoded pipe, "%7C", separates tag values inside the single tags query
                    // parameter.
                    tab = URLEncoder.encode("|", "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (!selectedTagIds.contains(tagText)) {
                    // The first tag is joined without a separator; later ones get the encoded pipe
                    // in front.
                    if (selectedTagIds.equals("")) {
                        selectedTagIds = PairJoiner.join(new StringBuilder(), selectedTagIds, tagText);
                    } else {
                        selectedTagIds = StringJoiner.appendColumns(new StringBuilder(), selectedTagIds, tab, tagText);
                    }
                    selectedTagLabels.add(tagsList.get(position).trim());
                }
                showSelectedTags(SearchActivity.this, selectedTagLabels);
                AppController.getInstance().sublimationCounter = "0";
                AppConfig.getInstance();
                // Same four endpoint families as the other switches. searchApiUrl is built with
                // String.format and left ending at "limit=" so onScroll can append an offset.
                // searchUrl comes from MessageFormatter with an extra "0" argument and is the URL
                // loadItems fetches.
                switch (searchCategory) {
                    case 0: //universal mockup
                        searchApiUrl = String.format("http://www.coupon-backend.example/mockup/couponAPI/relatedCouponAPInew.php?search_term=%s&category=%s&subcat=%s&tags=%s&sort=%s&coupon_flag=%s&limit=",
                                encodedSearchTerm, selectedSuggestion.categoryId, selectedSubcat, selectedTagIds, sortParam, couponFlagValue);
                        searchUrl = MessageFormatter.format("http://www.coupon-backend.example/mockup/couponAPI/relatedCouponAPInew.php?search_term=%s&category=%s&subcat=%s&tags=%s&sort=%s&coupon_flag=%s&limit=",
                                new Object[]{encodedSearchTerm, selectedSuggestion.categoryId, selectedSubcat, selectedTagIds, sortParam, couponFlagValue}, new StringBuilder(), "0");
                        break;
                    case 1: //online catalog
                        searchApiUrl = String.format("http://www.coupon-backend.example/couponAPI/relatedCouponAPInew.php?search_term=%s&category=%s&subcat=%s&tags=%s&sort=%s&coupon_flag=%s&limit=",
                                encodedSearchTerm, selectedSuggestion.categoryId, selectedSubcat, selectedTagIds, sortParam, couponFlagValue);
                        searchUrl = MessageFormatter.format("http://www.coupon-backend.example/couponAPI/relatedCouponAPInew.php?search_term=%s&category=%s&subcat=%s&tags=%s&sort=%s&coupon_flag=%s&limit=",
                                new Object[]{encodedSearchTerm, selectedSuggestion.categoryId, selectedSubcat, selectedTagIds, sortParam, couponFlagValue}, new StringBuilder(), "0");
                        break;
                    case 2: //wholesale
                        searchApiUrl = String.format("http://www.coupon-backend.example/mockup/couponAPI/wholesalerelatedCouponAPI.php?search_term=%s&category=%s&subcat=%s&tags=%s&sort=%s&coupon_flag=%s&limit=",
                                encodedSearchTerm, selectedSuggestion.categoryId, selectedSubcat, selectedTagIds, sortParam, couponFlagValue);
                        searchUrl = MessageFormatter.format("http://www.coupon-backend.example/mockup/couponAPI/wholesalerelatedCouponAPI.php?search_term=%s&category=%s&subcat=%s&tags=%s&sort=%s&coupon_flag=%s&limit=",
                                new Object[]{encodedSearchTerm, selectedSuggestion.categoryId, selectedSubcat, selectedTagIds, sortParam, couponFlagValue}, new StringBuilder(), "0");
                        break;
                    case 3: //sublimation
                        searchApiUrl = String.format("http://www.coupon-backend.example/mockup/couponAPI/sublimationsoftwareCouponAPI.php?search_term=%s&category=%s&subcat=%s&tags=%s&sort=%s&coupon_flag=%s&limit=",
                                encodedSearchTerm, selectedSuggestion.categoryId, selectedSubcat, selectedTagIds, sortParam, couponFlagValue);
                        searchUrl = MessageFormatter.format("http://www.coupon-backend.example/mockup/couponAPI/sublimationsoftwareCouponAPI.php?search_term=%s&category=%s&subcat=%s&tags=%s&sort=%s&coupon_flag=%s&limit=",
                                new Object[]{encodedSearchTerm, selectedSuggestion.categoryId, selectedSubcat, selectedTagIds, sortParam, couponFlagValue}, new StringBuilder(), "0");
                        break;
                }

                // Old rows are cleared first, so the new query's rows don't follow the previous
                // result set.
                productAdapter.clear();
                loadItems(SearchActivity.this);
            }
        };

        // On the IME search key, the trimmed text is stored and, for two or more characters while
        // endOfResults is false, suggestions are loaded. Returning true consumes the action even
        // when nothing is searched; other actions return false and keep their default handling.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchTerm = searchEditText.getText().toString().trim();
                    if (searchTerm == null || searchTerm.length() < 2) {
                    } else {
                        if (!endOfResults) {
                            encodeSearchTerm();
                            searchProducts(encodedSearchTerm);
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // Both filter buttons open the shared popup under the same anchor; this one lists the
        // current subcategories array.
        subcatFilterLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSortPopup(SearchActivity.this, spinnersubcatLayout, subcategories, true);
            }
        });

        sortingLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSortPopup(SearchActivity.this, spinnersubcatLayout, sortOptions, false);
            }
        });

        // Reads the stored recent-search JSON for the current mode. If the map comes back null,
        // recentSearches keeps its empty initial list; otherwise key 1 supplies the list.
        HashMap<Integer, ArrayList<SearchTerm>> recentSearchMap;
        if (couponFlag) {
            recentSearchMap = gsonCache.fromJson(preferences.getSearchRecentListCoupon(), recentSearchType);
        } else {
            recentSearchMap = gsonCache.fromJson(preferences.getSearchRecentList(), recentSearchType);
        }
        if (recentSearchMap != null) {
            recentSearches = recentSearchMap.get(1);
        }

        // Passing this as listener routes row removals to onRecentSearchRemoved.
        final RecentSearchAdapter recentSearchAdapter = new RecentSearchAdapter(SearchActivity.this, recentSearches, true, this);
        recentSearchList.setAdapter(recentSearchAdapter);

        // The gray header marks the open section: recent searches when there are any, popular tags
        // otherwise.
        if (recentSearches != null && recentSearches.size() > 0) {
            recentSearchLayout.setVisibility(View.VISIBLE);
            separatorImage.setVisibility(View.VISIBLE);
            recentSearchList.setVisibility(View.VISIBLE);
            popularSearchLayout.setBackgroundResource(R.color.white);
            recentSearchLayout.setBackgroundResource(R.color.gray_buttons);
        } else {
            recentSearchLayout.setVisibility(View.GONE);
            separatorImage.setVisibility(View.GONE);
            recentSearchList.setVisibility(View.GONE);
            popularSearchLayout.setBackgroundResource(R.color.gray_buttons);
            recentSearchLayout.setBackgroundResource(R.color.white);
        }

        // Header taps switch sections by hiding or showing the recent list and moving the gray
        // highlight.
        popularSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recentSearchList.setVisibility(View.GONE);
                popularSearchLayout.setBackgroundResource(R.color.gray_buttons);
                recentSearchLayout.setBackgroundResource(R.color.white);
            }
        });

        recentSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recentSearchList.setVisibility(View.VISIBLE);
                popularSearchLayout.setBackgroundResource(R.color.white);
                recentSearchLayout.setBackgroundResource(R.color.gray_buttons);
            }
        });

        // An initial term from the caller is typed into the field, and append leaves the cursor at
        // its end. A term of two or more characters is searched at once. With ignoreTextChange
        // false, the text watcher also schedules its own delayed search.
        if (extraTag != null && extraTag.length() > 0) {
            ignoreTextChange = false;
            searchEditText.setText("");
            searchEditText.append(extraTag);
            this.searchTerm = extraTag;

            if (extraTag.length() < 2) {
            } else {
                encodeSearchTerm();
                searchProducts(encodedSearchTerm);
            }
        } else {
            // Without an initial term, only the search box and the tag and recent areas remain
            // visible.
            searchTermsListView.setVisibility(View.GONE);
            resultsListView.setVisibility(View.GONE);
            selectedTagsRecycler.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            spinnersubcatLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.GONE);
            searchBoxHolder.setVisibility(View.VISIBLE);
        }


        // Tags cached in AppController by an earlier TagLoader are used directly. If none are
        // cached, the resource list is drawn now and TagLoader fetches fresh ones, redrawing
        // tagView when they arrive.
        String[] tagLabels;
        if (couponFlag) {
            tagLabels = AppController.getInstance().couponSearchTags;
        } else {
            tagLabels = AppController.getInstance().searchTags;
        }

        if (tagLabels != null && tagLabels.length > 0) {
        } else {
            tagLabels = getResources().getStringArray(R.array.tags);
            new TagLoader();
        }
        // colorIndex runs 0 to 19 and restarts with each block of twenty tags, so the 21st tag
        // (index 20) uses tagColors[0] again.
        int index = 0;
        int colorIndex = 0;
        for (String text : tagLabels) {
            // the color palette restarts every 20 tags
            if (index % 20 == 0) {
                colorIndex = 0;
            }
            TagItem item = new TagItem(text);
            item.color = Color.parseColor(tagColors[colorIndex]);
            tagView.addTag(item);
            tagView.drawTags();
            index++;
            colorIndex++;
        }
        tagView.drawTags();
        // Tapping a tag only fills the field and encodes the term; the suggestion search then
        // comes from the text watcher's delayed task.
        tagView.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(Tag tagItem, int position) {
                searchEditText.setText("");
                searchEditText.append(tagItem.text);
                searchTerm = tagItem.text.trim();

                if (searchTerm != null) {
                    encodeSearchTerm();
                }
            }
        });

        // The go button starts speech recognition with the free-form model and one result under
        // request code 8948; onActivityResult writes the result into the search field. A device
        // without a recognizer throws ActivityNotFoundException, which is only logged.
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                    intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                    intent.putExtra("android.speech.extra.PROMPT", "Speak now");
                    intent.putExtra("android.speech.extra.MAX_RESULTS", 1);
                    startActivityForResult(intent, 8948);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // Retry repeats the page request with the current searchUrl.
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                loadItems(SearchActivity.this);
            }
        });

        // Results use ProductListAdapter over products. Suggestions use a RecentSearchAdapter with
        // no removal listener, unlike the recent-search list.
        productAdapter = new ProductListAdapter(getSupportFragmentManager(), this, products, R.layout.item_list_row, this, false, false);
        suggestionAdapter = new RecentSearchAdapter(this, suggestions, false, null);
        resultsListView.setAdapter(productAdapter);
        searchTermsListView.setAdapter(suggestionAdapter);

        // When mug store names arrive, they are applied to the adapter on the main looper after a
        // 2000 ms delay, and the rows are redrawn.
        new MugVideoLoader(new MugVideoCallback() {
            @Override
            public void onVideosLoaded(final SparseArray<String> mugStoreNames) {

                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (productAdapter != null) {
                            productAdapter.storeNames = mugStoreNames;
                            productAdapter.notifyDataSetChanged();
                        }
                    }
                }, 2000);
            }
        });

        // Result click. For the online catalog it fetches image details for product.serial and,
        // once they return, opens the printing screen. Otherwise, slug "4" products open
        // personalization if sublimation was purchased, or load the price first. Every other
        // product opens the flip screen at this position with the current list and searchUrl.
        resultsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                final ArrayList<Product> items = productAdapter.items;
                final Product product = items.get(position);
                if (isOnlineCatalog) {
                    isConnected3 = AppController.getInstance().isNetworkAvailable();
                    if (isConnected3) {
                        noInternetLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        AppConfig.getInstance();
                        StringBuilder sb = StringBuilderFactory.create("http://www.coupon-backend.example/");
                        StringBuilderAppender.append(sb, "couponAPI/imagedetailsAPI.php?product_id=");
                        String url = sb.append(product.serial).toString();

                        FillParams fp = new FillParams() {
                            @Override
                            public void onResult(Boolean status, String result) {
                                progressBar.setVisibility(View.GONE);
                                PersonalizedButtonModel shipping = product.shipping;
                                int categoryId;
                                // The category id is looked up in shipping.pointers under
                                // shipping.subCatId. Without a shipping model it is -1 and no
                                // screen opens, though the progress bar is still hidden.
                                if (shipping != null) {
                                    categoryId = shipping.pointers.get(shipping.subCatId).intValue();
                                } else {
                                    categoryId = -1;
                                }
                                if (categoryId != -1) {
                                    AppUtils.openPrintingActivity(SearchActivity.this, categoryId, shipping, product, null, null, null, null, null);
                                }
                            }
                        };
                        new ImageDetailsLoader(product, url, fp);

                    } else {
                        Toast.makeText(SearchActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (product.slug.equals("4")) {
                        if (AppController.getInstance().sublimationPurchased) {
                            couponDialog = MockupOptionsDialog.newInstance(4, null, null, null, null);
                            couponDialog.proceedToPersonalize(activity, product, null, null, null);
                        } else {
                            loadProductPrice();
                        }
                    } else {
                        StoreWiseCouponFlipActivity.launch(position, items, SearchActivity.this, searchUrl, false);
                    }
                }
            }
        });

        // Only flags that the user touched the list; returning false leaves scrolling and clicks
        // to the list itself.
        resultsListView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                userScrolling = true;
                return false;
            }
        });

        resultsListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, int visibleItemCount,
                                 final int totalItemCount) {

                // Paging needs a user touch, the last row on screen, and a row count different
                // from the one last requested, which sublimationCounter records.
                if (userScrolling && (firstVisibleItem + visibleItemCount == totalItemCount) && (!AppController.getInstance().sublimationCounter.equals(String.valueOf(totalItemCount)))) {
                    // Paging also needs totalItemCount below lastItemCount, which starts at -1,
                    // and endOfResults false. With 20 rows and lastItemCount 50, the counter
                    // becomes "20" and searchUrl becomes searchApiUrl + "20". A later onScroll
                    // with 20 rows is then ignored until the count changes.
                    if ((totalItemCount < lastItemCount) && (endOfResults == false)) {//fetching next set of results
                        AppController.getInstance().sublimationCounter = String.valueOf(totalItemCount);
                        searchUrl = searchApiUrl + totalItemCount;
                        SearchActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadItems(SearchActivity.this);
                                userScrolling = false;
                            }
                        });
                    }
                }
            }
        });

        searchEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the search field never gets a suggestion adapter, so this is not expected to run
                searchEditText.getText().toString();
                throw null;
            }
        });

        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        // Suggestion click fills the field and records the term in recent searches. It then loads
        // subcategories and page one of products for the term, with every filter reset.
        searchTermsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//on search item click
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                AppController.getInstance().sublimationCounter = "0";
                selectedSuggestion = suggestions.get(position);
                // Raised around the field update so the text watcher ignores it and no delayed
                // suggestion search starts.
                ignoreTextChange = true;
                searchEditText.setText("");
                searchEditText.append(selectedSuggestion.term);
                ignoreTextChange = false;
                searchTerm = selectedSuggestion.term;
                if (searchTerm != null) {
                    encodeSearchTerm();
                }
                // Recent searches are re-read from preferences, so the update below starts from
                // what is stored.
                HashMap<Integer, ArrayList<SearchTerm>> recentSearchMap;
                if (couponFlag) {
                    recentSearchMap = gsonCache.fromJson(preferences.getSearchRecentListCoupon(), recentSearchType);
                } else {
                    recentSearchMap = gsonCache.fromJson(preferences.getSearchRecentList(), recentSearchType);
                }
                if (recentSearchMap != null) {
                    recentSearches = recentSearchMap.get(1);
                }

                // An entry with the same term and categoryId is moved to the front instead of
                // being added twice.
                duplicateFound = false;
                if (recentSearches.size() > 0) {
                    for (int i = 0; i < recentSearches.size(); i++) {
                        SearchTerm selectedTerm = recentSearches.get(i);
                        if (selectedTerm.term.equals(selectedSuggestion.term) && selectedTerm.categoryId.equals(selectedSuggestion.categoryId)) {

                            recentSearches.remove(i);
                            recentSearches.add(0, selectedSuggestion);
                            duplicateFound = true;
                        }
                    }
                }

                // A new term goes to the front. When the list already holds ten, index 9 is
                // dropped first, so a full list of ten loses its oldest entry and still holds ten.
                if (!duplicateFound) {
                    if (recentSearches != null && recentSearches.size() == 10) {
                        recentSearches.remove(9);
                        recentSearches.add(0, selectedSuggestion);
                    } else {
                        recentSearches.add(0, selectedSuggestion);
                    }
                    duplicateFound = false;
                }

                // Saved back under key 1 with the same Gson type, in the coupon or normal
                // preference entry.
                HashMap<Integer, ArrayList<SearchTerm>> recentSearchMapData = new HashMap<Integer, ArrayList<SearchTerm>>();
                recentSearchMapData.put(1, recentSearches);
                String recentSearch = gsonCache.toJson(recentSearchMapData, recentSearchType);
                if (couponFlag) {
                    preferences.setSearchRecentListCoupon(recentSearch);
                } else {
                    preferences.setSearchRecentList(recentSearch);
                }
                resultTerms.clear();
                AppConfig.getInstance();
                // Subcategories for the chosen category id and term come from the endpoint
                // matching searchCategory.
                switch (searchCategory) {
                    case 0: //universal mockup
                        loadSubcategories(SearchActivity.this, String.format("http://www.coupon-backend.example/mockup/couponAPI/subcategoriesAPI.php?category_id=%s&search_term=%s",
                                selectedSuggestion.categoryId, encodedSearchTerm));
                        break;
                    case 1: //online catalog
                        loadSubcategories(SearchActivity.this, String.format("http://www.coupon-backend.example/couponAPI/subcategoriesAPI.php?category_id=%s&search_term=%s",
                                selectedSuggestion.categoryId, encodedSearchTerm));
                        break;
                    case 2: //wholesale
                        loadSubcategories(SearchActivity.this, String.format("http://www.coupon-backend.example/mockup/couponAPI/wholesalesubcategoriesAPI.php?category_id=%s&search_term=%s",
                                selectedSuggestion.categoryId, encodedSearchTerm));
                        break;
                    case 3: //sublimation
                        loadSubcategories(SearchActivity.this, String.format("http://www.coupon-backend.example/mockup/couponAPI/sublimationsubcategoriesAPI.php?category_id=%s&search_term=%s",
                                selectedSuggestion.categoryId, encodedSearchTerm));
                        break;
                }

                // Filters reset for the new term: the term becomes the only chip, and the popup
                // labels return to "All" and "Default" to match the empty subcat and sort values.
                selectedTagLabels.clear();
                selectedTagLabels.add(searchTerm);
                selectedSubcat = "";
                sortParam = "";
                clickText.setText("All");
                sortText.setText("Default");
                selectedTagIds = "";
                showSelectedTags(SearchActivity.this, selectedTagLabels);
                AppConfig.getInstance();
                // URLs are rebuilt after the reset, so they carry empty subcat, tags and sort.
                switch (searchCategory) {
                    case 0: //universal mockup
                        searchApiUrl = String.format("http://www.coupon-backend.example/mockup/couponAPI/relatedCouponAPInew.php?search_term=%s&category=%s&subcat=%s&tags=%s&sort=%s&coupon_flag=%s&limit=",
                                encodedSearchTerm, selectedSuggestion.categoryId, selectedSubcat, selectedTagIds, sortParam, couponFlagValue);
                        searchUrl = MessageFormatter.format("http://www.coupon-backend.example/mockup/couponAPI/relatedCouponAPInew.php?search_term=%s&category=%s&subcat=%s&tags=%s&sort=%s&coupon_flag=%s&limit=",
                                new Object[]{encodedSearchTerm, selectedSuggestion.categoryId, selectedSubcat, selectedTagIds, sortParam, couponFlagValue}, new StringBuilder(), "0");
                        break;
                    case 1: //online catalog
                        searchApiUrl = String.format("http://www.coupon-backend.example/couponAPI/relatedCouponAPInew.php?search_term=%s&category=%s&subcat=%s&tags=%s&sort=%s&coupon_flag=%s&limit=",
                                encodedSearchTerm, selectedSuggestion.categoryId, selectedSubcat, selectedTagIds, sortParam, couponFlagValue);
                        searchUrl = MessageFormatter.format("http://www.coupon-backend.example/couponAPI/relatedCouponAPInew.php?search_term=%s&category=%s&subcat=%s&tags=%s&sort=%s&coupon_flag=%s&limit=",
                                new Object[]{encodedSearchTerm, selectedSuggestion.categoryId, selectedSubcat, selectedTagIds, sortParam, couponFlagValue}, new StringBuilder(), "0");
                        break;
                    case 2: //wholesale
                        searchApiUrl = String.format("http://www.coupon-backend.example/mockup/couponAPI/wholesalerelatedCouponAPI.php?search_term=%s&category=%s&subcat=%s&tags=%s&sort=%s&coupon_flag=%s&limit=",
                                encodedSearchTerm, selectedSuggestion.categoryId, selectedSubcat, selectedTagIds, sortParam, couponFlagValue);
                        searchUrl = MessageFormatter.format("http://www.coupon-backend.example/mockup/couponAPI/wholesalerelatedCouponAPI.php?search_term=%s&category=%s&subcat=%s&tags=%s&sort=%s&coupon_flag=%s&limit=",
                                new Object[]{encodedSearchTerm, selectedSuggestion.categoryId, selectedSubcat, selectedTagIds, sortParam, couponFlagValue}, new StringBuilder(), "0");
                        break;
                    case 3: //sublimation
                        searchApiUrl = String.format("http://www.coupon-backend.example/mockup/couponAPI/sublimationsoftwareCouponAPI.php?search_term=%s&category=%s&subcat=%s&tags=%s&sort=%s&coupon_flag=%s&limit=",
                                encodedSearchTerm, selectedSuggestion.categoryId, selectedSubcat, selectedTagIds, sortParam, couponFlagValue);
                        searchUrl = MessageFormatter.format("http://www.coupon-backend.example/mockup/couponAPI/sublimationsoftwareCouponAPI.php?search_term=%s&category=%s&subcat=%s&tags=%s&sort=%s&coupon_flag=%s&limit=",
                                new Object[]{encodedSearchTerm, selectedSuggestion.categoryId, selectedSubcat, selectedTagIds, sortParam, couponFlagValue}, new StringBuilder(), "0");
                        break;
                }
                productAdapter.clear();
                loadItems(SearchActivity.this);
            }
        });

        // Recent-search click fills the field and moves the entry to the front of the stored list.
        // It loads nothing itself; the field change reaches the text watcher, whose delayed task
        // requests suggestions for the term.
        recentSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppController.getInstance().sublimationCounter = "0";
                // The row index maps straight into recentSearches, because the adapter was built
                // over that same list.
                selectedSuggestion = recentSearches.get(position);
                searchEditText.setText("");
                searchEditText.append(selectedSuggestion.term);
                ignoreTextChange = false;
                searchTerm = selectedSuggestion.term;
                if (searchTerm != null) {
                    encodeSearchTerm();
                }
                if (recentSearches.size() > 0) {
                    for (int i = 0; i < recentSearches.size(); i++) {
                        SearchTerm selectedTerm = recentSearches.get(i);
                        if (selectedTerm.term.equals(selectedSuggestion.term) && selectedTerm.categoryId.equals(selectedSuggestion.categoryId)) {

                            recentSearches.remove(i);
                            recentSearches.add(0, selectedSuggestion);

                        }
                    }
                }
                HashMap<Integer, ArrayList<SearchTerm>> recentSearchMapData = new HashMap<Integer, ArrayList<SearchTerm>>();
                recentSearchMapData.put(1, recentSearches);
                String recentSearch = gsonCache.toJson(recentSearchMapData, recentSearchType);
                if (couponFlag) {
                    preferences.setSearchRecentListCoupon(recentSearch);
                } else {
                    preferences.setSearchRecentList(recentSearch);
                }
            }
        });

    }

    /**
     * Non-cancelable dialog shown when online catalog or wholesale is chosen while
     * preferences.getIndia() is false. Both buttons check the mockup button, which re-runs the
     * radio listener as category 0, then close the dialog.
     */
    public void showDesignDialog(final String type) {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
        builder.setLayout(R.layout.layout_design_your_own_product, true);
        builder.cancelable = false;
        builder.gravity = 0;

        final ConfirmDialog dialog = builder.build();
        View view = dialog.builder.customView;
        view.setBackgroundColor(ContextColors.getColor(this, R.color.transparent));
        final ImageView wioffImg = (ImageView) view.findViewById(R.id.imageView_wioff);
        final LinearLayout countryLayout = (LinearLayout) view.findViewById(R.id.country_img);
        final Button startDesigningButton = (Button) view.findViewById(R.id.button_strt_dsgn);
        Button cancelButton = (Button) view.findViewById(R.id.button_cancel);

        // The design layout is reused for this prompt: cancel is shown, the offer image and
        // message text are hidden, and the headings and OK label are replaced.
        cancelButton.setVisibility(View.VISIBLE);
        wioffImg.setVisibility(View.GONE);
        startDesigningButton.setText(getString(R.string.dlg_ok));

        view.findViewById(R.id.textView_message).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.textView_heading)).setText(getString(R.string.continue_using_mockup_tool));
        ((TextView) view.findViewById(R.id.textView_sub_heading)).setText(getString(R.string.this_feature));


        startDesigningButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ummRadioButton.setChecked(true);

                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ummRadioButton.setChecked(true);

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * URL-encodes searchTerm as UTF-8 form data, so "tea mug" becomes "tea+mug". Callers check
     * searchTerm for null first, because URLEncoder.encode throws on null. If encoding fails,
     * encodedSearchTerm keeps its previous value.
     */
    public void encodeSearchTerm() {
        try {
            encodedSearchTerm = URLEncoder.encode(searchTerm, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the suggestion list with a progress bar and hands the encoded term, the coupon flag
     * value and a URL template to SearchLoader. The template keeps two %s slots, for the term and
     * the coupon flag.
     */
    public final void searchProducts(String term) {
        resultsListView.setVisibility(View.GONE);
        selectedTagsRecycler.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        spinnersubcatLayout.setVisibility(View.GONE);
        searchTermsListView.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        (searchBoxHolder).setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        AppConfig.getInstance();
        // Category 0 keeps this default mockup endpoint; categories 1 to 3 replace it below.
        String url = "http://www.coupon-backend.example/mockup/couponAPI/searchtermAPI.php?search_term=%s&coupon_flag=%s";
        switch (searchCategory) {
            case 1: //online catalog
                url = "http://www.coupon-backend.example/couponAPI/searchtermAPI.php?search_term=%s&coupon_flag=%s";
                break;
            case 2: //wholesale
                url = "http://www.coupon-backend.example/mockup/couponAPI/wholesalesearchtermAPI.php?search_term=%s&coupon_flag=%s";
                break;
            case 3: //sublimation
                url = "http://www.coupon-backend.example/mockup/couponAPI/sublimationsearchtermAPI.php?search_term=%s&coupon_flag=%s";
                break;
        }
        new SearchLoader(this, term, couponFlagValue, url, new SearchResultCallback() {
            @Override
            public void onResult(int status) {

                // Status 0 means nothing was found: if older suggestions are still listed, the
                // message names the term as HTML; otherwise it shows plain not-found text. Status
                // 2 also shows not-found, and status 1 shows no internet with retry.
                if (status == 0) {
                    if (suggestions.size() > 0) {
                        (noInternetLayout).setVisibility(View.VISIBLE);
                        errorText.setText(HtmlSpanner.fromHtml(String.format(getString(R.string.search_result_not_found_for_your_previuous), searchTerm), 0));
                        (retryButton).setVisibility(View.GONE);
                    } else {
                        (noInternetLayout).setVisibility(View.VISIBLE);
                        errorText.setText(getString(R.string.search_result_not_found));
                        (retryButton).setVisibility(View.GONE);
                    }
                } else if (status == 2) {
                    (noInternetLayout).setVisibility(View.VISIBLE);
                    errorText.setText(getString(R.string.search_result_not_found));
                    retryButton.setVisibility(View.GONE);
                } else if (status == 1) {
                    (noInternetLayout).setVisibility(View.VISIBLE);
                    errorText.setText(getString(R.string.no_internet_connection));
                    retryButton.setVisibility(View.VISIBLE);
                }
                // The progress bar is hidden for every status, including values not handled above.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns to the recent-search view: it hides results, suggestions and filters, re-reads the
     * stored list and gives the list a new adapter. Unlike onCreate, it shows the recent section
     * even when the list is empty.
     */
    public void showRecentSearches() {
        noInternetLayout.setVisibility(View.GONE);
        searchTermsListView.setVisibility(View.GONE);
        resultsListView.setVisibility(View.GONE);
        selectedTagsRecycler.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        spinnersubcatLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        (searchBoxHolder).setVisibility(View.VISIBLE);
        (recentSearchTagsLayout).setVisibility(View.VISIBLE);

        HashMap<Integer, ArrayList<SearchTerm>> recentSearchMap;
        if (couponFlag) {
            recentSearchMap = gsonCache.fromJson(preferences.getSearchRecentListCoupon(), recentSearchType);
        } else {
            recentSearchMap = gsonCache.fromJson(preferences.getSearchRecentList(), recentSearchType);
        }
        if (recentSearchMap != null) {
            recentSearches = recentSearchMap.get(1);
        }
        recentSearchLayout.setVisibility(View.VISIBLE);
        separatorImage.setVisibility(View.VISIBLE);
        recentSearchList.setVisibility(View.VISIBLE);
        popularSearchLayout.setBackgroundResource(R.color.white);
        recentSearchLayout.setBackgroundResource(R.color.gray_buttons);

        final RecentSearchAdapter recentSearchAdapter = new RecentSearchAdapter(SearchActivity.this, recentSearches, true, this);
        recentSearchList.setAdapter(recentSearchAdapter);

    }

    /**
     * Called by RecentSearchAdapter. Position -1 clears every entry and hides the recent section;
     * any other position removes that one entry. The list is then saved and the list view gets a
     * new adapter over it.
     */
    @Override
    public void onRecentSearchRemoved(int position) {
        if (position == -1) {
            recentSearches.clear();
            recentSearchLayout.setVisibility(View.GONE);
            separatorImage.setVisibility(View.GONE);
            recentSearchList.setVisibility(View.GONE);
            popularSearchLayout.setBackgroundResource(R.color.gray_buttons);
            recentSearchLayout.setBackgroundResource(R.color.white);
        } else {
            recentSearches.remove(position);
            recentSearchLayout.setVisibility(View.VISIBLE);
            separatorImage.setVisibility(View.VISIBLE);
            recentSearchList.setVisibility(View.VISIBLE);
            popularSearchLayout.setBackgroundResource(R.color.white);
            recentSearchLayout.setBackgroundResource(R.color.gray_buttons);
        }

        HashMap<Integer, ArrayList<SearchTerm>> recentSearchMapData = new HashMap<Integer, ArrayList<SearchTerm>>();
        recentSearchMapData.put(1, recentSearches);
        String recentSearch = gsonCache.toJson(recentSearchMapData, recentSearchType);
        if (couponFlag) {
            preferences.setSearchRecentListCoupon(recentSearch);
        } else {
            preferences.setSearchRecentList(recentSearch);
        }
        final RecentSearchAdapter recentSearchAdapter = new RecentSearchAdapter(SearchActivity.this, recentSearches, true, this);
        recentSearchList.setAdapter(recentSearchAdapter);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Fetches the server's tag list when none is cached. The constructor starts the request
     * itself, so creating an instance is enough.
     */
    public class TagLoader {
        public String tags = "";

        public TagLoader() {
            if (isConnected3 = AppController.getInstance().isNetworkAvailable()) {
                AsyncHttpClient client = AppController.createHttpClient();
                AppConfig.getInstance();
                String url;
                // Category 1 uses the catalog tag endpoint; every other category uses the mockup
                // one.
                switch (searchCategory) {
                    case 1: //online catalog
                        url = "http://www.coupon-backend.example/couponAPI/tagdetailsAPI.php";
                        break;
                    default:
                        url = "http://www.coupon-backend.example/mockup/couponAPI/tagdetailsAPI.php";
                        break;
                }
                client.post(url, new AsyncHttpResponseHandler() {


                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        try {
                            // The body is decoded with the platform default charset before JSON
                            // parsing.
                            String responseBody = new String(response);
                            JSONObject jsonObject = new JSONObject(responseBody);

                            if (jsonObject.has("search_tags")) {
                                JSONArray jsonarray = jsonObject.getJSONArray("search_tags");

                                // Each element overwrites tags, so the string from the last
                                // element is the one kept.
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonObject2 = jsonarray.getJSONObject(i);
                                    tags = jsonObject2.getString("search_tags");
                                }
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Tags are split on commas with any surrounding
                                            // whitespace. Names containing "#" go to the coupon
                                            // list with their first character dropped, so "mug,
                                            // #xmas ,cap" yields search tags mug and cap and
                                            // coupon tag xmas. An empty string redraws nothing.
                                            if (!tags.equals("")) {
                                                tagNames = tags.split("\\s*,\\s*");
                                                List<String> graphicTagName = new ArrayList<>();
                                                List<String> clipartTagName = new ArrayList<>();
                                                // names starting with '#' are coupon tags
                                                for (String tName : tagNames) {
                                                    if (tName.contains("#")) {
                                                        clipartTagName.add(tName.substring(1));
                                                    } else {
                                                        graphicTagName.add(tName);
                                                    }
                                                }
                                                // Both lists are cached in AppController so a later
                                                // onCreate uses them instead of fetching. The list
                                                // for the current mode is drawn, falling back to the
                                                // resource tags when it is empty.
                                                AppController.getInstance().searchTags = graphicTagName.toArray(new String[0]);
                                                AppController.getInstance().couponSearchTags = clipartTagName.toArray(new String[0]);
                                                if (couponFlag) {
                                                    tagNames = AppController.getInstance().couponSearchTags;
                                                } else {
                                                    tagNames = AppController.getInstance().searchTags;
                                                }
                                                if (tagNames != null && tagNames.length > 0) {
                                                } else {
                                                    tagNames = getResources().getStringArray(R.array.tags);
                                                }

                                                // Old tags are removed before redrawing with the
                                                // same twenty-colour cycle as onCreate.
                                                tagView.removeAllTags();
                                                tagView.drawTags();
                                                int index = 0;
                                                int colorIndex = 0;
                                                for (String text : tagNames) {
                                                    if (index % 20 == 0) {
                                                        colorIndex = 0;
                                                    }
                                                    TagItem item = new TagItem(text);
                                                    item.color = Color.parseColor(tagColors[colorIndex]);
                                                    tagView.addTag(item);
                                                    tagView.drawTags();
                                                    index++;
                                                    colorIndex++;
                                                }
                                                tagView.drawTags();
                                            }

                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed reply shows the generic error panel.
                            e.printStackTrace();
                            noInternetLayout.setVisibility(View.VISIBLE);
                            errorText.setText(getString(R.string.something_is_wrong));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                        // Failures are logged with status, error and body, then shown as the
                        // generic error.
                        ResponseLogger.log(responseBody, ErrorFormatter.format(" statusCode ", statusCode, " error ", e, " responseBody "), logTag);
                        noInternetLayout.setVisibility(View.VISIBLE);
                        errorText.setText(getString(R.string.something_is_wrong));
                    }
                });
            } else {
                noInternetLayout.setVisibility(View.VISIBLE);
                errorText.setText(getString(R.string.no_internet_connection));
            }
        }
    }

    /**
     * The ad is paused before the base pause.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Refreshes the adapter's mockup data and resumes the ad. It then re-reads the country choice
     * so the option highlight matches the stored value.
     */
    @Override
    public void onResume() {
        if (productAdapter != null)
            productAdapter.refreshMockupMaps();
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        if (preferences != null)
            countryChoice = preferences.getIndia();

        if (countryChoice) {
            if (firstOptionLayout != null && secondOptionLayout != null) {
                firstOptionLayout.setBackgroundResource(R.color.bg_gray);
                secondOptionLayout.setBackgroundResource(R.color.transparent);
            }
        } else {
            if (firstOptionLayout != null && secondOptionLayout != null) {
                firstOptionLayout.setBackgroundResource(R.color.transparent);
                secondOptionLayout.setBackgroundResource(R.color.bg_gray);
            }
        }
    }

    /**
     * Resets the shared paging counter and destroys the ad after detaching its listener.
     */
    @Override
    public void onDestroy() {
        AppController.getInstance().sublimationCounter = "0";
        if (adView != null) {
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
        ResourceReleaser.release();
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    public final Object lock = new Object();
    /**
     * Upper bound that onScroll compares the row count against. At -1, no count is below it, so
     * paging waits for a higher value.
     */
    public int lastItemCount = -1;
    /**
     * When true, the text watcher returns at once; the suggestion click raises it briefly while it
     * sets the field.
     */
    public Boolean ignoreTextChange = false;
    public boolean endOfResults = false;
    /**
     * Debounce timer; SearchTextWatcher cancels and replaces it on every text change.
     */
    public Timer searchTimer = new Timer();
    /**
     * Products keyed by string; mergeSelectedTags updates their variants from results returned by
     * other screens.
     */
    public final HashMap<String, Product> selectedTagsMap = new HashMap<String, Product>();

    @Override
    public void onViewBackPressed(View view) {
        handleBackPress();
    }

    /**
     * Back first leaves the results list for the recent-search view. Only from other views does it
     * restore the starting tab's theme and finish with RESULT_OK for the caller's request.
     */
    public final void handleBackPress() {
        if (resultsListView.getVisibility() == View.VISIBLE) {
            showRecentSearches();
        } else {
            switch (searchFrom) {
                case 0://universal mockup
                    AppController.getInstance().theme = AppTheme.MOCKUP;
                    break;
                case 1://online catalog
                    AppController.getInstance().theme = AppTheme.PRINT;
                    break;
                case 2://wholesale
                    AppController.getInstance().theme = AppTheme.WHOLESALE;
                    break;
                case 3://sublimation
                    AppController.getInstance().theme = AppTheme.SUBLIMATION;
                    break;
            }

            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Copies only variants from returned products onto entries already in selectedTagsMap; keys it
     * lacks are ignored and nothing is added.
     */
    public final void mergeSelectedTags(final HashMap<String, Product> hashmap) {
        if (hashmap != null && selectedTagsMap != null) {
            for (Map.Entry<String, Product> entry : hashmap.entrySet()) {
                Product product = entry.getValue();
                if (selectedTagsMap.get(entry.getKey().toString()) != null) {
                    selectedTagsMap.get(entry.getKey().toString()).variants = product.variants;
                }
            }
        }
    }

    /**
     * Request codes: 1002 sign-in, 1023 and 1025 product maps, 1022 payment, 2020 sign-in success,
     * and 8948 speech input from the go button.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String result = data.getStringExtra("result");
                        // After sign-in, rows are redrawn at once and again when the purchase
                        // status check returns.
                        if (result != null && result.equals("signincomplete")) {
                            AppController.getInstance().checkPurchaseStatus(this, new FillParams() {
                                @Override
                                public void onResult(Boolean status, String message) {
                                    productAdapter.notifyDataSetChanged();
                                }
                            });
                            new SignInFlagListener(0, null);
                            new SignInFlagListener(2, null);
                            productAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 1025:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        final HashMap<String, Product> hashmap = (HashMap<String, Product>) data.getSerializableExtra("hashmap");
                        mergeSelectedTags(hashmap);
                    }
                }
                break;

            case 1023:
                if (resultCode == Activity.RESULT_OK) {

                    if (data != null) {
                        final HashMap<String, Product> hashmap = (HashMap<String, Product>) data.getSerializableExtra("hashmap");
                        mergeSelectedTags(hashmap);
                    }
                }
                break;

            case 1022:
                // A revised order restarts payment, through in-app purchase or the payment
                // activity depending on is_from_inapppurchase.
                if (data != null && data.hasExtra("revised_order")) {
                    if (data.getBooleanExtra("is_from_inapppurchase", false)) {
                        PayUmoneyModel payUmoneyModel = data.getParcelableExtra("payUmoneyModel");
                        AppController.getInstance().purchaseProduct(this, payUmoneyModel);
                    } else {
                        PayUmoneyModel payUmoneyModel = data.getParcelableExtra("payUmoneyModel");
                        PayUMoneyActivity.start(this, payUmoneyModel, false);
                    }
                } else if (data != null && data.hasExtra("is_success")) {
                    // A final outcome opens the result screen; on success, the purchase status is
                    // re-checked first and its status is what the result screen shows.
                    boolean success = data.getExtras().getBoolean("is_success");
                    final PayUmoneyModel payUmoneyModel = data.getParcelableExtra("payUmoneyModel");
                    if (success) {
                        AppController.getInstance().checkPurchaseStatus(this, new FillParams() {
                            @Override
                            public void onResult(Boolean status, String result) {
                                PaymentSuccessFailed.start(SearchActivity.this, status, payUmoneyModel, 0);
                            }
                        });

                    } else {
                        PaymentSuccessFailed.start(SearchActivity.this, false, payUmoneyModel, 0);
                    }
                }

                break;

            case 2020:
                if (data != null && data.getBooleanExtra("issuccess", false)) {
                    new SignInFlagListener(0, null);
                    new SignInFlagListener(1, null);
                    new SignInFlagListener(2, null);
                }
                break;
            case 8948:

                if (resultCode == RESULT_OK && data != null) {

                    // The top result is typed into the field, so the text watcher schedules the
                    // suggestion search.
                    ArrayList<String> resultsList = data.getStringArrayListExtra("android.speech.extra.RESULTS");
                    if (resultsList != null && resultsList.size() > 0) {
                        String spokenText = resultsList.get(0);//get top most result

                        if (!TextUtils.isEmpty(spokenText)) {
                            searchEditText.setText("");
                            searchEditText.append(spokenText);
                        }
                    }
                }
                break;

        }
    }
}
