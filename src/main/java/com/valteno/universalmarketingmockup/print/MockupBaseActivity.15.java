package com.valteno.universalmarketingmockup.print;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.valteno.universalmarketingmockup.print.views.ShapeOfView;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import unnamed.Attribute;
import unnamed.BackgroundTask;
import unnamed.ColorListeners;
import unnamed.FillParams;
import unnamed.MockupOptionsDialog;
import unnamed.MoveGestureDetector;
import unnamed.RotateGestureDetector;
import unnamed.PersonalizedButtonModel;
import unnamed.Product;
import unnamed.MediaFileUtils;
import unnamed.dg;
import unnamed.yt;

/**
 * Shared editor state for mockup screens. The map and list fields hold the stickers, colours,
 * layers and text that the save task treats as user content.
 */
public class MockupBaseActivity extends BaseActivity
        implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,
        AutofitTextRel.FontSelectionListener, ColorListeners.SkinListListener {
    public HashMap<Integer, Integer> colorById = new HashMap<>();
    public HashMap<Integer, String> layerNames = new HashMap<>();
    public HashMap<Integer, Integer> layerOpacities = new HashMap<>();
    public HashMap<Integer, Integer> attributeById = new HashMap<>();
    public int defaultButtonId = R.id.btn_standard;

    public boolean hasBackgroundStickers = false, backgroundChanged = false, autoSave = true;

    public View[] optionViews;
    public String currentPath;
    public MockupOptionsDialog editorView;
    @BindView
    public RelativeLayout lin_btn_holder, lyMainBackground, lay_scene_holder, rel_image_holder;
    @BindView
    public LinearLayout saved_file_layout;
    @BindView
    public TextView txt_saved_desc;
    public ArrayList<String> backgroundStickerPaths;
    public ArrayList<StickerView> posterStickers, sceneStickers, backgroundStickers;
    public ArrayList<AutofitTextRel> textViews;
    public LinkedHashMap<Integer, String> colorMap, colorMapC, colorMapB;
    public HashMap<Integer, Bitmap> bitmapCache;
    public Product colorPickerDialog;

    public PersonalizedButtonModel config;
    public MockupDesignInfo designInfo;

    public int orientation;

    /**
     * This listener and the two below only log and return false, so the gestures they receive are
     * not reported as consumed.
     */
    public class MoveGestureListener extends MoveGestureDetector.MoveGestureListener {

        public MoveGestureListener() {
        }

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            Log.e("MockupBaseActivity", "onMove Move 29");
            return false;
        }
    }

    public class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        public ScaleGestureListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Log.e("MockupBaseActivity", "onScale Move 15");
            return false;
        }
    }

    public class RotateGestureListener extends RotateGestureDetector.RotateGestureListener {

        public RotateGestureListener() {
        }

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            Log.e("MockupBaseActivity", "onRotate Move 30");
            return false;
        }
    }

    /**
     * Captures the visible mockup into a PNG and reports the outcome through callback. The result
     * is "1" on success and "0" otherwise, including for an empty mockup.
     */
    public class SaveMockupTask extends BackgroundTask {
        public final String mockupName;
        public final int height, width;
        public final FillParams callback;
        public Bitmap bitmap;
        public String result = "0";

        public SaveMockupTask(String mockupName, final int height, final int width, FillParams callback) {
            this.mockupName = mockupName;
            this.height = height;
            this.width = width;
            this.callback = callback;
        }

        public String savedPath, fileName;

        @Override
        public Object doInBackground(Object[] params) {

            // Nothing to save while the mockup holds no user content
            boolean isMockup = posterStickers != null && posterStickers.size() > 0;
            if (!isMockup) isMockup = sceneStickers != null && sceneStickers.size() > 0;
            if (!isMockup) isMockup = backgroundStickers != null && backgroundStickers.size() > 0;
            if (!isMockup) isMockup = colorById != null && colorById.size() > 0;
            if (!isMockup) isMockup = layerNames != null && layerNames.size() > 0;
            if (!isMockup) isMockup = textViews != null && textViews.size() > 0;
            // designInfo and its name must be non-null here, or this check throws before the save
            // starts.
            if (!isMockup) isMockup = !designInfo.name.equals("");
            if (!isMockup) isMockup = designInfo.text != null;
            if (!isMockup) isMockup = designInfo.tag != null;
            if (!isMockup) {
                result = "0";
                return result;
            }

            if (bitmap != null) {
                // The millisecond suffix gives each save its own name, e.g. "poster_<millis>".
                // Repeated saves of one mockup therefore never reuse a file name.
                fileName = mockupName + "_" + System.currentTimeMillis();
                try {
                    savedPath = MediaFileUtils.saveBitmapAsPng(MockupBaseActivity.this, bitmap, fileName, mockupName);
                    // currentPath is kept only for config category 37. For every other category it
                    // is null, so the "#" suffix below is skipped.
                    currentPath = (config != null && config.categoryId.equals(String.valueOf(37))) ? savedPath : null;
                    MediaFileUtils.scanMediaFile(MockupBaseActivity.this, savedPath);
                    recordSavedPath(MockupBaseActivity.this, savedPath);
                    // The stored path takes the form "<savedPath>#<id>", combining the file with
                    // the selected cart item id.
                    if (colorPickerDialog != null && currentPath != null)
                        currentPath = currentPath + "#" + colorPickerDialog.id;
                    result = "1";
                } catch (Exception e) {
                    e.printStackTrace();
                    result = "0";
                }
            }
            return result;
        }

        @Override
        public void onPreExecute() {
            // Nothing to render while the mockup holds no user content
            boolean isMockup = posterStickers != null && posterStickers.size() > 0;
            if (!isMockup) isMockup = sceneStickers != null && sceneStickers.size() > 0;
            if (!isMockup) isMockup = backgroundStickers != null && backgroundStickers.size() > 0;
            if (!isMockup) isMockup = colorById != null && colorById.size() > 0;
            if (!isMockup) isMockup = layerNames != null && layerNames.size() > 0;
            if (!isMockup) isMockup = textViews != null && textViews.size() > 0;
            if (!isMockup) isMockup = !designInfo.name.equals("");
            if (!isMockup) isMockup = designInfo.text != null;
            if (!isMockup) isMockup = designInfo.tag != null;
            if (!isMockup) return;

            // Text editing chrome, the button row and sticker edit/highlight states are turned off
            // before drawing, so none of them appear in the saved bitmap.
            hideTextMain(lay_scene_holder);
            lin_btn_holder.setVisibility(View.INVISIBLE);

            if (posterStickers != null && posterStickers.size() > 0) {
                for (StickerView stickerView : posterStickers) {
                    stickerView.setInEdit(false);
                    stickerView.setInHighLight(false);
                }
            }
            if (sceneStickers != null && sceneStickers.size() > 0) {
                for (StickerView stickerView : sceneStickers) {
                    stickerView.setInEdit(false);
                    stickerView.setInHighLight(false);
                }
            }
            if (backgroundStickers != null && backgroundStickers.size() > 0) {
                for (StickerView stickerView : backgroundStickers) {
                    stickerView.setInEdit(false);
                    stickerView.setInHighLight(false);
                }
            }

            // colorMapB entries map to optionViews after the first colorMap.size() slots.
            // optionViews must hold at least colorMap.size() + colorMapB.size() views.
            // colorPickerDialog must be non-null once colorMapB has entries.
            for (int i = 0; i < colorMapB.size(); i++) {
                int index = new ArrayList<>(colorMapB.keySet()).get(i);
                Attribute attr = colorPickerDialog.attributeMap.get(colorMapB.get(index));
                ShapeOfView shapeOfView = (ShapeOfView) optionViews[colorMap.size() + i];
                if (shapeOfView.getChildCount() == 0) {
                    shapeOfView.removeAllViews();
                    shapeOfView.invalidate();
                }
            }
            rel_image_holder.getChildCount();
            RelativeLayout view = rel_image_holder;

            if (posterStickers != null && posterStickers.size() > 0) {
                for (StickerView stickerView : posterStickers) {
                    if (stickerView instanceof StickerView && stickerView.getLocked()) {
                        stickerView.setLocked(true);
                    }
                }
            }
            if (backgroundStickers != null && backgroundStickers.size() > 0) {
                for (StickerView stickerView : backgroundStickers) {
                    if (stickerView instanceof StickerView && stickerView.getLocked()) {
                        stickerView.setLocked(true);
                    }
                }
            }
            if (sceneStickers != null && sceneStickers.size() > 0) {
                for (StickerView stickerView : sceneStickers) {
                    if (stickerView instanceof StickerView && stickerView.getLocked()) {
                        stickerView.setLocked(true);
                    }
                }
            }
            // rel_image_holder must already hold a laid-out first child. The capture size comes
            // from that child, and createBitmap throws if its width or height is zero.
            int imgHeight = view.getChildAt(0).getHeight();
            Bitmap toSave = Bitmap.createBitmap(view.getChildAt(0).getWidth(), imgHeight, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(toSave);
            // When the background is unchanged, it is painted with the resource colour
            // R.color.white for the capture, drawn, and then restored. This keeps the on-screen
            // colour unchanged.
            if (!backgroundChanged) {
                lyMainBackground.setBackgroundColor(dg.b(MockupBaseActivity.this, R.color.white));
                lyMainBackground.draw(c);
                resetBackgroundColor();
            } else if (backgroundChanged || hasBackgroundStickers) lyMainBackground.draw(c);
            view.requestLayout();
            view.invalidate();
            view.draw(c);
            lay_scene_holder.draw(c);
            // The capture is resized to exactly width x height, and filtering is off. For example,
            // a 1080x1920 child saved at width 540, height 960 halves each side. The constructor
            // takes height before width, so callers must pass them in that order.
            bitmap = Bitmap.createScaledBitmap(toSave, this.width, this.height, false);
            new StringBuilder("onPreExecute:3 bitmap ").append(bitmap);
        }

        @Override
        public void onProgressUpdate(final Object[] values) {

        }

        @Override
        public void onPostExecute(Object result) {
            // result must be non-null; doInBackground always returns "0" or "1". Either way,
            // callback is told the outcome exactly once.
            if (result.equals("1")) {
                txt_saved_desc.setText(
                        yt.a("<h2>Mockup saved in</h2><br><p>Internal Storage" +
                                File.separator + MediaFileUtils.getPicturesAppDir(MockupBaseActivity.this) +
                                File.separator + mockupName + "</p>", 63));
                saved_file_layout.setVisibility(View.VISIBLE);
                lin_btn_holder.setVisibility(View.VISIBLE);
                // The editor receives both the saved file path and the category-specific
                // currentPath before it refreshes.
                editorView.setFilePath(savedPath);
                editorView.personalizedPaths = currentPath;
                editorView.updateView(3);
                callback.onComplete(Boolean.TRUE, "");
            } else {
                Toast.makeText(MockupBaseActivity.this, getString(R.string.cannot_save_or_export), Toast.LENGTH_LONG).show();
                editorView.onAdFinished();
                callback.onComplete(Boolean.FALSE, "");
            }
        }
    }
}
