/*
 * Draws a square hue and saturation field and lets a touch pick both values in a ColorModel.
 * onSizeChanged renders the field once per size into a bitmap at full value, and onDraw stretches
 * that bitmap over the view and circles the current point. Touches write hue and saturation
 * straight into the model's hsv array and then call notifyOthers. onColorChanged only redraws, so
 * the pointer follows changes other views make to the same model.
 */
package com.valteno.universalmarketingmockup.print.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.ColorChangeListener;
import unnamed.ColorModel;

/**
 * The picker's hue and saturation field: hue runs left to right (0..360), saturation bottom to
 * top (0..1); a touch sets both in the ColorModel, which tells the other views.
 */
public class HueSatView extends SquareView implements ColorChangeListener {
    /**
     * Its hsv is read as a float array: hue 0..360 at index 0, saturation 0..1 at index 1.
     */
    public ColorModel colorModel = new ColorModel();
    public final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Bitmap background;

    public HueSatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointerPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        // One colour per view pixel with value fixed at 1; a 300 by 300 view fills 90,000 entries.
        int[] pixels = new int[w * h];
        float[] hsv = {0f, 0f, 1f};
        for (int y = 0; y < h; y++) {
            // Row 0 gets saturation 1 and the last row almost 0, so pale colours sit at the
            // bottom, matching the pointer's y in onDraw.
            hsv[1] = 1 - (float) y / h;
            for (int x = 0; x < w; x++) {
                // Hue grows with x, so x = w/2 gives hue 180.
                hsv[0] = 360f * x / w;
                pixels[y * w + x] = Color.HSVToColor(hsv);
            }
        }
        background = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void onColorChanged(ColorModel model) {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float[] hsv = (float[]) colorModel.hsv;
            // Both coordinates are clamped to 0..1 first, so a drag past an edge pins hue at 0 or
            // 360 and saturation at 0 or 1.
            hsv[0] = 360f * Math.max(0f, Math.min(1f, event.getX() / getWidth()));
            hsv[1] = 1 - Math.max(0f, Math.min(1f, event.getY() / getHeight()));
            colorModel.notifyOthers(this);
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (background != null) {
            canvas.drawBitmap(background, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        float[] hsv = (float[]) colorModel.hsv;
        // Black over the pale lower half and white over the saturated upper half, so the ring
        // stays visible.
        pointerPaint.setColor(hsv[1] < 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(hsv[0] / 360f * getWidth(), (1 - hsv[1]) * getHeight(),
                6 * getResources().getDisplayMetrics().density, pointerPaint);
    }
}
