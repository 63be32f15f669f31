package com.valteno.universalmarketingmockup.print.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;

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

import unnamed.BitmapLoader;
import unnamed.DebugLog;
import unnamed.DebugLog2;
import unnamed.FontPickerFragment2;
import unnamed.FontSelectionListener;
import unnamed.ImageLoadingListener;
import unnamed.ImageTransform;
import unnamed.LoadFailReason;
import unnamed.MoveGestureDetector;
import unnamed.RotateGestureDetector;
import unnamed.StickerHolder;
import unnamed.StickerLayoutUtils;
import unnamed.StringUtils;

public class OCPortraitActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener, AutofitTextRel.TextEventListener, SeekBar.OnSeekBarChangeListener {
    public final String logTag;
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public final ArrayList<StickerHolder> collageItems;
    public int backgroundColor;
    public StickerView currentSticker;
    public int nextStickerIndex;
    public double heightRatio;
    public double scaleValue;
    public ImageView previewImage;
    public ImageButton closeButton;
    public FrameLayout optionsContainer;
    public ImageButton closeResizeButton;
    public int posterType;
    public HorizontalScrollView stickerActionScroll;
    public RelativeLayout canvasLayout;
    public boolean editingText;
    public Button actionButton;
    public RelativeLayout creatorLayout;
    public ArrayList<AutofitTextRel> textViews;
    public RelativeLayout editLayout;
    public FrameLayout frameContainer;
    public ImageButton clearButton;
    public int screenPaddingX;
    public int screenPaddingY;
    public ArrayList<String> extraPaths;
    public ArrayList<View> stickerViews;
    public ImageTransform backgroundView;
    public AppCompatImageView logoImage;
    public AnimatorSet animatorSet;
    public RelativeLayout fadeLayout;
    public RelativeLayout bottomLayout;

    public View anchorView;

    public FontPickerFragment2 editorController;

    public class AddStickersThread extends Thread {

        public final HashMap<Integer, Object> stickerValues;

        public final ArrayList<StickerPropertyModel> stickerModels;

        // Restores the saved text and sticker layers in key order
        public class AddStickersRunnable implements Runnable {
            public final HashMap<Integer, Object> values;

            public Bitmap bitmap;

            /**
             * The list argument is accepted but never stored; only the map is read in run().
             */
            public AddStickersRunnable(HashMap<Integer, Object> valueMap, ArrayList<StickerPropertyModel> list) {
                this.values = valueMap;

            }

            @Override
            public void run() {
                // A null or empty map adds nothing, but the wait screen is still hidden below.
                if (values != null && values.size() > 0) {
                    ArrayList<Integer> order = new ArrayList<>(values.keySet());
                    // Keys are sorted before the loop so layers are re-added in ascending key
                    // order; each addView stacks on top of the previous one, so this order decides
                    // which layer draws above which.
                    Collections.sort(order);
                    for (int i = 0; i < order.size(); ++i) {
                        Object value = values.get(order.get(i));
                        if (value instanceof StickerTextInfo) {
                            final StickerTextInfo info = (StickerTextInfo) value;
                            AutofitTextRel stickerView = new AutofitTextRel(OCPortraitActivity.this);
                            canvasLayout.addView(stickerView);
                            // Visibility 0 is View.VISIBLE; the clear button is shown as soon as
                            // any layer exists.
                            clearButton.setVisibility(0);

                            // Each restored layer becomes the selected view in turn, so after the
                            // loop the last one by key order stays selected.
                            selectedView = stickerView;
                            textViews.add(stickerView);

                            stickerView.setTextInfo(info, false);

                            stickerView.setId(View.generateViewId());
                            stickerView.applyScale(1, 1);
                            stickerView.textEventListener = OCPortraitActivity.this;
                            stickerView.setBorderVisibility(false);

                            // These fields are overwritten for every text layer, so they end up
                            // holding the values of the last text layer restored.
                            textLabel = info.text;
                            textColor = info.textColor;
                            textPaddingX = info.paddingX;
                            textPaddingY = info.paddingY;
                            textOpacity = info.opacity;
                            textFontId = info.fontId;
                            textAlpha = info.alpha;
                            textScale = info.scale;
                            backgroundColor = info.backgroundColor;
                            textCounter++;

                        } else if (value instanceof StickerPropertyModel) {
                            StickerPropertyModel sticker = (StickerPropertyModel) value;
                            bitmap = BitmapLoader.getInstance().getBitmap(sticker.imageUri);
                            Log.e(logTag, StringUtils.newBuilder(" AddStickerViewThread C01581 Move 10 val$bitmap ").append(bitmap).toString());
                            // When the bitmap cannot be loaded, the sticker is skipped silently
                            // and nextStickerIndex is not advanced.
                            if (this.bitmap != null) {
                                Float scale = 4f;
                                Log.e(logTag, "addStickerView Move 33");
                                StickerView stickerView = new StickerView(OCPortraitActivity.this, scale, sticker.stickerType, sticker.stickerData);
                                stickerView.setWidthHeightOfHolderLay(holderWidth, holderHeight);
                                stickerView.setBitmap(bitmap, sticker);
                                stickerView.setImageuri(sticker.imageUri);
                                stickerView.setOperationListener(new StickerEventListener(stickerView));
                                stickerView.setScreenPadding(screenPaddingX, screenPaddingY);
                                stickerView.setTextProperty(sticker.textColorStroke, sticker.textColor, sticker.fontPath, sticker.textGravity, sticker.textSize, sticker.text);
                                // The index is taken before the increment below, so restored
                                // stickers get consecutive indices starting from the current
                                // nextStickerIndex.
                                stickerView.stickerIndex = nextStickerIndex;
                                StickerLayoutUtils.addStickerToLayout(-1, -1, canvasLayout, stickerView);
                                clearButton.setVisibility(0);
                                stickerViews.add(stickerView);
                                nextStickerIndex++;
                                selectedView = stickerView;
                                previewImage.setImageBitmap(stickerView.getBitmap());
                                setCurrentEdit(stickerView);
                            }
                        }
                    }
                }
                // This runs after every entry has been processed, even when some stickers were
                // skipped, so the wait screen never stays up after a restore.
                setWaitScreenVisible(false);
            }
        }

        public AddStickersThread(HashMap<Integer, Object> values, ArrayList<StickerPropertyModel> models) {
            this.stickerModels = models;
            this.stickerValues = values;
        }

        @Override
        public void run() {
            // All view creation happens inside the posted runnable, because views may only be
            // touched on the UI thread; this thread only hands the work over.
            runOnUiThread(new AddStickersRunnable(stickerValues, stickerModels));
        }
    }

    /**
     * Sets the loaded bitmap as the main layout's background and marks the poster as having a
     * custom background. A successful load does not hide the wait screen here; only failure and
     * cancel do.
     */
    public class BackgroundLoadListener implements ImageLoadingListener {
        public void onLoadingStarted(String str, View view) {
            Log.e(logTag, "Move 23");
        }

        public void onLoadingComplete(String str, View view, Bitmap bitmap) {
            Log.e(logTag, "onLoadingComplete Move 25");
            if (bitmap != null) {
                hasCustomBackground = true;
                findViewById(R.id.lyMainBackground).setBackground(new BitmapDrawable(getResources(), bitmap));
            }
        }

        public void onLoadingFailed(String str, View view, LoadFailReason failReason) {
            setWaitScreenVisible(false);
            Log.e(logTag, "Move 24");
        }

        public void onLoadingCancelled(String str, View view) {
            setWaitScreenVisible(false);
            Log.e(logTag, "Move 22");
        }
    }

    /**
     * Hands the loaded bitmap to setBackgroundImage. As with the listener above, only failure and
     * cancel hide the wait screen.
     */
    public class BitmapLoadListener implements ImageLoadingListener {
        public void onLoadingStarted(String str, View view) {
            Log.e(logTag, "Move 23");
        }

        public void onLoadingComplete(String str, View view, Bitmap bitmap) {
            Log.e(logTag, "onLoadingComplete Move 25");
            if (bitmap != null) {
                setBackgroundImage(bitmap);
            }
        }

        public void onLoadingFailed(String str, View view, LoadFailReason failReason) {
            setWaitScreenVisible(false);
            Log.e(logTag, "Move 24");
        }

        public void onLoadingCancelled(String str, View view) {
            setWaitScreenVisible(false);
            Log.e(logTag, "Move 22");
        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        public ScaleListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (backgroundView == null) {
                return false;
            }
            Log.e(logTag, "onScale Move 15");
            // Scale factors multiply, so two pinches of 1.5 and 2.0 give 3.0 times the starting
            // scale.
            backgroundView.scale *= detector.getScaleFactor();

            // Constraining scale factor
            ImageTransform imageTransform = backgroundView;
            // The result is clamped to the range 0.1 to 10.0; for example, a product of 12.0 is
            // stored as 10.0.
            imageTransform.scale = Math.max(0.1f, Math.min(backgroundView.scale, 10.0f));
            return true;
        }

    }


    public class MoveListener extends MoveGestureDetector.MoveGestureListener {
        public MoveListener() {
        }

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            Log.e(logTag, "onMove Move 29");
            if (backgroundView == null) {
                return false;
            }
            // Offsets add up the focus movement between gesture events, so the background follows
            // the finger by the same pixel distance.
            backgroundView.offsetX += detector.focusDelta.x;
            backgroundView.offsetY += detector.focusDelta.y;
            return true;
        }


    }

    public class RotateListener extends RotateGestureDetector.RotateGestureListener {

        public RotateListener() {
        }

        @Override
        public boolean onRotate(RotateGestureDetector rotateGestureDetector) {
            Log.e(logTag, "onRotate Move 30");
            if (backgroundView == null) {
                return false;
            }
            // The delta is subtracted, so the stored rotation turns in the opposite sign to the
            // detector's rotation delta.
            backgroundView.rotation -= rotateGestureDetector.getRotationDelta();
            return true;
        }

    }

    public class StickerImageLoadListener implements ImageLoadingListener {

        /**
         * The flag is ignored.
         */
        public StickerImageLoadListener(boolean z) {

        }

        @Override
        public void onLoadingStarted(String str, View view) {
        }

        @Override
        public void onLoadingComplete(String str, View view, Bitmap bitmap) {
            if (bitmap != null) {
                Float scale = 4f;
                addStickerView(bitmap, scale, str);
            }
            // The wait screen is hidden whether or not a bitmap arrived.
            setWaitScreenVisible(false);
            Log.e(logTag, "onLoadingComplete Move 27");
        }

        @Override
        public void onLoadingFailed(String str, View view, LoadFailReason failReason) {
            setWaitScreenVisible(false);
            Log.e(logTag, "onLoadingFailed Move 26");
        }

        @Override
        public void onLoadingCancelled(String str, View view) {
            setWaitScreenVisible(false);
            Log.e(logTag, "onLoadingCancelled Move 28");
        }
    }

    public class StickerEventListener implements StickerView.OperationListener {
        public final StickerView sticker;

        public StickerEventListener(StickerView stickerView) {
            this.sticker = stickerView;
        }

        @Override
        public void onEdit(StickerView stickerView) {
            // Closes the edit panel and clears the highlight from the previous selection, so only
            // one layer looks active at a time.
            if (OCPortraitActivity.this.editLayout.getVisibility() == View.VISIBLE) {
                OCPortraitActivity.this.editLayout.setVisibility(View.GONE);
            }

            if (selectedView instanceof AutofitTextRel) {
                ((AutofitTextRel) selectedView).setBorderVisibility(false);
            } else if (selectedView instanceof StickerView) {
                ((StickerView) selectedView).setInEdit(false);
            }

            Log.e(logTag, "onEdit Move 19");
            selectedView = stickerView;
            OCPortraitActivity.this.currentSticker = stickerView;
            OCPortraitActivity.this.currentSticker.setInEdit(true);
            if (tipView.getVisibility() == View.VISIBLE) {
                tipView.setVisibility(View.GONE);
            }
            OCPortraitActivity.this.setStickerOptionsVisible(true);
        }

        @Override
        public void onSelect(StickerView stickerView) {
            OCPortraitActivity.this.currentSticker = stickerView;
            OCPortraitActivity.this.showActionsTopBottom();
            if (tipView.getVisibility() == View.VISIBLE) {
                tipView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onDismiss() {

        }

        @Override
        public void onDelete(StickerView stickerView) {
            Log.e(logTag, "onDeleteClick Move 18");
            // The lookup uses the sticker this listener was built with, not the callback argument.
            // The two are the same only while each sticker owns its own listener.
            StickerHolder item = findCollageItem(OCPortraitActivity.this, sticker);
            if (item != null) {
                collageItems.remove(item);
            }
            StickerView sticker2 = this.sticker;
            if (sticker2 != null) {
                ArrayList<String> fileProps = OCPortraitActivity.this.extraPaths;
                // The path list is passed in and then assigned back, so it must be the same list
                // removeStickerPath changed.
                OCPortraitActivity.this.removeStickerPath(fileProps, sticker2, true);
                OCPortraitActivity.this.extraPaths = fileProps;
            }
            OCPortraitActivity.this.stickerViews.remove(this.sticker);
            // The clear button is hidden only when no text layers and no sticker layers remain.
            // Visibility 8 is View.GONE.
            if (textViews != null && textViews.size() == 0 && stickerViews != null && stickerViews.size() == 0) {
                clearButton.setVisibility(8);
            }
            OCPortraitActivity.this.canvasLayout.removeView(this.sticker);
            OCPortraitActivity.this.previewImage.setVisibility(8);
            OCPortraitActivity.this.optionsContainer.setVisibility(8);
            OCPortraitActivity.this.stickerActionScroll.setVisibility(8);
            OCPortraitActivity.this.closeButton.setVisibility(8);
            OCPortraitActivity.this.hideActions();
        }

        @Override
        public void onEditText(StickerView stickerView, int editTextFlag) {
            Log.e(logTag, "onEditTextClic Move 21");
            // A flag of 1 means a text edit: the sticker is registered once as a collage item, and
            // later edits only redraw the canvas. Any other flag sends the bitmap to the image
            // editor.
            if (editTextFlag == 1) {
                if (findCollageItem(OCPortraitActivity.this, stickerView) != null) {
                    refreshCanvas(OCPortraitActivity.this.canvasLayout);
                } else {
                    DebugLog.log(StringUtils.newBuilder("stickerView colorStroke "), stickerView.colorStroke, logTag);
                    DebugLog.log(StringUtils.newBuilder("stickerView colorText "), stickerView.colorText, logTag);
                    DebugLog2.log(StringUtils.newBuilder("stickerView assets_font_path "), stickerView.fontPath, logTag);
                    DebugLog.log(StringUtils.newBuilder("stickerView gravity "), stickerView.gravity, logTag);
                    Log.e(logTag, StringUtils.newBuilder("stickerView size ").append(stickerView.textSize).toString());
                    Log.e(logTag, StringUtils.newBuilder("stickerView text ").append(stickerView.text).toString());
                    StickerHolder stickerHolder = new StickerHolder(stickerView.text, stickerView.colorText);
                    stickerHolder.stickerView = stickerView;
                    collageItems.add(stickerHolder);
                    refreshCanvas(OCPortraitActivity.this.canvasLayout);
                }
            } else {
                // The bitmap is handed over through the shared AppController instance, so it must
                // be set before the editor starts. Request code 1501 identifies the result when
                // the editor returns.
                AppController.getInstance().bitmap = stickerView.getBitmap();
                ImageEditor_Activity.startEditor(OCPortraitActivity.this, "", "Sticker", 3, posterType, "0", 1501);
                Log.e(logTag, "onDeleteClick Move 18");
                // The sticker is removed from the canvas right after it is handed to the editor,
                // presumably so an edited copy can be added back from the result. The steps match
                // onDelete, except that the preview and option panels stay as they are.
                StickerHolder item = findCollageItem(OCPortraitActivity.this, sticker);
                if (item != null) {
                    collageItems.remove(item);
                }
                StickerView sticker2 = this.sticker;
                if (sticker2 != null) {
                    ArrayList<String> fileProps = OCPortraitActivity.this.extraPaths;
                    OCPortraitActivity.this.removeStickerPath(fileProps, sticker2, true);
                    OCPortraitActivity.this.extraPaths = fileProps;
                }
                OCPortraitActivity.this.stickerViews.remove(this.sticker);
                if (textViews != null && textViews.size() == 0 && stickerViews != null && stickerViews.size() == 0) {
                    clearButton.setVisibility(8);
                }
                OCPortraitActivity.this.canvasLayout.removeView(this.sticker);
                OCPortraitActivity.this.hideActions();
            }
        }

        @Override
        public void onPreview(StickerView stickerView) {
            OCPortraitActivity.this.currentSticker = stickerView;
            // The animator set is built only once and then reused. Its end listener restarts it,
            // so once started the button keeps fading out for 1000 ms and back in for 1000 ms with
            // no end.
            if (OCPortraitActivity.this.animatorSet == null) {
                // Fade the resize button out and in, repeating endlessly
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(closeResizeButton, "alpha", 1f, 0f);
                fadeOut.setDuration(1000);
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(closeResizeButton, "alpha", 0f, 1f);
                fadeIn.setDuration(1000);
                OCPortraitActivity.this.animatorSet = new AnimatorSet();
                // after(fadeOut) makes the fade-in wait until the fade-out has finished, instead
                // of both running at the same time.
                OCPortraitActivity.this.animatorSet.play(fadeIn).after(fadeOut);
                OCPortraitActivity.this.animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animatorSet.start();
                    }
                });
            }
            if (OCPortraitActivity.this.animatorSet != null) {
                OCPortraitActivity.this.closeResizeButton.setVisibility(View.VISIBLE);
                OCPortraitActivity.this.fadeLayout.setVisibility(View.VISIBLE);
                OCPortraitActivity.this.animatorSet.start();
            }
        }
    }

    public class StickerItemClickListener implements AdapterView.OnItemClickListener {
        public final boolean dismissOnClick;

        public StickerItemClickListener(boolean flag) {
            this.dismissOnClick = flag;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            Animation fadeIn = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
            // The 10 ms fade works as a quick tap flash rather than a visible transition.
            fadeIn.setDuration(10);
            view.startAnimation(fadeIn);
            StickerView stickerView = (StickerView) adapterView.getAdapter().getItem(i);
            // In dismiss mode the tapped sticker is hidden and the lock popup closes. Otherwise
            // its edit and lock state is set from canEdit, so the two flags always have opposite
            // values.
            if (this.dismissOnClick) {
                stickerView.hide();
                OCPortraitActivity.this.lockPopup.dismiss();
            } else {
                if (stickerView.canEdit) {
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

    public class FontChangeListener implements FontSelectionListener {

        @Override
        public void onFontSelected(Typeface typeface, String str, String str2, String str3) {
            // Only the second name string is applied; the typeface and the other strings are
            // ignored.
            OCPortraitActivity.applyItemName(OCPortraitActivity.this, str2);
            if (editorController != null) {
                editorController.dismissDialog(false, false);
            }
        }
    }

    public View selectedView;

    public View headerView;
}
