package com.valteno.universalmarketingmockup.print.activity;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickermodule.ResizableStickerView;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import java.util.ArrayList;
import java.util.Objects;
import unnamed.ActionCallback;
import unnamed.AppUtils;
import unnamed.BitmapCallback;
import unnamed.FileUtils;
import unnamed.ImageTransform;
import unnamed.MoveGestureDetector;
import unnamed.PersonalizedButtonModel;
import unnamed.PreferencesProvider;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.RotateGestureDetector;
import unnamed.ResourceReleaser;
import unnamed.StringUtils;

public class OCLandScapActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener, AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener {

    public static ArrayList<String> fontNames = new ArrayList<>();

    public PopupWindow popupWindow;
    public RelativeLayout popupCloseLayout;
    public ImageButton clearBgButton;
    public ArrayAdapter<View> adapter;
    public int productType;
    public AppCompatImageView posterImage;
    public ImageTransform imageTransform;
    public AppCompatImageView closeImage;
    public LinearLayout noInternetLayout;
    public ImageView dummyImage;
    public View backgroundActionView;
    public View imagesActionView;
    public View actionTextButton;
    public RelativeLayout bottomBar;
    public Button secondaryIconButton;
    public View fourthTabView;
    public RelativeLayout bottomBar2;
    public RelativeLayout posterLayout;
    public View bottomView;
    public View divider2;
    public Product canvasView;
    public ArrayList<AutofitTextRel> textViews;
    public View selectedView;
    public MoveGestureDetector moveDetector;
    public ImageView backgroundImage;
    public RotateGestureDetector rotateDetector;
    public ScaleGestureDetector scaleDetector;
    public ArrayList<View> stickerViews;
    public RelativeLayout textOptionsLayout;
    public RelativeLayout stickerContainer;
    public ImageButton backButton;
    public LinearLayout controlsLayout;
    public PersonalizedButtonModel personalizedButtonModel;
    public PrefsManager posterService;
    public AnimatorSet animatorSet;
    public String[] designParts = new String[0];
    public final String logTag;
    public boolean isEditing;
    public int current;

    public class RotateGestureListener extends RotateGestureDetector.RotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            Log.e(logTag, "onRotate Move 30");
            if (imageTransform == null)
                return false;
            // Subtracting the delta makes the stored angle turn opposite to the sign the detector
            // reports. The matrix is only rebuilt in onTouch, after all detectors have run.
            imageTransform.angle -= detector.getRotationDelta();
            return true;
        }
    }

    public class MoveGestureListener extends MoveGestureDetector.MoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            Log.e(logTag, "onMove Move 29");
            if (imageTransform == null)
                return false;
            // The delta is the finger movement since the previous event, so position accumulates.
            // It is applied to the matrix in onTouch.
            PointF d = detector.delta;
            imageTransform.posX += d.x;
            imageTransform.posY += d.y;
            return true;
        }
    }

    public class PinchZoomTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            Log.e(logTag, "onTouch Move 14");
            // The hint overlay removes itself and its listener on the first touch. Returning false
            // lets the touch continue to the views underneath.
            findViewById(R.id.lyPinchZoom).setVisibility(View.GONE);
            findViewById(R.id.lyPinchZoom).setOnTouchListener(null);
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ResourceReleaser.release();
        if (animatorSet != null)
            animatorSet.cancel();
        AppController.getInstance().posterInfos.clear();
    }

    public void onOuterClickView(View view) {
        resetButtons();
        setBackgroundModeVisible(false);
        setToolbarVisible(true);
    }

    @Override
    public void onPause() {
        Log.e(logTag, "onPause Move 61");
        super.onPause();
        setWaitScreenVisible(false);
    }

    @Override
    public void onPostResume() {
        Log.e(logTag, " onPostResume Move 67");
        super.onPostResume();
        // The tutorial flag is reset to "0" and committed before the animations start. That way
        // the tutorial plays only on the first resume where the flag is "1".
        if (posterService.getString(StringUtils.builder("tuto_for_id_").append(productType).toString()).equals("1")) {
            PrefsManager prefs = posterService;
            String key = StringUtils.builder("tuto_for_id_").append(productType).toString();
            prefs.editor.putString(key, "0");
            prefs.editor.commit();
            bottomView.setVisibility(View.VISIBLE);
            findViewById(R.id.lyTutoCreation1).setVisibility(View.GONE);
            findViewById(R.id.lyTutoCreation2).setVisibility(View.GONE);
            findViewById(R.id.lyTutoCreation3).setVisibility(View.GONE);
            // The three tutorial panels are hidden first, then faded in one after another. Each
            // panel's animation is started from the end callback of the previous one.
            Animation anim0 = AnimationUtils.loadAnimation(this, R.anim.fade_in_tuto);
            anim0.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    findViewById(R.id.lyTutoCreation1).setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation anim1 = AnimationUtils.loadAnimation(OCLandScapActivity.this, R.anim.fade_in_tuto);
                    anim1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            findViewById(R.id.lyTutoCreation2).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            Animation anim2 = AnimationUtils.loadAnimation(OCLandScapActivity.this, R.anim.fade_in_tuto);
                            anim2.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    findViewById(R.id.lyTutoCreation3).setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            findViewById(R.id.lyTutoCreation3).startAnimation(anim2);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    findViewById(R.id.lyTutoCreation2).startAnimation(anim1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            findViewById(R.id.lyTutoCreation1).startAnimation(anim0);
        } else {
            // isEditing ensures the divider is shown only once, the first time the screen resumes
            // without the tutorial.
            if (!isEditing) {
                divider2.setVisibility(View.VISIBLE);
                isEditing = true;
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.rotation_seekbar:
            case R.id.txt_rotation_seekbar:
                // The step is a fifth of the absolute progress, not of the change. Progress 50
                // rotates a sticker by 10 per event, so a sticker turns faster as the bar moves
                // toward its end.
                float f = (float) progress / 5;
                // The direction comes only from comparing against the last progress seen. Equal
                // progress counts as a decrease, so a repeated value still rotates backwards. Text
                // views always step by a fixed 5 degrees whatever the progress.
                if (progress > current) {
                    if (selectedView instanceof StickerView) {
                        ((StickerView) selectedView).rotateBy(1, f);
                    } else {
                        if (selectedView instanceof AutofitTextRel) {
                            ((AutofitTextRel) selectedView).setAutoReTxtRotation(selectedView, selectedView.getRotation() + 5);
                        }
                    }
                    // current is shared by both rotation bars. Switching between them compares
                    // against the other bar's last value.
                    current = progress;
                } else {
                    if (selectedView instanceof StickerView) {
                        ((StickerView) selectedView).rotateBy(1, -f);
                    } else {
                        if (selectedView instanceof AutofitTextRel) {
                            ((AutofitTextRel) selectedView).setAutoReTxtRotation(selectedView, selectedView.getRotation() - 5);
                        }
                    }
                    current = progress;
                }
                break;
            case R.id.opacity_seekbar:
                View view = selectedView;
                if (view != null && view instanceof StickerView) {
                    ((StickerView) selectedView).setCustomAlpha(progress);
                }
                break;
            case R.id.seekBar2:
                view = selectedView;
                if (view != null && view instanceof AutofitTextRel) {
                    // Text alpha, background alpha and shadow apply only while the selected text
                    // shows its border, which is the state of a text that is being edited.
                    if (((AutofitTextRel) view).getBorderVisibility()) {
                        ((AutofitTextRel) selectedView).setTextAlpha(progress);
                    }
                }
                break;
            case R.id.seekBar3:
                view = selectedView;
                if (view != null && view instanceof AutofitTextRel) {
                    if (((AutofitTextRel) view).getBorderVisibility()) {
                        ((AutofitTextRel) selectedView).setBgAlpha(progress);
                        // The remembered value is updated only when the change was actually
                        // applied to a bordered text view.
                        bgAlphaProgress = progress;
                    }
                }
                break;
            case R.id.seekBar_shadow:
                view = selectedView;
                if (view != null && view instanceof AutofitTextRel) {
                    if (((AutofitTextRel) view).getBorderVisibility()) {
                        ((AutofitTextRel) selectedView).setTextShadowProg(progress);
                        textShadowProgress = progress;
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 with the first permission granted (0 is PERMISSION_GRANTED) retries the
        // save. The callbacks are empty because nothing waits on this save.
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == 0) {
            saveCollage(new ActionCallback() {
                @Override
                public void onEmpty() {
                }

                @Override
                public void onSaved() {
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRotateDown(View view) {
        // Rotate and scale gestures select the view with its border shown. A plain touch passes
        // "hideboder" instead.
        onViewTouchDown(view, "viewboder");
    }

    @Override
    public void onRotateMove(View view) {
        onViewTouchMove(view);
    }

    @Override
    public void onRotateUp(View view) {
        onViewTouchUp(view);
    }

    @Override
    public void onScaleDown(View view) {
        onViewTouchDown(view, "viewboder");
    }

    @Override
    public void onScaleMove(View view) {
        onViewTouchMove(view);
    }

    @Override
    public void onScaleUp(View view) {
        onViewTouchUp(view);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Log.e(logTag, "onTouch Move 65");
        // All three detectors see every event before the null check. Each one updates its own
        // tracking state even when there is no background transform to apply the result to.
        scaleDetector.onTouchEvent(event);
        rotateDetector.onTouchEvent(event);
        moveDetector.onTouchEvent(event);
        if (imageTransform == null) {
            return false;
        }
        // rebuild the background matrix: scale, rotate around the scaled centre, then move
        float d0 = ((float) imageTransform.width * imageTransform.scale) / 2.0f;
        float d1 = ((float) imageTransform.height * imageTransform.scale) / 2.0f;
        // Reset before chaining the post-operations so each touch rebuilds the matrix from the
        // current scale, angle and position instead of stacking onto the previous frame's
        // transform.
        imageTransform.matrix.reset();
        imageTransform.matrix.postScale(imageTransform.scale, imageTransform.scale);
        // Rotation pivots on the centre of the scaled image, not the unscaled one. For a 400x200
        // image at scale 2 the pivot is (400, 200).
        imageTransform.matrix.postRotate(imageTransform.angle, d0, d1);
        // Subtracting the half-extents makes posX/posY the on-screen centre of the image. With the
        // numbers above and pos (500, 300) the top-left lands at (100, 100).
        imageTransform.matrix.postTranslate(imageTransform.posX - d0, imageTransform.posY - d1);
        ImageView imageView = (ImageView) imageTransform.imageView;
        imageView.setImageMatrix(imageTransform.matrix);
        imageView.setAlpha((float) imageTransform.alpha);
        return true;
    }

    @Override
    public void onTouchDown(View view) {
        onViewTouchDown(view, "hideboder");
    }

    @Override
    public void onTouchMove(View view) {
        onViewTouchMove(view);
    }

    @Override
    public void onTouchUp(View view) {
        onViewTouchUp(view);
    }

    public final void setClearBgVisible(boolean isVisible) {
        if (isVisible) {
            clearBgButton.setVisibility(View.VISIBLE);
        } else {
            clearBgButton.setVisibility(View.GONE);
        }
    }

    public void clearSelection() {
        backgroundImage.setVisibility(View.GONE);
        if (stickerViews != null && stickerViews.size() > 0) {
            for (View view : stickerViews) {
                // Every entry in stickerViews must be a StickerView, otherwise this cast throws.
                StickerView stickerView = (StickerView) view;
                stickerView.setInEdit(false);
                stickerView.setInHighLight(false);
            }
        }
        hideTextPanel();
        setEditToolsVisible(false);
        bottomBar.setVisibility(View.GONE);
    }

    public final void hideTextPanel() {
        // clearBorders runs whether or not the panel was visible, so borders are removed from
        // every child either way.
        if (textOptionsLayout.getVisibility() == View.VISIBLE)
            textOptionsLayout.setVisibility(View.GONE);
        clearBorders();
    }

    /**
     * With delete true, tapping a row deletes that sticker. Otherwise tapping toggles its lock.
     * The close button is repositioned only in lock mode.
     */
    public final PopupWindow createStickerPopup(boolean delete) {
        PopupWindow popup = new PopupWindow(this);
        Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.list_row_selector);
        popup.setBackgroundDrawable(new BitmapDrawable(getResources(), background));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupCloseLayout.setVisibility(View.GONE);
            }
        });
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.oc_printing_popup_listview,
                null, false);
        final ListView list = (ListView) layout
                .findViewById(R.id.listview_sticker_reset);
        ImageButton btn_close = (ImageButton) layout.findViewById(R.id.btn_close_popup);
        if (!delete) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(48), AppUtils.dpToPx(48));
            params.setMargins(0, 0, 0, AppUtils.dpToPx(145));
            params.gravity = Gravity.RIGHT;
            btn_close.setLayoutParams(params);
        }
        list.setDividerHeight(0);
        list.setBackgroundResource(R.drawable.round_corner_bg_light_blue);
        adapter = new StickerListAdapter(this, this, R.layout.printing_popup_linearlay, stickerViews, delete);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new StickerItemClickListener(delete));
        popup.setContentView(layout);
        popup.setFocusable(true);
        int bitmapCount = FileUtils.NO_FLAGS;
        popup.setWidth(getResources().getDisplayMetrics().widthPixels / 2);
        // -2 is WRAP_CONTENT, so the height follows the list. The width is half the screen.
        popup.setHeight(-2);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupCloseLayout.setVisibility(View.GONE);
                // This dismisses the popupWindow field, not the local popup. The caller must store
                // the returned popup in that field before the button is tapped.
                popupWindow.dismiss();
            }
        });
        return popup;
    }

    public final void removeBackground() {
        Log.e(logTag, "removeBackground Move 39");
        hasBackground = false;
        // 16777215 is 0x00FFFFFF, which is white with zero alpha, so the background becomes fully
        // transparent.
        findViewById(R.id.lyMainBackground).setBackgroundColor(16777215);
        if (imageTransform != null) {
            // The transform is released and cleared so that later touch and gesture callbacks see
            // null and do nothing.
            imageTransform.release();
            imageTransform = null;
        }
        PosterInfo info = posterInfo;
        if (info != null) {
            info.color = 16777215;
            info.fontName = null;
        }
        setClearBgVisible(false);
    }

    public final void clearBorders() {
        backgroundImage.setVisibility(View.GONE);
        // Only direct children of the sticker container are visited. A view can match more than
        // one type check and gets each matching reset.
        int count = stickerContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = stickerContainer.getChildAt(i);
            if (view instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) view;
                textView.setBorderVisibility(false);
            }
            if (view instanceof ResizableStickerView) {
                ResizableStickerView stickerView = (ResizableStickerView) view;
                stickerView.setBorderVisibility(false);
            }
            if (view instanceof StickerView) {
                StickerView stickerView = (StickerView) view;
                stickerView.setInEdit(false);
            }
        }
    }

    public final void resetButtons() {
        Log.e(logTag, "resetButtons Move 54");
        bottomView.setVisibility(View.GONE);
        divider2.setVisibility(View.GONE);
        if (selectedView != null && selectedView instanceof StickerView)
            ((StickerView) selectedView).setInEdit(false);
        Log.e(logTag, "deselectBtns Move 55");
        fourthTabView.setSelected(false);
        secondaryIconButton.setSelected(false);
        actionTextButton.setSelected(false);
        imagesActionView.setSelected(false);
        backgroundActionView.setSelected(false);
        hideActions();
        if (imageTransform != null) {
            // Detaching the listener stops background pan, zoom and rotate until a new background
            // sets it again.
            imageTransform.imageView.setOnTouchListener(null);
            Objects.requireNonNull(imageTransform);
        }
    }

    public final void saveCollage(final ActionCallback callback) {
        // Saving needs at least a background, a sticker or a text. An empty design reports onEmpty
        // and shows a toast instead.
        if (hasBackground || (stickerViews != null && stickerViews.size() > 0)
                || (textViews != null && textViews.size() > 0)) {
            hideTextPanel();
            setEditToolsVisible(false);
            bottomBar.setVisibility(View.GONE);
            // The 300 ms delay gives the hidden panels and borders time to leave the screen before
            // the capture.
            prepareSave();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetButtons();
                    isSaving = true;
                    startSave();
                    // The poster background is made transparent before capturing, so the saved
                    // image does not include it.
                    posterLayout.setBackgroundResource(R.color.transparent);
                    captureCollageAsync(new BitmapCallback() {
                        @Override
                        public void onBitmapReady(Bitmap bitmap) {
                            // Two captures are saved, first under tempName and then under
                            // finalName. Only the second path is recorded in the poster info, and
                            // only then is onSaved called.
                            FileUtils.saveBitmapToPrivateFiles(OCLandScapActivity.this, bitmap,
                                    personalizedButtonModel.tempName, null, canvasView, 2, personalizedButtonModel);
                            OCLandScapActivity.captureCollageFor(OCLandScapActivity.this, new BitmapCallback() {
                                @Override
                                public void onBitmapReady(Bitmap bitmap2) {
                                    if (fourthTabView != null) {
                                        if (fourthTabView.getVisibility() == View.GONE)
                                            fourthTabView.setVisibility(View.VISIBLE);
                                    }
                                    // isSaving is cleared before writing the final file, while the
                                    // write and the callback are still in progress.
                                    isSaving = false;
                                    String path = FileUtils.saveBitmapToPrivateFiles(OCLandScapActivity.this, bitmap2,
                                            personalizedButtonModel.finalName, null, canvasView, 2, personalizedButtonModel);
                                    OCLandScapActivity.savePosterInfo(OCLandScapActivity.this, path, true);
                                    callback.onSaved();
                                    finishSave();
                                }
                            });
                        }
                    });
                }
            }, 300);

        } else {
            callback.onEmpty();
            Toast.makeText(this, getString(R.string.cannot_save_blank), Toast.LENGTH_SHORT).show();
        }
    }

    public final void setBackgroundImageToPoster(Bitmap bitmap) {
        // hasBackground is set first so that a save can go ahead even if no sticker or text
        // exists.
        hasBackground = true;
        Log.e(logTag, "setBackgroundImageToPoster Move 47");
        final ImageTransform imageTransform0 = new ImageTransform(this,
                bitmap,
                (RelativeLayout) findViewById(R.id.lyMainBackground));
        imageTransform = imageTransform0;
        Log.e(logTag, "selectItem Move 38");
        imageTransform = imageTransform0;
        Objects.requireNonNull(imageTransform0);
        imageTransform.imageView.setOnTouchListener(this);
        imageTransform.imageView.bringToFront();
        imageTransform.imageView.refreshDrawableState();
        setWaitScreenVisible(false);
        PreferencesProvider.getAppPreferences(this);
        // The pinch-zoom hint is shown over the poster and hides itself on its first touch.
        findViewById(R.id.lyPinchZoom).setOnTouchListener(new PinchZoomTouchListener());
        findViewById(R.id.lyPinchZoom).setVisibility(View.VISIBLE);
    }

    public final void setCurrentEdit(StickerView stickerView) {
        Log.e(logTag, "setCurrentEdit Move 34");
        View view = selectedView;
        // Only one sticker is in edit at a time. The previous selection leaves edit mode before
        // the new one enters it.
        if (view != null && view instanceof StickerView) {
            ((StickerView) view).setInEdit(false);
        }
        selectedView = stickerView;
        stickerView.setInEdit(true);
    }

    public final void loadDefaultImage() {
        // Layout type 1 shows the no-internet placeholder instead of loading a poster image.
        if (personalizedButtonModel.layoutType == 1) {
            noInternetLayout.setVisibility(View.VISIBLE);
            dummyImage.setVisibility(View.VISIBLE);
        } else {
            // Product types not listed here load no default image.
            switch (productType) {
                case 217:
                    AppController.getInstance().imageLoader.displayImage("drawable://2131232125", closeImage, 0, null, new PosterImageCallback());
                    break;
                case 219:
                    AppController.getInstance().imageLoader.displayImage("drawable://2131232123", closeImage, 0, null, new PosterImageCallback());
                    break;
                case 223:
                    AppController.getInstance().imageLoader.displayImage("drawable://2131232121", closeImage, 0, null, new PosterImageCallback());
                    break;
                case 242:
                    AppController.getInstance().imageLoader.displayImage("drawable://2131232119", posterImage, 0, null, new PosterImageCallback());
                    break;
                case 244:
                case 245:
                    AppController.getInstance().imageLoader.displayImage("drawable://2131232127", posterImage, 0, null, new PosterImageCallback());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public class StickerItemClickListener implements AdapterView.OnItemClickListener {
        public final boolean delete;

        public StickerItemClickListener(boolean delete) {
            this.delete = delete;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
            // A 10 ms fade gives brief tap feedback without delaying the action.
            animation.setDuration(10);
            view.startAnimation(animation);

            StickerView sticker = (StickerView) parent.getAdapter().getItem(position);
            if (delete) {
                // The popup is dismissed right after a delete, so the list is not refreshed.
                sticker.delete();
                popupWindow.dismiss();
                return;
            }
            // tapping a locked sticker unlocks it, tapping an unlocked one locks it
            if (sticker.locked) {
                sticker.setInEdit(true);
                sticker.setLocked(false);
            } else {
                sticker.setInEdit(false);
                sticker.setLocked(true);
            }
            // The list is refreshed so that each row shows the sticker's new lock state.
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    public static class ViewHolder {
        public ImageView image;
        public TextView text;

        public ViewHolder() {
        }
    }

}
