package com.valteno.universalmarketingmockup.print.activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.collagelib.MyViewFlipper;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import unnamed.ImageTransform;
import unnamed.bn0;
import unnamed.Product;
import unnamed.dg;
import unnamed.g70;
import unnamed.JoystickView;
import unnamed.FontListAdapter;
import unnamed.jn;
import unnamed.jv;
import unnamed.AppUtils;
import unnamed.PersonalizedButtonModel;
import unnamed.qv;
import unnamed.RepeatTouchListener;
import unnamed.u3;

/**
 * Poster editor screen. It wires the sticker, text, texture, background and collage controls, and
 * handles pinch, rotate and move gestures on the active image layer.
 */
public class CreatePosterBase extends CollageBaseActivity implements View.OnClickListener, AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Static, so the last chosen side is shared by every instance of this screen.
     */
    public static int frontButtonId = R.id.btn_front;
    /**
     * Static list shared across instances; saved posters append their paths here.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public ScaleGestureDetector scaleDetector;
    public LinearLayout rotateButtonHolder;
    public ArrayList<View> stickerViews;
    public LinearLayout zoomButtonHolder;
    public LinearLayout controlsLayout;
    public LinearLayout moveButtonHolder;
    public GridView fontGrid;
    public Button flipHorizontalButton;
    public LinearLayout topBottomActions;
    public LinearLayout fontPanel;
    public CustomAppCompatButton textureTopBottomButton;
    public LinearLayout colorPanel;
    public LinearLayout sideNotAvailableLayout;
    public LinearLayout wireframeButtonHolder;
    public LinearLayout shadowPanel;
    public ImageView wireframeImage;
    public LinearLayout backgroundPanel;
    public TextView wireframeText;
    public ImageButton closePickerButton;
    public ImageButton detailsButton;
    public Product otherSideProduct;
    public LinearLayout opacityActions;
    public PersonalizedButtonModel personalizedBtnModel;
    public SeekBar opacitySeekBar;
    public Animation shakeAnimation;
    public TextView subTitleText;
    public FrameLayout stickerInnerOptions;
    public LinearLayout leftImageButtonHolder;
    public RelativeLayout waitLayout;
    public ImageButton hideStickerOptionButton;
    public TextView backgroundTitleView;
    public HorizontalScrollView stickerActionsScrollView;
    public ImageButton backgroundBackButton;
    public ImageButton showResizeHelpButton;
    public RelativeLayout otherSideButton;
    public RelativeLayout popupCloseLayout;
    public View selectedView;
    public RelativeLayout mainBackgroundLayout;
    public RelativeLayout mainImageLayout;
    public RelativeLayout imageResizeHelpLayout;
    public View printTshirtButton;
    public FrameLayout textContainer;
    public ImageButton printReadyButton;
    public ImageButton layControlsButton;
    public RelativeLayout leftLogoHelp;
    public ImageButton printShareButton;
    public RelativeLayout rightLogoHelp;
    public View shareAction;
    public Timer shakeTimer;
    public View doneButton;
    public ImageButton clearBgButton;
    public View newPosterLayout;
    public RelativeLayout clearBackgroundHelpLayout;
    public ImageButton instructionsButton;
    public int posterType;
    public TextView stickerOptionName;
    public RadioGroup textTabGroup;
    public Animation slideInAnimation;
    public View backgroundAction;
    public View imagesAction;
    public View textAction;
    public View textureAction;
    public HorizontalScrollView actionsScrollView;
    public Button effectTool;
    public LinearLayout textureOptions;
    public View posterAction;
    public View previewAction;
    public View savedImagesButton;
    public View saveAction;
    public View imgCollageView;
    public SeekBar textureOpacitySeekBar;
    public RelativeLayout containerLayout;
    public SeekBar textureOpacitySeekBar2;
    public ImageView maskImage;
    public RelativeLayout posterLayout;
    public SeekBar shadowSeekBar;
    public ImageView templateImage;
    public View tutorialView;
    public ImageView guidelinesImage;
    public View startDesignTutorial;
    public SeekBar seekBar3;
    public RelativeLayout textMainLayout;
    public g70 moveDetector;
    public RelativeLayout stickerOptionsHolder;
    public FontListAdapter fontAdapter;
    public bn0 rotateDetector;
    public ImageView selectedStickerImage;
    public FrameLayout textEditLayout;
    public int currentIndex;
    public HashMap<Integer, String> fileNames;
    public ArrayList<String> galleryImages;
    public String productCode;
    public String templatePath;
    public int orientation;
    public int posterId;
    public SeekBar seekBar2;
    /**
     * Holds the eight text and sticker control buttons that initViews fills by index.
     */
    public final View[] controlButtons;

    /**
     * Applies rotate gestures to the active layer.
     */
    public class RotateListener extends bn0.b {
        private RotateListener() {}

        @Override
        public boolean a(bn0 detector) {
            CreatePosterBase base = CreatePosterBase.this;
            String tag = base.logTag;
            ImageTransform transform = base.activeLayer;
            // With no active layer the rotation is left unhandled.
            if (transform == null) {
                return false;
            }
            // The value from the detector is subtracted from the running rotation, so successive
            // events accumulate.
            transform.rotation -= detector.g();
            return true;
        }
    }

    /**
     * Applies move gestures to the active layer.
     */
    public class MoveListener extends g70.b {
        private MoveListener() {}

        @Override
        public boolean a(g70 detector) {
            CreatePosterBase base = CreatePosterBase.this;
            String tag = base.logTag;
            ImageTransform transform = base.activeLayer;
            // Without an active layer the move is reported as unhandled.
            if (transform == null) {
                return false;
            }
            PointF delta = detector.g;
            // Deltas are added to the current offset, so a drag accumulates across move events.
            transform.translateX += delta.x;
            transform.translateY += delta.y;
            return true;
        }
    }

    /**
     * Receives image load callbacks. A loaded bitmap starts the editor, while failure or
     * cancellation hides the bottom bar.
     */
    public class ImageLoadListener implements qv {
        @Override
        public void a(String imageUri, View view) {
            String tag = CreatePosterBase.this.logTag;
        }

        @Override
        public void h(String imageUri, View view, Bitmap bitmap) {
            String tag = CreatePosterBase.this.logTag;
            // A null bitmap is ignored, and the editor is only initialised with a loaded image.
            if (bitmap != null) {
                CreatePosterBase.this.initImageEditor(bitmap);
            }
        }

        @Override
        public void l(String imageUri, View view, jn failReason) {
            // A failed or cancelled load hides the bottom bar.
            CreatePosterBase.setBottomBarVisible(CreatePosterBase.this, false);
            String tag = CreatePosterBase.this.logTag;
        }

        @Override
        public void m(String imageUri, View view) {
            CreatePosterBase.setBottomBarVisible(CreatePosterBase.this, false);
            String tag = CreatePosterBase.this.logTag;
        }
    }

    /**
     * Applies pinch scaling to the active layer, kept between 0.1 and 10.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private ScaleListener() {}

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            CreatePosterBase base = CreatePosterBase.this;
            // With no active layer the gesture is reported as unhandled, and nothing is changed.
            if (base.activeLayer == null) {
                return false;
            }
            String tag = base.logTag;
            ImageTransform transform = CreatePosterBase.this.activeLayer;
            float scale = transform.scale;
            // The factor is relative to the previous scale event, so it is multiplied into the
            // running scale instead of replacing it.
            transform.scale = detector.getScaleFactor() * scale;
            ImageTransform clamped = CreatePosterBase.this.activeLayer;
            // Clamp after every step so repeated pinches cannot drive the scale to zero or without
            // bound. For example, scale 8 times a factor of 1.5 gives 12, which is stored as 10;
            // scale 0.12 times 0.5 gives 0.06, which is stored as 0.1.
            clamped.scale = Math.max(0.1F, Math.min(clamped.scale, 10.0F));
            return true;
        }
    }

    /**
     * Finds and wires every view, gesture detector and listener. The order matters:
     * initCollageViews runs before the collage fields are read, and setPosterInfo runs before the
     * saved poster is restored.
     */
    public final void initViews() {
        TextView headTitle = (TextView) findViewById(R.id.textView_head);
        subTitleText = (TextView) findViewById(R.id.textView_sub_title);
        stickerOptionsHolder = (RelativeLayout) findViewById(R.id.sticker_opt_holder);
        this.stickerOptionName = (TextView) findViewById(R.id.sticker_opt_name);
        this.textTabGroup = (RadioGroup) findViewById(R.id.txt_tab_holder);
        stickerInnerOptions = (FrameLayout) findViewById(R.id.sticker_inner_opt);
        hideStickerOptionButton = (ImageButton) findViewById(R.id.hide_sticker_option);
        (stickerActionsScrollView = (HorizontalScrollView) findViewById(R.id.stickerActionbtnHolder))
                .setBackgroundColor(dg.b(this, R.color.white));
        ImageButton removeTextureButton = (ImageButton) findViewById(R.id.remove_texture);
        (selectedStickerImage = (ImageView) findViewById(R.id.selected_sticker))
                .setOnClickListener(this);
        removeTextureButton.setOnClickListener(this);
        rotateButtonHolder = (LinearLayout) findViewById(R.id.rotate_btn_holder);
        zoomButtonHolder = (LinearLayout) findViewById(R.id.zoom_btn_holder);
        moveButtonHolder = (LinearLayout) findViewById(R.id.move_btn_holder);
        topBottomActions = (LinearLayout) findViewById(R.id.lyActionsTopBottom);
        opacityActions = (LinearLayout) findViewById(R.id.lyActionsOpacity);
        opacitySeekBar = (SeekBar) findViewById(R.id.opacity_seekbar);
        CustomAppCompatButton moveLeftButton = (CustomAppCompatButton) findViewById(R.id.btn_move_left);
        CustomAppCompatButton moveRightButton = (CustomAppCompatButton) findViewById(R.id.btn_move_right);
        CustomAppCompatButton moveUpButton = (CustomAppCompatButton) findViewById(R.id.btn_move_up);
        CustomAppCompatButton moveDownButton = (CustomAppCompatButton) findViewById(R.id.btn_move_down);
        CustomAppCompatButton zoomOutButton = (CustomAppCompatButton) findViewById(R.id.btn_zoom_out);
        CustomAppCompatButton zoomInButton = (CustomAppCompatButton) findViewById(R.id.btn_zoom_in);
        LinearLayout joystickLayout = (LinearLayout) findViewById(R.id.btn_joystick);
        wireframeImage = (ImageView) findViewById(R.id.wirefrm_img);
        wireframeText = (TextView) findViewById(R.id.wirefrm_txt);
        wireframeButtonHolder = (LinearLayout) findViewById(R.id.wirefrm_btn_holder);
        textureOptions = (LinearLayout) findViewById(R.id.lyActionsTextureOpt);
        textureTopBottomButton = (CustomAppCompatButton) findViewById(R.id.lyActionsTextureTopBottom);
        JoystickView joystick = new JoystickView(getApplicationContext(), joystickLayout, R.drawable.reload);
        joystick.setStickSize(AppUtils.dpToPx(25), AppUtils.dpToPx(25));
        joystick.setLayoutSize(AppUtils.dpToPx(60), AppUtils.dpToPx(60));
        joystickLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                joystick.drawStick(event);
                // Only ACTION_DOWN (0) and ACTION_MOVE (2) move the sticker, so holding and
                // dragging the stick keeps nudging it. Up, cancel and other actions only redraw
                // the stick, and the event is still consumed.
                if (event.getAction() != 0 && event.getAction() != 2) {
                    event.getAction();
                } else {
                    // Each of the eight joystick directions moves the selected sticker by one or two steps
                    int direction = joystick.getDirection();
                    if (direction == 1) {
                        View selected = CreatePosterBase.this.selectedView;
                        // The move only applies when the selected view is a StickerView. A null
                        // selection or any other view type is ignored.
                        if (selected instanceof StickerView) {
                            ((StickerView) selected).performAction(7, 0.0F);
                        }
                    } else if (direction == 2) {
                        View selected = CreatePosterBase.this.selectedView;
                        if (selected instanceof StickerView) {
                            ((StickerView) selected).performAction(5, 0.0F);
                            ((StickerView) CreatePosterBase.this.selectedView).performAction(7, 0.0F);
                        }
                    } else if (direction == 3) {
                        View selected = CreatePosterBase.this.selectedView;
                        if (selected instanceof StickerView) {
                            ((StickerView) selected).performAction(5, 0.0F);
                        }
                    } else if (direction == 4) {
                        View selected = CreatePosterBase.this.selectedView;
                        if (selected instanceof StickerView) {
                            ((StickerView) selected).performAction(5, 0.0F);
                            ((StickerView) CreatePosterBase.this.selectedView).performAction(8, 0.0F);
                        }
                    } else if (direction == 5) {
                        View selected = CreatePosterBase.this.selectedView;
                        if (selected instanceof StickerView) {
                            ((StickerView) selected).performAction(8, 0.0F);
                        }
                    } else if (direction == 6) {
                        View selected = CreatePosterBase.this.selectedView;
                        if (selected instanceof StickerView) {
                            ((StickerView) selected).performAction(6, 0.0F);
                            ((StickerView) CreatePosterBase.this.selectedView).performAction(8, 0.0F);
                        }
                    } else if (direction == 7) {
                        View selected = CreatePosterBase.this.selectedView;
                        if (selected instanceof StickerView) {
                            ((StickerView) selected).performAction(6, 0.0F);
                        }
                    } else if (direction == 8) {
                        View selected = CreatePosterBase.this.selectedView;
                        if (selected instanceof StickerView) {
                            ((StickerView) selected).performAction(6, 0.0F);
                            ((StickerView) CreatePosterBase.this.selectedView).performAction(7, 0.0F);
                        }
                    }
                }
                return true;
            }
        });
        maskImage = (ImageView) findViewById(R.id.imgMask);
        templateImage = (ImageView) findViewById(R.id.imgTemplate);
        SeekBar rotationSeekBar = (SeekBar) findViewById(R.id.rotation_seekbar);
        SeekBar textRotationSeekBar = (SeekBar) findViewById(R.id.txt_rotation_seekbar);
        textMainLayout = (RelativeLayout) findViewById(R.id.lay_TextMain);
        seekBar2 = (SeekBar) findViewById(R.id.seekBar2);
        shadowSeekBar = (SeekBar) findViewById(R.id.seekBar_shadow);
        seekBar3 = (SeekBar) findViewById(R.id.seekBar3);
        guidelinesImage = (ImageView) findViewById(R.id.guidelines);
        ImageButton upDownButton = (ImageButton) findViewById(R.id.btn_up_down1);
        closePickerButton = (ImageButton) findViewById(R.id.btnclosepicker);
        textEditLayout = (FrameLayout) findViewById(R.id.lay_textEdit);
        View[] buttons = controlButtons;
        View deleteButton = findViewById(R.id.btn_txt_stkrdelete);
        int index = 0;
        // controlButtons must already hold at least eight slots; indices 0 to 7 are filled and
        // wired below.
        buttons[0] = deleteButton;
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
        // The control tab starts highlighted, so the sticker panel opens on the controls.
        highlightButton(R.id.btn_txt_stkr_control);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rellative);
        controlsLayout = (LinearLayout) findViewById(R.id.controlsShow);
        LinearLayout duplicateTextLayout = (LinearLayout) findViewById(R.id.lay_dupliText);
        fontPanel = (LinearLayout) findViewById(R.id.fontsShow);
        colorPanel = (LinearLayout) findViewById(R.id.colorShow);
        shadowPanel = (LinearLayout) findViewById(R.id.sadowShow);
        backgroundPanel = (LinearLayout) findViewById(R.id.bgShow);
        controlsLayout = (LinearLayout) findViewById(R.id.controlsShow);
        textContainer = (FrameLayout) findViewById(R.id.lay_container);
        layControlsButton = (ImageButton) findViewById(R.id.btn_layControls);
        ImageButton rightButton = (ImageButton) findViewById(R.id.btnRight);
        ImageButton upButton = (ImageButton) findViewById(R.id.btnUp);
        ImageButton downButton = (ImageButton) findViewById(R.id.btnDown);
        // Each arrow button passes a fixed command string. These strings must match the ones
        // moveBorderedItems handles: "decX", "incrX", "decY" and "incrY".
        findViewById(R.id.btnLeft)
                .setOnTouchListener(new RepeatTouchListener(200, 100, guidelinesImage, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreatePosterBase.moveBorderedItems(CreatePosterBase.this, "decX");
            }
        }));
        rightButton.setOnTouchListener(new RepeatTouchListener(200, 100, guidelinesImage, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreatePosterBase.moveBorderedItems(CreatePosterBase.this, "incrX");
            }
        }));
        upButton.setOnTouchListener(new RepeatTouchListener(200, 100, guidelinesImage, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreatePosterBase.moveBorderedItems(CreatePosterBase.this, "decY");
            }
        }));
        downButton.setOnTouchListener(new RepeatTouchListener(200, 100, guidelinesImage, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreatePosterBase.moveBorderedItems(CreatePosterBase.this, "incrY");
            }
        }));
        FontListAdapter adapter = new FontListAdapter(this, getResources().getStringArray(R.array.fonts_array),
                "TEXT", true);
        fontAdapter = adapter;
        // The first font starts selected before the adapter is attached to the grid.
        adapter.selectedPosition = 0;
        adapter.notifyDataSetChanged();
        (fontGrid = (GridView) findViewById(R.id.font_gridview)).setAdapter(fontAdapter);
        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                CreatePosterBase base = CreatePosterBase.this;
                // The tapped font is applied first, then the highlight moves to that position and
                // the grid is refreshed.
                CreatePosterBase.applyFontToSelection(base, base.fontAdapter.fonts[position]);
                FontListAdapter fontAdapter = CreatePosterBase.this.fontAdapter;
                fontAdapter.selectedPosition = position;
                fontAdapter.notifyDataSetChanged();
            }
        });
        ImageButton moreFontButton = (ImageButton) findViewById(R.id.btn_more_font);
        RelativeLayout posterRatioLayout = (RelativeLayout) findViewById(R.id.poster_ratio_lay);
        // Orientation 2 equals Configuration.ORIENTATION_LANDSCAPE.
        if (this.orientation == 2) {
            new StaggeredGridLayoutManager(4, 1);
        } else {
            new StaggeredGridLayoutManager(3, 1);
        }
        headTitle.setSelected(true);
        subTitleText.setSelected(true);
        optionButtonHolder = (RelativeLayout) findViewById(R.id.collage_option_button_holder);
        leftImageButtonHolder = (LinearLayout) findViewById(R.id.img_btn_holder_left);
        imageResizeHelpLayout = (RelativeLayout) findViewById(R.id.image_resize_help);
        clearBgButton = (ImageButton) findViewById(R.id.ly_clearbg);
        clearBackgroundHelpLayout = (RelativeLayout) findViewById(R.id.clear_bg_help);
        clearBgButton.setOnClickListener(this);
        (clearCollageButton = (ImageButton) findViewById(R.id.ly_clear_collage))
                .setOnClickListener(this);
        otherSideButton = (RelativeLayout) findViewById(R.id.btn_other_side_slection);
        backgroundTitleView = (TextView) findViewById(R.id.bg_title);
        popupCloseLayout = (RelativeLayout) findViewById(R.id.ly_popup_close);
        sideNotAvailableLayout = (LinearLayout) findViewById(R.id.side_not_available);
        TextView priceText = (TextView) findViewById(R.id.textView_price);
        leftLogoHelp = (RelativeLayout) findViewById(R.id.left_logo_help);
        rightLogoHelp = (RelativeLayout) findViewById(R.id.right_logo_help);
        seekBar3 = (SeekBar) findViewById(R.id.seekBar3);
        SeekBar secondSeekBar = (SeekBar) findViewById(R.id.seekBar2);
        textureOpacitySeekBar = (SeekBar) findViewById(R.id.seekBar_texture_opac);
        textureOpacitySeekBar2 = (SeekBar) findViewById(R.id.seekBar_texture_opac_1);
        shadowSeekBar = (SeekBar) findViewById(R.id.seekBar_shadow);
        seekBar3.setOnSeekBarChangeListener(this);
        secondSeekBar.setOnSeekBarChangeListener(this);
        textureOpacitySeekBar.setOnSeekBarChangeListener(this);
        textureOpacitySeekBar2.setOnSeekBarChangeListener(this);
        shadowSeekBar.setOnSeekBarChangeListener(this);
        rotationSeekBar.setOnSeekBarChangeListener(this);
        textRotationSeekBar.setOnSeekBarChangeListener(this);
        opacitySeekBar.setOnSeekBarChangeListener(this);
        // The collage views are set up here, before the collage fields below are assigned and
        // used.
        initCollageViews();
        mainBackgroundLayout = (RelativeLayout) findViewById(R.id.lyMainBackground);
        mainImageLayout = (RelativeLayout) findViewById(R.id.lyMainImage);
        flipHorizontalButton = (Button) findViewById(R.id.button_lyActionsActionTshirt);
        Button posterButton = (Button) findViewById(R.id.button_lyActionsActionPoster);
        Button imagesButton = (Button) findViewById(R.id.button_lyActionsActionImages);
        Button textButton = (Button) findViewById(R.id.button_lyActionsActionText);
        Button clearButton = (Button) findViewById(R.id.button_clear_collage);
        ((Button) findViewById(R.id.button_collage_context_add_img))
                .setOnClickListener(this);
        flipHorizontalButton.setOnClickListener(this);
        posterButton.setOnClickListener(this);
        imagesButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        footerScrollView = (HorizontalScrollView) findViewById(R.id.collage_footer_scrollview);
        footerButtonHolder = (LinearLayout) findViewById(R.id.ly_footer_button_holder);
        viewFlipper = (MyViewFlipper) findViewById(R.id.collage_view_flipper);
        patternRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_pattern);
        colorContainer = (LinearLayout) findViewById(R.id.color_container);
        colorRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_color);
        collageMainLayout = (RelativeLayout) findViewById(R.id.collage_main_layout);
        gridRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_grid);
        ((SeekBar) findViewById(R.id.seekbar_round))
                .setOnSeekBarChangeListener(seekBarChangeListener);
        ((SeekBar) findViewById(R.id.seekbar_padding))
                .setOnSeekBarChangeListener(seekBarChangeListener);
        (sizeSeekBar = (SeekBar) findViewById(R.id.seekbar_size))
                .setOnSeekBarChangeListener(seekBarChangeListener);
        contextMenu = (ViewGroup) findViewById(R.id.collage_context_menu);
        swapImageView = findViewById(R.id.select_image_swap);
        (printTshirtButton = findViewById(R.id.button_btnPrintTshirt)).setVisibility(8);
        printTshirtButton.setOnClickListener(this);
        mainBackgroundLayout.post(new Runnable() {
            @Override
            public void run() {}
        });
        (backgroundBackButton = (ImageButton) findViewById(R.id.btnbgBack))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving background mode hides the action layers, turns background mode off, and
                // resets the background for the current front button. The tools are shown again
                // last.
                CreatePosterBase.this.hideActionLayers();
                CreatePosterBase.this.setBgModeVisible(false);
                CreatePosterBase.this.resetPosterBackground(CreatePosterBase.frontButtonId);
                CreatePosterBase.this.setToolsVisible(true);
            }
        });
        waitLayout = (RelativeLayout) findViewById(R.id.lyWait);
        previewAction = findViewById(R.id.lyActionsActionPreview);
        saveAction = findViewById(R.id.lyActionsActionSave);
        previewAction.setOnClickListener(this);
        saveAction.setOnClickListener(this);
        posterLayout = (RelativeLayout) findViewById(R.id.lyPoster);
        (containerLayout = (RelativeLayout) findViewById(R.id.lyContainer))
                .setOnClickListener(this);
        textAction = findViewById(R.id.lyActionsActionText);
        textureAction = findViewById(R.id.lyActionTexture);
        backgroundAction = findViewById(R.id.lyActionsActionBackground);
        imagesAction = findViewById(R.id.lyActionsActionImages);
        effectTool = (Button) findViewById(R.id.lyActionsActionTshirt);
        posterAction = findViewById(R.id.lyActionsActionPoster);
        printReadyButton = (ImageButton) findViewById(R.id.btn_print_ready);
        printShareButton = (ImageButton) findViewById(R.id.btn_print_share);
        shareAction = findViewById(R.id.lyactionshare);
        doneButton = findViewById(R.id.btnActionDone);
        newPosterLayout = findViewById(R.id.lyactionnew_poster);
        instructionsButton = (ImageButton) findViewById(R.id.btn_instructions);
        detailsButton = (ImageButton) findViewById(R.id.btn_details);
        (tutorialView = findViewById(R.id.lyTuto)).setOnClickListener(this);
        (startDesignTutorial = findViewById(R.id.ly_start_design_Tuto)).setOnClickListener(this);
        effectTool.setOnClickListener(this);
        posterAction.setOnClickListener(this);
        textAction.setOnClickListener(this);
        textureAction.setOnClickListener(this);
        backgroundAction.setOnClickListener(this);
        imagesAction.setOnClickListener(this);
        printReadyButton.setOnClickListener(this);
        printShareButton.setOnClickListener(this);
        shareAction.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        int type = this.posterType;
        // The poster type decides which action buttons are shown
        configureActions: {
            // Types 220, 362, 369 and 375 share the reduced button set below. Type 291 gets its
            // own set. Any other type keeps the visibility the layout gives it. Visibility 0 is
            // VISIBLE and 8 is GONE.
            if (type != 220) {
                if (type == 291) {
                    newPosterLayout.setVisibility(0);
                    saveAction.setVisibility(0);
                    detailsButton.setVisibility(8);
                    shareAction.setVisibility(0);
                    printShareButton.setVisibility(0);
                    flipHorizontalButton.setVisibility(8);
                    effectTool.setVisibility(8);
                    findViewById(R.id.btnActionComplete).setVisibility(8);
                    printTshirtButton.setVisibility(8);
                    // For type 291 the action strip is hidden, while the reduced set below shows
                    // it.
                    actionsScrollView.setVisibility(8);
                    break configureActions;
                }
                if (type != 362 && type != 369 && type != 375) {
                    break configureActions;
                }
            }
            newPosterLayout.setVisibility(8);
            shareAction.setVisibility(8);
            printShareButton.setVisibility(8);
            flipHorizontalButton.setVisibility(8);
            effectTool.setVisibility(8);
            findViewById(R.id.btnActionComplete).setVisibility(8);
            printTshirtButton.setVisibility(8);
            actionsScrollView.setVisibility(0);
            saveAction.setVisibility(8);
        }
        int currentType = this.posterType;
        // Type 375 uses the reduced action set but still keeps the instructions button. Only 220,
        // 362 and 369 hide it.
        if (currentType == 220 || currentType == 362 || currentType == 369) {
            instructionsButton.setVisibility(8);
        }
        instructionsButton.setOnClickListener(this);
        detailsButton.setOnClickListener(this);
        (imgCollageView = findViewById(R.id.lyImgCollageView)).setOnClickListener(this);
        findViewById(R.id.lyBgPresets).setOnClickListener(this);
        findViewById(R.id.lyBgGallery).setOnClickListener(this);
        findViewById(R.id.lyBtnBgColor).setOnClickListener(this);
        findViewById(R.id.lyBgNone).setOnClickListener(this);
        (savedImagesButton = findViewById(R.id.lyImgSaved)).setOnClickListener(this);
        (showResizeHelpButton = (ImageButton) findViewById(R.id.btn_show_resize_istr))
                .setOnClickListener(this);
        imageResizeHelpLayout.setOnClickListener(this);
        clearBackgroundHelpLayout.setOnClickListener(this);
        findViewById(R.id.lyImgBestChoice).setOnClickListener(this);
        findViewById(R.id.lyImgGallery).setOnClickListener(this);
        findViewById(R.id.lyImgPresets).setOnClickListener(this);
        findViewById(R.id.lyImgBestChoice_1).setOnClickListener(this);
        findViewById(R.id.lyImgGallery_1).setOnClickListener(this);
        findViewById(R.id.lyImgPresets_1).setOnClickListener(this);
        findViewById(R.id.lyActionShape).setOnClickListener(this);
        findViewById(R.id.btnBgModeOn).setOnClickListener(this);
        findViewById(R.id.btnBgModeCancel).setOnClickListener(this);
        findViewById(R.id.lyimgtop).setOnClickListener(this);
        findViewById(R.id.lyimgbottom).setOnClickListener(this);
        PersonalizedButtonModel model = personalizedBtnModel;
        // personalizedBtnModel must be set before initViews runs; its code is copied into
        // productCode here.
        productCode = model.code;
        String title = model.title;
        // A null or empty title falls back to the t_shirt string on both buttons.
        if (title != null && !title.equals("")) {
            flipHorizontalButton.setText(personalizedBtnModel.title);
            effectTool.setText(personalizedBtnModel.title);
        } else {
            flipHorizontalButton.setText(getString(R.string.t_shirt));
            effectTool.setText(getString(R.string.t_shirt));
        }
        String iconUrl = personalizedBtnModel.iconUrl;
        // With an icon URL, the icon is set when the load completes. A null bitmap, a failure or a
        // cancel all fall back through updateFlipIcons. Without a URL the flip drawable is used at
        // once.
        if (iconUrl != null && !iconUrl.equals("")) {
            jv.j().m(personalizedBtnModel.iconUrl, new qv() {
                @Override
                public void h(String imageUri, View view, Bitmap bitmap) {
                    if (bitmap != null) {
                        // One drawable instance is shared by both buttons, so they always show the
                        // same icon.
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(CreatePosterBase.this.getResources(), bitmap);
                        CreatePosterBase.this.flipHorizontalButton.setCompoundDrawablesWithIntrinsicBounds(null, bitmapDrawable, null, null);
                        CreatePosterBase.this.effectTool.setCompoundDrawablesWithIntrinsicBounds(null, bitmapDrawable, null, null);
                    } else {
                        CreatePosterBase.updateFlipIcons(CreatePosterBase.this);
                    }
                }

                @Override
                public void l(String imageUri, View view, jn failReason) {
                    CreatePosterBase.updateFlipIcons(CreatePosterBase.this);
                }

                @Override
                public void m(String imageUri, View view) {
                    CreatePosterBase.updateFlipIcons(CreatePosterBase.this);
                }

                @Override
                public void a(String imageUri, View view) {}
            });
        } else {
            Drawable drawable = u3.b(this, R.drawable.ic_action_flip);
            flipHorizontalButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            effectTool.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
        updateEditedImageVisibility();
        // setPosterInfo runs before any saved poster is restored from the intent below.
        setPosterInfo();
        slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim);
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        rotateDetector = new bn0(getApplicationContext(), new RotateListener());
        moveDetector = new g70(getApplicationContext(), new MoveListener());
        // Background mode starts off, whatever the layout declares.
        setBgModeVisible(false);
        // The sticker list is recreated on every call, so stickers tracked before are dropped from
        // it.
        stickerViews = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        // When reopening a saved poster, the previous file names and the global poster map are
        // cleared first. The saved paths are then appended, and the poster is registered under
        // posterId. galleryImages must already be non-null.
        if (extras != null && extras.containsKey("IS_FROM_SAVED")) {
            posterInfo = (PosterInfo) extras.getParcelable("IS_FROM_SAVED");
            fileNames.clear();
            AppController.getInstance().posters.clear();
            // imagePaths is static, so it is appended to here, not replaced.
            imagePaths.addAll(posterInfo.imagePaths);
            galleryImages.addAll(posterInfo.galleryImages);
            // The restored poster is stored under posterId in the map that was just cleared.
            AppController.getInstance().posters.put(posterId, posterInfo);
        } else {
            String path = this.templatePath;
            if (path != null) {
                path.equals("");
            }
        }
        Animation animation = shakeAnimation = AnimationUtils.loadAnimation(this,
                R.anim.shake);
        // The first shake starts at once, and the timer below also fires with no initial delay.
        otherSideButton.startAnimation(animation);
        // Shake the other-side button every five seconds
        (shakeTimer = new Timer()).scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                CreatePosterBase.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CreatePosterBase base = CreatePosterBase.this;
                        base.otherSideButton.startAnimation(base.shakeAnimation);
                    }
                });
            }
        }, 0L, 5000L);
        otherSideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreatePosterBase base = CreatePosterBase.this;
                // When there is no product for the other side, the bottom bar is shown instead of
                // switching sides.
                if (base.otherSideProduct != null) {
                    base.showOtherSide();
                } else {
                    CreatePosterBase.setBottomBarVisible(base, true);
                }
            }
        });
        logStickerCount();
        // The front button is selected from the shared static id, which starts as btn_front.
        updateFrontButton(frontButtonId);
        String[] colorCodes = {"#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#00001A", "#ffee90", "#ffd700",
                "#daa520", "#b8860b", "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371",
                "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666", "#ffcccc", "#ff9999", "#ff6666",
                "#ff3333", "#ff0033", "#cc0033"};
        // The array size must equal the number of codes above. Color.parseColor throws
        // IllegalArgumentException on a malformed entry, which would abort the rest of view setup.
        int[] colors = new int[29];
        // index is still 0 from the control-button setup above, so this loop fills all 29 entries.
        for (; index < 29; index++) {
            colors[index] = Color.parseColor(colorCodes[index]);
        }
    }
}
