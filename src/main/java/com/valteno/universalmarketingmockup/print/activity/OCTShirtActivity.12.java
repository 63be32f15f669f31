package com.valteno.universalmarketingmockup.print.activity;

import android.animation.AnimatorSet;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import unnamed.ImageTransform;
import unnamed.RotateGestureDetector;
import unnamed.TypeToken;
import unnamed.ColorModel;
import unnamed.Product;
import unnamed.DebugLog2;
import unnamed.DataLoader;
import unnamed.ImageLoader;
import unnamed.GsonHelper;
import unnamed.PrefsManager;
import unnamed.ConfigBuilder;
import unnamed.LayerListFragment;
import unnamed.ColorSelectListener;
import unnamed.AppUtils;
import unnamed.PersonalizedButtonModel;
import unnamed.DataLoadListener;
import unnamed.CartResponse;
import unnamed.ResourceReleaser;
import unnamed.StringUtils;
import unnamed.PosterSizeCallback;
import unnamed.ColorChangeListener;

public class OCTShirtActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener, AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener {

    public Animation fadeAnimation2;
    public Animation slideAnimation;
    public LinearLayout frontLayout, backLayout;
    public ArrayList<String> fontNames2 = new ArrayList<>();
    public String[] designParts = new String[0];
    public ArrayList<AutofitTextRel> textStickers;
    public int lastAction;
    public EditText colorHexInput;
    public LinearLayout colorPatternHolder;
    public RelativeLayout colorPickerHolder;
    public LinearLayout bottomLayout2, frontSideLayout;
    public String designKey;
    public Button doneButton, patternButton, opacityButton, standardButton, recentButton, hexButton, doneButton2, paletteButton;
    public View selectedView, backgroundView, tutorialView, contentView;
    public ColorPickerView colorPicker;
    public boolean colorPickerInitialized;
    public static ArrayList<String> pathList = new ArrayList<>();
    public ArrayList<StickerPropertyModel> stickerProperties = new ArrayList<>();
    public ArrayList<StickerTextInfo> stickerTextInfos = new ArrayList<>();
    public ColorSwatchAdapter swatchAdapter;
    public ImageButton addTextButton;
    public int lastSeekProgress;
    public RelativeLayout toolbarLayout, canvasLayout3;
    public FrameLayout canvasFrame;
    public LinearLayout colorLayout;
    public RecyclerView optionList;
    public List<String> colorNames;
    public ImageView currentColorView;
    public final Type listType = (new TypeToken<CartResponse>() {
    }).b;
    public Product itemModel;
    public PersonalizedButtonModel personalizedModel;
    public int productType;
    public String printType;
    public String extSubcatName;
    public PrefsManager posterSaver;
    public GsonHelper collageModel;
    /**
     * pendingIndex is -1 until a side is chosen, and 0 to 5 after that.
     */
    public int selectedColor, pendingIndex = -1;
    public Timer autoSaveTimer;
    public AnimatorSet animatorSet;
    public int colorMode;
    public LayerListFragment overlayFragment;
    public HashMap<Integer, String> colorLabels;
    // Id of the side button (front, back, left, ...) that is shown
    public static int frontButtonId = R.id.btn_front;
    public int horizontalMarginTotal;
    public boolean fromSideSelection, hintShown;
    public int pendingAction;
    public final String logTag;

    /**
     * Rotates the active sticker by the gesture delta. It returns false when no sticker is active,
     * so the detector reports the gesture as not handled.
     */
    public class RotateListener extends RotateGestureDetector.RotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            Log.e(OCTShirtActivity.this.logTag, "onRotate Move 30");
            ImageTransform state = OCTShirtActivity.this.activeStickerState;
            if (state == null) {
                return false;
            }
            // The delta is subtracted, so the sticker turns opposite to the sign the detector
            // reports.
            state.rotation -= detector.getRotationDelta();
            return true;
        }
    }

    /**
     * The pinch-zoom hint is hidden and its listener removed on the first touch. Returning false
     * lets the touch pass through to the views underneath.
     */
    public class PinchZoomTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            Log.e(OCTShirtActivity.this.logTag, "onTouch Move 14");
            OCTShirtActivity.this.findViewById(R.id.lyPinchZoom).setVisibility(View.GONE);
            OCTShirtActivity.this.findViewById(R.id.lyPinchZoom).setOnTouchListener(null);
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and keeps the window content out of non-secure displays
        // while designing.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        this.setContentView(R.layout.oc_printing_activity_creation_new);
        this.posterSaver = PrefsManager.getInstance(this);
        // The stored last design is reset to "-1" each time this screen is created, and commit
        // writes it synchronously.
        this.posterSaver.editor.putString("last_design", "-1");
        this.posterSaver.editor.commit();
        ConfigBuilder configBuilder = new ConfigBuilder();
        configBuilder.cacheEnabled = true;
        configBuilder.debugEnabled = true;
        this.collageModel = configBuilder.build();
        currentActivity = this;
        this.fadeAnimation2 = AppUtils.getSlideDownAnimation(this);
        this.stickerProperties = new ArrayList<>();
        this.stickerTextInfos = new ArrayList<>();
        posterInfo = new PosterInfo();
        this.colorLabels = new HashMap<>();
        this.textStickers = new ArrayList<>();
        HorizontalScrollView horizontalScrollView = this.findViewById(R.id.printing_hsv);
        LinearLayout linearLayout = this.findViewById(R.id.linear_btn_holder);
        this.toolbarLayout = this.findViewById(R.id.lyactioncolpickerholder);
        this.colorPicker = this.findViewById(R.id.colorPicker);
        this.colorHexInput = this.findViewById(R.id.edittxt_color);
        this.recentButton = this.findViewById(R.id.btn_recent);
        this.standardButton = this.findViewById(R.id.btn_standard);
        this.patternButton = this.findViewById(R.id.btn_pattern);
        // The pattern and opacity tabs are hidden. The standard tab starts out selected and
        // activated.
        this.patternButton.setVisibility(View.GONE);
        this.opacityButton = this.findViewById(R.id.btn_opacity);
        this.opacityButton.setVisibility(View.GONE);
        this.hexButton = this.findViewById(R.id.btn_hex);
        this.paletteButton = this.findViewById(R.id.btn_palate);
        this.frontLayout = this.findViewById(R.id.model_opacity_holder);
        this.backLayout = this.findViewById(R.id.edit_hex_holder);
        this.colorPickerHolder = this.findViewById(R.id.colorPicker_holder);
        this.colorPatternHolder = this.findViewById(R.id.lay_col_pat_holder);
        final FrameLayout colorHolder = this.findViewById(R.id.lay_col_holder);
        this.colorLayout = this.findViewById(R.id.lay_color_palate);
        this.optionList = this.findViewById(R.id.horizontal_recycler_view);
        this.currentColorView = this.findViewById(R.id.current_color);
        TableLayout tableLayout = (TableLayout) findViewById(R.id.colortable);
        ImageButton moreFontButton = (ImageButton) findViewById(R.id.btn_more_font);
        // Only TextView children of each TableRow become colour cells, so any other views in the
        // table rows are ignored.
        for (int i = 0; i < tableLayout.getChildCount(); i++) {
            for (int j = 0; j < ((TableRow) tableLayout.getChildAt(i)).getChildCount(); j++) {
                if (((TableRow) tableLayout.getChildAt(i)).getChildAt(j) instanceof TextView) {
                    ((TableRow) tableLayout.getChildAt(i)).getChildAt(j).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This assumes every TextView cell in the table has a ColorDrawable
                            // background; any other drawable type would make this cast fail.
                            OCTShirtActivity.this.selectedColor = ((ColorDrawable) v.getBackground()).getColor();
                            OCTShirtActivity.this.updateSelectedColor(OCTShirtActivity.this.selectedColor);
                            // colorMode tells which target receives the picked colour
                            int mode = OCTShirtActivity.this.colorMode;
                            if (mode == -6) {
                                OCTShirtActivity.this.patternView.setPatternPaintColor(OCTShirtActivity.this.selectedColor);
                            } else if (mode == -5) {
                                OCTShirtActivity.this.applyBackgroundColor(OCTShirtActivity.this.selectedColor);
                            } else if (mode == -4) {
                                OCTShirtActivity.this.setTextShadowColor7(OCTShirtActivity.this.selectedColor);
                            } else if (mode == -3) {
                                OCTShirtActivity.this.setTextBgColor(OCTShirtActivity.this.selectedColor);
                            } else if (mode == -2) {
                                OCTShirtActivity.this.setTextColor8(OCTShirtActivity.this.selectedColor);
                            }
                        }
                    });
                }
            }
        }
        this.recentButton.setSelected(false);
        this.recentButton.setPressed(false);
        this.opacityButton.setSelected(false);
        this.opacityButton.setPressed(false);
        this.hexButton.setSelected(false);
        this.hexButton.setPressed(false);
        this.paletteButton.setSelected(false);
        this.paletteButton.setPressed(false);
        this.standardButton.setSelected(true);
        this.standardButton.setPressed(false);
        this.standardButton.setActivated(true);
        this.standardButton.setTextColor(Color.GRAY);
        this.opacityButton.setTextColor(Color.BLACK);
        this.hexButton.setTextColor(Color.GRAY);
        this.recentButton.setTextColor(Color.GRAY);
        this.patternButton.setTextColor(Color.GRAY);
        this.paletteButton.setTextColor(Color.GRAY);
        this.colorNames = loadColorNames();
        this.swatchAdapter = new ColorSwatchAdapter(this.colorNames, this.getApplication(), new ColorSelectListener() {
            @Override
            public void onColorSelected(int color, String label, int position) {
                OCTShirtActivity.this.selectedColor = color;
                OCTShirtActivity.this.updateSelectedColor(color);
                int mode = OCTShirtActivity.this.colorMode;
                if (mode == -6) {
                    OCTShirtActivity.this.patternView.setPatternPaintColor(OCTShirtActivity.this.selectedColor);
                } else if (mode == -5) {
                    OCTShirtActivity.this.applyBackgroundColor(OCTShirtActivity.this.selectedColor);
                } else if (mode == -4) {
                    OCTShirtActivity.this.setTextShadowColor7(OCTShirtActivity.this.selectedColor);
                } else if (mode == -3) {
                    OCTShirtActivity.this.setTextBgColor(OCTShirtActivity.this.selectedColor);
                } else if (mode == -2) {
                    OCTShirtActivity.this.setTextColor8(OCTShirtActivity.this.selectedColor);
                }
            }
        });
        // Orientation 0 is horizontal, so the swatches scroll sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(0, false);
        this.optionList.setLayoutManager(layoutManager);
        this.optionList.setAdapter(this.swatchAdapter);
        this.colorPicker.setColor(-18892);
        // The picker keeps only its hue and saturation area. The separate value view below follows
        // the same observable instead.
        this.colorPicker.setAlphaSliderVisible(false);
        this.colorPicker.setHexVisible(false);
        this.colorPicker.setValueSliderVisible(false);
        this.colorPicker.setPreviewVisible(false);
        ColorChangeListener colorChangeListener = new ColorChangeListener() {
            @Override
            public void onColorChanged(ColorModel value) {
                // Colour changes are pushed to the target only after the first callback. The flag
                // is set after the check, so the very first notification is skipped and every
                // later one is applied.
                if (OCTShirtActivity.this.colorPickerInitialized) {
                    OCTShirtActivity.this.selectedColor = value.getColor();
                    OCTShirtActivity.this.updateSelectedColor(OCTShirtActivity.this.selectedColor);
                    OCTShirtActivity.this.colorPicker.setRecentColor(OCTShirtActivity.this.selectedColor);
                    int mode = OCTShirtActivity.this.colorMode;
                    if (mode == -6) {
                        OCTShirtActivity.this.patternView.setPatternPaintColor(OCTShirtActivity.this.selectedColor);
                    } else if (mode == -5) {
                        OCTShirtActivity.this.applyBackgroundColor(OCTShirtActivity.this.selectedColor);
                    } else if (mode == -4) {
                        OCTShirtActivity.this.setTextShadowColor7(OCTShirtActivity.this.selectedColor);
                    } else if (mode == -3) {
                        OCTShirtActivity.this.setTextBgColor(OCTShirtActivity.this.selectedColor);
                    } else if (mode == -2) {
                        OCTShirtActivity.this.setTextColor8(OCTShirtActivity.this.selectedColor);
                    }
                }
                // The first callback only reports the initial colour
                OCTShirtActivity.this.colorPickerInitialized = true;
            }
        };
        ((List) this.colorPicker.colorObservable.listeners).add(colorChangeListener);
        ValueView valueView = this.findViewById(R.id.valueView_1);
        valueView.setVisibility(View.VISIBLE);
        valueView.observeColor(this.colorPicker.colorObservable);
        this.fontNames2 = new ArrayList<>();
        // The static path list is recreated here, so paths from an earlier instance do not carry
        // over into this one.
        pathList = new ArrayList<>();
        Bundle extras = this.getIntent().getExtras();
        // getExtras is not checked here, so this screen expects to be started with extras that
        // include "order_id".
        this.designKey = extras.getString("order_id");
        Log.e(this.logTag, StringUtils.builder("......order_id...").append(this.designKey).toString());
        AppController.getInstance().isNetworkAvailable();
        if (extras.containsKey("itemmodel")) {
            this.itemModel = (Product) extras.getSerializable("itemmodel");
        }
        if (extras.containsKey("personalizedBtnModel")) {
            this.personalizedModel = (PersonalizedButtonModel) extras.getSerializable("personalizedBtnModel");
        }
        if (extras.containsKey("print_type")) {
            this.printType = extras.getString("print_type");
        }
        if (extras.containsKey("ext_subcat_id_name")) {
            this.extSubcatName = extras.getString("ext_subcat_id_name");
        }
        if (extras.containsKey("img_list")) {
            ArrayList<String> imgList = (ArrayList<String>) extras.getSerializable("img_list");
        }
        if (extras.containsKey("number")) {
            this.pendingIndex = extras.getInt("number");
            // Maps the side index passed in "number" onto the matching side button. Values outside
            // 0 to 5 leave frontButtonId at whatever a previous screen set, because the field is
            // static.
            switch (this.pendingIndex) {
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
        DebugLog2.log(StringUtils.builder("..hashmap....").append(this.personalizedModel.subCatIds).append(" personalizedBtnModel.pointed_sub_cat "), this.personalizedModel.pointedSubCat, this.logTag);
        // pointedSubCat is used as a key into subCatIds, and the result becomes productType.
        // productType also builds the tutorial preference key in onPostResume.
        int category = this.personalizedModel.subCatIds.get(this.personalizedModel.pointedSubCat).intValue();
        this.productType = category;
        // Only these four categories load and cache their data on start. The response is stored as
        // JSON under the id passed back to the listener, and errors are ignored.
        if (category == 227 || category == 238 || category == 230 || category == 231) {
            new DataLoader(true, category, new DataLoadListener() {
                @Override
                public void onDataLoaded(CartResponse response, int id) {
                    if (response != null) {
                        // The response is serialised with the CartResponse type held in listType,
                        // so the stored text can later be read back as that type.
                        OCTShirtActivity.this.posterSaver.saveData(OCTShirtActivity.this.collageModel.toJson(response, OCTShirtActivity.this.listType), id);
                    }
                }

                @Override
                public void onDataError(int code, int id) {
                }
            });
        }
        this.clearTempFiles();
        this.setViews();
        // -1 means no side was passed in. The default side is then the left logo when pointedFlag
        // is "1", and the front otherwise. pendingIndex and frontButtonId are kept in step with
        // each other.
        if (this.pendingIndex == -1) {
            if (this.personalizedModel != null && this.personalizedModel.pointedFlag != null && this.personalizedModel.pointedFlag.equals("1")) {
                frontButtonId = R.id.btn_left_logo;
                this.pendingIndex = 4;
                this.switchVisibility(R.id.btn_left_logo);
            } else {
                frontButtonId = R.id.btn_front;
                this.pendingIndex = 0;
                this.switchVisibility(R.id.btn_front);
            }
        } else {
            // A side index was passed in, so the button chosen by the switch above is shown.
            this.switchVisibility(frontButtonId);
        }
        this.setTShirtInBackground();
        // The design image is loaded only after the poster has a size. It is loaded only when
        // designParts has exactly two entries, and the first entry is read as a local file path.
        this.waitForPosterLayout(new PosterSizeCallback() {
            @Override
            public void onSizeReady() {
                int totalParts = OCTShirtActivity.this.designParts.length;
                if (OCTShirtActivity.this.designParts.length == 2) {
                    ImageLoader.j().m(StringUtils.builder("file://").append(OCTShirtActivity.this.designParts[0]).toString(), new ImageLoadListener(true));
                }
            }
        });
        // The layer list fragment is given the canvas views and the add-text button, then added
        // into lay_container under the tag "fragment".
        this.overlayFragment = new LayerListFragment();
        this.overlayFragment.setup(this.canvasLayout3, this.canvasFrame, this.addTextButton, null);
        LayerListFragment fragment = this.overlayFragment;
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        androidx.fragment.app.a transaction = new androidx.fragment.app.a(fragmentManager);
        transaction.j(R.id.lay_container, fragment, "fragment");
        transaction.d();
    }

    @Override
    public void onDestroy() {
        // The shared resources are released, and any running animation and auto-save timer are
        // stopped, so they do not run after the activity is gone.
        super.onDestroy();
        ResourceReleaser.release();
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
        }
        if (this.autoSaveTimer != null) {
            this.autoSaveTimer.cancel();
        }
    }

    /**
     * A tap outside the working area clears the selection and closes the panel.
     */
    public void onOuterClickView(View view) {
        this.resetSelection();
        this.setPanelVisible(false);
    }

    @Override
    public void onPause() {
        Log.e(this.logTag, "onPause Move 61");
        super.onPause();
        // Any wait screen is hidden while the activity is paused.
        this.setWaitScreen(false);
    }

    @Override
    public void onPostResume() {
        Log.e(this.logTag, " onPostResume Move 67");
        super.onPostResume();
        // The tutorial runs only while the per-product preference is "1". It is set to "0" right
        // away, so it plays once per product type.
        if (this.posterSaver.getMode(StringUtils.builder("tuto_for_id_").append(this.productType).toString()).equals("1")) {
            String tutorialKey = StringUtils.builder("tuto_for_id_").append(this.productType).toString();
            this.posterSaver.editor.putString(tutorialKey, "0");
            this.posterSaver.editor.commit();
            this.tutorialView.setVisibility(View.VISIBLE);
            this.findViewById(R.id.lyTutoCreation1).setVisibility(View.GONE);
            this.findViewById(R.id.lyTutoCreation2).setVisibility(View.GONE);
            this.findViewById(R.id.lyTutoCreation3).setVisibility(View.GONE);
            // The three tutorial panels fade in one after another. Each panel becomes visible when
            // its own animation starts, and the next panel starts when the previous one ends.
            Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.fade_in_tuto);
            animation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation1) {
                    Animation animation2 = AnimationUtils.loadAnimation(OCTShirtActivity.this, R.anim.fade_in_tuto);
                    animation2.setAnimationListener(new TutoSecondAnimationListener());
                    OCTShirtActivity.this.findViewById(R.id.lyTutoCreation2).startAnimation(animation2);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    OCTShirtActivity.this.findViewById(R.id.lyTutoCreation1).setVisibility(View.VISIBLE);
                }

                public class TutoSecondAnimationListener implements Animation.AnimationListener {
                    @Override
                    public void onAnimationEnd(Animation animation3) {
                        Animation animation4 = AnimationUtils.loadAnimation(OCTShirtActivity.this, R.anim.fade_in_tuto);
                        animation4.setAnimationListener(new TutoThirdAnimationListener());
                        OCTShirtActivity.this.findViewById(R.id.lyTutoCreation3).startAnimation(animation4);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation3) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation3) {
                        OCTShirtActivity.this.findViewById(R.id.lyTutoCreation2).setVisibility(View.VISIBLE);
                    }

                    public class TutoThirdAnimationListener implements Animation.AnimationListener {
                        @Override
                        public void onAnimationEnd(Animation animation4) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation4) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation4) {
                            OCTShirtActivity.this.findViewById(R.id.lyTutoCreation3).setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            this.findViewById(R.id.lyTutoCreation1).startAnimation(animation1);
        } else if (!hintShown) {
            contentView.setVisibility(View.VISIBLE);
            hintShown = true;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.opacity_seekbar:
                // Opacity applies only to image stickers, not to text labels.
                if (this.selectedView != null && this.selectedView instanceof StickerView) {
                    ((StickerView) this.selectedView).setCustomAlpha(progress);
                }
                break;
            case R.id.txt_rotation_seekbar:
            case R.id.rotation_seekbar:
                // Progress is scaled down by five for stickers, so a progress of 50 gives an angle
                // of 10 degrees. Text labels ignore this value and always turn by a fixed 5
                // degrees per change, in the direction the bar moved.
                float angle = (float) progress / 5.0F;
                // Direction comes from comparing with the previous progress, not from the absolute
                // value, so the rotation builds up step by step. lastSeekProgress must be updated
                // on both branches or the next comparison is made against a stale value.
                if (progress > this.lastSeekProgress) {
                    if (this.selectedView != null && this.selectedView instanceof StickerView) {
                        ((StickerView) this.selectedView).c(1, angle);
                    } else if (this.selectedView != null && this.selectedView instanceof AutofitTextRel) {
                        ((AutofitTextRel) this.selectedView).setAutoReTxtRotation(this.selectedView, this.selectedView.getRotation() + 5.0F);
                    }
                    this.lastSeekProgress = progress;
                } else {
                    if (this.selectedView != null && this.selectedView instanceof StickerView) {
                        ((StickerView) this.selectedView).c(1, -angle);
                    } else if (this.selectedView instanceof AutofitTextRel) {
                        ((AutofitTextRel) this.selectedView).setAutoReTxtRotation(this.selectedView, this.selectedView.getRotation() - 5.0F);
                    }
                    this.lastSeekProgress = progress;
                }
                break;
            case R.id.seekBar2:
                // Text alpha, background alpha and shadow change only while the selected label
                // shows its border, meaning while it is the active label.
                if (this.selectedView != null && this.selectedView instanceof AutofitTextRel && ((AutofitTextRel) this.selectedView).getBorderVisibility()) {
                    ((AutofitTextRel) this.selectedView).setTextAlpha(progress);
                }
                break;
            case R.id.seekBar3:
                if (this.selectedView != null && this.selectedView instanceof AutofitTextRel && ((AutofitTextRel) this.selectedView).getBorderVisibility()) {
                    ((AutofitTextRel) this.selectedView).setBgAlpha(progress);
                    // The last background alpha is kept so it can be used again later.
                    this.bgAlphaProgress = progress;
                }
                break;
            case R.id.seekBar_shadow:
                if (this.selectedView != null && this.selectedView instanceof AutofitTextRel && ((AutofitTextRel) this.selectedView).getBorderVisibility()) {
                    ((AutofitTextRel) this.selectedView).setTextShadowProg(progress);
                    this.shadowProgress = progress;
                }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permission, grantResult);
        switch (requestCode) {
            case 2:
                boolean granted;
                // A result code of 0 is PackageManager.PERMISSION_GRANTED. An empty result, for
                // example when the request was cancelled, counts as denied.
                if (grantResult.length > 0 && grantResult[0] == 0) {
                    granted = true;
                } else {
                    granted = false;
                }

                if (granted) {
                }
            default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRotateDown(View view) {
        // Rotating a view selects it with the border shown.
        this.onStickerSelected(view, "viewboder");
    }

}
