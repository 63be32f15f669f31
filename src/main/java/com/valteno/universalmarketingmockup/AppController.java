package com.valteno.universalmarketingmockup;

import android.app.Application;

import unnamed.AppTheme;
import unnamed.ThemeOption;

/** The application: one instance, reached everywhere through getInstance(), holding the app-wide state. */
public class AppController extends Application {
    private static AppController instance;

    public ThemeOption theme = AppTheme.PRINT;

    /** The app's image loader (memory cache, cache directory, url/file/resource loads). */
    public unnamed.ImageLoader imageLoader;

    /** The posters open in the designer screens, by slot (0 is the one being edited). */
    public android.util.SparseArray<com.valteno.universalmarketingmockup.print.model.PosterInfo> posterInfos = new android.util.SparseArray<>();
    /** The mockup design and the colouring page being edited, kept under key 0 while their screens run. */
    public android.util.SparseArray<com.valteno.universalmarketingmockup.print.model.MockupDesignInfo> mockupDesignInfos = new android.util.SparseArray<>();
    public android.util.SparseArray<com.valteno.universalmarketingmockup.print.model.ColoringInfo> coloringInfos = new android.util.SparseArray<>();

    /** Purchase state: what is unlocked, subscribed or purchased, and the restore request of sign-in. */
    public boolean sublimationUnlocked, mockupUnlocked, bundleUnlocked;
    public boolean sublimationSubscribed, mockupSubscribed, sublimationPurchased;
    public boolean restoreAllowed, restoreFlag;
    public String pendingSku;
    /** Serials of the signed-in user's wish list. */
    public java.util.ArrayList<String> selectedItems = new java.util.ArrayList<>();
    /** "0": the delivery area is picked from the city list; bundleCounter "0": no bundle offer in the cart. */
    public String pincodeMode = "0", bundleCounter = "0";
    /** The floating chat head and its close button, shown over the screens through windowManager. */
    public android.view.WindowManager windowManager;
    public android.view.View chatHeadView, closeButtonView;
    public boolean chatHeadLocked;
    /** Magic-mug videos: numeric id to video URL, as MugVideoLoader last loaded them. */
    public android.util.SparseArray<String> idNames;
    /** The chat head's state: -1 when the main screen closed it. */
    public int chatHeadState;
    /** Set by the purchase check when the server asks for a forced update, a banner, or to close the app. */
    public boolean forcefulUpdateRequested, bannerRequested, appKillRequested;
    /** Main screen: the mockup and bundle purchases, the purchase flow's kind, the user help shown this start. */
    public boolean mockupPurchased, globalPurchased, useSubscriptionFlow, setupDone;
    /** True while the main screen is started. */
    public boolean activityResumed;
    /** The help chat: true while its screen is shown (set in onResume, cleared in onPause). */
    public boolean pendingRestore;
    /** The help chat's rows (unnamed.ChatListItem), kept over pause and resume of its screen. */
    @SuppressWarnings("rawtypes")
    public java.util.ArrayList paymentOptions;
    /** Push messages: true while the app runs with none of its screens shown (a chat message then notifies). */
    public boolean isAppInBackground;
    /** Scroll counters of the main screen's tabs, reset at its start. */
    public String mockupCounter = "0", sublimationCounter = "0", globalCounter = "0";
    /** Search tags loaded from the server: product tags and coupon tags (leading "#" cut off). */
    public String[] searchTags, couponSearchTags;
    /** Delivery areas loaded by the area picker, and the other areas offered apart. */
    public java.util.ArrayList<String> itemIds, itemNames;
    /** Analytics of the list screens (category, subcategory and product picks). */
    public com.google.firebase.analytics.FirebaseAnalytics firebaseAnalytics;

    /** The application context, for code that has none at hand (MediaSizes' custom paper names). */
    public static android.content.Context appContext;

    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        registerActivityLifecycleCallbacks(new unnamed.ActivityHelper());
        imageLoader = new unnamed.ImageLoader(this);
        firebaseAnalytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(this);
        analytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(this);
    }

    public com.google.firebase.analytics.FirebaseAnalytics analytics;

    /** A new HTTP client for one request, going through the proxy of the setting (see {@link #withProxy}). */
    public static com.loopj.android.http.AsyncHttpClient createHttpClient() {
        return withProxy(new com.loopj.android.http.AsyncHttpClient());
    }

    /** The one client shared by all callers (HttpClientHolder), going through the proxy of the setting. */
    public static com.loopj.android.http.AsyncHttpClient getHttpClient() {
        return withProxy(unnamed.HttpClientHolder.client);
    }

    /**
     * The setting that points the app at another server: where the system properties http.proxyHost
     * (and http.proxyPort) are set, the client sends its requests through that proxy, as
     * HttpURLConnection does by itself, e.g. to the backend stand-in (stubs/backend). Unset, the
     * requests go to the app's own hosts.
     */
    static com.loopj.android.http.AsyncHttpClient withProxy(com.loopj.android.http.AsyncHttpClient client) {
        String host = System.getProperty("http.proxyHost");
        if (host != null && !host.isEmpty()) {
            client.setProxy(host, Integer.getInteger("http.proxyPort", 80));
        }
        return client;
    }

    /** True when the ConnectivityManager reports an active, connected network. */
    public boolean isNetworkAvailable() {
        android.net.ConnectivityManager manager =
                (android.net.ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        android.net.NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
    /** The Play billing connection and the in-app products it found (empty until they are looked up). */
    public unnamed.StoreBillingClient billingClient = new unnamed.StoreBillingClient(this, null);
    public java.util.List<com.android.billingclient.api.SkuDetails> skuDetailsList;
    public boolean purchaseVerified, posterAccess, multiPosterAccess;
    public java.util.ArrayList<unnamed.Product> productList;

    /**
     * Shows a banner ad in the container, unless the user bought the ad-free mockup or bundle
     * purchase: then the container is emptied and hidden, and null is returned.
     */
    public com.google.android.gms.ads.AdView loadBannerAd(android.app.Activity activity, android.widget.FrameLayout container) {
        container.removeAllViews();
        if (mockupPurchased || mockupSubscribed || globalPurchased) {
            container.setVisibility(android.view.View.GONE);
            return null;
        }
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        container.addView(adView);
        container.setVisibility(android.view.View.VISIBLE);
        adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        return adView;
    }

    /** The pictures used in the design being edited; a new design starts with an empty list. */
    public java.util.ArrayList<String> imageList = new java.util.ArrayList<>();

    /** Starts a designer screen with an empty poster map. */
    public void initPosterData() {
        posterInfos.clear();
    }

    /** The bitmap handed from one editor screen to the next (an edited picture, a picked sticker). */
    public android.graphics.Bitmap bitmap;

    /**
     * Loads an interstitial ad and shows it on the activity once it is there, unless the user
     * bought the ad-free mockup or bundle purchase.
     */
    public void loadInterstitialAd(final android.app.Activity activity) {
        if (mockupPurchased || mockupSubscribed || globalPurchased) {
            return;
        }
        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, activity.getString(R.string.interstitial_ad_unit_id),
                new com.google.android.gms.ads.AdRequest.Builder().build(),
                new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                        ad.show(activity);
                    }
                });
    }

    /** True when the user lets the app post notifications. */
    public boolean notificationsEnabled() {
        return androidx.core.app.NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    /** A JSON object of strings as a map; an empty or unreadable text gives an empty map. */
    public java.util.HashMap<String, String> parseJsonToMap(String json) {
        java.util.HashMap<String, String> map = null;
        try {
            map = new com.google.gson.Gson().fromJson(json, new com.google.gson.reflect.TypeToken<java.util.HashMap<String, String>>() {
            }.getType());
        } catch (com.google.gson.JsonSyntaxException e) {
            map = null;
        }
        return map != null ? map : new java.util.HashMap<String, String>();
    }
}
