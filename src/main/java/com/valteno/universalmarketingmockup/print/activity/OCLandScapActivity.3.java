package com.valteno.universalmarketingmockup.print.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickermodule.TextActivity;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import unnamed.BitmapCallback;
import unnamed.ConfigBuilder;
import unnamed.DesignLoader;
import unnamed.FontSelectionListener;
import unnamed.GsonHelper;
import unnamed.LoadCallback;
import unnamed.MoveGestureDetector;
import unnamed.PersonalizedButtonModel;
import unnamed.PosterSizeCallback;
import unnamed.PrefsManager;
import unnamed.RotateGestureDetector;
import unnamed.StickerHolder;
import unnamed.StickerLayoutUtils;
import unnamed.TypeToken;

/**
 * Editor screen for a landscape poster: a canvas of collage images plus sticker and text views,
 * with option panels for the selected item. Stickers are kept in stickerViews and text items in
 * textViews, and the clear-all button is shown while either list is non-empty.
 */
public class OCLandScapActivity extends CollageBaseActivity implements
        View.OnClickListener, View.OnTouchListener,
        AutofitTextRel.TextEventListener,
        SeekBar.OnSeekBarChangeListener {
    /**
     * Static, so the list is shared by every instance of this activity and outlives it.
     * resetCollage empties it along with the per-poster lists.
     */
    public static ArrayList<String> fontNames = new ArrayList<>();
    public final String logTag;
    public RelativeLayout canvasLayout;
    public ArrayList<String> selectedFiles;
    public ImageView previewImage;
    public ArrayList<View> stickerViews;
    public final ArrayList<StickerHolder> collageItems;
    public RelativeLayout stickerContainer;
    public ArrayList<AutofitTextRel> textViews;
    public ArrayList<StickerPropertyModel> stickerModels;
    public int productType;
    public RelativeLayout textOptionsLayout, overlayRelative;
    public LinearLayout moveButtonHolder, colorOptionsLayout,
            fontOptionsLayout, actionsOpacityLayout, actionsTopBottomLayout, editLayout;
    public RadioGroup alignGroup;
    public Button secondaryIconButton;
    public View actionTextButton, selectedView;
    public ImageButton clearAllButton, expandButton;
    public Animation fadeAnimation;
    public HorizontalScrollView fontScrollView;
    public FrameLayout stickerFrame;
    public TextView headerText, optionTitle;
    public ColorPickerView colorPicker;
    public ImageView colorPreview;
    public int selectedColor;
    public SeekBar opacitySeekBar;
    public int stickerCount;
    public boolean editingText, colorPickReady;
    public PersonalizedButtonModel personalizedButtonModel;

    /**
     * Two-finger rotation of the current collage image. The gesture delta is subtracted, so the
     * image turns the same way as the fingers in screen coordinates.
     */
    public class RotateGestureListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            Log.e(logTag, "onRotate Move 30");

            // Nothing is being transformed yet. Returning false tells the detector the event was
            // not consumed.
            if (OCLandScapActivity.this.imageTransform == null)
                return false;

            OCLandScapActivity.this.imageTransform.rotation -= detector.getRotationDelta();
            return true;
        }
    }

    /**
     * Drags the current collage image by the change in the gesture focus point, added to the
     * running translation.
     */
    public class MoveGestureListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            Log.e(logTag, "onMove Move 29");

            if (OCLandScapActivity.this.imageTransform == null)
                return false;

            OCLandScapActivity.this.imageTransform.translateX += detector.focusDelta.x;
            OCLandScapActivity.this.imageTransform.translateY += detector.focusDelta.y;

            return true;
        }
    }

    /**
     * Pinch zoom of the current collage image. The scale factor multiplies the running scale, so
     * scale changes compound: two gestures of 1.5 give 2.25.
     */
    public class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (OCLandScapActivity.this.imageTransform == null)
                return false;

            Log.e(logTag, "onScale Move 15");
            OCLandScapActivity.this.imageTransform.scale *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            OCLandScapActivity.this.imageTransform.scale = Math.max(0.1f, Math.min(OCLandScapActivity.this.imageTransform.scale, 10.0f));

            return true;
        }
    }

    /**
     * Opens product selection from the cached products JSON, falling back to a network load. The
     * cache maps an Integer group key to models by String key, and only group 1 is read here.
     */
    public final void loadSavedPoster() {
        ConfigBuilder configBuilder = new ConfigBuilder();
        // Integer map keys require complex map key serialization to round-trip, and lenient
        // parsing accepts loosely formed cached JSON.
        configBuilder.complexMapKeys = true;
        configBuilder.lenient = true;
        GsonHelper gson = configBuilder.build();
        Type type = new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {
        }.type;
        String productJson = PrefsManager.getInstance(this).getProductsJson();
        // An absent or empty cache can only be filled from the network. Without a connection the
        // user gets the no-internet dialog and nothing opens.
        if (productJson == null || productJson.equals("")) {
            if (!AppController.getInstance().isNetworkAvailable()) {
                showNoInternetDialog();
                return;
            }

            // The wait screen is shown before the async load and hidden first thing in the
            // callback, whatever the result, so it never stays up after a failed load.
            setWaitScreenVisible(true);
            new DesignLoader(this, true, true, new LoadCallback() {
                @Override
                public void onLoaded(Boolean result, HashMap<String, PersonalizedButtonModel> personalizedButtonModels) {
                    setWaitScreenVisible(false);

                    // Product selection opens only when the load succeeded and returned at least
                    // one model.
                    if (result && personalizedButtonModels.size() > 0)
                        openSelectProduct(personalizedButtonModels);
                }
            });

            return;
        }

        HashMap<Integer, HashMap<String, PersonalizedButtonModel>> productMap =
                (HashMap<Integer, HashMap<String, PersonalizedButtonModel>>) gson.fromJson(productJson, type);
        // productMap.get(1) is used without a null check, so the cache must contain key 1.
        HashMap<String, PersonalizedButtonModel> personalizedButtonModels1 = productMap.get(1);
        // An empty cached group is treated like a missing cache and triggers the same network
        // reload.
        if (personalizedButtonModels1.size() > 0) {
            openSelectProduct(personalizedButtonModels1);
        } else if (AppController.getInstance().isNetworkAvailable()) {
            setWaitScreenVisible(true);
            new DesignLoader(this, true, true, new LoadCallback() {
                @Override
                public void onLoaded(Boolean result, HashMap<String, PersonalizedButtonModel> personalizedButtonModels) {
                    setWaitScreenVisible(false);

                    if (result && personalizedButtonModels.size() > 0)
                        openSelectProduct(personalizedButtonModels);
                }
            });
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * Toggle behaviour: when the text action is already selected, a tap only closes the panels.
     * Otherwise the panels are closed first, then the add-text UI opens on the sticker container.
     */
    public final void toggleTextAction() {
        Log.e(logTag, "actionText Move 53");

        if (actionTextButton.isSelected()) {
            dismissOptionPanels();
        } else {
            dismissOptionPanels();
            showAddText(stickerContainer);
        }
    }

    public final void showLayerActions() {
        // Reordering layers only makes sense with at least two stickers. With zero or one, a toast
        // is shown instead of the panel.
        if (stickerViews != null && stickerViews.size() > 1) {
            dismissOptionPanels();
            findViewById(R.id.lyActionsTopBottom).setVisibility(View.VISIBLE);
            findViewById(R.id.lyActionsTopBottom).startAnimation(fadeAnimation);
        } else {
            Toast.makeText(this, getString(R.string.view_have_only), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates a sticker from a bitmap, attaches it above the canvas and makes it the selection.
     * The container must already be laid out so holderWidth and holderHeight are valid.
     */
    public final StickerView addStickerView(Bitmap bitmap, Float value, String Key) {
        Log.e(logTag, "addStickerView Move 33");
        final StickerView stickerView = new StickerView(this, value, 2, Key);
        stickerView.setWidthHeightOfHolderLay(holderWidth, holderHeight);
        stickerView.setImageBitmap(bitmap);
        stickerView.setOperationListener(new StickerViewListener(stickerView));
        // The sticker fills the whole container, so it can be dragged anywhere on the poster.
        StickerLayoutUtils.addToParent(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                stickerContainer,
                stickerView
        );
        clearAllButton.setVisibility(View.VISIBLE);
        stickerViews.add(stickerView);
        // Default properties are applied only after the view has a parent, the bitmap and the
        // listener.
        stickerView.applyProperties(new StickerPropertyModel());
        ++stickerCount;
        // The new sticker becomes selected, and its bitmap is mirrored into the preview thumbnail.
        selectedView = stickerView;
        previewImage.setImageBitmap(stickerView.getBitmap());
        selectStickerView(stickerView);
        return stickerView;
    }

    /**
     * In background mode the background buttons are shown. The sticker layer becomes INVISIBLE,
     * not GONE, so it keeps its layout size and sticker positions survive the switch.
     */
    public final void setBackgroundModeVisible(boolean visible) {
        Log.e(logTag, "bgModeOn Move 48");

        if (visible) {
            findViewById(R.id.lin_btnBgMode).setVisibility(View.VISIBLE);
            stickerContainer.setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.lin_btnBgMode).setVisibility(View.GONE);
            stickerContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * colorPickReady is cleared before the picker is moved, so the picker's own change callback
     * can tell this programmatic update apart from a user pick.
     */
    public final void applyBackgroundColor(int color) {
        selectedColor = color;
        colorPreview.setImageDrawable(new ColorDrawable(color));
        colorPickReady = false;

        // For these two near-black colors the picker is set to white instead of the chosen color.
        // The preview and selectedColor still keep the chosen color.
        if (color == -15658735 || color == -16777216) {
            colorPicker.setColor(Color.parseColor("#ffffff"));
        } else {
            colorPicker.setColor(color);
        }
    }

    /**
     * Returns the screen to its empty state. collageCleared is set before views are removed so
     * code reacting to the removal sees the cleared state.
     */
    public final void resetCollage() {
        dismissOptionPanels();
        collageCleared = true;

        clearCollageViews();
        stickerContainer.removeAllViews();

        refreshCollageLayout(true);
        // Only the first entry of collageViews is dropped. get(0) on an empty list would throw, so
        // the list must hold at least one item here.
        if (collageViews != null && collageViews.get(0) != null)
            collageViews.remove(0);

        emptyCollageLayout.setVisibility(View.VISIBLE);
        collageLayout.setVisibility(View.GONE);
        collageToolsLayout.setVisibility(View.GONE);
        collageActionsLayout.setVisibility(View.GONE);

        resetStickerState();
        stickerViews.clear();
        collageItems.clear();
        fontNames.clear();
        stickerModels.clear();
        selectedFiles.clear();
        // The global poster list is rebuilt with a single fresh PosterInfo under key 0, which is
        // the same object as this activity's posterInfo.
        posterInfo = new PosterInfo();
        AppController.getInstance().posterInfos.clear();
        AppController.getInstance().posterInfos.put(0, posterInfo);
    }

    /**
     * Back-style collapse: each call closes only the innermost open sub-panel. When none is open,
     * the whole option bar closes. When the bar is hidden, it is reopened.
     */
    public void hideCollageOption1(View view) {
        if (fontScrollView.getVisibility() == View.VISIBLE) {
            if (moveButtonHolder.getVisibility() == View.VISIBLE) {
                moveButtonHolder.setVisibility(View.GONE);
                optionTitle.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
            } else if (fontOptionsLayout.getVisibility() == View.VISIBLE) {
                fontOptionsLayout.setVisibility(View.GONE);
                optionTitle.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
            } else if (colorOptionsLayout.getVisibility() == View.VISIBLE) {
                colorOptionsLayout.setVisibility(View.GONE);
                optionTitle.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
            } else if (actionsOpacityLayout.getVisibility() == View.VISIBLE) {
                actionsOpacityLayout.setVisibility(View.GONE);
                optionTitle.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
            } else if (actionsTopBottomLayout.getVisibility() == View.VISIBLE) {
                actionsTopBottomLayout.setVisibility(View.GONE);
                optionTitle.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
            } else {
                // No option panel open: collapse the whole sticker option bar
                optionTitle.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                previewImage.setVisibility(View.GONE);
                stickerFrame.setVisibility(View.GONE);
                fontScrollView.setVisibility(View.GONE);
                expandButton.setBackgroundResource(R.drawable.sticler_opt_down);
                expandButton.setVisibility(View.GONE);
            }
        } else {
            previewImage.setVisibility(View.GONE);
            stickerFrame.setVisibility(View.VISIBLE);
            fontScrollView.setVisibility(View.VISIBLE);
            expandButton.setBackgroundResource(R.drawable.sticler_opt_down);
        }
    }

    /**
     * Only text items can be edited. The text's full state is passed to TextActivity, and the
     * result returns under request code 908.
     */
    public final void openTextEditor() {
        if (selectedView != null && selectedView instanceof AutofitTextRel) {
            // editingText marks that the result updates this existing view instead of adding a new
            // text.
            editingText = true;
            AutofitTextRel view = (AutofitTextRel) selectedView;
            StickerTextInfo info = view.getTextInfo();
            Intent intent = new Intent(this, TextActivity.class);
            Bundle bnd = new Bundle();
            bnd.putFloat("X", info.posX);
            bnd.putFloat("Y", info.posY);
            bnd.putInt("wi", info.width);
            bnd.putInt("he", info.height);
            bnd.putString("text", info.text);
            bnd.putString("fontName", info.fontName);
            bnd.putInt("tColor", info.textColor);
            bnd.putInt("tAlpha", info.textAlpha);
            bnd.putInt("shadowColor", info.shadowColor);
            bnd.putInt("shadowProg", info.shadowProgress);
            bnd.putString("bgDrawable", info.bgDrawable);
            bnd.putInt("bgColor", info.bgColor);
            bnd.putInt("bgAlpha", info.bgAlpha);
            bnd.putFloat("rotation", info.rotation);
            intent.putExtras(bnd);
            startActivityForResult(intent, 908);
        }
    }

    @Override
    public void onTextRemoved() {
        // Only a selected text is removed from the list. The clear-all button hides only once both
        // the text list and the sticker list are empty.
        if (selectedView != null && selectedView instanceof AutofitTextRel) {
            textViews.remove(selectedView);

            if (textOptionsLayout.getVisibility() == View.VISIBLE)
                textOptionsLayout.setVisibility(View.GONE);
        }

        if ((textViews != null && textViews.size() == 0)
                && (stickerViews != null && stickerViews.size() == 0))
            clearAllButton.setVisibility(View.GONE);
    }

    /**
     * When nothing was edited and there are no stickers or texts, the callback gets null
     * synchronously and no capture thread is started. Callers must handle a null bitmap.
     */
    public final void captureCollage(BitmapCallback bitmapCallback) {
        Log.e(logTag, "getBitmapFromView Move 62");

        if (!collageEdited
                && (stickerViews == null || stickerViews.size() <= 0)
                && (textViews == null || textViews.size() <= 0)) {
            bitmapCallback.onBitmapReady(null);
        } else {
            new PosterCaptureThread(bitmapCallback).start();
        }
    }

    /**
     * Same empty-poster short cut as captureCollage, but the capture runs on a FrameCaptureThread.
     */
    public final void captureCollageAsync(BitmapCallback bitmapCallback) {
        Log.e(logTag, "getBitmapFromView Move 62");

        if (!collageEdited
                && (stickerViews == null || stickerViews.size() <= 0)
                && (textViews == null || textViews.size() <= 0)) {
            bitmapCallback.onBitmapReady(null);
        } else {
            new FrameCaptureThread(bitmapCallback).start();
        }
    }

    /**
     * The poster size is only known after layout, so it is reported from a global layout listener.
     * If the observer is no longer alive, no callback is ever made.
     */
    public final void awaitPosterSize(PosterSizeCallback posterSizeCallback) {
        Log.e(logTag, "getLyPosterSize Move 36");

        ViewTreeObserver vto = canvasLayout.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new OCLandScapActivity.GlobalLayoutListener(posterSizeCallback));
        }
    }

    public final void hideActions() {
        Log.e(logTag, "hideActions Move 56");

        findViewById(R.id.lyActionsBackground).setVisibility(View.GONE);
        findViewById(R.id.lyActionsImages).setVisibility(View.GONE);
        findViewById(R.id.lyActionsTopBottom).setVisibility(View.GONE);

        if (collageLayout.getVisibility() == View.VISIBLE)
            collageActionsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing happens unless a product button was chosen before. The chosen model is looked up
     * again by key in the new map, so it is replaced with the freshly loaded model.
     */
    public final void openSelectProduct(HashMap<String, PersonalizedButtonModel> models) {
        Intent intent;

        if (personalizedButtonModel != null) {
            personalizedButtonModel = models.get(personalizedButtonModel.key);

            // When the key is missing from the new map and the secondary button is selected, the
            // panels are only closed. Otherwise the activity still opens, possibly with a null
            // model.
            if (personalizedButtonModel == null && secondaryIconButton.isSelected()) {
                dismissOptionPanels();
                return;
            }

            dismissOptionPanels();
            intent = new Intent(this,
                    OCSelectProductActivity.class);
            intent.putExtra("type", android.R.attr.type);
            intent.putExtra("personalizedBtnModel", personalizedButtonModel);
            startActivityForResult(intent, 12);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public final void setToolbarVisible(boolean visible) {
        if (visible) {
            editLayout.setVisibility(View.VISIBLE);
            overlayRelative.setVisibility(View.VISIBLE);
        } else {
            editLayout.setVisibility(View.GONE);
            overlayRelative.setVisibility(View.GONE);
        }
    }

    /**
     * Click handler for the sticker toolbar. The move, zoom and reset actions act only when the
     * selection is a StickerView. The performAction codes are 5 right, 6 left, 7 up, 8 down, 3
     * zoom in and 4 zoom out.
     */
    public void myClickHandler(View view) {
        switch (view.getId()) {
            case R.id.btn_move_down:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).performAction(8, 0);
                }
                break;
            case R.id.btn_move_left:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).performAction(6, 0);
                }
                break;
            case R.id.btn_move_right:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).performAction(5, 0);
                }
                break;
            case R.id.btn_move_up:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).performAction(7, 0);
                }
                break;
            case R.id.btn_sticker_reset:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).resetSticker();
                }
                break;
            // Each panel button closes the other panels, then toggles its own panel together with
            // the title.
            case R.id.btn_stickermove:
                colorOptionsLayout.setVisibility(View.GONE);
                fontOptionsLayout.setVisibility(View.GONE);
                actionsOpacityLayout.setVisibility(View.GONE);

                if (moveButtonHolder.getVisibility() == View.VISIBLE) {
                    moveButtonHolder.setVisibility(View.GONE);
                    optionTitle.setVisibility(View.GONE);
                    alignGroup.setVisibility(View.GONE);
                } else {
                    moveButtonHolder.setVisibility(View.VISIBLE);
                    optionTitle.setVisibility(View.VISIBLE);
                    optionTitle.setText("Movement");
                    alignGroup.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_stickerrotate:
                fontOptionsLayout.setVisibility(View.GONE);
                moveButtonHolder.setVisibility(View.GONE);
                actionsTopBottomLayout.setVisibility(View.GONE);
                actionsOpacityLayout.setVisibility(View.GONE);

                if (colorOptionsLayout.getVisibility() == View.VISIBLE) {
                    colorOptionsLayout.setVisibility(View.GONE);
                    optionTitle.setVisibility(View.GONE);
                    alignGroup.setVisibility(View.GONE);
                } else {
                    colorOptionsLayout.setVisibility(View.VISIBLE);
                    optionTitle.setVisibility(View.VISIBLE);
                    optionTitle.setText("Rotation");
                    alignGroup.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_stickerzoom:
                colorOptionsLayout.setVisibility(View.GONE);
                moveButtonHolder.setVisibility(View.GONE);
                actionsTopBottomLayout.setVisibility(View.GONE);
                actionsOpacityLayout.setVisibility(View.GONE);

                if (fontOptionsLayout.getVisibility() == View.VISIBLE) {
                    fontOptionsLayout.setVisibility(View.GONE);
                    optionTitle.setVisibility(View.GONE);
                    alignGroup.setVisibility(View.GONE);
                } else {
                    fontOptionsLayout.setVisibility(View.VISIBLE);
                    optionTitle.setVisibility(View.VISIBLE);
                    optionTitle.setText("Zoom in/out");
                    alignGroup.setVisibility(View.GONE);
                }
                break;
            // The sticker is removed from the container only. It stays in stickerViews, and
            // stickerCount is not decremented.
            case R.id.btn_stickerdelete:
                if (selectedView != null && selectedView instanceof StickerView) {
                    stickerContainer.removeView(selectedView);
                }
                setEditToolsVisible(false);
                hideActions();
                colorOptionsLayout.setVisibility(View.GONE);
                moveButtonHolder.setVisibility(View.GONE);
                actionsTopBottomLayout.setVisibility(View.GONE);
                fontOptionsLayout.setVisibility(View.GONE);
                optionTitle.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                actionsOpacityLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_stickeredit:
                // The bitmap is handed to the editor through the AppController singleton, not the
                // intent. It is set before the editor starts, and the sticker is removed because
                // the edited result returns under request code 1501.
                if (selectedView != null && selectedView instanceof StickerView)
                    AppController.getInstance().bitmap = ((StickerView) selectedView).getBitmap();

                ImageEditor_Activity.startEditor(
                        this,
                        "",
                        "Sticker",
                        2,
                        productType,
                        "0",
                        1501
                );

                if (selectedView != null && selectedView instanceof StickerView) {
                    stickerContainer.removeView(selectedView);
                }

                hideActions();
                colorOptionsLayout.setVisibility(View.GONE);
                moveButtonHolder.setVisibility(View.GONE);
                actionsTopBottomLayout.setVisibility(View.GONE);
                fontOptionsLayout.setVisibility(View.GONE);
                optionTitle.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                actionsOpacityLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_zoom_out:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).performAction(4, 0);
                }
                break;
            case R.id.btn_zoom_in:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).performAction(3, 0);
                }
                break;
            case R.id.btn_topbottomsticker:
                if (selectedView != null && selectedView instanceof StickerView) {
                    showLayerActions();
                }

                if (collageActionsLayout.getVisibility() == View.VISIBLE) {
                    collageActionsLayout.setVisibility(View.GONE);
                }

                colorOptionsLayout.setVisibility(View.GONE);
                moveButtonHolder.setVisibility(View.GONE);
                fontOptionsLayout.setVisibility(View.GONE);
                optionTitle.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                actionsOpacityLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_transparency:
                // The seek bar is synced to the sticker's current opacity before the panel shows,
                // so the first drag continues from the real value.
                if (selectedView != null && selectedView instanceof StickerView)
                    opacitySeekBar.setProgress(((StickerView) selectedView).opacity);

                actionsOpacityLayout.setVisibility(View.VISIBLE);
                colorOptionsLayout.setVisibility(View.GONE);
                moveButtonHolder.setVisibility(View.GONE);
                actionsTopBottomLayout.setVisibility(View.GONE);
                fontOptionsLayout.setVisibility(View.GONE);
                optionTitle.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Applies the picked font by name only. The typeface and drawable arguments are ignored.
     */
    public class FontChangeCallback implements FontSelectionListener {
        @Override
        public void onFontSelected(Typeface fontTypeface, String fontDrawableName, String fontName, String name) {
            OCLandScapActivity.setSelectedFont(OCLandScapActivity.this, fontName);

            if (dataManager != null) {
                dataManager.dismissDialog(false, false);
            }
        }
    }

    /**
     * One listener class serves two list modes. In delete mode a tap resets the sticker and closes
     * the popup. Otherwise it toggles between locked and in-edit.
     */
    public class StickerItemClickListener implements AdapterView.OnItemClickListener {
        public final boolean deleteMode;

        public StickerItemClickListener(boolean mode) {
            deleteMode = mode;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
            // The 10 ms fade acts only as an instant tap flash.
            animation.setDuration(10L);
            view.startAnimation(animation);
            StickerView stickerView = (StickerView) adapterView.getAdapter().getItem(i);

            if (deleteMode) {
                stickerView.resetSticker();
                stickerPopupWindow.dismiss();
            } else {
                if (stickerView.locked) {
                    stickerView.setInEdit(true);
                    stickerView.setLocked(false);
                } else {
                    stickerView.setInEdit(false);
                    stickerView.setLocked(true);
                }

                if (stickerAdapter != null) {
                    stickerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The pinch-zoom hint overlay hides on the first touch and detaches this listener. It returns
     * false, so that touch still reaches the views underneath.
     */
    public class PinchZoomTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            Log.e(logTag, "onTouch Move 14");

            findViewById(R.id.lyPinchZoom).setVisibility(View.GONE);
            findViewById(R.id.lyPinchZoom).setOnTouchListener(null);
            return false;
        }
    }
}
