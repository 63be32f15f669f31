package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader2 {
    /**
     * Holds downloaded images, each file named by the decimal hashCode of its URL; see
     * downloadBitmap.
     */
    public final File diskCache;
    public final Context context;

    /**
     * Checked before any file or network work; LoadTask stores each downloaded result here, and an
     * OutOfMemoryError in downloadBitmap clears it.
     */
    public final ImageLoaderConfig memoryCache = new ImageLoaderConfig();
    /**
     * Latest URL requested per view. Weak keys let discarded views be collected, and the
     * synchronized wrapper is needed because pool threads read the map while the main thread
     * writes it.
     */
    public final Map<AppCompatImageView, String> viewUrls = Collections.synchronizedMap(new WeakHashMap());
    /**
     * Bound to the main looper so that DisplayTask touches views only on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor;


    public ImageLoader2(Context context) {
        // The cache directory is created if absent; a failed mkdirs is ignored.
        this.diskCache = context.getCacheDir();
        this.diskCache.mkdirs();
        // At most five loads run at once; further LoadTasks wait in the pool's queue.
        this.executor = Executors.newFixedThreadPool(5);
        this.context = context;
    }



    /**
     * Bundles one load's arguments. Its constructor changes the progress bar's visibility, which
     * Android allows only on the UI thread.
     */
    public class ImageRequest {
        public final String url;
        public final ImageView imageView;
        public final int placeholderResId;
        public final ProgressBar progressBar;
        public final ImageLoadCallback2 callback ;

        public ImageRequest(String imageUrl, ImageView imageView, int placeholderResId, ProgressBar progressBar, ImageLoadCallback2 callback) {
            this.callback = callback;
            this.url = imageUrl;
            this.imageView = imageView;
            this.placeholderResId = placeholderResId;
            this.progressBar = progressBar;

            // Set up pre-draw listener for image view if available
            if (imageView != null && placeholderResId != 0 && progressBar != null) {
                ViewTreeObserver observer = imageView.getViewTreeObserver();
                observer.addOnPreDrawListener(new PreDrawListener(ImageLoader2.this, imageView, placeholderResId));
            }

            // Show loading indicator
            if (progressBar != null) {
                // Tints the spinner with a fixed colour using MULTIPLY before showing it;
                // DisplayTask hides it again once a non-stale load finishes.
                progressBar.getIndeterminateDrawable()
                        .setColorFilter(
                                new PorterDuffColorFilter(-16689253, PorterDuff.Mode.MULTIPLY));
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A request is stale when its view has no recorded URL or a different one, e.g. a row reused
     * for another item after the load began; stale results are dropped.
     */
    public static boolean isRequestStale(ImageLoader2 loader, ImageRequest request) {
        String currentUrl = loader.viewUrls.get(request.imageView);
        return currentUrl == null || !currentUrl.equals(request.url);
    }

    public class DisplayTask implements Runnable {
        public final Bitmap bitmap;
        public DisplayTask(Bitmap bitmap, ImageRequest imageRequest) {
            this.bitmap = bitmap;
            this.request = imageRequest;
        }

        /**
         * Checked again because the view may have been rebound between posting and running; a
         * stale request leaves the view and its progress bar untouched.
         */
        @Override
        public void run() {
            if (isRequestStale(ImageLoader2.this,request)) {
                return;
            }else{
                if (bitmap != null) {
                    if (request.imageView != null) request.imageView.setImageBitmap(bitmap);
                    ImageLoadCallback2 callback = request.callback;
                    if (callback != null) callback.onImageReady(bitmap);
                }else{
                    try {
                        if (request.imageView != null && request.placeholderResId != 0){
                            request.imageView.setImageResource(request.placeholderResId);}
                    }catch (Exception ignored) {
                    }

                    ImageLoadCallback2 callback = request.callback;
                    if ( callback != null) {
                        callback.onStart2();
                    }
                }

                if (request.progressBar != null) {
                    request.progressBar.setVisibility(View.GONE);
                }
            }
        }

        public final ImageRequest request;
    }

    public class LoadTask implements Runnable {
        public final ImageRequest request;
        public LoadTask(ImageRequest imageRequest) {
            this.request = imageRequest;
        }
        @Override
        public void run() {
            try {
                // The first check skips file and network work when the view was rebound while
                // queued. The second avoids posting an unwanted result, though the bitmap is still
                // cached for later calls.
                if (!isRequestStale(ImageLoader2.this, request)){
                    Bitmap bitmap = downloadBitmap(request.url);
                    memoryCache.put(request.url, bitmap);
                    if (!isRequestStale(ImageLoader2.this, request)){
                        mainHandler.post(new DisplayTask(bitmap, request));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onComplete is called on callback before any null check, so callback must not be null even
     * though the listener below tests it.
     */
    public void displayImageWithCallback(final String url, final AppCompatImageView imageView, final int placeholderResId, ProgressBar progressBar, final ImageLoadCallback2 callback) {
        callback.onComplete();
        viewUrls.put(imageView, url);


        // A one-element array, so the anonymous layout listener can assign to a captured local.
        final Bitmap[] bitmap = new Bitmap[]{memoryCache.get(url)};
        // Handle special case for drawable resources
        if (url.contains("drawable://")) {
            Objects.toString(imageView);
            if (imageView != null) {
                ViewTreeObserver observer = imageView.getViewTreeObserver();
                    // Waits for layout so the measured size can bound the decode; the listener
                    // removes itself afterwards, so each request decodes once.
                    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int reqHeight = imageView.getMeasuredHeight();
                            int reqWidth = imageView.getMeasuredWidth();
                            int resourceId = Integer.parseInt(url.replace("drawable://", ""));
                            bitmap[0] = decodeSampledBitmap(ImageLoader2.this.context.getResources(), resourceId, reqWidth, reqHeight);
                            imageView.setImageBitmap(bitmap[0]);

                            if (callback != null) {
                                callback.onImageReady(bitmap[0]);
                            }
                            imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                    });

            }
            return;
        }

        // Check memory cache
        if (bitmap[0] != null) {
            if (imageView != null) {
                imageView.setImageBitmap(bitmap[0]);
            }
            callback.onImageReady(bitmap[0]);
            return;
        }

        // Submit request
        submitRequest(url, imageView, placeholderResId, null, callback);
    }

    /**
     * Two-pass decode: the first pass reads only the dimensions, and the second decodes with a
     * power-of-two sample size.
     */
    static public Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;

            // Doubles while both halved sides exceed the request. Example: 2000×1000 requested at
            // 400×200 gives halves 1000 and 500; 1→2, 2→4, then 250>400 fails, so the result is 4
            // and the decode is 500×250. A zero request, as before layout, keeps doubling until a
            // halved side reaches zero.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * With a memory hit, the bar is hidden at once; otherwise it travels in the request and
     * DisplayTask hides it.
     */
    public void displayImage(String url, AppCompatImageView imageView, int placeholderResId, ProgressBar progressBar) {
        viewUrls.put(imageView, url);

        // Check memory cache
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            return;

        }

        // Submit download request
        submitRequest(url, imageView, placeholderResId, progressBar, null);
    }

    /**
     * Decodes a cache file at full size and returns null when the file is absent, which
     * downloadBitmap treats as a cache miss.
     */
    public final Bitmap decodeFile(File file) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(file);
            BitmapFactory.decodeStream(fis, null, options);
            fis.close();
            options = new BitmapFactory.Options();
            int inSampleSize = 1;
            // A sample size of 1 decodes the image at full size
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            fis = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(fis, null, options);
            fis.close();
            return bitmap;
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    public Bitmap downloadBitmap(String url) {
        Objects.requireNonNull(this.diskCache);
        // One URL always maps to the same file, so repeat loads skip the network.
        File f = new File(this.diskCache, String.valueOf(url.hashCode()));

        Bitmap b = decodeFile(f);
        if (b != null) {
            return b;
        }
        try {
            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
            // Both timeouts are 30 seconds; a timeout throws, is caught below and yields null.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();
            // The body is written to the cache file first and then decoded from it, so the file
            // serves later calls.
            OutputStream os = new FileOutputStream(f);
            try {
                byte[] buffer = new byte[1024];
                int len1;
                while((len1 = is.read(buffer, 0, buffer.length)) != -1) {
                    os.write(buffer, 0, len1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The partial file is deleted so a later call does not decode a truncated entry.
                f.delete();
                os.close();
                conn.disconnect();
                return null;
            }
            os.close();
            conn.disconnect();
            return decodeFile(f);
        } catch (Throwable e) {
            // An OutOfMemoryError also clears the memory cache; any failure here returns null.
            if (e instanceof OutOfMemoryError) {
                this.memoryCache.clear();
            }

            return null;
        }
    }

    /**
     * Builds the request on the calling thread, which shows the spinner, then queues the load.
     */
    public final void submitRequest(String url, ImageView imageView, int placeholderResId, ProgressBar progressBar, ImageLoadCallback2 callback) {
        ImageRequest request = new ImageRequest(url, imageView, placeholderResId, progressBar, callback);
        this.executor.submit(new LoadTask(request
        ));
    }

}
