package com.valteno.universalmarketingmockup.print.activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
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

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import unnamed.ActionCallback;
import unnamed.ConfirmDialog;
import unnamed.DesignLoader;
import unnamed.FontListAdapter;
import unnamed.FontPickerFragment;
import unnamed.FontPickerFragment2;
import unnamed.FontSelectionListener;
import unnamed.InstructionsFragment;
import unnamed.LayerListFragment;
import unnamed.PersonalizedButtonModel;
import unnamed.Product;
import unnamed.BundleUtil;

public class OCCoffeeMugActivity extends CollageBaseActivity implements View.OnClickListener,
        View.OnTouchListener,
        AutofitTextRel.TextStickerListener,
        SeekBar.OnSeekBarChangeListener {

    public static ArrayList<String> fontHistory = new ArrayList<>();
    public RelativeLayout bgModeLayout;
    public int editorMode;
    public RelativeLayout stickerContainer;
    public Animation actionsAnimation;
    public RelativeLayout bottomPanel;
    public View actionBackgroundView;
    public View actionImagesView;
    public ImageButton addImageButton;
    public int colorMode;
    public View actionMugView;
    public LayerListFragment containerHelper;
    public View actionTextView;
    public FrameLayout controlsPanel;
    public ImageButton deleteButton;
    public Product itemModel;
    public Animation fadeAnimation;
    public View actionTshirtView;
    public FontPickerFragment2 dataHolder;
    public TextView actionTitleText;
    public View selectedView;
    public RadioGroup alignGroup;
    public SeekBar shadowSeekBar;
    public ScaleGestureDetector scaleDetector;
    public SeekBar bgAlphaSeekBar;
    public ArrayList<View> stickerViews;
    public ArrayList<AutofitTextRel> textViews;
    public RelativeLayout bgLayout;
    public ImageButton blinkButton;
    public FontListAdapter fontAdapter;
    public RelativeLayout backdropLayout;
    public LinearLayout controlsPanel2;
    public PersonalizedButtonModel personalizedButtonModel;
    public GridView fontGrid;
    public DesignLoader designLoader;
    public LinearLayout fontLayout;
    public TextView titleText;
    public LinearLayout toolbarLayout;
    public StickerView currentSticker;
    public LinearLayout shadowLayout;
    public LinearLayout backgroundPanel;
    public PopupWindow popupWindow;
    public RelativeLayout lockedLayout;
    public final String logTag;
    public String defaultUrl;
    public ArrayList<String> imagePaths;
    public boolean isNewDesign;
    public boolean isDesignSaved;
    public int bgColor;

    public class StickerGridClickListener implements AdapterView.OnItemClickListener {

        public final boolean isStickerType;

        public StickerGridClickListener(boolean isStickerType) {
            this.isStickerType = isStickerType;
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

            // The fade lasts only 10 ms, so the tap gives brief visual feedback without holding up
            // the action that follows.
            Animation animAlpha = AnimationUtils.loadAnimation(arg1.getContext(), android.R.anim.fade_in);

            animAlpha.setDuration(10);
            arg1.startAnimation(animAlpha);
            // The adapter must return StickerView items, otherwise this cast throws.
            StickerView stickerView = (StickerView) arg0.getAdapter().getItem(position);

            // The same listener class serves two grids. When isStickerType is true, a tap selects
            // the sticker and closes the popup. When it is false, a tap toggles the lock and
            // leaves the popup open so several stickers can be changed in one visit.
            if (isStickerType) {

                stickerView.select();
                popupWindow.dismiss();
            } else {
                // toggle the lock state of the tapped sticker
                if (stickerView.locked) {
                    stickerView.setInEdit(true);
                    stickerView.setLocked(false);
                } else {
                    stickerView.setInEdit(false);
                    stickerView.setLocked(true);
                }
                // The adapter is refreshed so each row shows the sticker's new lock state. When no
                // adapter exists the lock state still changes, but nothing is redrawn.
                if (stickerAdapter != null) {
                    stickerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();
        switch (id) {

            case R.id.btn_print_ready:
            case R.id.lyImgBestChoice:
            case R.id.lyImgBestChoice_1: {
                resetButtons();
                setWaitScreen(true);
                {
                    Intent i = new Intent(this, PresetImagesActivity.class);
                    // "type" is put twice, so the int editorMode written below replaces this
                    // string. The receiving activity sees only the int under "type".
                    i.putExtra("type", "background");
                    i.putExtra("orientation", 2);
                    i.putExtra("startwith", personalizedButtonModel.startWith);
                    i.putExtra("type", editorMode);
                    i.putExtra("isfromofferscalling", true);
                    // Request code 20004 is shared with the art-preset branch, so results from
                    // both come back under the same code.
                    startActivityForResult(i, 20004);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

                return;
            }

            case R.id.lyContainer: {
                resetSelection();
                return;
            }

            case R.id.lyBgNone: {
                resetButtons();
                removeBackground();
                return;
            }

            case R.id.lyImgGallery:
            case R.id.lyImgGallery_1: {
                resetButtons();
                setWaitScreen(true);
                {
                    Intent i = new Intent(this, ImagePickerActivity.class);
                    i.putExtra("order_id", "");
                    i.putExtra("itemmodel", itemModel);
                    i.putExtra("type_id", editorMode);
                    i.putExtra("orientation", 2);
                    // Gallery picks for images use 20002, and gallery picks for backgrounds use
                    // 20001. The result handler tells them apart only by this code.
                    startActivityForResult(i, 20002);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                return;
            }

            case R.id.lyImgPresets:
            case R.id.lyImgPresets_1: {
                resetButtons();
                setWaitScreen(true);
                {
                    Intent i = new Intent(this, PresetImagesActivity.class);
                    // As above, "type" is overwritten by editorMode a few lines down. Here
                    // "startwith" is what tells the picker to open on art.
                    i.putExtra("type", "foreground");

                    i.putExtra("type", editorMode);
                    i.putExtra("isfromofferscalling", true);
                    i.putExtra("startwith", "art");
                    i.putExtra("orientation", 2);
                    startActivityForResult(i, 20004);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

                return;
            }

            case R.id.lyBgGallery: {
                resetButtons();
                setWaitScreen(true);

                Intent intent = new Intent(this, ImagePickerActivity.class);
                intent.putExtra("order_id", "");
                intent.putExtra("itemmodel", itemModel);
                intent.putExtra("type_id", editorMode);
                intent.putExtra("orientation", 2);
                startActivityForResult(intent, 20001);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            }

            case R.id.lyBgPresets: {
                resetButtons();
                setWaitScreen(true);
                {
                    Intent i = new Intent(this, PresetImagesActivity.class);
                    // "type" is overwritten by editorMode. This background request uses request
                    // code 20003, while the art and best-choice requests share 20004.
                    i.putExtra("type", "background");

                    i.putExtra("type", editorMode);
                    i.putExtra("isfromofferscalling", true);
                    i.putExtra("orientation", 2);
                    i.putExtra("startwith", "background");
                    startActivityForResult(i, 20003);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                }

                return;
            }

            case R.id.user_image: {
                clearBorders();
                if (bgLayout.getVisibility() == View.VISIBLE) {
                    bgLayout.setVisibility(View.GONE);
                }
                return;
            }

            case R.id.btn_layControls:
                clearBorders();
                if (bgLayout.getVisibility() == View.VISIBLE) {
                    bgLayout.startAnimation(fadeAnimation);
                    bgLayout.setVisibility(View.GONE);
                }
                if (controlsPanel.getVisibility() == View.GONE) {
                    deleteButton.setVisibility(View.GONE);
                    containerHelper.setContainer(stickerContainer);
                    controlsPanel.setVisibility(View.VISIBLE);
                    // The panel slides in to its own left edge over 200 ms. The delete button is
                    // hidden while the panel is open.
                    controlsPanel.animate()
                            .translationX(controlsPanel.getLeft())
                            .setDuration(200)
                            .setInterpolator(new DecelerateInterpolator())
                            .start();
                } else {
                    controlsPanel.setVisibility(View.VISIBLE);
                    // The panel slides out by its full right edge. It must stay VISIBLE until the
                    // slide finishes, or the animation would not be seen.
                    controlsPanel.animate()
                            .translationX(-controlsPanel.getRight())
                            .setDuration(200)
                            .setInterpolator(new AccelerateInterpolator())
                            .start();
                    // hide the panel once the slide-out animation has finished
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            controlsPanel.setVisibility(View.GONE);
                            deleteButton.setVisibility(View.VISIBLE);
                        }
                    }, 200);

                }
                return;
            // These two ids break out of the switch instead of returning, so they are the only
            // path that reaches the collage rebuild after the switch.
            case R.id.button_collage_context_add_img:
            case R.id.lyImgCollageView: {
                break;
            }
            case R.id.lyActionsActionImages:
            case R.id.button_lyActionsActionImages: {
                Log.e(logTag, "actionImages Move 51");
                if (actionImagesView.isSelected()) {
                    resetButtons();
                    return;
                }
                resetButtons();
                actionImagesView.setSelected(true);
                collageOptionsLayout.setVisibility(View.GONE);
                findViewById(R.id.lyActionsImages).setVisibility(View.VISIBLE);
                findViewById(R.id.lyActionsImages).startAnimation(actionsAnimation);
                return;
            }
            case R.id.btn_instructions: {
                InstructionsFragment dialogFragment = new InstructionsFragment();
                final Bundle args = new Bundle();
                args.putString("instruction_link", defaultUrl);
                args.putInt("type", editorMode);
                dialogFragment.setArguments(args);
                dialogFragment.show(getSupportFragmentManager(), "LoadInstructionsFragment");
                return;
            }
            case R.id.btn_up_down1: {
                // The bottom area is reset to its default height before panels are hidden.
                // requestLayout and postInvalidate make the new height take effect.
                panelHeight = defaultPanelHeight;
                bgLayout.requestLayout();
                bgLayout.postInvalidate();
                actionTitleText.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                // hide only the topmost visible panel
                if (controlsPanel2.getVisibility() == View.VISIBLE) {
                    controlsPanel2.setVisibility(View.GONE);
                } else if (toolbarLayout.getVisibility() == View.VISIBLE) {
                    toolbarLayout.setVisibility(View.GONE);
                } else if (fontLayout.getVisibility() == View.VISIBLE) {
                    fontLayout.setVisibility(View.GONE);
                } else if (shadowLayout.getVisibility() == View.VISIBLE) {
                    shadowLayout.setVisibility(View.GONE);
                } else if (backgroundPanel.getVisibility() == View.VISIBLE) {
                    backgroundPanel.setVisibility(View.GONE);
                } else if (bgLayout.getVisibility() == View.VISIBLE) {
                    bgLayout.setVisibility(View.GONE);
                    if (selectedView instanceof AutofitTextRel) {
                        ((AutofitTextRel) selectedView).setBorderVisibility(false);
                    }
                }
                return;
            }
            case R.id.lyImgLoacked:
                resetButtons();

                // A new popup is built on each press, with false selecting the lock-toggle
                // behaviour of StickerGridClickListener.
                this.popupWindow = createStickerPopup(false);
                lockedLayout.setVisibility(View.VISIBLE);
                popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);

                return;
            case R.id.lyImgSaved: {
                resetButtons();
                {
                    Intent i = new Intent(this, SavedImagesGridActivity.class);
                    i.putExtra("tab_title", R.array.tab_edited_img);
                    i.putExtra("type", editorMode);
                    i.putExtra("personalizedBtnModel", personalizedButtonModel);
                    i.putExtra("isfromofferscalling", true);
                    i.putExtra("orientation", 2);
                    startActivityForResult(i, 56);

                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

                return;
            }
            case R.id.button_clear_collage:
            case R.id.ly_clear_collage: {
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
                builder.setMessage(getResources()
                        .getString(R.string.the_collage_cleared));

                builder.positiveText = getResources().getString(R.string.dlg_yes);
                builder.negativeText = getResources().getString(R.string.dlg_no);
                builder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositiveClick(ConfirmDialog dialog) {
                        clearCollage(true);
                        addImageLayout.setVisibility(View.VISIBLE);
                        imageContextLayout.setVisibility(View.GONE);
                        imageOptionsLayout.setVisibility(View.GONE);
                        collageOptionsLayout.setVisibility(View.GONE);
                    }
                };
                builder.create().show();

                return;
            }
            case R.id.ly_clearbg: {
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
                builder.setMessage(getResources()
                        .getString(R.string.you_really));

                builder.positiveText = getResources().getString(R.string.dlg_yes);
                builder.negativeText = getResources().getString(R.string.dlg_no);
                builder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositiveClick(ConfirmDialog dialog) {
                        resetButtons();
                        removeBackground();
                    }
                };
                builder.create().show();

                return;
            }
            case R.id.lyActionsActionSave:
            case R.id.button_lyActionsActionSave: {
                saveCollage(new ActionCallback() {
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
                return;
            }

            case R.id.btn_details:
                if (itemModel != null) {
                    OCProdDetail.open(this, itemModel, editorMode);
                }
                return;
            case R.id.btnclosepicker:
                if (bottomPanel.getVisibility() == View.VISIBLE) {
                    bottomPanel.setVisibility(View.GONE);
                }
                return;
            case R.id.btn_more_font: {
                Fragment prev = getSupportFragmentManager()
                        .findFragmentByTag("dialogFont");
                String basepath = "TEXT";
                // The instanceof check already rejects null, so the separate null check does not
                // change the result. When no text is selected, the picker starts from "TEXT".
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    AutofitTextRel at = (AutofitTextRel) selectedView;
                    basepath = at.getTextInfo().fontPath;
                }
                // No second picker is opened while one is showing. If the fragment manager still
                // holds a "dialogFont" fragment, it is reused and given a fresh listener, context
                // and path instead of being added again.
                if (dataHolder == null || !dataHolder.isVisible()) {

                    if (prev == null) {
                        dataHolder = new FontPickerFragment2();
                        Bundle b = BundleUtil.ofInt("tabposition", -1);
                        dataHolder.setArguments(b);
                        // Each picker instance gets its own FontChangeListener, which applies the
                        // font and then dismisses dataHolder.
                        dataHolder.fontListener = new FontChangeListener();
                        dataHolder.context = this;
                        dataHolder.basePath = basepath;
                        dataHolder.show(getSupportFragmentManager(), "dialogFont");

                    } else {
                        // the dialog is already attached, only rebind it
                        FontPickerFragment2 dds = (FontPickerFragment2) prev;
                        dds.fontListener = new FontChangeListener();
                        dds.context = this;
                        dds.basePath = basepath;
                    }
                }

                return;
            }

            case R.id.lyActionsActionNew:
            case R.id.button_lyActionsActionNew: {
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
                builder.setMessage(String.format(getResources()
                                .getString(R.string.create_a_fresh),
                        getResources().getString(R.string.design)));
                builder.positiveText = getResources().getString(R.string.create_a_new);
                builder.negativeText = getResources().getString(R.string.create_new_and_save_previous);
                builder.neutralText = getResources().getString(R.string.dlg_cancel);
                // The negative button means "create new and save previous". The reset runs only
                // after a successful save, so a failed save keeps the current design.
                builder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    // save the current design first, then start a fresh one
                    @Override
                    public void onNegativeClick(ConfirmDialog dialog) {
                        saveCollage(new ActionCallback() {
                            @Override
                            public void onSuccess() {
                                // clearDesign runs only on the save path, not in the positive
                                // branch below. The rest of the reset matches the positive branch.
                                clearDesign(OCCoffeeMugActivity.this);
                                // Global images, local paths and the static font history are all
                                // cleared before initDesign, so the new design starts with none of
                                // the old picks. fontHistory is static and shared by every
                                // instance of this activity.
                                AppController.getInstance().imageList.clear();
                                OCCoffeeMugActivity.this.imagePaths.clear();
                                OCCoffeeMugActivity.fontHistory.clear();
                                OCCoffeeMugActivity.this.currentDesign = null;
                                OCCoffeeMugActivity.this.isNewDesign = true;
                                OCCoffeeMugActivity.this.initDesign();
                                // true is passed along with the button id for the fresh design.
                                OCCoffeeMugActivity.this.designLoader.loadDesign(
                                        OCCoffeeMugActivity.this.personalizedButtonModel.buttonId, true);
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                    }

                    // start a fresh design without saving
                    @Override
                    public void onPositiveClick(ConfirmDialog dialog) {
                        // Discarding without saving uses the same reset as the save path, minus
                        // clearDesign.
                        AppController.getInstance().imageList.clear();
                        OCCoffeeMugActivity.this.imagePaths.clear();
                        OCCoffeeMugActivity.fontHistory.clear();
                        OCCoffeeMugActivity.this.currentDesign = null;
                        OCCoffeeMugActivity.this.isNewDesign = true;
                        OCCoffeeMugActivity.this.initDesign();
                        OCCoffeeMugActivity.this.designLoader.loadDesign(
                                OCCoffeeMugActivity.this.personalizedButtonModel.buttonId, true);
                    }
                };
                builder.create().show();
                return;
            }

            case R.id.lyActionsActionPoster:
            case R.id.button_lyActionsActionPoster: {
                Log.e(logTag, "actionSelectMug Move 50");
                // A second press on an already-selected action button only resets the buttons, so
                // it acts as a toggle.
                if (actionMugView.isSelected()) {
                    resetButtons();
                    return;
                }
                resetButtons();
                Intent act = new Intent(this, SavedImagesGridActivity.class);
                act.putExtra("personalizedBtnModel", personalizedButtonModel);
                act.putExtra("isfromofferscalling", true);
                act.putExtra("orientation", 2);
                startActivityForResult(act, 42);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            }

            case R.id.lyActionsActionTshirt:
            case R.id.button_lyActionsActionTshirt:
                openProductPicker();
                return;

            case R.id.lyActionsActionText:
            case R.id.button_lyActionsActionText:
            case R.id.lyActionShape:
                toggleTextActions();
                return;

            case R.id.lyActionsActionBackground:
                Log.e(logTag, "actionBackground Move 52");
                if (actionBackgroundView.isSelected()) {
                    resetButtons();
                    return;
                }
                resetButtons();
                actionBackgroundView.setSelected(true);
                findViewById(R.id.lyActionsBackground).setVisibility(View.VISIBLE);
                findViewById(R.id.lyActionsBackground).startAnimation(actionsAnimation);
                return;

            case R.id.lyActionsActionPreview:
            case R.id.button_lyActionsActionPreview: {
                saveAndPreviewPoster();
                return;
            }
            case R.id.lyTuto:
            case R.id.ly_start_design_Tuto: {
                resetButtons();
                return;
            }

            case R.id.image_resize_help:
                backdropLayout.setVisibility(View.GONE);
                return;

            case R.id.btn_show_resize_istr: {
                blinkButton.setVisibility(View.GONE);
                backdropLayout.setVisibility(View.GONE);
                InstructionsFragment dialogFragment = new InstructionsFragment();
                final Bundle args = new Bundle();
                args.putString("instruction_link", "couponAPI/description.php?id=67");
                args.putInt("type", 102);
                dialogFragment.setArguments(args);
                dialogFragment.show(getSupportFragmentManager(), "LoadInstructionsFragment");
                return;
            }

            case R.id.clear_bg_help:
                bgModeLayout.setVisibility(View.GONE);
                return;

            case R.id.lyBtnBgColor: {
                resetButtons();
                colorMode = -5;
                addImageButton.setVisibility(View.VISIBLE);
                bottomPanel.setVisibility(View.VISIBLE);
                toolbarLayout.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                return;
            }

            case R.id.btnBgModeOn: {
                resetButtons();
                setBgModeOn(false);
                setActionsVisible(true);
                bgModeLayout.setVisibility(View.VISIBLE);
                return;
            }

            case R.id.btnBgModeCancel: {
                resetButtons();
                setBgModeOn(false);
                setActionsVisible(true);
                removeBackground();
                return;
            }

            case R.id.txt_tab_eng:
                fontAdapter = new FontListAdapter(this, getResources()
                        .getStringArray(R.array.fonts_array), "TEXT", true);
                fontGrid.setAdapter(fontAdapter);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    AutofitTextRel at = (AutofitTextRel) selectedView;
                    String fontpath = at.getTextInfo().fontPath;
                    fontAdapter.selectedFont = fontpath;
                    fontAdapter.notifyDataSetChanged();
                }
                return;

            case R.id.txt_tab_downloaded: {

                List<String> downloadedFonts = new ArrayList<>();

                // Fonts are collected from the english_fonts directory and then the hindi_fonts
                // directory, only plain files, in listFiles order. If neither directory exists,
                // the adapter gets an empty array.
                File efiles = new File(FontPickerFragment.getFontsDir(this) + "/english_fonts/");
                File[] listeFiles = null;

                if (efiles.exists()) {
                    listeFiles = efiles.listFiles();
                    // listFiles can return null even when the directory exists, for example on an
                    // I/O error. Then this loop throws.
                    for (int i = 0; i < listeFiles.length; i++) {
                        if (listeFiles[i].isFile()) {
                            downloadedFonts.add(listeFiles[i].getAbsolutePath());
                        }
                    }
                }

                efiles = new File(FontPickerFragment.getFontsDir(this) + "/hindi_fonts/");
                if (efiles.exists()) {
                    listeFiles = efiles.listFiles();
                    for (int i = 0; i < listeFiles.length; i++) {
                        if (listeFiles[i].isFile()) downloadedFonts.add(listeFiles[i].getAbsolutePath());
                    }
                }

                String[] arrayFiles = downloadedFonts.toArray(new String[0]);
                fontAdapter = new FontListAdapter(this, arrayFiles, "TEXT", false);
                fontGrid.setAdapter(fontAdapter);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    AutofitTextRel at = (AutofitTextRel) selectedView;
                    String fontpath = at.getTextInfo().fontPath;
                    fontAdapter.selectedFont = fontpath;
                    fontAdapter.notifyDataSetChanged();
                }
                return;
            }

            case R.id.txt_tab_hindi:
                fontAdapter = new FontListAdapter(this, getResources()
                        .getStringArray(R.array.hindi_fonts_array), "TEXT", true);
                fontGrid.setAdapter(fontAdapter);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    AutofitTextRel at = (AutofitTextRel) selectedView;
                    String fontpath = at.getTextInfo().fontPath;
                    fontAdapter.selectedFont = fontpath;
                    fontAdapter.notifyDataSetChanged();
                }
                return;

            case R.id.btn_print_share: {
                saveAndPreviewPoster();
                return;
            }

            case R.id.btn_txt_stkredit:
                editTextSticker();
                highlightOptionButton(id);
                return;

            case R.id.btn_txt_stkrdelete:
                // Only a selected text sticker is removed. onTextRemoved runs after removeView so
                // any follow-up work sees the container without it.
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    stickerContainer.removeView(selectedView);
                    onTextRemoved();
                    highlightOptionButton(id);
                }
                return;

            case R.id.lay_dupliText: {
                // Every bordered text sticker is duplicated. New views are added to the container
                // inside this loop, and since the count is re-read each pass, the copies are
                // visited too.
                for (int y = 0; y < stickerContainer.getChildCount(); y++) {
                    View v = stickerContainer.getChildAt(y);
                    if (v instanceof AutofitTextRel) {
                        AutofitTextRel at = (AutofitTextRel) v;
                        if (at.getBorderVisibility()) {
                            AutofitTextRel textView = new AutofitTextRel(this);
                            this.stickerContainer.addView(textView);
                            this.deleteButton.setVisibility(View.VISIBLE);
                            selectedView = textView;
                            textViews.add(textView);
                            // clearBorders runs before the copy's border is turned on, so the copy
                            // ends up as the only bordered, selected sticker.
                            clearBorders();
                            // The copy takes the original's text info, with false passed as the
                            // second argument.
                            textView.setTextInfo(at.getTextInfo(), false);
                            textView.setId(View.generateViewId());
                            textView.listener = this;
                            textView.setBorderVisibility(true);
                        }
                    }
                }
                return;
            }

            case R.id.btn_txt_stkr_font:
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    AutofitTextRel at = (AutofitTextRel) selectedView;
                    // fontAdapter is used without a null check, so it must already be set by one
                    // of the font tabs before this button is used.
                    String fontpath = at.getTextInfo().fontPath;
                    fontAdapter.selectedFont = fontpath;
                    fontAdapter.notifyDataSetChanged();
                }
                fontLayout.setVisibility(View.VISIBLE);
                toolbarLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.GONE);
                controlsPanel2.setVisibility(View.GONE);
                highlightOptionButton(id);
                actionTitleText.setVisibility(View.GONE);
                actionTitleText.setText("Font");
                alignGroup.setVisibility(View.VISIBLE);
                return;

            case R.id.btn_txt_stkr_color: {
                // colorMode tags which target the shared color panel will edit: -2 text color, -3
                // text background, -4 shadow, -5 canvas background.
                colorMode = -2;
                addImageButton.setVisibility(View.VISIBLE);
                bottomPanel.setVisibility(View.VISIBLE);
                fontLayout.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                toolbarLayout.setVisibility(View.VISIBLE);
                shadowLayout.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.GONE);
                controlsPanel2.setVisibility(View.GONE);
                highlightOptionButton(id);
                return;
            }
            case R.id.btn_txt_stkr_bg: {
                colorMode = -3;
                addImageButton.setVisibility(View.VISIBLE);
                bottomPanel.setVisibility(View.VISIBLE);
                fontLayout.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                toolbarLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.VISIBLE);
                controlsPanel2.setVisibility(View.GONE);
                highlightOptionButton(id);
                // give the background a visible default alpha on first use
                if (textBgAlpha == 0) {
                    textBgAlpha = 50;
                    bgAlphaSeekBar.setProgress(50);
                    setTextBackgroundColor(bgColor);
                }

                return;
            }

            case R.id.btn_txt_stkr_control: {
                fontLayout.setVisibility(View.GONE);
                toolbarLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.GONE);
                controlsPanel2.setVisibility(View.VISIBLE);
                highlightOptionButton(id);
                actionTitleText.setVisibility(View.VISIBLE);
                actionTitleText.setText("Control");
                alignGroup.setVisibility(View.GONE);
                return;
            }
            case R.id.btn_txt_stkr_shadow: {
                colorMode = -4;
                addImageButton.setVisibility(View.VISIBLE);
                bottomPanel.setVisibility(View.VISIBLE);
                fontLayout.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                toolbarLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.VISIBLE);
                backgroundPanel.setVisibility(View.GONE);
                controlsPanel2.setVisibility(View.GONE);
                highlightOptionButton(id);
                // give the shadow a visible default radius on first use
                if (shadowRadius == 0) {
                    shadowRadius = 10;
                    shadowSeekBar.setProgress(10);
                    setTextShadowColor4(shadowColor);
                }
                return;
            }

            case R.id.txt_bg_none: {
                // The seek bar is set to 1, not 0, while every bordered text has its background
                // alpha set to 0 and its color to fully transparent.
                bgAlphaSeekBar.setProgress(1);
                for (int k = 0; k < stickerContainer.getChildCount(); k++) {
                    View v = stickerContainer.getChildAt(k);
                    if (v instanceof AutofitTextRel) {
                        AutofitTextRel at = (AutofitTextRel) v;
                        if (at.getBorderVisibility()) {
                            at.setBgAlpha(0);
                            textBgAlphaValue = "0";
                            bgColor = 0x00000000;

                        }
                    }
                }
                return;
            }

            case R.id.lyimgbottom: {
                resetButtons();
                // sendToBack runs before the list is checked, so the view moves even when the list
                // order stays the same.
                StickerView.sendToBack(currentSticker);
                int indexOf = this.stickerViews.indexOf(currentSticker);
                // If the sticker is last in the list, nothing is reordered for either button. For
                // lyimgbottom this means the last sticker is never moved to index 0.
                if (indexOf == this.stickerViews.size() - 1) {
                    return;
                }
                // indexOf of -1, when the sticker is not tracked, skips the reorder. Otherwise the
                // sticker moves to index 0, the back of the list.
                if (this.stickerViews.size() > indexOf && indexOf != -1) {
                    StickerView sticker = (StickerView) this.stickerViews.remove(indexOf);
                    this.stickerViews.add(0, sticker);
                }
                return;
            }

            case R.id.lyimgtop: {
                resetButtons();
                currentSticker.bringToFront();
                int indexOf = this.stickerViews.indexOf(currentSticker);
                if (indexOf == this.stickerViews.size() - 1) {
                    return;
                }
                if (this.stickerViews.size() > indexOf && indexOf != -1) {
                    StickerView sticker = (StickerView) this.stickerViews.remove(indexOf);
                    // Adding at size() appends the sticker, keeping the list order in step with
                    // bringToFront, where the last item is on top.
                    this.stickerViews.add(this.stickerViews.size(), sticker);
                }
                return;
            }

            default:
                return;
        }

        // open the collage view
        resetButtons();
        // The collage is rebuilt over the current layout bounds with id 0. It is then shown as
        // read-only, without borders.
        CollageBaseActivity.collageView = createCollage(this, collageWidth, collageHeight, collageLeft, collageTop,
                collageLayout, collageFrame, 0, new ActionCallback() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess() {

            }
        });
        CollageBaseActivity.collageView.setEditable(false);
        CollageBaseActivity.collageView.setShowBorders(false);


    }

    public static class ViewHolder {
        public ImageView imageView;
        public TextView textView;

        public ViewHolder() {
        }
    }

    public class PinchZoomTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // The pinch-zoom hint closes on its first touch and removes this listener. Returning
            // false lets the touch reach views underneath.
            Log.e(logTag, "onTouch Move 14");
            findViewById(R.id.lyPinchZoom).setVisibility(View.GONE);
            findViewById(R.id.lyPinchZoom).setOnTouchListener(null);
            return false;
        }
    }

    public class FontChangeListener implements FontSelectionListener {

        @Override
        public void onFontSelected(Typeface selectedFonts, String fontPath, String fontName, String parentPath) {
            // The font is applied by name first. The picker is then closed without animation or
            // state loss handling, controlled by the two false flags.
            applyFont(OCCoffeeMugActivity.this, fontName);

            if (dataHolder != null) {
                dataHolder.dismissInternal(false, false);
            }

        }
    }

}
