/*
 * Shows the signed-in user's order history as a paged list and sends payment results back into the
 * payment flow. onCreate reads the user id and email from the local login table, binds the list,
 * ad banner, support link and retry/empty-state views, then starts the first OrderLoader at offset
 * 0. Scrolling to the end of the list starts more loaders with a larger offset. Each OrderLoader
 * does all its work in its constructor: it reads cached personalization models from preferences,
 * posts the request, and on success parses every JSON order into Order and OrderItem objects,
 * appends them, updates the counters, re-sorts and refreshes the adapter. The orders list, the
 * count fields and the loading flag are shared between the activity and the loader's callbacks.
 * These fields are what allow or block the next page request.
 */
package com.valteno.universalmarketingmockup.activities;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.model.PayUmoneyModel;
import com.valteno.universalmarketingmockup.print.activity.PaymentSuccessFailed;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CartQuantity;
import unnamed.FillParams;
import unnamed.LocalDatabase;
import unnamed.PrefsManager;
import unnamed.OrderListAdapter;
import unnamed.OrderItem;
import unnamed.Order;
import unnamed.PersonalizedButtonModel;
import unnamed.AppConfig;
import unnamed.ResourceReleaser;
import unnamed.NetworkUtils;
import unnamed.QuickContactFragment;
import unnamed.ErrorFormatter;
import unnamed.ResponseLogger;

/**
 * The activity owns the state that its inner OrderLoader changes through the static accessor
 * methods below. Those methods take the activity as an argument and read or write its fields
 * directly.
 */
public class TrackMyOrderActivity extends BaseActivity {
    /**
     * Used as the limit value in the URL built by the constructor. onCreate passes a literal 0 for
     * the first real request.
     */
    public static final int INITIAL_OFFSET = 0;
    public RelativeLayout progressLayout;
    public PrefsManager prefs;
    public ArrayList<Order> orders;
    public ArrayList<OrderItem> orderItems;
    public OrderListAdapter adapter;
    public Button retryButton;
    public LinearLayout noInternetLayout;
    public TextView descriptionView;
    /**
     * Set to true by the scroll listener before it considers another page. Loader outcomes set it
     * back to false: failure, a parse error, a successful page, or an empty result with a zero
     * total. While it is true, reaching the end of the list starts no new request.
     */
    public Boolean loading;
    /**
     * Holds the "count" value from the latest non-offers response. The scroll listener compares it
     * with loadedCount to decide whether more pages remain. When it is zero and the response has
     * no orders, the empty state is shown.
     */
    public int totalCount;
    /**
     * Written only by loaders created with fromOffers set to true. It takes the same "count" value
     * that totalCount takes otherwise.
     */
    public int offersCount;
    /**
     * Goes up by one for each order parsed by a non-offers loader, so it counts orders received,
     * not list rows.
     */
    public int loadedCount;
    /**
     * Goes up by one per order parsed by an offers loader. The scroll listener subtracts it from
     * the list's item count to get the next offset.
     */
    public int loadedOffersCount;
    /**
     * Only used while onCreate reads the login row. The finally block there always closes it.
     */
    public Cursor userCursor;
    /**
     * Stays null when the login table has no rows. A null id means no request is sent and the "no
     * order yet" state is shown.
     */
    public String userId;
    public String userEmail;
    /**
     * Rebuilt before every request from the current user id and offset. The retry button sends
     * whatever value was stored last.
     */
    public String orderUrl;
    public Gson gson;
    /**
     * Configured and turned into gson in onCreate. It is final so its settings can only be
     * changed, not replaced.
     */
    public final GsonBuilder gsonBuilder;
    /**
     * Set in onCreate to the generic type that the cached personalization JSON is parsed into.
     */
    public Type responseType;
    public AdView adView;

    /**
     * Fields start at their "nothing loaded" values. requireNonNull makes construction fail with a
     * NullPointerException if AppConfig has no instance. The URL built here still has a null user
     * id, and onCreate replaces it once the login row has been read.
     */
    public TrackMyOrderActivity() {
        this.userId = null;
        this.userEmail = null;
        this.loading = false;
        this.totalCount = 0;
        this.offersCount = 0;
        this.loadedCount = 0;
        this.loadedOffersCount = 0;
        this.gsonBuilder = new GsonBuilder();
        Objects.requireNonNull(AppConfig.getInstance());
        this.orderUrl = String.format("http://www.shop-api.example/mockup/couponAPI/orderDetailsAPI.php?user_id=%s&limit=%s", this.userId, INITIAL_OFFSET);
    }

    /**
     * A null context does nothing. The context is cast to Activity to set the transition, so a
     * non-Activity context would throw ClassCastException after the activity has already been
     * started.
     */
    public static void start(final Context context, boolean isFromOfferscalling) {
        if (context != null) {
            final Intent intent = new Intent(context, TrackMyOrderActivity.class);
            intent.putExtra("isfromofferscalling", isFromOfferscalling);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(17432576, 17432577);
        }
    }

    /**
     * Only results for request code 1022 are handled. A "revised_order" extra restarts payment,
     * through the in-app purchase path when "is_from_inapppurchase" is true and through
     * PayUMoneyActivity otherwise. An "is_success" extra leads to verification and then the result
     * screen.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1022) {
            // Both branches check the intent for null first, because a cancelled child activity
            // can return no data.
            if (intent != null && intent.hasExtra("revised_order")) {
                if (intent.getBooleanExtra("is_from_inapppurchase", false)) {
                    // The PayUmoneyModel parcelable travels in the result intent and is passed on
                    // unchanged to the purchase call.
                    final PayUmoneyModel payUmoneyModel = intent.getParcelableExtra("payUmoneyModel");
                    AppController.getInstance().purchaseProduct(this, payUmoneyModel);
                } else {
                    PayUMoneyActivity.start(this, intent.getParcelableExtra("payUmoneyModel"), false);
                }
            } else if (intent != null && intent.hasExtra("is_success")) {
                final boolean hasExtra = intent.hasExtra("is_success");
                // The model is read before the async check so the anonymous callback can capture
                // it as a final local.
                final PayUmoneyModel model = intent.getParcelableExtra("payUmoneyModel");
                if (hasExtra) {
                    // checkPurchaseStatus reports through the FillParams callback. The result
                    // screen opens only after that callback runs, using the verified success flag
                    // rather than the extra's value.
                    AppController.getInstance().checkPurchaseStatus(this, new FillParams() {
                        @Override
                        public void onResult(final Boolean isSuccess, final String message) {
                            new StringBuilder().append("mockuppaymentVerifyCall getResponse: issuccess ").append(isSuccess);
                            PaymentSuccessFailed.start(TrackMyOrderActivity.this, isSuccess, model, 0);
                        }
                    });
                } else {
                    PaymentSuccessFailed.start(this, false, model, 0);
                }
            }
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before any findViewById call below, or those lookups would return
        // null.
        this.setContentView(R.layout.activity_my_order);
        activity = this;
        ((TextView) this.findViewById(R.id.textView_head)).setText(this.getResources().getString(R.string.my_order));
        this.prefs = PrefsManager.getInstance(this);
        // Gson serializes nulls and writes complex map keys as arrays. This lets maps with
        // non-string keys, such as the Integer outer key of responseType, round-trip.
        final GsonBuilder gsonBuilder = this.gsonBuilder;
        gsonBuilder.serializeNulls();
        gsonBuilder.enableComplexMapKeySerialization();
        this.gson = gsonBuilder.create();
        // The cached personalization JSON is a map from an Integer key to a map from design type
        // id string to PersonalizedButtonModel.
        this.responseType = new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {}.getType();
        // The header's skip text view is reused as a "customer support" link, which opens
        // QuickContactFragment when tapped.
        final TextView textView = (TextView) this.findViewById(R.id.textView_skip);
        textView.setText(this.getString(R.string.customer_sup));
        textView.setVisibility(View.VISIBLE);
        // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.title));
        final ListView listView = (ListView) this.findViewById(R.id.listView);
        // Both lists are created before the adapter so the adapter holds the same orders list that
        // the loader later appends to and sorts in place.
        this.orderItems = new ArrayList<OrderItem>();
        this.orders = new ArrayList<Order>();
        this.descriptionView = (TextView) this.findViewById(R.id.textView_descrip);
        this.progressLayout = (RelativeLayout) this.findViewById(R.id.reletive_progress);
        // The completion listener is empty. The banner is requested separately below and does not
        // wait for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(final InitializationStatus initializationStatus) {
            }
        });
        final FrameLayout adContainer = (FrameLayout) this.findViewById(R.id.adView);
        // Posting defers the banner load until after the current UI pass, when the container is
        // attached. The returned AdView is kept so the lifecycle methods can pause, resume and
        // destroy it.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                TrackMyOrderActivity.this.adView = AppController.getInstance().loadBannerAd(TrackMyOrderActivity.this, adContainer);
            }
        });
        this.retryButton = (Button) this.findViewById(R.id.button_retry);
        this.noInternetLayout = (LinearLayout) this.findViewById(R.id.no_internet);
        try {
            // Every login row is visited, so with several rows the id and email of the last row
            // win. With zero rows both stay null.
            this.userCursor = LocalDatabase.getInstance().queryLoginInfo();
            if (this.userCursor.getCount() != 0) {
                this.userCursor.moveToFirst();
                do {
                    this.userId = this.userCursor.getString(this.userCursor.getColumnIndex("user_id"));
                    this.userEmail = this.userCursor.getString(this.userCursor.getColumnIndex("user_emailid"));
                } while (this.userCursor.moveToNext());
            }
        } finally {
            // Runs even if reading a column throws, so the cursor is never left open. The null
            // check covers a query that returned no cursor.
            if (this.userCursor != null) {
                this.userCursor.close();
            }
        }
        // The email is handed to the adapter at bind time. Orders added to this.orders later show
        // up after notifyDataSetChanged.
        listView.setAdapter(this.adapter = new OrderListAdapter(this, this.orders, this.userEmail));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                new QuickContactFragment().show(TrackMyOrderActivity.this.getSupportFragmentManager(), "QuickContactFragment");
            }
        });
        // The button's current label decides what it does. After "start shopping" it leaves the
        // screen. Otherwise, with a known user, it hides the error view and reissues the last
        // orderUrl. With no user it shows the empty state again.
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (TrackMyOrderActivity.this.retryButton.getText().toString().equals(TrackMyOrderActivity.this.getString(R.string.start_shoping))) {
                    TrackMyOrderActivity.this.onViewBackPressed(view);
                } else if (TrackMyOrderActivity.this.userId != null) {
                    TrackMyOrderActivity.this.noInternetLayout.setVisibility(View.GONE);
                    // The OrderLoader constructor sends the request itself, so the new instance
                    // does not need to be kept.
                    new OrderLoader(TrackMyOrderActivity.this.orderUrl, false);
                } else {
                    TrackMyOrderActivity.this.descriptionView.setText(TrackMyOrderActivity.this.getResources().getString(R.string.no_order_yet));
                    TrackMyOrderActivity.this.retryButton.setText(TrackMyOrderActivity.this.getResources().getString(R.string.start_shoping));
                    TrackMyOrderActivity.this.noInternetLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // The first page is requested at offset 0 only when a logged-in user was found. Otherwise
        // the screen opens directly in the "no order yet" state.
        if (this.userId != null) {
            Objects.requireNonNull(AppConfig.getInstance());
            this.orderUrl = String.format("http://www.shop-api.example/mockup/couponAPI/orderDetailsAPI.php?user_id=%s&limit=%s", this.userId, 0);
            new OrderLoader(this.orderUrl, false);
        } else {
            this.descriptionView.setText(this.getResources().getString(R.string.no_order_yet));
            this.retryButton.setText(this.getResources().getString(R.string.start_shoping));
            this.noInternetLayout.setVisibility(View.VISIBLE);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                // The adapter's item at this position is the Order object, which carries its own
                // item list into the detail screen.
                final Order order = (Order) adapterView.getItemAtPosition(position);
                TrackMyOrderItemsActivity.open(TrackMyOrderActivity.this, order.items, order);
            }
        });
        // The listener loads the next page when the last row becomes visible. For example, with 10
        // rows, firstVisibleItem 5 and 5 visible, 5 + 5 == 10 triggers a load. The totalItemCount
        // != 0 check stops an empty list from triggering a load.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0 && !TrackMyOrderActivity.this.loading) {
                    // loading is set before the page check, so repeated scroll callbacks during
                    // the same request are ignored.
                    TrackMyOrderActivity.this.loading = true;
                    // Another page is requested only while the server's total is greater than the
                    // number of orders already loaded. For example, total 25 and loaded 20
                    // requests more, while 20 of 20 does not.
                    if (TrackMyOrderActivity.this.totalCount > TrackMyOrderActivity.this.loadedCount) {
                        // The offset is the number of list rows minus the orders counted as
                        // offers. For example, 20 rows and 0 offers gives limit=20.
                        final int offset = totalItemCount - TrackMyOrderActivity.this.loadedOffersCount;
                        Objects.requireNonNull(AppConfig.getInstance());
                        TrackMyOrderActivity.this.orderUrl = String.format("http://www.shop-api.example/mockup/couponAPI/orderDetailsAPI.php?user_id=%s&limit=%s", TrackMyOrderActivity.this.userId, offset);
                        new OrderLoader(TrackMyOrderActivity.this.orderUrl, false);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // The listener is cleared and the AdView destroyed before super.onDestroy. Nulling the
        // field stops onPause or onResume from touching a destroyed view.
        if (this.adView != null) {
            this.adView.setAdListener(null);
            this.adView.destroy();
            this.adView = null;
        }
        super.onDestroy();
        // Runs after the activity's own teardown has finished.
        ResourceReleaser.release();
    }

    @Override
    public void onPause() {
        // The banner is paused before the activity pauses, and resumed in onResume only after
        // super.onResume. This keeps ad activity inside the visible period.
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    public static int getLoadedOffersCount(final TrackMyOrderActivity trackMyOrderActivity) {
        return trackMyOrderActivity.loadedOffersCount;
    }

    /**
     * This is a post-increment, so it returns the old value. For example, if loadedOffersCount is
     * 3, the call returns 3 and leaves the field at 4.
     */
    public static int incrementLoadedOffersCount(final TrackMyOrderActivity trackMyOrderActivity) {
        return trackMyOrderActivity.loadedOffersCount++;
    }

    public static RelativeLayout getProgressLayout(final TrackMyOrderActivity trackMyOrderActivity) {
        return trackMyOrderActivity.progressLayout;
    }

    public static int getOffersCount(final TrackMyOrderActivity trackMyOrderActivity) {
        return trackMyOrderActivity.offersCount;
    }

    /**
     * Returns the value just assigned. The loader ignores the return value and only uses the call
     * for its side effect.
     */
    public static int setOffersCount(final TrackMyOrderActivity trackMyOrderActivity, final int offersCount) {
        return trackMyOrderActivity.offersCount = offersCount;
    }

    public static int setTotalCount(final TrackMyOrderActivity trackMyOrderActivity, final int totalCount) {
        return trackMyOrderActivity.totalCount = totalCount;
    }

    public static ArrayList getOrderItems(final TrackMyOrderActivity trackMyOrderActivity) {
        return trackMyOrderActivity.orderItems;
    }

    /**
     * This replaces the list reference rather than clearing the old list. An Order already built
     * keeps the list it was given.
     */
    public static ArrayList setOrderItems(final TrackMyOrderActivity trackMyOrderActivity, final ArrayList orderItems) {
        return trackMyOrderActivity.orderItems = orderItems;
    }

    public static int getLoadedCount(final TrackMyOrderActivity trackMyOrderActivity) {
        return trackMyOrderActivity.loadedCount;
    }

    /**
     * This is also a post-increment. A field at 0 returns 0 and becomes 1 after the first order is
     * parsed.
     */
    public static int incrementLoadedCount(final TrackMyOrderActivity trackMyOrderActivity) {
        return trackMyOrderActivity.loadedCount++;
    }

    public static ArrayList getOrders(final TrackMyOrderActivity trackMyOrderActivity) {
        return trackMyOrderActivity.orders;
    }

    public static OrderListAdapter getAdapter(final TrackMyOrderActivity trackMyOrderActivity) {
        return trackMyOrderActivity.adapter;
    }

    public static LinearLayout getNoInternetLayout(final TrackMyOrderActivity trackMyOrderActivity) {
        return trackMyOrderActivity.noInternetLayout;
    }

    public static Button getRetryButton(final TrackMyOrderActivity trackMyOrderActivity) {
        return trackMyOrderActivity.retryButton;
    }

    public static TextView getDescriptionView(final TrackMyOrderActivity trackMyOrderActivity) {
        return trackMyOrderActivity.descriptionView;
    }

    public static int getTotalCount(final TrackMyOrderActivity trackMyOrderActivity) {
        return trackMyOrderActivity.totalCount;
    }

    /**
     * Every loader outcome that ends a request calls this with FALSE, which allows the next page
     * request from onScroll.
     */
    public static Boolean setLoading(final TrackMyOrderActivity trackMyOrderActivity, final Boolean loading) {
        return trackMyOrderActivity.loading = loading;
    }

    /**
     * Each instance handles exactly one request: the constructor reads the cache, sends the
     * request and registers callbacks. The variant fields hold per-response state that is shared
     * by all items parsed in that response.
     */
    public class OrderLoader
    {
        public PersonalizedButtonModel selectedVariant;
        /**
         * -1 means no personalized variant has matched an item yet. Print details are attached
         * only after some item's variant lookup has set this field.
         */
        public int selectedIndex = -1;
        /**
         * Maps a design type id string to its cached PersonalizedButtonModel. It stays null when
         * the cache is empty.
         */
        public HashMap<String, PersonalizedButtonModel> variantMap;

        public OrderLoader(final String url, final boolean fromOffers) {
            TrackMyOrderActivity.this.prefs.getPersonalizedModelPrinting();
            String cachedJson;
            // Offers loaders read the printing model cache. All other loaders read the general
            // personalized model cache.
            if (fromOffers) {
                cachedJson = TrackMyOrderActivity.this.prefs.getPersonalizedModelPrinting();
            }
            else {
                cachedJson = TrackMyOrderActivity.this.prefs.getPersonalizedModel();
            }
            // Cached personalization settings, keyed by design type id
            if (cachedJson != null && !cachedJson.equals("")) {
                // Only the inner map stored under the Integer key 1 is used. If that key is
                // missing, variantMap is null and no item gets print details from a variant.
                this.variantMap = (HashMap) ((HashMap) TrackMyOrderActivity.this.gson.fromJson(cachedJson, TrackMyOrderActivity.this.responseType)).get(1);
            }
            // When offline, no request is sent and the retry view shows the no-connection message
            // instead.
            if (NetworkUtils.isConnected()) {
                TrackMyOrderActivity.this.progressLayout.setVisibility(View.VISIBLE);
                // AsyncHttpResponseHandler delivers its callbacks on the looper thread that
                // created it, which is the UI thread here. That lets both callbacks change views
                // directly.
                AppController.getHttpClient().post(url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
                        int initialOffset = TrackMyOrderActivity.INITIAL_OFFSET;
                        ResponseLogger.log(responseBody, ErrorFormatter.build(" statusCode ", statusCode, " error ", error, " responseBody "), "TrackMyOrderActivity");
                        TrackMyOrderActivity.this.progressLayout.setVisibility(View.GONE);
                        TrackMyOrderActivity.this.noInternetLayout.setVisibility(View.VISIBLE);
                        TrackMyOrderActivity.this.retryButton.setText(TrackMyOrderActivity.this.getResources().getString(R.string.retry));
                        TrackMyOrderActivity.this.descriptionView.setText(TrackMyOrderActivity.this.getString(R.string.something_is_wrong));
                        TrackMyOrderActivity.this.loading = Boolean.FALSE;
                    }

                    @Override
                    public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
                        // The body is decoded with the platform default charset before being
                        // parsed as a JSON object.
                        final String response = new String(responseBody);
                        int initialOffset = TrackMyOrderActivity.INITIAL_OFFSET;
                        try {
                            final JSONObject jsonObject = new JSONObject(response);
                            final String ordersJson = jsonObject.getString("orders");
                            // The response "count" is the server's total. It goes to offersCount
                            // or totalCount depending on which kind of load this is.
                            if (fromOffers) {
                                TrackMyOrderActivity.setOffersCount(TrackMyOrderActivity.this, jsonObject.getInt("count"));
                            }
                            else {
                                TrackMyOrderActivity.setTotalCount(TrackMyOrderActivity.this, jsonObject.getInt("count"));
                            }
                            if (!ordersJson.equals("null")) {
                                final JSONArray jsonArray = jsonObject.getJSONArray("orders");
                                // Each pass builds one Order. orderItems is replaced with a fresh
                                // list so every order owns its items. shippingTotal restarts at
                                // 0.0 for each order.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    double shippingTotal = 0.0;
                                    TrackMyOrderActivity.setOrderItems(TrackMyOrderActivity.this, new ArrayList<>());
                                    final JSONObject orderJson = jsonArray.getJSONObject(i);
                                    // items holds either a JSON object text or "null". It is
                                    // parsed separately below.
                                    final String itemsJson = orderJson.getString("items").trim();
                                    final String orderId = orderJson.getString("id").trim();
                                    final String transactionId = orderJson.getString("transaction_id").trim();
                                    final String date = orderJson.getString("date").trim();
                                    String payment = orderJson.getString("payment").trim();
                                    final String net = orderJson.getString("net").trim();
                                    String status = orderJson.getString("status").trim();
                                    final String giftedTo = orderJson.getString("gifted_to").trim();
                                    final String interestAddress = orderJson.getString("showed_interest_address").trim();
                                    final String interestName = orderJson.getString("showed_interest_name").trim();
                                    Objects.requireNonNull(orderJson.getString("showed_interest_phn"));
                                    final String shipping = orderJson.getString("shipping").trim();
                                    final String address = orderJson.getString("address").trim();
                                    String gateway = orderJson.getString("gateway").trim();
                                    int digitalDownloadFlag;
                                    // digital_download_flag is optional. Orders without it are
                                    // treated as flag 0.
                                    if (orderJson.has("digital_download_flag")) {
                                        digitalDownloadFlag = orderJson.getInt("digital_download_flag");
                                    }
                                    else {
                                        digitalDownloadFlag = 0;
                                    }
                                    // Gateway names are matched by substring and replaced with
                                    // localized labels. Any other gateway text is kept as the
                                    // server sent it.
                                    if (gateway.contains("PayU Money")) {
                                        gateway = TrackMyOrderActivity.this.getString(R.string.online_payment_);
                                    }
                                    else if (gateway.contains("COD")) {
                                        gateway = TrackMyOrderActivity.this.getString(R.string.cash_on_delivery);
                                    }
                                    else if (gateway.contains("Store Pickup")) {
                                        gateway = TrackMyOrderActivity.this.getString(R.string.store_pickup);
                                    }
                                    String store;
                                    String couponFlag;
                                    int itemCount;
                                    // The items object is keyed by arbitrary strings, and its key
                                    // count becomes itemCount. couponFlag and freeCoupon start at
                                    // "0", and an item without the key keeps the value set by an
                                    // earlier item. store ends as the last item's store.
                                    if (!itemsJson.equals("null")) {
                                        final JSONObject itemsObject = new JSONObject(itemsJson);
                                        itemCount = itemsObject.length();
                                        final Iterator<String> keys = itemsObject.keys();
                                        couponFlag = "0";
                                        String freeCoupon = "0";
                                        store = null;
                                        while (keys.hasNext()) {
                                            final JSONObject itemJson = itemsObject.getJSONObject(keys.next());
                                            final String itemId = itemJson.optString("id").trim();
                                            String name = "";
                                            String optionName;
                                            try {
                                                // Name and option name arrive URL-encoded. For
                                                // example, "Blue%20Shirt" decodes to "Blue Shirt".
                                                // opt_name is required through getString, so a
                                                // missing key fails the whole response.
                                                name = URLDecoder.decode(itemJson.optString("name").trim(), "UTF-8");
                                                optionName = URLDecoder.decode(itemJson.getString("opt_name").trim(), "UTF-8");
                                            }
                                            catch (UnsupportedEncodingException ex) {
                                                ex.printStackTrace();
                                                optionName = "";
                                            }
                                            final String image = itemJson.optString("img").trim();
                                            String imageUrl;
                                            String largeImageUrl;
                                            String mediumImageUrl;
                                            String smallImageUrl;
                                            // Offers orders and regular orders build image URLs
                                            // from different base paths. Each image name gives
                                            // four URLs: full size and the large-, medium- and
                                            // small- prefixed variants.
                                            if (fromOffers) {
                                                Objects.requireNonNull(AppConfig.getInstance());
                                                imageUrl = "http://www.shop-api.example/symbiotic/images/products/" + image;
                                                Objects.requireNonNull(AppConfig.getInstance());
                                                largeImageUrl = "http://www.shop-api.example/symbiotic/images/products/large-" + image;
                                                Objects.requireNonNull(AppConfig.getInstance());
                                                mediumImageUrl = "http://www.shop-api.example/symbiotic/images/products/medium-" + image;
                                                Objects.requireNonNull(AppConfig.getInstance());
                                                smallImageUrl = "http://www.shop-api.example/symbiotic/images/products/small-" + image;
                                            }
                                            else {
                                                Objects.requireNonNull(AppConfig.getInstance());
                                                imageUrl = "http://www.shop-api.example/mockup/symbiotic/images/products/" + image;
                                                Objects.requireNonNull(AppConfig.getInstance());
                                                largeImageUrl = "http://www.shop-api.example/mockup/symbiotic/images/products/large-" + image;
                                                Objects.requireNonNull(AppConfig.getInstance());
                                                mediumImageUrl = "http://www.shop-api.example/mockup/symbiotic/images/products/medium-" + image;
                                                Objects.requireNonNull(AppConfig.getInstance());
                                                smallImageUrl = "http://www.shop-api.example/mockup/symbiotic/images/products/small-" + image;
                                            }
                                            // These item fields are required. A missing key throws
                                            // JSONException and the response is handled as a parse
                                            // error.
                                            final String itemShipping = itemJson.getString("shipping").trim();
                                            final String price = itemJson.getString("price").trim();
                                            final String optionId = itemJson.getString("opt_id").trim();
                                            final String stock = itemJson.getString("stock").trim();
                                            store = itemJson.getString("store").trim();
                                            final String region = itemJson.getString("region").trim();
                                            final String count = itemJson.getString("count").trim();
                                            String designTypeId;
                                            // design_type_id defaults to "0". It is the key used
                                            // to look up the cached personalization variant below.
                                            if (itemJson.has("design_type_id")) {
                                                designTypeId = itemJson.getString("design_type_id").trim();
                                            }
                                            else {
                                                designTypeId = "0";
                                            }
                                            if (itemJson.has("coupon_flag")) {
                                                couponFlag = itemJson.getString("coupon_flag").trim();
                                            }
                                            if (itemJson.has("free_coupon")) {
                                                freeCoupon = itemJson.getString("free_coupon").trim();
                                            }
                                            // The three maps default to empty rather than null, so
                                            // every OrderItem gets non-null quantities, details
                                            // and extras.
                                            LinkedHashMap<Integer, CartQuantity> sizeArray = new LinkedHashMap<>();
                                            HashMap<String, String> sizeDetails = new HashMap<>();
                                            HashMap<String, String> colorDetails = new HashMap<>();
                                            if (itemJson.has("new_size_array") && itemJson.has("new_size_array")) {
                                                // Size rows are keyed by size id. A repeated id
                                                // replaces the earlier row's value but keeps that
                                                // row's original position in the LinkedHashMap.
                                                final JSONArray sizesJson = itemJson.getJSONArray("new_size_array");
                                                sizeArray = new LinkedHashMap<Integer, CartQuantity>();
                                                for (int j = 0; j < sizesJson.length(); ++j) {
                                                    final JSONObject sizeJson = sizesJson.getJSONObject(j);
                                                    sizeArray.put(sizeJson.getInt("id"), new CartQuantity(sizeJson.getInt("id"), sizeJson.getInt("product_id"), sizeJson.getString("name"), sizeJson.getInt("stock"), sizeJson.getInt("quantity")));
                                                }
                                            }
                                            // size_details is read only when it is a JSON object,
                                            // so an array or string value leaves the map empty.
                                            // All values are read as strings.
                                            if (itemJson.has("size_details") && itemJson.get("size_details") instanceof JSONObject) {
                                                sizeDetails = new HashMap<String, String>();
                                                final JSONObject sizeDetailsJson = itemJson.getJSONObject("size_details");
                                                if (sizeDetailsJson.length() > 0) {
                                                    final Iterator<String> sizeKeys = sizeDetailsJson.keys();
                                                    while (sizeKeys.hasNext()) {
                                                        final String sizeKey = sizeKeys.next();
                                                        sizeDetails.put(sizeKey, sizeDetailsJson.getString(sizeKey));
                                                    }
                                                }
                                            }
                                            // Color becomes a single-entry map under the key
                                            // "Color".
                                            if (itemJson.has("Color")) {
                                                colorDetails = new HashMap<String, String>();
                                                colorDetails.put("Color", itemJson.getString("Color"));
                                            }
                                            // A non-empty interest address marks the order as a
                                            // redeemed free order. This is applied inside the item
                                            // loop, so it only happens for orders that have at
                                            // least one item.
                                            if (!interestAddress.equals("")) {
                                                payment = TrackMyOrderActivity.this.getString(R.string.free);
                                                status = TrackMyOrderActivity.this.getString(R.string.redeem);
                                            }
                                            String prebooking;
                                            if (itemJson.has("prebooking")) {
                                                prebooking = itemJson.getString("prebooking").trim();
                                            }
                                            else {
                                                prebooking = "0";
                                            }
                                            String itemTotal;
                                            // The line total includes item shipping only when the
                                            // order-level shipping field is non-zero. For example,
                                            // price "100", item shipping "20" and order shipping
                                            // "20.00" give "120.0", and 20 is added to
                                            // shippingTotal. Order shipping "0" gives "100.0".
                                            if (shipping.equals("0.00") || shipping.equals("0") || shipping.equals("")) {
                                                itemTotal = String.valueOf(Double.parseDouble(price));
                                            }
                                            else {
                                                itemTotal = String.valueOf(Double.parseDouble(price) + Double.parseDouble(itemShipping));
                                                shippingTotal += Double.parseDouble(itemShipping);
                                            }
                                            final OrderItem orderItem = new OrderItem(orderId, transactionId, date, payment, itemTotal, status, itemId, name, imageUrl, largeImageUrl, mediumImageUrl, smallImageUrl, optionId, optionName, count, price, itemShipping, region, stock, store, prebooking, couponFlag, freeCoupon, designTypeId, digitalDownloadFlag);
                                            // With a non-empty cache, the item's design type id
                                            // selects the variant. An unknown id sets
                                            // selectedVariant back to null.
                                            if (OrderLoader.getVariantMap(OrderLoader.this) != null && OrderLoader.getVariantMap(OrderLoader.this).size() > 0) {
                                                OrderLoader.setSelectedVariant(OrderLoader.this, (PersonalizedButtonModel) OrderLoader.getVariantMap(OrderLoader.this).get(designTypeId));
                                            }
                                            if (OrderLoader.getSelectedVariant(OrderLoader.this) != null) {
                                                // The variant's pointers map, looked up by its
                                                // subCatId, gives the index stored as selectedIndex.
                                                // A missing entry would unbox null and throw.
                                                OrderLoader.setSelectedIndex(OrderLoader.this, OrderLoader.getSelectedVariant(OrderLoader.this).pointers.get(OrderLoader.getSelectedVariant(OrderLoader.this).subCatId).intValue());
                                            }
                                            // Each of the eight print fields below is optional. A
                                            // missing field is passed to setPrintDetails as null.
                                            if (OrderLoader.getSelectedIndex(OrderLoader.this) != -1) {
                                                String leftTag;
                                                if (itemJson.has("t_left")) {
                                                    leftTag = itemJson.getString("t_left").trim();
                                                }
                                                else {
                                                    leftTag = null;
                                                }
                                                String frontTag;
                                                if (itemJson.has("t_front")) {
                                                    frontTag = itemJson.getString("t_front").trim();
                                                }
                                                else {
                                                    frontTag = null;
                                                }
                                                String rightTag;
                                                if (itemJson.has("t_right")) {
                                                    rightTag = itemJson.getString("t_right").trim();
                                                }
                                                else {
                                                    rightTag = null;
                                                }
                                                String backTag;
                                                if (itemJson.has("t_back")) {
                                                    backTag = itemJson.getString("t_back").trim();
                                                }
                                                else {
                                                    backTag = null;
                                                }
                                                String frontLeft;
                                                if (itemJson.has("front_left")) {
                                                    frontLeft = itemJson.getString("front_left").trim();
                                                }
                                                else {
                                                    frontLeft = null;
                                                }
                                                String frontRight;
                                                if (itemJson.has("front_right")) {
                                                    frontRight = itemJson.getString("front_right").trim();
                                                }
                                                else {
                                                    frontRight = null;
                                                }
                                                String a3Tag;
                                                if (itemJson.has("a3_tag")) {
                                                    a3Tag = itemJson.getString("a3_tag").trim();
                                                }
                                                else {
                                                    a3Tag = null;
                                                }
                                                String printType;
                                                if (itemJson.has("print_type")) {
                                                    printType = itemJson.getString("print_type").trim();
                                                }
                                                else {
                                                    printType = null;
                                                }
                                                orderItem.setPrintDetails(leftTag, frontTag, rightTag, backTag, a3Tag, printType, frontLeft, frontRight);
                                            }
                                            // Only the first shipping type present is used,
                                            // checked in the order courier, transport, postal. Its
                                            // charge replaces shippingTotal instead of adding to
                                            // the running sum.
                                            if (itemJson.has("courier_shipping")) {
                                                orderItem.courierCharge = itemJson.getDouble("courier_shipping");
                                                orderItem.shippingStatus = "success_courier";
                                                shippingTotal = itemJson.getDouble("courier_shipping");
                                            }
                                            else if (itemJson.has("transport_shipping")) {
                                                orderItem.transportCharge = itemJson.getDouble("transport_shipping");
                                                orderItem.shippingStatus = "success_transport";
                                                shippingTotal = itemJson.getDouble("transport_shipping");
                                            }
                                            else if (itemJson.has("postal_shipping")) {
                                                orderItem.postalCharge = itemJson.getDouble("postal_shipping");
                                                orderItem.shippingStatus = "success_postal";
                                                shippingTotal = itemJson.getDouble("postal_shipping");
                                            }
                                            orderItem.quantities = sizeArray;
                                            orderItem.details = sizeDetails;
                                            orderItem.extras = colorDetails;
                                            // Items are added to the list that belongs to the
                                            // order currently being built.
                                            TrackMyOrderActivity.getOrderItems(TrackMyOrderActivity.this).add(orderItem);
                                        }
                                    }
                                    else {
                                        // With no items, the order gets empty defaults: no store,
                                        // zero shipping and coupon flag "0".
                                        couponFlag = "0";
                                        shippingTotal = 0.0;
                                        store = null;
                                        itemCount = 0;
                                    }
                                    // The item count passed to Order is the size of the parsed
                                    // item list, converted to a string. The same list object
                                    // becomes the order's items, which are later shown in the
                                    // detail screen.
                                    final Order order = new Order(orderId, transactionId, date, payment, net, status, String.valueOf(TrackMyOrderActivity.getOrderItems(TrackMyOrderActivity.this).size()), giftedTo, interestName, interestAddress, shipping, address, gateway, store, shippingTotal, fromOffers, TrackMyOrderActivity.getOrderItems(TrackMyOrderActivity.this));
                                    // The coupon flag is copied onto the order only when the items
                                    // object had exactly one key.
                                    if (itemCount == 1) {
                                        order.setCouponFlag(couponFlag);
                                    }
                                    TrackMyOrderActivity.getOrders(TrackMyOrderActivity.this).add(order);
                                    // Every parsed order raises exactly one counter, so the
                                    // counters track orders received per kind of load.
                                    if (fromOffers) {
                                        TrackMyOrderActivity.incrementLoadedOffersCount(TrackMyOrderActivity.this);
                                    }
                                    else {
                                        TrackMyOrderActivity.incrementLoadedCount(TrackMyOrderActivity.this);
                                    }
                                }
                                TrackMyOrderActivity.getLoadedOffersCount(TrackMyOrderActivity.this);
                                TrackMyOrderActivity.getLoadedCount(TrackMyOrderActivity.this);
                                // The whole accumulated list is re-sorted in descending natural
                                // order after each page. This requires Order to be Comparable,
                                // otherwise it throws ClassCastException.
                                Collections.sort(TrackMyOrderActivity.getOrders(TrackMyOrderActivity.this), Collections.reverseOrder());
                                // The adapter shares this list, so notifying it is enough to show
                                // the new and re-ordered rows.
                                TrackMyOrderActivity.getAdapter(TrackMyOrderActivity.this).notifyDataSetChanged();
                                TrackMyOrderActivity.getNoInternetLayout(TrackMyOrderActivity.this).setVisibility(View.GONE);
                                TrackMyOrderActivity.getProgressLayout(TrackMyOrderActivity.this).setVisibility(View.GONE);
                                TrackMyOrderActivity.setLoading(TrackMyOrderActivity.this, Boolean.FALSE);
                            }
                            else {
                                TrackMyOrderActivity.getTotalCount(TrackMyOrderActivity.this);
                                TrackMyOrderActivity.getOffersCount(TrackMyOrderActivity.this);
                                // Only a server total of zero switches to the "no order yet" state
                                // with the start-shopping button.
                                if (TrackMyOrderActivity.getTotalCount(TrackMyOrderActivity.this) == 0) {
                                    TrackMyOrderActivity.getDescriptionView(TrackMyOrderActivity.this).setText(TrackMyOrderActivity.this.getResources().getString(R.string.no_order_yet));
                                    TrackMyOrderActivity.getRetryButton(TrackMyOrderActivity.this).setText(TrackMyOrderActivity.this.getResources().getString(R.string.start_shoping));
                                    TrackMyOrderActivity.getNoInternetLayout(TrackMyOrderActivity.this).setVisibility(View.VISIBLE);
                                    TrackMyOrderActivity.getProgressLayout(TrackMyOrderActivity.this).setVisibility(View.GONE);
                                    TrackMyOrderActivity.setLoading(TrackMyOrderActivity.this, Boolean.FALSE);
                                }
                            }
                        }
                        catch (JSONException ex2) {
                            ex2.printStackTrace();
                            TrackMyOrderActivity.getProgressLayout(TrackMyOrderActivity.this).setVisibility(View.GONE);
                            TrackMyOrderActivity.getNoInternetLayout(TrackMyOrderActivity.this).setVisibility(View.VISIBLE);
                            TrackMyOrderActivity.getRetryButton(TrackMyOrderActivity.this).setText(TrackMyOrderActivity.this.getResources().getString(R.string.retry));
                            TrackMyOrderActivity.getDescriptionView(TrackMyOrderActivity.this).setText(TrackMyOrderActivity.this.getString(R.string.something_is_wrong));
                            TrackMyOrderActivity.setLoading(TrackMyOrderActivity.this, Boolean.FALSE);
                        }
                    }
                });
                final int initialOffset = INITIAL_OFFSET;
            }
            else {
                // The progress view was never shown on this path, so only the retry view and the
                // no-connection message are updated.
                TrackMyOrderActivity.this.noInternetLayout.setVisibility(View.VISIBLE);
                TrackMyOrderActivity.this.retryButton.setText(TrackMyOrderActivity.this.getResources().getString(R.string.retry));
                TrackMyOrderActivity.this.descriptionView.setText(TrackMyOrderActivity.this.getString(R.string.no_internet_connection));
            }
        }

        public static HashMap getVariantMap(final OrderLoader orderLoader) {
            return orderLoader.variantMap;
        }

        public static PersonalizedButtonModel getSelectedVariant(final OrderLoader orderLoader) {
            return orderLoader.selectedVariant;
        }

        /**
         * Returns the value just assigned. The loader calls this for its side effect after each
         * cache lookup.
         */
        public static PersonalizedButtonModel setSelectedVariant(final OrderLoader orderLoader, final PersonalizedButtonModel selectedVariant) {
            return orderLoader.selectedVariant = selectedVariant;
        }

        public static int getSelectedIndex(final OrderLoader orderLoader) {
            return orderLoader.selectedIndex;
        }

        /**
         * Stores the index taken from the variant's pointers map. Any value other than -1 turns on
         * print details for the items that follow.
         */
        public static int setSelectedIndex(final OrderLoader orderLoader, final int selectedIndex) {
            return orderLoader.selectedIndex = selectedIndex;
        }
    }
}
