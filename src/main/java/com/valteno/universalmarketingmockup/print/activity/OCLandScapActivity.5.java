package com.valteno.universalmarketingmockup.print.activity;

import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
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
import java.util.Objects;
import unnamed.ActionCallback;
import unnamed.BundleUtil;
import unnamed.ConfirmDialog;
import unnamed.FontListAdapter;
import unnamed.FontPickerFragment;
import unnamed.FontPickerFragment2;
import unnamed.FontSelectionListener;
import unnamed.ImageTransform;
import unnamed.InstructionsFragment;
import unnamed.LayerListFragment;
import unnamed.MoveGestureDetector;
import unnamed.PersonalizedButtonModel;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.RotateGestureDetector;
import unnamed.StickerHolder;

public class OCLandScapActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener,
        AutofitTextRel.TextRelListener, SeekBar.OnSeekBarChangeListener {
    public final ArrayList<StickerHolder> collageItems;
    public static ArrayList<String> fontNames = new ArrayList<>();
    public final String logTag;
    public PrefsManager posterService;
    public RelativeLayout bottomBar, bottomRelative;
    public RelativeLayout stickerContainer;
    public GridView fontGridView;
    public SeekBar bgAlphaSeekBar;
    public PersonalizedButtonModel personalizedButtonModel;
    public int bgColor, colorTargetMode;
    public String homeUrl;
    public ImageButton deleteButton, blinkButton;
    public RadioGroup alignGroup;
    public LinearLayout backgroundLayout2, colorLayout, colorLayout2, shadowLayout;
    public int productType;

    public boolean pendingReset;

    public ArrayList<View> stickerViews;
    public ArrayList<AutofitTextRel> textViews;
    public SeekBar opacitySeekBar2;
    public RelativeLayout popupCloseLayout;

    public Animation fadeAnimation, bounceAnimation;

    public LinearLayout controlsLayout;
    public View backgroundActionView, anchorView, fourthTabView, imagesActionView, overlayView;
    public RelativeLayout hintLayout;
    public RotateGestureDetector rotateDetector;
    public PopupWindow stickerPopupWindow;
    public ImageButton clearAllButton, backButton;
    public FrameLayout fragmentContainer;
    public StickerView activeSticker;
    public LayerListFragment editorFragment;
    public FontListAdapter fontAdapter;
    public FontPickerFragment2 dataManager;
    public View selectedView;
    public TextView optionTitle;
    public RelativeLayout textOptionsLayout;
    public ScaleGestureDetector scaleDetector;
    public Product canvasView;

    /**
     * Pans the current image by the focus delta of each move event. Without an image transform,
     * the event is not consumed.
     */
    public class MoveGestureListener extends MoveGestureDetector.MoveGestureListener {

        @Override
        public boolean onMove(MoveGestureDetector detector) {


            Log.e(logTag, "onMove Move 29");
            if (imageTransform == null) {
                return false;
            }
            PointF d = detector.focusDelta;
            // Deltas are added per event, so the translation is the running sum of finger
            // movement.
            imageTransform.translateX += d.x;
            imageTransform.translateY += d.y;
            return true;


        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_layControls:
                hideAllOptions();
                if (textOptionsLayout.getVisibility() == View.VISIBLE) {
                    textOptionsLayout.startAnimation(bounceAnimation);
                    textOptionsLayout.setVisibility(View.GONE);
                }
                // Opening the panel hides clear-all and reloads the layer list from
                // stickerContainer, so the list shows the current children every time it opens.
                if (fragmentContainer.getVisibility() == View.GONE) {
                    clearAllButton.setVisibility(View.GONE);
                    editorFragment.loadLayers(stickerContainer);
                    fragmentContainer.setVisibility(View.VISIBLE);
                    // Slide-in uses a decelerate curve and slide-out an accelerate curve, both 200
                    // ms. Keep the durations equal to the delay below.
                    fragmentContainer.animate()
                            .translationX(fragmentContainer.getLeft())
                            .setDuration(200)
                            .setInterpolator(new DecelerateInterpolator())
                            .start();
                } else {
                    fragmentContainer.setVisibility(View.VISIBLE);
                    fragmentContainer.animate()
                            .translationX(-fragmentContainer.getRight())
                            .setDuration(200)
                            .setInterpolator(new AccelerateInterpolator())
                            .start();

                    // The panel stays VISIBLE while it slides out, and is hidden only after the
                    // same 200 ms as the animation. Hiding it at once would cut the slide short.
                    // The clear-all button returns only once the panel is gone.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fragmentContainer.setVisibility(View.GONE);
                            clearAllButton.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }
                break;
            case R.id.btnBgModeCancel:
                closeActionPanels();
                setBackgroundModeVisible(false);
                setToolbarVisible(true);
                clearBackground();
                break;
            case R.id.btnBgModeOn:
                closeActionPanels();
                setBackgroundModeVisible(false);
                setToolbarVisible(true);
                bottomRelative.setVisibility(View.VISIBLE);
                break;
            case R.id.txt_bg_none:
                bgAlphaSeekBar.setProgress(1);
                // Only text stickers whose border is visible, meaning the selected ones, lose
                // their background. The stored colour code becomes "0" and bgColor becomes 0, so
                // later colour picks start from no colour.
                int n = stickerContainer.getChildCount();
                for (int i = 0; i < n; i++) {
                    View v0 = stickerContainer.getChildAt(i);
                    if (v0 instanceof AutofitTextRel) {
                        AutofitTextRel v1 = (AutofitTextRel) v0;
                        if (v1.getBorderVisibility()) {
                            v1.setBgAlpha(0);
                            bgColorCode = "0";
                            bgColor = 0;
                        }
                    }
                }
                break;


            case R.id.lyActionsActionBackground:


                Log.e(logTag, "actionBackground Move 52");
                if (backgroundActionView.isSelected()) {
                    closeActionPanels();
                } else {
                    closeActionPanels();
                    backgroundActionView.setSelected(true);
                    findViewById(R.id.lyActionsBackground).setVisibility(View.VISIBLE);
                    findViewById(R.id.lyActionsBackground).startAnimation(fadeAnimation);
                }

                break;

            case R.id.lyActionsActionNew:
            case R.id.button_lyActionsActionNew:

                String msg = String.format(getResources()
                        .getString(R.string.create_a_fresh), getResources()
                        .getString(R.string.design));
                ConfirmDialog.ConfirmDialogBuilder b = new ConfirmDialog.ConfirmDialogBuilder(this);
                b.setMessage(msg);
                b.positiveText = getResources().getString(R.string.create_a_new);
                b.negativeText = getResources().getString(R.string.create_new_and_save_previous);
                b.neutralText = getResources().getString(R.string.dlg_cancel);
                b.listener = new ConfirmDialog.ConfirmDialogListener() {

                    // Saves the current design first, then starts a new one
                    @Override
                    public void onNegative(ConfirmDialog dialog) {
                        // Save-and-new resets only after the save completes. A cancelled save
                        // leaves the current design untouched.
                        runWithCallback(new ActionCallback() {
                            @Override
                            public void onCancelled() {

                            }

                            @Override
                            public void onCompleted() {
                                clearTempFiles(OCLandScapActivity.this);

                                // pendingReset is set before resetCollage and before the poster
                                // reload, so both can see that a reset is under way.
                                pendingReset = true;
                                resetCollage();
                                posterService.loadPoster(
                                        personalizedButtonModel.productId, true);

                            }
                        });

                    }

                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        // Starting fresh skips the save. Temp files are cleared before the collage
                        // is reset and the product's poster is reloaded.
                        clearTempFiles(OCLandScapActivity.this);
                        pendingReset = true;
                        resetCollage();
                        posterService
                                .loadPoster(personalizedButtonModel.productId, true);
                    }
                };
                b.build().show();


                break;

            case R.id.lyTuto:
            case R.id.ly_start_design_Tuto:
                closeActionPanels();
                break;
            case R.id.lyActionsActionImages:
            case R.id.button_lyActionsActionImages:

                Log.e(logTag, "actionImages Move 51");
                if (imagesActionView.isSelected()) {
                    closeActionPanels();
                } else {
                    closeActionPanels();
                    imagesActionView.setSelected(true);
                    bottomView.setVisibility(View.GONE);
                    findViewById(R.id.lyActionsImages).setVisibility(View.VISIBLE);
                    findViewById(R.id.lyActionsImages).startAnimation(fadeAnimation);
                }

                break;
            case R.id.lyActionsActionSave:
            case R.id.button_lyActionsActionSave:

                runWithCallback(new ActionCallback() {
                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });

                break;
            case R.id.lyActionsActionPreview:

                saveAndPreview();
                break;
            case R.id.button_lyActionsActionText:
                toggleTextAction();
                break;
            case R.id.lyActionsActionText:
            case R.id.lyActionShape:

                toggleTextAction();

                break;
            case R.id.lyActionsActionPoster:
            case R.id.button_lyActionsActionPoster:
                Log.e(logTag, "actionSelectMug Move 50");
                if (fourthTabView.isSelected()) {
                    closeActionPanels();
                } else {
                    closeActionPanels();
                    Intent intent1 = new Intent(this, SavedImagesGridActivity.class);
                    intent1.putExtra("orientation", 2);
                    intent1.putExtra("isfromofferscalling", true);

                    intent1.putExtra("personalizedBtnModel",
                            personalizedButtonModel);
                    // Request code 42 marks results from the saved-designs screen. The
                    // "orientation" extra of 2 is passed on by every screen started here.
                    startActivityForResult(intent1, 42);
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                }

                break;

            case R.id.user_image:
                hideAllOptions();
                if (textOptionsLayout.getVisibility() == View.VISIBLE) {
                    textOptionsLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.lyContainer:

                resetContainer();

                break;


            case R.id.lyimgbottom:

                closeActionPanels();
                StickerView.sendToBack(activeSticker);
                int currentIndex1 = stickerViews.indexOf(activeSticker);
                if (currentIndex1 == stickerViews.size() - 1) {
                    return;
                } else {

                    // The same -1 guard applies here. Moving the entry to index 0 keeps the list
                    // start matching the bottom of the drawing order.
                    if (stickerViews.size() > currentIndex1 && currentIndex1 != -1) {
                        StickerView currentSticker = (StickerView) stickerViews.remove(currentIndex1);
                        stickerViews.add(0, currentSticker);
                    }
                }


                break;
            case R.id.lyimgtop:

                closeActionPanels();
                activeSticker.bringToFront();
                int currentIndex = stickerViews.indexOf(activeSticker);
                // If the active sticker is already last in stickerViews, it is already the
                // front-most entry. The method returns here without reaching the break.
                if (currentIndex == stickerViews.size() - 1) {
                    return;
                } else {

                    // indexOf gives -1 when activeSticker is not tracked in stickerViews. The list
                    // is then left alone, while the view itself has already been raised.
                    if (stickerViews.size() > currentIndex && currentIndex != -1) {
                        StickerView currentSticker = (StickerView) stickerViews.remove(currentIndex);
                        // Adding at size() appends, so the end of stickerViews mirrors the top of
                        // the drawing order.
                        stickerViews.add(stickerViews.size(), currentSticker);
                    }
                }


                break;

            case R.id.lyActionsActionTshirt:
            case R.id.button_lyActionsActionTshirt:
                openTshirtDesign();
                break;
            case R.id.button_collage_context_add_img:
            case R.id.lyImgCollageView:

                closeActionPanels();
                collageContext = createCollageContext(this, areaLeft, areaTop, areaRight, areaBottom, areaWidth, areaHeight, 0, new ActionCallback() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onCancelled() {


                    }
                });
                // The collage context is created with image and text options switched off.
                collageContext.setImageOptionEnabled(false);
                collageContext.setTextOptionEnabled(false);
                Objects.requireNonNull(collageContext);


                break;
            case R.id.btn_more_font:
                // A picker that is already on screen is left as is, so it is not shown twice.
                if (dataManager != null && dataManager.isVisible()) {
                    break;
                }
                Fragment f = getSupportFragmentManager().findFragmentByTag(
                        "dialogFont");

                // "TEXT" is the base path used when no text sticker is selected.
                String path = "TEXT";

                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    AutofitTextRel sv = (AutofitTextRel) selectedView;
                    path = sv.getTextInfo().fontPath;
                }
                // After the activity is recreated, the fragment manager may still hold a
                // "dialogFont" picker. It is reused, and its listener, context and path are bound
                // again to this instance, not replaced.
                if (f == null) {
                    dataManager = new FontPickerFragment2();
                    Bundle args = BundleUtil.createIntBundle("tabposition", -1);
                    dataManager.setArguments(args);

                    this.dataManager.fontListener = new FontChangeCallback();
                    this.dataManager.context = this;
                    this.dataManager.basePath = path;
                    this.dataManager.show(getSupportFragmentManager(), "dialogFont");
                } else {
                    FontPickerFragment2 existingPicker = (FontPickerFragment2) f;
                    existingPicker.fontListener = new FontChangeCallback();
                    existingPicker.context = this;
                    existingPicker.basePath = path;
                }


                break;
            case R.id.clear_bg_help:

                bottomRelative.setVisibility(View.GONE);

                break;
            case R.id.lyBgNone:
                closeActionPanels();
                clearBackground();
                break;

            case R.id.lyBgGallery:
                closeActionPanels();
                // The wait screen is shown before starting the picker. It stays up until the
                // result comes back.
                setWaitScreenVisible(true);
                Intent galleryIntent = new Intent(this, ImagePickerActivity.class);
                galleryIntent.putExtra("order_id", "");
                galleryIntent.putExtra("type_id", android.R.attr.type);
                galleryIntent.putExtra("itemmodel", canvasView);
                galleryIntent.putExtra("orientation", 2);
                // Request codes separate the results: 20001 is a background from the gallery,
                // 20002 a gallery image, 20003 a background preset, 20004 best-choice or art
                // presets (one code shared by both), and 56 a saved image.
                startActivityForResult(galleryIntent, 20001);
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                break;

            case R.id.lyBgPresets:
                closeActionPanels();
                setWaitScreenVisible(true);
                Intent intent2 = new Intent(this, PresetImagesActivity.class);
                intent2.putExtra("type", "background");
                intent2.putExtra("type", android.R.attr.type);
                intent2.putExtra("startwith", "background");
                intent2.putExtra("isfromofferscalling", true);
                intent2.putExtra("orientation", 2);
                startActivityForResult(intent2, 20003);
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                break;

            case R.id.lyBtnBgColor:
                closeActionPanels();
                // colorTargetMode tells the shared colour picker what to colour: -5 the canvas
                // background, -2 text colour, -3 text background, -4 text shadow.
                colorTargetMode = -5;
                deleteButton.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);


                colorLayout2.setVisibility(View.GONE);
                backgroundLayout2.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);

                break;
            case R.id.btnclosepicker:
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    bottomBar.setVisibility(View.GONE);
                }
                break;

            case R.id.btn_txt_stkredit:
                openTextEditor();
                highlightButton(R.id.btn_txt_stkredit);
                break;
            case R.id.btn_txt_stkr_font:
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    AutofitTextRel sv = (AutofitTextRel) selectedView;
                    StickerTextInfo textInfo = sv.getTextInfo();
                    fontAdapter.selectedFont = textInfo.fontPath;
                    fontAdapter.notifyDataSetChanged();
                }
                colorLayout.setVisibility(View.VISIBLE);
                colorLayout2.setVisibility(View.GONE);
                backgroundLayout2.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.GONE);

                highlightButton(R.id.btn_txt_stkr_font);
                optionTitle.setVisibility(View.GONE);
                optionTitle.setText("Font");
                alignGroup.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_txt_stkr_color:
                colorTargetMode = -2;
                deleteButton.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);

                colorLayout.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                colorLayout2.setVisibility(View.VISIBLE);
                backgroundLayout2.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.GONE);
                highlightButton(R.id.btn_txt_stkr_color);
                break;
            case R.id.btn_txt_stkr_bg:
                colorTargetMode = -3;
                deleteButton.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);

                colorLayout.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                colorLayout2.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                backgroundLayout2.setVisibility(View.VISIBLE);
                controlsLayout.setVisibility(View.GONE);
                highlightButton(R.id.btn_txt_stkr_bg);
                // On the first opening of the background tab, bgAlphaProgress is still 0, so a
                // background would be invisible. It defaults to 50 and the current bgColor is
                // applied at once.
                if (bgAlphaProgress == 0) {
                    bgAlphaProgress = 50;
                    bgAlphaSeekBar.setProgress(50);
                    setTextBgColor(bgColor);
                }
                break;
            case R.id.btn_txt_stkr_shadow:
                colorTargetMode = -4;
                deleteButton.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                colorLayout.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                colorLayout2.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.VISIBLE);
                backgroundLayout2.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.GONE);
                highlightButton(R.id.btn_txt_stkr_shadow);
                // Same idea for shadow: an unset shadowProgress of 0 is raised to 10 and the
                // shadow colour is reapplied, so the shadow shows.
                if (shadowProgress == 0) {
                    shadowProgress = 10;
                    opacitySeekBar2.setProgress(10);
                    setTextShadowColor(shadowColor);
                }
                break;
            case R.id.btn_txt_stkr_control:
                colorLayout.setVisibility(View.GONE);
                colorLayout2.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                backgroundLayout2.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.VISIBLE);
                highlightButton(R.id.btn_txt_stkr_control);
                optionTitle.setVisibility(View.VISIBLE);
                optionTitle.setText("Control");
                alignGroup.setVisibility(View.GONE);
                break;
            case R.id.btn_txt_stkrdelete:
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    // Deletion applies only to a selected text sticker. onTextRemoved then updates
                    // the state that depends on it.
                    stickerContainer.removeView(selectedView);
                    onTextRemoved();
                    highlightButton(R.id.btn_txt_stkrdelete);
                }
                break;
            case R.id.btn_details:
                if (canvasView != null) {
                    OCProdDetail.showDetails(this, canvasView, productType);
                }
                break;
            case R.id.btn_instructions:
                InstructionsFragment instructionsFragment = new InstructionsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("instruction_link", homeUrl);
                bundle.putInt("type", productType);
                instructionsFragment.setArguments(bundle);
                instructionsFragment.show(this.getSupportFragmentManager(), "LoadInstructionsFragment");
                break;
            // Both the blinking hint button and the hint layout are hidden before the resize
            // instructions open, so the hint does not return behind the dialog.
            case R.id.btn_show_resize_istr:
                blinkButton.setVisibility(View.GONE);
                hintLayout.setVisibility(View.GONE);
                InstructionsFragment instructionsFragment1 = new InstructionsFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("instruction_link", "http://www.promo-portal.example/couponAPI/description.php?id=67");
                bundle1.putInt("type", 102);
                instructionsFragment1.setArguments(bundle1);
                instructionsFragment1.show(this.getSupportFragmentManager(), "LoadInstructionsFragment");
                break;
            case R.id.image_resize_help:
                hintLayout.setVisibility(View.GONE);
                break;
            case R.id.lay_dupliText:
                // The child count is read once before the loop. Copies added inside the loop sit
                // past that count, so a copy is never visited and duplicated again.
                int count = stickerContainer.getChildCount();
                for (int i = 0; i < count; i++) {
                    View v0 = stickerContainer.getChildAt(i);
                    if (v0 instanceof AutofitTextRel) {
                        AutofitTextRel selected = (AutofitTextRel) v0;
                        if (selected.getBorderVisibility()) {
                            // The copy is added to the container before setTextInfo is called on
                            // it. It then gets a fresh generated id and this activity as its
                            // listener. Its border is turned on, so it counts as the selected
                            // text, like selectedView.
                            AutofitTextRel autofitTextRel = new AutofitTextRel(this);

                            stickerContainer.addView(autofitTextRel);
                            clearAllButton.setVisibility(View.VISIBLE);
                            selectedView = autofitTextRel;
                            textViews.add(autofitTextRel);
                            hideAllOptions();
                            autofitTextRel.setTextInfo(selected.getTextInfo(), false);
                            autofitTextRel.setId(View.generateViewId());
                            autofitTextRel.listener = this;
                            autofitTextRel.setBorderVisibility(true);
                        }

                    }
                }

                break;
            case R.id.btn_up_down1:

                // Each tap collapses only the innermost open layer, in this order: controls,
                // colour, font, shadow, background, and finally the whole text options panel. Only
                // that last step hides the selected text's border.
                panelState = initialPanelState;
                textOptionsLayout.requestLayout();
                textOptionsLayout.postInvalidate();
                optionTitle.setVisibility(View.GONE);
                if (controlsLayout.getVisibility() == View.VISIBLE) {
                    controlsLayout.setVisibility(View.GONE);
                } else if (colorLayout2.getVisibility() == View.VISIBLE) {
                    colorLayout2.setVisibility(View.GONE);
                } else if (colorLayout.getVisibility() == View.VISIBLE) {
                    colorLayout.setVisibility(View.GONE);
                } else if (shadowLayout.getVisibility() == View.VISIBLE) {
                    shadowLayout.setVisibility(View.GONE);
                } else if (backgroundLayout2.getVisibility() == View.VISIBLE) {
                    backgroundLayout2.setVisibility(View.GONE);
                } else if (textOptionsLayout.getVisibility() == View.VISIBLE) {
                    textOptionsLayout.setVisibility(View.GONE);
                    if (selectedView instanceof AutofitTextRel) {
                        ((AutofitTextRel) selectedView).setBorderVisibility(false);
                    }
                }

                break;
            case R.id.txt_tab_eng:
                fontAdapter = new FontListAdapter(this,
                        getResources().getStringArray(R.array.fonts_array), "TEXT",
                        true);
                fontGridView.setAdapter(fontAdapter);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    AutofitTextRel sv = (AutofitTextRel) selectedView;
                    StickerTextInfo textInfo = sv.getTextInfo();
                    fontAdapter.selectedFont = textInfo.fontPath;
                    fontAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.txt_tab_downloaded:
                ArrayList<String> fontsList = new ArrayList<>();

                String dirPathEnglish = FontPickerFragment.getFontRootPath(this) + "/english_fonts/";
                File directoryEnglish = new File(dirPathEnglish);
                if (directoryEnglish.exists()) {
                    // Only plain files are listed. English fonts come before Hindi fonts in the
                    // adapter order.
                    File[] files = directoryEnglish.listFiles();

                    for (int i = 0; i < files.length; i++) {
                        if (files[i].isFile()) {
                            fontsList.add(files[i].getAbsolutePath());
                        }
                    }
                }
                String dirPathHindi = FontPickerFragment.getFontRootPath(this) + "/hindi_fonts/";
                File directoryHindi = new File(dirPathHindi);
                if (directoryHindi.exists()) {
                    File[] files = directoryHindi.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].isFile()) {
                            fontsList.add(files[i].getAbsolutePath());
                        }
                    }
                }

                fontAdapter = new FontListAdapter(this,
                        fontsList.toArray(new String[fontsList.size()]), "TEXT",
                        false);
                fontGridView.setAdapter(fontAdapter);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    AutofitTextRel sv = (AutofitTextRel) selectedView;
                    StickerTextInfo textInfo = sv.getTextInfo();
                    fontAdapter.selectedFont = textInfo.fontPath;
                    fontAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.txt_tab_hindi:
                fontAdapter = new FontListAdapter(this,
                        getResources().getStringArray(R.array.hindi_fonts_array),
                        "TEXT", true);
                fontGridView.setAdapter(fontAdapter);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    AutofitTextRel sv = (AutofitTextRel) selectedView;
                    StickerTextInfo textInfo = sv.getTextInfo();
                    fontAdapter.selectedFont = textInfo.fontPath;
                    fontAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.button_clear_collage:
            case R.id.ly_clear_collage:

                ConfirmDialog.ConfirmDialogBuilder b4 = new ConfirmDialog.ConfirmDialogBuilder(this);
                b4.setMessage(getResources()
                        .getString(R.string.the_collage_cleared));
                b4.positiveText = getResources().getString(R.string.dlg_yes);
                b4.negativeText = getResources().getString(R.string.dlg_no);
                b4.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositive(ConfirmDialog b) {
                        clearCollage(true);

                        OCLandScapActivity.this.emptyStateView.setVisibility(View.VISIBLE);
                        OCLandScapActivity.this.editControlsView.setVisibility(View.GONE);
                        OCLandScapActivity.this.imageControlsView.setVisibility(View.GONE);
                        OCLandScapActivity.this.bottomView.setVisibility(View.GONE);
                    }
                };
                b4.build().show();

                break;
            case R.id.ly_clearbg:

                ConfirmDialog.ConfirmDialogBuilder b3 = new ConfirmDialog.ConfirmDialogBuilder(this);
                b3.setMessage(getResources()
                        .getString(R.string.you_really));
                b3.positiveText = getResources().getString(R.string.dlg_yes);
                b3.negativeText = getResources().getString(R.string.dlg_no);
                b3.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositive(ConfirmDialog b) {
                        closeActionPanels();
                        clearBackground();
                    }
                };
                b3.build().show();

                break;
            case R.id.lyImgGallery_1:
            case R.id.lyImgGallery:

                closeActionPanels();
                setWaitScreenVisible(true);
                Intent intent = new Intent(this, ImagePickerActivity.class);
                intent.putExtra("order_id", "");
                intent.putExtra("type_id", android.R.attr.type);
                intent.putExtra("itemmodel", canvasView);
                intent.putExtra("orientation", 2);
                startActivityForResult(intent, 20002);
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);

                break;

            case R.id.lyImgSaved:
                closeActionPanels();
                Intent intent3 = new Intent(this, SavedImagesGridActivity.class);
                intent3.putExtra("tab_title",
                        R.array.tab_edited_img);
                intent3.putExtra("type", android.R.attr.type);
                intent3.putExtra("personalizedBtnModel",
                        personalizedButtonModel);
                intent3.putExtra("isfromofferscalling", true);
                intent3.putExtra("orientation", 2);
                startActivityForResult(intent3, 56);
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                break;

            case R.id.lyImgLoacked:
                closeActionPanels();
                stickerPopupWindow = createStickerPopup(false);
                popupCloseLayout.setVisibility(View.VISIBLE);
                stickerPopupWindow.showAtLocation(v, Gravity.BOTTOM
                        | Gravity.RIGHT, 0, 0);
                break;

            case R.id.button_lyActionsActionPreview:
            case R.id.btn_print_share:
                saveAndPreview();
                break;

            case R.id.btn_print_ready:
            case R.id.lyImgBestChoice_1:
            case R.id.lyImgBestChoice:
                closeActionPanels();
                setWaitScreenVisible(true);
                Intent bestChoiceIntent = new Intent(this, PresetImagesActivity.class);
                bestChoiceIntent.putExtra("type", "background");
                bestChoiceIntent.putExtra("startwith", personalizedButtonModel.startWith);
                bestChoiceIntent.putExtra("type", android.R.attr.type);
                bestChoiceIntent.putExtra("isfromofferscalling", true);
                bestChoiceIntent.putExtra("orientation", 2);
                startActivityForResult(bestChoiceIntent, 20004);
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                break;


            case R.id.lyImgPresets_1:
            case R.id.lyImgPresets:
                closeActionPanels();

                setWaitScreenVisible(true);
                Intent presetIntent = new Intent(this, PresetImagesActivity.class);
                presetIntent.putExtra("type", "foreground");
                presetIntent.putExtra("type", android.R.attr.type);
                presetIntent.putExtra("startwith", "art");
                presetIntent.putExtra("orientation", 2);
                presetIntent.putExtra("isfromofferscalling", true);
                startActivityForResult(presetIntent, 20004);
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);


                break;

        }
    }

    /**
     * Applies the chosen font to the selected text through setSelectedFont, then closes the picker
     * if this activity holds one.
     */
    public class FontChangeCallback implements FontSelectionListener {

        @Override
        public void onFontSelected(Typeface typeface, String fontName, String fontPath, String fontStyle) {
            setSelectedFont(OCLandScapActivity.this, fontPath);

            if (dataManager != null) {
                dataManager.dismissDialog(false, false);
            }
        }

    }
}
