/*
 * Shows one notification in a dialog, either as a scrollable title and message or, when web view
 * is enabled and the notification has a URL, as a web page in an embedded WebView. onCreateView
 * builds the layout, starts loading the banner ad, and normalizes and loads the URL. The shared
 * webViewClient then watches navigations and turns four families of ad links into in-app actions
 * instead of loading them. Coupon and product links write api_URL and hand the dialog to
 * loadApiData, which starts a product fetch. The banner held in mAdView is resumed, paused and
 * destroyed along with the fragment's lifecycle.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.material.MaterialProgressBar;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * The ValidFragment lint check is silenced because the class takes its data through a non-default
 * constructor.
 */
@SuppressLint("ValidFragment")
public class ReadNotificationDialog extends BaseDialogFragment {

    /**
     * Banner ad assigned by the runnable posted in onCreateView. It is null before that runs and
     * after teardown, which is why every lifecycle use checks it first.
     */
    public AdView mAdView;

    /**
     * Request URL built by the coupon and product link branches and read by loadApiData; it stays
     * empty until such a link is tapped.
     */
    public String api_URL = "";
    /**
     * Set when a load error replaces the page with the error text, and cleared at the start of
     * each intercepted navigation. While it is set, the back key is not consumed by the web view.
     */
    public boolean errorOccured = false;
    public final NotificationData notification;
    public final boolean webViewEnabled;
    public MaterialProgressBar mprogress;
    /**
     * Supplies the currency for API URLs and the stored personalized-model JSON read by the link
     * handlers; assigned in onCreateView.
     */
    public PrefsManager adConfig;

    public final GsonBuilder configBuilder = new GsonBuilder();
    public Gson gsonHelper;
    public Type token;

    /**
     * Both values are final and are not put into fragment arguments, so an instance recreated by
     * the framework has neither of them.
     */
    public ReadNotificationDialog(final NotificationData sb, final boolean webViewEnabled) {
        this.notification = sb;
        this.webViewEnabled = webViewEnabled;
    }

    /** The constructor the framework restores the dialog with; without its notification it closes. */
    public ReadNotificationDialog() {
        this(null, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // A null notification yields no view at all, and dismissing here keeps an empty dialog
        // from staying on screen.
        if (notification == null) {
            dismiss();
            return null;
        }
        // The window feature has to be requested before the dialog's content is set, which has not
        // happened yet inside onCreateView. The transparent background leaves only the inflated
        // layout painting the dialog.
        if (getDialog() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        adConfig = PrefsManager.getInstance(this.getActivity());

        // Gson is set to write nulls and complex map keys and is rebuilt on each onCreateView. The
        // token describes the stored JSON shape: an Integer-keyed map of maps from type name to
        // PersonalizedButtonModel.
        configBuilder.serializeNulls();
        configBuilder.enableComplexMapKeySerialization();
        gsonHelper = configBuilder.create();

        token = new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {
        }.getType();

        final View view = inflater.inflate(R.layout.layout_read_notification_dialogs, container,
                false);

        final TextView textView_title = (TextView) view.findViewById(R.id.textView_title);
        final TextView textView_message = (TextView) view.findViewById(R.id.textView_message);

        final TextView upperTitle = (TextView) view.findViewById(R.id.upper_message);
        final RelativeLayout relativeLayout_normalBox = (RelativeLayout) view
                .findViewById(R.id.normal_id_holder);
        final RelativeLayout relativeLayout_webview = (RelativeLayout) view
                .findViewById(R.id.relative_webiview);
        upperTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "BRUSHSCI.TTF"));
        final WebView webView_interasting_fact = (WebView) view
                .findViewById(R.id.webView_interasting_fact);
        mprogress = view.findViewById(R.id.materialprogress);

        final Button got_it = (Button) view.findViewById(R.id.got_it);

        textView_title.setText(notification.title);
        textView_message.setText(notification.message);
        // Scrolling movement lets long titles and messages scroll inside their TextViews.
        textView_title.setMovementMethod(new ScrollingMovementMethod());
        textView_message.setMovementMethod(new ScrollingMovementMethod());

        // The Mobile Ads SDK is initialized with a listener that does nothing, so the banner
        // loading below does not wait for initialization to finish.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        final FrameLayout adContainerView = view.findViewById(R.id.adView);
        // Loading is posted to the ad container so it runs from the view's message queue once the
        // container is attached; mAdView stays null until then.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                mAdView = AppController.getInstance().loadBannerAd(getActivity(), adContainerView);
            }
        });

        // The web path needs both the flag and a non-empty URL; otherwise only the plain text box
        // is shown.
        if (this.webViewEnabled && notification.url != null && !notification.url.equals("")) {
            if (!notification.url.contains("http://") && !notification.url.contains("https://")
                    && !notification.url.contains("www."))
                notification.url = "http://www." + notification.url;
            else if (!notification.url.contains("http://") && !notification.url.contains("https://"))
                notification.url = "http://" + notification.url;

            relativeLayout_webview.setVisibility(View.VISIBLE);
            relativeLayout_normalBox.setVisibility(View.GONE);

            // Back presses are consumed only on ACTION_DOWN, and only while the WebView has
            // history and no error page is shown. Otherwise the false return leaves the key to the
            // dialog.
            webView_interasting_fact.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        final WebView _webView = (WebView) v;
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                if (_webView.canGoBack() && !errorOccured) {
                                    _webView.goBack();
                                    return true;
                                }
                                break;
                        }
                    }
                    return false;
                }
            });
            webView_interasting_fact.getSettings().setJavaScriptEnabled(true);
            webView_interasting_fact.setHorizontalScrollBarEnabled(false);
            webView_interasting_fact.getSettings().setBuiltInZoomControls(true);
            webView_interasting_fact.setWebViewClient(webViewClient);
            webView_interasting_fact.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView_interasting_fact.getSettings().setAppCachePath(getActivity()
                    .getApplicationContext().getCacheDir().getAbsolutePath());
            webView_interasting_fact.getSettings().setAllowFileAccess(true);
            webView_interasting_fact.getSettings().setAppCacheEnabled(true);
            webView_interasting_fact.getSettings().setJavaScriptEnabled(true);
            webView_interasting_fact.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            // When offline, the cache mode switches to LOAD_CACHE_ELSE_NETWORK so that pages
            // cached earlier can still be shown.
            if (!AppController.getInstance().isNetworkAvailable())
                webView_interasting_fact.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

            webView_interasting_fact.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);

                    // The progress bar appears once loading reports any progress and hides at
                    // exactly 100; values in between leave it as it is.
                    if (newProgress >= 1)
                        mprogress.setVisibility(View.VISIBLE);

                    if (newProgress == 100) {
                        mprogress.setVisibility(View.GONE);
                    }
                }
            });
            // Loads the normalized URL; later navigations pass through webViewClient.
            webView_interasting_fact.loadUrl(notification.url);
        } else {
            relativeLayout_normalBox.setVisibility(View.VISIBLE);
            relativeLayout_webview.setVisibility(View.GONE);
        }

        got_it.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The button only closes the dialog.
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
       super.onResume();
        // The banner resumes after the fragment does and pauses before it, so the two methods
        // mirror each other.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Releases the banner ad before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.setAdListener(null);
            mAdView.destroy();
            mAdView = null;
        }
        // onDestroyView normally runs first and has already nulled mAdView, so the block above
        // usually skips. ResourceReleaser.release is called from both methods.
        super.onDestroy();
        ResourceReleaser.release();
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();

        // The ad is detached from its listener before being destroyed, and nulling the field turns
        // the matching block in onDestroy into a no-op.
        if (mAdView != null){
            mAdView.setAdListener(null);
            mAdView.destroy();
            mAdView = null;
        }
        ResourceReleaser.release();
    }

    /**
     * Field-initialized client that holds all error, SSL and navigation handling for the web view;
     * its callbacks read and write the dialog's fields directly.
     */
    public final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(final WebView view, final String url) {
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description,
                                    final String failingUrl) {
            // Flagging the error stops the back key from going back, and the failed page is
            // replaced by HTML taken from a string resource. getString throws when the fragment is
            // detached, and the catch absorbs that.
            errorOccured = true;
            try {
                view.loadData(getString(R.string.unable_to_communicate),
                        "text/html; charset=utf-8", "utf-8");
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // let the MarshMallow code branch fall through to deprecated code
            onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler,
                                       final SslError error) {

            // Cancelling the handler stops the load on any certificate error. The alert's only
            // button closes this notification dialog as well.
            handler.cancel();
            final AlertDialog.Builder builder = new AlertDialog.Builder(
                    getActivity());
            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
            builder.setPositiveButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dismiss();
                }
            });
            builder.create().show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Each intercepted navigation clears the error flag, so back navigation works again.
            errorOccured = false;

            String url_tot = null;

            // A URL that cannot be percent-decoded becomes a placeholder that matches no ad
            // prefix, so it falls through to the default handling.
            try {
                url_tot = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e1) {
                e1.printStackTrace();
                url_tot = "Click URL";
            }

            // Prefixes are tested in order and the first one found wins. Every matched branch
            // returns true, even when its body throws, so the WebView never loads that link
            // itself.
            if (url_tot.contains("http://ads.example/mockup/storead/")) {
                try {
                    // After split, index 1 holds what follows the prefix. A link that ends right
                    // at the prefix produces a one-element array, and the resulting exception is
                    // caught.
                    String[] separateURL = url_tot
                            .split(Pattern.quote("http://ads.example/mockup/storead/"));
                    String useful_URL = separateURL[1];
                    Objects.requireNonNull(useful_URL);


                    // The installed Google Play services version code is compared with the version
                    // the app was built against. An older install shows an update toast, and a
                    // missing package lands in the catch.
                    PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo("com.google.android.gms", 0);
                    int version = VersionUtils.getVersionCode(pInfo);
                    int availableVersion = getResources().getInteger(com.google.firebase.R.integer.google_play_services_version);

                    if (version < availableVersion) {
                        Toast.makeText(getActivity(), getString(R.string.update_google_play), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;

            } else if (url_tot.contains("http://ads.example/mockup/coupon_ads.php?id=")) {

                try {

                    String[] separateURL = url_tot
                            .split(Pattern.quote("http://ads.example/mockup/coupon_ads.php?id="));
                    // Worked case: a decoded coupon link ending in id=42 with a trailing space
                    // gives useful_URL 42. api_URL then becomes the details URL with the stored
                    // currency, followed by 42 and an empty limit parameter.
                    String useful_URL = separateURL[1].trim();

                    Objects.requireNonNull(AppConfig.getInstance());
                    String url_Final = String.format("http://www.ads.example/mockup/couponAPI/multiDetailsAPI.php?currency=%s&product_id=", adConfig.getCurrency());
                    api_URL = url_Final + useful_URL + "&limit=";
                    // api_URL has to be assigned before this call, since loadApiData reads it from
                    // the dialog.
                    loadApiData(ReadNotificationDialog.this);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;

            }else if (url_tot.contains("http://ads.example/mockup/product_ads.php?id=")) {

                try {

                    String[] separateURL = url_tot
                            .split(Pattern.quote("http://ads.example/mockup/product_ads.php?id="));
                    String useful_URL = separateURL[1].trim();

                    Objects.requireNonNull(AppConfig.getInstance());
                    String url_Final = String.format("http://www.ads.example/mockup/couponAPI/multiDetailsAPI.php?currency=%s&product_id=", adConfig.getCurrency());
                    // Same as the coupon branch, but without the trailing limit parameter.
                    api_URL = url_Final + useful_URL;
                    loadApiData(ReadNotificationDialog.this);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;

            } else if (url_tot.contains("http://ads.example/personalized_ads.php?type=")) {

                try {

                    String[] separateURL = url_tot
                            .split(Pattern.quote("http://ads.example/personalized_ads.php?type="));
                    final String useful_URL = separateURL[1].trim();
                    // The fallback model uses the link's type text. When stored JSON exists, it is
                    // replaced by the entry for that type under outer key 1, which is null if
                    // there is no such entry.
                    PersonalizedButtonModel model = new PersonalizedButtonModel(useful_URL, "www.google.com", "", "", "");

                    String modelJson = adConfig.getPersonalizedModelPrinting();
                    if(modelJson != null && !modelJson.equals("")){
                        HashMap<Integer, HashMap<String, PersonalizedButtonModel>>map1 = gsonHelper.fromJson(modelJson , token);
                        // If the stored map has no key 1, map2 is null and the lookup throws,
                        // which the catch turns into a no-op.
                        HashMap<String, PersonalizedButtonModel> map2 = map1.get(1);

                        model = map2.get(useful_URL);
                    }

                    // The color stays -1 unless the model's pointers map has an entry for its
                    // subCatId; the lookup unboxes an Integer.
                    int colorInt = -1;

                    if (model != null && model.pointers.containsKey(model.subCatId))
                        colorInt = model.pointers.get(model.subCatId);

                    // The printing screen opens only for a non-null model.
                    if(model != null) AppUtils.openPrintingActivity(getActivity(), colorInt, model, null, null,  null, null, null, null);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;

            }else {
                // Any other link is left to the default WebViewClient behavior.
                return super.shouldOverrideUrlLoading(view, url);

            }
        }

        // Request-based overload with the same routing as the String overload, applied to the
        // request's URL. A change to one branch needs the same change in the other.
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request){
            errorOccured = false;

            String url_tot = null;

            try {
                url_tot = URLDecoder.decode(request.getUrl().toString(), "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e1) {
                e1.printStackTrace();
                // Same placeholder as above, so undecodable links reach the default handling.
                url_tot = "Click URL";
            }

            if (url_tot.contains("http://ads.example/mockup/storead/")) {
                try {
                    String[] separateURL = url_tot
                            .split(Pattern.quote("http://ads.example/mockup/storead/"));
                    String useful_URL = separateURL[1];
                    Objects.requireNonNull(useful_URL);


                    PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo("com.google.android.gms", 0);
                    int version = VersionUtils.getVersionCode(pInfo);
                    int availableVersion = getResources().getInteger(com.google.firebase.R.integer.google_play_services_version);

                    if (version < availableVersion) {
                        Toast.makeText(getActivity(), getString(R.string.update_google_play), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;

            } else if (url_tot.contains("http://ads.example/mockup/coupon_ads.php?id=")) {

                try {

                    String[] separateURL = url_tot
                            .split(Pattern.quote("http://ads.example/mockup/coupon_ads.php?id="));
                    String useful_URL = separateURL[1].trim();

                    Objects.requireNonNull(AppConfig.getInstance());
                    String url_Final = String.format("http://www.ads.example/mockup/couponAPI/multiDetailsAPI.php?currency=%s&product_id=", adConfig.getCurrency());
                    api_URL = url_Final + useful_URL + "&limit=";
                    loadApiData(ReadNotificationDialog.this);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;

            }else if (url_tot.contains("http://ads.example/mockup/product_ads.php?id=")) {

                try {

                    String[] separateURL = url_tot
                            .split(Pattern.quote("http://ads.example/mockup/product_ads.php?id="));
                    String useful_URL = separateURL[1].trim();

                    Objects.requireNonNull(AppConfig.getInstance());
                    String url_Final = String.format("http://www.ads.example/mockup/couponAPI/multiDetailsAPI.php?currency=%s&product_id=", adConfig.getCurrency());
                    api_URL = url_Final + useful_URL;
                    loadApiData(ReadNotificationDialog.this);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;

            } else if (url_tot.contains("http://ads.example/personalized_ads.php?type=")) {

                try {

                    String[] separateURL = url_tot
                            .split(Pattern.quote("http://ads.example/personalized_ads.php?type="));
                    final String useful_URL = separateURL[1].trim();
                    PersonalizedButtonModel model = new PersonalizedButtonModel(useful_URL, "www.google.com", "", "", "");

                    String modelJson = adConfig.getPersonalizedModelPrinting();
                    if(modelJson != null && !modelJson.equals("")){
                        HashMap<Integer, HashMap<String, PersonalizedButtonModel>>map1 = gsonHelper.fromJson(modelJson , token);
                        HashMap<String, PersonalizedButtonModel> map2 = map1.get(1);

                        model = map2.get(useful_URL);
                    }

                    int colorInt = -1;

                    if (model != null && model.pointers.containsKey(model.subCatId))
                        colorInt = model.pointers.get(model.subCatId);

                    if(model != null) AppUtils.openPrintingActivity(getActivity(), colorInt, model, null, null,  null, null, null, null);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;

            }else {
                // Unmatched links go to the default handling for the request-based signature.
                return super.shouldOverrideUrlLoading(view, request);

            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            final int width = getDialog().getWindow().getAttributes().width;
            // getSize reports the usable display size, which excludes system decorations.
            final Display display = getActivity().getWindowManager().getDefaultDisplay();
            final Point size = new Point();
            display.getSize(size);
            final int screenWidth = size.x;
            final float curretWidthInDPeX = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 0,
                    getResources().getDisplayMetrics());
            final int height = getDialog().getWindow().getAttributes().height;
            // Widens the dialog window to the full display width while keeping the height already
            // set in its layout attributes.
            getDialog().getWindow().setLayout(screenWidth, height);
        }
    }


    /**
     * Static entry point for the link handlers. With a network, it shows the progress bar and
     * creates a ProductFetcher for dialog.api_URL with a ProductLoadCallback bound to the dialog.
     * Offline, it only shows a toast. mprogress must already exist, so this works only after
     * onCreateView.
     */
    public static void loadApiData(ReadNotificationDialog dialog) {

        boolean flag = AppController.getInstance().isNetworkAvailable();

        if (flag) {

            dialog.mprogress.setVisibility(View.VISIBLE);
            // No reference to the fetcher is kept; the callback receives the dialog instead.
            new ProductFetcher(false, dialog.api_URL, dialog.getActivity(), new ProductLoadCallback(dialog));

        } else {
            Toast.makeText(dialog.getActivity(), dialog.getString(R.string.no_internet_connection),
                    Toast.LENGTH_SHORT).show();

        }

    }

}
