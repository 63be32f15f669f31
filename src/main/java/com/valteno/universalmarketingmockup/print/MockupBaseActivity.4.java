package com.valteno.universalmarketingmockup.print;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.activity.SavedImagesGridActivity;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import unnamed.Attribute;
import unnamed.BitmapLoader;
import unnamed.ButtonIndexUtil;
import unnamed.ColorListeners;
import unnamed.ColorPickerHelper;
import unnamed.FileUtils;
import unnamed.PersonalizedButtonModel;
import unnamed.Product;
import unnamed.RotateGestureDetector;

public class MockupBaseActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AutofitTextRel.FontSelectionListener, ColorListeners.SkinListListener {

    public Product colorPickerDialog;
    public PersonalizedButtonModel config;

    public ColorPickerHelper colorPicker;
    public int selectedColor = 0xFFFF0000;
    @BindView(R.id.picker) public ColorPickerView picker;
    public MockupDesignInfo designInfo;

    @BindView(R.id.lybtnholder) public RelativeLayout lybtnholder;
    @BindView(R.id.printing_color_pic) public RelativeLayout printing_color_pic;
    @BindView(R.id.lay_scene_holder) public RelativeLayout lay_scene_holder;
    @BindView(R.id.imageButton_done) public CustomAppCompatButton imageButton_done;
    @BindView(R.id.lin_open_pattern_holder) public LinearLayout lin_open_pattern_holder;
    @BindView(R.id.recyclerView_open_pattern) public RecyclerView recyclerView_open_pattern;

    public ArrayList<Attribute> dataItems;
    public boolean hasChanges = false;
    public ArrayList<Integer> colorIds;
    public ArrayList<String> stringItems;
    public LinkedHashMap<Integer, String> allItemNames, colorMap, colorMapB, colorLabels, captionItemNames, colorMapC;

    public ArrayList<StickerView> posterStickers;
    public ArrayList<StickerView> backgroundStickers;
    public ArrayList<AutofitTextRel> textViews;
    public StickerPropertyModel selectedSticker = null;
    public ArrayList<StickerView> sceneStickers;
    public View[] optionViews;

    public Bitmap backgroundBitmap;
    public int currentMode;
    public HashMap<Integer, ArrayList<StickerView>> posterStickerMap, backgroundStickerMap, sceneStickerMap;



    @BindView(R.id.rel_image_holder) public RelativeLayout rel_image_holder;
    @BindView(R.id.lyImgHide) public ImageButton lyImgHide;
    @BindView(R.id.lay_container) public FrameLayout lay_container;
    @BindView(R.id.stickerActionbtnHolder) public HorizontalScrollView stickerActionbtnHolder;


    @BindView(R.id.sticker_opt_name)
    public TextView sticker_opt_name;
    @BindView(R.id.btn_layControls)
    public ImageButton btn_layControls;


    @BindView(R.id.hide_sticker_option)
    public ImageButton hide_sticker_option;
    @BindView(R.id.selected_sticker)
    public ImageView selected_sticker;
    @BindView(R.id.sticker_inner_opt)
    public FrameLayout sticker_inner_opt;
    //buttons layout holder
    @BindView(R.id.move_btn_holder)
    public LinearLayout move_btn_holder;
    @BindView(R.id.zoom_btn_holder)
    public LinearLayout zoom_btn_holder;
    @BindView(R.id.lyActionsOpacity)
    public LinearLayout lyActionsOpacity;
    @BindView(R.id.lyActionsTopBottom)
    public LinearLayout lyActionsTopBottom;
    @BindView(R.id.rotate_btn_holder)
    public LinearLayout rotate_btn_holder;
    public boolean hasPosterStickers = false,
            hasBackgroundStickers = false, backgroundChanged =false,
            hasSceneStickers = false;
    @BindView(R.id.mainbackground) public RelativeLayout lyMainBackground;
    public int imageHeight,orientation, activeTabMode = 0;

    public ImageView lastTouchedView = null;
    public HashMap<Integer, Bitmap> bitmapCache;


    public Animation fadeIn, fadeAnimation4;
    public int activeStickerIndex = -1;

    public HashMap<Integer, Integer> colorByStickerA = new HashMap<>();

    @BindView(R.id.txt_sub_title) public TextView txt_sub_title;
    @BindView(R.id.text_title) public TextView text_title;

    public HashMap<Integer, Integer> colorById = new HashMap<>();
    public HashMap<Integer, String> layerNames = new HashMap<>();
    public HashMap<Integer, Integer> layerOpacities = new HashMap<>();

    public Attribute selectedLayer = null;
    @BindView(R.id.txt_tab_holder)
    public RadioGroup txt_tab_holder;
    public int currentItemId = 0;

    public boolean colorChanged = false,
            hasFixedItems = false;
    public int defaultButtonId=R.id.btn_standard;
    public static class StickerViewHolder {
        public ImageView imageView;
        public ImageView badge;
        public TextView titleView;

        public StickerViewHolder() {}
    }

    public ArrayList<StickerTextInfo> textInfos = new ArrayList<>();
    public class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Log.e("MockupBaseActivity", "onScale Move 15");
            int index = MockupBaseActivity.defaultIndex;
            return false;
        }
    }

    public class RotateGestureListener extends RotateGestureDetector.RotateGestureListener {

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            Log.e("MockupBaseActivity", "onRotate Move 30");
            int index = MockupBaseActivity.defaultIndex;
            return false;
        }
    }

    /**
     * Builds a new ARGB_8888 bitmap the size of the mask and keeps only the source pixels where
     * the mask is opaque (DST_IN), then caches the result under the given id. It recycles the
     * source bitmap, so callers must not use the source after this call.
     */
    public final Bitmap applyMask(Bitmap sourceBitmap, Bitmap maskBitmap, Matrix matrix, int id) {
        // Any bitmap cached earlier under the same id is recycled before it is replaced. An
        // ImageView still showing that bitmap has to get the new one straight away, as the pattern
        // callbacks do right after this call.
        if (bitmapCache != null && bitmapCache.containsKey(id)) {
            bitmapCache.get(id).recycle();
        }
        backgroundBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (backgroundBitmap != null) {
            android.graphics.Canvas canvas = new android.graphics.Canvas(backgroundBitmap);
            android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            // DST_IN keeps the destination (the source drawn first) and scales its alpha by the
            // mask's alpha. The draw order below matters: if the mask were drawn first, only the
            // mask would show through.
            paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.DST_IN));
            // The source is drawn without a paint so it becomes the destination that the masked
            // draw then cuts.
            canvas.drawBitmap(sourceBitmap, matrix, null);
            canvas.drawBitmap(maskBitmap, matrix, paint);
            sourceBitmap.recycle();
        }

        // Without a cache map the result is still returned but not tracked, so it will not be
        // recycled on the next call.
        if (bitmapCache != null) {
            bitmapCache.put(id, backgroundBitmap);
        }
        return backgroundBitmap;
    }

    /**
     * Each tap closes the innermost open sub-panel (move, zoom, rotate, opacity or order) and goes
     * back to the option row. Only when none is open does it collapse the whole sticker action
     * bar. A tap while the bar is hidden shows it again.
     */
    public void hideCollageOption1(View v) {
        if (stickerActionbtnHolder.getVisibility() == View.VISIBLE) {
            if (move_btn_holder.getVisibility() == View.VISIBLE) {
                move_btn_holder.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                setOptionHolderVisible(true);
            } else if (zoom_btn_holder.getVisibility() == View.VISIBLE) {
                zoom_btn_holder.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                setOptionHolderVisible(true);
            } else if (rotate_btn_holder.getVisibility() == View.VISIBLE) {
                rotate_btn_holder.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                setOptionHolderVisible(true);
            } else if (lyActionsOpacity.getVisibility() == View.VISIBLE) {
                lyActionsOpacity.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                setOptionHolderVisible(true);
            } else if (lyActionsTopBottom.getVisibility() == View.VISIBLE) {
                lyActionsTopBottom.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                setOptionHolderVisible(true);
            } else {
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                selected_sticker.setVisibility(View.GONE);
                sticker_inner_opt.setVisibility(View.GONE);
                stickerActionbtnHolder.setVisibility(View.GONE);
                hide_sticker_option.setBackgroundResource(R.drawable.sticler_opt_up);
            }
        } else {//View show
            selected_sticker.setVisibility(View.VISIBLE);
            sticker_inner_opt.setVisibility(View.VISIBLE);
            stickerActionbtnHolder.setVisibility(View.VISIBLE);
            hide_sticker_option.setBackgroundResource(R.drawable.sticler_opt_down);
        }
    }
    public final void showColorPanel(int position) {
        activeTabMode=position;
        picker.setRecentColor(selectedColor);

        if (btn_recent.isSelected()) {
            loadRecentColors();
        }
        // Mode -2 opens no panel here.
        if (activeTabMode == -2) {

        } else if (activeTabMode == -1) {
            highlightColorSwatch(position);
            highlightOpacitySwatch(position);
            if (printing_color_pic.getVisibility() == View.GONE) {
                colorShow.setVisibility(View.GONE);
                bgShow.setVisibility(View.GONE);
                this.sadowShow.setVisibility(View.GONE);
                setColorOptionsVisible(true);
                this.btnclosepicker.setVisibility(View.GONE);
                printing_color_pic.setVisibility(View.VISIBLE);
                printing_color_pic.startAnimation(fadeAnimation4);
                imageButton_done.setVisibility(View.VISIBLE);
                lyImgHide.setVisibility(View.GONE);
                onClickBtn(findViewById(defaultButtonId));
            }
        } else {
            String itemName = allItemNames.get(activeTabMode);
            // An empty or null attribute value means the layer is colorable, so the color tab is
            // opened. Otherwise only the opacity tab is offered for the layer view at
            // activeTabMode + 100.
            String tag = colorPickerDialog.attributes.get(itemName).value;
             if (tag == null || tag.equals("")) {
                 setColorOptionsVisible(true);

                 highlightColorSwatch(position);
                 highlightOpacitySwatch(-1);
                 onClickBtn(findViewById(defaultButtonId));
             }else{
                 lastTouchedView = rel_image_holder.findViewById(activeTabMode + 100);
                 setColorOptionsVisible(false);
                 highlightOpacitySwatch(position);
                 highlightColorSwatch(-1);
                 onClickBtn(findViewById(R.id.btn_opacity));
             }

            // Shows the panel only when it was hidden, so switching between layers while it is
            // open does not replay the fade.
            if (printing_color_pic.getVisibility() == View.GONE) {
                colorShow.setVisibility(View.GONE);
                bgShow.setVisibility(View.GONE);
                this.sadowShow.setVisibility(View.GONE);
                this.btnclosepicker.setVisibility(View.GONE);
                printing_color_pic.setVisibility(View.VISIBLE);
                printing_color_pic.startAnimation(fadeAnimation4);
                imageButton_done.setVisibility(View.VISIBLE);
                lyImgHide.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onDelete() {
        // Removes the selected text view from the list, so exitEditMode no longer counts it as
        // scene content.
        textViews.remove(selectedView);
        if (lay_TextMain.getVisibility() == View.VISIBLE) {
            lay_TextMain.setVisibility(View.GONE);
        }
    }


    /**
     * Leaves edit mode. It hides all option buttons, locks and un-highlights every sticker in the
     * three maps, updates the has-stickers flags, and restores the main title and button bar.
     */
    public final void exitEditMode() {
        btn_layControls.setVisibility(View.GONE);
        if (lay_container.getVisibility() == View.VISIBLE) {
            lay_container.setVisibility(View.GONE);
        }
        picker.setRecentColor(selectedColor);

        hide_sticker_option.setVisibility(View.GONE);
        hideEditControls();
        // optionViews holds the color-layer buttons first. Caption buttons follow them, offset by
        // colorMap.size() through ButtonIndexUtil, so colorMap must be non-null whenever captions
        // exist.
        if (colorMap != null && colorMap.size() > 0) for (int i = 0; i < colorMap.size(); i++) {
            optionViews[i].setVisibility(View.GONE);
        }
        if (captionItemNames != null && captionItemNames.size() > 0) for (int i = 0; i < captionItemNames.size(); i++) {

            optionViews[ButtonIndexUtil.offsetIndex(colorMapB, colorMap.size(), i)].setVisibility(View.GONE);
        }

        // colorIds must be non-null here; an empty list skips the loop.
        if (colorIds.size() > 0) for (Integer colorId : colorIds) {
            findViewById(colorId).setVisibility(View.GONE);
        }

        // Stickers inside the maps are marked done and locked. The flat lists below are only
        // un-highlighted, not locked.
        for (Map.Entry<Integer, ArrayList<StickerView>> entry : posterStickerMap.entrySet()) {
            for (StickerView sticker : entry.getValue()) {
                sticker.setIsDone(true);
                sticker.setInEdit(false);
                sticker.setInHighLight(false);
                sticker.setLocked(true);
            }
        }
        for (Map.Entry<Integer, ArrayList<StickerView>> entry : sceneStickerMap.entrySet()) {
            for (StickerView sticker : entry.getValue()) {
                sticker.setIsDone(true);
                sticker.setInEdit(false);
                sticker.setInHighLight(false);
                sticker.setLocked(true);
            }
        }

        for (Map.Entry<Integer, ArrayList<StickerView>> entry : backgroundStickerMap.entrySet()) {
            for (StickerView sticker : entry.getValue()) {
                sticker.setIsDone(true);
                sticker.setInEdit(false);
                sticker.setInHighLight(false);
                sticker.setLocked(true);
            }
        }

        if (posterStickers != null && posterStickers.size() > 0) {
            for (StickerView stickerView : posterStickers) {
                stickerView.setInEdit(false);
                stickerView.setInHighLight(false);
            }

            hasPosterStickers = true;
        } else {
            hasPosterStickers = false;
        }

        if (sceneStickers != null && sceneStickers.size() > 0) {
            for (StickerView stickerView : sceneStickers) {
                stickerView.setInEdit(false);
                stickerView.setInHighLight(false);
            }

            hasSceneStickers = true;
        } else {
            hasSceneStickers = false;
        }

        this.hideTextMain(lay_scene_holder);
        // Text items also count as scene content, so any text view sets hasSceneStickers. The else
        // branch leaves the value from the scene-sticker check unchanged.
        if (textViews != null && textViews.size() > 0) {
            for (AutofitTextRel textRel : textViews) {
                if (textRel.inEdit)
                    textRel.inEdit = textRel.setInEdit(false);
            }
            hasSceneStickers = true;
        } else if (!hasSceneStickers) {
            hasSceneStickers = false;
        }

        if (backgroundStickers != null && backgroundStickers.size() > 0) {
            for (StickerView stickerView : backgroundStickers) {
                stickerView.setInEdit(false);
                stickerView.setInHighLight(false);
            }
            hasBackgroundStickers = true;
        } else {
            hasBackgroundStickers = false;
        }
        rel_image_holder.setVisibility(View.VISIBLE);
        imageButton_done.setVisibility(View.GONE);
        txt_sub_title.setText(getString(R.string.mockup_design));
        text_title.setText(getString(R.string.create));
        lybtnholder.setVisibility(View.VISIBLE);
        if (printing_color_pic.getVisibility() == View.VISIBLE) {
            printing_color_pic.startAnimation(fadeIn);
            printing_color_pic.setVisibility(View.GONE);
            highlightColorSwatch(-1);
        }
        // -1 means no sticker is active.
        activeStickerIndex = -1;
        resetMockupDesignPanel();
        resetSceneDesignPanel();
        updateBadges();
    }


    /**
     * The result returns with request code 42. The product serial is added only when a product is
     * set.
     */
    public void openSavedImages() {
        File pathName = FileUtils.getFilesSubdir(this, "MOCKUPS");
        Intent intent = new Intent(this, SavedImagesGridActivity.class);
        intent.putExtra("orientation", orientation);
        intent.putExtra("ismockup",true);
        if (colorPickerDialog != null)
            intent.putExtra("product_id", colorPickerDialog.serial);
        intent.putExtra("poster_folder", pathName.getAbsolutePath());
        intent.putExtra("personalizedBtnModel", config);
        startActivityForResult(intent, 42);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    public final void initPatternHelper() {
        Log.e("MockupBaseActivity", "patternHelperInit");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.n1(0);
        recyclerView_open_pattern.setLayoutManager(layoutManager);
        // The color picker's listener feeds both solid colors (onColorReady) and patterns
        // (onBitmapReady). Each result goes to the layer named by activeTabMode, or to the main
        // background when it is -1.
        colorPicker = new ColorPickerHelper(this, null, new ColorPickerHelper.PatternListener() {

            @Override
            public void onColorReady(int color) {
                Log.e("MockupBaseActivity", "patternColorReady ");
                MockupBaseActivity.this.selectedColor=color;
                setSelectedColor(color);
                if (activeTabMode != -1) {
                    // A solid color and a pattern are exclusive for a layer. Storing the color
                    // drops any pattern name recorded in layerNames, and onBitmapReady does the
                    // reverse.
                    colorById.put(activeTabMode, selectedColor);
                    layerNames.remove(activeTabMode);
                    backgroundBitmap = BitmapLoader.getInstance().load(allItemNames.get(activeTabMode));

                    if (backgroundBitmap != null) {
                        Bitmap tinted = createSolidBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), selectedColor);
                        // The layer views use id = item index + 100, and that same id is the cache
                        // key, so a new tint for a layer recycles that layer's earlier tinted
                        // bitmap.
                        backgroundBitmap = applyMask(tinted, backgroundBitmap, rel_image_holder.findViewById(activeTabMode + 100).getMatrix(), activeTabMode + 100);
                        ((ImageView) rel_image_holder.findViewById(activeTabMode + 100)).setImageBitmap(backgroundBitmap);
                    }
                    colorChanged = true;
                } else {
                    // Mode -1 is the main background. The color is stored as its decimal int
                    // string in designInfo.name and painted straight onto lyMainBackground rather
                    // than masked.
                    designInfo.name = String.valueOf(selectedColor);
                    if (selectedLayer != null) {
                        // Hides the selected layer's view (index + 100) so the plain background
                        // color is not covered by that layer.
                        View view = rel_image_holder.findViewById(selectedLayer.index + 100);
                        if (view != null)
                            view.setVisibility(View.INVISIBLE);

                    }
                    lyMainBackground.setBackgroundColor(selectedColor);
                    backgroundChanged = true;
                }
            }

            @Override
            public void onBackgroundMode() {
                Log.e("MockupBaseActivity", "setBacgkroundMode ");
            }

            @Override
            public void onImageReady(Bitmap bitmap) {
                Log.e("MockupBaseActivity", "patternImageReady bitmap "+bitmap);
            }

            @Override
            public void onBitmapReady(final int type, Bitmap bitmap, int resId, final String url) {
                Log.e("MockupBaseActivity", "patternBitmapReady resId "+resId+" path "+url);
                // A positive resource id takes precedence over a url. If both are absent, the
                // stored color and name stay unchanged but the bitmap is still applied below.
                if (resId>0){
                    colorById.remove(activeTabMode);
                    layerNames.put(activeTabMode,String.valueOf(resId));
                }else if (url != null && !url.equals("")) {
                    colorById.remove(activeTabMode);
                    layerNames.put(activeTabMode,url);
                }
                // Mode -2 records the pattern source only and draws nothing.
                if (activeTabMode != -2) {
                    if (activeTabMode != -1) {
                        backgroundBitmap = BitmapLoader.getInstance().load(allItemNames.get(activeTabMode));
                        if (backgroundBitmap != null) {
                            // The pattern is tiled to the size of the layer's own mask bitmap
                            // before masking, so it covers the whole shape whatever the pattern
                            // size.
                            bitmap = createTiledBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), bitmap);
                            backgroundBitmap = applyMask(bitmap, backgroundBitmap, rel_image_holder.findViewById(activeTabMode + 100).getMatrix(), activeTabMode + 100);
                            ((ImageView) rel_image_holder.findViewById(activeTabMode + 100)).setImageBitmap(backgroundBitmap);
                        }
                        colorChanged = true;
                    } else {
                        if (resId > 0) {
                            designInfo.tag = String.valueOf(resId);
                        } else if (url != null && !url.equals("")) {
                            designInfo.tag = url;
                        }

                        if (selectedLayer != null) {
                            View view = rel_image_holder.findViewById(selectedLayer.index + 100);
                            if (view != null)
                                view.setVisibility(View.INVISIBLE);

                        }
                        // For the main background the pattern is tiled to the layout's current
                        // size. If the layout has not been measured yet its width and height are
                        // 0.
                        Bitmap bitmapTiled = createTiledBitmap(lyMainBackground.getWidth(), lyMainBackground.getHeight(), bitmap);
                        lyMainBackground.setBackground(new BitmapDrawable(getResources(), bitmapTiled));
                        backgroundChanged = true;
                    }
                }
            }
        }, lin_open_pattern_holder, recyclerView_open_pattern, 0, -1644826);
        // The same initial values (0 and -1644826) are passed to the constructor and to attach and
        // should stay in step.
        colorPicker.attach(this,0,-1644826);
        colorPicker.listener = this;


    }
}
