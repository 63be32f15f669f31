package com.valteno.universalmarketingmockup.print.activity;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickermodule.ResizableStickerView;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import java.util.ArrayList;
import java.util.Iterator;
import unnamed.ActionCallback;
import unnamed.AppUtils;
import unnamed.ImageTransform;
import unnamed.MoveGestureDetector;
import unnamed.PrefsManager;
import unnamed.ResourceReleaser;
import unnamed.RotateGestureDetector;

@SuppressLint("ClickableViewAccessibility")
public class OCPortraitActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener, AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener {


    public final String TAG;
    public int lastRotProgress;
    public PrefsManager designHolder;
    public View btnBackground, btnStickers, btnScale, btnRotate, contentView, headerView;
    public Button btnOpacity;
    public AppCompatImageView logoImage;
    public ArrayList<View> views;
    public View selectedView;
    public PopupWindow lockPopup;
    public ArrayAdapter<View> viewAdapter;
    public double scaleValue;
    public RelativeLayout editLayout, lockOverlay, actionColorPickerHolder, canvasLayout;
    public ScaleGestureDetector scaleDetector;
    public RotateGestureDetector rotateDetector;
    public MoveGestureDetector moveDetector;
    public ImageTransform backgroundView;
    public ImageButton clearBgButton;
    public ImageView guidelines;
    public int type;
    public boolean tutoShown;

    public AnimatorSet animatorSet;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shared resources are released and the animator is cancelled, so no animation callback
        // runs against the destroyed activity. The global poster list is cleared so it does not
        // carry into the next session.
        ResourceReleaser.release();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        AppController.getInstance().posterInfos.clear();
    }

    public void onOuterClickView(View v) {
        resetButtons();
        setBgModeOn(false);
        setBottomPanelVisible(true);
    }

    @Override
    public void onPause() {
        Log.e(TAG, "onPause Move 61");
        super.onPause();
        // The wait screen is hidden on pause so it is not still showing when the user comes back.
        setWaitScreenVisible(false);
    }

    @Override
    public void onPostResume() {
        Log.e(TAG, " onPostResume Move 67");
        super.onPostResume();
        // The tutorial flag is stored per design type. It is reset to "0" and committed before the
        // animation starts, so it plays once even if the activity resumes again.
        String tuto = designHolder.getString("tuto_for_id_" + type);
        if (tuto.equals("1")) {
            designHolder.editor.putString("tuto_for_id_" + type, "0");
            designHolder.editor.commit();
            headerView.setVisibility(View.VISIBLE);
            findViewById(R.id.lyTutoCreation1).setVisibility(View.GONE);
            findViewById(R.id.lyTutoCreation2).setVisibility(View.GONE);
            findViewById(R.id.lyTutoCreation3).setVisibility(View.GONE);
            // The three tutorial panels are chained: each one's end starts the next, and each
            // panel becomes visible only when its own animation starts, so they appear one after
            // another.
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in_tuto);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation anim = AnimationUtils.loadAnimation(OCPortraitActivity.this, R.anim.fade_in_tuto);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            Animation anim = AnimationUtils.loadAnimation(OCPortraitActivity.this, R.anim.fade_in_tuto);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation animation) {

                                }

                                @Override
                                public void onAnimationStart(Animation animation) {
                                    findViewById(R.id.lyTutoCreation3).setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            findViewById(R.id.lyTutoCreation3).startAnimation(anim);
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                            findViewById(R.id.lyTutoCreation2).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    findViewById(R.id.lyTutoCreation2).startAnimation(anim);
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    findViewById(R.id.lyTutoCreation1).setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            findViewById(R.id.lyTutoCreation1).startAnimation(anim);
        } else if (!tutoShown) {
            contentView.setVisibility(View.VISIBLE);
            tutoShown = true;
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        switch (seekBar.getId()) {
            case R.id.opacity_seekbar:
                View v = this.selectedView;
                if (v != null && (v instanceof StickerView)) {
                    ((StickerView) v).setCustomAlpha(i);
                }
                break;

            case R.id.rotation_seekbar:
            case R.id.txt_rotation_seekbar:
                // The angle passed to rotate is the progress divided by 5, so progress 90 gives 18
                // degrees. Text views turn by a fixed 5 degrees per change instead and ignore the
                // progress value.
                float finalAngle = (float) i / 5;
                // Direction comes from comparing with the last progress, not from the absolute
                // value, so lastRotProgress has to be updated on both branches or the next change
                // would be read the wrong way.
                if (i > this.lastRotProgress) {
                    View v2 = this.selectedView;
                    if (v2 != null && (v2 instanceof StickerView)) {
                        ((StickerView) v2).rotate(1, finalAngle);
                    } else if (v2 != null && (v2 instanceof AutofitTextRel)) {
                        ((AutofitTextRel) v2).setAutoReTxtRotation(v2, v2.getRotation() + 5.0f);
                    }
                    this.lastRotProgress = i;
                    return;
                }
                View v3 = this.selectedView;
                if (v3 != null && (v3 instanceof StickerView)) {
                    ((StickerView) v3).rotate(1, -finalAngle);
                } else if (v3 instanceof AutofitTextRel) {
                    ((AutofitTextRel) v3).setAutoReTxtRotation(v3, v3.getRotation() - 5.0f);
                }
                this.lastRotProgress = i;
                return;

            case R.id.seekBar2:
                View v4 = this.selectedView;
                // Text alpha, background alpha and shadow apply only while the selected text view
                // shows its border, meaning it is the one being edited; otherwise the seekbar
                // change is ignored.
                if (v4 != null && (v4 instanceof AutofitTextRel) && ((AutofitTextRel) v4).getBorderVisibility()) {
                    ((AutofitTextRel) this.selectedView).setTextAlpha(i);
                    return;
                }
                return;
            case R.id.seekBar3:
                View v5 = this.selectedView;
                if (v5 != null && (v5 instanceof AutofitTextRel) && ((AutofitTextRel) v5).getBorderVisibility()) {
                    ((AutofitTextRel) this.selectedView).setBgAlpha(i);
                    // textBgAlpha and textShadowProgress are kept in sync here only when the
                    // change was applied to a view.
                    textBgAlpha = i;
                    return;
                }
                return;
            case R.id.seekBar_shadow:
                View v6 = this.selectedView;
                if (v6 != null && (v6 instanceof AutofitTextRel) && ((AutofitTextRel) v6).getBorderVisibility()) {
                    ((AutofitTextRel) this.selectedView).setTextShadowProg(i);
                    textShadowProgress = i;
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 2:
                // Request code 2 saves the poster only if the first permission in the result was
                // granted; an empty result, as after a cancelled request, does nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    savePoster(new ActionCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRotateDown(View v) {
        // Rotate and scale gestures select the view with its border shown, while a plain touch
        // hides it. Text options are hidden during a move and shown again on release.
        selectView(v, "viewboder");
    }

    @Override
    public void onRotateMove(View v) {
        hideTextOptions(v);
    }

    @Override
    public void onRotateUp(View v) {
        showTextOptions(v);
    }

    @Override
    public void onScaleDown(View v) {
        selectView(v, "viewboder");
    }

    @Override
    public void onScaleMove(View v) {
        hideTextOptions(v);
    }

    @Override
    public void onScaleUp(View v) {
        showTextOptions(v);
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
    public boolean onTouch(View v, MotionEvent event) {
        Log.e(TAG, "onTouch Move 65");
        // All three detectors see every event before the matrix is rebuilt, so a single event can
        // change scale, rotation and centre together and they are applied in one pass.
        this.scaleDetector.onTouchEvent(event);
        this.rotateDetector.onTouchEvent(event);
        this.moveDetector.onTouchEvent(event);
        ImageTransform imageTransform = this.backgroundView;
        // Returning false when there is no background lets the event go on to other handlers,
        // while the detectors have still consumed it.
        if (imageTransform == null) {
            return false;
        }

        // pivot at the centre of the scaled background image
        float px = ((float) imageTransform.width) * imageTransform.scale / 2.0f;
        float py = ((float) imageTransform.height) * imageTransform.scale / 2.0f;
        imageTransform.matrix.reset();
        ImageTransform imageTransform2 = this.backgroundView;
        Matrix matrix = imageTransform2.matrix;
        float scale = imageTransform2.scale;
        matrix.postScale(scale, scale);
        ImageTransform imageTransform3 = this.backgroundView;
        imageTransform3.matrix.postRotate(imageTransform3.rotation, px, py);
        ImageTransform imageTransform4 = this.backgroundView;
        imageTransform4.matrix.postTranslate(imageTransform4.centerX - px, imageTransform4.centerY - py);
        ImageTransform imageTransform5 = this.backgroundView;
        ImageView v2 = (ImageView) imageTransform5.view;
        v2.setImageMatrix(imageTransform5.matrix);
        v2.setAlpha((float) this.backgroundView.alpha);
        return true;
    }

    @Override
    public void onTouchDown(View v) {
        selectView(v, "hideboder");
    }

    @Override
    public void onTouchMove(View v) {
        hideTextOptions(v);
    }

    @Override
    public void onTouchUp(View v) {
        showTextOptions(v);
    }

    public final void setCloseButtonVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the button takes no layout space while it is hidden.
        if (visible) {
            this.clearBgButton.setVisibility(View.VISIBLE);
        } else {
            this.clearBgButton.setVisibility(View.GONE);
        }
    }

    public void hideEditTools() {
        this.guidelines.setVisibility(View.GONE);
        ArrayList<View> arrayList = this.views;
        if (arrayList != null && arrayList.size() > 0) {
            Iterator<View> it = this.views.iterator();
            while (it.hasNext()) {
                // Every entry in views is cast to StickerView, so the list must hold only
                // StickerView instances, or this loop throws ClassCastException.
                StickerView stickerView = (StickerView) it.next();
                stickerView.setInEdit(false);
                stickerView.setInHighLight(false);
            }
        }
        hideEditLayout();
        setStickerOptionsVisible(false);
        actionColorPickerHolder.setVisibility(View.GONE);
    }

    public final void hideEditLayout() {
        if (this.editLayout.getVisibility() == View.VISIBLE) {
            this.editLayout.setVisibility(View.GONE);
        }
        clearBorders();
    }

    public final PopupWindow createStickerPopup(boolean deleteMode) {
        PopupWindow popupWindow = new PopupWindow(this);
        Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), R.drawable.list_row_selector);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), decodeResource));
        popupWindow.setOutsideTouchable(true);
        // Any dismissal, including a touch outside, hides lockOverlay so the overlay never stays
        // up after the popup has gone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                OCPortraitActivity.this.lockOverlay.setVisibility(View.GONE);
            }
        });
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //inflate the popupWindow from a resource
        View layout = layoutInflater.inflate(R.layout.oc_printing_popup_listview, null, false);

        ListView listViewStickerReset = (ListView) layout.findViewById(R.id.listview_sticker_reset);
        ImageButton btnClose = (ImageButton) layout.findViewById(R.id.btn_close_popup);
        // Outside delete mode the close button is moved to the right with a 145dp bottom margin,
        // so the two popup modes have different layouts.
        if (!deleteMode) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(48), AppUtils.dpToPx(48));
            layoutParams.setMargins(0, 0, 0, AppUtils.dpToPx(145));
            layoutParams.gravity = Gravity.RIGHT;
            btnClose.setLayoutParams(layoutParams);
        }
        listViewStickerReset.setDividerHeight(0);
        listViewStickerReset.setBackgroundResource(R.drawable.round_corner_bg_light_blue);
        // The adapter and the click listener get the same deleteMode, so the rows and the click
        // behaviour agree on deleting versus locking.
        this.viewAdapter = new PortraitStickerAdapter(this, this, R.layout.printing_popup_linearlay, this.views, deleteMode);
        listViewStickerReset.setAdapter(this.viewAdapter);
        listViewStickerReset.setOnItemClickListener(new StickerItemClickListener(deleteMode));
        //set the inflated layout as the popup content
        popupWindow.setContentView(layout);
        popupWindow.setFocusable(true);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // The popup is half the screen width and wraps its content height.
        popupWindow.setWidth(getResources().getDisplayMetrics().widthPixels / 2);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lockOverlay.setVisibility(View.GONE);
                lockPopup.dismiss();
            }
        });
        return popupWindow;
    }

    public final void removeBackground() {
        Log.e(TAG, "removeBackground Move 39");
        hasBackgroundImage = false;
        // 0xffffff has a zero alpha byte, so this colour is fully transparent white, not opaque
        // white.
        findViewById(R.id.lyMainBackground).setBackgroundColor(0xffffff);
        ImageTransform imageTransform = this.backgroundView;
        if (imageTransform != null) {
            // The old background is recycled and the reference cleared; the touch handlers and
            // listeners check for null, so they do nothing until a new background is set.
            imageTransform.recycle();
            this.backgroundView = null;
        }
        if (posterInfo != null) {
            posterInfo.color = 0xffffff;
            posterInfo.fontName = null;
        }
        setCloseButtonVisible(false);
    }

    public final void clearBorders() {
        this.guidelines.setVisibility(View.GONE);
        // Borders are cleared on every direct child of canvasLayout. A child can match more than
        // one type check, so each check runs on its own rather than as an else chain.
        for (int i = 0; i < this.canvasLayout.getChildCount(); i++) {
            View childAt = this.canvasLayout.getChildAt(i);
            if (childAt instanceof AutofitTextRel) {
                ((AutofitTextRel) childAt).setBorderVisibility(false);
            }
            if (childAt instanceof ResizableStickerView) {
                ((ResizableStickerView) childAt).setBorderVisibility(false);
            }
            if (childAt instanceof StickerView) {
                ((StickerView) childAt).setInEdit(false);
            }
        }
    }

    public final void resetButtons() {
        Log.e(TAG, "resetButtons Move 54");
        headerView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        View v = this.selectedView;
        if (v != null && (v instanceof StickerView)) {
            ((StickerView) v).setInEdit(false);
        } else if (v != null) {
            boolean b = v instanceof AutofitTextRel;
        }
        Log.e(TAG, "deselectBtns Move 55");
        btnStickers.setSelected(false);
        btnOpacity.setSelected(false);

        btnScale.setSelected(false);

        btnRotate.setSelected(false);

        btnBackground.setSelected(false);

        hideActions();
        ImageTransform imageTransform = this.backgroundView;
        // The background's touch listener is removed so that, after the buttons are reset,
        // background gestures stop until a mode sets the listener again.
        if (imageTransform != null) {
            imageTransform.view.setOnTouchListener(null);
        }
    }

    public static class ViewHolder {
        public ImageView image;
        public TextView label;

        public ViewHolder() {
        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private ScaleListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            if (OCPortraitActivity.this.backgroundView == null) {
                return false;
            }
            Log.e(TAG, "onScale Move 15");
            OCPortraitActivity.this.backgroundView.scale *= scaleGestureDetector.getScaleFactor();
            // The accumulated scale is clamped to 0.1–10, so repeated pinches cannot shrink the
            // image to nothing or blow it up without limit; a factor of 1.5 at scale 8 gives 12,
            // stored as 10.
            OCPortraitActivity.this.backgroundView.scale = Math.max(0.1f, Math.min(OCPortraitActivity.this.backgroundView.scale, 10.0f));
            return true;
        }
    }

    public class MoveListener extends MoveGestureDetector.MoveGestureListener {
        private MoveListener() {
        }

        @Override
        public boolean onMove(MoveGestureDetector moveDetector) {
            Log.e(TAG, "onMove Move 29");
            if (OCPortraitActivity.this.backgroundView == null) {
                return false;
            }
            // focusDelta is added to the stored centre, and onTouch later uses that centre as the
            // translation target, so moving is relative and accumulates across events.
            OCPortraitActivity.this.backgroundView.centerX += moveDetector.focusDelta.x;
            OCPortraitActivity.this.backgroundView.centerY += moveDetector.focusDelta.y;
            return true;
        }
    }

    public class StickerItemClickListener implements AdapterView.OnItemClickListener {
        public final boolean dismiss;

        public StickerItemClickListener(boolean unlockMode) {
            dismiss = unlockMode;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Animation anim = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
            anim.setDuration(10);
            view.startAnimation(anim);
            StickerView stickerView = (StickerView) parent.getAdapter().getItem(position);
            // In delete mode a tap deletes the sticker and closes the popup right away, so the
            // adapter is not refreshed on that path.
            if (dismiss) {
                stickerView.delete();
                OCPortraitActivity.this.lockPopup.dismiss();
                return;
            }
            // toggle the sticker's lock state
            if (stickerView.locked) {
                stickerView.setInEdit(true);
                stickerView.setLocked(false);
            } else {
                stickerView.setInEdit(false);
                stickerView.setLocked(true);
            }
            // The adapter is refreshed so the row shows the new lock state.
            if (OCPortraitActivity.this.viewAdapter != null) {
                OCPortraitActivity.this.viewAdapter.notifyDataSetChanged();
            }
        }
    }

}
