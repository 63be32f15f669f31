/*
 * Shows the user's saved designs, read as JSON from PrefsManager, in a RecyclerView. Clicks open
 * either the printing editor or the saved-images grid. The stored JSON maps integer keys to maps
 * of PersonalizedButtonModel, and only the map under key 1 is used. When a "maxchildcount_ai"
 * extra is present, a vertical sticker list is built, and its preview image comes from that extra
 * split on "#". Otherwise a grid keeps web-hosted entries plus those whose designType fits the
 * "is_form" extra. A banner ad is loaded after layout and is paused, resumed and destroyed with
 * the activity, and onResume reloads the adapter.
 */
package com.valteno.universalmarketingmockup.activities;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.activity.SavedImagesGridActivity;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppUtils;
import unnamed.LocalDatabase;
import unnamed.ItemClickSupport;
import unnamed.MapUtils;
import unnamed.PersonalizedButtonModel;
import unnamed.PersonalizedIconAdapter;
import unnamed.ResourceReleaser;
import unnamed.PrefsManager;

public class ActivityMyDesign extends BaseActivity {
    /**
     * Both values come from intent extras in onCreate. A non-null maxChildCount selects the
     * sticker list instead of the grid, and it is copied onto each clicked model in create mode.
     */
    public String formType, maxChildCount;
    public PersonalizedIconAdapter adapter;
    public AdView adView;
    /**
     * Holds the inner map stored under key 1. It stays null when nothing is stored.
     */
    public HashMap<String, PersonalizedButtonModel> mockupDesignMap;
    public boolean fromOffersCalling;
    public String viewType;
    public final GsonBuilder gsonBuilder = new GsonBuilder();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_designs);
        activity = this;

        // Chooses which stored JSON is read: the printing models when opened from offers,
        // otherwise the mockup models. It also picks the matching title.
        fromOffersCalling = getIntent().getBooleanExtra("isfromofferscalling", false);

        TextView title = (TextView) findViewById(R.id.title_personalized);

        PrefsManager settingsManager = PrefsManager.getInstance(this);
        String jsonData = null;
        String textTitle = null;

        // Null fields are kept, and complex map keys are enabled. On reading, Gson still turns the
        // JSON object names of the outer map into Integer keys.
        gsonBuilder.serializeNulls();
        gsonBuilder.enableComplexMapKeySerialization();
        Gson converter = gsonBuilder.create();
        // An anonymous TypeToken subclass keeps the nested generic type, so Gson builds HashMaps
        // of PersonalizedButtonModel and not of raw maps.
        final Type type = new TypeToken<HashMap<Integer, HashMap<String,PersonalizedButtonModel>>>() {}.getType();

        jsonData = settingsManager.getPersonalizedModel();

        Intent intent = getIntent();
        viewType = intent.getStringExtra("view_type");
        formType = intent.getStringExtra("is_form");
        maxChildCount = intent.getStringExtra("maxchildcount_ai");

        if (fromOffersCalling) {
            jsonData = settingsManager.getPersonalizedModelPrinting();
            textTitle = getString(R.string.create_print_);
        } else {
            jsonData = settingsManager.getPersonalizedModel();
            textTitle = getString(R.string.mockup_design);
        }

        // The "create" view type overrides whichever title was chosen above. Item clicks also
        // check it to open the editor instead of the saved images.
        if (viewType != null && viewType.equals("create")) {
            title.setText(getString(R.string.create));
        } else {
            title.setText(textTitle);
        }
        // The font is loaded from the app's assets. If that file were missing,
        // Typeface.createFromAsset would throw.
        title.setTypeface(Typeface.createFromAsset(getAssets(),"BRUSHSCI.TTF"));

        // If nothing has been stored, mockupDesignMap stays null; both branches then show an
        // empty list.
        if (jsonData != null && !jsonData.equals("")) {
            HashMap<Integer, HashMap<String, PersonalizedButtonModel>> designMap =
                    (HashMap<Integer, HashMap<String, PersonalizedButtonModel>>) converter.fromJson(jsonData, type);
            mockupDesignMap = designMap.get(1);
        }

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        final FrameLayout adContainer = findViewById(R.id.adView);
        // Runs the ad load from the container's message queue, after the current layout pass, so
        // the container is attached when the ad is placed in it.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adView = AppController.getInstance().loadBannerAd(ActivityMyDesign.this, adContainer);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.my_design_recyclerview);
        // In the sticker list, an entry is kept only if it has both designData and url, and
        // getCategoryListById finds no rows for that url.
        if (maxChildCount != null) { // Sticker view
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            HashMap<String, PersonalizedButtonModel> tempMap = new HashMap<>();
            // Iterating an empty map when mockupDesignMap is null leaves the list empty instead of
            // throwing.
            for(HashMap.Entry<String,PersonalizedButtonModel> entry : (mockupDesignMap != null ? mockupDesignMap : new HashMap<String, PersonalizedButtonModel>()).entrySet()) {
                PersonalizedButtonModel model = entry.getValue();
                if (model.designData != null && !model.designData.equals("") && model.url != null && !model.url.equals("")) {
                    // check dataset
                    LocalDatabase localDatabase = LocalDatabase.getInstance();
                    Cursor cursor = localDatabase.getCategoryListById(model.url);
                    // An empty cursor keeps the entry. Any matching row drops it from this list.
                    if(cursor.getCount() <= 0) {
                        tempMap.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            // The entry keyed "40" is always left out, in both the sticker list and the grid.
            tempMap.remove("40");
            adapter = new PersonalizedIconAdapter(MapUtils.toList(tempMap), this, R.layout.item_personalized_icon_row_new, viewType, fromOffersCalling);
            String[] values = {};
            MockupDesignInfo mockupDesignInfo = null;

            if (maxChildCount != null) {
                values = maxChildCount.split("#");
                int size = values.length;
                if (values.length > 2) {
                    Cursor cursor = LocalDatabase.getInstance().queryMockupInfo(values[2], null, null);
                    mockupDesignInfo = LocalDatabase.getInstance().getMockupDesignInfos(cursor, true).get(values[2]);
                } else if (values.length > 1) {
                    adapter.imgUrl = "file://" +values[0];
                    Cursor cursor = LocalDatabase.getInstance().queryMockupInfo(values[1], null, null);
                    mockupDesignInfo = LocalDatabase.getInstance().getMockupDesignInfos(cursor, true).get(values[1]);
                } else if (values.length > 0) {
                    adapter.imgUrl = "file://" +maxChildCount;
                }
            }

            // Only the three-part form uses the loaded mockup. The first part minus 300 is the
            // sticker id, so "305" selects stickers with id 5, and a non-numeric first part makes
            // parseInt throw.
            if (mockupDesignInfo != null && values.length > 2) {
                ArrayList<StickerPropertyModel> stickerPropertyList = new ArrayList<>();
                ArrayList<StickerPropertyModel> stickerProperties = mockupDesignInfo.propertyModels;
                int size = stickerProperties.size();
                for (StickerPropertyModel model : stickerProperties) {
                    int id = Integer.parseInt(values[0]) - 300;
                    if (model.stickerId == id) {
                        stickerPropertyList.add(model);
                    }
                }

                int size1 = stickerPropertyList.size();
                if(stickerPropertyList.size() > 0){
                    // When several property models share the sticker id, the last one in the list
                    // supplies the preview image path.
                    adapter.imgUrl = stickerPropertyList.get(stickerPropertyList.size() - 1).imagePath;
                    String mImgUrl = adapter.imgUrl;
                }
            }
        } else {
            // In the grid, entries whose url contains "http" are always kept. Others need
            // designType 0 when formType is "mockup" and designType 1 otherwise, so formType must
            // be set whenever such entries exist.
            HashMap<String, PersonalizedButtonModel> tempMap = new HashMap<>();
            if(mockupDesignMap != null) {
                for(HashMap.Entry<String,PersonalizedButtonModel> entry : mockupDesignMap.entrySet()) {
                    PersonalizedButtonModel model = entry.getValue();
                    String b = model.name;
                    if(model.url.contains("http")) {
                        tempMap.put(entry.getKey(), entry.getValue());
                    } else {
                        if (formType.equals("mockup") && model.designType == 0) {
                            tempMap.put(entry.getKey(), entry.getValue());
                        } else if (!formType.equals("mockup") && model.designType == 1) {
                            tempMap.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
                tempMap.remove("40");
            }
            recyclerView.setLayoutManager(new GridLayoutManager(this, AppUtils.getGridSpanCount(this, 100)));
            adapter = new PersonalizedIconAdapter(MapUtils.toList(tempMap), this, R.layout.item_personalized_icon_row, viewType, fromOffersCalling);
        }

        recyclerView.setAdapter(adapter);

        ItemClickSupport.addTo(recyclerView).onItemClickListener = new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                PersonalizedButtonModel personalizedButtonModel =
                        ((PersonalizedIconAdapter) recyclerView.getAdapter()).getItem(position);
                if (viewType != null && viewType.equals("create")) {
                    if (maxChildCount != null) {
                        personalizedButtonModel.maxChildCount = maxChildCount;
                    }
                    // The pointers map must hold an entry for subCatId. The looked-up value is
                    // unboxed to an int, so a missing key throws. In create mode that value picks
                    // the printing editor.
                    int editType = personalizedButtonModel.pointers.get(personalizedButtonModel.subCatId);
                    AppUtils.openPrintingActivity(ActivityMyDesign.this, editType, personalizedButtonModel, null, null,null, null, null, null);
                } else {
                    int editType = personalizedButtonModel.pointers.get(personalizedButtonModel.subCatId);
                    Intent intent = new Intent(ActivityMyDesign.this, SavedImagesGridActivity.class);
                    intent.putExtra("personalizedBtnModel", personalizedButtonModel);
                    // Edit type 375 opens the saved images in single mode, and every other type
                    // opens them as a list.
                    if (editType == 375) {
                        intent.putExtra("isSingle", true);
                    } else {
                        intent.putExtra("isSingle", false);
                    }
                    // The poster and the collage keep their designs in POSTER_INFO, as the
                    // mockup tab's designs, so theirs open as those do from either tab.
                    if (fromOffersCalling && editType != 291 && editType != 360) {
                        intent.putExtra("isfromofferscalling", true);
                    } else
                        intent.putExtra("ismockup", true);

                    startActivity(intent);
                    ActivityMyDesign.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                ActivityMyDesign.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        };
    }

    @Override
    public void onDestroy() {
        // The listener is cleared and the ad destroyed before super.onDestroy, and the field is
        // nulled so onPause and onResume skip it.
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

        // The adapter rebuilds its data and redraws each time the activity comes back, so the list
        // reflects changes made while it was paused.
        if (adapter != null){
            adapter.reloadData();
            adapter.notifyDataSetChanged();
        }



    }
}
