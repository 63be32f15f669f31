/*
 * Shows a set of offer images in a full-screen pager that opens at a given index, with everything
 * it shows taken from the starting intent's extras.
 */
package com.valteno.universalmarketingmockup.activities;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.valteno.universalmarketingmockup.R;

import java.util.ArrayList;

import unnamed.HelpPageItem;
import unnamed.OfferPagerAdapter;

/** The offer zone: the offer images ("ids") in a pager, opened at the tapped one ("position"). */
public class OfferZoneActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getmoreapp);
        findViewById(R.id.no_internet).setVisibility(View.GONE);
        // INVISIBLE, unlike GONE on the line above, keeps the button's space in the layout.
        findViewById(R.id.button_getapp).setVisibility(View.INVISIBLE);
        // A missing "ids" extra leaves items null, and that null goes to the adapter as it is.
        ArrayList<HelpPageItem> items = (ArrayList<HelpPageItem>) getIntent().getSerializableExtra("ids");
        ViewPager pager = (ViewPager) findViewById(R.id.pager_image);
        pager.setAdapter(new OfferPagerAdapter(getIntent().getBooleanExtra("isfromofferscalling", false), items,
                this, false, R.drawable.dummy_background_img, R.layout.pager_full_scressn_items, null));
        // With no "position" extra the pager opens at the first page (0).
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
