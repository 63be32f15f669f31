/*
 * An ImageFilter that draws through a colour-matrix paint. The filter has the id "invert" and a
 * localized label, and its codec rebuilds it from a parcel without reading anything.
 */
package com.valteno.universalmarketingmockup.printadjuster.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.printadjuster.locale.LazyLocaleString;

import unnamed.FilterCodec;

/**
 * Draws the bitmap with every colour channel inverted; alpha is kept.
 */
public class ImageFilterInvert extends ImageFilter {

	public final Paint paint;

	public ImageFilterInvert() {
		paint = new Paint();
		paint.setAntiAlias(true);
		// Each colour channel becomes 255 minus itself, for example red 200 becomes 55; the last
		// row copies alpha unchanged.
		paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
				-1, 0, 0, 0, 255,
				0, -1, 0, 0, 255,
				0, 0, -1, 0, 255,
				0, 0, 0, 1, 0})));
	}

	@Override
	public void draw(Bitmap bitmap, Canvas canvas, RectF screenRect) {
		// A null source rectangle draws the whole bitmap, scaled into screenRect.
		canvas.drawBitmap(bitmap, null, screenRect, paint);
	}

	@Override
	public LazyLocaleString getLabel() {
		return new LazyLocaleString(R.string.filter_invert);
	}

    @Override
    public String getFilterId() {
        return "invert";
    }

    /**
     * The filter has no state, so a fresh instance is enough.
     */
    public static class InvertFilterCodec implements FilterCodec {

        @Override
        public void write(Parcel out, ImageFilter filter) {
        }

        @Override
        public ImageFilter read(Parcel in) {
            return new ImageFilterInvert();
        }
    }
}
