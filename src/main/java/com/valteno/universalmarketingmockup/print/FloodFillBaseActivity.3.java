package com.valteno.universalmarketingmockup.print;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.activity.SavedImagesGridActivity;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.ImageEditor_Activity;
import com.valteno.universalmarketingmockup.print.model.ColoringInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import unnamed.AppUtils;
import unnamed.BackgroundTask;
import unnamed.ContextColors;
import unnamed.FileUtils;
import unnamed.FillParams;
import unnamed.ImageTransform;
import unnamed.MoveGestureDetector;
import unnamed.PersonalizedButtonModel;
import unnamed.Product;
import unnamed.RotateGestureDetector;
import unnamed.StickerModelFactory;

public class FloodFillBaseActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AutofitTextRel.FontSelectionListener {
    public int orientation;

    @BindView(R.id.btn_layControls)
    public ImageButton btn_layControls;
    public ArrayList<StickerView> stickerViews;
    public ArrayList<StickerView> stickerViews2;
    public StickerPropertyModel stickerProperties;
    public static class ViewHolder {
        public ImageView imageView;
        public TextView label;

        public ViewHolder() {}
    }
    @BindView(R.id.hide_sticker_option)
    public ImageButton hide_sticker_option;
    @BindView(R.id.horizontal_recycler_view)
    public RecyclerView horizontal_recycler_view;
    public Animation showAnimation;
    public Animation hideAnimation;

    public ArrayList<AutofitTextRel> textViews;
    public HashMap<Integer, ArrayList<StickerView>> stickerGroups, backgroundStickerMap;
    @BindView(R.id.move_btn_holder)
    public LinearLayout move_btn_holder;
    @BindView(R.id.zoom_btn_holder)
    public LinearLayout zoom_btn_holder;
    @BindView(R.id.rotate_btn_holder)
    public LinearLayout rotate_btn_holder;
    @BindView(R.id.sticker_opt_name)
    public TextView sticker_opt_name;
    @BindView(R.id.selected_sticker)
    public ImageView selected_sticker;
    @BindView(R.id.lyMainBackground)
    public RelativeLayout lyMainBackground;
    @BindView(R.id.lyActionsOpacity)
    public LinearLayout lyActionsOpacity;
    @BindView(R.id.lyActionsTopBottom)
    public LinearLayout lyActionsTopBottom;

    // gesture detectors for moving the background image

    public ScaleGestureDetector scaleDetector;

    public RotateGestureDetector rotateDetector;

    public MoveGestureDetector moveDetector;
    public PopupWindow popupWindow;
    @BindView(R.id.sticker_inner_opt)
    public FrameLayout sticker_inner_opt;
    @BindView(R.id.stickerActionbtnHolder)
    public HorizontalScrollView stickerActionbtnHolder;
    @BindView(R.id.poster_option_btn)
    public LinearLayout poster_option_btn;
    @BindView(R.id.lay_color_palate)
    public LinearLayout lay_color_palate;
    @BindView(R.id.lay_scene_holder)
    public RelativeLayout lay_scene_holder;
    @BindView(R.id.printing_color_pic)
    public RelativeLayout printing_color_pic;

    /**
     * Gesture listeners only update the fields of imageTransform; the matrix itself is rebuilt in
     * the touch listener set in setBackgroundBitmap.
     */
    public class RotateListener extends
            RotateGestureDetector.RotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector rotateDetector) {
            Log.e(currentText, "onRotate Move 30");
            if (imageTransform == null)
                return false;

            // Subtracted so the image turns in the same direction as the fingers.
            imageTransform.rotation -= rotateDetector.getRotationDelta();
            return true;
        }
    }
    public class MoveListener extends
            MoveGestureDetector.MoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            Log.e(currentText, "onMove Move 29");
            if (imageTransform == null)
                return false;

            imageTransform.x += detector.focusDelta.x;
            imageTransform.y += detector.focusDelta.y;
            return true;
        }
    }
    public class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Log.e(currentText, "onScale Move 15");
            if (imageTransform == null)
                return false;

            imageTransform.scale *= detector.getScaleFactor();
            // Scale is clamped to the range 0.1 to 10 so pinching cannot shrink the image to
            // nothing or grow it without limit.
            imageTransform.scale = Math.max(0.1f,
                    Math.min(imageTransform.scale, 10.0f));
            return true;
        }
    }

    public int defaultColor = Color.RED;
    public ColoringInfo coloringInfo;
    public int selectedIndex2=0;
    public ArrayList<String> colorNames, fontNames;
    /**
     * The result comes back under request code 42; the saved images are read from the FLOOD_FILL
     * files subfolder.
     */
    public void openSavedImages() {
        File appDir = FileUtils.getFilesSubdir(FloodFillBaseActivity.this, "FLOOD_FILL");
        Intent intent = new Intent(FloodFillBaseActivity.this, SavedImagesGridActivity.class);
        intent.putExtra("orientation", orientation);
        intent.putExtra("ismockup", true);
        intent.putExtra("product_id", itemModel.serial);
        intent.putExtra("poster_folder", appDir.getAbsolutePath());
        intent.putExtra("personalizedBtnModel", imageLoader);
        startActivityForResult(intent, 42);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    @BindView(R.id.picker)
    public ColorPickerView picker;
    public PersonalizedButtonModel imageLoader;
    public Product itemModel;


    @BindView(R.id.txt_tab_holder)
    public RadioGroup txt_tab_holder;

    /**
     * Clears the background colour and drops the background image together with its saved
     * transform, name and text, leaving backgroundChanged false.
     */
    public final void resetBackground() {
        lyMainBackground.setBackgroundColor(16777215);
        if(imageTransform!=null){
            imageTransform.remove();
            imageTransform = null;
            // coloringInfo is used without a null check here, so it must be set before an image
            // background exists.
            coloringInfo.tag = null;
            coloringInfo.name = "";
            coloringInfo.text = null;
        }
        backgroundChanged = false;
    }

    public boolean backgroundChanged = false;
    /**
     * Replaces any existing background with the given bitmap. When forLoad is true the saved
     * matrix is applied and touch editing is turned off; otherwise the image can be moved, scaled
     * and rotated by touch.
     */
    public final void setBackgroundBitmap(Bitmap bitmap, boolean forLoad) {
        if(bitmap != null){
            // Removes the old ImageTransform first so only one background view stays in
            // lyMainBackground.
            resetBackground();
            imageTransform = new ImageTransform(this, bitmap, lyMainBackground);
            imageTransform.view.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    Log.e(currentText, "onTouch 65");
                        // All three detectors see every event so a single gesture can move, scale
                        // and rotate at once; they update imageTransform before the matrix below
                        // is rebuilt.
                        scaleDetector.onTouchEvent(motionEvent);
                        rotateDetector.onTouchEvent(motionEvent);
                        moveDetector.onTouchEvent(motionEvent);
                    // The listeners above may run while the background is being removed, so this
                    // null check comes after feeding the detectors.
                    if (imageTransform == null) {
                        return false;
                    }
                    // Half of the scaled size, used as the rotation pivot and to centre the image
                    // on (x, y); e.g. a 400x300 bitmap at scale 2 gives w=400, h=300.
                    float w = (float) imageTransform.width * imageTransform.scale / 2;
                    float h = (float) imageTransform.height * imageTransform.scale / 2;
                    // Rebuilt from scratch on every touch so scale, rotation and translation are
                    // applied once each, in this order, rather than piling onto the previous
                    // frame.
                    imageTransform.matrix.reset();
                    imageTransform.matrix.postScale(imageTransform.scale, imageTransform.scale);
                    imageTransform.matrix.postRotate(imageTransform.rotation, w, h);
                    imageTransform.matrix.postTranslate(imageTransform.x - w, imageTransform.y - h);
                    ((ImageView) imageTransform.view).setImageMatrix(imageTransform.matrix);

                    Matrix matrix = imageTransform.matrix;
                    imageTransform.matrix = matrix;
                    float[] values = new float[9];
                    matrix.getValues(values);
                    // The flattened 3x3 matrix is kept as text in coloringInfo.tag so
                    // setBackgroundBitmap can parse it back when loading.
                    imageTransform.matrixString = Arrays.toString(values);

                    coloringInfo.tag = imageTransform.matrixString;
                    imageTransform.view.setAlpha((float) imageTransform.alpha);
                    return true;
                }
            });

            if (coloringInfo != null) {// restores the saved matrix
                String str = coloringInfo.tag;//matrix
                if (str != null) {
                    // The tag holds the output of Arrays.toString on a float[9], e.g. "[1.0, 0.0,
                    // 0.0, ...]"; the brackets are stripped here, and Float.parseFloat tolerates
                    // the leading space left by splitting on ",".
                    str = str.substring(1, str.length() - 1);
                    String[] values = str.split(",");
                    List<String> list = Arrays.asList(values);

                    float[] loadvalues = new float[list.size()];
                    for (int j = 0; j < list.size(); j++) {
                        loadvalues[j] = Float.parseFloat(list.get(j));
                    }
                    imageTransform.matrix.reset();
                    // The matrix is always reset, but the saved values are applied only when
                    // loading; otherwise the image starts from identity while coloringInfo.tag
                    // still holds the old string.
                    if(forLoad){
                        imageTransform.matrix.setValues(loadvalues);
                    }
                    ((ImageView) imageTransform.view).setImageMatrix(imageTransform.matrix);
                    if(imageTransform != null){
                        if(imageTransform.view != null){
                            if(forLoad){
                                //if load from item remove touch listener because its position & transform properties are already set
                                imageTransform.view.setOnTouchListener(null);
                            }
                        }
                    }
                }
            }
            // Brought to front after the matrix is set so the new background draws above the old
            // contents of lyMainBackground.
            imageTransform.view.bringToFront();
            imageTransform.view.refreshDrawableState();

            backgroundChanged = true;
        }else {
            Toast.makeText(this, " background bitmap null ", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * selectedView is removed from textViews before the text panel is hidden.
     */
    @Override
    public void hideTextOptions() {
        textViews.remove(selectedView);
        if (lay_TextMain.getVisibility() == View.VISIBLE) {
        lay_TextMain.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the colour panel to its default state with the standard tab selected, and reloads
     * the recent colours from the palette.
     */
    public final void resetColorPalette(){
        lay_color_palate.setVisibility(View.GONE);
        edit_hex_holder.setVisibility(View.GONE);
        lay_col_pat_holder.setVisibility(View.GONE);
        colorPicker_holder.setVisibility(View.VISIBLE);
        model_opacity_holder.setVisibility(View.GONE);
        horizontal_recycler_view.setVisibility(View.VISIBLE);

        picker.setRecentColor(defaultColor);

        btn_standard.setSelected(true);
        btn_standard.setPressed(true);
        btn_opacity.setSelected(false);
        btn_opacity.setPressed(false);
        btn_hex.setSelected(false);
        btn_hex.setPressed(false);
        btn_recent.setSelected(false);
        btn_recent.setPressed(false);
        btn_pattern.setSelected(false);
        btn_pattern.setPressed(false);
        btn_palate.setSelected(false);
        btn_palate.setPressed(false);

        btn_standard.setTextColor(Color.BLACK);
        btn_opacity.setTextColor(Color.GRAY);
        btn_hex.setTextColor(Color.GRAY);
        btn_recent.setTextColor(Color.GRAY);
        btn_pattern.setTextColor(Color.GRAY);
        btn_palate.setTextColor(Color.GRAY);

        // Cleared before refilling so palette colours do not pile up across resets.
        recentColors.clear();
        recentColors.addAll(getPaletteColors());
        colorAdapter.b_3.b();
    }
    /**
     * Type 3 stickers belong to stickerViews2 and backgroundStickerMap and sit in
     * lay_scene_holder; all other stickers belong to stickerViews and stickerGroups and sit in the
     * container found at posterViewId + 300.
     */
    public final void removeSticker(StickerView stickerview) {
        if (stickerview != null && stickerview.getObjectType() == 3) {
            stickerViews2.remove(stickerview);
            fontNames.remove(stickerview.stickerName);
            if(backgroundStickerMap != null && backgroundStickerMap.size() > 0){
                if(backgroundStickerMap.get(stickerview.posterViewId)!= null) {
                    backgroundStickerMap.get(stickerview.posterViewId).remove(stickerview);
                }
            }
            lay_scene_holder.removeView(stickerview);
            // The layer controls are hidden once no type 3 sticker is left.
            if (stickerViews2.size() == 0)
                btn_layControls.setVisibility(View.GONE);
        }else {
            stickerViews.remove(stickerview);
            colorNames.remove(stickerview.stickerName);
            if(stickerGroups != null && stickerGroups.size() > 0){
                if(stickerGroups.get(stickerview.posterViewId)!= null) {
                    stickerGroups.get(stickerview.posterViewId).remove(stickerview);
                }
            }

            // When the last sticker of a poster slot is removed, the slot shows the add icon
            // again.
            if(stickerGroups != null && stickerGroups.get(stickerview.posterViewId).size() == 0){
                ImageView plus_img = (findViewById(stickerview.posterViewId));
                plus_img.setImageDrawable(ContextColors.getDrawable(FloodFillBaseActivity.this,
                        R.drawable.ic_add_poster));
                (findViewById(stickerview.posterViewId)).bringToFront();
            }
            // the sticker's container id is the poster view id offset by 300
            ((RelativeLayout) findViewById(stickerview.posterViewId + 300)).removeView(stickerview);
        }
        poster_option_btn.setVisibility(View.GONE);
        selected_sticker.setVisibility(View.GONE);
        sticker_inner_opt.setVisibility(View.GONE);
        stickerActionbtnHolder.setVisibility(View.GONE);
        hide_sticker_option.setVisibility(View.GONE);
    }
    /**
     * Runs only when read storage permission is granted. The bitmap is passed through the
     * AppController singleton, and the sticker's properties are kept so the edited result can be
     * placed again when request 1501 returns.
     */
    public final void editStickerInEditor(StickerView stickerview) {

        if (AppUtils.checkReadStoragePermission(this)) {
            AppController.getInstance().bitmap = stickerview.getBitmap();
            ImageEditor_Activity.startEditor(FloodFillBaseActivity.this, "", "Sticker", orientation, 0, "0", 1501);
            stickerProperties = StickerModelFactory.create(stickerview);
            lay_scene_holder.removeView(stickerview);
        }
    }
    /**
     * Layer ordering only makes sense with at least two stickers in the same poster group, so
     * otherwise a toast is shown instead.
     */
    public final void showStickerLayerOptions(StickerView stickerview) {

        if(stickerview != null && stickerview.getObjectType() == 3){
            selectedView = stickerview;
            if(backgroundStickerMap != null && backgroundStickerMap.get(stickerview.posterViewId) != null && backgroundStickerMap.get(stickerview.posterViewId).size() > 1){
                lyActionsTopBottom.setVisibility(View.VISIBLE);
                setSceneOptionsVisible(false);
            }else {
                Toast.makeText(FloodFillBaseActivity.this,getString(R.string.view_have_only), Toast.LENGTH_SHORT).show();
            }
        }else {
            selectedView = stickerview;
            if(stickerGroups != null && stickerGroups.get(stickerview.posterViewId) != null && stickerGroups.get(stickerview.posterViewId).size() > 1){
                lyActionsTopBottom.setVisibility(View.VISIBLE);
                setSceneOptionsVisible(false);
            }else {
                Toast.makeText(FloodFillBaseActivity.this,getString(R.string.view_have_only), Toast.LENGTH_SHORT).show();
            }
        }

    }

    // background image placed behind the scene
    public ImageTransform imageTransform;

    public boolean floodFillRunning = false;
    /**
     * Each tap closes one open sub-panel (move, zoom, rotate, opacity or layer order), in that
     * priority, and shows the scene options again. With none open it collapses the whole sticker
     * bar, and when the bar is already hidden it opens it.
     */
    public void hideCollageOption1(View view) {
        if (stickerActionbtnHolder.getVisibility() == View.VISIBLE) {
            if (move_btn_holder.getVisibility() == View.VISIBLE) {
                move_btn_holder.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                setSceneOptionsVisible(true);
            } else if (zoom_btn_holder.getVisibility() == View.VISIBLE) {
                zoom_btn_holder.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                setSceneOptionsVisible(true);
            } else if (rotate_btn_holder.getVisibility() == View.VISIBLE) {
                rotate_btn_holder.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                setSceneOptionsVisible(true);
            } else if (lyActionsOpacity.getVisibility() == View.VISIBLE) {
                lyActionsOpacity.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                setSceneOptionsVisible(true);
            } else if (lyActionsTopBottom.getVisibility() == View.VISIBLE) {
                lyActionsTopBottom.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                setSceneOptionsVisible(true);
            } else {
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                selected_sticker.setVisibility(View.GONE);
                sticker_inner_opt.setVisibility(View.GONE);
                stickerActionbtnHolder.setVisibility(View.GONE);
                hide_sticker_option.setBackgroundResource(R.drawable.sticler_opt_up);
            }
        } else {
            selected_sticker.setVisibility(View.VISIBLE);
            sticker_inner_opt.setVisibility(View.VISIBLE);
            stickerActionbtnHolder.setVisibility(View.VISIBLE);
            hide_sticker_option.setBackgroundResource(R.drawable.sticler_opt_down);
        }

    }
    public final void hideStickerOptions() {
        printing_color_pic.setVisibility(View.GONE);
        poster_option_btn.setVisibility(View.GONE);
        selected_sticker.setVisibility(View.GONE);
        sticker_inner_opt.setVisibility(View.GONE);
        stickerActionbtnHolder.setVisibility(View.GONE);
        hide_sticker_option.setVisibility(View.GONE);
        lyActionsTopBottom.setVisibility(View.GONE);
        lyActionsOpacity.setVisibility(View.GONE);
        rotate_btn_holder.setVisibility(View.GONE);
        move_btn_holder.setVisibility(View.GONE);
        zoom_btn_holder.setVisibility(View.GONE);
        sticker_opt_name.setVisibility(View.GONE);
        txt_tab_holder.setVisibility(View.GONE);
    }
    /**
     * floodFillRunning is set before the task starts so other code can tell a fill is in progress.
     * The task runs on the thread pool executor, so it can run in parallel with other background
     * tasks.
     */
    public void runFloodFill(int w, int h, FillParams params) {
        floodFillRunning = true;
        BackgroundTask task = new SaveSceneTask("FLOOD_FILL", w, h, params);
        task.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
}
