package com.valteno.universalmarketingmockup.print;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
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
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import com.wooplr.spotlight.SpotlightView;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import unnamed.BaseDialogFragment;
import unnamed.BundleUtil;
import unnamed.ColorListeners;
import unnamed.ConfirmDialog;
import unnamed.FontListAdapter;
import unnamed.FontPickerFragment;
import unnamed.FontPickerFragment2;
import unnamed.FontSelectionListener;
import unnamed.LayerListFragment;
import unnamed.MockupOptionsDialog;
import unnamed.PatternDeleteFragment;
import unnamed.PatternOnlineFragment;

/**
 * Editor screen for text stickers on a mockup scene: routes view clicks, seek bar changes and
 * sticker touches, and decides which open panel the back key closes first.
 */
public class MockupBaseActivity extends BaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,
        AutofitTextRel.TouchEventListener,
        ColorListeners.SkinListListener {

    public ArrayList<AutofitTextRel> textViews;
    public RelativeLayout[] layouts;
    public Animation fadeAnimation4;
    public DesignTask designTask;

    @BindView(R.id.btn_layControls)
    public ImageButton btn_layControls;

    public LinkedHashMap<Integer, String> colorMap;

    @BindView(R.id.hide_sticker_option)
    public ImageButton hide_sticker_option;

    public LinkedHashMap<Integer, String> captionItemNames;
    public MockupDesignInfo designInfo;

    @BindView(R.id.imageButton_done)
    public CustomAppCompatButton imageButton_done;

    public LinkedHashMap<Integer, String> allItemNames;
    public MockupOptionsDialog editorView;
    public LayerListFragment layerLabeler;

    @BindView(R.id.lay_container)
    public FrameLayout lay_container;

    @BindView(R.id.lay_scene_holder)
    public RelativeLayout lay_scene_holder;

    @BindView(R.id.lyMainBackground)
    public RelativeLayout lyMainBackground;

    @BindView(R.id.lyactionbackground)
    public CustomAppCompatButton lyactionbackground;

    @BindView(R.id.lyactionposterdesign)
    public CustomAppCompatButton lyactionposterdesign;

    @BindView(R.id.lyactionscene)
    public CustomAppCompatButton lyactionscene;

    @BindView(R.id.poster_option_btn)
    public LinearLayout poster_option_btn;

    @BindView(R.id.printing_color_pic)
    public RelativeLayout printing_color_pic;

    @BindView(R.id.rel_skin_holder)
    public RelativeLayout rel_skin_holder;

    @BindView(R.id.selected_sticker)
    public ImageView selected_sticker;

    @BindView(R.id.stickerActionbtnHolder)
    public HorizontalScrollView stickerActionbtnHolder;

    @BindView(R.id.sticker_inner_opt)
    public FrameLayout sticker_inner_opt;

    @BindView(R.id.sticker_opt_name)
    public TextView sticker_opt_name;

    public FontPickerFragment2 fontDialog;

    @BindView(R.id.txt_tab_holder)
    public RadioGroup txt_tab_holder;

    public HashMap<Integer, Integer> colorByStickerA = new HashMap<>();
    public int selectedPosition = 0;
    public boolean colorChanged = false;
    public boolean hasPosterStickers = false;
    public int activeTabMode = 0;
    public int activeStickerIndex = -1;

    /**
     * Receives the font picked in the font dialog; applies it to the selected text, then dismisses
     * the dialog only if one is still held in fontDialog.
     */
    public class FontPickedCallback implements FontSelectionListener {
        @Override
        public void onFontChosen(Typeface typeface, String fontStyle, String fontPath, String romanFontPath) {
            setTextFont3(fontPath);
            BaseDialogFragment dialog = fontDialog;
            if (dialog != null) {
                dialog.dismissDialog(false, false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        PatternOnlineFragment patternFragment = (PatternOnlineFragment) getSupportFragmentManager().findFragmentByTag("PatternOnlineFragment");
        PatternDeleteFragment patternDeleteFragment = (PatternDeleteFragment) getSupportFragmentManager().findFragmentByTag("PatternDeleteFragment");
        androidx.fragment.app.a transaction;
        // The delete fragment is checked before the pattern browser, so when both are visible the
        // one on top is closed first.
        if (patternDeleteFragment != null && patternDeleteFragment.isVisible()) {
            Log.e("MockupBaseActivity", " 2 onBackPressed Move 57");
            FragmentManager manager = getSupportFragmentManager();
            transaction = new androidx.fragment.app.a(manager);
            transaction.t(patternDeleteFragment);
            transaction.e();
            return;
        }
        if (patternFragment != null && patternFragment.isVisible()) {
            Log.e("MockupBaseActivity", " 3 onBackPressed Move 57");
            FragmentManager manager = getSupportFragmentManager();
            transaction = new androidx.fragment.app.a(manager);
            transaction.t(patternFragment);
            transaction.e();
            // Removing the pattern browser brings back the done button and color picker, which the
            // browser had replaced.
            imageButton_done.setVisibility(View.VISIBLE);
            printing_color_pic.setVisibility(View.VISIBLE);
            return;
        }
        if (this.rel_skin_holder.getVisibility() == View.VISIBLE) {
            rel_skin_holder.setVisibility(View.GONE);
            return;
        } else if (spotlightView != null && spotlightView.isspotlightvisible) {
            spotlightView.dismiss();
            return;
        } else if (printing_color_pic.getVisibility() == View.VISIBLE) {
            printing_color_pic.setVisibility(View.GONE);
            // Passing -1 clears the swatch highlight so the picker does not reopen with an old
            // color marked.
            this.highlightColorSwatch(-1);
            return;
        } else if (imageButton_done.getVisibility() == View.VISIBLE) {
            exitEditMode();
            return;
        }
        String tv = getString(R.string.close_creation_t_shirt);

        // Three choices: save and exit, exit without saving, or cancel; MockupLoadCallback handles
        // the result.
        ConfirmDialog.ConfirmDialogBuilder dialog = new ConfirmDialog.ConfirmDialogBuilder(MockupBaseActivity.this);
        dialog.setMessage(tv);
        dialog.positiveText = getResources().getString(R.string.dlg_save_exit);
        dialog.neutralText = getResources().getString(R.string.dlg_exit);
        dialog.negativeText = getResources().getString(R.string.dlg_cancel);
        dialog.listener = new MockupLoadCallback(this);
        dialog.build().show();

    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Default font key used when no text sticker is selected when the font dialog opens.
        String fontPathToUse = "TEXT";
        switch (id) {
            case R.id.btn_layControls:
                // Opening or closing the layer list first clears sticker borders and hides every
                // sticker option row, so no sticker stays selected under the list.
                hideBorders(lay_scene_holder);
                if (lay_TextMain.getVisibility() == View.VISIBLE) {
                    lay_TextMain.setVisibility(View.GONE);
                }
                this.poster_option_btn.setVisibility(View.GONE);
                this.selected_sticker.setVisibility(View.GONE);
                this.sticker_inner_opt.setVisibility(View.GONE);
                this.stickerActionbtnHolder.setVisibility(View.GONE);
                this.hide_sticker_option.setVisibility(View.GONE);

                if (lay_container.getVisibility() == View.GONE) {

                    btn_layControls.setVisibility(View.GONE);
                    // activeStickerIndex holds the id of the active tab button, not a list index;
                    // it picks which layer set and title the list shows. If it matches none of the
                    // three tabs, the list opens with no layers set.
                    if (this.activeStickerIndex != R.id.lyactionbackground) {
                        if (this.activeStickerIndex != R.id.lyactionposterdesign) {
                            if (this.activeStickerIndex == R.id.lyactionscene)
                                this.layerLabeler.showLayersWithTitle(lay_scene_holder, getString(R.string.scene_layer_title));
                        } else {
                            this.layerLabeler.showLayersWithTitle(this.layouts[0], getString(R.string.poster_layer_title));
                        }
                    } else {
                        this.layerLabeler.showLayersWithTitle(this.lyMainBackground, getString(R.string.background_layer_title));
                    }

                    lay_container.setVisibility(View.VISIBLE);
                    // Slides the panel in over 200 ms, decelerating toward its left edge.
                    lay_container.animate()
                            .translationX(lay_container.getLeft())
                            .setDuration(200)
                            .setInterpolator(new DecelerateInterpolator())
                            .start();
                } else {
                    lay_container.setVisibility(View.VISIBLE);

                    // Visibility stays VISIBLE while the panel slides out; GONE is set only after
                    // the 200 ms animation, or the panel would vanish before it moves.
                    lay_container.animate()
                            .translationX(-lay_container.getRight())
                            .setDuration(200)
                            .setInterpolator(new AccelerateInterpolator())
                            .start();

                    // The delay equals the animation duration, so the panel is hidden and the
                    // toggle button returns just as the slide ends.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lay_container.setVisibility(View.GONE);
                            btn_layControls.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }

                break;
            case R.id.btn_txt_stkrdelete:
                // Removes the selected sticker from the scene. selectedView is cleared right
                // after, so later actions do not reach the removed view.
                lay_scene_holder.removeView(selectedView);
                clearSelection();
                highlightSelectedColor(R.id.btn_txt_stkrdelete);
                break;
            case R.id.btn_txt_stkredit:
                openTextEditor();
                highlightSelectedColor(R.id.btn_txt_stkredit);
                break;
            case R.id.btn_txt_stkrtopbottom:
                highlightSelectedColor(R.id.btn_txt_stkrtopbottom);
                break;
            case R.id.btn_txt_stkr_color:
                // Negative activeTabMode values mark which text property the shared color picker
                // edits: -2 text color, -3 background, -4 shadow.
                this.activeTabMode = -2;
                this.btnclosepicker.setVisibility(View.VISIBLE);
                this.printing_color_pic.setVisibility(View.VISIBLE);
                this.printing_color_pic.startAnimation(this.fadeAnimation4);
                this.showBasicColorButtons();
                this.fontsShow.setVisibility(View.GONE);
                this.txt_tab_holder.setVisibility(View.GONE);
                this.colorShow.setVisibility(View.VISIBLE);
                this.sadowShow.setVisibility(View.GONE);
                this.bgShow.setVisibility(View.GONE);
                this.controlsShow.setVisibility(View.GONE);

                highlightSelectedColor(R.id.btn_txt_stkr_color);
                setOptionHolderVisible(false);
                resetColorPicker();
                break;
            case R.id.btn_txt_stkr_font:
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    String mcurrentFont = ((AutofitTextRel) selectedView).getTextInfo().fontPath;
                    styleHelper.selectedFont = mcurrentFont;
                    styleHelper.notifyDataSetChanged();
                }
                this.fontsShow.setVisibility(View.VISIBLE);
                this.colorShow.setVisibility(View.GONE);
                this.sadowShow.setVisibility(View.GONE);
                this.bgShow.setVisibility(View.GONE);
                this.controlsShow.setVisibility(View.GONE);
                highlightSelectedColor(R.id.btn_txt_stkr_font);
                this.sticker_opt_name.setVisibility(View.VISIBLE);
                this.sticker_opt_name.setText("Font");
                this.txt_tab_holder.setVisibility(View.VISIBLE);
                setOptionHolderVisible(false);

                break;
            case R.id.btn_txt_stkr_control:
                this.fontsShow.setVisibility(View.GONE);
                this.colorShow.setVisibility(View.GONE);
                this.sadowShow.setVisibility(View.GONE);
                this.bgShow.setVisibility(View.GONE);
                this.controlsShow.setVisibility(View.VISIBLE);
                highlightSelectedColor(R.id.btn_txt_stkr_control);
                this.sticker_opt_name.setVisibility(View.VISIBLE);
                this.sticker_opt_name.setText("Control");
                this.txt_tab_holder.setVisibility(View.GONE);
                setOptionHolderVisible(false);

                break;
            case R.id.btn_txt_stkr_bg:
                this.activeTabMode = -3;
                this.btnclosepicker.setVisibility(View.VISIBLE);
                this.printing_color_pic.setVisibility(View.VISIBLE);
                this.printing_color_pic.startAnimation(this.fadeAnimation4);
                this.fontsShow.setVisibility(View.GONE);
                this.txt_tab_holder.setVisibility(View.GONE);
                this.colorShow.setVisibility(View.GONE);
                this.sadowShow.setVisibility(View.GONE);
                this.bgShow.setVisibility(View.VISIBLE);
                this.controlsShow.setVisibility(View.GONE);
                this.showBasicColorButtons();
                highlightSelectedColor(R.id.btn_txt_stkr_bg);
                setOptionHolderVisible(false);
                resetColorPicker();


                // A background alpha of 0 would make a newly picked color invisible, so the first
                // visit starts at 50 and reapplies the current color with it.
                if (bgAlpha == 0) {
                    bgAlpha = 50;
                    this.seekBar3.setProgress(bgAlpha);
                    setBgColor3(bgColor);
                }
                break;
            case R.id.btn_txt_stkr_shadow:
                this.activeTabMode = -4;
                this.btnclosepicker.setVisibility(View.VISIBLE);
                this.printing_color_pic.setVisibility(View.VISIBLE);
                this.printing_color_pic.startAnimation(this.fadeAnimation4);
                this.fontsShow.setVisibility(View.GONE);
                this.txt_tab_holder.setVisibility(View.GONE);
                this.colorShow.setVisibility(View.GONE);
                this.sadowShow.setVisibility(View.VISIBLE);
                this.bgShow.setVisibility(View.GONE);
                this.controlsShow.setVisibility(View.GONE);
                showBasicColorButtons();
                highlightSelectedColor(R.id.btn_txt_stkr_shadow);
                setOptionHolderVisible(false);
                resetColorPicker();
                // Same rule for the shadow: at progress 0 a new shadow color would not show, so it
                // starts at 10.
                if (shadowProgress == 0) {
                    shadowProgress = 10;
                    seekBar_shadow.setProgress(shadowProgress);
                    setTextShadowColor2(shadowColor);
                }
                break;
            case R.id.lay_dupliText:
                // Duplicates every text sticker with a visible border, which marks it selected.
                // childCount is read once, so copies added during the loop are not visited again.
                int childCount = lay_scene_holder.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = lay_scene_holder.getChildAt(i);
                    if (child instanceof AutofitTextRel) {
                        AutofitTextRel edt = (AutofitTextRel) child;
                        if (edt.getBorderVisibility()) {
                            AutofitTextRel sticker = new AutofitTextRel(this);
                            // The copy is added to the scene and to textViews before its text info
                            // is set, so both lists hold it.
                            lay_scene_holder.addView(sticker);
                            selectedView = sticker;
                            textViews.add(sticker);
                            // Borders are cleared before the copy gets its own, leaving the copy
                            // as the only selected sticker.
                            hideBorders(lay_scene_holder);
                            sticker.setTextInfo(edt.getTextInfo(), false);
                            sticker.setId(View.generateViewId());
                            sticker.touchEventListener = MockupBaseActivity.this;
                            sticker.setBorderVisibility(true);
                        }
                    }
                }
                break;
            case R.id.btnclosepicker:
                if (printing_color_pic.getVisibility() == View.VISIBLE) {
                    printing_color_pic.setVisibility(View.GONE);
                    this.highlightColorSwatch(-1);
                    setOptionHolderVisible(true);
                }
                break;
            case R.id.lyPoster:
                hideTextMain(lay_scene_holder);
                break;
            case R.id.txt_bg_none:
                // "None" sets the background seek bar to 1 and the color set alpha to 500, while
                // the sticker itself gets alpha 0.
                seekBar3.setProgress(1);
                colorSet.setAlphaValue(1000 / 2);

                childCount = lay_scene_holder.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = lay_scene_holder.getChildAt(i);
                    if (child instanceof AutofitTextRel) {
                        AutofitTextRel edt = (AutofitTextRel) child;
                        if (edt.getBorderVisibility()) {
                            edt.setBgAlpha(0);
                            // bgDrawable "0" and bgColor 0 are the values stored for a sticker
                            // with no background.
                            bgDrawable = "0";
                            bgColor = 0;
                        }
                    }
                }
                break;
            case R.id.user_image:
                if (lay_TextMain.getVisibility() == View.VISIBLE) {
                    lay_TextMain.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_more_font:
                Fragment mfgFragment = this.fontDialog;
                // Opens the font dialog only if it is not already showing, so repeated taps cannot
                // stack dialogs.
                if (mfgFragment == null || !mfgFragment.isVisible()) {

                    // A dialog under the "dialogFont" tag can outlive this field, for example
                    // after recreation; it is reused and given a fresh listener and context
                    // instead of creating a second one.
                    Fragment fontDialogFrag = getSupportFragmentManager().findFragmentByTag("dialogFont");
                    if (selectedView != null && selectedView instanceof AutofitTextRel) {
                        fontPathToUse = ((AutofitTextRel) selectedView).getTextInfo().fontPath;
                    }
                    if (fontDialogFrag == null) {
                        this.fontDialog = new FontPickerFragment2();
                        // tabposition -1 is passed as the dialog's starting tab argument.
                        Bundle fontDialogArguments = BundleUtil.of("tabposition", -1);
                        fontDialog.setArguments(fontDialogArguments);
                        fontDialog.fontListener = new MockupBaseActivity.FontPickedCallback();
                        fontDialog.context = this;
                        fontDialog.basePath = fontPathToUse;
                        fontDialog.show(getSupportFragmentManager(), "dialogFont");
                    } else {
                        FontPickerFragment2 existingDialog = (FontPickerFragment2) fontDialogFrag;
                        existingDialog.fontListener = new MockupBaseActivity.FontPickedCallback();
                        existingDialog.context = this;
                        existingDialog.basePath = fontPathToUse;
                    }
                    break;
                }
                break;
            case R.id.txt_tab_hindi:
                // Each font tab replaces the grid adapter, then marks the selected sticker's
                // current font so the chosen entry stays highlighted.
                styleHelper = new FontListAdapter(this, getResources().getStringArray(R.array.hindi_fonts_array), "TEXT", true);
                font_gridview.setAdapter(styleHelper);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
                    FontListAdapter adapter = styleHelper;
                    adapter.selectedFont = textInfo.fontPath;
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.txt_tab_eng:
                styleHelper = new FontListAdapter(this, getResources().getStringArray(R.array.fonts_array), "TEXT", true);
                font_gridview.setAdapter(styleHelper);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
                    FontListAdapter adapter = styleHelper;
                    adapter.selectedFont = textInfo.fontPath;
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.txt_tab_downloaded:
                // Downloaded fonts are files in the english_fonts and then hindi_fonts folders
                // under storage; English entries come first. Subfolders are skipped.
                List<String> mFiles1 = new ArrayList();
                File directory = new File(FontPickerFragment.getStoragePath(this) + "/english_fonts/");
                if (directory.exists()) {
                    // listFiles can return null for a folder that exists but cannot be read.
                    File[] files = directory.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        if (file.isFile()) {
                            mFiles1.add(file.getAbsolutePath());
                        }
                    }

                }

                directory = new File(FontPickerFragment.getStoragePath(this) + "/hindi_fonts/");
                if (directory.exists()) {
                    File[] files = directory.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        if (file.isFile()) {
                            mFiles1.add(file.getAbsolutePath());
                        }
                    }
                }

                final String[] files2 = mFiles1.toArray(new String[0]);

                // false here, unlike the built-in tabs, because these entries are absolute file
                // paths, not names from a resource array.
                styleHelper = new FontListAdapter(this, files2, "TEXT", false);
                font_gridview.setAdapter(styleHelper);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
                    FontListAdapter adapter = styleHelper;
                    adapter.selectedFont = textInfo.fontPath;
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.btn_up_down1:
                // The up/down control closes whichever option panel is open, in the order checked
                // here, and brings back the option row; only when no panel is open does it toggle
                // the text editor.
                hostView = pendingView;
                lay_TextMain.requestLayout();
                lay_TextMain.postInvalidate();
                this.sticker_opt_name.setVisibility(View.GONE);
                this.txt_tab_holder.setVisibility(View.GONE);
                if (this.controlsShow.getVisibility() == View.VISIBLE) {
                    this.controlsShow.setVisibility(View.GONE);
                    setOptionHolderVisible(true);

                } else if (this.colorShow.getVisibility() == View.VISIBLE) {
                    this.colorShow.setVisibility(View.GONE);
                    setOptionHolderVisible(true);

                } else if (this.fontsShow.getVisibility() == View.VISIBLE) {
                    this.fontsShow.setVisibility(View.GONE);
                    this.txt_tab_holder.setVisibility(View.GONE);
                    setOptionHolderVisible(true);

                } else if (this.sadowShow.getVisibility() == View.VISIBLE) {
                    this.sadowShow.setVisibility(View.GONE);
                    setOptionHolderVisible(true);
                } else if (this.bgShow.getVisibility() == View.VISIBLE) {
                    this.bgShow.setVisibility(View.GONE);
                    setOptionHolderVisible(true);
                } else {
                    if (lay_textEdit.getVisibility() == View.VISIBLE) {
                        this.hideTextEditor();
                    } else {
                        this.showTextEditor();
                    }
                }
                break;
            default:
                // Other views carry an id offset by 300 from the panel index
                this.showColorPanel(v.getId() - 300);
        }
    }

}
