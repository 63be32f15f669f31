/*
 * Square backdrop for the colour picker that draws a stroked outline and a black shadow path
 * shifted by an offset and clipped to that outline. The outline is rebuilt in onSizeChanged, so
 * drawing depends on a size pass having happened first. Both paints and the shadow shape come from
 * a drawable factory at construction.
 */
package com.valteno.universalmarketingmockup.print.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import unnamed.ColorModel;
import unnamed.DrawableFactory;

public class ColorPickerBg extends SquareView
{
    public final Rect bounds = new Rect();
    /**
     * Shift applied to the shadow path while drawing.
     */
    public final PointF offset = new PointF();
    public final Paint borderPaint;
    public final Path clipPath;
    public final Paint shadowPaint;
    /**
     * Shadow shape, filled with the black shadow paint.
     */
    public final Path shadowPath;

    public ColorPickerBg(Context context)
    {
        this(context, null);
    }

    public ColorPickerBg(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        new ColorModel();
        this.borderPaint = DrawableFactory.createPaint(context);
        this.shadowPaint = DrawableFactory.createPaint(context);
        this.shadowPaint.setColor(Color.BLACK);
        this.shadowPath = DrawableFactory.createShadowPath(context);
        this.clipPath = new Path();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawBitmap(null, null, this.bounds, null);
        canvas.drawPath(this.clipPath, this.borderPaint);
        // Save and restore keep the clip and the translation limited to the shadow, so later
        // drawing is unaffected.
        canvas.save();
        canvas.clipPath(this.clipPath);
        canvas.translate(this.offset.x, this.offset.y);
        canvas.drawPath(this.shadowPath, this.shadowPaint);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Covers the whole view.
        this.bounds.set(0, 0, w, h);
        // Insetting by half the stroke width keeps the stroked outline inside the view: a 4-pixel
        // stroke on a 100 by 100 view puts the right and bottom edges at 98 and the start inset at
        // 2.
        float ds = this.borderPaint.getStrokeWidth() / 2;
        clip(this.clipPath, (int) (w - ds), (int) (h - ds), ds);
        int radius = Math.min(w, h) / 2;
    }

    /**
     * Rebuilds the path in place: straight edges down the right side and along the bottom, then an
     * arc on an oval spanning from (tail, tail) to twice the width and height, starting at 180
     * degrees and sweeping 270.
     */
    private static void clip(Path path, int w, int h, float tail)
    {
        path.reset();
        path.moveTo(w, tail);
        path.lineTo(w, h);
        path.lineTo(tail, h);
        path.addArc(new RectF(tail, tail, w * 2, h * 2), 180, 270);
        path.close();
    }
}
