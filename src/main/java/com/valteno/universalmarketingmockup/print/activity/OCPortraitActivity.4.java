package com.valteno.universalmarketingmockup.print.activity;

import android.content.Intent;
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

import androidx.appcompat.widget.AppCompatImageView;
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
import java.util.Iterator;
import unnamed.DelimitedStringBuilder;
import unnamed.DisplayUtils;
import unnamed.FontListAdapter;
import unnamed.ImageLoader;
import unnamed.ImageTransform;
import unnamed.MoveGestureDetector;
import unnamed.NetworkUtils;
import unnamed.PatternDeleteFragment;
import unnamed.PatternOnlineFragment;
import unnamed.PersonalizedButtonModel;
import unnamed.Product;
import unnamed.StringUtils;

public class OCPortraitActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener,AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener {
    public static ArrayList<String> imagePaths = new ArrayList<>();
    @Override
    public void onActivityResult(int i, int i2, final Intent intent) {

        Log.e(LOG_TAG, "onActivityResult Move 40 requestCode "+i+" resultCode "+i2);
        super.onActivityResult(i, i2, intent);
        // Each result clears the pending-reload flag first. Branches that reload a poster set it
        // false again right before loadPosterInfo.
        this.reloadPending = false;

        // The shared poster map is read at key 0 before any branch runs, so every branch below
        // works on the poster stored at that key. The null check only keeps the previous
        // currentPoster when key 0 holds nothing.
        if(AppController.getInstance().posterInfos.get(0)!=null)
        currentPoster = AppController.getInstance().posterInfos.get(0);
        // Request codes are tested one by one. Each non-matching code falls through to the next
        // test, and the innermost switch then handles the remaining codes such as 42, 56, 12 and
        // 20001 to 20004.
        if (i != 244) {
            if (i != 908) {
                if (i != 1027) {
                    if (i != 1501) {
                        if (i != 1681) {
                            if (i != 1680) {
                                switch (i) {
                                    case 42:
                                        if (i2 == -1 && intent != null) {
                                            Log.e(LOG_TAG, "Move 42");
                                            Bundle savedExtras = intent.getExtras();
                                            if (savedExtras != null && savedExtras.containsKey("IS_FROM_SAVED")) {
                                                resetCanvas();
                                                // The assignment happens inside the condition.
                                                // currentPoster takes the parcelable even when it is
                                                // null, after the canvas has already been reset.
                                                if ((currentPoster = (PosterInfo) savedExtras.getParcelable("IS_FROM_SAVED")) != null) {
                                                    // The shared map is cleared and key 0 is replaced,
                                                    // so later results pick up this restored poster
                                                    // through the read at the top of the method.
                                                    AppController.getInstance().posterInfos.clear();
                                                    AppController.getInstance().posterInfos.put(0, currentPoster);
                                                    this.reloadPending = false;
                                                    loadPosterInfo();
                                                }
                                            }
                                        }
                                        return;
                                    case 56:
                                        if (i2 == -1 && intent != null) {
                                            Log.e(LOG_TAG, "Move 43");
                                            Bundle savedExtras = intent.getExtras();
                                            if (savedExtras != null && savedExtras.containsKey("IS_FROM_SAVED")) {
                                                // The "IS_FROM_SAVED" key holds a parcelable for
                                                // request 42 but a string path for request 56. The
                                                // same key carries different types depending on
                                                // which request it answers.
                                                ImageLoader.getInstance().loadImage(savedExtras.getString("IS_FROM_SAVED"), new StickerImageLoadListener(false));
                                                refreshCollage();
                                            }
                                        }
                                        return;
                                    case 12:
                                        if (i2 != -1 || intent == null) {
                                            return;
                                        }
                                        Log.e(LOG_TAG, "Move 41");
                                        this.collageInfo = (Product) intent.getSerializableExtra("itemmodel");
                                        // When the product is missing or has an empty dimensions
                                        // string, a fixed three-part coordinate list separated by
                                        // "#" is used instead.
                                        if (this.collageInfo == null || this.collageInfo.dimensions == null || this.collageInfo.dimensions.equals("")) {
                                            parseCoordinates(Arrays.asList("513,678#1500,1500#807,807".split("#")));
                                        } else {
                                            parseCoordinates(Arrays.asList(this.collageInfo.dimensions.split("#")));
                                        }
                                        this.personalizedModel = (PersonalizedButtonModel) intent.getSerializableExtra("personalizedBtnModel");
                                        // A "shop_now" extra short-circuits the whole flow. The
                                        // activity returns RESULT_OK with the "back_to_cart" value
                                        // and finishes without loading any product.
                                        if (intent.hasExtra("shop_now")) {
                                            if (intent.hasExtra("shop_now")) {
                                                Intent intentBack = new Intent();
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("shop_now", intent.getStringExtra("back_to_cart"));
                                                intentBack.putExtras(bundle);
                                                setResult(RESULT_OK, intentBack);
                                                finish();
                                                return;
                                            }
                                        } else if (this.collageInfo != null) {
                                            // lastModelId must be non-null here. modelChanged is
                                            // only ever set true in this method, never reset to
                                            // false.
                                            if (!lastModelId.equals(this.collageInfo.productId)) {
                                                lastModelId = this.collageInfo.productId;
                                                modelChanged = true;
                                            }
                                            // posterType picks how the product image is loaded.
                                            // Type 218 sizes the poster from defaultItemId. The
                                            // listed catalog types build a "large-" image URL from
                                            // the first entry in images, so images must be
                                            // non-empty. All other types load imageUrl directly.
                                            switch (this.posterType) {
                                                case 218:
                                                    applyPosterSize(defaultItemId);
                                                    break;
                                                case 226:
                                                case 239:
                                                case 256:
                                                case 258:
                                                case 259:
                                                    AppController.getInstance().imageLoader.displayImageWithCallback("http://www.catalog.example/" + ("symbiotic/images/products/large-" + this.collageInfo.images.get(0)), null, 0, null, new ImageLoadListener());
                                                    this.demoImage.setVisibility(View.VISIBLE);
                                                    AppController.getInstance().imageLoader.displayImage(this.collageInfo.imageUrl, this.demoImage, com.valteno.universalmarketingmockup.R.drawable.dummy_background_img1, null);
                                                    break;
                                                default:
                                                    AppController.getInstance().imageLoader.displayImageWithCallback(this.collageInfo.imageUrl, null, 0, null, new ImageLoadListener());
                                                    break;
                                            }
                                            this.actionButton.setVisibility(View.VISIBLE);
                                            this.itemNameText.setVisibility(View.VISIBLE);
                                            this.itemNameText.setText(StringUtils.create("( ").append(this.collageInfo.modelName).append(" )").toString());
                                            this.headerView.setVisibility(View.VISIBLE);
                                            ((TextViewSecondaryNoResize) findViewById(com.valteno.universalmarketingmockup.R.id.textView_tutotxt_3)).setText(getString(com.valteno.universalmarketingmockup.R.string.place_order_once));
                                            findViewById(com.valteno.universalmarketingmockup.R.id.lyTutoCreation1).setVisibility(View.GONE);
                                            findViewById(com.valteno.universalmarketingmockup.R.id.lyTutoCreation2).setVisibility(View.GONE);
                                            return;
                                        } else if (this.posterType != 218) {
                                            if (this.personalizedModel.bgImage == null || this.personalizedModel.bgImage.equals("") || !NetworkUtils.isOnline()) {
                                                showDefaultTemplate();
                                            } else {
                                                AppController.getInstance().imageLoader.displayImageWithCallback(this.personalizedModel.bgImage, null, 0, null, new ImageLoadListener());
                                            }
                                            this.actionButton.setVisibility(View.GONE);
                                            return;
                                        } else {
                                            return;
                                        }
                                    default:
                                        switch (i) {
                                            case 20001:
                                                // Request 20001 only hides the wait screen, whatever
                                                // the result code.
                                                setWaitScreenVisible(false);
                                                return;
                                            case 20002:
                                                if (i2 == -1 && intent != null) {
                                                    Log.e(LOG_TAG, "Move 45");
                                                    Bundle bundle = intent.getExtras();
                                                    if (bundle != null && bundle.containsKey("nl.changer.changer.nl.polypicker.extra.selected_image_uris")) {
                                                        String string = bundle.getString("nl.changer.changer.nl.polypicker.extra.selected_image_uris");
                                                        // A path is recorded only when the list exists and
                                                        // does not already hold it. The editor still opens
                                                        // in either case, with request code 1501.
                                                        if (!(this.extraPaths == null || this.extraPaths.contains(string))) {
                                                            this.extraPaths.add(string);
                                                            this.lastImagePath = string;
                                                        }
                                                        ImageEditor_Activity.startEditor(this, string, "Sticker", 3, this.posterType, "0", 1501);
                                                        return;
                                                    }
                                                    return;
                                                }
                                                // A cancelled or empty picker result still hides the
                                                // wait screen. A successful result leaves it to the
                                                // editor flow.
                                                setWaitScreenVisible(false);
                                                return;
                                            case 20003:
                                                if (i2 != -1 || intent == null) {
                                                    return;
                                                }
                                                Log.e(LOG_TAG, "Move 47");

                                                // Any existing background is removed before
                                                // background mode and the wait screen switch on. The
                                                // new bitmap arrives later, through
                                                // BitmapLoadListener.
                                                removeBackground();
                                                setWaitScreenVisible(true);
                                                setBgModeOn(true);
                                                setBottomPanelVisible(false);
                                                String string2 = intent.getExtras().getString("PRESET_IMAGE");
                                                // Only the file name after the last "/" is kept in
                                                // imagePaths. For example, "a/b/c.png" gives
                                                // "c.png". A string with no "/" is kept whole,
                                                // because lastIndexOf returns -1.
                                                String substring = string2.substring(string2.lastIndexOf("/") + 1);
                                                imagePaths.add(substring);
                                                // The full preset path is stored on the current
                                                // poster, while imagePaths only gets the short file
                                                // name.
                                                currentPoster.bgPath = string2;

                                                ImageLoader.getInstance().loadImage(string2, new BitmapLoadListener());
                                                setCloseButtonVisible(true);
                                                return;
                                            case 20004:
                                                if (i2 != -1 || intent == null) {
                                                    return;
                                                }
                                                Log.e(LOG_TAG, "Move 48");
                                                setWaitScreenVisible(true);
                                                String string3 = intent.getExtras().getString("PRESET_IMAGE");
                                                String substring2 = string3.substring(string3.lastIndexOf("/") + 1);
                                                imagePaths.add(substring2);
                                                ImageLoader.getInstance().loadImage(string3, new StickerImageLoadListener(false));
                                                return;
                                            default:
                                                return;
                                        }
                                }
                            } else if (i2 == -1 && intent != null) {
                                loadFromPath(intent.getExtras().getString("path"));
                            }
                        } else if (i2 == -1 && intent != null) {
                            handleSelectedImage(intent);
                        }
                    } else if (i2 == -1 && intent != null) {
                        Log.e(LOG_TAG, "Move 46");
                        setWaitScreenVisible(true);
                        Bundle extras = intent.getExtras();
                        // Request 1501 is the editor's return. Mode "BG" replaces the background.
                        // Any other mode adds a sticker. An empty path means the edited bitmap was
                        // handed over in AppController.bitmap instead of a file.
                        if (extras != null && extras.containsKey("Mode")) {
                            String string4 = extras.getString("Mode");
                            String string5 = extras.getString("path");
                            int i3 = extras.getInt("currentIndex");
                            if (string4.equals("BG")) {
                                if (string5.equals("")) {
                                    setBackgroundImage(AppController.getInstance().bitmap);
                                } else {
                                    setBackgroundImage(BitmapFactory.decodeFile(new File(string5).getAbsolutePath()));
                                }
                                setCloseButtonVisible(true);
                            } else {
                                StickerView stickerView = null;
                                if (string5.equals("")) {
                                    if (AppController.getInstance().bitmap != null) {

                                        stickerView = addStickerView(AppController.getInstance().bitmap, Float.valueOf(4.0f), this.lastImagePath);
                                    }
                                } else {
                                    try {
                                        // Paths containing "content:" are opened through the
                                        // content resolver. Anything else is decoded as a plain
                                        // file.
                                        if (string5.contains("content:")) {
                                            this.pickedBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(string5)));
                                        } else {
                                            this.pickedBitmap = BitmapFactory.decodeFile(new File(string5).getAbsolutePath());
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // pickedBitmap is a field and is not cleared on a failed
                                    // decode, so a bitmap from an earlier pick can be reused here.
                                    if (this.pickedBitmap != null) {
                                        // The sticker's tag joins the edited path and
                                        // lastImagePath with "&&&&", for example "x.png&&&&y.png".
                                        stickerView = addStickerView(this.pickedBitmap, Float.valueOf(4.0f), DelimitedStringBuilder.start(string5, "&&&&").append(this.lastImagePath).toString());
                                    }
                                }
                                // The sticker is only re-inserted into extraPaths order when
                                // currentIndex is above 0. Index 0 keeps the default placement.
                                if (stickerView != null && i3 > 0) {
                                    insertStickerView(this.extraPaths, stickerView, false);
                                }
                            }
                            refreshCollage();
                        }
                        // The wait screen is hidden even when the extras lack "Mode".
                        setWaitScreenVisible(false);
                    }
                } else if (intent != null && intent.hasExtra("send_result_to_select_model")) {
                    if (intent.hasExtra("itemmodel")) {
                        this.collageInfo = (Product) intent.getSerializableExtra("itemmodel");
                    }
                } else if (intent != null && intent.hasExtra("back_from_activityrating") && i2 == RESULT_OK) {
                    this.collageInfo = (Product) intent.getSerializableExtra("item");
                }
            } else if (intent != null) {
                Bundle extras2 = intent.getExtras();
                StickerTextInfo stickerTextInfo = new StickerTextInfo();
                stickerTextInfo.posX = extras2.getFloat("X", 0.0f);
                stickerTextInfo.posY = extras2.getFloat("Y", 0.0f);
                stickerTextInfo.width = extras2.getInt("wi", DisplayUtils.dpToPx(this, 200));
                stickerTextInfo.height = extras2.getInt("he", DisplayUtils.dpToPx(this, 200));
                stickerTextInfo.text = extras2.getString("text", "");
                stickerTextInfo.fontName = extras2.getString("fontName", "");
                stickerTextInfo.textColor = extras2.getInt("tColor", Color.parseColor("#4149b6"));
                stickerTextInfo.textAlpha = extras2.getInt("tAlpha", 100);
                stickerTextInfo.shadowColor = extras2.getInt("shadowColor", Color.parseColor("#7641b6"));
                stickerTextInfo.shadowProgress = extras2.getInt("shadowProg", 5);
                stickerTextInfo.bgColor = extras2.getInt("bgColor", 0);
                stickerTextInfo.bgDrawable = extras2.getString("bgDrawable", "0");
                stickerTextInfo.bgAlpha = extras2.getInt("bgAlpha", 255);
                stickerTextInfo.rotation = extras2.getFloat("rotation", 0.0f);
                stickerTextInfo.fieldTwo = extras2.getString("field_two", "");
                Log.e("double tab 22", StringUtils.create("").append(extras2.getFloat("X", 0.0f)).append(" ,").append(extras2.getFloat("Y", 0.0f)).toString());
                // These values become the defaults for the next text sticker. Note that the shadow
                // progress default here is 0, while the same key defaults to 5 for the current
                // sticker.
                this.defaultFontName = extras2.getString("fontName", "");
                this.defaultTextColor = extras2.getInt("tColor", Color.parseColor("#4149b6"));
                this.defaultShadowColor = extras2.getInt("shadowColor", Color.parseColor("#7641b6"));
                this.defaultShadowProgress = extras2.getInt("shadowProg", 0);
                this.defaultTextAlpha = extras2.getInt("tAlpha", 100);
                this.defaultBgDrawable = extras2.getString("bgDrawable", "0");
                this.defaultBgAlpha = extras2.getInt("bgAlpha", 255);
                this.defaultRotation = extras2.getFloat("rotation", 0.0f);
                this.backgroundColor = extras2.getInt("bgColor", 0);
                // In edit mode the settings are applied to the selected view only when it is a
                // text view. editingText stays true otherwise.
                if (this.editingText) {
                    View view2 = this.selectedView;
                    if(view2 instanceof  AutofitTextRel) {
                        AutofitTextRel newTextView;
                        newTextView = (AutofitTextRel) view2;
                        newTextView.setTextInfo(stickerTextInfo, false);
                        newTextView.setBorderVisibility(true);
                       this.editingText = false;
                    }
                } else {
                    // A new text view is registered in textViews and added to the canvas before
                    // its info is set. It gets a generated id and this activity as its font
                    // listener.
                    AutofitTextRel textView = new AutofitTextRel(OCPortraitActivity.this);
                    this.selectedView = textView;
                    this.textViews.add(textView);
                    this.canvasLayout.addView(textView);

                    AutofitTextRel newTextView;
                    newTextView = (AutofitTextRel) this.selectedView;
                    this.clearButton.setVisibility(View.VISIBLE);
                    newTextView.setTextInfo(stickerTextInfo, false);
                    newTextView.setId(View.generateViewId());
                    newTextView.fontSelectionListener = this;
                    newTextView.setBorderVisibility(true);
                    // The opacity slider is reset to 100 and the shadow and background sliders to
                    // 0 for the new text.
                    this.alphaSeekBar.setProgress(100);
                    this.shadowSeekBar.setProgress(0);
                    this.bgAlphaSeekBar.setProgress(0);
                }

                if (this.selectedView != null
                        && selectedView instanceof AutofitTextRel) {
                    final StickerTextInfo textInfo = ((AutofitTextRel) selectedView)
                            .getTextInfo();
                    // The font list previews the selected text, so the adapter is refreshed after
                    // every text change.
                    fontAdapter.previewText = textInfo.text;
                    fontAdapter.notifyDataSetChanged();
                }
            }
        } else if (i2 == -1 && intent != null) {
            Log.e(LOG_TAG, "Move 44");
            handleImageResult(i2, intent);
        }
    }

    @Override
    public void onBackPressed() {
        Log.e(LOG_TAG, "onBackPressed Move 57");
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        PatternOnlineFragment patternOnlineFragment = (PatternOnlineFragment) supportFragmentManager.findFragmentByTag("PatternOnlineFragment");
        PatternDeleteFragment patternDeleteFragment = (PatternDeleteFragment) supportFragmentManager.findFragmentByTag("PatternDeleteFragment");
        // Back presses are handled innermost-first. Visible pattern fragments are removed first,
        // then a collage selection is cleared. After that, dialogs and panels close one per press.
        // The quit prompt opens only when nothing else is open and it is not already showing.
        if (patternDeleteFragment == null || !patternDeleteFragment.isVisible()) {
            if (patternOnlineFragment == null || !patternOnlineFragment.isVisible()) {
                if (collageView == null || collageView.selectedIndex < 0) {
                    if (activeDialog != null) {
                        // The dialog reference is dropped only if it agrees to dismiss. Otherwise
                        // the press is used up and nothing else closes.
                        if (activeDialog.canDismiss()) {
                            activeDialog = null;
                        }
                    } else if (topPanel.getVisibility() == View.VISIBLE) {
                        topPanel.setVisibility(View.GONE);
                    } else if (bottomPanel.getVisibility() == View.VISIBLE) {
                        bottomPanel.setVisibility(View.GONE);
                    } else if (actionColorPickerHolder.getVisibility() == View.VISIBLE) {
                        actionColorPickerHolder.setVisibility(View.GONE);
                    } else if (editLayout.getVisibility() == View.VISIBLE) {
                        hideEditLayout();
                    } else if (stickerEditPanel.getVisibility() == View.VISIBLE) {
                        // Every sticker leaves edit and highlight mode before the sticker options
                        // panel hides.
                        if (this.stickerViews != null && this.stickerViews.size() > 0) {
                            Iterator<View> it = this.stickerViews.iterator();
                            while (it.hasNext()) {
                                StickerView stickerView = (StickerView) it.next();
                                stickerView.setInEdit(false);
                                stickerView.setInHighLight(false);
                            }
                        }
                        setStickerOptionsVisible(false);
                    } else if (findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsBackground).getVisibility() == View.VISIBLE) {
                        findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsBackground).setVisibility(View.GONE);
                    } else if (this.quitPanel.getVisibility() != View.VISIBLE) {
                        onClickQuitBack(null);
                    }
                } else {
                    collageView.deselect();
                }
            } else {
                // The fragment is removed through a direct back-stack transaction and committed.
                androidx.fragment.app.BackStackRecord transaction = new androidx.fragment.app.BackStackRecord(supportFragmentManager);
                transaction.t(patternOnlineFragment);
                transaction.e();
            }
        } else {
            androidx.fragment.app.BackStackRecord transaction2 = new androidx.fragment.app.BackStackRecord(supportFragmentManager);
            transaction2.t(patternDeleteFragment);
            transaction2.e();
        }
    }

    public static class ViewHolder {
        public ImageView image;
        public TextView label;

        public ViewHolder() {
        }
    }
    public PersonalizedButtonModel personalizedModel;
    public AppCompatImageView demoImage;
    public RelativeLayout quitPanel;
    public RelativeLayout stickerEditPanel;
    public View anchorView;
    public RelativeLayout canvasLayout;
    public RelativeLayout posterLayout;
    public RelativeLayout actionColorPickerHolder;
    public View headerView;
    public ColorAdapter colorAdapter;
    public View selectedView;
    public SeekBar shadowSeekBar;
    public SeekBar bgAlphaSeekBar;
    public Product collageInfo;
    public ArrayList<AutofitTextRel> textViews;
    public ArrayList<View> stickerViews;
    public double scaleValue;
    public ImageButton clearButton;
    public RelativeLayout editLayout;
    public FontListAdapter fontAdapter;
    public ImageButton actionButton;
    public TextView itemNameText;
    public final String LOG_TAG;
    public ArrayList<StickerTextInfo> textInfos;
    public ArrayList<String> extraPaths;
    public boolean modelChanged;
    public String lastModelId;
    public int posterType;
    public boolean editingText;
    public SeekBar alphaSeekBar;
    public String lastImagePath;
    public int backgroundColor;
    public final String defaultItemId;

    /**
     * Drags move the background image by the gesture's focus delta, adding to both offsets. The
     * gesture is not consumed when there is no background.
     */
    public class MoveListener extends MoveGestureDetector.MoveGestureListener {
        private MoveListener() {
        }

        @Override
        public boolean onMove(MoveGestureDetector moveGestureDetector) {
            Log.e(LOG_TAG, "onMove Move 29");
            if (backgroundView == null) {
                return false;
            }
            PointF delta = moveGestureDetector.focusDelta;
            backgroundView.offsetX += delta.x;
            ImageTransform imageTransform = backgroundView;
            imageTransform.offsetY += delta.y;
            return true;
        }
    }
}
