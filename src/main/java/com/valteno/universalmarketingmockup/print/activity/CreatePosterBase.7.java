package com.valteno.universalmarketingmockup.print.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.fragment.app.FragmentManager;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.ImageEditor_Activity;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import unnamed.ActionCallback;
import unnamed.BitmapLoadCallback;
import unnamed.ColorPickerBase;
import unnamed.DimensionUtils;
import unnamed.FontListAdapter;
import unnamed.FontSelectionListener;
import com.valteno.universalmarketingmockup.print.activity.ImageLoadListener;
import unnamed.ImageTransform;
import unnamed.LoadFailReason;
import unnamed.MockupOptionsDialog;
import unnamed.MoveTracker;
import unnamed.PatternDeleteFragment;
import unnamed.PatternOnlineFragment;
import unnamed.PosterImageLoader;
import unnamed.RotationDetector;

public class CreatePosterBase
        extends CollageBaseActivity
        implements View.OnClickListener,
        AutofitTextRel.TextEventListener,
        SeekBar.OnSeekBarChangeListener {

    public static int frontButtonId = com.valteno.universalmarketingmockup.R.id.btn_front;
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public ArrayList<View> stickerViews;
    public RelativeLayout actionPanel;
    public MockupOptionsDialog posterDialog;
    public ArrayList<AutofitTextRel> textViews;
    public View selectedView;
    public RelativeLayout stickerContainer;
    public RelativeLayout blinkLayout;
    public ImageButton closeTextButton;
    public RelativeLayout bgPanel;
    public int colorIndex;
    public int posterType;
    public RelativeLayout backgroundPanel;
    public View actionLayout;
    public SeekBar shadowSeekBar;
    public View backgroundView;
    public SeekBar backgroundBar;
    public RelativeLayout actionsPanel;
    public MoveTracker moveTracker;
    public RelativeLayout infoLayout;
    public FontListAdapter fontAdapter;
    public boolean hasChanges;
    public ArrayList<String> extraList;
    public Boolean backgroundSet;
    public int orientation;
    public int posterId;
    public SeekBar sizeSeekBar;

    /**
     * Receives background images from PosterImageLoader. A loaded bitmap goes straight to the
     * image editor; a failure or cancel only hides the bottom bar.
     */
    public class ImageLoadListener2 implements ImageLoadListener {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            String tag = CreatePosterBase.this.logTag;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            String tag = CreatePosterBase.this.logTag;
            if (loadedImage != null) {
                CreatePosterBase.this.initImageEditor(loadedImage);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {
            CreatePosterBase.setBottomBarVisible(CreatePosterBase.this, false);
            String tag = CreatePosterBase.this.logTag;
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            CreatePosterBase.setBottomBarVisible(CreatePosterBase.this, false);
            String tag = CreatePosterBase.this.logTag;
        }
    }

    /**
     * Shows the bottom bar while a bitmap loads into the given ImageView and hides it again on
     * success or failure.
     */
    public class ImageViewLoadListener implements BitmapLoadCallback {
        public ImageView imageView;

        public ImageViewLoadListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onLoadFailed() {
            CreatePosterBase.setBottomBarVisible(CreatePosterBase.this, false);
        }

        @Override
        public void onLoadStarted() {
            CreatePosterBase.setBottomBarVisible(CreatePosterBase.this, true);
        }

        @Override
        public void onLoadComplete(Bitmap loadedImage) {
            new StringBuilder().append("onLoadingComplete: loadedImage ").append(loadedImage);
            CreatePosterBase.setBottomBarVisible(CreatePosterBase.this, false);
            // A null result hides the bar but leaves the ImageView's current drawable untouched.
            if (loadedImage != null) {

                imageView.setImageDrawable(new BitmapDrawable(getResources(), loadedImage));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result clears the busy flag first, including unknown request codes and cancelled
        // results.
        collageBusy = false;
        switch (requestCode) {
            case 42:
                // Reopen a saved poster
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("IS_FROM_SAVED")) {
                        // The editor is cleared before the saved poster's image names and extras
                        // are appended. Without this, lists from the previous poster would mix in.
                        resetEditor();
                        PosterInfo savedInfo = (PosterInfo) bundle.getParcelable("IS_FROM_SAVED");
                        posterInfo = savedInfo;
                        if (savedInfo != null) {
                            String posterBgImg = savedInfo.bgImageName;
                            String thumbImage = posterInfo.thumbImageName;
                            imagePaths.addAll(posterInfo.imageNames);
                            extraList.addAll(posterInfo.extraNames);
                            // The reopened poster is stored in the shared AppController map under
                            // the current posterId.
                            AppController.getInstance().posterInfos.put(posterId, posterInfo);

                            collageBusy = false;
                            loadPosterInfo(new ActionCallback() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onDone() {
                                }
                            });
                            // A saved poster counts as having a background if it has an image path
                            // or any bgColor other than 16777215 (0xFFFFFF).
                            if (posterInfo.bgImagePath != null) {
                                setBackgroundFlag(true);
                            } else if (posterInfo.bgColor != 16777215) {
                                setBackgroundFlag(true);
                            }
                        }
                    }
                }
                break;
            case 56:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle savedBundle = data.getExtras();
                    if (savedBundle != null && savedBundle.containsKey("IS_FROM_SAVED")) {
                        PosterImageLoader.getInstance().loadImage(savedBundle.getString("IS_FROM_SAVED"), new StickerImageLoadListener(2));
                        updateEditedImageVisibility();
                    }
                }
                break;
            case 244:
                if (resultCode == RESULT_OK && data != null) {
                    handleCropResult(resultCode, data);
                }
                break;
            case 908:
                // Result of the text editor
                if (data != null) {
                    Bundle bundle4 = data.getExtras();
                    StickerTextInfo stickerTextInfo1 = new StickerTextInfo();
                    stickerTextInfo1.xPos = bundle4.getFloat("X", 0.0f);
                    stickerTextInfo1.yPos = bundle4.getFloat("Y", 0.0f);
                    // The default width and height are 200dp converted to pixels for this device's
                    // density.
                    stickerTextInfo1.width = bundle4.getInt("wi", DimensionUtils.dpToPx(this, 200));
                    stickerTextInfo1.height = bundle4.getInt("he", DimensionUtils.dpToPx(this, 200));
                    stickerTextInfo1.text = bundle4.getString("text", "");
                    stickerTextInfo1.fontName = bundle4.getString("fontName", "");
                    stickerTextInfo1.textColor = bundle4.getInt("tColor", Color.parseColor("#4149b6"));
                    stickerTextInfo1.textAlpha = bundle4.getInt("tAlpha", 100);
                    stickerTextInfo1.shadowColor = bundle4.getInt("shadowColor", Color.parseColor("#7641b6"));
                    stickerTextInfo1.shadowProg = bundle4.getInt("shadowProg", 5);
                    stickerTextInfo1.bgColor = bundle4.getInt("bgColor", 0);
                    stickerTextInfo1.bgDrawable = bundle4.getString("bgDrawable", "0");
                    stickerTextInfo1.bgAlpha = bundle4.getInt("bgAlpha", 255);
                    stickerTextInfo1.rotation = bundle4.getFloat("rotation", 0.0f);
                    stickerTextInfo1.fieldTwo = bundle4.getString("field_two", "");
                    bundle4.getFloat("X", 0.0f);
                    bundle4.getFloat("Y", 0.0f);
                    textFontName = bundle4.getString("fontName", "");
                    textColor = bundle4.getInt("tColor", Color.parseColor("#4149b6"));
                    shadowColor = bundle4.getInt("shadowColor", Color.parseColor("#7641b6"));
                    // The editor-wide shadow default here is 0, while the sticker's own shadowProg
                    // above defaults to 5.
                    shadowProgress = bundle4.getInt("shadowProg", 0);
                    textAlpha = bundle4.getInt("tAlpha", 100);
                    bgDrawable = bundle4.getString("bgDrawable", "0");
                    bgAlpha = bundle4.getInt("bgAlpha", 255);
                    rotation = bundle4.getFloat("rotation", 0.0f);
                    bgColor = bundle4.getInt("bgColor", 0);
                    // hasChanges means an existing text view was opened for editing. Its info is
                    // replaced in place, and the flag is cleared only when the selection is still
                    // a text view.
                    if (hasChanges) {
                        if (selectedView instanceof AutofitTextRel) {
                            ((AutofitTextRel) selectedView).setTextInfo(stickerTextInfo1, false);
                            ((AutofitTextRel) selectedView).setBorderVisibility(true);
                            hasChanges = false;
                        }
                    } else {
                        // A new text view becomes the selection and gets a fresh generated id. The
                        // size, shadow and background bars reset to 100, 0 and 0 for it.
                        AutofitTextRel autoFitTextView = new AutofitTextRel(this);
                        selectedView = autoFitTextView;
                        textViews.add(autoFitTextView);
                        this.stickerContainer.addView(autoFitTextView);
                        selectedView = autoFitTextView;
                        this.closeTextButton.setVisibility(View.VISIBLE);
                        autoFitTextView.setTextInfo(stickerTextInfo1, false);
                        autoFitTextView.setId(View.generateViewId());
                        autoFitTextView.textEventListener = this;
                        autoFitTextView.setBorderVisibility(true);

                        this.sizeSeekBar.setProgress(100);
                        this.shadowSeekBar.setProgress(0);
                        this.backgroundBar.setProgress(0);
                    }

                    // This runs only when the selection is a text view. It keeps the font list
                    // preview in step with the current text.
                    if (!(selectedView == null || !(selectedView instanceof AutofitTextRel))) {
                        StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
                        FontListAdapter fontAdapter = this.fontAdapter;
                        fontAdapter.selectedText = textInfo.text;
                        fontAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 1501:
                // Result of the image editor: background or sticker
                if (resultCode == RESULT_OK && data != null) {
                    setBottomPanelVisible(true);
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("Mode")) {
                        String str = bundle.getString("Mode");
                        String str2 = bundle.getString("path");
                        // Mode "BG" replaces the background. Any other mode value is handled as a
                        // sticker.
                        if (str.equals("BG")) {
                            setBackgroundFlag(true);
                            // An empty path means the edited image was passed in memory through
                            // AppController.editedBitmap instead of through a file.
                            if (str2 != null && str2.equals("")) {
                                initImageEditor(AppController.getInstance().editedBitmap);
                            } else if (str2 != null && !str2.equals("")) {
                                initImageEditor(BitmapFactory.decodeFile(new File(str2).getAbsolutePath()));
                            }
                            updateFrontButton(frontButtonId);
                        } else {
                            StickerView stickerView = null;
                            // A sticker with an empty path is added only when the shared edited
                            // bitmap is present.
                            if (str2 != null && str2.equals("")) {
                                if (AppController.getInstance().editedBitmap != null) {
                                    stickerView = addSticker(AppController.getInstance().editedBitmap, 4.0f, 2);
                                }
                            } else {
                                if (str2 != null && !str2.equals("")) {
                                    try {
                                        // Content URIs have to be opened through the
                                        // ContentResolver. Any other path is decoded as a plain
                                        // file.
                                        if (str2.contains("content:")) {
                                            stickerBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(str2)));
                                        } else {
                                            stickerBitmap = BitmapFactory.decodeFile(new File(str2).getAbsolutePath());
                                        }
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                                // stickerBitmap is a field, so a failed decode here leaves
                                // whatever bitmap an earlier load left in it, and that bitmap is
                                // the one added.
                                Bitmap tmpbmp = stickerBitmap;
                                if (tmpbmp != null) {
                                    stickerView = addSticker(tmpbmp, 4.0f, 2);
                                }
                            }
                            // Only a sticker that was actually created is recorded in extraList.
                            if (stickerView != null) {
                                ArrayList<String> list = extraList;
                                addExtraView(list, stickerView, false);
                                extraList = list;
                            }
                        }
                        updateEditedImageVisibility();
                    }
                    // The panel is shown during this handling and hidden again whenever the result
                    // is OK and data is non-null, even when the bundle has no "Mode".
                    setBottomPanelVisible(false);
                }
                break;
            case 1680:
                if (resultCode == RESULT_OK && data != null) {
                    loadImagePath(data.getExtras().getString("path"));
                }
                break;
            case 1681:
                if (resultCode == RESULT_OK && data != null) {
                    handleImageResult(data);
                }
                break;
            case 2019:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle5 = data.getExtras();
                    if (bundle5 != null && bundle5.containsKey("Mode")) {
                        bundle5.getString("Mode");
                        String filePath = bundle5.getString("path");
                        if (filePath != null && !filePath.equals("")) {
                            if (this.posterDialog != null) {
                                this.posterDialog.setFilePath(filePath);
                            }
                        }
                    }
                }
                break;
            case 20001:
                // Picked background image
                if (resultCode == RESULT_OK && data != null) {
                    setBottomPanelVisible(true);
                    resetPosterBackground(frontButtonId);
                    setBgModeVisible(true);
                    setToolsVisible(false);
                    Bundle bundle2 = data.getExtras();
                    if (bundle2 != null) {
                        if (bundle2.containsKey("nl.changer.changer.nl.polypicker.extra.selected_image_uris")) {
                            String bgImage = bundle2.getString("nl.changer.changer.nl.polypicker.extra.selected_image_uris");
                            // A picked background URI is recorded once; a repeat pick of the same
                            // URI is not added again, and nothing is recorded when extraList is
                            // null.
                            if (!(this.extraList == null || this.extraList.contains(bgImage))) {
                                this.extraList.add(bgImage);
                            }
                            // The picked background goes to the image editor in "BG" mode, and its
                            // result comes back as request 1501.
                            ImageEditor_Activity.startEditor(this, bgImage, "BG", this.orientation, this.posterType, "0", 1501);
                            return;
                        }
                        return;
                    }
                    // The bottom panel stays shown on every successful pick, whether or not the
                    // bundle carries a URI. Only a cancelled or empty result reaches the hide
                    // below.
                    return;
                }
                setBottomPanelVisible(false);
                return;
            case 20002:
                // Picked sticker image
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle3 = data.getExtras();
                    if (bundle3 != null) {
                        if (bundle3.containsKey("nl.changer.changer.nl.polypicker.extra.selected_image_uris")) {
                            String stickerImgUri = bundle3.getString("nl.changer.changer.nl.polypicker.extra.selected_image_uris");
                            // A picked sticker URI is recorded once; a repeat pick is skipped, and
                            // nothing is recorded when extraList is null.
                            if (!(this.extraList == null || this.extraList.contains(stickerImgUri))) {
                                this.extraList.add(stickerImgUri);
                            }
                            // The picked sticker goes to the image editor in "Sticker" mode, and
                            // its result comes back as request 1501.
                            ImageEditor_Activity.startEditor(this, stickerImgUri, "Sticker", this.orientation, this.posterType, "0", 1501);
                            return;
                        }
                        return;
                    }
                    return;
                }
                setBottomPanelVisible(false);
                return;
            case 20003:
                // Preset background image
                if (resultCode == RESULT_OK && data != null) {
                    resetPosterBackground(frontButtonId);
                    setBottomPanelVisible(true);
                    setBgModeVisible(true);
                    setToolsVisible(false);
                    String url = data.getExtras().getString("PRESET_IMAGE");
                    // The preset file name is everything after the last "/"; a URL with no "/"
                    // keeps the whole string, because lastIndexOf returns -1 and the substring
                    // starts at 0.
                    String imageFileName = url.substring(url.lastIndexOf("/") + 1);
                    imagePaths.add(imageFileName);
                    posterInfo.bgImagePath = url;
                    PosterImageLoader.getInstance().loadImage(url, new ImageLoadListener2());
                    setBackgroundFlag(true);
                    updateFrontButton(frontButtonId);
                    return;
                }
                return;
            case 20004:
                // Preset sticker image
                if (resultCode == RESULT_OK && data != null) {
                    setBottomPanelVisible(true);
                    String presetImagePath = data.getExtras().getString("PRESET_IMAGE");
                    // Same derivation as the preset background: for "a/b/c.png" the stored name is
                    // "c.png".
                    String presetImageFileName = presetImagePath.substring(presetImagePath.lastIndexOf("/") + 1);
                    imagePaths.add(presetImageFileName);
                    PosterImageLoader.getInstance().loadImage(presetImagePath, new StickerImageLoadListener(2));
                    return;
                }
                return;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        FragmentManager fragmentManager = v();
        PatternOnlineFragment fragmentOnline = (PatternOnlineFragment) fragmentManager.I("PatternOnlineFragment");
        PatternDeleteFragment fragmentDelete = (PatternDeleteFragment) fragmentManager.I("PatternDeleteFragment");

        // Back first closes a visible pattern fragment, with the delete fragment checked before
        // the online one. Only one thing closes per press.
        if (fragmentDelete != null && fragmentDelete.isVisible()) {

            androidx.fragment.app.a ft = new androidx.fragment.app.a(fragmentManager);
            ft.t(fragmentDelete);
            ft.e();
        } else if (fragmentOnline != null && fragmentOnline.isVisible()) {

            androidx.fragment.app.a ft = new androidx.fragment.app.a(fragmentManager);
            ft.t(fragmentOnline);
            ft.e();
        } else {

            // The panels below close in a fixed priority order, one per back press.
            if (collageView != null && collageView.selectedIndex >= 0) {

                collageView.clearSelection();

            } else if (activeDialog != null) {
                // The dialog reference is cleared only when the dialog agrees to dismiss.
                // Otherwise back does nothing further.
                if (activeDialog.tryDismiss()) {
                    activeDialog = null;
                }

            } else if (toolbarView.getVisibility() == View.VISIBLE) {

                toolbarView.setVisibility(View.GONE);

            } else if (bottomBarView.getVisibility() == View.VISIBLE) {

                bottomBarView.setVisibility(View.GONE);

            } else if (this.backgroundPanel.getVisibility() == View.VISIBLE) {

                this.backgroundPanel.setVisibility(View.GONE);

            } else if (this.bgPanel.getVisibility() == View.VISIBLE) {

                this.bgPanel.setVisibility(View.GONE);

            } else if (this.actionsPanel.getVisibility() == View.VISIBLE) {

                hideEditBar();

            }   else if (this.infoLayout.getVisibility() == View.VISIBLE) {
                // Leaving edit mode drops the edit and highlight state on every sticker before the
                // tools are hidden.
                if (stickerViews != null && stickerViews.size() > 0) {
                    for (View stickerView : stickerViews) {
                        ((StickerView) stickerView).setInEdit(false);
                        ((StickerView) stickerView).setInHighLight(false);
                    }
                }
                setEditToolsVisible(false);
            } else if (findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsBackground).getVisibility() == View.VISIBLE) {
                findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsBackground).setVisibility(View.GONE);
            } else if (findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsBackground).getVisibility() == View.VISIBLE) {
                findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsBackground).setVisibility(View.GONE);
            } else if (this.actionPanel.getVisibility() == View.VISIBLE) {
                // The action panel stays open on back.
            } else if (!backgroundSet && stickerViews.size() <= 0) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                onClickQuitBack(null);
            }
        }
    }


    public class RotationGestureListener extends RotationDetector.RotationListener {
        public RotationGestureListener() {

        }

        @Override
        public boolean onRotate(RotationDetector detector) {
            CreatePosterBase base = CreatePosterBase.this;
            String tag = base.logTag;
            ImageTransform imageTransform = base.activeLoader;
            if (imageTransform == null) {
                return false;
            }
            // The rotation is applied with the detector's delta subtracted. Returning false when
            // no transform is active lets the gesture go unconsumed.
            imageTransform.rotation -= detector.getRotationDelta();

            return true;
        }
    }


    /**
     * Applies the chosen font file path to the current selection, then refreshes the colour picker
     * if one is open.
     */
    public class FontSelectListener implements FontSelectionListener {
        @Override
        public void onFontSelected(Typeface typeface, String name, String path, String exten) {
            CreatePosterBase.applyFontToSelection(CreatePosterBase.this, path);
            ColorPickerBase colorPicker = CreatePosterBase.this.colorPickerHelper;
            if (colorPicker != null) {
                colorPicker.applyChanges(false, false);
            }
        }
    }
}
