package com.valteno.universalmarketingmockup.print.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import unnamed.ImageTransform;
import unnamed.FontPickerFragment;
import unnamed.RotateGestureDetector;
import unnamed.ActionCallback;
import unnamed.Product;
import unnamed.InstructionsFragment;
import unnamed.TShirtCallback;
import unnamed.PatternOnlineFragment;
import unnamed.FontListAdapter;
import unnamed.FontPickerFragment2;
import unnamed.LoadFailReason;
import unnamed.BaseDialogFragment;
import unnamed.GsonHelper;
import unnamed.PrefsManager;
import unnamed.LayerListFragment;
import unnamed.PersonalizedButtonModel;
import unnamed.ImageLoadingListener;
import unnamed.PosterLoadCallback;
import unnamed.ConfirmDialog;
import unnamed.BundleUtil;
import unnamed.PatternDeleteFragment;
import unnamed.FontSelectionListener;

public class OCTShirtActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener, AutofitTextRel.TextStickerListener, SeekBar.OnSeekBarChangeListener {

    /**
     * The side being edited, held as a radio button id. It is static, so it keeps its value across
     * instances of this activity.
     */
    public static int sideTo = R.id.btn_front;
    /**
     * Static list shared by every instance. It is emptied when a new design starts.
     */
    public static ArrayList<String> designImagePaths = new ArrayList<>();
    public RelativeLayout help2;
    public int productType;
    public RelativeLayout toolbarLayout;
    public RelativeLayout bottomLayout;
    public TextView sizeLabel;
    public int colorMode;
    public RadioGroup sideGroup;
    public StickerView currentStickerView;
    public SeekBar shadowSeekBar;
    public ImageButton resizeHelpButton;
    public SeekBar bgAlphaSeekBar;
    public ArrayList<AutofitTextRel> textLayouts;
    public PopupWindow stickerPopup;
    public Product product;
    public PersonalizedButtonModel personalizedBtnModel;
    public RelativeLayout popupOverlay;
    public ImageButton closePicker;
    public String[] fontNames;
    public LayerListFragment layerListFragment;
    public FrameLayout frameLayoutLayerFragment;
    public ImageButton layersButton;
    public Animation hideAnimation;
    public int selectedColor;
    public RelativeLayout hintLayout;
    public FontPickerFragment2 fontPickerFragment2;
    public int colorFor;
    public RadioButton sideButton;
    public FontListAdapter fontAdapter;
    public HashMap<Integer, String> imgMap;
    public RadioGroup rg;
    public FrameLayout previewFrame;
    public Animation animFadeIn3;
    public View backgroundAction;
    public LinearLayout colorPanel;
    public View imagesAction;
    public GridView colorGrid;
    public LinearLayout fontsPanel;
    public LinearLayout colorPanel2;
    public View posterAction;
    public LinearLayout shadowPanel;
    public GsonHelper customProductsModel;
    public LinearLayout bottomLayout2;
    public PrefsManager prefsManager;
    public RelativeLayout stickerControls;
    public RelativeLayout backgroundLayer;
    public RelativeLayout resizeHelp;
    public View viewCurrent;
    public ArrayList<View> stickerList;
    public ImageButton addTextButton;
    public String[] bgImages2 = new String[0];
    public int selectedIndex = 0;
    public int posterIndex = -1;
    public ArrayList<String> fontNames2 = new ArrayList<>();
    public Boolean front;
    public Boolean back;
    public Boolean left;
    public Boolean right;
    public Boolean leftlogo;
    public Boolean rightlogo;
    public final String TAG;
    public String itemInstructionsLink;
    public String designName;
    public boolean frontCollageAdded;
    public boolean backCollageAdded;
    public boolean isLoadBackground;
    public long lastClickTime;
    public final Handler handler;
    public int backGroundcolor;

    @Override
    public void onClick(View view) {
        // Font used as the selected entry when no text sticker is current.
        String fontName = "TEXT";
        switch (view.getId()) {
            case R.id.button_collage_context_add_img:
            case R.id.lyImgCollageView: {
                resetSelection();

                // Only the front and back sides can hold a collage. For any other side
                // isFrontCollage keeps its previous value.
                if (sideTo == R.id.btn_front) {
                    isFrontCollage = true;
                } else if (sideTo == R.id.btn_back) {
                    isFrontCollage = false;
                }

                // posterIndex is -1 until a poster is selected, and it is passed on unchanged.
                collageDialog = createCollageDialog(this, collageImages, collageLayout, collageWidth, collageHeight,
                        collageContainer, collageFrame, posterIndex, new ActionCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

                // The collage dialog opens in add mode, so editing and deleting are turned off.
                collageDialog.setEditMode(false);
                collageDialog.setDeleteEnabled(false);
                break;
            }
            case R.id.btn_details:
                // Details can only be opened once a product has been set. Without one the tap is
                // ignored.
                if (product != null) {

                    OCProdDetail.open(this, product, productType);
                }

                break;

            case R.id.btn_instructions:
                InstructionsFragment pud = new InstructionsFragment();
                Bundle args1 = new Bundle();
                args1.putString("instruction_link", itemInstructionsLink);
                args1.putInt("type", productType);
                pud.setArguments(args1);
                pud.show(getSupportFragmentManager(), "LoadInstructionsFragment");
                break;
            case R.id.btn_left_logo:
                selectSide(R.id.btn_left_logo);

                break;
            case R.id.btn_left:
                selectSide(R.id.btn_left);

                break;
            case R.id.btn_print_ready:
            case R.id.lyImgBestChoice:
            case R.id.lyImgBestChoice_1: {

                resetSelection();
                // The wait screen stays up while the picker activity is open. The result for
                // request 20004 is handled elsewhere.
                setWaitScreen(true);

                Intent intent3 = new Intent(this, PresetImagesActivity.class);
                intent3.putExtra("type", "background");
                intent3.putExtra("startwith", personalizedBtnModel.startWith);
                intent3.putExtra("type", android.R.attr.type);
                intent3.putExtra("isfromofferscalling", true);
                intent3.putExtra("orientation", 3);
                startActivityForResult(intent3, 20004);

                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            }
            break;
            case R.id.btn_right_logo:
                selectSide(R.id.btn_right_logo);

                break;
            case R.id.btn_right:
                selectSide(R.id.btn_right);

                break;
            case R.id.btn_back:
                selectSide(R.id.btn_back);

                break;
            case R.id.btn_front:

                selectSide(R.id.btn_front);

                break;
            case R.id.btn_print_share:
                showPreview();
                break;
            case R.id.clear_bg_help:
                help2.setVisibility(View.GONE);
                break;
            case R.id.btnclosepicker:
                // Only hides the colour toolbar. The mode stored in colorMode is left as it is.
                if (toolbarLayout.getVisibility() == View.VISIBLE) {
                    toolbarLayout.setVisibility(View.GONE);
                }

                break;

            case R.id.btn_layControls: {
                hideBorders();
                if (hintLayout.getVisibility() == View.VISIBLE) {
                    hintLayout.startAnimation(hideAnimation);
                    hintLayout.setVisibility(View.GONE);
                }
                // When the layer list is hidden, it is loaded from the current backgroundLayer
                // before it is shown, so it reflects the stickers present right now.
                if (frameLayoutLayerFragment.getVisibility() == View.GONE) {
                    // slide the layer list in
                    layersButton.setVisibility(View.GONE);
                    layerListFragment.loadLayers(backgroundLayer);
                    frameLayoutLayerFragment.setVisibility(View.VISIBLE);
                    // Slides the panel to its own left edge, back to its laid-out position.
                    frameLayoutLayerFragment.animate().translationX(frameLayoutLayerFragment.getLeft()).setDuration(200L)
                            .setInterpolator(new DecelerateInterpolator()).start();
                    return;
                }
                // slide the layer list out and hide it once the animation is over
                frameLayoutLayerFragment.setVisibility(View.VISIBLE);
                // Slides the panel off to the left by its full right edge. It stays VISIBLE until
                // the delayed task below runs.
                frameLayoutLayerFragment.animate().translationX(-frameLayoutLayerFragment.getRight()).setDuration(200L)
                        .setInterpolator(new AccelerateInterpolator()).start();
                // The 200 ms delay matches the animation duration, so the panel is hidden only
                // after it has finished sliding out. Changing one of the two values without the
                // other cuts the slide short or leaves an empty gap.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OCTShirtActivity.this.frameLayoutLayerFragment.setVisibility(View.GONE);
                        OCTShirtActivity.this.layersButton.setVisibility(View.VISIBLE);
                    }
                }, 200L);
                return;
            }

            case R.id.btn_more_font: {
                Fragment fontFragment = fontPickerFragment2;
                // Does nothing while the picker is already showing, so a second tap cannot stack
                // another dialog on top.
                if (fontFragment != null && fontFragment.isVisible()) {
                    break;
                }
                Fragment shownFragment = getSupportFragmentManager().findFragmentByTag("dialogFont");
                // Falls back to "TEXT" as the selected font when no text sticker is current.
                if (viewCurrent != null && viewCurrent instanceof AutofitTextRel) {
                    fontName = ((AutofitTextRel) viewCurrent).getTextInfo().fontPath;
                }
                // No fragment is tagged "dialogFont", so a new picker is created. Tab position -1
                // is passed through its arguments.
                if (shownFragment == null) {
                    fontPickerFragment2 = new FontPickerFragment2();
                    Bundle bundle = BundleUtil.intBundle("tabposition", -1);
                    fontPickerFragment2.setArguments(bundle);
                    FontPickerFragment2 picker = fontPickerFragment2;
                    picker.fontSelectionListener = new FontCallback();
                    picker.host = this;
                    picker.selectedFont = fontName;
                    picker.show(getSupportFragmentManager(), "dialogFont");
                    break;
                }
                // A picker tagged "dialogFont" already exists, for example one restored by the
                // fragment manager. It is rewired to this activity instead of creating a
                // duplicate.
                FontPickerFragment2 picker = (FontPickerFragment2) shownFragment;
                picker.fontSelectionListener = new FontCallback();
                picker.host = this;
                picker.selectedFont = fontName;
                break;
            }

            case R.id.lyActionsActionPoster:
            case R.id.button_lyActionsActionPoster: {
                Log.e(TAG, "actionTshirt Move 50");

                // A second tap on an already selected action only resets the selection.
                if (posterAction.isSelected()) {
                    resetSelection();
                } else {
                    resetSelection();
                    Intent intent = new Intent(this, (Class<?>) SavedImagesGridActivity.class);

                    intent.putExtra("isfromofferscalling", true);
                    intent.putExtra("orientation", 3);
                    intent.putExtra("personalizedBtnModel", personalizedBtnModel);
                    startActivityForResult(intent, 42);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                }
            }
            break;
            case R.id.lyActionShape:
            case R.id.lyActionsActionText:
            case R.id.button_lyActionsActionText: {

                addText();

            }
            break;
            case R.id.lyActionsActionSave:

                // The progress dialog is always dismissed 300 ms after the save either succeeds,
                // is cancelled or fails to produce posters. Every path posts the same delayed
                // dismissal.
                showProgressDialog();

                PosterLoadCallback posterLoadCallback = new PosterLoadCallback() {
                    @Override
                    public void onPostersFailed(HashMap<Integer, String> imagePaths) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                OCTShirtActivity.dismissProgressDialog(OCTShirtActivity.this);
                            }
                        }, 300L);

                    }

                    @Override
                    public void onPostersReady(HashMap<Integer, String> imagePaths) {
                        savePosters(OCTShirtActivity.this, new ActionCallback() {
                            @Override
                            public void onComplete() {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        OCTShirtActivity.dismissProgressDialog(OCTShirtActivity.this);
                                    }
                                }, 300L);
                            }

                            @Override
                            public void onCancel() {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        OCTShirtActivity.dismissProgressDialog(OCTShirtActivity.this);
                                    }
                                }, 300L);
                            }
                        });
                    }
                };

                // The stickers must be collected before the switch to save, so the poster for the
                // current side includes them.
                collectStickers();
                // Saving starts from the side that is showing now. TShirtCallback reports through
                // posterLoadCallback when the poster images are ready or have failed.
                switchToSave(sideTo, new TShirtCallback(this, posterLoadCallback));

                break;

            case R.id.lyActionsActionNew: {
                String f = String.format(getResources().getString(R.string.create_a_fresh), getResources().getString(R.string.design));

                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
                builder.setMessage(f);
                builder.positiveText = getResources().getString(R.string.create_a_new);
                builder.negativeText = getResources().getString(R.string.create_new_and_save_previous);
                builder.neutralText = getResources().getString(R.string.dlg_cancel);
                builder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onNegative(ConfirmDialog dialog) {

                        // save the current design first, then start a new one
                        PosterLoadCallback posterLoadCallback2 = new PosterLoadCallback() {
                            @Override
                            public void onPostersReady(HashMap<Integer, String> imagePaths) {
                                savePosters(OCTShirtActivity.this, new ActionCallback() {
                                    @Override
                                    public void onComplete() {
                                        // Temporary files are cleared only on this path, after the
                                        // save has finished with them.
                                        clearTempFiles();
                                        AppController.getInstance().posterInfos.clear();
                                        imgMap.clear();
                                        stickerList.clear();
                                        fontNames2.clear();
                                        designImagePaths.clear();

                                        // posterInfo is nulled before resetDesignViews and
                                        // replaced afterwards. The new, empty PosterInfo is
                                        // registered under the current posterIndex, so the shared
                                        // map holds exactly one entry again.
                                        posterInfo = null;
                                        isLoadBackground = true;

                                        resetDesignViews();

                                        posterInfo = new PosterInfo();
                                        AppController.getInstance().posterInfos.put(posterIndex, posterInfo);
                                        prefsManager.applyImage(personalizedBtnModel.imagePath, null);

                                        // All six side flags go back to false, marking every side
                                        // as having no design.
                                        front = false;
                                        back = false;
                                        left = false;
                                        right = false;
                                        leftlogo = false;
                                        rightlogo = false;

                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                            }

                            @Override
                            public void onPostersFailed(HashMap<Integer, String> imagePaths) {

                            }
                        };
                        collectStickers();
                        switchToSave(sideTo, new TShirtCallback(OCTShirtActivity.this, posterLoadCallback2));

                    }

                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        // Same reset as the save path, but without saving and without clearing
                        // temporary files.
                        AppController.getInstance().posterInfos.clear();
                        imgMap.clear();
                        stickerList.clear();
                        fontNames2.clear();
                        designImagePaths.clear();

                        posterInfo = null;
                        isLoadBackground = true;

                        resetDesignViews();

                        posterInfo = new PosterInfo();
                        AppController.getInstance().posterInfos.put(posterIndex, posterInfo);
                        prefsManager.applyImage(personalizedBtnModel.imagePath, null);

                        front = false;
                        back = false;
                        left = false;
                        right = false;
                        leftlogo = false;
                        rightlogo = false;
                    }
                };
                builder.build().show();

            }
            break;

            case R.id.lyActionsActionBackground: {

                Log.e(TAG, "actionBackground Move 52");

                // The background panel toggles. A tap while it is selected closes it, and any
                // other tap opens it with a fade-in.
                if (backgroundAction.isSelected()) {
                    resetSelection();
                } else {
                    resetSelection();
                    backgroundAction.setSelected(true);
                    findViewById(R.id.lyActionsBackground).setVisibility(View.VISIBLE);
                    findViewById(R.id.lyActionsBackground).startAnimation(animFadeIn3);
                }
            }
            break;

            case R.id.lyActionsActionTshirt:
            case R.id.button_lyActionsActionTshirt: {

                showTshirtPanel(0);

            }
            break;

            case R.id.lyActionsActionImages:
            case R.id.button_lyActionsActionImages: {
                Log.e(TAG, "actionImages Move 51");

                if (imagesAction.isSelected()) {
                    resetSelection();
                } else {
                    resetSelection();
                    imagesAction.setSelected(true);
                    // Hides the collage menu so it does not overlap the images panel.
                    collageMenuView.setVisibility(View.GONE);
                    findViewById(R.id.lyActionsImages).setVisibility(View.VISIBLE);
                    findViewById(R.id.lyActionsImages).startAnimation(animFadeIn3);
                }

            }
            break;
            case R.id.image_resize_help:
                resizeHelp.setVisibility(View.GONE);
                break;
            case R.id.btn_show_resize_istr:
                resizeHelp.setVisibility(View.GONE);
                resizeHelpButton.setVisibility(View.GONE);
                InstructionsFragment pud_ = new InstructionsFragment();
                Bundle args1_ = new Bundle();
                args1_.putString("instruction_link", "http://www.coupon-service.example/couponAPI/description.php?id=67");
                args1_.putInt("type", 102);
                pud_.setArguments(args1_);
                pud_.show(getSupportFragmentManager(), "LoadInstructionsFragment");
                break;
            case R.id.lyimgtop: {
                resetSelection();
                // The view is raised first. The stickerList order is then changed to match, so the
                // list keeps the same order as the drawing.
                currentStickerView.bringToFront();
                int pos = stickerList.indexOf(currentStickerView);
                if (pos == stickerList.size() - 1 && pos > stickerList.size()) {
                    return;
                }
                // keep the list order in step with the drawing order
                if (stickerList.size() > pos && pos != -1) {
                    StickerView b = (StickerView) stickerList.remove(pos);
                    // Adding at size() puts the sticker at the end of the list, the topmost
                    // position.
                    stickerList.add(stickerList.size(), b);
                }
                break;
            }
            case R.id.lyTuto:
                resetSelection();

                break;

            case R.id.ly_start_design_Tuto:
                resetSelection();

                break;

            case R.id.lyContainer:
                hideStickerUi();
                break;
            case R.id.btn_txt_stkr_font:

                if (viewCurrent != null && viewCurrent instanceof AutofitTextRel) {
                    StickerTextInfo info = ((AutofitTextRel) viewCurrent).getTextInfo();
                    fontAdapter.selectedFont = info.fontPath;
                    fontAdapter.notifyDataSetChanged();

                }

                fontsPanel.setVisibility(View.VISIBLE);

                colorPanel2.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);
                bottomLayout2.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);

                selectColorButton(R.id.btn_txt_stkr_font);
                sizeLabel.setVisibility(View.GONE);
                sizeLabel.setText("Font");

                sideGroup.setVisibility(View.VISIBLE);

                break;
            case R.id.btn_txt_stkr_color:
                // colorMode records which property the shared colour picker edits: -2 text colour,
                // -3 text background, -4 shadow, -5 shirt background colour.
                colorMode = -2;

                closePicker.setVisibility(View.VISIBLE);
                toolbarLayout.setVisibility(View.VISIBLE);

                fontsPanel.setVisibility(View.GONE);
                sideGroup.setVisibility(View.GONE);

                colorPanel2.setVisibility(View.VISIBLE);

                shadowPanel.setVisibility(View.GONE);
                bottomLayout2.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);

                selectColorButton(R.id.btn_txt_stkr_color);

                break;
            case R.id.btn_txt_stkr_bg:
                colorMode = -3;

                closePicker.setVisibility(View.VISIBLE);
                toolbarLayout.setVisibility(View.VISIBLE);

                fontsPanel.setVisibility(View.GONE);
                sideGroup.setVisibility(View.GONE);

                colorPanel2.setVisibility(View.GONE);

                shadowPanel.setVisibility(View.GONE);
                bottomLayout2.setVisibility(View.VISIBLE);
                colorPanel.setVisibility(View.GONE);
                selectColorButton(R.id.btn_txt_stkr_bg);
                // The first time the background tab opens with zero alpha, alpha starts at 50, so
                // the chosen colour is visible right away.
                if (currentAlpha == 0) {
                    currentAlpha = 50;
                    bgAlphaSeekBar.setProgress(50);
                    setTextBgColor(backGroundcolor);
                }

                break;
            case R.id.btn_txt_stkr_control:

                fontsPanel.setVisibility(View.GONE);

                colorPanel2.setVisibility(View.GONE);

                shadowPanel.setVisibility(View.GONE);
                bottomLayout2.setVisibility(View.GONE);
                colorPanel.setVisibility(View.VISIBLE);

                selectColorButton(R.id.btn_txt_stkr_control);
                sizeLabel.setVisibility(View.VISIBLE);
                sizeLabel.setText("Control");
                sideGroup.setVisibility(View.GONE);

                break;
            case R.id.btn_txt_stkr_shadow:
                colorMode = -4;
                closePicker.setVisibility(View.VISIBLE);
                toolbarLayout.setVisibility(View.VISIBLE);

                fontsPanel.setVisibility(View.GONE);
                sideGroup.setVisibility(View.GONE);

                colorPanel2.setVisibility(View.GONE);

                shadowPanel.setVisibility(View.VISIBLE);
                bottomLayout2.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                selectColorButton(R.id.btn_txt_stkr_shadow);
                // The first time with no blur, blur starts at 10, so the shadow is visible right
                // away.
                if (currentShadowBluuerPercent == 0) {
                    currentShadowBluuerPercent = 10;
                    shadowSeekBar.setProgress(10);
                    setTextShadowColor(currenShaowBlurColor);
                }

                break;
            case R.id.lyimgbottom: {
                resetSelection();
                StickerView.sendToBack(currentStickerView);
                // Same bookkeeping as bring-to-front, but the sticker moves to index 0, the bottom
                // of the list.
                int pos = stickerList.indexOf(currentStickerView);
                if (pos == stickerList.size() - 1 && pos > stickerList.size()) {
                    return;
                }
                if (stickerList.size() > pos && pos != -1) {
                    StickerView b = (StickerView) stickerList.remove(pos);
                    stickerList.add(0, b);
                }

                break;
            }
            case R.id.btn_txt_stkredit:
                openTextEditor();
                selectColorButton(R.id.btn_txt_stkredit);

                break;
            case R.id.btn_txt_stkrdelete:
                // Only text stickers can be deleted here. Image stickers and a null selection are
                // ignored.
                if (viewCurrent != null && viewCurrent instanceof AutofitTextRel) {
                    backgroundLayer.removeView(viewCurrent);

                    onTextDeleted();
                    selectColorButton(R.id.btn_txt_stkrdelete);
                }
                break;
            case R.id.btnBgModeOn: {

                resetSelection();
                showBgModeControls(false);
                help2.setVisibility(View.VISIBLE);
                setActionsVisible(true);

            }
            break;

            case R.id.btnBgModeCancel: {
                resetSelection();
                showBgModeControls(false);
                clearSideDesign(sideTo);
                setActionsVisible(true);

            }
            break;

            case R.id.btn_up_down1:
                // Remembers the current text colour before the panels close.
                previousTextColor = currentTextColor;
                hintLayout.requestLayout();
                hintLayout.postInvalidate();

                sizeLabel.setVisibility(View.GONE);
                sideGroup.setVisibility(View.GONE);
                // Each tap closes one panel only, the first visible one in this order. The text
                // hint layout closes last, and it also hides the sticker's border.
                if (colorPanel.getVisibility() == View.VISIBLE) {
                    colorPanel.setVisibility(View.GONE);
                } else if (colorPanel2.getVisibility() == View.VISIBLE) {
                    colorPanel2.setVisibility(View.GONE);
                } else if (fontsPanel.getVisibility() == View.VISIBLE) {
                    fontsPanel.setVisibility(View.GONE);
                } else if (shadowPanel.getVisibility() == View.VISIBLE) {
                    shadowPanel.setVisibility(View.GONE);
                } else if (bottomLayout2.getVisibility() == View.VISIBLE) {
                    bottomLayout2.setVisibility(View.GONE);
                } else if (hintLayout.getVisibility() == View.VISIBLE) {
                    hintLayout.setVisibility(View.GONE);
                    if (viewCurrent instanceof AutofitTextRel) {
                        AutofitTextRel textLayout = (AutofitTextRel) viewCurrent;
                        textLayout.setBorderVisibility(false);
                    }
                }
                break;
            case R.id.lyImgPresets:
            case R.id.lyImgPresets_1: {
                resetSelection();
                setWaitScreen(true);

                Intent intent3 = new Intent(this, PresetImagesActivity.class);
                intent3.putExtra("type", "foreground");
                intent3.putExtra("startwith", "art");
                intent3.putExtra("type", android.R.attr.type);
                intent3.putExtra("isfromofferscalling", true);
                intent3.putExtra("orientation", 3);
                startActivityForResult(intent3, 20004);

                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            break;

            case R.id.lyImgSaved:

            {
                resetSelection();
                Intent intent3 = new Intent(this, SavedImagesGridActivity.class);
                intent3.putExtra("tab_title", R.array.tab_edited_img);
                intent3.putExtra("type", productType);
                intent3.putExtra("personalizedBtnModel", personalizedBtnModel);

                intent3.putExtra("isfromofferscalling", true);
                intent3.putExtra("orientation", 3);

                startActivityForResult(intent3, 56);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            }

            break;
            case R.id.lyImgGallery:
            case R.id.lyImgGallery_1: {

                resetSelection();
                setWaitScreen(true);

                Intent intent = new Intent(this, ImagePickerActivity.class);
                intent.putExtra("order_id", "");
                intent.putExtra("type_id", productType);
                intent.putExtra("itemmodel", product);
                intent.putExtra("orientation", 3);
                startActivityForResult(intent, 20002);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            }
            break;
            case R.id.lyImgLoacked:
                resetSelection();
                stickerPopup = createStickerPopup(false);
                popupOverlay.setVisibility(View.VISIBLE);
                // 85 is Gravity.BOTTOM | Gravity.RIGHT (80 + 5), so the sticker popup opens at the
                // bottom-right corner.
                stickerPopup.showAtLocation(view, 85, 0, 0);
                break;
            // No break here: "None" clears the side immediately and then still shows the "you
            // really" confirmation. Confirming clears the side again.
            case R.id.lyBgNone:
                resetSelection();
                clearSideDesign(sideTo);
                // falls through to the confirmation dialog
            case R.id.ly_clearbg: {
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
                builder.setMessage(getResources().getString(R.string.you_really));
                builder.positiveText = getResources().getString(R.string.dlg_yes);
                builder.negativeText = getResources().getString(R.string.dlg_no);
                builder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        resetSelection();
                        clearSideDesign(sideTo);

                    }
                };

                builder.build().show();
            }
            break;
            case R.id.button_clear_collage: {
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
                builder.setMessage(getResources().getString(R.string.the_collage_cleared));
                builder.positiveText = getResources().getString(R.string.dlg_yes);
                builder.negativeText = getResources().getString(R.string.dlg_no);
                builder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        OCTShirtActivity.this.resetCollage(true);
                        collageEmptyView.setVisibility(View.VISIBLE);
                        collageContentView.setVisibility(View.GONE);
                        collageMenuView.setVisibility(View.GONE);
                        collageControlsView.setVisibility(View.GONE);
                        // Clearing the collage also marks the front or back side as empty, but
                        // only if that side's collage had been added.
                        if (frontCollageAdded) {
                            frontCollageAdded = false;
                            front = false;
                        }
                        if (backCollageAdded) {
                            backCollageAdded = false;
                            back = false;
                        }
                        // Refreshes the current side after the flags change, so the view and the
                        // buttons match the cleared state.
                        refreshSide(sideTo);
                        updateButtonVisibility(sideTo);
                    }
                };
                builder.build().show();
            }
            break;
            case R.id.ly_clear_collage: {
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
                builder.setMessage(getResources().getString(R.string.the_collage_cleared));
                builder.positiveText = getResources().getString(R.string.dlg_yes);
                builder.negativeText = getResources().getString(R.string.dlg_no);
                builder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        OCTShirtActivity.this.resetCollage(true);
                        collageEmptyView.setVisibility(View.VISIBLE);
                        collageContentView.setVisibility(View.GONE);
                        collageControlsView.setVisibility(View.GONE);
                        collageMenuView.setVisibility(View.GONE);
                        if (frontCollageAdded) {
                            frontCollageAdded = false;
                            front = false;
                        }
                        if (backCollageAdded) {
                            backCollageAdded = false;
                            back = false;
                        }
                        refreshSide(sideTo);
                        updateButtonVisibility(sideTo);
                    }
                };
                builder.build().show();
            }
            break;
            case R.id.lay_dupliText: {
                int childCount = backgroundLayer.getChildCount();
                // childCount is read before the loop, so the copies added inside the loop are not
                // visited. Every text sticker with its border showing is duplicated once.
                for (int i = 0; i < childCount; i++) {
                    View child = backgroundLayer.getChildAt(i);
                    if (child instanceof AutofitTextRel) {
                        AutofitTextRel source = (AutofitTextRel) child;
                        // copy the selected text sticker
                        if (source.getBorderVisibility()) {
                            AutofitTextRel copy = new AutofitTextRel(this);
                            backgroundLayer.addView(copy);
                            layersButton.setVisibility(View.VISIBLE);
                            viewCurrent = copy;
                            textLayouts.add(copy);
                            // Borders are hidden on all stickers before the copy is shown, so the
                            // new copy becomes the only selected sticker.
                            hideBorders();
                            // The copy takes the source's text info and gets a fresh view id, so
                            // the two stickers do not share an id.
                            copy.setTextInfo(source.getTextInfo(), false);
                            copy.setId(View.generateViewId());
                            copy.listener = this;
                            copy.setBorderVisibility(true);
                        }
                    }
                }
                break;
            }
            case R.id.txt_bg_none: {
                // The seek bar is set to 1 rather than 0, while the selected stickers get a
                // background alpha of 0 and a colour of 0.
                bgAlphaSeekBar.setProgress(1);
                int childCount = backgroundLayer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = backgroundLayer.getChildAt(i);
                    if (child instanceof AutofitTextRel) {
                        AutofitTextRel textLayout = (AutofitTextRel) child;
                        if (textLayout.getBorderVisibility()) {
                            textLayout.setBgAlpha(0);
                            bgAlphaValue = "0";
                            backGroundcolor = 0;
                        }
                    }
                }
                break;
            }
            case R.id.txt_tab_downloaded: {
                ArrayList<String> fontPaths = new ArrayList<>();
                // Downloaded fonts are read from the english_fonts and then the hindi_fonts
                // folders under the picker's storage directory. Only plain files are listed, and a
                // missing folder adds nothing.
                File englishDir = new File(FontPickerFragment.getStorageDir(this) + "/english_fonts/");
                if (englishDir.exists()) {
                    File[] files = englishDir.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        File fontFile = files[i];
                        if (fontFile.isFile()) {
                            fontPaths.add(fontFile.getAbsolutePath());
                        }
                    }
                }
                File hindiDir = new File(FontPickerFragment.getStorageDir(this) + "/hindi_fonts/");
                if (hindiDir.exists()) {
                    File[] files = hindiDir.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        File fontFile = files[i];
                        if (fontFile.isFile()) {
                            fontPaths.add(fontFile.getAbsolutePath());
                        }
                    }
                }
                String[] paths = fontPaths.toArray(new String[0]);
                // The adapter is built with false for downloaded file paths and with true for the
                // bundled font arrays.
                fontAdapter = new FontListAdapter(this, paths, "TEXT", false);
                colorGrid.setAdapter(fontAdapter);
                // Marks the current text sticker's font as selected in the new list.
                if (viewCurrent != null && viewCurrent instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) viewCurrent).getTextInfo();
                    fontAdapter.selectedFont = textInfo.fontPath;
                    fontAdapter.notifyDataSetChanged();
                }
                break;
            }
            case R.id.txt_tab_eng: {
                fontAdapter = new FontListAdapter(this, getResources().getStringArray(R.array.fonts_array), "TEXT", true);
                colorGrid.setAdapter(fontAdapter);
                if (viewCurrent != null && viewCurrent instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) viewCurrent).getTextInfo();
                    fontAdapter.selectedFont = textInfo.fontPath;
                    fontAdapter.notifyDataSetChanged();
                }
                break;
            }
            case R.id.txt_tab_hindi: {
                fontAdapter = new FontListAdapter(this, getResources().getStringArray(R.array.hindi_fonts_array), "TEXT", true);
                colorGrid.setAdapter(fontAdapter);
                if (viewCurrent != null && viewCurrent instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) viewCurrent).getTextInfo();
                    fontAdapter.selectedFont = textInfo.fontPath;
                    fontAdapter.notifyDataSetChanged();
                }
                break;
            }
            case R.id.user_image:
                hideBorders();
                if (hintLayout.getVisibility() == View.VISIBLE) {
                    hintLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.lyBtnBgColor:

                resetSelection();

                // Background-colour mode only hides the other colour panels. It does not reset the
                // text panels' state.
                colorMode = -5;

                closePicker.setVisibility(View.VISIBLE);
                toolbarLayout.setVisibility(View.VISIBLE);

                colorPanel2.setVisibility(View.GONE);
                bottomLayout2.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);

                break;

            case R.id.lyActionsActionPreview: {
                showPreview();
            }
            break;

            case R.id.lyBgGallery: {

                resetSelection();
                setWaitScreen(true);

                Intent intent = new Intent(this, ImagePickerActivity.class);
                intent.putExtra("order_id", "");
                intent.putExtra("type_id", productType);
                intent.putExtra("itemmodel", product);
                intent.putExtra("orientation", 3);
                // Request codes tell results apart: 20001 background from gallery, 20002 image
                // from gallery, 20003 background preset, 20004 preset image, 42 and 56 saved
                // images.
                startActivityForResult(intent, 20001);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                break;
            }

            case R.id.lyBgPresets: {

                resetSelection();
                setWaitScreen(true);

                Intent intent2 = new Intent(this, PresetImagesActivity.class);
                intent2.putExtra("type", "background");
                intent2.putExtra("startwith", "background");
                intent2.putExtra("type", productType);
                intent2.putExtra("isfromofferscalling", true);
                intent2.putExtra("orientation", 3);
                startActivityForResult(intent2, 20003);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                break;
            }
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        Log.e(TAG, "onBackPressed Move 57");

        FragmentManager fm = getSupportFragmentManager();
        PatternOnlineFragment fragment = (PatternOnlineFragment) fm.findFragmentByTag("PatternOnlineFragment");
        PatternDeleteFragment fragment1 = (PatternDeleteFragment) fm.findFragmentByTag("PatternDeleteFragment");
        // Back closes the topmost layer first: fragments, then collage selection, collage dialog,
        // menus, panels and sticker controls. Only when none of these is open does it leave the
        // screen. Keep this order when adding a new layer, or Back will close something behind it
        // instead.
        if (fragment1 != null && fragment1.isVisible()) {
            BackStackRecord transaction = new BackStackRecord(fm);
            transaction.t(fragment1);
            transaction.e();

        } else if (fragment != null && fragment.isVisible()) {
            BackStackRecord transaction = new BackStackRecord(fm);
            transaction.t(fragment);
            transaction.e();
        } else if (collageView != null && collageView.selectedIndex >= 0) {
            collageView.clearSelection();
        } else if (collageDialog != null) {
            // The dialog is forgotten only when it reports that it handled Back by closing.
            // Otherwise it stays and gets the next Back as well.
            if (collageDialog.handleBack()) {
                collageDialog = null;
            }
        } else if (collageMenuView.getVisibility() == View.VISIBLE) {
            collageMenuView.setVisibility(View.GONE);
        } else if (collagePanel.getVisibility() == View.VISIBLE) {
            collagePanel.setVisibility(View.GONE);
        } else if (toolbarLayout.getVisibility() == View.VISIBLE) {
            toolbarLayout.setVisibility(View.GONE);
        } else if (hintLayout.getVisibility() == View.VISIBLE) {
            hideTextPanel();
        } else if (stickerControls.getVisibility() == View.VISIBLE) {
            // Takes every sticker out of edit and highlight mode before hiding the controls, so no
            // handles stay drawn once the controls are gone.
            if (stickerList != null && stickerList.size() > 0) {
                for (View view : stickerList) {
                    StickerView sticker = (StickerView) view;
                    sticker.setInEdit(false);

                    sticker.setInHighLight(false);

                }
            }
            setBottomControlsVisible(false);
        } else if (findViewById(R.id.lyActionsBackground).getVisibility() == View.VISIBLE) {

            findViewById(R.id.lyActionsBackground).setVisibility(View.GONE);
        } else if (bottomLayout.getVisibility() != View.VISIBLE) {
            onClickQuitBack(null);
        }

    }

    /**
     * Receives the font chosen in FontPickerFragment2. A new instance is attached every time the
     * picker is opened or reused.
     */
    public class FontCallback implements FontSelectionListener {

        public FontCallback() {
        }

        @Override
        public void onFontSelected(Typeface typeface, String selectedTab, String fontPath, String selectedTypeface) {
            // Applies the chosen font to the current text sticker, then closes the picker. Only
            // the picker held in fontPickerFragment2 is dismissed, so a picker reached through the
            // "dialogFont" tag is closed only if it is that same instance.
            OCTShirtActivity.applyFont(OCTShirtActivity.this, fontPath);
            BaseDialogFragment picker = OCTShirtActivity.this.fontPickerFragment2;
            if (picker != null) {
                picker.dismissDialog(false, false);
            }

        }
    }

    /**
     * Turns two-finger rotation into changes of activeStickerState's rotation.
     */
    public class RotateListener extends RotateGestureDetector.RotateGestureListener {
        public RotateListener() {
        }

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            Log.e(OCTShirtActivity.this.TAG, "onRotate Move 30");
            ImageTransform transform = OCTShirtActivity.this.activeStickerState;
            // No sticker is being transformed, so the gesture is not consumed and other handlers
            // can still see it.
            if (transform == null) {
                return false;
            }
            // Subtracts rather than adds the gesture delta, so the sticker turns the same way as
            // the two fingers on screen. A delta of 5 moves a rotation of 30 to 25.
            transform.rotation -= detector.getRotationDelta();
            return true;
        }
    }

    /**
     * Sets the shirt background for one side once its image has loaded. Start, failure and cancel
     * are ignored, so a failed load leaves the old background in place.
     */
    public class BackgroundLoadListener implements ImageLoadingListener {
        public final int sideId;

        /**
         * sideId is fixed when the load is started, so each background load reports back for one
         * side only.
         */
        public BackgroundLoadListener(int sideId) {
            this.sideId = sideId;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, LoadFailReason lf) {

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            Log.e(TAG, "onLoadingComplete Move 17");
            // A null bitmap leaves the current shirt background and the side buttons unchanged.
            if (loadedImage != null) {
                shirtBackground.setBackground(new BitmapDrawable(getResources(), loadedImage));
                // Refreshes the buttons for the side this listener was created for, not for
                // whatever sideTo holds now. A load that finishes after the user has switched
                // sides still updates its own side.
                updateButtonVisibility(sideId);
            }
        }
    }

}
