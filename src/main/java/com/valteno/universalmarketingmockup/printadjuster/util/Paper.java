package com.valteno.universalmarketingmockup.printadjuster.util;

import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.print.PrintAttributes.MediaSize;

import unnamed.ChangeTracker;
import unnamed.MediaSizes;

/**
 * A class representing the paper on which we will print.
 */
public class Paper implements Parcelable {
	public static final Creator<Paper> CREATOR = new Creator<Paper>() {
		@Override
		public Paper createFromParcel(Parcel in) {
			return new Paper(in);
		}

		@Override
		public Paper[] newArray(int size) {
			return new Paper[size];
		}
	};

	public MediaSize mediaSize;
	public RectF bounds;
	public RectF pageRect;
	public boolean clampToPage;
	/** Whether what lies outside the paper is shown undimmed on the resize screen. */
	public transient boolean outsideVisible;
	/** Tracks changes since last render */
	public transient ChangeTracker tracker;
	// Transient data fields - stuff we recreate or restore
	/** Stroke paint */
	public transient Paint strokePaint;
	/** Fill paint */
	public transient Paint fillPaint;

	//************** construction and initialization *****************//

	public Paper(MediaSize size, ChangeTracker tracker) {
		// pageRect stays null until it is set, so fitInto and copyWithSize must not be called
		// before that.
		bounds = new RectF();
		clampToPage = true;
		this.mediaSize = size;
		this.tracker = tracker;

		initPaints();
	}

	// Setup paints, etc
	public final void initPaints() {
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(0xFFFFFFFF);

		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(0xFFFF00FF);
		strokePaint.setStrokeWidth(4);
	}

	//************** basic getters & setters *****************//

	public boolean isLandscape() {
		return !mediaSize.isPortrait();
	}

	/**
	 * Sizes are in thousandths of an inch, so ISO A4 portrait gives about 8268 by 11693.
	 */
	public int getWidth() { return mediaSize.getWidthMils(); }

	public int getHeight() { return mediaSize.getHeightMils(); }

	/**
	 * Sets the given bounds to the paper's proportions, fitted and centered in the page rectangle.
	 */
	public void fitInto(RectF bounds) {
		// Scale paper to fit the page rectangle
		float scale = Math.min(pageRect.height() / getHeight(), pageRect.width() / getWidth());
		// Center the scaled paper
		float scaledWidth = getWidth() * scale, scaledHeight = getHeight() * scale;
		// The offsets are relative to pageRect's size and ignore its origin, so they are only
		// correct when pageRect starts at 0,0.
		bounds.left = (pageRect.width() - scaledWidth) / 2f;
		bounds.top = (pageRect.height() - scaledHeight) / 2f;
		bounds.right = bounds.left + scaledWidth;
		bounds.bottom = bounds.top + scaledHeight;
	}

	/**
	 * Copies this paper but changes size.
	 * The tracker is shared by reference.
	 */
	public Paper copyWithSize(MediaSize size) {
		// The new paper gets fresh paints and a copied pageRect and bounds, so editing the copy
		// leaves this paper unchanged.
		Paper p = new Paper(size, tracker);
		// Copy other stuff
		p.pageRect = new RectF(pageRect);
		p.bounds = new RectF(bounds);
		p.clampToPage = clampToPage;
		return p;
	}

	//************** persistence *****************//

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the id is written; an unknown id reads back as ISO A4.
		dest.writeString(mediaSize.getId());
		dest.writeParcelable(pageRect, flags);
		dest.writeParcelable(bounds, flags);
		dest.writeByte((byte)(clampToPage ? 1 : 0));
	}

	// Unmarshal
	private Paper(Parcel in) {
		// tracker is left null here; the owner must assign it before any update.
		this.mediaSize = MediaSizes.resolveMediaSize(in.readString(), MediaSize.ISO_A4);
		this.pageRect = in.readParcelable(RectF.class.getClassLoader());
		this.bounds = in.readParcelable(RectF.class.getClassLoader());
		this.clampToPage = in.readByte() != 0;

		initPaints();
	}
}
