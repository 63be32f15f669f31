/*
 * Handles the bitmap from the portrait activity's capture in two steps, both keyed on the
 * activity's posterType. First it caches the bitmap under "poster" or "preview"; if the capture is
 * null, it instead recycles whatever is cached under that key and clears the memory cache. Then it
 * starts the next image load, taking a collage image, the personalized model's URL or a bundled
 * drawable, in that order of priority. In most branches the product preview opens right after that
 * load is requested, without waiting for it. Type 226 instead hands the load to a
 * PortraitImageLoadListener and does not open the preview here.
 */
package com.valteno.universalmarketingmockup.print.activity;

import android.graphics.Bitmap;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;

import java.util.Objects;

import unnamed.BitmapCallback;
import unnamed.ImageLoader;
import unnamed.NetworkUtils;

public class PortraitBitmapCallback implements BitmapCallback {

    public final OCPortraitActivity activity;

    public PortraitBitmapCallback(OCPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapReady(Bitmap result) {
        Objects.toString(result);

        // Store the captured bitmap, or release the cached one when capture failed
        switch (activity.posterType) {
            // Types 224 and 225 cache under "poster" and leave the poster frame background
            // unchanged.
            case 224:
            case 225:
                // On a null capture the old bitmap is recycled and the whole memory cache is
                // cleared, not just this key, so every other cached bitmap is dropped too.
                if (result != null)
                    AppController.getInstance().imageLoader.memoryCache.put("poster", result);
                else {
                    Bitmap book = AppController.getInstance().imageLoader.memoryCache.get("poster");
                    if (book != null) {
                        book.recycle();
                        AppController.getInstance().imageLoader.memoryCache.clear();
                    }
                }
                break;
            // These six types set the poster frame background and cache under "preview" instead of
            // "poster".
            case 239:
            case 240:
            case 243:
            case 256:
            case 258:
            case 259:
                activity.posterLayout.setBackgroundResource(R.drawable.printing_frame_poster);
                if (result != null)
                    AppController.getInstance().imageLoader.memoryCache.put("preview", result);
                else {
                    Bitmap book = AppController.getInstance().imageLoader.memoryCache.get("preview");
                    if (book != null) {
                        book.recycle();
                        AppController.getInstance().imageLoader.memoryCache.clear();
                    }
                }
                break;
            // All other types, 218 and 226 included, set the frame background and cache under
            // "poster".
            default:
                activity.posterLayout.setBackgroundResource(R.drawable.printing_frame_poster);
                if (result != null)
                    AppController.getInstance().imageLoader.memoryCache.put("poster", result);
                else {
                    Bitmap book = AppController.getInstance().imageLoader.memoryCache.get("poster");
                    if (book != null) {
                        book.recycle();
                        AppController.getInstance().imageLoader.memoryCache.clear();
                    }
                }
                break;
        }

        // A collage takes priority over the personalized model. A type 226 with a usable
        // personalized URL skips the middle branch and reaches the bundled-drawable case below.
        if (activity.collageInfo != null) {
            switch (activity.posterType) {
                case 218:
                    OCPortraitActivity.openProductPreview(activity);
                    break;
                case 224:
                case 225:
                    // For 224 and 225 the collage's subtitle field serves as the image URL, and
                    // the preview opens right after the load is requested.
                    AppController.getInstance().imageLoader.displayImageWithCallback(activity.collageInfo.subtitle,
                            null, 0, null, activity.new ImageLoadListener());
                    OCPortraitActivity.openProductPreview(activity);
                    break;
                case 226:
                    // Type 226 loads the second category, at index 1, through the global
                    // ImageLoader, and PortraitImageLoadListener takes over from there.
                    String url = "http://www.mockup-server.example/" + "symbiotic/images/products/large-" + activity.collageInfo.categories.get(1);
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    imageLoader.loadImage(url, new PortraitImageLoadListener(activity));
                    break;
                case 239:
                case 240:
                case 243:
                case 256:
                case 258:
                case 259:
                    // The six frame types load the first category's image, at index 0.
                    AppController.getInstance().imageLoader.displayImageWithCallback("http://www.mockup-server.example/" + "symbiotic/images/products/large-" + activity.collageInfo.categories.get(0),
                            null, 0, null, activity.new ImageLoadListener());
                    OCPortraitActivity.openProductPreview(activity);
                    break;
                // Any other type with a collage starts no load and opens no preview.
                default:
                    break;
            }
        } else if (activity.personalizedModel.imageUrl != null && !activity.personalizedModel.imageUrl.equals("") && NetworkUtils.isConnected()
                && activity.posterType != 226) {
            // A personalized URL counts only when it is non-null and non-empty and the network is
            // connected. Type 218 still opens the preview without loading it.
            if (activity.posterType == 218) {
                OCPortraitActivity.openProductPreview(activity);
            } else {
                AppController.getInstance().imageLoader.displayImageWithCallback(activity.personalizedModel.imageUrl,
                        null, 0, null,
                        activity.new ImageLoadListener());
                OCPortraitActivity.openProductPreview(activity);
            }
        } else {
            // The fallback loads a fixed bundled drawable chosen per type. Types 224 and 225 load
            // into backgroundImage, and the frame types load into logoImage.
            switch (activity.posterType) {
                case 218:
                    OCPortraitActivity.openProductPreview(activity);
                    break;
                case 224:
                case 225:
                    AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232122", activity.backgroundImage,
                            0, null,
                            activity.new ImageLoadListener());
                    OCPortraitActivity.openProductPreview(activity);
                    break;
                case 226:
                    // As on the collage path, 226 leaves opening the preview to
                    // PortraitImageLoadListener.
                    ImageLoader.getInstance().loadImage("drawable://2131232137", new PortraitImageLoadListener(activity));
                    break;
                case 239:
                case 240:
                case 243:
                    AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232128", activity.logoImage,
                            0, null,
                            activity.new ImageLoadListener());
                    OCPortraitActivity.openProductPreview(activity);
                    break;
                case 256:
                    AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232120", activity.logoImage,
                            0, null,
                            activity.new ImageLoadListener());
                    OCPortraitActivity.openProductPreview(activity);
                    break;
                case 258:
                    AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232129", activity.logoImage,
                            0, null,
                            activity.new ImageLoadListener());
                    OCPortraitActivity.openProductPreview(activity);
                    break;
                case 259:
                    AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232124", activity.logoImage,
                            0, null,
                            activity.new ImageLoadListener());
                    OCPortraitActivity.openProductPreview(activity);
                    break;
                default:
                    break;
            }
        }
    }
}
