/*
 * Drives a product search screen: a term typed, spoken or picked from a popular tag is URL-encoded
 * into a paged search URL, and runSearch passes that URL to a ProductFetcher with a
 * SearchResultHandler. Typed text is debounced by SearchTextWatcher through the shared
 * debounceTimer and searched by SearchRunnable, while the keyboard search action builds the URL
 * directly. The loading flag, totalCount, touchActive and the shared sublimationCounter gate the
 * further page requests made when the list is scrolled to its end. Tapping an in-stock result
 * fetches details, calls AppUtils.openPrintingActivity, or returns the product through setResult,
 * depending on isStarting and buttonType.
 */
package com.valteno.universalmarketingmockup.print.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.BaseActivity;
import com.valteno.universalmarketingmockup.print.material.MaterialProgressBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import me.kaede.tagview.OnTagClickListener;
import me.kaede.tagview.Tag;
import me.kaede.tagview.TagView;

import unnamed.Product;
import unnamed.MultiDetailsCallback;
import unnamed.SearchTerm;
import unnamed.SearchResultHandler;
import unnamed.RecentSearchAdapter;
import unnamed.ProductFetcher;
import unnamed.TagItem;
import unnamed.PrefsManager;
import unnamed.AppUtils;
import unnamed.PersonalizedButtonModel;
import unnamed.AppConfig;
import unnamed.ProductListAdapter;
import unnamed.ResourceReleaser;
import unnamed.RefreshListener;
import unnamed.NetworkUtils;

public class OCMobileSearchActivity extends BaseActivity implements RefreshListener, RecentSearchAdapter.Listener {

    /**
     * Default for buttonType; onCreate overwrites it with the value the personalized model maps
     * its subCatId to.
     */
    public static final int NO_BUTTON_TYPE = 0;
    public final String logTag8 = "SearchActivity";
    public final Object lock = new Object();
    /**
     * UTF-8 URL-encoded search term, written by the keyboard action, the tag click listener and
     * SearchRunnable. A search starts only when this encoded form is at least 2 characters long.
     */
    public String encodedTerm;
    public AutoCompleteTextView searchText;
    public TextView descriptionText;
    public Button retryButton;

    public LinearLayout noInternetLayout;
    public MaterialProgressBar progressBar;
    public LinearLayout headerLayout;
    public ListView resultsList;
    public ListView suggestionList;
    public ListView recentSearchList;

    public LinearLayout recentSearchLayout;
    public RelativeLayout recentTagsLayout;
    public ImageView separatorImage;
    public FrameLayout searchBoxHolder;
    public ProductListAdapter resultAdapter;
    /**
     * Read from the launching intent; when false, a tapped product is returned to the caller
     * instead of opening another screen.
     */
    public boolean isStarting = false;
    public String subcatId;
    public LinearLayout subcatSpinnerLayout;
    /**
     * Checked first by SearchTextWatcher.onTextChanged; while true, edits do not schedule a
     * search.
     */
    public final Boolean suppressTextChanges = false;
    public ArrayList<Product> results;

    /**
     * The scroll listener asks for another page only while the loaded item count is below this
     * value, so while it stays -1 no further page is requested.
     */
    public int totalCount = -1;
    /**
     * Set by any touch on the results list and cleared after a page request, so paging follows
     * user scrolling rather than onScroll calls made during layout.
     */
    public boolean touchActive = false;
    /**
     * Set by runSearch before fetching; while true, the keyboard action, SearchRunnable and the
     * scroll listener all skip starting a new request.
     */
    public boolean loading = false;
    /**
     * Ends in "&limit=" so an item offset can be appended; pageUrl is this base plus the offset,
     * "0" for the first page.
     */
    public String baseSearchUrl;
    public String pageUrl;

    /**
     * Replaced on every text change by SearchTextWatcher, and cancelled and set to null in
     * onDestroy.
     */
    public Timer debounceTimer = new Timer();
    public final HashMap<String, Product> itemCache = new HashMap<>();
    public RecyclerView recyclerView;
    /**
     * Backing list for RecentSearchAdapter; entries are removed by onRecentSearchRemoved.
     */
    public final ArrayList<SearchTerm> recentSearches = new ArrayList<>();
    public ArrayList<String> resultTerms = new ArrayList<String>();
    public List<String> labelList;
    public RecyclerView horizontalRecyclerView;
    public PersonalizedButtonModel personalizedModel;
    public int buttonType = NO_BUTTON_TYPE;

    /**
     * Launches the screen for a result with request code 1025 and a fade transition. onCreate
     * reads all three extras and needs pModel to be non-null.
     */
    public static void startSearch(Activity context, String subCatId, PersonalizedButtonModel pModel, boolean isStarting) {
        Intent theIntent = new Intent(context, OCMobileSearchActivity.class);
        theIntent.putExtra("subcat_id", subCatId);
        theIntent.putExtra("personalizedBtnModel", pModel);
        theIntent.putExtra("isStarting", isStarting);
        context.startActivityForResult(theIntent, 1025);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Online, it shows the progress bar and results list, hides the suggestion and horizontal
     * lists, sets loading and fetches the current pageUrl. Offline, it shows the no-internet
     * layout with a retry button, which calls this method again with the same pageUrl. resultTerms
     * is reset in both cases.
     */
    public static void runSearch(OCMobileSearchActivity activity) {
        Boolean online = AppController.getInstance().isNetworkAvailable();
        activity.resultTerms = new ArrayList<>();
        if (online) {
            activity.noInternetLayout.setVisibility(View.GONE);
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.resultsList.setVisibility(View.VISIBLE);
            activity.suggestionList.setVisibility(View.GONE);
            activity.searchBoxHolder.setVisibility(View.VISIBLE);
            activity.horizontalRecyclerView.setVisibility(View.GONE);
            activity.loading = true;
            new ProductFetcher(true, activity.pageUrl, activity, new SearchResultHandler(activity));
        } else {
            activity.progressBar.setVisibility(View.GONE);
            activity.noInternetLayout.setVisibility(View.VISIBLE);
            activity.descriptionText.setText(activity.getString(R.string.no_internet_connection));
            activity.retryButton.setVisibility(View.VISIBLE);
            activity.recentTagsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the product back to the caller under "itemmodel" with RESULT_OK and closes the screen.
     * The "send_result_to_select_model" key marks the result, and onActivityResult checks for that
     * same key.
     */
    public static void returnSelectedItem(OCMobileSearchActivity activity, Product product) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("send_result_to_select_model", "send_result_to_select_model");
        bundle.putSerializable("itemmodel", product);
        intent.putExtras(bundle);
        activity.setResult(RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onActivityResult(int request, int result, Intent intent) {
        super.onActivityResult(request, result, intent);
        // Results that carry the marker key are ignored here. Only request 1234, the speech
        // recognizer started by searchGo, is handled, and only its first phrase is used.
        if ((intent == null) || !intent.hasExtra("send_result_to_select_model")) {
            if (request == 1234) {
                if (result == RESULT_OK && intent != null) {
                    List<String> resultsVoice = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (resultsVoice != null) {
                        if (resultsVoice.size() > 0) {
                            String term = resultsVoice.get(0);
                            if (!TextUtils.isEmpty(term)) {
                                // Clearing and then appending leaves the cursor after the phrase
                                // and fires SearchTextWatcher, so a debounced search follows.
                                searchText.setText("");
                                searchText.append(term);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and screen recordings.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_search_list);
        this.isStarting = this.getIntent().getBooleanExtra("isStarting", false);
        this.subcatId = this.getIntent().getStringExtra("subcat_id");
        this.personalizedModel = (PersonalizedButtonModel) this.getIntent().getSerializableExtra("personalizedBtnModel");
        // Assumes the extra is present and subCatId has an entry in pointers; a missing model or key
        // fails here with a NullPointerException.
        this.buttonType = this.personalizedModel.pointers.get(this.personalizedModel.subCatId);
        // Colour strings for the popular-search tags, parsed by Color.parseColor below.
        String[] colors = getResources().getStringArray(R.array.colors);
        searchText = (AutoCompleteTextView) this.findViewById(R.id.editText_searchtext);

        LinearLayout popularSearchLayout = (LinearLayout) findViewById(R.id.popular_search);
        recentSearchLayout = (LinearLayout) findViewById(R.id.recent_search);
        recentTagsLayout = (RelativeLayout) findViewById(R.id.recent_search_tags);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        progressBar = (MaterialProgressBar) findViewById(R.id.materialprogress);
        noInternetLayout = (LinearLayout) findViewById(R.id.no_internet);
        retryButton = (Button) findViewById(R.id.button_retry);
        descriptionText = (TextView) findViewById(R.id.textView_descrip);
        TagView tagGroup = (TagView) this.findViewById(R.id.tagview);
        TextView searchHeader = (TextView) findViewById(R.id.textclick);
        TextView searchSort = (TextView) findViewById(R.id.textView_sort);
        subcatSpinnerLayout = (LinearLayout) findViewById(R.id.spinnersubcat);
        LinearLayout subcatSpinnerFilter = (LinearLayout) findViewById(R.id.spinnersubcat_filter);
        LinearLayout spinnerprice = (LinearLayout) findViewById(R.id.spinnerprice_sorting);
        separatorImage = (ImageView) findViewById(R.id.imageView_sep);
        ImageButton searchGo = (ImageButton) findViewById(R.id.button_go);
        horizontalRecyclerView = (RecyclerView) findViewById(R.id.horizonalview);
        horizontalRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        searchBoxHolder = (FrameLayout) findViewById(R.id.editextholder);
        headerLayout = (LinearLayout) findViewById(R.id.header);
        resultsList = (ListView) this.findViewById(R.id.listView);
        suggestionList = (ListView) findViewById(R.id.listView_searchterm);
        recentSearchList = (ListView) findViewById(R.id.listView_recentsearch);
        results = new ArrayList<Product>();
        new ArrayList<String>();
        popularSearchLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.radio_group_type).setVisibility(View.GONE);
        PrefsManager.getInstance(this);
        headerLayout.setVisibility(View.VISIBLE);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME search action is consumed, and it returns true even when no search
                // starts. Length is checked on the encoded text: "a" stays 1 character and is
                // skipped, "a b" becomes "a+b" and searches, and a single "é" becomes "%C3%A9", 6
                // characters, and searches.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        // UTF-8 is always supported by Java, so the catch does not run in
                        // practice.
                        encodedTerm = URLEncoder.encode(searchText.getText().toString().trim(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (encodedTerm != null && encodedTerm.length() >= 2 &&
                            !loading) {
                        AppConfig.getConfig();
                        baseSearchUrl = new StringBuilder()
                                .append("https://www.offers-api.example/")
                                .append("couponAPI/storeCouponAPInew1.php?store=")
                                .append("27858")
                                .append("&subcat=")
                                .append(subcatId)
                                .append("&search_term=")
                                .append(encodedTerm)
                                .append("&limit=")
                                .toString();
                        pageUrl = baseSearchUrl + "0";
                        // Drops the previous term's results so the first page of the new term does
                        // not get appended to them.
                        resultAdapter.clear();
                        runSearch(OCMobileSearchActivity.this);
                    }
                    handled = true;
                }
                return handled;
            }
        });
        recentSearchLayout.setVisibility(View.GONE);
        separatorImage.setVisibility(View.GONE);
        recentSearchList.setVisibility(View.GONE);
        suggestionList.setVisibility(View.GONE);
        resultsList.setVisibility(View.GONE);
        horizontalRecyclerView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        subcatSpinnerLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        searchBoxHolder.setVisibility(View.VISIBLE);
        // searchTags is a comma-separated list, and each entry is trimmed into one tag.
        String fTerms = personalizedModel.searchTags;
        if (null != fTerms && !fTerms.equals("")) {
            popularSearchLayout.setVisibility(View.VISIBLE);
            String[] filters = personalizedModel.searchTags.split(",");
            int colorPos = 0;
            for (int i = 0; i < filters.length; i++) {
                // colorPos restarts every 20 tags, so tags 0 to 19 use colors[0] to colors[19] and
                // tag 20 uses colors[0] again. The colors array needs as many entries as there are
                // tags, up to 20.
                if (i % 20 == 0) colorPos = 0;
                TagItem tagItem = new TagItem(filters[i].trim());
                tagItem.color = Color.parseColor(colors[colorPos++]);
                tagGroup.addTag(tagItem);
                tagGroup.drawTags();
            }
            tagGroup.drawTags(); /// finally trigger the redraw of the adapter
            tagGroup.setOnTagClickListener(new OnTagClickListener() {
                @Override
                public void onTagClick(Tag tagItem, int position) {
                    // Putting the tag text into the box fires SearchTextWatcher, which is what
                    // starts the search; this listener only sets encodedTerm directly.
                    searchText.setText("");
                    searchText.append(tagItem.text);
                    try {
                        encodedTerm = URLEncoder.encode(tagItem.text.trim(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            popularSearchLayout.setVisibility(View.GONE);
        }

        // Starts free-form speech recognition for one result under request code 1234. If the
        // device has no recognizer, the ActivityNotFoundException is caught and nothing else
        // happens.
        searchGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intentStart = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intentStart.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    intentStart.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak now");
                    intentStart.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                    startActivityForResult(intentStart, 1234);
                } catch (ActivityNotFoundException a) {
                    a.printStackTrace();
                }
            }
        });

        // Retries with the pageUrl that was current when the connection was missing, so a failed
        // page request resumes at its own offset.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runSearch(OCMobileSearchActivity.this);
            }
        });
        this.resultAdapter = new ProductListAdapter(getSupportFragmentManager(), this, this.results,
                R.layout.oc_print_search_item_list_row, this, false, false);
        resultsList.setAdapter(this.resultAdapter);
        resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // title is parsed as a stock count, and a title that is not an integer throws
                // NumberFormatException. A count of 0 or less shows the out-of-stock toast.
                Product p = (Product) parent.getItemAtPosition(position);
                boolean inStock = (Integer.parseInt(p.title) > 0);
                if (inStock) {
                    // buttonType 214, or 218 when isStarting, needs online detail data for
                    // p.serial in the saved currency, which MultiDetailsCallback handles. Any
                    // other type opens the printing screen when isStarting, or returns the product
                    // to the caller otherwise.
                    if ((isStarting && buttonType == 218) || buttonType == 214) {
                        if (NetworkUtils.isOnline()) {
                            if (Integer.parseInt(p.title) > 0) {
                                AppConfig.getConfig();
                                String storeInfoDetails = String.format("https://www.offers-api.example/couponAPI/multiDetailsAPI.php?currency=%s&product_id=",
                                        PrefsManager.getInstance(OCMobileSearchActivity.this).getCurrency());
                                storeInfoDetails += p.serial;
                                new ProductFetcher(true, storeInfoDetails, OCMobileSearchActivity.this, new MultiDetailsCallback(OCMobileSearchActivity.this));
                            } else
                                Toast.makeText(OCMobileSearchActivity.this, getString(R.string.bullet_out_of_stock), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(OCMobileSearchActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    } else if (isStarting) {
                        AppUtils.openPrintingActivity(OCMobileSearchActivity.this, buttonType, personalizedModel, p, null, null, null, null, null);
                    } else {
                        returnSelectedItem(OCMobileSearchActivity.this, p);
                    }
                } else {
                    Toast.makeText(OCMobileSearchActivity.this, getString(R.string.bullet_out_of_stock), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Returning false leaves normal touch handling to the list; the listener only records that
        // the user touched it.
        resultsList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchActive = true;
                return false;
            }
        });
        resultsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with firstVisibleItem 15, visibleItemCount 5 and totalItemCount 20,
                // the last row is visible and atBottom is true.
                boolean atBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
                // sublimationCounter holds the item count a page was last requested at, so
                // repeated onScroll calls at the same bottom do not request the same offset twice.
                // With 20 items loaded and totalCount 57, pageUrl becomes the base plus "20" and
                // the counter becomes "20".
                if (touchActive && atBottom && !AppController.getInstance().sublimationCounter.equals(String.valueOf(totalItemCount)) &&
                        (totalItemCount < totalCount) && !loading) {
                    AppController.getInstance().sublimationCounter = String.valueOf(totalItemCount);
                    pageUrl = baseSearchUrl + totalItemCount;
                    // onScroll already runs on the UI thread, and runOnUiThread then runs the
                    // block at once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            runSearch(OCMobileSearchActivity.this);
                            touchActive = false;
                        }
                    });
                }
            }
        });
        searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                String text = searchText.getText().toString();
                throw new NullPointerException();
            }
        });
        searchText.addTextChangedListener(new SearchTextWatcher(this));
    }

    @Override
    public void onDestroy() {
        // Resets the shared counter so the next search screen can request offsets already used
        // here. Cancelling the timer stops a pending debounced search from running after the
        // screen is destroyed.
        AppController.getInstance().sublimationCounter = "0";
        super.onDestroy();
        this.debounceTimer.cancel();
        this.debounceTimer = null;
        ResourceReleaser.release();
        // Clears the reference that onStart sets.
        activity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the result rows whenever the screen comes back to the foreground.
        if (resultAdapter != null) resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stores this screen in the reference that onDestroy clears.
        activity = this;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewBackPressed(View v) {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onRecentSearchRemoved(int position) {
        if (position == -1) {
            recentSearches.clear();
            recentSearchLayout.setVisibility(View.GONE);
            separatorImage.setVisibility(View.GONE);
            recentSearchList.setVisibility(View.GONE);
        } else {
            recentSearches.remove(position);
            recentSearchLayout.setVisibility(View.VISIBLE);
            separatorImage.setVisibility(View.VISIBLE);
            recentSearchList.setVisibility(View.VISIBLE);
        }
        RecentSearchAdapter adapter = new RecentSearchAdapter(this, this.recentSearches, true, this);
        this.recentSearchList.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
    }
}
