/*
 * Represents an editable raster picture as a list of history entries, each pointing at a PNG
 * version of the image by URI with its width-to-height ratio, a label and a timestamp. The edits
 * (filter, rotate, and the flip in exportTo) all follow the same path: decode the newest entry,
 * transform the pixels, write a new PNG file, and append a new entry. undo removes the newest
 * entry again. draw, measure, getScale and the edits call getLast, which throws on an empty list,
 * so an entry must be added before any of them runs. Most methods guard history with its own
 * monitor; draw and measure first lock the instance and then lock history.
 */
package com.valteno.universalmarketingmockup.printadjuster.image;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Parcel;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.printadjuster.filter.ImageFilter;
import com.valteno.universalmarketingmockup.printadjuster.locale.LazyLocaleString;
import com.valteno.universalmarketingmockup.printadjuster.util.SizeF;
import com.jni.bitmap_operations.JniBitmapHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import unnamed.BackgroundExecutors;
import unnamed.BitmapSizing;
import unnamed.BitmapUtils;
import unnamed.ContextProvider;
import unnamed.DelegatingContext;
import unnamed.Editable2;
import unnamed.EditTool;
import unnamed.ImageRunnable;
import unnamed.Orientation;
import unnamed.Pair2;
import unnamed.StringTransform;

public class ResizableBitmap extends ResizableUriBased implements Editable2 {
	public final UUID uuid;
	public final File file;
	/**
	 * Ordered from oldest to newest, so the last entry is always the version that is shown and
	 * edited.
	 */
	public final LinkedList<HistoryEntry> history = new LinkedList<>();
	/**
	 * Gray fill used for the placeholder rectangle when no bitmap is ready; draw also passes it
	 * when painting the bitmap itself.
	 */
	public final Paint paint;
	/**
	 * Pixel dimensions keyed by picture identifier, filled lazily by measure so that each
	 * version's bounds are decoded only once.
	 */
	public final Map<PictureIdentifier, SizeF> sizes = Collections.synchronizedMap(new HashMap<>());

	public ResizableBitmap(UUID uuid, File file) {
		this.uuid = uuid;
		this.file = file;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.FILL);
		file.getAbsolutePath();
	}

	@Override
	public boolean canUndo() {
		// The first entry is the starting picture and undo never removes it, so undo needs at
		// least two entries.
		return history.size() > 1;
	}

	@Override
	public long getTimestamp() {
		synchronized (history) {
			return history.getLast().timestamp;
		}
	}

	@Override
	public void undo(DelegatingContext ctx) {
		synchronized (history) {
			if (history.size() > 1) {
				ResizableBitmap.HistoryEntry removed = history.removeLast();
				// URIs that the context allows are left in place; any other popped version is
				// deleted through the content resolver.
				if (!ctx.isUriAllowed(removed.uri)) {
					try {
						ctx.getContentResolver().delete(removed.uri, null, null);
					} catch (Throwable th) {
						// failures while deleting are ignored
					}
				}
			}
		}
	}

	/**
	 * A null resource means the URI could not be opened or decoded, and this is reported as
	 * IllegalArgumentException naming the URI.
	 */
	public final void checkResource(Object resource, Uri uri) {
		history.size();
		if (resource == null) {
			throw new IllegalArgumentException("Resource not found at uri " + uri);
		}
	}

	@Override
	public boolean accepts(EditTool tool) {
		// Any tool outside these five returns false.
		return tool == EditTool.CROP || tool == EditTool.FILTER || tool == EditTool.FLIP || tool == EditTool.RESIZE || tool == EditTool.ROTATION;
	}

	/**
	 * Decodes the current version, limits it to the provider's maximum size, and lets the filter
	 * paint into it. It then saves the result as a new PNG and appends an entry labelled with the
	 * filter's label. The entry's scale is width over height, so a 1200x800 result gives 1.5.
	 */
	@Override
	@SuppressLint("WrongThread")
	public void applyFilter(ImageFilter filter, ContextProvider contextProvider) throws IOException {
		// failures are reported to the caller as IOException
		Throwable ignored = new Throwable();
		// Holding the history lock for the whole edit stops two concurrent edits from reading the
		// same last entry and both appending.
		synchronized (history) {
			ResizableBitmap.HistoryEntry lastHistory = history.getLast();
			try {
				InputStream is = contextProvider.getContentResolver().openInputStream(lastHistory.uri);
				if (is == null) {
					throw new FileNotFoundException("No resource at uri " + lastHistory.uri);
				}
				Bitmap source = BitmapFactory.decodeStream(is);
				source = BitmapUtils.fitToSize(source, contextProvider.getMaxSize());
				Bitmap newBmp = source;
				Canvas canvas = new Canvas(newBmp);
				float bmpWidth = newBmp.getWidth(), bmpHeight = newBmp.getHeight();
				RectF rect = new RectF(0, 0, bmpWidth, bmpHeight);
				filter.draw(source, canvas, rect);
				is.close();
				// Each edit writes a fresh file, so earlier entries keep their own pixels for
				// undo.
				Pair2<UUID, File> pair = BitmapSizing.createUniqueFile(file);
				try {
					FileOutputStream fos = new FileOutputStream(pair.second);
					newBmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.close();
					float scale = ((float) newBmp.getWidth()) / (float) newBmp.getHeight();
					// The ratio is read before recycling because a recycled bitmap must no longer
					// be accessed.
					newBmp.recycle();
					PictureIdentifier identifier = new PictureIdentifier(pair.first);
					identifier.retain();
					history.add(new HistoryEntry(identifier, Uri.fromFile(pair.second),
							scale, filter.getLabel()));
				} catch (OutOfMemoryError e) {
					throw new IOException(e);
				} catch (Throwable t) {
					throw new IOException(t);
				}
			} catch (OutOfMemoryError e) {
				throw new IOException(e);
			} catch (Throwable t) {
				// The FileNotFoundException thrown above is already an IOException and passes
				// through unchanged; any other failure is wrapped.
				throw t instanceof IOException ? (IOException) t : new IOException(t);
			}
		}
	}

	/**
	 * Draws the current version into rect. A bitmap from the AppBitmapCache is preferred;
	 * otherwise a BitmapLoader fetches one, either inline or on the pooled executor. When no
	 * bitmap is available, a gray rectangle is drawn and false is returned.
	 */
	@Override
	public boolean draw(Canvas canvas, ImageFilter filter, RectF rect, ContextProvider contextProvider, StringTransform callback, int flags) throws IOException {
		Bitmap bmp = null;
		float destWidth = rect.width(), destHeight = rect.height();
		// Locking the instance serialises the cache lookup and loader creation across draws of the
		// same image; history is locked only long enough to read its last entry.
		synchronized (this) {
			HistoryEntry historyEntry;
			boolean sync;
			synchronized (history) {
				historyEntry = history.getLast();
				// flag 1: load synchronously
				sync = (flags & 1) > 0;
			}
			// The provider's settings object is cast to the app's bitmap cache, so any other
			// settings type throws ClassCastException here.
			bmp = ((AppController.AppBitmapCache) contextProvider.getSettings()).get(historyEntry.identifier);
			// flag 4: ignore the cached bitmap and load again
			if (bmp != null && ((flags & 4) > 0)) {
				bmp = null;
			}
			if (bmp != null) {
				checkResource(bmp, historyEntry.uri);
			} else {
				BitmapLoader loader = new BitmapLoader(this, contextProvider, historyEntry, flags, destWidth, destHeight);
				if (sync) {
					bmp = (Bitmap) loader.load();
				} else {
					// On this path bmp stays null, so this call draws the placeholder and returns
					// false.
					BackgroundExecutors.pooledExecutor.submit(new ImageRunnable(loader));
				}
			}
		}
		if (bmp == null) {
			canvas.drawRect(rect, paint);
			return false;
		}
		if (filter == null) {
			canvas.drawBitmap(bmp, null, rect, paint);
		} else {
			filter.draw(bmp, canvas, rect);
		}
		// flag 2: the bitmap stays in use and must not be recycled
		if ((flags & 2) != 0) {
			return true;
		}
		// Without flag 2, the bitmap is recycled after drawing, and this includes a bitmap that
		// came from the cache.
		bmp.recycle();
		return true;
	}

	@Override
	public void accept(DelegatingContext ctx) {
		BitmapSizing.deleteRecursively(file);
	}

	@Override
	public Resizable copyWith(ContextProvider contextProvider) {
		// The copy gets a new UUID but keeps the same file, the same entry objects and the cached
		// sizes, so both objects refer to the same picture files.
		ResizableBitmap resize = new ResizableBitmap(UUID.randomUUID(), file);
		resize.history.addAll(this.history);
		resize.sizes.putAll(this.sizes);
		return resize;
	}

	@Override
	public void translate(float requiredW, float requiredH) {
		synchronized (history) {
			HistoryEntry last = history.getLast();
			// Only the target aspect ratio is stored, so 300x200 gives 1.5. A height of 0 gives
			// Infinity, or NaN when both values are 0. A new entry that shares the last picture is
			// appended only when the ratio changes.
			float scale = requiredW / requiredH;
			if (scale != last.scale) {
				history.add(new HistoryEntry(last.identifier, last.uri, scale, last.label, System.currentTimeMillis()));
				history.size();
			}
		}
	}

	/**
	 * Flips the current version horizontally or vertically in native memory, writes it as a new
	 * PNG in the provider's image directory, and appends an entry labelled flip horizontal or flip
	 * vertical. Apart from OutOfMemoryError, failures are only attached as suppressed exceptions
	 * to a local, and the method returns normally.
	 */
	@Override
	@SuppressLint("WrongThread")
	public void exportTo(Orientation orientation, ContextProvider contextProvider) throws IOException {
		// collects failures, which are not reported to the caller
		Throwable ignored = new Throwable();
		synchronized (history) {
			JniBitmapHolder jniHolder = null;

			Bitmap bmp = null;

			try {
				InputStream is = contextProvider.getContentResolver().openInputStream(history.getLast().uri);
				bmp = BitmapFactory.decodeStream(is);
				if (is != null) {
					is.close();
				}
				// The pixels are copied into the native holder so the Java bitmap can be recycled
				// at once; b() then hands back the transformed Bitmap.
				jniHolder = new JniBitmapHolder(bmp);
				bmp.recycle();
				if (orientation == Orientation.HORIZONTAL) {
					if (jniHolder.a != null) {
						jniHolder.jniFlipBitmapHorizontal(jniHolder.a);
					}
				} else {
					if (jniHolder.a != null) {
						jniHolder.jniFlipBitmapVertical(jniHolder.a);
					}
				}
				bmp = jniHolder.b();
				Objects.toString(bmp);
				// This pair is replaced by the loop below, which keeps drawing random UUIDs until
				// a name in the image directory is free and then creates that file.
				Pair2<UUID, File> pair = BitmapSizing.createUniqueFile(file);
				Objects.toString(pair.second);
				FileOutputStream fos = null;
				try {
					File dir = contextProvider.getImageDirectory();
					do {
						UUID uuid = UUID.randomUUID();
						File file = new File(dir, uuid.toString() + ".png");
						if (!file.exists()) {
							file.createNewFile();
							pair = new Pair2<UUID, File>(uuid, file);
							fos = new FileOutputStream(pair.second);
							break;
						}
					} while (true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Objects.toString(fos);
				try {
					bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();
					float scale = ((float) bmp.getWidth()) / (float) bmp.getHeight();
					bmp.recycle();
					PictureIdentifier identifier = new PictureIdentifier(pair.first);
					identifier.retain();
					history.add(new HistoryEntry(identifier, Uri.fromFile(pair.second),
							scale, new LazyLocaleString(orientation == Orientation.HORIZONTAL ? R.string.flip_horizontal : R.string.flip_vertical)));
				} catch (Throwable t) {
					ignored.addSuppressed(t);
				}
			} catch (OutOfMemoryError e) {
				throw new IOException(e);
			} catch (Throwable t) {
				ignored.addSuppressed(t);
			}
		}
	}

	/**
	 * Returns the pixel size of the current version. Only bounds are decoded (inJustDecodeBounds),
	 * and the result is cached in sizes under the entry's identifier. A missing resource throws
	 * FileNotFoundException from openInputStream. Other failures, including a null stream rejected
	 * by checkResource, are printed and return null.
	 */
	@Override
	public SizeF measure(ContextProvider contextProvider) throws FileNotFoundException {
		synchronized (this) {
			synchronized (history) {
				HistoryEntry entry = history.getLast();
				SizeF size = sizes.get(entry.identifier);
				if (size == null) {
					InputStream is = contextProvider.getContentResolver().openInputStream(entry.uri);
					try {
						checkResource(is, entry.uri);
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeStream(is, null, options);
						size = new SizeF(options.outWidth, options.outHeight);
						sizes.put(entry.identifier, size);
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return size;
			}
		}
	}

	@Override
	public float getScale() {
		// Width over height of the current version, as stored by the last edit or by translate.
		synchronized (history) {
			return history.getLast().scale;
		}
	}

	/**
	 * Accepts only -90, 0, 90 and 180. An angle of 0 returns before any work is done, and other
	 * values throw IllegalArgumentException. -90 rotates counter-clockwise and 90 clockwise, so
	 * rotating a 1.5 image by 90 stores a scale of about 0.667.
	 */
	@Override
	@SuppressLint("WrongThread")
	public void rotate(int angle, ContextProvider contextProvider) throws IOException {
		// failures are reported to the caller as IOException
		Throwable ignored = new Throwable();
		if (angle == 0) {
			return;
		}
		if (!(angle == -90 || angle == 90 || angle == 180)) {
			throw new IllegalArgumentException("Invalid angle " + angle + ", must be -90, 0, 90 or 180");
		}
		synchronized (history) {
			JniBitmapHolder jniHolder = null;

			Bitmap bmp = null;

			try {
				InputStream is = contextProvider.getContentResolver().openInputStream(history.getLast().uri);
				bmp = BitmapFactory.decodeStream(is);
				if (is != null) {
					is.close();
				}
				jniHolder = new JniBitmapHolder(bmp);
				bmp.recycle();
				if (angle == -90) {
					if (jniHolder.a != null) {
						jniHolder.jniRotateBitmapCcw90(jniHolder.a);
					}
				} else if (angle == 90) {
					if (jniHolder.a != null) {
						jniHolder.jniRotateBitmapCw90(jniHolder.a);
					}
				} else if (angle == 180) {
					if (jniHolder.a != null) {
						jniHolder.jniRotateBitmap180(jniHolder.a);
					}
				}
				bmp = jniHolder.b();
				Objects.toString(bmp);
				Pair2<UUID, File> pair = BitmapSizing.createUniqueFile(file);
				Objects.toString(pair.second);
				FileOutputStream fos = new FileOutputStream(pair.second);
				fos.toString();
				try {
					bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();
					float scale = ((float) bmp.getWidth()) / (float) bmp.getHeight();
					bmp.recycle();
					PictureIdentifier identifier = new PictureIdentifier(pair.first);
					identifier.retain();
					history.add(new HistoryEntry(identifier, Uri.fromFile(pair.second),
							scale, new LazyLocaleString(angle == -90 ? R.string.rotate_left : angle == 90 ? R.string.rotate_right : R.string.rotate_180)));
					history.size();
				} catch (Throwable t) {
					throw new IOException(t);
				}
			} catch (OutOfMemoryError e) {
				throw new IOException(e);
			} catch (Throwable t) {
				throw t instanceof IOException ? (IOException) t : new IOException(t);
			}
		}
	}

	@Override
	public boolean containsUri(Uri src) {
		// Every stored version is checked, not just the current one, so a URI still reachable
		// through undo counts as contained.
		synchronized (history) {
			for (ResizableBitmap.HistoryEntry entry : history) {
				if (entry.uri.equals(src)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Type tag 0 distinguishes this class from ResizableText (1) and ResizablePDF (2). It is
		// followed by the entry count and then each entry from oldest to newest; sizes is not
		// written.
		dest.writeByte((byte) 0);
		dest.writeString(uuid.toString());
		dest.writeString(file.getAbsolutePath());
		synchronized (history) {
			dest.writeInt(history.size());
			for (ResizableBitmap.HistoryEntry entry : history) {
				dest.writeParcelable(entry.identifier, flags);
				dest.writeParcelable(entry.uri, flags);
				dest.writeFloat(entry.scale);
				dest.writeParcelable(entry.label, flags);
				dest.writeLong(entry.timestamp);
			}
		}
	}

	/**
	 * One immutable version of the picture: scale is width over height, and timestamp is in
	 * milliseconds since the epoch.
	 */
	public static class HistoryEntry {
		public final PictureIdentifier identifier;
		public final Uri uri;
		public final float scale;
		public final LazyLocaleString label;
		public final long timestamp;

		public HistoryEntry(PictureIdentifier identifier, Uri uri, float scale, LazyLocaleString label, long timestamp) {
			this.identifier = identifier;
			this.uri = uri;
			this.scale = scale;
			this.label = label;
			this.timestamp = timestamp;
		}

		/**
		 * Stamps the entry with the current time; translate uses the other constructor and passes
		 * the time itself.
		 */
		public HistoryEntry(PictureIdentifier identifier, Uri uri, float scale, LazyLocaleString label) {
			this(identifier, uri, scale, label, System.currentTimeMillis());
		}
	}
}
