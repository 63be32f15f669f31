/*
 * Shows a Bitmap2 image through three layers and handles three kinds of image: a plain bitmap, a
 * region decoder drawn as a zoom-dependent grid of tiles, and an animated frame source. Results
 * arrive through TileLoadCallback, which holds this drawable weakly and subscribes by key to an
 * ImageManager's pending table. On completion it calls setTile and then updateLayers, which picks
 * each layer's content from the tile's state. draw also starts work: with no tile it sizes and
 * keys the pending request and either serves it from the cache or starts it; with a region decoder
 * it queues missing tiles and borrows cached lower-zoom ones in the meantime.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public class TileDrawable extends LayerDrawable {
	/**
	 * Ids given to the three constructor layers, used with setDrawableByLayerId to swap each
	 * layer's content.
	 */
	private static final int BASE_LAYER_ID = 0, PLACEHOLDER_LAYER_ID = 1, OVERLAY_LAYER_ID = 2;
	public static final double LOG_2 = Math.log(2);
	public static final int ZERO_INDEX = 0;

	/**
	 * For region-decoded images, setTile sets both of these: the side of the square tile grid at
	 * zoom 0, which is 256 times a power of two, and the highest zoom for which tiles are
	 * requested.
	 */
	public int tileSize;
	public int maxZoomLevel;
	public Bitmap2 tile;
	public Drawable cachedDrawable;
	public final Drawable baseDrawable;
	public final Drawable placeholderDrawable;
	public final Drawable overlayDrawable;
	public Drawable errorDrawable;
	public Drawable loadingDrawable;
	public FrameAnimator tileRequest;
	public Paint paint;
	public TileLoadCallback loader;
	public int alpha = 255;
	public Callback<TileDrawable> listener;
	/**
	 * Request that draw starts while no tile is set; it is cleared once started or served from the
	 * cache.
	 */
	public DrawableRequest pendingRequest;
	public int loadingResId, errorResId;
	public int intrinsicWidthOverride;
	public int intrinsicHeightOverride;
	public ImageManager cacheManager;
	public Resources resources;
	public boolean decodeOnDemand, fading;
	public DrawableFactory drawableFactory;

	public TileDrawable(Resources resources) {
		super(new Drawable[]{new BitmapDrawable((Bitmap)null), new BitmapDrawable((Bitmap)null), new BitmapDrawable((Bitmap)null)});
		setId(ZERO_INDEX, BASE_LAYER_ID);
		setId(1, PLACEHOLDER_LAYER_ID);
		setId(2, OVERLAY_LAYER_ID);
		baseDrawable = getDrawable(BASE_LAYER_ID);
		placeholderDrawable = getDrawable(PLACEHOLDER_LAYER_ID);
		overlayDrawable = getDrawable(OVERLAY_LAYER_ID);
		this.resources = resources;
		paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
		// The loader reaches this drawable only through a weak reference, so a subscription left
		// in the pending table does not keep it reachable.
		this.loader = new TileLoadCallback(this);
	}

	/**
	 * Added for every missing tile in draw; any tile result only triggers a redraw, and that
	 * redraw then finds the tile in the cache.
	 */
	public Callback<Bitmap2> tileLoadListener = new Callback<Bitmap2>() {
		@Override
		public void onResult(Exception e, Bitmap2 result) {
			invalidateSelf();
		}
	};

	public final Drawable getLoadingDrawable() {
		if (loadingDrawable != null)
			return loadingDrawable;
		if (loadingResId == 0)
			return null;
		return (loadingDrawable = resources.getDrawable(loadingResId));
	}

	public final Drawable getErrorDrawable() {
		if (errorDrawable != null)
			return errorDrawable;
		if (errorResId == 0)
			return null;
		return (errorDrawable = resources.getDrawable(errorResId));
	}

	/**
	 * Binding a null cache and key unsubscribes the loader from its previous key (see bindTile)
	 * and drops the unstarted request.
	 */
	public void cancelPending() {
		loader.bindTile(null, null);
		pendingRequest = null;
	}

	/**
	 * Rebinding the same tile does nothing. Otherwise the old subscription is dropped and the
	 * derived state reset, and then the tile kind decides what to prepare. The int argument is
	 * ignored.
	 */
	public TileDrawable setTile(Bitmap2 tile, @SuppressWarnings("unused") int i) {
		if(this.tile == tile)
			return this;
		cancelPending();
		this.tile = tile;
		tileRequest = null;
		cachedDrawable = null;
		invalidateSelf();
		if(tile == null) {
			return this;
		}
		if(tile.decoder != null) {
			double w = tile.originalSize.x, h = tile.originalSize.y;
			// Example: a 3000 by 2000 image gives max(11.7, 7.8) = 11.7, log2 ≈ 3.55, ceiling 4,
			// so maxZoomLevel is 4 and tileSize is 256 << 4 = 4096, the smallest such square
			// covering 3000.
			maxZoomLevel = (int)Math.ceil(Math.log(Math.max(w / 256, h / 256)) / LOG_2);
			tileSize = 256 << maxZoomLevel;
	
		} else if (tile.animation != null) {
			tileRequest = new FrameAnimator(tile);
		}
		return this;
	}
	
	public static class TileLoadCallback implements Callback<Bitmap2> {
		public WeakReference<TileDrawable> owner;
		public ImageManager cache;
		public String cacheKey;

		public TileLoadCallback(TileDrawable ownerRef) {
			owner = new WeakReference<>(ownerRef);
		}

		@Override
		public void onResult(Exception e, Bitmap2 result) {
			TileDrawable o = owner.get();
			if (o == null)
				return;
			o.setTile(result, result.loadedFrom);
			o.updateLayers();
			if (o.listener != null) {
				o.listener.onResult(e, o);
			}
		}

		public void bindTile(ImageManager cache, String cacheKey) {
			String prevKey = this.cacheKey;
			ImageManager prevCache = this.cache;

			if(TextUtils.equals(prevKey, cacheKey) && this.cache == cache) {
				return;
			}
			this.cache = cache;
			this.cacheKey = cacheKey;
			
			if(cache != null) {
				cache.pending.addCallback(cacheKey, this);
			}

			if(prevKey != null) {
				// stop listening on the previous key and cancel the jobs registered for it
				
				if(prevCache.pending.removeCallback(prevKey, this)) {
					// Jobs are cancelled only if removing this callback reports true. The job
					// tagged on the old key is cancelled first. For a TransformJob, the job tagged
					// on its source key is also checked once the transform's own subscription
					// there is removed, so a DecodeJob under a transform is cancelled too.
					Object lock = prevCache.pending.getTag(prevKey);
					
					if(lock instanceof TransformJob) {
						TransformJob followerBitmap = (TransformJob) lock;
						prevCache.pending.cancel(followerBitmap.key);

						if(prevCache.pending.removeCallback(followerBitmap.sourceKey, followerBitmap)) {
							lock = prevCache.pending.getTag(followerBitmap.sourceKey);
						}
					}
					if(lock instanceof DecodeJob) {
						DecodeJob job = (DecodeJob) lock;
						prevCache.pending.cancel(job.key);
					}
				}

				// let the previous manager process its queue again on the main thread
				Handler handler = ImageManager.mainHandler;
				// Removing first collapses any queued runs of the processor into the single post
				// that follows.
				handler.removeCallbacks(prevCache.queueProcessor);
				handler.post(prevCache.queueProcessor);
			}
		}
	}
	
	/**
	 * Handles loading and frame switching for animated images.
	 * 
	 * A new FrameAnimator is created every time setTile binds an animated tile; it is stored in
	 * TileDrawable.tileRequest.
	 */
	public class FrameAnimator {
		public FrameDecoder tileSource;
		public AnimationFrame frame;
		public boolean loading;
		public Exception loadError;
		public long nextFrameTime;

		public FrameAnimator(Bitmap2 tile) {
			tileSource = tile.animation.copy();
			frame = tileSource.currentFrame;
		}

		public long getFrameDelay() {
			if(frame == null)
				return 100;
			return frame.delay == 0 ? 100 : frame.delay;
		}

		/**
		 * At most one decode runs at a time, because loading stays true until onLoaded clears it
		 * on the main thread. A stored loadError stops all further decoding.
		 */
		public synchronized void scheduleFrame() {
			if(loading)
				return;
			if(loadError != null)
				return;
			if(tileSource.frameIndex == -1 && decodeOnDemand) {
				tileSource.rewind();
			}
			loading = true;
			ImageManager.executor.execute(loadTask);
		}

		/**
		 * Tell the image decoding task to decode the next frame
		 */
		public Runnable loadTask = new Runnable() {
			@Override
			public void run() {
				try {
					tileSource.decodeNextFrame();
				} catch (OutOfMemoryError ooe) {
					loadError = new Exception(ooe);
				} catch (Exception e) {
					loadError = e;
				}
				ImageManager.mainHandler.post(onLoaded);
			}
		};

		/**
		 * Main-thread callback for when the request to load a frame is finished, successfully or otherwise.
		 */
		public Runnable onLoaded = new Runnable() {
			@Override
			public void run() {
				loading = false;
				invalidateSelf();
			}
		};
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (tile == null) {
			super.draw(canvas);
			if(pendingRequest != null) {
				// A request without a size takes the canvas size, except that a dimension of 1 is
				// not copied and stays 0. The key is then computed and the memory cache tried, and
				// a hit is delivered synchronously through loader.
				if(pendingRequest.width == 0 && pendingRequest.height == 0) {
					if(canvas.getWidth() != 1)
						pendingRequest.width = canvas.getWidth();
					if(canvas.getHeight() != 1)
						pendingRequest.height = canvas.getHeight();
					pendingRequest.bitmapKey = pendingRequest.decodeKey = KeyBuilder.computeKey(pendingRequest.builder, pendingRequest.width, pendingRequest.height, pendingRequest.transforms, false);
					
					Bitmap2 real = cacheManager.bitmapCache.get(pendingRequest.bitmapKey);
					if(real != null) {
						pendingRequest = null;
						loader.onResult(null, real);
						return;
					}
				}
				
				// Set this bitmap to load this job, asynchronously
				loader.bindTile(cacheManager, pendingRequest.bitmapKey);

				if(DrawableRequest.shouldQueue(cacheManager)) {
					new DecodeJob(pendingRequest.builder.imageManager, pendingRequest.decodeKey, pendingRequest);
					ImageManager manager = pendingRequest.builder.imageManager;
				} else {
					pendingRequest.execute();
				}
				
				pendingRequest = null;
			}
			return;
		}

		// Region-decoded images are drawn as a grid of tiles at the zoom level matching the current scale.
		if(tile.decoder != null) {
			// Per-tile loading
			Rect clip = canvas.getClipBounds(), bounds = getBounds();
			// s is canvas pixels per clip unit, so the visible sizes are the bounds in screen
			// pixels. Example: a canvas 1080 wide with a clip 540 wide gives s 2, and bounds 1000
			// wide become 2000.
			float s = ((float)canvas.getWidth()) / clip.width();
			float visibleWidth = bounds.width() * s, visibleHeight = bounds.height() * s;

			// Zoom is the base-2 log of how many 256-pixel tiles span the visible size on the
			// larger axis: 2000 by 1500 gives log2(7.8) ≈ 2.97 and log2(5.9) ≈ 2.55, so the zoom
			// is 2.97.
			double zoom = Math.max(Math.log(visibleWidth / 256) / LOG_2, Math.log(visibleHeight / 256) / LOG_2);

			int left = Math.max(0, clip.left), right = Math.min(bounds.width(), clip.right);
			int top = Math.max(0, clip.top), bottom = Math.min(bounds.height(), clip.bottom);

			// The zoom is floored and clamped to 0..maxZoomLevel. With zoom 2.97 and maxZoomLevel
			// 4 this gives 1 << 2 = 4 tiles per side, each 4096 / 4 = 1024 units for tileSize
			// 4096.
			int missingZoom = (int)Math.floor(zoom);
			missingZoom = Math.max(Math.min(maxZoomLevel, missingZoom), 0);
			int nmissing = 1 << missingZoom;
			int missingWidth = tileSize / nmissing, missingHeight = tileSize / nmissing;
			Rect tileDest = new Rect();
			// Smallest power-of-two sample size that brings a tile side to 256 pixels or less;
			// 1024 needs 4.
			int rszy = 1;
			while((missingHeight / rszy) > 256) {
				rszy <<= 1;
			}
			
			// Draw the whole preview bitmap under the tiles
			Bitmap image = tile.bitmap;
			if (image != null) {
				canvas.drawBitmap(image, null, getBounds(), paint);
			} else {
				// No preview: fill with black
				paint.setColor(0xFF000000);
				canvas.drawRect(getBounds(), paint);
			}
			for (int yad = 0; yad < nmissing; yad++) {
				int tileTop = missingHeight * yad, tileBottom = Math.min(missingHeight * (yad + 1), bounds.bottom);
				if(tileBottom < top) {
					// draw is clipped
					continue;
				} if(tileTop > bottom) {
					break;
				}
				for (int xad = 0; xad < nmissing; xad++) {
					int tileLeft = missingWidth * xad, tileRight = Math.min(missingWidth * (xad + 1), bounds.right);
					if(tileRight < left) {
						continue;
					} if(tileLeft > right) {
						break;
					}
					
					tileDest.set(tileLeft, tileTop, tileRight, tileBottom);

					String key = KeyStrings.concat(tile.key, ",", missingZoom, ",", xad, ",", yad);
					Bitmap2 unhashed = cacheManager.bitmapCache.get(key);
					if (unhashed != null && unhashed.bitmap != null) {
						canvas.drawBitmap(unhashed.bitmap, null, tileDest, paint);
						continue;
					}
					
					// Add a job to the queue for this tile
					if(cacheManager.pending.getTag(key) == null) {
						new TileDecodeJob(cacheManager, key, tile.decoder, new Rect(tileDest), rszy);
					}
					// redraw once the tile has been decoded
					cacheManager.pending.addCallback(key, tileLoadListener);

					// Meanwhile, look for a lower zoom level tile that covers this one
					int zoomedOut = missingZoom - 1, shiftClean = 0;
					int xoff = 0, yoff = 0, xa = xad, ya = yad; 

					if(xa % 2 == 1) {
						xoff += 1 << shiftClean;
					}
					if(ya % 2 == 1) {
						yoff += 1 << shiftClean;
					}
					xa >>= 1;
					ya >>= 1;
					shiftClean++;
					Bitmap2 reuse = null;

					while(zoomedOut >= 0) {
						String tkey = KeyStrings.concat(tile.key, ",", zoomedOut, ",", xa, ",", ya);
						reuse = cacheManager.bitmapCache.get(tkey);
						if(reuse != null && reuse.bitmap != null) {
							break;
						} else {
							reuse = null;
						}
						if(xa % 2 == 1) {
							xoff += 1 << shiftClean;
						}
						if(ya % 2 == 1) {
							yoff += 1 << shiftClean;
						}
						zoomedOut--;
						shiftClean++;
						xa >>= 1;
						ya >>= 1;
					}
					if(reuse == null || reuse.bitmap == null) {
						// Not found.
						continue;
					}
					
					// The ancestor bitmap is taken as sampled the same way as rszy, and its side
					// divided by 2^shiftClean gives this tile's share. Example: tileSize 4096 at
					// zoom 1 is 2048, sampled by 8 down to 256; with shiftClean 1 each child is
					// 128 pixels, so offset 1 starts at 128.
					int tiled = (tileSize / (1 << zoomedOut));
					int tiledSampleSize = 1;
					while((tiled / tiledSampleSize) > 256) {
						tiledSampleSize <<= 1;
					}
					int scaledToTiles = tiled / tiledSampleSize;
					int matchScaledWidth = scaledToTiles >> shiftClean;
					int matchScaledHeight = scaledToTiles >> shiftClean;

					int srcLeft = xoff * matchScaledWidth, srcTop = yoff * matchScaledHeight;
					int srcRight = srcLeft + matchScaledWidth, srcBottom = srcTop + matchScaledHeight;
					
					// Draw the matching part of the lower resolution tile
					canvas.drawBitmap(reuse.bitmap, new Rect(srcLeft, srcTop, srcRight, srcBottom), tileDest, paint);
				}
			}
		} else {
			if(tile.firstDrawTime == 0) {
				tile.firstDrawTime = SystemClock.uptimeMillis();
			}
			long alpha = this.alpha;
			
			if(fading) {
				long drawTime = (SystemClock.uptimeMillis() - tile.firstDrawTime);
				// fade in over 200ms: (elapsed * 256) / 200, capped at the current alpha

				// implicit * 256
				alpha = (drawTime << 8);
				// Example: 100 ms after the first draw gives 100 * 256 / 200 = 128; from 200 ms
				// on, the cap at this.alpha applies.
				alpha /= 200;
				
				alpha = Math.min(alpha, this.alpha);
			}
			
			// Once the image is fully shown, a remaining loading drawable is dropped and the base
			// layer restored. While the fade is still running, a loading drawable keeps
			// invalidating so the fade advances.
			if (alpha == this.alpha) {
				if (loadingDrawable != null) {
					loadingDrawable = null;
					setDrawableByLayerId(BASE_LAYER_ID, baseDrawable);
				}
			} else {
				if (loadingDrawable != null) {
					invalidateSelf();
				}
			}

			if (tile.animation != null) {
				// switch to the next frame if it's time
				super.draw(canvas);
				FrameAnimator animator = tileRequest;
				long now = System.currentTimeMillis();
				
				if (animator.nextFrameTime == 0) {
					animator.nextFrameTime = now + animator.getFrameDelay();
					animator.scheduleFrame();
				}
				// When a frame is due and a new one has been decoded, it replaces the shown frame.
				// If the draw is more than one delay late, the schedule restarts from now instead
				// of catching up. With delay 100 and due time 1000, now 1050 gives 1100, but now
				// 1250 gives 1350.
				if (now >= animator.nextFrameTime) {
					if (animator.tileSource.currentFrame != animator.frame) {
						animator.frame = animator.tileSource.currentFrame;
						if (now > animator.nextFrameTime + animator.getFrameDelay()) {
							animator.nextFrameTime = now + animator.getFrameDelay();
						} else {
							animator.nextFrameTime = animator.nextFrameTime + animator.getFrameDelay();
						}
					}
					animator.scheduleFrame();
				}
				AnimationFrame frame = animator.frame;
				if (frame != null) {
					paint.setAlpha((int)alpha);
					canvas.drawBitmap((Bitmap)frame.image, null, getBounds(), paint);
					paint.setAlpha(this.alpha);
					invalidateSelf();
				}
				return;

			} else if (tile.bitmap != null) {

				if (cachedDrawable != null) {
					cachedDrawable.setAlpha((int)alpha);
				}

			} else if (errorDrawable != null) {
				errorDrawable.setAlpha((int)alpha);
			}
			super.draw(canvas);
		}
	}
	
	@Override
	public void setAlpha(int alpha) {
		super.setAlpha(alpha);
		this.alpha = alpha;
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		super.setColorFilter(cf);
		paint.setColorFilter(cf);
	}

	/**
	 * The base layer shows the loading drawable when one exists. A tile with no bitmap, decoder or
	 * animation counts as failed, and its overlay becomes the error drawable if there is one.
	 * Region and animated tiles keep the default placeholder because draw paints them. A plain
	 * bitmap is wrapped once in cachedDrawable.
	 */
	public TileDrawable updateLayers() {
		getLoadingDrawable();

		if (loadingDrawable == null) {
			setDrawableByLayerId(BASE_LAYER_ID, baseDrawable);
		} else {
			setDrawableByLayerId(BASE_LAYER_ID, loadingDrawable);
		}
		
		if (tile == null) {
			setDrawableByLayerId(PLACEHOLDER_LAYER_ID, placeholderDrawable);
			setDrawableByLayerId(OVERLAY_LAYER_ID, overlayDrawable);
		} else {
			if (tile.bitmap == null && tile.decoder == null && tile.animation == null) {
				setDrawableByLayerId(PLACEHOLDER_LAYER_ID, placeholderDrawable);
				getErrorDrawable();
				if (errorDrawable == null) {
					setDrawableByLayerId(OVERLAY_LAYER_ID, overlayDrawable);
				} else {
					setDrawableByLayerId(OVERLAY_LAYER_ID, errorDrawable);
				}
			} else {
				if(tile.decoder != null || tile.animation != null) {
					setDrawableByLayerId(PLACEHOLDER_LAYER_ID, placeholderDrawable);
				} else {
					if(cachedDrawable == null && tile != null) {
						if (tile.animation == null && tile.decoder == null && tile.bitmap != null) {
							cachedDrawable = new BitmapDrawable(resources, tile.bitmap);
						}
					}
					setDrawableByLayerId(PLACEHOLDER_LAYER_ID, cachedDrawable);
				}
				setDrawableByLayerId(OVERLAY_LAYER_ID, overlayDrawable);
			}
		}
		return this;
	}

	/**
	 * Takes the first source available, in this order: the decoder's original size, the bitmap
	 * scaled to display density, the animation source width, the override, the error drawable once
	 * a tile exists, and then the loading drawable. Returns -1 when none of these is available.
	 */
	@Override
	public int getIntrinsicWidth() {
		if(tile != null) {

			if(tile.decoder != null) {
				return tile.originalSize.x;
			}
			if(tile.bitmap != null) {
				return tile.bitmap.getScaledWidth(resources.getDisplayMetrics().densityDpi);
			}
		}
		if(tileRequest != null) {
			return tileRequest.tileSource.width;
		}
		if(intrinsicWidthOverride > 0) {
			return intrinsicWidthOverride;
		}
		if(tile != null) {
			Drawable error = getErrorDrawable();
			if (error != null) {
				return error.getIntrinsicWidth();
			}
		}
		Drawable drawable = getLoadingDrawable();
		if (drawable == null){
			return -1;
		}
		return drawable.getIntrinsicWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		if(tile != null) {
			if(tile.decoder != null) {
				return tile.originalSize.y;
			}
			if(tile.bitmap != null) {
				return tile.bitmap.getScaledHeight(resources.getDisplayMetrics().densityDpi);
			}
		}
		if(tileRequest != null) {
			return tileRequest.tileSource.height;
		}
		if(intrinsicHeightOverride > 0) {
			return intrinsicHeightOverride;
		}
		if(tile != null) {
			Drawable error = getErrorDrawable();
			if(error != null) {
				return error.getIntrinsicHeight();
			}
		}
		Drawable error = getLoadingDrawable();
		if (error == null){
			return -1;
		}
		return error.getIntrinsicHeight();
	}

	@Override
	public int getOpacity() {
		// Reports translucent unless a tile's plain bitmap without alpha is shown at full paint
		// alpha.
		if (tile == null || tile.bitmap == null || tile.bitmap.hasAlpha() || paint.getAlpha() < 255) {
			return PixelFormat.TRANSLUCENT;
		}
		return super.getOpacity();
	}
}
