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
import android.view.ScaleGestureDetector;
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
import android.widget.PopupWindow;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import unnamed.BaseDialogFragment;
import unnamed.BitmapLoader;
import unnamed.FileUtils;
import unnamed.FontPickerFragment2;
import unnamed.FontSelectionListener;
import unnamed.ImageTransform;
import unnamed.LoadFailReason;
import unnamed.StickerHolder;
import unnamed.StickerLayoutUtils;
import unnamed.bn0;
import unnamed.g70;
import unnamed.qv;

public class OCCoffeeMugActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener,
        AutofitTextRel.TextEventListener, SeekBar.OnSeekBarChangeListener {

    /**
     * The list is static, so it is shared by every instance of this activity and survives after
     * the activity itself is finished.
     */
    public static ArrayList<String> fontHistory = new ArrayList<>();
    public final String logTag;
    public final ArrayList<StickerHolder> layerItems;
    public ImageTransform backgroundEditor;
    public bn0 gestureHandler;
    public RelativeLayout bgLayout;
    public RelativeLayout posterFrame;
    public RelativeLayout stickerContainer;
    public LinearLayout toolbarLayout;
    public View selectedView;
    public StickerView currentSticker;
    public FontPickerFragment2 dataHolder;
    public ScaleGestureDetector scaleDetector;
    public g70 moveDetector;
    public TextView titleText;
    public int bgColor;
    public HorizontalScrollView optionsScroll;
    public ImageView previewImage;
    public ImageButton blinkButton;
    public ImageButton deleteButton;
    public ImageButton collageToggleButton;
    public FrameLayout canvasFrame;
    public SeekBar shadowSeekBar;
    public AnimatorSet activeAnimator;
    public RelativeLayout backdropLayout;
    public RelativeLayout centerLayout;
    public PopupWindow popupWindow;
    public ArrayAdapter<View> stickerAdapter;
    public int mugColorIndex;
    public int pendingWidth;
    public View actionTextView;
    public FrameLayout controlsPanel;
    public int editorMode;
    public ArrayList<String> collagePaths;
    public ArrayList<View> stickerViews;
    public ArrayList<AutofitTextRel> textViews;
    public int stickerCount;
    public String defaultUrl;

    /**
     * Only a previous StickerView has its edit flag cleared. A previously selected AutofitTextRel
     * keeps its border, so callers that switch away from text must hide that border themselves.
     */
    public final void setCurrentEdit(StickerView stickerView) {
        Log.e(this.logTag, "setCurrentEdit Move 34");
        View view = this.selectedView;
        if (view != null && (view instanceof StickerView)) {
            ((StickerView) view).setInEdit(false);
        }
        this.selectedView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * listFiles() returns null if the folder is missing or cannot be read. That case is treated
     * like an empty folder, so the action view is hidden.
     */
    public final void updateEditedVisibility() {
        File folder = FileUtils.getExternalSubdir(this, "EDITED_IMAGE");
        File[] files = folder.listFiles();
        if (files != null && files.length > 0) {
            actionTextView.setVisibility(View.VISIBLE);
        } else {
            actionTextView.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder {
        public ImageView imageView;
        public TextView textView;

        public ViewHolder() {
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public class FontChangeListener implements FontSelectionListener {
        @Override
        public void onFontSelected(Typeface typeface, String fontPath, String fontName, String fontData) {
            // The font is applied before the dialog closes, so the choice takes effect even when
            // no dialog is showing.
            OCCoffeeMugActivity.applyFont(OCCoffeeMugActivity.this, fontName);
            BaseDialogFragment baseDialogFragment = OCCoffeeMugActivity.this.dataHolder;
            // The font dialog may already be gone, so the dismiss is guarded by a null check.
            if (baseDialogFragment != null) {
                baseDialogFragment.dismissDialog(false, false);
            }
        }
    }

    public class StickerImageLoadListener implements qv {
        @Override
        public void a(String imageUri, View view) {
        }

        public StickerImageLoadListener(boolean drawableMode) {
        }

        @Override
        public void h(String imageUri, View view, Bitmap bitmap) {
            // A null bitmap adds no sticker, but the wait screen is cleared on every outcome.
            if (bitmap != null) {
                addStickerView(bitmap, 4.0f, imageUri);
            }
            setWaitScreen(false);
            Log.e(OCCoffeeMugActivity.this.logTag, "onLoadingComplete Move 27");
        }

        @Override
        public void l(String imageUri, View view, LoadFailReason failReason) {
            setWaitScreen(false);
            Log.e(OCCoffeeMugActivity.this.logTag, "onLoadingFailed Move 26");
        }

        @Override
        public void m(String imageUri, View view) {
            setWaitScreen(false);
            Log.e(OCCoffeeMugActivity.this.logTag, "onLoadingCancelled Move 28");
        }
    }

    public class BitmapLoadListener implements qv {
        @Override
        public void a(String imageUri, View view) {
            Log.e(OCCoffeeMugActivity.this.logTag, "Move 23");
        }

        @Override
        public void h(String imageUri, View view, Bitmap bitmap) {
            Log.e(OCCoffeeMugActivity.this.logTag, "onLoadingComplete Move 25");
            if (bitmap != null) {
                setBackgroundImage(bitmap);
            }
        }

        @Override
        public void l(String imageUri, View view, LoadFailReason failReason) {
            setWaitScreen(false);
            Log.e(OCCoffeeMugActivity.this.logTag, "Move 24");
        }

        @Override
        public void m(String imageUri, View view) {
            setWaitScreen(false);
            Log.e(OCCoffeeMugActivity.this.logTag, "Move 22");
        }
    }

    public class StickerOperationListener implements StickerView.OperationListener {
        public final StickerView sticker;

        public StickerOperationListener(StickerView stickerView) {
            this.sticker = stickerView;
        }

        @Override
        public void onRelease() {
        }

        @Override
        public void onEdit(StickerView stickerView) {
            // Entering sticker edit closes the background panel. It also deselects whichever view
            // was selected before, whether that was text or a sticker.
            if (bgLayout.getVisibility() == View.VISIBLE) {
                bgLayout.setVisibility(View.GONE);
            }
            View view = selectedView;
            if (view instanceof AutofitTextRel) {
                ((AutofitTextRel) view).setBorderVisibility(false);
            } else if (view instanceof StickerView) {
                ((StickerView) view).setInEdit(false);
            }
            Log.e(logTag, "onEdit Move 19");
            selectedView = stickerView;
            currentSticker = stickerView;
            stickerView.setInEdit(true);
            if (editOptionsView.getVisibility() == View.VISIBLE) {
                editOptionsView.setVisibility(View.GONE);
            }
            setOptionsVisible(true);
        }

        @Override
        public void onSelect(StickerView stickerView) {
            // Selecting only records the sticker and shows the arrange actions. It does not change
            // any edit flags.
            currentSticker = stickerView;
            showArrangeActions();
            if (editOptionsView.getVisibility() == View.VISIBLE) {
                editOptionsView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onDeleteClick(StickerView stickerView) {
            Log.e(logTag, "onDeleteClick Move 18");
            Log.e(logTag, "onDeleteClick Move 18" + " " + "isDeleteClick" + " " + true);
            // The lookup uses the sticker bound to this listener, not the callback argument, so
            // each listener only ever removes its own sticker.
            StickerHolder stickerHolder = findTextEntry(OCCoffeeMugActivity.this, sticker);
            if (stickerHolder != null) {
                layerItems.remove(stickerHolder);
            }
            stickerViews.remove(sticker);
            if (sticker != null) {
                // The same list reference is passed in and assigned back, so updateStickerPaths
                // must change it in place.
                ArrayList<String> arrayList = collagePaths;
                updateStickerPaths(arrayList, sticker, true);
                collagePaths = arrayList;
            }
            stickerContainer.removeView(sticker);
            hideActions();
            // The delete button is hidden only when both lists exist and are empty. If either list
            // is null, the button stays as it is.
            if (textViews != null && textViews.size() == 0 && stickerViews != null && stickerViews.size() == 0) {
                // The value 8 is View.GONE.
                deleteButton.setVisibility(8);
            }
            previewImage.setVisibility(View.GONE);
            canvasFrame.setVisibility(View.GONE);
            optionsScroll.setVisibility(View.GONE);
            collageToggleButton.setVisibility(View.GONE);
        }

        @Override
        public void onEditTextClick(StickerView stickerView, int i) {
            Log.e(OCCoffeeMugActivity.this.logTag, "onEditTextClic Move 21");
            // A value of 1 means the sticker is edited as text. A StickerHolder is created and
            // registered first if none exists, so the text editor always has an entry for this
            // sticker.
            if (i == 1) {
                if (findTextEntry(OCCoffeeMugActivity.this, stickerView) != null) {
                    showTextEditor(stickerContainer);
                    return;
                }
                Log.e(OCCoffeeMugActivity.this.logTag, "stickerView " + "colorStroke" + " " + stickerView.strokeColor);
                Log.e(OCCoffeeMugActivity.this.logTag, "stickerView " + "colorText" + " " + stickerView.textColor);
                Log.e(OCCoffeeMugActivity.this.logTag, "stickerView " + "assets_font_path" + " " + stickerView.fontPath);
                Log.e(OCCoffeeMugActivity.this.logTag, "stickerView " + "gravity" + " " + stickerView.gravity);
                Log.e(OCCoffeeMugActivity.this.logTag, "stickerView " + "size" + " " + stickerView.textSize);
                Log.e(OCCoffeeMugActivity.this.logTag, "stickerView " + "text" + " " + stickerView.text);
                StickerHolder stickerHolder = new StickerHolder(stickerView.text, stickerView.textColor);
                stickerHolder.stickerView = stickerView;
                layerItems.add(stickerHolder);
                showTextEditor(stickerContainer);
                return;
            }
            // Other stickers go to the image editor. The bitmap is passed through the
            // AppController singleton, and 1501 is the request code for the result.
            AppController.getInstance().bitmap = stickerView.getBitmap();
            ImageEditor_Activity.startEditor(OCCoffeeMugActivity.this, "", "Sticker", 2, editorMode, "0", 1501);
            Log.e(OCCoffeeMugActivity.this.logTag, "onDeleteClick Move 18");
            // The sticker is taken off the canvas and out of every list, just as in onDeleteClick,
            // once it has been handed to the editor.
            StickerHolder stickerHolder2 = findTextEntry(OCCoffeeMugActivity.this, sticker);
            if (stickerHolder2 != null) {
                layerItems.remove(stickerHolder2);
            }
            stickerViews.remove(sticker);
            if (sticker != null) {
                ArrayList<String> arrayList2 = collagePaths;
                updateStickerPaths(arrayList2, sticker, true);
                collagePaths = arrayList2;
            }
            stickerContainer.removeView(sticker);
            hideActions();
            if (textViews != null && textViews.size() == 0 && stickerViews != null && stickerViews.size() == 0) {
                deleteButton.setVisibility(8);
            }
        }

        @Override
        public void onLongPress(StickerView stickerView) {
            currentSticker = stickerView;
            // The animator is built only once and kept in activeAnimator. Later long presses
            // restart the same instance instead of stacking new ones.
            if (activeAnimator == null) {
                // Fade the button out and back in, over and over
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(blinkButton, "alpha", new float[]{1.0f, 0.0f});
                ofFloat.setDuration(1000L);
                ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(blinkButton, "alpha", new float[]{0.0f, 1.0f});
                ofFloat2.setDuration(1000L);
                activeAnimator = new AnimatorSet();
                // The fade-out plays first and the fade-in follows, so one blink cycle takes 2000
                // ms and ends fully visible.
                activeAnimator.play(ofFloat2).after(ofFloat);
                // Restarting on end makes the blink loop for as long as activeAnimator keeps
                // running.
                activeAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        activeAnimator.start();
                    }
                });
            }
            if (activeAnimator != null) {
                backdropLayout.setVisibility(View.VISIBLE);
                blinkButton.setVisibility(View.VISIBLE);
                activeAnimator.start();
            }
        }
    }

    public class MoveListener extends g70.b {
        public MoveListener() {
        }

        @Override
        public boolean a(g70 gestureDetector) {
            Log.e(OCCoffeeMugActivity.this.logTag, "onMove Move 29");
            ImageTransform imageTransform = backgroundEditor;
            // Gestures are ignored until a background transform exists. Returning false tells the
            // detector that the event was not consumed.
            if (imageTransform == null) {
                return false;
            }
            PointF focusDelta = gestureDetector.g;
            // The offset builds up across callbacks, so each call must add only the change since
            // the previous one.
            imageTransform.translateX += focusDelta.x;
            imageTransform.translateY += focusDelta.y;
            return true;
        }
    }

    public class RotateListener extends bn0.b {
        public RotateListener() {
        }

        @Override
        public boolean a(bn0 detector) {
            Log.e(OCCoffeeMugActivity.this.logTag, "onRotate Move 30");
            ImageTransform imageTransform = backgroundEditor;
            if (imageTransform == null) {
                return false;
            }
            // The rotation delta is subtracted, so the sign of the detector's value is inverted
            // before it reaches the transform.
            imageTransform.rotation -= detector.g();
            return true;
        }
    }

    public class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public PinchZoomListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            if (backgroundEditor == null) {
                return false;
            }
            Log.e(OCCoffeeMugActivity.this.logTag, "onScale Move 15");
            ImageTransform imageTransform = backgroundEditor;
            imageTransform.scale *= scaleGestureDetector.getScaleFactor();
            // The accumulated scale is clamped to between 0.1 and 10. For example, 9 × 1.5 = 13.5
            // is stored as 10, and 0.12 × 0.5 = 0.06 is stored as 0.1.
            backgroundEditor.scale = Math.max(0.1f, Math.min(backgroundEditor.scale, 10.0f));
            return true;
        }
    }

    public class BackgroundLoadListener implements qv {
        @Override
        public void a(String imageUri, View view) {
            Log.e(OCCoffeeMugActivity.this.logTag, "Move 23");
        }

        @Override
        public void h(String imageUri, View view, Bitmap bitmap) {
            Log.e(OCCoffeeMugActivity.this.logTag, "onLoadingComplete Move 25");
            if (bitmap != null) {
                // The changed flag is set only when a bitmap actually arrived. A failed or
                // cancelled load leaves the background untouched.
                OCCoffeeMugActivity.this.backgroundChanged = true;
                findViewById(R.id.lyMainBackground).setBackground(new BitmapDrawable(getResources(), bitmap));
            }
        }

        @Override
        public void l(String imageUri, View view, LoadFailReason failReason) {
            setWaitScreen(false);
            Log.e(OCCoffeeMugActivity.this.logTag, "Move 24");
        }

        @Override
        public void m(String imageUri, View view) {
            setWaitScreen(false);
            Log.e(OCCoffeeMugActivity.this.logTag, "Move 22");
        }
    }

    public class StickerGridClickListener implements AdapterView.OnItemClickListener {
        public final boolean dismissOnClick;

        public StickerGridClickListener(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            // The 10 ms fade-in is barely visible and only serves as tap feedback.
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
            animation.setDuration(10);
            view.startAnimation(animation);
            // The cast assumes every item in the adapter is a StickerView.
            StickerView stickerView = (StickerView) adapterView.getAdapter().getItem(i);
            // In dismiss mode, a tap selects the layer and closes the popup. Otherwise the tap
            // toggles the lock, and a locked sticker leaves edit mode.
            if (dismissOnClick) {
                stickerView.selectLayer();
                popupWindow.dismiss();
                return;
            }
            // Toggle the lock state of the tapped sticker
            if (stickerView.locked) {
                stickerView.setInEdit(true);
                stickerView.setLocked(false);
            } else {
                stickerView.setInEdit(false);
                stickerView.setLocked(true);
            }
            // The adapter is refreshed so the list shows the new lock state.
            if (stickerAdapter != null) {
                stickerAdapter.notifyDataSetChanged();
            }
        }
    }

    public class StickerLoadThread extends Thread {
        public final ArrayList<StickerPropertyModel> stickerModels;
        public final HashMap<Integer, Object> stickerProperties;

        public StickerLoadThread(HashMap<Integer, Object> hashMap, ArrayList<StickerPropertyModel> arrayList) {
            this.stickerModels = arrayList;
            this.stickerProperties = hashMap;
        }

        @Override
        public void run() {
            // The thread does no work of its own. All view creation is posted to the UI thread,
            // because views must be added there.
            OCCoffeeMugActivity.this.runOnUiThread(new AddStickersRunnable(stickerProperties, stickerModels));
        }

        public class AddStickersRunnable implements Runnable {
            public Bitmap stickerBitmap;
            public final HashMap<Integer, Object> stickerProperties;

            public AddStickersRunnable(HashMap<Integer, Object> hashMap, ArrayList<StickerPropertyModel> arrayList) {
                this.stickerProperties = hashMap;
            }

            @Override
            public void run() {
                HashMap<Integer, Object> hashMap = stickerProperties;
                // A null or empty map adds nothing, but the wait screen is still cleared at the
                // end.
                if (!(hashMap == null || hashMap.size() <= 0)) {
                    // Re-add saved texts and stickers in key order
                    ArrayList arrayList = new ArrayList(stickerProperties.keySet());
                    // Keys are sorted so that layers are re-added in ascending key order. Later
                    // views are added last and so are drawn on top.
                    Collections.sort(arrayList);
                    int size = arrayList.size();
                    for (int i = 0; i < size; i++) {
                        Object obj = stickerProperties.get(arrayList.get(i));
                        if (obj instanceof StickerTextInfo) {
                            StickerTextInfo stickerTextInfo = (StickerTextInfo) obj;
                            AutofitTextRel autofitTextRel = new AutofitTextRel(OCCoffeeMugActivity.this);
                            stickerContainer.addView(autofitTextRel);
                            // Each added text becomes the selection, so after the loop the last
                            // restored layer is the one selected.
                            selectedView = autofitTextRel;
                            deleteButton.setVisibility(View.VISIBLE);
                            textViews.add(autofitTextRel);
                            autofitTextRel.setTextInfo(stickerTextInfo, false);
                            autofitTextRel.setId(View.generateViewId());
                            autofitTextRel.applyScale(1.0f, 1.0f);
                            autofitTextRel.eventListener = OCCoffeeMugActivity.this;
                            autofitTextRel.setBorderVisibility(false);
                            // The shared text fields end up holding the values of the last
                            // restored text.
                            textLabel = stickerTextInfo.label;
                            textColor = stickerTextInfo.color;
                            textPaddingX = stickerTextInfo.paddingX;
                            textPaddingY = stickerTextInfo.paddingY;
                            textOpacity = stickerTextInfo.opacity;
                            textFontId = stickerTextInfo.fontId;
                            textAlpha = stickerTextInfo.alpha;
                            textScale = stickerTextInfo.scale;
                            bgColor = stickerTextInfo.type;
                            // textCount goes up once for each restored text, in step with
                            // textViews.
                            textCount++;
                        } else if (obj instanceof StickerPropertyModel) {
                            StickerPropertyModel stickerPropertyModel = (StickerPropertyModel) obj;
                            BitmapLoader bitmapLoader = BitmapLoader.getInstance();
                            stickerBitmap = bitmapLoader.getBitmap(stickerPropertyModel.imageUri);
                            Log.e(logTag, " AddStickerViewThread C01581 Move 10 val$bitmap " + stickerBitmap);
                            // If no bitmap is available for the URI, that model is skipped and
                            // nothing is logged besides the value.
                            if (stickerBitmap != null) {
                                Log.e(logTag, "addStickerView Move 33");
                                StickerView stickerView = new StickerView(OCCoffeeMugActivity.this, Float.valueOf(4.0f), stickerPropertyModel.stickerType, stickerPropertyModel.stickerMode);
                                stickerView.setWidthHeightOfHolderLay(holderWidth, holderHeight);
                                stickerView.setBitmap(stickerBitmap, stickerPropertyModel);
                                stickerView.setImageuri(stickerPropertyModel.imageUri);
                                stickerView.setOperationListener(new StickerOperationListener(stickerView));
                                stickerView.setScreenPadding(mugColorIndex, pendingWidth);
                                stickerView.setTextProperty(stickerPropertyModel.strokeColor, stickerPropertyModel.textColor, stickerPropertyModel.fontPath, stickerPropertyModel.gravity, stickerPropertyModel.textSize, stickerPropertyModel.text);
                                // The index is set before the count is incremented. The first
                                // restored sticker therefore gets the current stickerCount, for
                                // example 0 when none exist yet.
                                stickerView.stickerIndex = stickerCount;
                                // The -1, -1 arguments are passed to addStickerToLayout for the
                                // sticker's position in the container.
                                StickerLayoutUtils.addStickerToLayout(-1, -1, stickerContainer, stickerView);
                                deleteButton.setVisibility(View.VISIBLE);
                                stickerViews.add(stickerView);
                                stickerCount++;
                                selectedView = stickerView;
                                previewImage.setImageBitmap(stickerView.getBitmap());
                                // setCurrentEdit clears the edit flag of the previous StickerView,
                                // so only the newest sticker stays in edit mode.
                                setCurrentEdit(stickerView);
                            }
                        }
                    }
                }
                setWaitScreen(false);
            }
        }
    }
}
