/*
 * Image view that is always square: it measures normally, then copies the measured width into the
 * height, so a cell laid out 200 pixels wide is also 200 pixels tall.
 */
package com.valteno.universalmarketingmockup.print.collagelib.gallerylib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GallerySquareImageView extends AppCompatImageView {

	public GallerySquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GallerySquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GallerySquareImageView(Context context) {
		super(context);
	}

    // we want the height to be the same as the width
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent pass runs first so the width reflects the width spec; the height spec's own
		// result is then discarded.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = this.getMeasuredWidth();
		this.setMeasuredDimension(width, width);
	}
}
