/*
 * Fills the text with a bitmap shader made in createShader whenever the view gets a non-zero size.
 * The tile's upper half is a faint text colour, and its lower half, below a sine edge, is the full
 * colour. onDraw shifts the shader by maskX and maskY + offsetY, so the animated properties move
 * the wave sideways and raise its edge.
 */
package com.valteno.universalmarketingmockup.titanictextview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose letters fill like a glass of water: a wave shader slides across the text (maskX)
 * while its level rises from the bottom (maskY). TitanicAnimator drives both.
 */
public class TitanicTextView extends TextView {
    private final Matrix shaderMatrix = new Matrix();
    private BitmapShader shader;
    private float maskX;
    private float maskY;
    private float offsetY;

    public TitanicTextView(Context context) {
        super(context);
    }

    public TitanicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitanicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public float getMaskX() {
        return maskX;
    }

    public void setMaskX(float maskX) {
        this.maskX = maskX;
        invalidate();
    }

    public float getMaskY() {
        return maskY;
    }

    public void setMaskY(float maskY) {
        this.maskY = maskY;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero-sized view would need an empty bitmap, which createBitmap rejects.
        if (w > 0 && h > 0)
            createShader(h);
    }

    /** The wave: a tile twice the view's height, the text colour faint above a sine edge and full below it. */
    private void createShader(int height) {
        int color = getCurrentTextColor();
        int waveWidth = Math.max(1, height);
        // The tile's height is twice the view's height, with the water edge at its middle row.
        Bitmap wave = Bitmap.createBitmap(waveWidth, height * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(wave);
        // The text colour at alpha 0x40, about a quarter opaque, for the part above the water.
        canvas.drawColor((color & 0x00FFFFFF) | 0x40000000);
        Path path = new Path();
        path.moveTo(0, height);
        for (int x = 0; x <= waveWidth; x++)
            path.lineTo(x, height + (float) (Math.sin(2 * Math.PI * x / waveWidth) * height / 10));
        path.lineTo(waveWidth, height * 2);
        path.lineTo(0, height * 2);
        path.close();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawPath(path, paint);
        // Together with maskY going from h/2 to -h/2, the vertical shift goes from 0 to -h. The
        // edge therefore starts at the bottom of the text (y = h) and ends at the top (y = 0),
        // which fills the letters.
        offsetY = -height / 2f;
        // REPEAT tiles the wave sideways; CLAMP repeats the tile's top and bottom rows beyond it
        // vertically.
        shader = new BitmapShader(wave, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        getPaint().setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shader != null) {
            // The matrix is set just before drawing, so each new mask value shows on the next
            // frame after invalidate.
            shaderMatrix.setTranslate(maskX, maskY + offsetY);
            shader.setLocalMatrix(shaderMatrix);
        }
        super.onDraw(canvas);
    }
}
