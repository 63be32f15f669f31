package com.valteno.universalmarketingmockup.print;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.activity.CreatePosterLandScape;
import com.valteno.universalmarketingmockup.print.activity.CreatePosterPortrait;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickermodule.TextActivity;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import unnamed.Attribute;
import unnamed.BackgroundTask;
import unnamed.ButtonIndexUtil;
import unnamed.ColorListeners;
import unnamed.ContextColors;
import unnamed.FileUtils;
import unnamed.FloatPair;
import unnamed.MoveGestureDetector;
import unnamed.PersonalizedButtonModel;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.RotateGestureDetector;

/**
 * Shared editor state and helpers for the mockup screens. It keeps three sticker layers (poster,
 * scene, background), each as a flat list plus a map of lists keyed by an int, and it also handles
 * colour swatches, text editing and launching the poster editor.
 */
public class MockupBaseActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AutofitTextRel.FontSelectionListener, ColorListeners.SkinListListener {

    public String currentPath;
    public int imageWidth, imageHeight;

    public int selectedColor = Color.RED;

    public boolean hasChanges = false;

    public StickerPropertyModel selectedSticker = null;

    public HashMap<Integer, Integer> colorByStickerA = new HashMap<>();

    public HashMap<Integer, Integer> colorById = new HashMap<>();

    public HashMap<Integer, String> layerNames = new HashMap<>();
    public HashMap<Integer, Integer> layerOpacities = new HashMap<>();

    public HashMap<Integer, Integer> attributeById = new HashMap<>();

    public Attribute selectedLayer = null;

    public String currentBackgroundPath = null;

    public MockupDesignInfo designInfo;

    public int activeTabMode = 0;

    public PersonalizedButtonModel config;

    public PrefsManager appSettings;

    public int lastId = 0;

    public int activeStickerIndex = -1;

    public Product colorPickerDialog;

    public LinkedHashMap<Integer, String> colorMapB;

    public ArrayList<StickerPropertyModel> stickerModels = new ArrayList<>();

    public boolean autoSave = true;

    public ArrayList<Attribute> dataItems;

    public Bitmap backgroundBitmap;

    public LinkedHashMap<Integer, String> colorMap,
            captionItemNames, allItemNames, colorLabels;

    public View[] optionViews;
    public ArrayList<StickerView> posterStickers;
    public ArrayList<StickerView> sceneStickers;
    public ArrayList<StickerView> backgroundStickers;
    public ArrayList<AutofitTextRel> textViews;

    public ArrayList<String> colorNames, colorHexes, backgroundStickerPaths, fontNames;

    /**
     * Stickers grouped by key; each key holds several stickers
     */
    public HashMap<Integer, ArrayList<StickerView>> posterStickerMap;
    public HashMap<Integer, ArrayList<StickerView>> sceneStickerMap;
    public HashMap<Integer, ArrayList<StickerView>> backgroundStickerMap;

    @BindView(R.id.lay_container)
    public FrameLayout lay_container;

    @BindView(R.id.btn_layControls)
    public ImageButton btn_layControls;

    @BindView(R.id.lyimg)
    public ImageButton lyImgHide;

    @BindView(R.id.imgbtn_done)
    public CustomAppCompatButton imageButton_done;

    @BindView(R.id.lib_rel_image_holder)
    public RelativeLayout rel_image_holder;

    @BindView(R.id.lin_btn_holder)
    public RelativeLayout lin_btn_holder;

    @BindView(R.id.lay_scene_holder)
    public RelativeLayout lay_scene_holder;

    @BindView(R.id.lybackground)
    public RelativeLayout lyMainBackground;


    @BindView(R.id.rel_selected_color)
    public RelativeLayout rel_selected_color;

    @BindView(R.id.img_color_badge)
    public ImageView img_color_badge;

    @BindView(R.id.img_background_badge)
    public ImageView img_background_badge;

    @BindView(R.id.img_scene_badge)
    public ImageView img_scene_badge;

    @BindView(R.id.img_poster_badge)
    public ImageView img_poster_badge;

    @BindView(R.id.current_color)
    public ImageView current_color;

    @BindView(R.id.selected_sticker)
    public ImageView selected_sticker;

    @BindView(R.id.c_picker)
    public ColorPickerView picker;

    @BindView(R.id.lybackgroundoptholder)
    public RelativeLayout lybackgroundoptholder;

    @BindView(R.id.imgbtnhlder)
    public RelativeLayout lybtnholder;

    @BindView(R.id.lysceneoptionholder)
    public RelativeLayout lysceneoptionholder;

    @BindView(R.id.txt_sub_title)
    public TextView txt_sub_title;

    @BindView(R.id.text_title)
    public TextView text_title;

    @BindView(R.id.btn_back)
    public ImageButton hide_sticker_option;

    public static class StickerViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public ImageView badge;

        public StickerViewHolder() {
        }
    }

    /**
     * Both gesture listeners only log and return false, so they never consume a rotate or move
     * gesture.
     */
    public class RotateGestureListener extends RotateGestureDetector.RotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            Log.e("MockupBaseActivity", "onRotate Move 30");
            return false;
        }
    }

    public class MoveGestureListener extends MoveGestureDetector.MoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            Log.e("MockupBaseActivity", "onMove Move 29");
            return false;
        }
    }

    public final StickerView addPosterSticker(RelativeLayout target, String itemId, Bitmap sticker, Float zoom) {
        // When nothing can be added, the previously selected view is returned unchanged, which may
        // be null or not a StickerView.
        if (target == null || sticker == null)
            return (StickerView) selectedView;
        // Poster stickers always use type 2. This method never adds the view to target; target
        // only supplies the holder size, and the view lives in posterStickers and
        // posterStickerMap.
        selectedView = new StickerView(this, zoom, 2);
        ((StickerView) selectedView).setWidthHeightOfHolderLay(target.getWidth(), target.getHeight());
        ((StickerView) selectedView).setImageBitmap(sticker);
        ((StickerView) selectedView).setOperationListener(new LayoutListener((StickerView) selectedView));
        posterStickers.add(((StickerView) selectedView));


        ((StickerView) selectedView).fillModel(new StickerPropertyModel());

        ((StickerView) selectedView).viewId = activeTabMode;
        ((StickerView) selectedView).itemId = itemId;

        ((ImageView) findViewById(activeTabMode)).setImageDrawable(ContextColors.getDrawable(this, R.drawable.ic_add_more_poster));
        findViewById(activeTabMode).bringToFront();

        // A non-empty list under the key is appended to. Otherwise a new one-element list is put
        // under the key, replacing any empty list already there.
        if (posterStickerMap != null && posterStickerMap.size() > 0 && posterStickerMap.get(activeTabMode) != null && posterStickerMap.get(activeTabMode).size() > 0) {
            ArrayList<StickerView> currentKeys = posterStickerMap.get(activeTabMode);
            if (!currentKeys.contains(selectedView)) {
                currentKeys.add(((StickerView) selectedView));
            }
        } else {
            ArrayList<StickerView> objects = new ArrayList<>();
            objects.add(((StickerView) selectedView));
            posterStickerMap.put(activeTabMode, objects);
        }
        ((StickerView) selectedView).setInHighLight(true);
        new StickerLayoutListener(target, ((StickerView) selectedView));
        return (StickerView) selectedView;
    }

    public final StickerView addSticker(RelativeLayout target, final String fullPath, Bitmap sticker, Float zoom, int type, StickerPropertyModel model, final boolean addToCanvas) {

        if (target == null || sticker == null) {
            return (StickerView) selectedView;
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                target.getWidth(), target.getHeight());
        // -1 is RelativeLayout.TRUE, so the sticker fills and centres in target.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        selectedView = new StickerView(this, zoom, type);
        ((StickerView) selectedView).setWidthHeightOfHolderLay(target.getWidth(), target.getHeight());
        ((StickerView) selectedView).setBitmap(sticker, model);
        ((StickerView) selectedView).setOperationListener(new LayoutListener((StickerView) selectedView));
        target.addView(selectedView, layoutParams);

        // Type 4 stickers belong to the background, all others to the scene
        if (type == 4) {
            if (backgroundStickers != null) {
                backgroundStickers.add(((StickerView) selectedView));
            }
        } else {
            if (sceneStickers != null) {
                sceneStickers.add(((StickerView) selectedView));
            }
        }

        if (type == 4) {
            // The grouping key is model.w, so model must not be null on this path even though
            // setBitmap above receives it as given.
            if (backgroundStickerMap != null && backgroundStickerMap.size() > 0 && backgroundStickerMap.get(model.w) != null && backgroundStickerMap.get(model.w).size() > 0) {
                ArrayList<StickerView> currentKeys = backgroundStickerMap.get(model.w);
                if (!currentKeys.contains(selectedView)) {
                    currentKeys.add(((StickerView) selectedView));
                }
            } else {
                ArrayList<StickerView> objects = new ArrayList<>();
                objects.add(((StickerView) selectedView));
                backgroundStickerMap.put(model.w, objects);
            }
        } else {
            if (sceneStickerMap != null && sceneStickerMap.size() > 0 && sceneStickerMap.get(model.w) != null && sceneStickerMap.get(model.w).size() > 0) {
                ArrayList<StickerView> currentKeys = sceneStickerMap.get(model.w);
                if (!currentKeys.contains(selectedView)) {
                    currentKeys.add(((StickerView) selectedView));
                }
            } else {
                ArrayList<StickerView> objects = new ArrayList<>();
                objects.add(((StickerView) selectedView));
                sceneStickerMap.put(model.w, objects);
            }
        }

        ((StickerView) selectedView).setIsDone(true);
        ((StickerView) selectedView).setInEdit(false);

        // A sticker placed by the user is highlighted and is locked only if fullPath is listed in
        // colorHexes or backgroundStickerPaths. A sticker restored with addToCanvas false is
        // always locked and never highlighted.
        if (addToCanvas) {
            if (colorHexes != null && colorHexes.size() > 0 && colorHexes.contains(fullPath)) {
                ((StickerView) selectedView).setLocked(true);
            } else {
                ((StickerView) selectedView).setLocked(backgroundStickerPaths != null && backgroundStickerPaths.size() > 0 && backgroundStickerPaths.contains(fullPath));
            }
            ((StickerView) selectedView).setInHighLight(true);
        } else {
            ((StickerView) selectedView).setLocked(true);
            ((StickerView) selectedView).setInHighLight(false);
        }
        return (StickerView) selectedView;
    }

    /**
     * Leaves the background editing mode. Every background sticker is marked done, not in edit,
     * unhighlighted and locked before the main button holder is shown again.
     */
    public final void resetMockupDesignPanel() {
        activeStickerIndex = -1;

        btn_layControls.setVisibility(View.GONE);
        if (lay_container.getVisibility() == View.VISIBLE) lay_container.setVisibility(View.GONE);
        hideEditControls();

        Iterator<Map.Entry<Integer, ArrayList<StickerView>>> entryIterator = backgroundStickerMap.entrySet().iterator();
        while (entryIterator.hasNext()) {
            ArrayList<StickerView> objects = entryIterator.next().getValue();
            for (StickerView object : objects) {
                ((StickerView) object).setIsDone(true);
                ((StickerView) object).setInEdit(false);
                ((StickerView) object).setInHighLight(false);
                ((StickerView) object).setLocked(true);
            }
        }

        lybackgroundoptholder.setVisibility(View.GONE);
        lybtnholder.setVisibility(View.VISIBLE);

        hide_sticker_option.setVisibility(View.GONE);
        imageButton_done.setVisibility(View.GONE);

        txt_sub_title.setText(getString(R.string.mockup_design));
        text_title.setText(getString(R.string.create));

        // The layer button is shown only when there are data items to list.
        if (dataItems != null && dataItems.size() > 0) {
            lyImgHide.setVisibility(View.VISIBLE);
        } else {
            lyImgHide.setVisibility(View.GONE);
        }
    }

    /**
     * Same reset as resetMockupDesignPanel but for scene stickers, which also hides the scene
     * options and takes any text view out of editing.
     */
    public final void resetSceneDesignPanel() {
        activeStickerIndex = -1;

        btn_layControls.setVisibility(View.GONE);

        if (lay_container.getVisibility() == View.VISIBLE) lay_container.setVisibility(View.GONE);

        hideEditControls();

        Iterator<Map.Entry<Integer, ArrayList<StickerView>>> entryIterator = sceneStickerMap.entrySet().iterator();
        while (entryIterator.hasNext()) {
            ArrayList<StickerView> objects = entryIterator.next().getValue();
            for (StickerView object : objects) {
                ((StickerView) object).setIsDone(true);
                ((StickerView) object).setInEdit(false);
                ((StickerView) object).setInHighLight(false);
                object.setLocked(true);
            }
        }

        lybackgroundoptholder.setVisibility(View.GONE);
        lybtnholder.setVisibility(View.VISIBLE);
        lysceneoptionholder.setVisibility(View.GONE);

        hide_sticker_option.setVisibility(View.GONE);
        imageButton_done.setVisibility(View.GONE);

        txt_sub_title.setText(getString(R.string.mockup_design));
        text_title.setText(getString(R.string.create));

        if (dataItems != null && dataItems.size() > 0) {
            lyImgHide.setVisibility(View.VISIBLE);
        } else {
            lyImgHide.setVisibility(View.GONE);
        }

        hideTextMain(lay_scene_holder);

        if (textViews != null && textViews.size() > 0)
            for (AutofitTextRel Rel : textViews) {
                if (Rel.editing) {
                    // applyEditing(false) returns the new editing flag, so its result is stored
                    // back rather than set to false directly.
                    Rel.editing = Rel.applyEditing(false);
                }
            }
    }

    /**
     * Colour mode shows the five colour-source buttons and hides opacity; the other mode is the
     * exact inverse.
     */
    public final void setColorOptionsVisible(boolean isColorMode) {
        if (isColorMode) {
            btn_recent.setVisibility(View.VISIBLE);
            btn_standard.setVisibility(View.VISIBLE);
            btn_palate.setVisibility(View.VISIBLE);
            btn_pattern.setVisibility(View.VISIBLE);
            btn_hex.setVisibility(View.VISIBLE);

            btn_opacity.setVisibility(View.GONE);
        } else {
            btn_recent.setVisibility(View.GONE);
            btn_standard.setVisibility(View.GONE);
            btn_palate.setVisibility(View.GONE);
            btn_pattern.setVisibility(View.GONE);
            btn_hex.setVisibility(View.GONE);

            btn_opacity.setVisibility(View.VISIBLE);
        }
    }

    public final void setSelectedColor(final int color) {
        selectedColor = color;
        picker.setRecentColor(color);
        rel_selected_color.setBackgroundColor(color);
        current_color.setImageDrawable(new ColorDrawable(color));
        // Choosing a colour turns off autoSave.
        autoSave = false;
        // For these two colour values, including Color.BLACK, the picker is set to white instead
        // of the chosen colour. selectedColor and the badges still keep the chosen value.
        if (color == -15658735 || color == -16777216) {
            picker.setColor(Color.parseColor("#ffffff"));
        } else {
            picker.setColor(color);
        }
    }

    @Override
    public void onEditText() {
        openTextEditor();
    }

    public final void highlightColorSwatch(final int viewId) {
        //Highlight selected color swatch
        if (colorMap != null && colorMap.size() > 0) {
            // Every swatch is reset first so that only the one chosen below stays highlighted.
            // optionViews must hold at least colorMap.size() entries.
            for (int i = 0; i < colorMap.size(); i++) {
                if (optionViews != null) {
                    optionViews[i].setBackgroundResource(R.drawable.ic_color_changer);
                }
            }
        }
        if (viewId != -1) {
            // Swatch views are looked up at viewId + 300, so swatch ids must be created with that
            // offset. -1 means no selection, and then lastId is left as it was.
            findViewById(viewId + 300).setBackgroundResource(R.drawable.ic_color_changer_selected);
            lastId = viewId;
        }
    }

    public final void highlightOpacitySwatch(final int viewId) {
        if (captionItemNames != null && captionItemNames.size() > 0) {
            for (int i = 0; i < captionItemNames.size(); i++) {
                if (optionViews != null)
                    optionViews[ButtonIndexUtil.getIndex(colorMapB, colorMap.size(), i)].setBackgroundResource(R.drawable.ic_opacity_selected);
            }
        }
        // The chosen opacity swatch gets the normal drawable while all others get the selected
        // one. This is the reverse of the colour swatches.
        if (viewId != -1)
            findViewById(viewId + 300).setBackgroundResource(R.drawable.ic_opacity_normal);
    }

    /**
     * Replaces every sticker collection with a fresh empty one and empties all four holders, so no
     * view from the previous design stays attached. backgroundStickerMap, attributeById and
     * layerOpacities are not recreated here.
     */
    public final void clearStickerState() {
        hideEditControls();

        resetBackgroundColor();

        colorNames = new ArrayList<>();
        colorHexes = new ArrayList<>();
        backgroundStickerPaths = new ArrayList<>();
        fontNames = new ArrayList<>();

        posterStickerMap = new HashMap<>();
        sceneStickerMap = new HashMap<>();
        posterStickers = new ArrayList<>();
        sceneStickers = new ArrayList<>();
        backgroundStickers = new ArrayList<>();
        stickerModels = new ArrayList<>();
        colorById = new HashMap<>();
        layerNames = new HashMap<>();
        textViews = new ArrayList<>();

        rel_image_holder.removeAllViews();
        lin_btn_holder.removeAllViews();
        lay_scene_holder.removeAllViews();
        lyMainBackground.removeAllViews();

        img_color_badge.setVisibility(View.INVISIBLE);
        img_background_badge.setVisibility(View.INVISIBLE);
        img_scene_badge.setVisibility(View.INVISIBLE);
        img_poster_badge.setVisibility(View.INVISIBLE);
    }

    /**
     * width and height must both be positive, or Bitmap.createBitmap throws. ARGB_8888 uses 4
     * bytes per pixel, so a 100x100 bitmap takes 40,000 bytes.
     */
    public final Bitmap createSolidBitmap(final int width, final int height, final int color) {
        Bitmap temp;
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        temp = Bitmap.createBitmap(width, height, conf);

        if (temp != null) {
            Canvas canvas = new Canvas(temp);
            Paint paint = new Paint();
            paint.setColor(color);
            canvas.drawRect(0, 0, width, height, paint);
        }
        return temp;
    }

    public final ArrayAdapter<StickerView> createStickerAdapter(final ArrayList<StickerView> stickers, final int viewID) {
        ArrayAdapter<StickerView> adapter = new ArrayAdapter<StickerView>(MockupBaseActivity.this, R.layout.printing_popup_linearlay, stickers) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                StickerViewHolder holder;
                StickerView object = getItem(position);
                LayoutInflater inflater = (LayoutInflater) getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                // Rows are recycled through the holder tag, so every field that varies must be set
                // on each call and not only when a row is inflated.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.printing_popup_linearlay, parent, false);
                    holder = new StickerViewHolder();
                    holder.imageView = convertView.findViewById(R.id.imageView_stickeritem);
                    holder.titleView = convertView.findViewById(R.id.textView_loacked);
                    holder.badge = convertView.findViewById(R.id.imghide);
                    convertView.setTag(holder);
                } else {
                    holder = (StickerViewHolder) convertView.getTag();
                }

                holder.imageView.setImageBitmap(object.getBitmap());
                // The title is cleared only for the selected_sticker list; recycled rows from
                // other lists keep whatever text they had.
                if (viewID == R.id.selected_sticker) {
                    holder.titleView.setText("");
                }

                final ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
                // Each row is half the screen width; a 1080-pixel screen gives 540.
                layoutParams.width = FileUtils.getScreenWidth(MockupBaseActivity.this) / 2;
                return convertView;
            }
        };
        return adapter;
    }

    /**
     * isEditing is set even when the selected view is not a text view and no editor opens.
     */
    public final void openTextEditor() {
        isEditing = true;
        if (selectedView != null && selectedView instanceof AutofitTextRel) {
            final StickerTextInfo textProperty = ((AutofitTextRel) selectedView).getTextInfo();
            Intent t_intent = new Intent(MockupBaseActivity.this, TextActivity.class);
            Bundle bundle = new Bundle();
            // These keys are the contract with TextActivity, so they must match what it reads even
            // where a key differs from the field it carries.
            bundle.putFloat("X", textProperty.posX);
            bundle.putFloat("Y", textProperty.posY);
            bundle.putInt("wi", textProperty.shadowX);
            bundle.putInt("he", textProperty.maxWidth);
            bundle.putString("text", textProperty.fontPath);
            bundle.putString("fontName", textProperty.label);
            bundle.putInt("tColor", textProperty.color);
            bundle.putInt("tAlpha", textProperty.opacity);
            bundle.putInt("shadowColor", textProperty.paddingX);
            bundle.putInt("shadowProg", textProperty.paddingY);
            bundle.putString("bgDrawable", textProperty.fontId);
            bundle.putInt("bgColor", textProperty.type);
            bundle.putInt("bgAlpha", textProperty.alpha);
            bundle.putFloat("rotation", textProperty.scale);

            t_intent.putExtras(bundle);
            // 908 is the request code the result handler has to match to receive the edited text.
            startActivityForResult(t_intent, 908);
        }
    }

    @Override
    public void onItemSelected(View v, Attribute object) {
        // The chosen path is recorded under the item id in both maps before the image task starts,
        // so the task can read it.
        currentBackgroundPath = object.path;
        allItemNames.put(object.id, currentBackgroundPath);
        colorLabels.put(object.id, currentBackgroundPath);
        (new ProductImageTask()).executeOnExecutor(BackgroundTask.DEFAULT_EXECUTOR, new String[0]);
    }

    public final void openPosterEditor(final int index) {
        FloatPair socialPosterInfo;
        Intent intent = new Intent(MockupBaseActivity.this, CreatePosterLandScape.class);
        if (colorPickerDialog != null && colorPickerDialog.attributes != null && colorPickerDialog.attributes.size() > 0) {
            // index is turned into an attribute key through colorMapB. dimensions must be "x,y"
            // with at least two numeric parts, or split and parseFloat throw.
            final Attribute dimension = colorPickerDialog.attributes.get(colorMapB.get(index));
            if (dimension != null && dimension.dimensions != null && !dimension.dimensions.equals("")) {
                String[] dims = dimension.dimensions.split(",");
                socialPosterInfo = new FloatPair(Float.parseFloat(dims[0]), Float.parseFloat(dims[1]));
            } else {
                // Without dimensions the default is 800 by 1200. Because 1200 > 800, it opens
                // CreatePosterLandScape with orientation 2.
                socialPosterInfo = new FloatPair(800, 1200);
            }
        } else {
            // When there is no product or it has no attributes, the intent stays on
            // CreatePosterLandScape with no orientation or size extras.
            socialPosterInfo = null;
        }

        if (socialPosterInfo != null) {
            if (socialPosterInfo.y > socialPosterInfo.x) {
                intent = new Intent(MockupBaseActivity.this, CreatePosterLandScape.class);
                intent.putExtra("orientation", 2);
            } else {
                intent = new Intent(MockupBaseActivity.this, CreatePosterPortrait.class);
                intent.putExtra("orientation", 3);
            }
            intent.putExtra("socialPosterInfo", socialPosterInfo);
        }

        StringBuilder item_ids = new StringBuilder();
        ArrayList<StickerPropertyModel> items = new ArrayList<>();
        if (posterStickerMap != null && posterStickerMap.size() > 0 && posterStickerMap.get(index) != null) {
            ArrayList<StickerView> objects = posterStickerMap.get(index);
            for (StickerView object : objects) {
                // Item ids are joined with commas in list order, for example "a", "b", "c" gives
                // "a,b,c". An empty itemId as the first entry lets the next id start the string
                // again.
                if (item_ids.toString().equals("")) {
                    item_ids = new StringBuilder(object.itemId);
                } else {
                    item_ids.append(",").append(object.itemId);
                }
                // Each sticker's current state is copied into a new model, so the editor receives
                // models and not the views themselves.
                final StickerPropertyModel model = new StickerPropertyModel();
                object.fillModel(model);
                items.add(model);
            }
        }
        intent.putExtra("personalizedBtnModel", config);
        intent.putExtra("arraylist_spm", items);
        intent.putExtra("poster_ais", item_ids.toString());
        // 333 is the request code the result handler has to match for poster edits.
        startActivityForResult(intent, 333);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
