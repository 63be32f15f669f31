/*
 * Shows one page of a PDF, chosen by uri and pageIndex, as a resizable item. draw paints an
 * optional background colour and then a page bitmap, taken from the AppBitmapCache or rendered
 * with PdfRenderer, either inline or through a PdfRenderTask on the pooled executor. The page size
 * is fixed at construction, so measure and getScale never open the document. Filtering, rotation
 * and export do nothing. draw and renderPage both synchronise on the instance, so one page's cache
 * check and rendering don't interleave.
 */
package com.valteno.universalmarketingmockup.printadjuster.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.printadjuster.filter.ImageFilter;
import com.valteno.universalmarketingmockup.printadjuster.util.SizeF;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.UUID;

import unnamed.BackgroundExecutors;
import unnamed.BitmapSizing;
import unnamed.ContextProvider;
import unnamed.DelegatingContext;
import unnamed.Orientation;
import unnamed.PdfRenderTask;
import unnamed.StringTransform;

public class ResizablePDF extends ResizableUriBased {
	public final UUID uuid;
	public final File file;
	public final Uri uri;
	public final PictureIdentifier identifier;
	public final int pageIndex;
	public final SizeF size;
	public final Paint paint;

	public ResizablePDF(UUID uuid, File file, PictureIdentifier identifier, int pageIndex, SizeF size, Uri uri) {
		this.uri = uri;
		this.uuid = uuid;
		this.file = file;
		this.identifier = identifier;
		this.pageIndex = pageIndex;
		this.size = size;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void applyFilter(ImageFilter imageFilter, ContextProvider contextProvider) {
		//Don't apply
	}

	@Override
	public boolean containsUri(Uri uri) {
		return this.uri.equals(uri);
	}

	/**
	 * Returns the cached bitmap unless flag 4 is set; otherwise renders the page at width x height
	 * rounded to whole pixels, so 199.6 x 300.4 becomes 200 x 300. Returns null below API 21,
	 * where PdfRenderer is not available, and whenever the descriptor or renderer can't be opened
	 * or rendering fails.
	 */
	public final Bitmap renderPage(ContextProvider contextProvider, float width, float height, int flags) {
		try {
			synchronized (this) {
				if (Build.VERSION.SDK_INT >= 21) {
					AppController.AppBitmapCache cache = (AppController.AppBitmapCache) contextProvider.getSettings();
					Bitmap bitmap = cache.get(identifier);
					// flag 4: render again even if a cached bitmap exists
					if (bitmap != null && ((flags & 4) == 0)) {
						return bitmap;
					}
					ParcelFileDescriptor parcelFileDescriptor = contextProvider.getContentResolver().openFileDescriptor(uri, "r");
					if (parcelFileDescriptor == null) {
						return null;
					}
					PdfRenderer pdfRenderer;
					try {
						pdfRenderer = new PdfRenderer(parcelFileDescriptor);
					} catch (Throwable t) {
						parcelFileDescriptor.close();
						return null;
					}
					try {
						PdfRenderer.Page page = pdfRenderer.openPage(pageIndex);
						bitmap = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
						page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
						page.close();
						pdfRenderer.close();
						parcelFileDescriptor.close();
						// flag 2: keep the rendered bitmap in the cache
						if ((flags & 2) > 0) {
							cache.put(identifier, bitmap);
						}
					} catch (Throwable t) {
						parcelFileDescriptor.close();
						return null;
					}
					parcelFileDescriptor.close();
					return bitmap;
				}
			}
			return null;
		} catch (IOException e) {
			// IOException from opening or closing the descriptor escapes unchecked through
			// sneakyThrow, so renderPage declares no throws clause.
			throw sneakyThrow(e);
		}
	}

	@Override
	public float getScale() {
		// Ratio of the stored page size, so 612x792 gives about 0.773.
		return size.width / size.height;
	}

	@Override
	public boolean draw(Canvas canvas, ImageFilter imageFilter, RectF rectF, ContextProvider contextProvider, StringTransform stringTransform, int flags) {
		// pdfBgColor is parsed as hex after skipping its first character. For example, "#FFFFFFFF"
		// becomes 4294967295, which the int cast turns into -1 (opaque white). A result of 0 means
		// no background is drawn.
		String bgColor = stringTransform.transform("pdfBgColor");
		int bgColorId = 0;
		if (bgColor != null && bgColor.length() > 0) {
			bgColorId = (int) Long.parseLong(bgColor.substring(1), 16);
		}
		if (bgColorId != 0) {
			int currentColor = paint.getColor();
			paint.setColor(bgColorId);
			canvas.drawRect(rectF, paint);
			// Restoring the colour keeps the placeholder and bitmap paint gray.
			paint.setColor(currentColor);
		}
		float w = rectF.width(), h = rectF.height();
		Bitmap bitmap = null;
		boolean fromCache = false;
		synchronized (this) {
			AppController.AppBitmapCache cache = (AppController.AppBitmapCache) contextProvider.getSettings();
			bitmap = cache.get(identifier);
			if (bitmap != null && ((flags & 4) == 0)) {
				bitmap.toString();
				fromCache = true;
			} else {
				// flag 1: render synchronously, flag 4: force a new rendering
				if ((flags & 1) > 0 || (flags & 4) > 0) {
					Objects.toString(bitmap);
					bitmap = renderPage(contextProvider, w, h, flags);
				} else {
					// This branch is reached only when nothing was cached, so bitmap stays null
					// and the placeholder is drawn.
					BackgroundExecutors.pooledExecutor.submit(new PdfRenderTask(this, contextProvider, w, h, flags));
					Objects.toString(bitmap);
				}
			}
		}
		if (bitmap == null) {
			canvas.drawRect(rectF, paint);
			return false;
		}
		canvas.drawBitmap(bitmap, null, rectF, paint);
		// Cached bitmaps are never recycled here; a freshly rendered one is recycled unless flag 2
		// had it stored in the cache.
		if ((flags & 2) == 0 && !fromCache) {
			bitmap.recycle();
		}
		return true;
	}

	@Override
	public void exportTo(Orientation orientation, ContextProvider contextProvider) {
	}

	@Override
	public SizeF measure(ContextProvider contextProvider) {
		return size;
	}

	@Override
	public void rotate(int angle, ContextProvider contextProvider) {
	}

	@Override
	public void accept(DelegatingContext ctx) {
		BitmapSizing.deleteRecursively(file);
	}

	@Override
	public Resizable copyWith(ContextProvider contextProvider) {
		// The copy shares uuid and identifier, and the identifier is retained once more before
		// being shared.
		identifier.retain();
		return new ResizablePDF(uuid, file, identifier, pageIndex, size, uri);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Tag 2 is followed by uuid, file path and uri; the identifier, page index and size are
		// not written.
		dest.writeByte((byte) 2);
		dest.writeString(uuid.toString());
		dest.writeString(file.getAbsolutePath());
		dest.writeParcelable(uri, flags);
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
