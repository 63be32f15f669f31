package com.valteno.universalmarketingmockup.print.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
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

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.ImageEditor_Activity;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickermodule.TextActivity;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import java.util.ArrayList;
import java.util.HashMap;
import unnamed.BitmapCallback;
import unnamed.ImageTransform;
import unnamed.PersonalizedButtonModel;
import unnamed.PosterSizeCallback;
import unnamed.RotationDetector;
import unnamed.StickerHolder;

public class OCCoffeeMugActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener, AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener {
    public final String logTag;
    private static final int ADD_STICKER_TEXT_REQUEST = 908;
    private static final int REQUEST_SELECT_PRODUCT = 12;
    private static final int REQUEST_ADD_ITEMS = 1501;
    public boolean cropEnabled;
    public ArrayList<AutofitTextRel> textViews;
    public RelativeLayout stickerContainer, centerLayout, bgLayout;
    public FrameLayout canvasFrame;
    public int editorMode;
    public PersonalizedButtonModel personalizedButtonModel;
    public View selectedView;
    public HorizontalScrollView optionsScroll;
    public LinearLayout actionsLayout, actionsOpacityHolder, actionsTopBottomHolder;
    public TextView actionTitleText;
    public RadioGroup alignGroup;
    public SeekBar opacitySeekBar;
    public ImageButton deleteButton, collageToggleButton;
    public ImageView previewImage;
    public ArrayList<View> stickerViews;
    public final ArrayList<StickerHolder> layerItems;
    public static ArrayList<String> fontHistory = new ArrayList<>();
    public Button mugButton;
    public Button newMugButton;
    public LinearLayout flipPanel, propertyPanel, backgroundPanel2;
    public RelativeLayout bottomActionsLayout;
    public ArrayList<StickerPropertyModel> stickerProperties;
    public ArrayList<String> collagePaths;

    /**
     * Closes one layer per call: the first visible sub-panel is hidden, and only when none is open
     * is the whole options area hidden. When the options area is hidden, the call opens it
     * instead.
     */
    public void hideCollageOption1(View view) {
        if (optionsScroll.getVisibility() == View.VISIBLE) {

            if (flipPanel.getVisibility() == View.VISIBLE) {
                flipPanel.setVisibility(View.GONE);
                actionTitleText.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
            } else if (propertyPanel.getVisibility() == View.VISIBLE) {
                propertyPanel.setVisibility(View.GONE);
                actionTitleText.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);

            } else if (backgroundPanel2.getVisibility() == View.VISIBLE) {
                backgroundPanel2.setVisibility(View.GONE);
                actionTitleText.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);

            } else if (actionsOpacityHolder.getVisibility() == View.VISIBLE) {
                actionsOpacityHolder.setVisibility(View.GONE);
                actionTitleText.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);

            } else if (actionsTopBottomHolder.getVisibility() == View.VISIBLE) {
                actionsTopBottomHolder.setVisibility(View.GONE);
                actionTitleText.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);

            } else {
                actionTitleText.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                previewImage.setVisibility(View.GONE);
                canvasFrame.setVisibility(View.GONE);
                optionsScroll.setVisibility(View.GONE);
                collageToggleButton.setBackgroundResource(R.drawable.sticler_opt_down);
                collageToggleButton.setVisibility(View.GONE);

            }
        } else {
            previewImage.setVisibility(View.GONE);
            canvasFrame.setVisibility(View.VISIBLE);
            optionsScroll.setVisibility(View.VISIBLE);
            collageToggleButton.setBackgroundResource(R.drawable.sticler_opt_down);
        }
    }

    /**
     * Clears every piece of editing state so the next design starts empty: views, sticker and text
     * lists, font history, properties, collage paths and the shared poster map.
     */
    public final void resetPoster() {
        resetButtons();
        posterReset = true;
        resetCollage();
        stickerContainer.removeAllViews();
        refreshCollageViews(true);
        // Drops only the first collage view, and only when it is not null; get(0) throws on an
        // empty list, so collageViews must hold at least one entry here.
        if (collageViews != null && collageViews.get(0) != null) {
            collageViews.remove(0);
        }
        startLayout.setVisibility(View.VISIBLE);


        collageLayout.setVisibility(View.GONE);
        collageOptionsLayout.setVisibility(View.GONE);
        collageActionsLayout.setVisibility(View.GONE);

        removeBackground();
        stickerViews.clear();
        layerItems.clear();
        // fontHistory is static, so it outlives this activity instance; clearing it here also
        // clears it for any other instance.
        fontHistory.clear();
        stickerProperties.clear();
        collagePaths.clear();
        // A fresh PosterInfo goes into key 0 of the app-wide map, so code that reads
        // AppController's posterInfos sees the same object as this activity.
        this.posterInfo = new PosterInfo();
        AppController.getInstance().posterInfos.clear();
        AppController.getInstance().posterInfos.put(0, this.posterInfo);
    }


    /**
     * Removes the selected text view from the text list, then hides the delete button only once
     * both the text and sticker lists are empty.
     */
    @Override
    public void onTextRemoved() {
        if (this.selectedView != null) {
            if (this.selectedView instanceof AutofitTextRel) {

                this.textViews.remove(this.selectedView);
                // The text background panel belongs to the removed text, so it is closed with it.
                if (bgLayout.getVisibility() == View.VISIBLE) {
                    bgLayout.setVisibility(View.GONE);
                }
            }
        }
        if (this.textViews != null && this.textViews.size() == 0
                && this.stickerViews != null && this.stickerViews.size() == 0) {
            this.deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the selected text's full state to TextActivity; the result returns under
     * ADD_STICKER_TEXT_REQUEST. Bundle keys such as "wi", "he" and "tAlpha" must match what
     * TextActivity reads.
     */
    public final void editTextSticker() {
        if (this.selectedView != null) {
            if (this.selectedView instanceof AutofitTextRel) {
                // Set before TextActivity starts, so the flag is already on when the result comes
                // back.
                cropEnabled = true;
                StickerTextInfo info = ((AutofitTextRel) this.selectedView).getTextInfo();
                Intent it = new Intent(this, TextActivity.class);
                Bundle b = new Bundle();
                b.putFloat("X", info.posX);
                b.putFloat("Y", info.posY);
                b.putInt("wi", info.width);
                b.putInt("he", info.height);
                b.putString("text", info.text);
                b.putString("fontName", info.fontName);
                b.putInt("tColor", info.color);
                b.putInt("tAlpha", info.opacity);
                b.putInt("shadowColor", info.shadowColor);
                b.putInt("shadowProg", info.shadowProgress);
                b.putString("bgDrawable", info.bgDrawable);
                b.putInt("bgColor", info.bgColor);
                b.putInt("bgAlpha", info.alpha);
                b.putFloat("rotation", info.rotation);
                it.putExtras(b);
                startActivityForResult(it, ADD_STICKER_TEXT_REQUEST);
            }
        }
    }

    /**
     * Renders the collage off the UI thread through ViewBitmapThread; the callback gets null right
     * away when there is no collage, no sticker and no text, so callers must accept a null bitmap.
     */
    public final void captureCollage(BitmapCallback callback) {
        Log.e(logTag, "getBitmapFromView Move 62");
        // Nothing to render: no collage and no stickers or texts
        if (!this.hasCollage
                && ((this.stickerViews == null || this.stickerViews
                .size() <= 0) && (this.textViews == null || this.textViews
                .size() <= 0))) {
            callback.onBitmapReady(null);
        } else {
            new ViewBitmapThread(callback).start();
        }
    }

    public class RotateListener extends RotationDetector.SimpleRotateListener {

        @Override
        public boolean onRotate(RotationDetector detector) {
            Log.e(logTag, "onRotate Move 30");
            ImageTransform transform = backgroundEditor;
            if (transform == null) {
                return false;
            }
            // Subtracts the delta, so the background turns the opposite way to the sign that
            // RotationDetector reports.
            transform.rotation -= detector.getRotationDelta();
            return true;
        }
    }

    public class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {


        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            if (backgroundEditor == null) {
                return false;
            }
            Log.e(logTag, "onScale Move 15");

            // Scale factors multiply: two pinches of 1.5 and 2.0 on scale 1.0 give 3.0.
            backgroundEditor.scale = backgroundEditor.scale * detector.getScaleFactor();

            // Don't let the object get too small or too large.
            backgroundEditor.scale = Math.max(0.1f, Math.min(backgroundEditor.scale, 10.0f));

            return true;
        }


    }


    /**
     * Hides the pinch-zoom hint on the first touch and detaches itself so it runs only once.
     * Returning false lets the touch reach other handlers.
     */
    public class PinchZoomTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(final View view, final MotionEvent event) {
            Log.e(logTag, "onTouch Move 14");
            findViewById(R.id.lyPinchZoom).setVisibility(View.GONE);
            findViewById(R.id.lyPinchZoom).setOnTouchListener(null);
            return false;
        }
    }


    /**
     * The callback runs from LayoutListener after a global layout pass, so centerLayout has real
     * sizes then. If the observer is not alive, the callback is never registered and never called.
     */
    public final void waitForPosterSize(PosterSizeCallback callback) {
        Log.e(logTag, "getLyPosterSize Move 36");
        ViewTreeObserver vto = centerLayout.getViewTreeObserver();
        if (vto.isAlive()) {
            Log.e(logTag, "getLyPosterSize viewTreeObserver.isAlive() " + vto.isAlive());
            LayoutListener listener = new LayoutListener(callback);
            vto.addOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Hides the sticker action rows; collage actions return only while the collage layout is
     * visible, so they never show without a collage.
     */
    public final void hideActions() {
        Log.e(logTag, "hideActions Move 56");
        findViewById(R.id.lyActionsBackground).setVisibility(View.GONE);
        findViewById(R.id.lyActionsImages).setVisibility(View.GONE);
        findViewById(R.id.lyActionsTopBottom).setVisibility(View.GONE);
        if (collageLayout.getVisibility() == View.VISIBLE) {
            collageActionsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Move and zoom buttons forward fixed codes to StickerView.performUtility: 5 right, 6 left, 7
     * up, 8 down, 3 zoom in, 4 zoom out. Selections that are not stickers are ignored.
     */
    public void myClickHandler(final View v) {

        switch (v.getId()) {

            case R.id.btn_move_left:
                if (this.selectedView != null) {
                    if (this.selectedView instanceof StickerView) {
                        ((StickerView) this.selectedView).performUtility(6, 0);
                    }
                }
                break;
            case R.id.btn_move_right:
                if (this.selectedView != null) {
                    if (this.selectedView instanceof StickerView) {
                        ((StickerView) this.selectedView).performUtility(5,
                                0);
                    }
                }
                break;
            case R.id.btn_move_up:
                if (this.selectedView != null) {
                    if (this.selectedView instanceof StickerView) {
                        ((StickerView) this.selectedView).performUtility(7, 0);
                    }
                }
                break;
            case R.id.btn_move_down:
                if (this.selectedView != null) {
                    if (this.selectedView instanceof StickerView) {
                        ((StickerView) this.selectedView).performUtility(8, 0);
                    }
                }
                break;
            case R.id.btn_zoom_out:
                if (this.selectedView != null) {
                    if (this.selectedView instanceof StickerView) {
                        ((StickerView) this.selectedView).performUtility(4,
                                0);
                    }
                }
                break;
            case R.id.btn_zoom_in:
                if (this.selectedView != null) {
                    if (this.selectedView instanceof StickerView) {
                        ((StickerView) this.selectedView).performUtility(3, 0);
                    }
                }
                break;

            // The sticker view is removed from the container, but the stickerViews list is left
            // unchanged here.
            case R.id.btn_stickerdelete:
                if (this.selectedView != null) {
                    if (this.selectedView instanceof StickerView) {
                        stickerContainer.removeView(this.selectedView);
                    }
                }
                setOptionsVisible(false);
                hideActions();
                flipPanel.setVisibility(View.GONE);
                propertyPanel.setVisibility(View.GONE);
                backgroundPanel2.setVisibility(View.GONE);
                actionsTopBottomHolder.setVisibility(View.GONE);
                actionTitleText.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                actionsOpacityHolder.setVisibility(View.GONE);
                break;
            case R.id.btn_stickeredit:
                if (this.selectedView != null) {
                    if (this.selectedView instanceof StickerView) {
                        StickerView sview = (StickerView) this.selectedView;
                        // The bitmap is handed over through the AppController singleton, so it
                        // must be set before the editor starts.
                        AppController.getInstance().bitmap = sview.getBitmap();
                    }
                }
                ImageEditor_Activity.startEditor(this, "", "Sticker", 2, this.editorMode, "0", REQUEST_ADD_ITEMS);

                // The old sticker is removed after the editor is launched; the edited result comes
                // back as a new item under REQUEST_ADD_ITEMS.
                if (this.selectedView != null) {
                    if (this.selectedView instanceof StickerView) {
                        stickerContainer.removeView(this.selectedView);
                    }
                }
                hideActions();
                flipPanel.setVisibility(View.GONE);
                propertyPanel.setVisibility(View.GONE);
                backgroundPanel2.setVisibility(View.GONE);
                actionsTopBottomHolder.setVisibility(View.GONE);
                actionTitleText.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                actionsOpacityHolder.setVisibility(View.GONE);
                break;
            // Movement, rotation and zoom panels act as a toggle: opening one closes the others,
            // and a second press closes it along with the title.
            case R.id.btn_stickermove:
                backgroundPanel2.setVisibility(View.GONE);
                propertyPanel.setVisibility(View.GONE);
                actionsOpacityHolder.setVisibility(View.GONE);

                if (flipPanel.getVisibility() == View.VISIBLE) {
                    flipPanel.setVisibility(View.GONE);
                    actionTitleText.setVisibility(View.GONE);
                    alignGroup.setVisibility(View.GONE);
                } else {
                    flipPanel.setVisibility(View.VISIBLE);
                    actionTitleText.setVisibility(View.VISIBLE);
                    actionTitleText.setText("Movement");
                    alignGroup.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_stickerrotate:
                propertyPanel.setVisibility(View.GONE);
                flipPanel.setVisibility(View.GONE);
                actionsTopBottomHolder.setVisibility(View.GONE);
                actionsOpacityHolder.setVisibility(View.GONE);

                if (backgroundPanel2.getVisibility() == View.VISIBLE) {
                    backgroundPanel2.setVisibility(View.GONE);
                    actionTitleText.setVisibility(View.GONE);
                    alignGroup.setVisibility(View.GONE);
                } else {
                    backgroundPanel2.setVisibility(View.VISIBLE);
                    actionTitleText.setVisibility(View.VISIBLE);
                    actionTitleText.setText("Rotation");
                    alignGroup.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_stickerzoom:
                backgroundPanel2.setVisibility(View.GONE);
                flipPanel.setVisibility(View.GONE);
                actionsTopBottomHolder.setVisibility(View.GONE);
                actionsOpacityHolder.setVisibility(View.GONE);

                if (propertyPanel.getVisibility() == View.VISIBLE) {
                    propertyPanel.setVisibility(View.GONE);
                    actionTitleText.setVisibility(View.GONE);
                    alignGroup.setVisibility(View.GONE);
                } else {
                    propertyPanel.setVisibility(View.VISIBLE);
                    actionTitleText.setVisibility(View.VISIBLE);
                    actionTitleText.setText("Zoom in/out");
                    alignGroup.setVisibility(View.GONE);
                }
                break;

            case R.id.btn_sticker_reset:
                if (this.selectedView != null) {
                    if (this.selectedView instanceof StickerView) {
                        ((StickerView) this.selectedView).resetSticker();
                    }
                }
                break;

            case R.id.btn_topbottomsticker:
                if (this.selectedView != null) {
                    if (this.selectedView instanceof StickerView) {
                        showArrangeActions();
                    }
                }
                if (collageActionsLayout.getVisibility() == View.VISIBLE) {
                    collageActionsLayout.setVisibility(View.GONE);
                }
                backgroundPanel2.setVisibility(View.GONE);
                flipPanel.setVisibility(View.GONE);
                propertyPanel.setVisibility(View.GONE);
                actionTitleText.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                actionsOpacityHolder.setVisibility(View.GONE);
                break;
            case R.id.btn_transparency:
                if (this.selectedView != null) {
                    if (this.selectedView instanceof StickerView) {
                        // The seek bar is set from the sticker before the panel is shown, so it
                        // opens at the sticker's current opacity.
                        this.opacitySeekBar.setProgress(((StickerView) this.selectedView).opacityProgress);
                    }
                }
                actionsOpacityHolder.setVisibility(View.VISIBLE);
                backgroundPanel2.setVisibility(View.GONE);
                flipPanel.setVisibility(View.GONE);
                actionsTopBottomHolder.setVisibility(View.GONE);
                propertyPanel.setVisibility(View.GONE);
                actionTitleText.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                break;
        }
    }


    public final void openProductSelection(HashMap<String, PersonalizedButtonModel> buttons) {
        // Looks up the current button model again by its key in the given map, which can replace
        // it with null; this.personalizedButtonModel must be non-null on entry or reading .key
        // throws.
        this.personalizedButtonModel = buttons.get(this.personalizedButtonModel.key);
        // A missing model while the new-mug button is selected only resets the buttons and opens
        // nothing; in any other case the selection screen opens even if the model is null.
        if (this.personalizedButtonModel == null && newMugButton.isSelected()) {
            resetButtons();
            return;
        }
        // Buttons are reset before the product screen starts on both paths, so their state does
        // not carry across the round trip.
        resetButtons();
        Intent it = new Intent(this, OCSelectProductActivity.class);
        it.putExtra("type", this.editorMode);
        it.putExtra("personalizedBtnModel", this.personalizedButtonModel);
        startActivityForResult(it, REQUEST_SELECT_PRODUCT);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    /**
     * The top and bottom action bars are always shown or hidden together.
     */
    public final void setActionsVisible(boolean actionsVisible) {
        if (actionsVisible) {
            actionsLayout.setVisibility(View.VISIBLE);
            bottomActionsLayout.setVisibility(View.VISIBLE);
        } else {
            actionsLayout.setVisibility(View.GONE);
            bottomActionsLayout.setVisibility(View.GONE);
        }
    }

public static class ViewHolder {
    public ImageView imageView;
    public TextView textView;


}

}
