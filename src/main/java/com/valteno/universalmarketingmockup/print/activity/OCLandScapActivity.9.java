package com.valteno.universalmarketingmockup.print.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.valteno.universalmarketingmockup.AppController;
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
import unnamed.DataManagerHolder;
import unnamed.FontSelectionListener;
import unnamed.ImageLoadingListener;
import unnamed.ImageTransform;
import unnamed.IntValueLogger;
import unnamed.LoadFailReason;
import unnamed.MoveGestureDetector;
import unnamed.RotateGestureDetector;
import unnamed.StickerHolder;
import unnamed.StickerLayoutUtils;
import unnamed.StringBuilderFactory;
import unnamed.StringValueLogger;

public class OCLandScapActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener, AutofitTextRel.TouchCallbackListener, SeekBar.OnSeekBarChangeListener {
    public static ArrayList<String> fontNames = new ArrayList<>();
    public String[] designParts = new String[0];
    public ArrayList<View> stickerViews;
    public ArrayList<AutofitTextRel> textViews;
    public final String logTag;
    public View selectedView;
    public ArrayList<String> selectedFiles;

    public View anchorView;
    public ImageButton clearAllButton;
    public FrameLayout stickerFrame;
    public RelativeLayout posterLayout;
    public LinearLayout controlsLayout;
    public RelativeLayout bottomBar2;

    public RelativeLayout stickerContainer;

    public ImageButton backButton;
    public StickerView activeSticker;
    public ImageTransform imageTransform;

    public AnimatorSet animatorSet;

    public HorizontalScrollView fontScrollView;
    public ImageView previewImage;
    public RelativeLayout hintLayout;
    public RelativeLayout textOptionsLayout;
    public DataManagerHolder dataManager;
    public ImageButton expandButton;
    public ImageButton blinkButton;

    public MoveGestureDetector moveDetector;
    public RotateGestureDetector rotateDetector;

    public int bgColor;
    public int currentIndex;

    public int productType;

    public int screenPaddingX;
    public int screenPaddingY;
    public int stickerCount;
    public final ArrayList<StickerHolder> collageItems;

    public class PinchZoomTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View unused, MotionEvent motionEvent) {
            Log.e(OCLandScapActivity.this.logTag, "onTouch Move 14");
            // The first touch on the pinch-zoom hint hides it and removes this listener, so the
            // hint is dismissed only once. Returning false lets the touch go on to the views
            // below.
            OCLandScapActivity.this.findViewById(com.valteno.universalmarketingmockup.R.id.lyPinchZoom).setVisibility(8);
            OCLandScapActivity.this.findViewById(com.valteno.universalmarketingmockup.R.id.lyPinchZoom).setOnTouchListener(null);
            return false;
        }
    }

    public class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            if (OCLandScapActivity.this.imageTransform == null) {
                return false;
            }
            Log.e(OCLandScapActivity.this.logTag, "onScale Move 15");
            ImageTransform transform = OCLandScapActivity.this.imageTransform;
            // Scale factors multiply, so two successive pinches of 2.0 and 0.5 bring the scale
            // back to its starting value.
            transform.scale *= scaleGestureDetector.getScaleFactor();
            // The accumulated scale is clamped to the range 0.1 to 10 after every step. For
            // example, 8.0 times a factor of 1.5 gives 12.0, which is stored as 10.0.
            OCLandScapActivity.this.imageTransform.scale = Math.max(0.1f, Math.min(OCLandScapActivity.this.imageTransform.scale, 10.0f));
            return true;
        }
    }

    public class AddStickersThread extends Thread {
        public final ArrayList<StickerPropertyModel> models;
        public final HashMap<Integer, Object> modelMap;

        public class AddStickersRunnable implements Runnable {
            public Bitmap bitmap;
            public final HashMap<Integer, Object> itemMap;

            /**
             * The list argument is not kept; only the map drives what gets added.
             */
            public AddStickersRunnable(HashMap<Integer, Object> hashMap, ArrayList<StickerPropertyModel> arrayList) {
                this.itemMap = hashMap;
            }

            @Override
            public void run() {
                if (this.itemMap != null && this.itemMap.size() > 0) {
                    // Items are added in the order of their integer keys
                    ArrayList arrayList = new ArrayList<>(this.itemMap.keySet());
                    // Sorting the keys fixes the insertion order, so a lower key is added to the
                    // container earlier and is drawn beneath views that come after it. The keys
                    // must be mutually comparable; mixed key types would make the sort throw.
                    Collections.sort(arrayList);
                    int size = arrayList.size();
                    for (int i = 0; i < size; i++) {
                        Object obj = this.itemMap.get(arrayList.get(i));
                        if (obj instanceof StickerTextInfo) {
                            AutofitTextRel autofitTextRel = new AutofitTextRel(OCLandScapActivity.this);
                            StickerTextInfo model = (StickerTextInfo) obj;
                            OCLandScapActivity.this.stickerContainer.addView(autofitTextRel);
                            // Each text item overwrites selectedView and the poster fields, so
                            // after the loop they hold the values of the last text item in key
                            // order.
                            OCLandScapActivity.this.selectedView = autofitTextRel;
                            OCLandScapActivity.this.clearAllButton.setVisibility(0);
                            OCLandScapActivity.this.textViews.add(autofitTextRel);
                            autofitTextRel.setTextInfo(model, false);
                            autofitTextRel.setId(View.generateViewId());
                            autofitTextRel.setScale(1.0f, 1.0f);
                            autofitTextRel.touchCallbackListener = OCLandScapActivity.this;
                            autofitTextRel.setBorderVisibility(false);
                            OCLandScapActivity.this.posterLabel = model.label;
                            OCLandScapActivity.this.posterColor = model.color;
                            OCLandScapActivity.this.posterPaddingX = model.paddingX;
                            OCLandScapActivity.this.posterPaddingY = model.paddingY;
                            OCLandScapActivity.this.posterOpacity = model.opacity;
                            OCLandScapActivity.this.posterFontId = model.fontId;
                            OCLandScapActivity.this.posterAlpha = model.alpha;
                            OCLandScapActivity.this.posterScale = model.scale;
                            OCLandScapActivity.this.bgColor = model.type;
                            // posterCount grows once per text item added, while stickerCount below
                            // grows once per image sticker actually shown.
                            OCLandScapActivity.this.posterCount++;
                        } else if (obj instanceof StickerPropertyModel) {
                            StickerPropertyModel stickerModel = (StickerPropertyModel) obj;
                            this.bitmap = BitmapLoader.getInstance().load(stickerModel.imageUri);
                            Log.e(OCLandScapActivity.this.logTag, " AddStickerViewThread C01581 Move 10 val$bitmap " + this.bitmap);
                            // A sticker whose bitmap cannot be loaded is skipped silently. It gets
                            // no index and does not advance stickerCount, so later stickers take
                            // the next free number.
                            if (this.bitmap != null) {
                                OCLandScapActivity activity = OCLandScapActivity.this;
                                Float valueOf = Float.valueOf(4.0f);
                                Log.e(OCLandScapActivity.this.logTag, "addStickerView Move 33");
                                StickerView stickerView = new StickerView(activity, valueOf, stickerModel.stickerType, stickerModel.stickerFlags);
                                stickerView.setWidthHeightOfHolderLay(activity.holderWidth, activity.holderHeight);
                                stickerView.setBitmap(this.bitmap, stickerModel);
                                stickerView.setImageuri(stickerModel.imageUri);
                                stickerView.setOperationListener(activity.new StickerViewListener(stickerView));
                                stickerView.setScreenPadding(activity.screenPaddingX, activity.screenPaddingY);
                                stickerView.setTextProperty(stickerModel.maxWidth, stickerModel.maxHeight, stickerModel.posX, stickerModel.posY, stickerModel.scale, stickerModel.rotation);
                                // The index is taken before the increment below, so indices start
                                // at the current count and run 0, 1, 2 in the order stickers are
                                // added.
                                stickerView.stickerIndex = activity.stickerCount;
                                StickerLayoutUtils.addStickerToLayout(-1, -1, activity.stickerContainer, stickerView);
                                activity.clearAllButton.setVisibility(0);
                                activity.stickerViews.add(stickerView);
                                activity.stickerCount++;
                                activity.selectedView = stickerView;
                                activity.previewImage.setImageBitmap(stickerView.getBitmap());
                                activity.setActiveSticker(stickerView);
                            }
                        }
                    }
                }
                // The wait screen is hidden on every path, including an empty or null map and
                // stickers whose bitmap failed to load, so a bad item never leaves the screen
                // blocked.
                OCLandScapActivity.this.setWaitScreenVisible(false);
            }
        }

        public AddStickersThread(HashMap<Integer, Object> hashMap, ArrayList<StickerPropertyModel> arrayList) {
            this.models = arrayList;
            this.modelMap = hashMap;
        }

        @Override
        public void run() {
            // The thread does no work of its own beyond posting: every view is created and added
            // inside the runnable on the UI thread, because views must not be touched from a
            // background thread. The thread exists only to queue that runnable.
            OCLandScapActivity.this.runOnUiThread(new AddStickersRunnable(this.modelMap, this.models));
        }
    }

    public class MoveGestureListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector moveGestureDetector) {
            Log.e(OCLandScapActivity.this.logTag, "onMove Move 29");
            ImageTransform transform = OCLandScapActivity.this.imageTransform;
            if (transform == null) {
                return false;
            }
            // Deltas add up across move events; the transform holds the total offset since it was
            // created.
            transform.translateX += moveGestureDetector.delta.x;
            transform.translateY += moveGestureDetector.delta.y;
            return true;
        }
    }

    public class RotateGestureListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector rotateDetector) {
            Log.e(OCLandScapActivity.this.logTag, "onRotate Move 30");
            if (OCLandScapActivity.this.imageTransform == null) {
                return false;
            }
            ImageTransform transform = OCLandScapActivity.this.imageTransform;
            // The angle is subtracted, so the stored rotation turns opposite to the sign the
            // detector reports.
            transform.rotation -= rotateDetector.getRotationAngle();
            return true;
        }
    }

    public class ImageLoadListener implements ImageLoadingListener {
        public ImageLoadListener(boolean z) {
        }

        @Override
        public void onLoadingStarted(String str, View view) {
        }

        @Override
        public void onLoadingFailed(String str, View view, LoadFailReason loadFailReason) {
            OCLandScapActivity.this.setWaitScreenVisible(false);
            Log.e(OCLandScapActivity.this.logTag, "onLoadingFailed Move 26");
        }

        @Override
        public void onLoadingComplete(String str, View view, Bitmap bitmap) {
            // A null bitmap adds no sticker, but the wait screen is still hidden.
            if (bitmap != null) {
                OCLandScapActivity.this.addStickerView(bitmap, Float.valueOf(4.0f), str);
            }
            OCLandScapActivity.this.setWaitScreenVisible(false);
            Log.e(OCLandScapActivity.this.logTag, "onLoadingComplete Move 27");
        }

        @Override
        public void onLoadingCancelled(String str, View view) {
            OCLandScapActivity.this.setWaitScreenVisible(false);
            Log.e(OCLandScapActivity.this.logTag, "onLoadingCancelled Move 28");
        }
    }

    public class StickerViewListener implements StickerView.OperationListener {
        public final StickerView sticker;

        public StickerViewListener(StickerView stickerView) {
            this.sticker = stickerView;
        }

        @Override
        public void onSelect(StickerView stickerView) {
            OCLandScapActivity.this.activeSticker = stickerView;
            OCLandScapActivity.this.showLayerActions();
            if (OCLandScapActivity.this.toolbarView.getVisibility() == 0) {
                OCLandScapActivity.this.toolbarView.setVisibility(8);
            }
        }

        @Override
        public void onEdit(StickerView stickerView) {
            if (OCLandScapActivity.this.textOptionsLayout.getVisibility() == 0) {
                OCLandScapActivity.this.textOptionsLayout.setVisibility(8);
            }
            // Editing state is cleared on the previous selection first, so only one view shows its
            // border or edit frame at a time.
            View obj = OCLandScapActivity.this.selectedView;
            if (obj instanceof AutofitTextRel) {
                ((AutofitTextRel) obj).setBorderVisibility(false);
            } else if (obj instanceof StickerView) {
                ((StickerView) obj).setInEdit(false);
            }
            Log.e(OCLandScapActivity.this.logTag, "onEdit Move 19");
            OCLandScapActivity.this.selectedView = stickerView;
            OCLandScapActivity.this.activeSticker = stickerView;
            stickerView.setInEdit(true);
            if (OCLandScapActivity.this.toolbarView.getVisibility() == 0) {
                OCLandScapActivity.this.toolbarView.setVisibility(8);
            }
            OCLandScapActivity.this.setEditToolsVisible(true);
        }

        @Override
        public void onDeleteClick(StickerView stickerView) {
            Log.e(OCLandScapActivity.this.logTag, "onDeleteClick Move 18");
            Log.e(OCLandScapActivity.this.logTag, "onDeleteClick Move 18 isDeleteClick true");
            // The matching text layer is removed from collageItems before the sticker is dropped
            // from the view list and the container, so nothing still points at a sticker that has
            // been removed.
            StickerHolder textLayer = OCLandScapActivity.findTextLayer(OCLandScapActivity.this, this.sticker);
            if (textLayer != null) {
                OCLandScapActivity.this.collageItems.remove(textLayer);
            }
            OCLandScapActivity.this.stickerViews.remove(this.sticker);
            if (this.sticker != null) {
                ArrayList<String> files = OCLandScapActivity.this.selectedFiles;
                OCLandScapActivity.this.removeStickerFromList(files, this.sticker, true);
                OCLandScapActivity.this.selectedFiles = files;
            }
            OCLandScapActivity.this.stickerContainer.removeView(this.sticker);
            OCLandScapActivity.this.hideActions();
            // The clear-all button is hidden only when both the text list and the sticker list are
            // empty.
            if (OCLandScapActivity.this.textViews != null && OCLandScapActivity.this.textViews.size() == 0 && OCLandScapActivity.this.stickerViews != null && OCLandScapActivity.this.stickerViews.size() == 0) {
                OCLandScapActivity.this.clearAllButton.setVisibility(8);
            }
            OCLandScapActivity.this.previewImage.setVisibility(8);
            OCLandScapActivity.this.stickerFrame.setVisibility(8);
            OCLandScapActivity.this.fontScrollView.setVisibility(8);
            OCLandScapActivity.this.expandButton.setVisibility(8);
        }

        @Override
        public void onEditTextClick(StickerView stickerView, int i) {
            Log.e(OCLandScapActivity.this.logTag, "onEditTextClic Move 21");
            // Mode 1 handles text stickers, and any other value opens the image editor. A sticker
            // that already has a text layer only refreshes the container, so adding the same
            // sticker twice does not create a second layer.
            if (i == 1) {
                StickerHolder findTextLayer = OCLandScapActivity.findTextLayer(OCLandScapActivity.this, stickerView);
                if (findTextLayer != null) {
                    OCLandScapActivity.this.refreshStickerContainer(OCLandScapActivity.this.stickerContainer);
                    return;
                }
                IntValueLogger.appendAndLog(StringBuilderFactory.create("stickerView colorStroke "), stickerView.strokeColor, OCLandScapActivity.this.logTag);
                IntValueLogger.appendAndLog(StringBuilderFactory.create("stickerView colorText "), stickerView.textColor, OCLandScapActivity.this.logTag);
                StringValueLogger.appendAndLog(StringBuilderFactory.create("stickerView assets_font_path "), stickerView.fontPath, OCLandScapActivity.this.logTag);
                IntValueLogger.appendAndLog(StringBuilderFactory.create("stickerView gravity "), stickerView.gravity, OCLandScapActivity.this.logTag);
                Log.e(OCLandScapActivity.this.logTag, "stickerView size " + stickerView.textSize);
                Log.e(OCLandScapActivity.this.logTag, "stickerView text " + stickerView.text);
                StickerHolder textCollageItem = new StickerHolder(stickerView.text, stickerView.textColor);
                textCollageItem.stickerView = stickerView;
                OCLandScapActivity.this.collageItems.add(textCollageItem);
                OCLandScapActivity.this.refreshStickerContainer(OCLandScapActivity.this.stickerContainer);
                return;
            }
            // The bitmap is passed through the shared AppController instead of the intent. The
            // editor is started with request code 1501, which the result handler has to match.
            AppController.getInstance().bitmap = stickerView.getBitmap();
            ImageEditor_Activity.startEditor(OCLandScapActivity.this, "", "Sticker", 2, OCLandScapActivity.this.productType, "0", 1501);
        }

        @Override
        public void onStickerReleased() {
        }

        @Override
        public void onStickerTouched(StickerView stickerView) {
            OCLandScapActivity.this.activeSticker = stickerView;
            // The animator set is built only once and then reused by later touches. Its listener
            // restarts it each time it ends, so once started the button keeps blinking with no
            // limit.
            if (OCLandScapActivity.this.animatorSet == null) {
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(OCLandScapActivity.this.blinkButton, "alpha", new float[]{1.0f, 0.0f});
                ofFloat.setDuration(1000);
                ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(OCLandScapActivity.this.blinkButton, "alpha", new float[]{0.0f, 1.0f});
                ofFloat2.setDuration(1000);
                OCLandScapActivity.this.animatorSet = new AnimatorSet();
                // The fade-out runs first and the fade-in follows it, one second each, so a full
                // blink cycle lasts two seconds.
                OCLandScapActivity.this.animatorSet.play(ofFloat2).after(ofFloat);
                // Restart on end so the button keeps blinking
                OCLandScapActivity.this.animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        OCLandScapActivity.this.animatorSet.start();
                    }
                });
            }
            // This check always passes, because the block above has just created the set if it was
            // missing.
            if (OCLandScapActivity.this.animatorSet != null) {
                OCLandScapActivity.this.hintLayout.setVisibility(0);
                OCLandScapActivity.this.blinkButton.setVisibility(0);
                OCLandScapActivity.this.animatorSet.start();
            }
        }
    }

    public class BackgroundImageLoadListener implements ImageLoadingListener {
        @Override
        public void onLoadingStarted(String str, View view) {
            Log.e(OCLandScapActivity.this.logTag, "Move 23");
        }

        @Override
        public void onLoadingFailed(String str, View view, LoadFailReason loadFailReason) {
            OCLandScapActivity.this.setWaitScreenVisible(false);
            Log.e(OCLandScapActivity.this.logTag, "Move 24");
        }

        @Override
        public void onLoadingCancelled(String str, View view) {
            OCLandScapActivity.this.setWaitScreenVisible(false);
            Log.e(OCLandScapActivity.this.logTag, "Move 22");
        }

        @Override
        public void onLoadingComplete(String str, View view, Bitmap bitmap) {
            Log.e(OCLandScapActivity.this.logTag, "onLoadingComplete Move 25");
            if (bitmap != null) {
                OCLandScapActivity.this.backgroundSet = true;
                OCLandScapActivity.this.findViewById(com.valteno.universalmarketingmockup.R.id.lyMainBackground).setBackground(new BitmapDrawable(OCLandScapActivity.this.getResources(), bitmap));
            }
        }
    }

    public class StickerImageLoadListener implements ImageLoadingListener {
        @Override
        public void onLoadingStarted(String str, View view) {
            Log.e(OCLandScapActivity.this.logTag, "Move 23");
        }

        @Override
        public void onLoadingFailed(String str, View view, LoadFailReason loadFailReason) {
            OCLandScapActivity.this.setWaitScreenVisible(false);
            Log.e(OCLandScapActivity.this.logTag, "Move 24");
        }

        @Override
        public void onLoadingCancelled(String str, View view) {
            OCLandScapActivity.this.setWaitScreenVisible(false);
            Log.e(OCLandScapActivity.this.logTag, "Move 22");
        }

        @Override
        public void onLoadingComplete(String str, View view, Bitmap bitmap) {
            Log.e(OCLandScapActivity.this.logTag, "onLoadingComplete Move 25");
            if (bitmap != null) {
                OCLandScapActivity.this.applyBackgroundBitmap(bitmap);
            }
        }
    }

    public class StickerItemClickListener implements AdapterView.OnItemClickListener {
        public final boolean deleteMode;

        public StickerItemClickListener(boolean z) {
            this.deleteMode = z;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            Animation loadAnimation = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
            loadAnimation.setDuration(10);
            view.startAnimation(loadAnimation);
            // The adapter items must be StickerView instances, or this cast throws.
            StickerView stickerView = (StickerView) adapterView.getAdapter().getItem(i);
            // In delete mode the sticker is removed and the popup is closed. Otherwise the
            // sticker's edit and lock state is set from its editable flag, with no dismiss.
            if (this.deleteMode) {
                stickerView.remove();
                OCLandScapActivity.this.stickerPopupWindow.dismiss();
            } else {
                // An editable sticker is unlocked and put in edit mode; a non-editable one is
                // locked and taken out of edit mode.
                if (stickerView.editable) {
                    stickerView.setInEdit(true);
                    stickerView.setLocked(false);
                } else {
                    stickerView.setInEdit(false);
                    stickerView.setLocked(true);
                }
                if (OCLandScapActivity.this.stickerAdapter != null) {
                    OCLandScapActivity.this.stickerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public class FontChangeCallback implements FontSelectionListener {
        @Override
        public void onFontSelected(Typeface typeface, String str, String str2, String str3) {
            setSelectedFont(OCLandScapActivity.this, str2);
            // The data manager is refreshed only when one has been set, so picking a font with no
            // manager still stores the chosen font.
            if (OCLandScapActivity.this.dataManager != null) {
                OCLandScapActivity.this.dataManager.refresh(false, false);
            }
        }
    }
}
