package com.valteno.universalmarketingmockup.print;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.valteno.universalmarketingmockup.print.views.TouchImageView;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import unnamed.BundleUtil;
import unnamed.ConfirmDialog;
import unnamed.ContextColors;
import unnamed.FontListAdapter;
import unnamed.FontPickerFragment;
import unnamed.FontPickerFragment2;
import unnamed.FontSelectionListener;
import unnamed.LayerListFragment;
import unnamed.RotateGestureDetector;
import unnamed.StickerHolder;

/**
 * Activity hosting the scene editor: text stickers (AutofitTextRel) placed in lay_scene_holder, a
 * color picker panel, font pickers and a sliding layer list. It is its own click, seek bar and
 * text event listener, so every button id is routed through onClick.
 */
public class FloodFillBaseActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AutofitTextRel.TextEventListener {

    @BindView
    public LinearLayout poster_option_btn;
    @BindView
    public ImageButton hide_sticker_option;
    @BindView
    public ImageView selected_sticker;
    @BindView
    public FrameLayout lay_container;
    @BindView
    public RelativeLayout lyMainBackground;
    @BindView
    public RelativeLayout lysceneoptionholder;
    @BindView
    public RelativeLayout lybackgroundoptholder;
    @BindView
    public CustomAppCompatButton imageButton_done;
    @BindView
    public LinearLayout action_btn_holder;
    @BindView
    public RelativeLayout printing_color_pic;
    @BindView
    public RadioGroup txt_tab_holder;
    @BindView
    public RelativeLayout lybtnholder;
    @BindView
    public FrameLayout sticker_inner_opt;
    @BindView
    public HorizontalScrollView stickerActionbtnHolder;
    @BindView
    public TextView text_title;

    @BindView
    public TouchImageView ivImagePaint;
    @BindView
    public RelativeLayout lay_scene_holder;
    @BindView
    public ImageButton btn_layControls;
    @BindView
    public ImageView drawer_indicator;
    @BindView
    public TextView sticker_opt_name;
    public Animation hideAnimation, showAnimation;
   public int editMode = -1;
    public boolean colorChanged = false;
    public boolean backgroundEdited = false;
    public LayerListFragment layerManager;
    public ArrayList<AutofitTextRel> textViews;
    public int selectedIndex2 = 0;
    public FontPickerFragment2 fontDialog;
    public ArrayList<StickerHolder> itemList;
    public HashMap<Integer, ArrayList<StickerView>> stickerGroups;
    public ArrayList<StickerView> stickerViews2;

    /**
     * Back closes the innermost open panel first and only asks to leave the creation when nothing
     * is open. The branch order is the priority order, and editMode is reset to -1 on every back
     * press whichever branch runs.
     */
    @Override
    public void onBackPressed() {
        editMode = -1;
        if (spotlightView != null && spotlightView.isspotlightvisible) {
            spotlightView.dismiss();
        }
        else if (printing_color_pic.getVisibility() == View.VISIBLE && ivImagePaint.getVisibility() == View.VISIBLE) {
                showSceneMode();
        }  else if (printing_color_pic.getVisibility() == View.VISIBLE) {
            printing_color_pic.setVisibility(View.GONE);
        } else if (lybackgroundoptholder.getVisibility() == View.VISIBLE) {
            showPaintingOptions();
        } else if (lysceneoptionholder.getVisibility() == View.VISIBLE) {
            finishStickerEditing();
        } else if (printing_color_pic.getVisibility() == View.VISIBLE) {
            printing_color_pic.startAnimation(hideAnimation);
            printing_color_pic.setVisibility(View.GONE);
            ivImagePaint.setOnTouchListener(null);
            lay_scene_holder.setVisibility(View.VISIBLE);
            lyMainBackground.setVisibility(View.VISIBLE);
            action_btn_holder.setVisibility(View.GONE);
            imageButton_done.setVisibility(View.GONE);
            text_title.setVisibility(View.GONE);
            drawer_indicator.setBackgroundResource(R.color.transparent);
            drawer_indicator.setColorFilter(ContextColors.getColor(this, R.color.green), PorterDuff.Mode.SRC_IN);
            lybtnholder.setVisibility(View.VISIBLE);
        } else {
            // Fallback when no panel is open: a three-choice confirm dialog (save and exit, exit,
            // cancel) whose result is handled by FloodFillLoadCallback.
            String message = getString(R.string.close_creation_t_shirt);

            ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(this);
            builder.setMessage(message);
            builder.saveText = getResources().getString(R.string.dlg_save_exit);
            builder.exitText = getResources().getString(R.string.dlg_exit);
            builder.cancelText = getResources().getString(R.string.dlg_cancel);
            builder.listener = new FloodFillLoadCallback(this);
            builder.build().show();

        }
    }

    /**
     * Turns a two-finger twist into rotation of imageTransform. It returns false and changes
     * nothing while no transform is set.
     */
    public class RotateListener extends RotateGestureDetector.RotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            Log.e(currentText, "onRotate Move 30");
            if (imageTransform == null)
                return false;

            float r = imageTransform.rotation;
            // The delta is subtracted, so the stored rotation runs opposite to the detector's sign
            // convention. Flipping this sign reverses the on-screen direction.
            r -= detector.getRotationDelta();
            imageTransform.rotation = r;

            return true;
        }
    }

    // pinch zoom
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Log.e(currentText, "onScale Move 15");
            if (imageTransform == null)
                return false;

            float scale = imageTransform.scale;
            scale *= detector.getScaleFactor();
            imageTransform.scale = scale;

            // The clamp runs after the multiply, so repeated pinches can never push the scale past
            // either bound.
            imageTransform.scale = Math.max(0.1f,
                    Math.min(imageTransform.scale, 10.0f));
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyPoster:
                hideTextMain(lay_scene_holder);
                break;
            case R.id.btn_txt_stkredit:
                openTextEditor();
                highlightSelectedColor(v.getId());
                break;
            case R.id.btn_txt_stkr_font:
                // When the selected view is a text sticker, the font grid highlights the sticker's
                // current font before it is shown.
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    String textPath = ((AutofitTextRel) selectedView).getTextInfo().fontPath;
                    fontListAdapter.selectedPath = textPath;
                    fontListAdapter.notifyDataSetChanged();
                }
                fontsShow.setVisibility(View.VISIBLE);
                colorShow.setVisibility(View.GONE);
                sadowShow.setVisibility(View.GONE);
                bgShow.setVisibility(View.GONE);
                controlsShow.setVisibility(View.GONE);
                highlightSelectedColor(v.getId());
                sticker_opt_name.setVisibility(View.GONE);
                sticker_opt_name.setText("Font");
                txt_tab_holder.setVisibility(View.VISIBLE);
                setSceneOptionsVisible(false);
                break;
            case R.id.btn_txt_stkr_color:
                // selectedIndex2 records which text property the shared color palette edits. In
                // this method -2 is text color, -3 is background and -4 is shadow.
                selectedIndex2 = -2;
                btnclosepicker.setVisibility(View.VISIBLE);
                printing_color_pic.setVisibility(View.VISIBLE);
                printing_color_pic.startAnimation(showAnimation);
                fontsShow.setVisibility(View.GONE);
                colorShow.setVisibility(View.VISIBLE);
                sadowShow.setVisibility(View.GONE);
                bgShow.setVisibility(View.GONE);
                controlsShow.setVisibility(View.GONE);
                highlightSelectedColor(v.getId());
                setSceneOptionsVisible(false);
                resetColorPalette();
                break;

            case R.id.btn_txt_stkr_shadow:
                selectedIndex2 = -4;
                btnclosepicker.setVisibility(View.VISIBLE);
                printing_color_pic.setVisibility(View.VISIBLE);
                printing_color_pic.startAnimation(showAnimation);
                fontsShow.setVisibility(View.GONE);
                colorShow.setVisibility(View.GONE);
                sadowShow.setVisibility(View.VISIBLE);
                bgShow.setVisibility(View.GONE);
                controlsShow.setVisibility(View.GONE);
                highlightSelectedColor(v.getId());
                setSceneOptionsVisible(false);
                resetColorPalette();
                // A shadow at strength 0 would make a newly picked shadow color invisible, so the
                // first visit starts at 10 and applies the current shadow color straight away.
                if (shadowProgress == 0) {
                    shadowProgress = 10;
                    seekBar_shadow.setProgress(shadowProgress);
                    setTextShadowColor2(shadowColor);
                }
                break;
            case R.id.btn_txt_stkr_bg:
                selectedIndex2 = -3;
                btnclosepicker.setVisibility(View.VISIBLE);
                printing_color_pic.setVisibility(View.VISIBLE);
                printing_color_pic.startAnimation(showAnimation);
                fontsShow.setVisibility(View.GONE);
                colorShow.setVisibility(View.GONE);
                sadowShow.setVisibility(View.GONE);
                bgShow.setVisibility(View.VISIBLE);
                controlsShow.setVisibility(View.GONE);
                highlightSelectedColor(v.getId());
                setSceneOptionsVisible(false);
                resetColorPalette();
                // Same as the shadow case: a background alpha of 0 would hide any color picked, so
                // it starts at 50 and the current bgColor is reapplied.
                if (bgAlpha == 0) {
                    bgAlpha = 50;
                    seekBar3.setProgress(50);
                    setBgColor3(bgColor);
                }
                break;
            case R.id.btn_txt_stkr_control:
                fontsShow.setVisibility(View.GONE);
                colorShow.setVisibility(View.GONE);
                sadowShow.setVisibility(View.GONE);
                bgShow.setVisibility(View.GONE);
                controlsShow.setVisibility(View.VISIBLE);
                highlightSelectedColor(v.getId());
                sticker_opt_name.setVisibility(View.VISIBLE);
                txt_tab_holder.setVisibility(View.GONE);
                sticker_opt_name.setText("Control");
                setSceneOptionsVisible(false);
                break;
            case R.id.lay_dupliText:
                // Duplicates every text sticker that currently shows its border, meaning the
                // selected one. The count is read before the loop, so the copies appended here are
                // not visited again and cannot be duplicated in turn.
                int totalVisibleItems = lay_scene_holder.getChildCount();
                for (int k = 0; k < totalVisibleItems; k++) {
                    View view = lay_scene_holder.getChildAt(k);
                    if (view instanceof AutofitTextRel) {
                        AutofitTextRel stv = (AutofitTextRel) view;

                        if (stv.getBorderVisibility()) {
                            AutofitTextRel duplicated = new AutofitTextRel(this);
                            lay_scene_holder.addView(duplicated);
                            // Borders are hidden across the scene before the copy's own border is
                            // turned on, so afterwards only the new copy appears selected.
                            selectedView = duplicated;
                            textViews.add(duplicated);
                            hideBorders(lay_scene_holder);
                            // The copy takes the source's text info, and a freshly generated id
                            // keeps it from clashing with the source's id in the layout.
                            duplicated.setTextInfo(stv.getTextInfo(), false);
                            duplicated.setId(View.generateViewId());
                            duplicated.textEventListener = this;
                            duplicated.setBorderVisibility(true);
                        }

                    }
                }
                break;
            case R.id.btn_txt_stkrdelete:
                // The view is removed from the scene only. It stays in textViews and remains
                // referenced by selectedView.
                lay_scene_holder.removeView(selectedView);
                hideTextOptions();
                highlightSelectedColor(v.getId());
                break;
            case R.id.btn_txt_stkrtopbottom:
                highlightSelectedColor(v.getId());
                break;
            case R.id.btn_more_font:
                // Ignores the tap while the font dialog is already on screen, so repeated taps do
                // not stack dialogs.
                if (fontDialog != null && fontDialog.isVisible())
                    return;
                final String tag = "dialogFont";
                final FragmentManager fm = getSupportFragmentManager();
                Fragment fragment = fm.findFragmentByTag(tag);
                // "TEXT" is the base path used when no text sticker is selected.
                String fPath ="TEXT";
                if (selectedView != null && selectedView instanceof AutofitTextRel)
                    fPath = ((AutofitTextRel) selectedView).getTextInfo().fontPath;

                // A fragment that survives under the tag, for example after recreation, is reused
                // and rewired with the listener, context and path instead of a second one being
                // shown.
                if (fragment == null){
                    fontDialog = new FontPickerFragment2();
                    Bundle bundle = BundleUtil.createBundle("tabposition", -1);
                    fontDialog.setArguments(bundle);
                    fontDialog.fontSelectionListener = new FontChangeListener();
                    fontDialog.context = this;
                    fontDialog.basePath = fPath;
                    fontDialog.show(fm, tag);
                }
                else {
                    FontPickerFragment2 existingDialog = (FontPickerFragment2)fragment;
                    existingDialog.fontSelectionListener = new FontChangeListener();
                    existingDialog.context = this;
                    existingDialog.basePath = fPath;
                }

                break;
            case R.id.btn_up_down1:
                // The first panel found open is closed and the scene options are brought back.
                // Only when no panel is open does this toggle the text editor.
                pendingView = hostView;
                lay_TextMain.requestLayout();
                lay_TextMain.postInvalidate();
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                if (controlsShow.getVisibility() == View.VISIBLE) {
                    controlsShow.setVisibility(View.GONE);
                    setSceneOptionsVisible(true);
                } else if (colorShow.getVisibility() == View.VISIBLE) {
                    colorShow.setVisibility(View.GONE);
                    setSceneOptionsVisible(true);
                } else if (fontsShow.getVisibility() == View.VISIBLE) {
                    fontsShow.setVisibility(View.GONE);
                    setSceneOptionsVisible(true);
                } else if (sadowShow.getVisibility() == View.VISIBLE) {
                    sadowShow.setVisibility(View.GONE);
                    setSceneOptionsVisible(true);
                } else if (bgShow.getVisibility() == View.VISIBLE) {
                    bgShow.setVisibility(View.GONE);
                    setSceneOptionsVisible(true);
                } else {
                    if (lay_textEdit.getVisibility() == View.VISIBLE) {
                        hideTextEditor();
                    } else {
                        showTextEditor();
                    }
                }
                break;
            case R.id.btnclosepicker:
                if (printing_color_pic.getVisibility() == View.VISIBLE) {
                    printing_color_pic.setVisibility(View.GONE);
                    setSceneOptionsVisible(true);
                }
                break;
            case R.id.txt_bg_none:
                // "None" clears the background: the alpha of the selected text sticker goes to 0
                // and the stored drawable is reset to "0" and the color to 0. With bgColor at 0,
                // the next background tap reapplies color 0 at alpha 50.
                seekBar3.setProgress(1);
                colorSet.setDuration(500);
                totalVisibleItems = lay_scene_holder.getChildCount();
                for (int k = 0; k < totalVisibleItems; k++) {
                    View view = lay_scene_holder.getChildAt(k);
                    if (view instanceof AutofitTextRel) {
                        AutofitTextRel stv = (AutofitTextRel) view;
                        if (stv.getBorderVisibility()) {
                            stv.setBgAlpha(0);
                            bgDrawable = "0";
                            bgColor = 0;
                        }
                    }
                }
                break;
            case R.id.txt_tab_eng: {
                fontListAdapter = new FontListAdapter(this, getResources().getStringArray(R.array.fonts_array), "TEXT", true);
                font_gridview.setAdapter(fontListAdapter);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
                    fontListAdapter.selectedPath = textInfo.fontPath;
                    fontListAdapter.notifyDataSetChanged();
                }
                break;
            }
            case R.id.txt_tab_downloaded: {
                ArrayList<String> fontList = new ArrayList<>();
                // Downloaded fonts are collected from both the english_fonts and hindi_fonts
                // folders under the font root, English first. Only regular files are listed, and a
                // folder that does not exist adds nothing.
                File hindiRoot = new File(FontPickerFragment.getFontRootPath(this) + "/english_fonts/");
                if (hindiRoot.exists()) {
                    // listFiles returns null on an I/O error even when the folder exists, and the
                    // loop then throws.
                    File[] files = hindiRoot.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        if (file.isFile()) {
                            fontList.add(file.getAbsolutePath());
                        }
                    }
                }
                File hindiRoot2 = new File(FontPickerFragment.getFontRootPath(this) + "/hindi_fonts/");
                if (hindiRoot2.exists()) {
                    File[] files = hindiRoot2.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        if (file.isFile()) {
                            fontList.add(file.getAbsolutePath());
                        }
                    }
                }

                final String[] fonts = fontList.toArray(new String[0]);
                fontListAdapter = new FontListAdapter(this, fonts, "TEXT", false);
                font_gridview.setAdapter(fontListAdapter);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
                    fontListAdapter.selectedPath = textInfo.fontPath;
                    fontListAdapter.notifyDataSetChanged();
                }
                break;
            }
            case R.id.user_image:
                if (lay_TextMain.getVisibility() == View.VISIBLE)
                    lay_TextMain.setVisibility(View.GONE);
                break;
            case R.id.txt_tab_hindi: {
                fontListAdapter = new FontListAdapter(this, getResources().getStringArray(R.array.hindi_fonts_array), "TEXT", true);
                font_gridview.setAdapter(fontListAdapter);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
                    fontListAdapter.selectedPath = textInfo.fontPath;
                    fontListAdapter.notifyDataSetChanged();
                }
                break;
            }
            case R.id.btn_layControls:
                hideBorders(lay_scene_holder);
                if (lay_TextMain.getVisibility() == View.VISIBLE) {
                    lay_TextMain.startAnimation(fadeAnimation);
                    lay_TextMain.setVisibility(View.GONE);
                }
                poster_option_btn.setVisibility(View.GONE);
                selected_sticker.setVisibility(View.GONE);
                sticker_inner_opt.setVisibility(View.GONE);
                stickerActionbtnHolder.setVisibility(View.GONE);
                hide_sticker_option.setVisibility(View.GONE);
                if (printing_color_pic.getVisibility() == View.VISIBLE) {
                    printing_color_pic.setVisibility(View.GONE);
                }
                // The layer panel slides in from its left edge when hidden. Otherwise it slides
                // out to -right over 200 ms, and it is hidden and the layer button restored only
                // after the same 200 ms, so the slide-out is not cut off.
                if (lay_container.getVisibility() == View.GONE) {
                    btn_layControls.setVisibility(View.GONE);
                    layerManager.showLayersWithTitle(lay_scene_holder, getString(R.string.scene_layer_title));
                    lay_container.setVisibility(View.VISIBLE);
                    lay_container.animate().translationX(lay_container.getLeft()).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
                } else {
                    lay_container.setVisibility(View.VISIBLE);
                    lay_container.animate().translationX(-lay_container.getRight()).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lay_container.setVisibility(View.GONE);
                            btn_layControls.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }
                break;
            default:
                // remaining ids are color swatches, offset by 300 from their color index
                showColorPicker(v.getId() - 300);
                break;
        }
    }

    /**
     * Applies the chosen font file to the text and closes the font dialog if one was created.
     */
    public class FontChangeListener implements FontSelectionListener {

        @Override
        public void onFontSelected(Typeface face, String title, String fontPath, String basePath) {
            setTextFont3(fontPath);
            if (fontDialog != null)
                fontDialog.closeDialog(false, false);
        }
    }

    /**
     * Holds the views of one list row: an image and its label.
     */
    public static class ViewHolder {
        public ImageView imageView;
        public TextView label;

        public ViewHolder() {}
    }

}
