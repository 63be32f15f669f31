/*
 * Filter that draws the bitmap unchanged apart from anti-aliased scaling. With no parameters, its
 * codec writes no payload and read just builds a new instance.
 */
package com.valteno.universalmarketingmockup.printadjuster.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.printadjuster.locale.LazyLocaleString;

import unnamed.FilterCodec;

public class ImageFilterNone extends ImageFilter {

	public final Paint paint;

	public ImageFilterNone() {
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	public void draw(Bitmap bitmap, Canvas canvas, RectF screenRect) {
		// The null source rect takes the whole bitmap and stretches it to screenRect.
		canvas.drawBitmap(bitmap, null, screenRect, paint );
	}

	@Override
	public LazyLocaleString getLabel() {
		return new LazyLocaleString(R.string.filter_none);
	}

    @Override
    public String getFilterId() {
        return "none";
    }

    public static class NoneFilterCodec implements FilterCodec {

        @Override
        public void write(Parcel out, ImageFilter filter) {
            // The cast rejects other filter classes with ClassCastException. Nothing follows it,
            // so the payload is empty.
            final ImageFilterNone fn = (ImageFilterNone) filter;
        }

        @Override
        public ImageFilter read(Parcel in) {
            return new ImageFilterNone();
        }
    }
}
