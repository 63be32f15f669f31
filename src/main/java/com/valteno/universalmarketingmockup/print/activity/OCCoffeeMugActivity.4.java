package com.valteno.universalmarketingmockup.print.activity;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;

import com.valteno.universalmarketingmockup.AppController;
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
import java.util.Arrays;
import java.util.List;
import unnamed.BitmapUtils2;
import unnamed.ConfirmDialog;
import unnamed.DialogHolder;
import unnamed.FontListAdapter;
import unnamed.PictureLoader;
import unnamed.ImageTransform;
import unnamed.ExitDialogListener;
import unnamed.MoveGestureDetector;
import unnamed.PatternDeleteFragment;
import unnamed.PatternOnlineFragment;
import unnamed.PersonalizedButtonModel;
import unnamed.PosterSizeCallback;
import unnamed.Product;
import unnamed.RotateGestureDetector;
import unnamed.StringBuilderFactory;
import unnamed.StringJoiner;

/**
 * Editor screen for the coffee mug mockup. It implements click, touch, font selection and seek bar
 * callbacks itself, so it can be passed as any of those listeners.
 */
public class OCCoffeeMugActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener, AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Static, so it outlives a single instance of the activity and keeps growing. Requests 20003
     * and 20004 append the file name of each chosen preset image to it.
     */
    public static ArrayList<String> fontHistory = new ArrayList<>();
    public AnimatorSet activeAnimator;
    public ArrayList<View> stickerViews;
    public ArrayList<AutofitTextRel> textViews;

    public View selectedView;
    public String pendingPosterId;
    public String currentItemCode;
    public boolean isEditingText;
    public boolean exportReady;
    public int editorMode;
    public final String logTag;
    public int bgColor;
    public FontListAdapter fontAdapter;
    public PersonalizedButtonModel personalizedButtonModel;
    public RelativeLayout textContainer;
    public RelativeLayout bottomPanel;
    public View containerView;
    public ImageButton textActionButton;
    public Product itemModel;
    public View dividerView;
    public TextView infoText;
    public SeekBar shadowSeekBar;
    public SeekBar backgroundSeekBar;
    public RelativeLayout bgLayout;
    public ImageButton detailsButton;
    public TextView titleText;
    public RelativeLayout mugLayout;
    public RelativeLayout actionsContainer;
    public ArrayList<String> collagePaths;
    public SeekBar opacitySeekBar;

    public static class ViewHolder {
        public TextView textView;
        public ImageView imageView;

        public ViewHolder() {}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        Log.e(logTag, "onActivityResult Move 40");
        super.onActivityResult(requestCode, resultCode, data);
        // This is cleared before any request code is handled, so every result, including a
        // cancelled one, ends a pending reload.
        reloadPending = false;
        // This only replaces the current poster when slot 0 holds one. If the map is empty, the
        // existing posterInfo is kept.
        if (AppController.getInstance().posterInfos.get(0) != null)
            posterInfo = AppController.getInstance().posterInfos.get(0);
        switch (requestCode) {
            case 12: {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Log.e(logTag, "Move 41");
                        Product demoModelModel = (Product) data.getSerializableExtra("itemmodel");
                        itemModel = demoModelModel;
                        String value;
                        // Without a usable image url the fixed fallback string is used. It holds
                        // three "w,h" pairs separated by "#", which split into a list of three
                        // entries for parseSizeValues.
                        if (itemModel != null && itemModel.imageUrl != null && !itemModel.imageUrl.equals("")) {
                            value = itemModel.imageUrl;
                        } else {
                            value = "362,158#1920,1080#1553,754";
                        }
                        final List<String> sizeArr = Arrays.asList(value.split("#"));
                        parseSizeValues(sizeArr);
                        personalizedButtonModel = (PersonalizedButtonModel) data.getSerializableExtra("personalizedBtnModel");

                        // A "shop_now" result skips all mug setup. It forwards the "back_to_cart"
                        // string to the caller with result code 1022 and closes this screen. The
                        // inner check repeats the outer one, so it is always true here.
                        if (data.hasExtra("shop_now")) {
                            if (data.hasExtra("shop_now")) {
                                Intent intentShopNow = new Intent();
                                Bundle shopNowBundle = new Bundle();
                                shopNowBundle.putSerializable("shop_now", data.getStringExtra("back_to_cart"));
                                intentShopNow.putExtras(shopNowBundle);
                                setResult(1022, intentShopNow);
                                finish();
                            }
                        } else {
                            if (itemModel != null) {
                                // This compares with the stored item code, so currentItemCode must
                                // not be null when an item comes back. Only a different serial
                                // marks the export as ready.
                                if (!currentItemCode.equals(itemModel.serial)) {

                                    currentItemCode = itemModel.serial;
                                    exportReady = true;
                                }
                                // The product image is loaded from itemModel.subtitle, not from
                                // imageUrl. imageUrl was used above only as the size string.
                                AppController.getInstance().imageLoader.displayImage(itemModel.subtitle, null, 0, null, new TshirtImageLoadListener());

                                detailsButton.setVisibility(View.VISIBLE);
                                titleText.setText(itemModel.key);
                                dividerView.setVisibility(View.VISIBLE);
                                ((TextViewSecondaryNoResize) findViewById(com.valteno.universalmarketingmockup.R.id.textView_tutotxt_3)).setText(getString(com.valteno.universalmarketingmockup.R.string.place_order_once));
                                findViewById(com.valteno.universalmarketingmockup.R.id.lyTutoCreation1).setVisibility(View.GONE);
                                findViewById(com.valteno.universalmarketingmockup.R.id.lyTutoCreation2).setVisibility(View.GONE);

                            } else {

                                detailsButton.setVisibility(View.GONE);
                            }
                        }
                        // The callback is empty, so this call only makes sure the poster size gets
                        // resolved. Nothing runs once it is ready.
                        waitForPosterSize(new PosterSizeCallback() {
                            @Override
                            public void onReady() {
                            }
                        });
                    }
                }


                break;
            }
            case 1681: {
                if (resultCode == RESULT_OK && data != null) {
                    handlePosterResult(data);
                }
                break;
            }
            case 1680: {
                if (resultCode == RESULT_OK && data != null) {
                    // getExtras() is not checked for null here. This relies on the sender always
                    // attaching a "path" extra.
                    loadFromPath(data.getExtras().getString("path"));
                }
                break;
            }
            case 1027: {
                // When the result is marked to go back to model selection, the item is replaced
                // only if one is attached. A rating result must also be RESULT_OK.
                if (data != null && data.hasExtra("send_result_to_select_model")) {
                    if (data.hasExtra("itemmodel")) {
                        itemModel = (Product) data.getSerializableExtra("itemmodel");
                    }
                } else if (data != null && data.hasExtra("back_from_activityrating") && resultCode == RESULT_OK) {
                    itemModel = (Product) data.getSerializableExtra("item");
                }
                break;
            }
            case 908: {
                // Unlike the other cases, resultCode is not checked. Any returned intent with data
                // rebuilds a text sticker.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    StickerTextInfo textInfo = new StickerTextInfo();
                    textInfo.xPos = extras.getFloat("X", 0.0F);
                    textInfo.yPos = extras.getFloat("Y", 0.0F);
                    // Missing sizes default to 200 dp, converted to pixels for this display.
                    textInfo.width = extras.getInt("wi", BitmapUtils2.dpToPx(this, 200));
                    textInfo.height = extras.getInt("he", BitmapUtils2.dpToPx(this, 200));
                    textInfo.text = extras.getString("text", "");
                    textInfo.fontName = extras.getString("fontName", "");
                    textInfo.textColor = extras.getInt("tColor", Color.parseColor("#4149b6"));
                    textInfo.textAlpha = extras.getInt("tAlpha", 100);
                    textInfo.shadowColor = extras.getInt("shadowColor", Color.parseColor("#7641b6"));
                    // The shadow progress defaults to 5 for the sticker but to 0 for
                    // currentShadowProgress below. A result with no "shadowProg" extra therefore
                    // leaves the two out of step.
                    textInfo.shadowProgress = extras.getInt("shadowProg", 5);
                    textInfo.bgColor = extras.getInt("bgColor", 0);
                    textInfo.bgDrawable = extras.getString("bgDrawable", "0");
                    textInfo.bgAlpha = extras.getInt("bgAlpha", 255);
                    textInfo.rotation = extras.getFloat("rotation", 0.0F);
                    textInfo.fieldTwo = extras.getString("field_two", "");
                    Log.e("double tab 22", StringBuilderFactory.create("").append(extras.getFloat("X", 0.0F)).append(" ,").append(extras.getFloat("Y", 0.0F)).toString());
                    currentFontName = extras.getString("fontName", "");
                    currentTextColor = extras.getInt("tColor", Color.parseColor("#4149b6"));
                    currentShadowColor = extras.getInt("shadowColor", Color.parseColor("#7641b6"));
                    currentShadowProgress = extras.getInt("shadowProg", 0);
                    currentTextAlpha = extras.getInt("tAlpha", 100);
                    currentBgDrawable = extras.getString("bgDrawable", "0");
                    currentBgAlpha = extras.getInt("bgAlpha", 255);
                    currentRotation = extras.getFloat("rotation", 0.0F);
                    bgColor = extras.getInt("bgColor", 0);
                    // When editing, the selected view is updated in place. isEditingText is
                    // cleared only if that view really is a text view. Otherwise the flag stays
                    // set and the new text is dropped.
                    if (isEditingText) {
                        // update the text view that is being edited
                        if (selectedView instanceof AutofitTextRel) {
                            ((AutofitTextRel) selectedView).setTextInfo(textInfo, false);
                            ((AutofitTextRel) selectedView).setBorderVisibility(true);
                            isEditingText = false;
                        }
                    } else {
                        // The view is added to textContainer before setTextInfo, so it has a
                        // parent when its content is applied. Afterward it gets a generated id so
                        // views can tell it apart.
                        AutofitTextRel textRel = new AutofitTextRel(this);
                        selectedView = textRel;
                        textViews.add(textRel);
                        textContainer.addView(textRel);
                        textActionButton.setVisibility(View.VISIBLE);
                        textRel.setTextInfo(textInfo, false);
                        textRel.setId(View.generateViewId());
                        textRel.listener = this;
                        textRel.setBorderVisibility(true);
                        // A new text resets the opacity slider to full and the shadow and
                        // background sliders to zero, to match a fresh sticker.
                        opacitySeekBar.setProgress(100);
                        shadowSeekBar.setProgress(0);
                        backgroundSeekBar.setProgress(0);
                    }
                    // The font list preview shows the selected text, so the adapter redraws with
                    // the new string.
                    if (selectedView != null && selectedView instanceof AutofitTextRel) {
                        StickerTextInfo selectedInfo = ((AutofitTextRel) selectedView).getTextInfo();
                        fontAdapter.previewText = selectedInfo.text;
                        fontAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case 20001: {
                // A cancelled pick hides the wait screen that may have been shown before the
                // picker opened.
                if (resultCode != RESULT_OK || data == null) {
                    setWaitScreen(false);
                    return;
                }
                Log.e(logTag, "Move 42");
                setWaitScreen(true);
                // The old background is removed and background mode is entered before the editor
                // opens. Result 1501 then installs the edited image.
                removeBackground();
                setBgModeOn(true);
                setActionsVisible(false);
                Bundle extras = data.getExtras();
                if (extras == null)
                    return;
                if (extras.containsKey("nl.changer.changer.nl.polypicker.extra.selected_image_uris")) {
                    String path = extras.getString("nl.changer.changer.nl.polypicker.extra.selected_image_uris");

                    // A path already in the list is not added a second time. Nothing is added when
                    // collagePaths is null.
                    if (this.collagePaths != null && !this.collagePaths.contains(path))
                        this.collagePaths.add(path);
                    ImageEditor_Activity.startEditor(OCCoffeeMugActivity.this, path, "BG", 2, editorMode, "0", 1501);

                }
                break;
            }
            case 20002: {
                if (resultCode != RESULT_OK || data == null) {
                    setWaitScreen(false);
                    return;
                }
                Log.e(logTag, "Move 43");
                Bundle extras = data.getExtras();
                if (extras == null)
                    return;
                if (extras.containsKey("nl.changer.changer.nl.polypicker.extra.selected_image_uris")) {
                    String path = extras.getString("nl.changer.changer.nl.polypicker.extra.selected_image_uris");

                    // pendingPosterId is updated only for a new path. Picking a repeated image
                    // keeps the id from the previous pick, and result 1501 uses that id to tag the
                    // sticker.
                    if (this.collagePaths != null && !this.collagePaths.contains(path)) {
                        this.collagePaths.add(path);
                        this.pendingPosterId = path;
                    }
                    ImageEditor_Activity.startEditor(OCCoffeeMugActivity.this, path, "Sticker", 2, editorMode, "0", 1501);
                }
                break;
            }
            case 20003: {
                // Unlike 20001 and 20002, a cancel here returns without hiding the wait screen.
                if (resultCode != RESULT_OK || data == null)
                    return;
                Log.e(logTag, "Move 44");
                removeBackground();
                setWaitScreen(true);
                setBgModeOn(true);
                setActionsVisible(false);

                String path = data.getExtras().getString("PRESET_IMAGE");
                // This takes the file name after the last "/". A path with no "/" gives
                // lastIndexOf -1, so the whole string is kept.
                String imStr = path.substring(path.lastIndexOf("/") + 1);
                fontHistory.add(imStr);
                // The preset path is stored on the poster before the bitmap finishes loading.
                // BitmapLoadListener then receives the image asynchronously.
                posterInfo.path = path;

                PictureLoader.getInstance().loadImage(path, new BitmapLoadListener());
                setOptionsButtonVisible(true);
                break;
            }
            case 20004: {
                if (resultCode != RESULT_OK || data == null)
                    return;
                Log.e(logTag, "Move 45");
                setWaitScreen(true);
                String path = data.getExtras().getString("PRESET_IMAGE");
                String imStr = path.substring(path.lastIndexOf("/") + 1);
                fontHistory.add(imStr);
                // The false argument is passed through to StickerImageLoadListener for a preset
                // sticker.
                PictureLoader.getInstance().loadImage(path, new StickerImageLoadListener(false));
                break;
            }
            case 244: {
                Log.e(logTag, "Move 44");
                if (resultCode == RESULT_OK && data != null) {
                    handleTextResult(resultCode, data);
                }
                break;
            }

            case 42: {
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("IS_FROM_SAVED")) {
                        // The current poster is reset first, then the saved one becomes the only
                        // entry in the shared map at slot 0, the slot read at the top of this
                        // method.
                        resetPoster();
                        posterInfo = (PosterInfo) bundle.getParcelable("IS_FROM_SAVED");

                        if (posterInfo != null) {
                            AppController.getInstance().posterInfos.clear();
                            AppController.getInstance().posterInfos.put(0, posterInfo);

                            // This is cleared again because resetPoster may have set it before
                            // loadSavedPoster runs.
                            reloadPending = false;

                            loadSavedPoster();

                        }
                    }

                }
                break;
            }

            case 56: {
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("IS_FROM_SAVED")) {
                        PictureLoader.getInstance().loadImage(bundle.getString("IS_FROM_SAVED"), new StickerImageLoadListener(false));
                        updateEditedVisibility();
                    }

                }
                break;
            }

            case 1501: {
                if (resultCode == RESULT_OK && data != null) {
                    setWaitScreen(true);
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("Mode")) {
                        final String mode = bundle.getString("Mode");
                        String path = bundle.getString("path");
                        int selectedIndex = bundle.getInt("currentIndex");
                        if (mode.equals("BG")) {
                            // An empty path means the edited bitmap was handed over in
                            // AppController.bitmap instead of being written to a file.
                            if (path.equals("")) {
                                setBackgroundImage(AppController.getInstance().bitmap);
                            } else {
                                setBackgroundImage(BitmapFactory.decodeFile(new File(path).getAbsolutePath()));
                            }
                            setOptionsButtonVisible(true);
                        } else {
                            StickerView draggableView = null;
                            if (path.equals("")) {
                                if (AppController.getInstance().bitmap != null)
                                    draggableView = addStickerView(AppController.getInstance().bitmap, 4F, pendingPosterId);
                            } else {
                                try {
                                    // Content URIs go through the content resolver. Other paths
                                    // are read as plain files. If decoding fails or throws,
                                    // loadedBitmap is left with its previous value.
                                    if (path.contains("content:"))
                                        loadedBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(path)));
                                    else
                                        loadedBitmap = BitmapFactory.decodeFile(new File(path).getAbsolutePath());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Bitmap bitmap = loadedBitmap;
                                if (bitmap != null)
                                    draggableView = addStickerView(bitmap, 4F, StringJoiner.start(path, "&&&&").append(pendingPosterId).toString());
                            }
                            // Only stickers with an index above 0 are also added as collage items.
                            if (draggableView != null && selectedIndex > 0) {
                                ArrayList<String> paths = collagePaths;
                                addCollageItem(paths, draggableView, false);
                                collagePaths = paths;
                            }
                        }
                        updateEditedVisibility();
                    }
                    // This runs for every OK result with data, so the wait screen is cleared even
                    // when the bundle has no "Mode".
                    setWaitScreen(false);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        Log.e(logTag, "onBackPressed Move 57");

        FragmentManager supportFragmentManager = getSupportFragmentManager();

        PatternOnlineFragment patternOnlineFragment = (PatternOnlineFragment) supportFragmentManager.findFragmentByTag("PatternOnlineFragment");
        PatternDeleteFragment patternDeleteFragment = (PatternDeleteFragment) supportFragmentManager.findFragmentByTag("PatternDeleteFragment");

        // These builders are never logged or kept, and the bare getVisibility calls that follow
        // discard their results. None of them change state.
        new StringBuilder().append("onBackPressed: patternDeleteFragment ").append(patternDeleteFragment);
        new StringBuilder().append("onBackPressed: patternOnlineFragment ").append(patternOnlineFragment);
        new StringBuilder().append("onBackPressed: collageView ").append(collageView);
        new StringBuilder().append("onBackPressed: galleryFragment_object ").append(CollageBaseActivity.dialogHolder);
        optionsPanel.getVisibility();
        previewPanel.getVisibility();
        bottomPanel.getVisibility();
        bgLayout.getVisibility();
        actionsContainer.getVisibility();
        findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsBackground).getVisibility();
        mugLayout.getVisibility();
        // Back closes one layer at a time, from the topmost: fragments first, then collage
        // selection, dialogs, and then panels in a fixed order. The exit dialog appears only when
        // nothing is open.
        if (patternDeleteFragment != null && patternDeleteFragment.isVisible()) {
            androidx.fragment.app.a transaction = new androidx.fragment.app.a(supportFragmentManager);
            transaction.t(patternDeleteFragment);
            transaction.e();
        } else if (patternOnlineFragment != null && patternOnlineFragment.isVisible()) {
            androidx.fragment.app.a transaction = new androidx.fragment.app.a(supportFragmentManager);
            transaction.t(patternOnlineFragment);
            transaction.e();
        } else if (collageView != null && collageView.selectedIndex >= 0) {
            collageView.clearSelection();
        } else if (dialogHolder != null) {
            // The holder is cleared only when it reports the back press as handled. Otherwise it
            // stays and catches the next press.
            if (dialogHolder.handleBack()) {
                dialogHolder = null;
            }
        } else if (optionsPanel.getVisibility() == View.VISIBLE) {
            optionsPanel.setVisibility(View.GONE);
        } else if (previewPanel.getVisibility() == View.VISIBLE) {
            previewPanel.setVisibility(View.GONE);
        } else if (bottomPanel.getVisibility() == View.VISIBLE) {
            bottomPanel.setVisibility(View.GONE);
        } else if (bgLayout.getVisibility() == View.VISIBLE) {
            hideOverlay();
        } else if (actionsContainer.getVisibility() == View.VISIBLE) {
            // Leaving action mode takes every sticker out of edit and highlight state before the
            // options are hidden.
            if (stickerViews != null && stickerViews.size() > 0) {
                for (View stickerView : stickerViews) {
                    ((StickerView) stickerView).setInEdit(false);
                    ((StickerView) stickerView).setInHighLight(false);
                }
            }
            setOptionsVisible(false);
        } else if (findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsBackground).getVisibility() == View.VISIBLE) {
            findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsBackground).setVisibility(View.GONE);
        } else if (mugLayout.getVisibility() == View.VISIBLE) {
        } else {
            String message = getString(com.valteno.universalmarketingmockup.R.string.close_creation_mug);
            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(OCCoffeeMugActivity.this);
            builder.setMessage(message);
            builder.saveExitLabel = getResources().getString(com.valteno.universalmarketingmockup.R.string.dlg_save_exit);
            builder.exitLabel = getResources().getString(com.valteno.universalmarketingmockup.R.string.dlg_exit);
            builder.cancelLabel = getResources().getString(com.valteno.universalmarketingmockup.R.string.dlg_cancel);
            builder.dialogListener = new ExitDialogListener(this);
            builder.build().show();
        }
    }

    /**
     * Drag gesture for the background image. It adds the move delta to the translation and does
     * nothing until backgroundEditor exists.
     */
    public class MoveListener extends MoveGestureDetector.MoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            Log.e(logTag, "onMove Move 29");

            if (backgroundEditor == null)
                return false;

            PointF d = detector.delta;
            backgroundEditor.translateX += d.x;
            backgroundEditor.translateY += d.y;
            return true;
        }
    }

    public class RotateListener extends RotateGestureDetector.RotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            Log.e(logTag, "onRotate Move 30");

            if (backgroundEditor == null)
                return false;
            // The gesture angle is subtracted, so the stored rotation runs opposite to the
            // detector's angle.
            backgroundEditor.rotation -= detector.getAngle();
            return true;
        }
    }

}
