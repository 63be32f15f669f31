package com.valteno.universalmarketingmockup.print;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickermodule.TextActivity;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.valteno.universalmarketingmockup.print.views.TouchImageView;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import unnamed.ContextColors;
import unnamed.FontSelectionListener;
import unnamed.ImageTransform;
import unnamed.RotateGestureDetector;
import unnamed.StickerHolder;

public class FloodFillBaseActivity extends BaseActivity implements
        SeekBar.OnSeekBarChangeListener, View.OnClickListener,
        AutofitTextRel.TextEditListener {

    public int defaultColor = Color.RED;
    public HashMap<Integer, Integer> colorByKey = new HashMap<>();
    public HashMap<Integer, Integer> alphaByKey = new HashMap<>();
    public Bitmap backgroundBitmap;
    public ArrayList<StickerView> stickerViews;
    public ArrayList<StickerView> stickerViews2;
    public HashMap<Integer, ArrayList<StickerView>> stickerGroups;
    public HashMap<Integer, ArrayList<StickerView>> backgroundStickerMap;
    public boolean colorChanged = false;
    public boolean backgroundChanged = false;
    public boolean backgroundEdited = false;
    public int selectedIndex2 = 0;
    public ArrayList<StickerHolder> itemList;
    public ArrayList<AutofitTextRel> textViews;

    public Animation showAnimation;
    public Animation hideAnimation;

    @BindView(R.id.print_imgMain)
    public TouchImageView ivImagePaint;
    @BindView(R.id.print_ivmain)
    public ImageView ivmain;
    @BindView(R.id.print_drawer_indicator)
    public ImageView drawer_indicator;
    @BindView(R.id.print_lysceneoptionholder)
    public RelativeLayout lysceneoptionholder;
    @BindView(R.id.print_lybtnholder)
    public RelativeLayout lybtnholder;
    @BindView(R.id.print_lybackgroundoptholder)
    public RelativeLayout lybackgroundoptholder;
    @BindView(R.id.print_lay_scene_holder)
    public RelativeLayout lay_scene_holder;
    @BindView(R.id.print_lay_container)
    public FrameLayout lay_container;
    @BindView(R.id.print_btn_layControls)
    public ImageButton btn_layControls;
    @BindView(R.id.print_hide_sticker_option)
    public ImageButton hide_sticker_option;
    @BindView(R.id.print_imageButton_done)
    public CustomAppCompatButton imageButton_done;
    @BindView(R.id.print_text_title)
    public TextView text_title;
    @BindView(R.id.print_printing_color_pic)
    public RelativeLayout printing_color_pic;
    @BindView(R.id.print_iv_currentColor)
    public ImageView iv_currentColor;
    @BindView(R.id.print_lyMainBackground)
    public RelativeLayout lyMainBackground;
    @BindView(R.id.print_rel_selected_color)
    public RelativeLayout rel_selected_color;
    @BindView(R.id.print_action_btn_holder)
    public LinearLayout action_btn_holder;
    @BindView(R.id.print_img_color_badge)
    public ImageView img_color_badge;
    @BindView(R.id.print_img_poster_badge)
    public ImageView img_poster_badge;
    @BindView(R.id.print_img_background_badge)
    public ImageView img_background_badge;
    @BindView(R.id.fillcolorpicker)
    public ColorPickerView picker;
    public ImageTransform imageTransform;
    public ArrayList<Integer> hiddenViewIds;
    /**
     * -1 means no sticker or text edit is active; every mode switch resets it to -1.
     */
    public int editMode = -1;
    /**
     * Consumes every touch, so the view under it gets no drawing or gesture input while this
     * listener is set.
     */
    public final View.OnTouchListener blockTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };
    public boolean firstColorPick = true;

    public static StickerView addPosterSticker(FloodFillBaseActivity floodFillBaseActivity,
                                               RelativeLayout mainBackground,
                                               String identifier,
                                               Bitmap bitmap,
                                               Float rotation,
                                               StickerPropertyModel model) {
        Objects.requireNonNull(floodFillBaseActivity);
        if (mainBackground != null && bitmap != null) {
            //Create the StickerView ViewGroup and set the bitmap
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    mainBackground.getWidth(), mainBackground.getHeight());
            // Center the sticker in its holder
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            Log.e(floodFillBaseActivity.currentText, "addStickerView Move 33");
            // Stickers built here use type 2, the same type addStickerWithId uses, and they are
            // tracked in stickerViews and stickerGroups rather than stickerViews2 and
            // backgroundStickerMap.
            floodFillBaseActivity.selectedView = new StickerView(floodFillBaseActivity, rotation,
                    2);
            ((StickerView) floodFillBaseActivity.selectedView).setWidthHeightOfHolderLay(mainBackground.getWidth(),
                    mainBackground.getHeight());
            ((StickerView) floodFillBaseActivity.selectedView).setBitmap(bitmap, model);
            ((StickerView) floodFillBaseActivity.selectedView)
                    .setOperationListener(floodFillBaseActivity.new StickerEventListener(
                            ((StickerView) floodFillBaseActivity.selectedView))
                    );
            // Add the StickerView wrapper to the holder layout
            mainBackground.addView(floodFillBaseActivity.selectedView, params);
            floodFillBaseActivity.stickerViews.add((StickerView) floodFillBaseActivity.selectedView);
            ((ImageView) floodFillBaseActivity.findViewById(model.holderId)).setImageDrawable(
                    ContextColors.getDrawable(floodFillBaseActivity,
                            R.drawable.ic_add_more_poster));
            floodFillBaseActivity.findViewById(model.holderId).bringToFront();
            // Reuse the group for this holder only when it exists and is non-empty; otherwise a
            // fresh single-item list replaces it. The else branch calls put on stickerGroups, so
            // stickerGroups must not be null here.
            if (floodFillBaseActivity.stickerGroups != null &&
                    floodFillBaseActivity.stickerGroups.size() > 0 &&
                    floodFillBaseActivity.stickerGroups.get(model.holderId) != null &&
                    floodFillBaseActivity.stickerGroups.get(model.holderId).size() > 0) {
                ArrayList<StickerView> stickerGroup = (ArrayList<StickerView>) floodFillBaseActivity.stickerGroups.get(model.holderId);
                // The contains check keeps a sticker from being listed twice in its group.
                if (!stickerGroup.contains(floodFillBaseActivity.selectedView)) {
                    stickerGroup.add((StickerView) floodFillBaseActivity.selectedView);
                }
            } else {
                ArrayList<StickerView> stickerGroup = new ArrayList<>();
                stickerGroup.add((StickerView) floodFillBaseActivity.selectedView);
                floodFillBaseActivity.stickerGroups.put(model.holderId, stickerGroup);
            }
            ((StickerView) floodFillBaseActivity.selectedView).identifier = identifier;
            ((StickerView) floodFillBaseActivity.selectedView).setIsDone(true);
            ((StickerView) floodFillBaseActivity.selectedView).setInEdit(false);
            ((StickerView) floodFillBaseActivity.selectedView).setInHighLight(true);
            ((StickerView) floodFillBaseActivity.selectedView).setLocked(true);
        }
        // When the holder or bitmap is null, nothing is added and the previous selectedView is
        // returned, which may be null or a view that is not a StickerView.
        return ((StickerView) floodFillBaseActivity.selectedView);
    }

    /**
     * Adds a free image sticker (type 3) to the holder selected by showColorPicker. It gets a
     * fresh random identifier and goes into stickerViews2 and backgroundStickerMap under
     * selectedIndex2. Unlike the other add methods, it is left without the done, locked and
     * highlight flags.
     */
    public final StickerView addImageSticker(RelativeLayout mainBackground,
                                             Bitmap bitmap,
                                             Float rotation) {

        if (mainBackground != null && bitmap != null) {
            //Create the StickerView ViewGroup and set the bitmap
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    mainBackground.getWidth(), mainBackground.getHeight());
            // Center the sticker in its holder
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            Log.e(currentText, "addStickerView Move 33");
            selectedView = new StickerView(this, rotation,
                    3);
            ((StickerView) selectedView).setWidthHeightOfHolderLay(mainBackground.getWidth(),
                    mainBackground.getHeight());
            ((StickerView) selectedView).setImageBitmap(bitmap);
            ((StickerView) selectedView)
                    .setOperationListener(new StickerEventListener(
                            ((StickerView) selectedView))
                    );
            // Add the StickerView wrapper to the holder layout
            mainBackground.addView(selectedView, params);
            ((StickerView) selectedView).setPropertyModel(new StickerPropertyModel());
            ((StickerView) selectedView).holderId = selectedIndex2;
            ((StickerView) selectedView).identifier = UUID.randomUUID().toString();
            // Same group logic as for posters, keyed by selectedIndex2. The else branch puts into
            // backgroundStickerMap, so that map must not be null.
            if (backgroundStickerMap != null && backgroundStickerMap.size() > 0 &&
                    backgroundStickerMap.get(selectedIndex2) != null &&
                    backgroundStickerMap.get(selectedIndex2).size() > 0) {
                ArrayList<StickerView> stickerGroup = (ArrayList<StickerView>) backgroundStickerMap.get(selectedIndex2);
                if (!stickerGroup.contains(selectedView)) {
                    stickerGroup.add((StickerView) selectedView);
                }
            } else {
                ArrayList<StickerView> stickerGroup = new ArrayList<>();
                stickerGroup.add((StickerView) selectedView);
                backgroundStickerMap.put(selectedIndex2, stickerGroup);
            }
            stickerViews2.add((StickerView) selectedView);
        }
        // When nothing is added, the previous selection is returned unchanged.
        return ((StickerView) selectedView);
    }

    /**
     * Adds a sticker of the given type to the holder named by model.holderId. It is registered in
     * stickerViews2 and backgroundStickerMap, then locked and highlighted as already done. model
     * must not be null, since its holderId is read after the view is added.
     */
    public final StickerView addStickerWithType(RelativeLayout mainBackground,
                                                Bitmap bitmap,
                                                Float rotation,
                                                int type,
                                                StickerPropertyModel model) {

        if (mainBackground != null && bitmap != null) {
            //Create the StickerView ViewGroup and set the bitmap
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    mainBackground.getWidth(), mainBackground.getHeight());
            // Center the sticker in its holder
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            Log.e(currentText, "addStickerView Move 33");
            selectedView = new StickerView(this, rotation,
                    type);
            ((StickerView) selectedView).setWidthHeightOfHolderLay(mainBackground.getWidth(),
                    mainBackground.getHeight());
            ((StickerView) selectedView).setBitmap(bitmap, model);
            ((StickerView) selectedView)
                    .setOperationListener(new StickerEventListener(
                            ((StickerView) selectedView))
                    );
            // Add the StickerView wrapper to the holder layout
            mainBackground.addView(selectedView, params);
            stickerViews2.add((StickerView) selectedView);
            // The group key comes from the model, not from selectedIndex2, so the caller decides
            // which holder owns the sticker.
            if (backgroundStickerMap != null && backgroundStickerMap.size() > 0 &&
                    backgroundStickerMap.get(model.holderId) != null &&
                    backgroundStickerMap.get(model.holderId).size() > 0) {
                ArrayList<StickerView> stickerGroup = (ArrayList<StickerView>) backgroundStickerMap.get(model.holderId);
                if (!stickerGroup.contains(selectedView)) {
                    stickerGroup.add((StickerView) selectedView);
                }
            } else {
                ArrayList<StickerView> stickerGroup = new ArrayList<>();
                stickerGroup.add((StickerView) selectedView);
                backgroundStickerMap.put(model.holderId, stickerGroup);
            }
            ((StickerView) selectedView).setIsDone(true);
            ((StickerView) selectedView).setInEdit(false);
            ((StickerView) selectedView).setInHighLight(true);
            ((StickerView) selectedView).setLocked(true);
        }
        return ((StickerView) selectedView);
    }

    /**
     * Adds a poster sticker (type 2) with a caller-given identifier to the holder selected by
     * selectedIndex2. The holder's image is switched to the add-more icon and the holder is raised
     * above the new sticker so it can still be tapped.
     */
    public final StickerView addStickerWithId(RelativeLayout mainBackground,
                                              String identifier,
                                              Bitmap bitmap,
                                              Float rotation) {

        if (mainBackground != null && bitmap != null) {
            //Create the StickerView ViewGroup and set the bitmap
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    mainBackground.getWidth(), mainBackground.getHeight());
            // Center the sticker in its holder
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            Log.e(currentText, "addStickerView Move 33");
            selectedView = new StickerView(this, rotation,
                    2);
            ((StickerView) selectedView).setWidthHeightOfHolderLay(mainBackground.getWidth(),
                    mainBackground.getHeight());
            ((StickerView) selectedView).setImageBitmap(bitmap);
            ((StickerView) selectedView)
                    .setOperationListener(new StickerEventListener(
                            ((StickerView) selectedView))
                    );
            // Add the StickerView wrapper to the holder layout
            mainBackground.addView(selectedView, params);
            stickerViews.add((StickerView) selectedView);
            ((StickerView) selectedView).setPropertyModel(new StickerPropertyModel());
            // Chained assignment: holderId is set to selectedIndex2 and the same value is kept as
            // posterCount, so the holder ImageView looked up next is the one whose view id equals
            // selectedIndex2.
            int posterCount = ((StickerView) selectedView).
                    holderId = selectedIndex2;
            ((StickerView) selectedView).identifier = identifier;
            ((ImageView) findViewById(posterCount)).setImageDrawable(
                    ContextColors.getDrawable(this,
                            R.drawable.ic_add_more_poster));
            // findViewById returns null if no view has this id, so selectedIndex2 must be a real
            // holder view id here.
            findViewById(selectedIndex2).bringToFront();
            if (stickerGroups != null && stickerGroups.size() > 0 &&
                    stickerGroups.get(selectedIndex2) != null &&
                    stickerGroups.get(selectedIndex2).size() > 0) {
                ArrayList<StickerView> stickerGroup = stickerGroups.get(selectedIndex2);
                if (!stickerGroup.contains(selectedView)) {
                    stickerGroup.add((StickerView) selectedView);
                }
            } else {
                ArrayList<StickerView> stickerGroup = new ArrayList<>();
                stickerGroup.add((StickerView) selectedView);
                stickerGroups.put(selectedIndex2, stickerGroup);
            }
        }
        return ((StickerView) selectedView);
    }

    @Override
    public void onEditText() {
        openTextEditor();
    }

    /**
     * Opens the text editor only when the current selection is a text view. The result comes back
     * under request code 908, so any result handler must use the same code.
     */
    public final void openTextEditor() {
        if (selectedView != null) {
            if (selectedView instanceof AutofitTextRel) {
                isEditing = true;
                StickerTextInfo model = ((AutofitTextRel) selectedView).getTextInfo();
                Intent intent = new Intent(FloodFillBaseActivity.this, TextActivity.class);
                Bundle bundle = new Bundle();
                bundle.putFloat("X", model.xPos);
                bundle.putFloat("Y", model.yPos);
                // The bundle keys do not match the model fields they carry (for example "wi" holds
                // shadowX and "rotation" holds scale). TextActivity reads these keys, so renaming
                // a key on one side breaks the pair.
                bundle.putInt("wi", model.shadowX);
                bundle.putInt("he", model.maxHeight);

                bundle.putString("text", model.fontPath);
                bundle.putString("fontName", model.label);
                bundle.putInt("tColor", model.color);
                bundle.putInt("tAlpha", model.opacity);
                bundle.putInt("shadowColor", model.paddingX);
                bundle.putInt("shadowProg", model.paddingY);
                bundle.putString("bgDrawable", model.bgDrawable);
                bundle.putInt("bgColor", model.bgColor);
                bundle.putInt("bgAlpha", model.bgAlpha);
                bundle.putFloat("rotation", model.scale);
                intent.putExtras(bundle);
                startActivityForResult(intent, 908);
            }
        }
    }

    /**
     * Leaves sticker editing: every background sticker is locked and unhighlighted, the main
     * option bar is restored, and text borders are hidden. backgroundStickerMap must not be null
     * here.
     */
    public final void finishStickerEditing() {
        editMode = -1;
        btn_layControls.setVisibility(View.GONE);
        if (lay_container.getVisibility() == View.VISIBLE) {
            lay_container.setVisibility(View.GONE);
        }
        hideStickerOptions();
        Iterator<Map.Entry<Integer, ArrayList<StickerView>>> iter = backgroundStickerMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, ArrayList<StickerView>> entry = iter.next();
            ArrayList<StickerView> stickerGroup = entry.getValue();
            for (StickerView stickerView : stickerGroup) {
                stickerView.setIsDone(true);
                stickerView.setInEdit(false);
                stickerView.setInHighLight(false);
                stickerView.setLocked(true);
            }
        }
        // update UI
        lybackgroundoptholder.setVisibility(View.GONE);
        lybtnholder.setVisibility(View.VISIBLE);
        lysceneoptionholder.setVisibility(View.GONE);
        imageButton_done.setVisibility(View.GONE);
        text_title.setText(getString(R.string.painting));
        drawer_indicator.setBackgroundResource(R.color.transparent);
        drawer_indicator.setColorFilter(ContextColors.getColor(this, R.color.green),
                PorterDuff.Mode.SRC_IN);

        hideTextMain(lay_scene_holder);
        if (textViews != null && textViews.size() > 0) {
            for (AutofitTextRel textView : textViews) {
                if (textView.borderVisible) {
                    // The field is set to whatever setBorderVisible returns, so it follows the
                    // view's actual state rather than assuming false.
                    textView.borderVisible = textView.setBorderVisible(false);
                }
            }
        }
    }

    /**
     * Returns to the painting toolbar without touching sticker state. finishStickerEditing does
     * the same UI steps and also locks the stickers.
     */
    public final void showPaintingOptions() {
        editMode = -1;
        hideStickerOptions();
        // update UI
        lybackgroundoptholder.setVisibility(View.GONE);
        lybtnholder.setVisibility(View.VISIBLE);
        hide_sticker_option.setVisibility(View.GONE);
        imageButton_done.setVisibility(View.GONE);
        text_title.setText(getString(R.string.painting));
        drawer_indicator.setBackgroundResource(R.color.transparent);
        drawer_indicator.setColorFilter(ContextColors.getColor(this, R.color.green),
                PorterDuff.Mode.SRC_IN);
    }

    /**
     * Enters paint mode. The paint view is shown with a listener that consumes every touch, so
     * touches are blocked while the picker is open, and the picker opens for index 0.
     */
    public final void showPaintMode() {
        // update UI
        drawer_indicator.setBackgroundResource(R.color.green);
        drawer_indicator.setColorFilter(ContextColors.getColor(this, R.color.white),
                PorterDuff.Mode.SRC_IN);
        hideStickerOptions();
        if (stickerViews2 != null && stickerViews2.size() > 0) {
            for (StickerView stickerView : stickerViews2) {
                stickerView.setInEdit(false);
            }
        }
        lybtnholder.setVisibility(View.GONE);
        action_btn_holder.setVisibility(View.VISIBLE);
        imageButton_done.setVisibility(View.VISIBLE);
        ivImagePaint.setVisibility(View.VISIBLE);
        ivImagePaint.setOnTouchListener(blockTouchListener);
        ivImagePaint.invalidate();
        ivmain.setVisibility(View.GONE);

        // Index 0 is not -1, so the main background is hidden while painting.
        showColorPicker(0);
    }

    /**
     * Records the target holder first, even when the picker is already open. The rest runs only on
     * the GONE to VISIBLE transition, so calling this again does not replay the show animation.
     */
    public final void showColorPicker(int selectedIndex) {
        selectedIndex2 = selectedIndex;
        if (printing_color_pic
                .getVisibility() == View.GONE) {
            btnclosepicker.setVisibility(View.GONE);
            printing_color_pic.setVisibility(View.VISIBLE);
            colorShow.setVisibility(View.GONE);
            bgShow.setVisibility(View.GONE);
            sadowShow.setVisibility(View.GONE);
            lay_scene_holder.setVisibility(View.INVISIBLE);
            // -1 means the background itself is the target; it stays visible only in that case.
            if (selectedIndex == -1) {
                lyMainBackground.setVisibility(View.VISIBLE);
            } else {
                lyMainBackground.setVisibility(View.INVISIBLE);
            }
            printing_color_pic.startAnimation(showAnimation);
            imageButton_done.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes a color current everywhere: the default color, the picker's recent list, the paint
     * view and both swatches. It also clears firstColorPick.
     */
    public final void setPaintColor(int backgroundColor) {
        defaultColor = backgroundColor;
        picker.setRecentColor(backgroundColor);
        ivImagePaint.setColor(backgroundColor);
        rel_selected_color.setBackgroundColor(defaultColor);
        iv_currentColor.setImageDrawable(new ColorDrawable(backgroundColor));
        firstColorPick = false;
        // The two ARGB ints are near-black (0xFF111111) and opaque black (0xFF000000); for these
        // the picker is set to white instead, while the paint, swatch and recent color still get
        // the black value.
        if (backgroundColor == -15658735 || backgroundColor == -16777216) {
            picker.setColor(Color.parseColor("#ffffff"));
        } else {
            picker.setColor(backgroundColor);
        }
    }

    /**
     * Leaves paint mode for scene mode. The painted bitmap is copied onto ivmain, paint touches
     * are released, and the badges are refreshed. hiddenViewIds and backgroundStickerMap must not
     * be null here.
     */
    public final void showSceneMode() {
        hideStickerOptions();
        // update UI
        btn_layControls.setVisibility(View.GONE);
        if (lay_container.getVisibility() == View.VISIBLE) {
            lay_container.setVisibility(View.GONE);
        }
        lay_scene_holder.setVisibility(View.VISIBLE);
        lyMainBackground.setVisibility(View.VISIBLE);
        // These holder views are kept hidden even though the scene holder they live in is shown
        // again.
        if (hiddenViewIds.size() > 0) {
            for (Integer layId : hiddenViewIds) {
                findViewById(layId).setVisibility(View.GONE);
            }
        }
        Iterator<Map.Entry<Integer, ArrayList<StickerView>>> iter = backgroundStickerMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, ArrayList<StickerView>> entry = iter.next();
            ArrayList<StickerView> stickerGroup = entry.getValue();
            for (StickerView stickerView : stickerGroup) {
                stickerView.setIsDone(true);
                stickerView.setInEdit(false);
                stickerView.setInHighLight(false);
                stickerView.setLocked(true);
            }
        }
        boolean hasVisibleStickerGroups = false;
        if (imageTransform != null && imageTransform.targetView != null) {
            // Detaches the transform gestures from their target, so leftover pinch or rotate input
            // cannot move it in scene mode.
            imageTransform.targetView.setOnTouchListener(null);
        }
        if (stickerViews2 != null && stickerViews2.size() > 0) {
            hasVisibleStickerGroups = true;
            for (StickerView stickerView : stickerViews2) {
                stickerView.setIsDone(true);
                stickerView.setInEdit(false);
                stickerView.setInHighLight(false);
            }
        }

        // The background badge is set by either free stickers or text views. The flag name does
        // not say this, but the code does.
        boolean hasVisibleTextGroups = hasVisibleStickerGroups;
        hideTextMain(lay_scene_holder);
        if (textViews != null && textViews.size() > 0) {
            hasVisibleTextGroups = true;
            for (AutofitTextRel textView : textViews) {
                if (textView.borderVisible) {
                    textView.borderVisible = textView.setBorderVisible(false);
                }
            }
        }

        action_btn_holder.setVisibility(View.GONE);
        ivImagePaint.setOnTouchListener(null);
        ivImagePaint.setVisibility(View.GONE);
        ivmain.setVisibility(View.VISIBLE);
        // The painted bitmap is copied onto the static view before the paint view is hidden, so
        // the scene keeps the latest strokes.
        ivmain.setImageBitmap(ivImagePaint.getmBitmap());
        imageButton_done.setVisibility(View.GONE);
        text_title.setVisibility(View.VISIBLE);
        text_title.setText(getString(R.string.painting));
        drawer_indicator.setBackgroundResource(R.color.transparent);
        drawer_indicator.setColorFilter(ContextColors.getColor(this, R.color.green),
                PorterDuff.Mode.SRC_IN);
        lybtnholder.setVisibility(View.VISIBLE);

        // The hide animation is started and the view is set to GONE at once, so the visibility
        // change happens without waiting for the animation to end.
        if (printing_color_pic.getVisibility() == View.VISIBLE) {
            printing_color_pic.startAnimation(hideAnimation);
            printing_color_pic.setVisibility(View.GONE);
        }
        editMode = -1;
        // showPaintingOptions and finishStickerEditing repeat part of the UI reset above. Both run
        // after the stickers are locked, so their order relative to those steps does not matter.
        showPaintingOptions();
        finishStickerEditing();
        if (colorChanged) {
            img_color_badge.setVisibility(View.VISIBLE);
        } else {
            img_color_badge.setVisibility(View.INVISIBLE);
        }
        if (hasVisibleTextGroups) {
            img_background_badge.setVisibility(View.VISIBLE);
        } else {
            img_background_badge.setVisibility(View.INVISIBLE);
        }
        if (backgroundChanged) {
            img_poster_badge.setVisibility(View.VISIBLE);
        } else {
            img_poster_badge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Applies a chosen font by name to the current text and then closes the font dialog if one is
     * open.
     */
    public class FontChangeListener implements FontSelectionListener {

        @Override
        public void onFontSelected(Typeface typeface, String fontDirectoryRootName, String fontName, String fontPath) {
            setTextFont3(fontName);
            if (fontDialog != null) {
                fontDialog.dismissDialog(false, false);
            }
        }
    }

    public static class ViewHolder {
        public ImageView imageView;
        public TextView label;

        public ViewHolder() {
        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            Log.e(currentText, "onScale Move 15");
            // With no transform target, the gesture is not consumed.
            if (imageTransform == null)
                return false;
            // Scale compounds multiplicatively: 1.0 followed by factors 1.2 and 1.5 gives 1.8. The
            // next line clamps it to 0.1 through 10.0 so repeated pinches cannot shrink the image
            // to nothing or blow it up without limit.
            imageTransform.scale *= scaleGestureDetector.getScaleFactor();
            imageTransform.scale = Math.max(0.1f, Math.min(imageTransform.scale, 10.0f));
            return true;
        }
    }

    public class RotateListener extends RotateGestureDetector.RotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector rotateGestureDetector) {
            Log.e(currentText, "onRotate Move 30");
            if (imageTransform == null)
                return false;
            // The delta is subtracted, not added, so the stored rotation runs opposite in sign to
            // the detector's delta.
            imageTransform.rotation -= rotateGestureDetector.getRotationDelta();
            return true;
        }
    }
}
