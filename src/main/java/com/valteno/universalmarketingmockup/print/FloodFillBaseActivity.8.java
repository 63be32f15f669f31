package com.valteno.universalmarketingmockup.print;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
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
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.colorpicker.ValueView;
import com.valteno.universalmarketingmockup.print.model.ColoringInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.valteno.universalmarketingmockup.print.views.TouchImageView;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import unnamed.AppUtils;
import unnamed.BackgroundTask;
import unnamed.BaseDialogFragment;
import unnamed.ColorChangeListener;
import unnamed.ColorModel;
import unnamed.ColorSelectListener;
import unnamed.ContextColors;
import unnamed.FillParams;
import unnamed.FontListAdapter;
import unnamed.FontSelectionListener;
import unnamed.ImageDetailsTask;
import unnamed.ImageTransform;
import unnamed.JoystickView;
import unnamed.LayerListFragment;
import unnamed.MoveGestureDetector;
import unnamed.PersonalizedButtonModel;
import unnamed.Product;
import unnamed.RepeatTouchListener;
import unnamed.RotateGestureDetector;
import unnamed.StickerHolder;
import unnamed.StringUtils;
import unnamed.ViewAnimator;
import unnamed.ZoomChangeListener;

/**
 * Editor screen for one product mockup: a tappable image is flood-filled with a chosen color, and
 * stickers and text are laid over a scene. Color pickers, font list, joystick and nudge buttons
 * all write to the shared defaultColor or to the selected sticker or text.
 */
public class FloodFillBaseActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AutofitTextRel.TextRelListener {

    public Product itemModel;
    public PersonalizedButtonModel personalizedModel;
    @BindView(R.id.main_lay)
    public ZoomView main_lay;
    @BindView(R.id.opacity_seekbar)
    public SeekBar opacity_seekbar;
    @BindView(R.id.rotation_seekbar)
    public SeekBar rotation_seekbar;
    @BindView(R.id.txt_rotation_seekbar)
    public SeekBar txt_rotation_seekbar;
    /**
     * defaultColor is the single current color; every picker writes it before applying it.
     * selectedIndex2 chooses where a picked color goes: -4 shadow, -3 text background, -2 text
     * color, -1 scene background, any other value the fill paint.
     */
    public int defaultColor = Color.RED, selectedIndex2, touchX, touchY;
    @BindView(R.id.picker)
    public ColorPickerView picker;
    public ArrayList<String> fontNames, fontPaths;
    @BindView(R.id.ivImagePaint)
    public TouchImageView ivImagePaint;
    @BindView(R.id.btn_pick)
    public CustomAppCompatButton btn_pick;
    public TemplateLoader templateLoader;
    public Bitmap originalBitmap;
    public ArrayList<String> imagePaths;
    public int orientation;
    @BindView(R.id.lybtnholder)
    public RelativeLayout lybtnholder;
    @BindView(R.id.lyactionscene)
    public CustomAppCompatButton lyactionscene;
    @BindView(R.id.lyactionposterdesign)
    public CustomAppCompatButton lyactionposterdesign;
    public ArrayList<Integer> hiddenViewIds;
    public static class ViewHolder {
        public ImageView imageView;
        public TextView label;

        public ViewHolder() {}
    }

    @BindView(R.id.poster_option_btn)
    public LinearLayout poster_option_btn;

    @BindView(R.id.horizontal_recycler_view)
    public RecyclerView horizontal_recycler_view;

    @BindView(R.id.selected_sticker)
    public ImageView selected_sticker;

    @BindView(R.id.stickerActionbtnHolder)
    public HorizontalScrollView stickerActionbtnHolder;
    @BindView(R.id.sticker_inner_opt)
    public FrameLayout sticker_inner_opt;
    public StickerPropertyModel stickerProperties;
    public Animation hideAnimation;
    public Animation showAnimation;

    @BindView(R.id.hide_sticker_option)
    public ImageButton hide_sticker_option;
    @BindView(R.id.edittxt_color)
    public EditText edittxt_color;

    @BindView(R.id.lin_joy)
    public LinearLayout lin_joy;

    public boolean colorChanged = false, backgroundChanged = false;
    @BindView(R.id.lay_scene_holder)
    public RelativeLayout lay_scene_holder;
    @BindView(R.id.lay_container)
    public FrameLayout lay_container;
    @BindView(R.id.tableLayout)
    public TableLayout tableLayout;

    public ColoringInfo coloringInfo;
    public HashMap<Integer, ArrayList<StickerView>> backgroundStickerMap;
    /**
     * colorByKey and alphaByKey are assigned again in onCreate, so these initial maps are always
     * replaced before use.
     */
    public HashMap<Integer, Integer> colorByKey = new HashMap<>();
    public HashMap<Integer, Integer> alphaByKey = new HashMap<>();
    @BindView(R.id.lyMainBackground)
    public RelativeLayout lyMainBackground;
    @BindView(R.id.btn_layControls)
    public ImageButton btn_layControls;
    public ArrayList<StickerHolder> itemList;
    /**
     * Holds the id of the active edit button; -1 means no mode. The zoom listener only resets
     * sticker highlights while this equals R.id.lyactionscene.
     */
    public int editMode = -1;
    public ArrayList<String> colorNames;
    public HashMap<Integer, ArrayList<StickerView>> stickerGroups;
    public LayerListFragment layerManager;
    public ArrayList<StickerView> stickerViews;
    public ArrayList<StickerView> stickerViews2;
    public ArrayList<AutofitTextRel> textViews;
    public ArrayList<StickerPropertyModel> stickerModels = new ArrayList<>();
    public ScaleGestureDetector scaleDetector;
    public RotateGestureDetector rotateDetector;
    public MoveGestureDetector moveDetector;
    /**
     * Tested by the picker listener. It is set back to true after every callback, so nothing shown
     * here ever skips a color change.
     */
    public boolean firstColorPick = true;

    @Override
    @SuppressLint({"RestrictedApi", "UseSparseArrays"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used as the log tag by the gesture listeners below.
        currentText = "FloodFillBaseActivity";
        itemList = new ArrayList<>();
        // Setup gesture detectors
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        // All three detectors write into imageTransform, and each listener returns false while it
        // is null.
        rotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
        moveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
        colorByKey = new HashMap<>();
        alphaByKey = new HashMap<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("itemmodel")) {
                itemModel = (Product) bundle.getSerializable("itemmodel");
                // Only 2 (sensor landscape) and 3 (sensor portrait) change the orientation; any
                // other value leaves the manifest default.
                orientation = bundle.getInt("orientation");
                switch (orientation) {

                    case 2:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        break;
                    case 3:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        break;
                }
            }
            if (bundle.containsKey("personalizedBtnModel")) {
                personalizedModel = (PersonalizedButtonModel) bundle.getSerializable("personalizedBtnModel");

            }
        }
        // The analytics event is logged only when both the product and the personalized button
        // model arrived in the extras.
        if (itemModel != null && personalizedModel != null) {
            Bundle b = new Bundle();
            b.putString(FirebaseAnalytics.Param.ITEM_ID, "" + itemModel.serial);
            b.putString(FirebaseAnalytics.Param.ITEM_NAME, itemModel.key);
            AppController.getInstance().analytics.logEvent("product_analytics_mockup", b);
        }
        stickerModels = new ArrayList<>();
        coloringInfo = new ColoringInfo();
        if (bundle != null && bundle.containsKey("IS_FROM_SAVED")) {
            // A saved session replaces the empty ColoringInfo. It is also stored under key 0 of
            // AppController.coloringInfos, so that slot always holds the latest one opened.
            coloringInfo = bundle.getParcelable("IS_FROM_SAVED");
            AppController.getInstance().coloringInfos.put(0, coloringInfo);
        }
        fadeAnimation = AppUtils.getSlideDownAnimation(this);
        // The eight text and sticker action buttons all go to onClick(View) of this activity,
        // which switches on the view id.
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
        // Parsed into myColorArray below, which nothing here reads afterwards. Color.parseColor
        // throws on a bad entry, so every string must stay a valid #RRGGBB.
        String[] colorsText = {"#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#00001A",
                "#ffee90", "#ffd700", "#daa520", "#b8860b", "#ccff66", "#adff2f", "#00fa9a", "#00ff7f",
                "#00ff00", "#32cd32", "#3cb371", "#99cccc", "#66cccc", "#339999", "#669999", "#006666",
                "#336666", "#ffcccc", "#ff9999", "#ff6666", "#ff3333", "#ff0033", "#cc0033"};
        int[] myColorArray = new int[colorsText.length];
        for (int i = 0; i < myColorArray.length; i++)
            myColorArray[i] = Color.parseColor(colorsText[i]);
        // Any zoom or pan hides every option panel. In scene mode it also clears edit borders and
        // turns highlights on, so no handle is left drawn at the wrong scale.
        main_lay.setZoomListener(new ZoomChangeListener() {
            @Override
            public void onZoomChanged(MotionEvent ev) {
                poster_option_btn.setVisibility(View.GONE);
                selected_sticker.setVisibility(View.GONE);
                sticker_inner_opt.setVisibility(View.GONE);
                stickerActionbtnHolder.setVisibility(View.GONE);
                hide_sticker_option.setVisibility(View.GONE);
                hideTextMain(lay_scene_holder);
                if (editMode == R.id.lyactionscene) {

                    if (stickerViews2 != null && stickerViews2.size() > 0) {
                        for (StickerView stickerview : stickerViews2) {
                            stickerview.setInEdit(false);
                            stickerview.setInHighLight(true);
                        }
                    }
                    if (textViews != null && textViews.size() > 0) {
                        for (AutofitTextRel customTextModel : textViews) {
                            customTextModel.setBorderVisibility(false);
                            customTextModel.setHighLighterVisibility(true);
                        }
                    }

                }
            }
        });
        seekBar3.setOnSeekBarChangeListener(this);
        seekBar2.setOnSeekBarChangeListener(this);
        seekBar_shadow.setOnSeekBarChangeListener(this);
        //Long Click
        btnLeft.setOnTouchListener(new RepeatTouchListener(200, 100, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveSelectedText("decX");
            }
        }));
        btnRight.setOnTouchListener(new RepeatTouchListener(200, 100, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveSelectedText("incrX");
            }
        }));
        btnUp.setOnTouchListener(new RepeatTouchListener(200, 100, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveSelectedText("decY");
            }
        }));
        btnDown.setOnTouchListener(new RepeatTouchListener(200, 100, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveSelectedText("incrY");
            }
        }));
        styleHelper = new FontListAdapter(this, getResources().getStringArray(R.array.fonts_array), "TEXT", true);
        // Start with the first font marked as selected, so the grid shows a highlighted entry
        // before any tap.
        styleHelper.selectedPosition = 0;
        styleHelper.notifyDataSetChanged();
        colorSet = new ViewAnimator(fontDrawables);
        font_gridview.setAdapter(styleHelper);
        font_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setTextFont3(styleHelper.fonts[position]);
                styleHelper.selectedPosition = position;
                styleHelper.notifyDataSetChanged();
            }
        });
        lyactionposterdesign.setVisibility(View.GONE);
        edittxt_color.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String txt = edittxt_color.getText().toString();
                // The user may type the hex without '#'; the prefix is added before matching, so
                // "ff0000" becomes "#ff0000".
                if (txt != null && !txt.equals("") && !txt.contains("#")) {
                    txt = StringUtils.concat("#", txt);
                }
                String pattern = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$";
                Pattern patter = Pattern.compile(pattern);
                Matcher matcher = patter.matcher(txt);
                // The length check turns away 3-digit forms such as "#fff", though the pattern
                // accepts them. Only 7-character "#RRGGBB" passes, and a Toast appears on every
                // keystroke until the text is valid.
                if (txt == null || txt.equals("") || txt.length() < 6 || !matcher.matches()) {
                    Toast.makeText(FloodFillBaseActivity.this, "Invailid Color Code", Toast.LENGTH_SHORT).show();
                } else {
                    // Only cases -1 and default parse the typed text. Cases -4, -3 and -2 reapply
                    // the previous defaultColor and leave the typed value unused.
                    switch (selectedIndex2) {
                        case -4:
                            setTextShadowColor2(defaultColor);
                            setPaintColor(defaultColor);
                            break;
                        case -3:
                            setBgColor3(defaultColor);
                            setPaintColor(defaultColor);
                            break;
                        case -2:
                            setTextColor3(defaultColor);
                            setPaintColor(defaultColor);
                            break;
                        case -1:
                            defaultColor = Color.parseColor(txt);
                            setPaintColor(defaultColor);
                            break;
                        default:
                            defaultColor = Color.parseColor(txt);
                            setPaintColor(defaultColor);
                            colorChanged = true;
                            break;
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        lybtnholder.setBackgroundResource(R.drawable.sticker_opt_bg);
        ivImagePaint.setOnTouchImageViewListener(new TouchImageView.TouchImageListener() {
        });

        ivImagePaint.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                // The result is discarded; this call has no effect.
                motionEvent.getAction();
                touchX = (int) motionEvent.getX();
                touchY = (int) motionEvent.getY();
                // The drawable may be scaled relative to the source bitmap. Dividing by this ratio
                // maps view touch points back to bitmap pixels, so a 2000 px bitmap shown as a
                // 1000 px drawable gives 0.5, and image point (300, 200) fills at (600, 400).
                // originalBitmap must be loaded before the first tap, or this throws.
                float intrinsic = (float) ivImagePaint.getDrawable().getIntrinsicWidth() / (float) originalBitmap.getWidth();
                PointF point = ivImagePaint.getImagePoint(motionEvent.getX(), motionEvent.getY(), true);
                touchX = (int) (point.x / intrinsic);
                touchY = (int) (point.y / intrinsic);
                // Tints the pick button white, which takes it out of its picking look once a fill
                // is done.
                btn_pick.setDrawableTopTint(ContextColors.getColor(FloodFillBaseActivity.this, R.color.white));
                ivImagePaint.setColor(defaultColor);
                // The color must be set before floodFillAt, which fills with the view's current
                // color.
                ivImagePaint.floodFillAt(ivImagePaint, touchX, touchY);
                ivImagePaint.setModel(TouchImageView.PaintMode.FILLCOLOR);
                colorChanged = true;
                return true;
            }
        });
        backgroundStickerMap = new HashMap<>();
        stickerGroups = new HashMap<>();
        hiddenViewIds = new ArrayList<>();
        colorNames = new ArrayList<>();
        fontNames = new ArrayList<String>();
        fontPaths = new ArrayList<String>();
        if (itemModel != null) {
            new ImageDetailsTask().load(FloodFillBaseActivity.this, itemModel.comment, itemModel, new FillParams() {
                                            @Override
                                            public void onResult(Boolean status, String details) {
                                                if (status) {
                                                    imagePaths = new ArrayList<String>();
                                                    // The product's first category path is the base
                                                    // template, so categories must not be empty. A saved
                                                    // file path, if any, is put in front of it at index
                                                    // 0, giving it priority in the load order.
                                                    imagePaths.add(0, itemModel.categories.get(0));
                                                    templateLoader = new TemplateLoader();
                                                    if (coloringInfo != null && coloringInfo.filePath != null && !coloringInfo.filePath.equals("")) {
                                                        imagePaths.add(0, coloringInfo.filePath);
                                                    }
                                                    String[] paths = imagePaths.toArray(new String[0]);
                                                    // Loading starts only after the image details
                                                    // request succeeds. On failure imagePaths and
                                                    // templateLoader stay null.
                                                    templateLoader.load(BackgroundTask.TEMPLATE, paths);

                                                }

                                            }
                                        }
            );
        }
        opacity_seekbar.setOnSeekBarChangeListener(this);
        rotation_seekbar.setOnSeekBarChangeListener(this);
        txt_rotation_seekbar.setOnSeekBarChangeListener(this);
        // Pattern and opacity tabs are hidden; the standard tab starts as the active one.
        btn_pattern.setVisibility(View.GONE);
        btn_opacity.setVisibility(View.GONE);
        btn_recent.setSelected(false);
        btn_recent.setPressed(false);
        btn_opacity.setSelected(false);
        btn_opacity.setPressed(false);
        btn_hex.setSelected(false);
        btn_hex.setPressed(false);
        btn_palate.setSelected(false);
        btn_palate.setPressed(false);
        btn_standard.setSelected(true);
        btn_standard.setPressed(false);
        btn_standard.setActivated(true);
        btn_standard.setTextColor(Color.GRAY);
        btn_opacity.setTextColor(Color.BLACK);
        btn_hex.setTextColor(Color.GRAY);
        btn_recent.setTextColor(Color.GRAY);
        btn_pattern.setTextColor(Color.GRAY);
        btn_palate.setTextColor(Color.GRAY);

        recentColors = getPaletteColors();
        // A swatch tap first sets the paint color, then routes to the target. Case -1 clears text
        // and stores the color as a decimal string in coloringInfo.name, so a saved session can
        // restore a plain background. For example, red is stored as "-65536".
        colorAdapter = new BaseActivity.ColorAdapter(recentColors, getApplication(), new ColorSelectListener() {
            @Override
            public void onColorSelected(int color, String position, int clrList) {
                defaultColor = color;
                setPaintColor(defaultColor);
                switch (selectedIndex2) {
                    case -4:
                        setTextShadowColor2(defaultColor);
                        break;
                    case -3:
                        setBgColor3(defaultColor);
                        break;
                    case -2:
                        setTextColor3(defaultColor);
                        break;
                    case -1:
                        resetBackground();
                        coloringInfo.text = null;
                        coloringInfo.name = String.valueOf(defaultColor);
                        lyMainBackground.setBackgroundColor(defaultColor);
                        backgroundChanged = true;
                        break;
                    default:
                        colorChanged = true;
                        break;
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        horizontal_recycler_view.setLayoutManager(layoutManager);
        horizontal_recycler_view.setAdapter(colorAdapter);
        // The joystick is built on lin_joy, and all of its touches go through the listener below.
        // Returning true consumes every event.
        final JoystickView joystick = new JoystickView(getApplicationContext(), lin_joy, R.drawable.reload);
        joystick.setButtonSize(45, 45);
        joystick.setBaseSize(150, 150);
        lin_joy.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View arg0, MotionEvent arg1) {
                joystick.handleTouch(arg1);
                if (arg1.getAction() == MotionEvent.ACTION_DOWN
                        || arg1.getAction() == MotionEvent.ACTION_MOVE) {
                    // nudge the selected sticker in the joystick's direction
                    int direction = joystick.getDirection();
                    // Each of the eight joystick directions maps to one or two StickerView.nudge
                    // codes; diagonals send two codes together. Only a StickerView selection
                    // moves, and text views are ignored.
                    if (direction == 1) {
                        if (selectedView != null && selectedView instanceof StickerView) {
                            ((StickerView) selectedView).nudge(7, 0.0f);
                        }
                    } else if (direction == 2) {
                        if (selectedView != null && selectedView instanceof StickerView) {
                            ((StickerView) selectedView).nudge(5, 0.0f);
                            ((StickerView) selectedView).nudge(7, 0.0f);
                        }
                    } else if (direction == 3) {
                        if (selectedView != null && selectedView instanceof StickerView) {
                            ((StickerView) selectedView).nudge(5, 0.0f);
                        }
                    } else if (direction == 4) {
                        if (selectedView != null && selectedView instanceof StickerView) {
                            ((StickerView) selectedView).nudge(5, 0.0f);
                            ((StickerView) selectedView).nudge(8, 0.0f);
                        }
                    } else if (direction == 5) {
                        if (selectedView != null && selectedView instanceof StickerView) {
                            ((StickerView) selectedView).nudge(8, 0.0f);
                        }
                    } else if (direction == 6) {
                        if (selectedView != null && selectedView instanceof StickerView) {
                            ((StickerView) selectedView).nudge(6, 0.0f);
                            ((StickerView) selectedView).nudge(8, 0.0f);
                        }
                    } else if (direction == 7) {
                        if (selectedView != null && selectedView instanceof StickerView) {
                            ((StickerView) selectedView).nudge(6, 0.0f);
                        }
                    } else if (direction == 8) {
                        if (selectedView != null && selectedView instanceof StickerView) {
                            ((StickerView) selectedView).nudge(6, 0.0f);
                            ((StickerView) selectedView).nudge(7, 0.0f);
                        }
                    }
                }
                return true;

            }
        });
        // Removes any plain touch listener, so taps reach the double-tap listener set above.
        ivImagePaint.setOnTouchListener(null);
        // Starting color for the picker; the extra panels are hidden so only the main wheel and
        // the value strip appear.
        picker.setColor(0xffffb634);
        picker.setAlphaVisible(false);
        picker.setValueVisible(false);
        picker.setPaletteVisible(false);
        picker.setRecentVisible(false);
        ColorChangeListener listener = new ColorChangeListener() {
            @Override
            public void onColorChanged(ColorModel colorModel) {
                if(firstColorPick) {
                    defaultColor = colorModel.toColor();
                    // The color is first stored as recent and made the paint color, then routed
                    // like the swatch path. Cases -4 to -2 set the paint color a second time.
                    picker.setRecentColor(defaultColor);
                    setPaintColor(defaultColor);
                    switch (selectedIndex2) {
                        case -4:
                            setTextShadowColor2(defaultColor);
                            setPaintColor(defaultColor);
                            break;
                        case -3:
                            setBgColor3(defaultColor);
                            setPaintColor(defaultColor);
                            break;
                        case -2:
                            setTextColor3(defaultColor);
                            setPaintColor(defaultColor);
                            break;
                        case -1:
                            resetBackground();
                            coloringInfo.text = null;
                            coloringInfo.name = String.valueOf(defaultColor);
                            lyMainBackground.setBackgroundColor(defaultColor);
                            backgroundChanged = true;
                            break;
                        default:
                            colorChanged = true;
                            break;
                    }
                }
                firstColorPick = true;
            }
        };
        ((List) picker.colorModel.listeners).add(listener);
        ValueView value = (ValueView) findViewById(R.id.valueView_1);
        value.setVisibility(View.VISIBLE);
        // The value strip shares the picker's model, so both change together.
        value.bindColorModel(picker.colorModel);
        // Every TextView cell in the swatch table takes its color from its own ColorDrawable
        // background. The cast fails if a cell's background is any other drawable type. Only the
        // paint color is set here, with no selectedIndex2 routing.
        for (int j = 0; j < tableLayout.getChildCount(); j++) {
            for (int k = 0; k < ((TableRow) tableLayout.getChildAt(j)).getChildCount(); k++)
                if (((TableRow) tableLayout.getChildAt(j)).getChildAt(k) instanceof TextView) {
                    ((TableRow) tableLayout.getChildAt(j)).getChildAt(k).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            defaultColor = ((ColorDrawable) view.getBackground()).getColor();
                            setPaintColor(defaultColor);
                        }
                    });
                }
        }
        hideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        showPaintMode();
        layerManager = new LayerListFragment();
        layerManager.setup(lay_scene_holder, lay_container, btn_layControls, null);
        showFragment(layerManager);

    }

    /**
     * Used by the font dialog: it applies the font by file path, then closes the dialog if one is
     * showing.
     */
    public class FontPickListener implements FontSelectionListener {
        @Override
        public void onFontSelected(Typeface typeface, String name, String path, String text) {
            setTextFont3(path);
            BaseDialogFragment fragment = fontDialog;
            if (fragment != null)
                fragment.close(false, false);
        }
    }

    public class RotateListener extends RotateGestureDetector.RotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            Log.e(currentText, "onRotate Move 30");
            ImageTransform transform = imageTransform;
            if (transform == null)
                return false;
            // Subtracted, so the sign of the detector's angle delta is flipped for the stored
            // rotation.
            transform.rotation -= detector.getAngleDelta();
            return true;
        }
    }

    public class MoveListener extends MoveGestureDetector.MoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector d) {
            Log.e(currentText, "onMove Move 29");
            ImageTransform transform = imageTransform;
            if (transform == null)
                return false;
            PointF delta = d.focusDelta;
            // Adds the pointer focus movement since the last event, in screen pixels.
            transform.translateX += delta.x;
            transform.translateY += delta.y;

            return true;
        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Log.e(currentText, "onScale Move 15");
            ImageTransform transform = imageTransform;
            if (transform == null)
                return false;
            // The factor is relative to the previous event, so it is multiplied in; for example
            // 1.5 × 1.2 gives 1.8.
            transform.scale = detector.getScaleFactor() * transform.scale;
            // Don't let the object get too small or too large.
            transform.scale = Math.max(0.1f, Math.min(transform.scale, 10.0f));
            return true;
        }
    }
}
