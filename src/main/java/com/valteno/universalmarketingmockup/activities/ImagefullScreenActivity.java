/*
 * Shows a ready-made list of HelpPageItem images full screen in a swipeable pager. Callers go
 * through start(), which puts the list in the intent under "imageurl". onCreate reads the list
 * back and builds the same kind of OfferPagerAdapter as the get-more-app screen. It uses the
 * full-screen item layout and hides the get-app button and the offline panel. The window is marked
 * secure, which keeps its contents out of screenshots and non-secure displays.
 */
package com.valteno.universalmarketingmockup.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.viewpager.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;

import unnamed.HelpPageItem;
import unnamed.ImageLoaderConfig;
import unnamed.OfferPagerAdapter;
import unnamed.ResourceReleaser;

public class ImagefullScreenActivity extends BaseActivity {

    /**
     * context must be an Activity, since it is cast to one to set the fade transition. The list
     * travels as a Serializable extra.
     */
    public static void start(Context context, ArrayList<HelpPageItem> imagelist) {
        Intent intent = new Intent(context, ImagefullScreenActivity.class);
        intent.putExtra("imageurl", imagelist);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // Reuses the get-more-app layout, so the button and offline panel below exist and are
        // hidden rather than absent.
        setContentView(R.layout.activity_getmoreapp);
        activity = ImagefullScreenActivity.this;

        final Context appContext = getApplicationContext();
        new ImageLoaderConfig();
        Collections.synchronizedMap(new WeakHashMap<String, String>());
        new Handler(Looper.getMainLooper());
        Executors.newFixedThreadPool(5);

        ViewPager pager = (ViewPager) findViewById(R.id.pager_image);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        Button btnGetapp = (Button) findViewById(R.id.button_getapp);
        ProgressBar progressbar = (ProgressBar) findViewById(R.id.progressBar);
        LinearLayout layout = (LinearLayout) findViewById(R.id.no_internet);

        layout.setVisibility(View.GONE);
        // INVISIBLE hides the button but keeps its space in the layout.
        btnGetapp.setVisibility(View.INVISIBLE);

        Intent intent = getIntent();
        // Precondition: the activity is launched through start(), so this key holds the list
        // placed there.
        ArrayList<HelpPageItem> imagelist = (ArrayList<HelpPageItem>) intent.getSerializableExtra("imageurl");
        OfferPagerAdapter myGuidePagerAdapter = new OfferPagerAdapter(
                false,
                imagelist,
                ImagefullScreenActivity.this,
                false,
                R.drawable.dummy_background_img,
                R.layout.pager_full_scressn_items, null);

        pager.setAdapter(myGuidePagerAdapter);
        // A single image gets no indicator, since there is nothing to page between.
        if (imagelist.size() > 1)
            indicator.setViewPager(pager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ResourceReleaser.release();
    }
}
