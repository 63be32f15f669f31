package com.valteno.universalmarketingmockup.print.activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.colorpicker.ValueView;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import com.valteno.universalmarketingmockup.views.HorizontalListView;
import com.google.android.material.tabs.TabLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.ColorChangeListener;
import unnamed.ColorModel;
import unnamed.ColorSelectListener;
import unnamed.ConfigBuilder;
import unnamed.FloatPair;
import unnamed.FontPickerFragment2;
import unnamed.ImageLoadCallback2;
import unnamed.ImageLoadingListener;
import unnamed.ImageLoader;
import unnamed.ImageLoader2;
import unnamed.ImageTransform;
import unnamed.LayerListFragment;
import unnamed.LoadFailReason;
import unnamed.NetworkUtils;
import unnamed.PersonalizedButtonModel;
import unnamed.PosterSizeCallback;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.RotateGestureDetector;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.Attribute;
import unnamed.BitmapLoader;
import unnamed.ButtonOption;
import unnamed.StringBuilderUtil2;
import unnamed.StringUtils;
import unnamed.TextureAdapter;
import unnamed.v4;

/**
 * Poster editor screen. It wires the colour picker, texture tabs, sticker lists and the bottom
 * side buttons, then configures them from the launching intent's extras. Subclasses and the
 * collage base supply the canvas, the pattern view and the per-side drawing state.
 */
public class CreatePosterBase extends CollageBaseActivity implements View.OnClickListener, AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Static, so the chosen side button outlives this instance and is read again by the next
     * editor that opens. onCreate resets it on every path that receives a side, so a stale value
     * only survives when an unmatched "number" extra arrives.
     */
    public static int frontButtonId = R.id.btn_front;
    /**
     * Static list that onCreate replaces with a fresh one on each launch. Anything still holding
     * the old list will not see paths added later.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public LinearLayout frontLayout;
    public LinearLayout materialLayout;
    public LinearLayout backgroundLayout;
    public Animation slideAnimation;
    public TextView colorTitle;
    public ImageButton closeButton2;
    public TextView actionTitleText;
    public Product activeTextItem;
    public PersonalizedButtonModel personalizedBtnModel;
    public TextView hintText;
    public Button btnRecent;
    public Button btnStandard;
    public Button alignButton;
    public Button opacityButton;
    public Button btnHex;
    public Button btnPalate;
    public String pendingText;
    public LinearLayout fillToolsLayout;
    public ButtonOption backgroundColorHolder;
    public ArrayList<AutofitTextRel> textViews;
    public LinearLayout hexHolder;
    public PrefsManager settingsHelper;
    public EditText colorEditText;
    public AppCompatImageView demoImageView;
    public RelativeLayout backgroundLayout2;
    public RelativeLayout colorPickerContainer;
    public RelativeLayout stickerContainer;
    public LinearLayout colorPatternHolder;
    public LayerListFragment backgroundPicker;
    public LinearLayout colorPaletteLayout;
    public FrameLayout frameLayout;
    public RecyclerView filterList;
    public ImageButton closeButton3;
    public ImageView colorPreview;
    public RelativeLayout contentLayout;
    public RelativeLayout bgPanel;
    public int colorIndex;
    public ColorPickerView colorPicker;
    public int selectedColor;
    public ColorAdapter colorAdapter;
    public int posterType;
    public List<String> colorList;
    public TextView titleText2;
    public TabLayout tabLayout;
    public FontPickerFragment2 fontPicker;
    public String selectedPath;
    public LinearLayout buttonHolder;
    public View backgroundView;
    public LinearLayout errorLayout;
    public LinearLayout bottomRow;
    public LinearLayout controlsLayout2;
    public RelativeLayout actionPanel2;
    public TextView counterText;
    public View indicatorView;
    public HorizontalScrollView colorScrollView;
    public TextureAdapter backgroundLoader;
    public HorizontalListView colorList2;
    public RelativeLayout backgroundPanel;
    public LinearLayout extraLayout;
    public int colorMode;
    public View anchorView;
    public FloatPair textSettings;
    public RelativeLayout canvasLayout;
    public ImageView imagePreview;
    public ImageView logoImage;
    public int selectedIndex;
    public int sideIndex;
    public ArrayList<StickerPropertyModel> stickerProperties2;
    public ArrayList<StickerTextInfo> stickerTextInfos;
    public int stickerCount;
    public HashMap<Integer, String> fileNames;
    public ArrayList<String> extraList;
    public final String logTag;
    public Boolean isOnline;
    public String defaultFontName;
    public int orientation;
    public double aspectRatio;
    public boolean isMockup;
    public int posterCount;
    public boolean colorPending;
    public boolean isAddNewButton;
    public HashMap<String, String> fontMap;
    public ArrayList<StickerPropertyModel> savedStickerProperties;
    public SparseArray<StickerPropertyModel> stickerProperties;
    public HashMap<String, String> colorNameMap;
    public ArrayList<String> pathList;
    public ArrayList<String> tabNames;
    public HashMap<String, ArrayList<String>> categoryImages;

    public static class ViewHolder {
        public ImageView image;
        public TextView label;

        public ViewHolder() {
        }
    }

    /**
     * Turns a two-finger rotation into the current transform's angle. The delta is subtracted, so
     * the layer turns the opposite way to the detector's sign. It returns false when no layer is
     * selected, so the detector can treat the gesture as unhandled.
     */
    public class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            String str = logTag;
            ImageTransform transform = currentTransform;
            if (transform == null) {
                return false;
            }
            transform.rotation -= detector.getRotationDelta();
            return true;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The window flag is set before the layout is inflated, so the content is protected from
        // its first frame.
        super.onCreate(bundle);
        // FLAG_SECURE: keep the editor out of screenshots and recents
        getWindow().setFlags(8192, 8192);
        setContentView(R.layout.create_poster_action_new);

        settingsHelper = PrefsManager.getInstance(this);
        ConfigBuilder configBuilder = new ConfigBuilder();

        configBuilder.cacheInMemory = true;
        configBuilder.cacheOnDisk = true;
        configBuilder.build();
        currentActivity = this;
        savedStickerProperties = new ArrayList();
        stickerProperties = new SparseArray();
        colorNameMap = new HashMap();
        stickerProperties2 = new ArrayList();
        stickerTextInfos = new ArrayList();
        posterInfo = new PosterInfo();
        fileNames = new HashMap();
        textViews = new ArrayList();
        boolean enabled = AppUtils.enabled;
        AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideAnimation = AppUtils.loadAnimation(this);
        demoImageView = (AppCompatImageView) findViewById(R.id.imageview_demo);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        colorList2 = (HorizontalListView) findViewById(R.id.hlv_fabric);
        colorScrollView = (HorizontalScrollView) findViewById(R.id.hsv);
        buttonHolder = (LinearLayout) findViewById(R.id.linear_btn_holder);
        errorLayout = (LinearLayout) findViewById(R.id.lay_texture_nofile);
        bottomRow = (LinearLayout) findViewById(R.id.lay_texture_progress);


        actionPanel2 = (RelativeLayout) findViewById(R.id.texture_opcity_seek_holder);
        backgroundPanel = (RelativeLayout) findViewById(R.id.lyactioncolpickerholder);
        bgPanel = (RelativeLayout) findViewById(R.id.lyactionTexpickerholder);
        colorTitle = (TextView) findViewById(R.id.color_title);
        actionTitleText = (TextView) findViewById(R.id.texture_title);

        colorPicker = (ColorPickerView) findViewById(R.id.colorPicker);




        // Tapping a texture cell. Adapter paths keep '/' separators, while selectedPath stores
        // them as '#'. For example, "bg/wood/oak.png" is stored as "bg#wood#oak.png", and the
        // cache key is "oak.png". A cached bitmap becomes a sticker at once; otherwise it is
        // fetched by full path and added when it arrives.
        colorList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {

                String str = ((TextureAdapter) adapterView.getAdapter()).images.get(i);
                TextureAdapter adapter = (TextureAdapter) adapterView.getAdapter();
                if (adapter.paths != null && adapter.paths.size() > i) {
                    adapter.paths.get(i);
                }
                TextureAdapter adapter2 = (TextureAdapter) adapterView.getAdapter();
                if (adapter2.ids != null && adapter2.ids.size() > i) {
                    adapter2.ids.get(i).intValue();
                }
                // Some adapter entries arrive in the '#' form. They are normalised back to '/'
                // before being used as a path or a URL.
                if (str.contains("#")) {
                    str = str.replaceAll("#", "/");
                }

                Objects.requireNonNull(AppController.getInstance());
                TextureAdapter loader = backgroundLoader;
                if (loader != null) {
                    loader.setSelectedPath(str);
                }
                // Converts to '#' only after setSelectedPath has received the '/' form. The tab
                // listeners convert back before restoring the highlight.
                selectedPath = str.replaceAll("/", "#");
                String fileName = str.substring(str.lastIndexOf("/") + 1);
                Bitmap bitmap = BitmapLoader.getInstance().get(fileName);
                if (bitmap != null) {
                    String str2 = logTag;

                    addSticker(bitmap, Float.valueOf(4.0f), 5);
                } else {
                    String str3 = logTag;

                    ImageLoader.getInstance().loadImage(str, new StickerImageLoadListener(5));
                }
            }
        });


        TabLayout tabBar = this.tabLayout;

        // Listener for the texture category tabs. Each handler looks up the tab's name by its
        // position, so tabNames must stay in the same order as the tabs. Categories already in
        // categoryImages are shown from memory. Any other category starts a TextureDetailsLoader,
        // which fetches it.
        TabLayout.d tabListener = new TabLayout.d() {
            @Override
            public void a(TabLayout.Tab tab) {
                int position = tab.getPosition();


                // An empty tabNames list means the categories have not loaded yet, and taps do
                // nothing.
                if (tabNames != null && tabNames.size() > 0) {
                    String tabName = tabNames.get(tab.getPosition());
                    if (categoryImages != null && categoryImages.containsKey(tabName)) {
                        backgroundLoader = new TextureAdapter(CreatePosterBase.this, categoryImages.get(tabName));
                        colorList2.setAdapter(backgroundLoader);
                        if (backgroundLoader != null && selectedPath != null)
                            backgroundLoader.setSelectedPath(selectedPath.replaceAll("#", "/"));
                    } else {
                        new TextureDetailsLoader(tabName);
                    }
                }


            }

            @Override
            public void b(TabLayout.Tab tab) {
                int position = tab.getPosition();


                if (tabNames != null && tabNames.size() > 0) {
                    String tabName = tabNames.get(tab.getPosition());
                    // "Recent" is handled differently from the other tabs. Its adapter also gets
                    // pathList as its paths, which the item click reads by index. The handler
                    // reads the first entry, so the "Recent" list must hold at least one path once
                    // it is stored.
                    if (tabName.equals("Recent") && categoryImages != null && categoryImages.containsKey(tabName)) {

                        ArrayList<String> postions = categoryImages.get(tabName);
                        String size = String.valueOf(postions.size());
                        String s = postions.get(0);

                        backgroundLoader = new TextureAdapter(CreatePosterBase.this, postions);
                        backgroundLoader.paths = pathList;


                        colorList2.setAdapter(backgroundLoader);
                        if (backgroundLoader != null && selectedPath != null)
                            backgroundLoader.setSelectedPath(selectedPath.replaceAll("#", "/"));
                    } else {
                        if (categoryImages != null && categoryImages.containsKey(tabName)) {
                            backgroundLoader = new TextureAdapter(CreatePosterBase.this, categoryImages.get(tabName));
                            colorList2.setAdapter(backgroundLoader);
                            if (backgroundLoader != null && selectedPath != null)
                                backgroundLoader.setSelectedPath(selectedPath.replaceAll("#", "/"));
                        } else {
                            new TextureDetailsLoader(tabName);
                        }
                    }
                }

            }

            @Override
            public void c(TabLayout.Tab tab) {
            }
        };

        // Register the tab listener only once
        if (!tabBar.H.contains(tabListener)) {
            tabBar.H.add(tabListener);
        }

        colorEditText = (EditText) findViewById(R.id.edittxt_color);
        btnRecent = (Button) findViewById(R.id.btn_recent);
        btnStandard = (Button) findViewById(R.id.btn_standard);
        alignButton = (Button) findViewById(R.id.btn_pattern);
        alignButton.setVisibility(View.GONE);
        opacityButton = (Button) findViewById(R.id.btn_opacity);
        opacityButton.setVisibility(View.GONE);
        btnHex = (Button) findViewById(R.id.btn_hex);
        btnPalate = (Button) findViewById(R.id.btn_palate);
        fillToolsLayout = (LinearLayout) findViewById(R.id.model_opacity_holder);
        hexHolder = (LinearLayout) findViewById(R.id.edit_hex_holder);
        colorPickerContainer = (RelativeLayout) findViewById(R.id.colorPicker_holder);
        colorPatternHolder = (LinearLayout) findViewById(R.id.lay_col_pat_holder);
        FrameLayout colorHolder = (FrameLayout) findViewById(R.id.lay_col_holder);
        colorPaletteLayout = (LinearLayout) findViewById(R.id.lay_color_palate);
        filterList = (RecyclerView) findViewById(R.id.horizontal_recycler_view);
        colorPreview = (ImageView) findViewById(R.id.current_color);
        TableLayout colorTable = (TableLayout) findViewById(R.id.colortable);
        counterText = (TextView) findViewById(R.id.txt_pos_dimention);
        controlsLayout2 = (LinearLayout) findViewById(R.id.lin_txt_pos_btn_holder);
        findViewById(R.id.btnActionComplete).setVisibility(View.VISIBLE);
        findViewById(R.id.btnActionComplete).setOnClickListener(this);
        // Every TextView cell in the colour table becomes a swatch. The colour is read from the
        // cell's background, so each swatch cell needs a ColorDrawable background, or the cast
        // fails.
        for (int i = 0; i < colorTable.getChildCount(); i++) {
            for (int j = 0; j < ((TableRow) colorTable.getChildAt(i)).getChildCount(); j++) {
                if (((TableRow) colorTable.getChildAt(i)).getChildAt(j) instanceof TextView) {
                    ((TableRow) colorTable.getChildAt(i)).getChildAt(j).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int color = ((ColorDrawable) view.getBackground()).getColor();
                            selectedColor = color;
                            applyBackgroundColor(color);
                            // Send the colour to whatever the current colour mode edits
                            switch (colorMode) {
                                case -6:
                                    patternView.setPatternPaintColor(selectedColor);
                                    break;
                                case -5:
                                    setBackgroundColor2(selectedColor);
                                    break;
                                case -4:
                                    setTextShadowColor3(selectedColor);
                                    break;
                                case -3:
                                    setTextBgColor(selectedColor);
                                    break;
                                case -2:
                                    setTextColor4(selectedColor);
                                    break;
                            }
                        }
                    });
                }
            }
        }
        // Initial tab state: "standard" is selected and activated, and the other colour-source
        // buttons are cleared.
        btnRecent.setSelected(false);
        btnRecent.setPressed(false);
        opacityButton.setSelected(false);
        opacityButton.setPressed(false);
        btnHex.setSelected(false);
        btnHex.setPressed(false);
        btnPalate.setSelected(false);
        btnPalate.setPressed(false);
        btnStandard.setSelected(true);
        btnStandard.setPressed(false);
        btnStandard.setActivated(true);
        btnStandard.setTextColor(Color.GRAY);
        opacityButton.setTextColor(Color.BLACK);
        btnHex.setTextColor(Color.GRAY);
        btnRecent.setTextColor(Color.GRAY);
        alignButton.setTextColor(Color.GRAY);
        btnPalate.setTextColor(Color.GRAY);
        // The palette strip uses the same colorMode routing as the table swatches, so all three
        // colour sources (table, palette, picker) affect the same target.
        colorList = getPaletteColors();
        colorAdapter = new ColorAdapter(colorList, getApplication(), new ColorSelectListener() {

            @Override
            public void onColorSelected(int color, String str, int i) {
                selectedColor = color;
                applyBackgroundColor(color);
                switch (colorMode) {
                    case -6:
                        patternView.setPatternPaintColor(selectedColor);
                        break;
                    case -5:
                        setBackgroundColor2(selectedColor);
                        break;
                    case -4:
                        setTextShadowColor3(selectedColor);
                        break;
                    case -3:
                        setTextBgColor(selectedColor);
                        break;
                    case -2:
                        setTextColor4(selectedColor);
                        break;
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(0, false);
        filterList.setLayoutManager(linearLayoutManager);
        filterList.setAdapter(colorAdapter);

        this.extraList = new ArrayList();
        imagePaths = new ArrayList();
        Bundle extras = getIntent().getExtras();
        isOnline = AppController.getInstance().isNetworkAvailable();
        // Without extras, no item, side or poster data is loaded, and the screen falls back to
        // defaults later on.
        if (extras != null) {
            defaultFontName = extras.getString("order_id");
            this.orientation = extras.getInt("orientation");

            // Orientation 2 requests sensor landscape and 3 requests sensor portrait. Other values
            // leave the requested orientation unchanged.
            switch (this.orientation) {

                case 2:
                    setRequestedOrientation(6);
                    break;
                case 3:
                    setRequestedOrientation(7);
                    break;
            }
            if (extras.containsKey("ismockup")) {
                this.isMockup = extras.getBoolean("ismockup", false);
            }
            if (extras.containsKey("itemmodel")) {
                this.activeTextItem = (Product) extras.getSerializable("itemmodel");
                new ImageLoader2(this).displayImage(this.activeTextItem.imageUrl, demoImageView, R.drawable.dummy_background_img2, null);
            }
            StringUtils.newBuilder("onCreate: this.itemModel ").append(this.activeTextItem);
            if (extras.containsKey("personalizedBtnModel")) {
                this.personalizedBtnModel = (PersonalizedButtonModel) extras.getSerializable("personalizedBtnModel");
            }
            if (extras.containsKey("isaddnewbtn")) {
                this.isAddNewButton = extras.getBoolean("isaddnewbtn");
            }
            if (extras.containsKey("poster_btn_name")) {
                this.fontMap = (HashMap) extras.getSerializable("poster_btn_name");
            }
            // A material colour arrives either as a "#RRGGBB" string, read with Color.parseColor,
            // or as a decimal ARGB integer string. A value in neither form throws and stops
            // onCreate.
            if (extras.containsKey("MaterialDefiModel")) {
                this.backgroundColorHolder = (ButtonOption) extras.getSerializable("MaterialDefiModel");
                if (this.backgroundColorHolder.getColor().contains("#")) {
                    this.selectedColor = Color.parseColor(this.backgroundColorHolder.getColor());
                } else {
                    this.selectedColor = Integer.parseInt(this.backgroundColorHolder.getColor());
                }
            }
            if (extras.containsKey("selected_btn_name")) {
                this.pendingText = extras.getString("selected_btn_name");
            }
            if (extras.containsKey("print_type")) {
                extras.getString("print_type");
            }
            if (extras.containsKey("ext_subcat_id_name")) {
                extras.getString("ext_subcat_id_name");
            }
            if (extras.containsKey("img_list")) {
                ArrayList imageList = (ArrayList) extras.getSerializable("img_list");
            }
            // Requires personalizedBtnModel to be present, with an entry for its posterTypeKey,
            // whenever any extras are passed. posterType decides the texture loading here and the
            // 375-only layout and network steps further down.
            this.posterType = this.personalizedBtnModel.posterTypes.get(Integer.valueOf(this.personalizedBtnModel.posterTypeKey)).intValue();
            if (this.posterType == 369) {
                new TextureCategoriesLoader();
            }
            // Saved poster data takes priority. The poster info is cleared and reloaded, and its
            // element and text ids are added to the path lists. Only when it is absent does a
            // non-empty button-name map build new tabs.
            if (extras.containsKey("poster_ais")) {
                String posterData = extras.getString("poster_ais");
                this.fileNames.clear();
                AppController.getInstance().posterInfos.clear();
                loadPosterInfo(posterData);
                imagePaths.addAll(posterInfo.elementIds);
                this.extraList.addAll(posterInfo.textIds);
            } else if (this.fontMap != null && this.fontMap.size() > 0) {
                this.posterCount = this.fontMap.size();
                rebuildPosterTabs();
            }
            // Saved stickers are indexed by the integer in their x field. Two models with the same
            // x keep only the later one, and a non-numeric x throws.
            if (extras.containsKey("arraylist_spm")) {
                this.savedStickerProperties = extras.getParcelableArrayList("arraylist_spm");
                ArrayList arrayList = this.savedStickerProperties;
                arrayList.size();
                for (int i2 = 0; i2 < this.savedStickerProperties.size(); i2++) {
                    StickerPropertyModel stickerPropertyModel = (StickerPropertyModel) this.savedStickerProperties.get(i2);
                    this.stickerProperties.put(Integer.parseInt(stickerPropertyModel.x), stickerPropertyModel);
                }
            }
            if (extras.containsKey("socialPosterInfo")) {
                this.textSettings = (FloatPair) extras.getSerializable("socialPosterInfo");
                // Width equal to or less than height counts as portrait (3). For example,
                // 1080x1920 gives portrait and 1920x1080 gives landscape. The ratio is always
                // taken with the shorter side first. The label shows rounded pixels, for example
                // "1080px X 1920px".
                if (this.textSettings == null || textSettings.width <= textSettings.height) {
                    this.orientation = 3;
                    this.aspectRatio = v4.ratio((double) this.textSettings.width, (double) this.textSettings.height, (double) this.textSettings.width, (double) this.textSettings.height);
                } else {
                    this.orientation = 2;
                    this.aspectRatio = v4.ratio((double) this.textSettings.height, (double) this.textSettings.width, (double) this.textSettings.height, (double) this.textSettings.width);
                }
                float f = this.textSettings.width;
                float f2 = this.textSettings.height;
                if (this.textSettings != null) {
                    TextView textView = this.counterText;
                    textView.setText(Math.round(this.textSettings.width) + "px X " + Math.round(this.textSettings.height) + "px");
                    this.counterText.setVisibility(View.VISIBLE);
                } else {
                    this.counterText.setVisibility(View.GONE);
                }

                // Applied again because the social size may override the orientation set from the
                // "orientation" extra above.
                switch (this.orientation) {
                    case 2:
                        setRequestedOrientation(6);
                        break;
                    case 3:
                        setRequestedOrientation(7);
                        break;
                }

            }
            if (extras.containsKey("number")) {
                this.sideIndex = extras.getInt("number");
                // Maps the side number to its bottom button: 0 front, 1 back, 2 left, 3 right, 4
                // left logo, 5 right logo. Other numbers keep the existing static id.
                switch (this.sideIndex) {
                    case 0:
                        frontButtonId = R.id.btn_front;
                        break;
                    case 1:
                        frontButtonId = R.id.btn_back;
                        break;
                    case 2:
                        frontButtonId = R.id.btn_left;
                        break;
                    case 3:
                        frontButtonId = R.id.btn_right;
                        break;
                    case 4:
                        frontButtonId = R.id.btn_left_logo;
                        break;
                    case 5:
                        frontButtonId = R.id.btn_right_logo;
                        break;
                }
            }
        }

        // This initial setColor fires the first change callback, which the listener below skips
        // through colorPending.
        colorPicker.setColor(-18892);

        // Only the hue, saturation and value controls stay visible. Alpha, hex, preview and recent
        // are hidden, since this screen has its own hex and recent tabs.
        colorPicker.setAlphaVisible(false);
        colorPicker.setHexVisible(false);
        colorPicker.setPreviewVisible(false);
        colorPicker.setRecentVisible(false);

        ColorChangeListener colorListener = new ColorChangeListener() {
            @Override
            public void onColorChanged(ColorModel colorModel) {
                String str = logTag;
                // The first callback comes from the initial setColor and is skipped
                if (CreatePosterBase.this.colorPending) {
                    // Picker changes also go to the picker's recent list. Table and palette picks
                    // are not added to it.
                    selectedColor = colorModel.toColor();
                    applyBackgroundColor(selectedColor);
                    colorPicker.setRecentColor(selectedColor);

                    switch (CreatePosterBase.this.colorMode) {
                        case -6:
                            CreatePosterBase.this.patternView.setPatternPaintColor(CreatePosterBase.this.selectedColor);
                            break;
                        case -5:
                            CreatePosterBase.this.setBackgroundColor2(CreatePosterBase.this.selectedColor);
                            break;
                        case -4:
                            CreatePosterBase.this.setTextShadowColor3(CreatePosterBase.this.selectedColor);
                            break;
                        case -3:
                            CreatePosterBase.this.setTextBgColor(CreatePosterBase.this.selectedColor);
                            break;
                        case -2:
                            CreatePosterBase.this.setTextColor4(CreatePosterBase.this.selectedColor);
                            break;
                    }
                }
                CreatePosterBase.this.colorPending = true;
            }
        };
        ((List) this.colorPicker.colorState.listeners).add(colorListener);
        ValueView valueView = (ValueView) findViewById(R.id.valueView_1);
        valueView.setVisibility(View.VISIBLE);
        valueView.observe(this.colorPicker.colorState);
        // Panels and views must exist before onBottomTabSelected and the visibility calls below
        // use them.
        setupPanels();
        initViews();

        // -1 means no side was fixed. Products whose logo flag is "1" open on the left logo (index
        // 4), and all others open on the front (index 0).
        if (this.sideIndex == -1) {
            if (this.personalizedBtnModel != null && this.personalizedBtnModel.logoFlag != null && this.personalizedBtnModel.logoFlag.equals("1")) {
                frontButtonId = R.id.btn_left_logo;
                this.sideIndex = 4;
                onBottomTabSelected(R.id.btn_left_logo);
            } else {
                frontButtonId = R.id.btn_front;
                this.sideIndex = 0;
                onBottomTabSelected(R.id.btn_front);
            }
        } else {
            onBottomTabSelected(frontButtonId);
        }
        // A material colour locks the poster background. Background choices are hidden, colour
        // targets go to the background (-5), and the colour is written to the layout, the current
        // background and posterInfo so they all agree.
        if (this.backgroundColorHolder != null) {
            backgroundLayout.setVisibility(View.GONE);
            this.colorMode = -5;
            if (this.colorTitle != null) {
                TextView textView2 = this.colorTitle;
                StringBuilder sb2 = new StringBuilder();
                sb2.append("Set color for ");
                sb2.append(this.backgroundColorHolder.getName());
                textView2.setText(sb2.toString());

                this.colorTitle.setVisibility(View.VISIBLE);
            }
            resetPosterBackground(frontButtonId);
            this.backgroundLayout2.setBackgroundColor(selectedColor);
            setBackgroundFlag(true);
            updateFrontButton(frontButtonId);
            currentBgColor = selectedColor;
            setBottomPanelVisible(false);
            posterInfo.backgroundColor = selectedColor;

        } else {
            ((CustomAppCompatButton) findViewById(R.id.lyBtnBgColor)).setText(getString(R.string.color));
        }
        // A product item always opens on the front side, whatever the "number" extra chose above.
        if (this.activeTextItem != null) {
            frontButtonId = R.id.btn_front;
            String uvImageUrl = "";
            this.sideIndex = 0;
            if (this.backgroundColorHolder != null) {
                this.indicatorView.setVisibility(View.VISIBLE);
                this.controlsLayout2.setVisibility(View.VISIBLE);
                this.materialLayout.setVisibility(View.VISIBLE);
                // The UV map URL is built only when the material names a UV image. Otherwise the
                // loader gets an empty URL.
                if (!(this.backgroundColorHolder.getUvImage() == null || this.backgroundColorHolder.getUvImage().isEmpty())) {
                    this.closeButton2.setVisibility(View.GONE);
                    Objects.requireNonNull(AppConfig.getInstance());
                    uvImageUrl = "http://www.printshop.example/print_artwork/360_Degree_Images/" + this.activeTextItem.productId + "/uv/" + this.backgroundColorHolder.getUvImage();
                }
                AppController.getInstance().imageLoader.load(uvImageUrl, null, 0, null, new ImageViewLoadListener((ImageView) findViewById(R.id.imgUvMap)));

            } else {
                if (posterType != 375) {
                    this.indicatorView.setVisibility(View.GONE);
                    this.controlsLayout2.setVisibility(View.GONE);
                    this.materialLayout.setVisibility(View.GONE);
                    this.closeButton2.setVisibility(View.VISIBLE);
                } else {
                    this.controlsLayout2.setVisibility(View.VISIBLE);
                    this.counterText.setVisibility(View.VISIBLE);
                    this.indicatorView.setVisibility(View.GONE);
                    this.extraLayout.setVisibility(View.GONE);
                    this.materialLayout.setVisibility(View.GONE);
                    this.closeButton2.setVisibility(View.GONE);
                }

                if (this.activeTextItem != null) {
                    LinkedHashMap<String, Attribute> arrayList = this.activeTextItem.attributes;

                    // The front button is hidden when the product defines a "front" attribute, or
                    // for poster type 375.
                    if ((arrayList != null && arrayList.get("front") != null) || this.posterType == 375) {
                        this.frontLayout.setVisibility(View.GONE);
                    } else {
                        this.frontLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.frontLayout.setVisibility(View.VISIBLE);
                }

                AppController.getInstance().imageLoader.load("", null, 0, null, new ImageViewLoadListener((ImageView) findViewById(R.id.imgTshirt)));

            }
            // Needs hintText and activeTextItem.key. With a material colour, the hint becomes
            // "key( name )" and the side buttons are hidden.
            this.hintText.setVisibility(View.VISIBLE);
            this.hintText.setText(this.activeTextItem.key);
            if (this.backgroundColorHolder != null) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(this.activeTextItem.key);
                sb3.append("( ");
                sb3.append(this.backgroundColorHolder.getName());
                sb3.append(" )");
                this.hintText.setText(sb3.toString());
                this.buttonHolder.setVisibility(View.GONE);
            }
        } else {
            this.indicatorView.setVisibility(View.GONE);
            this.controlsLayout2.setVisibility(View.GONE);
            Objects.toString(this.activeTextItem);
            frontButtonId = R.id.btn_front;
            this.closeButton2.setVisibility(View.GONE);
        }
        PosterSizeCallback sizeCallback = new PosterSizeCallback() {
            @Override
            public void onSizeReady() {

            }
        };
        // Sizing waits for the canvas layout pass. The listener is only added while the observer
        // is alive, because adding to a dead observer throws.
        ViewTreeObserver vto = canvasLayout.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.isAlive();
            vto.addOnGlobalLayoutListener(new LayoutMeasureListener(sizeCallback));
        }
        this.backgroundPicker = new LayerListFragment();

        // The layer list is set up with its containers before it is attached to lay_container
        // under the tag "fragment".
        this.backgroundPicker.setup(this.stickerContainer, this.frameLayout, this.closeButton3, null);
        LayerListFragment backgroundPicker = this.backgroundPicker;
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.a transaction = new androidx.fragment.app.a(fragmentManager);
        transaction.j(R.id.lay_container, backgroundPicker, "fragment");
        transaction.d();
        // Only for type 375 with an item and a connection. Image details for the product are
        // fetched and stored on the item as raw text before parsing, so the raw reply is kept even
        // when parsing fails.
        if (this.posterType == 375) {
            if (this.activeTextItem != null) {
                if (NetworkUtils.isConnected()) {
                    AsyncHttpClient client = AppController.createHttpClient();
                    StringBuilder sb5 = StringUtils.newBuilder("http://www.printshop.example/mockup/");
                    StringBuilderUtil2.append(sb5, "couponAPI/imagedetailsAPI.php?product_id=");
                    sb5.append(this.activeTextItem.productId);
                    String url = sb5.toString();
                    client.post(url, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                            String s = new String(response);

                            activeTextItem.imageDetails = s;

                            try {
                                JSONObject obj = new JSONObject(s);
                                String details = obj.getString("details");
                                String strnumberOfProducts = "0";

                                if (obj.has("count")) {
                                    strnumberOfProducts = obj.getString("count");

                                    if (!strnumberOfProducts.equals("null"))
                                        Integer.parseInt(strnumberOfProducts);

                                }
                                // The server sends "null" for details when there are none. Each
                                // detail's "images" field is itself a JSON array encoded as a
                                // string, so it is parsed a second time.
                                if (!details.equals("null")) {

                                    JSONArray detailsArray = obj.getJSONArray("details");
                                    for (int i = 0; i < detailsArray.length(); i++) {

                                        JSONObject productDetail = detailsArray.getJSONObject(i);
                                        String images = productDetail.getString("images").trim();

                                        JSONArray imageList = new JSONArray(images);

                                        for (int j = 0; j < imageList.length(); j++) {

                                            JSONObject imgObject = imageList.getJSONObject(j);
                                            String id = imgObject.getString("id");
                                            String product_id = imgObject.getString("product_id");
                                            String image = imgObject.getString("image");
                                            int group1 = imgObject.getInt("group_1");
                                            int group2 = imgObject.getInt("group_2");

                                            // group_1 images go to the logo view. group_2 images
                                            // go to the preview, which is hidden first, and
                                            // group_1 wins when both flags are 1. Each image is
                                            // loaded by name under the products folder.
                                            if (group1 == 1) {
                                                ImageLoader loader = ImageLoader.getInstance();
                                                Objects.requireNonNull(AppConfig.getInstance());
                                                loader.loadImage("http://www.printshop.example/mockup/symbiotic/images/products/" + image, new ImageLoadListener(logoImage));
                                            } else if (group2 == 1) {
                                                imagePreview.setVisibility(View.GONE);
                                                ImageLoader loader = ImageLoader.getInstance();
                                                Objects.requireNonNull(AppConfig.getInstance());
                                                loader.loadImage("http://www.printshop.example/mockup/symbiotic/images/products/" + image, new ImageLoadListener(imagePreview));
                                            }
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                        }
                    });
                }

            }
        }

    }


    /**
     * Loads into a fixed ImageView and hides the bottom bar while loading. A null bitmap leaves
     * the view unchanged.
     */
    public class ImageViewLoadListener implements ImageLoadCallback2 {
        public ImageView imageView;

        public ImageViewLoadListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onStart2() {
            setBottomBarVisible(CreatePosterBase.this, false);
        }

        @Override
        public void onComplete() {
            setBottomBarVisible(CreatePosterBase.this, true);
        }

        @Override
        public void onImageReady(Bitmap bitmap) {
            StringBuilder sb = new StringBuilder();
            sb.append("onLoadingComplete: loadedImage ");
            sb.append(bitmap);
            // The bar is hidden again on delivery. onComplete is what shows it.
            setBottomBarVisible(CreatePosterBase.this, false);
            if (bitmap != null) {
                this.imageView.setImageDrawable(new BitmapDrawable(CreatePosterBase.this.getResources(), bitmap));

            }
        }
    }

    /**
     * Sets the view only on success. Failures and cancels leave the previous image in place.
     */
    public class ImageLoadListener implements ImageLoadingListener {
        public ImageView imageView;

        public ImageLoadListener(ImageView imageView) {
            this.imageView = imageView;

        }

        @Override
        public void onLoadingComplete(String str, View view, Bitmap bitmap) {
            String str2 = logTag;

            if (bitmap != null) {
                this.imageView.setImageDrawable(new BitmapDrawable(CreatePosterBase.this.getResources(), bitmap));
            }


        }

        @Override
        public void onLoadingStarted(String str, View view) {
        }

        @Override
        public void onLoadingFailed(String str, View view, LoadFailReason loadFailReason) {

        }

        @Override
        public void onLoadingCancelled(String str, View view) {

        }
    }
}
