package com.valteno.universalmarketingmockup.print.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import unnamed.ActionCallback;
import unnamed.CartResponse;
import unnamed.ConfirmDialog;
import unnamed.DebugLog3;
import unnamed.EditorHelper;
import unnamed.FontListAdapter;
import unnamed.ImageTransform;
import unnamed.ProgressDialogFragment;
import unnamed.RotateGestureDetector;
import unnamed.StringUtils;
import unnamed.TShirtTemplate;
import unnamed.TypeToken;

public class OCTShirtActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener,
        AutofitTextRel.TouchEventListener, SeekBar.OnSeekBarChangeListener {
    public static int lastPopupCheckedId = R.id.btn_front;
    public TextView tvRbLeft;
    public TextView tvRbRight;
    public TextView tvRbLeftLogo;
    public TextView tvRbRightLogo;
    public int productLayoutId;
    public RelativeLayout editorPanel;
    public RelativeLayout llBtmCnt;
    public SeekBar sbshadowLbl;
    public SeekBar sbOpacityLbl;
    public ArrayList<AutofitTextRel> labels;
    public TShirtTemplate tShirtTemplate;
    public String[] itemNames;
    public RadioButton RbFront;
    public RadioButton RbBack;
    public RadioButton RbLeft;
    public RadioButton RbRight;
    public int currentIndex;
    public RadioButton RbLeftLogo;
    public RelativeLayout flPadding;
    public RadioButton RbRightLogo;
    public FontListAdapter mAdapter;
    public HashMap<Integer, String> savedPosterPaths;
    public FrameLayout frameSticker;
    public Animation slideAnimation;
    public EditorHelper editorHelper;
    public View frameBg;
    public RelativeLayout stickerControls;
    public ImageView emptyImage;
    public View objectView;
    public RelativeLayout flpopup;
    public RelativeLayout ll_collar;
    public FrameLayout infoFrame;
    public ArrayList<View> stickerViews;
    public ImageButton closeImg;
    public HorizontalScrollView scrollView;
    public TextView tvRbFront;
    public TextView tvRbBack;
    public int lastSelectedId = -1;
    public Boolean is_bg_front_seted;
    public Boolean is_bg_back_seted;
    public Boolean is_bg_left_seted;
    public Boolean is_bg_right_seted;
    public Boolean is_bg_left_logo_seted;
    public Boolean is_bg_right_logo_seted;
    public final String logTag;
    public SeekBar sbAlphaLbl;

    public int currentMode;
    public boolean isBackHidden;
    public boolean isForntHidden;
    public int backgroundColor;

    /**
     * true shows the bottom container llBtmCnt, false removes it from layout.
     */
    public final void setWaitScreen(boolean set) {
        Log.e(logTag, "setWaitScreen Move 59");
        if (set) {
            llBtmCnt.setVisibility(View.VISIBLE);
        } else {
            llBtmCnt.setVisibility(View.GONE);
        }
    }

    public final void showNoInternetDialog() {
        ConfirmDialog.ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialog.ConfirmDialogBuilder(this);
        confirmDialogBuilder.content(getResources().getString(R.string.no_internet_connection));
        confirmDialogBuilder.positiveText = getResources().getString(R.string.retry);
        confirmDialogBuilder.negativeText = getResources().getString(R.string.dlg_ok);
        confirmDialogBuilder.callback = new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onPositive(ConfirmDialog confirmDialog) {
                // Retry always reloads poster 0, whichever side failed.
                OCTShirtActivity.this.reloadPoster(0);
            }
        };
        confirmDialogBuilder.build().show();
    }

    public final void showProgressDialog() {
        Fragment pDialog = ProgressDialogFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBg", true);
        pDialog.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.a fragmentTransaction = new androidx.fragment.app.a(fragmentManager);
        fragmentTransaction.i(0, pDialog, "ProgressDialog", 1);
        fragmentTransaction.e();
    }

    /**
     * Both states hide emptyImage; only the visible state sets the close button's down-arrow
     * background.
     */
    public final void setBottomControlsVisible(boolean isVisible) {
        if (isVisible) {
            stickerControls.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
            infoFrame.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            closeImg.setVisibility(View.VISIBLE);
            closeImg.setBackgroundResource(R.drawable.sticler_opt_down);
        } else {
            stickerControls.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
            infoFrame.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            closeImg.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the poster for the given side by its radio button id. An empty side is cleared and
     * reported through callback.onError(); otherwise the editing panels are hidden first so they
     * are not left open while the side is saved, and the caller hears of success only from the
     * save's own callback. An unknown id does nothing and never calls back.
     */
    public final void switchToSave(int selectedId, ActionCallback callback) {
        DebugLog3.log("..switchTosave...itemCode....", selectedId, logTag);
        switch (selectedId) {
            case R.id.btn_back: {
                // The log reads stickerViews.size() before the null check below, so a null
                // stickerViews throws here rather than reaching the empty-side branch.
                Log.e(logTag, StringUtils.newBuilder("..switchTosave.  is_bg_back_seted....").append(is_bg_back_seted)
                        .append("  ").append(stickerViews.size()).toString());
                // Nothing placed on this side: clear it and report failure
                if (!is_bg_back_seted && (stickerViews == null || stickerViews.size() <= 0)
                        && (labels == null || labels.size() <= 0)) {
                    resetSideState(selectedId);
                    // Each side has a fixed key in savedPosterPaths: 0 front, 1 back, 2 left, 3
                    // right, 4 left logo, 5 right logo. Removing the key drops any earlier saved
                    // image for a side that is now empty.
                    savedPosterPaths.remove(Integer.valueOf(1));
                    Log.e(logTag, "..switchTosave...T_BACK_POSTER_IMAGE_NAME...callback.onError().");
                    callback.onError();
                    break;
                }
                // Text panel, bottom controls and editor panel are hidden before saveSidePoster
                // runs; keep this order so the save starts with the editing panels already closed.
                hideTextPanel();
                setBottomControlsVisible(false);
                editorPanel.setVisibility(View.GONE);
                saveSidePoster(selectedId, tShirtTemplate.backPosterImageName, new ActionCallback() {
                    @Override
                    public void onError() {
                        Log.e(OCTShirtActivity.this.logTag, "..switchTosave.T_BACK_POSTER_IMAGE_NAME...onError.");
                    }

                    @Override
                    public void onSuccess() {
                        Log.e(OCTShirtActivity.this.logTag, "..switchTosave.T_BACK_POSTER_IMAGE_NAME...onSuccess.");
                        callback.onSuccess();
                        // Only the front and back saves clear hasUnsavedChanges, and only after
                        // the caller's onSuccess has run.
                        OCTShirtActivity.this.hasUnsavedChanges = false;
                    }
                });
                break;
            }
            case R.id.btn_front: {
                Log.e(logTag, StringUtils.newBuilder("..switchTosave.  is_bg_front_seted....").append(is_bg_front_seted)
                        .append("  ").append(stickerViews.size()).toString());
                if (!is_bg_front_seted && (stickerViews == null || stickerViews.size() <= 0)
                        && (labels == null || labels.size() <= 0)) {
                    Log.e(logTag, "..switchTosave.T_FRONT_POSTER_IMAGE_NAME...callback.onError.");
                    resetSideState(selectedId);
                    savedPosterPaths.remove(Integer.valueOf(0));
                    callback.onError();
                    break;
                }
                hideTextPanel();
                setBottomControlsVisible(false);
                editorPanel.setVisibility(View.GONE);
                saveSidePoster(selectedId, tShirtTemplate.frontPosterImageName, new ActionCallback() {
                    @Override
                    public void onError() {
                        Log.e(OCTShirtActivity.this.logTag, ".switchTosave T_FRONT_POSTER_IMAGE_NAME...onError.");
                    }

                    @Override
                    public void onSuccess() {
                        Log.e(OCTShirtActivity.this.logTag, ".switchTosave.T_FRONT_POSTER_IMAGE_NAME onSuccess.");
                        callback.onSuccess();
                        OCTShirtActivity.this.hasUnsavedChanges = false;
                    }
                });
                break;
            }
            case R.id.btn_left: {
                if (!is_bg_left_seted && (stickerViews == null || stickerViews.size() <= 0)
                        && (labels == null || labels.size() <= 0)) {
                    resetSideState(selectedId);
                    savedPosterPaths.remove(Integer.valueOf(2));
                    Log.e(logTag, "..switchTosave...T_LEFT_POSTER_IMAGE_NAME...onSuccess.");
                    callback.onError();
                    break;
                }
                // Unlike the other sides, these logs come after the empty check, so the list sizes
                // are read only when the save goes ahead.
                Log.e(logTag, StringUtils.newBuilder("..switchTosave.  is_bg_left_seted....").append(is_bg_left_seted)
                        .append("  ").append(stickerViews.size()).toString());
                // labels.size() here throws if labels is null while stickers or the left
                // background are present, since the empty check accepts a null label list.
                Log.e(logTag, StringUtils.newBuilder("..switchTosave.  autofitTextRels ").append(labels.size()).toString());
                hideTextPanel();
                setBottomControlsVisible(false);
                editorPanel.setVisibility(View.GONE);
                saveSidePoster(selectedId, tShirtTemplate.leftPosterImageName, new ActionCallback() {
                    @Override
                    public void onError() {
                        Log.e(OCTShirtActivity.this.logTag, "..switchTosave...T_LEFT_POSTER_IMAGE_NAME...onSuccess.");
                    }

                    @Override
                    public void onSuccess() {
                        Log.e(OCTShirtActivity.this.logTag, "..switchTosave...T_LEFT_POSTER_IMAGE_NAME...onSuccess.");
                        callback.onSuccess();
                    }
                });
                break;
            }
            case R.id.btn_left_logo: {
                Log.e(logTag, StringUtils.newBuilder("..switchTosave.btn_left_logo..is_bg_left_logo_seted..")
                        .append(is_bg_left_logo_seted).append(" mStickers.size() ").append(stickerViews.size())
                        .toString());
                if (!is_bg_left_logo_seted && (stickerViews == null || stickerViews.size() <= 0)
                        && (labels == null || labels.size() <= 0)) {
                    resetSideState(selectedId);
                    savedPosterPaths.remove(Integer.valueOf(4));
                    Log.e(logTag, "..switchTosave.T_LEFT_LOGO_IMAGE_NAME...callback.onError().");
                    callback.onError();
                    break;
                }
                hideTextPanel();
                setBottomControlsVisible(false);
                editorPanel.setVisibility(View.GONE);
                saveSidePoster(selectedId, tShirtTemplate.leftLogoImageName, new ActionCallback() {
                    @Override
                    public void onError() {
                        Log.e(OCTShirtActivity.this.logTag, "..switchTosave.T_LEFT_LOGO_IMAGE_NAME...onError.");
                    }

                    @Override
                    public void onSuccess() {
                        Log.e(OCTShirtActivity.this.logTag, "..switchTosave.T_LEFT_LOGO_IMAGE_NAME...onSuccess.");
                        callback.onSuccess();
                    }
                });
                break;
            }
            case R.id.btn_right: {
                Log.e(logTag, StringUtils.newBuilder("..switchTosave.  is_bg_right_seted....").append(is_bg_right_seted)
                        .append("  ").append(stickerViews.size()).toString());
                if (!is_bg_right_seted && (stickerViews == null || stickerViews.size() <= 0)
                        && (labels == null || labels.size() <= 0)) {
                    resetSideState(selectedId);
                    savedPosterPaths.remove(Integer.valueOf(3));
                    Log.e(logTag, "..switchTosave...T_RIGHT_POSTER_IMAGE_NAME...callback.onError().");
                    callback.onError();
                    break;
                }
                hideTextPanel();
                setBottomControlsVisible(false);
                editorPanel.setVisibility(View.GONE);
                saveSidePoster(selectedId, tShirtTemplate.rightPosterImageName, new ActionCallback() {
                    @Override
                    public void onError() {
                        Log.e(OCTShirtActivity.this.logTag, "..switchTosave...T_RIGHT_POSTER_IMAGE_NAME...onError.");
                    }

                    @Override
                    public void onSuccess() {
                        Log.e(OCTShirtActivity.this.logTag, "..switchTosave...T_RIGHT_POSTER_IMAGE_NAME...onSuccess.");
                        callback.onSuccess();
                    }
                });
                break;
            }
            case R.id.btn_right_logo: {
                Log.e(logTag, StringUtils.newBuilder("..switchTosave.  is_bg_right_logo_seted....")
                        .append(is_bg_right_logo_seted).append("  ").append(stickerViews.size()).toString());
                if (!is_bg_right_logo_seted && (stickerViews == null || stickerViews.size() <= 0)
                        && (labels == null || labels.size() <= 0)) {
                    resetSideState(selectedId);
                    savedPosterPaths.remove(Integer.valueOf(5));
                    Log.e(logTag, "..switchTosave...T_RIGHT_LOGO_IMAGE_NAME...callback.onError().");
                    callback.onError();
                    break;
                }
                hideTextPanel();
                setBottomControlsVisible(false);
                editorPanel.setVisibility(View.GONE);
                saveSidePoster(selectedId, tShirtTemplate.rightLogoImageName, new ActionCallback() {
                    @Override
                    public void onError() {
                        Log.e(OCTShirtActivity.this.logTag, "..switchTosave...T_RIGHT_LOGO_IMAGE_NAME...onError.");
                    }

                    @Override
                    public void onSuccess() {
                        Log.e(OCTShirtActivity.this.logTag, ".switchTosave...T_RIGHT_LOGO_IMAGE_NAME...onSuccess.");
                        callback.onSuccess();
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Makes the view current, closes the background and image action bars, and if the sticker
     * strip is open, closes it and takes every sticker out of edit and highlight mode. For a text
     * label it also loads that label's style into the shared editing fields and seek bars.
     */
    public final void onViewSelected(View view, String tag) {
        this.currentView = view;
        if (tag.equals("hideboder")) {
        }
        findViewById(R.id.lyActionsBackground).setVisibility(View.GONE);
        findViewById(R.id.lyActionsImages).setVisibility(View.GONE);
        if (scrollView.getVisibility() == View.VISIBLE) {
            emptyImage.setVisibility(View.GONE);
            infoFrame.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            closeImg.setVisibility(View.GONE);
            // Every entry in stickerViews is cast to StickerView, so only StickerView instances
            // may be added to that list.
            if (stickerViews != null && stickerViews.size() > 0) {
                for (int a = 0; a < stickerViews.size(); a++) {
                    StickerView stickerViewList = (StickerView) stickerViews.get(a);
                    stickerViewList.setInEdit(false);
                    stickerViewList.setInHighLight(false);
                }
            }
        }
        if (view instanceof AutofitTextRel) {
            objectView = view;
            if (labels != null && labels.size() > 0) {
                // Borders on all labels are cleared first so that only the selected label shows
                // one; the setters below act only on a label whose border is visible.
                for (AutofitTextRel templabel : labels) {
                    templabel.setBorderVisibility(false);
                }
            }
            objectView = view;
            AutofitTextRel labelView = (AutofitTextRel) view;
            labelView.setBorderVisibility(true);
            flPadding.setVisibility(View.GONE);
            labelView.getTextColor();
            selectedFontName = labelView.getFontName();
            textColor = labelView.getTextColor();
            textShadowColor = labelView.getTextShadowColor();
            textShadowProgress = labelView.getTextShadowProg();
            textAlpha = labelView.getTextAlpha();
            backgroundDrawable = labelView.getBgDrawable();
            bgAlpha = labelView.getBgAlpha();
            rotation = view.getRotation();
            backgroundColor = ((AutofitTextRel) view).getBgColor();
            String[] allFonts = getResources().getStringArray(R.array.fonts_array);
            // The font index falls back to 0 when the label's font is not in fonts_array; if a
            // name appears twice, the last match wins.
            mAdapter.selectedIndex = 0;
            mAdapter.notifyDataSetChanged();
            for (int b = 0; b < allFonts.length; b++) {
                if (allFonts[b].equals(selectedFontName)) {
                    mAdapter.selectedIndex = b;
                    mAdapter.notifyDataSetChanged();
                }
            }
            // Seek bars are set after the fields are read so they show the selected label's own
            // alpha, shadow and background opacity.
            sbAlphaLbl.setProgress(textAlpha);
            sbshadowLbl.setProgress(textShadowProgress);
            sbOpacityLbl.setProgress(bgAlpha);
            setBottomControlsVisible(false);
            if (rlycrtain1.getVisibility() == View.VISIBLE) {
                rlycrtain1.setVisibility(View.GONE);
            }
        }
    }

    public final void setStickerOperationsVisibility(View view) {
        if (view instanceof AutofitTextRel) {
            objectView = view;
            flPadding.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the sticker frame when the pressed view is not the current one, and shows the padding
     * panel for a text label if it is hidden.
     */
    public final void setLabelOperationsVisibility(View view) {
        if (pressedView != currentView) {
            frameSticker.setVisibility(View.VISIBLE);
        }
        if (view instanceof AutofitTextRel) {
            objectView = view;
            if (flPadding.getVisibility() == View.GONE) {
                flPadding.setVisibility(View.VISIBLE);
                flPadding.post(new Runnable() {

                    @Override
                    public void run() {
                    }
                });
            }
        }
    }


    @Override
    public void onEdit() {
        openTextEditor();
    }

    /**
     * Applies a background color to the selected label only when its border is visible, which is
     * the marker of the label being edited. The opacity is taken from the opacity seek bar at the
     * same time.
     */
    public final void setTextBgColor(int colorId) {
        View sticker = objectView;
        if (sticker != null && sticker instanceof AutofitTextRel && ((AutofitTextRel) sticker).getBorderVisibility()) {
            ((AutofitTextRel) objectView).setBgAlpha(sbOpacityLbl.getProgress());
            ((AutofitTextRel) objectView).setBgColor(colorId);
            backgroundColor = colorId;
            // A plain color replaces any background drawable, so the drawable field is set to "0"
            // to keep the two from both applying.
            backgroundDrawable = "0";
        }
    }

    /**
     * Same rule as the background color: only the label with a visible border is changed.
     */
    public final void setTextShadowColor7(int selectedColor) {
        if (objectView != null && objectView instanceof AutofitTextRel && ((AutofitTextRel) objectView).getBorderVisibility()) {
            ((AutofitTextRel) objectView).setTextShadowColor(selectedColor);
            textShadowColor = selectedColor;
        }
    }

    public final void setTextColor8(int selectedColor) {
        if (objectView != null && objectView instanceof AutofitTextRel && ((AutofitTextRel) objectView).getBorderVisibility()) {
            ((AutofitTextRel) objectView).setTextColor(selectedColor);
            textColor = selectedColor;
        }
    }


    /**
     * Checks exactly one side button and shows only its matching caption, then sets the panels for
     * that side. Front and back show frameBg unless their own side is hidden, and switch the
     * control rows when the opposite side is hidden. Left, right and the logo sides never show
     * frameBg.
     */
    public final void switchVisibility(int selectedId) {
        DebugLog3.log("....visiblitySwitchCase.....",selectedId,logTag);
        switch (selectedId) {
            case R.id.btn_front:
                RbFront.setChecked(true);
                RbBack.setChecked(false);
                RbLeft.setChecked(false);
                RbRight.setChecked(false);
                RbLeftLogo.setChecked(false);
                RbRightLogo.setChecked(false);
                tvRbFront.setVisibility(View.VISIBLE);
                tvRbBack.setVisibility(View.INVISIBLE);
                tvRbLeft.setVisibility(View.INVISIBLE);
                tvRbRight.setVisibility(View.INVISIBLE);
                tvRbLeftLogo.setVisibility(View.INVISIBLE);
                tvRbRightLogo.setVisibility(View.INVISIBLE);
                flpopup.setVisibility(View.GONE);
                ll_collar.setVisibility(View.GONE);

                if (!isForntHidden) {
                    frameBg.setVisibility(View.VISIBLE);
                } else {
                    frameBg.setVisibility(View.GONE);
                }
                if (isBackHidden) {
                    llsabctrls.setVisibility(View.GONE);
                    llsabctrls3.setVisibility(View.VISIBLE);
                    llsabctrls2.setVisibility(View.VISIBLE);
                    rlycrtain1.setVisibility(View.VISIBLE);
                } else {
                    llsabctrls.setVisibility(View.VISIBLE);
                    llsabctrls3.setVisibility(View.GONE);
                    rlycrtain1.setVisibility(View.GONE);
                    llsabctrls2.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_back:
                RbFront.setChecked(false);
                RbBack.setChecked(true);
                RbLeft.setChecked(false);
                RbRight.setChecked(false);
                RbLeftLogo.setChecked(false);
                RbRightLogo.setChecked(false);
                tvRbFront.setVisibility(View.INVISIBLE);
                tvRbBack.setVisibility(View.VISIBLE);
                tvRbLeft.setVisibility(View.INVISIBLE);
                tvRbRight.setVisibility(View.INVISIBLE);
                tvRbLeftLogo.setVisibility(View.INVISIBLE);
                tvRbRightLogo.setVisibility(View.INVISIBLE);
                flpopup.setVisibility(View.GONE);
                ll_collar.setVisibility(View.GONE);

                if (!isBackHidden) {
                    frameBg.setVisibility(View.VISIBLE);
                } else {
                    frameBg.setVisibility(View.GONE);
                }
                if (isForntHidden) {
                    llsabctrls.setVisibility(View.GONE);
                    llsabctrls3.setVisibility(View.VISIBLE);
                    llsabctrls2.setVisibility(View.VISIBLE);
                    rlycrtain1.setVisibility(View.VISIBLE);
                } else {
                    llsabctrls.setVisibility(View.VISIBLE);
                    llsabctrls3.setVisibility(View.GONE);
                    rlycrtain1.setVisibility(View.GONE);
                    llsabctrls2.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_left:
                RbFront.setChecked(false);
                RbBack.setChecked(false);
                RbLeft.setChecked(true);
                RbRight.setChecked(false);
                RbLeftLogo.setChecked(false);
                RbRightLogo.setChecked(false);
                tvRbFront.setVisibility(View.INVISIBLE);
                tvRbBack.setVisibility(View.INVISIBLE);
                tvRbLeft.setVisibility(View.VISIBLE);
                tvRbRight.setVisibility(View.INVISIBLE);
                tvRbLeftLogo.setVisibility(View.INVISIBLE);
                tvRbRightLogo.setVisibility(View.INVISIBLE);
                frameBg.setVisibility(View.GONE);
                flpopup.setVisibility(View.GONE);
                ll_collar.setVisibility(View.GONE);
                llsabctrls.setVisibility(View.VISIBLE);
                llsabctrls2.setVisibility(View.GONE);
                llsabctrls3.setVisibility(View.GONE);
                rlycrtain1.setVisibility(View.GONE);
                break;
            case R.id.btn_right:
                RbFront.setChecked(false);
                RbBack.setChecked(false);
                RbLeft.setChecked(false);
                RbRight.setChecked(true);
                RbLeftLogo.setChecked(false);
                RbRightLogo.setChecked(false);
                tvRbFront.setVisibility(View.INVISIBLE);
                tvRbBack.setVisibility(View.INVISIBLE);
                tvRbLeft.setVisibility(View.INVISIBLE);
                tvRbRight.setVisibility(View.VISIBLE);
                tvRbLeftLogo.setVisibility(View.INVISIBLE);
                tvRbRightLogo.setVisibility(View.INVISIBLE);
                flpopup.setVisibility(View.GONE);
                ll_collar.setVisibility(View.GONE);
                frameBg.setVisibility(View.GONE);
                llsabctrls.setVisibility(View.VISIBLE);
                llsabctrls2.setVisibility(View.GONE);
                llsabctrls3.setVisibility(View.GONE);
                rlycrtain1.setVisibility(View.GONE);
                break;
            case R.id.btn_left_logo:
                RbFront.setChecked(false);
                RbBack.setChecked(false);
                RbLeft.setChecked(false);
                RbRight.setChecked(false);
                RbLeftLogo.setChecked(true);
                RbRightLogo.setChecked(false);
                tvRbFront.setVisibility(View.INVISIBLE);
                tvRbBack.setVisibility(View.INVISIBLE);
                tvRbLeft.setVisibility(View.INVISIBLE);
                tvRbRight.setVisibility(View.INVISIBLE);
                tvRbLeftLogo.setVisibility(View.VISIBLE);
                tvRbRightLogo.setVisibility(View.INVISIBLE);
                // The left logo popup is shown only for layout 220, and it is never hidden in this
                // branch, so a popup already visible stays visible on other layouts.
                if (productLayoutId == 220) {
                    flpopup.setVisibility(View.VISIBLE);
                }
                ll_collar.setVisibility(View.GONE);
                frameBg.setVisibility(View.GONE);
                llsabctrls.setVisibility(View.VISIBLE);
                llsabctrls2.setVisibility(View.GONE);
                llsabctrls3.setVisibility(View.GONE);
                rlycrtain1.setVisibility(View.GONE);
                break;
            case R.id.btn_right_logo:
                RbFront.setChecked(false);
                RbBack.setChecked(false);
                RbLeft.setChecked(false);
                RbRight.setChecked(false);
                RbLeftLogo.setChecked(false);
                RbRightLogo.setChecked(true);
                tvRbFront.setVisibility(View.INVISIBLE);
                tvRbBack.setVisibility(View.INVISIBLE);
                tvRbLeft.setVisibility(View.INVISIBLE);
                tvRbRight.setVisibility(View.INVISIBLE);
                tvRbLeftLogo.setVisibility(View.INVISIBLE);
                tvRbRightLogo.setVisibility(View.VISIBLE);
                flpopup.setVisibility(View.GONE);
                // Collar panel shows only for layout 220 on the right logo side.
                if (productLayoutId == 220) {
                    ll_collar.setVisibility(View.VISIBLE);
                }
                frameBg.setVisibility(View.GONE);
                llsabctrls.setVisibility(View.VISIBLE);
                llsabctrls2.setVisibility(View.GONE);
                llsabctrls3.setVisibility(View.GONE);
                rlycrtain1.setVisibility(View.GONE);
                break;
        }
        // Layouts 227, 230 and 231 never show frameBg, whatever side was chosen above; this must
        // stay after the switch to win over it.
        if (productLayoutId == 227 || productLayoutId == 230 || productLayoutId == 231) {
            frameBg.setVisibility(View.GONE);
        }

    }


    /**
     * Type of CartResponse taken from the anonymous TypeToken subclass so its generic type
     * survives erasure.
     */
    public final Type listType = new TypeToken<CartResponse>() {
    }.b;
    public int selectedPosition = 0;
    public String[] nodelist = new String[0];
    public ArrayList<StickerPropertyModel> stickerPropertyModel = new ArrayList<>();
    public ArrayList<StickerTextInfo> stickerTextInfos = new ArrayList<>();

    /**
     * Turns a rotate gesture into a change of the active sticker's rotation angle; returns false
     * when no sticker is active so the gesture is not consumed.
     */
    public class RotateListener extends RotateGestureDetector.RotateGestureListener {
        private RotateListener() {
        }

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            Log.e(OCTShirtActivity.this.logTag, "onRotate Move 30");
            ImageTransform transform = OCTShirtActivity.this.activeStickerState;
            if (transform == null) {
                return false;
            }
            // The delta is subtracted, so the angle moves opposite to the detector's reported
            // direction; for example 30 less a delta of 5 gives 25.
            transform.rotationAngle -= detector.getRotationDelta();
            return true;
        }
    }

}
