/*
 * Restores a saved mockup design onto the host activity reached through activityHolder.host when
 * onResult is called. It takes the design stored at key 0, or creates an empty one, and resets the
 * host's sticker lists. It then starts a background thread that re-adds stickers and texts by
 * layer order. Next it reapplies the page background, which is a color integer, a drawable
 * resource id or an image file path, followed by per-layer fill colors, texture fills and alpha.
 * Each of these steps overwrites shared host fields such as activeTabMode and backgroundBitmap. A
 * callback runs once sticker restore finishes, or at once when there are none: it previews the
 * last sticker, starts a spotlight walkthrough when orientation is 3, and refreshes badges.
 */
package com.valteno.universalmarketingmockup.print;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.wooplr.spotlight.SpotlightConfig;
import com.wooplr.spotlight.utils.Model;
import com.wooplr.spotlight.utils.SpotlightSequence;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Objects;

import unnamed.ActionCallback;
import unnamed.BitmapLoader;
import unnamed.ContextColors;
import unnamed.FillParams;
import unnamed.StickerLoadCallback;

public class DesignRestorer implements FillParams {

    /**
     * Entry point to the host activity; every field that onResult reads or overwrites is reached
     * through its host.
     */
    public final MockupBaseActivity.ProductListTask activityHolder;

    public DesignRestorer(MockupBaseActivity.ProductListTask activityHolder) {
        this.activityHolder = activityHolder;
    }

    @Override
    public void onResult(Boolean calledByInstance, String callBackId) {

        // Runs after the stickers are restored. onFailure does nothing, so on failure the preview,
        // the spotlight and this callback's badge refresh are all skipped.
        ActionCallback actionCallbackListener = new ActionCallback() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess() {

                if (activityHolder.host.posterStickers != null && activityHolder.host.posterStickers.size() > 0)
                {

                    // The last list entry is the most recently added sticker, and it becomes the
                    // image shown in selected_sticker.
                    StickerView aa = activityHolder.host.posterStickers.get(activityHolder.host.posterStickers.size() - 1);


                    if (aa != null) {
                        activityHolder.host.selected_sticker.setImageBitmap(aa.getBitmap());
                    }

                }

                // The walkthrough is queued only for orientation 3. It is posted to the main
                // looper 400 ms later, so it runs on the UI thread even when onSuccess is called
                // from the sticker thread.
                if (activityHolder.host.orientation == 3) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {

                        // Build a list of views to highlight
                        SpotlightConfig config = new SpotlightConfig();
                        config.setMaskColor(ContextColors.getColor(activityHolder.hostActivity, R.color.black_alpha_80));
                        config.setDismissOnTouch(false);
                        config.setDismissOnBackpress(true);
                        config.setPerformClick(false);
                        config.setHeadingTvSize(22);
                        config.setSubHeadingTvSize(16);
                        // Zero durations make each highlight appear without line, intro or
                        // text-fade animation.
                        config.setLineAnimationDuration(0L);
                        config.setIntroAnimationDuration(0L);
                        config.setFadingTextDuration(0L);

                        LinkedList<Model> spotlights = new LinkedList<>();

                        // Highlights five action views in the order added, each with a title and
                        // subtitle string resource and the same id string.
                        SpotlightSequence.getInstance(activityHolder.host, config)
                                .addSpotlight(spotlights, activityHolder.host.lyactioncolor, R.string.color_opt_title, R.string.color_opt_sub_title, "mockup_front")
                                .addSpotlight(spotlights, activityHolder.host.lyactionposterdesign, R.string.poster_opt_title, R.string.poster_opt_sub_title, "mockup_front")
                                .addSpotlight(spotlights, activityHolder.host.lyactionbackground, R.string.background_opt_title, R.string.background_opt_sub_title, "mockup_front")
                                .addSpotlight(spotlights, activityHolder.host.lyactionscene, R.string.scene_opt_title, R.string.scene_opt_sub_title, "mockup_front")
                                .addSpotlight(spotlights, activityHolder.host.lyactionpreview, R.string.download_opt_title, R.string.download_opt_sub_title, "mockup_front")
                                .startSequence(spotlights);
                        // Keeps the started sequence's view on the host.
                        activityHolder.host.spotlightView = SpotlightSequence.spotlightView;

                    }, 400L);
                }

                activityHolder.host.updateBadges();

            }
        };

        int index = MockupBaseActivity.DEFAULT_INDEX;
        // Only the design at key 0 is restored. When none is stored, an empty MockupDesignInfo is
        // created and, when the map exists, stored at key 0 so that later edits land there.
        if (AppController.getInstance().mockupDesignInfos != null && AppController.getInstance().mockupDesignInfos.get(0) != null)
        {
            // Both branches begin with fresh lists, so stickers from any earlier design are
            // dropped before the restore.
            activityHolder.host.posterStickers = new ArrayList<>();
            activityHolder.host.stickerModels = new ArrayList<>();
            activityHolder.host.textInfos = new ArrayList<>();
            activityHolder.host.designInfo = AppController.getInstance().mockupDesignInfos.get(0);
        }
        else
        {
            activityHolder.host.posterStickers = new ArrayList<>();
            activityHolder.host.stickerModels = new ArrayList<>();
            activityHolder.host.textInfos = new ArrayList<>();
            activityHolder.host.designInfo = new MockupDesignInfo();
            if (AppController.getInstance().mockupDesignInfos != null)
            {
                AppController.getInstance().mockupDesignInfos.put(0, activityHolder.host.designInfo);
            }
        }

        // Stickers and texts keyed by their order, restored on a background thread
        MockupDesignInfo designInfo = activityHolder.host.designInfo;
        ArrayList<StickerPropertyModel> stickers = designInfo.propertyModels;
        ArrayList<StickerTextInfo> texts = designInfo.textInfos;
        // This raw map mixes StickerPropertyModel and StickerTextInfo values keyed by layer. Texts
        // are inserted second, so a text whose layer equals a sticker's order replaces that
        // sticker; for example, a sticker with order 2 and a text with layer 2 leave only the
        // text.
        HashMap stickersByOrder = new HashMap<>();
        if (stickers != null && stickers.size() > 0)
        {
            for (StickerPropertyModel model : stickers) {
                stickersByOrder.put(Integer.valueOf(model.order), model);
            }
        }
        if (texts != null && texts.size() > 0)
        {
            for (StickerTextInfo info : texts) {
                stickersByOrder.put(info.layer, info);
            }
        }
        // With nothing to restore, the callback runs synchronously, so the preview, spotlight and
        // badge steps still happen.
        if (stickersByOrder.size() > 0)
        {
            // StickerLoadCallback wraps the listener above, so its onSuccess or onFailure fires
            // after the thread has added the stickers.
            activityHolder.host.new StickerAddThread(stickersByOrder, stickers, false,
                    new StickerLoadCallback(activityHolder.host, actionCallbackListener)).start();
        }
        else
        {
            actionCallbackListener.onSuccess();
        }

        // A non-empty name is parsed as a decimal color integer for the whole background, for
        // example "-16777216" for opaque black. There is no catch on this path.
        if(!activityHolder.host.designInfo.name.equals(""))
        {
            activityHolder.host.backgroundChanged = true;
            if(activityHolder.host.selectedLayer != null)
            {

                // Layer views carry the id viewId + 100. The selected layer's view is hidden but
                // keeps its place in the layout.
                View vt1 = activityHolder.host.rel_image_holder.findViewById(activityHolder.host.selectedLayer.viewId + 100);
                if(vt1!=null)
                {
                    vt1.setVisibility(View.INVISIBLE);
                }
            }
            activityHolder.host.lyMainBackground.setBackgroundColor(Integer.parseInt(activityHolder.host.designInfo.name));
        }
        else
        {
            // Otherwise tag, when set, names the background texture. A numeric tag is used as a
            // drawable resource id, and anything else is used as a file path.
            if(activityHolder.host.designInfo.tag != null)
            {
                activityHolder.host.backgroundChanged = true;
                try {                          int backgroundImage = Integer.parseInt(activityHolder.host.designInfo.tag);
                    Bitmap bm = BitmapFactory.decodeResource(activityHolder.host.getResources(), backgroundImage);
                    // The image is tiled to the size of the current backgroundBitmap, so that
                    // bitmap must already be set before this runs.
                    Bitmap newBitmap = activityHolder.host.createTiledBitmap(activityHolder.host.backgroundBitmap.getWidth(),activityHolder.host.backgroundBitmap.getHeight(),bm);
                    activityHolder.host.lyMainBackground.setBackground(new BitmapDrawable(activityHolder.host.getResources(),newBitmap));
                }catch (NumberFormatException ex)
                {
                    File imgFile = new  File(activityHolder.host.designInfo.tag);

                    // When the file is missing the background stays as it was, but
                    // backgroundChanged is still true and the selected layer is still hidden.
                    if(imgFile.exists()){

                        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();


                        Bitmap aa = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), bitmapOptions);
                        Bitmap newBitmap = activityHolder.host.createTiledBitmap(activityHolder.host.backgroundBitmap.getWidth(),activityHolder.host.backgroundBitmap.getHeight(),aa);
                        activityHolder.host.lyMainBackground.setBackground(new BitmapDrawable(activityHolder.host.getResources(),newBitmap));

                    }
                }
                if(activityHolder.host.selectedLayer != null)
                {
                    View vt1 = activityHolder.host.rel_image_holder.findViewById(activityHolder.host.selectedLayer.viewId + 100);
                    if(vt1!=null)
                    {
                        vt1.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        Objects.toString(activityHolder.host.designInfo.colorIndex);
        // Each entry maps a layer key to a color. The layer's base bitmap is loaded by item name
        // and used to mask a solid bitmap of that color, and the result replaces the image of view
        // key + 100. After the loop, activeTabMode and selectedColor hold the last entry iterated.
        if(activityHolder.host.designInfo.colorIndex.size() > 0)
        {
            activityHolder.host.colorChanged = true;
            activityHolder.host.colorById = new HashMap<>();
            for (HashMap.Entry<Integer, Integer> entry : activityHolder.host.designInfo.colorIndex.entrySet()) {
                activityHolder.host.colorById.put(entry.getKey(), entry.getValue());
                activityHolder.host.selectedColor = entry.getValue();
                activityHolder.host.activeTabMode = entry.getKey();
                activityHolder.host.backgroundBitmap = BitmapLoader.getInstance().getBitmap(activityHolder.host.allItemNames.get(activityHolder.host.activeTabMode));
                // When the bitmap is null, recoloring of that layer is skipped, but its color is
                // still recorded in colorById.
                if(activityHolder.host.backgroundBitmap != null) {
                    activityHolder.host.backgroundBitmap = activityHolder.host.applyMask(activityHolder.host.createSolidBitmap(activityHolder.host.backgroundBitmap.getWidth(), activityHolder.host.backgroundBitmap.getHeight(), activityHolder.host.selectedColor), activityHolder.host.backgroundBitmap, ((ImageView) activityHolder.host.rel_image_holder.findViewById(activityHolder.host.activeTabMode + 100)).getMatrix(), activityHolder.host.activeTabMode + 100);
                    ((ImageView) activityHolder.host.rel_image_holder.findViewById(activityHolder.host.activeTabMode + 100)).setImageBitmap(activityHolder.host.backgroundBitmap);
                }
            }
        }


        Objects.toString(activityHolder.host.designInfo.textMap);
        // textMap holds per-layer texture sources that are read like the background tag, as a
        // resource id number or a file path. Each texture is tiled to the layer bitmap's size and
        // masked by it. A layer with a missing file or a null base bitmap keeps its image.
        if(activityHolder.host.designInfo.textMap.size() > 0)
        {
            // Texture fills set colorChanged as well, the same flag the color pass uses.
            activityHolder.host.colorChanged = true;
            activityHolder.host.layerNames = new HashMap<>();
            for (HashMap.Entry<Integer, String> entry : activityHolder.host.designInfo.textMap.entrySet()) {
                activityHolder.host.layerNames.put(entry.getKey(), entry.getValue());
                String tt = "";
                String backgroundIndex = entry.getValue();
                tt = backgroundIndex;
                activityHolder.host.activeTabMode = entry.getKey();
                activityHolder.host.backgroundBitmap = BitmapLoader.getInstance().getBitmap(activityHolder.host.allItemNames.get(activityHolder.host.activeTabMode));
                if(activityHolder.host.backgroundBitmap != null) {
                    try {
                        int backgroundImage = Integer.parseInt(tt);
                        Bitmap bm = BitmapFactory.decodeResource(activityHolder.host.getResources(), backgroundImage);
                        activityHolder.host.backgroundBitmap = activityHolder.host.applyMask(activityHolder.host.createTiledBitmap(activityHolder.host.backgroundBitmap.getWidth(), activityHolder.host.backgroundBitmap.getHeight(), bm), activityHolder.host.backgroundBitmap, ((ImageView) activityHolder.host.rel_image_holder.findViewById(activityHolder.host.activeTabMode + 100)).getMatrix(), activityHolder.host.activeTabMode + 100);
                        ((ImageView) activityHolder.host.rel_image_holder.findViewById(activityHolder.host.activeTabMode + 100)).setImageBitmap(activityHolder.host.backgroundBitmap);
                    }catch (NumberFormatException ex)
                    {
                        File imgFile = new  File(tt);

                        if(imgFile.exists()){

                            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();


                            Bitmap aa = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), bitmapOptions);
                            activityHolder.host.backgroundBitmap = activityHolder.host.applyMask(activityHolder.host.createTiledBitmap(activityHolder.host.backgroundBitmap.getWidth(), activityHolder.host.backgroundBitmap.getHeight(), aa), activityHolder.host.backgroundBitmap, ((ImageView) activityHolder.host.rel_image_holder.findViewById(activityHolder.host.activeTabMode + 100)).getMatrix(), activityHolder.host.activeTabMode + 100);
                            ((ImageView) activityHolder.host.rel_image_holder.findViewById(activityHolder.host.activeTabMode + 100)).setImageBitmap(activityHolder.host.backgroundBitmap);

                        }
                    }

                }
            }
        }

        Objects.toString(activityHolder.host.designInfo.alphaIndex);
        // alphaIndex sets each layer view's image alpha directly, in the 0 to 255 range of
        // setImageAlpha, without touching bitmaps.
        if(activityHolder.host.designInfo.alphaIndex.size() > 0)
        {
            activityHolder.host.colorByStickerA = new HashMap<>();
            for (HashMap.Entry<Integer, Integer> entry : activityHolder.host.designInfo.alphaIndex.entrySet()) {
                activityHolder.host.colorByStickerA.put(entry.getKey(), entry.getValue());
                int value = entry.getValue();
                activityHolder.host.activeTabMode = entry.getKey();
                ((ImageView) activityHolder.host.rel_image_holder.findViewById(activityHolder.host.activeTabMode + 100)).setImageAlpha(value);
            }
        }

        // Badges are refreshed here synchronously. When stickers load on the thread, the callback
        // refreshes them again after the thread finishes.
        activityHolder.host.updateBadges();

    }
}
