/*
 * Draws its children into an offscreen layer, then draws the shape drawable over them through a
 * DST_IN paint, so only child pixels under the shape's opaque parts stay visible.
 */
package com.valteno.universalmarketingmockup.print.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layer of the mockup: a layout whose children show only where its shape drawable is opaque, so
 * a picture placed in it takes the form of the product part.
 */
public class ShapeOfView extends RelativeLayout {
    public Drawable drawable;
    public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShapeOfView(Context context) {
        this(context, null);
    }

    public ShapeOfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // DST_IN keeps what is already drawn, scaled by the alpha of what is drawn on top, so
        // half-transparent shape edges give half-transparent children.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /** The shape the children are cut to. */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // With no shape set, the children draw as in a plain RelativeLayout.
        if (drawable == null) {
            super.dispatchDraw(canvas);
            return;
        }
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        // Restoring this mask layer first composites the shape onto the children's layer;
        // restoring the outer layer then puts the cut result on the canvas, so the two restores
        // must stay in this order.
        int mask = canvas.saveLayer(0, 0, getWidth(), getHeight(), maskPaint);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restoreToCount(mask);
        canvas.restoreToCount(layer);
    }
}
