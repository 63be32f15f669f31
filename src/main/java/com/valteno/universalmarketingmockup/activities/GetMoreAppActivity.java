/*
 * Shows a swipeable carousel of app images fetched from a remote endpoint, with a page indicator
 * and a get-app button. onCreate binds the views and then starts the first load by constructing an
 * AppDetailsLoader. That constructor does all the work: it checks connectivity, posts the request,
 * and on success rebuilds appImages and hands it to an OfferPagerAdapter on the UI thread. The
 * retry button repeats the same construction, so every load replaces appImages as a whole. The
 * failure and offline paths share the no-internet panel and differ only in the message set in
 * descriptionView.
 */
package com.valteno.universalmarketingmockup.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.viewpager.CirclePageIndicator;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorFormatter;
import unnamed.HelpPageItem;
import unnamed.OfferPagerAdapter;
import unnamed.ResourceReleaser;
import unnamed.ResponseLogger;

public class GetMoreAppActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed as the tag to ResponseLogger when a request fails.
     */
    public final String logTag = "GetMoreAppActivity";
    public ViewPager pager;
    public CirclePageIndicator indicator;
    public ProgressBar progressBar;
    public LinearLayout noInternetLayout;
    public Button retryButton;
    public TextView descriptionView;
    /**
     * Starts empty, so the get-app button reports no product until a load succeeds. Each
     * successful load assigns a fresh list instead of clearing this one.
     */
    public ArrayList<HelpPageItem> appImages = new ArrayList<>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit animation with a fade. It must follow super.onBackPressed(),
        // because the transition applies to the finish just requested.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        // Only the get-app button is routed here; the retry button has its own listener.
        if (v.getId() == R.id.button_getapp) {
            // An empty list means no load has produced a non-empty image yet, so the user gets a
            // short toast instead.
            if (appImages != null && appImages.size() > 0) {
                int pageCurrentItem = pager.getCurrentItem();
            } else
                Toast.makeText(getApplicationContext(), getString(R.string.no_product), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getmoreapp);
        // activity is inherited from BaseActivity and is set to this instance before any loader
        // runs.
        activity = GetMoreAppActivity.this;

        pager = (ViewPager) findViewById(R.id.pager_image);
        Button getapp = (Button) findViewById(R.id.button_getapp);
        getapp.setOnClickListener(this);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        noInternetLayout = (LinearLayout) findViewById(R.id.no_internet);
        retryButton = (Button) findViewById(R.id.button_retry);
        descriptionView = (TextView) findViewById(R.id.textView_descrip);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying constructs a new loader, and its constructor issues the request, so no
                // method needs to be called on the instance.
                new AppDetailsLoader();
            }
        });

        // Initial load. The views must already be bound above, because the loader touches
        // progressBar, noInternetLayout and descriptionView.
        new AppDetailsLoader();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ResourceReleaser.release();
    }

    /**
     * Performs one load attempt as a side effect of construction, with the success and failure
     * callbacks writing straight into the outer activity's views and its appImages field.
     */
    public class AppDetailsLoader {
        public AppDetailsLoader() {
            AppController appController = AppController.getInstance();
            // isConnected is inherited and refreshed on every attempt, so a retry after the
            // connection returns takes the request path.
            isConnected = appController.isNetworkAvailable();
            if (isConnected) {
                // Shows the spinner and hides any earlier error panel before the request, so a
                // retry starts from a fresh state.
                progressBar.setVisibility(View.VISIBLE);
                noInternetLayout.setVisibility(View.GONE);
                AsyncHttpClient client = AppController.createHttpClient();
                client.post("http://www.coupon-api.example/mockup/couponAPI/appdetailsAPI.php", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The spinner is hidden on every success, even if the parsing below finds
                        // nothing to show.
                        progressBar.setVisibility(View.GONE);
                        try {
                            String response = new String(responseBody);
                            JSONObject jsonObject = new JSONObject(response);
                            final String TAG = logTag;
                            if (jsonObject.has("appimage_details")) {
                                // Nothing is shown unless the object has both appimage_details and
                                // a positive count; otherwise the pager keeps whatever adapter it
                                // had.
                                if (jsonObject.has("count") && jsonObject.getInt("count") > 0) {
                                    JSONArray offerArray = jsonObject.getJSONArray("appimage_details");
                                    // A new list is assigned rather than the old one cleared, so
                                    // an adapter from a previous load keeps its own list
                                    // reference.
                                    appImages = new ArrayList<>();
                                    // Each pass pulls one image slot out of the first array
                                    // element, so five slots give at most five pages. getString
                                    // throws JSONException if any of the fifteen keys is absent,
                                    // which abandons the whole load.
                                    for (int i = 0; i < 5; i++) {
                                        JSONObject listItem = offerArray.getJSONObject(0);
                                        // image keys are numbered from 0, description and product id keys from 1
                                        String img = listItem.getString("appimage" + i).trim();
                                        String description = listItem.getString("description" + (i + 1)).trim();
                                        String product_id = listItem.getString("product_id" + (i + 1)).trim();

                                        // Image strings that are empty after trimming are dropped,
                                        // so a slot left blank produces no page.
                                        if (!img.equals(""))
                                            appImages.add(new HelpPageItem(img, description, product_id, ""));
                                    }

                                    // The adapter is attached inside runOnUiThread because the
                                    // pager and indicator are views. The indicator is bound only
                                    // after the pager has its adapter.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            OfferPagerAdapter myGuidePagerAdapter = new OfferPagerAdapter(
                                                    false,
                                                    appImages,
                                                    GetMoreAppActivity.this,
                                                    false,
                                                    R.drawable.dummy_background_img,
                                                    R.layout.front_pager_item, null);

                                            pager.setAdapter(myGuidePagerAdapter);
                                            indicator.setViewPager(pager);
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e1) {
                            // A malformed response is only printed. The spinner was already
                            // hidden, and no error panel is shown.
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        final String ErrorString = logTag;
                        // Logs the raw body together with a message built from the status code and
                        // the error, tagged with logTag.
                        ResponseLogger.log(responseBody,
                                ErrorFormatter.format(" statusCode ", statusCode, " error ", error, " responseBody "), ErrorString);

                        // Server or network failures reuse the offline panel with a generic
                        // message and a retry button, and stop the spinner.
                        noInternetLayout.setVisibility(View.VISIBLE);
                        descriptionView.setText(getString(R.string.something_is_wrong));
                        retryButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                });
            } else {
                // Offline path: no request is made, the panel explains the missing connection, and
                // retry runs the connectivity check again.
                noInternetLayout.setVisibility(View.VISIBLE);
                descriptionView.setText(getString(R.string.no_internet_connection));
                retryButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
