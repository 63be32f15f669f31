package com.valteno.universalmarketingmockup.print.activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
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
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import unnamed.ImageTransform;
import unnamed.RotationDetector;
import unnamed.TypeHolder;
import unnamed.Product;
import unnamed.ContextColors;
import unnamed.DragDetector;
import unnamed.LocalDatabase;
import unnamed.JoystickView;
import unnamed.FontListAdapter;
import unnamed.LoadFailReason;
import unnamed.RemoteImageLoader;
import unnamed.GsonHelper;
import unnamed.PrefsManager;
import unnamed.AppUtils;
import unnamed.PersonalizedButtonModel;
import unnamed.RemoteImageListener;
import unnamed.CartResponse;
import unnamed.RepeatTouchListener;
import unnamed.DrawableUtils;
import unnamed.StringUtils;
import unnamed.LoadCallback;
import unnamed.FontSelectionListener;
import unnamed.DesignLoader;

public class OCTShirtActivity extends CollageBaseActivity implements View.OnClickListener,
        View.OnTouchListener, AutofitTextRel.TouchEventListener, SeekBar.OnSeekBarChangeListener {

    public static int frontButtonId = R.id.btn_front;
    public static ArrayList<String> pathList = new ArrayList<>();
    public TextView leftLabel;
    public TextView rightLabel;
    public TextView leftLogoLabel;
    public TextView rightLogoLabel;
    public ImageButton clearBgButton;
    public ImageButton detailsButton;
    public RelativeLayout clearBgHelp;
    public TextView itemTitle;
    public RelativeLayout bottomLayout;
    public TextView bgTitleView;
    public TextView sizeLabel;
    public ImageButton bgBackButton;
    public RadioGroup sideGroup;
    public SeekBar shadowSeekBar;
    public ImageButton hintButton;
    public View dividerView;
    public SeekBar bgAlphaSeekBar;
    public View overlayView;
    public RelativeLayout otherSideSelector;
    public PopupWindow popupWindow;
    public Product itemModel;
    public ImageView borderImage;
    public PersonalizedButtonModel personalizedModel;
    public RelativeLayout canvasLayout;
    public ImageButton closePickerButton;
    public Animation fadeAnimation;
    public String[] fontNames;
    public RelativeLayout rightImageButtonHolder;
    public RadioButton frontRadio;
    public LinearLayout leftImageButtonHolder;
    public RadioButton backRadio;
    public FrameLayout canvasFrame;
    public ImageButton addTextButton;
    public RadioButton leftRadio;
    public RadioButton rightRadio;
    public RadioButton leftLogoRadio;
    public RelativeLayout hintLayout;
    public RadioButton rightLogoRadio;
    public FontListAdapter fontAdapter;
    public HashMap<Integer, String> colorLabels;
    public RadioGroup sideRadioGroup;
    public FrameLayout previewFrame;
    public Animation fadeAnimation3;
    public View backgroundAction;
    public LinearLayout colorPanel;
    public View frontSelectedView;
    public TextView titleText;
    public GridView colorGrid;
    public View backSelectedView;
    public LinearLayout fontsPanel;
    public Button doneButton;
    public LinearLayout colorPanel2;
    public View backButtonView;
    public LinearLayout shadowPanel;
    public View editedIndicatorView;
    public GsonHelper collageModel;
    public LinearLayout bottomLayout2;
    public View backgroundView;
    public PrefsManager posterSaver;
    public RelativeLayout stickerControls;
    public RelativeLayout posterContainer;
    public RelativeLayout backgroundLayer;
    public ImageView emptyImage;
    public RelativeLayout canvasLayout2;
    public RelativeLayout canvasLayout3;
    public LinearLayout bottomPanel;
    public View tutorialView;
    public RelativeLayout canvasLayer;
    public LinearLayout zoomButtonHolder;
    public View contentView;
    public LinearLayout moveButtonHolder;
    public View selectedView;
    public RelativeLayout leftLogoHelp;
    public LinearLayout topBottomActions;
    public DragDetector backgroundModel;
    public RelativeLayout collarLayout;
    public LinearLayout opacityActions;
    public RotationDetector rotateDetector;
    public Timer autoSaveTimer;
    public SeekBar depthSeekBar;
    public ScaleGestureDetector scaleDetector;
    public FrameLayout infoFrame;
    public ArrayList<View> stickerViews;
    public LinearLayout frontSideLayout;
    public ImageButton closeButton;
    public ImageTransform activeStickerState;
    public LinearLayout backSideLayout;
    public HorizontalScrollView scrollView;
    public Button doneButton2;
    public LinearLayout leftSideLayout;
    public LinearLayout rightSideLayout;
    public LinearLayout placeholderLayout;
    public LinearLayout leftLogoLayout;
    public LinearLayout rightLogoLayout;
    public TextView frontLabel;
    public TextView backLabel;
    public String[] designParts = new String[0];
    /**
     * -1 means no poster is pending. It is set to 0 when a saved poster is loaded.
     */
    public int pendingIndex = -1;
    public ArrayList<String> fontNames2 = new ArrayList<>();
    public Boolean backChecked;
    public final String logTag;
    public String defaultUrl;
    public String currentImageUri;
    public boolean fromSideSelection;
    public String designKey;
    public SeekBar textAlphaSeekBar;
    public final View[] colorButtons;
    public int backgroundColor;

    /**
     * Holds the image and label views of one list row.
     */
    public static class ItemHolder {
        public ImageView imageView;
        public TextView textView;

        public ItemHolder() {}
    }

    /**
     * Handles taps in the sticker list. With closeOnPick set, the picked sticker is reset and the
     * popup closes. Otherwise the tap toggles the sticker between locked and editable.
     */
    public class StickerItemClickListener implements AdapterView.OnItemClickListener {

        public final boolean closeOnPick;

        public StickerItemClickListener(boolean closeOnPick) {

            this.closeOnPick = closeOnPick;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {

            // A 10 ms fade gives brief feedback on the tapped row.
            Animation anim = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
            anim.setDuration(10);
            view.startAnimation(anim);
            // The adapter's items must be StickerView instances, or this cast throws.
            StickerView stickerView = (StickerView) parent.getAdapter().getItem(position);
            if (closeOnPick) {
                stickerView.reset();

                popupWindow.dismiss();
            }

            else {
                // Locked and in-edit are always set opposite to each other, so a sticker is never
                // both editable and locked.
                if (stickerView.locked) {
                    stickerView.setInEdit(true);
                    stickerView.setLocked(false);
                }
                else {
                    stickerView.setInEdit(false);
                    stickerView.setLocked(true);
                }
                // The list is refreshed so each row shows the new lock state.
                if (optionAdapter!=null)
                { optionAdapter.notifyDataSetChanged();
                }

            }

        }
    }

    /**
     * Binds and wires every view on this screen. It must run after the content view is set and
     * after personalizedModel, posterSaver, collageModel, colorButtons and colorLabels exist.
     */
    public final void setViews() {
        Log.e(logTag, "setViews Move 31");
        stickerControls = findViewById(R.id.sticker_opt_holder);
        sizeLabel = findViewById(R.id.sticker_opt_name);
        sideGroup = findViewById(R.id.txt_tab_holder);
        infoFrame = findViewById(R.id.sticker_inner_opt);
        closeButton = findViewById(R.id.hide_sticker_option);
        scrollView = findViewById(R.id.stickerActionbtnHolder);
        scrollView.setBackgroundColor(ContextColors.getColor(this,R.color.white));
        emptyImage = findViewById(R.id.selected_sticker);
        emptyImage.setOnClickListener(this);
        bottomPanel = findViewById(R.id.rotate_btn_holder);
        zoomButtonHolder = findViewById(R.id.zoom_btn_holder);
        moveButtonHolder = findViewById(R.id.move_btn_holder);
        topBottomActions = findViewById(R.id.lyActionsTopBottom);
        opacityActions = findViewById(R.id.lyActionsOpacity);
        depthSeekBar = findViewById(R.id.opacity_seekbar);
        CustomAppCompatButton moveLeftButton = findViewById(R.id.btn_move_left);
        CustomAppCompatButton moveRightButton = findViewById(R.id.btn_move_right);
        CustomAppCompatButton moveUpButton = findViewById(R.id.btn_move_up);
        CustomAppCompatButton moveDownButton = findViewById(R.id.btn_move_down);
        CustomAppCompatButton zoomOutButton = findViewById(R.id.btn_zoom_out);
        CustomAppCompatButton zoomInButton = findViewById(R.id.btn_zoom_in);
        LinearLayout joystickButton = findViewById(R.id.btn_joystick);
        // The pad is 60dp with a 25dp stick, and the sizes are converted to pixels for the current
        // density.
        JoystickView joystickView = new JoystickView(getApplicationContext(), joystickButton, R.drawable.reload);
        joystickView.setStickSize(AppUtils.dpToPx(25), AppUtils.dpToPx(25));
        joystickView.setLayoutSize(AppUtils.dpToPx(60), AppUtils.dpToPx(60));

        joystickButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                joystickView.handleTouch(event);
                // Each of the eight joystick directions maps to one or two controls. Even
                // directions combine the controls of their odd neighbours, so direction 2 applies
                // 5 and 7, the controls of directions 3 and 1. Nothing happens unless the
                // selection is a StickerView.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    int direction = joystickView.getDirection();
                    if (direction == 1) {
                        if (selectedView instanceof StickerView) {
                            ((StickerView) selectedView).applyControl(7, (float) 0.0);
                        }
                    } else if (direction == 2) {
                        if (selectedView instanceof StickerView) {
                            ((StickerView) selectedView).applyControl(5, (float) 0.0);
                            ((StickerView) selectedView).applyControl(7, (float) 0.0);
                        }
                    } else if (direction == 3) {
                        if (selectedView instanceof StickerView) {
                            ((StickerView) selectedView).applyControl(5, (float) 0.0);
                        }
                    } else if (direction == 4) {
                        if (selectedView instanceof StickerView) {
                            ((StickerView) selectedView).applyControl(5, (float) 0.0);
                            ((StickerView) selectedView).applyControl(8, (float) 0.0);
                        }
                    } else if (direction == 5) {
                        if (selectedView instanceof StickerView) {
                            ((StickerView) selectedView).applyControl(8, (float) 0.0);
                        }
                    } else if (direction == 6) {
                        if (selectedView instanceof StickerView) {
                            ((StickerView) selectedView).applyControl(6, (float) 0.0);
                            ((StickerView) selectedView).applyControl(8, (float) 0.0);
                        }
                    } else if (direction == 7) {
                        if (selectedView instanceof StickerView) {
                            ((StickerView) selectedView).applyControl(6, (float) 0.0);
                        }
                    } else if (direction == 8) {
                        if (selectedView instanceof StickerView) {
                            ((StickerView) selectedView).applyControl(6, (float) 0.0);
                            ((StickerView) selectedView).applyControl(7, (float) 0.0);
                        }
                    }
                } else {
                    event.getAction();
                }
                // Every event is consumed so the pad keeps receiving MOVE events after DOWN.
                return true;
            }
        });

        final SeekBar rotationSeekBar = findViewById(R.id.rotation_seekbar);
        final SeekBar rotationSeekBar2 = findViewById(R.id.txt_rotation_seekbar);
        hintLayout = findViewById(R.id.lay_TextMain);
        textAlphaSeekBar = findViewById(R.id.seekBar2);
        shadowSeekBar = findViewById(R.id.seekBar_shadow);
        bgAlphaSeekBar = findViewById(R.id.seekBar3);
        borderImage = findViewById(R.id.guidelines);

        ImageButton upDownButton = findViewById(R.id.btn_up_down1);
        closePickerButton = findViewById(R.id.btnclosepicker);
        previewFrame = findViewById(R.id.lay_textEdit);

        textAlphaSeekBar.setOnSeekBarChangeListener(this);
        bgAlphaSeekBar.setOnSeekBarChangeListener(this);
        shadowSeekBar.setOnSeekBarChangeListener(this);
        rotationSeekBar.setOnSeekBarChangeListener(this);
        rotationSeekBar2.setOnSeekBarChangeListener(this);
        depthSeekBar.setOnSeekBarChangeListener(this);

        // colorButtons must have room for at least eight entries. Each slot is tied to one
        // sticker-option tab, and the click handler tells them apart by view id.
        colorButtons[0] = findViewById(R.id.btn_txt_stkrdelete);
        colorButtons[1] = findViewById(R.id.btn_txt_stkrtopbottom);
        colorButtons[2] = findViewById(R.id.btn_txt_stkredit);
        colorButtons[3] = findViewById(R.id.btn_txt_stkr_control);
        colorButtons[4] = findViewById(R.id.btn_txt_stkr_color);
        colorButtons[5] = findViewById(R.id.btn_txt_stkr_shadow);
        colorButtons[6] = findViewById(R.id.btn_txt_stkr_bg);
        colorButtons[7] = findViewById(R.id.btn_txt_stkr_font);

        colorButtons[0].setOnClickListener(this);
        colorButtons[1].setOnClickListener(this);
        colorButtons[2].setOnClickListener(this);
        colorButtons[3].setOnClickListener(this);
        colorButtons[4].setOnClickListener(this);
        colorButtons[5].setOnClickListener(this);
        colorButtons[6].setOnClickListener(this);
        colorButtons[7].setOnClickListener(this);
        // The controls tab starts selected so the options panel opens on it.
        selectColorButton(R.id.btn_txt_stkr_control);


        RelativeLayout colorRlaout = findViewById(R.id.rellative);

        colorPanel = findViewById(R.id.controlsShow);
        LinearLayout duplicateTextLayout = findViewById(R.id.lay_dupliText);
        fontsPanel = findViewById(R.id.fontsShow);
        colorPanel2 = findViewById(R.id.colorShow);
        shadowPanel = findViewById(R.id.sadowShow);

        bottomLayout2 = findViewById(R.id.bgShow);
        colorPanel = findViewById(R.id.controlsShow);
        canvasFrame = findViewById(R.id.lay_container);
        addTextButton = findViewById(R.id.btn_layControls);
        ImageButton bottomRight = findViewById(R.id.btnRight);
        ImageButton bottomUp = findViewById(R.id.btnUp);
        ImageButton bottomDown = findViewById(R.id.btnDown);
        // Each arrow nudges the guideline-bordered views one step. The direction is chosen by the
        // fixed keys "decX", "incrX", "decY" and "incrY", which adjustBorderedViews must
        // recognise.
        findViewById(R.id.btnLeft).setOnTouchListener(new RepeatTouchListener(200, 100, borderImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustBorderedViews(OCTShirtActivity.this, "decX");
            }
        }));
        bottomRight.setOnTouchListener(new RepeatTouchListener(200, 100, borderImage, new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                adjustBorderedViews(OCTShirtActivity.this, "incrX") ;
            }
        }));
        bottomUp.setOnTouchListener(new RepeatTouchListener(200, 100, borderImage, new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                adjustBorderedViews(OCTShirtActivity.this, "decY") ;
            }
        }));
        bottomDown.setOnTouchListener(new RepeatTouchListener(200, 100, borderImage, new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                adjustBorderedViews(OCTShirtActivity.this, "incrY") ;
            }
        }));

        // The grid starts with the first font highlighted. A tap applies that font to the current
        // text and moves the highlight.
        fontAdapter = new FontListAdapter(this, getResources().getStringArray(R.array.fonts_array), "TEXT", true);
        fontAdapter.selectedPosition = 0;
        fontAdapter.notifyDataSetChanged();
        colorGrid = findViewById(R.id.font_gridview);
        colorGrid.setAdapter(fontAdapter);
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> view, View img, int i, long row) {
                // The font is looked up by grid position, so fonts must stay in the same order as
                // the adapter's rows.
                applyFont(OCTShirtActivity.this, fontAdapter.fonts[i]);
                fontAdapter.selectedPosition = i;
                fontAdapter.notifyDataSetChanged();
            }
        });
        TextView headingText = findViewById(R.id.textView_head);
        itemTitle = findViewById(R.id.textView_sub_title);
        headingText.setSelected(true);
        itemTitle.setSelected(true);

        // When a saved setting has a label, it is appended in brackets after the item title.
        CartResponse savedModel = AppUtils.loadSettingModel(true, this, 0);
        if (savedModel != null && savedModel.label != null){itemTitle.setText(getString(R.string.white_tshirt) + "(" + savedModel.label + ")");}else{
            itemTitle.setText(getString(R.string.white_tshirt));
        }

        if (personalizedModel != null) {
            headingText.setText(StringUtils.builder("Create ").append(personalizedModel.title).toString());
        }

        this.collageOptionButtonHolder = findViewById(R.id.collage_option_button_holder);
        rightImageButtonHolder = findViewById(R.id.img_btn_holder_right);
        leftImageButtonHolder = findViewById(R.id.img_btn_holder_left);
        canvasLayer = findViewById(R.id.image_resize_help);
        ImageButton clearAllButton = findViewById(R.id.btnresetlist);
        clearBgButton = findViewById(R.id.ly_clearbg);
        clearBgHelp = findViewById(R.id.clear_bg_help);
        clearBgButton.setOnClickListener(this);
        clearCollageButton = findViewById(R.id.ly_clear_collage);
        clearCollageButton.setOnClickListener(this);
        otherSideSelector = findViewById(R.id.btn_other_side_slection);
        bgTitleView = findViewById(R.id.bg_title);
        canvasLayout = findViewById(R.id.ly_popup_close);
        placeholderLayout = findViewById(R.id.side_not_available);
        titleText = findViewById(R.id.textView_price);
        leftLogoHelp = findViewById(R.id.left_logo_help);
        collarLayout = findViewById(R.id.right_logo_help);
        frontLabel = findViewById(R.id.text_front);
        backLabel = findViewById(R.id.text_back);
        leftLabel = findViewById(R.id.text_left);
        rightLabel = findViewById(R.id.text_right);
        leftLogoLabel = findViewById(R.id.text_left_logo);
        rightLogoLabel = findViewById(R.id.text_right_logo);
        // The same asset font is loaded separately for each label. The file name must match the
        // asset exactly, or createFromAsset throws.
        frontLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/avefedan_personal_use.ttf"));
        backLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/avefedan_personal_use.ttf"));
        leftLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/avefedan_personal_use.ttf"));
        rightLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/avefedan_personal_use.ttf"));
        leftLogoLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/avefedan_personal_use.ttf"));
        rightLogoLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/avefedan_personal_use.ttf"));
        frontSideLayout = findViewById(R.id.linear_front);
        backSideLayout = findViewById(R.id.linear_back);
        leftSideLayout = findViewById(R.id.linear_left);
        rightSideLayout = findViewById(R.id.linear_right);
        leftLogoLayout = findViewById(R.id.linear_left_logo);
        rightLogoLayout = findViewById(R.id.linear_right_logo);
        frontRadio = findViewById(R.id.btn_front);
        backRadio = findViewById(R.id.btn_back);
        leftRadio = findViewById(R.id.btn_left);
        rightRadio = findViewById(R.id.btn_right);
        leftLogoRadio = findViewById(R.id.btn_left_logo);
        rightLogoRadio = findViewById(R.id.btn_right_logo);
        sideRadioGroup = findViewById(R.id.rdogrp);

        frontRadio.setOnClickListener(this);
        backRadio.setOnClickListener(this);
        leftRadio.setOnClickListener(this);
        rightRadio.setOnClickListener(this);
        leftLogoRadio.setOnClickListener(this);
        rightLogoRadio.setOnClickListener(this);

        // Config Views
        initBaseViews();

        // personalizedModel and its categoryId must be set by this point. A non-numeric id throws
        // NumberFormatException. An id outside the listed cases leaves the default drawables and
        // labels in place.
        switch (Integer.parseInt(personalizedModel.categoryId)) {
            case 3: // TSHIRT
            case 19:
                setRadioDrawables(
                        DrawableUtils.getDrawable(this, R.drawable.ic_action_tshirt_fron),
                        DrawableUtils.getDrawable(this, R.drawable.ic_action_tshirt_back),
                        DrawableUtils.getDrawable(this, R.drawable.ic_action_tshirt_left),
                        DrawableUtils.getDrawable(this, R.drawable.ic_action_tshirt_right),
                        DrawableUtils.getDrawable(this, R.drawable.ic_action_tshirt_logoleft),
                        DrawableUtils.getDrawable(this, R.drawable.ic_action_tshirt_logoright)
                );
                frontLabel.setText("Front");
                backLabel.setText("Back");
                leftLabel.setText("Left Sleeve");
                rightLabel.setText("Right Sleeve");
                leftLogoLabel.setText("Left Chest Logo");
                rightLogoLabel.setText("Right Chest Logo");
                break;
            case 9: // CAP
            case 20:
                Drawable cf = DrawableUtils.getDrawable(this, R.drawable.ic_cap_front);
                Drawable cb = DrawableUtils.getDrawable(this, R.drawable.ic_cap_back);
                Drawable cl = DrawableUtils.getDrawable(this, R.drawable.ic_cap_left);
                Drawable cr = DrawableUtils.getDrawable(this, R.drawable.ic_cap_right);
                // Caps and pants have no separate logo artwork, so the two logo tabs reuse the
                // left and right images.
                setRadioDrawables(cf, cb, cl, cr, cl, cr);
                frontLabel.setText("Front");
                backLabel.setText("Back");
                leftLabel.setText("Left Side");
                rightLabel.setText("Right Side");
                leftLogoLabel.setText("Left Side");
                rightLogoLabel.setText("Right Side");
                break;
            case 10: // PANTS
            case 21:
                Drawable pf = DrawableUtils.getDrawable(this, R.drawable.ic_pant_front);
                Drawable pb = DrawableUtils.getDrawable(this, R.drawable.ic_pant_back);
                Drawable pl = DrawableUtils.getDrawable(this, R.drawable.ic_pant_left);
                Drawable pr = DrawableUtils.getDrawable(this, R.drawable.ic_pant_right);
                setRadioDrawables(pf, pb, pl, pr, pl, pr);
                frontLabel.setText("Front");
                backLabel.setText("Back");
                leftLabel.setText("Left Leg");
                rightLabel.setText("Right Leg");
                leftLogoLabel.setText("Left Leg");
                rightLogoLabel.setText("Right Leg");
                break;

            case 18:
                Drawable ml = DrawableUtils.getDrawable(this, R.drawable.ic_man_btn);
                Drawable wl = DrawableUtils.getDrawable(this, R.drawable.ic_woman_btn);
                Drawable bl = DrawableUtils.getDrawable(this, R.drawable.ic_boy_btn);
                Drawable gl = DrawableUtils.getDrawable(this, R.drawable.ic_girl_btn);
                // Category 18 reuses the six side tabs as wearer variants. Only the labels and
                // icons change, not the tab ids.
                setRadioDrawables(ml, wl, bl, gl, bl, gl);
                frontLabel.setText("Man");
                backLabel.setText("Woman");
                leftLabel.setText("Boy-1");
                rightLabel.setText("Girl-1");
                leftLogoLabel.setText("Boy-2");
                rightLogoLabel.setText("Girl-2");
                break;
        }

        backgroundLayer = findViewById(R.id.lyMainBackground);
        this.canvasLayout3 = findViewById(R.id.lyMainImage);
        doneButton2 = findViewById(R.id.button_lyActionsActionTshirt);
        Button posterButton = findViewById(R.id.button_lyActionsActionPoster);
        Button imageButton = findViewById(R.id.button_lyActionsActionImages);
        Button textButton = findViewById(R.id.button_lyActionsActionText);
        Button clearButton = findViewById(R.id.button_clear_collage);
        Button contextMenuButton = findViewById(R.id.button_collage_context_add_img);

        contextMenuButton.setOnClickListener(this);
        doneButton2.setOnClickListener(this);
        posterButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        this.footerScrollView = findViewById(R.id.collage_footer_scrollview);
        this.footerButtonHolder = findViewById(R.id.ly_footer_button_holder);
        this.viewFlipper = findViewById(R.id.collage_view_flipper);
        this.patternRecycler = findViewById(R.id.recyclerView_pattern);
        this.colorContainer = findViewById(R.id.color_container);
        this.colorRecycler = findViewById(R.id.recyclerView_color);
        this.mainLayout = findViewById(R.id.collage_main_layout);
        this.gridRecycler = findViewById(R.id.recyclerView_grid);
        ((SeekBar) findViewById(R.id.seekbar_round)).setOnSeekBarChangeListener(seekBarListener);
        ((SeekBar) findViewById(R.id.seekbar_padding)).setOnSeekBarChangeListener(seekBarListener);
        this.sizeSeekBar = findViewById(R.id.seekbar_size);
        this.sizeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        this.contextMenu = findViewById(R.id.collage_context_menu);
        this.swapImageView = findViewById(R.id.select_image_swap);
        this.overlayView = findViewById(R.id.btnPrintTshirt);
        // The print button is always hidden on this screen. overlayView still refers to its
        // container.
        findViewById(R.id.button_btnPrintTshirt).setVisibility(View.GONE);

        // Load design
        backgroundLayer.post(new Runnable() {
            public void run() {
                if (designKey != null) {
                    // Failed posters are stored as JSON of designKey to (key to poster name). They
                    // are resumed only when the stored map holds the current designKey.
                    String designValue = posterSaver.getFailedPosters();

                    Type collageType = new TypeHolder<HashMap<String,HashMap<String,String>>>() {}.type;

                    // An absent or empty stored string means nothing to resume, so the JSON is
                    // never parsed in that case.
                    if (designValue != null && !designValue.equals("")) {
                        HashMap<String, HashMap<String, String>> hashMap = (HashMap<String, HashMap<String, String>>) collageModel.fromJson(designValue, collageType);

                        if (hashMap.containsKey(designKey)) {
                            int i = 0;
                            final HashMap<String, String> hashMap_failed_poster = hashMap.get(designKey);
                            Log.e(logTag, StringUtils.builder("...lyMainBackground3.post...hashMap_failed_poster...").append(hashMap_failed_poster.size()).toString());
                            // Every side tab is hidden before the resume starts. Each tab is shown
                            // again only as its poster is processed.
                            sideRadioGroup.setVisibility(View.VISIBLE);
                            frontSideLayout.setVisibility(View.GONE);
                            backSideLayout.setVisibility(View.GONE);
                            leftSideLayout.setVisibility(View.GONE);
                            rightSideLayout.setVisibility(View.GONE);
                            leftLogoLayout.setVisibility(View.GONE);
                            rightLogoLayout.setVisibility(View.GONE);
                            leftLogoHelp.setVisibility(View.GONE);
                            collarLayout.setVisibility(View.GONE);
                            Iterator iterator2 = hashMap_failed_poster.entrySet().iterator();
                            String[] posterNames = new String[hashMap_failed_poster.size()];
                            while (iterator2.hasNext()) {
                                // Poster names are collected in the HashMap's iteration order, not
                                // in key order. Anything indexed by position must not assume a
                                // particular side order.
                                posterNames[i] = (String) ((Map.Entry) iterator2.next()).getValue();
                                i++;
                            }
                            // The second argument is the last index, not a count. A map of 4
                            // posters passes 3.
                            LocalDatabase.getInstance().queryByPosterNames(posterNames, hashMap_failed_poster.size() - 1, "PRINT_POSTER_INFO");
                            // The wait screen goes up before the asynchronous resume and must be
                            // cleared by whatever finishes it.
                            setWaitScreen(true);
                            // Gets the same last index as the query above so both walk the same
                            // range of posters.
                            new VisiblePosterHandler(hashMap_failed_poster.size() - 1, hashMap_failed_poster);
                        }
                    }
                }

            }
        });
        this.bgBackButton = findViewById(R.id.btnbgBack);
        this.bgBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back from the background panel resets the selection, closes the panel and
                // clears the front-side design before the main actions reappear.
                resetSelection();
                setPanelVisible(false);
                clearSideDesign(frontButtonId);
                setActionsVisible(true);
            }
        });
        this.bottomLayout = findViewById(R.id.lyWait);
        View newButton = findViewById(R.id.lyActionsActionNew);
        this.dividerView = findViewById(R.id.lyActionsActionPreview);
        View saveButton = findViewById(R.id.lyActionsActionSave);
        this.dividerView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        newButton.setOnClickListener(this);
        this.canvasLayout2 = findViewById(R.id.lyPoster);
        this.posterContainer = findViewById(R.id.lyContainer);
        this.posterContainer.setOnClickListener(this);
        this.backSelectedView = findViewById(R.id.lyActionsActionText);
        this.backgroundAction = findViewById(R.id.lyActionsActionBackground);
        this.frontSelectedView = findViewById(R.id.lyActionsActionImages);
        this.doneButton = findViewById(R.id.lyActionsActionTshirt);
        this.backButtonView = findViewById(R.id.lyActionsActionPoster);
        ImageButton imgb2 = findViewById(R.id.btn_print_ready);
        ImageButton imgb3 = findViewById(R.id.btn_print_share);
        ImageButton imgb4 = findViewById(R.id.btn_instructions);
        this.detailsButton = findViewById(R.id.btn_details);
        this.tutorialView = findViewById(R.id.lyTuto);
        this.tutorialView.setOnClickListener(this);
        this.contentView = findViewById(R.id.ly_start_design_Tuto);
        this.contentView.setOnClickListener(this);
        this.doneButton.setOnClickListener(this);
        this.backButtonView.setOnClickListener(this);
        this.backSelectedView.setOnClickListener(this);
        this.backgroundAction.setOnClickListener(this);
        this.frontSelectedView.setOnClickListener(this);
        imgb2.setOnClickListener(this);
        imgb3.setOnClickListener(this);
        imgb4.setOnClickListener(this);
        this.detailsButton.setOnClickListener(this);
        backgroundView = findViewById(R.id.lyImgCollageView);
        this.backgroundView.setOnClickListener(this);
        findViewById(R.id.lyBgPresets).setOnClickListener(this);
        findViewById(R.id.lyBgGallery).setOnClickListener(this);
        findViewById(R.id.lyBtnBgColor).setOnClickListener(this);
        findViewById(R.id.lyBgNone).setOnClickListener(this);
        this.editedIndicatorView = findViewById(R.id.lyImgSaved);
        View loadingView = findViewById(R.id.lyImgLoacked);
        this.editedIndicatorView.setOnClickListener(this);
        loadingView.setOnClickListener(this);
        this.hintButton = findViewById(R.id.btn_show_resize_istr);
        this.hintButton.setOnClickListener(this);
        this.canvasLayer.setOnClickListener(this);
        this.clearBgHelp.setOnClickListener(this);
        findViewById(R.id.lyImgGallery_1).setOnClickListener(this);
        findViewById(R.id.lyImgPresets_1).setOnClickListener(this);
        findViewById(R.id.lyImgBestChoice_1).setOnClickListener(this);
        findViewById(R.id.lyActionShape).setOnClickListener(this);
        findViewById(R.id.btnBgModeOn).setOnClickListener(this);
        findViewById(R.id.btnBgModeCancel).setOnClickListener(this);
        findViewById(R.id.lyimgtop).setOnClickListener(this);
        findViewById(R.id.lyimgbottom).setOnClickListener(this);

        this.defaultUrl = personalizedModel.imageUrl;
        String mockupName = personalizedModel.title;
        // A missing or empty title falls back to the generic t-shirt text on both action buttons.
        if (mockupName != null && !mockupName.equals("")) {
            this.doneButton2.setText(personalizedModel.title);
            this.doneButton.setText(personalizedModel.title);
        } else {
            this.doneButton2.setText(getString(R.string.t_shirt));
            this.doneButton.setText(getString(R.string.t_shirt));
        }
        String iconUrl = personalizedModel.iconUrl;
        // Both action buttons get the remote icon only if it loads. Failure, cancellation or a
        // null bitmap all fall back to updateActionIcons.
        if (iconUrl != null && !iconUrl.equals("")) {
            RemoteImageLoader imageLoader = RemoteImageLoader.getInstance();
            imageLoader.loadImage(personalizedModel.iconUrl, new RemoteImageListener() {
                @Override
                public void onLoadingStarted( String imageUri,  View view) {
                }

                @Override
                public void onLoadingFailed( String imageUri, View view,  LoadFailReason failReason) {
                    updateActionIcons();
                }

                @Override
                public void onLoadingComplete( String imageUri, View view,  Bitmap loadedImage) {
                    if (loadedImage != null) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), loadedImage);
                        doneButton2.setCompoundDrawablesWithIntrinsicBounds(null, bitmapDrawable, null, null);
                        doneButton.setCompoundDrawablesWithIntrinsicBounds(null, bitmapDrawable, null, null);
                    } else {
                        updateActionIcons();
                    }
                }

                @Override
                public void onLoadingCancelled( String imageUri, View view) {
                    updateActionIcons();
                }
            });
        } else {
            updateActionIcons();
        }
        Cursor cursor = LocalDatabase.getInstance().queryPosterInfo(this.personalizedModel.categoryId, null, null, "PRINT_POSTER_INFO");
        // The poster action is shown only when the category has at least one stored poster row. A
        // null cursor counts as none.
        if (cursor == null || cursor.getCount() <= 0) {
            this.backButtonView.setVisibility(View.GONE);
        } else {
            this.backButtonView.setVisibility(View.VISIBLE);
        }
        updateEditedIndicator();
        hideActions();
        this.fadeAnimation3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim);
        this.scaleDetector = new ScaleGestureDetector(getApplicationContext(), new PinchListener());
        this.rotateDetector = new RotationDetector(getApplicationContext(), new RotateListener());
        this.backgroundModel = new DragDetector(getApplicationContext(), new MoveGestureListener());
        setPanelVisible(false);
        Log.e(logTag, "setStickerView Move 32");
        this.stickerViews = new ArrayList<>();
        Bundle intent = getIntent().getExtras();
        // Reopening a saved design replaces any shared poster state. Its poster goes in at index 0
        // and pendingIndex points at it.
        if (intent != null && intent.containsKey("IS_FROM_SAVED")) {
            this.posterInfo = intent.getParcelable("IS_FROM_SAVED");
        }
        // Converting posterInfo to a string is done only for its side effect and the result is
        // discarded. A null posterInfo is allowed here.
        Objects.toString(this.posterInfo);
        if (this.posterInfo != null) {
            this.colorLabels.clear();
            AppController.getInstance().posterInfos.clear();
            // pathList is static and only appended to here, so its contents outlive this activity
            // instance.
            pathList.addAll(this.posterInfo.imagePaths);
            this.fontNames2.addAll(this.posterInfo.fontNames);
            this.pendingIndex = 0;
            AppController.getInstance().posterInfos.put(this.pendingIndex, this.posterInfo);
        } else {
            MockupDesignInfo mockupDesignInfo = null;
            if (this.personalizedModel.mockupPath != null) {
                // mockupPath is '#'-separated. With three or more fields the product id is the
                // third one; with exactly two it is the second. With a single field no mockup
                // lookup happens.
                designParts = this.personalizedModel.mockupPath.split("#");
                if (designParts.length > 2) {
                    Cursor mockupCursor = LocalDatabase.getInstance().queryByProductIds(designParts[2], "MOCKUP_INFO");
                    mockupDesignInfo = (MockupDesignInfo) LocalDatabase.getInstance().getMockupDesignInfos(mockupCursor, true).get(designParts[2]);
                } else if (designParts.length > 1) {
                    Cursor mockupCursor = LocalDatabase.getInstance().queryByProductIds(designParts[1], "MOCKUP_INFO");
                    mockupDesignInfo = (MockupDesignInfo) LocalDatabase.getInstance().getMockupDesignInfos(mockupCursor, true).get(designParts[1]);
                }
            }
            if (mockupDesignInfo != null) {
                // Stickers are filtered by side only when the path has three fields. A two-field
                // path finds mockup info but builds no PosterInfo from it.
                if (designParts.length > 2) {
                    ArrayList<StickerPropertyModel> categorized = new ArrayList<>();
                    mockupDesignInfo.stickers.size();
                    for (StickerPropertyModel mockup : mockupDesignInfo.stickers) {
                        // The first '#' field of mockupPath carries the side, offset by 300, so
                        // "301#a#b" keeps only the stickers whose sideId is 1.
                        if (mockup.sideId == (Integer.parseInt(designParts[0]) - 300)) {
                            categorized.add(mockup);
                        }
                    }
                    categorized.size();
                    // A PosterInfo is published at index 0 only when at least one sticker matches
                    // the side, so an empty match leaves posterInfos untouched.
                    if (categorized.size() > 0) {
                        this.posterInfo = new PosterInfo();
                        this.posterInfo.stickers = categorized;
                        AppController.getInstance().posterInfos.put(0, this.posterInfo);
                    }
                }
            } else {
                // The cached poster list per category is used only when no designKey is being
                // resumed, so a resume and a cached load never both run here.
                if (this.designKey == null || this.designKey.equals("")) {
                    // The preference key is the trimmed category id, so ids with stray spaces
                    // still find their cache.
                    String cachedIds = this.posterSaver.prefs.getString(this.personalizedModel.categoryId.trim(), null);
                    if (cachedIds != null) {
                        // The cached value is a comma list with optional spaces around each comma,
                        // so "a , b,c" yields ["a", "b", "c"]. The query again receives the last
                        // index, length minus one.
                        this.fontNames = Arrays.asList(cachedIds.split("\\s*,\\s*")).toArray(new String[0]);
                        LocalDatabase.getInstance().queryByPosterNames(this.fontNames, this.fontNames.length - 1, "PRINT_POSTER_INFO");
                    }
                }
            }
        }
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is created on every tap and then opened from the bottom right.
                // canvasLayout is shown beside it.
                popupWindow = createStickerPopup(true);
                canvasLayout.setVisibility(View.VISIBLE);
                popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
            }
        });
        this.fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        this.otherSideSelector.startAnimation(this.fadeAnimation);
        // The shake hint on the other-side button repeats every 5000 ms, starting at once. The
        // animation is pushed to the UI thread because TimerTask runs on the timer's own thread.
        // The timer keeps running until it is cancelled.
        this.autoSaveTimer = new Timer();
        this.autoSaveTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        otherSideSelector.startAnimation(fadeAnimation);
                    }
                });
            }
        }, 0, 5000);
        this.otherSideSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a product already chosen, the side prints open directly. Otherwise the
                // designs are loaded first behind the wait screen.
                if (itemModel != null) {
                    openSidePrints(0);
                } else {
                    setWaitScreen(true);
                    new DesignLoader(OCTShirtActivity.this, true, true, new LoadCallback() {
                        @Override
                        public void onResult( Boolean isSuccess,  HashMap<String, PersonalizedButtonModel> loadedData) {
                            setWaitScreen(false);
                            // isSuccess is unboxed, so a null result would throw. A successful but
                            // empty result opens nothing.
                            if (isSuccess.booleanValue() && loadedData.size() > 0) {
                                // This records that the product picker was reached from side
                                // selection, so its result can be handled as a side change.
                                fromSideSelection = true;
                                openProductSelect(loadedData, 0);
                            }
                        }
                    });
                }
            }
        });
        // Button visibility starts out matching the front tab, which frontButtonId names.
        OCTShirtActivity.this.updateButtonVisibility(frontButtonId);
    }

    /**
     * Applies pinch-rotation to the active sticker. It returns false when no sticker is active,
     * which leaves the gesture unconsumed.
     */
    public class RotateListener extends RotationDetector.Listener {
        private RotateListener() {
        }

        @Override
        public boolean onRotate(RotationDetector detector) {
            Log.e(logTag, "onRotate Move 30");
            if (activeStickerState == null) return false;
            // The delta is subtracted, so rotation changes opposite to the detector's sign.
            activeStickerState.rotation -= detector.getRotationDelta();
            return true;
        }

    }
    /**
     * Applies the chosen font to the current text and then closes the font dialog if one is open.
     */
    public class FontCallback implements FontSelectionListener {

        @Override
        public void onFontSelected(Typeface typeface, String fontName, String fontType, String fontPath) {
            // The font type is what gets applied, not the display name or path.
            applyFont(OCTShirtActivity.this, fontType);
            if (fontDialog != null) {
                fontDialog.closeDialog(false, false);
            }

        }
    }
}
