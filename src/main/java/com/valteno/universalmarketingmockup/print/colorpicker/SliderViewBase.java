/*
 * Base for the picker's strip sliders: subclasses supply the strip bitmap, the pointer colour and
 * what a new position means, while this class handles sizing, drawing and touch. The strip is
 * rebuilt on every size change and whenever a subclass calls updateBackground, and onDraw
 * stretches it over the whole view. A touch becomes a position, is clamped by setPos, is handed to
 * setAlphaFromPosition and is then redrawn.
 */
package com.valteno.universalmarketingmockup.print.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour slider of the picker: draws its background strip (createBackground) and a pointer at
 * the current position 0..1 (left to right when wide, bottom to top when tall); a touch moves the
 * pointer and reports the new position (setAlphaFromPosition).
 */
public abstract class SliderViewBase extends View {
    public final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float pointerRadius;
    public Bitmap background;
    /**
     * Kept in 0..1 when set through setPos; 0 is the left end of a wide slider and the bottom of a
     * tall one.
     */
    public float pos;

    public SliderViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointerRadius = 6 * context.getResources().getDisplayMetrics().density;
        pointerPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public abstract int getIndicatorColor(float pos);

    public abstract Bitmap createBackground(int w, int h);

    public abstract void setAlphaFromPosition(float pos);

    public void setPos(float pos) {
        this.pos = Math.max(0f, Math.min(1f, pos));
    }

    public boolean isWide() {
        // Decided from the current size on every call, so a square view counts as tall.
        return getWidth() > getHeight();
    }

    public void updateBackground() {
        // Skipped before layout, leaving background null, which onDraw tolerates by drawing only
        // the pointer.
        if (getWidth() > 0 && getHeight() > 0) {
            background = createBackground(getWidth(), getHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBackground();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (background != null) {
            canvas.drawBitmap(background, null, new android.graphics.Rect(0, 0, getWidth(), getHeight()), null);
        }
        float x = isWide() ? pos * getWidth() : getWidth() / 2f;
        // For a tall slider, pos 0.75 in a 400 px high view puts the pointer 100 px from the top.
        float y = isWide() ? getHeight() / 2f : (1 - pos) * getHeight();
        pointerPaint.setColor(getIndicatorColor(pos));
        canvas.drawCircle(x, y, pointerRadius, pointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // A touch at y = 75 in a 300 px tall slider gives 1 - 0.25 = 0.75; setPos clamps drags
            // beyond the ends.
            setPos(isWide() ? event.getX() / getWidth() : 1 - event.getY() / getHeight());
            setAlphaFromPosition(pos);
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
