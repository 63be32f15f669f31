package com.valteno.universalmarketingmockup.print;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import unnamed.ActionCallback;
import unnamed.AppConfig;
import unnamed.Attribute;
import unnamed.BackgroundTask;
import unnamed.BitmapLoader;
import unnamed.ColorListeners;
import unnamed.FontPickerFragment2;
import unnamed.ImageLoadingListener;
import unnamed.LoadFailReason;
import unnamed.RotateGestureDetector;

public class MockupBaseActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AutofitTextRel.FontSelectionListener, ColorListeners.SkinListListener {

    @BindView(R.id.imageButton_done)
    public CustomAppCompatButton imageButton_done;
    @BindView(R.id.btn_layControls)
    public ImageButton btn_layControls;
    @BindView(R.id.lin_btn_holder)
    public RelativeLayout lin_btn_holder;
    public Bitmap backgroundBitmap;
    @BindView(R.id.selected_sticker)
    public ImageView selected_sticker;
    // ── Views ─────────────────────────────────────────────────────────────────
    @BindView(R.id.relative_loder_center)
    public RelativeLayout relative_loder_center;
    @BindView(R.id.rel_skin_holder)
    public RelativeLayout rel_skin_holder;
    @BindView(R.id.ly_popup_close)
    public RelativeLayout ly_popup_close;
    @BindView(R.id.rel_image_holder)
    public RelativeLayout rel_image_holder;
    // sticker lists
    public ArrayList<StickerView> backgroundStickers;
    public ArrayList<StickerView> posterStickers;
    public ArrayList<StickerView> sceneStickers;
    public ArrayList<StickerPropertyModel> stickerModels = new ArrayList<>();
    public ArrayList<StickerTextInfo> textInfos = new ArrayList<>();

    public MockupDesignInfo designInfo;
    // text layers added to the scene
    public ArrayList<AutofitTextRel> textViews;

    public ArrayList<String> backgroundStickerPaths;
    public int currentColor = -65536;
    public HashMap<Integer, Integer> colorByStickerA = new HashMap<>();
    public HashMap<Integer, Integer> colorById = new HashMap<>();
    public HashMap<Integer, String> layerNames = new HashMap<>();
    public LinkedHashMap<String, Attribute> elementsByName = new LinkedHashMap<>();
    public LinkedHashMap<Integer, String> colorMapB;
    public LinkedHashMap<Integer, String> colorMapC;
    public LinkedHashMap<Integer, String> captionItemNames;
    public LinkedHashMap<Integer, String> allItemNames;
    public LinkedHashMap<Integer, String> colorLabels;
    public Attribute selectedLayer = null;
    public ArrayList<String> fontNames;
    public String currentBackgroundPath = null;
    public int currentItemId = 0;
    public ProductListTask assetLoader;
    public LinkedHashMap<Integer, String> colorMap;
    public ArrayList<String> colorHexes;
    public ArrayList<String> colorNames;
    public int orientation;
    public FontPickerFragment2 fontDialog;
    @BindView(R.id.lay_scene_holder)
    public RelativeLayout lay_scene_holder;
    @BindView(R.id.lyMainBackground)
    public RelativeLayout lyMainBackground;
    public ArrayList<Integer> colorIds;
    // ids of option views hidden from the layer list
    public ArrayList<Integer> hiddenOptionIds;
    public boolean hasFixedItems = false;
    public int[] hexValues;
    @BindView(R.id.lyImgHide)
    public ImageButton lyImgHide;
    public PopupWindow popupWindow;
    public ArrayAdapter<Attribute> patternAdapter;
    public ArrayList<Attribute> dataItems;
    public boolean firstRun = true;
    public int currentMode = 0;
    public int selectedButtonId = R.id.btn_standard;

    /**
     * Walks the product layers in insertion order, gives each a view id, downloads missing assets
     * into the BitmapLoader cache, and sorts the layers into the color, caption and element maps;
     * returns allItemNames.
     */
    public class ProductListTask extends BackgroundTask {
        public int productCount;

        public final Activity hostActivity;
        public final LinkedHashMap<String, Attribute> productMap;

        public ProductListTask(Activity activity, LinkedHashMap<String, Attribute> items) {
            hostActivity = activity;
            productMap = items;
        }

        @Override
        public Object doInBackground(Object[] args) {

            String[] strings = (String[]) args;
            productCount = productMap.size();

            // All result maps are recreated on each run, so a rerun discards what an earlier run
            // collected rather than merging into it.
            colorMap = new LinkedHashMap<>();
            colorMapB = new LinkedHashMap<>();
            colorMapC = new LinkedHashMap<>();
            captionItemNames = new LinkedHashMap<>();
            allItemNames = new LinkedHashMap<>();
            colorLabels = new LinkedHashMap<>();
            elementsByName = new LinkedHashMap<>();
            dataItems = new ArrayList<>();
            for (Map.Entry<String, Attribute> entry : productMap.entrySet()) {

                Attribute layerItem = entry.getValue();
                // viewId packs group and item into one number: group 2, item 7 gives 207; it stays
                // unique only while itemIndex is below 100.
                layerItem.viewId = (layerItem.groupIndex*100)+layerItem.itemIndex;
                if(layerItem.listFlag==1){
                    dataItems.add(layerItem);
                }
                if(layerItem.primaryFlag==1){
                    // When several layers set primaryFlag, the last one in map order wins.
                    selectedLayer = layerItem;
                }
                // Download the asset unless it is already cached
                String assetFile = layerItem.imageName;
                Bitmap assetBitmap = BitmapLoader.getInstance().get(assetFile);
                if (assetBitmap == null) {
                    int layerType = layerItem.layerType;
                    // This test is true for every layerType except 1, so only type 1 takes the
                    // else branch.
                    if (layerType == 0 || layerType != 1) {
                        assetBitmap = fetchBitmap("http://www.mockup-assets.example/mockup/" + AppConfig.getInstance().getBASE_URL_PRODUCTLIST_IMAGES() + assetFile);
                        if (assetBitmap != null) {
                            BitmapLoader.getInstance().put(layerItem.imageName, assetBitmap);
                        } else {
                            // A failed download ends the whole loop, so every layer after it is
                            // left out of the maps and of dataItems, and the partial allItemNames
                            // is still returned.
                            break;
                        }
                    } else {
                        // A type 1 layer's asset is fetched only while no type 1 layer has been
                        // recorded yet and no background path is set, so at most the first one is
                        // downloaded here.
                        if (elementsByName.size() == 0 && currentBackgroundPath == null) {
                            assetBitmap = fetchBitmap("http://www.mockup-assets.example/mockup/" + AppConfig.getInstance().getBASE_URL_PRODUCTLIST_IMAGES() + assetFile);
                            if (assetBitmap != null) {
                                BitmapLoader.getInstance().put(layerItem.imageName, assetBitmap);
                            } else {
                                break;
                            }
                        }
                    }
                }
                if (layerItem.fixedFlag==1){
                    hasFixedItems=true;
                }
                if (layerItem.colorValue != null && !layerItem.colorValue.equals("")) {
                    colorMap.put(layerItem.viewId, assetFile);
                    allItemNames.put(layerItem.viewId, assetFile);
                    colorLabels.put(layerItem.viewId, assetFile);
                } else if (layerItem.altColorValue != null && !layerItem.altColorValue.equals("")) {
                    colorMapB.put(layerItem.viewId, assetFile);
                    allItemNames.put(layerItem.viewId, assetFile);
                } else if (layerItem.captionValue != null && !layerItem.captionValue.equals("")) {
                    captionItemNames.put(layerItem.viewId, assetFile);
                    allItemNames.put(layerItem.viewId, assetFile);
                } else {
                    int layerType = layerItem.layerType;
                    if (layerType == 0 || layerType != 1) {
                        // Layers with no color, alternate color or caption value get a random id
                        // from 1000 to 2000 in place of the packed one; two such layers can draw
                        // the same id and the later one then overwrites the earlier entry in every
                        // map keyed by id.
                        layerItem.viewId = (new Random().nextInt(1001) + 1000);
                        colorMapC.put(layerItem.viewId, assetFile);
                        allItemNames.put(layerItem.viewId, assetFile);
                        colorLabels.put(layerItem.viewId, assetFile);
                    } else {
                        if (elementsByName.size() == 0 && currentBackgroundPath == null) {
                            layerItem.viewId = (new Random().nextInt(1001) + 1000);
                            // currentItemId records the first type 1 layer; ProductImageTask later
                            // puts the background bitmap into the view with id currentItemId +
                            // 100.
                            currentItemId = layerItem.viewId;
                            allItemNames.put(layerItem.viewId, assetFile);
                            colorLabels.put(layerItem.viewId, assetFile);
                        }
                        // Every type 1 layer reaching this branch is keyed by its file name, so a
                        // later layer with the same imageName replaces an earlier one.
                        elementsByName.put(assetFile, layerItem);
                    }
                }
            }


            return allItemNames;
        }
    }


    // ── Thread: restores saved sticker layout ─────────────────────────────────
    public class StickerAddThread extends Thread {

        public Bitmap loadedBitmap;
        public final HashMap<Integer, Object> objectsById;
        public final ArrayList<StickerPropertyModel> models;
        public final ActionCallback doneCallback;
        public final boolean allowEdit;

        public StickerAddThread(HashMap<Integer, Object> objectMap, ArrayList<StickerPropertyModel> modelList, boolean editable, ActionCallback callback) {
            models = modelList;
            objectsById = objectMap;
            doneCallback = callback;
            allowEdit = editable;
        }

        /**
         * Must run on the UI thread, since it looks up and adds views.
         */
        public void addStickerFromModel(StickerPropertyModel model) {

            loadedBitmap = BitmapLoader.getInstance().get(model.bitmapKey);
            Log.e("MockupBaseActivity", " 1 AddStickerViewThread C01581 Move 10 val$bitmap " + loadedBitmap);

            // Models flagged empty add nothing.
            if (model.emptyFlag == 1) {

            } else if (model.imagePath != null && !model.imagePath.equals("") && allowEdit) {

                    // Option layouts use the id layerId + 300, matching the +300 offset used for
                    // option views elsewhere in this class.
                    textLayout = (RelativeLayout) findViewById(model.layerId + 300);
                    previewBitmap = BitmapFactory.decodeFile(new File(model.imagePath).getAbsolutePath());

                    if (textLayout != null) {
                        if (model.stickerType == 2) {
                            if (model.imagePath != null) {
                                final StickerView stickerView = restoreStickerView(MockupBaseActivity.this, textLayout, model.imageName, previewBitmap, 4f, model, true);
                            }
                        }
                    }
            } else {
                // Without a cached bitmap for bitmapKey the model is skipped without any message.
                if (loadedBitmap != null) {
                    if (model.stickerType == 2) {
                        textLayout = (RelativeLayout) findViewById(model.layerId + 300);
                        if (textLayout != null) {
                            final StickerView stickerView = restoreStickerView(MockupBaseActivity.this, textLayout, model.imageName, loadedBitmap, 4f, model, allowEdit);
                        }
                    } else if (model.stickerType == 3) {
                        if (lay_scene_holder != null) {
                            addSticker(lay_scene_holder, model.imageName, loadedBitmap, 4f, 3, model, allowEdit);
                        }
                    } else {
                        // Type 4 stickers go on the main background, so the selected layer's item
                        // view (id + 100) is hidden to keep it from showing through.
                        if (selectedLayer !=null) {
                            View itemView = rel_image_holder.findViewById(selectedLayer.viewId+100);
                            if(itemView!=null) {
                                itemView.setVisibility(View.INVISIBLE);
                            }
                        }
                        if (lyMainBackground != null) {
                            addSticker(lyMainBackground, model.imageName, loadedBitmap, 4f, 4, model, allowEdit);

                        }
                    }
                }
            }
        }

        @Override
        public void run() {
            runOnUiThread(new StickerAddRunnable(objectsById, models, doneCallback));
        }

        public class StickerAddRunnable implements Runnable {

            public final ArrayList<StickerPropertyModel> models;
            public final HashMap<Integer, Object> objectsById;
            public final ActionCallback doneCallback;

            public StickerAddRunnable(HashMap<Integer, Object> objectMap, ArrayList<StickerPropertyModel> modelList, ActionCallback callback) {
                models = modelList;
                objectsById = objectMap;
                doneCallback = callback;
            }

            @Override
            public void run() {
                if (objectsById != null && objectsById.size() > 0) {
                    // Entries are added in ascending key order, so text and sticker layers stack
                    // in the order given by their keys.
                    ArrayList<Integer> keys = new ArrayList<>(objectsById.keySet());
                    Collections.sort(keys);
                    // Text entries become AutofitTextRel layers on the scene holder, and sticker
                    // entries go through addStickerFromModel.
                    for (int k = 0, n = keys.size(); k < n; k++) {
                        Object o = objectsById.get(keys.get(k));
                        if (o instanceof StickerTextInfo) {
                            StickerTextInfo textInfo = (StickerTextInfo) o;
                            AutofitTextRel textRel = new AutofitTextRel(MockupBaseActivity.this);
                            // The view is attached and listed before the text info is applied.
                            lay_scene_holder.addView(textRel);
                            textViews.add(textRel);
                            textRel.setTextInfo(textInfo, false);
                            textRel.setId(View.generateViewId());
                            textRel.setScaleFactors(1f, 1f);
                            textRel.listener = MockupBaseActivity.this;
                            textRel.layoutState = textRel.buildLayoutState(false);
                            textRel.setBorderVisibility(false);
                            fontName = textInfo.label;
                            textColor = textInfo.color;
                            shadowColor = textInfo.paddingX;
                            shadowProgress = textInfo.paddingY;
                            textAlpha = textInfo.opacity;
                            bgDrawable = textInfo.fontId;
                            bgAlpha = textInfo.alpha;
                            rotation = textInfo.scale;
                            bgColor = textInfo.type;
                            // selectedIndex goes up by one for each text layer restored.
                            selectedIndex = selectedIndex + 1;
                        } else if (o instanceof StickerPropertyModel) {
                            StickerPropertyModel spm = (StickerPropertyModel) o;
                            addStickerFromModel(spm);
                        }
                    }
                } else {
                    for (StickerPropertyModel model : models) {
                        addStickerFromModel(model);
                    }
                }
                // Runs once all entries are handled; doneCallback must not be null.
                doneCallback.onComplete();
            }
        }

    }

    // ── Fetch background bitmap ───────────────────────────────────────────────
    public class ProductImageTask extends BackgroundTask {

        public ProductImageTask() {
        }

        @Override
        public void onPreExecute() {
            rel_skin_holder.setVisibility(View.GONE);
            relative_loder_center.setVisibility(View.VISIBLE);
        }

        @Override
        public Object doInBackground(Object[] args) {
            String[] strings = (String[]) args;

            Bitmap bitmap;

            if (BitmapLoader.getInstance().get(currentBackgroundPath) == null) {

                bitmap = assetLoader.fetchBitmap("http://www.mockup-assets.example/mockup/" + "symbiotic/images/products/" + currentBackgroundPath);

                // A failed download is not cached, so the next call tries again; the null result
                // is still passed to onPostExecute.
                if (bitmap != null) {
                    BitmapLoader.getInstance().put(currentBackgroundPath, bitmap);
                }
            } else {
                bitmap = BitmapLoader.getInstance().get(currentBackgroundPath);
            }

            return bitmap;
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            Integer[] integers = (Integer[]) values;
        }

        @Override
        public void onPostExecute(Object result) {
            Bitmap bitmap = (Bitmap) result;
            // Assumes a view with id currentItemId + 100 exists; if it does not, setImageBitmap
            // throws.
            ImageView itemView = findViewById(currentItemId + 100);
            itemView.setImageBitmap(bitmap);
            relative_loder_center.setVisibility(View.GONE);

        }

    }

    // ── Image loading callbacks ───────────────────────────────────────────────
    public class ImageLoadListener implements ImageLoadingListener {

        public final String imageType;

        public ImageLoadListener(String type) {
            imageType = type;
        }


        @Override
        public void onLoadingStarted(String s, View view) {
            Log.e("MockupBaseActivity", "Move 23");
        }

        @Override
        public void onLoadingComplete(String imagePath, View view, Bitmap loadedImage) {

            Float scaleFactor;
            Log.e("MockupBaseActivity", "onLoadingComplete Move 25");

            if (loadedImage != null && imageType.equals("bg") && lyMainBackground != null){

                scaleFactor =4f;
                if (selectedLayer!=null) {
                    View itemView = rel_image_holder.findViewById(selectedLayer.viewId+100);
                    if(itemView!=null) {
                        itemView.setVisibility(View.INVISIBLE);
                    }
                }
                StickerView stickerView = addStickerView(lyMainBackground, loadedImage, scaleFactor, 4);

                imageButton_done.setVisibility(View.VISIBLE);
                btn_layControls.setVisibility(View.VISIBLE);
                updateStickerOptions(4);
                lyImgHide.setVisibility(View.GONE);

            }else if (loadedImage != null && lay_scene_holder != null){

                    scaleFactor =4f;

                    StickerView stickerView = addStickerView(lay_scene_holder, loadedImage, scaleFactor, 3);

                    imageButton_done.setVisibility(View.VISIBLE);
                    btn_layControls.setVisibility(View.VISIBLE);
                    updateStickerOptions(3);
                    lyImgHide.setVisibility(View.GONE);
            }


        }

        @Override
        public void onLoadingFailed(String s, View view, LoadFailReason failReason) {
            Log.e("MockupBaseActivity", "Move 24");
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
            Log.e("MockupBaseActivity", "Move 22");
        }
    }

    // ── Gesture listeners ─────────────────────────────────────────────────────
    public class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public ScaleGestureListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Log.e("MockupBaseActivity", "onScale Move 15");
            return false;
        }
    }

    public class RotateGestureListener extends RotateGestureDetector.RotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            Log.e("MockupBaseActivity", "onRotate Move 30");
            return false;
        }
    }

    public static class StickerViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public ImageView badge;

        public StickerViewHolder() {}
    }
    /**
     * targetId picks the list being clicked: the layer visibility list or the sticker picker.
     */
    public class ItemClickListener implements AdapterView.OnItemClickListener {

        public final int targetId;
        public ItemClickListener(int id) {
            targetId = id;
        }
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Animation anim = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
            anim.setDuration(10);
            view.startAnimation(anim);
            switch (targetId) {
                case R.id.lyImgHide:
                    Attribute dataItem = (Attribute) adapterView.getAdapter().getItem(i);
                    int itemViewId = dataItem.viewId;
                    // Shows the item again. Its option id, viewId + 300, is taken out of
                    // hiddenOptionIds, which holds each option view that was hidden.
                    if (dataItem.hidden) {
                        dataItem.hidden = false;
                        View button = rel_image_holder.findViewById(itemViewId + 100);
                        if (button != null) {
                            button.setVisibility(View.VISIBLE);
                        }
                        if (lin_btn_holder.findViewById(itemViewId + 300) != null) {
                            if(hiddenOptionIds !=null && hiddenOptionIds.size() > 0 && hiddenOptionIds.contains((itemViewId +300))
                            ) {
                                // The cast to Object makes this remove by value; an int argument
                                // would remove by index.
                                hiddenOptionIds.remove((Object) (itemViewId + 300));
                            }
                        }
                        View layoutHolderView = rel_image_holder.findViewById((itemViewId +300));
                        if (layoutHolderView != null) {
                            if(hiddenOptionIds !=null && hiddenOptionIds.size() > 0 && hiddenOptionIds.contains((itemViewId +300))
                                    ) {
                                hiddenOptionIds.remove((Object) (itemViewId + 300));
                                layoutHolderView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        dataItem.hidden = true;
                        View button = rel_image_holder.findViewById(itemViewId + 100);
                        if (button != null) {
                            button.setVisibility(View.INVISIBLE);
                        }
                        View optionButton = lin_btn_holder.findViewById(itemViewId + 300);
                        if (optionButton != null) {
                            optionButton.setVisibility(View.INVISIBLE);
                            // The same id can be added twice, once for the button and once for the
                            // layout, so hiddenOptionIds may hold duplicates.
                            hiddenOptionIds.add((itemViewId + 300));
                        }
                        View layoutView = rel_image_holder.findViewById((itemViewId +300));
                        if (layoutView != null) {
                            layoutView.setVisibility(View.INVISIBLE);
                            hiddenOptionIds.add((itemViewId + 300));
                        }
                    }
                    if (patternAdapter != null) {
                        patternAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.selected_sticker:
                    // Every sticker leaves edit and highlight mode first, so only the chosen one
                    // ends up in edit mode.
                    if (backgroundStickers != null && backgroundStickers.size() > 0) {
                        for (StickerView sv : backgroundStickers) {
                            sv.setInEdit(false);
                            sv.setInHighLight(false);
                        }
                    }
                    if (posterStickers != null && posterStickers.size() > 0) {
                        for (StickerView sv : posterStickers) {
                            sv.setInEdit(false);
                            sv.setInHighLight(false);
                        }
                    }
                    if (sceneStickers != null && sceneStickers.size() > 0) {
                        for (StickerView sv : sceneStickers) {
                            sv.setInEdit(false);
                            sv.setInHighLight(false);
                        }
                    }

                    // The picker adapter holds views, and only StickerView items are selected.
                    View obj = (View) adapterView.getAdapter().getItem(i);
                    if (obj != null) {
                        if (obj instanceof StickerView) {
                            StickerView stickerView = (StickerView) obj;
                            selected_sticker.setImageBitmap(stickerView.getBitmap());
                            selectedView = stickerView;
                            stickerView.setInEdit(true);
                        }
                    }
                    ly_popup_close.setVisibility(View.GONE);
                    // Assumes popupWindow was created before the picker could be clicked.
                    popupWindow.dismiss();
                    break;
            }

        }
    }
        // ── Font selection ────────────────────────────────────────────────────────
    public class FontPickCallback implements unnamed.FontSelectionListener {
        public FontPickCallback() {}

        @Override
        public void onFontChosen(Typeface typeface, String fontName, String fontFilePath, String version) {
            // Only the font file path is used; the typeface and version are ignored.
            setTextFont3(fontFilePath);
            if (fontDialog != null) {
                fontDialog.dismissDialog(false, false);
            }
        }
    }
}
