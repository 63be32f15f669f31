package com.valteno.universalmarketingmockup.print.activity;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MotionEvent;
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
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickermodule.TextActivity;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import java.util.ArrayList;
import java.util.HashMap;
import unnamed.BitmapUtils2;
import unnamed.ButtonOption;
import unnamed.FileUtils;
import unnamed.FillParams;
import unnamed.FloatPair;
import unnamed.FontListAdapter;
import unnamed.ImageLoadCallback2;
import unnamed.ImageLoadingListener;
import unnamed.LoadFailReason;
import unnamed.MockupOptionsDialog;
import unnamed.MoveGestureDetector;
import unnamed.PersonalizedButtonModel;
import unnamed.PosterLoadCallback;
import unnamed.PosterSaveTask;
import unnamed.StickerLayoutUtils;

public class CreatePosterBase extends CollageBaseActivity
        implements View.OnClickListener, AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener {

    public LinearLayout alignLayout;
    public ArrayList<View> stickerViews;
    public LinearLayout alignToolsLayout;
    public LinearLayout borderToolsLayout;
    public LinearLayout rotateButtonHolder;
    public LinearLayout moveButtonHolder;
    public PersonalizedButtonModel personalizedBtnModel;
    public FrameLayout stickerOptionsFrame;
    public RelativeLayout bottomPanel;
    public ImageButton collageToggleButton;
    public TextView backgroundTitleView;
    public HorizontalScrollView actionsScrollView;
    public ImageButton backgroundBackButton;
    public MockupOptionsDialog posterDialog;
    public ButtonOption selectedButtonOption;
    public ArrayList<AutofitTextRel> textViews;
    public View selectedView;
    public RelativeLayout stickerContainer;
    public FrameLayout canvasFrame;
    public ImageButton closeButton3;
    public RelativeLayout frontBackPanel;
    public ImageView colorPreview;
    public RelativeLayout contentLayout;
    public RelativeLayout bgPanel;
    public ColorPickerView colorPicker;
    public int selectedColor;
    public int posterType;
    public StickerView textureSticker;
    public TextView collageOptionTitle;
    public RadioGroup collageOptionGroup;
    public String selectedPath;
    public Animation slideInAnimation;
    public View textButton;
    public RelativeLayout infoLayout;
    public RelativeLayout toolsPanel;
    public View savedImagesButton;
    public MoveGestureDetector posterAdapter;
    public View toolGroup;
    public SeekBar opacitySeekBar2;
    public SeekBar opacitySeekBar3;
    public SeekBar shadowSeekBar;
    public ImageView bgImage;
    public SeekBar backgroundBar;
    public RelativeLayout actionsPanel;
    public FloatPair textSettings;
    public RelativeLayout stickerToolsLayout;
    public FontListAdapter fontAdapter;
    public ImageView previewImage2;
    public FrameLayout frameContainer;
    public int stickerCount;
    public HashMap<Integer, String> fileNames;
    public boolean isFrontSide;
    public int orientation;
    public int posterId;
    public SeekBar sizeSeekBar;
    public boolean isMockup;
    public boolean colorPending;
    public SparseArray<StickerPropertyModel> stickerProperties;
    public HashMap<String, String> colorNameMap;

    public final void setBottomPanelVisible(boolean visible) {
        bottomPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setEditToolsVisible(boolean visible) {
        if (visible) {
            stickerToolsLayout.setVisibility(View.VISIBLE);
            previewImage2.setVisibility(View.VISIBLE);
            stickerOptionsFrame.setVisibility(View.VISIBLE);
            actionsScrollView.setVisibility(0);
            collageToggleButton.setVisibility(0);
        } else {
            stickerToolsLayout.setVisibility(View.GONE);
            previewImage2.setVisibility(View.GONE);
            stickerOptionsFrame.setVisibility(View.GONE);
            actionsScrollView.setVisibility(View.GONE);
            collageToggleButton.setVisibility(View.GONE);
            if (selectedPath != null) {
                infoLayout.setVisibility(0);
            }
        }
    }

    /**
     * Called when a view on the canvas is selected. For a text view it copies that view's style
     * into the shared fields and seeds the editing controls from it. For other views only the
     * panels are reset.
     */
    public final void onViewSelected(View selected, String label) {
        lastSelectedView = selected;
        if (label.equals("hideboder")) {
        }
        findViewById(R.id.lyActionsBackground).setVisibility(View.GONE);
        findViewById(R.id.lyActionsImages).setVisibility(View.GONE);
        if (actionsScrollView.getVisibility() == View.VISIBLE) {
            previewImage2.setVisibility(View.GONE);
            stickerOptionsFrame.setVisibility(View.GONE);
            actionsScrollView.setVisibility(View.GONE);
            collageToggleButton.setVisibility(View.GONE);
            if (stickerViews != null && stickerViews.size() > 0) {
                for (View v : stickerViews) {
                    ((StickerView) v).setInEdit(false);
                    ((StickerView) v).setInHighLight(false);
                }
            }
        }
        if (selected instanceof AutofitTextRel) {
            selectedView = selected;
            // Hides the border on every text view, then shows it only on the selected one. The
            // setters below treat a visible border as "this view is the one being edited".
            if (textViews != null && textViews.size() > 0) {
                for (AutofitTextRel t : textViews) {
                    t.setBorderVisibility(false);
                }
            }
            selectedView = selected;
            ((AutofitTextRel) selected).setBorderVisibility(true);
            actionsPanel.setVisibility(View.GONE);
            ((AutofitTextRel) selected).getTextColor();
            fontName = ((AutofitTextRel) selected).getFontName();
            textColor = ((AutofitTextRel) selected).getTextColor();
            textShadowColor = ((AutofitTextRel) selected).getTextShadowColor();
            textShadowProgress = ((AutofitTextRel) selected).getTextShadowProg();
            textAlpha = ((AutofitTextRel) selected).getTextAlpha();
            bgDrawable = ((AutofitTextRel) selected).getBgDrawable();
            bgAlpha = ((AutofitTextRel) selected).getBgAlpha();
            rotation = selected.getRotation();
            bgColor = ((AutofitTextRel) selected).getBgColor();
            // Finds the font by name in fonts_array. If no entry matches, selection stays at
            // position 0. With duplicate names the last match wins, because the loop does not stop
            // early.
            String[] f = getResources().getStringArray(R.array.fonts_array);
            fontAdapter.selectedPosition = 0;
            fontAdapter.notifyDataSetChanged();
            for (int i = 0; i < f.length; i++) {
                if (f[i].equals(fontName)) {
                    fontAdapter.selectedPosition = i;
                    fontAdapter.notifyDataSetChanged();
                }
            }
            // The text-alpha value drives sizeSeekBar, despite the bar's name.
            sizeSeekBar.setProgress(textAlpha);
            shadowSeekBar.setProgress(textShadowProgress);
            backgroundBar.setProgress(bgAlpha);
            // Hiding the edit tools here can show infoLayout again when selectedPath is set.
            setEditToolsVisible(false);
            if (bottomTabD.getVisibility() == View.VISIBLE) {
                bottomTabD.setVisibility(View.GONE);
            }
        }
    }

    public final void onTextViewSelected(View selected) {

        if (selected instanceof AutofitTextRel) {
            selectedView = selected;
            actionsPanel.setVisibility(View.GONE);
        }
    }

    public final void onViewTouched(View touched) {

        infoLayout.setVisibility(8);
        if (toolsPanel.getVisibility() == 0) {
            toolsPanel.setVisibility(View.GONE);
        }
        if (bgPanel.getVisibility() == 0) {
            bgPanel.setVisibility(View.GONE);
        }
        // The frame container is shown only when the view that was last selected differs from the
        // one selected before it.
        if (previousSelectedView != lastSelectedView) {
            frameContainer.setVisibility(View.VISIBLE);
        }
        if (touched instanceof AutofitTextRel) {
            selectedView = touched;
            if (actionsPanel.getVisibility() == View.GONE) {
                actionsPanel.setVisibility(0);
                // The posted Runnable is empty, so nothing runs after the layout pass.
                actionsPanel.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    }

    /**
     * Background, shadow and text colour changes apply only to a text view whose border is
     * visible. Otherwise the call does nothing and the shared style fields keep their old values.
     */
    public final void setTextBgColor(int color) {
        if (selectedView != null && selectedView instanceof AutofitTextRel) {
            if (((AutofitTextRel) selectedView).getBorderVisibility()) {
                ((AutofitTextRel) selectedView).setBgAlpha(backgroundBar.getProgress());
                ((AutofitTextRel) selectedView).setBgColor(color);
                bgColor = color;
                // Setting a plain colour records bgDrawable as "0", the same value openTextEditor
                // uses for a new text.
                bgDrawable = "0";
            }
        }
    }

    public final void setTextShadowColor3(int color) {
        if (selectedView != null) {
            if (selectedView instanceof AutofitTextRel) {
                if (((AutofitTextRel) selectedView).getBorderVisibility()) {
                    ((AutofitTextRel) selectedView).setTextShadowColor(color);
                    textShadowColor = color;
                }
            }
        }
    }

    public final void setTextColor4(int color) {
        if (selectedView != null) {
            if (selectedView instanceof AutofitTextRel) {
                if (((AutofitTextRel) selectedView).getBorderVisibility()) {
                    ((AutofitTextRel) selectedView).setTextColor(color);
                    textColor = color;
                }
            }
        }
    }

    /**
     * Sets which bottom tabs and panels are visible for the pressed side button. Only btn_front
     * with isFrontSide shows tabs B to D; every other case shows just tab A.
     */
    public final void onBottomTabSelected(int id) {
        switch (id) {
            case R.id.btn_back:
                frontBackPanel.setVisibility(8);
                contentLayout.setVisibility(8);
                // On the back side the tool group is shown only while no button option is
                // selected. On the front side it is always hidden.
                if (!isFrontSide) {
                    if (selectedButtonOption != null) {
                        toolGroup.setVisibility(8);
                    } else {
                        toolGroup.setVisibility(0);
                    }
                } else {
                    toolGroup.setVisibility(8);
                }
                bottomTabA.setVisibility(0);
                bottomTabB.setVisibility(8);
                bottomTabC.setVisibility(8);
                bottomTabD.setVisibility(8);
                break;
            case R.id.btn_front:
                frontBackPanel.setVisibility(8);
                contentLayout.setVisibility(8);
                if (selectedButtonOption != null) {
                    toolGroup.setVisibility(8);
                } else {
                    toolGroup.setVisibility(0);
                }
                if (!isFrontSide) {
                    bottomTabA.setVisibility(0);
                    bottomTabB.setVisibility(8);
                    bottomTabC.setVisibility(8);
                    bottomTabD.setVisibility(8);
                } else {
                    bottomTabA.setVisibility(8);
                    bottomTabB.setVisibility(0);
                    bottomTabC.setVisibility(0);
                    bottomTabD.setVisibility(0);
                }
                break;
            case R.id.btn_left:
                frontBackPanel.setVisibility(8);
                contentLayout.setVisibility(8);
                toolGroup.setVisibility(8);
                bottomTabA.setVisibility(0);
                bottomTabB.setVisibility(8);
                bottomTabC.setVisibility(8);
                bottomTabD.setVisibility(8);
                break;
            case R.id.btn_right:
                frontBackPanel.setVisibility(8);
                contentLayout.setVisibility(8);
                toolGroup.setVisibility(8);
                bottomTabA.setVisibility(0);
                bottomTabB.setVisibility(8);
                bottomTabC.setVisibility(8);
                bottomTabD.setVisibility(8);
                break;
            // The logo buttons each leave one panel untouched: btn_left_logo keeps frontBackPanel
            // and btn_right_logo keeps contentLayout.
            case R.id.btn_left_logo:
                contentLayout.setVisibility(8);
                toolGroup.setVisibility(8);
                bottomTabA.setVisibility(0);
                bottomTabB.setVisibility(8);
                bottomTabC.setVisibility(8);
                bottomTabD.setVisibility(8);
                break;
            case R.id.btn_right_logo:
                frontBackPanel.setVisibility(8);
                toolGroup.setVisibility(8);
                bottomTabA.setVisibility(0);
                bottomTabB.setVisibility(8);
                bottomTabC.setVisibility(8);
                bottomTabD.setVisibility(8);
                break;
        }
    }

    @Override
    public void onEditFinished() {
        goBack();
    }

    /**
     * Acts as a toggle: if the button is already selected, everything is deselected and no
     * activity starts. The result comes back under request code 42.
     */
    public void openSavedImages() {
        if (savedImagesButton.isSelected()) {
            deselectAll();
        } else {
            deselectAll();
            Intent i = new Intent(this, SavedImagesGridActivity.class);
            i.putExtra("orientation", orientation);
            i.putExtra("personalizedBtnModel", personalizedBtnModel);
            i.putExtra("ismockup", isMockup);
            startActivityForResult(i, 42);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Clears sticker editing state and panels, then runs PosterSaveTask on a new background
     * thread. Its callback decides what happens next from posterType. Types not listed in a switch
     * only get the reset done here.
     */
    public final void loadPosterData(boolean fromPreset) {
        bgImage.setVisibility(8);
        if (stickerViews != null && stickerViews.size() > 0) {
            for (View v : stickerViews) {
                ((StickerView) v).setInEdit(false);
                ((StickerView) v).setInHighLight(false);
            }
        }
        hideEditBar();
        setEditToolsVisible(false);
        toolsPanel.setVisibility(8);
        bgPanel.setVisibility(8);
        setBottomPanelVisible(true);
        // These callbacks touch views and start a dialog. Any thread switch needed for that must
        // happen inside PosterSaveTask, since nothing here posts to the UI thread.
        PosterLoadCallback callback = new PosterLoadCallback() {
            @Override
            public void onSuccess(HashMap<Integer, String> items) {
                String path = fileNames.get(posterId);
                switch (posterType) {
                    case 220:
                    case 362:
                    case 369:
                    case 375:
                        savePoster(CreatePosterBase.this, fileNames.get(posterId));
                        // Integer.parseInt throws NumberFormatException if label is not numeric.
                        // Thanks to short-circuiting it only runs when stickerProperties is
                        // non-empty.
                        if (posterInfo.label != null && stickerProperties != null && stickerProperties.size() > 0
                                && stickerProperties.get(Integer.parseInt(posterInfo.label)) == null) {
                            colorNameMap.put(posterInfo.label, posterInfo.filePath);
                        } else if (stickerProperties != null && stickerProperties.size() <= 0) {
                            colorNameMap.put(posterInfo.label, posterInfo.filePath);
                        }
                        // A preset-driven load does not return a result to the caller; only a
                        // user-started save does.
                        if (!fromPreset) {
                            CreatePosterBase.returnResult(CreatePosterBase.this);
                        }
                        setBottomBarVisible(CreatePosterBase.this, false);
                        break;
                    case 291:
                        savePoster(CreatePosterBase.this, fileNames.get(posterId));
                        path = fileNames.get(posterId);
                        FileUtils.scanMediaFile(CreatePosterBase.this, fileNames.get(posterId));
                        setBottomBarVisible(CreatePosterBase.this, false);
                        // Height is passed before width here, in the order setImageSize takes
                        // them.
                        posterDialog = MockupOptionsDialog.newInstance(3, null, null, null, null);
                        posterDialog.setImageSize(posterHeight, posterWidth, true);
                        posterDialog.posterInfo = posterInfo;
                        posterDialog.personalizedPaths = path;
                        posterDialog.callback = new FillParams() {
                            @Override
                            public void onResult(Boolean f, String result) {
                                // The dialog is always given the current path for posterId when it
                                // reports back. Both result arguments are ignored.
                                posterDialog.setFilePath(fileNames.get(posterId));
                            }
                        };
                        posterDialog.show(getSupportFragmentManager(), "dialog");
                        break;
                }
            }

            @Override
            public void onFailure(HashMap<Integer, String> items) {
                // Type 375 is handled on success but not here, so a failed 375 save only gets the
                // reset done before the thread started.
                switch (posterType) {
                    case 220:
                    case 362:
                    case 369:
                        // On failure of a user-started save, the label's entry is removed from
                        // colorNameMap before the result is returned.
                        if (!fromPreset) {
                            if (posterInfo != null && posterInfo.label != null) {
                                colorNameMap.remove(posterInfo.label);
                                String defaultStickerId = posterInfo.label;
                            }
                            CreatePosterBase.returnResult(CreatePosterBase.this);
                        }
                        setBottomBarVisible(CreatePosterBase.this, false);
                        break;
                    case 291:
                        setBottomBarVisible(CreatePosterBase.this, false);
                        break;
                }
            }
        };
        Thread bgThread = new Thread(new PosterSaveTask(this, callback));
        bgThread.start();
    }

    /**
     * Acts as a toggle, like openSavedImages. Otherwise it resets the shared text style to
     * defaults and opens TextActivity, with the result under request code 908.
     */
    public final void openTextEditor() {
        if (textButton.isSelected()) {
            deselectAll();
        } else {
            deselectAll();
            fontName = "";
            textAlpha = 100;
            textColor = Color.parseColor("#000000");
            textShadowColor = Color.parseColor("#ff0000");
            textShadowProgress = 0;
            bgAlpha = 0;
            bgDrawable = "0";
            rotation = 0.0F;
            bgColor = Color.parseColor("#2196F3");
            Intent iText = new Intent(this, TextActivity.class);
            Bundle pack = new Bundle();
            // Centres a 200 dp box in the container by subtracting half its size. For example, a
            // 1080 px wide container at 3x density gives X = 540 - 300 = 240. The width and height
            // are divided as ints before the subtraction.
            pack.putFloat("X", stickerContainer.getWidth() / 2 -
                    BitmapUtils2.dpToPx(this, 100));
            pack.putFloat("Y", stickerContainer.getHeight() / 2 -
                    BitmapUtils2.dpToPx(this, 100));
            pack.putInt("wi", BitmapUtils2.dpToPx(this, 200));
            pack.putInt("he", BitmapUtils2.dpToPx(this, 200));
            pack.putString("text", "");
            pack.putString("fontName", fontName);
            pack.putInt("tColor", textColor);
            pack.putInt("tAlpha", textAlpha);
            pack.putInt("shadowColor", textShadowColor);
            pack.putInt("shadowProg", textShadowProgress);
            pack.putString("bgDrawable", bgDrawable);
            pack.putInt("bgColor", bgColor);
            pack.putInt("bgAlpha", bgAlpha);
            pack.putFloat("rotation", rotation);
            pack.putString("view", "mosaic");
            iText.putExtras(pack);
            startActivityForResult(iText, 908);
        }
    }


    public final void showTopBottomActions() {
        deselectAll();
        findViewById(R.id.lyActionsTopBottom).setVisibility(View.VISIBLE);
        findViewById(R.id.lyActionsTopBottom).startAnimation(slideInAnimation);
    }

    /**
     * Adds a bitmap as a new sticker, selects it and returns it. Type 5 is kept as a single
     * instance: an earlier type-5 sticker is removed from the container before the new one is
     * added, and the new one takes its place in textureSticker.
     */
    public final StickerView addSticker(Bitmap stickerBitmap, Float opacity, int type) {
        if (type == 5) {
            if (textureSticker != null) {
                stickerContainer.removeView(textureSticker);
            }
        }
        final StickerView stickerView = new StickerView(this, opacity, type);
        stickerView.setWidthHeightOfHolderLay(posterWidth, posterHeight);
        stickerView.setImageBitmap(stickerBitmap);
        stickerView.setOperationListener(new StickerOperationListener(stickerView));
        // The -1, -1 arguments are passed as they stand to StickerLayoutUtils. The sticker must be
        // in the container before it is selected below.
        StickerLayoutUtils.addStickerToLayout(-1, -1, stickerContainer, stickerView);
        closeButton3.setVisibility(View.VISIBLE);
        // Appending here keeps stickerViews in step with the container. Loops over stickerViews
        // cast every entry to StickerView, so only StickerView instances may be added.
        stickerViews.add(stickerView);
        stickerView.setStickerPropertyModel(new StickerPropertyModel());
        stickerCount++;
        previewImage2.setImageBitmap(stickerView.getBitmap());
        selectStickerView(stickerView);
        selectedView = stickerView;
        // Only the type-5 sticker resets both opacity bars to 100, so they start at full opacity
        // for the replacement. Other types leave the bars at their current value.
        if (type == 5) {
            textureSticker = stickerView;
            opacitySeekBar2.setProgress(100);
            opacitySeekBar3.setProgress(100);
        }
        logStickerCount();
        return stickerView;
    }

    /**
     * Closes the first visible sub-panel in order: border, align tools, align, move, rotate. Only
     * when none is open does it close the whole sticker options area. When the area is hidden it
     * is opened again.
     */
    public void hideCollageOption1(View v) {
        if (actionsScrollView.getVisibility() == View.VISIBLE) {
            if (borderToolsLayout.getVisibility() == View.VISIBLE) {
                borderToolsLayout.setVisibility(View.GONE);
                collageOptionTitle.setVisibility(8);
                collageOptionGroup.setVisibility(8);
            } else if (alignToolsLayout.getVisibility() == View.VISIBLE) {
                alignToolsLayout.setVisibility(View.GONE);
                collageOptionTitle.setVisibility(8);
                collageOptionGroup.setVisibility(8);
            } else if (alignLayout.getVisibility() == View.VISIBLE) {
                alignLayout.setVisibility(View.GONE);
                collageOptionTitle.setVisibility(8);
                collageOptionGroup.setVisibility(8);
            } else if (moveButtonHolder.getVisibility() == View.VISIBLE) {
                moveButtonHolder.setVisibility(View.GONE);
                collageOptionTitle.setVisibility(8);
                collageOptionGroup.setVisibility(8);
            } else if (rotateButtonHolder.getVisibility() == View.VISIBLE) {
                rotateButtonHolder.setVisibility(View.GONE);
                collageOptionTitle.setVisibility(8);
                collageOptionGroup.setVisibility(8);
            } else {
                if (selectedPath != null) {
                    infoLayout.setVisibility(0);
                }
                collageOptionTitle.setVisibility(8);
                collageOptionGroup.setVisibility(8);
                previewImage2.setVisibility(View.GONE);
                stickerOptionsFrame.setVisibility(View.GONE);
                actionsScrollView.setVisibility(View.GONE);
                collageToggleButton.setBackgroundResource(R.drawable.sticler_opt_down);
                collageToggleButton.setVisibility(View.GONE);
            }
        } else {
            previewImage2.setVisibility(View.VISIBLE);
            stickerOptionsFrame.setVisibility(View.VISIBLE);
            actionsScrollView.setVisibility(View.VISIBLE);
            collageToggleButton.setBackgroundResource(R.drawable.sticler_opt_down);
        }
    }

    /**
     * In background mode the sticker container is made INVISIBLE rather than GONE, so it keeps its
     * layout size while hidden.
     */
    public final void setBgModeVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.lin_btnBgMode).setVisibility(View.VISIBLE);
            stickerContainer.setVisibility(View.INVISIBLE);
            findViewById(R.id.ly_bar).setVisibility(View.INVISIBLE);
            backgroundTitleView.setVisibility(View.VISIBLE);
            backgroundBackButton.setVisibility(View.VISIBLE);
        } else {
            stickerContainer.setVisibility(View.VISIBLE);
            findViewById(R.id.lin_btnBgMode).setVisibility(View.GONE);
            findViewById(R.id.ly_bar).setVisibility(View.VISIBLE);
            backgroundTitleView.setVisibility(View.GONE);
            backgroundBackButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void removeSelectedText() {
        if (selectedView != null && selectedView instanceof AutofitTextRel) {
            textViews.remove(selectedView);
            if (actionsPanel.getVisibility() == View.VISIBLE) {
                actionsPanel.setVisibility(8);
            }
        }
    }

    /**
     * Records the colour as selected and recent and clears colorPending. The two listed colour
     * values make the picker show white instead.
     */
    public final void applyBackgroundColor(int color) {
        selectedColor = color;
        colorPicker.setRecentColor(color);
        colorPreview.setImageDrawable(new ColorDrawable(color));
        colorPending = false;
        // near-black colours reset the picker to white
        if (color == -15658735 || color == -16777216) {
            colorPicker.setColor(Color.parseColor("#ffffff"));
        } else {
            colorPicker.setColor(color);
        }
    }


    /**
     * The first touch hides the pinch-zoom hint and removes this listener, so it fires only once.
     * It returns false so the touch still reaches other handlers.
     */
    public class PinchZoomTouchListener implements View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            findViewById(R.id.lyPinchZoom).setVisibility(View.GONE);
            findViewById(R.id.lyPinchZoom).setOnTouchListener(null);
            return false;
        }
    }

    public class ImageLoadListener2 implements ImageLoadingListener {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap is ignored, so the editor is not initialised and the bottom bar state
            // stays unchanged.
            if (loadedImage != null) {
                initImageEditor(loadedImage);
            }
        }

        /**
         * Failure and cancellation both hide the bottom bar.
         */
        @Override
        public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {
            setBottomBarVisible(CreatePosterBase.this, false);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

            setBottomBarVisible(CreatePosterBase.this, false);

        }
    }

    /**
     * Loads an image into the given ImageView. The bottom bar is hidden while loading, shown on
     * completion, and hidden again once the bitmap arrives.
     */
    public class ImageViewLoadListener implements ImageLoadCallback2 {
        public ImageView imageView;

        public ImageViewLoadListener(ImageView imageView) {
            super();
            this.imageView = imageView;
        }

        @Override
        public void onStart2() {
            setBottomBarVisible(CreatePosterBase.this, false);
        }

        @Override
        public void onComplete() {
            setBottomBarVisible(CreatePosterBase.this, true);
        }

        @Override
        public void onImageReady(Bitmap loadedImage) {
            setBottomBarVisible(CreatePosterBase.this, false);
            // A null result leaves the ImageView's current drawable in place.
            if (loadedImage != null) {
                imageView.setImageDrawable(new BitmapDrawable(getResources(), loadedImage));
            }
        }
    }
}
