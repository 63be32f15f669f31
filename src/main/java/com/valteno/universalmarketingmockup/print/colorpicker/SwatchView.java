/*
 * Paints two halves side by side: the left from a colour set once through setOriginalColor, the
 * right from the ColorModel each time it reports a change. Both paints keep their colour between
 * draws, so onDraw only fills two rectangles.
 */
package com.valteno.universalmarketingmockup.print.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ColorChangeListener;
import unnamed.ColorModel;

/** Shows the original colour in its left half and the picked colour in its right half. */
public class SwatchView extends View implements ColorChangeListener {
    /**
     * Keeps the default paint colour until setOriginalColor is called.
     */
    public final Paint originalPaint = new Paint();
    public final Paint currentPaint = new Paint();

    public SwatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOriginalColor(int color) {
        originalPaint.setColor(color);
        invalidate();
    }

    @Override
    public void onColorChanged(ColorModel model) {
        currentPaint.setColor(model.toColor());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() / 2f, getHeight(), originalPaint);
        canvas.drawRect(getWidth() / 2f, 0, getWidth(), getHeight(), currentPaint);
    }
}
