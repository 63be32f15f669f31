/*
 * Shows a payment checkout page inside a WebView with a loading overlay on top. onCreate inflates
 * the layout, finds the WebView and the overlay, and installs a WebViewClient that shows the
 * overlay when each page starts and hides it when the page finishes. It then turns JavaScript and
 * DOM storage on and caching off, and registers a JavaScript bridge. Only after that does it load
 * one fixed checkout URL, so every setting is in place before the first page event fires.
 */
package com.valteno.universalmarketingmockup;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import unnamed.LogHelper;

public class ActivityWebView extends AppCompatActivity {

    public class PayUMoneyBridge {
        public PayUMoneyBridge(Context context) {
        }

        /**
         * Page script calls this as PayUMoney.success(id, message), and WebView runs such calls on
         * its own background thread, so any view work added here must be posted to the UI thread.
         */
        @JavascriptInterface
        public void success(long id,String message)
        {
        }
    }

    /**
     * Set in onCreate before loadUrl and then read by the client callbacks, so onPageStarted never
     * sees it null.
     */
    public RelativeLayout loaderLayout;
    public String tag = ActivityWebView.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.activity_paypal_webiview);

        WebView mWebview;

        mWebview = (WebView) findViewById(R.id.payumoney_webview);
        loaderLayout = (RelativeLayout) findViewById(R.id.relative_loder_center);

        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                loaderLayout.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            // The API 23 callback below forwards here too; with an empty body a failed load shows
            // nothing, and the overlay is hidden only by onPageFinished.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            @TargetApi(23)
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Redirect to deprecated method, so you can use it in all SDK versions
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            }

            // Every certificate error is reported to the user; both "continue" and "cancel" stop
            // the load. Until a button is pressed the load waits.
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Builds the dialog through the AppCompat alert builder.
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityWebView.this);
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                // The positive button is labelled "continue" and also abandons the load.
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

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loaderLayout.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            // Returns the default answer, so navigations requested on API 24+ stay inside this
            // WebView.
            @TargetApi(24)

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
                return super.shouldOverrideUrlLoading(view,req);
            }


            // Logs every URL the page navigates to under tag, then returns the default false,
            // which keeps the navigation inside this WebView.
            @Override

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogHelper.log("Success  shouldOverrideUrlLoading url ", url, tag);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });


        mWebview.setVisibility(View.VISIBLE);
        mWebview.getSettings().setBuiltInZoomControls(true);
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebview.getSettings().setDomStorageEnabled(true);
        // History and cache are wiped before the first load, and clearCache(true) also deletes
        // disk files, so nothing from an earlier session is reused.
        mWebview.clearHistory();
        mWebview.clearCache(true);
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The bridge registered below is only reachable from script when JavaScript is enabled.
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setSupportZoom(true);
        // With wide viewport and overview mode off, the page lays out at the WebView's own width
        // instead of zooming out to fit a desktop-width viewport.
        mWebview.getSettings().setUseWideViewPort(false);
        mWebview.getSettings().setLoadWithOverviewMode(false);
        // Registered before loadUrl because an added interface only appears to pages loaded
        // afterwards.
        mWebview.addJavascriptInterface(new PayUMoneyBridge(this),"PayUMoney");


        // Starts the single page load; from here the client drives the overlay through
        // onPageStarted and onPageFinished.
        mWebview.loadUrl("https://www.sandbox.paypal.com/checkoutnow?sessionID=00fc2fc75c_mdc6ndk6nda&buttonSessionID=7b6aaae2c0_mdc6nta6nte&fundingSource=paypal&buyerCountry=IN&locale.x=en_US&commit=true&clientID=YOUR_PAYPAL_CLIENT_ID&env=sandbox&sdkMeta=eyJ1cmwiOiJodHRwczovL3d3dy5wYXlwYWwuY29tL3Nkay9qcz9jbGllbnQtaWQ9c2IiLCJhdHRycyI6eyJkYXRhLXVpZCI6ImFhZWU3ZTRhY2NfbWRjNm50YTZtamMifX0&xcomponent=1&version=5.0.187&token=YOUR_CHECKOUT_TOKEN");
    }
}
