/*
 * Filter that draws the bitmap with its colour saturation scaled by a stored factor. It labels
 * itself with that factor as a percentage and serializes the factor as a single float.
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

public class ImageFilterSaturation extends ImageFilter {

	/**
	 * 0 gives grayscale and 1 the original colours, per ColorMatrix.setSaturation. The constructor
	 * does not clamp it.
	 */
	public final float saturation;
	public final Paint paint;

	public ImageFilterSaturation(final float saturation) {
		this.saturation = saturation;
		paint = new Paint();
		paint.setAntiAlias(true);
		ColorMatrix saturationMatrix = new ColorMatrix();
		saturationMatrix.setSaturation(saturation);
		ColorMatrixColorFilter colorMatrixColorFilter =
                new ColorMatrixColorFilter(saturationMatrix);
		paint.setColorFilter(colorMatrixColorFilter);
	}

	@Override
	public void draw(Bitmap bitmap, Canvas canvas, RectF screenRect) {
		canvas.drawBitmap(bitmap, null, screenRect, paint);
	}

	@Override
	public LazyLocaleString getLabel() {
		// For example, a saturation of 0.5 is passed to the string as 50.
		return new LazyLocaleString(R.string.applied_saturation, saturation * 100f /* pct */);
	}

	@Override
    public String getFilterId() {
        return "saturation";
	}

    public static class SaturationFilterCodec implements FilterCodec {

        @Override
        public void write(Parcel out, ImageFilter filter) {
            final ImageFilterSaturation sf = (ImageFilterSaturation) filter;
            // The float is the whole payload, and read consumes exactly one float to rebuild the
            // filter.
            out.writeFloat(sf.saturation);
        }

        @Override
        public ImageFilter read(Parcel in) {
            return new ImageFilterSaturation(in.readFloat());
        }
    }
}
