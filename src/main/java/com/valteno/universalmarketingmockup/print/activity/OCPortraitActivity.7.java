package com.valteno.universalmarketingmockup.print.activity;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.collagelib.MyViewFlipper;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.colorpicker.ValueView;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.views.TextViewSecondaryNoResize;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import unnamed.ApiConfig;
import unnamed.AppUtils;
import unnamed.BackClickListener;
import unnamed.ColorChangeListener;
import unnamed.ColorModel;
import unnamed.ColorSelectListener;
import unnamed.ConfigBuilder;
import unnamed.ContextColors;
import unnamed.DesignLayer;
import unnamed.FileUtils;
import unnamed.FontItemClickListener2;
import unnamed.FontListAdapter;
import unnamed.ImageLoadCallback;
import unnamed.ImageTransform;
import unnamed.JoystickView;
import unnamed.LayerListFragment;
import unnamed.LocalDatabase;
import unnamed.MoveDetector;
import unnamed.MoveDownAction2;
import unnamed.MoveLeftAction;
import unnamed.MoveRightAction2;
import unnamed.MoveUpAction2;
import unnamed.OcPortraitCallback;
import unnamed.PersonalizedButtonModel;
import unnamed.PortraitHideClickListener;
import unnamed.PosterSizeCallback;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.ProductFetcher;
import unnamed.RemoteImageLoader;
import unnamed.RepeatTouchListener;
import unnamed.ResetListClickListener2;
import unnamed.RotationDetector;
import unnamed.StickerTouchListener;

/**
 * Editor for portrait personalised print designs. It combines text stickers, image stickers,
 * colour controls, a collage and the product mockup on one screen.
 */
public class OCPortraitActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener, AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener {
    public static ArrayList<String> imagePaths = new ArrayList<String>();
    public PersonalizedButtonModel personalizedModel;
    public GridView fontGrid;
    public PrefsManager settingsManager;
    public LinearLayout fontPanel;
    public AppCompatImageView demoImage;
    public LinearLayout colorLayout;
    public RelativeLayout quitPanel;
    public LinearLayout shadowLayout;
    public LinearLayout backgroundPanel;
    public RelativeLayout stickerEditPanel;
    public ImageView previewImage;
    public RelativeLayout lockOverlay;
    public LinearLayout rotateButtons;
    public LinearLayout zoomButtons;
    public LinearLayout moveButtons;
    public RelativeLayout fadeLayout;
    public LinearLayout extraPanel;
    public LinearLayout opacityActions;
    public ImageButton clearBgButton;
    public SeekBar seek_bar_opacity;
    public RelativeLayout clearBgHelp;
    public FrameLayout optionsContainer;
    public RelativeLayout rightButtonHolder;
    public ImageButton closeButton;
    public LinearLayout leftButtonHolder;
    public HorizontalScrollView stickerActionScroll;
    public Button recentButton;
    public Button standardButton;
    public Button patternButton;
    public LinearLayout noInternetLayout;
    public Button opacityButton;
    public Animation animation;
    public ImageView dummyImage;
    public Button hexButton;
    public View backgroundAction;
    public Button paletteButton;
    public View btnStickers;
    public LinearLayout opacityHolder;
    public View selectedView;
    public LinearLayout hexHolder;
    public Button tshirtAction;
    public EditText colorHexEdit;
    public View posterAction;
    public RelativeLayout colorPanel;
    public View savedImagesButton;
    public LinearLayout colPatHolder;
    public Button actionButton;
    public LinearLayout colorPaletteLayout;
    public RelativeLayout bottomLayout;
    public RelativeLayout canvasLayout;
    public RecyclerView colorList;
    public RelativeLayout posterLayout;
    public ImageView previewImage2;
    public AppCompatImageView backgroundImage;
    public RelativeLayout actionColorPickerHolder;
    public AppCompatImageView logoImage;
    public ColorPickerView colorPicker;
    public RelativeLayout creatorLayout;
    public int backgroundColor2;
    public View anchorView;
    public TextView optionTitle;
    public int actionMode;
    public View contentView;
    public RadioGroup fontRadioGroup;
    public ColorAdapter colorAdapter;
    public View headerView;
    public SeekBar shadowSeekBar;
    public List<String> colorItems;
    public MoveDetector moveDetector;
    public RotationDetector rotateDetector;
    public SeekBar bgAlphaSeekBar;
    public Product collageInfo;
    public ScaleGestureDetector scaleDetector;
    public ArrayList<AutofitTextRel> textViews;
    public ArrayList<View> stickerViews;
    public ImageView guidelines;
    public ImageButton closePickerButton;
    public TextView bgModeLabel;
    public ImageButton bgBackButton;
    public LayerListFragment editorFragment;
    public double scaleValue;
    public FrameLayout frameContainer;
    public ImageButton clearButton;
    public ImageButton closeResizeButton;
    public Animation hideAnimation;
    public RelativeLayout editLayout;
    public FontListAdapter fontAdapter;
    public FrameLayout textEditLayout;
    public ImageButton closeButton2;
    public TextView itemNameText;
    public LinearLayout controlPanel;
    public final String logTag;
    public ArrayList<StickerPropertyModel> stickerProperties;
    public ArrayList<StickerTextInfo> textInfos;
    public String currentText;
    public ArrayList<String> extraPaths;
    public String[] designParts;
    public int posterType;
    public SeekBar alphaSeekBar;
    public final View[] controlButtons;
    public boolean colorChanged;
    public final ArrayList<DesignLayer> designLayers;

    /**
     * Applies two-finger rotation to the selected sticker's transform. It returns false while
     * nothing is selected.
     */
    public class RotateListener extends RotationDetector.SimpleListener {
        @Override
        public boolean onRotate(RotationDetector detector) {
            Log.e(OCPortraitActivity.this.logTag, "onRotate Move 30");
            ImageTransform transform = OCPortraitActivity.this.selectedTransform;
            if (transform == null) {
                return false;
            }
            // The delta is subtracted, not added, so the sticker turns in the direction the
            // fingers turn, given the sign RotationDetector reports.
            transform.rotation -= detector.getRotationDelta();
            return true;
        }
    }

    /**
     * Applies drag movement to the selected sticker's transform. It returns false while nothing is
     * selected.
     */
    public class MoveListener extends MoveDetector.SimpleListener {
        @Override
        public boolean onMove(MoveDetector detector) {
            Log.e(OCPortraitActivity.this.logTag, "onMove Move 29");
            ImageTransform transform = OCPortraitActivity.this.selectedTransform;
            if (transform == null) {
                return false;
            }
            PointF delta = detector.focusDelta;
            // The focus delta is the movement since the last event, so adding it each time makes
            // the sticker track the finger rather than jump to it.
            transform.translateX += delta.x;
            transform.translateY += delta.y;
            return true;
        }
    }

    /**
     * Applies pinch scaling to the selected sticker's transform, kept within a fixed range.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (selectedTransform == null) {
                return false;
            }
            Log.e(logTag, "onScale Move 15");
            ImageTransform transform = selectedTransform;
            // Pinch scaling multiplies, so the size change follows the finger spread whatever the
            // current scale is. With a scale of 8.0 and a factor of 1.5 the result is 12.0, which
            // the next line clamps to 10.0.
            transform.scale = detector.getScaleFactor() * transform.scale;
            // The scale is held between 0.1 and 10.0. This stops a long pinch from shrinking the
            // sticker until it cannot be grabbed, or growing it without limit.
            transform.scale = Math.max(0.1F, Math.min(transform.scale, 10.0F));
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays, so the
        // design on screen cannot be captured while it is being made.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.oc_printing_case_cover_creation);
        stickerProperties = new ArrayList<>();
        textInfos = new ArrayList<>();
        posterInfo = new PosterInfo();
        textViews = new ArrayList<AutofitTextRel>();
        hideAnimation = AppUtils.getSlideDownAnimation(this);
        settingsManager = PrefsManager.getInstance(this);
        // commit writes synchronously, so "-1" is stored as the last design before anything below
        // reads preferences.
        settingsManager.editor.putString("last_design", "-1");
        settingsManager.editor.commit();
        ConfigBuilder a3 = new ConfigBuilder();
        a3.cacheInMemory = true;
        a3.cacheOnDisk = true;
        a3.build();
        HorizontalScrollView hsv = findViewById(R.id.hsv);
        LinearLayout linear_btn_holder = findViewById(R.id.linear_btn_holder);
        actionColorPickerHolder = findViewById(R.id.lyactioncolpickerholder);
        colorPicker = findViewById(R.id.colorPicker);
        colorHexEdit = findViewById(R.id.edittxt_color);
        recentButton = findViewById(R.id.btn_recent);
        standardButton = findViewById(R.id.btn_standard);
        patternButton = findViewById(R.id.btn_pattern);
        patternButton.setVisibility(View.GONE);
        opacityButton = findViewById(R.id.btn_opacity);
        opacityButton.setVisibility(View.GONE);
        hexButton = findViewById(R.id.btn_hex);
        paletteButton = findViewById(R.id.btn_palate);
        opacityHolder = findViewById(R.id.model_opacity_holder);

        hexHolder = findViewById(R.id.edit_hex_holder);
        colorPanel = findViewById(R.id.colorPicker_holder);

        colPatHolder = findViewById(R.id.lay_col_pat_holder);
        FrameLayout colorHolder = findViewById(R.id.lay_col_holder);
        colorPaletteLayout = findViewById(R.id.lay_color_palate);
        colorList = findViewById(R.id.horizontal_recycler_view);
        previewImage2 = findViewById(R.id.current_color);
        TableLayout colortable = findViewById(R.id.colortable);

        ImageButton btn_more_font = findViewById(R.id.btn_more_font);


        // Every TextView cell in the colour table becomes a swatch. Its colour is read from its
        // background, which therefore has to be a ColorDrawable or the cast throws.
        for (int i = 0; i < colortable.getChildCount(); i++) {
            for (int j = 0; j < ((TableRow) colortable.getChildAt(i)).getChildCount(); j++) {
                if (((TableRow) colortable.getChildAt(i)).getChildAt(j) instanceof TextView) {
                    TextView view = (TextView) ((TableRow) colortable.getChildAt(i)).getChildAt(j);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            backgroundColor2 = ((ColorDrawable) v.getBackground()).getColor();

                            setBackgroundColor3(backgroundColor2);
                            // actionMode decides which target a picked colour goes to: -5
                            // background, -4 text shadow, -3 text colour, -2 text background, -6
                            // pattern paint. Any other mode only updates the current-colour
                            // preview.
                            if (actionMode == -5) {
                                applyBackgroundColor(backgroundColor2);
                            } else if (actionMode == -4) {
                                setTextShadowColor6(backgroundColor2);
                            } else if (actionMode == -3) {
                                setTextColor7(backgroundColor2);
                            } else if (actionMode == -2) {
                                setTextBgColor(backgroundColor2);
                            } else if (actionMode == -6) {
                                patternView.setPatternPaintColor(backgroundColor2);
                            }

                        }
                    });

                }
            }
        }


        // Initial tab state: the standard palette is the only selected and activated button, and
        // every other colour tab starts unselected.
        recentButton.setSelected(false);
        recentButton.setPressed(false);

        opacityButton.setSelected(false);
        opacityButton.setPressed(false);

        hexButton.setSelected(false);
        hexButton.setPressed(false);

        paletteButton.setSelected(false);
        paletteButton.setPressed(false);

        standardButton.setSelected(true);
        standardButton.setPressed(false);
        standardButton.setActivated(true);

        standardButton.setTextColor(Color.GRAY);
        opacityButton.setTextColor(Color.BLACK);
        hexButton.setTextColor(Color.GRAY);
        recentButton.setTextColor(Color.GRAY);
        patternButton.setTextColor(Color.GRAY);
        paletteButton.setTextColor(Color.GRAY);

        colorItems = loadColorItems();
        // Picks from the swatch list go through the same mode dispatch as the colour table and the
        // picker wheel, so all three stay consistent.
        colorAdapter = new ColorAdapter(colorItems, getApplication(), new ColorSelectListener() {
            @Override
            public void onColorSelected(int color, String name, int position) {
                backgroundColor2 = color;
                setBackgroundColor3(color);
                if (actionMode == -5) {
                    applyBackgroundColor(backgroundColor2);
                } else if (actionMode == -4) {
                    setTextShadowColor6(backgroundColor2);
                } else if (actionMode == -3) {
                    setTextColor7(backgroundColor2);
                } else if (actionMode == -2) {
                    setTextBgColor(backgroundColor2);
                } else if (actionMode == -6) {
                    patternView.setPatternPaintColor(backgroundColor2);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(0, false);
        colorList.setLayoutManager(layoutManager);
        colorList.setAdapter(colorAdapter);


        // Color Picker
        colorPicker.setColor(-18892);
        // The wheel is reduced to the bare colour area. Alpha, hex, value and preview are hidden
        // here, and the separate ValueView below shows value instead.
        colorPicker.setAlphaVisible(false);
        colorPicker.setHexVisible(false);
        colorPicker.setValueVisible(false);
        colorPicker.setPreviewVisible(false);
        ColorChangeListener listener = new ColorChangeListener() {
            @Override
            public void onColorChanged(ColorModel selectedColor) {
                // The first callback after this listener is registered is skipped, and every later
                // one is applied. This keeps an initial notification from overwriting the current
                // target colour with the picker's default.
                if (colorChanged) {
                    backgroundColor2 = selectedColor.toColor();
                    setBackgroundColor3(backgroundColor2);
                    colorPicker.setRecentColor(backgroundColor2);
                    if (actionMode == -5) {
                        applyBackgroundColor(backgroundColor2);
                    } else if (actionMode == -4) {
                        setTextShadowColor6(backgroundColor2);
                    } else if (actionMode == -3) {
                        setTextColor7(backgroundColor2);
                    } else if (actionMode == -2) {
                        setTextBgColor(backgroundColor2);

                    } else if (actionMode == -6) {
                        patternView.setPatternPaintColor(backgroundColor2);
                    }
                }
                // Set after the check so that only the very first notification is ignored.
                colorChanged = true;
            }
        };
        ((List) colorPicker.observableColor.observers).add(listener);
        ValueView valueView = findViewById(R.id.valueView_1);
        valueView.setVisibility(View.VISIBLE);
        // The ValueView observes the same observable colour as the picker, so both always show the
        // same colour.
        valueView.observeColor(colorPicker.observableColor);
        extraPaths = new ArrayList<String>();
        // The static path list is replaced on each creation, so paths from an earlier launch of
        // this screen do not carry over.
        imagePaths = new ArrayList<String>();
        collageActivity = this;
        AppController.getInstance().initPosterData();
        Bundle b = getIntent().getExtras();

        // Nearly all view binding and listener setup happens only when the intent carries extras.
        // Without extras, only the colour controls above and the layer fragment below are set up.
        if (b != null) {
            if (b.containsKey("itemmodel"))
                collageInfo = (Product) b.getSerializable("itemmodel");
            if (b.containsKey("personalizedBtnModel")) {
                personalizedModel = (PersonalizedButtonModel) b.getSerializable("personalizedBtnModel");
                currentText = personalizedModel.code;
                // The poster type is the entry at selectedIndex in the model's type list. It later
                // decides the background and whether a product lookup runs.
                posterType = personalizedModel.posterTypes.get(personalizedModel.selectedIndex);

            }
            Log.e(logTag, "setViews Move 31");
            stickerEditPanel = findViewById(R.id.sticker_opt_holder);
            optionTitle = findViewById(R.id.sticker_opt_name);
            fontRadioGroup = findViewById(R.id.txt_tab_holder);
            optionsContainer = findViewById(R.id.sticker_inner_opt);
            closeButton = findViewById(R.id.hide_sticker_option);
            stickerActionScroll = findViewById(R.id.stickerActionbtnHolder);
            stickerActionScroll.setBackgroundColor(ContextColors.getColor(this, R.color.white));
            previewImage = findViewById(R.id.selected_sticker);
            previewImage.setOnClickListener(this);
            rotateButtons = findViewById(R.id.rotate_btn_holder);
            zoomButtons = findViewById(R.id.zoom_btn_holder);
            moveButtons = findViewById(R.id.move_btn_holder);
            extraPanel = findViewById(R.id.lyActionsTopBottom);
            opacityActions = findViewById(R.id.lyActionsOpacity);
            seek_bar_opacity = findViewById(R.id.opacity_seekbar);
            CustomAppCompatButton btnMoveLeft =  findViewById(R.id.btn_move_left);
            CustomAppCompatButton btnMoveRight =  findViewById(R.id.btn_move_right);
            CustomAppCompatButton btnMoveUp =  findViewById(R.id.btn_move_up);
            CustomAppCompatButton btnMoveDown =  findViewById(R.id.btn_move_down);
            CustomAppCompatButton btnZoomOut =  findViewById(R.id.btn_zoom_out);
            CustomAppCompatButton btnZoomIn =  findViewById(R.id.btn_zoom_in);
            LinearLayout btnJoyStick = findViewById(R.id.btn_joystick);
            JoystickView joystickView = new JoystickView(getApplicationContext(), btnJoyStick, R.drawable.reload);
            joystickView.setInnerSize(AppUtils.dpToPx(25), AppUtils.dpToPx(25));
            joystickView.setOuterSize(AppUtils.dpToPx(60), AppUtils.dpToPx(60));

            // Joystick touches are routed through StickerTouchListener with this activity, so
            // joystick movement acts on the selected sticker.
            btnJoyStick.setOnTouchListener(new StickerTouchListener(OCPortraitActivity.this, joystickView));


            SeekBar rotation_seekbar = findViewById(R.id.rotation_seekbar);
            SeekBar txt_rotation_seekbar = findViewById(R.id.txt_rotation_seekbar);

            editLayout = findViewById(R.id.lay_TextMain);
            alphaSeekBar = findViewById(R.id.seekBar2);
            shadowSeekBar = findViewById(R.id.seekBar_shadow);
            bgAlphaSeekBar = findViewById(R.id.seekBar3);
            guidelines = findViewById(R.id.guidelines);
            ImageButton btnUpDown = findViewById(R.id.btn_up_down1);
            closePickerButton = findViewById(R.id.btnclosepicker);
            textEditLayout = findViewById(R.id.lay_textEdit);

            alphaSeekBar.setOnSeekBarChangeListener(this);
            bgAlphaSeekBar.setOnSeekBarChangeListener(this);
            shadowSeekBar.setOnSeekBarChangeListener(this);
            rotation_seekbar.setOnSeekBarChangeListener(this);
            txt_rotation_seekbar.setOnSeekBarChangeListener(this);
            seek_bar_opacity.setOnSeekBarChangeListener(this);

            // The array must hold at least eight slots. Indices 0 to 7 map to delete, top/bottom,
            // edit, control, colour, shadow, background and font.
            controlButtons[0] = findViewById(R.id.btn_txt_stkrdelete);
            controlButtons[1] = findViewById(R.id.btn_txt_stkrtopbottom);
            controlButtons[2] = findViewById(R.id.btn_txt_stkredit);
            controlButtons[3] = findViewById(R.id.btn_txt_stkr_control);
            controlButtons[4] = findViewById(R.id.btn_txt_stkr_color);
            controlButtons[5] = findViewById(R.id.btn_txt_stkr_shadow);
            controlButtons[6] = findViewById(R.id.btn_txt_stkr_bg);
            controlButtons[7] = findViewById(R.id.btn_txt_stkr_font);

            controlButtons[0].setOnClickListener(this);
            controlButtons[1].setOnClickListener(this);
            controlButtons[2].setOnClickListener(this);
            controlButtons[3].setOnClickListener(this);
            controlButtons[4].setOnClickListener(this);
            controlButtons[5].setOnClickListener(this);
            controlButtons[6].setOnClickListener(this);
            controlButtons[7].setOnClickListener(this);

            // The control tab is highlighted first, so the sticker options open on the control
            // panel.
            highlightToolButton(R.id.btn_txt_stkr_control);
            RelativeLayout relativeLayout = findViewById(R.id.rellative);
            controlPanel = findViewById(R.id.controlsShow);
            LinearLayout dupliText = findViewById(R.id.lay_dupliText);
            fontPanel = findViewById(R.id.fontsShow);
            colorLayout = findViewById(R.id.colorShow);
            shadowLayout = findViewById(R.id.sadowShow);
            backgroundPanel = findViewById(R.id.bgShow);
            controlPanel = findViewById(R.id.controlsShow);
            frameContainer = findViewById(R.id.lay_container);


            clearButton = findViewById(R.id.btn_layControls);
            ImageButton right = findViewById(R.id.btnRight);
            ImageButton up = findViewById(R.id.btnUp);
            ImageButton down = findViewById(R.id.btnDown);

            findViewById(R.id.btnLeft).setOnTouchListener(new RepeatTouchListener(200, 100, guidelines,
                    new MoveLeftAction(this)));
            right.setOnTouchListener(new RepeatTouchListener(200, 100, guidelines,
                    new MoveRightAction2(this)));
            up.setOnTouchListener(new RepeatTouchListener(200, 100, guidelines,
                    new MoveUpAction2(this)));
            down.setOnTouchListener(new RepeatTouchListener(200, 100, guidelines,
                    new MoveDownAction2(this)));

            String[] fontList = getResources().getStringArray(R.array.fonts_array);
            fontAdapter = new FontListAdapter(this, fontList, "TEXT", true);
            fontAdapter.selectedPosition = 0;
            fontAdapter.notifyDataSetChanged();
            fontGrid = findViewById(R.id.font_gridview);
            fontGrid.setAdapter(fontAdapter);
            fontGrid.setOnItemClickListener(new FontItemClickListener2(this));

            rightButtonHolder = findViewById(R.id.img_btn_holder_right);
            leftButtonHolder = findViewById(R.id.img_btn_holder_left);


            noInternetLayout = findViewById(R.id.no_internet);
            Button retryButton = findViewById(R.id.button_retry);
            TextView itemPrice = findViewById(R.id.textView_descrip);
            dummyImage = findViewById(R.id.imageView_dummy);
            TextView title = findViewById(R.id.textView_head);
            itemNameText = findViewById(R.id.textView_sub_title);
            ProgressBar saveBtnProgress = findViewById(R.id.progressBar_save_btn);
            saveBtnProgress.getIndeterminateDrawable()
                    .setColorFilter(new PorterDuffColorFilter(ContextColors.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN));

            title.setSelected(true);
            itemNameText.setSelected(true);

            itemNameText.setText(getString(R.string.samsung_galaxy_note_5));

            if (personalizedModel != null) {
                title.setText("Create " + personalizedModel.name);
            }

            setupOptionPanels();

            ImageButton resetList = findViewById(R.id.btnresetlist);
            lockOverlay = findViewById(R.id.ly_popup_close);
            demoImage = findViewById(R.id.imageview_demo);



            bgModeLabel = findViewById(R.id.bg_title);

            clearBgButton = findViewById(R.id.ly_clearbg);
            clearBgButton.setOnClickListener(this);
            clearCollageButton = findViewById(R.id.ly_clear_collage);
            clearCollageButton.setOnClickListener(this);
            clearBgHelp = findViewById(R.id.clear_bg_help);
            clearBgHelp.setOnClickListener(this);
            bgBackButton = findViewById(R.id.btnbgBack);
            bgBackButton.setOnClickListener(new BackClickListener(this));

            collageFooterScroll = (HorizontalScrollView) findViewById(R.id.collage_footer_scrollview);
            footerButtonHolder = (LinearLayout) findViewById(R.id.ly_footer_button_holder);
            collageOptionHolder = (RelativeLayout) findViewById(R.id.collage_option_button_holder);
            collageFlipper = (MyViewFlipper) findViewById(R.id.collage_view_flipper);
            patternRecycler = (RecyclerView) findViewById(R.id.recyclerView_pattern);
            colorContainer = (LinearLayout) findViewById(R.id.color_container);
            colorRecycler = (RecyclerView) findViewById(R.id.recyclerView_color);
            canvasLayout = (RelativeLayout) findViewById(R.id.lyMainImage);
            collageMainLayout = (RelativeLayout) findViewById(R.id.collage_main_layout);
            gridRecycler = (RecyclerView) findViewById(R.id.recyclerView_grid);
            ((SeekBar) findViewById(R.id.seekbar_round)).setOnSeekBarChangeListener(collageSeekListener);
            ((SeekBar) findViewById(R.id.seekbar_padding)).setOnSeekBarChangeListener(collageSeekListener);
            sizeSeekBar = (SeekBar) findViewById(R.id.seekbar_size);
            sizeSeekBar.setOnSeekBarChangeListener(collageSeekListener);

            collageContextMenu = (ViewGroup) findViewById(R.id.collage_context_menu);
            selectImageSwap = findViewById(R.id.select_image_swap);

            TextView quitText_1 = (TextViewSecondaryNoResize) findViewById(R.id.textView_tutotxt_1);
            TextView quitText_2 = (TextViewSecondaryNoResize) findViewById(R.id.textView_tutotxt_2);
            TextView quitText_3 = (TextViewSecondaryNoResize) findViewById(R.id.textView_tutotxt_3);


            quitPanel = findViewById(R.id.lyWait);
            posterLayout = findViewById(R.id.lyPoster);
            // These two poster types get a transparent poster background, so the layer beneath
            // shows through.
            if (posterType == 224 || posterType == 225) {
                posterLayout.setBackgroundResource(R.color.transparent);
            }
            backgroundImage = findViewById(R.id.imgTshirt);
            logoImage = findViewById(R.id.imgTshirt1);


            bottomLayout = findViewById(R.id.lyContainer);
            bottomLayout.setOnClickListener(this);
            creatorLayout = findViewById(R.id.main_creator_layout);

            selectedView = findViewById(R.id.lyActionsActionText);
            backgroundAction = findViewById(R.id.lyActionsActionBackground);
            btnStickers = findViewById(R.id.lyActionsActionImages);
            tshirtAction = findViewById(R.id.lyActionsActionTshirt);

            posterAction = findViewById(R.id.lyActionsActionPoster);
            actionButton = findViewById(R.id.button_lyActionsActionTshirt);

            Button posterButton = findViewById(R.id.button_lyActionsActionPoster);
            Button imagesButton = findViewById(R.id.button_lyActionsActionImages);
            Button textButton = findViewById(R.id.button_lyActionsActionText);
            Button clearCollageAction = findViewById(R.id.button_clear_collage);
            Button addImageButton = findViewById(R.id.button_collage_context_add_img);
            actionButton.setOnClickListener(this);
            posterButton.setOnClickListener(this);
            imagesButton.setOnClickListener(this);
            textButton.setOnClickListener(this);
            clearCollageAction.setOnClickListener(this);
            addImageButton.setOnClickListener(this);


            if (personalizedModel.name != null && !personalizedModel.name.equals("")) {
                tshirtAction.setText(personalizedModel.name);
                actionButton.setText(personalizedModel.name);
            }
            // A non-empty image URL is loaded remotely and handled by ImageLoadCallback. A null or
            // empty URL falls back to the default design.
            if (personalizedModel.imageUrl != null && !personalizedModel.imageUrl.equals("")) {
                RemoteImageLoader.getInstance().load(personalizedModel.imageUrl, new ImageLoadCallback(this));
            } else {
                loadDefaultDesign();
            }

            ImageButton btnPrint = findViewById(R.id.btn_print_ready);
            ImageButton btnShare = findViewById(R.id.btn_print_share);
            ImageButton showInstruction = findViewById(R.id.btn_instructions);
            closeResizeButton = findViewById(R.id.btn_show_resize_istr);
            fadeLayout = findViewById(R.id.image_resize_help);
            closeResizeButton.setOnClickListener(this);
            fadeLayout.setOnClickListener(this);

            closeButton2 = findViewById(R.id.btn_details);

            anchorView = findViewById(R.id.lyTuto);
            anchorView.setOnClickListener(this);

            contentView = findViewById(R.id.ly_start_design_Tuto);
            contentView.setOnClickListener(this);


            View actionNew = findViewById(R.id.lyActionsActionNew);
            View actionPreview = findViewById(R.id.lyActionsActionPreview);
            View actionSave = findViewById(R.id.lyActionsActionSave);


            findViewById(R.id.button_btnPrintTshirt).setVisibility(View.GONE);

            actionPreview.setOnClickListener(this);
            actionNew.setOnClickListener(this);
            actionSave.setOnClickListener(this);
            posterAction.setOnClickListener(this);
            tshirtAction.setOnClickListener(this);
            selectedView.setOnClickListener(this);
            backgroundAction.setOnClickListener(this);
            btnStickers.setOnClickListener(this);

            btnPrint.setOnClickListener(this);
            btnShare.setOnClickListener(this);
            showInstruction.setOnClickListener(this);
            closeButton2.setOnClickListener(this);
            findViewById(R.id.lyBgPresets).setOnClickListener(this);
            findViewById(R.id.lyBgGallery).setOnClickListener(this);
            findViewById(R.id.lyBtnBgColor).setOnClickListener(this);
            findViewById(R.id.lyBgNone).setOnClickListener(this);
            findViewById(R.id.lyImgCollageView).setOnClickListener(this);
            findViewById(R.id.lyImgGallery_1).setOnClickListener(this);
            findViewById(R.id.lyImgPresets_1).setOnClickListener(this);
            findViewById(R.id.lyImgBestChoice_1).setOnClickListener(this);
            findViewById(R.id.lyActionShape).setOnClickListener(this);
            savedImagesButton = findViewById(R.id.lyImgSaved);
            savedImagesButton.setOnClickListener(this);
            ImageButton btnNone = findViewById(R.id.lyImgLoacked);
            btnNone.setOnClickListener(this);
            findViewById(R.id.btnBgModeOn).setOnClickListener(this);
            findViewById(R.id.btnBgModeCancel).setOnClickListener(this);
            findViewById(R.id.lyimgtop).setOnClickListener(this);
            findViewById(R.id.lyimgbottom).setOnClickListener(this);



            FileUtils.getDirectory(this, personalizedModel.folder).listFiles();

            quitText_1.setText(getString(R.string.tuto_mobile_1));
            quitText_2.setText(getString(R.string.tuto_mobile_2));
            quitText_3.setText(getString(R.string.tuto_mobile_3));
            itemNameText.setText(getString(R.string.default_));

            hideActions();

            setupCollageLayout();


            Cursor bgCursor = LocalDatabase.getInstance().query(personalizedModel.id, null, null, "PRINT_POSTER_INFO");

            // The poster action is offered only when stored PRINT_POSTER_INFO rows exist for this
            // item. A null cursor counts the same as an empty one.
            if (bgCursor != null && bgCursor.getCount() > 0) {
                posterAction.setVisibility(View.VISIBLE);
            } else {
                posterAction.setVisibility(View.GONE);
            }
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim);
            // The gesture detectors are built only after the views are bound, and all three act on
            // selectedTransform. Their listeners do nothing while no sticker is selected.
            scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
            rotateDetector = new RotationDetector(getApplicationContext(), new RotateListener());
            moveDetector = new MoveDetector(getApplicationContext(), new MoveListener());
            // Background mode starts off, so the editor opens in normal design mode.
            setBgModeOn(false);

            Log.e(logTag, "setStickerView Move 32");
            // The sticker list starts empty before any saved or mockup poster data is restored
            // below.
            stickerViews = new ArrayList<>();
            Bundle savedExtras = getIntent().getExtras();
            if (savedExtras != null && savedExtras.containsKey("IS_FROM_SAVED")) {
                posterInfo = (PosterInfo) savedExtras.getParcelable("IS_FROM_SAVED");
            }
            // posterInfo was created in onCreate above. It can only be null here when the
            // "IS_FROM_SAVED" extra held a null parcel.
            if (posterInfo != null) {
                // The map is cleared before the put, so the restored poster is the only entry and
                // sits at index 0.
                AppController.getInstance().posterInfos.clear();
                AppController.getInstance().posterInfos.put(0, posterInfo);
            } else {
                String designPath = personalizedModel.designPath;
                MockupDesignInfo info;
                if (designPath != null) {
                    // '#'-separated; the mockup key is the third part, or the second when only two are given
                    String[] parts = designPath.split("#");
                    designParts = parts;
                    // Three or more parts are checked first, because in that case the mockup key
                    // sits in the third part, not the second.
                    if (parts.length > 2) {
                        Cursor mockupCursor = LocalDatabase.getInstance().queryById(designParts[2], "MOCKUP_INFO");
                        info = (MockupDesignInfo) LocalDatabase.getInstance().readRecords(mockupCursor, true).get(designParts[2]);
                    } else if (parts.length > 1) {
                        Cursor mockupCursor = LocalDatabase.getInstance().queryById(designParts[1], "MOCKUP_INFO");
                        info = (MockupDesignInfo) LocalDatabase.getInstance().readRecords(mockupCursor, true).get(designParts[1]);
                    } else {
                        info = null;
                    }
                } else {
                    info = null;
                }
                if (info != null) {
                    // Stickers are filtered by poster index only in the three-part form. The
                    // two-part form is handled later, in onSizeReady, where its first part is
                    // loaded as a file.
                    if (designParts.length > 2) {
                        ArrayList<StickerPropertyModel> posterStickers = new ArrayList<>();
                        ArrayList<StickerPropertyModel> mockupStickers = info.stickers;
                        mockupStickers.size();
                        for (StickerPropertyModel model : mockupStickers) {
                            // The first part holds a number offset by 300. For example, "305"
                            // selects the stickers whose posterIndex is 5. A first part that is
                            // not numeric throws NumberFormatException here.
                            int posterIndex = Integer.parseInt(designParts[0]) - 300;
                            if (model.posterIndex == posterIndex) {
                                posterStickers.add(model);
                            }
                        }
                        posterStickers.size();
                        // Poster 0 is stored only when at least one sticker matched. Otherwise the
                        // controller's poster map keeps whatever initPosterData left in it.
                        if (posterStickers.size() > 0) {
                            posterInfo = new PosterInfo();
                            posterInfo.stickers = posterStickers;
                            AppController.getInstance().posterInfos.put(0, posterInfo);
                        }
                    }
                } else if (settingsManager.hasDesign(personalizedModel.id)) {
                    LocalDatabase.getInstance().delete(personalizedModel.id, null, null, "PRINT_POSTER_INFO");
                }
            }
            resetList.setOnClickListener(new ResetListClickListener2(this));

            retryButton.setOnClickListener(new PortraitHideClickListener(this));

            // The remote product lookup runs only for this poster type when a product was passed
            // in. The product title is parsed as a count; zero or less shows the out-of-stock
            // message instead. A non-numeric title throws NumberFormatException.
            if (posterType == 218 && collageInfo != null) {
                if (Integer.parseInt(collageInfo.title) > 0) {

                    // The wait screen is shown before the fetch starts. The fetch's callback is
                    // what is expected to continue from here.
                    setWaitScreenVisible(true);
                    Objects.requireNonNull(ApiConfig.getInstance());
                    String url = String.format("http://api.coupons.example/couponAPI/multiDetailsAPI.php?currency=%s&product_id=",
                            settingsManager.getCurrency());
                    // The product serial is appended after the currency query, completing the
                    // product_id parameter.
                    new ProductFetcher(true, url + collageInfo.serial, this,
                            new OcPortraitCallback(this));
                } else {
                    Toast.makeText(this, getString(R.string.bullet_out_of_stock), Toast.LENGTH_SHORT).show();
                }
            }

            setupSaveActions();
            getPosterSize(new PosterSizeCallback() {
                @Override
                public void onSizeReady() {
                    if (designParts.length == 2) {
                        RemoteImageLoader.getInstance().load("file://" + designParts[0], new StickerImageLoadListener(true));
                    }
                }
            });
        }

        // The layer list is bound to the canvas, the container and the clear button before it is
        // placed in lay_container under the tag "fragment".
        editorFragment = new LayerListFragment();
        editorFragment.setup(canvasLayout, frameContainer, clearButton, null);


        LayerListFragment fragment = editorFragment;
        FragmentManager manager = getSupportFragmentManager();
        androidx.fragment.app.a transaction = new androidx.fragment.app.a(manager);
        transaction.j(R.id.lay_container, fragment, "fragment");
        transaction.d();
    }
}
