package com.valteno.universalmarketingmockup.print;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.model.ColoringInfo;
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

import unnamed.BackgroundTask;
import unnamed.BitmapUtils2;
import unnamed.ActionCallback;
import unnamed.ContextColors;
import unnamed.FontSelectionListener;
import unnamed.ImageLoader;
import unnamed.ImageLoadingListener;
import unnamed.LoadFailReason;
import unnamed.MockupOptionsDialog;
import unnamed.MoveGestureDetector;
import unnamed.RotateGestureDetector;
import unnamed.StickerHolder;

/**
 * Editor screen for a poster mockup: picked images, stickers and text layers are placed on a
 * zoomable scene, and each picker returns through onActivityResult by request code.
 */
public class FloodFillBaseActivity extends BaseActivity
      implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AutofitTextRel.FontSelectionListener {

    public ColoringInfo coloringInfo;
    public MockupOptionsDialog imageSaveDialog;
    public Bitmap backgroundBitmap;
    public ArrayList<StickerHolder> stickerHolders;
    @BindView(R.id.btn_layControls)
    public ImageButton btn_layControls;
    public ArrayList<StickerView> stickerViews;
    public ArrayList<StickerView> stickerViews2;
    public StickerPropertyModel stickerProperties;
    public Animation hideAnimation;
    @BindView(R.id.hide_sticker_option)
    public ImageButton hide_sticker_option;
    public ArrayList<AutofitTextRel> textViews;
    @BindView(R.id.imageButton_done)
    public CustomAppCompatButton imageButton_done;
    /**
     * Stickers grouped by the poster slot they belong to, keyed by slot id; a sticker is also
     * listed in stickerViews, so removing one means removing it from both lists and from its
     * container view.
     */
    public HashMap<Integer, ArrayList<StickerView>> stickerGroups;
    @BindView(R.id.lay_scene_holder)
    public RelativeLayout lay_scene_holder;
    @BindView(R.id.lyMainBackground)
    public RelativeLayout lyMainBackground;
    @BindView(R.id.lybackgroundoptholder)
    public RelativeLayout lybackgroundoptholder;
    @BindView(R.id.lybtnholder)
    public RelativeLayout lybtnholder;
    @BindView(R.id.lysceneoptionholder)
    public RelativeLayout lysceneoptionholder;
    @BindView(R.id.main_lay)
    public ZoomView main_lay;
    @BindView(R.id.poster_option_btn)
    public LinearLayout poster_option_btn;
    @BindView(R.id.relative_loder_center)
    public RelativeLayout relative_loder_center;
    @BindView(R.id.selected_sticker)
    public ImageView selected_sticker;
    @BindView(R.id.stickerActionbtnHolder)
    public HorizontalScrollView stickerActionbtnHolder;
    @BindView(R.id.sticker_inner_opt)
    public FrameLayout sticker_inner_opt;
    public ArrayList<String> imagePaths;
    public TemplateLoader templateLoader;
    public ArrayList<String> colorNames;
    /**
     * colorByKey and alphaByKey start empty and are filled elsewhere; a lookup for a key never
     * stored returns null, which cannot be unboxed to int.
     */
    public HashMap<Integer, Integer> colorByKey = new HashMap<>();
    public HashMap<Integer, Integer> alphaByKey = new HashMap<>();
    public int selectedIndex2 = 0;
    public int lastRotation = 0;
    public ArrayList<StickerPropertyModel> stickerModels = new ArrayList<>();

    /**
     * Shows or hides the scene option strip; GONE frees its layout space instead of leaving a
     * blank area.
     */
    public final void setSceneOptionsVisible(final boolean visible) {
        if (visible) {
            this.lysceneoptionholder.setVisibility(View.VISIBLE);
        } else {
            this.lysceneoptionholder.setVisibility(View.GONE);
        }
    }


    /**
     * Marks v as the current selection. If the sticker option bar is showing, it is closed first
     * and every sticker leaves edit mode but stays highlighted. A text view also loads its style
     * into the activity's text fields and syncs the font list and background color picker.
     */
    public final void selectItem(View v, String type) {
        hostView = v;
        // The result of this comparison is discarded, so the type argument does not change the
        // outcome.
        type.equals("hideboder");

        int visi = poster_option_btn.getVisibility();
        if (visi == View.VISIBLE) {
            poster_option_btn.setVisibility(View.GONE);
            selected_sticker.setVisibility(View.GONE);
            sticker_inner_opt.setVisibility(View.GONE);
            stickerActionbtnHolder.setVisibility(View.GONE);
            hide_sticker_option.setVisibility(View.GONE);
            if (stickerViews2 != null && stickerViews2.size() > 0) {
                for (StickerView preViousSticker : stickerViews2) {
                    preViousSticker.setInEdit(false);
                    preViousSticker.setInHighLight(true);
                }
            }
        }

        // Only text views are handled below; any other view is stored as hostView and nothing else
        // happens.
        if (v instanceof AutofitTextRel) {
            if (textViews != null && textViews.size() > 0) {
                // Clears the border on every text view before drawing it on the selected one, so
                // at most one text shows a border.
                for (AutofitTextRel preViousText : textViews) {
                    preViousText.setBorderVisibility(false);
                    preViousText.setHighLighterVisibility(true);
                }
            }

            selectedView = v;
            AutofitTextRel selectedText = (AutofitTextRel) v;
            selectedText.setBorderVisibility(true);
            lay_TextMain.setVisibility(View.GONE);

            selectedText.getTextColor();
            fontName = selectedText.getFontName();
            textColor = selectedText.getTextColor();
            shadowColor = selectedText.getTextShadowColor();
            shadowProgress = selectedText.getTextShadowProg();
            textAlpha = selectedText.getTextAlpha();
            bgDrawable = selectedText.getBgDrawable();
            bgAlpha = selectedText.getBgAlpha();
            rotation = v.getRotation();
            bgColor = ((AutofitTextRel) v).getBgColor();

            String[] fontNames1 = getResources().getStringArray(R.array.fonts_array);
            styleHelper.selectedPosition = 0;
            styleHelper.notifyDataSetChanged();
            // No break in the loop: when the font name appears more than once, the last match
            // stays selected. An unknown name keeps position 0.
            for (int i = 0; i < fontNames1.length; i++) {
                if (fontNames1[i].equals(fontName)) {
                    styleHelper.selectedPosition = i;
                    styleHelper.notifyDataSetChanged();
                }
            }
            // "0" or a zero alpha means no background drawable, and 500 is passed as the picker's
            // empty index. Otherwise the drawable name minus "btxt" must parse as an int, e.g.
            // "btxt12" selects 12; any other text throws NumberFormatException.
            if (bgDrawable.equals("0") || bgAlpha == 0) {
                colorSet.setSelectedIndex(500);
            } else {
                int sColor = Integer.parseInt(bgDrawable.replace("btxt", ""));
                colorSet.setSelectedIndex(sColor);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // A poster slot image came back. Stickers already in that slot are removed before the
            // new set is loaded, so the slot's layers are replaced rather than added to.
            case 333:
                if (requestCode == 333 && resultCode == RESULT_OK) {
                    if (data != null) {
                        Log.e(currentText, ".else...onActivityResult..requestCode.." + requestCode + "" +
                              " resultCode " + resultCode + " data " + data);
                        final String savedImagePath = data.getStringExtra("IS_FROM_SAVED");
                        final String posterAi = data.getStringExtra("poster_ai");

                        ArrayList<StickerPropertyModel> arrayList = data.getParcelableArrayListExtra("arraylist_spm");

                        if (arrayList != null && arrayList.size() > 0) {
                            Log.e(currentText, "arrayList_mockup_sv " + arrayList.size());
                            if (stickerGroups != null && stickerGroups.size() > 0 && stickerGroups.get(arrayList.get(0).slotIndex) != null) {
                                // Removal goes through the iterator because the group list is
                                // changed while it is being walked; a for-each loop would throw
                                // ConcurrentModificationException.
                                Iterator<StickerView> it = stickerGroups.get(arrayList.get(0).slotIndex).iterator();
                                while (it.hasNext()) {
                                    StickerView preViousSticker = it.next();
                                    stickerViews.remove(preViousSticker);
                                    it.remove();

                                    // the sticker container of a poster slot has the slot's id plus 300
                                    ((RelativeLayout) findViewById(preViousSticker.slotId + 300)).removeView(preViousSticker);
                                }

                            }
                            // The saved preview is added only after the loader calls onComplete,
                            // so it is placed above the slot's freshly loaded stickers.
                            new StickerLoader(null, arrayList, true, new ActionCallback() {
                                @Override
                                public void onComplete() {
                                    // A slot's sticker container has the slot id plus 300, e.g.
                                    // slot 7 maps to view 307. selectedIndex2 has to hold the
                                    // current slot id for this lookup to work.
                                    textLayout = (RelativeLayout) findViewById(selectedIndex2 + 300);
                                    previewBitmap = BitmapFactory.decodeFile(new File(savedImagePath).getAbsolutePath());
                                    if (posterAi != null && !posterAi.equals("")) {
                                        if (textLayout != null && previewBitmap != null) {
                                            addStickerWithId(textLayout, posterAi, previewBitmap, 4f);
                                        }
                                    }

                                }

                                @Override
                                public void onFailed() {
                                }
                            }).start();
                        } else {
                            // With no sticker list returned, the preview goes straight into the
                            // current slot's container.
                            textLayout = (RelativeLayout) findViewById(selectedIndex2 + 300);

                            previewBitmap = BitmapFactory.decodeFile(new File(savedImagePath).getAbsolutePath());
                            if (posterAi != null && !posterAi.equals("")) {
                                if (textLayout != null && previewBitmap != null) {
                                    addStickerWithId(textLayout, posterAi, previewBitmap, 4f);
                                }
                            }
                        }

                    }
                }
                break;
            // The text editor returned. Each style value is stored twice, in the StickerTextInfo
            // for the view and in the activity fields that selectItem also fills.
            case 908:

                if (data != null) {
                    Bundle b = data.getExtras();

                    StickerTextInfo stickerTextInfo = new StickerTextInfo();
                    stickerTextInfo.posX = b.getFloat("X", 0.0F);
                    stickerTextInfo.posY = b.getFloat("Y", 0.0F);
                    // Missing size extras default to 200 dp, converted to pixels for this device.
                    stickerTextInfo.width = b.getInt("wi", BitmapUtils2.dpToPx(this, 200));
                    stickerTextInfo.height = b.getInt("he", BitmapUtils2.dpToPx(this, 200));
                    stickerTextInfo.text = b.getString("text", "");
                    stickerTextInfo.fontName = b.getString("fontName", "");
                    stickerTextInfo.textColor = b.getInt("tColor", Color.parseColor("#4149b6"));
                    stickerTextInfo.textAlpha = b.getInt("tAlpha", 100);
                    stickerTextInfo.shadowColor = b.getInt("shadowColor", Color.parseColor("#7641b6"));
                    stickerTextInfo.shadowProgress = b.getInt("shadowProg", 5);
                    stickerTextInfo.bgColor = b.getInt("bgColor", 0);
                    stickerTextInfo.bgDrawable = b.getString("bgDrawable", "0");
                    stickerTextInfo.bgAlpha = b.getInt("bgAlpha", 255);
                    stickerTextInfo.rotation = b.getFloat("rotation", 0);
                    stickerTextInfo.fieldTwo = b.getString("field_two", "");
                    Log.e("double tab 22", "" + b.getFloat("X", 0.0F) + " ," + b.getFloat("Y", 0.0F) + "");
                    fontName = b.getString("fontName", "");
                    textColor = b.getInt("tColor", Color.parseColor("#4149b6"));
                    shadowColor = b.getInt("shadowColor", Color.parseColor("#7641b6"));
                    // This default for shadow progress is 0, while the StickerTextInfo above uses
                    // 5, so the two can differ when the extra is absent.
                    shadowProgress = b.getInt("shadowProg", 0);
                    textAlpha = b.getInt("tAlpha", 100);
                    bgDrawable = b.getString("bgDrawable", "0");
                    bgAlpha = b.getInt("bgAlpha", 255);
                    rotation = b.getFloat("rotation", 0);
                    bgColor = b.getInt("bgColor", 0);

                    // When editing, the selected text view is updated in place; otherwise a new
                    // text view is created, registered in textViews and added to the scene.
                    if (isEditing) {
                        ((AutofitTextRel) selectedView).setTextInfo(stickerTextInfo,false);
                        ((AutofitTextRel) selectedView).setBorderVisibility(true);
                        isEditing = false;
                    } else {
                        AutofitTextRel text = new AutofitTextRel(this);

                        selectedView = text;
                        textViews.add(text);
                        lay_scene_holder.addView(text);
                        btn_layControls.setVisibility(View.VISIBLE);
                        text.setTextInfo(stickerTextInfo,false);
                        // The id is generated at runtime so it does not clash with layout ids.
                        text.setId(View.generateViewId());
                        text.fontSelectionListener = this;
                        text.setBorderVisibility(true);

                        // Style seek bars are set back to their starting positions for the new
                        // text.
                        seekBar2.setProgress(100);
                        seekBar_shadow.setProgress(0);
                        seekBar3.setProgress(0);

                    }

                    // Lets the font style list preview the current text.
                    if (selectedView != null && selectedView instanceof AutofitTextRel) {
                        StickerTextInfo info = ((AutofitTextRel) selectedView).getTextInfo();
                        styleHelper.previewText = info.text;
                        styleHelper.notifyDataSetChanged();

                    }

                }

                break;
            // A saved image path is passed to the save dialog, if one exists.
            case 2019:
                if (resultCode == RESULT_OK) {

                    if (data != null) {
                        Bundle b = data.getExtras();
                        if (b != null && b.containsKey("Mode")) {
                            b.getString("Mode");
                            String path = b.getString("path");
                            if (path != null && !path.equals("")) {
                                if (imageSaveDialog != null) {
                                    imageSaveDialog.setFilePath(path);
                                }
                            }
                        }

                    }

                }
                break;
            // A saved project is being opened. Every current sticker is removed from the color
            // names, its slot group and its container before the saved state is loaded.
            case 42:

                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Bundle b = data.getExtras();
                        if (b != null && b.containsKey("IS_FROM_SAVED")) {
                            //hide all sticker options here
                            hideStickerOptions();
                            resetBackground();
                            for (StickerView sView : stickerViews) {
                                colorNames.remove(sView.colorName);
                                if (stickerGroups != null && stickerGroups.size() > 0 && stickerGroups.get(sView.slotId) != null) {
                                    stickerGroups.get(sView.slotId).remove(sView);
                                }
                                // When a slot has no stickers left, it shows the add placeholder
                                // again and is raised above its container so it can be tapped.
                                if (stickerGroups.get(sView.slotId).size() == 0) {
                                    ((ImageView) findViewById(sView.slotId)).setImageDrawable(ContextColors.getDrawable(this, R.drawable.ic_add_poster));
                                    findViewById(sView.slotId).bringToFront();
                                }
                                ((RelativeLayout) findViewById(sView.slotId + 300)).removeView(sView);
                            }

                            // Only one ColoringInfo is held, at key 0, in the shared AppController
                            // map.
                            AppController.getInstance().coloringInfos.clear();
                            stickerViews=new ArrayList<>();
                            stickerModels=new ArrayList<>();
                            coloringInfo = (ColoringInfo) b.getParcelable("IS_FROM_SAVED");
                            AppController.getInstance().coloringInfos.put(0,coloringInfo);

                            templateLoader = new TemplateLoader();
                            if (coloringInfo != null && coloringInfo.filePath != null && !coloringInfo.filePath.equals("")) {
                                // The saved file path is put first, so the loader handles it
                                // before the other images.
                                imagePaths.add(0, coloringInfo.filePath);
                            }
                            String[] videoUrls = imagePaths.toArray(new String[0]);
                            // Runs on the shared thread pool instead of the default serial
                            // executor, so this load does not wait for other background tasks.
                            templateLoader.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, videoUrls);
                        }

                    }

                }
                break;

            // A preset sticker image was chosen. It is loaded asynchronously and added through
            // ImageLoadCallback as a "sticker".
            case 20008:

                if (resultCode == RESULT_OK && data != null) {
                    Bundle b = data.getExtras();
                    String presetImage = b.getString("PRESET_IMAGE");

                    ImageLoader.getInstance().loadImage(presetImage, new ImageLoadCallback("sticker", false));
                } else {
                    setSceneOptionsVisible(true);
                }

                break;
            // The text screen needs no work here on success; on cancel the scene options come
            // back.
            case 20006:

                if (resultCode == RESULT_OK) {
                    Log.e(currentText, "newTextAdded null newBitmapAdded null");
                } else {

                    setSceneOptionsVisible(true);
                }

                break;
            // A gallery image becomes a sticker on the scene. The loading overlay is hidden on
            // every outcome so it cannot stay on screen.
            case 20007:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle b = data.getExtras();
                    if (b != null && b.containsKey("nl.changer.changer.nl.polypicker.extra.selected_image_uris")) {
                        String path = b.getString("path");
                        ImageLoader.getInstance().loadImage(path, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                relative_loder_center.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // The loaded image is also stored as backgroundBitmap, although it
                                // is added to the scene as a sticker.
                                backgroundBitmap = loadedImage;
                                if (lay_scene_holder != null && loadedImage != null) {
                                    addImageSticker(lay_scene_holder, loadedImage, 4f);
                                    imageButton_done.setVisibility(View.VISIBLE);
                                    btn_layControls.setVisibility(View.VISIBLE);
                                }
                                relative_loder_center.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {

                                relative_loder_center.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                                relative_loder_center.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    setSceneOptionsVisible(true);
                }

                break;

            // A preset background was chosen. Zoom is reset and the source path recorded before
            // loading, and the "bg" callback then applies the image.
            case 20003:

                if (resultCode == RESULT_OK && data != null) {
                    Bundle b = data.getExtras();
                    String presetImage = b.getString("PRESET_IMAGE");
                    main_lay.resetZoom();

                    // source refers to the same object as coloringInfo, so coloringInfo itself is
                    // changed.
                    ColoringInfo source = coloringInfo;
                    // set source image path
                    source.text = presetImage;
                    source.name = "";

                    ImageLoader.getInstance().loadImage(presetImage, new ImageLoadCallback("bg", false));
                } else {

                    lybackgroundoptholder.setVisibility(View.GONE);
                    lybtnholder.setVisibility(View.VISIBLE);
                }

                break;
            // An edited image came back. "BG" mode adds it to the main background as type 4, and
            // any other mode adds it to the scene as an editable, unlocked sticker of type 3.
            case 1501:

                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Bundle b = data.getExtras();
                        if (b != null && b.containsKey("Mode")) {
                            String mode = b.getString("Mode");
                            String path = b.getString("path");
                            if (mode.equals("BG")) {

                                // An empty path means the image was passed in memory through
                                // AppController.bitmap rather than as a file.
                                if (path.equals("") && lyMainBackground != null && AppController.getInstance().bitmap != null) {
                                    addStickerWithType(lyMainBackground, AppController.getInstance().bitmap, 4f, 4, stickerProperties);
                                } else {
                                    try {
                                        // content: URIs have to be opened through the
                                        // ContentResolver; any other value is read as a file path.
                                        if (path.contains("content:")) {
                                            previewBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(path)));

                                        } else {
                                            previewBitmap = BitmapFactory.decodeFile(new File(path)
                                                  .getAbsolutePath());
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // A file that cannot be decoded leaves previewBitmap null, and
                                    // nothing is added.
                                    if (lyMainBackground != null && previewBitmap != null) {
                                        addStickerWithType(lyMainBackground, previewBitmap, 4f, 4, stickerProperties);
                                    }
                                }

                            } else {
                                if (path.equals("") && lay_scene_holder != null && AppController.getInstance().bitmap != null) {
                                    StickerView sticker = addStickerWithType(lay_scene_holder, AppController.getInstance().bitmap, 4f, 3, stickerProperties);
                                    sticker.setInEdit(true);
                                    sticker.setLocked(false);
                                    sticker.setInHighLight(false);
                                } else {
                                    try {
                                        if (path.contains("content:")) {
                                            previewBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(path)));

                                        } else {
                                            previewBitmap = BitmapFactory.decodeFile(new File(path).getAbsolutePath());
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    if (previewBitmap != null && lay_scene_holder != null) {
                                        StickerView sticker = addStickerWithType(lay_scene_holder, previewBitmap, 4f, 3, stickerProperties);
                                        sticker.setInEdit(true);
                                        sticker.setLocked(false);
                                        sticker.setInHighLight(false);
                                    }

                                }
                            }
                        }

                    }
                }

                break;
            // A gallery image replaces the scene background. Zoom is reset so the new image is
            // shown unscaled.
            case 1:

                if (resultCode == RESULT_OK && data != null) {
                    Bundle b = data.getExtras();
                    if (b != null && b.containsKey("nl.changer.changer.nl.polypicker.extra.selected_image_uris")) {
                        String path = b.getString("path");
                        ImageLoader.getInstance().loadImage(path, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                relative_loder_center.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                main_lay.resetZoom();

                                ColoringInfo source = coloringInfo;
                                // set source image path
                                source.text = path;
                                source.name = "";

                                setBackgroundBitmap(loadedImage, false);
                                imageButton_done.setVisibility(View.VISIBLE);

                                relative_loder_center.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {

                                relative_loder_center.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                                relative_loder_center.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {

                    lybackgroundoptholder.setVisibility(View.GONE);
                    lybtnholder.setVisibility(View.VISIBLE);
                }

                break;
            default:
                break;
        }


    }

    /**
     * Applies the chosen font to the current text and closes the font dialog if it is open.
     */
    public class FontChangeListener implements FontSelectionListener {
        @Override
        public void onFontSelected(Typeface typeface, String typefacePath, String typeFaceName, String fontLetters) {

            setTextFont3(typeFaceName);

            if (fontDialog != null) {
                fontDialog.dismissInternal(false, false);
            }
        }
    }

    /**
     * Rotation gesture: the delta is subtracted from the image rotation, and the gesture is left
     * unhandled when no transform is set.
     */
    public class RotateListener extends RotateGestureDetector.RotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            Log.e(currentText, "onRotate Move 30");
            if (imageTransform == null)
                return false;
            imageTransform.rotation -= detector.getRotationDelta();

            return true;
        }
    }

    /**
     * Drag gesture: the focus movement since the last event is added to the translation, so the
     * image follows the finger.
     */
    public class MoveListener extends MoveGestureDetector.MoveGestureListener {

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            Log.e(currentText, "onMove Move 29");
            if (imageTransform == null)
                return false;

            PointF d = detector.focusDelta;


            imageTransform.translateX += d.x;
            imageTransform.translateY += d.y;

            return true;
        }
    }


    /**
     * Holds the views of one list row so they are not looked up again each time the row is reused.
     */
    public static class ViewHolder {
        public TextView label;
        public ImageView imageView;
    }


}
