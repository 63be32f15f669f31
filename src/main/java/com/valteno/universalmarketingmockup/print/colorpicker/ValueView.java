/*
 * A brightness slider bound to a ColorModel, where observe registers it as a listener and syncs it
 * at once. Each model change moves the pointer to the model's value and rebuilds the strip from
 * the current hue and saturation. Dragging writes the value back into the model and notifies it.
 */
package com.valteno.universalmarketingmockup.print.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;

import java.util.List;

import unnamed.ColorChangeListener;
import unnamed.ColorModel;

/**
 * The picker's value (brightness) slider: a strip from black to the colour's hue and saturation
 * at full value; it follows its ColorModel and moving it sets the model's value.
 */
public class ValueView extends SliderViewBase implements ColorChangeListener {
    public ColorModel colorModel = new ColorModel();

    public ValueView(Context context) {
        this(context, null);
    }

    public ValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Follows the model from now on (callers use three names for it). */
    public void observe(ColorModel model) {
        this.colorModel = model;
        ((List) model.listeners).add(this);
        // Syncs the pointer and the strip immediately instead of waiting for the next change.
        onColorChanged(model);
    }

    public void observeColor(ColorModel model) {
        observe(model);
    }

    public void bindObservable(ColorModel model) {
        observe(model);
    }

    @Override
    public void onColorChanged(ColorModel model) {
        setPos(((float[]) model.hsv)[2]);
        updateBackground();
        invalidate();
    }

    @Override
    public int getIndicatorColor(float pos) {
        return pos * colorModel.brightnessAt(1f) > 0.5f ? Color.BLACK : Color.WHITE;
    }

    @Override
    public Bitmap createBackground(int w, int h) {
        boolean horizontal = w > h;
        int size = Math.max(w, h);
        // One pixel per step along the long side only; onDraw stretches the strip across the short
        // side, so a 200 by 20 view gets a 200 by 1 bitmap.
        int[] pixels = new int[size];
        // Copied so that building the strip never changes the model's own value.
        float[] hsv = ((float[]) colorModel.hsv).clone();
        for (int i = 0; i < size; i++) {
            // Dark at the left, or at the bottom when tall.
            hsv[2] = horizontal ? (float) i / size : 1 - (float) i / size;
            pixels[i] = Color.HSVToColor(hsv);
        }
        return Bitmap.createBitmap(pixels, horizontal ? size : 1, horizontal ? 1 : size, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void setAlphaFromPosition(float pos) {
        ((float[]) colorModel.hsv)[2] = pos;
        colorModel.notifyOthers(this);
    }
}
