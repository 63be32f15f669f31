package com.valteno.universalmarketingmockup.printadjuster.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.printadjuster.exception.InvalidSizeException;

import java.io.IOException;
import java.io.InputStream;

import unnamed.BitmapSizing;
import unnamed.ContextProvider;
import unnamed.Loadable;

/**
 * Loads the bitmap for a given request.
 */
public class BitmapLoader implements Loadable {
	public final ResizableBitmap bitmap;
	public final ContextProvider source;
	public final ResizableBitmap.HistoryEntry request;
	public final int flags;
    public final float targetWidth, targetHeight;

	public BitmapLoader(ResizableBitmap bitmap, ContextProvider source, ResizableBitmap.HistoryEntry request, int flags, float targetWidth, float targetHeight) {
		this.bitmap = bitmap;
		this.source = source;
		this.request = request;
		this.flags = flags;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
	}

	/**
	 * Returns null when a cached bitmap exists and bit 4 is clear; callers read the cache
	 * themselves in that case.
	 */
	@Override
	public final Object load() throws IOException {
		Bitmap result = null;
		// Look up the cache first; a cached bitmap is not returned, only a newly loaded one
		Bitmap cached = ((AppController.AppBitmapCache)source.getSettings()).get(request.identifier);
		// Load if not cached or if a fresh copy is requested
		if (cached == null || (flags & 4) != 0) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// Get bounds first then create image
			if ((flags & 2) > 0) try (InputStream is = source.getContentResolver().openInputStream(request.uri)) {
				bitmap.checkResource(is, request.uri);
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(is, null, opt);
				// TODO Can we use inBitmap and BitmapRegionDecoder in certain cases?
				opt.inSampleSize = BitmapSizing.calculateInSampleSize(opt,
					Math.round(targetWidth), Math.round(targetHeight));
				// Must be reset or the second decode would again return only dimensions and no
				// pixels.
				opt.inJustDecodeBounds = false;
			} catch (InvalidSizeException e) {
				throw new IOException("Unable to load bitmap size", e);
			} catch (IOException e) {
				throw new IOException("Unable to load bitmap size", e);
			}
			// Without bit 2 the options stay at their defaults and the image decodes at full size.
			try (InputStream is = source.getContentResolver().openInputStream(request.uri)) {
				bitmap.checkResource(is, request.uri);
				// decodeStream returns null for data it cannot decode, and that null is what gets
				// cached and returned.
				result = BitmapFactory.decodeStream(is, null, opt);
				// Save for later
				if ((flags & 2) > 0)
					((AppController.AppBitmapCache)source.getSettings()).put(request.identifier, result);
			} catch (IOException e) {
				throw new IOException("Unable to load bitmap", e);
			}
		}
		return result;
	}
}
