package com.valteno.universalmarketingmockup.print;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import unnamed.ColorListeners;
import unnamed.ColorPickerHelper;
import unnamed.ContextColors;
import unnamed.ChatDatabase;
import unnamed.DebugLog3;
import unnamed.FileUtils;
import unnamed.FontChosenListener;
import unnamed.LocalDatabase;
import unnamed.MockupOptionsDialog;
import unnamed.ParsedIntApplier;
import unnamed.PersonalizedButtonModel;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.StickerModelFactory;

public class MockupBaseActivity extends BaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, AutofitTextRel.FontSelectionListener, ColorListeners.SkinListListener {

    public RelativeLayout[] layouts;

    public PersonalizedButtonModel config;

    @BindView(R.id.lay_scene_holder)
    public RelativeLayout lay_scene_holder;

    @BindView(R.id.lay_mockup)
    public RelativeLayout lyMainBackground;

    @BindView(R.id.img_poster_badge)
    public ImageView img_poster_badge;

    @BindView(R.id.img_scene_badge)
    public ImageView img_scene_badge;

    @BindView(R.id.img_background_badge)
    public ImageView img_background_badge;

    @BindView(R.id.img_color_badge)
    public ImageView img_color_badge;

    public MockupOptionsDialog editorView;
    /**
     * Flat lists of every sticker per area, used for badge state. The maps below group the same
     * views by key.
     */
    public ArrayList<StickerView> posterStickers;
    public ArrayList<StickerView> sceneStickers;
    public ArrayList<StickerView> backgroundStickers;
    public ArrayList<AutofitTextRel> textViews;
    public int selectedColor = Color.RED;
    public Bitmap backgroundBitmap;
    public Product product;
    public ColorPickerHelper colorPicker;
    public PrefsManager prefsManager;

    public boolean hasChanges = false;
    public HashMap<Integer, ArrayList<StickerView>> posterStickerMap;
    public HashMap<Integer, ArrayList<StickerView>> sceneStickerMap;
    public HashMap<Integer, ArrayList<StickerView>> backgroundStickerMap;
    public ArrayList<String> backgroundStickerPaths;
    public ArrayList<String> colorHexes;
    public ArrayList<String> lockedStickerIds;
    public ArrayList<Integer> colorIds;
    public ArrayList<String> fontNames;
    public StickerPropertyModel selectedSticker = null;
    /**
     * Per-item id maps for colour, opacity and pattern. The save step writes them in its "&&"
     * formats.
     */
    public HashMap<Integer, Integer> opacityById = new HashMap<>();
    public HashMap<Integer, Integer> colorById = new HashMap<>();
    public HashMap<Integer, String> patternById = new HashMap<>();
    public LinkedHashMap<Integer, String> allItemNames;
    public LinkedHashMap<Integer, String> colorLabels;
    public LinkedHashMap<Integer, String> captionItemNames;
    public MockupDesignInfo designInfo;
    public int currentItemId = 0;
    public boolean colorChanged = false;
    public boolean hasPosterStickers = false;
    public boolean hasBackgroundStickers = false;
    public boolean backgroundChanged = false;
    public boolean hasSceneStickers = false;
    public String currentPath;
    public int activeTabMode = 0;
    public boolean isNewMockup = false;

    public ArrayList<StickerPropertyModel> stickerModels = new ArrayList<>();
    public ArrayList<StickerTextInfo> textInfos = new ArrayList<StickerTextInfo>();

    public class FontChosenCallback implements FontChosenListener {
        @Override
        public void onFontChosen(Typeface typeface, String fontType, String fontId, String fontLang) {
            applyTextFont(fontId);
            if (fontDialog != null) fontDialog.hide(false, false);
        }
    }

    public static class StickerViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public ImageView badge;

        public StickerViewHolder() {}
    }

    /**
     * Collects every sticker and text view on screen into the design in slot 0, replaces any
     * stored record of an existing mockup, and writes a new MOCKUP_INFO row. Returns that row's id
     * as a string, or null when slot 0 is empty. A non-null path replaces the stored file path.
     */
    public static String saveMockupState(MockupBaseActivity activity, String path) {
        activity.stickerModels.clear();
        activity.textInfos.clear();
        RelativeLayout[] relativeLayouts = activity.layouts;
        int layerIndex = 0;
        if (relativeLayouts != null) {
            for (RelativeLayout lay : relativeLayouts) {
                int stickerCount = lay.getChildCount();
                for (int j = 0; j < stickerCount; j++) {
                    View child = lay.getChildAt(j);
                    if (child instanceof StickerView) {
                        StickerPropertyModel stickerPropertyModel = StickerModelFactory.fromView(
                                (StickerView) child
                        );
                        // Layer numbers form one running sequence across the sticker layouts, then
                        // the scene holder, then the background. With two stickers in the layouts
                        // and one text in the scene holder, the layers are 1, 2 and 3. This save
                        // order decides the stacking order recorded in the database.
                        stickerPropertyModel.layer = String.valueOf(++layerIndex);
                        activity.stickerModels.add(stickerPropertyModel);
                    }
                }
            }
        }
        for (int i = 0; i < activity.lay_scene_holder.getChildCount(); i++) {
            View view = activity.lay_scene_holder.getChildAt(i);
            if (view instanceof StickerView) {
                StickerPropertyModel stickerPropertyModel = StickerModelFactory.fromView(
                        (StickerView) view
                );
                stickerPropertyModel.layer = String.valueOf(++layerIndex);
                activity.stickerModels.add(stickerPropertyModel);
            } else if (view instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) view;
                StickerTextInfo currentState = textView.getTextInfo();
                currentState.layer = ++layerIndex;
                activity.textInfos.add(currentState);
            }

        }
        for (int i = 0; i < activity.lyMainBackground.getChildCount(); i++) {
            View view = activity.lyMainBackground.getChildAt(i);
            if (view instanceof StickerView) {
                StickerPropertyModel stickerPropertyModel = StickerModelFactory.fromView(
                        (StickerView) view
                );
                stickerPropertyModel.layer = String.valueOf(++layerIndex);
                activity.stickerModels.add(stickerPropertyModel);
            }
        }
        // The design being saved is always slot 0 of the shared list. Empty sticker or text lists
        // are stored as null, not as empty lists, so later checks only need a null-and-size test.
        if (AppController.getInstance().mockupDesignInfos.get(0) != null && activity.stickerModels != null && activity.stickerModels.size() > 0) {
            AppController.getInstance().mockupDesignInfos.get(0).propertyModels = activity.stickerModels;
        } else {
            if (AppController.getInstance().mockupDesignInfos.get(0) != null) {
                AppController.getInstance().mockupDesignInfos.get(0).propertyModels = null;
            }
        }
        if (AppController.getInstance().mockupDesignInfos.get(0) != null && activity.textInfos != null && activity.textInfos.size() > 0) {
            AppController.getInstance().mockupDesignInfos.get(0).textInfos = activity.textInfos;
        } else {
            if (AppController.getInstance().mockupDesignInfos.get(0) != null) {
                AppController.getInstance().mockupDesignInfos.get(0).textInfos = null;
            }
        }

        String result = null;

        if (AppController.getInstance().mockupDesignInfos.get(0) != null) {

            MockupDesignInfo mockupDesignInfo = AppController.getInstance().mockupDesignInfos.get(0);
            // an existing saved mockup is replaced: drop its records and its file first
            if (mockupDesignInfo.filePath != null && !mockupDesignInfo.filePath.equals("")) {
                // A new mockup has no stored rows or image yet, so the delete step only runs when
                // editing an existing one. The database rows go before the file, because the
                // lookup uses the same file path.
                if (!activity.isNewMockup) {
                    String id = LocalDatabase.getInstance().getMockupAiByName(mockupDesignInfo.filePath);
                    LocalDatabase.getInstance().deleteRecord(id, null, "TEXT_INFO");
                    LocalDatabase.getInstance().deleteRecord(null, mockupDesignInfo.filePath, "MOCKUP_INFO");
                    // From API 29 the stored path is parsed as a content Uri and removed through
                    // the media store. Older versions hold a plain file path. In that case the
                    // gallery is rescanned only after a successful delete, so it drops the entry.
                    if (Build.VERSION.SDK_INT >= 29) {
                        Uri imageUri = Uri.parse(mockupDesignInfo.filePath);
                        FileUtils.deleteMediaUri(activity, imageUri);
                    } else {
                        File fil = new File(mockupDesignInfo.filePath);
                        if (fil.exists()) {
                            if (fil.delete()) {
                                FileUtils.scanMediaFile(activity, fil.getAbsolutePath());
                            }
                        }
                    }
                }
            }
            // Cleared after the first save, so a second save in the same session replaces what the
            // first one wrote.
            activity.isNewMockup = false;
            mockupDesignInfo.mockupNumber = 0;
            if (path != null) {
                mockupDesignInfo.filePath = path;
            }

            mockupDesignInfo.mockupId = activity.config.mockupId;
            Product currentProduct = activity.product;
            mockupDesignInfo.productId = currentProduct.id;
            mockupDesignInfo.productImageDetails = currentProduct.imageDetails;
            mockupDesignInfo.landscapeFlag = String.valueOf(currentProduct.landscape);
            Objects.toString(activity.colorById);
            // The maps are copied into the design only when non-empty. An empty map leaves any
            // earlier value in the design unchanged.
            if (activity.colorById != null && activity.colorById.size() > 0) {
                mockupDesignInfo.modelColors = activity.colorById;

            }
            Objects.toString(activity.opacityById);
            if (activity.opacityById != null && activity.opacityById.size() > 0) {
                mockupDesignInfo.modelOpacities = activity.opacityById;
            }

            Objects.toString(activity.patternById);
            if (activity.patternById != null && activity.patternById.size() > 0) {
                mockupDesignInfo.modelPatterns = activity.patternById;
            }

            // Flattens the colour map into "key_value" pairs joined by "&&". For example,
            // {3=-65536, 5=255} gives "3_-65536&&5_255". An empty map gives "".
            StringBuilder sd = new StringBuilder();
            for (Map.Entry<Integer, Integer> d : activity.colorById.entrySet()) {
                if (sd.toString().equals("")) {

                    sd = new StringBuilder(d.getKey() + "_" + d.getValue());

                } else {
                    sd.append("&&").append(d.getKey()).append("_").append(d.getValue());
                }
            }
            // Same format as the colour string, for opacity values.
            StringBuilder sdd = new StringBuilder();
            for (Map.Entry<Integer, Integer> d : activity.opacityById.entrySet()) {
                if (sdd.toString().equals("")) {

                    sdd = new StringBuilder(d.getKey() + "_" + d.getValue());

                } else {
                    sdd.append("&&").append(d.getKey()).append("_").append(d.getValue());
                }
            }

            // Patterns use "##" between key and value rather than "_", because a pattern is a free
            // string. HashMap order decides the order of the pairs.
            StringBuilder tt = new StringBuilder();
            for (Map.Entry<Integer, String> d : activity.patternById.entrySet()) {
                if (tt.toString().equals("")) {

                    tt = new StringBuilder(d.getKey() + "##" + d.getValue());

                } else {
                    tt.append("&&").append(d.getKey()).append("##").append(d.getValue());
                }
            }

            ContentValues values = new ContentValues();
            values.put("mockup_id", mockupDesignInfo.mockupId);
            values.put("mockup_name", mockupDesignInfo.filePath);
            values.put("mockup_bg_color", String.valueOf(mockupDesignInfo.bgColor));
            values.put("mockup_bg_path", mockupDesignInfo.bgPath);
            values.put("mockup_bg_pattern", mockupDesignInfo.bgPattern);
            values.put("mockup_number", mockupDesignInfo.mockupNumber);
            values.put("product_id", mockupDesignInfo.productId);
            values.put("model_color", sd.toString());
            values.put("model_pattern", tt.toString());
            values.put("model_opacity", sdd.toString());
            values.put("bg_matrix", mockupDesignInfo.bgMatrix);
            values.put("product_img_details_str", mockupDesignInfo.productImageDetails);
            values.put("landscape_flag", mockupDesignInfo.landscapeFlag);
            Log.e("MockupBaseActivity", " result " + ChatDatabase.getInstance().insert("MOCKUP_INFO", null, values));
            // The new row's id is looked up again by file path after the insert. Every later step
            // writes against this id and is skipped when it is null.
            String idd = LocalDatabase.getInstance().getMockupAiByName(mockupDesignInfo.filePath);

            // every sticker property is stored as one "&&"-joined column
            if (mockupDesignInfo.propertyModels != null && mockupDesignInfo.propertyModels.size() > 0 && idd != null) {

                StringBuilder stringUri = new StringBuilder();
                StringBuilder wixml_uri = new StringBuilder();
                StringBuilder xml_uri = new StringBuilder();
                StringBuilder colorr = new StringBuilder();
                StringBuilder opacityy = new StringBuilder();
                StringBuilder fontPathh = new StringBuilder();
                StringBuilder sticker_type = new StringBuilder();
                StringBuilder gravity = new StringBuilder();
                StringBuilder size = new StringBuilder();
                StringBuilder text = new StringBuilder();
                StringBuilder view_id = new StringBuilder();
                StringBuilder group_id = new StringBuilder();
                StringBuilder stickerId = new StringBuilder();
                StringBuilder layer = new StringBuilder();
                for (StickerPropertyModel data : mockupDesignInfo.propertyModels) {

                    // The first value is written without a separator. This check relies on the
                    // builder still being empty, so an empty first value makes the next value
                    // start without "&&".
                    if (!stringUri.toString().equals("")) {

                        stringUri.append("&&").append(data.uri);
                    } else {

                        stringUri.append(data.uri);
                    }

                    // This column receives the same uri values as the one above.
                    if (!wixml_uri.toString().equals("")) {

                        wixml_uri.append("&&").append(data.uri);
                    } else {

                        wixml_uri.append(data.uri);
                    }
                    if (!xml_uri.toString().equals("")) {

                        xml_uri.append("&&").append(data.tag);
                    } else {

                        xml_uri.append(data.tag);
                    }
                    if (!opacityy.toString().equals("")) {

                        opacityy.append("&&").append(data.opacity);
                    } else {

                        opacityy.append(data.opacity);
                    }
                    if (!colorr.toString().equals("")) {

                        colorr.append("&&").append(data.color);
                    } else {

                        colorr.append(data.color);
                    }
                    if (!fontPathh.toString().equals("")) {

                        fontPathh.append("&&").append(data.fontPath);
                    } else {

                        fontPathh.append(data.fontPath);
                    }
                    if (!text.toString().equals("")) {

                        text.append("&&").append(data.text);
                    } else {

                        text.append(data.text);
                    }
                    if (!sticker_type.toString().equals("")) {

                        sticker_type.append("&&").append(data.objectType);
                    } else {

                        sticker_type.append(data.objectType);
                    }
                    if (!gravity.toString().equals("")) {

                        gravity.append("&&").append(data.gravity);
                    } else {

                        gravity.append(data.gravity);
                    }
                    if (!size.toString().equals("")) {

                        size.append("&&").append(data.size);
                    } else {

                        size.append(data.size);
                    }
                    if (!view_id.toString().equals("")) {

                        view_id.append("&&").append(data.viewId);
                    } else {

                        view_id.append(data.viewId);
                    }
                    if (!layer.toString().equals("")) {

                        layer.append("&&").append(data.layer);
                    } else {

                        layer.append(data.layer);
                    }
                    if (!stickerId.toString().equals("")) {

                        stickerId.append("&&").append(data.stickerId);
                    } else {

                        stickerId.append(data.stickerId);
                    }
                    if (!group_id.toString().equals("")) {

                        group_id.append("&&").append(data.groupId);
                    } else {

                        group_id.append(data.groupId);
                    }
                    Log.e("MockupBaseActivity",
                            " string_uri " + stringUri
                                    + " size " + size
                                    + " gravity " + gravity
                                    + " object_type " + sticker_type
                                    + " text " + text
                                    + " assets_font_path " + fontPathh
                                    + " sticker_id " + group_id
                                    + " group_id " + view_id
                                    + " matrix " + xml_uri);
                }

                DebugLog3.log(" result1 ", LocalDatabase.getInstance().updateSticker(
                        "MOCKUP_INFO",
                        idd,
                        stringUri.toString(),
                        wixml_uri.toString(),
                        xml_uri.toString(),
                        sticker_type.toString(),
                        text.toString(),
                        fontPathh.toString(),
                        size.toString(),
                        colorr.toString(),
                        opacityy.toString(),
                        gravity.toString(),
                        view_id.toString(),
                        group_id.toString(),
                        layer.toString(),
                        stickerId.toString()), "MockupBaseActivity");
            } else {
                // With no stickers, every sticker column is set to "" so the row holds no sticker
                // data.
                LocalDatabase.getInstance().updateSticker(
                        "MOCKUP_INFO",
                        idd,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "");
            }
            if (mockupDesignInfo.textInfos != null && mockupDesignInfo.textInfos.size() > 0 && idd != null) {

                // Text rows are linked to the mockup through a parent id of 1000 plus the row id.
                // For example, row id 42 gives parent id 1042. Integer.parseInt throws if the id
                // is not numeric.
                ParsedIntApplier.applyParsedInt(idd, 1000, LocalDatabase.getInstance());

                for (StickerTextInfo data : mockupDesignInfo.textInfos) {
                    data.parentId = 1000 + Integer.parseInt(idd);

                    LocalDatabase.getInstance().insertStickerText(data);
                }
            } else {
                // The applier runs even with no texts, so the same id offset step happens on every
                // save.
                if (idd != null) {
                    ParsedIntApplier.applyParsedInt(idd, 1000, LocalDatabase.getInstance());
                }
            }

            result = idd;

        }
        return result;
    }


    /**
     * Rebuilds a saved sticker inside contentLay and registers it both in posterStickers and in
     * posterStickerMap, under its stored viewId. Nothing happens when the layout or the bitmap is
     * null. The return value is then whatever selectedView held before, which may not be a
     * StickerView.
     */
    public static StickerView restoreStickerView(MockupBaseActivity activity, RelativeLayout contentLay, String uri, Bitmap bitmap, Float opacity, StickerPropertyModel stickerPropertyModel, boolean isMultipleSticker) {
        if (contentLay != null && bitmap != null) {

            activity.selectedView = new StickerView(activity, opacity, 2);
            ((StickerView) activity.selectedView).setWidthHeightOfHolderLay(contentLay.getWidth(), contentLay.getHeight());
            ((StickerView) activity.selectedView).setBitmap(bitmap, stickerPropertyModel);
            ((StickerView) activity.selectedView).viewId = stickerPropertyModel.viewId;
            ((StickerView) activity.selectedView).setOperationListener(activity.new StickerOperationListener((StickerView) activity.selectedView));

            activity.posterStickers.add((StickerView) activity.selectedView);
            ((ImageView) activity.findViewById(stickerPropertyModel.viewId)).setImageDrawable(
                    ContextColors.getDrawable(activity, R.drawable.ic_add_more_poster));
            activity.findViewById(stickerPropertyModel.viewId).bringToFront();
            // A viewId gets a new list when the map is empty or has no list for it. An existing
            // list never gets the same sticker twice. This method dereferences posterStickerMap
            // without a null check, so it must already be created.
            if (activity.posterStickerMap != null && activity.posterStickerMap.size() > 0) {
                if (activity.posterStickerMap.get(stickerPropertyModel.viewId) != null && activity.posterStickerMap.get(stickerPropertyModel.viewId).size() > 0) {

                    ArrayList<StickerView> list = activity.posterStickerMap.get(stickerPropertyModel.viewId);
                    if (!list.contains((StickerView) activity.selectedView)) {
                        list.add((StickerView) activity.selectedView);
                    }
                } else {
                    ArrayList<StickerView> list = new ArrayList<>();
                    list.add((StickerView) activity.selectedView);
                    activity.posterStickerMap.put(stickerPropertyModel.viewId, list);
                }
            } else {
                ArrayList<StickerView> list = new ArrayList<>();
                list.add((StickerView) activity.selectedView);
                activity.posterStickerMap.put(stickerPropertyModel.viewId, list);
            }

            ((StickerView) activity.selectedView).uuid = uri;
            ((StickerView) activity.selectedView).setIsDone(true);
            ((StickerView) activity.selectedView).setInEdit(false);

            // With several stickers, only those whose uri is in lockedStickerIds start locked, and
            // all are highlighted. A single sticker always starts locked and not highlighted.
            if (isMultipleSticker) {
                if (activity.lockedStickerIds != null && activity.lockedStickerIds.size() > 0
                        && activity.lockedStickerIds.contains(uri)) {
                    ((StickerView) activity.selectedView).setLocked(true);
                } else {
                    ((StickerView) activity.selectedView).setLocked(false);
                }
                ((StickerView) activity.selectedView).setInHighLight(true);
            } else {
                ((StickerView) activity.selectedView).setLocked(true);
                ((StickerView) activity.selectedView).setInHighLight(false);
            }

            // The placer receives the layout and the sticker. The sticker is not added to
            // contentLay here.
            activity.new StickerPlacer(contentLay, (StickerView) activity.selectedView);
        }
        return (StickerView) activity.selectedView;
    }

    /**
     * Shows the text editing panels. A view that is not an AutofitTextRel shows only the edit bar,
     * and only when pendingView is not hostView.
     */
    public final void showTextEditor(View view) {
        if (pendingView != hostView) {
            lay_textEdit.setVisibility(View.VISIBLE);
        }
        if (view instanceof AutofitTextRel) {
            selectedView = view;
            if (lay_TextMain.getVisibility() == View.GONE) {
                lay_TextMain.setVisibility(View.VISIBLE);
                // The posted runnable is empty, so it only waits one layout pass.
                lay_TextMain.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            // A position of 0 leaves the seek bar where it is.
            if (selectedPosition != 0) {
                seekBar2.setProgress(selectedPosition);
            }


        }
    }

    /**
     * Recomputes the four tab badges from the sticker lists and change flags. Each badge is set to
     * INVISIBLE rather than GONE, so the layout does not shift.
     */
    public final void updateBadges() {
        hasPosterStickers = posterStickers != null
                && posterStickers.size() > 0;
        hasSceneStickers = sceneStickers != null
                && sceneStickers.size() > 0;
        // The text panel is hidden before the scene flag is finalised. Text views count as scene
        // content, so any text sets the scene badge even with no scene stickers.
        hideTextMain(lay_scene_holder);
        if (textViews != null && textViews.size() > 0) {
            hasSceneStickers = true;
        } else if (!hasSceneStickers) {
            hasSceneStickers = false;
        }
        hasBackgroundStickers = backgroundStickers != null
                && backgroundStickers.size() > 0;

        if (hasPosterStickers) {
            img_poster_badge.setVisibility(View.VISIBLE);
        } else {
            img_poster_badge.setVisibility(View.INVISIBLE);
        }

        if (hasSceneStickers) {
            img_scene_badge.setVisibility(View.VISIBLE);
        } else {
            img_scene_badge.setVisibility(View.INVISIBLE);
        }

        // The background badge also shows after a background change that added no stickers.
        if (hasBackgroundStickers || backgroundChanged) {
            img_background_badge.setVisibility(View.VISIBLE);
        } else {
            img_background_badge.setVisibility(View.INVISIBLE);
        }

        if (colorChanged) {
            img_color_badge.setVisibility(View.VISIBLE);
        } else {
            img_color_badge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adds a new sticker that fills and centres in contentLay, with a fresh random uuid. Mode 4
     * files it under the background maps; every other mode files it under the scene maps. The map
     * key is the current activeTabMode, and viewId is set to the mode. Nothing happens when the
     * layout or the bitmap is null, and the previous selectedView is returned.
     */
    public final StickerView addStickerView(RelativeLayout contentLay, Bitmap bitmap, Float opacity, int mode) {
        if (contentLay != null && bitmap != null) {
            // Sizes come from the holder's current measured size. Before layout both are 0, which
            // gives a zero-sized sticker.
            final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(contentLay.getWidth(), contentLay.getHeight());
            // For RelativeLayout, -1 is the value of TRUE.
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            selectedView = new StickerView(this, opacity, mode);
            ((StickerView) selectedView).setWidthHeightOfHolderLay(contentLay.getWidth(), contentLay.getHeight());
            ((StickerView) selectedView).setImageBitmap(bitmap);
            ((StickerView) selectedView).setOperationListener(new StickerOperationListener((StickerView) selectedView));
            // The view is attached before its model and ids are set, and they are assigned
            // directly afterwards.
            contentLay.addView(selectedView, lp);
            ((StickerView) selectedView).setModel(new StickerPropertyModel());
            ((StickerView) selectedView).viewId = mode;
            ((StickerView) selectedView).uuid = UUID.randomUUID().toString();
            if (mode == 4) {
                // backgroundStickerMap must already exist. It is not null-checked before put. The
                // list check prevents duplicate entries for one tab.
                if (backgroundStickerMap != null && backgroundStickerMap.size() > 0) {
                    if (backgroundStickerMap.get(activeTabMode) != null && backgroundStickerMap.get(activeTabMode).size() > 0) {

                        ArrayList<StickerView> list = backgroundStickerMap.get(activeTabMode);
                        if (list != null && !list.contains((StickerView) selectedView)) {
                            list.add((StickerView) selectedView);
                        }
                    } else {
                        ArrayList<StickerView> list = new ArrayList<>();

                        list.add((StickerView) selectedView);

                        backgroundStickerMap.put(activeTabMode, list);
                    }
                } else {
                    ArrayList<StickerView> list = new ArrayList<>();

                    list.add((StickerView) selectedView);
                    backgroundStickerMap.put(activeTabMode, list);
                }

                // The flat list is optional here. When it is null, the sticker is only tracked in
                // the map.
                if (backgroundStickers != null) {
                    backgroundStickers.add((StickerView) selectedView);
                }
            } else {
                // Same per-tab rules as the background branch, applied to the scene maps.
                // sceneStickerMap must already exist.
                if (sceneStickerMap != null && sceneStickerMap.size() > 0) {
                    if (sceneStickerMap.get(activeTabMode) != null && sceneStickerMap.get(activeTabMode).size() > 0) {

                        ArrayList<StickerView> list = sceneStickerMap.get(activeTabMode);
                        if (list != null && !list.contains((StickerView) selectedView)) {
                            list.add((StickerView) selectedView);
                        }
                    } else {
                        ArrayList<StickerView> list = new ArrayList<>();

                        list.add((StickerView) selectedView);

                        sceneStickerMap.put(activeTabMode, list);
                    }
                } else {
                    ArrayList<StickerView> list = new ArrayList<>();
                    list.add((StickerView) selectedView);
                    sceneStickerMap.put(activeTabMode, list);
                }
                if (sceneStickers != null) {
                    sceneStickers.add((StickerView) selectedView);
                }
            }
            ((StickerView) selectedView).setInHighLight(true);
        }
        return (StickerView) selectedView;
    }
}
