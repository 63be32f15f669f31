package com.valteno.universalmarketingmockup.print;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import unnamed.BackgroundTask;
import unnamed.ColorListeners;
import unnamed.LayerListFragment;
import unnamed.MoveGestureDetector;

public class MockupBaseActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        AutofitTextRel.FontSelectionListener, ColorListeners.SkinListListener {

    public static final int DEFAULT_ID = -1;

    public int selectedColor = Color.RED;

    public LayerListFragment layerlabeler;

    // Set by a delete click so that the edit callback following it skips refreshing the sticker options.
    public boolean hasChanges = false;

    public ArrayList<StickerView> backgroundStickers;
    public ArrayList<StickerView> posterStickers;
    public ArrayList<StickerView> sceneStickers;
    public ArrayList<AutofitTextRel> textViews;
    public ArrayList<String> backgroundStickerPaths;

    public int[] paletteValues;
    public int[] hexValues;
    public int[] defaultColors;
    public int[] alternateColors;

    public HashMap<Integer, Integer> colorByStickerA = new HashMap<Integer, Integer>();
    public HashMap<Integer, String> layerNames = new HashMap<Integer, String>();
    public HashMap<Integer, Integer> layerOpacities = new HashMap<Integer, Integer>();
    public HashMap<Integer, Integer> attributeById = new HashMap<Integer, Integer>();
    public LinkedHashMap<Integer, String> allItemNames;
    public LinkedHashMap<Integer, String> captionItemNames;

    @BindView(R.id.lay_scene_holder)
    public RelativeLayout lay_scene_holder;

    @BindView(R.id.lyactionbackground)
    public CustomAppCompatButton lyactionbackground;

    @BindView(R.id.lyactionscene)
    public CustomAppCompatButton lyactionscene;

    @BindView(R.id.lyactionposterdesign)
    public CustomAppCompatButton lyactionposterdesign;
    @BindView(R.id.printing_color_pic)
    public RelativeLayout printing_color_pic;

    @BindView(R.id.main_lay)
    public ZoomView main_lay;

    @BindView(R.id.selected_sticker)
    public ImageView selected_sticker;

    public int activeStickerIndex = -1;
    public MockupDesignInfo designInfo;

    /**
     * Background task whose progress values are whole percentages.
     */
    public class ProductListTask extends BackgroundTask {

        // Downloads the image at the given URL, reporting the progress in percent of the content length.
        public final Bitmap loadBitmap(String url) {
            Bitmap bm = null;
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            try {
                URL imageUrl = new URL(url);
                // The length is read from a separate connection opened before the stream itself,
                // and feeds the progress percentage below.
                int sizeOfFile = imageUrl.openConnection().getContentLength();
                bis = new BufferedInputStream(imageUrl.openStream());
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bos = new BufferedOutputStream(bytes);
                byte[] buffer = new byte[512];
                int bufferLength = 0;
                long total = 0;
                while ((bufferLength = bis.read(buffer)) != -1) {
                    total += bufferLength;
                    // Percent is bytes read so far times 100 over the Content-Length, e.g. 256 of
                    // 1024 bytes gives 25. The product is taken in long before the int cast so
                    // large files do not overflow.
                    publishProgress(new Integer[]{(int) ((total * 100) / sizeOfFile)});
                    bos.write(buffer, 0, bufferLength);
                }
                bos.flush();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 1;

                byte[] thumbnail = bytes.toByteArray();
                // Decodes the whole downloaded buffer at full size, since inSampleSize is 1. The
                // result is null when the bytes are not a decodable image.
                bm = BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.length, opts);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed even after a failure; a close error is only logged and
                // does not change the returned bitmap.
                try {
                    if (bis != null) bis.close();
                    if (bos != null) bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Null is returned when the URL is malformed, reading fails or decoding fails; callers
            // must handle it.
            return bm;
        }
    }

    /**
     * Attaches a sticker to its holder once the holder has been laid out at the sticker's saved
     * size.
     */
    public class StickerPlacer {

        public StickerPlacer(final RelativeLayout holder, final StickerView sticker) {
            holder.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            int savedWidth = -1;
                            int savedHeight = -1;

                            if (sticker != null && layerOpacities != null && layerOpacities.containsKey(sticker.stickerId)) {
                                // layerOpacities is read here as the saved holder width for this
                                // sticker id; -1 means no value is stored.
                                savedWidth = layerOpacities.get(sticker.stickerId);
                            }
                            if (sticker != null && attributeById != null && attributeById.containsKey(sticker.stickerId)) {
                                // attributeById is read here as the saved holder height for this
                                // sticker id; -1 means no value is stored.
                                savedHeight = attributeById.get(sticker.stickerId);
                            }

                            // The sticker is added only when the holder's current size equals the
                            // width and height stored for this sticker id. Until then the listener
                            // stays registered and checks again on every layout pass.
                            if (savedWidth == holder.getWidth() && savedHeight == holder.getHeight()) {
                                // Removing the listener first ensures the sticker is added only
                                // once, even though adding it triggers another layout pass.
                                holder.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(holder.getWidth(), holder.getHeight());
                                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                // The sticker is told the holder size before it is attached, so it
                                // is already sized to the holder it fills.
                                sticker.setWidthHeightOfHolderLay(holder.getWidth(), holder.getHeight());
                                holder.addView(sticker, lp);
                                // After adding, the view found by the sticker id is raised above
                                // its siblings.
                                if (sticker != null && findViewById(sticker.stickerId) != null)
                                    findViewById(sticker.stickerId).bringToFront();
                            }

                        }
                    });

        }
    }

    public class StickerEventListener implements StickerView.StickerActionListener {

        public StickerEventListener(StickerView holdingView) {
        }

        @Override
        public void onDeleteClick(StickerView holdingView) {

            Log.e("MockupBaseActivity", "onDeleteClick Move 18");
            // Set before removal so that the onEdit callback following the delete skips refreshing
            // the options.
            hasChanges = true;
            Log.e("MockupBaseActivity", "onDeleteClick Move 18 isDeleteClick " + "true");
            removeSticker(holdingView);
        }

        @Override
        public void onEditTextClick(StickerView holdingView, int toggleVisibility) {
            Log.e("MockupBaseActivity", "onEditTextClic Move 21");
            selectedView = holdingView;

            openStickerEditor(holdingView);
        }

        @Override
        public void onZoomToggle() {
            main_lay.toggleZoom();
        }

        @Override
        public void onLayerSelect(StickerView holdingView) {

            selectStickerForLayering(holdingView);
        }

        @Override
        public void onEdit(StickerView holdingView) {
            Log.e("MockupBaseActivity", "onEdit Move 19");

            hideTextMain(lay_scene_holder);

            // Clears edit mode and turns on highlighting for every item in the group of the active
            // tab, so only the tapped sticker ends up in edit mode. Text views take part only on
            // the scene tab. A value matching no tab, such as the initial -1, skips this step.
            switch (activeStickerIndex) {
                case R.id.lyactionbackground:
                    if (backgroundStickers != null && backgroundStickers.size() > 0) {
                        for (StickerView v : backgroundStickers) {
                            v.setInEdit(false);
                            v.setInHighLight(true);
                        }
                    }
                    break;
                case R.id.lyactionposterdesign:

                    if (posterStickers != null && posterStickers.size() > 0) {
                        for (StickerView v : posterStickers) {
                            v.setInEdit(false);
                            v.setInHighLight(true);
                        }
                    }
                    break;
                case R.id.lyactionscene:
                    if (sceneStickers != null && sceneStickers.size() > 0) {
                        for (StickerView v : sceneStickers) {
                            v.setInEdit(false);
                            v.setInHighLight(true);
                        }
                    }

                    if (textViews != null && textViews.size() > 0) {
                        for (AutofitTextRel v : textViews) {
                            v.setBorderVisibility(false);
                            v.setHighLighterVisibility(true);
                        }
                    }
                    break;
            }

            selectedView = holdingView;
            // Selection is set after the loop so the loop's setInEdit(false) does not undo it for
            // the tapped sticker.
            selectedView.setInEdit(true);

            Log.e("MockupBaseActivity", "onEdit Move 19 isDeleteClick " + hasChanges);
            // The flag is consumed here and reset on every call, so it affects only the single
            // edit callback that follows a delete.
            if (!hasChanges) {
                updateStickerOptions(holdingView.getObjectType());
            }
            hasChanges = false;

            selected_sticker.setImageBitmap(holdingView.getBitmap());
            // An open colour picker is closed on every new selection, and its swatch highlight is
            // cleared with -1.
            if (printing_color_pic.getVisibility() == View.VISIBLE) {
                printing_color_pic.setVisibility(View.GONE);
                highlightColorSwatch(-1);
            }
        }

        @Override
        public void onRelease(StickerView holdingView) {

        }
    }

    public class SceneMoveListener extends MoveGestureDetector.MoveGestureListener {

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            Log.e("MockupBaseActivity", "onMove Move 29");
            // Returns false, so the move is reported as not handled.
            return false;
        }
    }

}
