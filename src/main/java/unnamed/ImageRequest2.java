/*
 * Binds an image request to an ImageView. resolveKey builds or reuses a LoadRequest and looks the
 * key up in the manager's bitmap cache. bindDrawable reuses the view's TileDrawable when there is
 * one, copies this request's placeholder, error id, cross-fade and scale settings onto it, and
 * reinstalls it. On a cache hit the bitmap is delivered at once; on a miss the lookup stays on the
 * drawable. The returned TileCallback is the drawable's own, reset for the new key, or
 * TileCallback.NONE for a null key.
 */
package unnamed;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.util.Objects;

public class ImageRequest2 extends RequestBase implements SelfTypedResolver {

    /**
     * Must be set before resolveKey, which reads both the application context and the view through
     * it.
     */
    public Targets.ViewRef imageViewRef;

    public boolean crossFade = true;

    public Drawable placeholder;
    public int placeholderResId;
    public int errorResId;
    public ScaleMode scaleType = ScaleMode.DEFAULT;

    public ImageRequest2(ImageManager ion) {
        super(ion);
    }

    @Override
    public IntSetterChain setErrorResource(int resId) {
        this.errorResId = resId;
        return this;
    }

    @Override
    public IntSetterChain setPlaceholderResource(int resId) {
        this.placeholderResId = resId;
        return this;
    }

    @Override
    public Resource resolveKey(String key) {
        // Created on the first call and reused after that; the context wrapper follows the
        // application context's runtime type, checking Service, then Activity, else
        // WeakContextRef.
        if (loadRequest == null) {
            final Context appContext = imageViewRef.getContext().getApplicationContext();
            loadRequest = new LoadRequest(
                    appContext instanceof Service ?
                            new Targets.ServiceContext((Service) appContext)
                            : appContext instanceof Activity ?
                                    new Targets.ActivityContext((Activity) appContext)
                                    : new WeakContextRef(appContext)
                    , imageManager
            );
        }
        loadRequest.method = "GET";

        // absolute file paths are turned into file URIs
        if (!TextUtils.isEmpty(key)) {
            // For example /data/x.png becomes file:/data/x.png through File.toURI; null and empty
            // keys pass through unchanged.
            if (key.startsWith("/")) {
                key = (new File(key)).toURI().toString();
            }
        }
        loadRequest.url = key;

        final ImageView imageView = this.imageViewRef.get();
        Objects.requireNonNull(imageView, "imageView");
        TileCallback target;
        // A null key leaves the view with a bitmap-less drawable in state 4 and returns the shared
        // NONE callback.
        if (loadRequest.url == null) {
            bindDrawable(imageView, null, 4).cancelPending();
            target = TileCallback.NONE;
        } else {
            if (imageViewRef == null || imageViewRef.get() != imageView) {
                imageViewRef = new Targets.ViewRef(imageView);
            }
            int theW, theH;
            // With adjustViewBounds on, both sizes are 0; otherwise the measured size is used,
            // which is also 0 before the view's first measure pass.
            if (!imageView.getAdjustViewBounds()) {
                theW = imageView.getMeasuredWidth();
                theH = imageView.getMeasuredHeight();
            } else theW = theH = 0;

            // Built with zero size and the fade flag from mode; the same string serves as both the
            // bitmap key and the load key.
            final String ident = buildKey(loadRequest, 0, 0, mode != 1, false);

            CacheLookup lookup = new CacheLookup();
            lookup.bitmapKey = ident;
            lookup.loadKey = ident;
            lookup.requestWidth = theW;
            lookup.requestHeight = theH;
            lookup.request = loadRequest;
            lookup.fadeIn = mode != 1;

            final Bitmap2 cached = loadRequest.imageManager.bitmapCache.get(ident);
            if (cached != null) {
                lookup.bitmapInfo = cached;
            }

            // Hit path: the drawable is bound in state 1 with the cached bitmap, and the
            // callback's deliver is called with it before this method returns.
            if (lookup.bitmapInfo != null) {
                // already in memory: show it right away
                prepareView(imageView, null, 0);
                TileDrawable drawable = bindDrawable(imageView, lookup, 1);
                drawable.cancelPending();
                Targets.ViewRef viewRef = this.imageViewRef;
                DrawableCallback<TileDrawable> callback = drawable.callback;
                // The drawable's existing TileCallback is reused when present; its result, error
                // code and state are cleared before use.
                if (callback instanceof TileCallback) {
                    target = (TileCallback) callback;
                } else {
                    target = new TileCallback();
                }
                drawable.callback = target;
                target.imageViewRef = viewRef;
                target.pendingResult = null;
                target.errorCode = 0;
                target.state = 0;
                target.reset();
                target.deliver(lookup.bitmapInfo.bitmap, imageView);
            } else {
                // Miss path: state 4 with the lookup kept on the drawable, and nothing is
                // delivered here.
                TileDrawable drawable = bindDrawable(imageView, lookup, 4);
                prepareView(imageView, null, 0);
                Targets.ViewRef viewRef = this.imageViewRef;
                DrawableCallback<TileDrawable> callback = drawable.callback;
                if (callback instanceof TileCallback) {
                    target = (TileCallback) callback;
                } else {
                    target = new TileCallback();
                }
                drawable.callback = target;
                target.imageViewRef = viewRef;
                target.pendingResult = null;
                target.errorCode = 0;
                target.state = 0;
                target.reset();
            }
        }
        return target;
    }

    /**
     * Reuses the view's TileDrawable or creates one, rebinds it with this request's settings and
     * returns it. A lookup that already holds a bitmap is not stored, so drawable.lookup is
     * non-null only when no bitmap was found; a null manager throws AssertionError.
     */
    public final TileDrawable bindDrawable(ImageView imageView, CacheLookup lookup, int state) {
        Bitmap2 bitmapInfo;
        if (lookup != null) {
            bitmapInfo = lookup.bitmapInfo;
        } else {
            bitmapInfo = null;
        }
        if (bitmapInfo != null) {
            lookup = null;
        }
        Drawable current = imageView.getDrawable();
        TileDrawable drawable;
        if (current != null && current instanceof TileDrawable) {
            drawable = (TileDrawable) current;
        } else {
            drawable = new TileDrawable(imageView.getResources());
        }
        // Clearing first makes the final setImageDrawable see a new value, since ImageView skips
        // setting the drawable it already holds.
        imageView.setImageDrawable(null);
        ImageManager manager = imageManager;
        if (manager == null) {
            throw new AssertionError("null ion");
        }
        drawable.imageManager = manager;
        drawable.setBitmap(bitmapInfo, state);
        drawable.lookup = lookup;
        if (drawable.imageManager == null) {
            throw new AssertionError("null ion");
        }
        drawable.alternateMode = this.mode == 2;
        if (drawable.offsetX != 0 || drawable.offsetY != 0) {
            drawable.offsetX = 0;
            drawable.offsetY = 0;
            drawable.invalidateSelf();
        }
        int errorRes = this.errorResId;
        // Id 0 or a changed id drops the cached error drawable; the same non-zero id keeps it.
        if (errorRes == 0 || errorRes != drawable.errorResId) {
            drawable.errorResId = errorRes;
            drawable.errorDrawable = null;
        }
        int placeholderRes = this.placeholderResId;
        Drawable placeholderDrawable = placeholder;
        // Copied unless the same drawable object or the same non-zero id is already there; for
        // example, id 5 over id 5 keeps the old pair even if placeholder changed.
        if ((placeholderDrawable == null || placeholderDrawable != drawable.placeholderDrawable)
                && (placeholderRes == 0 || placeholderRes != drawable.placeholderResId)) {
            drawable.placeholderResId = placeholderRes;
            drawable.placeholderDrawable = placeholderDrawable;
        }
        drawable.crossFade = crossFade;
        drawable.scaleMode = this.scaleType;
        drawable.refresh();
        imageView.setImageDrawable(drawable);
        return drawable;
    }
}
