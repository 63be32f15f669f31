package com.valteno.universalmarketingmockup.print;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.valteno.universalmarketingmockup.print.views.TouchImageView;
import java.util.ArrayList;
import unnamed.BackgroundTask;
import unnamed.BitmapLoader;
import unnamed.FileUtils;
import unnamed.FillParams;
import unnamed.FontPickerFragment2;
import unnamed.FontSelectionListener;
import unnamed.ImageTransform;
import unnamed.MockupOptionsDialog;
import unnamed.MoveGestureDetector;
import unnamed.Product;
import unnamed.RotateGestureDetector;
import unnamed.StickerHolder;
import unnamed.TextUtil;

public class FloodFillBaseActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        AutofitTextRel.TouchEventListener {

    @BindView(R.id.lyMainBackground)
    public RelativeLayout lyMainBackground;
    @BindView(R.id.main_img_holder)
    public RelativeLayout main_img_holder;
    @BindView(R.id.lay_scene_holder)
    public RelativeLayout lay_scene_holder;

    @BindView(R.id.ivImagePaint)
    public TouchImageView ivImagePaint;

    public Animation showAnimation;
    public Animation hideAnimation;
    public StickerPropertyModel stickerProperties;
    public MockupOptionsDialog imageSaveDialog;

    public boolean backgroundChanged = false;
    public ArrayList<StickerHolder> itemList;
    public FontPickerFragment2 fontDialog;
    public ImageTransform imageTransform;

    public Product itemModel;

    public ArrayList<StickerView> stickerViews;
    public ArrayList<StickerView> stickerViews2;

    public class SaveSceneTask extends BackgroundTask {

        public final String namePrefix;
        public final int height;
        public final int width;
        public final FillParams callback;
        public Bitmap bitmap;
        public String savedPath, resultCode = "0";
        public String savedHashPath = null;

        public SaveSceneTask(String namePrefix, int height, int width, FillParams callback) {
            this.namePrefix = namePrefix;
            this.height = height;
            this.width = width;
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
            // The state that must not appear in the saved image is cleared here, before
            // doInBackground draws the views.
            hideTextMain(lay_scene_holder);
            if (stickerViews2 != null && stickerViews2.size() > 0) {
                for (StickerView stickerView : stickerViews2) {
                    // Edit border and highlight are turned off so they are not drawn into the
                    // saved image.
                    stickerView.setInEdit(false); //hide border before save
                    stickerView.setInHighLight(false);
                }
            }
            // The painted bitmap is captured up front so doInBackground registers this exact
            // bitmap with BitmapLoader.
            bitmap = ivImagePaint.getmBitmap();
        }

        @Override
        public void onProgressUpdate(Object[] values) {
        }

        /**
         * Runs off the main thread; it only composes and saves the image and returns "1" on
         * success or "0" on any exception, which onPostExecute compares as a string.
         */
        @Override
        public Object doInBackground(Object[] objects) {
            // The timestamp suffix gives each save its own id, so repeated saves with the same
            // prefix get separate names.
            String imgId = namePrefix + "_" + System.currentTimeMillis();
            BitmapLoader.getInstance().addBitmap(TextUtil.concat(imgId, ".png"), bitmap);
            View mainRef = main_img_holder;
            int finalHeight = height;
            int finalWidth = width;

            // Locked stickers are unlocked in both lists before drawing, and this code never locks
            // them again.
            if (stickerViews != null && stickerViews.size() > 0) {
                for (StickerView stickerView : stickerViews) {
                    if (stickerView instanceof StickerView) {
                        boolean isLocked = stickerView.getLocked();
                        if (isLocked) {
                            stickerView.setLocked(false);
                        }
                    }
                }
            }

            if (stickerViews2 != null && stickerViews2.size() > 0) {
                for (StickerView stickerView : stickerViews2) {
                    if (stickerView instanceof StickerView) {
                        boolean isLocked = stickerView.getLocked();
                        if (isLocked) {
                            stickerView.setLocked(false);
                        }
                    }
                }
            }

            // The output size comes from the constructor arguments, not from the views, so
            // anything drawn outside width by height is cropped; ARGB_8888 costs 4 bytes per
            // pixel, e.g. 1080 by 1920 is about 8 MB.
            Bitmap imgBitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(imgBitmap);

            // The layers are painted in order: background first (only when it was changed), then
            // the image holder, then the scene holder with the stickers, so later layers cover
            // earlier ones.
            if (backgroundChanged) {
                lyMainBackground.draw(c);
            }
            mainRef.draw(c);
            lay_scene_holder.draw(c);
            try {
                savedPath = FileUtils.saveBitmap(
                        FloodFillBaseActivity.this, imgBitmap, imgId, this.namePrefix);
                FileUtils.updateGallery(FloodFillBaseActivity.this, savedPath);
                handleSavedFile(FloodFillBaseActivity.this, savedPath);
                // The personalized path is only set when a product is present and the file was
                // saved; otherwise it stays null and is passed on as null.
                if (itemModel != null) {
                    if (savedPath != null)
                        savedHashPath = savedPath + "#" + itemModel.serial;
                }

                // Reached only when saving, gallery update and file handling all returned without
                // throwing.
                resultCode = "1";
            } catch (Exception e) {
                e.printStackTrace();
                resultCode = "0";
            }

            return resultCode;
        }

        @Override
        public void onPostExecute(Object aVoid) {
            // The background result is always a String, so this cast holds; callback.onResult
            // reports success or failure to the caller.
            if (((String) aVoid).equals("1")) {
                Toast.makeText(FloodFillBaseActivity.this,
                        getString(R.string.saved), Toast.LENGTH_SHORT).show();
                // The dialog gets the new path and switches to view 3 only after a successful
                // save.
                imageSaveDialog.setFilePath(savedPath);
                imageSaveDialog.personalizedPaths = savedHashPath;
                imageSaveDialog.updateView(3);
                callback.onResult(true, "");
            } else {
                callback.onResult(false, "");
            }
        }
    }

    public class FontChangeListener implements FontSelectionListener {
        @Override
        public void onFontSelected(Typeface typeface, String fontName, String
                width, String weight) {

            // Only the width string is applied; the typeface, name and weight passed in are not
            // used.
            setTextFont3(width);

            // The picker is closed only after the font is applied.
            if (fontDialog != null) {
                fontDialog.dismissDialog(false, false);
            }
        }
    }

    public class RotateListener extends RotateGestureDetector.RotateGestureListener {

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            Log.e(currentText, "onRotate Move 30");
            if (imageTransform == null) return false;
            // The rotation delta is subtracted, so a rotation gesture turns the image the opposite
            // way in sign to the detector's delta.
            imageTransform.rotation -= detector.getRotationDelta();
            return true;
        }
    }

    public class MoveListener extends MoveGestureDetector.MoveGestureListener {

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            Log.e(currentText, "onMove Move 29");
            // Without a transform the gesture is reported as not handled.
            if (imageTransform == null) return false;
            PointF d = detector.focusDelta;
            imageTransform.positionX += d.x;
            imageTransform.positionY += d.y;

            return true;
        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Log.e(currentText, "onScale Move 15");
            if (imageTransform == null) return false;
            // The scale multiplies by each gesture step and is then kept between 0.1 and 10; e.g.
            // 8 times 1.5 gives 12, which is limited to 10.
            imageTransform.scale *= detector.getScaleFactor();
            imageTransform.scale = Math.max(0.1f, Math.min(imageTransform.scale, 10.0f));
            return true;
        }
    }

}
