package com.valteno.universalmarketingmockup.print.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickermodule.ResizableStickerView;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ActionCallback;
import unnamed.AppUtils;
import unnamed.BitmapCallback;
import unnamed.CacheFileUtils;
import unnamed.DebugLog;
import unnamed.DebugLog2;
import unnamed.DrawableUtils;
import unnamed.FileUtils;
import unnamed.FontSelectionListener;
import unnamed.GsonHelper;
import unnamed.ImageLoader;
import unnamed.ImageLoadingListener;
import unnamed.ImageTransform;
import unnamed.LoadFailReason;
import unnamed.MoveGestureDetector;
import unnamed.PersonalizedButtonModel;
import unnamed.PreferencesProvider;
import unnamed.Product;
import unnamed.RotateGestureDetector;
import unnamed.StringUtils;
import unnamed.TextUtil;
import unnamed.ViewContextUtils;

public class OCTShirtActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener,
        AutofitTextRel.TouchEventListener, SeekBar.OnSeekBarChangeListener {

    public static int frontButtonId = R.id.btn_front;
    public int productType;
    public ArrayAdapter<View> optionAdapter;
    public PopupWindow popupWindow;
    public Product itemModel;
    public ImageView borderImage;
    public PersonalizedButtonModel personalizedModel;
    public RelativeLayout canvasLayout;
    public HashMap<Integer, String> colorLabels;
    public View backgroundAction;
    public View frontSelectedView;
    public View backSelectedView;
    public Button doneButton;
    public View backButtonView;
    public View editedIndicatorView;
    public GsonHelper collageModel;
    public RelativeLayout backgroundLayer;
    public RelativeLayout canvasLayout2;
    public RelativeLayout canvasLayout3;
    public View tutorialView;
    public View contentView;
    public View selectedView;
    public ArrayList<View> stickerViews;
    public LinearLayout frontSideLayout;
    public ImageButton closeButton;
    public ImageTransform activeStickerState;
    public Button doneButton2;
    public Boolean frontChecked;
    public Boolean backChecked;
    public Boolean leftChecked;
    public Boolean rightChecked;
    public Boolean leftLogoChecked;
    public Boolean rightLogoChecked;
    public final String logTag;
    public int backgroundColor;

    /**
     * With closeOnSelect the list resets a sticker and closes; without it the list toggles each
     * sticker's lock and stays open.
     */
    public final PopupWindow createStickerPopup(boolean closeOnSelect) {
        PopupWindow mPopupWindow = new PopupWindow(OCTShirtActivity.this);
        Bitmap sample = BitmapFactory.decodeResource(getResources(), R.drawable.list_row_selector);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), sample);
        mPopupWindow.setBackgroundDrawable(drawable);
        mPopupWindow.setOutsideTouchable(true);
        // However the popup closes, including a touch outside, the dim canvas overlay is hidden
        // with it.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                canvasLayout.setVisibility(View.GONE);
            }
        });
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = layoutInflater.inflate(R.layout.oc_printing_popup_listview, null);
        ListView mStickerCatList = (ListView) customView.findViewById(R.id.listview_sticker_reset);
        ImageButton popupCloseButton = (ImageButton) customView.findViewById(R.id.btn_close_popup);
        // In lock mode the close button gets a fixed 48dp size, right gravity and a 145dp bottom
        // margin.
        if (!closeOnSelect) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(48),
                    AppUtils.dpToPx(48));
            layoutParams.setMargins(0, 0, 0, AppUtils.dpToPx(145));
            layoutParams.gravity = Gravity.RIGHT;
            popupCloseButton.setLayoutParams(layoutParams);
        }
        (mStickerCatList).setDividerHeight(0);
        (mStickerCatList).setBackgroundResource(R.drawable.round_corner_bg_light_blue);
        DebugLog2.log(TextUtil.builder("....itemCode..."), frontButtonId, logTag);
        optionAdapter = new TShirtStickerAdapter(this, this, R.layout
                .printing_popup_linearlay, stickerViews, closeOnSelect);
        mStickerCatList.setAdapter(optionAdapter);
        mStickerCatList.setOnItemClickListener(new StickerItemClickListener(closeOnSelect));
        mPopupWindow.setContentView(customView);
        mPopupWindow.setFocusable(true);
        int noFlags = FileUtils.NO_FLAGS;
        // The popup is half the screen width; for example 540px on a 1080px display.
        mPopupWindow.setWidth((getResources().getDisplayMetrics().widthPixels) / 2);
        mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                canvasLayout.setVisibility(View.GONE);
                // This dismisses the popup field, not the local one built here, so the caller must
                // store the result in popupWindow first.
                popupWindow.dismiss();
            }
        });
        return mPopupWindow;
    }

    /**
     * Each case unmarks one side, drops its stickers and the current background transform, and
     * makes the background layer fully transparent (alpha 0). An unknown id only resets posterInfo
     * and refreshes the buttons.
     */
    public final void clearSideDesign(int sideId) {
        FileUtils.getFilesSubdir(OCTShirtActivity.this, "T_Shirt_Temp_Posters");
        switch (sideId) {
            case R.id.btn_front:
                frontChecked = false;
                clearSideStickers(sideId);
                // release is called before the reference is dropped, and the null check makes a
                // second clear with no active transform harmless.
                if (activeStickerState != null) {
                    activeStickerState.release();
                    activeStickerState = null;
                }
                backgroundLayer.setBackgroundColor(0x00FFFFFF);
                break;
            case R.id.btn_back:
                backChecked = false;
                clearSideStickers(sideId);
                if (activeStickerState != null) {
                    activeStickerState.release();
                    activeStickerState = null;
                }
                backgroundLayer.setBackgroundColor(0x00FFFFFF);
                break;
            case R.id.btn_right:
                rightChecked = false;
                clearSideStickers(sideId);
                if (activeStickerState != null) {
                    activeStickerState.release();
                    activeStickerState = null;
                }
                backgroundLayer.setBackgroundColor(0x00FFFFFF);
                break;
            case R.id.btn_left:
                leftChecked = false;
                clearSideStickers(sideId);
                if (activeStickerState != null) {
                    activeStickerState.release();
                    activeStickerState = null;
                }
                backgroundLayer.setBackgroundColor(0x00FFFFFF);
                break;
            case R.id.btn_right_logo:
                rightLogoChecked = false;
                clearSideStickers(sideId);
                if (activeStickerState != null) {
                    activeStickerState.release();
                    activeStickerState = null;
                }
                backgroundLayer.setBackgroundColor(0x00FFFFFF);
                break;
            case R.id.btn_left_logo:
                leftLogoChecked = false;
                clearSideStickers(sideId);
                if (activeStickerState != null) {
                    activeStickerState.release();
                    activeStickerState = null;
                }
                backgroundLayer.setBackgroundColor(0x00FFFFFF);
                break;
            default:
                break;
        }
        // The colour is reset to the same transparent value used for the layer, and the font is
        // cleared, so the next design starts without them.
        if (posterInfo != null) {
            posterInfo.color = 0x00FFFFFF;
            posterInfo.fontName = null;
        }

        updateButtonVisibility(sideId);
    }

    /**
     * Only children of canvasLayout3 are handled; stickers elsewhere keep their borders.
     */
    public final void hideBorders() {
        borderImage.setVisibility(View.GONE);
        int childCount = canvasLayout3.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = canvasLayout3.getChildAt(i);
            if (view instanceof AutofitTextRel) {
                ((AutofitTextRel) view).setBorderVisibility(false);
            }
            if (view instanceof ResizableStickerView) {
                ((ResizableStickerView) view).setBorderVisibility(false);
            }
            if (view instanceof StickerView) {
                ((StickerView) view).setInEdit(false);
            }
        }
    }

    public class StickerItemClickListener implements AdapterView.OnItemClickListener {
        public final boolean closeOnSelect;

        public StickerItemClickListener(boolean b) {
            closeOnSelect = b;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int i, long l) {

            Animation anirotate = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
            anirotate.setDuration(10);
            view.startAnimation(anirotate);
            // The adapter's items are the StickerView objects themselves, so the cast holds only
            // while stickerViews holds stickers.
            StickerView iv_sticker = (StickerView) parent.getAdapter().getItem(i);

            if (closeOnSelect) {
                iv_sticker.reset();
                popupWindow.dismiss();
            } else {
                // a locked sticker gets unlocked for editing, an unlocked one gets locked
                if (iv_sticker.isLocked) {
                    iv_sticker.setInEdit(true);
                    iv_sticker.setLocked(false);
                } else {
                    iv_sticker.setInEdit(false);
                    iv_sticker.setLocked(true);
                }
                // Redraws the rows so each one's lock icon matches the new state.
                if (optionAdapter != null) {
                    optionAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    public class FontCallback implements FontSelectionListener

    {
        @Override
        public void onFontSelected(Typeface typeFace, String fontFile, String fontName, String fontStyle) {
            applyFont(OCTShirtActivity.this, fontName);
            if (fontPicker != null) {
                fontPicker.dismissInternal(false, false);
            }
        }
    }

    public class RotateListener extends RotateGestureDetector.RotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            Log.e(logTag, "onRotate Move 30");
            // With no background transform, the gesture is not consumed and reaches other
            // listeners.
            if (activeStickerState == null) {
                return false;
            }
            // Subtracted, so the sticker turns the same way as the fingers in screen coordinates.
            activeStickerState.rotation -= detector.getRotationDelta();
            return true;
        }
    }

    public class MoveGestureListener extends MoveGestureDetector.MoveGestureListener {

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            Log.e(logTag, "onMove Move 29");
            if (activeStickerState == null) {
                return false;
            }
            activeStickerState.translationX += detector.focusDelta.x;
            activeStickerState.translationY += detector.focusDelta.y;
            return true;
        }
    }

    public class BackgroundLoadListener implements ImageLoadingListener {
        public final int viewid;

        public BackgroundLoadListener(int id) {
            viewid = id;
        }

        @Override
        public void onLoadingStarted(String s, View view) {
        }

        @Override
        public void onLoadingFailed(String s, View view, LoadFailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            Log.e(logTag, "onLoadingComplete Move 17");
            // A null bitmap is ignored, leaving the old background and button state.
            if (bitmap != null) {
                backgroundLayer.setBackground(new BitmapDrawable(getResources(), bitmap));
                updateButtonVisibility(viewid);
            }
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
        }
    }

    public class PinchZoomTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Log.e(logTag, "onTouch Move 14");
            // Any first touch hides the pinch-zoom hint and removes this listener, so it fires
            // only once; returning false passes the touch on.
            findViewById(R.id.lyPinchZoom).setVisibility(View.GONE);
            findViewById(R.id.lyPinchZoom).setOnTouchListener(null);
            return false;
        }
    }

    public static void applyBackgroundForProductType(OCTShirtActivity activity) {
        String bgSideForBtn = null;

        switch (activity.productType) {
            case 220:
                // The mockup image is chosen by the static frontButtonId, shared by every
                // instance, not by a per-activity field; the logo buttons reuse a side image (for
                // 220 both logos show the front one).
                switch (frontButtonId) {
                    case R.id.btn_front:
                        bgSideForBtn = "drawable://2131232248";
                        break;
                    case R.id.btn_back:
                        bgSideForBtn = "drawable://2131232249";
                        break;
                    case R.id.btn_right:
                        bgSideForBtn = "drawable://2131232251";
                        break;
                    case R.id.btn_left:
                        bgSideForBtn = "drawable://2131232250";
                        break;
                    case R.id.btn_right_logo:
                        bgSideForBtn = "drawable://2131232248";
                        break;
                    case R.id.btn_left_logo:
                        bgSideForBtn = "drawable://2131232248";
                        break;
                    default:
                        break;
                }
                break;
            // these product types share the same mockup images
            case 227:
            case 230:
            case 231:
                switch (frontButtonId) {
                    case R.id.btn_front:
                        bgSideForBtn = "drawable://2131232108";
                        break;
                    case R.id.btn_back:
                        bgSideForBtn = "drawable://2131232107";
                        break;
                    case R.id.btn_right:
                        bgSideForBtn = "drawable://2131232110";
                        break;
                    case R.id.btn_left:
                        bgSideForBtn = "drawable://2131232109";
                        break;
                    case R.id.btn_right_logo:
                        bgSideForBtn = "drawable://2131232110";
                        break;
                    case R.id.btn_left_logo:
                        bgSideForBtn = "drawable://2131232109";
                        break;
                    default:
                        break;
                }
                break;
            case 238:
                switch (frontButtonId) {
                    case R.id.btn_front:
                        bgSideForBtn = "drawable://2131230992";
                        break;
                    case R.id.btn_back:
                        bgSideForBtn = "drawable://2131230991";
                        break;
                    case R.id.btn_right:
                        bgSideForBtn = "drawable://2131230994";
                        break;
                    case R.id.btn_left:
                        bgSideForBtn = "drawable://2131230993";
                        break;
                    case R.id.btn_right_logo:
                        bgSideForBtn = "drawable://2131230994";
                        break;
                    case R.id.btn_left_logo:
                        bgSideForBtn = "drawable://2131230993";
                        break;
                    default:
                        break;
                }
                break;
            // Type 267 uses one image for every side, whatever button is selected.
            case 267:
                bgSideForBtn = "drawable://2131232248";
                break;
            default:
                break;
        }

        // An unknown product type or button leaves this null, so nothing is loaded and the
        // previous image stays on screen.
        if (bgSideForBtn != null) {
            AppController.getInstance().imageLoader.displayImage(bgSideForBtn,
                    (AppCompatImageView) activity.findViewById(R.id.imgTshirt), 0, null,
                    activity.new ImageLoadListener3());
        }
    }

    public final void resetSelection() {
        Log.e(logTag, "resetButtons Move 54");
        tutorialView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        if (selectedView != null) {
            if (selectedView instanceof StickerView) {
                ((StickerView) selectedView).setInEdit(false);
            }
        }
        Log.e(logTag, "deselectBtns Move 55");
        backButtonView.setSelected(false);
        doneButton.setSelected(false);
        backSelectedView.setSelected(false);
        frontSelectedView.setSelected(false);
        backgroundAction.setSelected(false);
        hideActions();
        // The background image stops taking touches until setBackgroundPoster sets the listener
        // again.
        if (activeStickerState != null) {
            activeStickerState.imageView.setOnTouchListener(null);
        }
    }

    public final void saveSidePoster(final int sideId, final String resultSaveId, final ActionCallback runnable) {
        // Selection borders and edit handles are cleared first so they are not captured in the
        // saved bitmap.
        resetSelection();
        saveStickerPosition();
        // A transparent canvas background keeps the area around the design transparent in the
        // saved image.
        canvasLayout2.setBackgroundResource(R.color
                .transparent);
        setWaitScreen(true);
        isPosterHidden = true;
        BitmapCallback callback = new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {

                DebugLog2.log(TextUtil.builder("..saveFrontBackPoster...itemCode...."), frontButtonId, logTag);
                String result = FileUtils.saveBitmapToPrivateFiles(OCTShirtActivity.this, bitmap, resultSaveId, null, itemModel,
                        4, personalizedModel);
                // The file is saved under the same id each time, so cached copies of the old
                // bitmap are evicted from both memory and disk; otherwise the loader would keep
                // showing the previous poster.
                ViewContextUtils.removeFromCache(StringUtils.concat("file://", result),
                        ImageLoader.getInstance().getMemoryCache());
                CacheFileUtils.removeFromCache("file://" + result, ImageLoader.getInstance().getDiskCache());
                // Slots: front 0, back 1, left 2, right 3, left logo 4, right logo 5. Note that
                // left takes 2 and right 3, the reverse of the order of the cases in the other
                // switches.
                switch (sideId) {
                    case R.id.btn_front:
                        colorLabels.put(0, result);
                        break;
                    case R.id.btn_back:
                        colorLabels.put(1, result);
                        break;
                    case R.id.btn_left:
                        colorLabels.put(2, result);
                        break;
                    case R.id.btn_right:
                        colorLabels.put(3, result);
                        break;
                    case R.id.btn_left_logo:
                        colorLabels.put(4, result);
                        break;
                    case R.id.btn_right_logo:
                        colorLabels.put(5, result);
                        break;
                    default:
                        break;
                }
                // The callback runs before the wait screen is lifted, so it sees the slot in
                // colorLabels already filled.
                runnable.onComplete();
                setWaitScreen(false);
                DebugLog.log(TextUtil.builder("..saveFrontBackPoster..onBitmapGot....."), resultSaveId, logTag);
            }
        };
        Log.e(logTag, "getBitmapFromView Move 62");
        // The capture delivers its bitmap later through the callback; everything after this line
        // runs before the file is written.
        new PosterCapture(callback);
    }

    /**
     * The new transform replaces activeStickerState without releasing the old one, so
     * clearSideDesign must be called first to free it.
     */
    public final void setBackgroundPoster(Bitmap bitmap) {
        Log.e(logTag, "setBackgroundImageToPoster Move 47");
        ImageTransform stickerView = new ImageTransform(OCTShirtActivity.this, bitmap, backgroundLayer);
        activeStickerState = stickerView;
        Log.e(logTag, "selectItem Move 38");
        activeStickerState = stickerView;
        activeStickerState.imageView.setOnTouchListener(OCTShirtActivity.this);
        // Raised so drags reach the image and not the views drawn over it.
        activeStickerState.imageView.bringToFront();
        activeStickerState.imageView.refreshDrawableState();
        setWaitScreen(false);
        PreferencesProvider.getAppPreferences(OCTShirtActivity.this);
        findViewById(R.id.lyPinchZoom).setOnTouchListener(new PinchZoomTouchListener());
        findViewById(R.id.lyPinchZoom).setVisibility(View.VISIBLE);
    }

    public final void setCurrentEdit(StickerView stickerView) {
        Log.e(logTag, "setCurrentEdit Move 34");
        // Only one sticker is in edit mode at a time: the previous one is turned off before the
        // new one is set.
        if (selectedView != null && selectedView instanceof StickerView) {
            ((StickerView) selectedView).setInEdit(false);
        }
        selectedView = stickerView;
        stickerView.setInEdit(true);
    }

    public final void updateActionIcons() {
        Drawable iconDrawable = DrawableUtils.getDrawable(OCTShirtActivity.this,
                R.drawable.ic_new_action_tshirt);
        // Unlisted types keep the t-shirt icon loaded above.
        switch (productType) {
            case 220:
                iconDrawable = DrawableUtils.getDrawable(OCTShirtActivity.this,
                        R.drawable.ic_new_action_tshirt);
                break;
            case 267:
                iconDrawable = DrawableUtils.getDrawable(OCTShirtActivity.this,
                        R.drawable.ic_new_action_tshirt);
                break;
            case 227:
                iconDrawable = DrawableUtils.getDrawable(OCTShirtActivity.this,
                        R.drawable.ic_action_new_denim);
                break;
            case 230:
            case 231:
                iconDrawable = DrawableUtils.getDrawable(OCTShirtActivity.this,
                        R.drawable.ic_action_new_denim);
                break;
            case 238:
                iconDrawable = DrawableUtils.getDrawable(OCTShirtActivity.this,
                        R.drawable.ic_action_new_cap);
                break;
            default:
                break;
        }
        doneButton2.setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);
        doneButton.setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);
    }

    public final void updateEditedIndicator() {
        // listFiles returns null when the folder is missing or cannot be read; that is treated the
        // same as an empty folder.
        File[] files = FileUtils.getDirectory(OCTShirtActivity.this, "EDITED_IMAGE").listFiles();
        if (files != null && files.length > 0) {
            editedIndicatorView.setVisibility(View.VISIBLE);
        } else {
            editedIndicatorView.setVisibility(View.GONE);
        }
    }
}
