package com.valteno.universalmarketingmockup.print.activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;

import java.io.File;
import java.util.ArrayList;

import unnamed.ActionCallback;
import unnamed.BundleUtil;
import unnamed.ButtonOption;
import unnamed.ConfirmDialog;
import unnamed.CouponDescriptionDialog;
import unnamed.FileUtils;
import unnamed.FloatPair;
import unnamed.FontListAdapter;
import unnamed.FontPickerFragment2;
import unnamed.FontSelectionListener;
import unnamed.ImageLoadCallback2;
import unnamed.ImageLoadingListener;
import unnamed.InstructionsFragment;
import unnamed.LayerListFragment;
import unnamed.LoadFailReason;
import unnamed.PersonalizedButtonModel;
import unnamed.PopupDefaults;
import unnamed.PosterDismissListener;
import unnamed.Product;
import unnamed.RotateGestureDetector;
import unnamed.StickerPopupDismissListener;
import unnamed.StringUtils;

public class CreatePosterBase extends CollageBaseActivity implements View.OnClickListener,
        AutofitTextRel.TouchEventListener, SeekBar.OnSeekBarChangeListener {

    public static int frontButtonId = R.id.btn_front;
    public ArrayList<View> stickerViews;
    public LinearLayout controlsLayout;
    public GridView fontGrid;
    public LinearLayout fontPanel;
    public CustomAppCompatButton resetButton;
    public LinearLayout colorPanel;
    public LinearLayout shadowPanel;
    public LinearLayout backgroundLayout;
    public Animation slideAnimation;
    public TextView colorTitle;
    public ImageButton closeButton;
    public TextView actionTitleText;
    public Product activeTextItem;
    public PersonalizedButtonModel personalizedBtnModel;
    public StickerView lastSelectedSticker;
    public ImageButton blinkButton;
    public PopupWindow stickerPopup;
    public RelativeLayout centerLayout;
    public ButtonOption backgroundColorHolder;
    public ArrayList<AutofitTextRel> textViews;
    public View selectedView;
    public RelativeLayout stickerContainer;
    public LayerListFragment backgroundPicker;
    public RelativeLayout blinkLayout;
    public FrameLayout frameLayout;
    public ImageButton closeButton3;
    public RelativeLayout bgPanel;
    public RelativeLayout clearBackgroundHelpLayout;
    public int posterType;
    public StickerView textureSticker;
    public TextView titleText2;
    public FontPickerFragment2 colorPicker2;
    public RadioGroup radioGroup;
    public String selectedPath;
    public Animation slideInAnimation;
    public View anchorView;
    public View overlayView;
    public RelativeLayout actionPanel2;
    public RelativeLayout backgroundPanel;
    public int colorMode;
    public FloatPair textSettings;
    public SeekBar opacitySeekBar2;
    public SeekBar opacitySeekBar3;
    public SeekBar shadowSeekBar;
    public ImageView bgImage;
    public SeekBar backgroundBar;
    public RelativeLayout actionsPanel;
    public FontListAdapter fontAdapter;
    public int selectedIndex;
    public Boolean backgroundSet;
    public String defaultUrl;
    public boolean collageEdited;
    public int orientation;
    public int posterId;
    public String backgroundName;
    public boolean isMockup;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_lyActionsActionImages:
            case R.id.lyActionsActionImages:
                // Works as a toggle: a tap on an already-selected action closes the panels, and
                // otherwise the other panels are closed before this one opens.
                if (overlayView.isSelected()) {
                    closeActionPanels();
                } else {
                    closeActionPanels();
                    overlayView.setSelected(true);
                    collageContextMenu.setVisibility(View.GONE);
                    findViewById(R.id.lyActionsImages).setVisibility(View.VISIBLE);
                    findViewById(R.id.lyActionsImages).startAnimation(slideInAnimation);
                }
                break;
            case R.id.lyActionsActionBackground:
                if (anchorView.isSelected()) {
                    closeActionPanels();
                } else {
                    closeActionPanels();
                    anchorView.setSelected(true);
                    findViewById(R.id.lyActionsBackground).setVisibility(View.VISIBLE);
                    findViewById(R.id.lyActionsBackground).startAnimation(slideInAnimation);
                }
                break;
            case R.id.lyActionShape:
                openTextEditor();
                break;
            case R.id.lyActionTexture:
                actionTitleText.setText("Textures");
                actionTitleText.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                bgPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.remove_texture:
                if (textureSticker != null) stickerContainer.removeView(textureSticker);
                // Clears both the texture path and the background name, so later code that checks
                // selectedPath treats the texture as removed.
                selectedPath = backgroundName = null;
                opacitySeekBar2.setProgress(0);
                opacitySeekBar3.setProgress(0);
                actionPanel2.setVisibility(View.GONE);
                resetButton.setVisibility(View.GONE);
                backgroundColorHolder.getSku();
                // Drops the background item's SKU from the shared map in AppController, so it no
                // longer counts toward the order.
                if (backgroundColorHolder != null) AppController.getInstance().skuMap
                        .remove(backgroundColorHolder.getSku());
                break;
            case R.id.btn_up_down1:
                // The texture actions panel comes back only while a texture path is still set.
                if (selectedPath != null) actionPanel2.setVisibility(View.VISIBLE);
                barHeight = defaultBarHeight;
                actionsPanel.requestLayout();
                actionsPanel.postInvalidate();
                titleText2.setVisibility(View.GONE);
                radioGroup.setVisibility(View.GONE);
                // Each tap closes only the first visible panel in this order, so repeated taps
                // step back through the open panels one at a time.
                if (controlsLayout.getVisibility() == View.VISIBLE) controlsLayout
                        .setVisibility(View.GONE);
                else if (colorPanel.getVisibility() == View.VISIBLE) colorPanel
                        .setVisibility(View.GONE);
                else if (fontPanel.getVisibility() == View.VISIBLE) fontPanel
                        .setVisibility(View.GONE);
                else if (shadowPanel.getVisibility() == View.VISIBLE) shadowPanel
                        .setVisibility(View.GONE);
                else if (backgroundLayout.getVisibility() == View.VISIBLE) backgroundLayout
                        .setVisibility(View.GONE);
                else if (actionsPanel.getVisibility() == View.VISIBLE) actionsPanel
                        .setVisibility(View.GONE);
                break;
            case R.id.lyActionsActionText:
            case R.id.button_lyActionsActionText:
                openTextEditor();
                break;
            case R.id.selected_sticker:
                PopupWindow listPopupWindow = new PopupWindow(this);
                Bitmap viewImage = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.background_tab);
                listPopupWindow.setBackgroundDrawable(new BitmapDrawable(
                        this.getResources(), viewImage));
                listPopupWindow.setOutsideTouchable(true);

                listPopupWindow.setOnDismissListener(new StickerPopupDismissListener(this));
                LayoutInflater inflater = (LayoutInflater) this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout1 = inflater.inflate(
                        R.layout.printing_popup_listview_design_page, null, false);
                TextView poster_text1 = (TextView) layout1
                        .findViewById(R.id.textView_head);
                TextView poster_text2 = (TextView) layout1
                        .findViewById(R.id.textView_sub_title);
                ListView sticker_lst = (ListView) layout1.findViewById(R.id.listview_sticker_reset);
                ImageButton closePopup_btn = (ImageButton) layout1
                        .findViewById(R.id.btn_close_popup);
                sticker_lst.setDividerHeight(0);
                PosterStickerAdapter stickerAdapter = new PosterStickerAdapter(this,
                        this, R.layout.printing_popup_linearlay, stickerViews);
                sticker_lst.setAdapter(stickerAdapter);
                poster_text1.setText(getString(R.string.select_artwork));
                poster_text2.setText(getString(R.string.move_rotate_edit));
                sticker_lst.setOnItemClickListener(new StickerItemClickListener(R.id.selected_sticker));
                listPopupWindow.setContentView(layout1);
                listPopupWindow.setFocusable(true);
                int flag = PopupDefaults.flags;
                // The popup takes half the screen width and is as tall as its content, anchored at
                // the bottom right.
                listPopupWindow.setWidth(getResources().getDisplayMetrics().widthPixels / 2);
                listPopupWindow
                        .setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                closePopup_btn.setOnClickListener(new PosterDismissListener(this));
                // Kept in a field so the dismiss listeners and item clicks can close this popup
                // later.
                stickerPopup = listPopupWindow;
                centerLayout.setVisibility(View.VISIBLE);
                stickerPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                break;
            case R.id.image_resize_help:
                blinkLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_show_resize_istr:
                blinkLayout.setVisibility(View.GONE);
                blinkButton.setVisibility(View.GONE);
                break;
            case R.id.clear_bg_help:
                clearBackgroundHelpLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_layControls:
                hideAllBorders();
                if (actionsPanel.getVisibility() == View.VISIBLE) {
                    actionsPanel.startAnimation(slideAnimation);
                    actionsPanel.setVisibility(View.GONE);
                }
                // When the panel is hidden, this branch opens it and leaves the case early.
                // Otherwise execution falls through to the closing code below.
                if (frameLayout.getVisibility() == View.GONE) {
                    // show the layer list, sliding it in from the left
                    closeButton3.setVisibility(View.GONE);
                    // Refreshes the layer list from the current children of the sticker container
                    // before showing it, so the list matches what is on the canvas.
                    backgroundPicker.updateLayers(stickerContainer);
                    frameLayout.setVisibility(View.VISIBLE);
                    // Slides the panel back to its laid-out left edge; it uses the same 200 ms
                    // duration as the slide-out.
                    frameLayout.animate().translationX(frameLayout.getLeft()).setDuration(200L)
                            .setInterpolator(new DecelerateInterpolator()).start();
                    break;
                }
                // slide the layer list out and hide it once the animation is over
                frameLayout.setVisibility(View.VISIBLE);
                // Moves the panel left by its right edge, which places it fully off screen on the
                // left.
                frameLayout.animate().translationX(-frameLayout.getRight()).setDuration(200L)
                        .setInterpolator(new AccelerateInterpolator()).start();
                // Hides the panel only after the 200 ms slide-out has finished, so the user sees
                // it move away before it disappears. This delay has to stay equal to the animation
                // duration above, or the panel will vanish mid-slide or stay visible too long.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        frameLayout.setVisibility(View.GONE);
                        closeButton3.setVisibility(View.VISIBLE);
                    }
                }, 200L);
                break;
            case R.id.btn_txt_stkr_bg:
                // colorMode records which property the shared colour panel edits: -2 for text
                // colour, -3 for text background, -4 for shadow and -5 for the poster background
                // colour.
                colorMode = -3;
                closeButton.setVisibility(View.VISIBLE);
                backgroundPanel.setVisibility(View.VISIBLE);
                colorTitle.setVisibility(View.GONE);
                fontPanel.setVisibility(View.GONE);
                radioGroup.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.VISIBLE);
                controlsLayout.setVisibility(View.GONE);
                highlightButton(R.id.btn_txt_stkr_bg);
                // The first time the background tool is opened with a zero level, the level starts
                // at 50 and the current background colour is applied, so the choice is visible
                // straight away.
                if (textBgProgress == 0) {
                    textBgProgress = 50;
                    backgroundBar.setProgress(50);
                    setTextBgColor(textBgColor);
                }
                break;
            case R.id.btnBgModeOn:
                closeActionPanels();
                setBgModeVisible(false);
                clearBackgroundHelpLayout.setVisibility(View.VISIBLE);
                setToolsVisible(true);
                break;
            case R.id.btnclosepicker:
                if (backgroundPanel.getVisibility() == View.VISIBLE)
                    backgroundPanel.setVisibility(View.GONE);
                if (bgPanel.getVisibility() == View.VISIBLE) bgPanel.setVisibility(View.GONE);
                break;
            case R.id.btn_txt_stkr_color:
                colorMode = -2;
                closeButton.setVisibility(View.VISIBLE);
                backgroundPanel.setVisibility(View.VISIBLE);
                colorTitle.setVisibility(View.GONE);
                fontPanel.setVisibility(View.GONE);
                radioGroup.setVisibility(View.GONE);
                colorPanel.setVisibility(View.VISIBLE);
                shadowPanel.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.GONE);
                highlightButton(R.id.btn_txt_stkr_color);
                break;
            case R.id.btnBgModeCancel:
                closeActionPanels();
                setBgModeVisible(false);
                resetPosterBackground(frontButtonId);
                setToolsVisible(true);
                break;
            case R.id.btn_txt_stkr_control:
                fontPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.VISIBLE);
                highlightButton(R.id.btn_txt_stkr_control);
                titleText2.setVisibility(View.VISIBLE);
                titleText2.setText("Control");
                radioGroup.setVisibility(View.GONE);
                break;
            case R.id.btn_txt_stkr_font:
                // When text is selected, its current font is marked in the grid before the font
                // panel opens.
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    String basePath = ((AutofitTextRel) selectedView).getTextInfo().fontPath;
                    fontAdapter.selectedFont = basePath;
                    fontAdapter.notifyDataSetChanged();
                }
                fontPanel.setVisibility(View.VISIBLE);
                colorPanel.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.GONE);
                highlightButton(R.id.btn_txt_stkr_font);
                titleText2.setVisibility(View.GONE);
                titleText2.setText("Font");
                radioGroup.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_txt_stkr_shadow:
                colorMode = -4;
                closeButton.setVisibility(View.VISIBLE);
                backgroundPanel.setVisibility(View.VISIBLE);
                colorTitle.setVisibility(View.GONE);
                fontPanel.setVisibility(View.GONE);
                radioGroup.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.VISIBLE);
                backgroundLayout.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.GONE);
                highlightButton(R.id.btn_txt_stkr_shadow);
                // The first time the shadow tool is opened with a zero level, the level starts at
                // 10 and the current shadow colour is applied.
                if (textShadowProgress == 0) {
                    textShadowProgress = 10;
                    shadowSeekBar.setProgress(10);
                    setTextShadowColor3(textShadowColor);
                }
                break;
            case R.id.btn_txt_stkrdelete:
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    stickerContainer.removeView(selectedView);
                    onTextDeleted();
                    highlightButton(R.id.btn_txt_stkrdelete);
                }
                break;
            case R.id.btn_txt_stkredit:
                editSelectedText();
                highlightButton(R.id.btn_txt_stkredit);
                break;
            case R.id.lay_dupliText:
                int chCount = stickerContainer.getChildCount();
                // Every text view whose border is shown, meaning it is selected, gets a copy with
                // the same text info. The copy becomes the new selection.
                for (int i = 0; i < chCount; i++) {
                    View lsView = stickerContainer.getChildAt(i);
                    if (lsView instanceof AutofitTextRel) {
                        AutofitTextRel autofitTextRel = (AutofitTextRel) lsView;
                        if (autofitTextRel.getBorderVisibility()) {
                            AutofitTextRel textRel = new AutofitTextRel(this);
                            stickerContainer.addView(textRel);
                            closeButton3.setVisibility(View.VISIBLE);
                            selectedView = textRel;
                            textViews.add(textRel);
                            // Clears all borders before the copy shows its own border, so only the
                            // new copy appears selected.
                            hideAllBorders();
                            textRel.setTextInfo(autofitTextRel.getTextInfo(), false);
                            // A freshly generated id keeps the copy distinct from the text view it
                            // was copied from.
                            textRel.setId(View.generateViewId());
                            textRel.listener = this;
                            textRel.setBorderVisibility(true);
                        }
                    }
                }
                break;
            case R.id.txt_bg_none: {
                backgroundBar.setProgress(1);
                int childCount = stickerContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = stickerContainer.getChildAt(i);
                    if (childView instanceof AutofitTextRel) {
                        AutofitTextRel textRel = (AutofitTextRel) childView;
                        if (textRel.getBorderVisibility()) {
                            // Only selected text views, those with visible borders, lose their
                            // background. The stored colour is reset to 0 along with them.
                            textRel.setBgAlpha(0);
                            textBgColorCode = "0";
                            textBgColor = 0;
                        }
                    }
                }
                break;
            }
            case R.id.btn_more_font:
                // Does nothing while the font picker is already on screen, so a second dialog is
                // not stacked on top of it.
                if (colorPicker2 != null && colorPicker2.isVisible())
                    break;
                FragmentManager fm = getSupportFragmentManager();
                // "TEXT" is the font path used when no text view is selected.
                String fontPath = "TEXT";
                // An existing "dialogFont" fragment, for example one recreated by the fragment
                // manager, is reused. It gets a new listener, context and path instead of a second
                // picker being shown.
                Fragment fragment = fm.findFragmentByTag("dialogFont");
                if (selectedView != null && selectedView instanceof AutofitTextRel)
                    fontPath = ((AutofitTextRel) selectedView).getTextInfo().fontPath;
                if (fragment == null) {
                    colorPicker2 = new FontPickerFragment2();
                    Bundle bundle = BundleUtil.ofInt("tabposition", -1);
                    colorPicker2.setArguments(bundle);
                    colorPicker2.fontListener = new FontSelectListener();
                    colorPicker2.context = this;
                    colorPicker2.basePath = fontPath;
                    colorPicker2.show(getSupportFragmentManager(), "dialogFont");
                } else {
                    FontPickerFragment2 shownPicker = (FontPickerFragment2) fragment;
                    shownPicker.fontListener = new FontSelectListener();
                    shownPicker.context = this;
                    shownPicker.basePath = fontPath;
                }
                break;
            case R.id.btn_instructions:
                // Poster type 375 shows the item's coupon description instead of the instruction
                // page, and only when an item is set.
                if (posterType != 375) {
                    InstructionsFragment dialogFragment = new InstructionsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("instruction_link", defaultUrl);
                    bundle.putInt("type", posterType);
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getSupportFragmentManager(), "LoadInstructionsFragment");
                } else if (activeTextItem != null) {
                    CouponDescriptionDialog cdf = new CouponDescriptionDialog();
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("item", activeTextItem);
                    cdf.setArguments(bundle1);
                    cdf.show(getSupportFragmentManager(), "");
                }
                break;
            case R.id.btn_details:
                if (activeTextItem != null)
                    OCProdDetail.start(this, activeTextItem, posterType);
                break;
            case R.id.btnActionComplete:
                // exportDesign(false) is used for completing and previewing, and
                // exportDesign(true) for saving and sharing.
                exportDesign(false);
                break;
            case R.id.lyActionsActionSave:
                exportDesign(true);
                break;
            case R.id.btnActionDone:
                exportDesign(false);
                break;
            case R.id.lyBgGallery:
                closeActionPanels();
                setBottomPanelVisible(true);
                Intent intent = new Intent(this, ImagePickerActivity.class);
                intent.putExtra("order_id", "");
                intent.putExtra("type_id", posterType);
                intent.putExtra("itemmodel", activeTextItem);
                intent.putExtra("orientation", orientation);
                // The request codes 20001 to 20004 and 56 tell the results apart: 20001 is a
                // background from the gallery, 20002 is an image from the gallery, 20003 is a
                // background preset and 20004 is art or a preset image.
                startActivityForResult(intent, 20001);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.lyBgPresets:
                closeActionPanels();
                setBottomPanelVisible(true);
                intent = new Intent(this, PresetImagesActivity.class);
                intent.putExtra("type", "background");
                intent.putExtra("startwith", "background");
                // Extras with the same key replace earlier ones, so "type" is sent with the later
                // value rather than "background".
                intent.putExtra("type", posterType);
                intent.putExtra("orientation", orientation);
                startActivityForResult(intent, 20003);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.lyImgGallery:
            case R.id.lyImgGallery_1:
                closeActionPanels();
                setBottomPanelVisible(true);
                intent = new Intent(this, ImagePickerActivity.class);
                intent.putExtra("order_id", "");
                intent.putExtra("type_id", posterType);
                intent.putExtra("itemmodel", activeTextItem);
                intent.putExtra("orientation", orientation);
                startActivityForResult(intent, 20002);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.btn_print_ready:
            case R.id.lyImgBestChoice:
            case R.id.lyImgBestChoice_1:
                closeActionPanels();
                setBottomPanelVisible(true);
                intent = new Intent(this, PresetImagesActivity.class);
                intent.putExtra("type", "background");
                intent.putExtra("startwith", personalizedBtnModel.startWith);
                intent.putExtra("type", android.R.attr.type);
                intent.putExtra("orientation", orientation);
                startActivityForResult(intent, 20004);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.ly_start_design_Tuto:
            case R.id.lyTuto:
                closeActionPanels();
                break;
            case R.id.lyImgPresets:
            case R.id.lyImgPresets_1:
                closeActionPanels();
                setBottomPanelVisible(true);
                intent = new Intent(this, PresetImagesActivity.class);
                intent.putExtra("type", "foreground");
                intent.putExtra("startwith", "art");
                intent.putExtra("type", android.R.attr.type);
                intent.putExtra("orientation", orientation);
                startActivityForResult(intent, 20004);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.lyImgCollageView:
            case R.id.button_collage_context_add_img:
                closeActionPanels();
                CollageBaseActivity.collageDialog = createCollage(this, collageWidth, collageHeight,
                        collageMarginX, collageMarginY, screenWidth, screenHeight, posterId,
                        new ActionCallback() {
                            @Override
                            public void onConfirm() {
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                CollageBaseActivity.collageDialog.setEditable(false);
                CollageBaseActivity.collageDialog.setDraggable(false);
                break;
            case R.id.button_btnPrintTshirt:
            case R.id.lyActionsActionPreview:
                exportDesign(false);
                break;
            case R.id.btn_print_share:
            case R.id.lyactionshare:
                exportDesign(true);
                break;
            case R.id.button_lyActionsActionPoster:
            case R.id.lyActionsActionPoster:
                showPosterOptions();
                break;
            case R.id.lyImgSaved:
                closeActionPanels();
                intent = new Intent(this, SavedImagesGridActivity.class);
                intent.putExtra("tab_title", R.array.tab_edited_img);
                intent.putExtra("type", posterType);
                intent.putExtra("personalizedBtnModel", personalizedBtnModel);
                intent.putExtra("ismockup", isMockup);
                intent.putExtra("orientation", orientation);
                startActivityForResult(intent, 56);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.lyBtnBgColor:
                closeActionPanels();
                colorMode = -5;
                closeButton.setVisibility(View.VISIBLE);
                backgroundPanel.setVisibility(View.VISIBLE);
                colorPanel.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);
                if (colorTitle != null && backgroundColorHolder != null) {
                    colorTitle.setText(StringUtils.newBuilder("Set color for ")
                            .append(backgroundColorHolder.getName()).toString());
                    colorTitle.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.lyBgNone:
            case R.id.ly_clearbg:
                ConfirmDialog.ConfirmDialogBuilder nonBuilder = new ConfirmDialog.ConfirmDialogBuilder(this);
                nonBuilder.setMessage(getResources().getString(R.string.you_really));
                nonBuilder.positiveText = getResources().getString(R.string.dlg_yes);
                nonBuilder.negativeText = getResources().getString(R.string.dlg_no);
                nonBuilder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        closeActionPanels();
                        resetPosterBackground(frontButtonId);
                    }
                };
                nonBuilder.build().show();
                break;
            case R.id.button_clear_collage:
                ConfirmDialog.ConfirmDialogBuilder resetCollageBuilder = new ConfirmDialog.ConfirmDialogBuilder(this);
                resetCollageBuilder.setMessage(getResources().getString(R.string.the_collage_cleared));
                resetCollageBuilder.positiveText = getResources().getString(R.string.dlg_yes);
                resetCollageBuilder.negativeText = getResources().getString(R.string.dlg_no);
                resetCollageBuilder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        clearCollage(true);
                        emptyCollageLayout.setVisibility(View.VISIBLE);
                        collageLayout.setVisibility(View.GONE);
                        collageContextMenu.setVisibility(View.GONE);
                        collageOptionsLayout.setVisibility(View.GONE);
                        // The background flag is reset only when the collage had been edited,
                        // since the collage may have supplied the background.
                        if (collageEdited) {
                            collageEdited = false;
                            backgroundSet = Boolean.FALSE;
                        }
                        resetCollageState();
                        updateFrontButton(frontButtonId);
                    }
                };
                resetCollageBuilder.build().show();
                break;
            case R.id.ly_clear_collage:
                ConfirmDialog.ConfirmDialogBuilder clearCollageBuilder = new ConfirmDialog.ConfirmDialogBuilder(this);
                clearCollageBuilder.setMessage(getResources().getString(R.string.the_collage_cleared));
                clearCollageBuilder.positiveText = getResources().getString(R.string.dlg_yes);
                clearCollageBuilder.negativeText = getResources().getString(R.string.dlg_no);
                clearCollageBuilder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        clearCollage(true);
                        emptyCollageLayout.setVisibility(View.VISIBLE);
                        collageLayout.setVisibility(View.GONE);
                        collageOptionsLayout.setVisibility(View.GONE);
                        collageContextMenu.setVisibility(View.GONE);
                        if (collageEdited) {
                            collageEdited = false;
                            backgroundSet = Boolean.FALSE;
                        }
                        resetCollageState();
                        updateFrontButton(frontButtonId);
                    }
                };
                clearCollageBuilder.build().show();
                break;
            case R.id.lyimgbottom:
                closeActionPanels();
                // Falls back to the current selection when no sticker was remembered.
                if (lastSelectedSticker == null && (selectedView != null && selectedView instanceof StickerView))
                    lastSelectedSticker = (StickerView) selectedView;
                // Reorders the views on the canvas first; the stickerViews list is then reordered
                // to match, so that list order follows drawing order.
                StickerView.sendToBack(lastSelectedSticker);

                int currentindex = stickerViews.indexOf(lastSelectedSticker);
                if (currentindex == stickerViews.size() - 1 && currentindex > stickerViews
                        .size())
                    return;
                // indexOf returns -1 when the sticker is not in the list, and that case is
                // skipped. Otherwise the sticker moves to index 0, the back of the stack.
                if (stickerViews.size() > currentindex && (currentindex != -1)) {
                    StickerView stView = (StickerView) stickerViews.remove(currentindex);
                    stickerViews.add(0, stView);
                }
                break;
            case R.id.lyimgtop:
                closeActionPanels();
                // Falls back to the current selection when no sticker was remembered, provided the
                // selection is a StickerView.
                if (lastSelectedSticker == null && (selectedView != null && selectedView instanceof StickerView))
                    lastSelectedSticker = (StickerView) selectedView;
                lastSelectedSticker.bringToFront();
                currentindex = stickerViews.indexOf(lastSelectedSticker);
                if (currentindex == stickerViews.size() - 1 && currentindex > stickerViews
                        .size())
                    return;
                // Moves the sticker to the end of the list, the front of the stack, matching the
                // bringToFront call above.
                if (stickerViews.size() > currentindex && (currentindex != -1)) {
                    StickerView stView = (StickerView) stickerViews.remove(currentindex);
                    stickerViews.add(stickerViews.size(), stView);
                }
                break;
            case R.id.lyContainer:
                bgImage.setVisibility(View.GONE);
                // A tap on the empty container leaves edit and highlight mode on every sticker and
                // closes the editing panels.
                if (stickerViews != null && stickerViews.size() > 0) {
                    for (View view : stickerViews) {
                        StickerView stView = (StickerView) view;
                        stView.setInEdit(false);
                        stView.setInHighLight(false);
                    }
                }
                hideEditBar();
                setEditToolsVisible(false);
                backgroundPanel.setVisibility(View.GONE);
                bgPanel.setVisibility(View.GONE);
                collageContextMenu.setVisibility(View.GONE);
                collageToolbar.setVisibility(View.GONE);
                break;
            case R.id.txt_tab_downloaded: {
                // collect the fonts that were downloaded into the app folders
                ArrayList<String> fontFiles = new ArrayList<>();
                // Downloaded fonts live in the english_fonts and hindi_fonts folders under the app
                // directory. Only plain files are listed, and a folder that does not exist is
                // skipped.
                File englishDir = new File(FileUtils.getAppDirectory(this) + "/english_fonts/");
                if (englishDir.exists()) {
                    File[] files = englishDir.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        File fontFile = files[i];
                        if (fontFile.isFile()) {
                            fontFiles.add(fontFile.getAbsolutePath());
                        }
                    }
                }
                File hindiDir = new File(FileUtils.getAppDirectory(this) + "/hindi_fonts/");
                if (hindiDir.exists()) {
                    File[] files = hindiDir.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        File fontFile = files[i];
                        if (fontFile.isFile()) {
                            fontFiles.add(fontFile.getAbsolutePath());
                        }
                    }
                }
                // Unlike the bundled tabs, this adapter is created with false as its last
                // argument, which sets the downloaded list apart from the asset font lists.
                String[] fontPaths = fontFiles.toArray(new String[0]);
                fontAdapter = new FontListAdapter(this, fontPaths, "TEXT", false);
                fontGrid.setAdapter(fontAdapter);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
                    fontAdapter.selectedFont = textInfo.fontPath;
                    fontAdapter.notifyDataSetChanged();
                }
                break;
            }
            case R.id.txt_tab_eng: {
                fontAdapter = new FontListAdapter(this,
                        getResources().getStringArray(R.array.fonts_array), "TEXT", true);
                fontGrid.setAdapter(fontAdapter);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
                    fontAdapter.selectedFont = textInfo.fontPath;
                    fontAdapter.notifyDataSetChanged();
                }
                break;
            }
            case R.id.txt_tab_hindi: {
                fontAdapter = new FontListAdapter(this,
                        getResources().getStringArray(R.array.hindi_fonts_array), "TEXT", true);
                fontGrid.setAdapter(fontAdapter);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
                    fontAdapter.selectedFont = textInfo.fontPath;
                    fontAdapter.notifyDataSetChanged();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Holds the image and label of one list row, so a recycled row's child views can be reused
     * without being found again.
     */
    public static class ViewHolder {
        public ImageView image;
        public TextView label;
    }

    /**
     * Rotation gesture listener.
     */
    public class RotationGestureListener extends
            RotateGestureDetector.RotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            String tag = logTag;

            // No image is being edited, so the gesture is not consumed and the event falls through
            // to other handlers.
            if (activeLoader == null)
                return false;

            // The rotation delta is subtracted rather than added, so the loader's rotation turns
            // opposite to the sign of the delta the detector reports.
            activeLoader.rotation -= detector.getRotationDelta();
            return true;
        }
    }

    /**
     * Scale gesture listener.
     */
    public class ScaleListener extends
            ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // No image is being edited, so the scale gesture is not consumed.
            if (activeLoader == null)
                return false;

            String tag = logTag;
            activeLoader.scale *= detector.getScaleFactor();

            // Clamps the accumulated zoom to 0.1..10 so repeated pinches can neither collapse the
            // image to nothing nor blow it up without bound; for example, 8.0 times a factor of
            // 1.5 gives 12.0, which is held at 10.
            activeLoader.scale = Math.max(0.1f, Math.min(activeLoader.scale, 10f));

            return true;
        }
    }

    /**
     * Hides the bottom bar while an image loads and brings it back on completion. A null bitmap
     * leaves the target view unchanged.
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
        public void onImageReady(Bitmap loadedImage) {
            new StringBuilder().append("onLoadingComplete: loadedImage ").append(loadedImage);
            setBottomBarVisible(CreatePosterBase.this, false);
            if (loadedImage != null) {
                imageView.setImageDrawable(new BitmapDrawable(getResources(),
                        loadedImage));
            }
        }

        @Override
        public void onComplete() {
            setBottomBarVisible(CreatePosterBase.this, true);
        }
    }

    /**
     * Image loading listener that hands a loaded image to the image editor.
     */
    public class ImageLoadListener2 implements
            ImageLoadingListener {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            String tag = logTag;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            String tag = logTag;
            if (loadedImage != null)
                initImageEditor(loadedImage);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {
            setBottomBarVisible(CreatePosterBase.this, false);
            String tag = logTag;
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            setBottomBarVisible(CreatePosterBase.this, false);
            String tag = logTag;
        }
    }

    /**
     * Applies the chosen font to the selected text and then closes the font picker if one is
     * shown.
     */
    public class FontSelectListener implements FontSelectionListener {
        @Override
        public void onFontSelected(Typeface typeface, String fontFamily, String basePath, String url) {
            applyFontToSelection(CreatePosterBase.this, basePath);

            if (colorPicker2 != null) {
                colorPicker2.dismissDialog(false, false);
            }

        }
    }

}
