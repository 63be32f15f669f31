package com.valteno.universalmarketingmockup.print;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.colorpicker.ValueView;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.ImageEditor_Activity;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import unnamed.AppUtils;
import unnamed.BackgroundTask;
import unnamed.ColorListeners;
import unnamed.ContextColors;
import unnamed.FillParams;
import unnamed.FontSelectionListener;
import unnamed.MockupManager;
import unnamed.RotateGestureDetector;
import unnamed.StickerModelFactory;

public class MockupBaseActivity extends BaseActivity implements
        View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,
        AutofitTextRel.TouchEventListener,
        ColorListeners.SkinListListener {

    public int orientation;
    public String currentBackgroundPath = null;
    public int currentItemId = 0;
    @BindView
    public HorizontalScrollView stickerActionbtnHolder;
    @BindView
    public RelativeLayout lyMainBackground;
    @BindView
    public LinearLayout lyActionsTopBottom;
    @BindView
    public LinearLayout poster_option_btn;
    @BindView
    public ImageButton btn_layControls;
    @BindView
    public RelativeLayout lay_scene_holder;
    @BindView
    public RelativeLayout printing_color_pic;

    public ArrayList<StickerView> posterStickers;
    public ArrayList<StickerView> sceneStickers;
    public ArrayList<StickerView> backgroundStickers;
    public ArrayList<AutofitTextRel> textViews;

    public int defaultProgress = 0;


    //saving data in collections

    public ArrayList<String> posterStickerPaths;

    public ArrayList<String> sceneStickerPaths;

    public ArrayList<String> backgroundStickerPaths;

    public ArrayList<String> fontNames;

    public boolean colorChanged = false;
    @BindView
    public RelativeLayout lysceneoptionholder;


    public boolean hasPosterStickers = false;


    @BindView
    public ImageView selected_sticker;
    public boolean hasBackgroundStickers = false;






    public boolean backgroundChanged = false;



    public boolean hasSceneStickers = false;


    public int[] defaultColors;
    public int[] alternateColors;
    public int[] hexValues;
    public int[] paletteValues;

    @BindView
    public FrameLayout sticker_inner_opt;
    @BindView
    public ImageButton hide_sticker_option;
    public int selectedColor = Color.RED;
    public StickerPropertyModel selectedSticker = null;
    public int activeTabMode = 0;
    @BindView
    public RelativeLayout lybackgroundoptholder;
    public HashMap<Integer, Integer> colorByStickerA = new HashMap<>();
    public HashMap<Integer, Integer> layerOpacities = new HashMap<Integer, Integer>();
    public int lastId = 0;
    public ImageView lastTouchedView = null;
    public View[] optionViews;
    public boolean isNewMockup = false;
    public LinkedHashMap<Integer, String> colorMap;
    public ArrayList<Integer> hiddenOptionIds;
    @BindView
    public ColorPickerView picker;
    @BindView
    public ValueView valueView_1;
    public LinkedHashMap<Integer, String> colorMapB;
    public int activeStickerIndex = -1;
    public int lastRotationProgress = 0;
    public HashMap<Integer, Bitmap> bitmapCache;
    public MockupManager bitmapManager;
    public MockupDesignInfo designInfo;
    public HashMap<Integer, ArrayList<StickerView>> posterStickerMap;
    public HashMap<Integer, ArrayList<StickerView>> sceneStickerMap;
    public HashMap<Integer, ArrayList<StickerView>> backgroundStickerMap;

    public void onViewBackPressed(View view) {
        onBackPressed();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every cached bitmap is recycled and its entry removed through the iterator, which avoids
        // a ConcurrentModificationException and leaves no map entry pointing at a recycled bitmap.
        Iterator<Map.Entry<Integer, Bitmap>> iterator = bitmapCache.entrySet().iterator();
        while (iterator.hasNext()) {
            iterator.next().getValue().recycle();
            iterator.remove();
        }
        // Finalization and GC run last, after all cache entries are released, so the recycled
        // bitmaps are no longer referenced when collection is requested.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * isNewMockup is set before the save task starts, so the task sees the flag.
     */
    public void openMockupList(final int dialogType, int position, final FillParams params) {
        isNewMockup = true;
        // Saving runs on the thread pool executor rather than the UI thread.
        new SaveMockupTask("MOCKUPS", dialogType, position, params).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Paints the given tile repeatedly over a new width x height ARGB_8888 bitmap. For example, a
     * 100x50 tile drawn into 300x100 yields a 3x2 grid of tiles. The input bitmap is recycled
     * before returning, so callers must not draw or reuse it afterwards; only the returned bitmap
     * stays valid.
     */
    public final Bitmap createTiledBitmap(int width, int height, Bitmap bitmap) {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShader(null);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inScaled = false; // make sure no scaling is applied
        Bitmap bmpOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpOut);
        mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        canvas.drawRect(0, 0, width, height, mPaint);
        // The shader has already drawn the tile into bmpOut, so the source can be freed here
        // without affecting the result.
        bitmap.recycle();
        return bmpOut;
    }


    @Override
    public void onTouchUp(View selectedView) {
        showTextEditor(selectedView);
    }

    @Override
    public void onTouchDown(View selectedView) {
        selectView(selectedView, "hideboder");
    }

    @Override
    public void onTouchMove(View selectedView) {
        moveSelectedText(selectedView);
    }

    @Override
    public void onScaleUp(View selectedView) {
        showTextEditor(selectedView);
    }

    @Override
    public void onScaleDown(View selectedView) {
        selectView(selectedView, "viewboder");
    }

    @Override
    public void onScaleMove(View selectedView) {
        moveSelectedText(selectedView);
    }


    @Override
    public void onRotateUp(View selectedView) {
        showTextEditor(selectedView);
    }

    @Override
    public void onRotateDown(View selectedView) {
        selectView(selectedView, "viewboder");
    }

    @Override
    public void onRotateMove(View selectedView) {
        moveSelectedText(selectedView);
    }

    /**
     * While a text view is being dragged, scaled or rotated, the text editing panel stays hidden.
     * It is shown again on the matching up event.
     */
    public final void moveSelectedText(View selectedView) {
        if (selectedView instanceof AutofitTextRel) {

            this.selectedView = selectedView;
            lay_TextMain.setVisibility(View.GONE);
        }
    }

    /**
     * This is called when a touch, scale or rotate starts. It closes any open sticker options and
     * the colour panel before loading the selected text's properties into the editor controls.
     */
    public final void selectView(View selectedView, String value) {
        this.hostView = selectedView;
        value.equals("hideboder");

        // Closing the sticker options also takes every scene sticker out of edit mode and keeps it
        // highlighted.
        if (poster_option_btn.getVisibility() == View.VISIBLE) {
            poster_option_btn.setVisibility(View.GONE);
            selected_sticker.setVisibility(View.GONE);
            sticker_inner_opt.setVisibility(View.GONE);
            stickerActionbtnHolder.setVisibility(View.GONE);
            hide_sticker_option.setVisibility(View.GONE);
            if (sceneStickers != null && sceneStickers.size() > 0) {
                for (StickerView hostView : sceneStickers) {
                    hostView.setInEdit(false);
                    hostView.setInHighLight(true);
                }
            }

        }
        if (printing_color_pic.getVisibility() == View.VISIBLE) {
            printing_color_pic.setVisibility(View.GONE);
            highlightColorSwatch(-1);
        }


        if (selectedView instanceof AutofitTextRel) {

            // The border is cleared from all text views first, so that only the newly selected
            // view shows one.
            if (textViews != null && textViews.size() > 0) {
                for (AutofitTextRel hostView : textViews) {
                    hostView.setBorderVisibility(false);
                    hostView.setHighLighterVisibility(true);
                }
            }

            this.selectedView = selectedView;
            ((AutofitTextRel) selectedView).setBorderVisibility(true);
            lay_TextMain.setVisibility(View.GONE);
            textColor = ((AutofitTextRel) selectedView).getTextColor();
            fontName = ((AutofitTextRel) selectedView).getFontName();
            textColor = ((AutofitTextRel) selectedView).getTextColor();
            shadowColor = ((AutofitTextRel) selectedView).getTextShadowColor();
            shadowProgress = ((AutofitTextRel) selectedView).getTextShadowProg();
            textAlpha = ((AutofitTextRel) selectedView).getTextAlpha();
            bgDrawable = ((AutofitTextRel) selectedView).getBgDrawable();
            bgAlpha = ((AutofitTextRel) selectedView).getBgAlpha();
            rotation = ((AutofitTextRel) selectedView).getRotation();
            bgColor = ((AutofitTextRel) selectedView).getBgColor();
            String[] fontValueArray = getResources().getStringArray(com.valteno.universalmarketingmockup.R.array.fonts_array);

            styleHelper.selectedIndex = 0;
            styleHelper.notifyDataSetChanged();
            // This scans all fonts without stopping, so if a name occurs twice the last match
            // wins. When nothing matches, index 0 is kept.
            for (int i = 0; i < fontValueArray.length; i++) {
                if (fontValueArray[i].equals(fontName)) {
                    styleHelper.selectedIndex = i;
                    styleHelper.notifyDataSetChanged();
                }
            }

            // A background drawable name such as "btxt12" selects palette position 12. When there
            // is no drawable ("0") or the background alpha is 0, position 500 is used instead.
            colorSet.setSelectedPosition(!bgDrawable.equals("0") && bgAlpha != 0 ? Integer.parseInt(bgDrawable.replace("btxt", "")) : 500);
            seekBar2.setProgress(textAlpha);
            seekBar_shadow.setProgress(shadowProgress);
            seekBar3.setProgress(bgAlpha);
        }
    }

    /**
     * Removes the sticker from its flat list, its path list, its per-parent map entry and its
     * on-screen holder. All four must change together, or the counts that drive the option bar and
     * layering fall out of step. The group is chosen by object type: 3 is scene, 2 is poster, and
     * any other type is background.
     */
    public final void removeSticker(StickerView selectedView) {
        // object type 3: scene sticker, 2: poster sticker, otherwise background sticker
        if (selectedView != null && selectedView.getObjectType() == 3) {

            sceneStickers.remove(selectedView);
            sceneStickerPaths.remove(selectedView.stickerPath);


            if (sceneStickerMap != null && sceneStickerMap.size() > 0 && sceneStickerMap.get(selectedView.parentViewId) != null)
                sceneStickerMap.get(selectedView.parentViewId).remove(selectedView);
            lay_scene_holder.removeView(selectedView);


            if (sceneStickers.size() == 0)
                btn_layControls.setVisibility(View.GONE);


        } else if (selectedView != null && selectedView.getObjectType() == 2) {
            posterStickers.remove(selectedView);
            posterStickerPaths.remove(selectedView.stickerPath);

            if (posterStickerMap != null && posterStickerMap.size() > 0 && posterStickerMap.get(selectedView.parentViewId) != null)
                posterStickerMap.get(selectedView.parentViewId).remove(selectedView);

            // Once the last sticker of a poster is removed, the poster shows the add placeholder
            // again and moves in front so it can be tapped.
            if (posterStickerMap != null && posterStickerMap.get(selectedView.parentViewId).size() == 0) {
                ((ImageView) findViewById(selectedView.parentViewId)).setImageDrawable(ContextColors.getDrawable(this, com.valteno.universalmarketingmockup.R.drawable.ic_add_poster));
                findViewById(selectedView.parentViewId).bringToFront();
            }
            if (posterStickers.size() == 0)
                btn_layControls.setVisibility(View.GONE);


            // Each poster's sticker holder is found at the poster view id plus 300. For example, a
            // poster with id 12 keeps its stickers in the view with id 312, so the two ids must
            // keep this offset.
            RelativeLayout holder = (RelativeLayout) findViewById(selectedView.parentViewId + 300);
            holder.removeView(selectedView);
            holder.invalidate();
        } else {

            backgroundStickers.remove(selectedView);
            backgroundStickerPaths.remove(selectedView.stickerPath);


            if (backgroundStickerMap != null && backgroundStickerMap.size() > 0 && backgroundStickerMap.get(selectedView.parentViewId) != null)
                backgroundStickerMap.get(selectedView.parentViewId).remove(selectedView);

            lyMainBackground.removeView(selectedView);
            if (backgroundStickers.size() == 0)
                btn_layControls.setVisibility(View.GONE);

        }

        // After a removal the sticker option bar is always hidden, whatever group the sticker came
        // from.
        poster_option_btn.setVisibility(View.GONE);
        selected_sticker.setVisibility(View.GONE);
        sticker_inner_opt.setVisibility(View.GONE);
        stickerActionbtnHolder.setVisibility(View.GONE);
        hide_sticker_option.setVisibility(View.GONE);

    }


    /**
     * This only runs if read-storage permission is granted. For scene and background stickers, the
     * bitmap is handed over through AppController and the editor is opened with request code 1501.
     * The sticker's properties are saved in selectedSticker before its view is removed, so the
     * edited result can be placed back.
     */
    public final void openStickerEditor(StickerView v) {
        if (AppUtils.checkReadStoragePermission(MockupBaseActivity.this)) {

            switch (activeStickerIndex) {

                case com.valteno.universalmarketingmockup.R.id.lyactionscene:
                    AppController.getInstance().bitmap = v.getBitmap();
                    ImageEditor_Activity.startEditor(MockupBaseActivity.this, "", "Sticker", orientation, 0, "0", 1501);
                    selectedSticker = StickerModelFactory.create(v);
                    lay_scene_holder.removeView(v);


                    break;

                case com.valteno.universalmarketingmockup.R.id.lyactionbackground:

                    AppController.getInstance().bitmap = v.getBitmap();
                    ImageEditor_Activity.startEditor(MockupBaseActivity.this, "", "BG", orientation, 0, "0", 1501);
                    selectedSticker = StickerModelFactory.create(v);
                    lyMainBackground.removeView(v);

                    break;

                case R.id.lyactionposterdesign:
                    // For posters, activeTabMode is set to the sticker's parent view id before the
                    // poster editor opens.
                    openPosterEditor(activeTabMode = v.parentViewId);
                    break;

            }

        }

    }

    /**
     * The sticker option bar is shown for tab 2 (poster), 3 (scene) or 4 (background) only when
     * that group has at least one sticker. Otherwise it is hidden. Any other mode leaves the bar
     * unchanged.
     */
    public final void updateStickerOptions(int activeTabMode) {
        // 2: poster, 3: scene, 4: background
        switch (activeTabMode) {
            case 2:
                if (posterStickers != null && posterStickers.size() > 0) {

                    poster_option_btn.setVisibility(View.VISIBLE);
                    selected_sticker.setVisibility(View.VISIBLE);
                    sticker_inner_opt.setVisibility(View.VISIBLE);
                    stickerActionbtnHolder.setVisibility(View.VISIBLE);
                    hide_sticker_option.setVisibility(View.VISIBLE);
                    hide_sticker_option.setBackgroundResource(com.valteno.universalmarketingmockup.R.drawable.sticler_opt_down);
                } else {
                    poster_option_btn.setVisibility(View.GONE);
                    selected_sticker.setVisibility(View.GONE);
                    sticker_inner_opt.setVisibility(View.GONE);
                    stickerActionbtnHolder.setVisibility(View.GONE);
                    hide_sticker_option.setVisibility(View.GONE);
                }

                break;
            case 3:
                if (sceneStickers != null && sceneStickers.size() > 0) {

                    poster_option_btn.setVisibility(View.VISIBLE);
                    selected_sticker.setVisibility(View.VISIBLE);
                    sticker_inner_opt.setVisibility(View.VISIBLE);
                    stickerActionbtnHolder.setVisibility(View.VISIBLE);
                    hide_sticker_option.setVisibility(View.VISIBLE);
                    hide_sticker_option.setBackgroundResource(com.valteno.universalmarketingmockup.R.drawable.sticler_opt_down);
                } else {
                    poster_option_btn.setVisibility(View.GONE);
                    selected_sticker.setVisibility(View.GONE);
                    sticker_inner_opt.setVisibility(View.GONE);
                    stickerActionbtnHolder.setVisibility(View.GONE);
                    hide_sticker_option.setVisibility(View.GONE);
                }

                break;
            case 4:
                if (backgroundStickers != null && backgroundStickers.size() > 0) {

                    poster_option_btn.setVisibility(View.VISIBLE);
                    selected_sticker.setVisibility(View.VISIBLE);
                    sticker_inner_opt.setVisibility(View.VISIBLE);
                    stickerActionbtnHolder.setVisibility(View.VISIBLE);
                    hide_sticker_option.setVisibility(View.VISIBLE);
                    hide_sticker_option.setBackgroundResource(com.valteno.universalmarketingmockup.R.drawable.sticler_opt_down);
                } else {
                    poster_option_btn.setVisibility(View.GONE);
                    selected_sticker.setVisibility(View.GONE);
                    sticker_inner_opt.setVisibility(View.GONE);
                    stickerActionbtnHolder.setVisibility(View.GONE);
                    hide_sticker_option.setVisibility(View.GONE);
                }

                break;
        }


    }

    /**
     * Layer controls only appear when the sticker's parent holds more than one sticker, because
     * reordering needs at least two. With one sticker, a toast is shown instead. The option holder
     * is hidden only for scene and poster stickers.
     */
    public final void selectStickerForLayering(StickerView v) {
        if (v != null && v.getObjectType() == 3) {


            this.selectedView = v;
            if (sceneStickerMap != null && sceneStickerMap.get(v.parentViewId) != null && sceneStickerMap.get(v.parentViewId).size() > 1) {
                lyActionsTopBottom.setVisibility(View.VISIBLE);
                setOptionHolderVisible(false);

            } else {
                Toast.makeText(MockupBaseActivity.this, getString(R.string.view_have_only), Toast.LENGTH_SHORT).show();
            }


        } else if (v != null && v.getObjectType() == 2) {

            this.selectedView = v;
            if (posterStickerMap != null && posterStickerMap.get(v.parentViewId) != null && posterStickerMap.get(v.parentViewId).size() > 1) {
                lyActionsTopBottom.setVisibility(View.VISIBLE);
                setOptionHolderVisible(false);

            } else {
                Toast.makeText(MockupBaseActivity.this, getString(R.string.view_have_only), Toast.LENGTH_SHORT).show();
            }


        } else {
            this.selectedView = v;

            if (backgroundStickerMap != null && backgroundStickerMap.get(v.parentViewId) != null && backgroundStickerMap.get(v.parentViewId).size() > 1) {
                lyActionsTopBottom.setVisibility(View.VISIBLE);

            } else {
                Toast.makeText(MockupBaseActivity.this, getString(R.string.view_have_only), Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * This only affects the scene and background option holders. For any other activeStickerIndex
     * nothing changes.
     */
    public final void setOptionHolderVisible(boolean value) {
        switch (activeStickerIndex) {
            case R.id.lyactionscene:
                if (value)
                    lysceneoptionholder.setVisibility(View.VISIBLE);
                else
                    lysceneoptionholder.setVisibility(View.GONE);

                break;
            case R.id.lyactionbackground:
                if (value)
                    lybackgroundoptholder.setVisibility(View.VISIBLE);
                else
                    lybackgroundoptholder.setVisibility(View.GONE);
                break;

        }
    }

    public final void resetColorPicker() {
        lay_color_palate.setVisibility(View.GONE);
        edit_hex_holder.setVisibility(View.GONE);
        lay_col_pat_holder.setVisibility(View.GONE);
        colorPicker_holder.setVisibility(View.VISIBLE);
        model_opacity_holder.setVisibility(View.GONE);
        horizontal_recycler_view.setVisibility(View.VISIBLE);
        valueView_1.setVisibility(View.VISIBLE);

        picker.setRecentColor(selectedColor);
        // Tab modes -1 to -4 skip restoring the last selected view and the option visibilities.
        // Any other mode is replaced by lastId.
        if (activeTabMode != -1 && activeTabMode != -2 && activeTabMode != -3 && activeTabMode != -4) {
            activeTabMode = lastId; //restore the last selected view
            highlightColorSwatch(activeTabMode);
            // The loop runs over colorMap.size() but indexes optionViews, so optionViews must hold
            // at least as many entries as colorMap. Ids listed in hiddenOptionIds are hidden and
            // all others are shown.
            for (int i = 0; i < colorMap.size(); i++) {
                if (hiddenOptionIds != null && hiddenOptionIds.size() > 0 && hiddenOptionIds.contains(optionViews[i].getId()))
                    optionViews[i].setVisibility(View.GONE);
                else
                    optionViews[i].setVisibility(View.VISIBLE);
            }
        }
        // The picker always reopens on the standard tab: that tab is selected and black, and all
        // other tabs are unselected and grey.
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



        // The recent list is refilled from the palette on each reset, and the adapter is told to
        // redraw it.
        recentColors.clear();
        recentColors.addAll(getPaletteColors());
        colorAdapter.observable.notifyChanged();
    }

    public final void showBasicColorButtons() {
        btn_recent.setVisibility(View.VISIBLE);
        btn_standard.setVisibility(View.VISIBLE);
        btn_palate.setVisibility(View.VISIBLE);
        btn_hex.setVisibility(View.VISIBLE);
        btn_opacity.setVisibility(View.GONE);
        btn_pattern.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_design_view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        switch (seekBar.getId()) {

            case com.valteno.universalmarketingmockup.R.id.seekBar2: //text opacity
                selectedPosition = progress;
                // Text opacity, shadow and background changes apply only while the selected text
                // shows its border, that is, while it is the active selection.
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    if (((AutofitTextRel) selectedView).getBorderVisibility()) {
                        ((AutofitTextRel) selectedView).setTextAlpha(progress);
                    }
                }
                break;

            case com.valteno.universalmarketingmockup.R.id.seekBar_shadow: //text shadow
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    if (((AutofitTextRel) selectedView).getBorderVisibility()) {
                        ((AutofitTextRel) selectedView).setTextShadowProg(progress);
                        shadowProgress = progress;
                    }
                }
                break;

            case com.valteno.universalmarketingmockup.R.id.seekBar3: //text background opacity
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    if (((AutofitTextRel) selectedView).getBorderVisibility()) {
                        ((AutofitTextRel) selectedView).setBgAlpha(progress);
                        bgAlpha = progress;
                    }
                }
                break;

            case com.valteno.universalmarketingmockup.R.id.opacity_seekbar: //image opacity
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).setCustomAlpha(progress);
                }
                break;

            case com.valteno.universalmarketingmockup.R.id.rotation_seekbar://Image rotation
            case com.valteno.universalmarketingmockup.R.id.txt_rotation_seekbar://Text rotation
                // The seek bar progress is scaled down by 5 for stickers. For example, progress 50
                // rotates by 10 degrees. Text instead turns by a fixed 5 degrees per change. The
                // direction comes from comparing progress with the previous value, so
                // lastRotationProgress must be updated on every change.
                float deg = (float) progress / 5;
                if (progress > lastRotationProgress) {

                    //rotate right
                    if (selectedView != null && selectedView instanceof StickerView) {
                        ((StickerView) selectedView).rotate(1, deg);

                    } else if (selectedView != null && selectedView instanceof AutofitTextRel) {
                        ((AutofitTextRel) selectedView).setAutoReTxtRotation(selectedView, selectedView.getRotation() + 5f);
                    }

                } else {

                    //rotate left
                    if (selectedView != null && selectedView instanceof StickerView) {
                        ((StickerView) selectedView).rotate(1, -deg);
                    } else if (selectedView != null && selectedView instanceof AutofitTextRel) {
                        ((AutofitTextRel) selectedView).setAutoReTxtRotation(selectedView, selectedView.getRotation() - 5f);
                    }
                }

                lastRotationProgress = progress;
                break;

            case R.id.seekbar_saturation: //image alpha of the last touched view


                if (lastTouchedView != null) {

                    // Opacity is stored under the view id minus 100. For example, a view with id
                    // 105 is stored under key 5, so views passed here are expected to carry that
                    // +100 id offset.
                    colorByStickerA.put(lastTouchedView.getId() - 100, progress);
                    lastTouchedView.setImageAlpha(progress);
                }
                break;


        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    public class StickerRotateListener extends RotateGestureDetector.RotateGestureListener {


        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            // Returning false reports that the rotation event was not consumed.
            Log.e("MockupBaseActivity", "onRotate Move 30");

            return false;
        }
    }

    public class FontSelectionHandler implements FontSelectionListener {

        @Override
        public void onFontChosen(Typeface typeface, String _str_font_size, String fontfile_name, String _fontname) {
            // The chosen font is applied to the selected text before the picker is closed.
            changeSelectedTextFont(fontfile_name);
            if (fontPickerDialog != null)
                fontPickerDialog.dismissInternal(false, false);
        }
    }


}
