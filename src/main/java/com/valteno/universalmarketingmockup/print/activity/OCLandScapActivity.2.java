package com.valteno.universalmarketingmockup.print.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import unnamed.ActionCallback;
import unnamed.BitmapCallback;
import unnamed.ConfirmDialog;
import unnamed.FileUtils;
import unnamed.FontListAdapter;
import unnamed.ImageLoader;
import unnamed.MoveGestureDetector;
import unnamed.NetworkUtils;
import unnamed.PersonalizedButtonModel;
import unnamed.Product;
import unnamed.RotateGestureDetector;

public class OCLandScapActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener, AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener {
    public final String TAG;
    public String homeUrl;
    public RelativeLayout posterLayout;
    public AppCompatImageView closeImage;
    public Product canvasView;
    public int productType;
    public TextView headerText;
    public PersonalizedButtonModel personalizedButtonModel;
    public RelativeLayout creationLayout;
    public ImageButton backButton;
    public RelativeLayout bottomBar;
    public View anchorView;
    public View secondaryView;
    public ArrayList<String> selectedFiles;
    public static ArrayList<String> fontNames = new ArrayList<>();
    public RotateGestureDetector rotateDetector;
    public MoveGestureDetector moveDetector;
    public RelativeLayout editToolsLayout, textOptionsLayout;
    public FrameLayout stickerFrame, doneLayout;
    public HorizontalScrollView fontScrollView;
    public ImageButton deleteButton;
    public FontListAdapter fontAdapter;
    public SeekBar textAlphaSeekBar, opacitySeekBar2, bgAlphaSeekBar;
    public ImageButton expandButton;
    public View selectedView;
    public ImageView previewImage;
    public ArrayList<View> stickerViews;
    public ArrayList<AutofitTextRel> textViews;
    public ArrayList<StickerPropertyModel> stickerModels;
    public ArrayList<StickerTextInfo> textInfos;
    public HashMap<Integer, Object> colorMap;
    public int bgColor;
    public final View[] colorButtons;

    public static class ViewHolder {
        public ImageView thumbnail;
        public TextView label;

        public ViewHolder() {
        }
    }

    /**
     * The edited-image anchor is shown only when the EDITED_IMAGE folder exists and holds at least
     * one file. A null listing, such as a missing folder, hides it.
     */
    public final void refreshEditedImageVisibility() {
        File[] files = FileUtils.getExternalSubdir(this, "EDITED_IMAGE").listFiles();
        if (files != null && files.length > 0) {
            anchorView.setVisibility(View.VISIBLE);
        } else {
            anchorView.setVisibility(View.GONE);
        }
    }

    /**
     * The image source depends on product and type. Types 219, 223 and 217 use the "large-" image
     * of category 0, and types 242, 244 and 245 use subtitle. Other types load nothing but still
     * show the back button and header.
     */
    public final void loadProductImage() {
        if (canvasView != null) {
            switch (productType) {
                case 219:
                case 223:
                case 217:
                    AppController.getInstance().imageLoader.displayImageWithCallback(
                            "http://www.productimages.example/" + "symbiotic/images/products/large-" + canvasView.categories.get(0),
                            null, 0, null,
                            new PosterImageCallback()
                    );
                    break;
                case 242:
                case 244:
                case 245:
                    AppController.getInstance().imageLoader.displayImageWithCallback(
                            canvasView.subtitle,
                            null, 0, null,
                            new PosterImageCallback()
                    );
                    break;
                default:
                    break;
            }
            backButton.setVisibility(View.VISIBLE);
            headerText.setText(canvasView.key);
        } else {
            // Without a product, the remote URL is used only when it is non-empty and the device
            // is online. Otherwise the placeholder is shown.
            if (personalizedButtonModel.url != null && !personalizedButtonModel.url.equals("") && NetworkUtils.isConnected()) {
                AppController.getInstance().imageLoader.displayImageWithCallback(
                        personalizedButtonModel.url,
                        null, 0, null,
                        new PosterImageCallback()
                );
            } else {
                loadPlaceholderImage();
            }
            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * The poster background colour is shown and written into posterInfo. bgSet is set, and the
     * wait screen is swapped for the collage.
     */
    public void setPosterBackgroundColor(int color) {
        clearEditState();
        findViewById(R.id.lyMainBackground).setBackgroundColor(color);
        bgColor = color;
        this.posterInfo.color = bgColor;
        bgSet = true;
        setWaitScreenVisible(false);
        setCollageVisible(true);
    }

    /**
     * This restores poster state from AppController slot 0, or creates an empty poster and stores
     * it there. posterInfos must already be non-null on the else path, since put is called on it.
     * The elementIds and textIds lists are appended, not replaced, so a second call adds them
     * again.
     */
    public final void restoreSavedPoster() {
        // get(0) is called only once posterInfos is known to be non-null. A missing slot takes the
        // else branch and starts a fresh poster.
        if (AppController.getInstance().posterInfos != null && AppController.getInstance().posterInfos.get(0) != null) {
            posterInfo = AppController.getInstance().posterInfos.get(0);
            fontNames.addAll(posterInfo.elementIds);
            selectedFiles.addAll(posterInfo.textIds);
            stickerViews = new ArrayList<>();
            textViews = new ArrayList<>();
            stickerModels = new ArrayList<>();
            textInfos = new ArrayList<>();
        } else {
            stickerViews = new ArrayList<>();
            textViews = new ArrayList<>();
            stickerModels = new ArrayList<>();
            textInfos = new ArrayList<>();
            posterInfo = new PosterInfo();
            AppController.getInstance().posterInfos.put(0, posterInfo);
        }

        Log.e(TAG, "..5..setSavedPoster..AppController.getInstance().sparse_poster_info." + AppController.getInstance().posterInfos.toString());
        Log.e(TAG, "..6..setSavedPoster...posterInfo..." + posterInfo);

        final ArrayList<StickerPropertyModel> stickerPropertyModels = posterInfo.stickers;
        // This replaces the empty list made above with the saved texts. textInfos may be null
        // after this line.
        textInfos = posterInfo.texts;

        Log.e(TAG, "..6..setSavedPoster...stickerPropertyModels..." + stickerPropertyModels);
        Log.e(TAG, "..6..setSavedPoster...stickerTextInfoArrayList..." + textInfos);

        // Stickers are keyed by model.id and texts by info.maxHeight, all in the same map. If a
        // sticker and a text share a number, the text wins because it is put in later.
        colorMap = new HashMap<>();
        if (stickerPropertyModels != null && stickerPropertyModels.size() > 0) {
            Log.e(TAG, "..6..stickerPropertyModels......" + stickerPropertyModels.size());
            for (StickerPropertyModel model : stickerPropertyModels)
                colorMap.put(model.id, model);
        }
        if (textInfos != null && textInfos.size() > 0) {
            Log.e(TAG, "..6..stickerTextInfoArrayList...." + textInfos.size());
            for (StickerTextInfo info : textInfos)
                colorMap.put(info.maxHeight, info);
        }
        Log.e(TAG, "..6..txtShapeList...." + colorMap.size());
        // With a saved collage, stickers are added only after initCollage completes, so they go on
        // top of the rebuilt collage. Without a collage they are added right away.
        if (posterInfo != null && posterInfo.collage != null) {
            Log.e(TAG, "..7..setSavedPoster...collageInfoModel...");
            initCollage(0, OCLandScapActivity.this, null, new ActionCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete() {
                    if (colorMap != null && colorMap.size() > 0) {
                        new AddStickersThread(colorMap, stickerPropertyModels).start();
                    }
                }
            });
        } else if (colorMap != null && colorMap.size() > 0) {
            new AddStickersThread(colorMap, stickerPropertyModels).start();
        }

        // A saved background image takes priority over a saved colour. The colour is applied only
        // when no image path is stored.
        if (posterInfo != null && posterInfo.fontName != null) {
            ImageLoader.getInstance().displayImage(posterInfo.fontName, new BackgroundImageLoadListener());
        } else if (posterInfo != null && posterInfo.color != 16777215) {
            // A saved colour other than the default one is applied to the background
            bgSet = true;
            findViewById(R.id.lyMainBackground).setBackgroundColor(posterInfo.color);
        }
    }

    /**
     * Exactly the button whose id matches is highlighted, and all others are reset. An unknown id
     * clears them all.
     */
    public final void highlightButton(int selectedId) {
        for (View v : colorButtons) {
            if (v.getId() == selectedId) {
                v.setBackgroundResource(R.color.green_pressed);
            } else {
                v.setBackgroundResource(R.color.transparent);
            }
        }
    }

    public final void setWaitScreenVisible(boolean visible) {
        Log.e(TAG, "setWaitScreen Move 59");
        creationLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void showNoInternetDialog() {
        final ConfirmDialog.DialogBuilder dialogBuilder = new ConfirmDialog.DialogBuilder(this);
        dialogBuilder.setMessage(getResources().getString(R.string.no_internet_connection));
        dialogBuilder.retryText = getResources().getString(R.string.retry);
        dialogBuilder.okText = getResources().getString(R.string.dlg_ok);
        dialogBuilder.dialogListener = new ConfirmDialog.DialogListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                // Retry reloads the saved poster.
                loadSavedPoster();
            }
        };
        dialogBuilder.create().show();

    }

    public final void setEditToolsVisible(boolean visible) {
        if (visible) {
            editToolsLayout.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.GONE);
            stickerFrame.setVisibility(View.VISIBLE);
            fontScrollView.setVisibility(View.VISIBLE);
            expandButton.setVisibility(View.VISIBLE);
            expandButton.setBackgroundResource(R.drawable.sticler_opt_down);
        } else {
            editToolsLayout.setVisibility(View.GONE);
            previewImage.setVisibility(View.GONE);
            stickerFrame.setVisibility(View.GONE);
            fontScrollView.setVisibility(View.GONE);
            expandButton.setVisibility(View.GONE);
        }
    }

    /**
     * hidetype must be non-null, because equals is called on it. Only the exact string "hideboder"
     * sets hideBorder.
     */
    public final void selectView(final View view, String hidetype) {
        selectedItem = view;
        boolean hideBorder = false;
        if (hidetype.equals("hideboder")) {
            hideBorder = true;
        }

        findViewById(R.id.lyActionsBackground).setVisibility(View.GONE);
        findViewById(R.id.lyActionsImages).setVisibility(View.GONE);

        // Opening a selection while the font tools are showing closes those tools and takes every
        // sticker out of edit and highlight mode. This stops two objects from appearing active at
        // once.
        if (fontScrollView.getVisibility() == View.VISIBLE) {
            previewImage.setVisibility(View.GONE);
            stickerFrame.setVisibility(View.GONE);
            fontScrollView.setVisibility(View.GONE);
            expandButton.setVisibility(View.GONE);

            // Every entry in stickerViews is cast to StickerView, so that list must hold only
            // StickerView instances.
            if (stickerViews != null && stickerViews.size() > 0) {
                for (View shapeView : stickerViews) {
                    ((StickerView) shapeView).setInEdit(false);
                    ((StickerView) shapeView).setInHighLight(false);
                }
            }
        }

        if (view instanceof AutofitTextRel) {
            selectedView = view;
            if (textViews != null && textViews.size() > 0) {
                // Borders are cleared on all text views before the chosen one gets its border.
                // Exactly one text then shows as selected, which the colour setters below rely on.
                for (AutofitTextRel textView : textViews) {
                    textView.setBorderVisibility(false);
                }
            }
            selectedView = view;
            ((AutofitTextRel) selectedView).setBorderVisibility(true);
            textOptionsLayout.setVisibility(View.GONE);
            textColor = ((AutofitTextRel) view).getTextColor();
            selectedFontName = ((AutofitTextRel) view).getFontName();
            textColor = ((AutofitTextRel) view).getTextColor();
            textShadowColor = ((AutofitTextRel) view).getTextShadowColor();
            textShadowProgress = ((AutofitTextRel) view).getTextShadowProg();
            textAlpha = ((AutofitTextRel) view).getTextAlpha();
            bgDrawable = ((AutofitTextRel) view).getBgDrawable();
            bgAlpha = ((AutofitTextRel) view).getBgAlpha();
            rotation = view.getRotation();
            bgColor = ((AutofitTextRel) view).getBgColor();

            // fontAdapter.selectedPosition resets to 0, then moves to the last entry in
            // fonts_array equal to the view's font. A font not in the array leaves the first entry
            // highlighted.
            String[] fontList = getResources().getStringArray(R.array.fonts_array);
            fontAdapter.selectedPosition = 0;
            fontAdapter.notifyDataSetChanged();
            for (int i = 0; i < fontList.length; i++) {
                if (fontList[i].equals(selectedFontName)) {
                    fontAdapter.selectedPosition = i;
                    fontAdapter.notifyDataSetChanged();
                }
            }
            textAlphaSeekBar.setProgress(textAlpha);
            opacitySeekBar2.setProgress(textShadowProgress);
            bgAlphaSeekBar.setProgress(bgAlpha);
            setEditToolsVisible(false);
            if (titleView.getVisibility() == View.VISIBLE)
                titleView.setVisibility(View.GONE);
        }
    }

    public final void saveAndPreview() {
        clearSelection();
        setEditToolsVisible(false);
        bottomBar.setVisibility(View.GONE);
        // In mode 1 with no product, the poster is reloaded from its saved state and nothing is
        // captured or saved.
        if (personalizedButtonModel.mode == 1 && canvasView == null) {
            loadSavedPoster();
        } else {
            hideEditors();
            switch (productType) {
                case 217:
                    closeImage.setBackgroundResource(R.color.transparent);
                    break;
                case 219:
                case 223:
                case 242:
                case 244:
                case 245:
                    posterLayout.setBackgroundResource(R.color.transparent);
                    break;
                default:
                    break;
            }

            // finishing is set before prepareCapture and the captures. Whatever runs from here on
            // can then tell the screen is being finalised and not edited.
            finishing = true;
            prepareCapture();

            // Every image path placed in the collage is added to selectedFiles at most once. The
            // list then goes to the preview screen as "used_image_path". The contains check keeps
            // paths from restoreSavedPoster from being duplicated.
            if (collagePaths != null && collagePaths.size() > 0) {
                for (int i = 0; i < collagePaths.size(); i++) {
                    int key = collagePaths.keyAt(i);
                    String path = collagePaths.get(key);
                    if (selectedFiles != null && !selectedFiles.contains(path))
                        selectedFiles.add(path);
                }
            }

            // Product type 217 skips the preview capture and the file save. It only caches the
            // poster and then loads a second image through LandScapeImageLoadListener, instead of
            // opening the preview screen directly.
            if (productType == 217) {
                posterLayout.setBackgroundResource(R.color.transparent);
                captureCollage(new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        // The frame background is restored only after capture. The switch above
                        // made it transparent, so the frame is left out of the captured bitmap.
                        posterLayout.setBackgroundResource(R.drawable.printing_frame_poster);
                        if (bitmap != null) {
                            AppController.getInstance().imageLoader.memoryCache.put("poster", bitmap);
                        } else {
                            // A null capture never stores a new poster. Any bitmap left under
                            // "poster" is recycled and the whole memory cache is cleared, so a
                            // stale image from an earlier run is not shown in its place.
                            Bitmap b = AppController.getInstance().imageLoader.memoryCache.get("poster");
                            if (b != null) {
                                b.recycle();
                                AppController.getInstance().imageLoader.memoryCache.clear();
                            }
                        }

                        if (canvasView != null) {
                            // The one-element array lets the path be reassigned while the listener
                            // is built. With a product this uses category index 1, so categories
                            // must hold at least two entries.
                            String[] imageLink={""};
                            imageLink[0] = "http://www.productimages.example/" + "symbiotic/images/products/large-" + canvasView.categories.get(1);
                            ImageLoader.getInstance().displayImage(imageLink[0], new LandScapeImageLoadListener(OCLandScapActivity.this));
                        } else {
                            String[] imageLink={"drawable://2131232136"};
                            imageLink[0] = "drawable://2131232136";
                            ImageLoader.getInstance().displayImage(imageLink[0], new LandScapeImageLoadListener(OCLandScapActivity.this));
                        }
                    }
                });
            } else {
                // Every other product type takes two captures in a row: an async preview stored as
                // "preview", then the full poster. The nested callback keeps them in that order,
                // so the poster is captured and saved only after the preview is done.
                captureCollageAsync(new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmapPrev) {
                        if (bitmapPrev != null) {
                            AppController.getInstance().imageLoader.memoryCache.put("preview", bitmapPrev);
                        } else {
                            Bitmap p = AppController.getInstance().imageLoader.memoryCache.get("preview");
                            if (p != null) {
                                p.recycle();
                                AppController.getInstance().imageLoader.memoryCache.clear();
                            }
                        }

                        // The poster capture starts only inside the preview callback. Both
                        // captures read the same layout, so running them at once could let one
                        // catch it mid-change.
                        captureCollage(new BitmapCallback() {
                            @Override
                            public void onBitmapReady(Bitmap bitmapPoster) {
                                posterLayout.setBackgroundResource(R.drawable.printing_frame_poster);
                                if (bitmapPoster != null) {
                                    AppController.getInstance().imageLoader.memoryCache.put("poster", bitmapPoster);
                                } else {
                                    Bitmap b = AppController.getInstance().imageLoader.memoryCache.get("poster");
                                    if (b != null) {
                                        b.recycle();
                                        AppController.getInstance().imageLoader.memoryCache.clear();
                                    }
                                }

                                // This reads "poster" back from the cache instead of using
                                // bitmapPoster. When the capture failed, the cache was just
                                // cleared, so the save call gets whatever the cache returns for a
                                // missing key.
                                String path = FileUtils.saveBitmapWithTag(OCLandScapActivity.this,
                                        AppController.getInstance().imageLoader.memoryCache.get("poster"),
                                        personalizedButtonModel.fileName, null, canvasView, 1, personalizedButtonModel);
                                // savePosterInfo runs twice: first with the saved file path, then
                                // with null just before the intent is filled. posterInfo is put
                                // into the intent only after both calls, so it carries the state
                                // left by the second one.
                                savePosterInfo(OCLandScapActivity.this, path, false);
                                Intent intent = new Intent(OCLandScapActivity.this, OCProdPrevActivity.class);
                                intent.putExtra("previewtype", android.R.attr.type);
                                savePosterInfo(OCLandScapActivity.this, null, false);
                                intent.putExtra("posterInfo", posterInfo);
                                intent.putExtra("itemmodel", canvasView);
                                intent.putExtra("personalizedBtnModel", personalizedButtonModel);
                                intent.putExtra("used_artworks", fontNames);
                                intent.putExtra("used_image_path", selectedFiles);

                                // The product URL depends on productType. Types 219 and 223 use
                                // the "large-" image of category 1, while 242, 244 and 245 use
                                // category 0 without the prefix. Any other type puts no
                                // "imagelink" extra in the intent.
                                if (canvasView != null) {
                                    switch (productType) {
                                        case 223:
                                            intent.putExtra("imagelink", "http://www.productimages.example/" + "symbiotic/images/products/large-" + canvasView.categories.get(1));
                                            break;
                                        case 219:
                                            intent.putExtra("imagelink", "http://www.productimages.example/" + "symbiotic/images/products/large-" + canvasView.categories.get(1));
                                            break;
                                        case 244:
                                        case 245:
                                            intent.putExtra("imagelink", "http://www.productimages.example/" + "symbiotic/images/products/" + canvasView.categories.get(0));
                                            break;
                                        case 242:
                                            intent.putExtra("imagelink", "http://www.productimages.example/" + "symbiotic/images/products/" + canvasView.categories.get(0));
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    // With no product, a non-empty URL and a live connection,
                                    // types 242, 244 and 245 pass the personalised URL through.
                                    // Types 219 and 223 always use their bundled drawable, whether
                                    // online or not.
                                    if (personalizedButtonModel.url != null && !personalizedButtonModel.url.equals("") && NetworkUtils.isConnected()) {
                                        switch (productType) {
                                            case 219:
                                                intent.putExtra("imagelink", "drawable://2131232134");
                                                break;
                                            case 223:
                                                intent.putExtra("imagelink", "drawable://2131232132");
                                                break;
                                            case 244:
                                            case 245:
                                                intent.putExtra("imagelink", personalizedButtonModel.url);
                                                break;
                                            case 242:
                                                intent.putExtra("imagelink", personalizedButtonModel.url);
                                                break;
                                            default:
                                                break;
                                        }
                                    } else {
                                        switch (productType) {
                                            case 244:
                                            case 245:
                                                intent.putExtra("imagelink", "drawable://2131232127");
                                                break;
                                            case 219:
                                                intent.putExtra("imagelink", "drawable://2131232134");
                                                break;
                                            case 223:
                                                intent.putExtra("imagelink", "drawable://2131232132");
                                                break;
                                            case 242:
                                                intent.putExtra("imagelink", "drawable://2131232119");
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                                // Request code 12 identifies this launch when the preview screen
                                // returns a result.
                                OCLandScapActivity.this.startActivityForResult(intent, 12);
                                overridePendingTransition( android.R.anim.fade_in,android.R.anim.fade_out );
                            }
                        });
                    }
                });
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
        // The done button appears only when the selection changed since the last one. It is never
        // hidden here.
        if (lastSelectedView != selectedItem)
            doneLayout.setVisibility(View.VISIBLE);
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

    public final void setTextBgColor(int color) {
        // The colour setters act only on a text view whose border is visible, meaning the one
        // chosen by selectView. Otherwise the colour is ignored and the stored field is left
        // unchanged.
        if (selectedView != null && selectedView instanceof AutofitTextRel && ((AutofitTextRel) selectedView).getBorderVisibility()) {
            ((AutofitTextRel) selectedView).setBgAlpha(bgAlphaSeekBar.getProgress());
            ((AutofitTextRel) selectedView).setBgColor(color);
            bgColor = color;
            // The string "0" is stored as the background drawable once a plain colour is set on
            // the text.
            bgDrawable = "0";
        }
    }

    public final void setTextShadowColor5(int color) {
        if (selectedView != null && selectedView instanceof AutofitTextRel && ((AutofitTextRel) selectedView).getBorderVisibility()) {
            ((AutofitTextRel) selectedView).setTextShadowColor(color);
            textShadowColor = color;
        }
    }

    public final void setTextColor6(int color) {
        if (selectedView != null && selectedView instanceof AutofitTextRel && ((AutofitTextRel) selectedView).getBorderVisibility()) {
            ((AutofitTextRel) selectedView).setTextColor(color);
            textColor = color;
        }
    }

    @Override
    public void onTextEdit() {
        openTextEditor();
    }

    public class PinchZoomTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            Log.e(TAG, "onTouch Move 14");
            // The pinch-zoom hint is dismissed on the first touch and its listener removed, so
            // this runs only once. Returning false lets the touch reach the views beneath.
            findViewById(R.id.lyPinchZoom).setVisibility(View.GONE);
            findViewById(R.id.lyPinchZoom).setOnTouchListener(null);
            return false;
        }
    }
}
