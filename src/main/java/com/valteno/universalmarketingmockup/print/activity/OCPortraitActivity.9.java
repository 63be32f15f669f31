package com.valteno.universalmarketingmockup.print.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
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

import java.io.File;
import java.util.ArrayList;
import unnamed.ImageTransform;
import unnamed.FileUtils;
import unnamed.RotateGestureDetector;
import unnamed.ActionCallback;
import unnamed.Product;
import unnamed.MoveGestureDetector;
import unnamed.LocalDatabase;
import unnamed.PreferencesProvider;
import unnamed.BitmapCallback;
import unnamed.PrefsManager;
import unnamed.PersonalizedButtonModel;
import unnamed.StickerModelFactory;
import unnamed.ParsedIntApplier;
import unnamed.NetworkUtils;

public class OCPortraitActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener,
        AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Static, so the list is shared by every instance and outlives the activity; savePosterInfo
     * stores this same list on the poster.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public final String logTag;
    public final View [] controlButtons;
    public int posterType;
    public double scaleValue;
    public View headerView;
    public RelativeLayout posterLayout;
    public RelativeLayout canvasLayout;
    public ArrayList<String> extraPaths;
    public PersonalizedButtonModel personalizedModel;
    public ImageTransform backgroundView;
    public RelativeLayout creatorLayout;
    public Button actionButton;
    public AppCompatImageView backgroundImage;
    public AppCompatImageView logoImage;
    public RelativeLayout bottomLayout;
    public View contentView;
    public ImageButton closeButton2;
    public ImageView previewImage2;
    public View btnStickers;
    public Product collageInfo;
    public PrefsManager designHolder;
    public PopupWindow lockPopup;
    public ArrayList<StickerTextInfo> textInfos;
    public ArrayList<StickerPropertyModel> stickerProperties;
    public boolean designCreated;
    public ArrayAdapter<View> viewAdapter;
    public ArrayList<AutofitTextRel> textViews;
    public ArrayList<View> stickerViews;
    public ScaleGestureDetector scaleDetector;
    public RotateGestureDetector rotateDetector;
    public MoveGestureDetector moveDetector;
    public View selectedView;
    public RelativeLayout actionColorPickerHolder;
    public FrameLayout frameContainer;
    public String currentText;
    public RadioGroup fontRadioGroup;
    public ColorAdapter colorAdapter;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public static class ViewHolder {
        public TextView label;
        public ImageView image;

        public ViewHolder() {
        }
    }

    public class PinchZoomTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Hides the hint and drops this listener on the first touch. Returning false lets the
            // touch pass on to the views below.
            Log.e(logTag, "onTouch Move 14");
            findViewById(R.id.lyPinchZoom).setVisibility(View.GONE);
            findViewById(R.id.lyPinchZoom).setOnTouchListener(null);
            return false;
        }
    }

    public final void savePosterInfo(String path, boolean saveAllInfo) {
        // Takes the first shared poster entry when there is one; otherwise the posterInfo already
        // held by this activity is kept and filled in.
        if (AppController.getInstance().posterInfos != null && AppController.getInstance().posterInfos.get(0) != null) {
            posterInfo = AppController.getInstance().posterInfos.get(0);
        }
        stickerProperties = new ArrayList<>();
        textInfos = new ArrayList<>();
        int childCount = canvasLayout.getChildCount();
        int zIndex = 0;
        // Child order is drawing order, so zIndex counts stickers and texts together from 1
        // upward. Three children (sticker, text, sticker) get 1, 2, 3. Other child views are
        // skipped and take no number.
        for (int i = 0; i < childCount; i++) {
            View v = canvasLayout.getChildAt(i);
            if (v instanceof StickerView) {
                zIndex = zIndex + 1;
                StickerPropertyModel sticker = StickerModelFactory.fromView((StickerView) v);
                sticker.zIndex = String.valueOf(zIndex);
                stickerProperties.add(sticker);
            } else if (v instanceof AutofitTextRel) {
                zIndex = zIndex + 1;
                StickerTextInfo tdOfLay = ((AutofitTextRel) v).getTextInfo();
                tdOfLay.zIndex = zIndex;
                textInfos.add(tdOfLay);
            }
        }
        // An empty sticker list is stored as null rather than an empty list, so later checks only
        // need a null-or-empty test.
        if (stickerProperties != null && stickerProperties.size() > 0) {
            if (posterInfo != null) {
                posterInfo.stickerProperties = stickerProperties;
            }
        } else {
            if (posterInfo != null) {
                posterInfo.stickerProperties = null;
            }
        }
        if (textInfos != null && textInfos.size() > 0) {
            // Unlike the sticker branch, this assignment is not guarded by a posterInfo null
            // check.
            posterInfo.stickerTexts = textInfos;
            Log.e(logTag, " 4 setPosterInfo 0 posterInfo.stickerTextInfoArrayList " + posterInfo.stickerTexts);
        } else {
            if (posterInfo != null) {
                posterInfo.stickerTexts = null;
                Log.e(logTag, " 4 setPosterInfo 1 posterInfo.stickerTextInfoArrayList " + posterInfo.stickerTexts);
            }
        }
        // Collage data is attached only when at least one image id exists; otherwise any
        // collageInfo already on the poster stays as it was.
        if (posterInfo != null && collageInfoModel != null && collageInfoModel.imageIds != null
                && collageInfoModel.imageIds.length > 0) {
            posterInfo.collageInfo = collageInfoModel;
        }
        if (posterInfo != null) {
            // On a full save of a design that was not just created, the old record and its image
            // file are removed before the new record is inserted below. The new image path is
            // assigned only after this, so the old path is the one deleted.
            if (posterInfo.imagePath != null && !posterInfo.imagePath.equals("") && !designCreated && saveAllInfo) {
                LocalDatabase.getInstance().deleteRecord(posterInfo.recordId, posterInfo.imagePath, "PRINT_POSTER_INFO");
                File f = new File(posterInfo.imagePath);
                if (f.exists()) {
                    f.delete();
                }
            }

            // The flag is cleared after the delete check, so only the first save after a design is
            // created skips the delete.
            designCreated = false;
            posterInfo.type = 0;
            if (path != null)
                posterInfo.imagePath = path;

            // Each save gets a fresh poster id, even when it replaces an earlier record.
            String poster_id = PosterInfo.generatePosterId();
            Log.e(logTag, " poster_id " + poster_id);

            posterInfo.storeId = personalizedModel.storeId;
            posterInfo.posterId = poster_id;
            posterInfo.imagePaths = imagePaths;
            posterInfo.extraPaths = extraPaths;
            if (saveAllInfo) {
                LocalDatabase localDatabase = LocalDatabase.getInstance();
                String strResult =
                        localDatabase.insertPosterInfo("PRINT_POSTER_INFO", posterInfo.storeId,
                                posterInfo.imagePath,
                                String.valueOf(posterInfo.categoryId),
                                posterInfo.name,
                                posterInfo.posterId,
                                posterInfo.type,
                                posterInfo.getImagePathsString(),
                                posterInfo.getExtraPathsString(),
                                posterInfo.width,
                                posterInfo.height,
                                posterInfo.thumbnailPath);
                Log.e(logTag, " result " + strResult);
                designHolder.updateDesignFlag(personalizedModel.storeId, false);
            }
            // The row id is looked up by the image path just stored. On a save without saveAllInfo
            // no row is inserted, and the collage, sticker and text writes below are all skipped.
            String posterInfoId = LocalDatabase.getInstance().getPosterInfoId(posterInfo.imagePath, "PRINT_POSTER_INFO");
            if (posterInfo.collageInfo != null && posterInfoId != null && saveAllInfo) {
                String rowID = LocalDatabase.getInstance().updateCollageInfo("PRINT_POSTER_INFO", posterInfoId,
                        posterInfo.collageInfo.getImagePathsString(), posterInfo.collageInfo.getMaskPathsString(),
                        posterInfo.collageInfo.layoutId,
                        posterInfo.collageInfo.spacing,
                        posterInfo.collageInfo.cornerRadius,
                        posterInfo.collageInfo.width,
                        posterInfo.collageInfo.height,
                        posterInfo.collageInfo.backgroundColor,
                        posterInfo.collageInfo.patternPath,
                        posterInfo.collageInfo.ratioIndex,
                        posterInfo.collageInfo.getTransformString("OCPortraitActivity"),
                        posterInfo.collageInfo.listToString(posterInfo.collageInfo
                                .scales),
                        posterInfo.collageInfo.listToString(posterInfo.collageInfo
                                .rotations),
                        posterInfo.collageInfo.listToString(posterInfo.collageInfo
                                .offsetsX),
                        posterInfo.collageInfo.listToString(posterInfo.collageInfo
                                .offsetsY));
                Log.e(logTag, " result1 " + rowID);
            }
            // Sticker columns are written only when a row id was found and this is a full save.
            if (posterInfo.stickerProperties != null && posterInfo.stickerProperties.size() > 0) {
                if (posterInfoId != null) {
                    if (saveAllInfo) {

                        StringBuilder string_uri = new StringBuilder();
                        StringBuilder string_fontName = new StringBuilder();
                        StringBuilder string_transparency = new StringBuilder();
                        StringBuilder name_posx = new StringBuilder();
                        StringBuilder name_posy = new StringBuilder();
                        StringBuilder assets_font_path = new StringBuilder();
                        StringBuilder size = new StringBuilder();
                        StringBuilder gravity = new StringBuilder();
                        StringBuilder text = new StringBuilder();
                        StringBuilder object_type = new StringBuilder();
                        StringBuilder z_index = new StringBuilder();
                        StringBuilder offset = new StringBuilder();
                        // each column holds the values of all stickers joined by "&&"
                        for (StickerPropertyModel propertyModel : posterInfo.stickerProperties) {

                            // Every column uses the same rule: the first sticker is written bare
                            // and each later one is prefixed with "&&". Two stickers with uri a
                            // and b give "a&&b". A first value that prints as an empty string
                            // leaves the builder empty, so the next value gets no separator.
                            if (!string_uri.toString().equals("")) {
                                string_uri.append("&&");
                                string_uri.append(propertyModel.uri);

                            } else {
                                string_uri.append(propertyModel.uri);
                            }

                            if (!string_fontName.toString().equals("")) {
                                string_fontName.append("&&");
                                string_fontName.append(propertyModel.fontName);

                            } else {
                                string_fontName.append(propertyModel.fontName);
                            }

                            if (!string_transparency.toString().equals("")) {
                                string_transparency.append("&&");
                                string_transparency.append(propertyModel.transparency);

                            } else {
                                string_transparency.append(propertyModel.transparency);
                            }

                            if (!name_posx.toString().equals("")) {
                                name_posx.append("&&");
                                name_posx.append(propertyModel.posX);

                            } else {
                                name_posx.append(String.valueOf(propertyModel.posX));
                            }

                            if (!name_posy.toString().equals("")) {
                                name_posy.append("&&");
                                name_posy.append(propertyModel.posY);

                            } else {
                                name_posy.append(String.valueOf(propertyModel.posY));
                            }

                            if (!assets_font_path.toString().equals("")) {
                                assets_font_path.append("&&");
                                assets_font_path.append(propertyModel.assetsFontPath);

                            } else {
                                assets_font_path.append(propertyModel.assetsFontPath);
                            }

                            if (!text.toString().equals("")) {
                                text.append("&&");
                                text.append(propertyModel.text);

                            } else {
                                text.append(propertyModel.text);
                            }

                            if (!object_type.toString().equals("")) {
                                object_type.append("&&");
                                object_type.append(propertyModel.objectType);

                            } else {
                                object_type.append(String.valueOf(propertyModel.objectType));
                            }

                            if (!gravity.toString().equals("")) {
                                gravity.append("&&");
                                gravity.append(propertyModel.gravity);

                            } else {
                                gravity.append(String.valueOf(propertyModel.gravity));
                            }

                            if (!size.toString().equals("")) {
                                size.append("&&");
                                size.append(propertyModel.size);

                            } else {
                                size.append(String.valueOf(propertyModel.size));
                            }

                            if (!z_index.toString().equals("")) {
                                z_index.append("&&");
                                z_index.append(propertyModel.zIndex);

                            } else {
                                z_index.append(String.valueOf(propertyModel.zIndex));
                            }

                            if (!offset.toString().equals("")) {
                                offset.append("&&");
                                offset.append(propertyModel.offset);

                            } else {
                                offset.append(String.valueOf(propertyModel.offset));
                            }

                            Log.e(logTag, " string_uri " + string_uri +
                                    " size " + size +
                                    " gravity " + gravity +
                                    " object_type " + object_type +
                                    " text " + text +
                                    " assets_font_path " + assets_font_path + " ");
                        }

                        // The joined columns go in as whole strings, and the two null arguments
                        // are left empty for stickers. A reader that splits on "&&" expects each
                        // column to hold the same number of entries in the same sticker order, so
                        // a value that itself contains "&&" would shift the columns out of line.
                        String sticker_String =
                                LocalDatabase.getInstance().updateSticker("PRINT_POSTER_INFO", posterInfoId,
                                        string_uri.toString(),
                                        string_fontName.toString(),
                                        string_transparency.toString(),
                                        object_type.toString(),
                                        text.toString(),
                                        assets_font_path.toString(),
                                        size.toString(),
                                        name_posy.toString(),
                                        name_posx.toString(),
                                        gravity.toString(),
                                        null,
                                        null,
                                        z_index.toString(),
                                        offset.toString());
                        Log.e(logTag, " result1 " + sticker_String);
                    }

                }
            }
            if (posterInfo.stickerTexts != null && posterInfo.stickerTexts.size() > 0) {
                if (posterInfoId != null) {
                    if (saveAllInfo) {
                        // Runs before the loop below inserts new text rows, using the same 3000
                        // offset as the parentId computed there.
                        ParsedIntApplier.apply(posterInfoId, 3000, LocalDatabase.getInstance());

                        for (StickerTextInfo stickerTextInfo : posterInfo.stickerTexts) {
                            // Each text row points at the record id shifted by 3000, so a poster
                            // saved under id "12" gets text rows with parentId 3012; the same
                            // offset is passed to ParsedIntApplier above, and the two must stay
                            // equal or saved texts will not match their poster. Integer.parseInt
                            // throws if the id is not a decimal number.
                            stickerTextInfo.parentId = Integer.parseInt(posterInfoId) + 3000;
                            LocalDatabase.getInstance().insertStickerText(stickerTextInfo);
                        }
                    }
                }
            }
        }
        // The toast is shown only for a full save, which is the only kind that writes to the
        // database.
        if (saveAllInfo) {

            Toast.makeText(this, getString(R.string.saved), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the visible poster as an image and a database record. A poster with no background
     * image, no stickers and no texts is refused: the callback gets onCancelled and nothing is
     * written. Otherwise onSaved is called after savePosterInfo has finished.
     */
    public final void savePoster(final ActionCallback callback) {
        if (!hasBackgroundImage &&
                (stickerViews == null || stickerViews.size() <= 0) &&
                (textViews == null || textViews.size() <= 0)
        ) {
            callback.onCancelled();
            Toast.makeText(this, getString(R.string.cannot_save_blank), Toast.LENGTH_SHORT).show();
            return;
        }
        // Editing chrome is hidden first so it does not appear in the captured bitmap.
        hideEditLayout();
        setStickerOptionsVisible(false);
        actionColorPickerHolder.setVisibility(View.GONE);
        prepareForSave();
        Handler handler = new Handler(Looper.getMainLooper());

        // The capture is delayed by 300 ms on the main looper so the hidden views and layout
        // changes above are drawn before the bitmap is taken.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetButtons();
                // isCapturing stays true from here until the bitmap callback clears it, just
                // before the file is written.
                isCapturing = true;
                hideSelections();

                // these poster types are captured from the poster layout
                if (posterType == 239 ||
                        posterType == 240 ||
                        posterType == 243 ||
                        posterType == 256 ||
                        posterType == 258 ||
                        posterType == 259
                ) {
                    // The poster layout is made transparent for these types, because for them the
                    // bitmap comes from the collage rather than from the view.
                    posterLayout.setBackgroundResource(R.color.transparent);
                    getCollageBitmap(new BitmapCallback() {
                        @Override
                        public void onBitmapReady(final Bitmap bitmap) {
                            if (btnStickers != null && btnStickers.getVisibility() == View.GONE) {
                                btnStickers.setVisibility(View.VISIBLE);
                            }

                            if (collageInfo != null) {
                                AppController.getInstance().imageLoader.displayImageWithCallback(collageInfo.imageUrl,
                                        null, 0, null, new ImageLoadListener());
                            } else {
                                // The remote preview is loaded only when a non-empty URL exists
                                // and the network is connected; in every other case the local
                                // fallback is used.
                                if (personalizedModel.imageUrl != null &&
                                        !personalizedModel.imageUrl.equals("") &&
                                        NetworkUtils.isConnected()) {
                                    AppController.getInstance().imageLoader.displayImageWithCallback(personalizedModel.imageUrl,
                                            null, 0, null, new ImageLoadListener());
                                } else {
                                    onPreviewImageUnavailable();
                                }
                            }


                            // Capture is over once the bitmap exists; the preview image may still
                            // be loading in the background while the file is saved.
                            isCapturing = false;
                            String path0 = FileUtils
                                    .saveBitmapToPrivateFiles(OCPortraitActivity.this, bitmap,
                                            personalizedModel.sizeType, null, collageInfo, 2, personalizedModel
                                    );
                            savePosterInfo(path0, true);
                            callback.onSaved();

                            finishSave();
                        }
                    });
                } else {
                    backgroundImage.setBackgroundResource(R.color.transparent);
                    getBitmapFromView(new BitmapCallback() {
                        @Override
                        public void onBitmapReady(final Bitmap bitmap) {
                            if (btnStickers != null && btnStickers.getVisibility() == View.GONE) {
                                btnStickers.setVisibility(View.VISIBLE);
                            }

                            if (collageInfo != null) {
                                // Poster type 218 loads no preview image at all, whether or not
                                // collageInfo is set.
                                if (posterType != 218) {
                                    if (posterType == 226) {
                                        // Type 226 builds its preview URL from the first image
                                        // name, so collageInfo.imageNames must hold at least one
                                        // entry.
                                        AppController.getInstance().imageLoader.displayImageWithCallback(
                                                "http://www.shop.example/" + "symbiotic/images/products/large-" + (collageInfo.imageNames.get(0)),
                                                null, 0, null, new ImageLoadListener());


                                    } else {
                                        AppController.getInstance().imageLoader.displayImageWithCallback(collageInfo.imageUrl,
                                                null, 0, null, new ImageLoadListener());
                                    }
                                }

                            } else if (posterType != 218) {
                                if (personalizedModel.imageUrl != null &&
                                        !personalizedModel.imageUrl.equals("") &&
                                        NetworkUtils.isConnected()) {
                                    AppController.getInstance().imageLoader.displayImageWithCallback(personalizedModel.imageUrl,
                                            null, 0, null, new ImageLoadListener());
                                } else {
                                    onPreviewImageUnavailable();
                                }
                            }

                            isCapturing = false;
                            String path0 = FileUtils
                                    .saveBitmapToPrivateFiles(OCPortraitActivity.this, bitmap,
                                            personalizedModel.sizeType, null, collageInfo, 2, personalizedModel
                                    );
                            savePosterInfo(path0, true);
                            callback.onSaved();

                            finishSave();
                        }
                    });

                }
            }
        }, 300L);

    }

    /**
     * Only one sticker is in edit mode at a time: the previous selection, if it is a StickerView,
     * leaves edit mode before the new one enters it. myView must not be null.
     */
    public final void setCurrentEdit(final StickerView myView) {
        Log.e(logTag, "setCurrentEdit Move 34");
        if (selectedView != null && selectedView instanceof StickerView) {
            ((StickerView) selectedView).setInEdit(Boolean.valueOf(false));
        }
        selectedView = myView;
        myView.setInEdit(Boolean.valueOf(true));
    }

    /**
     * Marks the poster as having a background, which lets savePoster accept it even with no
     * stickers or texts.
     */
    public final void setBackgroundImage(Bitmap bitmap) {
        hasBackgroundImage = true;
        Log.e(logTag, "setBackgroundImageToPoster Move 47");

        ImageTransform imageTransform0 = new ImageTransform(OCPortraitActivity.this, bitmap,
                (RelativeLayout) findViewById(R.id.lyMainBackground));
        backgroundView = imageTransform0;
        Log.e(logTag, "selectItem Move 38");
        backgroundView = imageTransform0;
        // The background image takes this activity's touch handling and is brought to the front so
        // gestures reach it.
        backgroundView.imageView.setOnTouchListener(this);
        backgroundView.imageView.bringToFront();
        backgroundView.imageView.refreshDrawableState();
        setWaitScreenVisible(false);

        PreferencesProvider.getAppPreferences(this);
        // The pinch-zoom hint overlay is shown over the new background; its listener hides it on
        // the first touch.
        findViewById(R.id.lyPinchZoom)
                .setOnTouchListener(new PinchZoomTouchListener());
        findViewById(R.id.lyPinchZoom).setVisibility(View.VISIBLE);
    }

    public class StickerItemClickListener implements AdapterView.OnItemClickListener {

        public final boolean dismissOnClick;

        public StickerItemClickListener(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            // A 10 ms fade acts as a brief tap feedback without delaying the action.
            Animation hyperspaceJumpAnimation =
                    AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
            hyperspaceJumpAnimation.setDuration(10);
            view.startAnimation(hyperspaceJumpAnimation);
            StickerView sticker = (StickerView) adapterView.getAdapter().getItem(position);
            // In the dismissing mode a click selects the sticker and closes the popup; in the
            // other mode it toggles the lock instead.
            if (dismissOnClick) {
                sticker.select();
                lockPopup.dismiss();
            } else {
                // toggle the lock state of the chosen sticker
                if (sticker.locked) {
                    // Unlocking puts the sticker back into edit mode, and locking takes it out, so
                    // a locked sticker is never left in edit mode by this toggle.
                    sticker.setInEdit(true);
                    sticker.setLocked(false);
                } else {
                    sticker.setInEdit(false);
                    sticker.setLocked(true);
                }
                // Refreshes the list so the new lock state shows.
                if (viewAdapter != null)
                    viewAdapter.notifyDataSetChanged();

            }


        }
    }

}
