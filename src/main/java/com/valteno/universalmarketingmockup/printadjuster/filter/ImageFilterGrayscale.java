/*
 * Filter that draws the bitmap fully desaturated. It carries no parameters, so its codec writes
 * nothing and reading always makes a fresh instance.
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

public class ImageFilterGrayscale extends ImageFilter {

	public final Paint paint;

	public ImageFilterGrayscale() {
		paint = new Paint();
		paint.setAntiAlias(true);
		ColorMatrix saturationMatrix = new ColorMatrix();
		// Saturation 0 reduces each pixel to its luminance, while 1 would leave colours unchanged.
		saturationMatrix.setSaturation(0f);
		ColorMatrixColorFilter colorMatrixColorFilter =
                new ColorMatrixColorFilter(saturationMatrix);
		paint.setColorFilter(colorMatrixColorFilter);
	}

	@Override
	public void draw(Bitmap bitmap, Canvas canvas, RectF screenRect) {
		// A null source rect draws the whole bitmap, scaled to fill screenRect.
		canvas.drawBitmap(bitmap, null, screenRect, paint );
	}

	@Override
	public LazyLocaleString getLabel() {
		return new LazyLocaleString(R.string.filter_grayscale);
	}

    @Override
    public String getFilterId() {
        return "grayscale";
    }

    public static class GrayscaleFilterCodec implements FilterCodec {

        @Override
        public void write(Parcel out, ImageFilter filter) {
            // Only the cast happens here: a filter of another class throws ClassCastException. No
            // payload bytes are written, which matches read, since it consumes none.
            final ImageFilterGrayscale fg = (ImageFilterGrayscale) filter;
        }

        @Override
        public ImageFilter read(Parcel in) {
            return new ImageFilterGrayscale();
        }
    }
}
