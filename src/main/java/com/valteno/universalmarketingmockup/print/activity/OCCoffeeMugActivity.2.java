package com.valteno.universalmarketingmockup.print.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import unnamed.ActionCallback;
import unnamed.BitmapCallback;
import unnamed.ConfigBuilder;
import unnamed.ConfirmDialog;
import unnamed.DesignLoader;
import unnamed.FileUtils;
import unnamed.FontListAdapter;
import unnamed.FontSelectionListener;
import unnamed.GsonHelper;
import unnamed.ImageLoader;
import unnamed.LoadCallback;
import unnamed.MoveGestureDetector;
import unnamed.NetworkUtils;
import unnamed.PersonalizedButtonModel;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.StickerLayoutUtils;
import unnamed.StringBuilderUtil2;
import unnamed.StringUtils;
import unnamed.TypeToken;

public class OCCoffeeMugActivity extends CollageBaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener, AutofitTextRel.TouchEventListener {

    public static ArrayList<String> fontHistory = new ArrayList<>();
    public FrameLayout canvasFrame;
    public ImageButton collageToggleButton;
    public HorizontalScrollView optionsScroll;
    public RelativeLayout stickerLayout;
    public double offsetY;
    public double dragDistance;
    public ImageView colorPreview;
    public Animation actionsAnimation;
    public RelativeLayout bottomPanel;
    public ColorPickerView colorPicker;
    public int selectedColor;
    public View actionTextButton;
    public HashMap<Integer, Object> stickerById;
    public ImageButton deleteButton;
    public Product itemModel;
    public RelativeLayout posterFrame;
    public View selectedView;
    public SeekBar shadowSeekBar;
    public ScaleGestureDetector scaleGestureDetector;
    public SeekBar bgAlphaSeekBar;
    public ArrayList<View> stickerViews;
    public ArrayList<AutofitTextRel> textViews;
    public RelativeLayout textOptionsLayout;
    public FontListAdapter fontAdapter;
    public FrameLayout borderFrame;
    public PersonalizedButtonModel personalizedButtonModel;
    public PrefsManager preferences;
    public TextView titleText;
    public RelativeLayout mugLayout;
    public RelativeLayout actionsContainer;
    public ImageView previewImage;
    public final String logTag;
    public ArrayList<String> collagePaths;
    public ArrayList<StickerPropertyModel> stickerProperties;
    public ArrayList<StickerTextInfo> stickerTextInfos;
    public int stickerCount;
    public SeekBar textAlphaSeekBar;
    public final View[] controlViews;
    public boolean colorListenerReady;
    public int bgColor;

    public class StickerGridClickListener implements AdapterView.OnItemClickListener {

        public final boolean dismissOnClick;

        public StickerGridClickListener(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
        }

        @Override
        public void onItemClick(final AdapterView<?> parent, View v, int position, long id) {

            // brief fade on the tapped row
            Animation updateAnimation = AnimationUtils.loadAnimation(v.getContext(), android.R.anim.fade_in);

            // With a 10 ms fade the flash on the tapped row is barely visible.
            updateAnimation.setDuration(10);
            v.startAnimation(updateAnimation);

            final StickerView clickedSticker = (StickerView) parent.getAdapter().getItem(position);

            // In dismiss mode a tap deletes the sticker and closes the popup. Otherwise the tap
            // toggles lock, and a locked sticker leaves edit mode.
            if (dismissOnClick) {
                clickedSticker.remove();
                popupWindow.dismiss();
            } else {
                if (clickedSticker.locked) {
                    clickedSticker.setInEdit(true);
                    clickedSticker.setLocked(false);
                } else {
                    clickedSticker.setInEdit(false);
                    clickedSticker.setLocked(true);
                }
                // The list is refreshed so the row's lock state matches the sticker.
                if (stickerAdapter != null)
                    stickerAdapter.notifyDataSetChanged();
            }
        }

    }


    public class FontChangeListener implements FontSelectionListener {

        @Override public void onFontSelected(Typeface typeface, String name, String path, String id) {
            // The dialog closes only after the font has been applied.
            applyFont(OCCoffeeMugActivity.this, path);
             if (dataHolder != null)
                dataHolder.dismissDialog(false, false);
        }
    }


    public class MoveListener extends MoveGestureDetector.MoveGestureListener {

        @Override
        public boolean onMove(MoveGestureDetector detector) {

            Log.e(logTag, "onMove Move 29");
            // Without a background editor, moves are not consumed.
            if (backgroundEditor == null) {
                return false;
            }

            PointF d = detector.focusDelta;
            // Focus deltas build up, so the background follows the finger across events.
            backgroundEditor.translateX += d.x;
            backgroundEditor.translateY += d.y;

            return true;
        }
    }

    public class PinchZoomTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Log.e(logTag, "onTouch Move 14");
            // The pinch hint is hidden and its listener removed on the first touch. Returning
            // false lets that touch pass through.
            OCCoffeeMugActivity.this.findViewById(R.id.lyPinchZoom).setVisibility(View.GONE);
            OCCoffeeMugActivity.this.findViewById(R.id.lyPinchZoom).setOnTouchListener(null);
            return false;
        }
    }

    // Restores the saved poster's stickers, texts and background.
    public final void loadSavedPoster() {
        // Slot 0 of the shared poster map holds the poster being edited. When that slot is empty,
        // a new PosterInfo is stored there, so later saves write into the same entry.
        if (AppController.getInstance().posterInfos !=null && AppController.getInstance().posterInfos.get(0) !=null) {
            posterInfo = AppController.getInstance().posterInfos.get(0);
            // fontHistory is static, so ids added here stay across activity instances. Each call
            // appends again without removing earlier entries.
            fontHistory.addAll(posterInfo.elementIds);
            collagePaths.addAll(posterInfo.textIds);
            stickerViews = new ArrayList<>();
            textViews = new ArrayList<>();
            stickerProperties = new ArrayList<>();
            stickerTextInfos = new ArrayList<>();
        } else {
            stickerViews = new ArrayList<>();
            textViews = new ArrayList<>();
            stickerProperties = new ArrayList<>();
            stickerTextInfos = new ArrayList<>();
            posterInfo = new PosterInfo();
            AppController.getInstance().posterInfos.put(0, posterInfo);
        }

        Log.e(logTag, StringUtils.newBuilder("..5..setSavedPoster..AppController.getInstance().sparse_poster_info.").append(AppController.getInstance().posterInfos.toString()).toString());

        Log.e(logTag, StringUtils.newBuilder("..6..setSavedPoster...posterInfo...").append(posterInfo).toString());
        ArrayList<StickerPropertyModel> stickerPropertyModels = posterInfo.stickers;
        stickerTextInfos = posterInfo.texts;
        Log.e(logTag, "..6..setSavedPoster...stickerPropertyModels..." + stickerPropertyModels);
        Log.e(logTag, StringUtils.newBuilder("..6..setSavedPoster...stickerTextInfoArrayList...").append(stickerTextInfos).toString());
        // Stickers are keyed by viewId and texts by maxHeight in one map. A text whose key equals
        // a sticker's key replaces that sticker, because the texts are added last.
        stickerById = new HashMap<>();
        if (stickerPropertyModels!=null && stickerPropertyModels.size()>0) {
            Log.e(logTag, StringUtils.newBuilder("..6..stickerPropertyModels......").append(stickerPropertyModels.size()).toString());
            for (StickerPropertyModel stickerPropertyModel : stickerPropertyModels) {
                stickerById.put(stickerPropertyModel.viewId,stickerPropertyModel);
            }
        }

        if (stickerTextInfos!=null && stickerTextInfos.size()>0) {
            Log.e(logTag, StringUtils.newBuilder("..6..stickerTextInfoArrayList....").append(stickerTextInfos.size()).toString());
            for (StickerTextInfo textInfo : stickerTextInfos) {
                stickerById.put(textInfo.maxHeight,textInfo);
            }
        }

        if (posterInfo != null && posterInfo.collage !=null) {
            Log.e(logTag, "..7..setSavedPoster...collageInfoModel...");
            // stickers are placed only once the collage has been restored
            restoreCollage(0, OCCoffeeMugActivity.this, null, new ActionCallback() {
                @Override
                public void onLoaded() {
                    // The loader thread is started only when at least one sticker or text was
                    // restored.
                    if (stickerById!=null && stickerById.size()>0)
                        new StickerLoadThread(stickerById,stickerPropertyModels).start();
                }

                @Override
                public void onFailed() {

                }
            });

        } else {
            if (stickerById!=null && stickerById.size()>0)
                new StickerLoadThread(stickerById,stickerPropertyModels).start();
        }

        // A non-null fontName is loaded as the background image and takes priority. Otherwise the
        // stored color is applied unless it equals 0xFFFFFF, which is treated as no background
        // color.
        if (posterInfo != null && posterInfo.fontName !=null) {
             ImageLoader.getInstance().loadImage(posterInfo.fontName, new BackgroundLoadListener());
        } else if (posterInfo != null && posterInfo.color != 0xFFFFFF)  {
            // This marks the background as set by color, for code that reads the flag later.
            backgroundColorSet = true;
            findViewById(R.id.lyMainBackground).setBackgroundColor(posterInfo.color);
        }

    }



    public final void highlightOptionButton(int id) {

        // Exactly one control matching the id is highlighted, and all others are cleared.
        for (View ll : controlViews) {
            if (ll.getId() == id)
                ll.setBackgroundResource(R.color.green_pressed);
            else
                ll.setBackgroundResource(R.color.transparent);
        }
    }


    public final void setWaitScreen(boolean set) {
        Log.e(logTag, "setWaitScreen Move 59");
        // mugLayout serves as the wait overlay.
        mugLayout.setVisibility(set ? View.VISIBLE : View.GONE);

    }

    public final void showNoInternetDialog() {
        final ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(this);
        builder.content(getResources().getString(
                R.string.no_internet_connection));
        builder.positiveText = getResources().getString(R.string.retry);
        builder.negativeText = getResources().getString(R.string.dlg_ok);
        builder.callback = new ConfirmDialog.DialogListener() {
            @Override
            public void onClick(ConfirmDialog dialog) {
                // Choosing the dialog action repeats the whole lookup, cache first and then
                // network.
                loadFontList();

            }
        };
        builder.build().show();

    }


    public final void setOptionsVisible(boolean show) {
        if (show) {
            actionsContainer.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.GONE);
            canvasFrame.setVisibility(View.VISIBLE);
            optionsScroll.setVisibility(View.VISIBLE);
            collageToggleButton.setVisibility(View.VISIBLE);
            collageToggleButton.setBackgroundResource(R.drawable.sticler_opt_down);
        }
        else {
                actionsContainer.setVisibility(View.GONE);
                previewImage.setVisibility(View.GONE);
                canvasFrame.setVisibility(View.GONE);
                optionsScroll.setVisibility(View.GONE);
                collageToggleButton.setVisibility(View.GONE);
            }



    }

    // Selects the touched view; for a text sticker its style is loaded into the option controls.
    public final void selectView(View view, String mode) {
        currentTouchedView = view;
        mode.equals("hideboder");
        findViewById(R.id.lyActionsBackground).setVisibility(View.GONE);
        findViewById(R.id.lyActionsImages).setVisibility(View.GONE);
        // Collapsing the option bar also takes every sticker out of edit and highlight mode.
        if (optionsScroll.getVisibility() == View.VISIBLE) {
            previewImage.setVisibility(View.GONE);
            canvasFrame.setVisibility(View.GONE);
            optionsScroll.setVisibility(View.GONE);
            collageToggleButton.setVisibility(View.GONE);
            if (stickerViews != null && stickerViews.size() > 0) {
                for (View stickerItem : stickerViews) {
                    StickerView stickerView = (StickerView) stickerItem;
                    stickerView.setInEdit(false);
                    stickerView.setInHighLight(false);
                }
            }
        }
        if (view instanceof AutofitTextRel) {
            selectedView = view;
            // All text borders are cleared first, so only the selected text shows a border.
            if (textViews != null && textViews.size() > 0) {
                for (AutofitTextRel textRel : textViews) {
                    textRel.setBorderVisibility(false);
                }
            }
            selectedView = view;
            AutofitTextRel textRel = (AutofitTextRel) view;
            textRel.setBorderVisibility(true);
            textOptionsLayout.setVisibility(View.GONE);
            textRel.getTextColor();
            textFont = textRel.getFontName();
            textColor = textRel.getTextColor();
            textShadowColor = textRel.getTextShadowColor();
            textShadowProgress = textRel.getTextShadowProg();
            textAlpha = textRel.getTextAlpha();
            textBgDrawable = textRel.getBgDrawable();
            textBgAlpha = textRel.getBgAlpha();
            textRotation = view.getRotation();
            bgColor = textRel.getBgColor();
            // The font highlight falls back to position 0. If several entries match, the last
            // match wins.
            String[] fonts = getResources().getStringArray(R.array.fonts_array);
            fontAdapter.selectedPosition = 0;
            fontAdapter.notifyDataSetChanged();
            for (int i = 0; i < fonts.length; i++) {
                if (fonts[i].equals(textFont)) {
                    fontAdapter.selectedPosition = i;
                    fontAdapter.notifyDataSetChanged();
                }
            }
            // The seek bars take the selected text's values so later changes start from them.
            textAlphaSeekBar.setProgress(textAlpha);
            shadowSeekBar.setProgress(textShadowProgress);
            bgAlphaSeekBar.setProgress(textBgAlpha);
            setOptionsVisible(false);
            if (bottomOptionsView.getVisibility() == View.VISIBLE) {
                bottomOptionsView.setVisibility(View.GONE);
            }
        }
    }

    public final void hideTextOptions(View view) {
        if (view instanceof AutofitTextRel) {
            selectedView = view;
            textOptionsLayout.setVisibility(View.GONE);
        }
    }

    public final void showTextOptions(View view) {
        // The border frame is shown only when the touch moved to a different view.
        if (lastTouchedView != currentTouchedView) {
            borderFrame.setVisibility(View.VISIBLE);
        }
        if (view instanceof AutofitTextRel) {
            selectedView = view;
            if (textOptionsLayout.getVisibility() == View.GONE) {
                textOptionsLayout.setVisibility(View.VISIBLE);
                textOptionsLayout.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    }

    public final void setTextBackgroundColor(int color) {
        if (selectedView != null) {
            if (selectedView instanceof AutofitTextRel) {
                // Style edits apply only to the text that currently shows its border, meaning the
                // one selected.
                if (((AutofitTextRel) selectedView).getBorderVisibility()) {
                    ((AutofitTextRel) selectedView).setBgAlpha(bgAlphaSeekBar.getProgress());
                    ((AutofitTextRel) selectedView).setBgColor(color);
                    bgColor = color;
                    // After a plain color is set, the stored background drawable value becomes
                    // "0".
                    textBgDrawable = "0";
                }
            }
        }
    }

    public final void setTextShadowColor4(int color) {
        if (selectedView != null) {
            if (selectedView instanceof AutofitTextRel) {
                if (((AutofitTextRel) selectedView).getBorderVisibility()) {
                    ((AutofitTextRel) selectedView).setTextShadowColor(color);
                    textShadowColor =color;
                }
            }

        }
    }

    public final void setTextColor5(int color) {
        if (selectedView != null) {
            if (selectedView instanceof AutofitTextRel) {
                if (((AutofitTextRel) selectedView).getBorderVisibility()) {
                    ((AutofitTextRel) selectedView).setTextColor(color);
                    textColor =color;
                }
            }
        }
    }


    @Override
    public void onEditRequested() {
        openTextEditor();
    }

    public final void saveAndPreviewPoster() {

        hideOverlay();

        setOptionsVisible(false);
        bottomPanel.setVisibility(View.GONE);


        // With buttonType 1 and no product chosen yet, the product list is opened instead of
        // saving. The capture runs only once a product exists.
        if (personalizedButtonModel.buttonType == 1 && itemModel==null) {
            loadFontList();
        }
        else {

            resetButtons();

            posterFrame.setBackgroundResource(R.color.transparent);

            // captureMode is set before prepareCapture so the capture sees the editing state as
            // off.
            captureMode = true;
            prepareCapture();
            // collageImagePaths is walked by index, and each value is fetched through its key.
            // Paths are added to collagePaths only if not already present, so a repeated save adds
            // no duplicates.
            if (collageImagePaths!=null && collageImagePaths.size()>0) {
                for (int i = 0; i < collageImagePaths.size(); i++) {
                    String path = collageImagePaths.get(collageImagePaths.keyAt(i));
                    if (collagePaths!=null && !collagePaths.contains(path)) {
                        collagePaths.add(path);
                    }
                }
            }

            captureCollage(new BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap saveBitmap) {

                    posterFrame.setBackgroundResource(R.drawable.printing_frame_poster);

                    Bitmap poster=null;

                    // A null capture leaves the previously cached "poster" bitmap in place, and
                    // that older bitmap is saved instead.
                    if (saveBitmap !=null) {
                        AppController.getInstance().imageLoader.memoryCache.put("poster", saveBitmap);
                    }
                    // The poster is always read back from the memory cache, so the file and the
                    // preview use the same bitmap.
                    poster = AppController.getInstance().imageLoader.memoryCache.get("poster");
                    String savedFilePath= FileUtils.saveBitmapWithTag(OCCoffeeMugActivity.this, poster, personalizedButtonModel.title,null, itemModel,1,personalizedButtonModel);
                    savePosterInfo(OCCoffeeMugActivity.this,savedFilePath, false);

                    Intent dataIntent = new Intent(OCCoffeeMugActivity.this, OCProdPrevActivity.class);

                    dataIntent.putExtra("itemmodel",itemModel);
                    savePosterInfo(OCCoffeeMugActivity.this, null, false);
                    dataIntent.putExtra("posterInfo", posterInfo);
                    dataIntent.putExtra("personalizedBtnModel",personalizedButtonModel);
                    dataIntent.putExtra("used_artworks", fontHistory);
                    dataIntent.putExtra("used_image_path",collagePaths);
                    // A chosen product needs at least two categories, because index 0 gives
                    // imagelink and index 1 gives imagelink1.
                    if (itemModel !=null) {
                        StringBuilder builder = StringUtils.newBuilder("http://www.mockup-shop.example/");
                        StringBuilderUtil2.append(builder, "symbiotic/images/products/");
                        dataIntent.putExtra("imagelink", builder.append(itemModel.categories.get(0)).toString());
                        StringBuilder builder1 = new StringBuilder();
                        builder1.append("http://www.mockup-shop.example/");
                        StringBuilderUtil2.append(builder1, "symbiotic/images/products/");
                        dataIntent.putExtra("imagelink1", builder1.append(itemModel.categories.get(1)).toString());

                    } else {
                        dataIntent.putExtra("imagelink","drawable://2131232138");
                        dataIntent.putExtra("imagelink1","drawable://2131232139");
                    }



                    // Request code 12 identifies the return from the preview screen.
                    startActivityForResult(dataIntent, 12);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });

        }

    }


    // Uses the cached personalized buttons, or downloads them when the cache is empty.
    public final void loadFontList() {

        ConfigBuilder builder = new ConfigBuilder();
        builder.serializeNulls = true;
        builder.complexMapKeySerialization = true;

        final GsonHelper gsonHelper = builder.build();

        final Type type = new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {}.type;
        String content = PrefsManager.getInstance(this).getButtonsJson();
        // An empty stored string is handled like no cache at all and triggers a download.
        if (content != null && !content.equals("")) {
            HashMap<Integer, HashMap<String, PersonalizedButtonModel>> buttons = gsonHelper.fromJson(content, type);
            // Only the group under key 1 is used. An empty group falls through to a download.
            HashMap<String, PersonalizedButtonModel> btns = buttons.get(1);
            if (btns.size() > 0) {
                openProductSelection(btns);
            } else {
                // Offline, the dialog is shown, and its callback runs this method again.
                if (NetworkUtils.isConnected()) {
                    setWaitScreen(true);
                    new DesignLoader(this, true, true, new LoadCallback() {
                        @Override
                        public void onResult(Boolean success, HashMap<String, PersonalizedButtonModel> result) {
                            setWaitScreen(false);
                            // Product selection opens only on success with a non-empty result.
                            // Otherwise the wait screen just closes.
                            if (success && result.size() > 0) {
                                openProductSelection(result);
                            }
                        }
                    });
                } else {
                    showNoInternetDialog();
                }
            }
        } else

        {
            if (NetworkUtils.isConnected()) {
                setWaitScreen(true);
                new DesignLoader(this, true, true, new LoadCallback() {
                    @Override
                    public void onResult(Boolean success, HashMap<String, PersonalizedButtonModel> result) {
                        setWaitScreen(false);
                        if (success && result.size() > 0) {
                            openProductSelection(result);
                        }
                    }
                });
            } else {
                showNoInternetDialog();
            }
        }
    }



    public final void toggleTextActions() {
        Log.e(logTag, "actionText Move 53");
        // Either way the buttons are reset first. The input opens only when the text action was
        // not already selected.
        if (actionTextButton.isSelected()) {
            resetButtons();

        } else {
            resetButtons();
            openTextInput(stickerLayout);

        }
    }


    public final void showArrangeActions() {

        // Reordering needs at least two stickers. With zero or one, only a message is shown.
        if (stickerViews != null && stickerViews.size() > 1) {

            resetButtons();
            findViewById(R.id.lyActionsTopBottom).setVisibility(View.VISIBLE);
            findViewById(R.id.lyActionsTopBottom).startAnimation(actionsAnimation);
        }
        else {
            Toast.makeText(this, getString(R.string.view_have_only), Toast.LENGTH_SHORT).show();
        }

    }
    public final StickerView addStickerView(Bitmap bitmap, Float opacity, String type) {
        Log.e(logTag, "addStickerView Move 33");
        // The sticker is sized to the holder before its bitmap is set. It is then added to the
        // layout and becomes the current edit target.
        final StickerView  stickerView = new StickerView(this,opacity,2,type);
        stickerView.setWidthHeightOfHolderLay(holderWidth,holderHeight);

        stickerView.setImageBitmap(bitmap);
        stickerView.setOperationListener(new StickerOperationListener(stickerView));
        StickerLayoutUtils.addStickerToLayout(-1, -1, stickerLayout, stickerView);
        // The delete button appears once any sticker exists.
        deleteButton.setVisibility(View.VISIBLE);
        stickerViews.add(stickerView);
        stickerView.applyPropertyModel(new StickerPropertyModel());
        // stickerCount only grows here. Nothing shown here decrements it.
        stickerCount++;
        selectedView=stickerView;
        // The preview shows the new sticker's own bitmap.
        previewImage.setImageBitmap(stickerView.getBitmap());
        setCurrentEdit(stickerView);

        return stickerView;
    }




    public final void setBgModeOn(boolean yn) {
        Log.e(logTag, "bgModeOn Move 48");
        if (yn) {
            // Background mode hides the stickers with INVISIBLE, so their layout space is kept.
            findViewById(R.id.lin_btnBgMode).setVisibility(View.VISIBLE);
            stickerLayout.setVisibility(View.INVISIBLE);
        }else {

            findViewById(R.id.lin_btnBgMode).setVisibility(View.GONE);
            stickerLayout.setVisibility(View.VISIBLE);
        }

    }

    // Each entry is an "x,y" pair; only the third one is kept.
    public final void parseSizeValues(List<String> sizes) {
        if (sizes != null && sizes.size() > 0) {
            if (sizes != null && sizes.size() > 0) {
                if (sizes.get(0) != null && !sizes.get(0).equals("")) {
                    String[] pairs = sizes.get(0).split(",");
                    List<String> pair = Arrays.asList(pairs);
                    if (pair != null && pair.size() > 0) {
                        Double.parseDouble(pair.get(0));
                        Double.parseDouble(pair.get(1));
                    }
                }
                // The size checks let a list of one or two entries pass without reading past its
                // end.
                if (sizes.size() > 1) {
                    if (sizes.get(1) != null && !sizes.get(1).equals("")) {
                        String[] pairs = sizes.get(1).split(",");
                        List<String> pair = Arrays.asList(pairs);
                        if (pair != null && pair.size() > 0) {
                            Double.parseDouble(pair.get(0));
                            Double.parseDouble(pair.get(1));
                        }
                    }
                }
                if (sizes.size() > 2) {
                    if (sizes.get(2) != null && !sizes.get(2).equals("")) {
                        String[] pairs = sizes.get(2).split(",");
                        List<String> pair = Arrays.asList(pairs);
                        if (pair != null && pair.size() > 0) {
                            dragDistance = Double.parseDouble(pair.get(0));
                            offsetY = Double.parseDouble(pair.get(1));
                        }
                    }
                }
            }
        }
    }

    public final void setSelectedColor(int color) {
        // colorListenerReady is cleared before the picker's color is changed, so a change made
        // here is not treated as a user pick.
        selectedColor = color;
       colorPreview.setImageDrawable(new ColorDrawable(color));
        colorListenerReady = false;
        // For these two colors the picker is set to white, while the preview still shows the
        // actual color.
        if (color==-15658735 || color==-16777216)
            colorPicker.setColor(Color.parseColor("#ffffff"));
        else

        colorPicker.setColor(color);
    }
}
