package com.valteno.universalmarketingmockup.print.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.ImageEditor_Activity;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.valteno.universalmarketingmockup.print.views.TextViewSecondaryNoResize;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.ActionCallback;
import unnamed.AppUtils;
import unnamed.CanvasLayer;
import unnamed.CategoryBundle;
import unnamed.DisplayUtils;
import unnamed.FileUtils;
import unnamed.FontListAdapter;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoadManager;
import unnamed.ImageTransform;
import unnamed.LoadFailReason;
import unnamed.PersonalizedButtonModel;
import unnamed.PosterSizeCallback;
import unnamed.Product;
import unnamed.RotationDetector;

public class OCTShirtActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener, AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener {
    public static int frontButtonId = R.id.btn_front;
    public TextView titleText;
    public View backgroundView;
    public int productType;
    public RelativeLayout posterContainer;
    /**
     * Static list, so collected file names persist across instances of this activity and are only
     * ever appended here.
     */
    public static ArrayList<String> pathList=new ArrayList<String>();
    public ArrayList<CanvasLayer> fontItems;
    public RelativeLayout leftLogoHelp,collarLayout;
    public LinearLayout frontSideLayout,backSideLayout,leftSideLayout,rightSideLayout,leftLogoLayout,rightLogoLayout,placeholderLayout;

    public ImageButton detailsButton;
    public TextView itemTitle;
    public String currentModelId;
    public Product itemModel;
    public PersonalizedButtonModel personalizedModel;
    /**
     * -1 marks that no saved slot has been chosen.
     */
    public int pendingIndex = -1;
    public SeekBar shadowSeekBar;
    public SeekBar backgroundSeekBar;
    public SeekBar textAlphaSeekBar;
    public ArrayList<AutofitTextRel> textViews;
    public ImageButton textActionButton;
    public FontListAdapter fontAdapter;
    public RadioGroup sideRadioGroup;
    public CategoryBundle imageHelper;
    public RelativeLayout textLayer;
    public View tshirtLayout;
    public View selectedTextView;
    public ArrayList<View> addedViews;
    public ArrayList<String> selectedImages = new ArrayList<>();
    public Boolean isSaved;
    public final String TAG;
    public boolean modelChanged;
    public String selectedSize;
    public boolean fromSideSelection;
    public boolean isEditingText;
    public String lastImagePath;
    public int backgroundColor;

    /**
     * Rotation gesture for the active sticker. It returns false when no sticker is active, so the
     * gesture is not consumed and nothing rotates.
     */
    public class RotateListener extends RotationDetector.SimpleListener {
        @Override
        public boolean onRotate(RotationDetector detector) {
            Log.e(TAG, "onRotate Move 30");
            ImageTransform state = activeStickerState;
            if (state == null) {
                return false;
            }
            // The delta is subtracted, so the sticker turns against the sign the detector reports.
            state.rotation -= detector.getRotationDelta();
            return true;
        }
    }

    // Empties the personalised product folder and the temporary poster folder.
    public final void clearTempFiles() {
        File file = FileUtils.getDirectory(this, personalizedModel.folderName);
        if (file.isDirectory()) {
            String[] children = file.list();
            for (String child : children)
                new File(file, child).delete();
        }

        File file2 = FileUtils.getDirectory(this, "T_Shirt_Temp_Posters");
        if (file2.isDirectory()) {
            String[] children = file2.list();
            for (String child : children)
                new File(file2, child).delete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult Move 40");
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared before the dispatch so that every request code, including ones not handled
        // below, ends the waiting state.
        isWaitingForResult = false;
        switch (requestCode) {


            // Picker result for a background. The old front design is cleared first, then the
            // image is passed to the editor in "BG" mode. The editor replies under request code
            // 1501.
            case 20001:
                if (resultCode == RESULT_OK && data != null) {
                    Log.e(TAG, "Move 42");
                    setWaitScreen(true);
                    clearSideDesign(frontButtonId);
                    updateFonts(true);

                    setActionsVisible(false);
                    Bundle mExtras = data.getExtras();

                    if (mExtras != null) {
                        if (mExtras.containsKey("nl.changer.changer.nl.polypicker.extra.selected_image_uris")) {
                            String path = mExtras.getString("nl.changer.changer.nl.polypicker.extra.selected_image_uris");

                            if (null != selectedImages) {
                                if (!selectedImages.contains(path))
                                    selectedImages.add(path);
                            }

                            // The editor's reply comes back under 1501, so 1501 must handle both
                            // the "BG" and the "Sticker" mode.
                            ImageEditor_Activity.startEditor(this, path, "BG", 3, productType, "0", 1501);
                        }
                    }
                } else {
                    setWaitScreen(false);
                }
                break;
            // Editor result. An empty "path" means the edited image was handed over in memory
            // through AppController's editedBitmap instead of as a file.
            case 1501:
                if (resultCode == RESULT_OK && data != null) {
                    setWaitScreen(true);
                    Bundle mExtras = data.getExtras();
                    if (mExtras != null && mExtras.containsKey("Mode")) {

                        String currentMode = mExtras.getString("Mode");
                        String imagePath = mExtras.getString("path");
                        int currentIndex = mExtras.getInt("currentIndex");
                        Bitmap bitmap = null;
                        Log.e(TAG, "....path....." + imagePath + " Mode " + currentMode);
                        // This throws if the editor returned no "Mode" value, because containsKey
                        // only proves the key exists.
                        if (currentMode.equals("BG")) {
                            setButtonChecked(frontButtonId);
                            if (imagePath != null) {
                                if (imagePath.equals("")) {
                                    bitmap = AppController.getInstance().editedBitmap;
                                    setBackgroundPoster(bitmap);
                                } else {
                                    bitmap = BitmapFactory.decodeFile(new File(imagePath).getAbsolutePath());
                                    setBackgroundPoster(bitmap);
                                }
                            }

                            updateButtonVisibility(frontButtonId);
                        } else {
                            StickerView iv_sticker = null;
                            if (imagePath != null) {
                                if (imagePath.equals("")) {
                                    if (AppController.getInstance().editedBitmap != null) {
                                        bitmap = AppController.getInstance().editedBitmap;
                                        iv_sticker = addSticker(bitmap, 4.0F, lastImagePath);
                                    }
                                } else {
                                    try {
                                        // Content URIs have to be opened through the content
                                        // resolver. Any other value is treated as a file path.
                                        if (imagePath.contains("content:")) {
                                            stickerBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(imagePath)));

                                        } else {
                                            stickerBitmap = BitmapFactory.decodeFile(new File(imagePath).getAbsolutePath());
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    if (stickerBitmap != null) {
                                        // The sticker tag joins the edited path and the last
                                        // picked path with "&&&&". Any code that splits this tag
                                        // must use the same separator.
                                        iv_sticker = addSticker(stickerBitmap, 4.0F, imagePath + "&&&&" + lastImagePath);
                                    }

                                }
                            }
                            // Stickers are tracked in selectedImages only when currentIndex is
                            // above 0, so index 0 is never tracked here.
                            if (iv_sticker != null && currentIndex > 0) {
                                trackSticker(selectedImages, iv_sticker, false);
                            }

                        }
                        updateEditedIndicator();
                    }
                    setWaitScreen(false);
                }
                break;
            // Picker result for a sticker. lastImagePath changes only when the path is new to
            // selectedImages. A repeated pick keeps the earlier lastImagePath, and that value is
            // later used in the tag.
            case 20002:
                if (resultCode == RESULT_OK && data != null) {
                    Log.e(TAG, "Move 43");

                    Bundle mExtras = data.getExtras();
                    if (mExtras != null) {
                        if (mExtras.containsKey("nl.changer.changer.nl.polypicker.extra.selected_image_uris")) {
                            String path = mExtras.getString("nl.changer.changer.nl.polypicker.extra.selected_image_uris");

                            if (null != selectedImages) {
                                if (!selectedImages.contains(path)) {

                                    selectedImages.add(path);
                                    lastImagePath = path;
                                }

                            }

                            ImageEditor_Activity.startEditor(this, path, "Sticker", 3, productType, "0", 1501);
                        }
                    }
                } else {
                    setWaitScreen(false);

                }
                break;
            case 20003:

                if (resultCode == RESULT_OK && data != null) {
                    Bundle mExtras = data.getExtras();
                    Log.e(TAG, "Move 44");
                    if (mExtras != null) {
                        clearSideDesign(frontButtonId);
                        setWaitScreen(true);
                        updateFonts(true);

                        setActionsVisible(false);
                        String imagePath = mExtras.getString("PRESET_IMAGE");
                        // Keeps the text after the last '/'. For example, "a/b/c.png" gives
                        // "c.png". A path with no '/' is kept whole, because lastIndexOf returns
                        // -1 and -1 + 1 is 0.
                        String fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
                        pathList.add(fileName);
                        // The background path is stored before the asynchronous load finishes. The
                        // bitmap itself is applied later in ImageLoadListener2.
                        posterInfo.backgroundPath = imagePath;
                        ImageLoadManager.getInstance().loadImage(imagePath, new ImageLoadListener2());
                        setButtonChecked(frontButtonId);
                        updateButtonVisibility(frontButtonId);

                    }
                }
                break;
            case 20004:

                if (resultCode == RESULT_OK && data != null) {
                    Bundle mExtras = data.getExtras();
                    Log.e(TAG, "Move 45");
                    if (mExtras != null) {
                        setWaitScreen(true);
                        String imagePath = mExtras.getString("PRESET_IMAGE");
                        String fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
                        pathList.add(fileName);
                        // Preset sticker. Unlike 20003, this leaves the current design and buttons
                        // untouched.
                        ImageLoadManager.getInstance().loadImage(imagePath, new ImageLoadListener(false));

                    }
                }
                break;
            // 1680 takes a path and 1681 takes the whole Intent. Each hands its result to its own
            // loader.
            case 1680:
                if (resultCode == RESULT_OK && data != null) {
                    loadImageFromPath(data.getExtras().getString("path"));
                }
                break;
            case 1681:
                if (resultCode == RESULT_OK && data != null) {
                    handleImageResult(data);
                }
                break;
            case 1020:
                if (resultCode == RESULT_OK && data != null && data.hasExtra("editview_type")) {
                    int mSelectedPosition = data.getIntExtra("editview_type", 0);
                    selectSide(mSelectedPosition);
                }
                break;
            // Product chosen. "shop_now" short-circuits everything: the activity returns result
            // 1022 carrying "back_to_cart" and finishes without updating the mockup.
            case 12:
                if (resultCode == RESULT_OK && data != null) {
                    Log.e(TAG, "Move 41 " + itemModel);
                    itemModel = (Product) data.getSerializableExtra("itemmodel");
                    personalizedModel = (PersonalizedButtonModel) data.getSerializableExtra("personalizedBtnModel");
                    int intentId = data.getIntExtra("intent_id", 0);
                    if (data.hasExtra("shop_now")) {
                        if (data.hasExtra("shop_now")) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("shop_now", data.getStringExtra("back_to_cart"));
                            intent.putExtras(bundle);
                            setResult(1022, intent);
                            finish();
                        }
                    } else {
                        if (itemModel != null) {
                            // modelChanged is set only when the id differs, so choosing the same
                            // product again leaves the flag as it was. This needs currentModelId
                            // to be non-null.
                            if (!currentModelId.equals(itemModel.id)) {
                                currentModelId = itemModel.id;
                                modelChanged = true;

                            }
                            setTShirtInBackground();
                            // The callback is empty; the call only waits for the poster to be laid
                            // out.
                            waitForPosterLayout(new PosterSizeCallback() {
                                @Override
                                public void onReady() {
                                }
                            });

                            tshirtLayout.setVisibility(View.VISIBLE);
                            ((TextViewSecondaryNoResize) findViewById(R.id.textView_tutotxt_3)).setText(getString(R.string.place_order_once));
                            findViewById(R.id.lyTutoCreation1).setVisibility(View.GONE);
                            findViewById(R.id.lyTutoCreation2).setVisibility(View.GONE);

                            detailsButton.setVisibility(View.VISIBLE);
                            // Print options are hidden for any side the product already has a
                            // placement on. Side ids 1 to 6 map to front, back, left, right,
                            // left_logo and right_logo. Any other id keeps its current visibility.
                            // A sideId that is not numeric throws NumberFormatException.
                            if (fontItems != null) {

                                // an option stays visible only while its side has no design on the product yet
                                for (CanvasLayer fz : fontItems) {
                                    switch (Integer.parseInt(fz.sideId)) {

                                        case 1:

                                            if (itemModel != null)
                                                fz.visible = !itemModel.placements.containsKey("front");
                                            break;
                                        case 2:

                                            if (itemModel != null)
                                                fz.visible = !itemModel.placements.containsKey("back");
                                            break;
                                        case 3:

                                            if (itemModel != null)
                                                fz.visible = !itemModel.placements.containsKey("left");
                                            break;
                                        case 4:

                                            if (itemModel != null)
                                                fz.visible = !itemModel.placements.containsKey("right");
                                            break;
                                        case 5:

                                            if (itemModel != null)
                                                fz.visible = !itemModel.placements.containsKey("left_logo");
                                            break;
                                        case 6:

                                            if (itemModel != null)
                                                fz.visible = !itemModel.placements.containsKey("right_logo");
                                            break;

                                    }

                                }
                                // The price is refreshed only when the product, the options, the
                                // size and the price data are all present.
                                if (itemModel != null && fontItems != null && selectedSize != null && imageHelper != null)
                                    titleText.setText(AppUtils.formatPrice(AppUtils.calculatePrice(itemModel, fontItems, selectedSize, imageHelper.priceTable, imageHelper.priceExtras).totalPrice, true, this));


                            }
                            Log.e(TAG, ".....is_from_side_selction....." + fromSideSelection);

                            // Reset here so that the next product result does not count as coming
                            // from side selection.
                            fromSideSelection = false;
                            if (fontItems != null && fontItems.size() > 0) {
                                setWaitScreen(true);
                                // The option walk starts at the last index, size - 1. An empty or
                                // null list goes straight to the side prints instead.
                                new OptionSelector(fontItems.size() - 1, fontItems, intentId);
                            } else {
                                openSidePrints(intentId);
                            }


                        } else
                            detailsButton.setVisibility(View.GONE);
                    }
                }
                break;
            // Reopening a saved poster. The current poster is cleared first, then its sticker and
            // image paths are appended to the lists that were already collected.
            case 42:
                if (null != data && resultCode == RESULT_OK) {
                    Bundle mExtras = data.getExtras();
                    if (mExtras != null) {
                        if (mExtras.containsKey("IS_FROM_SAVED")) {
                            clearPoster();
                            posterInfo = (PosterInfo) mExtras.getParcelable("IS_FROM_SAVED");
                            if (posterInfo != null) {
                                pathList.addAll(posterInfo.stickerPaths);
                                selectedImages.addAll(posterInfo.imagePaths);

                                // The saved poster is cached under pendingIndex, which starts at
                                // -1 if it was never set.
                                AppController.getInstance().savedPosters.put(pendingIndex, posterInfo);
                                isWaitingForResult = false;
                                // Both callbacks are empty, so a load failure goes unreported
                                // here.
                                loadSavedPoster(new ActionCallback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onFailure() {
                                    }
                                });
                                // The front button is checked when there is a background image, or
                                // when the background colour is anything other than 16777215
                                // (0xFFFFFF).
                                if (posterInfo.backgroundPath != null) {
                                    setButtonChecked(frontButtonId);
                                } else if (posterInfo.backgroundColor != 16777215) {
                                    setButtonChecked(frontButtonId);
                                }
                            }
                        }
                    }
                }
                break;
            case 56:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle mExtras = data.getExtras();
                    if (mExtras != null && mExtras.containsKey("IS_FROM_SAVED")) {
                        String path = mExtras.getString("IS_FROM_SAVED");

                        ImageLoadManager.getInstance().loadImage(path, new ImageLoadListener(false));
                        updateEditedIndicator();
                    }
                }
                break;

            case 244:
                Log.e(TAG, "Move 44");
                if (resultCode == RESULT_OK && data != null)
                    handleOptionResult(resultCode, data);
                break;

            // Text editor result. Unlike the other cases, resultCode is not checked, so cancelling
            // still applies whatever extras come back. When no extra is sent, the defaults below
            // apply.
            case 908:
                if (data != null) {
                    Bundle mExtras = data.getExtras();
                    if (mExtras != null) {
                        StickerTextInfo info = new StickerTextInfo();
                        info.posX = mExtras.getFloat("X", 0.0F);
                        info.posY = mExtras.getFloat("Y", 0.0F);
                        info.width = mExtras.getInt("wi", DisplayUtils.dpToPx(this, 200));
                        info.height = mExtras.getInt("he", DisplayUtils.dpToPx(this, 200));
                        info.text = mExtras.getString("text", "");
                        info.fontName = mExtras.getString("fontName", "");
                        info.textColor = mExtras.getInt("tColor", Color.parseColor("#4149b6"));
                        info.textAlpha = mExtras.getInt("tAlpha", 100);
                        info.shadowColor = mExtras.getInt("shadowColor", Color.parseColor("#7641b6"));
                        // The default shadow progress here is 5, but the shadowProgress field
                        // below defaults to 0 for the same missing extra.
                        info.shadowProgress = mExtras.getInt("shadowProg", 5);
                        info.bgColor = mExtras.getInt("bgColor", 0);
                        info.bgDrawable = mExtras.getString("bgDrawable", "0");
                        info.bgAlpha = mExtras.getInt("bgAlpha", 255);
                        info.rotation = mExtras.getFloat("rotation", 0.0F);
                        info.fieldTwo = mExtras.getString("field_two", "");
                        Log.e("double tab 22", "" + mExtras.getFloat("X", 0.0F) + " ," + mExtras.getFloat("Y", 0.0F));
                        textFontName = mExtras.getString("fontName", "");
                        textColor = mExtras.getInt("tColor", Color.parseColor("#4149b6"));
                        shadowColor = mExtras.getInt("shadowColor", Color.parseColor("#7641b6"));
                        shadowProgress = mExtras.getInt("shadowProg", 0);
                        textAlpha = mExtras.getInt("tAlpha", 100);
                        bgDrawable = mExtras.getString("bgDrawable", "0");
                        bgAlpha = mExtras.getInt("bgAlpha", 255);
                        rotation = mExtras.getFloat("rotation", 0.0F);
                        backgroundColor = mExtras.getInt("bgColor", 0);
                        // When editing, the selected text view is updated in place. Otherwise a
                        // new view is created, registered in textViews and added to textLayer. The
                        // sliders are then reset to 100, 5 and 0, which match the info defaults.
                        if (isEditingText) {
                            if (selectedTextView instanceof AutofitTextRel) {
                                ((AutofitTextRel) selectedTextView).setTextInfo(info, false);
                                ((AutofitTextRel) selectedTextView).setBorderVisibility(true);
                                isEditingText = false;
                            }
                        } else {
                            AutofitTextRel rel = new AutofitTextRel(this);
                            selectedTextView = rel;
                            textViews.add(rel);
                            textLayer.addView(rel);
                            textActionButton.setVisibility(View.VISIBLE);
                            rel.setTextInfo(info, false);
                            // A generated id keeps added text views from clashing with ids from
                            // the layout.
                            rel.setId(View.generateViewId());
                            rel.listener = this;
                            rel.setBorderVisibility(true);
                            textAlphaSeekBar.setProgress(100);
                            shadowSeekBar.setProgress(5);
                            backgroundSeekBar.setProgress(0);
                        }
                        // The font list previews the selected text, so it is refreshed after every
                        // change.
                        if (selectedTextView instanceof AutofitTextRel) {
                            StickerTextInfo textInfo = ((AutofitTextRel) selectedTextView).getTextInfo();
                            fontAdapter.previewText = textInfo.text;
                            fontAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;

            case 2050:
                if (resultCode == RESULT_OK && data != null) {

                    Bundle result = data.getExtras();
                    if (result != null && result.containsKey("option_list")) {
                        // Option list chosen. fontItems is replaced by the option list for the
                        // chosen size. Any size other than "A4 Size" or "A3 Size" leaves an empty
                        // list, which hides the side selector. A null size throws at the equals
                        // call.
                        imageHelper = (CategoryBundle) data.getSerializableExtra("option_list");
                        int intentId = data.getIntExtra("intent_id", 0);
                        selectedSize = (String) data.getSerializableExtra("option_size");
                        if (itemModel != null)
                            itemTitle.setText(itemModel.name + "(" + selectedSize + ")");
                        else if (selectedSize != null)
                            itemTitle.setText(getString(R.string.white_tshirt) + "(" + selectedSize + ")");
                        fontItems = new ArrayList<>();

                        if (selectedSize.equals("A4 Size")) {
                            fontItems = imageHelper.a4Options;
                        } else if (selectedSize.equals("A3 Size")) {
                            fontItems = imageHelper.a3Options;
                        }
                        if (itemModel != null)
                            titleText.setText(AppUtils.formatPrice(AppUtils.calculatePrice(itemModel, fontItems, selectedSize, imageHelper.priceTable, imageHelper.priceExtras).totalPrice, true, this));

                        Log.e(TAG, "....tShirtPrintingOptionModels..." + fontItems.size() + "-------" + fontItems);
                        // Either way every side layout starts hidden. Only the radio group's
                        // visibility depends on whether options exist.
                        if (fontItems != null && fontItems.size() > 0) {
                            sideRadioGroup.setVisibility(View.VISIBLE);
                            frontSideLayout.setVisibility(View.GONE);
                            backSideLayout.setVisibility(View.GONE);
                            leftSideLayout.setVisibility(View.GONE);
                            rightSideLayout.setVisibility(View.GONE);
                            leftLogoLayout.setVisibility(View.GONE);
                            rightLogoLayout.setVisibility(View.GONE);
                            leftLogoHelp.setVisibility(View.GONE);
                            collarLayout.setVisibility(View.GONE);
                            setWaitScreen(true);
                            new OptionSelector(fontItems.size() - 1, fontItems, intentId);
                        } else {
                            sideRadioGroup.setVisibility(View.GONE);
                            frontSideLayout.setVisibility(View.GONE);
                            backSideLayout.setVisibility(View.GONE);
                            leftSideLayout.setVisibility(View.GONE);
                            rightSideLayout.setVisibility(View.GONE);
                            leftLogoLayout.setVisibility(View.GONE);
                            rightLogoLayout.setVisibility(View.GONE);
                            leftLogoHelp.setVisibility(View.GONE);
                            collarLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Loads a preset background. Success only sets the poster; the wait screen is cleared here
     * only on failure or cancel.
     */
    public class ImageLoadListener2 implements ImageLoadCallback {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            Log.e(TAG, "Move 23");
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {
            setWaitScreen( false);
            Log.e(TAG, "Move 24");

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            Log.e(TAG, "onLoadingComplete Move 25");
            if (loadedImage != null)
                setBackgroundPoster(loadedImage);

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            setWaitScreen( false);

            Log.e(TAG, "Move 22");


        }
    }

    /**
     * The pinch-zoom hint is dismissed on the first touch and its listener removed. It returns
     * false so the touch still reaches the views below.
     */
    public class PinchZoomTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Log.e(TAG, "onTouch Move 14");
            findViewById(R.id.lyPinchZoom).setVisibility(View.GONE);
            findViewById(R.id.lyPinchZoom).setOnTouchListener(null);
            return false;
        }
    }

}
