package com.valteno.universalmarketingmockup.print.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.content.Intent;
import android.graphics.PointF;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;

import java.io.File;
import java.util.ArrayList;
import unnamed.ConfirmDialog;
import unnamed.ActionCallback;
import unnamed.FontPickerFragment;
import unnamed.FontPickerFragment2;
import unnamed.FontListAdapter;
import unnamed.FontSelectionListener;
import unnamed.ImageTransform;
import unnamed.InstructionsFragment;
import unnamed.LayerListFragment;
import unnamed.MoveGestureDetector;
import unnamed.PersonalizedButtonModel;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.BundleUtil;

public class OCPortraitActivity extends CollageBaseActivity  implements View.OnClickListener, View.OnTouchListener,
        AutofitTextRel.TextEventListener, SeekBar.OnSeekBarChangeListener {

    public static ArrayList<String> pathList = new ArrayList<>();

    public ArrayList<AutofitTextRel> textViews;
    public ArrayList<View> stickerViews;
    public View selectedView;
    public String currentText;

    public LinearLayout controlPanel, colorLayout, backgroundPanel, fontPanel;

    public PrefsManager designHolder;
    public int actionMode;

    public LinearLayout shadowLayout;
    public Product collageInfo;
    public int posterType;
    public PersonalizedButtonModel personalizedModel;

    public GridView fontGrid;
    public StickerView currentSticker;
    public PopupWindow lockPopup;
    public RelativeLayout lockOverlay;
    public RelativeLayout fadeLayout;
    public RelativeLayout clearBgHelp;
    public Animation animation;
    public View backgroundAction;
    public View btnRotate;
    public View btnStickers;
    public View toolView;
    public LinearLayout toolsLayout;
    public RelativeLayout canvasLayout;
    public RelativeLayout containerLayout;
    public RelativeLayout actionColorPickerHolder;
    public TextView optionTitle;
    public View mainView;
    public RadioGroup fontRadioGroup;
    public SeekBar shadowSeekBar;
    public SeekBar bgAlphaSeekBar;
    public FontPickerFragment2 editorController;
    public ImageButton closePickerButton;
    public LayerListFragment layerList;
    public FrameLayout layersContainer;
    public ImageButton clearButton;
    public ImageButton closeResizeButton;
    public Animation hideAnimation;
    public RelativeLayout editLayout;
    public FontListAdapter fontAdapter;
    public final String logTag;
    public boolean designCreated;
    public int backgroundColor;

    @Override
    public void onClick(View view) {
        ConfirmDialog.ConfirmDialogBuilder confimBuilder;
        int count;
        boolean border;
        AutofitTextRel textRel;
        View anotherView;
        switch (view.getId()) {
            case R.id.btnBgModeCancel:
                // Cancelling leaves background mode and removes the background. Confirming at 118
                // keeps the background and shows the clear-background help instead.
                hideEditTools();
                setBgModeActive(false);
                removeBackground();
                setActionBarVisible(true);
                break;
            case R.id.btnBgModeOn:
                hideEditTools();
                setBgModeActive(false);
                clearBgHelp.setVisibility(View.VISIBLE);
                setActionBarVisible(true);
                break;
            case R.id.btn_details:
                if (collageInfo != null)
                    OCProdDetail.open(this, collageInfo, posterType);
                break;
            case R.id.btn_layControls:
                clearSelection();
                if (editLayout.getVisibility() == View.VISIBLE) {
                    editLayout.startAnimation(hideAnimation);
                    editLayout.setVisibility(View.GONE);
                }
                if (layersContainer.getVisibility() == View.GONE) {
                    clearButton.setVisibility(View.GONE);
                    layerList.refreshLayers(canvasLayout);
                    layersContainer.setVisibility(View.VISIBLE);
                    // The panel slides in to its own left edge over 200 ms. The Clear button is
                    // hidden while the layer list is open, and the list is refreshed from the
                    // canvas before it is shown.
                    layersContainer.animate().translationX(layersContainer.getLeft()).setDuration(200L)
                            .setInterpolator(new DecelerateInterpolator()).start();
                    break;
                }
                layersContainer.setVisibility(View.VISIBLE);
                // The panel slides out to the left by its right edge. It stays visible until the
                // 200 ms delay below, so the animation can be seen before the view is hidden.
                layersContainer.animate().translationX(-layersContainer.getRight()).setDuration(200L)
                        .setInterpolator(new AccelerateInterpolator()).start();
                // hide the layers panel once the slide-out animation has finished
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layersContainer.setVisibility(View.GONE);
                        clearButton.setVisibility(View.VISIBLE);
                    }
                }, 200L);
                break;
            case R.id.ly_clear_collage:
            case R.id.button_clear_collage:
                confimBuilder = new ConfirmDialog.ConfirmDialogBuilder(this);
                confimBuilder.setMessage(getResources().getString(R.string.the_collage_cleared));
                confimBuilder.positiveText = getResources().getString(R.string.dlg_yes);
                confimBuilder.negativeText = getResources().getString(R.string.dlg_no);
                confimBuilder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        // After clearing, the add-image hint is shown and all collage editing
                        // views are hidden, since there is nothing left to edit.
                        clearCollage(true);
                        addImageHint.setVisibility(View.VISIBLE);
                        collageEditView.setVisibility(View.GONE);
                        collageContextMenu.setVisibility(View.GONE);
                        collageOptionsView.setVisibility(View.GONE);
                    }
                };
                confimBuilder.build().show();
                break;
            case R.id.txt_tab_downloaded:
                ArrayList<String> allFonts = new ArrayList<>();
                // Font files downloaded into the english_fonts and hindi_fonts folders under the
                // font root are merged into one list, English first. A folder that does not exist
                // adds nothing, and sub-folders are skipped.
                String hindiFontsRoot = FontPickerFragment.getFontRootPath(this) + "/english_fonts/";
                File directoryEnglishFont = new File(hindiFontsRoot);
                if (directoryEnglishFont.exists()) {
                    // listFiles returns null on an I/O error even when the folder exists, so this
                    // loop relies on the folder being readable.
                    File[] files = directoryEnglishFont.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        if (file.isFile()) {
                            allFonts.add(file.getAbsolutePath());
                        }
                    }
                }
                String hindiFontsRootFolder = FontPickerFragment.getFontRootPath(this) + "/hindi_fonts/";
                File directoryHindiFonts = new File(hindiFontsRootFolder);
                if (directoryHindiFonts.exists()) {
                    File[] files = directoryHindiFonts.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        if (file.isFile()) {
                            allFonts.add(file.getAbsolutePath());
                        }
                    }
                }
                String[] finalFonts = new String[allFonts.size()];
                finalFonts = allFonts.toArray(finalFonts);
                // The downloaded tab builds its adapter from absolute file paths and passes false
                // as the last argument; the built-in tabs below pass true with names taken from
                // string arrays.
                fontAdapter = new FontListAdapter(this, finalFonts, "TEXT", false);
                fontGrid.setAdapter(fontAdapter);
                // The font of the selected text is marked in the new grid. If no text is selected,
                // the grid opens with nothing marked.
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
                    fontAdapter.selectedFont = textInfo.fontPath;
                    fontAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.txt_tab_eng:
                fontAdapter = new FontListAdapter(this, getResources().getStringArray(R.array.fonts_array), "TEXT", true);
                fontGrid.setAdapter(fontAdapter);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
                    fontAdapter.selectedFont = textInfo.fontPath;
                    fontAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.txt_tab_hindi:
                fontAdapter = new FontListAdapter(this, getResources().getStringArray(R.array.hindi_fonts_array), "TEXT", true);
                fontGrid.setAdapter(fontAdapter);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
                    fontAdapter.selectedFont = textInfo.fontPath;
                    fontAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.lyTuto:
            case R.id.ly_start_design_Tuto:
                hideEditTools();
                break;
            case R.id.lyContainer:
                hideAllPanels();
                break;
            case R.id.btn_instructions:
                InstructionsFragment fragIns = new InstructionsFragment();
                Bundle bundle = new Bundle();
                // currentText is passed as the instruction link, together with the poster type.
                bundle.putString("instruction_link", currentText);
                bundle.putInt("type", posterType);
                fragIns.setArguments(bundle);
                fragIns.j(v(), "LoadInstructionsFragment");
                break;
            case R.id.lyBgNone:
                hideEditTools();
                removeBackground();
                break;
            case R.id.btn_more_font:
                // The dialog is looked up by its tag, "dialogFont", so a picker that is already
                // attached is reused rather than added a second time.
                Fragment fragment = v().I("dialogFont");
                // "TEXT" is the base path used when no text view is selected, the same value the
                // font adapters receive.
                String fontPath = "TEXT";

                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    fontPath = ((AutofitTextRel) selectedView).getTextInfo().fontPath;
                }

                // A picker that is already on screen is left alone, so repeated taps do not stack
                // dialogs.
                if (editorController != null && editorController.isVisible())
                    break;

                if (fragment == null) {
                    editorController = new FontPickerFragment2();
                    Bundle data = BundleUtil.bundleOf("tabposition", -1);
                    editorController.setArguments(data);
                    editorController.fontListener = new FontChangeListener();
                    editorController.context = this;
                    editorController.basePath = fontPath;
                    editorController.j(v(), "dialogFont");
                } else {
                    ((FontPickerFragment2) fragment).fontListener = new FontChangeListener();
                    ((FontPickerFragment2) fragment).context = this;
                    ((FontPickerFragment2) fragment).basePath = fontPath;
                }
                break;
            case R.id.clear_bg_help:
                clearBgHelp.setVisibility(View.GONE);
                break;
            case R.id.lyBgPresets:
                hideEditTools();
                // The wait screen is shown before each picker is launched.
                setWaitScreenVisible(true);
                Intent intent = new Intent(this, PresetImagesActivity.class);
                intent.putExtra("type", "background");
                intent.putExtra("startwith", "background");
                intent.putExtra("type", posterType);
                intent.putExtra("orientation", 3);
                intent.putExtra("isfromofferscalling", true);
                // Request codes 20001 to 20004, 56 and 42 tell the results apart when they return:
                // 20001 is the background gallery, 20002 the image gallery, 20003 the background
                // presets, and 20004 the image presets and best-choice screen, which share one
                // code.
                startActivityForResult(intent, 20003);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.lyImgPresets_1:
            case R.id.lyImgPresets:
                hideEditTools();
                setWaitScreenVisible(true);
                Intent intent2 = new Intent(this, PresetImagesActivity.class);
                intent2.putExtra("type", "foreground");
                intent2.putExtra("startwith", "art");
                intent2.putExtra("type", posterType);
                intent2.putExtra("isfromofferscalling", true);
                intent2.putExtra("orientation", 3);
                startActivityForResult(intent2, 20004);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.lyImgGallery_1:
            case R.id.lyImgGallery:
                hideEditTools();
                setWaitScreenVisible(true);
                Intent intent3 = new Intent(this, ImagePickerActivity.class);
                intent3.putExtra("order_id", "");
                intent3.putExtra("type_id", posterType);
                intent3.putExtra("itemmodel", collageInfo);
                intent3.putExtra("orientation", 3);
                startActivityForResult(intent3, 20002);
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                break;
            case R.id.lyImgBestChoice_1:
            case R.id.lyImgBestChoice:
            case R.id.btn_print_ready:
                hideEditTools();
                setWaitScreenVisible(true);
                Intent intent5 = new Intent(this, PresetImagesActivity.class);
                intent5.putExtra("type", "background");
                intent5.putExtra("orientation", 3);
                intent5.putExtra("startwith", personalizedModel.startWith);
                intent5.putExtra("type", posterType);
                intent5.putExtra("isfromofferscalling", true);
                startActivityForResult(intent5, 20004);
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);

                break;
            case R.id.btn_txt_stkr_font:
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
                    fontAdapter.selectedFont = textInfo.fontPath;
                    fontAdapter.notifyDataSetChanged();
                }
                fontPanel.setVisibility(View.VISIBLE);
                colorLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.GONE);
                controlPanel.setVisibility(View.GONE);
                selectTextTool(R.id.btn_txt_stkr_font);
                optionTitle.setVisibility(View.GONE);
                optionTitle.setText("Font");
                fontRadioGroup.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_txt_stkr_control:
                fontPanel.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.GONE);
                controlPanel.setVisibility(View.VISIBLE);
                selectTextTool(R.id.btn_txt_stkr_control);
                optionTitle.setVisibility(View.VISIBLE);
                optionTitle.setText("Control");
                fontRadioGroup.setVisibility(View.GONE);
                break;
            case R.id.btn_txt_stkr_color:
                // actionMode tells the shared colour picker what to colour: -2 text colour, -3
                // text background, -4 shadow, -5 canvas background.
                actionMode = -2;
                closePickerButton.setVisibility(View.VISIBLE);
                actionColorPickerHolder.setVisibility(View.VISIBLE);
                fontPanel.setVisibility(View.GONE);
                fontRadioGroup.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
                shadowLayout.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.GONE);
                controlPanel.setVisibility(View.GONE);
                selectTextTool(R.id.btn_txt_stkr_color);
                break;
            case R.id.btn_txt_stkr_bg:
                actionMode = -3;
                closePickerButton.setVisibility(View.VISIBLE);
                actionColorPickerHolder.setVisibility(View.VISIBLE);
                fontPanel.setVisibility(View.GONE);
                fontRadioGroup.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.VISIBLE);
                controlPanel.setVisibility(View.GONE);
                selectTextTool(R.id.btn_txt_stkr_bg);
                // The first time the background tool opens, alpha is still 0, so it starts at 50
                // and the current background colour is applied at once so the change shows.
                if (bgAlphaProgress == 0) {
                    bgAlphaProgress = 50;
                    bgAlphaSeekBar.setProgress(50);
                    setTextBgColor(backgroundColor);
                }
                break;
            case R.id.btn_txt_stkr_shadow:
                actionMode = -4;
                closePickerButton.setVisibility(View.VISIBLE);
                actionColorPickerHolder.setVisibility(View.VISIBLE);
                fontPanel.setVisibility(View.GONE);
                fontRadioGroup.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.VISIBLE);
                backgroundPanel.setVisibility(View.GONE);
                controlPanel.setVisibility(View.GONE);
                selectTextTool(R.id.btn_txt_stkr_shadow);
                // Likewise, a shadow still at 0 starts at 10 so the first shadow colour picked is
                // visible.
                if (shadowProgress == 0) {
                    shadowProgress = 10;
                    shadowSeekBar.setProgress(10);
                    setTextShadowColor(shadowColor);
                }
                break;
            case R.id.btn_txt_stkredit:
                editSelectedText();
                selectTextTool(R.id.btn_txt_stkredit);
                break;
            case R.id.btnclosepicker:
                // CLOSING THE EXPANDABLE COLOR LIST
                if (actionColorPickerHolder.getVisibility() == View.VISIBLE) {
                    actionColorPickerHolder.setVisibility(View.GONE);
                }
                break;
            case R.id.lyimgtop:
                hideEditTools();
                currentSticker.bringToFront();
                // The sticker is raised in the view hierarchy first; the list below is then
                // reordered so that stickerViews keeps the same back-to-front order as the canvas,
                // with the topmost sticker last.
                int currentPosition = stickerViews.indexOf(currentSticker);
                int size = stickerViews.size() - 1;
                // If the sticker is already last in the list, the list needs no change and the
                // handler returns without reaching the break.
                if (currentPosition == size) {
                    return;
                }
                if (stickerViews.size() <= currentPosition) {
                    return;
                }
                // indexOf gives -1 when the current sticker is not in the list; then only the view
                // is raised and the list is left as it is.
                if (currentPosition != -1) {
                    StickerView mSticker = (StickerView) stickerViews
                            .remove(currentPosition);
                    stickerViews.add(stickerViews.size(), mSticker);
                }
                break;
            case R.id.lyimgbottom:
                hideEditTools();
                // The view is sent to the back first and then moved to index 0 so the list's first
                // entry matches the bottom of the canvas.
                StickerView.sendToBack(currentSticker);
                currentPosition = stickerViews.indexOf(currentSticker);
                size = stickerViews.size() - 1;
                // This checks against the last index, as the raise case does, so a sticker already
                // at the end of the list is not moved to index 0 here.
                if (currentPosition == size) {
                    return;
                }
                if (stickerViews.size() <= currentPosition) {
                    return;
                }
                if (currentPosition != -1) {
                    StickerView mSticker = (StickerView) stickerViews
                            .remove(currentPosition);
                    stickerViews.add(0, mSticker);
                }
                break;
            case R.id.lyImgSaved:
                hideEditTools();
                Intent intentSaved = new Intent(this, SavedImagesGridActivity.class);
                intentSaved.putExtra("tab_title", R.array.tab_edited_img);
                intentSaved.putExtra("type", posterType);
                intentSaved.putExtra("personalizedBtnModel", personalizedModel);
                intentSaved.putExtra("isfromofferscalling", true);
                startActivityForResult(intentSaved, 56);
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                break;
            case R.id.image_resize_help:
                fadeLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_show_resize_istr:
                fadeLayout.setVisibility(View.GONE);
                closeResizeButton.setVisibility(View.GONE);
                InstructionsFragment fragIns2 = new InstructionsFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("instruction_link", "couponAPI/description.php?id=67");
                bundle2.putInt("type", 102);
                fragIns2.setArguments(bundle2);
                fragIns2.j(v(), "LoadInstructionsFragment");
                break;
            case R.id.btn_up_down1:
                // The panel height is reset before the visible sub-panel is closed. requestLayout
                // and postInvalidate make the new height take effect.
                panelHeight = initialPanelHeight;
                editLayout.requestLayout();
                editLayout.postInvalidate();

                optionTitle.setVisibility(View.GONE);
                fontRadioGroup.setVisibility(View.GONE);

                // Each tap closes only one level: the first visible sub-panel in this order. The
                // edit layout itself closes only when all of them are hidden, and the selected
                // text loses its border at that point.
                if (controlPanel.getVisibility() == View.VISIBLE)
                    controlPanel.setVisibility(View.GONE);
                else if (colorLayout.getVisibility() == View.VISIBLE)
                    colorLayout.setVisibility(View.GONE);
                else if (fontPanel.getVisibility() == View.VISIBLE)
                    fontPanel.setVisibility(View.GONE);
                else if (shadowLayout.getVisibility() == View.VISIBLE)
                    shadowLayout.setVisibility(View.GONE);
                else if (backgroundPanel.getVisibility() == View.VISIBLE)
                    backgroundPanel.setVisibility(View.GONE);
                else if (editLayout.getVisibility() == View.VISIBLE) {
                    editLayout.setVisibility(View.GONE);
                    if (selectedView instanceof AutofitTextRel)
                        ((AutofitTextRel) selectedView).setBorderVisibility(false);
                }
                break;
            case R.id.lyBgGallery:
                hideEditTools();
                setWaitScreenVisible(true);
                Intent intent4 = new Intent(this, ImagePickerActivity.class);
                intent4.putExtra("order_id", "");
                intent4.putExtra("itemmodel", collageInfo);
                intent4.putExtra("type_id", posterType);
                intent4.putExtra("orientation", 3);
                startActivityForResult(intent4, 20001);
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                break;
            case R.id.lyBtnBgColor:
                hideEditTools();
                actionColorPickerHolder.setVisibility(View.VISIBLE);
                actionMode = -5;
                colorLayout.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                closePickerButton.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_txt_stkrdelete:
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    // The view is taken off the canvas before removeTextView, which then works
                    // from selectedView.
                    canvasLayout.removeView(selectedView);
                    removeTextView();
                    selectTextTool(R.id.btn_txt_stkrdelete);
                }
                break;

            case R.id.txt_bg_none:
                // Progress 1 rather than 0 is set here. The loop then clears the background only
                // on the text whose border is showing, which is how the selected text is marked.
                bgAlphaSeekBar.setProgress(1);
                count = canvasLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    anotherView = canvasLayout.getChildAt(i);
                    if (anotherView instanceof AutofitTextRel) {
                        textRel = (AutofitTextRel) anotherView;
                        border = textRel.getBorderVisibility();
                        // getBorderVisibility marks the selected text. Both this loop and the
                        // duplicate loop act only on texts whose border is showing.
                        if (border) {
                            textRel.setBgAlpha(0);
                            bgAlphaText = "0";
                            backgroundColor = 0;
                        }
                    }
                }
                break;

            case R.id.ly_clearbg:
                confimBuilder = new ConfirmDialog.ConfirmDialogBuilder(this);
                confimBuilder.setMessage(getResources().getString(R.string.you_really));
                confimBuilder.positiveText = getResources().getString(R.string.dlg_yes);
                confimBuilder.negativeText = getResources().getString(R.string.dlg_no);
                confimBuilder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        hideEditTools();
                        removeBackground();
                    }
                };
                confimBuilder.build().show();
                break;

            case R.id.btn_print_share:
                previewDesign();
                break;

            //actionbar
            case R.id.lyActionsActionTshirt:
            case R.id.button_lyActionsActionTshirt:
                showTshirtOptions();
                break;
            case R.id.lyActionsActionText:
            case R.id.button_lyActionsActionText:
                addTextSticker();
                break;
            case R.id.lyActionShape:
                addTextSticker();
                break;
            case R.id.lyActionsActionPoster:
            case R.id.button_lyActionsActionPoster:
                Log.e(logTag, "actionTshirt Move 50");
                // A second tap on a tool that is already selected only closes the tools. This
                // makes the button act as a toggle.
                if (btnStickers.isSelected()) {
                    hideEditTools();
                    return;
                }
                hideEditTools();
                Intent intentStickers = new Intent(this, SavedImagesGridActivity.class);
                intentStickers.putExtra("isfromofferscalling", true);
                intentStickers.putExtra("personalizedBtnModel", personalizedModel);
                intentStickers.putExtra("tab_title", R.array.tab_pet);
                startActivityForResult(intentStickers, 42);
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                break;
            case R.id.lyActionsActionImages:
            case R.id.button_lyActionsActionImages:
                Log.e(logTag, "actionImages Move 51");
                // The images menu toggles in the same way: the first tap selects the button and
                // shows the menu, and the second tap hides it.
                if (btnRotate.isSelected()) {
                    hideEditTools();
                    return;
                }
                hideEditTools();
                btnRotate.setSelected(true);
                findViewById(R.id.lyActionsImages).setVisibility(View.VISIBLE);
                collageOptionsView.setVisibility(View.GONE);

                findViewById(R.id.lyActionsImages).startAnimation(animation);
                break;
            case R.id.lyActionsActionBackground:
                Log.e(logTag, "actionBackground Move 52");
                if (backgroundAction.isSelected()) {
                    hideEditTools();
                    return;
                }
                hideEditTools();
                backgroundAction.setSelected(true);
                findViewById(R.id.lyActionsBackground).setVisibility(View.VISIBLE);
                findViewById(R.id.lyActionsBackground).startAnimation(animation);
                break;
            case R.id.lyActionsActionNew:
                String msg = String.format(getResources().getString(R.string.create_a_fresh), getResources().getString(R.string.design));
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
                builder.setMessage(msg);
                builder.positiveText = getResources().getString(R.string.create_a_new);
                builder.negativeText = getResources().getString(R.string.create_new_and_save_previous);
                builder.neutralText = getResources().getString(R.string.dlg_cancel);
                builder.listener = new ConfirmDialog.ConfirmDialogListener() {

                    // The negative button saves the current design and starts a new one only after
                    // the save succeeds. If the save fails, the current design stays as it is.
                    @Override
                    public void onNegative(ConfirmDialog dialog) {
                        // save the current design first, then start a new one
                        saveDesign(new ActionCallback() {
                            @Override
                            public void onSuccess() {
                                OCPortraitActivity.resetCollage(OCPortraitActivity.this);
                                designCreated = true;
                                startNewDesign();
                                // The preference keyed by the personalised model id is set to true
                                // once a new design has been started.
                                designHolder.putBoolean(personalizedModel.id, true);
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
                    }

                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        // The positive button starts a new design straight away, without saving
                        // the current one.
                        designCreated = true;
                        startNewDesign();
                        designHolder.putBoolean(personalizedModel.id, true);
                    }
                };
                builder.build().show();
                break;
            case R.id.lyActionsActionSave:
                saveDesign(new ActionCallback() {
                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
                break;
            case R.id.lyActionsActionPreview:
                previewDesign();
                break;
            case R.id.lay_dupliText: //duplicateText
                // count is read once before the loop. Copies added during the loop land past that
                // count, so they are never visited and never duplicated again.
                count = canvasLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    anotherView = canvasLayout.getChildAt(i);
                    if (anotherView instanceof AutofitTextRel) {
                        textRel = (AutofitTextRel) anotherView;
                        border = textRel.getBorderVisibility();
                        if (border) {
                            // The copy is added and made the selection. clearSelection then hides
                            // all borders, and only the copy's border is turned back on, so the
                            // copy becomes the single selected text.
                            AutofitTextRel scaleTextView = new AutofitTextRel(OCPortraitActivity.this);
                            canvasLayout.addView(scaleTextView);
                            clearButton.setVisibility(View.VISIBLE);
                            selectedView = scaleTextView;
                            textViews.add(scaleTextView);
                            clearSelection();
                            scaleTextView.setTextInfo(textRel.getTextInfo(), false);
                            // A generated id keeps the copy apart from the original, which uses
                            // the same text info.
                            scaleTextView.setId(View.generateViewId());
                            scaleTextView.textEventListener = this;
                            scaleTextView.setBorderVisibility(true);
                        }

                    }
                }
                break;
            case R.id.user_image:
                clearSelection();
                if (editLayout.getVisibility() == View.VISIBLE) {
                    editLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.button_collage_context_add_img:
            case R.id.lyImgCollageView:
                hideEditTools();
                // The collage is created with edit mode and dragging off at once, so it is not
                // editable until the user turns editing on.
                currentCollage = createCollage(this, collageLeft, collageTop, collageWidth, collageHeight, canvasWidth, canvasHeight, 0, new ActionCallback() {
                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
                currentCollage.setEditMode(false);
                currentCollage.setDragEnabled(false);
                break;
            case R.id.lyImgLoacked:
                hideEditTools();
                // The overlay is shown together with the popup so the area behind it is dimmed
                // while the popup is open.
                lockPopup = createLockPopup(false);
                lockOverlay.setVisibility(View.VISIBLE);
                lockPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                break;
        }
    }


    /**
     * The MoveListener shifts the background image by the focus delta of each move. It returns
     * false when there is no background, so the gesture is not consumed.
     */
    public class MoveListener extends MoveGestureDetector.MoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            Log.e(logTag, "onMove Move 29");
            if (backgroundView == null)
                return false;

            PointF d = detector.focusDelta;
            backgroundView.offsetX += d.x;
            backgroundView.offsetY += d.y;
            return true;
        }
    }

    public static class ViewHolder {
        public ImageView image;
        public TextView label;
    }

    /**
     * The FontChangeListener applies the chosen font path to the selected text and closes the
     * picker if one is open.
     */
    public class FontChangeListener implements FontSelectionListener {
        @Override
        public void onFontSelected(Typeface typeface, String name, String path, String extension) {
            OCPortraitActivity.applyFont(OCPortraitActivity.this, path);
            if (editorController != null)
                editorController.dismissDialog(false, false);
        }
    }

}
