package com.valteno.universalmarketingmockup.print;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.colorpicker.ValueView;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import unnamed.RotateGestureDetector;
import unnamed.ColorListeners;
import unnamed.ColorModel;
import unnamed.Product;
import unnamed.ColorPickerHelper;
import unnamed.Attribute;
import unnamed.FillParams;
import unnamed.MoveGestureDetector;
import unnamed.JoystickView;
import unnamed.ZoomListener;
import unnamed.FontListAdapter;
import unnamed.PrefsManager;
import unnamed.LayerListFragment;
import unnamed.ColorSelectListener;
import unnamed.AppUtils;
import unnamed.PersonalizedButtonModel;
import unnamed.StickerHolder;
import unnamed.BackgroundTask;
import unnamed.ImageDetailsTask;
import unnamed.RepeatTouchListener;
import unnamed.BitmapLoader;
import unnamed.ColorChangeListener;
import unnamed.ViewAnimator;

public class MockupBaseActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AutofitTextRel.FontSelectionListener, ColorListeners.SkinListListener {

    @BindView
    public SeekBar txt_rotation_seekbar, rotation_seekbar, opacity_seekbar;
    @BindView
    public SeekBar seekBarSaturation;

    @BindView
    public LinearLayout lin_joy;
    @BindView
    public HorizontalScrollView stickerActionbtnHolder;
    public int orientation;
    public int currentItemId = 0;
    @BindView
    public LinearLayout rotate_btn_holder, move_btn_holder, zoom_btn_holder, lyActionsTopBottom, lyActionsOpacity;
    @BindView
    public CustomAppCompatButton lyactionbackground;
    @BindView
    public CustomAppCompatButton lyactionposterdesign;
    @BindView
    public CustomAppCompatButton lyactionscene;
    @BindView
    public CustomAppCompatButton lyquotation;
    @BindView
    public RadioGroup txt_tab_holder;
    @BindView
    public ImageView selected_sticker;
    @BindView
    public FrameLayout lay_container;
    @BindView
    public RelativeLayout lay_scene_holder;
    @BindView
    public ImageButton btn_layControls;
    public LayerListFragment layerLabeler;
    @BindView
    public ZoomView main_lay;
    @BindView
    public RelativeLayout printing_color_pic, rel_image_holder;
    @BindView
    public LinearLayout lin_open_pattern_holder;
    @BindView
    public RecyclerView recyclerView_open_pattern;
    @BindView
    public ImageButton hide_sticker_option;
    @BindView
    public ImageView hide_pattern_container1;
    @BindView
    public LinearLayout poster_option_btn;
    public ArrayList<StickerView> posterStickers, sceneStickers, backgroundStickers;
    public ArrayList<AutofitTextRel> textViews;
    public PrefsManager appSettings;
    public Animation fadeAnimation4, fadeIn;
    public LinkedHashMap<Integer, String> colorMapB, colorMapC;
    @BindView
    public FrameLayout sticker_inner_opt;
    public ArrayList<StickerHolder> elementList;
    @BindView
    public ColorPickerView picker;
    @BindView
    public ValueView valueView_1;
    public ColorPickerHelper colorPicker;
    @BindView
    public ImageView button_collage_pattern_download;
    @BindView
    public RecyclerView recyclerView_skin;
    public HashMap<Integer, ArrayList<StickerView>> posterStickerMap, sceneStickerMap, backgroundStickerMap;
    public LinkedHashMap<Integer, String> allItemNames;
    public HashMap<Integer, Integer> colorByStickerA = new HashMap<>();
    public HashMap<Integer, Integer> colorById = new HashMap<>();
    public HashMap<Integer, String> layerNames = new HashMap<>();
    public HashMap<Integer, Integer> layerOpacities = new HashMap<>();
    public HashMap<Integer, Integer> attributeById = new HashMap<>();
    public LinkedHashMap<String, Attribute> elementsByName = new LinkedHashMap<>();
    public Attribute selectedLayer = null;
    public boolean colorChanged = false, backgroundChanged = false;
    public int activeTabMode = 0;
    public int selectedColor = Color.RED;
    public int activeStickerIndex = -1;
    public ColorListeners skinAdapter;
    @BindView
    public RecyclerView recyclerView_pattern;
    @BindView
    public RelativeLayout lyMainBackground;
    public StickerPropertyModel selectedSticker = null;
    public ArrayList<StickerPropertyModel> stickerModels = new ArrayList<>();
    public ArrayList<Attribute> dataItems;
    public MockupDesignInfo designInfo;
    public boolean hasFixedItems = false;
    public Product product;
    public ArrayList<String> imageUrls;
    public Bitmap backgroundBitmap;
    public HashMap<Integer, Bitmap> bitmapCache;

    public ProductListTask assetLoader;
    public ArrayList<Integer> colorIds;
    public ArrayList<String> colorNames, colorHexes, backgroundStickerPaths, fontNames;
    public PersonalizedButtonModel config;
    // Cleared elsewhere to skip a single picker callback; restored after each callback.
    public boolean autoSave = true;

    /**
     * Sets up the mockup editor. The order matters: extras are read before the design info is
     * registered, the pickers are built before their listeners are attached, and the layer list
     * fragment is shown last, after every view it receives has been bound.
     */
    @Override
    @SuppressLint({"RestrictedApi", "UseSparseArrays"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        this.appSettings = PrefsManager.getInstance(this);

        this.elementList = new ArrayList<>();
        new ScaleGestureDetector(getApplicationContext(), new ScaleGestureListener());
        new RotateGestureDetector(getApplicationContext(), new RotateGestureListener());
        new MoveGestureDetector(getApplicationContext(), new MoveGestureListener());
        colorByStickerA = new HashMap<>();
        colorById = new HashMap<>();
        this.layerNames = new HashMap<>();

        bitmapCache = new HashMap<>();

        // Every extra is optional here. Orientation code 2 locks the sensor to landscape, code 3
        // locks it to portrait, and any other value leaves the screen free to rotate.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.product = (Product) extras.getSerializable("itemmodel");

            this.orientation = extras.getInt("orientation");
            if (this.orientation == 2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (this.orientation == 3) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
        // The quotation button is shown only when a product came in and its views field equals
        // exactly 1. A missing product hides the button.
        if (product != null && product.views == 1) {
            lyquotation.setVisibility(View.VISIBLE);
        } else
            lyquotation.setVisibility(View.GONE);
        if (extras.containsKey("personalizedBtnModel"))
            config = (PersonalizedButtonModel) extras.getSerializable("personalizedBtnModel");

        // The analytics event fires only when both the product and the personalized button model
        // were passed. Either one alone logs nothing.
        if (product != null && config != null) {
            Bundle params = new Bundle();
            params.putString("item_id", "" + product.serial);
            params.putString("item_name", product.key);
            AppController.getInstance().analytics.logEvent("product_analytics_mockup", params);
        }
        fadeAnimation = AppUtils.getSlideDownAnimation(this);

        // The eight text sticker action buttons share this activity's onClick. Their array slots 0
        // to 7 follow the layout ids assigned here.
        colorViews[0] = findViewById(R.id.btn_txt_stkrdelete);
        colorViews[1] = findViewById(R.id.btn_txt_stkrtopbottom);
        colorViews[2] = findViewById(R.id.btn_txt_stkredit);
        colorViews[3] = findViewById(R.id.btn_txt_stkr_control);
        colorViews[4] = findViewById(R.id.btn_txt_stkr_color);
        colorViews[5] = findViewById(R.id.btn_txt_stkr_shadow);
        colorViews[6] = findViewById(R.id.btn_txt_stkr_bg);
        colorViews[7] = findViewById(R.id.btn_txt_stkr_font);

        colorViews[0].setOnClickListener(this);
        colorViews[1].setOnClickListener(this);
        colorViews[2].setOnClickListener(this);
        colorViews[3].setOnClickListener(this);
        colorViews[4].setOnClickListener(this);
        colorViews[5].setOnClickListener(this);
        colorViews[6].setOnClickListener(this);
        colorViews[7].setOnClickListener(this);

        // The literal has 29 entries, and the loop bound below must match that count. Adding a
        // string without raising both 29s drops the extra colour, and removing one without
        // lowering them overruns the array.
        String[] colorStrings = {"#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#00001A", "#ffee90", "#ffd700", "#daa520", "#b8860b", "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371", "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666", "#ffcccc", "#ff9999", "#ff6666", "#ff3333", "#ff0033", "#cc0033"};
        int[] colors = new int[29];
        for (int i = 0; i < 29; i++) {
            colors[i] = Color.parseColor(colorStrings[i]);
        }
        // A touch on the zoom area closes at most one open panel, checked in the order written.
        // The first visible panel found is hidden and the option holder comes back. The sticker
        // action bar is the last fallback and does not restore the option holder.
        main_lay.setZoomListener(new ZoomListener() {
            @Override
            public void onTouch(MotionEvent event) {
                if (MockupBaseActivity.this.rotate_btn_holder.getVisibility() == View.VISIBLE) {
                    MockupBaseActivity.this.rotate_btn_holder.setVisibility(View.GONE);
                    MockupBaseActivity.this.setOptionHolderVisible(true);
                } else if (MockupBaseActivity.this.zoom_btn_holder.getVisibility() == View.VISIBLE) {
                    MockupBaseActivity.this.zoom_btn_holder.setVisibility(View.GONE);
                    MockupBaseActivity.this.setOptionHolderVisible(true);
                } else if (MockupBaseActivity.this.move_btn_holder.getVisibility() == View.VISIBLE) {
                    MockupBaseActivity.this.move_btn_holder.setVisibility(View.GONE);
                    MockupBaseActivity.this.setOptionHolderVisible(true);
                } else if (MockupBaseActivity.this.lyActionsTopBottom.getVisibility() == View.VISIBLE) {
                    MockupBaseActivity.this.lyActionsTopBottom.setVisibility(View.GONE);
                    MockupBaseActivity.this.setOptionHolderVisible(true);
                } else if (MockupBaseActivity.this.lyActionsOpacity.getVisibility() == View.VISIBLE) {
                    MockupBaseActivity.this.lyActionsOpacity.setVisibility(View.GONE);
                    MockupBaseActivity.this.setOptionHolderVisible(true);
                } else if (MockupBaseActivity.this.controlsShow.getVisibility() == View.VISIBLE) {
                    MockupBaseActivity.this.controlsShow.setVisibility(View.GONE);
                    MockupBaseActivity.this.setOptionHolderVisible(true);
                } else if (MockupBaseActivity.this.fontsShow.getVisibility() == View.VISIBLE) {
                    MockupBaseActivity.this.fontsShow.setVisibility(View.GONE);
                    MockupBaseActivity.this.txt_tab_holder.setVisibility(View.GONE);
                    MockupBaseActivity.this.setOptionHolderVisible(true);
                } else if (MockupBaseActivity.this.printing_color_pic.getVisibility() == View.VISIBLE) {
                    MockupBaseActivity.this.printing_color_pic.setVisibility(View.GONE);
                    MockupBaseActivity.this.highlightColorSwatch(-1);
                    MockupBaseActivity.this.setOptionHolderVisible(true);
                } else if (MockupBaseActivity.this.lyActionsOpacity.getVisibility() == View.VISIBLE) {
                    MockupBaseActivity.this.lyActionsOpacity.setVisibility(View.GONE);
                    MockupBaseActivity.this.setOptionHolderVisible(true);
                } else if (MockupBaseActivity.this.lay_TextMain.getVisibility() == View.VISIBLE) {
                    MockupBaseActivity.this.lay_TextMain.setVisibility(View.GONE);
                } else if (MockupBaseActivity.this.stickerActionbtnHolder.getVisibility() == View.VISIBLE) {
                    MockupBaseActivity.this.poster_option_btn.setVisibility(View.GONE);
                    MockupBaseActivity.this.selected_sticker.setVisibility(View.GONE);
                    MockupBaseActivity.this.sticker_inner_opt.setVisibility(View.GONE);
                    MockupBaseActivity.this.stickerActionbtnHolder.setVisibility(View.GONE);
                    MockupBaseActivity.this.hide_sticker_option.setVisibility(View.GONE);
                }
                // After any panel is closed, every sticker in the active group, and the text views
                // in the scene group, leave edit mode but keep their highlight. activeStickerIndex
                // holds the id of the group's tab button, so it matches these R.id cases. Its
                // initial value of -1 matches none of them.
                switch (MockupBaseActivity.this.activeStickerIndex) {
                    case R.id.lyactionbackground:
                        if (MockupBaseActivity.this.backgroundStickers != null && MockupBaseActivity.this.backgroundStickers.size() > 0) {
                            for (StickerView tmpSticker : MockupBaseActivity.this.backgroundStickers) {
                                tmpSticker.setInEdit(false);
                                tmpSticker.setInHighLight(true);
                            }
                        }
                        break;
                    case R.id.lyactionposterdesign:
                        if (MockupBaseActivity.this.posterStickers != null && MockupBaseActivity.this.posterStickers.size() > 0) {
                            for (StickerView tmpSticker : MockupBaseActivity.this.posterStickers) {
                                tmpSticker.setInEdit(false);
                                tmpSticker.setInHighLight(true);
                            }
                        }
                        break;
                    case R.id.lyactionscene:
                        if (MockupBaseActivity.this.sceneStickers != null && MockupBaseActivity.this.sceneStickers.size() > 0) {
                            for (StickerView tmpSticker : MockupBaseActivity.this.sceneStickers) {
                                tmpSticker.setInEdit(false);
                                tmpSticker.setInHighLight(true);
                            }
                        }
                        if (MockupBaseActivity.this.textViews != null && MockupBaseActivity.this.textViews.size() > 0) {
                            for (AutofitTextRel tmpText : MockupBaseActivity.this.textViews) {
                                tmpText.setBorderVisibility(false);
                                tmpText.setHighLighterVisibility(true);
                            }
                        }
                        break;
                }
            }
        });
        // Only TextView cells in the swatch table become clickable. Each one's colour is read
        // straight from its background, so every such cell needs a plain ColorDrawable background
        // or the cast fails.
        for (int i = 0; i < tableLayout.getChildCount(); i++) {
            for (int j = 0; j < ((TableRow) this.tableLayout.getChildAt(i)).getChildCount(); j++) {
                if (((TableRow) this.tableLayout.getChildAt(i)).getChildAt(j) instanceof TextView) {
                    ((TableRow) this.tableLayout.getChildAt(i)).getChildAt(j).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MockupBaseActivity.this.selectedColor = ((ColorDrawable) view.getBackground()).getColor();
                            MockupBaseActivity.this.setSelectedColor(MockupBaseActivity.this.selectedColor);
                            // activeTabMode selects the colour target. -4 is the text shadow, -3
                            // the text background, -2 the text colour, and -1 the main background.
                            // Any other value is taken as a layer key into allItemNames, and that
                            // layer's image view id is the key plus 100.
                            switch (MockupBaseActivity.this.activeTabMode) {
                                case -4:
                                    MockupBaseActivity.this.setTextShadowColor2(MockupBaseActivity.this.selectedColor);
                                    break;
                                case -3:
                                    MockupBaseActivity.this.setBgColor3(MockupBaseActivity.this.selectedColor);
                                    break;
                                case -2:
                                    MockupBaseActivity.this.setTextColor3(MockupBaseActivity.this.selectedColor);
                                    break;
                                // Choosing a background colour hides the selected layer's image
                                // view (layerId + 100) so the flat colour shows through. The
                                // colour's int value is stored as a string in the design info
                                // name.
                                case -1:
                                    MockupBaseActivity.this.designInfo.name = String.valueOf(MockupBaseActivity.this.selectedColor);
                                    if (MockupBaseActivity.this.selectedLayer != null) {
                                        View view2 = MockupBaseActivity.this.rel_image_holder.findViewById(MockupBaseActivity.this.selectedLayer.layerId + 100);
                                        if (view2 != null) view2.setVisibility(View.INVISIBLE);
                                    }
                                    MockupBaseActivity.this.lyMainBackground.setBackgroundColor(MockupBaseActivity.this.selectedColor);
                                    MockupBaseActivity.this.backgroundChanged = true;
                                    break;
                                // Recolouring a layer records the new colour under the layer key
                                // and drops any stored layer name for it. It then builds a solid
                                // bitmap of the layer image's size and masks it with the layer
                                // bitmap using that image view's matrix. For example, a 400x300
                                // layer gets a 400x300 block of the chosen colour, cut to the
                                // layer's shape.
                                default:
                                    MockupBaseActivity.this.colorById.put(MockupBaseActivity.this.activeTabMode, MockupBaseActivity.this.selectedColor);
                                    MockupBaseActivity.this.layerNames.remove(MockupBaseActivity.this.activeTabMode);
                                    final int imIndex = MockupBaseActivity.this.activeTabMode;
                                    BitmapLoader bitmapLoader = BitmapLoader.getInstance();
                                    MockupBaseActivity.this.backgroundBitmap = bitmapLoader.getBitmap(MockupBaseActivity.this.allItemNames.get(MockupBaseActivity.this.activeTabMode));
                                    if (MockupBaseActivity.this.backgroundBitmap != null) {
                                        Bitmap bitmap = MockupBaseActivity.this.createSolidBitmap(MockupBaseActivity.this.backgroundBitmap.getWidth(), MockupBaseActivity.this.backgroundBitmap.getHeight(), MockupBaseActivity.this.selectedColor);
                                        MockupBaseActivity.this.backgroundBitmap = MockupBaseActivity.this.applyMask(bitmap, MockupBaseActivity.this.backgroundBitmap, MockupBaseActivity.this.rel_image_holder.findViewById(MockupBaseActivity.this.activeTabMode + 100).getMatrix(), MockupBaseActivity.this.activeTabMode + 100);
                                        ((ImageView) MockupBaseActivity.this.rel_image_holder.findViewById(MockupBaseActivity.this.activeTabMode + 100)).setImageBitmap(MockupBaseActivity.this.backgroundBitmap);
                                    }
                                    MockupBaseActivity.this.colorChanged = true;
                                    break;
                            }
                        }
                    });
                }
            }
        }

        // The skin grid shows 3 columns for orientation code 2 and 2 columns otherwise, including
        // code 3.
        StaggeredGridLayoutManager staggeredGridLayoutManager;
        switch (orientation) {
            case 2:
                staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                break;
            case 3:
                staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                break;
            default:
                staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                break;
        }
        this.recyclerView_skin.setHasFixedSize(true);
        this.recyclerView_skin.setLayoutManager(staggeredGridLayoutManager);
        // The skin adapter reads elementsByName, so entries added to that map later show up only
        // once the adapter is refreshed.
        skinAdapter = new ColorListeners(MockupBaseActivity.this, elementsByName);
        skinAdapter.skinListListener = this;
        this.recyclerView_skin.setAdapter(skinAdapter);

        seekBar3.setOnSeekBarChangeListener(this);
        seekBar2.setOnSeekBarChangeListener(this);
        seekBar_shadow.setOnSeekBarChangeListener(this);

        // The four arrow buttons repeat their move while held. Each one passes a direction keyword
        // to moveSelectedText, and those strings must match the ones that method accepts.
        btnLeft.setOnTouchListener(new RepeatTouchListener(200, 100, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MockupBaseActivity.this.moveSelectedText("decX");
            }
        }));
        btnRight.setOnTouchListener(new RepeatTouchListener(200, 100, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MockupBaseActivity.this.moveSelectedText("incrX");
            }
        }));
        btnUp.setOnTouchListener(new RepeatTouchListener(200, 100, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MockupBaseActivity.this.moveSelectedText("decY");
            }
        }));
        btnDown.setOnTouchListener(new RepeatTouchListener(200, 100, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MockupBaseActivity.this.moveSelectedText("incrY");
            }
        }));

        // The font list starts with position 0 selected. A tap applies the font first, then moves
        // the highlight to the tapped row.
        this.styleHelper = new FontListAdapter(this, getResources().getStringArray(R.array.fonts_array), "TEXT", true);
        this.styleHelper.selectedPosition = 0;
        this.styleHelper.notifyDataSetChanged();

        this.colorSet = new ViewAnimator(this.fontDrawables);
        this.font_gridview.setAdapter(this.styleHelper);
        this.font_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MockupBaseActivity.this.setTextFont3(MockupBaseActivity.this.styleHelper.fonts[i]);
                MockupBaseActivity.this.styleHelper.selectedPosition = i;
                MockupBaseActivity.this.styleHelper.notifyDataSetChanged();
            }
        });

        // A design saved earlier replaces the fresh MockupDesignInfo only when the parcel is
        // non-null. It is registered under key 0 afterwards, so the shared map always holds the
        // instance this screen edits.
        this.stickerModels = new ArrayList<>();
        this.designInfo = new MockupDesignInfo();
        if (extras.containsKey("IS_FROM_SAVED")) {
            MockupDesignInfo mockupDesignInfo = extras.getParcelable("IS_FROM_SAVED");
            if (mockupDesignInfo != null) {
                this.designInfo = mockupDesignInfo;
            }
        }
        AppController.getInstance().mockupDesignInfos.put(0, this.designInfo);
        this.backgroundStickerMap = new HashMap<>();
        this.sceneStickerMap = new HashMap<>();
        this.posterStickerMap = new HashMap<>();
        this.colorIds = new ArrayList<>();
        this.colorNames = new ArrayList<>();
        this.colorHexes = new ArrayList<>();
        this.backgroundStickerPaths = new ArrayList<>();
        this.fontNames = new ArrayList<>();

        // Assets load in two steps. Image details are fetched first, and only on success are the
        // product categories used as image URLs for the asset loader, which runs on the thread
        // pool. A failed fetch loads nothing and reports nothing here.
        if (product != null) {

            new ImageDetailsTask().fetch(this, product.comment, product, new FillParams() {
                @Override
                public void onResult(Boolean success, String msg) {
                    if (success) {
                        imageUrls = product.categories;
                        assetLoader = new ProductListTask(MockupBaseActivity.this, product.attributes);
                        String[] arrayStr = imageUrls.toArray(new String[0]);
                        assetLoader.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, arrayStr);
                    }
                }
            });

        }


        // Both pattern lists scroll horizontally, since orientation 0 is horizontal. The pattern
        // helper has to be initialised before its adapters are read on the following lines.
        final LinearLayoutManager LayoutManagerA = new LinearLayoutManager(1, false);
        LayoutManagerA.setOrientation(0);
        this.initPatternHelper();
        this.recyclerView_pattern.setLayoutManager(LayoutManagerA);
        this.recyclerView_pattern.setAdapter(this.colorPicker.patternAdapter);
        final DefaultItemAnimator itemAnimatorA = new DefaultItemAnimator();
        this.recyclerView_pattern.setItemAnimator(itemAnimatorA);
        this.colorPicker.expanded = false;
        this.hide_pattern_container1.setVisibility(View.GONE);
        this.button_collage_pattern_download.setVisibility(View.GONE);
        lin_open_pattern_holder.setVisibility(View.VISIBLE);
        final LinearLayoutManager LayoutManagerB = new LinearLayoutManager(1, false);
        LayoutManagerB.setOrientation(0);
        this.recyclerView_open_pattern.setAdapter(this.colorPicker.adapters.get(1));

        this.txt_rotation_seekbar.setOnSeekBarChangeListener(this);
        this.rotation_seekbar.setOnSeekBarChangeListener(this);
        this.opacity_seekbar.setOnSeekBarChangeListener(this);

        // The joystick stick is 25dp and its pad is 60dp.
        final JoystickView joystick = new JoystickView(getApplicationContext(),
                lin_joy, R.drawable.reload);

        joystick.setStickSize(AppUtils.dpToPx(25), AppUtils.dpToPx(25));
        joystick.setLayoutSize(AppUtils.dpToPx(60), AppUtils.dpToPx(60));

        // The touch handler always returns true, so it consumes the gesture and keeps receiving
        // move events after the down. Only down and move events move the selected view, and only
        // when that view is a StickerView. Other selections ignore the joystick.
        this.lin_joy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                joystick.drawStick(event);

                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    int direction = joystick.getDirection();
                    if (direction == 1) {
                        if (MockupBaseActivity.this.selectedView != null) {
                            if (MockupBaseActivity.this.selectedView instanceof StickerView) {
                                ((StickerView) MockupBaseActivity.this.selectedView).moveBy(7, 0);
                            }
                        }
                    } else if (direction == 2) {
                        if (MockupBaseActivity.this.selectedView != null) {
                            if (MockupBaseActivity.this.selectedView instanceof StickerView) {
                                ((StickerView) MockupBaseActivity.this.selectedView).moveBy(5, 0);
                                ((StickerView) MockupBaseActivity.this.selectedView).moveBy(7, 0);
                            }
                        }
                    } else if (direction == 3) {
                        if (MockupBaseActivity.this.selectedView != null) {
                            if (MockupBaseActivity.this.selectedView instanceof StickerView) {
                                ((StickerView) MockupBaseActivity.this.selectedView).moveBy(5, 0);
                            }
                        }
                    } else if (direction == 4) {
                        if (MockupBaseActivity.this.selectedView != null) {
                            if (MockupBaseActivity.this.selectedView instanceof StickerView) {
                                ((StickerView) MockupBaseActivity.this.selectedView).moveBy(5, 0);
                                ((StickerView) MockupBaseActivity.this.selectedView).moveBy(8, 0);
                            }
                        }
                    } else if (direction == 5) {
                        if (MockupBaseActivity.this.selectedView != null) {
                            if (MockupBaseActivity.this.selectedView instanceof StickerView) {
                                ((StickerView) MockupBaseActivity.this.selectedView).moveBy(8, 0);
                            }
                        }
                    } else if (direction == 6) {
                        if (MockupBaseActivity.this.selectedView != null) {
                            if (MockupBaseActivity.this.selectedView instanceof StickerView) {
                                ((StickerView) MockupBaseActivity.this.selectedView).moveBy(6, 0);
                                ((StickerView) MockupBaseActivity.this.selectedView).moveBy(8, 0);
                            }
                        }
                    } else if (direction == 7) {
                        if (MockupBaseActivity.this.selectedView != null) {
                            if (MockupBaseActivity.this.selectedView instanceof StickerView) {
                                ((StickerView) MockupBaseActivity.this.selectedView).moveBy(6, 0);
                            }
                        }
                    } else if (direction == 8) {
                        if (MockupBaseActivity.this.selectedView != null) {
                            if (MockupBaseActivity.this.selectedView instanceof StickerView) {
                                ((StickerView) MockupBaseActivity.this.selectedView).moveBy(6, 0);
                                ((StickerView) MockupBaseActivity.this.selectedView).moveBy(7, 0);
                            }
                        }
                    }
                }
                return true;
            }
        });

        // The picker starts with its hex field, alpha slider, preview and label hidden, so only
        // the colour area and the value view are shown.
        this.picker.setColor(-18892);
        this.picker.setHexFieldVisible(false);
        this.picker.setAlphaSliderVisible(false);
        this.picker.setPreviewVisible(false);
        this.picker.setLabelVisible(false);
        final ColorPickerView colorPickerView = this.picker;
        // This listener does the same routing by activeTabMode as the swatch table. When autoSave
        // is false, it skips exactly one change and then sets autoSave back to true. This lets
        // code elsewhere set the picker's colour without applying it to the design.
        ColorChangeListener listener = new ColorChangeListener() {
            @Override
            public void onColorChanged(ColorModel model) {
                if (MockupBaseActivity.this.autoSave) {
                    switch (MockupBaseActivity.this.activeTabMode) {
                        case -4:
                            MockupBaseActivity.this.selectedColor = model.toColor();
                            MockupBaseActivity.this.setSelectedColor(MockupBaseActivity.this.selectedColor);
                            MockupBaseActivity.this.setTextShadowColor2(MockupBaseActivity.this.selectedColor);
                            break;
                        case -3:
                            MockupBaseActivity.this.selectedColor = model.toColor();
                            MockupBaseActivity.this.setSelectedColor(MockupBaseActivity.this.selectedColor);
                            MockupBaseActivity.this.setBgColor3(MockupBaseActivity.this.selectedColor);
                            break;
                        case -2:
                            MockupBaseActivity.this.selectedColor = model.toColor();
                            MockupBaseActivity.this.setSelectedColor(MockupBaseActivity.this.selectedColor);
                            MockupBaseActivity.this.setTextColor3(MockupBaseActivity.this.selectedColor);
                            break;
                        case -1:
                            MockupBaseActivity.this.selectedColor = model.toColor();
                            MockupBaseActivity.this.setSelectedColor(MockupBaseActivity.this.selectedColor);
                            MockupBaseActivity.this.designInfo.name = String.valueOf(MockupBaseActivity.this.selectedColor);
                            if (MockupBaseActivity.this.selectedLayer != null) {
                                View view2 = MockupBaseActivity.this.rel_image_holder.findViewById(MockupBaseActivity.this.selectedLayer.layerId + 100);
                                if (view2 != null) {
                                    view2.setVisibility(View.INVISIBLE);
                                }
                            }
                            MockupBaseActivity.this.lyMainBackground.setBackgroundColor(MockupBaseActivity.this.selectedColor);
                            MockupBaseActivity.this.backgroundChanged = true;
                            break;
                        default:
                            MockupBaseActivity.this.selectedColor = model.toColor();
                            MockupBaseActivity.this.setSelectedColor(MockupBaseActivity.this.selectedColor);
                            MockupBaseActivity.this.colorById.put(MockupBaseActivity.this.activeTabMode, MockupBaseActivity.this.selectedColor);
                            MockupBaseActivity.this.layerNames.remove(MockupBaseActivity.this.activeTabMode);
                            // The layer bitmap is fetched only when the item name map exists. If
                            // it does not, backgroundBitmap keeps its previous value. The recolour
                            // also requires the layer's image view to be present.
                            int imIndex = MockupBaseActivity.this.activeTabMode;
                            if (MockupBaseActivity.this.allItemNames != null) {
                                BitmapLoader bitmapLoader = BitmapLoader.getInstance();
                                MockupBaseActivity.this.backgroundBitmap = bitmapLoader.getBitmap(MockupBaseActivity.this.allItemNames.get(MockupBaseActivity.this.activeTabMode));
                            }

                            if (MockupBaseActivity.this.backgroundBitmap != null && MockupBaseActivity.this.rel_image_holder.findViewById(MockupBaseActivity.this.activeTabMode + 100) != null) {
                                Bitmap bitmap = MockupBaseActivity.this.createSolidBitmap(MockupBaseActivity.this.backgroundBitmap.getWidth(), MockupBaseActivity.this.backgroundBitmap.getHeight(), MockupBaseActivity.this.selectedColor);
                                MockupBaseActivity.this.backgroundBitmap = MockupBaseActivity.this.applyMask(bitmap, MockupBaseActivity.this.backgroundBitmap, MockupBaseActivity.this.rel_image_holder.findViewById(MockupBaseActivity.this.activeTabMode + 100).getMatrix(), MockupBaseActivity.this.activeTabMode + 100);
                                ((ImageView) MockupBaseActivity.this.rel_image_holder.findViewById(MockupBaseActivity.this.activeTabMode + 100)).setImageBitmap(MockupBaseActivity.this.backgroundBitmap);
                            }

                            MockupBaseActivity.this.colorChanged = true;
                            break;
                    }
                }
                // This reset runs on every callback, whether the change was applied or skipped.
                MockupBaseActivity.this.autoSave = true;
            }
        };
        ((List) colorPickerView.colorObservable.listeners).add(listener);
        // The value view follows the picker's colour observable, so it changes whenever the picker
        // does.
        this.valueView_1.setVisibility(View.VISIBLE);
        if (this.valueView_1 != null) {
            this.valueView_1.observe(this.picker.colorObservable);
        }

        this.fadeIn = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.slide_up);
        this.fadeAnimation4 = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.slide_down);

        // The saturation bar runs from 0 to 255 and starts at 100.
        this.seekBarSaturation.setMax(255);
        this.seekBarSaturation.setProgress(100);
        this.seekBarSaturation.setOnSeekBarChangeListener(this);

        // The standard tab starts as the only selected and activated colour tab.
        this.btn_recent.setSelected(false);
        this.btn_recent.setPressed(false);
        this.btn_opacity.setSelected(false);
        this.btn_opacity.setPressed(false);
        this.btn_hex.setSelected(false);
        this.btn_hex.setPressed(false);
        this.btn_palate.setSelected(false);
        this.btn_palate.setPressed(false);
        this.btn_standard.setSelected(true);
        this.btn_standard.setPressed(false);
        this.btn_standard.setActivated(true);
        this.btn_standard.setTextColor(Color.GRAY);
        this.btn_opacity.setTextColor(Color.BLACK);
        this.btn_hex.setTextColor(Color.GRAY);
        this.btn_recent.setTextColor(Color.GRAY);
        this.btn_pattern.setTextColor(Color.GRAY);
        this.btn_palate.setTextColor(Color.GRAY);

        // The recent colours list applies a colour with the same routing by activeTabMode as the
        // picker. In the layer branch, the image view is updated only when the holder and the view
        // (key + 100) both exist.
        this.recentColors = getPaletteColors();
        //initializing colorAdapter instance
        this.colorAdapter = new BaseActivity.ColorAdapter(this.recentColors, this.getApplication(),
                new ColorSelectListener() {
                    @Override
                    public void onColorSelected(int selectedColor, String colorName, int colorId) {
                        MockupBaseActivity.this.selectedColor = selectedColor;
                        MockupBaseActivity.this.setSelectedColor(selectedColor);
                        switch (MockupBaseActivity.this.activeTabMode) {
                            case -4:
                                MockupBaseActivity.this.setTextShadowColor2(MockupBaseActivity.this.selectedColor);
                                break;
                            case -3:
                                MockupBaseActivity.this.setBgColor3(MockupBaseActivity.this.selectedColor);
                                break;
                            case -2:
                                MockupBaseActivity.this.setTextColor3(MockupBaseActivity.this.selectedColor);
                                break;
                            case -1:
                                if (MockupBaseActivity.this.selectedLayer != null) {
                                    View v = MockupBaseActivity.this.rel_image_holder.findViewById(MockupBaseActivity.this.selectedLayer.layerId + 100);
                                    if (v != null) {
                                        v.setVisibility(View.INVISIBLE);
                                    }
                                }
                                MockupBaseActivity.this.designInfo.name = String.valueOf(MockupBaseActivity.this.selectedColor);
                                MockupBaseActivity.this.lyMainBackground.setBackgroundColor(MockupBaseActivity.this.selectedColor);
                                MockupBaseActivity.this.backgroundChanged = true;
                                break;
                            default:
                                MockupBaseActivity.this.layerNames.remove(MockupBaseActivity.this.activeTabMode);
                                MockupBaseActivity.this.colorById.put(MockupBaseActivity.this.activeTabMode, MockupBaseActivity.this.selectedColor);
                                int imIndex = MockupBaseActivity.this.activeTabMode;
                                BitmapLoader bitmapLoader = BitmapLoader.getInstance();
                                MockupBaseActivity.this.backgroundBitmap = bitmapLoader.getBitmap(MockupBaseActivity.this.allItemNames.get(MockupBaseActivity.this.activeTabMode));
                                if (MockupBaseActivity.this.backgroundBitmap != null) {
                                    Bitmap bitmap = MockupBaseActivity.this.createSolidBitmap(MockupBaseActivity.this.backgroundBitmap.getWidth(), MockupBaseActivity.this.backgroundBitmap.getHeight(), MockupBaseActivity.this.selectedColor);
                                    MockupBaseActivity.this.backgroundBitmap = MockupBaseActivity.this.applyMask(bitmap, MockupBaseActivity.this.backgroundBitmap, MockupBaseActivity.this.rel_image_holder.findViewById(MockupBaseActivity.this.activeTabMode + 100).getMatrix(), MockupBaseActivity.this.activeTabMode + 100);
                                }
                                if (MockupBaseActivity.this.rel_image_holder != null && MockupBaseActivity.this.rel_image_holder.findViewById(MockupBaseActivity.this.activeTabMode + 100) != null) {
                                    ((ImageView) MockupBaseActivity.this.rel_image_holder.findViewById(MockupBaseActivity.this.activeTabMode + 100)).setImageBitmap(MockupBaseActivity.this.backgroundBitmap);
                                }
                                MockupBaseActivity.this.colorChanged = true;
                                break;
                        }
                    }
                });
        final LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(LinearLayoutManager.HORIZONTAL, false);
        this.horizontal_recycler_view.setLayoutManager(horizontalLayoutManagaer);
        this.horizontal_recycler_view.setAdapter(colorAdapter);
        // The layer list is given the scene holder, the container and the controls button before
        // it is shown, with null as its fourth argument.
        this.layerLabeler = new LayerListFragment();
        this.layerLabeler.setup(this.lay_scene_holder, this.lay_container, this.btn_layControls, null);
        this.showFragment(this.layerLabeler);
    }

    /**
     * Rotation gestures are logged and never consumed, since onRotate returns false.
     */
    public class RotateGestureListener extends RotateGestureDetector.RotateGestureListener {

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            Log.e("MockupBaseActivity", "onRotate Move 30");
            return false;
        }
    }

    /**
     * Move gestures are logged and never consumed, since onMove returns false.
     */
    public class MoveGestureListener extends MoveGestureDetector.MoveGestureListener {

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            Log.e("MockupBaseActivity", "onMove Move 29");
            return false;
        }
    }
}
