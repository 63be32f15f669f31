package com.valteno.universalmarketingmockup.print.activity;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.ImageEditor_Activity;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.valteno.universalmarketingmockup.print.views.TextViewSecondaryNoResize;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import unnamed.DialogClickListener;
import unnamed.FontListAdapter;
import unnamed.FontPickerFragment2;
import unnamed.ImageLoader;
import unnamed.MoveGestureDetector;
import unnamed.PatternDeleteFragment;
import unnamed.PatternOnlineFragment;
import unnamed.PersonalizedButtonModel;
import unnamed.PosterSizeCallback;
import unnamed.Product;
import unnamed.BitmapUtils2;
import unnamed.ConfirmDialog;

public class OCLandScapActivity extends CollageBaseActivity
        implements View.OnClickListener,
        View.OnTouchListener,
        AutofitTextRel.FontSelectionListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Shared by every instance of this activity. Entries added here stay after the activity
     * finishes, and the same name can be added more than once.
     */
    public static ArrayList<String> fontNames = new ArrayList<>();
    public int productType;
    public RelativeLayout bottomBar;
    public View anchorView;
    public SeekBar opacitySeekBar2;
    public View bottomView;
    public SeekBar bgAlphaSeekBar;
    public Product canvasView;
    public ArrayList<AutofitTextRel> textViews;
    public View selectedView;
    public MoveGestureDetector moveDetector;
    public FontPickerFragment2 dataManager;
    public ArrayList<View> stickerViews;
    public ImageButton clearAllButton;
    public RelativeLayout textOptionsLayout;
    public RelativeLayout stickerContainer;
    public FontListAdapter fontAdapter;
    public ImageButton backButton;
    public PersonalizedButtonModel personalizedButtonModel;
    public TextView headerText;
    public StickerView activeSticker;
    public RelativeLayout creationLayout;
    public RelativeLayout editToolsLayout;
    public final String logTag;
    public ArrayList<String> selectedFiles;
    public boolean isFlipped;
    public String lastSearch;
    public boolean editingText;
    public SeekBar textAlphaSeekBar;
    public String lastPosterId;
    public int bgColor;

    /**
     * Handles the result of each screen this activity starts, keyed by request code. Several
     * branches start another screen whose result comes back here under a different code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        Log.e(logTag, "onActivityResult Move 40");
        super.onActivityResult(requestCode, resultCode, data);
        // Reset before dispatch so that a freshly loaded poster starts out unchanged.
        posterChanged = false;
        // Refreshes posterInfo from slot 0 of the shared map, so every branch below sees the
        // latest poster. If slot 0 is null, the current posterInfo is kept.
        if (AppController.getInstance().posterInfos.get(0) != null) {
            posterInfo = AppController.getInstance().posterInfos.get(0);
        }
        switch (requestCode) {
            case 12:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Log.e(logTag, "Move 41");
                        canvasView = (Product) data.getSerializableExtra("itemmodel");
                        personalizedButtonModel = (PersonalizedButtonModel) data.getSerializableExtra("personalizedBtnModel");
                        // When the result asks to shop now, this activity passes the cart value on
                        // with result code 1022 and closes. The product in the result is then not
                        // applied.
                        if (data.hasExtra("shop_now")) {
                            if (data.hasExtra("shop_now")) {
                                Intent intent = new Intent();
                                Bundle mBundle = new Bundle();
                                mBundle.putSerializable("shop_now", data.getStringExtra("back_to_cart"));
                                intent.putExtras(mBundle);
                                setResult(1022, intent);
                                finish();
                            }
                        } else {
                            if (canvasView != null) {
                                // Only a change of serial sets isFlipped. Returning the same
                                // product leaves the flag as it was.
                                if (!lastSearch.equals(canvasView.serial)) {
                                    lastSearch = canvasView.serial;
                                    isFlipped = true;
                                }

                                // The product type picks the image source. These types build a URL
                                // from the first category, so categories must not be empty. The
                                // next group uses the subtitle directly. Any other type loads no
                                // image here.
                                if (productType == 217
                                        || productType == 219
                                        || productType == 223) {
                                    AppController.getInstance().imageLoader.displayImageWithCallback("http://www.shop.example/symbiotic/images/products/large-" + canvasView.categories.get(0),
                                            null, 0, null, new PosterImageCallback());
                                } else if (productType == 242
                                        || productType == 244
                                        || productType == 245) {

                                    AppController.getInstance().imageLoader.displayImageWithCallback(canvasView.subtitle,
                                            null, 0, null, new PosterImageCallback());
                                }
                                backButton.setVisibility(View.VISIBLE);
                                headerText.setText(canvasView.key);
                                bottomView.setVisibility(View.VISIBLE);
                                ((TextViewSecondaryNoResize) findViewById(com.valteno.universalmarketingmockup.R.id.textView_tutotxt_3))
                                        .setText(getString(com.valteno.universalmarketingmockup.R.string.place_order_once));
                                findViewById(com.valteno.universalmarketingmockup.R.id.lyTutoCreation1).setVisibility(View.GONE);
                                findViewById(com.valteno.universalmarketingmockup.R.id.lyTutoCreation2).setVisibility(View.GONE);
                            } else {
                                backButton.setVisibility(View.GONE);
                            }
                        }
                        // Called with an empty callback. Its only effect is whatever waiting for
                        // the poster size triggers.
                        awaitPosterSize(new PosterSizeCallback() {
                            @Override
                            public void onSizeReady() {
                            }
                        });

                    }
                }
                break;
            case 42:// saved
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null && bundle.containsKey("IS_FROM_SAVED")) {
                            // The old poster is cleared before the saved one replaces it. The
                            // shared map is then reset so that slot 0 holds only the restored
                            // poster, which line 87 reads on later results.
                            clearPoster();
                            posterInfo = bundle.getParcelable("IS_FROM_SAVED");
                            if (posterInfo != null) {
                                AppController.getInstance().posterInfos.clear();
                                AppController.getInstance().posterInfos.put(0, posterInfo);
                                posterChanged = false;
                                loadPosterInfo();
                            }
                        }
                    }
                }

                break;
            case 56:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null && bundle.containsKey("IS_FROM_SAVED")) {
                            ImageLoader.getInstance().loadImage(bundle.getString("IS_FROM_SAVED"),
                                    new ImageLoadListener(false));
                            updateLayout();
                        }
                    }
                }
                break;
            case 244:
                Log.e(logTag, "Move 44");
                if (resultCode == Activity.RESULT_OK && data != null) {
                    onPublicDirectoryResult(resultCode, data);
                }
                break;
            case 908:
                // Rebuilds a text sticker from the text editor's extras. Each missing key falls
                // back to its default. For example, with no "tAlpha" the opacity is 100, and with
                // no "bgAlpha" the alpha is 255.
                if (data != null) {
                    Bundle bund = data.getExtras();
                    final StickerTextInfo stickerTextInfo = new StickerTextInfo();
                    stickerTextInfo.posX = bund.getFloat("X", 0f);
                    stickerTextInfo.posY = bund.getFloat("Y", 0f);
                    stickerTextInfo.shadowX = bund.getInt("wi", BitmapUtils2.dpToPx(this, 200));
                    stickerTextInfo.maxWidth = bund.getInt("he", BitmapUtils2.dpToPx(this, 200));
                    stickerTextInfo.fontPath = bund.getString("text", "");
                    stickerTextInfo.label = bund.getString("fontName", "");
                    stickerTextInfo.color = bund.getInt("tColor", Color.parseColor("#4149b6"));
                    stickerTextInfo.opacity = bund.getInt("tAlpha", 100);
                    stickerTextInfo.paddingX = bund.getInt("shadowColor", Color.parseColor("#7641b6"));
                    stickerTextInfo.paddingY = bund.getInt("shadowProg", 5);
                    stickerTextInfo.type = bund.getInt("bgColor", 0);
                    stickerTextInfo.fontId = bund.getString("bgDrawable", "0");
                    stickerTextInfo.alpha = bund.getInt("bgAlpha", 255);
                    stickerTextInfo.scale = bund.getFloat("rotation", 0f);
                    stickerTextInfo.tag = bund.getString("field_two", "");
                    Log.e("double tab 22", "" + bund.getFloat("X", 0f) + " ," + bund.getFloat("Y", 0f));
                    // The same extras are also kept in activity fields, so the next text sticker
                    // starts from these settings.
                    textFontName = bund.getString("fontName", "");
                    textColor = bund.getInt("tColor", Color.parseColor("#4149b6"));
                    shadowColor = bund.getInt("shadowColor", Color.parseColor("#7641b6"));
                    // The default here is 0, while the sticker info above defaults the same key to
                    // 5.
                    shadowProgress = bund.getInt("shadowProg", 0);
                    textAlpha = bund.getInt("tAlpha", 100);
                    bgDrawable = bund.getString("bgDrawable", "0");
                    bgAlpha = bund.getInt("bgAlpha", 255);
                    textRotation = bund.getFloat("rotation", 0f);
                    bgColor = bund.getInt("bgColor", 0);
                    // In edit mode the selected view is updated in place. The flag is cleared only
                    // when that view really is a text sticker, so otherwise edit mode stays on.
                    if (editingText) {
                        if (selectedView instanceof AutofitTextRel) {
                            ((AutofitTextRel) selectedView).setTextInfo(stickerTextInfo, false);
                            ((AutofitTextRel) selectedView).setBorderVisibility(true);
                            editingText = false;
                        }
                    } else {
                        // New text sticker. It becomes the selection and is tracked in textViews
                        // before it joins the container. The id is generated only after the text
                        // info is applied.
                        AutofitTextRel view = new AutofitTextRel(OCLandScapActivity.this);
                        selectedView = view;
                        textViews.add(view);
                        stickerContainer.addView(view);
                        clearAllButton.setVisibility(View.VISIBLE);
                        view.setTextInfo(stickerTextInfo, false);
                        view.setId(View.generateViewId());
                        view.listener = OCLandScapActivity.this;
                        view.setBorderVisibility(true);
                        // Slider positions are reset only for a new sticker. When an existing one
                        // is edited, they are left as they were.
                        textAlphaSeekBar.setProgress(100);
                        opacitySeekBar2.setProgress(0);
                        bgAlphaSeekBar.setProgress(0);
                    }
                    // The font list highlights the font of whichever text sticker is now selected.
                    if (selectedView != null && selectedView instanceof AutofitTextRel) {
                        StickerTextInfo info = ((AutofitTextRel) selectedView).getTextInfo();
                        fontAdapter.selectedFont = info.fontPath;
                        fontAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 1027:
                if (data != null && data.hasExtra("send_result_to_select_model")) {
                    if (data.hasExtra("itemmodel")) {
                        canvasView = (Product) data.getSerializableExtra("itemmodel");
                    }
                } else if (data != null && data.hasExtra("back_from_activityrating") && resultCode == Activity.RESULT_OK) {
                    canvasView = (Product) data.getSerializableExtra("item");
                }
                break;
            case 1501:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The progress indicator is shown for the decode and hidden at the end of
                        // this branch. If the "Mode" extra is missing, it is only flashed.
                        showProgress(true);
                        Bundle bundle = data.getExtras();
                        if (bundle != null && bundle.containsKey("Mode")) {
                            String mode = bundle.getString("Mode");
                            String path = bundle.getString("path");
                            int currentIndex = bundle.getInt("currentIndex");
                            // "BG" replaces the background. Any other mode adds a sticker.
                            if (mode.equals("BG")) {
                                // An empty path means the editor left its bitmap in AppController
                                // instead of a file.
                                if (path.equals("")) {
                                    setBackgroundBitmap(AppController.getInstance().bitmap);
                                } else {
                                    Bitmap bm = BitmapFactory.decodeFile(new File(path).getAbsolutePath());
                                    setBackgroundBitmap(bm);
                                }
                                fitBackground(true);
                            } else {
                                StickerView sticker = null;
                                if (path.equals("")) {
                                    if (AppController.getInstance().bitmap != null) {
                                        sticker = addStickerView(AppController.getInstance().bitmap,
                                                4f, lastPosterId);
                                    }
                                } else {
                                    try {
                                        // A content URI has to be opened through the resolver. A
                                        // plain path is decoded straight from the file.
                                        if (path.contains("content:")) {
                                            tempBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(path)));
                                        } else {
                                            tempBitmap = BitmapFactory.decodeFile(new File(path).getAbsolutePath());
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    Bitmap bm = tempBitmap;
                                    if (bm != null) {
                                        // The sticker tag joins the source path and lastPosterId
                                        // with "&&&&". For example, "p.png" and "u1" give
                                        // "p.png&&&&u1".
                                        sticker = addStickerView(bm, 4f, path + "&&&&" + lastPosterId);
                                    }
                                }
                                if (sticker != null) {
                                    // A sticker is registered against selectedFiles only when
                                    // currentIndex is above zero. At zero it is shown but not
                                    // registered.
                                    if (currentIndex > 0) {
                                        registerSticker(selectedFiles, sticker, false);
                                    }
                                }
                            }
                            updateLayout();
                        }
                        showProgress(false);
                    }
                }
                break;
            case 1680:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    onImagePathSelected(data.getExtras().getString("path"));
                }
                break;
            case 1681:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    handleImageResult(data);
                }
                break;
            // Background picked from the gallery. The URI is recorded once, with no duplicates,
            // and then goes to the editor, whose result returns under 1501.
            case 20001:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Log.e(logTag, "Move 42");
                    showProgress(true);
                    showSaveInfo();
                    setSuccessLayoutVisible(true);
                    setStickerLoadingVisible(false);
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("nl.changer.changer.nl.polypicker.extra.selected_image_uris")) {
                        String imageUri = bundle.getString("nl.changer.changer.nl.polypicker.extra.selected_image_uris");
                        if (selectedFiles != null && !selectedFiles.contains(imageUri)) {
                            selectedFiles.add(imageUri);
                        }
                        ImageEditor_Activity.startEditor(this, imageUri,
                                "BG", 2, productType, "0", 1501);
                    }
                    // Returns early so the progress indicator stays on until the editor result,
                    // handled at 1501, turns it off.
                    return;
                }
                showProgress(false);
                break;
            // Sticker picked from the gallery. lastPosterId moves only when the URI was not
            // already in selectedFiles, so a repeated pick keeps the earlier id.
            case 20002:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Log.e(logTag, "Move 43");
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("nl.changer.changer.nl.polypicker.extra.selected_image_uris")) {
                        String imageUri = bundle.getString("nl.changer.changer.nl.polypicker.extra.selected_image_uris");
                        if (selectedFiles != null && !selectedFiles.contains(imageUri)) {
                            selectedFiles.add(imageUri);
                            lastPosterId = imageUri;
                        }
                        ImageEditor_Activity.startEditor(this, imageUri,
                                "Sticker", 2, productType, "0", 1501);

                    }
                    // Leaves the progress indicator untouched on success. It is hidden only when
                    // the pick was cancelled or returned no data.
                    break;
                }
                showProgress(false);
                break;
            case 20003:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Log.e(logTag, "Move 44");
                    showSaveInfo();
                    showProgress(true);
                    setSuccessLayoutVisible(true);
                    setStickerLoadingVisible(false);
                    Bundle bundle = data.getExtras();
                    String fontPath = bundle.getString("PRESET_IMAGE");
                    // Keeps the text after the last "/". For example, "a/b/c.png" gives "c.png". A
                    // path without "/" is kept whole, because lastIndexOf returns -1 and -1 + 1 =
                    // 0.
                    String fontname = fontPath.substring(fontPath.lastIndexOf("/") + 1);
                    fontNames.add(fontname);
                    // Only this branch records the preset on posterInfo. The 20004 branch loads
                    // the preset without storing it.
                    posterInfo.fontName = fontPath;
                    ImageLoader.getInstance().loadImage(fontPath, new StickerImageLoadListener());
                    fitBackground(true);
                }
                break;
            case 20004:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Log.e(logTag, "Move 45");
                    showProgress(true);
                    Bundle bundle = data.getExtras();
                    String fontPath = bundle.getString("PRESET_IMAGE");
                    String fontname = fontPath.substring(fontPath.lastIndexOf("/") + 1);
                    fontNames.add(fontname);
                    ImageLoader.getInstance().loadImage(fontPath, new ImageLoadListener(false));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each press closes only the topmost layer, in the order checked here: fragments, collage
     * selection, dialog, panels, text options, sticker tools, background actions. The exit dialog
     * appears only when none of these is open and the creation layout is hidden. If the creation
     * layout is visible, the press does nothing.
     */
    @Override
    public void onBackPressed() {
        Log.e(logTag, "onBackPressed Move 57");
        FragmentManager fm = getSupportFragmentManager();
        Fragment pat_list_fra = (PatternOnlineFragment) fm.findFragmentByTag("PatternOnlineFragment");
        Fragment pat_list_fra_delete = (PatternDeleteFragment) fm.findFragmentByTag("PatternDeleteFragment");
        // The delete list is checked before the online list, so it closes first when both are
        // showing.
        if ((pat_list_fra_delete != null) && (pat_list_fra_delete.isVisible())) {
            androidx.fragment.app.a fragmentTransaction = new androidx.fragment.app.a(fm);
            fragmentTransaction.t(pat_list_fra_delete);
            fragmentTransaction.e();
        } else if ((pat_list_fra != null) && (pat_list_fra.isVisible())) {
            androidx.fragment.app.a fragmentTransaction = new androidx.fragment.app.a(fm);
            fragmentTransaction.t(pat_list_fra);
            fragmentTransaction.e();
        } else if (collageView != null && collageView.selectedIndex >= 0) {
            collageView.clearSelection();
        } else if (CollageBaseActivity.activeDialog != null) {
            // The reference is dropped only if the dialog agreed to close. Otherwise the next
            // press tries again.
            if (CollageBaseActivity.activeDialog.tryDismiss()) {
                CollageBaseActivity.activeDialog = null;
            }
        } else if (overlayPanel.getVisibility() == View.VISIBLE) {
            overlayPanel.setVisibility(View.GONE);
        } else if (optionsPanel.getVisibility() == View.VISIBLE) {
            optionsPanel.setVisibility(View.GONE);
        } else if (bottomBar.getVisibility() == View.VISIBLE) {
            bottomBar.setVisibility(View.GONE);
        } else if (textOptionsLayout.getVisibility() == View.VISIBLE) {
            hideTextOptions();
        } else if (editToolsLayout.getVisibility() == View.VISIBLE) {
            // Every sticker leaves edit and highlight state before the tools are hidden, so no
            // sticker keeps showing its handles.
            if (stickerViews != null && stickerViews.size() > 0) {
                for (View stick : stickerViews) {
                    ((StickerView) stick).setInEdit(false);
                    ((StickerView) stick).setInHighLight(false);
                }
            }
            setStickerToolsVisible(false);
        } else if (findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsBackground).getVisibility() == View.VISIBLE) {
            findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsBackground).setVisibility(View.GONE);
        } else if (creationLayout.getVisibility() != View.VISIBLE) {
            String message = getString(com.valteno.universalmarketingmockup.R.string.close_creation_cushion_cover);
            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
            builder.setMessage(message);
            builder.positiveText = (getResources().getString(com.valteno.universalmarketingmockup.R.string.dlg_save_exit));
            builder.neutralText = (getResources().getString(com.valteno.universalmarketingmockup.R.string.dlg_exit));
            builder.negativeText = (getResources().getString(com.valteno.universalmarketingmockup.R.string.dlg_cancel));
            // Save-and-exit, exit and cancel are all handled by the DialogClickListener bound to
            // this activity.
            builder.clickListener = new DialogClickListener(this);
            final ConfirmDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Holds the thumbnail and label of one list row, so they are not looked up again for each row.
     */
    public static class ViewHolder {
        public ImageView thumbnail;
        public TextView label;
    }

    /**
     * Pans the image by each move's focus delta.
     */
    public class MoveGestureListener extends MoveGestureDetector.MoveGestureListener {

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            Log.e(logTag, "onMove Move 29");
            // Without a transform the move is not consumed. Returning false lets other handlers
            // receive it.
            if (imageTransform != null) {
                imageTransform.translateX += detector.focusDelta.x;
                imageTransform.translateY += detector.focusDelta.y;
                return true;
            } else
                return false;
        }


    }
}
