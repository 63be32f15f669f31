/*
 * Vertical or horizontal slider for the alpha channel of a shared colour model. It follows model
 * changes by moving its indicator, builds a gradient of the current colour from transparent to
 * opaque, and writes slider moves back into the model before notifying the model's other
 * listeners.
 */
package com.valteno.universalmarketingmockup.print.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;

import unnamed.ColorChangeListener;
import unnamed.ColorModel;

public class AlphaView extends SliderViewBase implements ColorChangeListener
{
	/**
	 * ColorPickerView replaces this with its shared model, so slider edits reach the other views.
	 */
	public ColorModel color = new ColorModel();

	public AlphaView(Context context)
	{
		this(context, null);
	}

	public AlphaView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void onColorChanged(ColorModel model)
	{
		// Maps alpha 0 to 255 onto positions 0 to 1, so alpha 128 gives about 0.502.
		setPos(model.alpha / 255f);
		updateBackground();
		invalidate();
	}

	@Override
	public int getIndicatorColor(float pos)
	{
		// Blends from 1 at position 0 towards the colour's brightness at position 1; with
		// brightness 0.2 at position 1, b is 0.2, so the indicator is white.
		float b = 1 - pos * (1 - this.color.brightnessAt(((float[]) this.color.hsv)[2]));
		return b > 0.5f ? Color.BLACK : Color.WHITE;
	}

	@Override
	public Bitmap createBackground(int w, int h)
	{
		boolean horizontal = w > h;
		int size = Math.max(w, h);
		int[] pixels = new int[size];
		int rgb = this.color.toColor() & 0x00FFFFFF;
		for (int i = 0; i < size; i++)
		{
			// Horizontal strips grow more opaque left to right, and vertical ones grow more
			// transparent top to bottom, with i 0 giving alpha 255.
			int a = (int) (( horizontal ? (float) i / size : 1 - (float) i / size) * 255);
			pixels[i] = rgb | a << 24;
		}
		// The bitmap is one pixel thick along the shorter side.
		return Bitmap.createBitmap(pixels, horizontal ? size : 1, horizontal ? 1 : size, Bitmap.Config.ARGB_8888);
	}

	@Override
	public void setAlphaFromPosition(float pos)
	{
		// Truncates, so position 0.5 gives alpha 127.
		this.color.alpha = (int) (pos * 255);
		this.color.notifyOthers(this);
	}
}
