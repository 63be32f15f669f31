package com.valteno.universalmarketingmockup.printadjuster.util;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.valteno.universalmarketingmockup.printadjuster.image.Resizable;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedList;

import unnamed.ChangeTracker;
import unnamed.ContextProvider;
import unnamed.DelegatingContext;
import unnamed.Editable2;
import unnamed.ResizeListener;
import unnamed.RenderOptions;

/**
 * Undoable event for resizing.
 */
public class ResizeState implements Parcelable, Editable2 {
	public static final Creator<ResizeState> CREATOR = new Creator<ResizeState>() {
		@Override
		public ResizeState createFromParcel(Parcel in) {
			return new ResizeState(in);
		}

		@Override
		public ResizeState[] newArray(int size) {
			return new ResizeState[size];
		}
	};

	// Content being resized
	public final Resizable content;
	// Position and size on the paper
	public float x, y, width, height;
	public ParcelableStringMap attributes;

	// Undo history
	public final LinkedList<Snapshot> history = new LinkedList<>();
    public transient boolean pending = false;
	public final transient RectF bounds = new RectF();
	public transient int index = 0;
	/** Consecutive failed draws (the render thread stops drawing it after 10). */
	public transient int failedAttempts = 0;

    /**
     * A snapshot records its creation time; after unmarshalling, restored snapshots take the time
     * they were read back.
     */
    public static class Snapshot {
        public final float x, y, width, height; public final long timestamp;
		public final ParcelableStringMap attributes;

		public Snapshot(float x, float y, float width, float height, ParcelableStringMap attributes) {
            this.x = x; this.y = y; this.width = width; this.height = height;
            timestamp = System.currentTimeMillis();
			this.attributes = attributes;
        }
    }

	public transient ResizeListener listener = null;
	/** Tracks changes */
	public transient ChangeTracker tracker;

	//************** creation & destruction *****************//

	/**
	 * The _one_ and _only_ public constructor.
	 *
	 * @param content The resizable content
	 */
	public ResizeState(Resizable content, ChangeTracker tracker) {
		this.content = content;
		this.attributes = new ParcelableStringMap();
		this.tracker = tracker;
	}

	//************** store & access *****************//

	public synchronized void setListener(ResizeListener listener) {
		this.listener = listener;
	}

	public synchronized float getX() {
		return x;
	}

	public synchronized float getY() {
		return y;
	}

	public synchronized float getWidth() {
		return width;
	}

	public synchronized float getHeight() {
		return height;
	}

	@Override
	public synchronized long getTimestamp() {
		long time = history.isEmpty() ? 0 : history.getLast().timestamp;
        // Reports the later of the last snapshot time and the content's own edit time.
        return content instanceof Editable2 ? Math.max(time, ((Editable2)content).getTimestamp()) : time;
    }

	//************** transform operations *****************//

	@Override
	public synchronized boolean canUndo() {
		return !history.isEmpty() ||
			(content instanceof Editable2 && ((Editable2)content).canUndo());
	}

	@Override
	public void undo(DelegatingContext ctx) throws FileNotFoundException {
		synchronized (this) {
			if (history.isEmpty()) {
				if (content instanceof Editable2) ((Editable2)content).undo(ctx);
				return;
			}
			// Check if image undo was more recent
			long time = content instanceof Editable2 ? ((Editable2)content).getTimestamp() : 0;
			Snapshot snap = history.getLast();
			// The content's undo runs instead when its edit is newer; on equal times the snapshot
			// wins.
			if (snap.timestamp >= time) {
				x = snap.x;
				y = snap.y;
				width = snap.width;
				height = snap.height;
				// The map is shared by reference, not copied, so changing it in place also changes
				// the snapshot's copy.
				attributes = snap.attributes;
				markChanged(true);
				history.removeLast();
			} else if (content instanceof Editable2) ((Editable2)content).undo(ctx);
		}
	}

	public synchronized void center(Paper paper) {
		x = (paper.getWidth() - width) / 2;
		y = (paper.getHeight() - height) / 2;
		// Notify of changes
        tracker.update(true, true);
		if (listener != null) listener.onResize(this, x, y, width, height);
	}

	/**
	 * Refits child to paper on first creation
	 */
	public void fitInPaper(Paper paper, ContextProvider source) throws FileNotFoundException {
		// Get target size
		SizeF size = content.measure(source);
		// Chooses the smaller ratio so both sides fit; example: 1000x500 content on an 8268x11693
		// page scales by 8.268, giving about 8268x4134.
		float scale = Math.min((float) paper.getHeight() / size.height, (float) paper.getWidth() / size.width);
		// Default is original size scaled to fit bounds
		width = size.width * scale;
		height = size.height * scale;
		x = (paper.getWidth() - width) / 2;
		y = (paper.getHeight() - height) / 2;
	}

	/**
	 * Copy with a brand new child.
	 */
	public ResizeState copyFor(ContextProvider source) {
		// The copy shares the same attributes map, while its tracker is a placeholder that
		// addState replaces.
		ResizeState copy = new ResizeState(content.copyWith(source), new ChangeTracker());
		// Copy settings
		copy.x = x;
		copy.y = y;
		copy.width = width;
		copy.height = height;
		copy.attributes = attributes;
		return copy;
	}

	/**
	 * Refits dimensions to new aspect ratio
	 */
	public void refit(ContextProvider source) throws FileNotFoundException {
		synchronized (this) {
			if (content == null) return;
			SizeF size = content.measure(source);
			float newWidth = size.width, newHeight = size.height;
			// The aspect ratio is width over height; a zero measured height makes it infinite.
			float scale = newWidth / newHeight;
			// Keep the current width or height and follow the new aspect ratio
			if (newWidth > newHeight) {
				newWidth = width;
				newHeight = width / scale;
			} else {
				newHeight = height;
				newWidth = newHeight * scale;
			}
			// Apply if changed
			if (newWidth != width || newHeight != height) {
				width = newWidth;
				height = newHeight;

				content.translate(newWidth, newHeight);

				// Notify of changes
                tracker.update(true, true);
				if (listener != null) listener.onResize(this, x, y, width, height);
			}
		}
	}

	/**
	 * Sets object size, clamped to the page if enabled.
	 */
	public void setSize(float w, float h, Paper paper) {
		synchronized (this) {
			// Nothing to resize at
			if (content == null) return;
			boolean clamp = paper.clampToPage;
			// content.getScale() is used as the width-to-height ratio, so h = w / scale keeps the
			// proportions.
			float scale = content.getScale();
			// Clamp to page keeping the aspect ratio
			if (clamp && w > paper.getWidth()) {
				w = paper.getWidth();
				h = w / scale;
			}
			// The height check runs second, so a width already clamped may shrink again to fit the
			// height.
			if (clamp && h > paper.getHeight()) {
				h = paper.getHeight();
				w = h * scale;
			}
			width = w;
			height = h;
			// Notify of changes
            tracker.update(true, true);
			if (listener != null) listener.onResize(this, x, y, width, height);
		}
	}

	/**
	 * Sets position, clamped to the page if enabled.
	 */
	public synchronized void setPosition(float x, float y, float cropWidth, float cropHeight, Paper paper) {
		// Clamp
		if (paper.clampToPage && x + cropWidth > paper.getWidth())
			x = paper.getWidth() - cropWidth;
		// The left and top clamps run last, so content larger than the page is pinned at 0.
		if (paper.clampToPage && x < 0) x = 0;
		// Clamp
		if (paper.clampToPage && y + cropHeight > paper.getHeight())
			y = paper.getHeight() - cropHeight;
		if (paper.clampToPage && y < 0) y = 0;
		// Refit
		this.x = x;
		this.y = y;
		// Notify of changes
        tracker.update(true, true);
		if (listener != null) listener.onResize(this, x, y, width, height);
	}

	public synchronized void draw(Canvas canvas, Paper paper, DelegatingContext context) throws IOException {
		RenderOptions ws = (RenderOptions)context.getWorkspace();
		// TODO Cache intermediate
		float scale = Math.min((float) canvas.getWidth() / paper.getWidth(), (float) canvas.getHeight() / paper.getHeight());
		// TODO It'd be cool if we could redraw tiles at once without having to re-allocate entire bitmap
		// Source and destination rectangles
		RectF rSrc = null, rDest = new RectF(x * scale, y * scale, (x + width) * scale, (y + height) * scale);
		// The flag bits passed to content.draw are 1 and 4, with 2 added in high quality mode.
		int flags = 5;
		// Use the high quality model if requested
		if (ws.isHighQuality()) flags = 7;
		try {
			content.draw(canvas, null, rDest, context, attributes, flags);
		} catch (OutOfMemoryError e) {
			// After running out of memory, one retry is made with bit 2 set; a second failure is
			// not caught.
			content.draw(canvas, null, rDest, context, attributes, flags | 2);
		}
	}

	//************* listeners and notifications *******************//

	public void markChanged(boolean changed) {
        tracker.update(changed, true);
	}

	//************** persistence *****************//

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		synchronized (this) {
			// Exclude bitmap and anything transient
			dest.writeParcelable(content, flags);
			dest.writeParcelable(attributes, flags); // Keys and values must be strings
			dest.writeFloat(x);
			dest.writeFloat(y);
			dest.writeFloat(width);
			dest.writeFloat(height);
			// Store snapshots
			dest.writeInt(history.size());
			for (int i = 0; i < history.size(); i++) {
				Snapshot s = history.get(i);
				dest.writeFloat(s.x);
				dest.writeFloat(s.y);
				dest.writeFloat(s.width);
				dest.writeFloat(s.height);
				dest.writeParcelable(s.attributes, flags);
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// Unmarshal
	private ResizeState(Parcel in) {
		this.content = in.readParcelable(Resizable.class.getClassLoader());
		this.attributes = in.readParcelable(ParcelableStringMap.class.getClassLoader());
		this.x = in.readFloat();
		this.y = in.readFloat();
		this.width = in.readFloat();
		this.height = in.readFloat();
		// Fields are read back in exactly the order writeToParcel writes them.
		int j = in.readInt();
		for (int i = 0; i < j; i++)
			history.add(new Snapshot(
				in.readFloat(), in.readFloat(),
				in.readFloat(), in.readFloat(),
				in.readParcelable(ParcelableStringMap.class.getClassLoader())));
	}
}
