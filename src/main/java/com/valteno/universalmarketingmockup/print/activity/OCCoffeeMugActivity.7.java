package com.valteno.universalmarketingmockup.print.activity;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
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
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.collagelib.MyViewFlipper;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.colorpicker.ValueView;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import unnamed.FileUtils;
import unnamed.RotateGestureDetector;
import unnamed.ColorModel;
import unnamed.Product;
import unnamed.ContextColors;
import unnamed.MoveGestureDetector;
import unnamed.MoveUpAction;
import unnamed.LocalDatabase;
import unnamed.JoystickView;
import unnamed.MoveDownAction;
import unnamed.ProductFetcher;
import unnamed.FontItemClickListener;
import unnamed.FontListAdapter;
import unnamed.PersonalizedImageCallback;
import unnamed.ImageLoader;
import unnamed.ResetListClickListener;
import unnamed.PrefsManager;
import unnamed.CouponCallback;
import unnamed.LayerListFragment;
import unnamed.JoystickTouchListener;
import unnamed.ColorSelectListener;
import unnamed.AppUtils;
import unnamed.MoveLeftAction;
import unnamed.PersonalizedButtonModel;
import unnamed.MoveRightAction;
import unnamed.AppConfig;
import unnamed.RepeatTouchListener;
import unnamed.DrawableUtils;
import unnamed.StringBuilderFactory;
import unnamed.PosterSizeCallback;
import unnamed.ColorChangeListener;

/**
 * Mug design screen. It handles colour picking for text, shadow, background, sticker and pattern,
 * text sticker editing, gesture control of the bitmap editor, and loading a saved design or a
 * mockup design into poster slot 0.
 */
public class OCCoffeeMugActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener,
        AutofitTextRel.TouchEventListener, SeekBar.OnSeekBarChangeListener
{
    public static ArrayList<String> fontHistory = new ArrayList<String>();
    public LinearLayout actionsTopBottomHolder;
    public ImageButton clearBackgroundButton;
    public LinearLayout actionsOpacityHolder;
    public SeekBar opacitySeekBar;
    public RelativeLayout frame_help;
    public FrameLayout stickerInnerOptions;
    public RelativeLayout rightButtonHolder;
    public ImageButton hideStickerOptionButton;
    public LinearLayout actionsLayout;
    public HorizontalScrollView stickerActionScrollView;
    public Button recentButton;
    public int editMode;
    public Button rotateButton;
    public Button patternButton;
    public Button opacityButton;
    public Button hexButton;
    public Button paletteButton;
    public LinearLayout opacityHolder;
    public LinearLayout colorPanel;
    public RelativeLayout centerLayout;
    public EditText colorHexEditText;
    public RelativeLayout colorPickerHolder;
    public LinearLayout colorPatternHolder;
    public LinearLayout colorPaletteLayout;
    public RecyclerView colorListView;
    public ImageView colorPreview;
    public Animation actionAnim;
    public RelativeLayout bottomPanel;
    public View actionBackgroundView;
    public ColorPickerView colorPicker;
    public View actionImagesView;
    public ImageView guidelinesView;
    public int selectedColor;
    public View actionTextButton;
    public ImageButton closePickerButton;
    public int colorMode;
    public Button newMugButton;
    public ColorAdapter mAdapter;
    public View actionMugView;
    public LayerListFragment layerListFragment;
    public List<String> colorList;
    public View actionSave;
    public FrameLayout layerContainer;
    public RelativeLayout containerLayout;
    public ImageButton layerControlsButton;
    public Product itemModel;
    public RelativeLayout posterFrame;
    public Animation fadeAnimation;
    public View dividerView;
    public View backdropLayout;
    public TextView stickerOptionNameText;
    public RadioGroup textTabGroup;
    public MoveGestureDetector moveDetector;
    public SeekBar shadowSeekBar;
    public RotateGestureDetector gestureHandler;
    public ScaleGestureDetector scaleDetector;
    public SeekBar bgAlphaSeekBar;
    public ArrayList<View> stickerViews;
    public ArrayList<AutofitTextRel> textStickers;
    public RelativeLayout textMainLayout;
    public ImageButton showResizeHelp;
    public FontListAdapter fontAdapter;
    public RelativeLayout backdropLayout2;
    public FrameLayout textEditLayout;
    public ImageButton detailsButton;
    public LinearLayout controlsPanel;
    public PersonalizedButtonModel personalizedButtonModel;
    public GridView fontGridView;
    public PrefsManager preferences;
    public LinearLayout fontsPanel;
    public TextView titleText;
    public LinearLayout colorOptionsPanel;
    public LinearLayout shadowPanel;
    public RelativeLayout progressLayout;
    public LinearLayout backgroundPanel;
    public Button changeButton;
    public RelativeLayout stickerOptionsHolder;
    public ImageView selectedStickerView;
    public LinearLayout rotateButtonHolder;
    public ViewHolder itemHolder;
    public LinearLayout zoomButtonHolder;
    public RelativeLayout lockedLayout;
    public LinearLayout moveButtonHolder;
    public final String logTag;
    public String designUrl;
    public ArrayList<String> collagePaths;
    public String[] designParts;
    public ArrayList<StickerPropertyModel> stickerProperties;
    public ArrayList<StickerTextInfo> stickerTextInfos;
    public SeekBar textAlphaSeekBar;
    public final View[] textStickerButtons;
    public boolean colorChange;

    /**
     * Turns a rotate gesture into the bitmap editor's rotation. The delta is subtracted, and
     * nothing happens when there is no editor.
     */
    public class RotateListener extends RotateGestureDetector.RotateGestureListener
    {
        @Override
        public boolean onRotate(RotateGestureDetector detector)
        {
            Log.e(logTag, "onRotate Move 30");
            if (bitmapEditor == null)
                return false;
            bitmapEditor.rotation -= detector.getRotationDelta();
            return true;
        }
    }

    /**
     * Adds each move gesture's focus delta to the editor offsets, so dragging is cumulative.
     */
    public class MoveListener extends MoveGestureDetector.MoveGestureListener
    {
        @Override
        public boolean onMove(MoveGestureDetector detector)
        {
            Log.e(logTag, "onMove Move 29");
            if (bitmapEditor == null)
                return false;
            bitmapEditor.offsetX += detector.focusDelta.x;
            bitmapEditor.offsetY += detector.focusDelta.y;
            return true;
        }
    }

    /**
     * Multiplies the editor scale by each pinch factor and keeps the result within fixed bounds.
     */
    public class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            if (bitmapEditor == null)
                return false;
            Log.e(logTag, "onScale Move 15");
            bitmapEditor.scale *= detector.getScaleFactor();
            // Clamps the accumulated zoom to between 0.1 and 10 times. Because each pinch
            // multiplies into the running value, an unbounded scale could shrink or grow without
            // limit. For example, a scale of 8 times a pinch factor of 1.5 gives 12, which is
            // stored as 10.
            bitmapEditor.scale = Math.max(0.1f, Math.min(bitmapEditor.scale, 10.0f));
            return true;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window contents out of screenshots and off non-secure displays.
        getWindow().setFlags(LayoutParams.FLAG_SECURE, LayoutParams.FLAG_SECURE);
        stickerProperties = new ArrayList<StickerPropertyModel>();
        stickerTextInfos = new ArrayList<StickerTextInfo>();
        posterInfo = new PosterInfo();
        textStickers = new ArrayList<>();
        fadeAnimation = AppUtils.getSlideDownAnimation(this);
        // The layout is meant for landscape, so orientation follows the sensor only between the
        // two landscape sides.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(com.valteno.universalmarketingmockup.R.layout.oc_printing_activity_coffee_mug_creation);
        preferences = PrefsManager.getInstance(this);
        // Resets the last design marker to "-1". commit writes it synchronously before setup
        // continues.
        preferences.editor.putString("last_design", "-1");
        preferences.editor.commit();
        HorizontalScrollView buttonScrollView = (HorizontalScrollView) findViewById(com.valteno.universalmarketingmockup.R.id.hsv);
        LinearLayout buttonHolder = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.linear_btn_holder);
        bottomPanel = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lyactioncolpickerholder);
        colorPicker = (ColorPickerView) findViewById(com.valteno.universalmarketingmockup.R.id.colorPicker);
        colorHexEditText = (EditText) findViewById(com.valteno.universalmarketingmockup.R.id.edittxt_color);
        recentButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.btn_recent);
        rotateButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.btn_standard);
        patternButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.btn_pattern);
        // The pattern and opacity tabs are hidden for this screen. Their buttons are still reset
        // below so the tab state stays consistent.
        patternButton.setVisibility(View.GONE);
        opacityButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.btn_opacity);
        opacityButton.setVisibility(View.GONE);
        hexButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.btn_hex);
        paletteButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.btn_palate);
        opacityHolder = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.model_opacity_holder);
        colorPanel = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.edit_hex_holder);
        colorPickerHolder = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.colorPicker_holder);
        colorPatternHolder = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lay_col_pat_holder);
        FrameLayout colorHolder = (FrameLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lay_col_holder);
        colorPaletteLayout = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lay_color_palate);
        colorListView = (RecyclerView) findViewById(com.valteno.universalmarketingmockup.R.id.horizontal_recycler_view);
        colorPreview = (ImageView) findViewById(com.valteno.universalmarketingmockup.R.id.current_color);
        TableLayout table = (TableLayout) findViewById(com.valteno.universalmarketingmockup.R.id.colortable);
        ImageButton moreFontButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.btn_more_font);
        // Walks every row of the colour table and attaches a listener only to TextView cells.
        // Other children stay inert.
        for (int i = 0; i < table.getChildCount(); i++)
        {
            for (int j = 0; j < ((TableRow) table.getChildAt(i)).getChildCount(); j++)
            {
                if (((TableRow) table.getChildAt(i)).getChildAt(j) instanceof TextView)
                {
                    ((TableRow) table.getChildAt(i)).getChildAt(j).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Reads the colour straight from the cell's background. Every TextView
                            // in the colour table must therefore have a ColorDrawable background,
                            // or this cast throws.
                            selectedColor = ((ColorDrawable) v.getBackground()).getColor();
                            setSelectedColor(selectedColor);
                            // colorMode picks the colour target: -2 is text, -3 is shadow, -4 is
                            // text background, -5 is sticker and -6 is the collage pattern paint.
                            // Any other value only updates the selected colour and applies
                            // nothing.
                            switch (colorMode)
                            {
                                case -3:
                                    applyShadowColor(selectedColor);
                                    break;
                                case -2:
                                    applyTextColor(selectedColor);
                                    break;
                                case -4:
                                    applyTextBackgroundColor(selectedColor);
                                    break;
                                case -5:
                                    applyStickerColor(selectedColor);
                                    break;
                                case -6:
                                    collageView.setPatternPaintColor(selectedColor);
                                    break;
                            }
                        }
                    });
                }
            }
        }

        recentButton.setSelected(false);
        recentButton.setPressed(false);
        opacityButton.setSelected(false);
        opacityButton.setPressed(false);
        hexButton.setSelected(false);
        hexButton.setPressed(false);
        paletteButton.setSelected(false);
        paletteButton.setPressed(false);
        // The standard picker tab starts as the active one, while the other tabs start unselected.
        rotateButton.setSelected(true);
        rotateButton.setPressed(false);
        rotateButton.setActivated(true);
        rotateButton.setTextColor(Color.GRAY);
        opacityButton.setTextColor(Color.BLACK);
        hexButton.setTextColor(Color.GRAY);
        recentButton.setTextColor(Color.GRAY);
        patternButton.setTextColor(Color.GRAY);
        paletteButton.setTextColor(Color.GRAY);
        colorList = loadList();
        mAdapter = new ColorAdapter(colorList, this.getApplication(), new ColorSelectListener()
        {
            @Override
            public void onColorSelected(int color, String code, int position)
            {
                selectedColor = color;
                setSelectedColor(color);
                // Uses the same colorMode mapping as the colour table and the picker, so all three
                // colour sources act alike.
                switch (colorMode)
                {
                    case -3:
                        applyShadowColor(selectedColor);
                        break;
                    case -2:
                        applyTextColor(selectedColor);
                        break;
                    case -4:
                        applyTextBackgroundColor(selectedColor);
                        break;
                    case -5:
                        applyStickerColor(selectedColor);
                        break;
                    case -6:
                        collageView.setPatternPaintColor(selectedColor);
                        break;
                }
            }
        });
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        colorListView.setLayoutManager(mLayoutManager);
        colorListView.setAdapter(mAdapter);
        colorPicker.setColor(0xFFFFB634);
        colorPicker.setAlphaSliderShown(false);
        colorPicker.setHexInputShown(false);
        colorPicker.setPreviewShown(false);
        colorPicker.setRecentColorsShown(false);
        ColorChangeListener colorChangeListener = new ColorChangeListener()
        {
            @Override
            public void onColorChanged(ColorModel color)
            {
                // The first change event is skipped.
                if (colorChange)
                {
                    selectedColor = color.toColor();
                    setSelectedColor(selectedColor);
                    colorPicker.setRecentColor(selectedColor);
                    switch (colorMode)
                    {
                        case -3:
                            applyShadowColor(selectedColor);
                            break;
                        case -2:
                            applyTextColor(selectedColor);
                            break;
                        case -4:
                            applyTextBackgroundColor(selectedColor);
                            break;
                        case -5:
                            applyStickerColor(selectedColor);
                            break;
                        case -6:
                            collageView.setPatternPaintColor(selectedColor);
                            break;
                    }
                    colorChange = true;
                }
                else
                    colorChange = true;
            }
        };
        ((List) colorPicker.colorObservable.listeners).add(colorChangeListener);
        ValueView valueView = (ValueView) findViewById(com.valteno.universalmarketingmockup.R.id.valueView_1);
        valueView.setVisibility(View.VISIBLE);
        // The value view follows the same observable as the picker, so the two stay in step.
        valueView.bindObservable(colorPicker.colorObservable);

        collagePaths = new ArrayList<>();
        // fontHistory is static and is reset here, so font history does not carry over between
        // creations of this activity.
        fontHistory = new ArrayList<>();
        activityContext = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            if (bundle.containsKey("itemmodel"))
            {
                itemModel = (Product) bundle.getSerializable("itemmodel");
            }
            if (bundle.containsKey("personalizedBtnModel"))
            {
                personalizedButtonModel = (PersonalizedButtonModel) bundle.getSerializable("personalizedBtnModel");
                designUrl = personalizedButtonModel.designUrl;
                // editMode is the entry of types at typeIndex, so typeIndex must be within the
                // types list.
                editMode = personalizedButtonModel.types.get(personalizedButtonModel.typeIndex).intValue();
            }
        }

        Log.e(logTag, "setViews Move 31");
        stickerOptionsHolder = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.sticker_opt_holder);
        stickerOptionNameText = (TextView) findViewById(com.valteno.universalmarketingmockup.R.id.sticker_opt_name);
        textTabGroup = (RadioGroup) findViewById(com.valteno.universalmarketingmockup.R.id.txt_tab_holder);
        stickerInnerOptions = (FrameLayout) findViewById(com.valteno.universalmarketingmockup.R.id.sticker_inner_opt);
        hideStickerOptionButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.hide_sticker_option);
        stickerActionScrollView = (HorizontalScrollView) findViewById(com.valteno.universalmarketingmockup.R.id.stickerActionbtnHolder);
        stickerActionScrollView.setBackgroundColor(ContextColors.getColor(this, com.valteno.universalmarketingmockup.R.color.white));
        selectedStickerView = (ImageView) findViewById(com.valteno.universalmarketingmockup.R.id.selected_sticker);
        selectedStickerView.setOnClickListener(this);
        rotateButtonHolder = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.rotate_btn_holder);
        zoomButtonHolder = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.zoom_btn_holder);
        moveButtonHolder = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.move_btn_holder);
        actionsTopBottomHolder = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsTopBottom);
        actionsOpacityHolder = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsOpacity);
        opacitySeekBar = (SeekBar) findViewById(com.valteno.universalmarketingmockup.R.id.opacity_seekbar);
        CustomAppCompatButton moveLeftButton = (CustomAppCompatButton) findViewById(com.valteno.universalmarketingmockup.R.id.btn_move_left);
        CustomAppCompatButton moveRightButton = (CustomAppCompatButton) findViewById(com.valteno.universalmarketingmockup.R.id.btn_move_right);
        CustomAppCompatButton moveUpButton = (CustomAppCompatButton) findViewById(com.valteno.universalmarketingmockup.R.id.btn_move_up);
        CustomAppCompatButton moveDownButton = (CustomAppCompatButton) findViewById(com.valteno.universalmarketingmockup.R.id.btn_move_down);
        CustomAppCompatButton zoomOutButton = (CustomAppCompatButton) findViewById(com.valteno.universalmarketingmockup.R.id.btn_zoom_out);
        CustomAppCompatButton zoomInButton = (CustomAppCompatButton) findViewById(com.valteno.universalmarketingmockup.R.id.btn_zoom_in);
        LinearLayout joystickLayout = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.btn_joystick);
        JoystickView joystick = new JoystickView(getApplicationContext(), joystickLayout,
                com.valteno.universalmarketingmockup.R.drawable.reload);
        // The stick is 25 dp square inside a 60 dp square pad, both converted to pixels.
        joystick.setStickSize(AppUtils.dpToPx(25), AppUtils.dpToPx(25));
        joystick.setLayoutSize(AppUtils.dpToPx(60), AppUtils.dpToPx(60));
        joystickLayout.setOnTouchListener(new JoystickTouchListener(this, joystick));
        SeekBar rotationSeekBar = (SeekBar) findViewById(com.valteno.universalmarketingmockup.R.id.rotation_seekbar);
        SeekBar textRotationSeekBar = (SeekBar) findViewById(com.valteno.universalmarketingmockup.R.id.txt_rotation_seekbar);
        textMainLayout = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lay_TextMain);
        textAlphaSeekBar = (SeekBar) findViewById(com.valteno.universalmarketingmockup.R.id.seekBar2);
        shadowSeekBar = (SeekBar) findViewById(com.valteno.universalmarketingmockup.R.id.seekBar_shadow);
        bgAlphaSeekBar = (SeekBar) findViewById(com.valteno.universalmarketingmockup.R.id.seekBar3);
        guidelinesView = (ImageView) findViewById(com.valteno.universalmarketingmockup.R.id.guidelines);
        ImageButton upDownButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.btn_up_down1);
        closePickerButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.btnclosepicker);
        textEditLayout = (FrameLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lay_textEdit);
        textAlphaSeekBar.setOnSeekBarChangeListener(this);
        bgAlphaSeekBar.setOnSeekBarChangeListener(this);
        shadowSeekBar.setOnSeekBarChangeListener(this);
        rotationSeekBar.setOnSeekBarChangeListener(this);
        textRotationSeekBar.setOnSeekBarChangeListener(this);
        opacitySeekBar.setOnSeekBarChangeListener(this);
        textStickerButtons[0] = findViewById(com.valteno.universalmarketingmockup.R.id.btn_txt_stkrdelete);
        textStickerButtons[1] = findViewById(com.valteno.universalmarketingmockup.R.id.btn_txt_stkrtopbottom);
        textStickerButtons[2] = findViewById(com.valteno.universalmarketingmockup.R.id.btn_txt_stkredit);
        textStickerButtons[3] = findViewById(com.valteno.universalmarketingmockup.R.id.btn_txt_stkr_control);
        textStickerButtons[4] = findViewById(com.valteno.universalmarketingmockup.R.id.btn_txt_stkr_color);
        textStickerButtons[5] = findViewById(com.valteno.universalmarketingmockup.R.id.btn_txt_stkr_shadow);
        textStickerButtons[6] = findViewById(com.valteno.universalmarketingmockup.R.id.btn_txt_stkr_bg);
        textStickerButtons[7] = findViewById(com.valteno.universalmarketingmockup.R.id.btn_txt_stkr_font);
        textStickerButtons[0].setOnClickListener(this);
        textStickerButtons[1].setOnClickListener(this);
        textStickerButtons[2].setOnClickListener(this);
        textStickerButtons[3].setOnClickListener(this);
        textStickerButtons[4].setOnClickListener(this);
        textStickerButtons[5].setOnClickListener(this);
        textStickerButtons[6].setOnClickListener(this);
        textStickerButtons[7].setOnClickListener(this);
        // The text sticker panel opens on the controls tab.
        selectTextTab(com.valteno.universalmarketingmockup.R.id.btn_txt_stkr_control);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.rellative);
        controlsPanel = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.controlsShow);
        LinearLayout duplicateTextLayout = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lay_dupliText);
        fontsPanel = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.fontsShow);
        colorOptionsPanel = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.colorShow);
        shadowPanel = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.sadowShow);
        backgroundPanel = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.bgShow);
        controlsPanel = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.controlsShow);
        layerContainer = (FrameLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lay_container);
        layerControlsButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.btn_layControls);
        ImageButton rightButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.btnRight);
        ImageButton upButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.btnUp);
        ImageButton downButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.btnDown);
        findViewById(com.valteno.universalmarketingmockup.R.id.btnLeft)
                .setOnTouchListener(new RepeatTouchListener(200, 100, guidelinesView, new MoveLeftAction(this)));
        rightButton.setOnTouchListener(new RepeatTouchListener(200, 100, guidelinesView, new MoveRightAction(this)));
        upButton.setOnTouchListener(new RepeatTouchListener(200, 100, guidelinesView, new MoveUpAction(this)));
        downButton.setOnTouchListener(new RepeatTouchListener(200, 100, guidelinesView, new MoveDownAction(this)));
        fontAdapter = new FontListAdapter(this,
                getResources().getStringArray(com.valteno.universalmarketingmockup.R.array.fonts_array), "TEXT", true);
        // The first font in the array is marked as selected by default.
        fontAdapter.selectedPosition = 0;
        fontAdapter.notifyDataSetChanged();
        fontGridView = (GridView) findViewById(com.valteno.universalmarketingmockup.R.id.font_gridview);
        fontGridView.setAdapter(fontAdapter);
        fontGridView.setOnItemClickListener(new FontItemClickListener(this));
        AppCompatImageView backgroundImage = (AppCompatImageView) findViewById(com.valteno.universalmarketingmockup.R.id.imageview_demo);
        collageOptionButtonHolder = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.collage_option_button_holder);
        rightButtonHolder = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.img_btn_holder_right);
        actionsLayout = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.img_btn_holder_left);

        titleText = (TextView) findViewById(com.valteno.universalmarketingmockup.R.id.textView_model_name);
        titleText.setText(getString(com.valteno.universalmarketingmockup.R.string.create_mug));
        ImageButton resetListButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.btnresetlist);

        setBackgroundsListView();
        frame_help = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.clear_bg_help);
        frame_help.setOnClickListener(this);
        clearBackgroundButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.ly_clearbg);
        clearBackgroundButton.setOnClickListener(this);
        redMugButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.ly_clear_collage);
        redMugButton.setOnClickListener(this);

        lockedLayout = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.ly_popup_close);
        centerLayout = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lyMainImage);
        changeButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.button_lyActionsActionTshirt);
        Button posterButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.button_lyActionsActionPoster);
        Button imagesButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.button_lyActionsActionImages);
        Button wallpaperButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.button_lyActionsActionText);
        Button clearButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.button_clear_collage);
        Button previewButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.button_lyActionsActionPreview);
        Button newButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.button_lyActionsActionNew);
        Button saveButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.button_lyActionsActionSave);
        Button addImageButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.button_collage_context_add_img);

        changeButton.setOnClickListener(this);
        posterButton.setOnClickListener(this);
        imagesButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        newButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        addImageButton.setOnClickListener(this);

        mSelectedImagePreview = (HorizontalScrollView) findViewById(com.valteno.universalmarketingmockup.R.id.collage_footer_scrollview);
        mCurrentSelectedImage = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.ly_footer_button_holder);
        viewFlipper = (MyViewFlipper) findViewById(com.valteno.universalmarketingmockup.R.id.collage_view_flipper);

        recyclerView_pat = (RecyclerView) findViewById(com.valteno.universalmarketingmockup.R.id.recyclerView_pattern);
        color_container = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.color_container);
        recyclerView_color = (RecyclerView) findViewById(com.valteno.universalmarketingmockup.R.id.recyclerView_color);
        collage_main_layout = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.collage_main_layout);

        recyclerView_grid = (RecyclerView) findViewById(com.valteno.universalmarketingmockup.R.id.recyclerView_grid);
        ((SeekBar) findViewById(com.valteno.universalmarketingmockup.R.id.seekbar_round)).setOnSeekBarChangeListener(seekBarChangeListener);
        ((SeekBar) findViewById(com.valteno.universalmarketingmockup.R.id.seekbar_padding)).setOnSeekBarChangeListener(seekBarChangeListener);
        seekbar_size = (SeekBar) findViewById(com.valteno.universalmarketingmockup.R.id.seekbar_size);
        seekbar_size.setOnSeekBarChangeListener(seekBarChangeListener);

        collage_context_menu = (ViewGroup) findViewById(com.valteno.universalmarketingmockup.R.id.collage_context_menu);
        swapImageButton = findViewById(com.valteno.universalmarketingmockup.R.id.select_image_swap);
        progressLayout = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lyWait);

        posterFrame = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lyPoster);
        containerLayout = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lyContainer);
        containerLayout.setOnClickListener(this);

        actionTextButton = findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsActionText);
        actionBackgroundView = findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsActionBackground);
        actionImagesView = findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsActionImages);
        newMugButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsActionTshirt);
        actionMugView = findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsActionPoster);
        ImageButton actionPrintButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.btn_print_ready);
        ImageButton sendEmailButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.btn_print_share);
        ImageButton instructionsButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.btn_instructions);
        detailsButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.btn_details);

        dividerView = findViewById(com.valteno.universalmarketingmockup.R.id.lyTuto);
        dividerView.setOnClickListener(this);
        backdropLayout = findViewById(com.valteno.universalmarketingmockup.R.id.ly_start_design_Tuto);
        backdropLayout.setOnClickListener(this);

        View actionsPreviewView = findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsActionPreview);
        View actionsNewView = findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsActionNew);
        View actionsSaveView = findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsActionSave);

        findViewById(com.valteno.universalmarketingmockup.R.id.button_btnPrintTshirt).setVisibility(View.VISIBLE);

        actionsPreviewView.setOnClickListener(this);
        actionsNewView.setOnClickListener(this);
        actionsSaveView.setOnClickListener(this);
        actionMugView.setOnClickListener(this);
        newMugButton.setOnClickListener(this);
        actionTextButton.setOnClickListener(this);
        actionBackgroundView.setOnClickListener(this);
        actionImagesView.setOnClickListener(this);
        actionPrintButton.setOnClickListener(this);
        sendEmailButton.setOnClickListener(this);
        instructionsButton.setOnClickListener(this);
        detailsButton.setOnClickListener(this);
        findViewById(com.valteno.universalmarketingmockup.R.id.lyImgCollageView).setOnClickListener(this);
        findViewById(com.valteno.universalmarketingmockup.R.id.lyBgPresets).setOnClickListener(this);
        findViewById(com.valteno.universalmarketingmockup.R.id.lyBgGallery).setOnClickListener(this);
        findViewById(com.valteno.universalmarketingmockup.R.id.lyBtnBgColor).setOnClickListener(this);
        findViewById(com.valteno.universalmarketingmockup.R.id.lyBgNone).setOnClickListener(this);

        showResizeHelp = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.btn_show_resize_istr);
        backdropLayout2 = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.image_resize_help);
        showResizeHelp.setOnClickListener(this);
        backdropLayout2.setOnClickListener(this);

        findViewById(com.valteno.universalmarketingmockup.R.id.lyImgGallery_1).setOnClickListener(this);
        findViewById(com.valteno.universalmarketingmockup.R.id.lyImgPresets_1).setOnClickListener(this);
        findViewById(com.valteno.universalmarketingmockup.R.id.lyImgBestChoice_1).setOnClickListener(this);

        findViewById(com.valteno.universalmarketingmockup.R.id.lyActionShape).setOnClickListener(this);

        findViewById(com.valteno.universalmarketingmockup.R.id.btnBgModeOn).setOnClickListener(this);
        findViewById(com.valteno.universalmarketingmockup.R.id.btnBgModeCancel).setOnClickListener(this);

        actionSave = findViewById(com.valteno.universalmarketingmockup.R.id.lyImgSaved);
        actionSave.setOnClickListener(this);
        ((ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.lyImgLoacked)).setOnClickListener(this);
        findViewById(com.valteno.universalmarketingmockup.R.id.lyimgtop).setOnClickListener(this);
        findViewById(com.valteno.universalmarketingmockup.R.id.lyimgbottom).setOnClickListener(this);

        newButton.setVisibility(View.VISIBLE);
        previewButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);

        // This block dereferences personalizedButtonModel without a check, so the activity
        // requires the "personalizedBtnModel" extra. An empty title falls back to the coffee mug
        // label.
        if (personalizedButtonModel.title != null && !personalizedButtonModel.title.equals(""))
        {
            changeButton.setText(personalizedButtonModel.title);
            newMugButton.setText(personalizedButtonModel.title);
        }
        else
        {
            changeButton.setText(getString(com.valteno.universalmarketingmockup.R.string.coffee_mug));
            newMugButton.setText(getString(com.valteno.universalmarketingmockup.R.string.coffee_mug));
        }
        if (personalizedButtonModel.iconUrl != null && !personalizedButtonModel.iconUrl.equals(""))
        {
            ImageLoader.getInstance().loadImage(personalizedButtonModel.iconUrl, new PersonalizedImageCallback(this));
        }
        else
        {
            Drawable actionButtonIcon = DrawableUtils.getDrawable(this, com.valteno.universalmarketingmockup.R.drawable.ic_action_new_mug);
            changeButton.setCompoundDrawablesWithIntrinsicBounds(null, actionButtonIcon, null, null);
            newMugButton.setCompoundDrawablesWithIntrinsicBounds(null, actionButtonIcon, null, null);
        }

        AppController.getInstance().imageLoader.displayImage(personalizedButtonModel.backgroundUrl,
                backgroundImage, com.valteno.universalmarketingmockup.R.drawable.dummy_background_img1, null);

        // The product passed in takes priority. Its image is loaded and its name replaces the
        // title, and the details button is shown only in this case.
        if (this.itemModel != null)
        {
            AppController.getInstance().imageLoader.loadImage(itemModel.imageUrl,
                    null, 0, null, new TshirtImageLoadListener());
            detailsButton.setVisibility(View.VISIBLE);
            titleText.setText(itemModel.name);
        }
        else if (personalizedButtonModel.imageUrl != null && !personalizedButtonModel.imageUrl.equals(""))
        {
            detailsButton.setVisibility(View.GONE);
            AppController.getInstance().imageLoader.loadImage(personalizedButtonModel.imageUrl, null, 0, null, new TshirtImageLoadListener());
        }
        else
        {
            detailsButton.setVisibility(View.GONE);
        }
        File file = FileUtils.getDesignFolder(this, personalizedButtonModel.folderName);
        file.listFiles();
        // Refreshes which edit actions are visible before the saved-poster check decides the mug
        // action.
        updateEditedVisibility();

        Cursor cursor = LocalDatabase.getInstance().queryPosterInfo(personalizedButtonModel.buttonId,
                null, null, "PRINT_POSTER_INFO");
        // The mug action is shown only when stored poster rows exist for this button.
        if (cursor != null && cursor.getCount() > 0)
        {
            actionMugView.setVisibility(View.VISIBLE);
        }
        else
        {
            actionMugView.setVisibility(View.GONE);
        }

        hideActions();
        actionAnim = AnimationUtils.loadAnimation(getApplicationContext(), com.valteno.universalmarketingmockup.R.anim.anim);
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new PinchZoomListener());
        gestureHandler = new RotateGestureDetector(getApplicationContext(), new RotateListener());
        moveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
        // The activity starts with background mode off.
        setBgModeOn(false);

        Log.e(logTag, "setStickerView Move 32");
        // The sticker view list is created before any saved poster is read, so later loads have a
        // list to add to.
        stickerViews = new ArrayList<>();
        Bundle savedExtras = getIntent().getExtras();
        if (savedExtras != null && savedExtras.containsKey("IS_FROM_SAVED"))
        {
            posterInfo = (PosterInfo) savedExtras.getParcelable("IS_FROM_SAVED");
        }
        // posterInfo was created at the start of onCreate. This branch can only be skipped when a
        // saved-design extra was present but held null.
        if (posterInfo != null)
        {
            // Clears the map before storing the loaded poster under key 0, so stale entries from
            // an earlier design cannot mix in.
            AppController.getInstance().posterInfoMap.clear();
            AppController.getInstance().posterInfoMap.put(0, posterInfo);
        }
        else
        {
            String designInfo = personalizedButtonModel.designInfo;
            MockupDesignInfo mockupInfo;
            if (designInfo != null)
            {
                // designInfo is '#'-separated. With three or more parts the mockup key is the
                // third part, and with exactly two it is the second. For "a#b#c" the key is "c",
                // and for "a#b" it is "b".
                String[] parts = designInfo.split("#");
                designParts = parts;
                if (parts.length > 2)
                {
                    Cursor mockupCursor = LocalDatabase.getInstance().queryByKey(designParts[2], "MOCKUP_INFO");
                    mockupInfo = (MockupDesignInfo) LocalDatabase.getInstance().readMockupInfos(mockupCursor, true).get(designParts[2]);
                }
                else if (parts.length > 1)
                {
                    Cursor mockupCursor = LocalDatabase.getInstance().queryByKey(designParts[1], "MOCKUP_INFO");
                    mockupInfo = (MockupDesignInfo) LocalDatabase.getInstance().readMockupInfos(mockupCursor, true).get(designParts[1]);
                }
                else
                {
                    mockupInfo = null;
                }
            }
            else
            {
                mockupInfo = null;
            }
            if (mockupInfo != null)
            {
                // Only three-part designInfo filters stickers by poster index. With two parts,
                // mockupInfo is read but no posterInfo is built from it.
                if (designParts.length > 2)
                {
                    ArrayList<StickerPropertyModel> matchingStickers = new ArrayList<>();
                    ArrayList<StickerPropertyModel> allStickers = mockupInfo.stickerList;
                    allStickers.size();
                    for (StickerPropertyModel model : allStickers)
                    {
                        // The first part of designInfo carries a poster index offset by 300. For
                        // example, "302" selects stickers whose posterIndex is 2. The first part
                        // must be numeric, or parseInt throws.
                        int posterIndex = Integer.parseInt(designParts[0]) - 300;
                        if (model.posterIndex == posterIndex)
                        {
                            matchingStickers.add(model);
                        }
                    }
                    matchingStickers.size();
                    // posterInfo is replaced only when at least one sticker matches, so an empty
                    // match leaves the map entry untouched.
                    if (matchingStickers.size() > 0)
                    {
                        posterInfo = new PosterInfo();
                        posterInfo.stickerList = matchingStickers;
                        AppController.getInstance().posterInfoMap.put(0, posterInfo);
                    }
                }
            }
            else if (preferences.hasSavedDesign(personalizedButtonModel.buttonId))
            {
                LocalDatabase.getInstance().deletePosterInfo(personalizedButtonModel.buttonId, null, null, "PRINT_POSTER_INFO");
            }
        }
        // Mode 214 fetches coupon details for the product, but only when a product was passed in
        // and its quantity parses to more than zero. Otherwise an out-of-stock toast is shown.
        if (editMode == 214)
        {
            Product item = this.itemModel;
            if (item != null)
            {
                // quantity is a string and must be numeric, or parseInt throws.
                if (Integer.parseInt(item.quantity) > 0)
                {
                    // Shows the wait layout before the request so the user sees progress while the
                    // fetch runs.
                    setLoading(true);
                    Objects.requireNonNull(AppConfig.getInstance());
                    // The currency is formatted into the query and the product id is appended
                    // after the trailing "product_id=".
                    String url = String.format("http://www.coupons.example/couponAPI/multiDetailsAPI.php?currency=%s&product_id=",
                            preferences.getCurrency());
                    new ProductFetcher(true, StringBuilderFactory.create(url).append(item.productId).toString(), this,
                            new CouponCallback(this));
                }
                else
                {
                    Toast.makeText(this, getString(com.valteno.universalmarketingmockup.R.string.bullet_out_of_stock),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
        resetListButton.setOnClickListener(new ResetListClickListener(this));
        loadPosterInfo(new PosterSizeCallback()
        {
            @Override
            public void onLoaded()
            {
                String[] parts = designParts;
                if (parts.length == 2)
                {
                    String imagePath = parts[0];
                    ImageLoader.getInstance().loadImage(StringBuilderFactory.create("file://").append(designParts[0]).toString(),
                            new StickerImageLoadListener(true));
                }
            }
        });
        // The layer list is bound to the centre layout, its container and the layer controls
        // button before it is added to lay_container.
        layerListFragment = new LayerListFragment();
        layerListFragment.attachViews(centerLayout, layerContainer, layerControlsButton, null);
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.a transaction = new androidx.fragment.app.a(fragmentManager);
        transaction.j(com.valteno.universalmarketingmockup.R.id.lay_container, layerListFragment, "fragment");
        transaction.d();
    }
}
