package com.valteno.universalmarketingmockup.print.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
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
import com.valteno.universalmarketingmockup.print.imgeditor.activity.ImageEditor_Activity;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import unnamed.ActionCallback;
import unnamed.BitmapLoader;
import unnamed.CanvasLayer;
import unnamed.CategoryBundle;
import unnamed.FontPickerFragment2;
import unnamed.FontSelectionListener;
import unnamed.GsonHelper;
import unnamed.ImageLoadingListener;
import unnamed.ImageTransform;
import unnamed.LoadFailReason;
import unnamed.LogHelper;
import unnamed.MoveGestureDetector;
import unnamed.PosterSizeCallback;
import unnamed.RotateGestureDetector;
import unnamed.StickerHolder;
import unnamed.StickerLayoutUtils;
import unnamed.StringUtils;

/**
 * Product mockup screen where text and image stickers are placed on the sides and logo areas of a
 * garment. Touch, seek bar and text events from the stickers are routed back here.
 */
public class OCTShirtActivity extends CollageBaseActivity implements
        View.OnClickListener, View.OnTouchListener, AutofitTextRel.TextEventListener, SeekBar.OnSeekBarChangeListener {

    public static int frontButtonId = R.id.btn_front;
    public int productType;
    public ArrayAdapter<View> optionAdapter;
    public StickerView selectedSticker;
    public ImageButton hintButton;
    public View secondaryActionView;
    public AnimatorSet animatorSet;
    public View actionView;
    public ArrayList<AutofitTextRel> textStickers;
    public PopupWindow popupWindow;
    public String[] labels;
    public ImageButton addTextButton;
    public int screenPaddingX;
    public RelativeLayout hintLayout;
    public FontPickerFragment2 fontPicker;
    public int screenPaddingY;
    public RadioButton radioButton;
    public RadioGroup radioGroup;
    public Animation animation;
    public GsonHelper gsonHelper;
    public View headerView;
    public View footerView;
    public LinearLayout toolsLayout;
    public View overlayView;
    public View panelView;
    public CategoryBundle categoryBundle;
    public LinearLayout optionsLayout;
    public View backgroundView;
    public RelativeLayout rootLayout;
    public RelativeLayout backgroundLayer;
    public ImageView emptyImage;
    public RelativeLayout contentLayout;
    public RelativeLayout canvasLayout3;
    public View toolbarView;
    public RelativeLayout canvasLayer;
    public View selectedView;
    public RelativeLayout leftLogoHelp;
    public MoveGestureDetector moveGestureDetector;
    public RelativeLayout collarLayout;
    public RotateGestureDetector rotateGestureDetector;
    public ScaleGestureDetector scaleGestureDetector;
    public FrameLayout infoFrame;
    public ArrayList<View> stickerViews;
    public LinearLayout frontSideLayout;
    public ImageButton closeButton;
    public ImageTransform activeStickerState;
    public LinearLayout backSideLayout;
    public HorizontalScrollView scrollView;
    public LinearLayout leftSideLayout;
    public LinearLayout rightSideLayout;
    public LinearLayout leftLogoLayout;
    public LinearLayout rightLogoLayout;
    /**
     * The next id given to a restored image sticker. It rises by one for each sticker added.
     */
    public int nextStickerId = 0;
    public ArrayList<String> fontNames2 = new ArrayList<>();
    public final String logTag;
    public String currentPath;
    public boolean isFirstLoad;
    public boolean isEdited;
    public boolean isSaved;
    public final ArrayList<StickerHolder> stickerModels;
    public int backgroundColor;

    public class StickerEventListener implements StickerView.OperationListener {

        public final StickerView sticker;

        public StickerEventListener(StickerView sticker) {
            this.sticker = sticker;
        }

        @Override
        public void onEdit(final StickerView stickerView) {
            if (hintLayout.getVisibility() == View.VISIBLE) {
                hintLayout.setVisibility(View.GONE);
            }
            // The previously selected view loses its border or edit state before the new one takes
            // focus, so only one view shows as selected.
            if (selectedView instanceof AutofitTextRel) {
                ((AutofitTextRel) selectedView).setBorderVisibility(false);
            } else if (selectedView instanceof StickerView) {
                ((StickerView) selectedView).setInEdit(false);
            }
            Log.e(OCTShirtActivity.this.logTag, "onEdit Move 19");
            selectedView = stickerView;
            selectedSticker = stickerView;
            stickerView.setInEdit(true);
            if (dividerView.getVisibility() == View.VISIBLE) {
                dividerView.setVisibility(View.GONE);
            }
            setBottomControlsVisible(true);
        }

        @Override
        public void onSelect(StickerView stickerView) {
            selectedSticker = stickerView;
            showStickerOptions();
            if (dividerView.getVisibility() == View.VISIBLE) {
                dividerView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onDeleteClick(StickerView deleteSticker) {
            Log.e(OCTShirtActivity.this.logTag, "onDeleteClick Move 18");
            Log.e(OCTShirtActivity.this.logTag, "onDeleteClick Move 18 isDeleteClick true");
            // Drops the saved model first so the removed sticker is not restored or saved again.
            StickerHolder holder = OCTShirtActivity.findTextItem(OCTShirtActivity.this, sticker);
            if (holder != null) {
                OCTShirtActivity.this.stickerModels.remove(holder);
            }
            OCTShirtActivity.this.stickerViews.remove(sticker);
            if (sticker != null) {
                // The image list is updated in place, and the same reference is stored back
                // afterwards.
                ArrayList<String> uriList = OCTShirtActivity.this.fontNames2;
                OCTShirtActivity.this.updateImageList(uriList, sticker, true);
                OCTShirtActivity.this.fontNames2 = uriList;
            }
            OCTShirtActivity.this.canvasLayout3.removeView(sticker);
            OCTShirtActivity.this.hideActions();
            // Both branches hide the empty image. The add text button is hidden only when both the
            // text and sticker lists exist and are empty.
            if (OCTShirtActivity.this.textStickers == null || OCTShirtActivity.this.textStickers.size() != 0 || OCTShirtActivity.this.stickerViews == null || OCTShirtActivity.this.stickerViews.size() != 0) {
                OCTShirtActivity.this.emptyImage.setVisibility(View.GONE);
            } else {
                OCTShirtActivity.this.addTextButton.setVisibility(View.GONE);
                OCTShirtActivity.this.emptyImage.setVisibility(View.GONE);
            }
            OCTShirtActivity.this.infoFrame.setVisibility(View.GONE);
            OCTShirtActivity.this.scrollView.setVisibility(View.GONE);
            OCTShirtActivity.this.closeButton.setVisibility(View.GONE);
        }

        @Override
        public void onEditTextClick(StickerView editSticker, int clickType) {
            Log.e(OCTShirtActivity.this.logTag, "onEditTextClic Move 21");
            // Click type 1 opens the text editor, but only for stickers that have a saved text
            // model. Any other type sends the bitmap to the image editor.
            if (clickType == 1) {
                if (OCTShirtActivity.findTextItem(OCTShirtActivity.this, editSticker) != null) {
                    OCTShirtActivity.this.openTextEditor(OCTShirtActivity.this.canvasLayout3);
                }
            } else {
                // The bitmap is handed over through the app singleton, not through the intent. The
                // editor result returns with request code 1501.
                AppController.getInstance().bitmap = editSticker.getBitmap();
                ImageEditor_Activity.startEditor(
                        OCTShirtActivity.this, "", "Sticker",
                        3, OCTShirtActivity.this.productType, "0", 1501);
            }
        }

        @Override
        public void onHintRequested(StickerView hintSticker) {
            OCTShirtActivity.this.selectedSticker = hintSticker;
            // The set is built only once. Building it again would attach a second restart
            // listener, and the hint would start several times on every cycle.
            if (OCTShirtActivity.this.animatorSet == null) {
                // First fades the hint button out over 1000 ms. The animator is named for position
                // but only drives alpha.
                ObjectAnimator positionAnimator = ObjectAnimator.ofFloat(OCTShirtActivity.this.hintButton, "alpha", new float[]{1.0f, 0.0f});
                positionAnimator.setDuration(1000);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(OCTShirtActivity.this.hintButton, "alpha", new float[]{0.0f, 1.0f});
                alphaAnimator.setDuration(1000);
                OCTShirtActivity.this.animatorSet = new AnimatorSet();
                // Fade in runs only after fade out ends, giving a 2000 ms blink that the end
                // listener then repeats.
                OCTShirtActivity.this.animatorSet.play(alphaAnimator).after(positionAnimator);
                // Restart the fade sequence whenever it ends so the hint keeps blinking
                OCTShirtActivity.this.animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        OCTShirtActivity.this.animatorSet.start();
                    }
                });
            }
            // The set always exists at this point, because it was either built above or kept from
            // an earlier request.
            if (OCTShirtActivity.this.animatorSet != null) {
                OCTShirtActivity.this.hintButton.setVisibility(View.VISIBLE);
                OCTShirtActivity.this.canvasLayer.setVisibility(View.VISIBLE);
                OCTShirtActivity.this.animatorSet.start();
            }
        }

        @Override
        public void onDoubleTap() {
        }
    }

    public class BackgroundLoadListener implements ImageLoadingListener {
        public final int buttonId;

        public BackgroundLoadListener(final int buttonId) {
            this.buttonId = buttonId;
        }

        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, LoadFailReason loadFailReason) {

        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
            Log.e(OCTShirtActivity.this.logTag, "onLoadingComplete Move 17");
            // A null bitmap leaves the current background and button state unchanged.
            if (loadedImage != null) {
                OCTShirtActivity.this.backgroundLayer.setBackground(new BitmapDrawable(OCTShirtActivity.this.getResources(), loadedImage));
                OCTShirtActivity.this.updateButtonVisibility(this.buttonId);
            }
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    }

    public class PinchZoomTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Log.e(OCTShirtActivity.this.logTag, "onTouch Move 14");
            // Hides the pinch-zoom hint on the first touch. Removing the listener makes this
            // happen only once.
            OCTShirtActivity.this.findViewById(R.id.lyPinchZoom).setVisibility(View.GONE);
            OCTShirtActivity.this.findViewById(R.id.lyPinchZoom).setOnTouchListener(null);
            // Returns false so the touch still reaches the views underneath.
            return false;
        }
    }

    public class PinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (OCTShirtActivity.this.activeStickerState == null) {
                return false;
            }
            Log.e(OCTShirtActivity.this.logTag, "onScale Move 15");
            // The pinch factor multiplies the current scale, so gestures compound. For example, a
            // scale of 8 pinched by 1.5 gives 12, which the next line clamps down to 10.
            OCTShirtActivity.this.activeStickerState.scale = OCTShirtActivity.this.activeStickerState.scale * detector.getScaleFactor();
            // Keeps the sticker scale within 0.1 to 10 so a long pinch can neither collapse it nor
            // blow it up without limit.
            OCTShirtActivity.this.activeStickerState.scale = Math.max(0.1f, Math.min(OCTShirtActivity.this.activeStickerState.scale, 10.0f));
            return true;
        }
    }

    public class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            Log.e(OCTShirtActivity.this.logTag, "onRotate Move 30");
            if (OCTShirtActivity.this.activeStickerState == null) {
                return false;
            }
            // The delta is subtracted, so the stored rotation turns the opposite way from the
            // detector's sign convention.
            OCTShirtActivity.this.activeStickerState.rotation -= detector.getRotationDelta();
            return true;
        }
    }

    public class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            Log.e(OCTShirtActivity.this.logTag, "onMove Move 29");
            if (OCTShirtActivity.this.activeStickerState == null) {
                return false;
            }
            // The focus delta is the movement since the previous event, so adding it each time
            // builds up the total drag offset.
            PointF d = detector.focusDelta;
            OCTShirtActivity.this.activeStickerState.translateX += d.x;
            OCTShirtActivity.this.activeStickerState.translateY += d.y;
            return true;
        }
    }

    public class MyImageTextureListener implements ImageLoadingListener {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        public MyImageTextureListener(boolean isTexture) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {
            // The wait screen is cleared on failure, on cancel and on success alike, so a failed
            // load never leaves it showing.
            setWaitScreen(false);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                // Loaded images are added as stickers at a fixed scale of 4.
                OCTShirtActivity.this.addStickerView(loadedImage, 4.0f, imageUri);
            }
            setWaitScreen(false);
            Log.e(OCTShirtActivity.this.logTag, "onLoadingComplete Move 27");
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            setWaitScreen(false);
            LogHelper.log("onLoadingCancelled Move 28 imageUri ", imageUri, OCTShirtActivity.this.logTag);
        }
    }

    public class MyImageBackgroundListener implements ImageLoadingListener {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            Log.e(OCTShirtActivity.this.logTag, "Move 23");
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {
            setWaitScreen(false);
            Log.e(OCTShirtActivity.this.logTag, "Move 24");
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            Log.e(OCTShirtActivity.this.logTag, "onLoadingComplete Move 25");
            // Only a non-null bitmap replaces the poster background.
            if (loadedImage != null) {
                OCTShirtActivity.this.setBackgroundPoster(loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            setWaitScreen(false);
            Log.e(OCTShirtActivity.this.logTag, "Move 22");
        }
    }

    public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public final PosterSizeCallback layoutHandler;

        public LayoutListener(PosterSizeCallback layoutHandler) {
            this.layoutHandler = layoutHandler;
        }

        @Override
        public void onGlobalLayout() {
        }
    }

    public class FontCallback implements FontSelectionListener {
        @Override
        public void onFontSelected(Typeface typeface, String s, String s2, String s3) {
            OCTShirtActivity.applyFont(OCTShirtActivity.this, s2);
            if (OCTShirtActivity.this.fontPicker != null) {
                OCTShirtActivity.this.fontPicker.dismissDialog(false, false);
            }
        }
    }

    public class StickerAddThread extends Thread {
        public final ArrayList<StickerPropertyModel> stickerModels;
        public final HashMap<Integer, Object> textInfos;
        public final ActionCallback textInfo;

        public class StickerAddRunnable implements Runnable {
            public Bitmap renderedBitmap;
            public final HashMap<Integer, Object> textInfoMap;
            public final ActionCallback textCallback;

            /**
             * The sticker model list is accepted but not kept. Only the map and the callback are
             * used.
             */
            public StickerAddRunnable(final HashMap<Integer, Object> textInfoMap, final ArrayList<StickerPropertyModel> stickerModels, final ActionCallback textCallback) {
                this.textInfoMap = textInfoMap;
                this.textCallback = textCallback;
            }

            @Override
            public void run() {
                if (this.textInfoMap != null && this.textInfoMap.size() > 0) {
                    // Restore the saved items in the order of their keys
                    ArrayList<Integer> keySet = new ArrayList(this.textInfoMap.keySet());
                    // A HashMap has no defined iteration order. Without this sort, the stacking
                    // order after restore could vary.
                    Collections.sort(keySet);
                    int keySetSize = keySet.size();
                    for (int i = 0; i < keySetSize; i++) {
                        Object o = this.textInfoMap.get(keySet.get(i));
                        if (o instanceof StickerTextInfo) {
                            StickerTextInfo info = (StickerTextInfo) o;
                            AutofitTextRel view = new AutofitTextRel(OCTShirtActivity.this);
                            OCTShirtActivity.this.canvasLayout3.addView(view);
                            OCTShirtActivity.this.selectedView = view;
                            OCTShirtActivity.this.addTextButton.setVisibility(View.VISIBLE);
                            OCTShirtActivity.this.textStickers.add(view);
                            view.setTextInfo(info, false);
                            view.setId(View.generateViewId());
                            view.setScaleFactor(1.0f, 1.0f);
                            view.textEventListener = OCTShirtActivity.this;
                            view.setBorderVisibility(false);
                            // These fields are overwritten on every text item, so after the loop
                            // they hold the values of the last restored text.
                            OCTShirtActivity.this.currentText = info.label;
                            OCTShirtActivity.this.currentColor = info.color;
                            OCTShirtActivity.this.currentPaddingX = info.paddingX;
                            OCTShirtActivity.this.currentPaddingY = info.paddingY;
                            OCTShirtActivity.this.currentOpacity = info.opacity;
                            OCTShirtActivity.this.currentFontId = info.fontId;
                            OCTShirtActivity.this.currentAlpha = info.alpha;
                            OCTShirtActivity.this.currentScale = info.scale;
                            OCTShirtActivity.this.backgroundColor = info.type;
                            // Counts text stickers restored here, next to those already in the
                            // textStickers list.
                            OCTShirtActivity.this.textStickerCount++;
                        } else if (o instanceof StickerPropertyModel) {
                            StickerPropertyModel model = (StickerPropertyModel) o;
                            // A null bitmap means the item is skipped silently, with no view and
                            // no id used up.
                            this.renderedBitmap = BitmapLoader.getInstance().getBitmap(model.imageUri);
                            Log.e(OCTShirtActivity.this.logTag,
                                    StringUtils.newBuilder(" AddStickerViewThread C01581 Move 10 val$bitmap ").append(this.renderedBitmap).toString());
                            if (this.renderedBitmap != null) {
                                OCTShirtActivity activity = OCTShirtActivity.this;
                                Float scale = 4.0f;
                                int type = model.stickerType;
                                Log.e(activity.logTag, "addStickerView Move 33");
                                StickerView stickerView = new StickerView(activity, scale, type, model.stickerColor);
                                stickerView.setWidthHeightOfHolderLay(activity.holderWidth, activity.holderHeight);
                                stickerView.setBitmap(this.renderedBitmap, model);
                                stickerView.setImageuri(model.imageUri);
                                stickerView.setOperationListener(activity.new StickerEventListener(stickerView));
                                stickerView.setScreenPadding(activity.screenPaddingX, activity.screenPaddingY);
                                stickerView.setTextProperty(model.text, model.textFont, model.textColor, model.textSize, model.textShadow, model.textOpacity);
                                // The id is taken before incrementing, so ids run 0, 1, 2 and so
                                // on in restore order.
                                stickerView.stickerId = activity.nextStickerId;
                                // Passing -1 for both positions leaves the placement to the layout
                                // helper's default.
                                StickerLayoutUtils.addStickerToLayout(-1, -1, activity.canvasLayout3, stickerView);
                                activity.addTextButton.setVisibility(View.VISIBLE);
                                activity.stickerViews.add(stickerView);
                                activity.nextStickerId++;
                                activity.selectedView = stickerView;
                                activity.emptyImage.setImageBitmap(stickerView.getBitmap());
                                activity.setCurrentEdit(stickerView);
                            }
                        }
                    }
                }
                // Runs even when the map is null or empty, so the wait screen is always cleared
                // and the callback always fires. The callback must not be null.
                setWaitScreen(false);
                this.textCallback.onComplete();
            }
        }

        public StickerAddThread(final HashMap<Integer, Object> textInfos, final ArrayList<StickerPropertyModel> stickerModels, final ActionCallback textInfo) {
            this.stickerModels = stickerModels;
            this.textInfos = textInfos;
            this.textInfo = textInfo;
        }

        @Override
        public void run() {
            // Sticker views must be created and attached on the UI thread, so this worker thread
            // only posts the work back to it.
            StickerAddRunnable addRunnable = new StickerAddRunnable(this.textInfos, this.stickerModels, this.textInfo);
            OCTShirtActivity.this.runOnUiThread(addRunnable);
        }
    }

    public class StickerItemClickListener implements AdapterView.OnItemClickListener {
        public final boolean closeOnPick;

        public StickerItemClickListener(final boolean closeOnPick) {
            this.closeOnPick = closeOnPick;
        }

        @Override
        public void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
            final Animation loadAnimation = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
            loadAnimation.setDuration(10);
            view.startAnimation(loadAnimation);
            // Every adapter item must be a StickerView, or this cast throws.
            final StickerView stickerView = (StickerView) adapterView.getAdapter().getItem(n);
            // In pick mode, tapping a row selects that sticker and closes the popup. Otherwise,
            // the tap toggles the sticker's lock.
            if (closeOnPick) {
                stickerView.selectSticker();
                OCTShirtActivity.this.popupWindow.dismiss();
            } else {
                // A locked sticker is never left in edit mode. Unlocking re-enables editing, and
                // locking turns it off.
                if (stickerView.isLocked) {
                    stickerView.setInEdit(true);
                    stickerView.setLocked(false);
                } else {
                    stickerView.setInEdit(false);
                    stickerView.setLocked(true);
                }
                // Refreshes the rows so the lock state shown matches the sticker.
                if (OCTShirtActivity.this.optionAdapter != null) {
                    OCTShirtActivity.this.optionAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public static class ItemHolder {

        public TextView textView;
        public ImageView imageView;

        public ItemHolder() {
        }
    }

    /**
     * Walks the side list one entry at a time. Each side is shown and selected, and the next index
     * is started only from that side's continue callback.
     */
    public class OptionSelector {

        public OptionSelector(int index, ArrayList<CanvasLayer> optionModels, int mode) {
            // Both actions stay disabled and the wait screen stays up until the side selection
            // reports back.
            OCTShirtActivity.this.actionView.setEnabled(false);
            OCTShirtActivity.this.secondaryActionView.setEnabled(false);
            OCTShirtActivity.this.setWaitScreen(true);
            CanvasLayer optionModel = optionModels.get(index);
            Log.e(OCTShirtActivity.this.logTag,
                    StringUtils.newBuilder("..VisiblePosterAndView...optionModel.....").append(optionModel.sideId).append(" ")
                            .append(optionModel.name).append(" ").append(optionModel.imageUrl).append(" ")
                            .append(optionModel.value).toString());
            // sideId is stored as a string. A value that is not numeric throws
            // NumberFormatException here.
            switch (Integer.parseInt(optionModel.sideId)) {
                case 1:
                    OCTShirtActivity.this.frontSideLayout.setVisibility(View.VISIBLE);
                    OCTShirtActivity.this.selectSide(R.id.btn_front, new ActionCallback() {
                        @Override
                        public void onComplete() {
                            boolean fromSideSelection = true;
                            OCTShirtActivity.this.actionView.setEnabled(fromSideSelection);
                            OCTShirtActivity.this.secondaryActionView.setEnabled(fromSideSelection);
                        }

                        public void onContinue() {
                            OCTShirtActivity.this.actionView.setEnabled(true);
                            OCTShirtActivity.this.secondaryActionView.setEnabled(true);
                            // Advances only while index + 1 < size. With 3 sides, index 2 stops
                            // the chain.
                            if (optionModels.size() - 1 >= index + 1) {
                                new OptionSelector(index + 1, optionModels, mode);
                            }
                        }
                    });
                    break;
                case 2:
                    OCTShirtActivity.this.backSideLayout.setVisibility(View.VISIBLE);
                    OCTShirtActivity.this.selectSide(R.id.btn_back, new ActionCallback() {
                        @Override
                        public void onComplete() {
                            boolean fromSideSelection = true;
                            OCTShirtActivity.this.actionView.setEnabled(fromSideSelection);
                            OCTShirtActivity.this.secondaryActionView.setEnabled(fromSideSelection);
                        }

                        public void onContinue() {
                            OCTShirtActivity.this.actionView.setEnabled(true);
                            OCTShirtActivity.this.secondaryActionView.setEnabled(true);
                            if (optionModels.size() - 1 >= index + 1) {
                                new OptionSelector(index + 1, optionModels, mode);
                            }
                        }
                    });
                    break;
                case 3:
                    OCTShirtActivity.this.leftSideLayout.setVisibility(View.VISIBLE);
                    OCTShirtActivity.this.selectSide(R.id.btn_left, new ActionCallback() {
                        @Override
                        public void onComplete() {
                            boolean fromSideSelection = true;
                            OCTShirtActivity.this.actionView.setEnabled(fromSideSelection);
                            OCTShirtActivity.this.secondaryActionView.setEnabled(fromSideSelection);
                        }

                        public void onContinue() {
                            OCTShirtActivity.this.actionView.setEnabled(true);
                            OCTShirtActivity.this.secondaryActionView.setEnabled(true);
                            if (optionModels.size() - 1 >= index + 1) {
                                new OptionSelector(index + 1, optionModels, mode);
                            }
                        }
                    });
                    break;
                case 4:
                    OCTShirtActivity.this.rightSideLayout.setVisibility(View.VISIBLE);
                    OCTShirtActivity.this.selectSide(R.id.btn_right, new ActionCallback() {
                        @Override
                        public void onComplete() {
                            boolean fromSideSelection = true;
                            OCTShirtActivity.this.actionView.setEnabled(fromSideSelection);
                            OCTShirtActivity.this.secondaryActionView.setEnabled(fromSideSelection);
                        }

                        public void onContinue() {
                            OCTShirtActivity.this.actionView.setEnabled(true);
                            OCTShirtActivity.this.secondaryActionView.setEnabled(true);
                            if (optionModels.size() - 1 >= index + 1) {
                                new OptionSelector(index + 1, optionModels, mode);
                            }
                        }
                    });
                    break;
                case 5:
                    OCTShirtActivity.this.leftLogoLayout.setVisibility(View.VISIBLE);
                    // Product type 220 also shows the left logo help layout.
                    if (OCTShirtActivity.this.productType == 220) {
                        leftLogoHelp.setVisibility(View.VISIBLE);
                    }
                    // Logo sides switch the toolbars to the logo tools and hide the side, extra
                    // and background tools.
                    backgroundView.setVisibility(View.GONE);
                    logoToolsView.setVisibility(View.VISIBLE);
                    sideToolsView.setVisibility(View.GONE);
                    extraToolsView.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);
                    OCTShirtActivity.this.selectSide(R.id.btn_left_logo, new ActionCallback() {
                        @Override
                        public void onComplete() {
                            boolean fromSideSelection = true;
                            OCTShirtActivity.this.actionView.setEnabled(fromSideSelection);
                            OCTShirtActivity.this.secondaryActionView.setEnabled(fromSideSelection);
                        }

                        public void onContinue() {
                            OCTShirtActivity.this.actionView.setEnabled(true);
                            OCTShirtActivity.this.secondaryActionView.setEnabled(true);
                            if (optionModels.size() - 1 >= index + 1) {
                                new OptionSelector(index + 1, optionModels, mode);
                            }
                        }
                    });
                    // Returning here ends the constructor just as a break would, since nothing
                    // follows the switch.
                    return;
                case 6:
                    OCTShirtActivity.this.rightLogoLayout.setVisibility(View.VISIBLE);
                    // Product type 220 also shows the collar layout for the right logo side.
                    if (OCTShirtActivity.this.productType == 220) {
                        collarLayout.setVisibility(View.VISIBLE);
                    }
                    backgroundView.setVisibility(View.GONE);
                    logoToolsView.setVisibility(View.VISIBLE);
                    sideToolsView.setVisibility(View.GONE);
                    extraToolsView.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);
                    OCTShirtActivity.this.selectSide(R.id.btn_right_logo, new ActionCallback() {
                        @Override
                        public void onComplete() {
                            boolean fromSideSelection = true;
                            OCTShirtActivity.this.actionView.setEnabled(fromSideSelection);
                            OCTShirtActivity.this.secondaryActionView.setEnabled(fromSideSelection);
                        }

                        public void onContinue() {
                            OCTShirtActivity.this.actionView.setEnabled(true);
                            OCTShirtActivity.this.secondaryActionView.setEnabled(true);
                            if (optionModels.size() - 1 >= index + 1) {
                                new OptionSelector(index + 1, optionModels, mode);
                            }
                        }
                    });
                    return;
                default:
                    return;
            }
        }

    }
}
