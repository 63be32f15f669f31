package com.valteno.universalmarketingmockup.print.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.ImageEditor_Activity;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import unnamed.ActionCallback;
import unnamed.CartResponse;
import unnamed.CategoryBundle;
import unnamed.CanvasLayer;
import unnamed.DebugLog3;
import unnamed.DesignLoader;
import unnamed.FileUtils;
import unnamed.GsonHelper;
import unnamed.ImageTransform;
import unnamed.LoadCallback;
import unnamed.PersonalizedButtonModel;
import unnamed.PosterLoadCallback;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.RotateGestureDetector;
import unnamed.StickerLayoutUtils;
import unnamed.TShirtCallback;
import unnamed.TypeToken;

public class OCTShirtActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener, AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener {
    public static int frontButtonId = R.id.btn_front;
    public int productType;
    public ImageTransform activeStickerState;
    public String designKey;
    public Boolean frontChecked, backChecked, leftChecked, rightChecked, leftLogoChecked, rightLogoChecked;
    public Product itemModel;
    public PersonalizedButtonModel personalizedModel;
    public Animation fadeAnimation3;
    public int selectedPosition = 0;

    public LinearLayout moveButtonHolder, zoomButtonHolder, bottomPanel, topBottomActions, frontSideLayout, backSideLayout, opacityActions;
    public ImageButton addTextButton,closeButton;
    public String currentImageUri;
    public RelativeLayout backgroundLayer,canvasLayout3,hintLayout,canvasLayer,toolbarLayout,collarLayout,colorPanelLayout;
    public FrameLayout previewFrame, infoFrame;
    public ImageView emptyImage, currentColorView;
    public String[] fontNames;
    public SeekBar depthSeekBar;
    public TextView sizeLabel, bgTitleView;
    public RadioGroup sideGroup, sideRadioGroup;
    public ImageButton bgBackButton;
    public View overlayView, dividerView, selectedView, backSelectedView;
    public HorizontalScrollView scrollView;
    public ColorPickerView colorPicker;
    public boolean colorPickerInitialized;
    public int selectedColor,currentState;
    public ArrayList<View> stickerViews;
    public ArrayList<AutofitTextRel> textStickers;
    public RotateGestureDetector rotateDetector;
    public GsonHelper collageModel;
    public PrefsManager posterSaver;
    public CategoryBundle imageHelper;
    public TextView titleText;
    public final Type listType = new TypeToken<CartResponse>() { }.type;
    public HashMap<Integer, String> colorLabels;
    public final String logTag;


    public class StickerItemClickListener implements AdapterView.OnItemClickListener {
        public final boolean closeOnPick;

        public StickerItemClickListener(boolean closeOnPick) {
            this.closeOnPick = closeOnPick;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            Animation loadAnimation = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
            // A 10 ms fade works only as a brief tap flash.
            loadAnimation.setDuration(10);
            view.startAnimation(loadAnimation);
            // The adapter items are the StickerView instances themselves, so the pick acts on the
            // live view on the canvas.
            StickerView stickerView = (StickerView) adapterView.getAdapter().getItem(i);
            // In close-on-pick mode the sticker is reset and the popup closes. Otherwise the
            // sticker's edit and lock state is set from its editable flag, and the list is redrawn
            // to show it.
            if (closeOnPick) {
                stickerView.resetState();
                popupWindow.dismiss();
            } else {
                if (stickerView.editable) {
                    stickerView.setInEdit(true);
                    stickerView.setLocked(false);
                } else {
                    stickerView.setInEdit(false);
                    stickerView.setLocked(true);
                }
                ArrayAdapter<View> OptionAdapter = optionAdapter;
                if (OptionAdapter != null) {
                    OptionAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    public class RotateListener extends RotateGestureDetector.RotateGestureListener {
        public RotateListener() {
        }

        @Override
        public boolean onRotate(RotateGestureDetector rotateGestureDetector) {
            Log.e(logTag, "onRotate Move 30");
            // Returning false here means the detector was not handled for this frame.
            if (activeStickerState == null) {
                return false;
            }
            // The delta is subtracted, so the sticker turns opposite to the detector's sign
            // convention. The gesture is ignored while no sticker state is active.
            activeStickerState.rotation -= rotateGestureDetector.getRotationDelta();
            return true;
        }
    }

    /**
     * true shows the background-mode bar and title and hides the canvas and top bar, using
     * View.INVISIBLE (4) so the layout keeps its size. false hides those controls with View.GONE
     * (8) and shows the main image and bar again.
     */
    public final void setBgMode(boolean z) {
        Log.e(logTag, "bgModeOn Move 48");
        if (z) {
            findViewById(R.id.imgTshirt).setBackgroundResource(R.color.white_alpha_0);
            findViewById(R.id.lin_btnBgMode).setVisibility(0);
            canvasLayout3.setVisibility(4);
            findViewById(R.id.ly_bar).setVisibility(4);
            bgTitleView.setVisibility(0);
            bgBackButton.setVisibility(0);
            return;
        }
        findViewById(R.id.imgTshirt).setBackgroundResource(R.color.transparent);
        findViewById(R.id.lin_btnBgMode).setVisibility(8);
        findViewById(R.id.lyMainImage).setVisibility(0);
        findViewById(R.id.ly_bar).setVisibility(0);
        bgTitleView.setVisibility(8);
        bgBackButton.setVisibility(8);
    }

    /**
     * Only text stickers are removed from textStickers here; image stickers are removed from the
     * canvas by their own handlers. The add-text button is hidden only when both lists exist and
     * are empty.
     */
    @Override
    public void onDelete() {
        View view = selectedView;
        if (view != null && (view instanceof AutofitTextRel)) {
            textStickers.remove(view);
            // 0 is View.VISIBLE. The hint is hidden once a text sticker is deleted.
            if (hintLayout.getVisibility() == 0) {
                hintLayout.setVisibility(View.GONE);
            }
        }
        if (textStickers != null && textStickers.size() == 0 && stickerViews != null && stickerViews.size() == 0) {
            addTextButton.setVisibility(View.GONE);
        }
    }

    /**
     * Creates an image sticker sized to the holder and puts it on canvasLayout3. It is added to
     * stickerViews and made the current selection and edit target. selectedPosition goes up once
     * per sticker added, and stickers removed elsewhere do not lower it again.
     */
    public final StickerView addStickerView(Bitmap bitmap, Float f, String str) {
        Log.e(logTag, "addStickerView Move 33");
        StickerView stickerView = new StickerView(this, f, 2, str);
        stickerView.setWidthHeightOfHolderLay(holderWidth, holderHeight);
        stickerView.setImageBitmap(bitmap);
        stickerView.setOperationListener(new StickerEventListener(stickerView));
        // The two -1 values are passed as they are to the layout helper, and the canvas view is
        // what ties the sticker to the shirt area.
        StickerLayoutUtils.addStickerToLayout(-1, -1, canvasLayout3, stickerView);
        addTextButton.setVisibility(View.VISIBLE);
        stickerViews.add(stickerView);
        // A fresh default property model is applied, so a new sticker never inherits the transform
        // of the one selected before it.
        stickerView.applyProperty(new StickerPropertyModel());
        selectedPosition++;
        selectedView = stickerView;
        // The preview thumbnail mirrors the new sticker's bitmap.
        emptyImage.setImageBitmap(stickerView.getBitmap());
        setCurrentEdit(stickerView);
        return stickerView;
    }

    public final void actionText() {
        Log.e(logTag, "actionText Move 53");
        // Tapping the text action while its button is already selected just clears the selection,
        // so it acts as a toggle. Otherwise the text editor opens on the shirt canvas.
        if (backSelectedView.isSelected()) {
            resetSelection();
            return;
        }
        resetSelection();
        showTextEditor(canvasLayout3);
    }

    public final void handleButtonClick(int viewId, final ActionCallback callback) {
        DebugLog3.log("....buttonClickAndSetView.....", viewId, logTag);
        switch (viewId) {
            case R.id.btn_back:
            case R.id.btn_front:
            case R.id.btn_left:
            case R.id.btn_left_logo:
            case R.id.btn_right:
            case R.id.btn_right_logo:
                collectStickers();
                // Stickers are collected and the front slot is saved before switching sides, so
                // the current side's edits are stored under frontButtonId. ShirtSaveCallback then
                // gets the requested side and the caller's callback, to run once the save
                // finishes.
                switchToSave(frontButtonId, new ShirtSaveCallback(this, viewId, callback));
                break;
            default:
                break;
        }
    }

    public final void actionPreview() {
        hideTextPanel();
        setBottomControlsVisible(false);
        colorPanelLayout.setVisibility(View.GONE);
        if (imageHelper != null) {
            ArrayList<CanvasLayer> optionsA = imageHelper.items;
            ArrayList<CanvasLayer> optionsB = imageHelper.relatedItems;
            // Preview goes ahead only if neither item list is exactly one empty layer. A single
            // empty placeholder on either side shows the "design other side" message instead. A
            // null list or a list of any other size lets preview continue.
            if (optionsA == null || optionsA.size() != 1 || !optionsA.get(0).empty) {
                if (optionsB == null || optionsB.size() != 1 || !optionsB.get(0).empty) {
                    // Both controls stay disabled while the save and poster build run, so a second
                    // tap cannot start another save. Success and failure both enable them again.
                    overlayView.setEnabled(false);
                    dividerView.setEnabled(false);

                    PosterLoadCallback callback = new PosterLoadCallback() {
                        @Override
                        public void onSuccess(HashMap<Integer, String> map) {
                            dismissProgressDialog(OCTShirtActivity.this, colorLabels);
                            overlayView.setEnabled(true);
                            dividerView.setEnabled(true);
                        }

                        @Override
                        public void onFailure(HashMap<Integer, String> posterPaths) {
                            dismissProgressDialog(OCTShirtActivity.this, colorLabels);
                            overlayView.setEnabled(true);
                            dividerView.setEnabled(true);
                        }
                    };

                    collectStickers();
                    switchToSave(frontButtonId, new TShirtCallback(this, callback));
                } else {
                    Toast.makeText(this, getString(R.string.design_other_side), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.design_other_side), Toast.LENGTH_LONG).show();
            }
        } else if (itemModel != null) {
            openSidePrints(R.id.lyActionsActionPreview);
        } else if (AppController.getInstance().isNetworkAvailable()) {
            setWaitScreen(true);
            new DesignLoader(this, true, true, new LoadCallback() {
                @Override
                public void onResult(Boolean success, HashMap<String, PersonalizedButtonModel> designs) {
                    setWaitScreen(false);
                    // A failed load, or one that returns no designs, just drops the wait screen
                    // and opens nothing.
                    if (success && designs.size() > 0) {
                        openProductSelect(designs, R.id.lyActionsActionPreview);
                    }
                }
            });
        } else {
            showNoInternetDialog();
        }
    }

    public final void showTopBottomActions() {
        // Changing the stacking order needs at least two image stickers; with zero or one, only a
        // toast is shown.
        if (stickerViews == null || stickerViews.size() <= 1) {
            Toast.makeText(this, getString(R.string.view_have_only), Toast.LENGTH_SHORT).show();
            return;
        }
        resetSelection();
        findViewById(R.id.lyActionsTopBottom).setVisibility(View.VISIBLE);
        findViewById(R.id.lyActionsTopBottom).startAnimation(fadeAnimation3);
    }

    /**
     * Uses cached design JSON first and picks the map stored under key 1. Only an empty or missing
     * cache, or an empty map, falls back to a network load. With no network, the user gets the
     * no-internet dialog instead.
     */
    public final void openDesignSelection(final int id) {
        Type type = new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {}.type;
        String productJson = posterSaver.getDesignData();
        // A null or empty cache skips parsing completely and goes to the network path.
        if (productJson != null && !productJson.equals("")) {
            HashMap<Integer, HashMap<String, PersonalizedButtonModel>> designMap =
                    (HashMap<Integer, HashMap<String, PersonalizedButtonModel>>) collageModel.fromJson(productJson, type);
            HashMap<String, PersonalizedButtonModel> models = designMap.get(1);
            if (models.size() > 0) {
                openProductSelect(models, id);
            } else if (AppController.getInstance().isNetworkAvailable()) {
                setWaitScreen(true);
                new DesignLoader(this, true, true, new LoadCallback() {
                    @Override
                    public void onResult(Boolean success, HashMap<String, PersonalizedButtonModel> designs) {
                        setWaitScreen(false);
                        if (success && designs.size() > 0) {
                            openProductSelect(designs, id);
                        }
                    }
                });
            } else {
                showNoInternetDialog();
            }
        } else if (AppController.getInstance().isNetworkAvailable()) {
            setWaitScreen(true);
            new DesignLoader(this, true, true, new LoadCallback() {
                @Override
                public void onResult(Boolean success, HashMap<String, PersonalizedButtonModel> designs) {
                    setWaitScreen(false);
                    if (success && designs.size() > 0) {
                        openProductSelect(designs, id);
                    }
                }
            });
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * Each tap closes only the first visible tool panel, in the order move, zoom, rotate, opacity,
     * top/bottom. Only when none is open does it collapse the whole strip. When the strip is
     * hidden, the tap opens it again.
     */
    public void hideCollageOption1(View view) {
        if (scrollView.getVisibility() == View.VISIBLE) {
            if (moveButtonHolder.getVisibility() == View.VISIBLE) {
                moveButtonHolder.setVisibility(View.GONE);
                sizeLabel.setVisibility(View.GONE);
                sideGroup.setVisibility(View.GONE);
            } else if (zoomButtonHolder.getVisibility() == View.VISIBLE) {
                zoomButtonHolder.setVisibility(View.GONE);
                sizeLabel.setVisibility(View.GONE);
                sideGroup.setVisibility(View.GONE);
            } else if (bottomPanel.getVisibility() == View.VISIBLE) {
                bottomPanel.setVisibility(View.GONE);
                sizeLabel.setVisibility(View.GONE);
                sideGroup.setVisibility(View.GONE);
            } else if (opacityActions.getVisibility() == View.VISIBLE) {
                opacityActions.setVisibility(View.GONE);
                sizeLabel.setVisibility(View.GONE);
                sideGroup.setVisibility(View.GONE);
            } else if (topBottomActions.getVisibility() == View.VISIBLE) {
                topBottomActions.setVisibility(View.GONE);
                sizeLabel.setVisibility(View.GONE);
                sideGroup.setVisibility(View.GONE);
            } else {
                sizeLabel.setVisibility(View.GONE);
                sideGroup.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
                infoFrame.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                closeButton.setBackgroundResource(R.drawable.sticler_opt_down);
                closeButton.setVisibility(View.GONE);

            }
        } else {
            emptyImage.setVisibility(View.GONE);
            infoFrame.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            closeButton.setBackgroundResource(R.drawable.sticler_opt_down);

        }
    }

    public final void applyColor(int position) {
        selectedColor = position;
        currentColorView.setImageDrawable(new ColorDrawable(position));
        // Applying a colour clears this flag, so the picker's next change is not taken as the
        // user's first pick.
        colorPickerInitialized = false;
        // Near-black colours put the picker back on white
        if (position == -15658735 || position == -16777216) {
            colorPicker.setColor(Color.parseColor("#ffffff"));
            return;
        }
        colorPicker.setColor(position);
    }

    public final void resetCanvas() {
        resetSelection();
        clearCollage();
        canvasLayout3.removeAllViews();
        resetCollage();
        mainPanel.setVisibility(View.VISIBLE);
        editPanel.setVisibility(View.GONE);
        effectPanel.setVisibility(View.GONE);
        overlayPanel.setVisibility(View.GONE);
        // 16777215 is 0x00FFFFFF, white with zero alpha. The background layer ends up fully
        // transparent, not white.
        backgroundLayer.setBackgroundColor(16777215);
        if (activeStickerState != null) {
            activeStickerState.release();
            activeStickerState = null;
        }
    }

    /**
     * Each move, zoom and reset button acts only when the selection is a StickerView. A text
     * sticker or no selection makes it do nothing. The integer action codes are passed to
     * StickerView as they are.
     */
    public void myClickHandler(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_move_down: {
                View view2 = selectedView;
                if (view2 != null && (view2 instanceof StickerView)) {
                    ((StickerView) view2).performAction(8, 0.0F);
                    return;
                }
                return;
            }
            case R.id.btn_move_left: {
                View view3 = selectedView;
                if (view3 != null && (view3 instanceof StickerView)) {
                    ((StickerView) view3).performAction(6, 0.0F);
                    return;
                }
                return;
            }
            case R.id.btn_move_right: {
                View view4 = selectedView;
                if (view4 != null && (view4 instanceof StickerView)) {
                    ((StickerView) view4).performAction(5, 0.0F);
                    return;
                }
                return;
            }
            case R.id.btn_move_up: {
                View view5 = selectedView;
                if (view5 != null && (view5 instanceof StickerView)) {
                    ((StickerView) view5).performAction(7, 0.0F);
                    return;
                }
                return;
            }
            default: {
                switch (id) {
                    case R.id.btn_sticker_reset: {
                        View view6 = selectedView;
                        if (view6 != null && (view6 instanceof StickerView)) {
                            ((StickerView) view6).resetState();
                            return;
                        }
                        return;
                    }
                    // The view is removed from the canvas but stays in stickerViews. Because of
                    // that, deleteTempPoster's empty-list check only passes if that list was
                    // already empty.
                    case R.id.btn_stickerdelete: {
                        View view7 = selectedView;
                        if (view7 != null && (view7 instanceof StickerView)) {
                            canvasLayout3.removeView(view7);
                        }
                        deleteTempPoster(frontButtonId);
                        setBottomControlsVisible(false);
                        hideActions();
                        bottomPanel.setVisibility(View.GONE);
                        moveButtonHolder.setVisibility(View.GONE);
                        topBottomActions.setVisibility(View.GONE);
                        zoomButtonHolder.setVisibility(View.GONE);
                        sizeLabel.setVisibility(View.GONE);
                        sideGroup.setVisibility(View.GONE);
                        opacityActions.setVisibility(View.GONE);
                        return;
                    }
                    case R.id.btn_stickeredit: {
                        if (selectedView != null && (selectedView instanceof StickerView)) {
                            // The bitmap is handed over through the shared AppController field,
                            // not the intent. It has to be set before the editor starts.
                            AppController.getInstance().bitmap = ((StickerView) selectedView).getBitmap();
                        }
                        // Request code 1501 identifies this editor's result when it returns.
                        ImageEditor_Activity.startEditor(this, "", "Sticker", 3, productType, "0", 1501);
                        // The original sticker is taken off the canvas right away, and the edited
                        // bitmap comes back through the editor result.
                        View view8 = selectedView;
                        if (view8 != null && (view8 instanceof StickerView)) {
                            canvasLayout3.removeView(view8);
                        }
                        deleteTempPoster(frontButtonId);
                        hideActions();
                        bottomPanel.setVisibility(View.GONE);
                        moveButtonHolder.setVisibility(View.GONE);
                        topBottomActions.setVisibility(View.GONE);
                        zoomButtonHolder.setVisibility(View.GONE);
                        sizeLabel.setVisibility(View.GONE);
                        sideGroup.setVisibility(View.GONE);
                        opacityActions.setVisibility(View.GONE);
                        return;
                    }
                    // The move, rotate and zoom buttons each toggle their own panel and close the
                    // others. The label text tells the user which tool is open.
                    case R.id.btn_stickermove: {
                        bottomPanel.setVisibility(View.GONE);
                        zoomButtonHolder.setVisibility(View.GONE);
                        opacityActions.setVisibility(View.GONE);
                        if (moveButtonHolder.getVisibility() == View.VISIBLE) {
                            moveButtonHolder.setVisibility(View.GONE);
                            sizeLabel.setVisibility(View.GONE);
                            sideGroup.setVisibility(View.GONE);
                            return;
                        }
                        moveButtonHolder.setVisibility(View.VISIBLE);
                        sizeLabel.setVisibility(View.VISIBLE);
                        sizeLabel.setText("Movement");
                        sideGroup.setVisibility(View.GONE);
                        return;
                    }
                    case R.id.btn_stickerrotate: {
                        zoomButtonHolder.setVisibility(View.GONE);
                        moveButtonHolder.setVisibility(View.GONE);
                        topBottomActions.setVisibility(View.GONE);
                        opacityActions.setVisibility(View.GONE);
                        if (bottomPanel.getVisibility() == View.VISIBLE) {
                            bottomPanel.setVisibility(View.GONE);
                            sizeLabel.setVisibility(View.GONE);
                            sideGroup.setVisibility(View.GONE);
                            return;
                        }
                        bottomPanel.setVisibility(View.VISIBLE);
                        sizeLabel.setVisibility(View.VISIBLE);
                        sizeLabel.setText("Rotation");
                        sideGroup.setVisibility(View.GONE);
                        return;
                    }
                    case R.id.btn_stickerzoom: {
                        bottomPanel.setVisibility(View.GONE);
                        moveButtonHolder.setVisibility(View.GONE);
                        topBottomActions.setVisibility(View.GONE);
                        opacityActions.setVisibility(View.GONE);
                        if (zoomButtonHolder.getVisibility() == View.VISIBLE) {
                            zoomButtonHolder.setVisibility(View.GONE);
                            sizeLabel.setVisibility(View.GONE);
                            sideGroup.setVisibility(View.GONE);
                            return;
                        }
                        zoomButtonHolder.setVisibility(View.VISIBLE);
                        sizeLabel.setVisibility(View.VISIBLE);
                        sizeLabel.setText("Zoom in/out");
                        sideGroup.setVisibility(View.GONE);
                        return;
                    }
                    default: {
                        switch (id) {
                            case R.id.btn_topbottomsticker: {
                                View view9 = selectedView;
                                if (view9 != null && (view9 instanceof StickerView)) {
                                    showTopBottomActions();
                                }
                                // 0 is View.VISIBLE. The overlay panel is closed so it does not
                                // cover the stacking controls.
                                if (overlayPanel.getVisibility() == 0) {
                                    overlayPanel.setVisibility(View.GONE);
                                }
                                bottomPanel.setVisibility(View.GONE);
                                moveButtonHolder.setVisibility(View.GONE);
                                zoomButtonHolder.setVisibility(View.GONE);
                                sizeLabel.setVisibility(View.GONE);
                                sideGroup.setVisibility(View.GONE);
                                opacityActions.setVisibility(View.GONE);
                                return;
                            }
                            case R.id.btn_transparency: {
                                View stickerView = selectedView;
                                if (stickerView != null && (stickerView instanceof StickerView)) {
                                    // The seek bar is loaded with the sticker's current
                                    // transparency before it is shown, so dragging starts from the
                                    // actual value.
                                    depthSeekBar.setProgress(((StickerView) stickerView).transparency);
                                }
                                opacityActions.setVisibility(View.VISIBLE);
                                bottomPanel.setVisibility(View.GONE);
                                moveButtonHolder.setVisibility(View.GONE);
                                topBottomActions.setVisibility(View.GONE);
                                zoomButtonHolder.setVisibility(View.GONE);
                                sizeLabel.setVisibility(View.GONE);
                                sideGroup.setVisibility(View.GONE);
                                return;
                            }
                            default: {
                                switch (id) {
                                    case R.id.btn_zoom_in: {
                                        View view10 = selectedView;
                                        if (view10 != null && (view10 instanceof StickerView)) {
                                            ((StickerView) view10).performAction(3, 0.0F);
                                            return;
                                        }
                                        return;
                                    }
                                    case R.id.btn_zoom_out: {
                                        View view11 = selectedView;
                                        if (view11 != null && (view11 instanceof StickerView)) {
                                            ((StickerView) view11).performAction(4, 0.0F);
                                            return;
                                        }
                                        return;
                                    }
                                    default:
                                        return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the cached poster for one shirt side, but only once no image stickers are left on
     * the canvas. The side's flag is cleared first either way, so later saves treat that side as
     * having no design. Files are matched by substring of the side's name from personalizedModel,
     * and only the first match is deleted before returning, so a second file with the same name
     * fragment stays on disk.
     */
    public final void deleteTempPoster(int resId) {
        // All six sides share this one directory. Matching by file name is the only thing that
        // keeps one side's cleanup from touching another side's poster.
        File dir = FileUtils.getFilesSubdir(this, "T_Shirt_Temp_Posters");
        switch (resId) {
            case R.id.btn_back:
                backChecked = false;
                if (!backChecked && stickerViews.size() == 0) {
                    String designKey = personalizedModel.backName;
                    String[] file1 = dir.list();
                    for (String s : file1) {
                        if (s.contains(designKey)) {
                            new File(dir, s).delete();
                            return;
                        }
                    }
                }
                break;
            case R.id.btn_front:
                frontChecked = false;
                // Only the front branch checks that the directory exists before listing it. The
                // other sides call dir.list() without that check.
                if (!frontChecked && stickerViews.size() == 0 && dir.isDirectory()) {
                    String[] file1 = dir.list();
                    String designKey = personalizedModel.frontName;
                    for (String s : file1) {
                        if (s.contains(designKey)) {
                            new File(dir, s).delete();
                            return;
                        }
                    }
                }
                break;
            case R.id.btn_left:
                leftChecked = false;
                if (!leftChecked && stickerViews.size() == 0) {
                    String designKey = personalizedModel.leftName;
                    String[] file1 = dir.list();
                    for (String s : file1) {
                        if (s.contains(designKey)) {
                            new File(dir, s).delete();
                            return;
                        }
                    }
                }
                break;
            case R.id.btn_left_logo:
                leftLogoChecked = false;
                if (!leftLogoChecked && stickerViews.size() == 0) {
                    String[] file1 = dir.list();
                    String designKey = personalizedModel.leftLogoName;
                    for (String s : file1) {
                        if (s.contains(designKey)) {
                            new File(dir, s).delete();
                            return;
                        }
                    }
                }
                break;
            case R.id.btn_right:
                rightChecked = false;
                if (!rightChecked && stickerViews.size() == 0) {
                    String[] file1 = dir.list();
                    String designKey = personalizedModel.rightName;
                    for (String s : file1) {
                        if (s.contains(designKey)) {
                            new File(dir, s).delete();
                            return;
                        }
                    }
                }
                break;
            case R.id.btn_right_logo:
                rightLogoChecked = false;
                if (!rightLogoChecked && stickerViews.size() == 0) {
                    String[] file1 = dir.list();
                    String designKey = personalizedModel.rightLogoName;
                    for (String s : file1) {
                        if (s.contains(designKey)) {
                            new File(dir, s).delete();
                            return;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

}
