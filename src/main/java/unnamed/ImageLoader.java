/*
 * Every public entry point ends in the four-argument displayImage, which records the view's latest
 * uri, reports the start and then serves the bitmap from the memory cache or decodes it on the
 * executor. A background result is posted through mainHandler to deliver, which drops it when the
 * view has since been given another uri. The options overload wraps the caller's listener to add
 * the placeholder, the error drawable and the displayer around that same path. decode picks the
 * source by uri prefix and can sample a local image down before decoding the full bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import com.valteno.universalmarketingmockup.AppController;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The app's one image loader (AppController.imageLoader, also reached through getInstance()).
 * Besides the url loads of ImageLoader2 it loads "http(s)://", "file://", "drawable://",
 * "assets://" and "content://" uris (a plain path is a file) in the background, keeps the decoded
 * bitmaps in the memory cache under their uri, and hands them to a view or to a listener on the
 * main thread.
 */
public class ImageLoader extends ImageLoader2 {
    /** The uri last asked for each view, so that a late result for a reused view is dropped. */
    public final Map<View, String> targets = Collections.synchronizedMap(new WeakHashMap<View, String>());

    public ImageLoader(Context context) {
        super(context);
    }

    /**
     * Returns the instance held by AppController, not one made with this constructor, so building
     * another ImageLoader does not change what callers get here.
     */
    public static ImageLoader getInstance() {
        return AppController.getInstance().imageLoader;
    }

    /**
     * Hands out the inherited cache object itself, so whatever a caller changes on it affects
     * every later load.
     */
    public ImageLoaderConfig getMemoryCache() {
        return memoryCache;
    }

    public File getDiskCache() {
        return diskCache;
    }

    /** Other names the callers give displayImage and displayImageWithCallback of ImageLoader2. */
    public void load(String url, AppCompatImageView imageView, int placeholderResId, ProgressBar progressBar) {
        displayImage(url, imageView, placeholderResId, progressBar);
    }

    public void load(String url, AppCompatImageView imageView, int placeholderResId, ProgressBar progressBar, ImageLoadCallback2 callback) {
        displayImageWithCallback(url, imageView, placeholderResId, progressBar, callback);
    }

    public void loadImage(String url, AppCompatImageView imageView, int placeholderResId, ProgressBar progressBar) {
        displayImage(url, imageView, placeholderResId, progressBar);
    }

    public void loadImage(String url, AppCompatImageView imageView, int placeholderResId, ProgressBar progressBar, ImageLoadCallback2 callback) {
        displayImageWithCallback(url, imageView, placeholderResId, progressBar, callback);
    }

    /**
     * A null ImageSize means a full-size decode, and a null listener means only the view receives
     * the bitmap.
     */
    public void displayImage(String uri, ImageView imageView) {
        displayImage(uri, imageView, (ImageSize) null, null);
    }

    public void displayImage(String uri, ImageView imageView, ImageSize targetSize) {
        displayImage(uri, imageView, targetSize, null);
    }

    /**
     * With no view, targets is left untouched and the bitmap reaches only the listener.
     */
    public void displayImage(String uri, ImageLoadingListener listener) {
        displayImage(uri, null, (ImageSize) null, listener);
    }

    public void loadImage(String uri, ImageLoadingListener listener) {
        displayImage(uri, null, (ImageSize) null, listener);
    }

    /**
     * Loads the uri as the other displayImage does, following the options: the placeholder shows
     * while it loads, the error drawable when it fails, the displayer puts the bitmap on the view,
     * and a bitmap that may not be kept in memory is decoded afresh.
     */
    public void displayImage(String uri, final ImageView imageView, final ImageOptions options, final ImageLoadingListener listener) {
        // When resetViewBeforeLoading is set and placeholderRes is 0, setImageResource(0) leaves
        // the view with no drawable.
        if (imageView != null && (options.resetViewBeforeLoading || options.placeholderRes != 0)) {
            imageView.setImageResource(options.placeholderRes);
        }
        // Removing the entry, and subtracting its size so the running total still matches the
        // cache, makes the lookup below miss and forces a decode.
        if (!options.cacheInMemory && uri != null) {
            Bitmap old = memoryCache.cache.remove(uri);
            if (old != null) {
                memoryCache.size -= ImageLoaderConfig.sizeOf(old);
            }
        }
        // deliver has already called setImageBitmap by the time onLoadingComplete runs, so the
        // displayer replaces that plain bitmap with its own drawable.
        displayImage(uri, imageView, (ImageSize) null, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String uri, View view) {
                if (listener != null) {
                    listener.onLoadingStarted(uri, view);
                }
            }

            @Override
            public void onLoadingFailed(String uri, View view, LoadFailReason failReason) {
                // The error drawable is applied only on failure; a cancelled load leaves the view
                // as it is.
                if (imageView != null && options.errorRes != 0) {
                    imageView.setImageResource(options.errorRes);
                }
                if (listener != null) {
                    listener.onLoadingFailed(uri, view, failReason);
                }
            }

            @Override
            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                if (imageView != null && options.displayer != null) {
                    options.displayer.display(bitmap, imageView);
                }
                if (listener != null) {
                    listener.onLoadingComplete(uri, view, bitmap);
                }
            }

            @Override
            public void onLoadingCancelled(String uri, View view) {
                if (listener != null) {
                    listener.onLoadingCancelled(uri, view);
                }
            }
        });
    }

    /**
     * Loads the uri (from the memory cache when it is there), puts the bitmap into the view if one
     * is given and tells the listener: started, then complete with the bitmap or failed.
     */
    public void displayImage(final String uri, final ImageView imageView, final ImageSize targetSize, final ImageLoadingListener listener) {
        if (imageView != null) {
            // String.valueOf stores "null" for a null uri, which matches the same conversion in
            // deliver, so a null uri is not treated as superseded.
            targets.put(imageView, String.valueOf(uri));
        }
        if (listener != null) {
            // This runs synchronously on the calling thread, so on a cache hit the listener gets
            // started and then complete within this one call.
            listener.onLoadingStarted(uri, imageView);
        }
        // A null uri skips the lookup and goes to the executor, where decode returns null and the
        // failure is DECODING_ERROR.
        Bitmap cached = uri == null ? null : memoryCache.get(uri);
        if (cached != null) {
            deliver(uri, imageView, listener, cached, null);
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                LoadFailReason failure = null;
                try {
                    bitmap = decode(uri, targetSize);
                    if (bitmap == null) {
                        failure = new LoadFailReason(LoadFailReason.ErrorKind.DECODING_ERROR, null);
                    } else {
                        memoryCache.put(uri, bitmap);
                    }
                } catch (OutOfMemoryError e) {
                    // Clearing the whole cache frees memory for later loads before the failure is
                    // reported.
                    memoryCache.clear();
                    failure = new LoadFailReason(LoadFailReason.ErrorKind.OUT_OF_MEMORY, e);
                } catch (Exception e) {
                    failure = new LoadFailReason(LoadFailReason.ErrorKind.IO_ERROR, e);
                }
                final Bitmap result = bitmap;
                final LoadFailReason reason = failure;
                // Both the view update and the listener calls in deliver run on mainHandler's
                // thread, not on the executor thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(uri, imageView, listener, result, reason);
                    }
                });
            }
        });
    }

    public final void deliver(String uri, ImageView imageView, ImageLoadingListener listener, Bitmap bitmap, LoadFailReason failure) {
        // Example: a recycled row asks for uri A, then uri B, and A finishes last; targets now
        // holds B for that view, so A is reported as cancelled and never shown.
        if (imageView != null && !String.valueOf(uri).equals(targets.get(imageView))) {
            // The view has been given another uri meanwhile.
            if (listener != null) {
                listener.onLoadingCancelled(uri, imageView);
            }
            return;
        }
        if (bitmap != null) {
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
            if (listener != null) {
                listener.onLoadingComplete(uri, imageView, bitmap);
            }
        } else if (listener != null) {
            listener.onLoadingFailed(uri, imageView, failure);
        }
    }

    /** Decodes the uri, sampled down towards targetSize when one is given. */
    public Bitmap decode(String uri, ImageSize targetSize) throws Exception {
        // Either case surfaces as a DECODING_ERROR failure in displayImage.
        if (uri == null || uri.isEmpty()) {
            return null;
        }
        // Downloads ignore targetSize and are never sampled down.
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            return downloadBitmap(uri);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (targetSize != null) {
            // The bounds pass returns no bitmap but fills outWidth and outHeight; if it cannot
            // read them they are -1, so the loop never runs and the sample size stays 1.
            options.inJustDecodeBounds = true;
            decodeStream(uri, options);
            int sample = 1;
            // Doubles the sample size while the next halving still covers the target on both
            // sides. Example: 4000x3000 with a 500x500 target gives 2 (2000x1500), then 4
            // (1000x750), and stops at 8 because 3000/8 = 375 < 500, so the decode is about
            // 1000x750.
            while (options.outWidth / (sample * 2) >= targetSize.width && options.outHeight / (sample * 2) >= targetSize.height) {
                sample *= 2;
            }
            // A fresh Options clears inJustDecodeBounds so the second pass returns a real bitmap.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return decodeStream(uri, options);
    }

    public final Bitmap decodeStream(String uri, BitmapFactory.Options options) throws Exception {
        if (uri.startsWith("drawable://")) {
            // The text after the prefix must be a decimal resource id.
            return BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(uri.substring("drawable://".length())), options);
        }
        InputStream in;
        if (uri.startsWith("assets://")) {
            in = context.getAssets().open(uri.substring("assets://".length()));
        } else if (uri.startsWith("content://")) {
            in = context.getContentResolver().openInputStream(Uri.parse(uri));
        } else if (uri.startsWith("file://")) {
            in = new java.io.FileInputStream(Uri.decode(uri.substring("file://".length())));
        } else {
            in = new java.io.FileInputStream(uri);
        }
        // The finally closes the stream even when decoding throws.
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
