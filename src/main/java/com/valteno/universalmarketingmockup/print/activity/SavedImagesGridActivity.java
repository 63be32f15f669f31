/*
 * Shows the user's saved images in a ViewPager2 holding one SavedPostersFragment, under a
 * personalized title and a banner ad. onCreate reads the personalization model and the mode flags
 * from the launching intent and chooses the title from the model and the single-select flag. It
 * then builds a pager adapter that gives the fragment a copy of the intent extras plus isSingle.
 * The ad view is loaded once the container is ready and is paused, resumed and destroyed along
 * with the activity, and a result for request code 1003 tells the fragment to refresh.
 */
package com.valteno.universalmarketingmockup.print.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.google.android.gms.ads.AdView;

import unnamed.PersonalizedButtonModel;
import unnamed.ResourceReleaser;
import unnamed.SavedPostersFragment;

public class SavedImagesGridActivity extends FragmentActivity{
    public AdView adView;
    public boolean isMockup;

    public String posterFolder;
    public Fragment currentFragment;
    public final String TAG = "SavedImagesGridActivity";
    /**
     * Single-select by default. It is overwritten from the isSingle extra and forwarded to the
     * page fragment.
     */
    public boolean isSingle = true;
    public boolean isFromPartnerApp = false;
    public String productId;
    public int orientation;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1003 causes a refresh. The flag is set before onResume is called
        // directly on the fragment, so that call sees it.
        if (requestCode == 1003) {
            if (this.currentFragment != null && this.currentFragment instanceof SavedPostersFragment) {
                ((SavedPostersFragment) this.currentFragment).shouldRefresh = true;
                this.currentFragment.onResume();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    @TargetApi(23)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(AppController.getInstance().theme.styleRes);
        // The model extra must be present, because its subTitle, pointers and subCatId are read
        // below.
        PersonalizedButtonModel model = (PersonalizedButtonModel) getIntent().getSerializableExtra("personalizedBtnModel");
        productId = getIntent().getStringExtra("product_id");
        isMockup = getIntent().getBooleanExtra("ismockup", false);
        posterFolder = getIntent().getStringExtra("poster_folder");
        isFromPartnerApp = getIntent().getBooleanExtra("isfromofferscalling", false);
        orientation = getIntent().getIntExtra("orientation", -1);
        // Requested before super.onCreate. 2 maps to sensor landscape and 3 to sensor portrait;
        // any other value, including the default -1, leaves the orientation as it is.
        switch (orientation) {
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case 3:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
        }

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.printing_my_parent_fragment);


        TextView title_personalized = findViewById(R.id.title_personalized);
        TextView sub_title_personalized = findViewById(R.id.sub_title_personalized);

        Typeface tfBrush = Typeface.createFromAsset(getAssets(), "BRUSHSCI.TTF");
        title_personalized.setTypeface(tfBrush);
        sub_title_personalized.setText(model.subTitle);

        isSingle = getIntent().getBooleanExtra("isSingle", true);



        final FrameLayout adViewContainer = findViewById(R.id.adView);
        // The post runs after the current UI work, once the container is attached, and the
        // resulting view is kept so the lifecycle methods can pause, resume and destroy it.
        adViewContainer.post(new Runnable() {
            @Override
            public void run() {

                adView = AppController.getInstance().loadBannerAd(SavedImagesGridActivity.this, adViewContainer);
            }
        });

        // The collage title is used only for the key value 360 in multi-select mode. The unboxing
        // here throws if subCatId has no entry in pointers.
        if (model.pointers.get(model.subCatId) == 360 && !isSingle) {


            Typeface tfBrush1 = Typeface.createFromAsset(getAssets(), "BRUSHSCI.TTF");
            title_personalized.setTypeface(tfBrush1);
            title_personalized.setText(getString(R.string.create_collage));
            sub_title_personalized.setText(model.subTitle);
        } else {
            title_personalized.setText(getString(R.string.your_art_work));
            title_personalized.setTypeface(tfBrush);
            sub_title_personalized.setText(model.subTitle);
        }

        // Defaults to R.array.tab_title. Only tab_edited_img changes the subtitle, setting it to
        // the first entry of that array in place of the model subtitle set above.
        int tabResId = getIntent().getIntExtra("tab_title", R.array.tab_title);
        getIntent().getIntExtra("type", -1);

        if (tabResId == R.array.tab_edited_img) {
            sub_title_personalized.setText(getResources().getStringArray(R.array.tab_edited_img)[0]);
        }

        getSupportFragmentManager();
        SavedImagesGridActivity.ArtworkPagerAdapter adapter = new SavedImagesGridActivity.ArtworkPagerAdapter(this, tabResId, model);
        ViewPager2 pager = findViewById(R.id.pager);
        pager.setOffscreenPageLimit(8);
        pager.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // The listener is cleared before destroy so that no ad callback reaches this finishing
        // activity, and the field is set to null so the later checks skip it.
        if (adView != null) {
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
        ResourceReleaser.release();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    public void onViewBackPressed(View view) {
        onBackPressed();
    }

    /**
     * Builds the pager's pages and keeps the model and the tab array id passed from onCreate.
     */
    public class ArtworkPagerAdapter extends FragmentStateAdapter {
        public final PersonalizedButtonModel model;
        public final int tabTitle;

        public ArtworkPagerAdapter(@NonNull FragmentActivity fragmentActivity, int resId, PersonalizedButtonModel model1) {
            super(fragmentActivity);

            model = model1;
            tabTitle = resId;

        }

        @NonNull
        @Override
        public androidx.fragment.app.Fragment createFragment(int position) {
            // Each page gets its own copy of the intent extras, so adding isSingle leaves the
            // intent itself unchanged.
            Bundle bundle = new Bundle(getIntent().getExtras());
            bundle.putBoolean("isSingle", isSingle);
            Fragment tabFrag;
            // Both branches create the same fragment type with the same arguments, so productId
            // and isMockup do not change what is shown.
            if (productId != null && isMockup) {
                tabFrag = Fragment.instantiate(SavedImagesGridActivity.this, SavedPostersFragment.class.getName());
                tabFrag.setArguments(bundle);
            } else {
                tabFrag = Fragment.instantiate(SavedImagesGridActivity.this, SavedPostersFragment.class.getName());
                tabFrag.setArguments(bundle);
            }

            return tabFrag;
        }

        @Override
        public int getItemCount() {
            // Always one page, so createFragment is called only with position 0.
            return 1;
        }
    }

}
