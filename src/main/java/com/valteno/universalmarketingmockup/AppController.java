/*
 * Holds the app-wide state in one Application object. onCreate stores it as the static instance,
 * and screens then read and write its public fields through getInstance(). onCreate also builds
 * the shared environment, image loader, lifecycle callbacks and analytics, so none of these exist
 * before the application has been created. HTTP clients pass through withProxy, which sends
 * requests through a proxy when the proxy system properties are set. Play purchases start in
 * purchaseProduct, which records the pending order, and end in the billingClient listener, which
 * hands each purchased item to confirmPurchase. checkPurchaseStatus sets the purchase flags, and
 * the ad loaders show or skip ads based on them.
 */
package com.valteno.universalmarketingmockup;

import android.app.Application;

import unnamed.AppTheme;
import unnamed.ThemeOption;

/** The application: one instance, reached everywhere through getInstance(), holding the app-wide state. */
public class AppController extends Application {
    /**
     * Set only in onCreate, so getInstance() returns null until the application has been created.
     */
    private static AppController instance;

    /**
     * ActivityProdRatCmnt reads its styleRes in onCreate, so a change reaches that screen only the
     * next time it is created.
     */
    public ThemeOption theme = AppTheme.PRINT;

    /** Resource, directory and settings access for the resize screens; sharedEnvironment is the fallback when no ResizeActivity hosts the view. */
    public unnamed.ContextProvider appEnvironment;
    /**
     * Refers to the same AppEnvironment as appEnvironment once onCreate has run; because it is
     * static, code that holds no AppController can reach it.
     */
    public static unnamed.ContextProvider sharedEnvironment;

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
    /**
     * Set by purchaseProduct to the order's productId before the product is looked up among the
     * billing details.
     */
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
    public android.util.SparseArray<String> idNames = new android.util.SparseArray<>();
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

    /**
     * The lock only guards this read; the field is written once, in onCreate.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so the objects built below can already reach the application through
        // getInstance().
        instance = this;
        appContext = getApplicationContext();
        // Both fields get one AppEnvironment built over this application.
        appEnvironment = sharedEnvironment = new unnamed.AppEnvironment(this);
        // From here on, ActivityHelper receives the lifecycle events of every activity of this
        // process.
        registerActivityLifecycleCallbacks(new unnamed.ActivityHelper());
        imageLoader = new unnamed.ImageLoader(this);
        firebaseAnalytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(this);
        analytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(this);
    }

    public com.google.firebase.analytics.FirebaseAnalytics analytics;

    /** A new HTTP client for one request, going through the proxy of the setting (see {@link #withProxy}). */
    public static com.loopj.android.http.AsyncHttpClient createHttpClient() {
        // Each call builds a new client, so settings made on one caller's client never reach
        // another caller.
        return withProxy(new com.loopj.android.http.AsyncHttpClient());
    }

    /** The one client shared by all callers (HttpClientHolder), going through the proxy of the setting. */
    public static com.loopj.android.http.AsyncHttpClient getHttpClient() {
        // withProxy runs again on every call, so a proxy property set after the first fetch is
        // applied the next time the shared client is fetched.
        return withProxy(unnamed.HttpClientHolder.client);
    }

    /**
     * The setting that points the app at another server: where the system properties http.proxyHost
     * (and http.proxyPort) are set, the client sends its requests through that proxy, as
     * HttpURLConnection does by itself, e.g. to the backend stand-in (stubs/backend); https:// requests
     * keep TLS with certificate checks, tunnelled through it, unless the proxy is on this machine
     * (127.0.0.1 or localhost, as the stand-in is), which takes them in plain HTTP. Unset, the requests go
     * to the app's own hosts.
     */
    static com.loopj.android.http.AsyncHttpClient withProxy(com.loopj.android.http.AsyncHttpClient client) {
        String host = System.getProperty("http.proxyHost");
        if (host != null && !host.isEmpty()) {
            // The port falls back to 80 when http.proxyPort is unset or not a number; for example,
            // a proxyHost with no proxyPort gives that host on port 80.
            client.setProxy(host, Integer.getInteger("http.proxyPort", 80));
            // The comparison is exact and case-sensitive, so a host such as "LOCALHOST" or "::1"
            // keeps https on TLS.
            if (host.equals("127.0.0.1") || host.equals("localhost"))
                client.getHttpClient().getConnectionManager().getSchemeRegistry().register(new cz.msebera.android.httpclient.conn.scheme.Scheme(
                    "https", cz.msebera.android.httpclient.conn.scheme.PlainSocketFactory.getSocketFactory(), 443));
        }
        return client;
    }

    /** True when the ConnectivityManager reports an active, connected network. */
    public boolean isNetworkAvailable() {
        android.net.ConnectivityManager manager =
                (android.net.ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline instead of throwing.
        if (manager == null) {
            return false;
        }
        android.net.NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is still connecting gives false.
        return info != null && info.isConnected();
    }
    /** The Play billing connection and the in-app products it found (empty until they are looked up). */
    /** The screen in front (set as each screen resumes) and the order whose Play purchase runs. */
    public static android.app.Activity currentActivity;
    /**
     * Static, so the billing listener sees the order that purchaseProduct stored; nothing in this
     * class clears it after confirmation.
     */
    public static com.valteno.universalmarketingmockup.model.PayUmoneyModel pendingPayment;

    /** A completed purchase of the pending order is confirmed through PaymentConfirmationHandler. */
    public unnamed.StoreBillingClient billingClient = new unnamed.StoreBillingClient(this, new com.android.billingclient.api.PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(com.android.billingclient.api.BillingResult result, java.util.List<com.android.billingclient.api.Purchase> purchases) {
            // A non-OK result, a missing list or no pending order ends the update here, so updates
            // that arrive before purchaseProduct has run are ignored.
            if (result.getResponseCode() != com.android.billingclient.api.BillingClient.BillingResponseCode.OK || purchases == null || pendingPayment == null) {
                return;
            }
            for (com.android.billingclient.api.Purchase purchase : purchases) {
                // Pending purchases are skipped; each PURCHASED one is confirmed against the same
                // pending order.
                if (purchase.getPurchaseState() == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {
                    confirmPurchase(purchase, pendingPayment);
                }
            }
        }
    });

    /** Mails, records and shows the paid order (PaymentConfirmationHandler), with the purchase's ids. */
    public void confirmPurchase(com.android.billingclient.api.Purchase purchase, com.valteno.universalmarketingmockup.model.PayUmoneyModel order) {
        unnamed.PrefsManager prefs = unnamed.PrefsManager.getInstance(this);
        // The device's ANDROID_ID goes with the confirmation.
        String deviceId = android.provider.Settings.Secure.getString(getContentResolver(), "android_id");
        // The handler is built and at once driven into its result path with true and the purchase
        // token, which is also passed in several of its constructor slots.
        new unnamed.PaymentConfirmationHandler(this, purchase.getPurchaseToken(), order.txnId, order.name, order.email, order.phone,
                order.netAmount, purchase.getPurchaseToken(), order.txnId, order.orderDate, prefs, order.orderId, order.storeId,
                deviceId, "", "inapp", "Google Play", null, purchase.getPurchaseToken(), "inapp_failed")
                .onResult(true, purchase.getPurchaseToken());
    }
    public java.util.List<com.android.billingclient.api.SkuDetails> skuDetailsList;
    public boolean purchaseVerified, posterAccess, multiPosterAccess;
    // Recently used background textures of the poster screen: sku -> KeyValueEntry (label = path, value = name).
    public java.util.HashMap<String, Object> skuMap = new java.util.HashMap<>();

    // Billing stand-in (billing is not rebuilt): no SKU catalogue, so no id to restore.
    public String getSkuId(int purchaseType, android.app.Activity activity) {
        // Returns null for every purchase type and activity.
        return null;
    }
    public java.util.ArrayList<unnamed.Product> productList;

    /**
     * Shows a banner ad in the container, unless the user bought the ad-free mockup or bundle
     * purchase: then the container is emptied and hidden, and null is returned.
     */
    public com.google.android.gms.ads.AdView loadBannerAd(android.app.Activity activity, android.widget.FrameLayout container) {
        // Cleared first, so repeated calls never stack several ad views in the same container.
        container.removeAllViews();
        // Any one of these three flags hides ads; sublimation purchases and subscriptions do not.
        if (mockupPurchased || mockupSubscribed || globalPurchased) {
            container.setVisibility(android.view.View.GONE);
            return null;
        }
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        container.addView(adView);
        container.setVisibility(android.view.View.VISIBLE);
        // The container is made visible before the request completes, so the ad space shows while
        // the ad loads; the view is returned to the caller.
        adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        return adView;
    }

    /** The pictures used in the design being edited; a new design starts with an empty list. */
    public java.util.ArrayList<String> imageList = new java.util.ArrayList<>();

    /** Starts a designer screen with an empty poster map. */
    public void initPosterData() {
        // Only the poster map is emptied; the mockup and colouring maps and imageList keep their
        // entries.
        posterInfos.clear();
    }

    /** The bitmap handed from one editor screen to the next (an edited picture, a picked sticker). */
    public android.graphics.Bitmap bitmap;

    /**
     * Loads an interstitial ad and shows it on the activity once it is there, unless the user
     * bought the ad-free mockup or bundle purchase.
     */
    public void loadInterstitialAd(final android.app.Activity activity) {
        // The same three flags as in loadBannerAd skip the ad.
        if (mockupPurchased || mockupSubscribed || globalPurchased) {
            return;
        }
        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, activity.getString(R.string.interstitial_ad_unit_id),
                new com.google.android.gms.ads.AdRequest.Builder().build(),
                new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                        // The ad shows as soon as it loads, on the activity captured at the call;
                        // a failed load does nothing, because only onAdLoaded is overridden.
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
            // The anonymous TypeToken subclass carries the generic HashMap<String, String> type to
            // Gson.
            map = new com.google.gson.Gson().fromJson(json, new com.google.gson.reflect.TypeToken<java.util.HashMap<String, String>>() {
            }.getType());
        } catch (com.google.gson.JsonSyntaxException e) {
            map = null;
        }
        // A null map, whether from the catch or from Gson itself, becomes an empty map, so callers
        // never receive null.
        return map != null ? map : new java.util.HashMap<String, String>();
    }

    /** Print details are shown on the "print" offer rows (offer 375) only when set. */
    public boolean printDetailsEnabled;
    /** Serials of the products the user bought; their rows show no buy button. */
    public java.util.ArrayList<String> purchasedProductIds;

    /**
     * The in-app product code of a purchase type (0 sublimation software, 1 ad-free mockup, 2 global
     * access, 3 the print offer), from the codes of the stored app settings; null when there is none.
     */
    public String getProductCode(int type, android.app.Activity activity) {
        // Lenient parsing accepts the stored settings text even when it is not strict JSON;
        // settings slot 0 holds the purchase codes.
        unnamed.CartResponse settings = new com.google.gson.GsonBuilder().setLenient().create()
                .fromJson(unnamed.PrefsManager.getInstance(activity).getSettingModel(0), unnamed.CartResponse.class);
        // A missing settings object, a missing code list or a type past its end gives null; for
        // example, type 3 with three stored codes (size 3) returns null.
        if (settings == null || settings.inAppPurchaseCodes == null || type >= settings.inAppPurchaseCodes.size()) {
            return null;
        }
        return settings.inAppPurchaseCodes.get(type);
    }

    /** Starts the Play purchase of the order's product, when billing found that product. */
    public void purchaseProduct(android.app.Activity activity, com.valteno.universalmarketingmockup.model.PayUmoneyModel model) {
        // Does nothing until billing has filled skuDetailsList.
        if (model == null || skuDetailsList == null) {
            return;
        }
        // The order is recorded before the lookup, so the purchase listener can confirm against
        // it; it stays recorded even when no product below matches.
        pendingSku = model.productId;
        pendingPayment = model;
        for (com.android.billingclient.api.SkuDetails details : skuDetailsList) {
            // Matched on the exact sku; the first match launches the flow, and with no match
            // nothing is launched.
            if (details.getSku().equals(model.productId)) {
                billingClient.client.launchBillingFlow(activity,
                        com.android.billingclient.api.BillingFlowParams.newBuilder().setSkuDetails(details).build());
                return;
            }
        }
    }

    /**
     * Asks billing for the user's purchases: a bought sublimation, ad-free or global-access product
     * unlocks its part. Then the callback is told.
     */
    public void checkPurchaseStatus(android.app.Activity activity, unnamed.FillParams callback) {
        // Only one-time in-app purchases are queried here; subscriptions are not examined.
        java.util.List<com.android.billingclient.api.Purchase> purchases =
                billingClient.client.queryPurchases("inapp").getPurchasesList();
        if (purchases != null) {
            for (com.android.billingclient.api.Purchase purchase : purchases) {
                if (purchase.getPurchaseState() != com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                java.util.ArrayList<String> skus = purchase.getSkus();
                // Each of the three checks parses the stored settings again; a type with no stored
                // code yields null, which matches no listed sku.
                if (skus.contains(getProductCode(0, activity))) {
                    // These flags are only ever set to true here, never reset, so a flag that was
                    // set earlier stays set.
                    sublimationPurchased = true;
                }
                if (skus.contains(getProductCode(1, activity))) {
                    mockupPurchased = true;
                }
                if (skus.contains(getProductCode(2, activity))) {
                    globalPurchased = true;
                }
            }
        }
        // The callback always gets true, even when the list is null or no product matched.
        callback.onResult(true, "");
    }

    /**
     * Shows the floating chat head over the activity with the unread count as its badge, and a close
     * button that takes it away; a tap on the head opens the help chat. Locked, the head stays when
     * a screen finds no unread message. The callback is told whether the head is shown.
     */
    public void showChatHead(String count, final android.app.Activity activity, boolean locked, unnamed.FillParams callback) {
        if (activity == null || activity.isFinishing()) {
            callback.onResult(false, count);
            return;
        }
        // When both views already exist, only the badge text and the lock change, so repeated
        // calls never add a second head.
        if (windowManager != null && chatHeadView != null && closeButtonView != null) {
            ((android.widget.TextView) chatHeadView).setText(count);
            chatHeadLocked = locked;
            callback.onResult(true, count);
            return;
        }
        // The first activity's window manager is kept; later calls and the close button reuse it.
        windowManager = activity.getWindowManager();
        android.widget.TextView head = new android.widget.TextView(activity);
        head.setText(count);
        head.setGravity(android.view.Gravity.CENTER);
        head.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chat, 0, 0);
        head.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The chat screen is started by class name from the activity that created the
                // head.
                activity.startActivity(new android.content.Intent().setClassName(activity,
                        "com.valteno.universalmarketingmockup.print.chat.ChatActivity"));
            }
        });
        android.widget.ImageView close = new android.widget.ImageView(activity);
        close.setImageResource(R.drawable.ic_close_white_24dp);
        close.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Both views are removed and cleared, so the next showChatHead builds and adds
                // them afresh with the window manager it kept.
                windowManager.removeView(chatHeadView);
                windowManager.removeView(closeButtonView);
                chatHeadView = null;
                closeButtonView = null;
            }
        });
        // FLAG_NOT_FOCUSABLE keeps keyboard focus on the screen underneath; TRANSLUCENT lets the
        // overlay's transparent areas show through.
        android.view.WindowManager.LayoutParams headParams = new android.view.WindowManager.LayoutParams(
                android.view.WindowManager.LayoutParams.WRAP_CONTENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                android.view.WindowManager.LayoutParams.TYPE_APPLICATION,
                android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, android.graphics.PixelFormat.TRANSLUCENT);
        // The head sits at the end edge (the left edge in right-to-left layouts), vertically
        // centred; the close button sits at the bottom centre.
        headParams.gravity = android.view.Gravity.END | android.view.Gravity.CENTER_VERTICAL;
        android.view.WindowManager.LayoutParams closeParams = new android.view.WindowManager.LayoutParams(
                android.view.WindowManager.LayoutParams.WRAP_CONTENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                android.view.WindowManager.LayoutParams.TYPE_APPLICATION,
                android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, android.graphics.PixelFormat.TRANSLUCENT);
        closeParams.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
        // The fields are set before addView, so the close listener, which reads them, removes
        // exactly these two views.
        chatHeadView = head;
        closeButtonView = close;
        chatHeadLocked = locked;
        windowManager.addView(chatHeadView, headParams);
        windowManager.addView(closeButtonView, closeParams);
        callback.onResult(true, count);
    }

    /** The redeemed coupons of the stored JSON, by product serial (see {@link #parseJsonToMap}). */
    public java.util.HashMap<String, String> getRedeemedCoupons(String json) {
        // Uses the same parsing, so the result is never null.
        return parseJsonToMap(json);
    }

    /**
     * The sublimation product's config (its title, flagCode and codes start with "0-" while it is
     * only pre-booked). No part of the app stores one, so there is none: callers then keep their
     * default (not pre-booked).
     */
    public unnamed.PersonalizedButtonModel loadSublimationConfig(android.app.Activity activity) {
        // Returns null for every activity.
        return null;
    }

    /** The print adjuster's bitmaps by picture, sized by their bytes. */
    public static class AppBitmapCache
            extends android.util.LruCache<com.valteno.universalmarketingmockup.printadjuster.image.PictureIdentifier, android.graphics.Bitmap>
            implements unnamed.AppContext {
        /**
         * maxBytes is the total budget in bytes, because sizeOf counts each bitmap by its byte
         * size.
         */
        public AppBitmapCache(int maxBytes) {
            super(maxBytes);
        }

        @Override
        protected int sizeOf(com.valteno.universalmarketingmockup.printadjuster.image.PictureIdentifier key, android.graphics.Bitmap value) {
            // For example, a 1000x1000 ARGB_8888 bitmap counts 4,000,000 against maxBytes;
            // LruCache evicts the least recently used entries once the total passes the budget.
            return value.getByteCount();
        }
    }
}
