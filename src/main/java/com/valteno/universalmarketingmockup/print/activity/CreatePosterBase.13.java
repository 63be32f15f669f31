package com.valteno.universalmarketingmockup.print.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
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
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import unnamed.ActionCallback;
import unnamed.AppUtils;
import unnamed.AspectCalculator;
import unnamed.BitmapLoader;
import unnamed.FloatPair;
import unnamed.FontPickerFragment2;
import unnamed.ImageLoadCallback2;
import unnamed.ImageTransform;
import unnamed.PersonalizedButtonModel;
import unnamed.PosterLoadCallback;
import unnamed.PosterSizeCallback;
import unnamed.Product;
import unnamed.StickerHolder;
import unnamed.StickerLayoutUtils;
import unnamed.g70;
import unnamed.jn;
import unnamed.qv;

public class CreatePosterBase extends CollageBaseActivity implements View.OnClickListener, AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener {
    public static int frontButtonId = R.id.btn_front;
    public final String logTag;
    public FrameLayout frameLayout;
    public PersonalizedButtonModel personalizedBtnModel;
    public RelativeLayout canvasLayout;
    public RelativeLayout bgPanel;
    public RelativeLayout posterLayout;
    public RelativeLayout contentLayout;
    public RelativeLayout stickerContainer;
    public RelativeLayout backgroundPanel;
    public LinearLayout controlsLayout2;
    public RelativeLayout backgroundLayout2;
    public RelativeLayout blinkLayout;
    public RelativeLayout actionPanel2;
    public ArrayList<AutofitTextRel> textViews;
    public ArrayList<View> stickerViews;
    public ArrayList<String> extraList;
    public ImageView previewImage2;
    public View selectedView;
    public Product activeTextItem;
    public RadioGroup radioGroup;
    public ImageTransform activeLoader;
    public double aspectRatio;
    public FontPickerFragment2 colorPicker2;
    public ImageButton blinkButton;
    public ImageButton closeButton3;
    public AnimatorSet animatorSet;
    public FloatPair textSettings;
    public StickerView lastSelectedSticker;
    public int posterType;
    public View borderView;
    public int frameIndex, colorIndex, orientation;
    public StickerView textureSticker;
    public String selectedPath;
    public SeekBar opacitySeekBar2;
    public SeekBar opacitySeekBar3;
    public boolean hasPendingFlag;
    public View indicatorView;
    public View dividerView;
    public TextView titleText2;
    public TabLayout tabLayout;
    public int selectedIndex;
    public boolean isModified;
    public boolean isReady;

    public final ArrayList<StickerHolder> stickerHolders;

    public int stickerCount;

    /*
    move gesture listener to handle move operation of sticker view.
     */
    public class DragGestureListener extends g70.b {
        public DragGestureListener() {
        }

        @Override
        public boolean a(g70 moveGestureDetector) {
            ImageTransform imageTransform = activeLoader;
            if (imageTransform == null) {
                return false;
            }
            PointF pointF = moveGestureDetector.g;
            imageTransform.translateX += pointF.x;
            imageTransform.translateY += pointF.y;
            return true;
        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public ScaleListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            if (activeLoader == null) {
                return false;
            }

            ImageTransform imageTransform = activeLoader;
            imageTransform.scale *= scaleGestureDetector.getScaleFactor();


            // The accumulated scale is clamped to the range 0.1 to 10 so repeated pinches cannot
            // shrink or grow the image without limit.
            activeLoader.scale = Math.max(0.1f, Math.min(activeLoader.scale, 10.0f));
            return true;
        }
    }

    public class PinchZoomTouchListener implements View.OnTouchListener {
        @Override
        @SuppressLint({"ClickableViewAccessibility"})
        public boolean onTouch(View view, MotionEvent motionEvent) {

            CreatePosterBase.this.findViewById(R.id.lyPinchZoom).setVisibility(View.GONE);
            CreatePosterBase.this.findViewById(R.id.lyPinchZoom).setOnTouchListener(null);
            return false;
        }
    }

    public class ImageLoadListener implements qv {
        public ImageView imageView;

        public ImageLoadListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void a(String imageUri, View view) {
        }

        @Override
        public void l(String imageUri, View view, jn failReason) {
        }

        @Override
        public void h(String imageUri, View view, Bitmap loadedImage) {

            if (loadedImage != null) {
                imageView.setImageDrawable(new BitmapDrawable(getResources(), loadedImage));
            }
        }

        @Override
        public void m(String imageUri, View view) {
        }
    }

    public class BackgroundLoadListener implements qv {
        public final int position;

        public BackgroundLoadListener(int position) {
            this.position = position;
        }

        @Override
        public void a(String imageUri, View view) {
        }

        @Override
        public void l(String imageUri, View view, jn failReason) {
        }

        @Override
        public void h(String imageUri, View view, Bitmap loadedImage) {

            if (loadedImage != null) {

                // The front button is updated only after a non-null background bitmap has actually
                // been applied.
                backgroundLayout2.setBackground(new BitmapDrawable(getResources(), loadedImage));
                updateFrontButton(position);
            }
        }

        @Override
        public void m(String imageUri, View view) {

        }
    }

    public class StickerOperationListener implements StickerView.OperationListener {
        public final StickerView stickerView;

        public StickerOperationListener(StickerView view) {
            this.stickerView = view;
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onSelect(StickerView view) {

            // Every sticker is cleared of edit and highlight state first, so only the newly
            // selected one ends up in edit mode.
            if (stickerViews != null && !stickerViews.isEmpty()) {
                for (View item : stickerViews) {
                    StickerView stickerView = (StickerView) item;
                    stickerView.setInEdit(false);
                    stickerView.setInHighLight(false);
                }
            }
            actionPanel2.setVisibility(View.GONE);
            findViewById(R.id.lyActionsBackground).setVisibility(View.GONE);
            findViewById(R.id.lyActionsImages).setVisibility(View.GONE);
            selectedView = view;
            previewImage2.setImageBitmap(view.getBitmap());
            String logTag = CreatePosterBase.this.logTag;
            if (selectedView != null && selectedView instanceof StickerView) {
                ((StickerView) selectedView).setInEdit(false);
            }

            ((StickerView) selectedView).setInEdit(true);
            if (editToolbar.getVisibility() == View.VISIBLE) {
                editToolbar.setVisibility(View.GONE);
            }
            if (backgroundPanel.getVisibility() == View.VISIBLE) {
                backgroundPanel.setVisibility(View.GONE);
            }
            if (bgPanel.getVisibility() == View.VISIBLE) {
                bgPanel.setVisibility(View.GONE);
            }

            setEditToolsVisible(true);
            hideEditBar();
        }

        @Override
        public void onShowActions(StickerView view) {

            lastSelectedSticker = view;
            selectedView = view;
            showTopBottomActions();

            if (editToolbar.getVisibility() == View.VISIBLE) {
                editToolbar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onDelete(StickerView stickerView) {

            String logTag = CreatePosterBase.this.logTag;
            StickerHolder holder = findStickerEntry(this.stickerView);
            if (holder != null) {
                stickerHolders.remove(holder);
            }
            stickerViews.remove(this.stickerView);
            StickerView view = this.stickerView;
            if (view != null) {
                ArrayList<String> list = extraList;
                // The sticker's paths are passed to updateStickerPaths with extraList, and the
                // list is stored back into extraList afterwards.
                updateStickerPaths(list, view, true);
                extraList = list;
            }
            stickerContainer.removeView(this.stickerView);
            setEditToolsVisible(false);
            logStickerCount();
            hideActionLayers();
        }

        @Override
        public void onEditAction(StickerView view, int action) {
            selectedView = view;
            // Action 1 only looks up the entry. Any other action copies the bitmap to
            // AppController, opens the editor with request code 1501, and then deletes the sticker
            // here.
            if (action == 1) {
                findStickerEntry(view);
            } else {
                AppController.getInstance().bitmap = view.getBitmap();
                ImageEditor_Activity.startEditor(CreatePosterBase.this, "", "Sticker", orientation, posterType, "0", 1501);

                onDelete(view);
            }
        }

        @Override
        public void onBlink(StickerView view) {

            lastSelectedSticker = view;
            // The animator set is built once and reused. The listener restarts it on every end, so
            // the blink keeps looping until something else stops it.
            if (animatorSet == null) {
                ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(blinkButton, "alpha", 1.0F, 0.0F);
                alphaAnimation.setDuration(1000);
                ObjectAnimator alphaAnimation2 = ObjectAnimator.ofFloat(blinkButton, "alpha", 0.0F, 1.0F);
                alphaAnimation2.setDuration(1000);
                animatorSet = new AnimatorSet();
                animatorSet.play(alphaAnimation2).after(alphaAnimation);
                // restart when finished so the button keeps blinking
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        animatorSet.start();
                    }
                });
            }
            if (animatorSet != null) {
                blinkButton.setVisibility(View.VISIBLE);
                blinkLayout.setVisibility(View.VISIBLE);
                animatorSet.start();
            }
        }
    }

    public class StickerLoaderThread extends Thread {

        public final HashMap<Integer, Object> stickerData;
        public final ArrayList<StickerPropertyModel> stickerModels;
        public final ActionCallback completionCallback;

        public StickerLoaderThread(HashMap<Integer, Object> stickerData, ArrayList<StickerPropertyModel> stickerModels, ActionCallback completionCallback) {
            this.stickerModels = stickerModels;
            this.stickerData = stickerData;
            this.completionCallback = completionCallback;
        }

        @Override
        public void run() {
            // The thread only posts to the UI thread, because views must be created and added
            // there. Bitmap loading therefore happens on the UI thread too.
            runOnUiThread(new StickerAddTask(this.stickerData, this.stickerModels, this.completionCallback));
        }

        public class StickerAddTask implements Runnable {
            public final HashMap<Integer, Object> stickerData;

            public final ActionCallback completionCallback;
            public Bitmap loadedBitmap;

            public StickerAddTask(HashMap<Integer, Object> hashMap, ArrayList<StickerPropertyModel> arrayList, ActionCallback completionCallback) {
                this.stickerData = hashMap;
                this.completionCallback = completionCallback;
            }

            @Override
            public void run() {
                if (stickerData != null && !stickerData.isEmpty()) {
                    final List<Integer> list = new ArrayList<>(stickerData.keySet());
                    // Keys are sorted so texts and stickers are added in ascending key order,
                    // which decides their stacking order in the container.
                    Collections.sort(list);
                    int size = list.size();
                    // add texts and stickers in the order of their keys
                    for (int i = 0; i < size; i++) {
                        Object obj = stickerData.get(list.get(i));
                        if (obj instanceof StickerTextInfo) {
                            StickerTextInfo textInfo = (StickerTextInfo) obj;
                            AutofitTextRel textView = new AutofitTextRel(CreatePosterBase.this);

                            stickerContainer.addView(textView);
                            selectedView = textView;
                            closeButton3.setVisibility(View.VISIBLE);
                            textViews.add(textView);
                            textView.setTextInfo(textInfo, false);
                            textView.setId(View.generateViewId());
                            textView.scaleBy(1.0f, 1.0f);
                            textView.fontSelectionListener = CreatePosterBase.this;
                            textView.setBorderVisibility(false);

                            // Each text overwrites the shared text properties of the activity, so
                            // after the loop they hold the values of the last text added.
                            CollageBaseActivity activity = CreatePosterBase.this;
                            activity.size = textInfo.label;
                            activity.colorCode = textInfo.color;
                            activity.paddingX = textInfo.paddingX;
                            activity.paddingY = textInfo.paddingY;
                            activity.alpha = textInfo.opacity;
                            activity.fontId = textInfo.fontId;
                            activity.scale = textInfo.scale;
                            activity.rotate = textInfo.alpha;
                            activity.width = textInfo.type;
                            activity.textCount++;
                        } else if (obj instanceof StickerPropertyModel) {
                            StickerPropertyModel stickerModel = (StickerPropertyModel) obj;
                            loadedBitmap = BitmapLoader.getInstance().loadBitmap(stickerModel.imageUri);
                            String logTag = CreatePosterBase.this.logTag;
                            Objects.toString(loadedBitmap);

                            // Stickers whose bitmap fails to load are skipped silently, and
                            // stickerCount does not advance for them.
                            if (loadedBitmap != null) {
                                CreatePosterBase createPosterCollage4 = CreatePosterBase.this;

                                int i4 = stickerModel.stickerType;
                                // Type 5 marks the texture sticker; its stored progress must be an
                                // integer string, otherwise parseInt throws.
                                StickerView stickerView = new StickerView(createPosterCollage4, 4f, i4);

                                stickerView.setWidthHeightOfHolderLay(createPosterCollage4.posterWidth, createPosterCollage4.posterHeight);
                                stickerView.setBitmap(loadedBitmap, stickerModel);
                                stickerView.setImageuri(stickerModel.imageUri);
                                stickerView.setOperationListener(createPosterCollage4.new StickerOperationListener(stickerView));
                                stickerView.setScreenPadding(colorIndex, frameIndex);
                                stickerView.setTextProperty(stickerModel.textContent, stickerModel.fontName, stickerModel.textColor, stickerModel.textSize, stickerModel.textOpacity, stickerModel.textStyle);
                                // The index is taken from the running counter before it is
                                // incremented, so loaded stickers get consecutive indexes.
                                stickerView.stickerIndex = stickerCount;
                                StickerLayoutUtils.addSized(-1, -1, stickerContainer, stickerView);
                                closeButton3.setVisibility(View.VISIBLE);
                                stickerViews.add(stickerView);
                                stickerCount++;
                                previewImage2.setImageBitmap(stickerView.getBitmap());
                                selectStickerView(stickerView);
                                selectedView = stickerView;
                                if (i4 == 5) {
                                    textureSticker = stickerView;
                                    opacitySeekBar2.setProgress(Integer.parseInt(stickerModel.progress));
                                    opacitySeekBar3.setProgress(Integer.parseInt(stickerModel.progress));
                                }
                                logStickerCount();
                            }
                        }
                    }
                }
                // The bottom bar is hidden and the callback is invoked even when there was no
                // data. The callback must not be null.
                CreatePosterBase.setBottomBarVisible(CreatePosterBase.this, false);
                completionCallback.onComplete();
            }
        }
    }

    public class ImageViewLoadListener implements ImageLoadCallback2 {
        public ImageView imageView;

        public ImageViewLoadListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onStart2() {
            setBottomBarVisible(CreatePosterBase.this, false);
        }

        @Override
        public void onImageReady(Bitmap loadedImage) {
            new StringBuilder().append("onLoadingComplete: loadedImage ").append(loadedImage);
            setBottomBarVisible(CreatePosterBase.this, false);
            if (loadedImage != null) {
                imageView.setImageDrawable(new BitmapDrawable(getResources(), loadedImage));
            }
        }

        @Override
        public void onComplete() {
            setBottomBarVisible(CreatePosterBase.this, true);
        }
    }

    /*
    fits the poster inside the canvas, keeping its aspect ratio.
     */
    public class LayoutMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public final PosterSizeCallback layoutCallback;

        public LayoutMeasureListener(PosterSizeCallback callback) {
            this.layoutCallback = callback;
        }

        @Override
        public void onGlobalLayout() {

            int margin;
            // Runs only once: the listener detaches itself first, so later layout passes do not
            // recompute margins or reload the poster.
            CreatePosterBase.this.canvasLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            int frontButtonId = CreatePosterBase.frontButtonId;

            if (activeTextItem != null) {

                // The pattern is a comma list with optional spaces around commas; only its first
                // entry is used, and it must parse as an int that indexes posterTypes, otherwise
                // parsing or the lookup throws.
                String[] templateIndexes = activeTextItem.pattern.split("\\s*,\\s*");
                List<String> list = Arrays.asList(templateIndexes);
                if (list != null && list.size() > 0) {
                    personalizedBtnModel.selectedPosition = Integer.parseInt(list.get(0));
                    posterType = personalizedBtnModel.posterTypes.get(personalizedBtnModel.selectedPosition);
                }
            }
            canvasLayout.getHeight();
            canvasLayout.getWidth();

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            int top = AppUtils.dpToPx(10);
            int bottom = AppUtils.dpToPx(10);
            int b1 = AppUtils.dpToPx(10);
            int b2 = AppUtils.dpToPx(1);
            // Height left for the poster after the 10dp top and bottom gaps and a 1dp border on
            // each side. For example, with a 1dp border of 3px and gaps of 30px, a 1000px canvas
            // leaves 1000 - (30 + 30 + 6) = 934px.
            int i3 = (canvasLayout.getHeight() - (top + bottom + (b2 * 2)));
            // Width left for the poster after the 10dp side gaps and a 1dp border on each side.
            int i4 = (canvasLayout.getWidth() - (b1 + b1 + (b2 * 2)));
            // Orientation 2 fits by height first and derives the width from aspectRatio; every
            // other orientation fits by width first and derives the height.
            if (orientation == 2) {
                canvasLayout.getHeight();
                bottomMargin = top + b2;
                topMargin = bottom + b2;
                posterHeight = i3;
                double d2 = (double) i3;
                double m = (double) i3;
                double n = (double) i3;
                double p = (double) i3;
                double a1 = AspectCalculator.calculate(d2, m, n, p, aspectRatio);

                posterWidth = (int) a1;

                // The width fits, so the poster is centred horizontally. For example, with 900px
                // available and a 700px poster, each side margin is 100px plus the gap and the
                // border.
                if (posterWidth < i4) {
                    rightMargin = leftMargin = (i4 - posterWidth) / 2 + b1 + b2;
                } else {
                    rightMargin = b1 + b2;
                    leftMargin = rightMargin;
                    posterWidth = i4;
                    double d3 = textSettings.second;
                    double d4 = textSettings.first;
                    aspectRatio = d3 / d4;

                    double m1 = (double) i4;
                    double n1 = (double) i4;
                    double p1 = (double) i4;
                    posterHeight = (int) AspectCalculator.calculate(m1, m1, n1, p1, aspectRatio);

                    // The height is centred only when it is now shorter. Otherwise the margins
                    // keep the values set above.
                    if (posterHeight < i3) {
                        int i5 = (i3 - posterHeight) / 2;
                        topMargin = bottom + i5 + b2;
                        bottomMargin = top + i5 + b2;
                    }
                }
            } else {
                canvasLayout.getHeight();
                rightMargin = b1 + b2;
                leftMargin = rightMargin;
                posterWidth = i4;
                double m = (double) i4;
                double n = (double) i4;
                double p = (double) i4;
                posterHeight = (int) AspectCalculator.calculate(m, m, n, p, aspectRatio);

                // The derived height fits, so the poster is centred vertically within the space
                // left.
                if (posterHeight < i3) {
                    int i6 = (i3 - posterHeight) / 2;
                    topMargin = bottom + i6 + b2;
                    bottomMargin = top + i6 + b2;
                } else {
                    bottomMargin = top + b2;
                    topMargin = bottom + b2;
                    posterHeight = i3;
                    double d5 = textSettings.first;
                    double d6 = textSettings.second;
                    aspectRatio = d5 / d6;
                    double d7 = (double) i3;
                    double m3 = (double) i3;
                    double n3 = (double) i3;
                    double p3 = (double) i3;
                    posterWidth = (int) AspectCalculator.calculate(d7, m3, n3, p3, aspectRatio);

                    if (posterWidth < i4) {
                        rightMargin = leftMargin = (i4 - posterWidth) / 2 + b1 + b2;
                    }
                }
            }
            layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            // Total horizontal and vertical margins plus a border width are passed to each new
            // sticker as screen padding, so they must be ready before any sticker is loaded.
            colorIndex = leftMargin + rightMargin + b2;
            frameIndex = bottomMargin + topMargin + b2;
            margin = b2;
            posterLayout.setLayoutParams(layoutParams);
            posterLayout.setPadding(margin, margin, margin, margin);


            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
            // Only orientations 2 and 3 position the controls. Orientation 2 aligns them right
            // with a 60dp extra right margin. Orientation 3 centres them horizontally 40dp above
            // the poster's top edge. Any other orientation leaves the params with no rules or
            // margins.
            if (orientation != 2) {
                if (orientation == 3) {
                    layoutParams2.addRule(14);
                    layoutParams2.setMargins(leftMargin, topMargin - AppUtils.dpToPixels(40.0f, CreatePosterBase.this), rightMargin, 0);
                }
            } else {
                layoutParams2.addRule(11);
                layoutParams2.setMargins(leftMargin, 5, rightMargin + AppUtils.dpToPixels(60.0f, CreatePosterBase.this), 0);
            }

            controlsLayout2.setLayoutParams(layoutParams2);
            // The pending poster loads once, and only after a real non-zero size is known, because
            // stickers are sized from posterWidth and posterHeight.
            if (hasPendingFlag && posterHeight > 0 && posterWidth > 0) {
                hasPendingFlag = false;
                if (AppController.getInstance().posterInfos != null) {
                    AppController.getInstance().posterInfos.get(0);
                }
                hasChanges = false;
                loadPosterInfo(new PosterLoadCallback(CreatePosterBase.this));

            }
            // The size callback fires on every pass, whether or not a poster was loaded.
            this.layoutCallback.onSizeReady();
        }
    }
}
