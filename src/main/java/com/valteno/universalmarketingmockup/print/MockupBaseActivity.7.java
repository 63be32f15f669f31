package com.valteno.universalmarketingmockup.print;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import unnamed.ActionCallback;
import unnamed.Attribute;
import unnamed.BackgroundTask;
import unnamed.ColorListeners;
import unnamed.ColorPickerDialog;
import unnamed.DisplayUtils;
import unnamed.EditorView;
import unnamed.FontListAdapter;
import unnamed.FontPickListener;
import unnamed.LayerListFragment;
import unnamed.StringUtils;
import unnamed.jn;
import unnamed.jv;
import unnamed.qv;

public class MockupBaseActivity extends BaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, AutofitTextRel.FontSelectionListener, ColorListeners.SkinListListener {

    // ---- UI ----
    @BindView
    public ZoomView main_lay;
    @BindView
    public FrameLayout lay_container, sticker_inner_opt;
    @BindView
    public RelativeLayout lysceneoptionholder, relative_loder_center, rel_image_holder,
            lay_scene_holder, printing_color_pic, lyMainBackground;
    @BindView
    public ImageButton lyImgHide, btn_layControls;
    @BindView
    public LinearLayout poster_option_btn, lyActionsOpacity, lyActionsTopBottom,
            move_btn_holder, rotate_btn_holder, zoom_btn_holder;
    @BindView
    public ImageView selected_sticker;
    @BindView
    public CustomAppCompatButton imageButton_done;
    @BindView
    public TextView sticker_opt_name;
    @BindView
    public RadioGroup txt_tab_holder;
    @BindView
    public HorizontalScrollView stickerActionbtnHolder;

    // ---- State ----
    public ArrayList<StickerView> posterStickers;
    public ArrayList<AutofitTextRel> textViews;
    public RelativeLayout[] layouts;
    public HashMap<Integer, ArrayList<StickerView>> posterStickerMap;
    public Bitmap sceneBitmap;
    public String currentPath;
    public ColorPickerDialog colorPickerDialog;
    public ArrayList<String> imageUrls;
    public ProductListTask assetLoader;
    public EditorView editorView;
    public LayerListFragment layerListFragment;
    public int selectedColor = Color.RED;
    public boolean hasChanges = false;
    public StickerPropertyModel selectedSticker = null;
    public HashMap<Integer, Integer> stickerColors = new HashMap<>();
    public HashMap<Integer, String> layerNames = new HashMap<>();
    public LinkedHashMap<Integer, String> colorMap;
    public Attribute selectedLayer = null;
    public MockupDesignInfo designInfo;

    public int[] hexValues;
    public boolean backgroundChanged = false;

    public class FontPickHandler implements FontPickListener {
        @Override
        public void onFontChosen(Typeface typeface, String category, String subCategory,
                                 String fontPath) {
            // Only the subCategory string is applied as the font; the typeface, category and
            // fontPath arguments are ignored here.
            setTextFont(subCategory);
            // close(false, false) runs only when a picker sheet exists, so choosing a font without
            // an open sheet still applies the font.
            if (fontPickerSheet != null) fontPickerSheet.close(false, false);
        }
    }

    public final void resetBackgroundColor() {
        // 0xFFFFFF has a zero alpha byte, so this sets a fully transparent colour, not opaque
        // white; the backgroundChanged flag is cleared alongside it.
        lyMainBackground.setBackgroundColor(0xFFFFFF);
        backgroundChanged = false;
    }

    public int activeTabMode = 0;
    public boolean autoSave = true;
    public int pendingStep = 0;

    /**
     * Passing -1 to highlightColorSwatch clears any swatch highlight, so no colour appears
     * selected while the controls are hidden.
     */
    public final void hideEditControls() {
        printing_color_pic.setVisibility(View.GONE);
        highlightColorSwatch(-1);
        lyActionsOpacity.setVisibility(View.GONE);
        lyActionsTopBottom.setVisibility(View.GONE);
        poster_option_btn.setVisibility(View.GONE);
        selected_sticker.setVisibility(View.GONE);
        sticker_inner_opt.setVisibility(View.GONE);
        stickerActionbtnHolder.setVisibility(View.GONE);
        lyActionsOpacity.setVisibility(View.GONE);
        lyActionsTopBottom.setVisibility(View.GONE);
        rotate_btn_holder.setVisibility(View.GONE);
        move_btn_holder.setVisibility(View.GONE);
        zoom_btn_holder.setVisibility(View.GONE);
        sticker_opt_name.setVisibility(View.GONE);
        // Hides the whole sticker/text editing panel; the opacity and top/bottom rows are set GONE
        // twice, so removing either pair changes nothing.
        txt_tab_holder.setVisibility(View.GONE);
    }

    /**
     * Dispatches results by request code; each branch checks RESULT_OK and a non-null Intent
     * itself, because codes 20006, 20007 and 20008 also act on cancellation.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 1:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle extras = data.getExtras();
                    // The gallery result is accepted only when the picker's selected-URIs key is
                    // present, but the image actually loaded is the separate "path" extra.
                    if (extras != null && extras.containsKey("nl.changer.changer.nl.polypicker.extra.selected_image_uris")) {
                        final String path = extras.getString("path");
                        // The loader callbacks run later; a (start) shows the spinner, h (loaded)
                        // builds the sticker, and l (failed) and m (cancelled) only hide the
                        // spinner again.
                        jv.j().m(path, new qv() {
                            @Override
                            public void a(String uri, View view) {
                                relative_loder_center.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void h(String uri, View view,
                                          Bitmap loadedImage) {
                                // Zoom is reset before adding the new image so its placement is
                                // computed against the unzoomed layout.
                                main_lay.resetZoom();
                                designInfo.imagePath = path;
                                if (selectedLayer != null) {
                                    // Layer preview images use view ids offset by 100
                                    View layerImage = rel_image_holder.findViewById(
                                            selectedLayer.index + 100);
                                    // The layer's preview image is hidden rather than removed, so
                                    // it keeps its place in rel_image_holder.
                                    if (layerImage != null)
                                        layerImage.setVisibility(View.INVISIBLE);
                                }
                                if (lyMainBackground != null && loadedImage != null) {
                                    // Gallery images go onto the main background as holder type 4
                                    // with scale 4f; updateStickerOptions(4) must use the same
                                    // type so the matching options appear.
                                    addStickerView(lyMainBackground, loadedImage, 4f, 4);
                                    imageButton_done.setVisibility(View.VISIBLE);
                                    btn_layControls.setVisibility(View.VISIBLE);
                                    updateStickerOptions(4);
                                    lyImgHide.setVisibility(View.GONE);
                                }
                                relative_loder_center.setVisibility(View.GONE);
                            }

                            @Override
                            public void l(String uri, View view,
                                          jn failReason) {
                                relative_loder_center.setVisibility(View.GONE);
                            }

                            @Override
                            public void m(String s, View view) {
                                relative_loder_center.setVisibility(View.GONE);
                            }
                        });
                    }
                }
                break;

            case 2019:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle b = data.getExtras();
                    if (b != null && b.containsKey("Mode")) {
                        // The Mode value is read but unused; only a non-empty path reaches the
                        // editor view.
                        b.getString("Mode");
                        String path = b.getString("path");
                        if (path != null && !path.equals("")) {
                            if (editorView != null) editorView.setFilePath(path);
                        }
                    }
                }
                break;
            case 1501:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle b = data.getExtras();
                    if (b != null && b.containsKey("Mode")) {
                        String mode = b.getString("Mode");
                        String path = b.getString("path");
                        Log.e("MockupBaseActivity", "....path....." + path + " Mode " + mode);
                        // Mode "BG" places the sticker on lyMainBackground as type 4; any other
                        // mode, including a null mode, uses lay_scene_holder as type 3.
                        if (mode != null && mode.equals("BG")) {
                            // An empty path means the edited image was handed over in
                            // AppController's shared bitmap instead of a file, so that bitmap is
                            // used and the branch ends with break.
                            if ("".equals(path) && null != lyMainBackground && null != AppController.getInstance().bitmap && null != selectedSticker) {
                                // The final true argument, together with the selected sticker's id
                                // and model, has addSticker act on the existing sticker rather
                                // than creating an unrelated one.
                                addSticker(lyMainBackground, selectedSticker.stickerId, AppController.getInstance().bitmap, 4f, 4, selectedSticker, true);
                                break;
                            }
                            if (path != null && !path.equals("")) {
                                try {
                                    // Strings containing "content:" are treated as content URIs
                                    // and read through the ContentResolver; anything else is
                                    // decoded as a file path.
                                    if (path.contains("content:")) {
                                        previewBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(path)));
                                    } else
                                        previewBitmap = BitmapFactory.decodeFile(new File(path).getAbsolutePath());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // previewBitmap is a field, so if decoding fails or the path is null,
                            // a bitmap left from an earlier result can still be added here.
                            if (null != lyMainBackground && null != previewBitmap && null != selectedSticker) {
                                addSticker(lyMainBackground, selectedSticker.stickerId, previewBitmap, 4f, 4, selectedSticker, true);
                            }
                        } else {
                            if ("".equals(path) && null != lay_scene_holder && null != AppController.getInstance().bitmap && null != selectedSticker) {
                                addSticker(lay_scene_holder, selectedSticker.stickerId, AppController.getInstance().bitmap, 4f, 3, selectedSticker, true);
                                break;
                            }
                            if (path != null && !path.equals("")) {
                                try {
                                    if (path.contains("content:")) {
                                        previewBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(path)));
                                    } else
                                        previewBitmap = BitmapFactory.decodeFile(new File(path).getAbsolutePath());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (null != lay_scene_holder && null != previewBitmap && null != selectedSticker) {
                                addSticker(lay_scene_holder, selectedSticker.stickerId, previewBitmap, 4f, 3, selectedSticker, true);
                            }
                        }
                    }
                }
                break;

            case 20003:
                if (resultCode == RESULT_OK && data != null) {
                    // getExtras() is not null-checked here, so this branch relies on the preset
                    // screen always returning extras.
                    String imagePath = data.getExtras().getString("PRESET_IMAGE");
                    main_lay.resetZoom();
                    // The preset path is stored as the design tag before the asynchronous load, so
                    // the tag is set even if the load fails.
                    this.designInfo.tag = imagePath;
                    jv.j().m(imagePath,
                            new ImageLoadListener("bg"));
                }
                break;

            case 42:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("IS_FROM_SAVED")) {
                        // Restoring a saved design first clears the shared design map and the
                        // sticker state, then stores the restored design as the only entry, under
                        // key 0.
                        AppController.getInstance().mockupDesignInfos.clear();
                        clearStickerState();
                        this.designInfo = bundle.getParcelable("IS_FROM_SAVED");
                        AppController.getInstance().mockupDesignInfos.put(0, this.designInfo);
                        // Restored assets are reloaded on BackgroundTask.EXECUTOR from the colour
                        // picker's products and the current imageUrls.
                        assetLoader = new ProductListTask(this, colorPickerDialog.products);
                        String[] arrayImagesUrls = imageUrls.toArray(new String[imageUrls.size()]);
                        assetLoader.executeOnExecutor(BackgroundTask.EXECUTOR, arrayImagesUrls);
                    }
                }
                break;

            case 333:
                // The requestCode == 333 test repeats the case label and is always true here.
                if (requestCode == 333 && resultCode == RESULT_OK && data != null) {

                    Log.e("MockupBaseActivity", ".else. 333..onActivityResult..requestCode.." + requestCode + " resultCode " + resultCode + " data " + data);

                    // savedMap maps sticker ids to local file paths; it is used unchecked in both
                    // branches below, so a missing extra would fail with a null pointer.
                    final HashMap<String, String> savedMap = (HashMap<String, String>) data.getSerializableExtra("IS_FROM_SAVED");
                    ArrayList<StickerPropertyModel> arrayList_mockup_sv = data.getParcelableArrayListExtra("arraylist_spm");

                    if (arrayList_mockup_sv != null && arrayList_mockup_sv.size() > 0) {

                        Log.e("MockupBaseActivity", "arrayList_mockup_sv 333 " + arrayList_mockup_sv.size());

                        if (posterStickerMap != null && posterStickerMap.size() > 0) {

                            // Only the holder of the first returned model is cleared, which
                            // assumes every returned model shares that holderIndex.
                            if (posterStickerMap.get(arrayList_mockup_sv.get(0).holderIndex) != null) {

                                Iterator<StickerView> iterator = posterStickerMap.get(arrayList_mockup_sv.get(0).holderIndex).iterator();

                                // The iterator's remove keeps the map's list consistent while
                                // looping; each sticker is also taken out of posterStickers and
                                // detached from its holder view.
                                while (iterator.hasNext()) {
                                    StickerView stickerView = iterator.next();
                                    posterStickers.remove(stickerView);
                                    iterator.remove();
                                    // Sticker holders use view ids offset by 300
                                    View tempStickerHolder = findViewById(stickerView.holderIndex + 300);
                                    if (tempStickerHolder instanceof RelativeLayout) {
                                        ((RelativeLayout) tempStickerHolder).removeView(stickerView);
                                    }
                                }

                            }
                        }

                        // The saved map's stickers are added only in onSuccess, after the thread
                        // has rebuilt the returned models, so they end up above the rebuilt ones;
                        // on failure nothing from the map is added.
                        StickerAddThread stickerAddThread = new StickerAddThread(null, arrayList_mockup_sv, true, new ActionCallback() {
                            @Override
                            public void onFailure() {
                            }

                            @Override
                            public void onSuccess() {
                                for (Map.Entry<String, String> entry : savedMap.entrySet()) {
                                    String id = entry.getKey();
                                    String path = entry.getValue();
                                    if (id == null || id.equals("")) {
                                        continue;
                                    } else {
                                        // Stickers from the map go into the holder of the active
                                        // tab, not the holder they came from.
                                        int actualHolderId = activeTabMode + 300;
                                        if (findViewById(actualHolderId) instanceof RelativeLayout) {
                                            stickerHolder = (RelativeLayout) findViewById(actualHolderId);
                                            previewBitmap = BitmapFactory.decodeFile(new File(path).getAbsolutePath());

                                            // The builder's result is never used, so this line has
                                            // no effect.
                                            StringUtils.newBuilder("onSuccess: relativeStickerHolder ").append(stickerHolder)
                                                    .append(" mStickerBitmap ").append(previewBitmap);

                                            if (stickerHolder != null && previewBitmap != null) {
                                                addPosterSticker(stickerHolder, id, previewBitmap, 4f);
                                                btn_layControls.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }

                            }
                        });

                        stickerAddThread.start();

                    } else {
                        for (Map.Entry<String, String> entry : savedMap.entrySet()) {
                            String stickerUri = entry.getKey();
                            String path = entry.getValue();
                            if (stickerUri == null || stickerUri.equals("")) {
                                continue;
                            } else {
                                // In this branch the holder is cast without an instanceof check,
                                // unlike onSuccess, so a non-RelativeLayout view with this id
                                // would throw.
                                RelativeLayout relativeStickerHolder = (RelativeLayout) findViewById(activeTabMode + 300);
                                previewBitmap = BitmapFactory.decodeFile(new File(path).getAbsolutePath());
                                if (previewBitmap != null && relativeStickerHolder != null) {
                                    addPosterSticker(relativeStickerHolder, stickerUri, previewBitmap, 4f);
                                    btn_layControls.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    // The layer list is rebuilt and shown as soon as the result arrives, while
                    // stickers from StickerAddThread may still be loading in the background.
                    layerListFragment = new LayerListFragment();
                    layerListFragment.setup(lay_scene_holder, lay_container, btn_layControls, layouts);
                    showFragment(layerListFragment);
                }
                break;

            case 20006:
                // On success the activity only logs; on any other result the scene options are
                // shown again so the user can choose another source.
                if (resultCode == RESULT_OK) {
                    Log.e("MockupBaseActivity", "newTextAdded null newBitmapAdded null");
                    break;
                }
                lysceneoptionholder.setVisibility(View.VISIBLE);
                break;

            case 20007:
                // Camera/gallery scene images replace sceneBitmap and are added as type 3 stickers
                // on lay_scene_holder.
                if (resultCode == RESULT_OK && data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null && extras.containsKey("nl.changer.changer.nl.polypicker.extra.selected_image_uris")) {
                        String path = extras.getString("path");
                        jv.j().m(path, new qv() {
                            @Override
                            public void a(String uri, View view) {
                                relative_loder_center.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void h(String uri, View view, Bitmap loadedImage) {
                                sceneBitmap = loadedImage;
                                if (lay_scene_holder != null && loadedImage != null) {
                                    addStickerView(lay_scene_holder, loadedImage, 4f, 3);
                                    imageButton_done.setVisibility(View.VISIBLE);
                                    lyImgHide.setVisibility(View.GONE);
                                    updateStickerOptions(3);
                                }
                                relative_loder_center.setVisibility(View.GONE);
                            }

                            @Override
                            public void l(String uri, View view, jn failReason) {
                                relative_loder_center.setVisibility(View.GONE);
                            }

                            @Override
                            public void m(String s, View view) {
                                relative_loder_center.setVisibility(View.GONE);
                            }
                        });
                    }
                    break;
                }
                lysceneoptionholder.setVisibility(View.VISIBLE);
                break;

            case 20008:
                if (resultCode == RESULT_OK && data != null) {
                    String imagePath = data.getExtras().getString("PRESET_IMAGE");
                    jv.j().m(imagePath, new ImageLoadListener("sticker"));
                    break;
                }
                lysceneoptionholder.setVisibility(View.VISIBLE);
                break;

            case 908:
                if (data != null) {
                    Bundle extras = data.getExtras();

                    StickerTextInfo textInfo = new StickerTextInfo();
                    textInfo.posX = extras.getFloat("X", 0.0f);
                    textInfo.posY = extras.getFloat("Y", 0.0f);
                    // The extras are stored under differently named fields: "wi" goes into
                    // shadowX, "text" into fontPath, "shadowColor" into paddingX, "bgColor" into
                    // type and "rotation" into scale. Keep this mapping in step with setTextInfo.
                    textInfo.shadowX = extras.getInt("wi", DisplayUtils.dpToPx(MockupBaseActivity.this, 200));
                    // The width and height defaults are 200dp, converted to pixels for the current
                    // display density.
                    textInfo.maxHeight = extras.getInt("he", DisplayUtils.dpToPx(MockupBaseActivity.this, 200));

                    textInfo.fontPath = extras.getString("text", "");
                    textInfo.label = extras.getString("fontName", "");
                    textInfo.color = extras.getInt("tColor", Color.parseColor("#4149b6"));
                    textInfo.opacity = extras.getInt("tAlpha", 100);
                    textInfo.paddingX = extras.getInt("shadowColor", Color.parseColor("#7641b6"));
                    // The default shadow progress here is 5, while the shadowProgress field below
                    // defaults to 0, so the two can differ when the key is absent.
                    textInfo.paddingY = extras.getInt("shadowProg", 5);
                    textInfo.type = extras.getInt("bgColor", 0);
                    textInfo.fontId = extras.getString("bgDrawable", "0");
                    textInfo.alpha = extras.getInt("bgAlpha", 0xFF);
                    textInfo.scale = extras.getFloat("rotation", 0.0f);
                    textInfo.tag = extras.getString("field_two", "");

                    Log.e("double tab 22",
                            "" + extras.getFloat("X", 0.0f) + " ," + extras.getFloat("Y", 0.0f));

                    fontName = extras.getString("fontName", "");
                    textColor = extras.getInt("tColor", Color.parseColor("#4149b6"));
                    shadowColor = extras.getInt("shadowColor", Color.parseColor("#7641b6"));
                    shadowProgress = extras.getInt("shadowProg", 0);
                    textAlpha = extras.getInt("tAlpha", 100);
                    bgDrawable = extras.getString("bgDrawable", "0");
                    bgAlpha = extras.getInt("bgAlpha", 0xFF);
                    rotation = extras.getFloat("rotation", 0.0f);
                    bgColor = extras.getInt("bgColor", 0);

                    // When editing, the selected text view is updated in place and the flag is
                    // cleared; otherwise a new AutofitTextRel is created, added to the scene and
                    // selected.
                    if (isEditing) {
                        if (selectedView instanceof AutofitTextRel) {
                            ((AutofitTextRel) selectedView).setTextInfo(textInfo, false);
                            ((AutofitTextRel) selectedView).setBorderVisibility(true);
                        }
                        isEditing = false;
                    } else {
                        AutofitTextRel tempTextViews = new AutofitTextRel(this);
                        selectedView = tempTextViews;
                        if (textViews != null) textViews.add(tempTextViews);
                        lay_scene_holder.addView(tempTextViews);
                        btn_layControls.setVisibility(View.VISIBLE);

                        tempTextViews.setTextInfo(textInfo, false);

                        // A generated id keeps the new text view from colliding with the fixed
                        // +100 and +300 id ranges used for layers and holders.
                        tempTextViews.setId(View.generateViewId());
                        tempTextViews.listener = this;
                        tempTextViews.setBorderVisibility(true);

                        // The opacity slider is reset to full (100) and the shadow and third
                        // sliders to 0 for a newly added text.
                        seekBar2.setProgress(100);
                        seekBar_shadow.setProgress(0);
                        seekBar3.setProgress(0);
                    }

                    if (selectedView != null && selectedView instanceof AutofitTextRel) {
                        StickerTextInfo sticker = ((AutofitTextRel) selectedView).getTextInfo();
                        // The style list is highlighted with the text info's fontPath, which holds
                        // the text string taken from the "text" extra.
                        styleHelper.selectedItem = sticker.fontPath;
                        styleHelper.notifyDataSetChanged();
                    }
                }
                break;
        }
    }
}
