package com.valteno.universalmarketingmockup.print.activity;

import android.content.Intent;
import android.graphics.Color;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import unnamed.BitmapCallback;
import unnamed.PersonalizedButtonModel;
import unnamed.PosterSizeCallback;
import unnamed.RotateGestureDetector;
import unnamed.StickerHolder;

public class OCPortraitActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener,
        AutofitTextRel.FontSelectionListener,SeekBar.OnSeekBarChangeListener {

    public final String TAG;
    public static ArrayList<String> paths = new ArrayList<>();
    public PersonalizedButtonModel personalizedBean;
    public RelativeLayout creatorLayout;
    public ImageButton closeButton;
    public LinearLayout zoomButtons;
    public LinearLayout moveButtons;
    public LinearLayout rotateButtons;
    public LinearLayout opacityActions;
    public TextView optionTitle;
    public Button btnOpacity;
    public LinearLayout bottomLinearPanel;
    public RelativeLayout bottomRelativePanel;
    public ImageView previewImage;
    public ColorPickerView colorPicker;
    public ImageView previewImage2;
    public RelativeLayout actionColorPickerHolder;
    public FrameLayout optionsContainer;
    public int backgroundColor2;
    public SeekBar opacitySeekBar;
    public LinearLayout extraPanel;
    public ImageButton clearButton;
    public RadioGroup fontRadioGroup;
    public HorizontalScrollView stickerActionScroll;
    public RelativeLayout canvasLayout;

    public final ArrayList<StickerHolder> collageItems;
    public ArrayList<String> extraPaths;
    public ArrayList<StickerPropertyModel> stickerProperties;
    public ArrayList<AutofitTextRel> textViews;
    public ArrayList<View> stickerViews;
    public View selectedView;
    public RelativeLayout editLayout;
    public boolean colorChanged;

    public double lastHeightRatio;
    public double heightRatio;
    public double scaleValue;
    public double targetHeight;
    public boolean editingText;
    public int posterType;

    // Parses the "x,y" coordinate entries; the first two are only validated, the third is stored
    public final void parseCoordinates(List<String> listing) {
        if (listing != null && listing.size() > 0) {
            if (listing != null && listing.size() > 0) {
                if (listing.size() > 0) {
                    // The first two entries are parsed and then discarded, so they only have to be
                    // well-formed.
                    if (listing.get(0) != null && !listing.get(0).equals("")) {
                        List<String> frontCoordinates = Arrays.asList(listing.get(0).split(","));
                        if (frontCoordinates != null && frontCoordinates.size() > 0) {
                            Double x = Double.parseDouble(frontCoordinates.get(0));
                            Double y = Double.parseDouble(frontCoordinates.get(1));
                        }
                    }
                }
                if (listing.size() > 1) {
                    if (listing.get(1) != null && !listing.get(1).equals("")) {
                        List<String> frontCoordinates = Arrays.asList(listing.get(1).split(","));
                        if (frontCoordinates != null && frontCoordinates.size() > 0) {
                            Double x = Double.parseDouble(frontCoordinates.get(0));
                            Double y = Double.parseDouble(frontCoordinates.get(1));
                        }
                    }
                }

            }

            if (listing.size() > 2) {
                if (listing.get(2) != null && !listing.get(2).equals("")) {
                    List<String> frontCoordinates = Arrays.asList(listing.get(2).split(","));
                    if (frontCoordinates != null && frontCoordinates.size() > 0) {
                        targetHeight = Double.parseDouble(frontCoordinates.get(0));

                        heightRatio = Double.parseDouble(frontCoordinates.get(1));
                    }
                }
            }
            // This runs whenever the list is non-empty, even with fewer than three entries. In
            // that case the previous heightRatio and targetHeight are copied again.
            lastHeightRatio = heightRatio;
            scaleValue = targetHeight;
        }
    }

    /**
     * Stores the color and shows it as the preview before the picker is updated. colorChanged is
     * cleared so this programmatic change is not treated as a user edit.
     */
    public final void setBackgroundColor3(int color) {
        backgroundColor2 = color;
        previewImage2.setImageDrawable(new ColorDrawable(color));

        colorChanged = false;
        // For these two dark values (-16777216 is opaque black), the picker is set to white
        // instead of the given color. The stored background color still keeps the dark value.
        if (color == -15658735 || color == -16777216) {
            colorPicker.setColor(Color.parseColor("#ffffff"));
        } else {
            colorPicker.setColor(color);
        }
    }

    /**
     * The order matters. resetRequested is set before the collage is cleared and redrawn, and the
     * shared poster state is rebuilt only after every list is emptied.
     */
    public final void resetCollage() {
        resetButtons();
        resetRequested = true;
        clearCollage();

        canvasLayout.removeAllViews();
        updateCollage(true);
        if (collageViews != null && collageViews.get(0) != null) {
            collageViews.remove(0);
        }

        emptyStateView.setVisibility(View.VISIBLE);
        collageLayout.setVisibility(View.GONE);
        collageToolsView.setVisibility(View.GONE);
        stickerActionsView.setVisibility(View.GONE);

        removeBackground();
        stickerViews.clear();
        collageItems.clear();
        paths.clear();
        stickerProperties.clear();
        extraPaths.clear();
        // A fresh PosterInfo replaces the old one. It becomes the single entry, under key 0, in
        // the app-wide map, so nothing from the previous poster survives there.
        posterInfo = new PosterInfo();
        AppController.getInstance().posterInfos.clear();
        AppController.getInstance().posterInfos.put(0, posterInfo);
    }

    /**
     * Each call closes at most one open sub-panel, checked in this order: move, zoom, rotate,
     * opacity, extra. Only when none is open does it hide the whole sticker action strip. When the
     * strip is hidden, the call shows it again.
     */
    public void hideCollageOption1(View view) {
        if (stickerActionScroll.getVisibility() == View.VISIBLE) {
            if (moveButtons.getVisibility() == View.VISIBLE) {
                moveButtons.setVisibility(View.GONE);
                optionTitle.setVisibility(View.GONE);
                fontRadioGroup.setVisibility(View.GONE);
                return;
            }
            if (zoomButtons.getVisibility() == View.VISIBLE) {
                zoomButtons.setVisibility(View.GONE);
                optionTitle.setVisibility(View.GONE);
                fontRadioGroup.setVisibility(View.GONE);
                return;
            }
            if (rotateButtons.getVisibility() == View.VISIBLE) {
                rotateButtons.setVisibility(View.GONE);
                optionTitle.setVisibility(View.GONE);
                fontRadioGroup.setVisibility(View.GONE);
                return;
            }
            if (opacityActions.getVisibility() == View.VISIBLE) {
                opacityActions.setVisibility(View.GONE);
                optionTitle.setVisibility(View.GONE);
                fontRadioGroup.setVisibility(View.GONE);
                return;
            }
            if (extraPanel.getVisibility() == View.VISIBLE) {
                extraPanel.setVisibility(View.GONE);
                optionTitle.setVisibility(View.GONE);
                fontRadioGroup.setVisibility(View.GONE);
                return;
            }

            optionTitle.setVisibility(View.GONE);
            previewImage.setVisibility(View.GONE);
            optionsContainer.setVisibility(View.GONE);
            stickerActionScroll.setVisibility(View.GONE);
            closeButton.setBackgroundResource(R.drawable.sticler_opt_down);
            closeButton.setVisibility(View.GONE);
            fontRadioGroup.setVisibility(View.GONE);
            return;
        }
        previewImage.setVisibility(View.GONE);
        optionsContainer.setVisibility(View.VISIBLE);
        stickerActionScroll.setVisibility(View.VISIBLE);
        closeButton.setBackgroundResource(R.drawable.sticler_opt_down);
    }

    public final void openTextEditor() {
        // Has an effect only when a text sticker is selected. editingText is set before the editor
        // starts, so the result for request 908 can be told apart.
        if (selectedView != null && (selectedView instanceof AutofitTextRel)) {
            editingText = true;
            StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
            Intent intent = new Intent(OCPortraitActivity.this, TextActivity.class);
            Bundle bundle = new Bundle();
            // These keys are the contract with TextActivity. Each key is paired with the field
            // shown here, and renaming either side breaks the round trip.
            bundle.putFloat("X", textInfo.posX);
            bundle.putFloat("Y", textInfo.posY);
            bundle.putInt("wi", textInfo.shadowX);
            bundle.putInt("he", textInfo.maxWidth);
            bundle.putString("text", textInfo.fontPath);
            bundle.putString("fontName", textInfo.label);
            bundle.putInt("tColor", textInfo.color);
            bundle.putInt("tAlpha", textInfo.opacity);
            bundle.putInt("shadowColor", textInfo.paddingX);
            bundle.putInt("shadowProg", textInfo.paddingY);
            bundle.putString("bgDrawable", textInfo.fontId);
            bundle.putInt("bgColor", textInfo.type);
            bundle.putInt("bgAlpha", textInfo.alpha);
            bundle.putFloat("rotation", textInfo.scale);
            intent.putExtras(bundle);
            startActivityForResult(intent, 908);
        }
    }

    @Override
    public void removeTextView() {
        // Visibility 0 is VISIBLE and 8 is GONE. The clear button hides only once both the text
        // list and the sticker list are empty.
        if (selectedView != null && (selectedView instanceof AutofitTextRel)) {
            textViews.remove(selectedView);
            if (editLayout.getVisibility() == 0) {
                editLayout.setVisibility(8);
            }
            if (textViews != null && textViews.size() == 0 && stickerViews != null && stickerViews.size() == 0) {
                clearButton.setVisibility(8);
            }
        }
    }

    public final void getBitmapFromView(final BitmapCallback bitmapCallback)
    {
        Log.e(TAG, "getBitmapFromView Move 62");

        // When there is no collage, sticker or text to capture, the callback gets null at once on
        // the caller's thread. Otherwise the capture runs on a new thread and the callback arrives
        // later.
        if (!this.hasCollage && ((this.stickerViews == null || this.stickerViews.size() <= 0)
                && (this.textViews == null || this.textViews.size() <= 0))) {
            bitmapCallback.onBitmapReady(null);
            return;
        }
        SecondaryCaptureThread cThread = new SecondaryCaptureThread(bitmapCallback);
        cThread.start();
    }

    /**
     * Same empty-content rule as getBitmapFromView, but the capture uses the primary capture
     * thread.
     */
    public final void getCollageBitmap(final BitmapCallback bitmapCallback) {
        if (!this.hasCollage && ((this.stickerViews == null || this.stickerViews.size() <= 0)
                && (this.textViews == null || this.textViews.size() <= 0))) {
            bitmapCallback.onBitmapReady(null);
            return;
        }
        PrimaryCaptureThread cThread = new PrimaryCaptureThread(bitmapCallback);
        cThread.start();
    }

    public final void getPosterSize(final PosterSizeCallback posterSizeCallback) {
        Log.e(TAG, "getLyPosterSize Move 36");
        // The size is delivered only after the next global layout pass. If the observer is no
        // longer alive, no listener is added and the callback is never invoked.
        final ViewTreeObserver posterObserver = this.creatorLayout.getViewTreeObserver();
        if (posterObserver.isAlive()) {
            posterObserver.addOnGlobalLayoutListener(new LayoutReadyListener(posterSizeCallback));
        }
    }

    public final void hideActions() {
        Log.e(TAG, "hideActions Move 56");
        findViewById(R.id.lyActionsBackground).setVisibility(8);
        findViewById(R.id.lyActionsImages).setVisibility(8);
        // The sticker actions come back only while the collage itself is visible.
        if (this.collageLayout.getVisibility() == 0) {
            this.stickerActionsView.setVisibility(0);
        }
        findViewById(R.id.lyActionsTopBottom).setVisibility(8);
    }

    // Click handler for the sticker action buttons
    public void myClickHandler(View view) {
        int id = view.getId();
        // Every arrow, zoom and reset button acts only on a selected StickerView. Text views and a
        // null selection are ignored.
        switch (id) {
            case R.id.btn_move_down:
                if (selectedView != null && (selectedView instanceof StickerView)) {
                    ((StickerView) selectedView).performAction(8, 0.0f);
                }
                break;
            case R.id.btn_move_up:
                if (selectedView != null && (selectedView instanceof StickerView)) {
                    ((StickerView) selectedView).performAction(7, 0.0f);
                }
                break;
            case R.id.btn_move_right:
                if (selectedView != null && (selectedView instanceof StickerView)) {
                    ((StickerView) selectedView).performAction(5, 0.0f);
                }
                break;
            case R.id.btn_move_left:
                if (selectedView != null && (selectedView instanceof StickerView)) {
                    ((StickerView) selectedView).performAction(6, 0.0f);
                }
                return;
            case R.id.btn_zoom_in:
                if (selectedView != null && (selectedView instanceof StickerView)) {
                    ((StickerView) selectedView).performAction(3, 0.0f);
                }
                break;
            case R.id.btn_zoom_out:
                if (selectedView != null && (selectedView instanceof StickerView)) {
                    ((StickerView) selectedView).performAction(4, 0.0f);
                }
                break;
            case R.id.btn_sticker_reset:
                if (selectedView != null && (selectedView instanceof StickerView)) {
                    ((StickerView) selectedView).reset();
                }
                return;
            case R.id.btn_stickermove:
                // The panel buttons toggle. Pressing one hides the other panels, and pressing it
                // again while its panel is shown closes it along with the title.
                rotateButtons.setVisibility(8);
                zoomButtons.setVisibility(8);
                opacityActions.setVisibility(8);
                if (moveButtons.getVisibility() == 0) {
                    moveButtons.setVisibility(8);
                    optionTitle.setVisibility(8);
                    fontRadioGroup.setVisibility(8);
                    return;
                }
                moveButtons.setVisibility(0);
                optionTitle.setVisibility(0);
                optionTitle.setText("Movement");
                fontRadioGroup.setVisibility(8);
                return;

            case R.id.btn_stickerzoom:
                rotateButtons.setVisibility(8);
                moveButtons.setVisibility(8);
                extraPanel.setVisibility(8);
                opacityActions.setVisibility(8);
                if (zoomButtons.getVisibility() == 0) {
                    zoomButtons.setVisibility(8);
                    optionTitle.setVisibility(8);
                    fontRadioGroup.setVisibility(8);
                    return;
                }
                zoomButtons.setVisibility(0);
                optionTitle.setVisibility(0);
                optionTitle.setText("Zoom in/out");
                fontRadioGroup.setVisibility(8);
                return;

            case R.id.btn_stickerrotate:
                zoomButtons.setVisibility(8);
                moveButtons.setVisibility(8);
                extraPanel.setVisibility(8);
                opacityActions.setVisibility(8);
                if (rotateButtons.getVisibility() == 0) {
                    rotateButtons.setVisibility(8);
                    optionTitle.setVisibility(8);
                    fontRadioGroup.setVisibility(8);
                    return;
                }
                rotateButtons.setVisibility(0);
                optionTitle.setVisibility(0);
                optionTitle.setText("Rotation");
                fontRadioGroup.setVisibility(8);
                return;
            case R.id.btn_transparency:
                // The seek bar starts from the selected sticker's current opacity, so dragging
                // does not jump from a stale value.
                if (selectedView != null && (selectedView instanceof StickerView)) {
                    opacitySeekBar.setProgress(((StickerView) selectedView).opacity);
                }
                opacityActions.setVisibility(0);
                rotateButtons.setVisibility(8);
                moveButtons.setVisibility(8);
                extraPanel.setVisibility(8);
                zoomButtons.setVisibility(8);
                optionTitle.setVisibility(8);
                fontRadioGroup.setVisibility(8);
                return;

            case R.id.btn_stickeredit:
                if (selectedView != null && (selectedView instanceof StickerView)) {
                    // The bitmap is handed to the editor through the app-wide controller before
                    // launching. The sticker is then taken off the canvas, and the edited result
                    // comes back under request 1501.
                    AppController.getInstance().bitmap = ((StickerView) selectedView).getBitmap();
                }
                ImageEditor_Activity.startEditor(OCPortraitActivity.this, "", "Sticker", 3, posterType, "0", 1501);
                if (selectedView != null && (selectedView instanceof StickerView)) {
                    canvasLayout.removeView(selectedView);
                }
                hideActions();
                rotateButtons.setVisibility(8);
                moveButtons.setVisibility(8);
                extraPanel.setVisibility(8);
                zoomButtons.setVisibility(8);
                optionTitle.setVisibility(8);
                fontRadioGroup.setVisibility(8);
                opacityActions.setVisibility(8);
                return;

            case R.id.btn_stickerdelete:
                // Removing the view from the canvas does not touch the sticker lists here.
                if (selectedView != null && (selectedView instanceof StickerView)) {
                    canvasLayout.removeView(selectedView);
                }
                setStickerOptionsVisible(false);
                hideActions();
                rotateButtons.setVisibility(8);
                moveButtons.setVisibility(8);
                extraPanel.setVisibility(8);
                zoomButtons.setVisibility(8);
                optionTitle.setVisibility(8);
                opacityActions.setVisibility(8);
                fontRadioGroup.setVisibility(8);
                return;

            case R.id.btn_topbottomsticker:
                if (selectedView != null && (selectedView instanceof StickerView)) {
                    showActionsTopBottom();
                }
                // The top/bottom actions replace the sticker action strip, so the strip is hidden
                // while they show.
                if (stickerActionsView.getVisibility() == 0) {
                    stickerActionsView.setVisibility(8);
                }
                rotateButtons.setVisibility(8);
                moveButtons.setVisibility(8);
                zoomButtons.setVisibility(8);
                optionTitle.setVisibility(8);
                fontRadioGroup.setVisibility(8);
                opacityActions.setVisibility(8);
                return;

            default:
                break;
        }
    }

    public final void openSelectProduct(HashMap<String, PersonalizedButtonModel> hashMap) {
        // personalizedBean must be non-null on entry because its key is read before it is replaced
        // by the map lookup. If the lookup misses while the opacity button is selected, only the
        // buttons are reset.
        this.personalizedBean = hashMap.get(this.personalizedBean.key);
        if (this.personalizedBean == null && this.btnOpacity.isSelected()) {
            resetButtons();
            return;
        }
        resetButtons();
        hideEditLayout();
        setStickerOptionsVisible(false);
        this.actionColorPickerHolder.setVisibility(View.GONE);
        // The panels are closed before the product picker opens, and its result returns under
        // request 12.
        Intent intent = new Intent(OCPortraitActivity.this, OCSelectProductActivity.class);
        intent.putExtra("type", android.R.attr.type);
        intent.putExtra("personalizedBtnModel", this.personalizedBean);
        startActivityForResult(intent, 12);
        overridePendingTransition(17432576, 17432577);
    }

    public final void setBottomPanelVisible(boolean visible) {
        if (visible) {
            this.bottomLinearPanel.setVisibility(0);
            this.bottomRelativePanel.setVisibility(0);
            return;
        }
        this.bottomLinearPanel.setVisibility(8);
        this.bottomRelativePanel.setVisibility(8);
    }

    public class StickerItemClickListener implements AdapterView.OnItemClickListener {
        public final boolean dismissOnClick;

        public StickerItemClickListener(boolean z) {
            this.dismissOnClick = z;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            // A 10 ms animation gives brief tap feedback without delaying the action.
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), 17432576);
            animation.setDuration(10);
            view.startAnimation(animation);
            StickerView stickerView = (StickerView) adapterView.getAdapter().getItem(i);
            // In dismiss mode, a tap resets the sticker and closes the lock popup. Otherwise, the
            // sticker's edit and lock state follow its editable flag and the list is refreshed.
            if (this.dismissOnClick) {
                stickerView.reset();
                OCPortraitActivity.this.lockPopup.dismiss();
            } else {
                if (stickerView.editable) {
                    stickerView.setInEdit(true);
                    stickerView.setLocked(false);
                } else {
                    stickerView.setInEdit(false);
                    stickerView.setLocked(true);
                }
                if (OCPortraitActivity.this.viewAdapter != null) {
                    OCPortraitActivity.this.viewAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private ScaleListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // Without a background there is nothing to scale, so the gesture is not consumed.
            if (OCPortraitActivity.this.backgroundView == null) {
                return false;
            }
            Log.e(TAG, "onScale Move 15");
            // The scale is multiplied by the gesture factor and clamped to 0.1..10. For example, 8
            // × 1.5 = 12 is stored as 10.
            OCPortraitActivity.this.backgroundView.scale *= scaleGestureDetector.getScaleFactor();
            OCPortraitActivity.this.backgroundView.scale = Math.max(0.1f, Math.min(OCPortraitActivity.this.backgroundView.scale, 10.0f));
            return true;
        }
    }

    public class PinchZoomTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            Log.e(OCPortraitActivity.this.TAG, "onTouch Move 14");
            // The pinch-zoom hint hides on the first touch and unregisters its own listener, so
            // this runs once. Returning false leaves the touch to other handlers.
            OCPortraitActivity.this.findViewById(R.id.lyPinchZoom).setVisibility(View.GONE);
            OCPortraitActivity.this.findViewById(R.id.lyPinchZoom).setOnTouchListener(null);
            return false;
        }
    }

    public class RotateListener extends RotateGestureDetector.RotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector rotateGestureDetector) {
            Log.e(TAG, "onRotate Move 30");
            if (OCPortraitActivity.this.backgroundView == null) {
                return false;
            }
            // The rotation delta is subtracted, so the background turns opposite to the detector's
            // sign.
            OCPortraitActivity.this.backgroundView.rotation -= rotateGestureDetector.getRotationDelta();
            return true;
        }
    }

    public static class ViewHolder {
        public ImageView image;
        public TextView label;
    }

}
