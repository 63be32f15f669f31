package com.valteno.universalmarketingmockup.print.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickermodule.TextActivity;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import unnamed.ActionCallback;
import unnamed.CategoryBundle;
import unnamed.GsonHelper;
import unnamed.ImageLoadCallback;
import unnamed.ImageTransform;
import unnamed.LoadFailure;
import unnamed.LogHelper;
import unnamed.MoveDetector;
import unnamed.PersonalizedButtonModel;
import unnamed.PosterSizeCallback;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.RotateDetector;
import unnamed.StringBuilderFactory;
import unnamed.StringBuilderJoiner;
import unnamed.TextUtil;

public class OCTShirtActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener,
        AutofitTextRel.TouchEventListener, SeekBar.OnSeekBarChangeListener {

    public static int frontButtonId = R.id.btn_front;
    public ImageButton actionButton;
    public int productType;
    public RelativeLayout toolbarLayout;
    public Product itemModel;
    public ImageView borderImage;
    public PersonalizedButtonModel personalizedModel;
    public String[] fontNames;
    public RelativeLayout sideSelectorHeader;
    public LinearLayout sideSelectorLayout;
    public String extSubcatName;
    public RelativeLayout hintLayout;
    public RadioGroup sideRadioGroup;
    public CategoryBundle imageHelper;
    public TextView titleTextView;
    public GridView colorGrid;
    public Button doneButton;
    public GsonHelper collageModel;
    public LinearLayout leftImageButtonHolder;
    public PrefsManager posterSaver;
    public RelativeLayout posterContainer;
    public RelativeLayout frameLayout;
    public RelativeLayout canvasLayout;
    public LinearLayout bottomPanel;
    public View selectedView;
    public MoveDetector backgroundModel;
    public RotateDetector rotateDetector;
    //scale and rotate gesture detectors
    public ScaleGestureDetector scaleDetector;
    public ArrayList<View> stickerViews;
    public LinearLayout frontSideLayout;
    public ImageTransform activeStickerState;
    public LinearLayout backSideLayout;
    public Button optionButton;
    public LinearLayout leftSideLayout;
    public LinearLayout rightSideLayout;
    public LinearLayout leftLogoLayout;
    public LinearLayout rightLogoLayout;
    public int pendingIndex = -1;
    public ArrayList<StickerPropertyModel> stickerProperties = new ArrayList<>();
    public ArrayList<StickerTextInfo> stickerTextInfos = new ArrayList<>();

    public Boolean frontChecked;
    public Boolean backChecked;
    public Boolean leftChecked;
    public Boolean rightChecked;
    public Boolean leftLogoChecked;
    public Boolean rightLogoChecked;

    public final String logTag;
    public String currentImageUri;
    public boolean backPanelHidden;
    public boolean editingText;//to check if editing text
    public int backgroundColor;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // registers a layout listener on the poster container
    public final void waitForPosterLayout(final PosterSizeCallback callback) {
        Log.e(logTag, "getLyPosterSize Move 36");
        ViewTreeObserver vto = posterContainer.getViewTreeObserver();
        // The listener is added only while the observer is alive. If it is not, the callback is
        // never handed to a listener and never runs.
        if (vto.isAlive()) {
            Log.e(logTag, StringBuilderFactory.create("getLyPosterSize viewTreeObserver.isAlive() ").append(vto.isAlive()).toString());
            final LayoutListener listener = new LayoutListener(callback);
            vto.addOnGlobalLayoutListener(listener);
        }
    }

    public final void hideActions() {
        Log.e(logTag, "hideActions Move 56");
        findViewById(R.id.lyActionsBackground).setVisibility(View.GONE);
        findViewById(R.id.lyActionsImages).setVisibility(View.GONE);
        findViewById(R.id.lyActionsTopBottom).setVisibility(View.GONE);
        // The image button holder is shown again only if the image actions layout is still
        // visible. It is never hidden here.
        if (imageActionsLayout.getVisibility() == View.VISIBLE)
            imageButtonHolder.setVisibility(View.VISIBLE);
    }

    // opens the product selection for the chosen side
    public final void openProductSelect(HashMap<String, PersonalizedButtonModel> usedPosters, int typeSelected) {

        // personalizedModel is replaced by the entry for its own key in usedPosters, and it must
        // not be null on entry. When no entry exists and doneButton is selected, nothing is
        // launched. When no entry exists and doneButton is not selected, the activity starts with
        // a null "personalizedBtnModel" extra.
        if ((personalizedModel = usedPosters.get(personalizedModel.key)) == null && doneButton.isSelected()) {
            resetSelection();
            return;
        }

        resetSelection();

        Intent intent = new Intent(this, OCSelectProductActivity.class);
        intent.putExtra("type", android.R.attr.type);
        intent.putExtra("personalizedBtnModel", personalizedModel);
        intent.putExtra("intent_id", typeSelected);
        if (extSubcatName != null) {
            intent.putExtra("ext_subcat_id_name", extSubcatName);
        }

        // Request code 12 identifies this result. openSidePrints uses 2050 and the text editor
        // uses 908, so these codes must stay distinct.
        startActivityForResult(intent, 12);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public final void openSidePrints(int typeSelected) {
        collectStickers();
        HashMap<String, Boolean> getDesignByUser = new HashMap<>();

        if (AppController.getInstance().posterInfos != null && AppController.getInstance().posterInfos.size() > 0) {

            for (int i = 0; i < AppController.getInstance().posterInfos.size(); i++) {
                int key = AppController.getInstance().posterInfos.keyAt(i);
                PosterInfo obj = AppController.getInstance().posterInfos.get(key);

                // posters without content are not reported as designed
                if (((obj.fontName == null || !obj.fontName.equals("")) && obj.color == 16777215)
                        && (obj.stickers == null || obj.stickers.size() <= 0) && obj.collage == null) {
                } else {
                    // Keys are stored one higher than the posterInfos key and as strings. Key 0 is
                    // reported as "1".
                    getDesignByUser.put(String.valueOf(key + 1), true);
                }

            }
        }
        Intent intent = new Intent(this, OCTshirtSidePrints.class);
        if (imageHelper != null) {
            intent.putExtra("option_list", imageHelper);
        }
        intent.putExtra("option_size", currentImageUri);
        if (itemModel != null) {
            intent.putExtra("item_model", itemModel);
        }

        if (personalizedModel != null && personalizedModel.embroideryFlag != null && personalizedModel.embroideryFlag.equals("1")) {
            intent.putExtra("print_type", "embroidery");
        }

        // This runs after the embroidery check, so product type 267 always ends up with
        // "couple_print", even when the embroidery flag is set.
        if (productType == 267) {
            intent.putExtra("print_type", "couple_print");
        }

        intent.putExtra("type_id", productType);
        intent.putExtra("intent_id", typeSelected);
        intent.putExtra("design_by_user", getDesignByUser);
        startActivityForResult(intent, 2050);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onRotateMove(View view) {
        hideTextEditor(view);
    }

    @Override
    public void onRotateUp(View view) {
        showTextEditor(view);
    }

    @Override
    public void onScaleDown(View view) {
        // The marker "viewboder" is passed here and "hideboder" on touch down. onStickerSelected
        // receives them unchanged.
        onStickerSelected(view, "viewboder");

    }

    @Override
    public void onScaleMove(View view) {
        hideTextEditor(view);
    }

    @Override
    public void onScaleUp(View view) {
        showTextEditor(view);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Log.e(logTag, "onTouch Move 65");
        scaleDetector.onTouchEvent(event);
        rotateDetector.onTouchEvent(event);
        backgroundModel.onTouchEvent(event);

        // The three detectors are fed every event first, so they keep their gesture state even
        // when no sticker is active. Only then does a null state end the touch without applying a
        // matrix.
        if (activeStickerState == null)
            return false;
        float scaledImageCenterX = (activeStickerState.width * activeStickerState.scale) / 2;
        float scaledImageCenterY = (activeStickerState.height * activeStickerState.scale) / 2;

        // The matrix is rebuilt from scratch on every touch event, so scale, rotation and
        // translation stay absolute values in activeStickerState rather than piling up. The order
        // matters: scale first, then rotate about the centre of the scaled image, then translate.
        // With width 200 and scale 1.5 the centre X is 150, so translateX is where the image
        // centre lands, not its left edge.
        activeStickerState.matrix.reset();
        activeStickerState.matrix.postScale(activeStickerState.scale, activeStickerState.scale);
        activeStickerState.matrix.postRotate(activeStickerState.rotation, scaledImageCenterX, scaledImageCenterY);
        activeStickerState.matrix.postTranslate(activeStickerState.translateX - scaledImageCenterX, activeStickerState.translateY - scaledImageCenterY);

        ((ImageView) activeStickerState.imageView).setImageMatrix(activeStickerState.matrix);
        ((ImageView) activeStickerState.imageView).setAlpha((float) activeStickerState.alpha);
        return true;
    }

    @Override
    public void onTouchDown(View view) {
        onStickerSelected(view, "hideboder");
    }

    @Override
    public void onTouchMove(View view) {
        hideTextEditor(view);
    }

    @Override
    public void onTouchUp(View view) {
        showTextEditor(view);
    }

    // opens the text editor for the selected text sticker
    public final void openTextEditor() {
        // Only text stickers open the editor. editingText is set before the activity launches, so
        // it is already true when the result arrives.
        if (selectedView != null && selectedView instanceof AutofitTextRel) {
            editingText = true;
            StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();

            Intent intent = new Intent(this, TextActivity.class);
            Bundle bundle = new Bundle();
            // The keys used here must match the names TextActivity reads back, for example "wi",
            // "he", "tColor" and "shadowProg".
            bundle.putFloat("X", textInfo.xPos);
            bundle.putFloat("Y", textInfo.yPos);
            bundle.putInt("wi", textInfo.width);
            bundle.putInt("he", textInfo.height);
            bundle.putString("text", textInfo.text);
            bundle.putString("fontName", textInfo.fontName);
            bundle.putInt("tColor", textInfo.textColor);
            bundle.putInt("tAlpha", textInfo.textAlpha);
            bundle.putInt("shadowColor", textInfo.shadowColor);
            bundle.putInt("shadowProg", textInfo.shadowProgress);
            bundle.putString("bgDrawable", textInfo.bgDrawable);
            bundle.putInt("bgColor", textInfo.bgColor);
            bundle.putInt("bgAlpha", textInfo.bgAlpha);
            bundle.putFloat("rotation", textInfo.rotation);
            intent.putExtras(bundle);
            startActivityForResult(intent, 908);
        }
    }


    public final void hideTextPanel() {
        // if layout is open just close it
        if (hintLayout.getVisibility() == View.VISIBLE) {
            hintLayout.setVisibility(View.GONE);
        }
        hideBorders();
    }

    public void hideStickerUi() {
        // hiding edit borders
        borderImage.setVisibility(View.GONE);
        // A null or empty list skips the loop. The border image, text panel, bottom controls and
        // toolbar are still hidden.
        if (stickerViews != null && stickerViews.size() > 0) {
            for (View view : stickerViews) {
                // Every entry in stickerViews is cast to StickerView, so the list must hold only
                // StickerView instances.
                StickerView stkview = (StickerView) view;
                stkview.setInEdit(false);
                stkview.setInHighLight(false);
            }
        }

        hideTextPanel();

        setBottomControlsVisible(false);
        toolbarLayout.setVisibility(View.GONE);
    }

    public final void setSideSelectorVisible(boolean visible) {
        if (visible) {
            sideRadioGroup.setVisibility(View.VISIBLE);
            sideSelectorLayout.setVisibility(View.VISIBLE);
            sideSelectorHeader.setVisibility(View.VISIBLE);
        } else {
            sideRadioGroup.setVisibility(View.GONE);
            sideSelectorLayout.setVisibility(View.GONE);
            sideSelectorHeader.setVisibility(View.GONE);
        }
    }

    // shows the side layout for the poster at the given index and starts saving it
    public class VisiblePosterHandler {
        public VisiblePosterHandler(int index, HashMap<String, String> mVisiblePoster) {

            // The wait screen is turned on before the key is matched. If the key at index matches
            // none of the six side names, no save starts and nothing here turns it off.
            setWaitScreen(true);

            // Indexes are taken from the HashMap key set, whose order is not defined. The index
            // must be below the map size, or get throws.
            ArrayList<String> keys = new ArrayList<>(mVisiblePoster.keySet());

            Log.e(StringBuilderJoiner.join(new StringBuilder(), logTag, " VisiblePosterAndView1 "), keys
                    .get(index) + "/" + mVisiblePoster.get(keys.get(index)));

            if (keys.get(index).equals("_front_poster")) {
                frontSideLayout.setVisibility(View.VISIBLE);
                savePosterFor(R.id.btn_front, new CountdownCallbackOne(this, OCTShirtActivity.this, index, mVisiblePoster));
            } else if (keys.get(index).equals("_back_poster")) {
                backSideLayout.setVisibility(View.VISIBLE);
                savePosterFor(R.id.btn_back, new CountdownCallbackTwo(this, OCTShirtActivity.this, index, mVisiblePoster));
            } else if (keys.get(index).equals("_left_poster")) {
                leftSideLayout.setVisibility(View.VISIBLE);
                savePosterFor(R.id.btn_left, new CountdownCallbackThree(this, OCTShirtActivity.this, index, mVisiblePoster));
            } else if (keys.get(index).equals("_right_poster")) {
                rightSideLayout.setVisibility(View.VISIBLE);
                savePosterFor(R.id.btn_right, new CountdownCallbackFour(this, OCTShirtActivity.this, index, mVisiblePoster));
            } else if (keys.get(index).equals("_left_logo_poster")) {
                leftLogoLayout.setVisibility(View.VISIBLE);
                savePosterFor(R.id.btn_left_logo, new CountdownCallbackFive(this, OCTShirtActivity.this, index, mVisiblePoster));
            } else if (keys.get(index).equals("_right_logo_poster")) {
                rightLogoLayout.setVisibility(View.VISIBLE);
                savePosterFor(R.id.btn_right_logo, new CountdownCallbackSix(this, OCTShirtActivity.this, index, mVisiblePoster));
            }
        }
    }

    // copies the poster image into the target folder and records its path
    public final void copyPosterFile(File src, File loc, String string, HashMap<Integer, String> files, int i) {
        // The copy is always written as a .png named after string inside loc. Any existing file
        // with that name is overwritten.
        File dst = new File(loc, TextUtil.concat(string, ".png"));
        FileChannel source = null;
        FileChannel destination = null;
        try {
            destination = new FileOutputStream(dst).getChannel();
            source = new FileInputStream(src).getChannel();
            source.transferTo(0, source.size(), destination);
            source.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (source != null) {
                try {
                    source.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (destination != null) {
                try {
                    destination.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The destination path is recorded under i whether or not the copy succeeded. Exceptions
        // are only printed.
        String filepath = dst.getAbsolutePath();
        files.put(i, filepath);
        LogHelper.log("....filepath.....", filepath, logTag);
    }


    public final void updateButtonVisibility(int id) {
        switch (id) {
            case R.id.btn_left_logo:
                // These flags are Boolean objects unboxed here. Each must be set before its side
                // is selected, or unboxing a null throws.
                if (leftLogoChecked) {
                    actionButton.setVisibility(View.VISIBLE);
                } else {
                    actionButton.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_right_logo:
                if (rightLogoChecked) {
                    actionButton.setVisibility(View.VISIBLE);
                } else {
                    actionButton.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_left:
                if (leftChecked) {
                    actionButton.setVisibility(View.VISIBLE);
                } else {
                    actionButton.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_right:
                if (rightChecked) {
                    actionButton.setVisibility(View.VISIBLE);
                } else {
                    actionButton.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_back:
                if (backChecked) {
                    actionButton.setVisibility(View.VISIBLE);
                } else {
                    actionButton.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_front:
                if (frontChecked) {
                    actionButton.setVisibility(View.VISIBLE);
                } else {
                    actionButton.setVisibility(View.GONE);
                }
                break;
        }
    }


    public final void selectSide(int id) {
        switch (id) {
            case R.id.btn_left:
                // The save's outcome is ignored: both callbacks do nothing, for every side.
                savePosterFor(R.id.btn_left, new ActionCallback() {

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure() {
                    }
                });

                break;
            case R.id.btn_right:
                savePosterFor(R.id.btn_right, new ActionCallback() {

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure() {
                    }
                });

                break;
            case R.id.btn_back:
                savePosterFor(R.id.btn_back, new ActionCallback() {

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure() {
                    }
                });

                break;
            case R.id.btn_left_logo:
                savePosterFor(R.id.btn_left_logo, new ActionCallback() {

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure() {
                    }
                });

                break;
            case R.id.btn_right_logo:
                savePosterFor(R.id.btn_right_logo, new ActionCallback() {

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure() {
                    }
                });

                break;
            case R.id.btn_front:
                savePosterFor(R.id.btn_front, new ActionCallback() {

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure() {
                    }
                });

                break;

        }
    }

    public static class ItemHolder {
        public ImageView imageView;
        public TextView textView;

        public ItemHolder() {}
    }

    public class RotateListener extends RotateDetector.RotateGestureListener {
        @Override
        public boolean onRotate(RotateDetector detector) {
            Log.e(logTag, "onRotate Move 30");
            if (activeStickerState == null) {
                return false;
            }
            // The delta is subtracted, so the sticker turns opposite to the sign the detector
            // reports. onTouch applies the result in degrees through postRotate.
            activeStickerState.rotation -= detector.getRotationDelta();

            return true;
        }

    }

    public class PinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (activeStickerState == null) {
                return false;
            }
            Log.e(logTag, "onScale Move 15");
            activeStickerState.scale *= detector.getScaleFactor();
            // The scale is clamped to the range 0.1 to 10. For example, 8 times a factor of 1.5
            // gives 12, which is stored as 10. This stops a pinch from shrinking the sticker to
            // nothing or blowing it up without limit.
            activeStickerState.scale = Math.max(0.1f, Math.min(activeStickerState.scale, 10.0f));

            return true;
        }
    }

    public class ImageLoadListener2 implements
            ImageLoadCallback {
        @Override
        public void onLoadStarted(String imageUri, View view) {
            Log.e(logTag, "Move 23");
        }

        @Override
        public void onLoadFailed(String imageUri, View view, LoadFailure failReason) {
            setWaitScreen(false);
            Log.e(logTag, "Move 24");
        }

        @Override
        public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
            // The wait screen is cleared here only on failure or cancel. On success it is left to
            // setBackgroundPoster. A null bitmap is skipped without clearing it.
            Log.e(logTag, "onLoadingComplete Move 25");
            if (loadedImage != null) {
                setBackgroundPoster(loadedImage);
            }
        }

        @Override
        public void onLoadCancelled(String imageUri, View view) {
            setWaitScreen(false);
            Log.e(logTag, "Move 22");
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
