/*
 * Shows a three-column grid of the product's size options and opens a poster editor for the one
 * picked. onCreate reads the product and personalized model from the intent extras, logs an
 * analytics event when both are present, and binds the product's attributes to a ColorListeners
 * adapter that calls back onItemSelected. Each option's value is a "width,height" string. Type 1
 * options open a landscape/portrait chooser dialog; every other type goes straight to
 * openPosterEditor, which picks the editor class from the aspect. A banner ad is loaded after
 * layout and is paused, resumed and destroyed along with the activity.
 */
package com.valteno.universalmarketingmockup.print.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import unnamed.ActivityHelper;
import unnamed.Attribute;
import unnamed.ColorListeners;
import unnamed.ConfirmDialog;
import unnamed.FloatPair;
import unnamed.PersonalizedButtonModel;
import unnamed.PortraitSizeOrderClickListener;
import unnamed.Product;
import unnamed.ResourceReleaser;
import unnamed.SizeOrderClickListener;

public class SocialPosterDesign extends AppCompatActivity implements ColorListeners.SkinListListener {

    public static final int initialState = 0;
    public PersonalizedButtonModel personalizedBtnModel;
    public Product itemModel;
    public AdView adView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate and setContentView, so that the
        // inflated views use its styles.
        setTheme(AppController.getInstance().theme.styleRes);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_social_recyclerview);

        // The initialization callback does nothing, and the banner below is requested without
        // waiting for it.
        MobileAds.initialize(this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
        final FrameLayout adContainer = findViewById(R.id.adView);
        // Posting defers the banner load to a later pass of the main thread's queue, after the
        // container is attached to the window.
        adContainer.post(new Runnable() {
            @Override
            public void run() {

                adView = AppController.getInstance().loadBannerAd(SocialPosterDesign.this,adContainer);
            }
        });


        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("itemmodel")) {
            itemModel = (Product) b.getSerializable("itemmodel");
        }
        if (b.containsKey("personalizedBtnModel")) {
            personalizedBtnModel = (PersonalizedButtonModel) b.getSerializable("personalizedBtnModel");
        }

        // The event is logged only when both extras arrived; the item id holds the product's
        // serial and the item name holds its id.
        if (itemModel != null && personalizedBtnModel != null) {
            final Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "" + itemModel.serial);
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemModel.id);
            AppController.getInstance().analytics.logEvent("product_analytics_mockup", params);
        }

        RecyclerView mRecyclerView;
        RecyclerView.LayoutManager mLayoutManager;
        mRecyclerView = findViewById(R.id.mRatioSelector);
        int columns = 3;
        mLayoutManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Each product attribute becomes one grid cell, and this activity receives the adapter's
        // selection callbacks.
        ColorListeners adapter = new ColorListeners(this, itemModel.attributes);
        adapter.skinListListener = this;
        mRecyclerView.setAdapter(adapter);
    }


    // Launching new activity
    public final void openPosterEditor(FloatPair socialPosterInfo) {
        // Without size info the landscape editor opens with no orientation or size extras.
        Intent i = new Intent(SocialPosterDesign.this, CreatePosterLandScape.class);
        if (socialPosterInfo != null) {
            // A width greater than the height picks the landscape editor with orientation 2;
            // square or taller sizes pick portrait with 3. For example, 1200,628 is landscape and
            // 1080,1080 is portrait.
            if (socialPosterInfo.x > socialPosterInfo.y) {
                i = new Intent(SocialPosterDesign.this, CreatePosterLandScape.class);
                i.putExtra("orientation", 2);
            } else {
                i = new Intent(SocialPosterDesign.this, CreatePosterPortrait.class);
                i.putExtra("orientation", 3);
            }
            i.putExtra("socialPosterInfo", socialPosterInfo);
        }
        i.putExtra("ismockup", true);
        i.putExtra("personalizedBtnModel", personalizedBtnModel);

        startActivityForResult(i, 333);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Resume the AdView.
        if (adView != null) {
            adView.resume();
        }
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onItemSelected(View view, Attribute color) {

        // The value is split on commas, so "1080,1920" gives ["1080", "1920"].
        String[] widthHeight = color.value.split(",");

        // Type 1 lets the user pick landscape or portrait in a popup
        if (color.type == 1) {
            View popupView = getLayoutInflater().inflate(R.layout.popup_window_social_poster, null);

            LinearLayout lyActionLandscape = popupView.findViewById(R.id.lyActionLandscape);
            LinearLayout lyActionPortrait = popupView.findViewById(R.id.lyActionPortrait);

            // Both popup choices receive the same width and height strings.
            lyActionLandscape.setOnClickListener(new SizeOrderClickListener(this, widthHeight));
            lyActionPortrait.setOnClickListener(new PortraitSizeOrderClickListener(this, widthHeight));

            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
            builder.setView(popupView, false);
            builder.create().show();
        } else {
            // parseInt rejects spaces and decimals, so a value like "1080, 1920" throws
            // NumberFormatException.
            FloatPair socialPosterInfo = new FloatPair(Integer.parseInt(widthHeight[0]), Integer.parseInt(widthHeight[1]));
            openPosterEditor(socialPosterInfo);
        }
    }

    @Override
    public void onPause() {
        // Pause the AdView.
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        // The ad listener is detached and the ad destroyed before super.onDestroy, and the field
        // is nulled so the null checks in the other callbacks treat the ad as gone.
        if (adView != null) {
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
        ResourceReleaser.release();
    }


    /**
     * Closes only this screen, with a fade transition.
     */
    public void onViewBackPressed(View v) {
        this.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // Unlike onViewBackPressed, the system back action clears the activity stack through
        // ActivityHelper instead of finishing just this screen.
        ActivityHelper.clearStack();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

}
