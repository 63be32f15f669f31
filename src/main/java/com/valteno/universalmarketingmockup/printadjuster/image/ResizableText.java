/*
 * Holds a string read from a Parcel. Editing operations do nothing, draw paints nothing and
 * returns true, copyWith and measure return null, and getScale always throws. writeToParcel writes
 * tag 1 followed by the text.
 */
package com.valteno.universalmarketingmockup.printadjuster.image;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Parcel;

import com.valteno.universalmarketingmockup.printadjuster.filter.ImageFilter;
import com.valteno.universalmarketingmockup.printadjuster.util.SizeF;

import unnamed.ContextProvider;
import unnamed.DelegatingContext;
import unnamed.Orientation;
import unnamed.StringTransform;

public class ResizableText extends Resizable {

	public final String text;

	public ResizableText(Parcel src) {
		// Reads only the string, so the type tag byte must already have been consumed from src.
		text = src.readString();
	}

	@Override
	public void applyFilter(ImageFilter imageFilter, ContextProvider contextProvider) {
		//Don't apply
	}

	@Override
	public void exportTo(Orientation orientation, ContextProvider contextProvider) {
	}

	@Override
	public float getScale() {
		// Text has no aspect ratio, so any caller asking for one gets an AbstractMethodError.
		throw new AbstractMethodError();
	}

	@Override
	public boolean draw(Canvas canvas, ImageFilter imageFilter, RectF rectF, ContextProvider contextProvider, StringTransform stringTransform, int flags) {
		return true;
	}

	@Override
	public void accept(DelegatingContext ctx) {
	}

	@Override
	public Resizable copyWith(ContextProvider contextProvider) {
		return null;
	}

	@Override
	public SizeF measure(ContextProvider contextProvider) {
		return null;
	}

	@Override
	public void rotate(int angle, ContextProvider contextProvider) {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Tag 1 precedes the text, matching the order the constructor reads after the tag.
		dest.writeByte((byte)1);
		dest.writeString(text);
	}
}
