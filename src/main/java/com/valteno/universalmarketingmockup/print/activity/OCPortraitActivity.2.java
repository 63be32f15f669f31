package com.valteno.universalmarketingmockup.print.activity;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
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

import androidx.appcompat.widget.AppCompatImageView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import unnamed.ActionCallback;
import unnamed.BitmapCallback;
import unnamed.ConfigBuilder;
import unnamed.ConfirmDialog;
import unnamed.DesignLoader;
import unnamed.FontListAdapter;
import unnamed.FontSelectionListener;
import unnamed.GsonHelper;
import unnamed.ImageFetcher;
import unnamed.LoadCallback;
import unnamed.PanGestureDetector;
import unnamed.PersonalizedButtonModel;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.StickerLayoutUtils;
import unnamed.TypeCapture;

@SuppressWarnings("ALL")
public class OCPortraitActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener,
        AutofitTextRel.TextEventListener, SeekBar.OnSeekBarChangeListener {


    public static  ArrayList<String> imagePaths = new ArrayList<>();
    public ArrayList<String> extraPaths;
    public RelativeLayout quitPanel;
    public RelativeLayout stickerEditPanel;
    public ImageButton closeButton;
    public ImageView previewImage;
    public FrameLayout optionsContainer;
    public final String logTag;
    public ArrayList<StickerPropertyModel> stickerProperties;
    public ArrayList<StickerTextInfo> stickerTextInfos;
    public HashMap<Integer, Object> stickerModelsById;
    public HorizontalScrollView stickerActionScroll;

    public FrameLayout optionsLayout;
    public int nextStickerIndex;

    public PersonalizedButtonModel personalizedModel;
    public int backgroundColor;

    public View textAction;
    public AppCompatImageView backgroundImage;

    public ArrayList<View> stickerViews;

    public RelativeLayout actionColorPickerHolder;
    public ImageButton bgBackButton;
    public TextView bgModeLabel;
    public ImageButton clearButton;

    public Animation animation;
    public Product collageInfo;
    public int posterType;
    public ArrayList<AutofitTextRel> textViews;
    public View contentView;


    public RelativeLayout editLayout;
    public SeekBar alphaSeekBar;
    public SeekBar bgAlphaSeekBar;
    public SeekBar shadowSeekBar;
    public View selectedView;


    public final View[] controlButtons;
    public RelativeLayout canvasLayout, posterLayout;

    public FontListAdapter fontAdapter;

    public final void loadSavedPoster() {

        if (AppController.getInstance().posterInfos != null && AppController.getInstance().posterInfos.get(0) != null) {
            posterInfo = AppController.getInstance().posterInfos.get(0);

            // imagePaths is static, so paths added here stay after this activity ends. Each call
            // to this method appends the saved element ids again.
            imagePaths.addAll(posterInfo.elementIds);
            extraPaths.addAll(posterInfo.textIds);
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

        Log.e(logTag, "..5..setSavedPoster..AppController.getInstance().sparse_poster_info." + AppController.getInstance().posterInfos.toString());
        Log.e(logTag, "..6..setSavedPoster...posterInfoModel..." + posterInfo);
        // The stickers and texts are read from posterInfo after the branch above, so a freshly
        // created PosterInfo yields whatever its defaults hold. The empty lists created above for
        // stickerTextInfos are then replaced.
        ArrayList<StickerPropertyModel> stickerPropertyModels = posterInfo.stickers;
        stickerTextInfos = posterInfo.texts;
        Log.e(logTag, "..6..setSavedPoster...stickerPropertyModels..." + stickerPropertyModels);
        Log.e(logTag, "..6..setSavedPoster...stickerTextInfoArrayList..." + stickerTextInfos);

        stickerModelsById = new HashMap<>();

        if (stickerPropertyModels != null && stickerPropertyModels.size() > 0) {
            Log.e(logTag, "..6..stickerPropertyModels......" + stickerPropertyModels.size());
            for (StickerPropertyModel stickerModel : stickerPropertyModels) {
                stickerModelsById.put(stickerModel.stickerId, stickerModel);
            }
        }
        if (stickerTextInfos != null && stickerTextInfos.size() > 0) {
            Log.e(logTag, "..6..stickerTextInfoArrayList...." + stickerTextInfos.size());
            for (StickerTextInfo stickerModel : stickerTextInfos) {
                // Text entries share this map with stickers but are keyed by maxHeight, not
                // stickerId. A text whose maxHeight equals a sticker id replaces that sticker's
                // entry, and the later text loop wins.
                stickerModelsById.put(stickerModel.maxHeight, stickerModel);
            }
        }

        if (posterInfo != null && posterInfo.collage != null) {
            Log.e(logTag, "..7..setSavedPoster...collageInfoModel...");
            // With a saved collage, stickers are added only once the collage layout reports
            // onReady. onSkip adds nothing, so a skipped layout leaves saved stickers unplaced.
            loadCollageLayout(0, OCPortraitActivity.this, null, new ActionCallback() {
                @Override
                public void onSkip() {

                }

                @Override
                public void onReady() {
                    if (stickerModelsById != null && stickerModelsById.size() > 0) {
                        new AddStickersThread(stickerModelsById, stickerPropertyModels).start();
                    }
                }
            });
        } else {
            // Without a collage there is nothing to wait for, so stickers are added straight away
            // on a separate thread.
            if (stickerModelsById != null && stickerModelsById.size() > 0) {
                new AddStickersThread(stickerModelsById, stickerPropertyModels).start();
            }
        }

        // A saved fontName is loaded as the background image. Only when it is null is the saved
        // color applied, and only if that color differs from 16777215.
        if (posterInfo != null && posterInfo.fontName != null) {
            ImageFetcher.getInstance().load(posterInfo.fontName, new BackgroundLoadListener());
        } else if (posterInfo != null && posterInfo.color != 16777215) {
            hasBackgroundColor = true;
            findViewById(R.id.lyMainBackground).setBackgroundColor(posterInfo.color);
        }
    }

    @Override
    public void onSaveComplete() {
        openTextEditor();
    }

    /**
     * Only the button whose id matches is highlighted. If no id matches, every button ends up
     * transparent.
     */
    public final void highlightToolButton(int selectedId) {
        for (View btn : controlButtons) {
            if (btn.getId() == selectedId) {
                btn.setBackgroundResource(R.color.green_pressed);
            } else {
                btn.setBackgroundResource(R.color.transparent);
            }
        }
    }

    /**
     * quitPanel serves as the wait overlay while designs load.
     */
    public final void setWaitScreenVisible(boolean visible) {
        Log.e(logTag, "setWaitScreen Move 59");
        quitPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showNoInternetDialog(String action) {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
        builder.setMessage(getResources().getString(R.string.no_internet_connection));
        builder.retryText = getResources().getString(R.string.retry);
        builder.okText = getResources().getString(R.string.dlg_ok);
        builder.listener = new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onRetry(ConfirmDialog dialog) {
                // Retry runs the whole lookup again, so a payload cached in the meantime is picked
                // up before the network is tried.
                loadModels();
            }
        };
        builder.build().show();
    }

    public final void loadModels() {
        ConfigBuilder builder = new ConfigBuilder();
        builder.enableNulls = true;
        builder.enableComplexMapKeys = true;
        GsonHelper gson = builder.build();
        Type type = new TypeCapture<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {
        }.type;
        String payload = PrefsManager.get(this).getPosterJson();
        // An empty stored string is treated the same as no stored payload, and both fall back to
        // the network loader.
        if (payload != null && !payload.equals("")) {
            HashMap<Integer, HashMap<String, PersonalizedButtonModel>> models = gson.fromJson(payload, type);
            // Only the category stored under key 1 is used. If the cache has entries there, the
            // product picker opens without any network call.
            HashMap<String, PersonalizedButtonModel> categoryModels = models.get(1);
            if (categoryModels.size() > 0) {
                openSelectProduct(categoryModels);
            } else {
                if (AppController.getInstance().isNetworkAvailable()) {
                    setWaitScreenVisible(true);
                    // Loader results are used only when the result is true and the map is
                    // non-empty. Otherwise the wait screen simply closes.
                    new DesignLoader(OCPortraitActivity.this, true, true, new LoadCallback() {
                        @Override
                        public void onLoaded(Boolean result, HashMap<String, PersonalizedButtonModel> modelHashMap) {
                            setWaitScreenVisible(false);
                            if (result && modelHashMap.size() > 0) {
                                openSelectProduct(modelHashMap);
                            }
                        }
                    });
                } else {
                    showNoInternetDialog("actionSelectModel");
                }
            }
        } else {
            if (AppController.getInstance().isNetworkAvailable()) {
                setWaitScreenVisible(true);
                new DesignLoader(OCPortraitActivity.this, true, true, new LoadCallback() {
                    @Override
                    public void onLoaded(Boolean result, HashMap<String, PersonalizedButtonModel> modelHashMap) {
                        setWaitScreenVisible(false);
                        if (result && modelHashMap.size() > 0) {
                            openSelectProduct(modelHashMap);
                        }
                    }
                });
            } else {
                showNoInternetDialog("actionSelectModel");
            }
        }
    }

    public final void toggleTextAction() {
        Log.e(logTag, "actionText Move 53");
        if (textAction.isSelected()) {
            resetButtons();
        } else {
            resetButtons();
            resetSelection(canvasLayout);
        }
    }

    public final void showActionsTopBottom() {
        // Reordering top and bottom needs at least two stickers. With zero or one, a toast is
        // shown instead of the panel.
        if (stickerViews != null && stickerViews.size() > 1) {
            resetButtons();
            findViewById(R.id.lyActionsTopBottom).setVisibility(View.VISIBLE);
            findViewById(R.id.lyActionsTopBottom).startAnimation(animation);
        } else {
            Toast.makeText(this, getString(R.string.view_have_only), Toast.LENGTH_SHORT).show();
        }
    }

    public final StickerView addStickerView(Bitmap resource, Float x, String stickerPath) {
        Log.e(logTag, "addStickerView Move 33");
        // Each new sticker gets its bounds from the screen size and its own listener. It is added
        // to canvasLayout before being recorded in stickerViews.
        final StickerView stickerView = new StickerView(this, x, 2, stickerPath);
        stickerView.setWidthHeightOfHolderLay(screenWidth, screenHeight);
        stickerView.setImageBitmap(resource);
        stickerView.setOperationListener(new StickerEventListener(stickerView));
        StickerLayoutUtils.addStickerToLayout(-1,
                -1, canvasLayout, stickerView);

        clearButton.setVisibility(View.VISIBLE);
        stickerViews.add(stickerView);

        // A fresh, empty property model is attached to every sticker added here. Saved properties
        // are not copied in by this method.
        StickerPropertyModel stickerPropertyModel = new StickerPropertyModel();
        stickerView.setPropertyModel(stickerPropertyModel);


        // nextStickerIndex counts stickers added through this method. It is never decremented
        // here.
        nextStickerIndex++;


        // The newly added sticker becomes both the edit target and selectedView, so the colour and
        // alpha setters below do not act on it.
        previewImage.setImageBitmap(stickerView.getBitmap());
        setCurrentEdit(stickerView);
        selectedView = stickerView;
        return stickerView;
    }

    public final void setStickerOptionsVisible(boolean visible) {
        if (visible) {
            stickerEditPanel.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.GONE);
            optionsContainer.setVisibility(View.VISIBLE);
            stickerActionScroll.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setBackgroundResource(R.drawable.sticler_opt_down);
        } else {
            stickerEditPanel.setVisibility(View.GONE);
            previewImage.setVisibility(View.GONE);
            optionsContainer.setVisibility(View.GONE);
            stickerActionScroll.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        }
    }

    public final void selectView(View view, String tag) {
        currentView = view;

        tag.equals("hideboder");
        findViewById(R.id.lyActionsBackground).setVisibility(View.GONE);
        findViewById(R.id.lyActionsImages).setVisibility(View.GONE);
        // Opening a text view closes any open sticker options and clears edit and highlight on
        // every sticker. This way only one kind of selection is shown at a time.
        if (stickerActionScroll.getVisibility() == View.VISIBLE) {
            previewImage.setVisibility(View.GONE);
            optionsContainer.setVisibility(View.GONE);
            stickerActionScroll.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            if (stickerViews != null && stickerViews.size() > 0) {
                for (View stickerView : stickerViews) {
                    ((StickerView) stickerView).setInEdit(false);
                    ((StickerView) stickerView).setInHighLight(false);
                }
            }
        }

        if (view instanceof AutofitTextRel) {
            selectedView = view;
            if (textViews != null && textViews.size() > 0) {
                // Borders are cleared on all texts before the chosen one gets its border. The
                // border later decides whether colour changes apply.
                for (AutofitTextRel textView : textViews) {
                    textView.setBorderVisibility(false);
                }
            }
            selectedView = view;
            ((AutofitTextRel) view).setBorderVisibility(true);
            editLayout.setVisibility(View.GONE);
            ((AutofitTextRel) view).getTextColor();
            // The shared editing state is copied from the selected text so the seek bars and
            // pickers start from its current values.
            selectedFontName = ((AutofitTextRel) view).getFontName();
            textColor = ((AutofitTextRel) view).getTextColor();
            shadowColor = ((AutofitTextRel) view).getTextShadowColor();
            shadowProgress = ((AutofitTextRel) view).getTextShadowProg();
            textAlpha = ((AutofitTextRel) view).getTextAlpha();
            bgDrawable = ((AutofitTextRel) view).getBgDrawable();
            bgAlpha = ((AutofitTextRel) view).getBgAlpha();
            rotation = view.getRotation();
            backgroundColor = ((AutofitTextRel) view).getBgColor();
            String[] fonts = getResources().getStringArray(R.array.fonts_array);
            // The font index defaults to 0 when the text's font is not in fonts_array. If a name
            // appears twice, the last match is kept.
            fontAdapter.selectedIndex = 0;
            fontAdapter.notifyDataSetChanged();

            for (int i = 0; i < fonts.length; i++) {
                if (fonts[i].equals(selectedFontName)) {
                    fontAdapter.selectedIndex = i;
                    fontAdapter.notifyDataSetChanged();
                }
            }

            // Setting progress may fire seek bar callbacks, so selectedView must already point at
            // this text.
            alphaSeekBar.setProgress(textAlpha);
            shadowSeekBar.setProgress(shadowProgress);
            bgAlphaSeekBar.setProgress(bgAlpha);

            setStickerOptionsVisible(false);
            if (fontOptions.getVisibility() == View.VISIBLE) {
                fontOptions.setVisibility(View.GONE);
            }
        }

    }

    public final void hideTextOptions(View view) {
        if (view instanceof AutofitTextRel) {
            selectedView = view;
            editLayout.setVisibility(View.GONE);
        }
    }

    public final void showTextOptions(View view) {
        // The options layout is shown only when the current view differs from the previous one.
        if (previousView != currentView) {
            optionsLayout.setVisibility(View.VISIBLE);
        }
        if (view instanceof AutofitTextRel) {
            selectedView = view;
            if (editLayout.getVisibility() == View.GONE) {
                editLayout.setVisibility(View.VISIBLE);
                editLayout.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    }

    public final void setTextBgColor(int selectedColor) {
        // Colour changes apply only to a selected text that currently shows its border. Otherwise
        // the call does nothing and the stored state is left unchanged.
        if (selectedView != null && selectedView instanceof AutofitTextRel && ((AutofitTextRel) selectedView).getBorderVisibility()) {
            ((AutofitTextRel) selectedView).setBgAlpha(bgAlphaSeekBar.getProgress());
            ((AutofitTextRel) selectedView).setBgColor(selectedColor);
            backgroundColor = selectedColor;
            // bgDrawable is set to "0" whenever a solid background colour is chosen.
            bgDrawable = "0";
        }
    }

    public final void setTextShadowColor6(int selectedColor) {
        if (selectedView != null && selectedView instanceof AutofitTextRel && ((AutofitTextRel) selectedView).getBorderVisibility()) {
            ((AutofitTextRel) selectedView).setTextShadowColor(selectedColor);
            shadowColor = selectedColor;
        }
    }

    public final void setTextColor7(int selectedColor) {
        if (selectedView != null && selectedView instanceof AutofitTextRel && ((AutofitTextRel) selectedView).getBorderVisibility()) {
            ((AutofitTextRel) selectedView).setTextColor(selectedColor);
            textColor = selectedColor;
        }
    }

    public final void saveCollage() {
        hideEditLayout();
        setStickerOptionsVisible(false);
        actionColorPickerHolder.setVisibility(View.GONE);
        // In mode 1 with no product chosen yet, saving opens product selection instead of
        // capturing.
        if (personalizedModel.mode == 1 && collageInfo == null) {
            loadModels();
        } else {
            resetButtons();
            // these poster types keep their background image in the capture
            if ((posterType == 239 || posterType == 240
                    || posterType == 243 || posterType == 256
                    || posterType == 258 || posterType == 259)) {
                posterLayout.setBackgroundResource(R.color.transparent);
            } else {
                backgroundImage.setBackgroundResource(R.color.transparent);
                posterLayout.setBackgroundResource(R.color.transparent);
            }

            // The capturing flag is raised before prepareCapture, and backgrounds are cleared
            // before the bitmap is taken.
            capturing = true;
            prepareCapture();
            if ((posterType == 239 || posterType == 240
                    || posterType == 243 || posterType == 256
                    || posterType == 258 || posterType == 259)) {
                // For these poster types, the collage bitmap is captured first and cached under
                // "poster". The full view is captured only after that.
                getCollageBitmap(new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        if (bitmap != null) {
                            AppController.getInstance().imageLoader.bitmapCache.put("poster", bitmap);
                        } else {
                            // If the collage capture fails, any earlier "poster" bitmap is
                            // recycled and the whole bitmap cache is cleared. Later reads of that
                            // key then return nothing.
                            Bitmap cb = AppController.getInstance().imageLoader.bitmapCache.get("poster");
                            if (cb != null) {
                                cb.recycle();
                                AppController.getInstance().imageLoader.bitmapCache.clear();
                            }
                        }
                        // The view capture runs whether or not the collage bitmap was produced.
                        getBitmapFromView(new PortraitBitmapCallback(OCPortraitActivity.this));

                    }
                });
            } else {
                getBitmapFromView(new PortraitBitmapCallback(OCPortraitActivity.this));
            }
        }
    }

    public final void setBgModeOn(boolean yes) {
        Log.e(logTag, "bgModeOn Move 48");
        if (yes) {
            // Background mode hides the main image and bar with INVISIBLE, so they keep their
            // layout space. Leaving the mode shows them again.
            findViewById(R.id.lin_btnBgMode).setVisibility(View.VISIBLE);
            findViewById(R.id.lyMainImage).setVisibility(View.INVISIBLE);
            findViewById(R.id.ly_bar).setVisibility(View.INVISIBLE);
            bgModeLabel.setVisibility(View.VISIBLE);
            bgBackButton.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.lin_btnBgMode).setVisibility(View.GONE);
            findViewById(R.id.lyMainImage).setVisibility(View.VISIBLE);
            findViewById(R.id.ly_bar).setVisibility(View.VISIBLE);
            bgModeLabel.setVisibility(View.GONE);
            bgBackButton.setVisibility(View.GONE);
        }
    }

    public class MoveListener extends PanGestureDetector.PanListener {
        @Override
        public boolean onMove(PanGestureDetector detector) {
            Log.e(logTag, "onMove Move 29");
            // Pans are ignored until a background view exists.
            if (backgroundView == null) return false;
            PointF pointF = detector.delta;
            // Offsets add up the delta of each move event, so the background follows the finger
            // from wherever it was left.
            backgroundView.offsetX += pointF.x;
            backgroundView.offsetY += pointF.y;
            return true;
        }
    }

    public class PinchZoomTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Log.e(logTag, "onTouch Move 14");
            // The pinch-zoom hint closes on the first touch and removes its own listener, so it
            // fires once. Returning false lets the touch pass on to views below.
            findViewById(R.id.lyPinchZoom).setVisibility(View.GONE);
            findViewById(R.id.lyPinchZoom).setOnTouchListener(null);
            return false;
        }
    }

    public class StickerItemClickListener implements AdapterView.OnItemClickListener {
        public final boolean dismissOnClick;

        public StickerItemClickListener(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
            animation.setDuration(10L);
            view.startAnimation(animation);
            // Items in this adapter are StickerView instances. Any other item type fails at this
            // cast.
            StickerView stickerView = (StickerView) adapterView.getAdapter().getItem(i);
            if (dismissOnClick) {
                // In dismiss mode a click selects the sticker and closes the lock popup without
                // changing its lock.
                stickerView.selectSticker();
                lockPopup.dismiss();
            } else {
                // Otherwise a click toggles the lock: unlocking puts the sticker into edit, and
                // locking takes it out. The list is then refreshed to show the new state.
                if (stickerView.isLocked) {
                    stickerView.setInEdit(true);
                    stickerView.setLocked(false);
                } else {
                    stickerView.setInEdit(false);
                    stickerView.setLocked(true);
                }
                if (viewAdapter != null) {
                    viewAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public class FontChangeListener implements FontSelectionListener {
        @Override
        public void onFontSelected(Typeface typeface, String selectedFont, String fontFile, String fontTitle) {
            // The font is applied before the editor dialog is closed, so the dialog closes only
            // after the new font is in place.
            applyFont(OCPortraitActivity.this, fontFile);
            if (editorController != null) {
                editorController.dismissDialog(false, false);
            }
        }
    }
}
