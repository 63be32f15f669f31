package com.valteno.universalmarketingmockup.print.activity;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickermodule.ResizableStickerView;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import java.util.ArrayList;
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
import unnamed.ResourceReleaser;
import unnamed.RotateGestureDetector;
import unnamed.StringUtils;

public class OCCoffeeMugActivity extends CollageBaseActivity implements View.OnClickListener,
        View.OnTouchListener, AutofitTextRel.FontSelectionListener,
        SeekBar.OnSeekBarChangeListener {
    public final String logTag;
    public Product itemModel;
    public PersonalizedButtonModel personalizedButtonModel;

    public ImageButton clearBgButton;

    public PrefsManager preferences;
    public RelativeLayout stickerContainer;
    public ImageView guidelinesView;

    public RelativeLayout lockedLayout;
    public AnimatorSet mCurrentAnimator;

    public LinearLayout toolbarLayout;
    public TextView titleText;
    public Button newMugButton;
    public RelativeLayout bottomPanel;
    public View hintPanel;
    public View actionMugView, actionImagesView, actionTextView, actionBackgroundView, actionTextButton;
    public View dividerView;
    public View selectedView;
    public RelativeLayout posterFrame;
    public RelativeLayout bgLayout;

    public ArrayList<AutofitTextRel> textViews;
    public ArrayList<View> stickerViews;
    public PopupWindow popupWindow;
    public ArrayAdapter<View> stickerAdapter;

    public int editorMode;
    public int lastRotationProgress;
    public boolean isLocked;

    public static ArrayList<String> fontHistory = new ArrayList<>();

    public ImageTransform backgroundEditor;
    public ScaleGestureDetector scaleDetector;
    public RotateGestureDetector gestureHandler;
    public MoveGestureDetector moveDetector;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ResourceReleaser.release();
        if (this.mCurrentAnimator != null) {
            this.mCurrentAnimator.cancel();
        }
        // The shared poster list is cleared when the screen is destroyed, so nothing from this
        // session carries over.
        AppController.getInstance().posterInfos.clear();
    }

    public void onOuterClickView(View v) {
        resetButtons();
        setBgModeOn(false);
        setActionsVisible(true);
    }

    @Override
    public void onPause() {
        Log.e(logTag, "onPause Move 61");
        super.onPause();
        setWaitScreen(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    // creation tutorial, shown once per editor mode
    @Override
    public void onPostResume() {
        String edtPostResume = " onPostResume Move 67";
        Log.e(this.logTag, edtPostResume);
        super.onPostResume();
        // The key is per editor mode, so each mode shows its tutorial once; the flag is reset to
        // "0" before the animation starts, so leaving mid-animation does not replay it.
        if (this.preferences.getString(StringUtils.newBuilder("tuto_for_id_").append(this.editorMode).toString()).equals("1")) {
            PrefsManager prefsManager = this.preferences;
            String tutoKey = StringUtils.newBuilder("tuto_for_id_").append(this.editorMode).toString();
            prefsManager.editor.putString(tutoKey, "0");
            prefsManager.editor.commit();
            this.dividerView.setVisibility(View.VISIBLE);
            this.findViewById(R.id.lyTutoCreation1).setVisibility(View.GONE);
            this.findViewById(R.id.lyTutoCreation2).setVisibility(View.GONE);
            this.findViewById(R.id.lyTutoCreation3).setVisibility(View.GONE);
            // The three tutorial layers are hidden first and then chained: each fade starts only
            // when the previous one ends, and each layer becomes visible only as its own fade
            // begins.
            Animation fadeInAnimTuto = AnimationUtils.loadAnimation(this, R.anim.fade_in_tuto);
            fadeInAnimTuto.setAnimationListener(
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            findViewById(R.id.lyTutoCreation1).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            Animation secondFade = AnimationUtils.loadAnimation(OCCoffeeMugActivity.this, R.anim.fade_in_tuto);
                            secondFade.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    findViewById(R.id.lyTutoCreation2).setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    Animation thirdFade = AnimationUtils.loadAnimation(OCCoffeeMugActivity.this, R.anim.fade_in_tuto);
                                    thirdFade.setAnimationListener(new Animation.AnimationListener() {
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
                                    findViewById(R.id.lyTutoCreation3).startAnimation(thirdFade);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            findViewById(R.id.lyTutoCreation2).startAnimation(secondFade);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
            findViewById(R.id.lyTutoCreation1).startAnimation(fadeInAnimTuto);
        } else if (!isLocked) {
            hintPanel.setVisibility(View.VISIBLE);
            isLocked = true;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.opacity_seekbar: {
                if (selectedView instanceof StickerView) {
                    ((StickerView) selectedView).setCustomAlpha(progress);
                }
                break;
            }
            case R.id.rotation_seekbar:
            case R.id.txt_rotation_seekbar: {
                // stickers turn by a fifth of the progress, text views by 5 degrees per change
                float step = progress / 5.0f;
                // Direction is taken only by comparing with the last progress, so an equal value
                // (a repeated callback) counts as a decrease and turns backwards.
                if (progress > this.lastRotationProgress) {
                    View view = this.selectedView;
                    if (view instanceof StickerView) {
                        ((StickerView) view).rotateBy(1, step);
                    } else if (view instanceof AutofitTextRel) {
                        ((AutofitTextRel) view).setAutoReTxtRotation(view, view.getRotation() + 5.0f);
                    }
                    this.lastRotationProgress = progress;
                } else {
                    View view = this.selectedView;
                    if (view instanceof StickerView) {
                        ((StickerView) view).rotateBy(1, -step);
                    } else if (view instanceof AutofitTextRel) {
                        ((AutofitTextRel) view).setAutoReTxtRotation(view, view.getRotation() - 5.0f);
                    }
                    this.lastRotationProgress = progress;
                }
                return;
            }
            case R.id.seekBar2: {
                View view = this.selectedView;
                // Text alpha, background alpha and shadow change only while the text view shows
                // its border, so the sliders act only on a text view that is currently selected.
                if (view instanceof AutofitTextRel && ((AutofitTextRel) view).getBorderVisibility()) {
                    ((AutofitTextRel) this.selectedView).setTextAlpha(progress);
                }
                return;
            }
            case R.id.seekBar3: {
                View view = this.selectedView;
                if (view instanceof AutofitTextRel && ((AutofitTextRel) view).getBorderVisibility()) {
                    ((AutofitTextRel) this.selectedView).setBgAlpha(progress);
                    // The last background alpha and shadow values are kept in fields as well,
                    // apart from the view itself.
                    textBgAlpha = progress;
                }
                return;
            }
            case R.id.seekBar_shadow: {
                View view = this.selectedView;
                if (view instanceof AutofitTextRel && ((AutofitTextRel) view).getBorderVisibility()) {
                    ((AutofitTextRel) this.selectedView).setTextShadowProg(progress);
                    textShadowProgress = progress;
                }
                return;
            }
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 is the one this screen handles; after the grant the save is retried with
        // a callback that does nothing.
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveCollage(new ActionCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    @Override
    public void onRotateDown(View view) {
        selectView(view, "viewboder");
    }

    @Override
    public void onRotateMove(View view) {
        onTextViewDown(view);
    }

    @Override
    public void onRotateUp(View view) {
        showTextOptions(view);
    }

    @Override
    public void onScaleDown(View view) {
        selectView(view, "viewboder");
    }

    @Override
    public void onScaleMove(View view) {
        onTextViewDown(view);
    }

    @Override
    public void onScaleUp(View view) {
        showTextOptions(view);
    }

    @Override
    public void onTouchDown(View view) {
        selectView(view, "hideboder");
    }

    @Override
    public void onTouchMove(View view) {
        onTextViewDown(view);
    }

    @Override
    public void onTouchUp(View view) {
        showTextOptions(view);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.e(this.logTag, "onTouch Move 65");
        // All three detectors see every event before the matrix is rebuilt, so one gesture can
        // scale, rotate and move at once; the detectors must run first or the matrix would lag one
        // event behind.
        this.scaleDetector.onTouchEvent(event);
        this.gestureHandler.handleTouch(event);
        this.moveDetector.handleTouch(event);

        ImageTransform imageTransform = this.backgroundEditor;
        // With no background image there is nothing to transform, and returning false lets the
        // touch fall through to other views.
        if (imageTransform == null) {
            return false;
        }
        // rebuild the background matrix from the current scale, rotation and position
        float centerX = ((imageTransform.width * imageTransform.scale) / 2.0f);
        float centerY = ((imageTransform.height * imageTransform.scale) / 2.0f);
        imageTransform.matrix.reset();
        imageTransform.matrix.postScale(imageTransform.scale, imageTransform.scale);
        imageTransform.matrix.postRotate(imageTransform.rotation, centerX, centerY);
        imageTransform.matrix.postTranslate(imageTransform.translateX - centerX, imageTransform.translateY - centerY);
        ImageView image = (ImageView) imageTransform.imageView;
        image.setImageMatrix(imageTransform.matrix);
        image.setAlpha((float) this.backgroundEditor.alpha);
        return true;
    }

    public final void setOptionsButtonVisible(boolean visible) {
        if (visible) {
            if (clearBgButton != null) {
                this.clearBgButton.setVisibility(View.VISIBLE);
            }
        } else if (this.clearBgButton != null) {
            this.clearBgButton.setVisibility(View.GONE);
        }
    }

    public void resetSelection() {
        this.guidelinesView.setVisibility(View.GONE);
        // Every item in stickerViews is cast to StickerView, so only StickerView instances may be
        // added to that list.
        if (this.stickerViews != null && stickerViews.size() > 0) {
            for (View stickerView : this.stickerViews) {
                ((StickerView) stickerView).setInEdit(false);
                ((StickerView) stickerView).setInHighLight(false);
            }
        }
        hideOverlay();
        setOptionsVisible(false);
        this.bottomPanel.setVisibility(View.GONE);
    }

    public final void hideOverlay() {

        if (this.bgLayout.getVisibility() == View.VISIBLE) {
            bgLayout.setVisibility(View.GONE);
        }
        clearBorders();
    }

    /**
     * Builds the sticker list popup: with stickerState true a tap resets that sticker and closes
     * the popup; otherwise a tap toggles edit or lock by the sticker's editable flag. Dismissing,
     * by any route, hides lockedLayout.
     */
    public final PopupWindow createStickerPopup(boolean stickerState) {
        PopupWindow popup = new PopupWindow(this);
        Bitmap viewBm = BitmapFactory.decodeResource(getResources(), R.drawable.list_row_selector);
        popup.setBackgroundDrawable(new BitmapDrawable(getResources(), viewBm));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lockedLayout.setVisibility(View.GONE);
            }
        });
        View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.oc_printing_popup_listview, null, false);

        ListView listView = popupView.findViewById(R.id.listview_sticker_reset);
        ImageButton closeButton = popupView.findViewById(R.id.btn_close_popup);

        // When not in reset mode the close button is resized to 48 dp with a 145 dp bottom margin
        // and aligned right.
        if (!stickerState) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(48), AppUtils.dpToPx(48));
            params.setMargins(0, 0, 0, AppUtils.dpToPx(145));
            params.gravity = Gravity.RIGHT;
            closeButton.setLayoutParams(params);
        }

        listView.setDividerHeight(0);
        listView.setBackgroundResource(R.drawable.round_corner_bg_light_blue);
        stickerAdapter = new CoffeeMugStickerAdapter(this, this, R.layout.printing_popup_linearlay, stickerViews, stickerState);
        listView.setAdapter(stickerAdapter);
        listView.setOnItemClickListener(new StickerGridClickListener(stickerState));


        popup.setContentView(popupView);
        popup.setFocusable(true);
        int savedState = FileUtils.state;
        // The popup takes half the screen width; height -2 is wrap content.
        int halfWidth = getResources().getDisplayMetrics().widthPixels / 2;
        popup.setWidth(halfWidth);
        popup.setHeight(-2);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lockedLayout.setVisibility(View.GONE);
                // This dismisses the popup held in the field, not the local one built here, so the
                // result must be stored in popupWindow before the button is used.
                popupWindow.dismiss();
            }
        });
        return popup;
    }

    public final void removeBackground() {
        Log.e(logTag, "removeBackground Move 39");
        hasBackgroundImage = false;
        // fully transparent white
        findViewById(R.id.lyMainBackground).setBackgroundColor(16777215);
        if (backgroundEditor != null) {
            // The old transform is released and nulled so onTouch and the pinch listener stop
            // acting on it.
            backgroundEditor.release();
            this.backgroundEditor = null;
        }
        if (posterInfo != null) {
            // The poster record is reset to the same transparent colour so a later save does not
            // keep the removed background.
            this.posterInfo.color = 16777215;
            this.posterInfo.fontName = null;
        }
        setOptionsButtonVisible(false);
    }

    /**
     * Hides borders and edit state on every child of the sticker container, whatever its type,
     * leaving nothing selected.
     */
    public final void clearBorders() {
        this.guidelinesView.setVisibility(View.GONE);
        int total = this.stickerContainer.getChildCount();
        int i = 0;
        while (i < total) {
            View child = this.stickerContainer.getChildAt(i);
            if (child instanceof AutofitTextRel) {
                ((AutofitTextRel) child).setBorderVisibility(false);
            }
            if (child instanceof ResizableStickerView) {
                ((ResizableStickerView) child).setBorderVisibility(false);
            }
            if (child instanceof StickerView) {
                ((StickerView) child).setInEdit(false);
            }
            i++;
        }
    }

    public final void resetButtons() {
        Log.e(logTag, "resetButtons Move 54");
        dividerView.setVisibility(View.GONE);
        hintPanel.setVisibility(View.GONE);

        // Only a selected sticker leaves edit mode here; the background image also stops taking
        // touches until a listener is set again.
        if (this.selectedView != null && selectedView instanceof StickerView) {
            ((StickerView) this.selectedView).setInEdit(false);
        }

        Log.e(logTag, "deselectBtns Move 55");
        actionMugView.setSelected(false);
        newMugButton.setSelected(false);
        actionTextButton.setSelected(false);
        actionImagesView.setSelected(false);
        actionBackgroundView.setSelected(false);
        hideActions();

        if (this.backgroundEditor != null) {
            this.backgroundEditor.imageView.setOnTouchListener(null);
        }
    }

    /**
     * Saving a blank mug (no background, stickers or text) is refused with a toast;
     * callback.onStart runs in that case, but onFinish never does.
     */
    public final void saveCollage(ActionCallback callback) {
        if (!hasBackgroundImage
                && (stickerViews == null || stickerViews.size() <= 0)
                && (textViews == null || textViews.size() <= 0)) {
            callback.onStart();
            Toast.makeText(this, getString(R.string.cannot_save_blank), Toast.LENGTH_SHORT).show();
            return;
        }
        hideOverlay();
        setOptionsVisible(false);
        bottomPanel.setVisibility(View.GONE);

        this.onSaveStart();

        // The 300 ms delay lets the hidden overlay, options and bottom panel leave the screen
        // before the layout is captured.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                resetButtons();
                // isSaving stays true across both captures and is cleared only in the second
                // callback, just before the second file is written.
                isSaving = true;
                onCapture();
                posterFrame.setBackgroundResource(R.color.transparent);
                // Two images are written: first the poster layout under the model's fileName, then
                // the captured collage under its displayName, whose returned name is what gets
                // recorded with savePosterInfo.
                BitmapCallback posterCallback = new BitmapCallback() {
                    @Override
                    public void onBitmapReady(final Bitmap bitmap) {
                        FileUtils.saveBitmapToPrivateFiles(OCCoffeeMugActivity.this, bitmap, personalizedButtonModel.fileName, null, itemModel,
                                2, personalizedButtonModel);
                        OCCoffeeMugActivity.this.captureCollage(new BitmapCallback() {
                            @Override
                            public void onBitmapReady(Bitmap mugBitmap) {
                                if (OCCoffeeMugActivity.this.actionMugView != null
                                        && OCCoffeeMugActivity.this.actionMugView.getVisibility() == View.GONE) {
                                    OCCoffeeMugActivity.this.actionMugView.setVisibility(View.VISIBLE);
                                }
                                isSaving = false;
                                String fileName = FileUtils.saveBitmapToPrivateFiles(OCCoffeeMugActivity.this, mugBitmap, personalizedButtonModel.displayName, null, itemModel,
                                        2, personalizedButtonModel);

                                OCCoffeeMugActivity.savePosterInfo(OCCoffeeMugActivity.this, fileName, true);
                                callback.onFinish();
                                onSaveFinish();
                            }
                        });
                    }
                };
                Log.e(logTag, "getBitmapFromView Move 62");
                // The same blank check is repeated after the delay, since content can change in
                // the 300 ms; then the poster step gets a null bitmap instead of a capture thread.
                if (!hasBackgroundImage
                        && (stickerViews == null || stickerViews.size() <= 0)
                        && (textViews == null || textViews.size() <= 0)) {
                    posterCallback.onBitmapReady(null);
                    return;
                }
                new LayoutCaptureThread(posterCallback).start();
            }
        }, 300);
    }

    public final void setBackgroundImage(Bitmap bitmap) {
        this.hasBackgroundImage = true;
        Log.e(logTag, "setBackgroundImageToPoster Move 47");
        // The new transform replaces any previous one without releasing it; the image view is
        // brought to the front so its own touch listener gets the gestures.
        ImageTransform imageTransform = new ImageTransform(this, bitmap, (RelativeLayout) findViewById(R.id.lyMainBackground));
        this.backgroundEditor = imageTransform;
        Log.e(logTag, "selectItem Move 38");
        this.backgroundEditor = imageTransform;
        this.backgroundEditor.imageView.setOnTouchListener(this);
        this.backgroundEditor.imageView.bringToFront();
        this.backgroundEditor.imageView.refreshDrawableState();
        setWaitScreen(false);
        PreferencesProvider.getAppPreferences(this);
        // The pinch-zoom hint removes itself on the first touch and returns false, so that touch
        // still reaches the views below.
        findViewById(R.id.lyPinchZoom).setOnTouchListener(new PinchZoomTouchListener());
        findViewById(R.id.lyPinchZoom).setVisibility(View.VISIBLE);
    }

    public static class ViewHolder {
        public ImageView imageView;
        public TextView textView;
    }

    public class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (backgroundEditor == null) return false;
            Log.e(logTag, "onScale Move 15");
            backgroundEditor.scale *= detector.getScaleFactor();
            // Scale is clamped to 0.1 to 10 so repeated pinches can neither collapse the image to
            // nothing nor enlarge it without bound.
            backgroundEditor.scale = Math.max(0.1f, Math.min(backgroundEditor.scale, 10.0f));
            return true;
        }
    }

    public class PinchZoomTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Log.e(logTag, "onTouch Move 14");
            findViewById(R.id.lyPinchZoom).setVisibility(View.GONE);
            findViewById(R.id.lyPinchZoom).setOnTouchListener(null);
            return false;
        }
    }

    public class StickerGridClickListener implements AdapterView.OnItemClickListener {
        public final boolean stickerState;

        public StickerGridClickListener(boolean stickerState) {
            this.stickerState = stickerState;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
            animation.setDuration(10);
            view.startAnimation(animation);
            StickerView stickerView = (StickerView) adapterView.getAdapter().getItem(i);
            if (stickerState) {
                stickerView.resetSticker();
                OCCoffeeMugActivity.this.popupWindow.dismiss();
                return;
            }
            // A sticker that is not editable is locked and left out of edit mode; the adapter is
            // then refreshed to show the new state.
            if (!stickerView.editable) {
                stickerView.setInEdit(false);
                stickerView.setLocked(true);
            } else {
                stickerView.setInEdit(true);
                stickerView.setLocked(false);
            }
            if (OCCoffeeMugActivity.this.stickerAdapter != null) {
                OCCoffeeMugActivity.this.stickerAdapter.notifyDataSetChanged();
            }
        }
    }

}
