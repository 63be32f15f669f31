package com.valteno.universalmarketingmockup.print.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import java.util.ArrayList;
import java.util.HashMap;
import unnamed.ActionCallback;
import unnamed.StickerModelFactory;
import unnamed.jn;
import unnamed.jv;
import unnamed.qv;

public class OCTShirtActivity extends CollageBaseActivity implements View.OnClickListener,
        View.OnTouchListener,
        AutofitTextRel.FontSelectionListener,
        SeekBar.OnSeekBarChangeListener {

    public static int frontButtonId = R.id.btn_front;
    public final String logTag;

    public Boolean frontChecked, backChecked, leftChecked, rightChecked, leftLogoChecked, rightLogoChecked;
    public int previous_poster_position = -1;

    public HashMap<Integer, Object> stickerMap;
    public String currentImageUri;
    public ArrayList<StickerPropertyModel> stickerProperties = new ArrayList<>();
    public ArrayList<StickerTextInfo> stickerTextInfos = new ArrayList<>();
    public final View[] colorButtons;

    /**
     * Marks the side for the given button as having a design. Ids other than the six side buttons
     * are ignored, and nothing here ever resets a flag to false.
     */
    public final void setButtonChecked(int buttonId) {
        switch (buttonId) {
            case R.id.btn_left_logo:
                leftLogoChecked = true;
                break;
            case R.id.btn_left:
                leftChecked = true;
                break;
            case R.id.btn_front:
                frontChecked = true;
                break;
            case R.id.btn_right:
                rightChecked = true;
                break;
            case R.id.btn_right_logo:
                rightLogoChecked = true;
                break;
            case R.id.btn_back:
                backChecked = true;
                break;
        }
    }

    /**
     * Image loader listener; only the completion hook acts, setting the loaded bitmap as the
     * background and refreshing the side buttons for buttonId. A null bitmap changes nothing.
     */
    public class BackgroundLoadListener implements qv {
        public final int buttonId;

        public BackgroundLoadListener(int buttonId) {
            this.buttonId = buttonId;
        }

        @Override
        public void a(String imageUri, View view) {
        }
        @Override
        public void l(String imageUri, View view, jn failReason) {
        }
        @Override
        public void m(String imageUri, View view) {
        }
        @Override
        public void h(String imageUri, View view, Bitmap loadedImage) {
            Log.e(logTag, "onLoadingComplete Move 17");
            if (loadedImage != null) {
                backgroundLayer.setBackground(new BitmapDrawable(getResources(), loadedImage));
                updateButtonVisibility(buttonId);
            }
        }
    }

    /**
     * Applies a plain colour to the front side. The existing front design is cleared first so the
     * colour is not hidden behind it, and the colour is stored on the poster so it survives a
     * save.
     */
    public void applyBackgroundColor(int color) {
        clearSideDesign(frontButtonId);
        backgroundLayer.setBackgroundColor(color);
        setButtonChecked(frontButtonId);
        updateButtonVisibility(frontButtonId);
        backgroundColor = color;
        setWaitScreen(false);
        posterInfo.color = color;
    }

    public final void collectStickers() {
        // Reloads the saved poster for this slot first, so the collected stickers and texts are
        // written onto the stored instance rather than a stale one.
        if (AppController.getInstance().posterInfos != null && AppController.getInstance().posterInfos.get(previous_poster_position) != null) {
            posterInfo = AppController.getInstance().posterInfos.get(previous_poster_position);
        }
        stickerProperties = new ArrayList<>();
        stickerTextInfos = new ArrayList<>();
        // Image and text stickers share one running order number
        int orderCounter = 0;

        // Walks the canvas children in z-order, so a sticker's order number is its stacking
        // position among image and text stickers, counting from 1.
        for (int i = 0; i < canvasLayout3.getChildCount(); i++) {
            View child = canvasLayout3.getChildAt(i);
            if (child instanceof StickerView) {
                orderCounter++;
                StickerPropertyModel propertyModel = (StickerModelFactory.toPropertyModel((StickerView) child));
                // Stored as a string; loadSavedPoster parses it with Integer.valueOf, so it must
                // stay a plain decimal number.
                propertyModel.order = String.valueOf(orderCounter);
                stickerProperties.add(propertyModel);
            } else if (child instanceof AutofitTextRel) {
                orderCounter++;
                StickerTextInfo stickerTextInfo = ((AutofitTextRel) child).getTextInfo();
                // For text stickers the order number is carried in maxHeight, and loadSavedPoster
                // reads it back from there as the map key; both sides must change together.
                stickerTextInfo.maxHeight = orderCounter;
                stickerTextInfos.add(stickerTextInfo);
            }
        }

        // An empty sticker list is saved as null, not as an empty list, so readers of
        // posterInfo.stickers must treat null as "no stickers".
        if (stickerProperties != null && stickerProperties.size() > 0) {
            if (posterInfo != null) {
                posterInfo.stickers = stickerProperties;
            }
        } else {
            if (posterInfo != null) {
                posterInfo.stickers = null;
            }
        }

        if (stickerTextInfos != null && stickerTextInfos.size() > 0) {
            // Unlike the sticker branch, this assignment does not check posterInfo for null.
            posterInfo.texts = stickerTextInfos;
            Log.e(logTag, " 4 setPosterInfo 0 posterInfo.stickerTextInfoArrayList " + posterInfo.texts);
        } else {
            if (posterInfo != null) {
                posterInfo.texts = null;
                Log.e(logTag, " 4 setPosterInfo 1 posterInfo.stickerTextInfoArrayList " + posterInfo.texts);
            }
        }
        if (posterInfo != null) {
            if (collageInfo != null) {
                // The collage is attached only when it holds at least one image id; otherwise
                // posterInfo keeps whatever collage it had before.
                if (collageInfo.imageIds != null && collageInfo.imageIds.length > 0) {
                    posterInfo.collage = collageInfo;
                }
            }
        }
    }

    /**
     * Rebuilds a poster from the saved entry for previous_poster_position, creating and
     * registering an empty PosterInfo when the slot has none. The callback runs once all stickers
     * are restored, or at once when there are none.
     */
    public final void loadSavedPoster(ActionCallback callback) {

        Log.e("setSavedPoster", "..2..sparse_poster_info.size()..." + AppController.getInstance().posterInfos.size());
        if (AppController.getInstance().posterInfos != null && AppController.getInstance().posterInfos.get(previous_poster_position) != null) {
            //Re-Initialize Arraylists

            Log.e("setSavedPoster", "..3..setSavedPoster...Contains..previous_poster_position." + previous_poster_position);
            stickerViews = new ArrayList<>();
            textStickers = new ArrayList<>();
            stickerProperties = new ArrayList<>();
            stickerTextInfos = new ArrayList<>();
            posterInfo = AppController.getInstance().posterInfos.get(previous_poster_position);
        } else {
            Log.e("setSavedPoster", "..4..setSavedPoster..not.Contains..previous_poster_position." + previous_poster_position);
            stickerViews = new ArrayList<>();
            textStickers = new ArrayList<>();
            stickerProperties = new ArrayList<>();
            stickerTextInfos = new ArrayList<>();
            posterInfo = new PosterInfo();
            AppController.getInstance().posterInfos.put(previous_poster_position, posterInfo);
        }
        Log.e("setSavedPoster", "..5..setSavedPoster..AppController.getInstance().sparse_poster_info." + AppController.getInstance().posterInfos.toString());

        Log.e("setSavedPoster", "..6..setSavedPoster...posterInfo..." + posterInfo);
        ArrayList<StickerPropertyModel> stickerPropertyModels = posterInfo.stickers;
        stickerTextInfos = posterInfo.texts;
        Log.e("setSavedPoster", "..6..setSavedPoster...stickerPropertyModels..." + stickerPropertyModels);
        Log.e("setSavedPoster", "..6..setSavedPoster...stickerTextInfoArrayList..." + stickerTextInfos);
        // Image and text stickers go into one map keyed by their shared order number, so iterating
        // keys in order restores the original stacking. Two entries with the same number would
        // overwrite each other.
        stickerMap = new HashMap<>();
        if (stickerPropertyModels != null && stickerPropertyModels.size() > 0) {
            Log.e("setSavedPoster", "..6..stickerPropertyModels......" + stickerPropertyModels.size());
            for (StickerPropertyModel ti : stickerPropertyModels) {
                Log.e("setSavedPoster", "..6..ti.sticker_order......" + ti.order );
                stickerMap.put(Integer.valueOf(ti.order), ti);
            }
        }
        if (stickerTextInfos != null && stickerTextInfos.size() > 0) {
            Log.e("setSavedPoster", "..6..stickerTextInfoArrayList...." + stickerTextInfos.size());
            for (StickerTextInfo ti : stickerTextInfos) {
                stickerMap.put(ti.maxHeight, ti);
            }

        }
        // With a saved collage, the stickers are added only after the collage finishes restoring,
        // so they sit above the collage views. Without one they are added directly.
        if (posterInfo != null && posterInfo.collage != null) {
            Log.e("setSavedPoster", "..7..setSavedPoster...collageInfoModel...");
            restoreCollage(previous_poster_position, this,
                    null, new ActionCallback() {
                        @Override
                        public void onComplete() {
                            if (stickerMap != null && stickerMap.size() > 0) {
                                Log.e("setSavedPoster", ".9...setSavedPoster...txtShapeList..." + stickerMap.size());
                                StickerAddThread stickerAddThread = new StickerAddThread(stickerMap, stickerPropertyModels, new ActionCallback() {
                                    @Override
                                    public void onComplete() {
                                        callback.onComplete();
                                    }

                                    // A failed sticker load never reaches the caller's callback.
                                    @Override
                                    public void onFailure() {
                                    }
                                });
                                stickerAddThread.start();
                            } else {

                                callback.onComplete();
                            }
                        }

                        // A failed collage restore adds no stickers and never calls the caller's
                        // callback.
                        @Override
                        public void onFailure() {

                        }
                    });

        } else {
            if (stickerMap != null && stickerMap.size() > 0) {
                Log.e("setSavedPoster", ".9...setSavedPoster...txtShapeList..." + stickerMap.size());
                StickerAddThread stickerAddThread = new StickerAddThread(stickerMap, stickerPropertyModels, new ActionCallback() {
                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onFailure() {
                    }
                });
                stickerAddThread.start();
            } else {
                callback.onComplete();
            }
        }


        // These background steps run right after the restore is started, not after it completes.
        Log.e("setSavedPoster", "..11..setSavedPoster...poster_bg_path..." + posterInfo.fontName);
        Log.e("setSavedPoster", ".12...setSavedPoster...poster_bg_color..." + posterInfo.color);
        // fontName is used here as the background image path; an image background wins over a
        // stored colour.
        if (posterInfo.fontName != null) {
            Log.e("setSavedPoster", ".13...setSavedPoster...poster_bg_path...");
            setButtonChecked(frontButtonId);
            jv.j().m(posterInfo.fontName,
                    new BackgroundLoadListener(frontButtonId));

        } else if (posterInfo.color != 0xffffff) {
            setButtonChecked(frontButtonId);
            Log.e("setSavedPoster", ".14...setSavedPoster...poster_bg_color...");
            backgroundLayer.setBackgroundColor(posterInfo.color);
        }
    }

    /**
     * Highlights exactly the colour button with the given id and clears the rest; an unknown id
     * leaves every button cleared.
     */
    public final void selectColorButton(int selectedId) {
        for (View colorButton : colorButtons) {
            if (colorButton.getId() == selectedId) {
                colorButton.setBackgroundResource(R.color.green_pressed);
            } else {
                colorButton.setBackgroundResource(R.color.transparent);
            }
        }
    }

    /**
     * Sets each side radio's left-hand drawable; passing null removes that radio's icon.
     */
    public final void setRadioDrawables(Drawable frontDrawable, Drawable backDrawable, Drawable leftDrawable, Drawable rightDrawable, Drawable leftLogoDrawable, Drawable rightLogoDrawable) {
        frontRadio.setCompoundDrawablesWithIntrinsicBounds(frontDrawable, null, null, null);
        backRadio.setCompoundDrawablesWithIntrinsicBounds(backDrawable, null, null, null);
        leftRadio.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        rightRadio.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);
        leftLogoRadio.setCompoundDrawablesWithIntrinsicBounds(leftLogoDrawable, null, null, null);
        rightLogoRadio.setCompoundDrawablesWithIntrinsicBounds(rightLogoDrawable, null, null, null);
    }

    public int backgroundColor;
    public Animation fadeAnimation;
    public View backButtonView;
    public LinearLayout bottomLayout2;
    public RelativeLayout backgroundLayer, canvasLayout3;
    public ArrayList<AutofitTextRel> textStickers;
    public ArrayList<View> stickerViews;
    public RadioButton frontRadio, backRadio, leftRadio, rightRadio, leftLogoRadio, rightLogoRadio;
}
