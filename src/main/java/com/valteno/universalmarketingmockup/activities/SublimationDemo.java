/*
 * Shows a local HTML page in a WebView and turns its button presses into poster-editor launches.
 * The page's script calls btnDemoClick through the JavaScript interface registered as "BtnClick".
 * That call shows a loader and fetches the product details for the given id in the saved currency.
 * When they arrive, it opens the landscape or portrait poster screen depending on the size stored
 * in the product. The loader is hidden again whichever callback answers.
 */
package com.valteno.universalmarketingmockup.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.activity.CreatePosterLandScape;
import com.valteno.universalmarketingmockup.print.activity.CreatePosterPortrait;

import java.util.ArrayList;
import java.util.List;

import unnamed.Product;
import unnamed.ItemSelectionListener;
import unnamed.MessageFormatter;
import unnamed.ProductFetcher;
import unnamed.PrefsManager;
import unnamed.FloatPair;
import unnamed.AppConfig;

public class SublimationDemo extends AppCompatActivity
{
    public RelativeLayout loader;
    public PrefsManager currencyHelper;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypal_webiview);

        final WebView webView;
        webView = (WebView) findViewById(R.id.payumoney_webview);
        loader=(RelativeLayout)findViewById(R.id.relative_loder_center);
        currencyHelper=new PrefsManager(this);
        // JavaScript is enabled before the page loads, and the bridge is registered as "BtnClick",
        // the name the page's script must use to reach it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/sublimationdemo_btn_click.html");
        webView.addJavascriptInterface(new JsBridge(this), "BtnClick");
    }

    public class JsBridge
    {
        public JsBridge(Context context)
        {
        }

        @JavascriptInterface
        public void btnDemoClick(final String id)
        {
            // Methods marked @JavascriptInterface run on a WebView background thread, not the UI
            // thread, so view changes are posted with runOnUiThread.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    loader.setVisibility(View.VISIBLE);
                }
            });

            StringBuilder builder = new StringBuilder();
            AppConfig.getInstance();
            // The request URL carries the currency stored in PrefsManager and the product id
            // passed in by the page.
            String url= MessageFormatter.formatWithSuffix("http://www.backend.example/mockup/couponAPI/multiDetailsAPI.php?currency=%s&product_id=",new Object[]{currencyHelper.getCurrency()},builder,id);

            new ProductFetcher(false, url, SublimationDemo.this, new ItemSelectionListener()
            {
                @Override
                public void onSelect(Product model)
                {

                }

                @Override
                public void onItemsLoaded(ArrayList<Product> items, int position, List<String> keywordList)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            loader.setVisibility(View.GONE);
                        }
                    });

                    Intent intent = new Intent(SublimationDemo.this, CreatePosterLandScape.class);
                    // Only the first loaded product is used, and its imageUrl is read as the
                    // poster's "width,height".
                    Product item=items.get(0);
                    String socialPCropsize = item.imageUrl;
                    FloatPair socialPosterInfo;
                    // An empty value or one without a comma falls back to 2789 by 1139, which is
                    // wider than tall, so it opens the landscape screen with orientation 2. A
                    // value such as "1080,1920" gives x 1080 and y 1920, so it opens the portrait
                    // screen with orientation 3.
                    if (socialPCropsize == null || socialPCropsize.isEmpty() || !item.imageUrl.contains(","))
                    {
                        socialPosterInfo = new FloatPair(2789f, 1139f);
                    }
                    else
                    {
                        String[] splitValues = item.imageUrl.split(",");
                        socialPosterInfo = new FloatPair(Float.parseFloat(splitValues[0]), Float.parseFloat(splitValues[1]));
                    }
                    final boolean isLandScape = socialPosterInfo.x > socialPosterInfo.y;
                    if (isLandScape)
                    {
                        intent = new Intent(SublimationDemo.this, CreatePosterLandScape.class);
                        intent.putExtra("orientation", 2);
                    }
                    else
                    {
                        intent = new Intent(SublimationDemo.this, CreatePosterPortrait.class);
                        intent.putExtra("orientation", 3);
                    }
                    // The poster size, the product's shipping value and the product itself go to
                    // the editor, which is started for result with code 333.
                    intent.putExtra("socialPosterInfo", socialPosterInfo);
                    intent.putExtra("personalizedBtnModel", item.shipping);
                    intent.putExtra("itemmodel", item);
                    startActivityForResult(intent, 333);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

                @Override
                public void onIndexChanged(int res)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            loader.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void btnBuyClick(final String id)
        {
        }

    }

}
