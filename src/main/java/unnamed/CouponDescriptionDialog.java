/*
 * Shows a full-width, untitled dialog with two swipeable tabs for one Product passed in the
 * arguments. On creation it posts a details request keyed by the product's serial.
 * DetailsResponseHandler parses the reply, writes the description and terms into the shared static
 * currentItem, then attaches a DescriptionPagerAdapter to the pager and tab strip. Each page is a
 * TermsDialogFragment that renders one of those fields as HTML in a WebView whose viewport uses
 * the static screenWidth, and that also hosts a banner ad. Because both fields are static, every
 * page reads whichever item and width were stored last.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.valteno.universalmarketingmockup.print.material.MaterialProgressBar;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponDescriptionDialog extends DialogFragment {
    /**
     * Written in onCreateView and read by the static loadHtml for the viewport width; it stays 0
     * until a dialog has created its view.
     */
    public static int screenWidth = 0;
    /**
     * Shared by the pager adapter, the pages and the response handler; onSuccess overwrites its
     * category and remarks with the fetched description and terms.
     */
    public static Product currentItem;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is embedded rather than shown as a dialog; the
        // title feature has to be requested before the content view is set, so it is done here.
        if (getDialog() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        Bundle bundle = getArguments();
        // Callers must pass arguments with a Serializable Product under "item"; with no arguments
        // bundle is null and this line throws.
        currentItem = (Product) bundle.getSerializable("item");

        Activity context = getActivity();
        View view = inflater.inflate(R.layout.coupon_description, container);
        PagerSlidingTabStrip tabsStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        MaterialProgressBar materialProgressBar = (MaterialProgressBar) view.findViewById(R.id.materialprogress);
        // With only two pages, a limit of 4 keeps both pages alive instead of rebuilding them on
        // each swipe.
        pager.setOffscreenPageLimit(4);

        // When offline only a toast is shown; the pager never gets an adapter, so the dialog stays
        // empty.
        if (AppController.getInstance().isNetworkAvailable()) {
            materialProgressBar.setVisibility(View.VISIBLE);
            AsyncHttpClient client = AppController.createHttpClient();
            // The query ends with the product serial, e.g. serial 57 gives product_id=57.
            String url = (((new StringBuilder())).append("http://www.offers-portal.example/mockup/").append("couponAPI/couponDetailsAPI.php?product_id=").toString()) + currentItem.serial;
            // The child fragment manager is passed because the pages live inside this fragment's
            // own view.
            client.post(url,
                    new DetailsResponseHandler(pager, tabsStrip,
                            materialProgressBar, getChildFragmentManager(), currentItem, context));

        } else {
            Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
        }

        DisplayMetrics metrics = AppController.getInstance().getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;

        return view;

    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // This value and the dips conversion below are replaced by the full display width
            // before setLayout is called.
            int width = getDialog().getWindow().getAttributes().width;

            DisplayMetrics metrics = AppController.getInstance().getResources().getDisplayMetrics();
            int widthWithDips = metrics.widthPixels;
            float dips = 0;


            width = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, this.getResources().getDisplayMetrics()) + 0.5f);

            // The dialog takes the whole display width in pixels, e.g. 1080 on a 1080-pixel-wide
            // screen, while the height keeps the window's current layout value.
            width = widthWithDips;
            int height = getDialog().getWindow().getAttributes().height;
            getDialog().getWindow().setLayout(width, height);


        }
    }

    /**
     * Builds one page per title; the page content comes from the static currentItem at the moment
     * a page is created, not from the adapter.
     */
    public static class DescriptionPagerAdapter extends FragmentStatePagerAdapter {


        public final String[] titles;

        public DescriptionPagerAdapter(FragmentManager fm, String[] titles) {
            // Behavior 1 is the androidx resume-only-current-fragment mode: only the visible page
            // reaches RESUMED, so the ad pause and resume hooks follow the selected tab.
            super(fm, 1);
            this.titles = titles;
        }

        // number of pages
        @Override
        public int getCount() {
            // The page count equals the length of the title array, so that string array decides
            // how many tabs exist.
            return titles.length;
        }

        // title of the page at the given position
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        // page 0 shows the description, page 1 the terms and conditions of currentItem
        @Override
        public Fragment getItem(int position) {
            TermsDialogFragment fragment = new TermsDialogFragment();
            Bundle args = new Bundle();
            args.putSerializable("ARG_PAGE", currentItem);
            // Any position other than 1 yields a description page, so extra titles would repeat
            // the description.
            args.putBoolean("istnc", position == 1);
            fragment.setArguments(args);
            return fragment;
        }


    }

    /**
     * One tab page; its arguments decide whether it renders the item's terms or its description.
     */
    public static class TermsDialogFragment extends Fragment {
        public static final int DEFAULT_INDEX = 0;
        public Product item;
        public boolean isTermsAndConditions;
        public RelativeLayout progressLayout;
        public AdView adView;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Bundle bundle = getArguments();
            item = (Product) bundle.getSerializable("ARG_PAGE");
            // A missing "istnc" flag reads as false, which gives the description page.
            isTermsAndConditions = bundle.getBoolean("istnc");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.dlg_description_terms_and_condition, container,
                    false);

            TextView textview_des_tnc = (TextView) view.findViewById(R.id.textView_des_tnc);
            WebView webView = (WebView) view.findViewById(R.id.webView1);

            progressLayout = (RelativeLayout) view.findViewById(R.id.reletive_progress);

            // The client switches between the spinner layout and the WebView while HTML loads, so
            // progressLayout must be assigned before any load starts.
            webView.setWebViewClient(new ProgressWebViewClient());
            OnInitializationCompleteListener initializationCompleteListener = new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus status) {
                }
            };
            Context context = getActivity();
            // Runs every time a page view is created; the listener ignores the result.
            MobileAds.initialize(context, initializationCompleteListener);

            final FrameLayout adContainer = (FrameLayout) view
                    .findViewById(R.id.adView);
            // Posting defers the banner load until the container has been attached, and the
            // resulting AdView is kept for the pause, resume and destroy hooks.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    adView = AppController.getInstance()
                            .loadBannerAd(getActivity(), adContainer);
                }
            });


            // Both branches show the WebView and hide the plain TextView; terms pages render
            // item.remarks and description pages render item.category, the fields that onSuccess
            // fills.
            if (isTermsAndConditions) {
                textview_des_tnc.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                loadHtml(this.item.remarks, webView);
            } else {

                webView.setVisibility(View.VISIBLE);
                loadHtml(this.item.category, webView);
                textview_des_tnc.setVisibility(View.GONE);
            }
            // The movement method only matters when the TextView is visible; both branches hide
            // it.
            textview_des_tnc.setMovementMethod(new ScrollingMovementMethod());

            return view;
        }


        @Override
        public void onDestroy() {
            // The ad is released in both onDestroyView and onDestroy; setting adView to null makes
            // whichever runs second skip it.
            if (adView != null) {
                adView.setAdListener(null);
                adView.destroy();
                adView = null;
            }

            super.onDestroy();
            ResourceReleaser.release();

        }


        @Override
        public void onDestroyView() {
            super.onDestroyView();
            if (adView != null) {
                adView.setAdListener(null);
                adView.destroy();
                adView = null;
            }
            ResourceReleaser.release();


        }

        @Override
        public void onPause() {
            // Pause the AdView.
            if (adView != null) {
                // Under behavior 1 a page is paused when it stops being the current tab, so
                // off-screen pages stop their ad.
                adView.pause();
            }
            super.onPause();


        }

        @Override
        public void onResume() {
            super.onResume();

            // Resume the AdView.
            if (adView != null) {
                adView.resume();

            }
        }


        /**
         * Static so it can be called without a page instance; it depends on the static screenWidth
         * having been set by the dialog first.
         */
        public static void loadHtml(String data, WebView mWebView) {
            WebSettings settings = mWebView.getSettings();
            // Initial scale 1 together with overview mode and a wide viewport fits the content to
            // the view width, and built-in zoom controls let the user enlarge it.
            mWebView.setInitialScale(1);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setBuiltInZoomControls(true);


            mWebView.setWebChromeClient(new WebChromeClient());
            // The meta viewport width is the pixel width taken from screenWidth, e.g. width=1080;
            // data is inserted as raw HTML, not escaped.
            String html = "<head><meta charset='utf-8'><meta http-equiv='X-UA-Compatible' content='IE=edge'>" +
                    "<meta name='viewport' content='width=" + screenWidth + ", initial-scale=1'></head></body>" + data + "</body></html>";
            // There is no base URL, so relative links and images in data have nothing to resolve
            // against; the history URL is also null.
            mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }

        /**
         * Inner class so it can reach the page's progressLayout and activity.
         */
        public class ProgressWebViewClient extends WebViewClient {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The WebView is hidden while loading and shown again in onPageFinished, so the
                // spinner and content never appear together.
                progressLayout.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the link in this WebView keeps navigation inside
                // the page instead of handing it to another app; both overloads exist because
                // older and newer platform versions call different ones.
                view.loadUrl(url);
                return true;

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
                // tell the user the certificate is invalid; the load is not continued
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                // The dialog is built on the page's activity, so it needs the fragment to still be
                // attached.
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

        }
    }

    /**
     * Inner class, so it also keeps a reference to the enclosing dialog; views, manager, activity
     * and item are held weakly so a pending request does not keep them alive.
     */
    public class DetailsResponseHandler extends AsyncHttpResponseHandler {
        public final WeakReference<MaterialProgressBar> progressRef;
        public final WeakReference<ViewPager> pagerRef;
        public final WeakReference<FragmentManager> managerRef;
        public final WeakReference<Activity> activityRef;
        public final WeakReference<Product> itemRef;
        public final WeakReference<PagerSlidingTabStrip> stripRef;

        public DetailsResponseHandler(ViewPager pager, PagerSlidingTabStrip strip, MaterialProgressBar progressBar,
                                      FragmentManager manager, Product item, Activity activity) {
            pagerRef = new WeakReference<>(pager);
            stripRef = new WeakReference<>(strip);
            activityRef = new WeakReference<>(activity);
            progressRef = new WeakReference<>(progressBar);
            managerRef = new WeakReference<>(manager);
            itemRef = new WeakReference<>(item);
        }

        @Override
        public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            // On any failure only the spinner is hidden; no adapter is set and the pager stays
            // empty.
            if (progressRef != null && progressRef.get() != null) {
                progressRef.get().setVisibility(View.GONE);

            }
        }

        @Override
        public void onSuccess(int arg0, Header[] arg1, byte[] responseBytes) {
            try {
                // Decoded with the platform default charset.
                String response = new String(responseBytes);
                JSONObject obj = new JSONObject(response);
                // org.json returns "null" for a JSON null, so the check below skips building tabs
                // when the server has no details.
                String details = obj.getString("details");

                if (obj.has("count")) {
                    obj.getString("count").equals("null");
                }

                if (!details.equals("null")) {
                    JSONArray detailArray = obj.getJSONArray("details");

                    // Every element writes the same two fields, so with several entries the last
                    // one wins; an empty array leaves the item unchanged.
                    for (int i = 0; i < detailArray.length(); i++) {
                        JSONObject product = detailArray.getJSONObject(i);
                        String product_description = product.getString("description").trim();
                        String product_tnc = product.getString("tnc").trim();
                        currentItem.category = product_description;
                        currentItem.remarks = product_tnc;
                    }

                    // The adapter is built only after currentItem is filled, so pages created from
                    // it render the fetched text.
                    FragmentManager fragmentManager = managerRef.get();
                    String[] DESCRIPTION_TITLES = activityRef.get().getResources()
                            .getStringArray(R.array.decrtiption_title_array);
                    Product item = itemRef.get();
                    DescriptionPagerAdapter adapter = new DescriptionPagerAdapter(fragmentManager, DESCRIPTION_TITLES);

                    if (pagerRef != null && pagerRef.get() != null) {
                        pagerRef.get().setAdapter(adapter);
                        PagerSlidingTabStrip strip = stripRef.get();
                        // The strip must be bound after the adapter is set so it can read the page
                        // titles.
                        strip.setViewPager(pagerRef.get());
                    }
                }

                // The spinner is hidden on success, on a null details value and, below, on
                // malformed JSON.
                if (progressRef != null && progressRef.get() != null) {
                    progressRef.get().setVisibility(View.GONE);

                }

            } catch (JSONException e) {
                e.printStackTrace();
                if (progressRef != null && progressRef.get() != null) {
                    progressRef.get().setVisibility(View.GONE);

                }
            }
        }

    }

}
