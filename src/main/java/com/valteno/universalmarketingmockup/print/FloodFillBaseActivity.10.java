package com.valteno.universalmarketingmockup.print;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.model.ColoringInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.valteno.universalmarketingmockup.print.views.TouchImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BackgroundTask;
import unnamed.BitmapLoader;
import unnamed.FileUtils;
import unnamed.MockupOptionsDialog;
import unnamed.RemoteImageLoader;
import unnamed.StickerLoadCallback;
import unnamed.StringUtils;
import unnamed.UrlAssembler;

/**
 * Editing screen that loads a product image into a paintable view, then restores the saved
 * stickers, texts and background for slot 0 of AppController.coloringInfos.
 */
public class FloodFillBaseActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener  , AutofitTextRel.FontSelectionListener {

    public static final int REQUEST_CODE;
    public MockupOptionsDialog imageSaveDialog;

    @BindView
    public RelativeLayout main_img_holder, lyMainBackground, printing_color_pic;
    /**
     * ARGB int: -65536 is 0xFFFF0000, opaque red.
     */
    public int defaultColor = -65536;
    @BindView
    public LinearLayout poster_option_btn;
    /**
     * Set when a stored background colour is applied on load.
     */
    public boolean backgroundChanged = false;
    /**
     * Set by a sticker delete; the next onEdit then skips showing the sticker option panel once
     * and clears the flag.
     */
    public boolean backgroundEdited = false;
    @BindView
    public RelativeLayout lay_scene_holder;
    @BindView
    public ZoomView main_lay;
    @BindView
    public ImageView ivmain;
    @BindView
    public ImageButton hide_sticker_option;

    public PopupWindow popupWindow;


    @BindView
    public TouchImageView ivImagePaint;

    public Bitmap backgroundBitmap, originalBitmap;
    public int selectedIndex2 = 0;
    public ArrayList<StickerView> stickerViews, stickerViews2;
    public ArrayList<AutofitTextRel> textViews;

    public ArrayList<StickerPropertyModel> stickerModels = new ArrayList<StickerPropertyModel>();
    public ArrayList<StickerTextInfo> stickerTextInfos = new ArrayList<StickerTextInfo>();


    public ColoringInfo coloringInfo;
    public ArrayList<String> imagePaths;
    public HashMap<Integer, ArrayList<StickerView>> backgroundStickerMap;

    @BindView
    public FrameLayout sticker_inner_opt;
    @BindView
    public ImageView selected_sticker;
    @BindView
    public HorizontalScrollView stickerActionbtnHolder;

    /**
     * Relays sticker gestures to the activity. The constructor argument is not kept; callbacks act
     * on the sticker they are passed.
     */
    public class StickerEventListener implements StickerView.OperationListener {
        public StickerEventListener(StickerView stickerView) {
        }

        @Override
        public void onZoomToggle() {
            main_lay.toggleZoom();
        }

        @Override
        public void onEdit(StickerView stickerView) {
            Log.e(currentText, "onEdit Move 19");

            // Every sticker is cleared from edit mode first, so only the one set below stays in
            // edit, even though it is in this list too.
            if (stickerViews2 != null && stickerViews2.size() > 0) {
                for (StickerView stickerView2 : stickerViews2) {
                    stickerView2.setInEdit(false);
                    stickerView2.setInHighLight(true);
                }
            }
            selectedView = stickerView;
            stickerView.setInEdit(true);

            // A delete just before this call suppresses the option panel for this one edit only,
            // because the flag is reset right after.
            if (!backgroundEdited) {
                poster_option_btn.setVisibility(View.VISIBLE);
                selected_sticker.setVisibility(View.VISIBLE);
                sticker_inner_opt.setVisibility(View.VISIBLE);
                stickerActionbtnHolder.setVisibility(View.VISIBLE);
                hide_sticker_option.setVisibility(View.VISIBLE);
                selected_sticker.setImageBitmap(stickerView.getBitmap());
            }
            backgroundEdited = false;
            hideTextMain(lay_scene_holder);
            // Texts lose their borders so that only the sticker looks selected.
            if (textViews != null && textViews.size() > 0) {
                for (AutofitTextRel autofitTextView : textViews) {
                    autofitTextView.setBorderVisibility(false);
                    autofitTextView.setHighLighterVisibility(true);
                }
            }
        }

        @Override
        public void onLayerOptionsClick(StickerView stickerView) {
            showStickerLayerOptions(stickerView);
        }

        @Override
        public void onDeleteClick(StickerView stickerView) {
            Log.e(currentText, "onDeleteClick Move 18");
            // Set before removal so that a follow-up onEdit does not reopen the panel for the
            // removed sticker.
            backgroundEdited = true;
            removeSticker(stickerView);

        }

        @Override
        public void onEditTextClick(StickerView stickerView, int pos) {
            Log.e(currentText, "onEditTextClic Move 21");
            selectedView = stickerView;
            editStickerInEditor(stickerView);
        }

        @Override
        public void onStickerUnselected(StickerView stickerView) {

        }

    }



    /**
     * Shows a progress dialog, downloads the first product image if it is not cached yet, and then
     * lays out the screen from the cache.
     */
    public class ImageDownloadTask extends BackgroundTask {

        @Override
        public void onPreExecute() {
            imageSaveDialog = MockupOptionsDialog.newInstance(1, null, null, null, null);
            imageSaveDialog.show(getSupportFragmentManager(), "dialog");
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Params must be a String[]; only element 0, a file name or a path, is used.
            String[] urls = (String[]) params;
            String imageUrl = urls[0];

            int count;
            Bitmap cachedBitmap = BitmapLoader.getInstance().getBitmap(imageUrl);
            Bitmap bitmap = null;
            BufferedInputStream input = null;

            // Only plain file names that are not cached yet are downloaded
            if (cachedBitmap == null && !imageUrl.contains("/")) {
                // A bare file name is resolved against the fixed products folder on the media
                // host.
                String fileUrl = UrlAssembler.append(StringUtils.newBuilder("http://www.media-host.example/mockup/"),
                        "symbiotic/images/products/", imageUrl);
                BufferedOutputStream output = null;
                try {
                    URL url2 = new URL(fileUrl);
                    // getting file length
                    int lenghtOfFile = url2.openConnection().getContentLength();

                    input = new BufferedInputStream(url2.openStream());

                    // Output stream to write file

                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    output = new BufferedOutputStream(bos);

                    // The image is read in 512-byte chunks and buffered in memory before decoding.
                    byte data[] = new byte[512];

                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress(new Integer[]{(int) ((total * 100) / lenghtOfFile)});

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    output.flush();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 1 decodes at full resolution.
                    options.inSampleSize = 1;
                    byte[] bytes = bos.toByteArray();
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // closing streams
                    try {
                        if (input != null) input.close();
                        if (output != null) output.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                // Only a decoded bitmap is cached, under the same key later read in onPostExecute.
                // The returned value is null whenever nothing was downloaded, and onPostExecute
                // reads from the cache instead.
                if (bitmap != null) {
                    BitmapLoader.getInstance().putBitmap(imageUrl, bitmap);
                }
            }

            return bitmap;
        }


        @Override
        public void onProgressUpdate(Object[] values) {
            Integer[] progress = (Integer[]) values;
            imageSaveDialog.setProgress(progress[0]);
        }

        @Override
        public void onPostExecute(Object result) {
            imageSaveDialog.onAdFinished();

            // Sticker and text lists are rebuilt on every load, dropping views from an earlier
            // run.
            stickerViews = new ArrayList<>();
            stickerViews2= new ArrayList<>();
            textViews = new ArrayList<>();

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;

                // The cache key must match how the image was stored: a path uses its display name
                // on Android Q and later, or its last path segment before that, while a bare name
                // is its own key.
                if(imagePaths.get(0).contains("/")){
                    String path = null;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Uri uri = Uri.parse(imagePaths.get(0));
                        path = FileUtils.getDisplayName(uri, FloodFillBaseActivity.this);
                    } else path = imagePaths.get(0).substring(imagePaths.get(0).lastIndexOf("/") + 1);

                    originalBitmap = BitmapLoader.getInstance().getBitmap(path);
                }else{
                    originalBitmap = BitmapLoader.getInstance().getBitmap(imagePaths.get(0));
                }

            if (originalBitmap != null) {
                // Despite their names, bitmapOriginWidth holds the height and bitmapOriginHeight
                // the width.
                int bitmapOriginWidth = originalBitmap.getHeight();
                int bitmapOriginHeight = originalBitmap.getWidth();

                // Fit the bitmap into the screen, keeping its aspect ratio
                DisplayMetrics e = getResources().getDisplayMetrics();
                int actualWidth = e.widthPixels;
                int actualHeight = e.heightPixels;

                int width,height;
                FrameLayout.LayoutParams frameLayoutParams;
                RelativeLayout.LayoutParams params;
                // Wider than tall: the height is capped at the screen height and the width follows
                // the ratio, e.g. 2000x1000 on a 2340 px tall screen stays 2000x1000.
                if(bitmapOriginHeight>bitmapOriginWidth){
                    height = actualHeight<=bitmapOriginWidth?actualHeight:bitmapOriginWidth;
                    width = (int) ((float) bitmapOriginHeight / bitmapOriginWidth * height);

                    params = new RelativeLayout.LayoutParams(width, height);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                    // The holder, the background and the scene layer all get the same size, so
                    // stickers line up with the image.
                    frameLayoutParams=new FrameLayout.LayoutParams(width,
                            height);
                    frameLayoutParams.gravity=Gravity.CENTER;

                    main_img_holder.setLayoutParams(frameLayoutParams);
                    lyMainBackground.setLayoutParams(params);
                    lay_scene_holder.setLayoutParams(params);

                }
                else{
                    // Taller than wide or square: the width is capped at the screen width and the
                    // height follows the ratio, e.g. 1000x2000 on a 1080 px wide screen stays
                    // 1000x2000; 1500x3000 becomes 1080x2160.
                    width = actualWidth<=bitmapOriginHeight?actualWidth:bitmapOriginHeight;
                    height = (int) ((float) bitmapOriginWidth / bitmapOriginHeight * width);

                    params = new RelativeLayout.LayoutParams(width, height);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);


                    frameLayoutParams=new FrameLayout.LayoutParams(width,
                            height);
                    frameLayoutParams.gravity=Gravity.CENTER;
                    main_img_holder.setLayoutParams(frameLayoutParams);
                    lyMainBackground.setLayoutParams(params);
                    lay_scene_holder.setLayoutParams(params);

                }

                ivImagePaint.setVisibility(View.VISIBLE);
                // The paint view gets a mutable copy, so painting does not alter originalBitmap.
                ivImagePaint.mBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
                ivImagePaint.setImageBT(originalBitmap);
                ivImagePaint.setZoom(.99f);
                ivmain.setImageBitmap(ivImagePaint.getmBitmap());

                originalBitmap.copy(originalBitmap.getConfig(), true);
            }

            StickerUpdateListener updateListener = new StickerUpdateListener(this);
            // Reuses the saved state in slot 0, or creates an empty one and registers it there so
            // later saves land in the same slot.
            if (AppController.getInstance().coloringInfos != null && AppController.getInstance().coloringInfos.get(0) != null) {
                stickerViews = new ArrayList<>();
                stickerModels = new ArrayList<>();
                stickerTextInfos = new ArrayList<>();
                coloringInfo = AppController.getInstance().coloringInfos.get(0);
            } else {
                stickerViews = new ArrayList<>();
                stickerModels = new ArrayList<>();
                stickerTextInfos = new ArrayList<>();
                coloringInfo = new ColoringInfo();
                AppController.getInstance().coloringInfos.put(0, coloringInfo);
            }

            ArrayList<StickerPropertyModel> savedStickers = coloringInfo.stickerModels;
            ArrayList<StickerTextInfo> savedTextInfos = coloringInfo.textInfos;

            // Saved stickers and texts keyed by their layer order
            HashMap<Integer, Object> orderedStickers = new HashMap<>();
            if (savedStickers != null && savedStickers.size() > 0) {
                for (StickerPropertyModel model : savedStickers) {
                    orderedStickers.put(model.layerOrder, model);
                }
            }
            if (savedTextInfos != null && savedTextInfos.size() > 0) {
                for (StickerTextInfo textInfo : savedTextInfos) {
                    orderedStickers.put(textInfo.layerOrder, textInfo);
                }
            }
            // The loader starts whenever there are stickers or texts to restore.
            if (orderedStickers.size() > 0) {
                new StickerLoader(orderedStickers, savedStickers, false,
                        new StickerLoadCallback(FloodFillBaseActivity.this, updateListener)).start();
            }
            // With no stickers the load-finished callback runs at once; if there are only texts,
            // it also runs alongside the loader.
            if (savedStickers == null || savedStickers.size() <= 0) {
                updateListener.onStickersLoaded();
            }

            String backgroundImage = coloringInfo.backgroundImage;
            if (backgroundImage != null) {
                // Remote backgrounds are loaded from their URL, local ones from a file
                if (backgroundImage.contains(".com")) {
                    RemoteImageLoader.getInstance().loadImage(coloringInfo.backgroundImage, new BackgroundLoadListener("bg", true));
                } else {
                    backgroundBitmap = BitmapFactory.decodeFile(new File(coloringInfo.backgroundImage).getAbsolutePath());
                    main_lay.resetZoom();
                    setBackgroundBitmap(backgroundBitmap, true);
                }
            } else if (!coloringInfo.backgroundColor.equals("")) {
                // The colour is stored as a decimal ARGB int string, e.g. "-65536" for red.
                lyMainBackground.setBackgroundColor(Integer.parseInt(coloringInfo.backgroundColor));
                backgroundChanged = true;
            }

            // Shows the coloring intro highlight on the colour picker once the layout is ready.
            spotlightView =
                    showSpotlight(printing_color_pic,
                            "coloring",
                            getResources().getString(R.string.coloring_title),
                            getResources()
                                    .getString(R.string.coloring_sub_title),
                            false,
                            true);
        }
    }

}
