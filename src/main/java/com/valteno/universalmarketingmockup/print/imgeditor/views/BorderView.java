/*
 * Draws a frame over whatever lies beneath the view: a full-size offscreen bitmap is filled with a
 * solid white or black colour (styles 0–4), the external patternBitmap (style 5), or a tiled
 * resource pattern (styles 6–41). A rounded rectangle is then punched out of it before it is drawn
 * and outlined. onSizeChanged derives all sizes from the view dimensions and
 * BitmapCache.orientation, and setCurrentBorder, setScaleSize and setRoundSize reshape the hole
 * and repaint. Nothing is drawn until hasBorder is set, and onSizeChanged must run before a
 * pattern style is chosen, because sizeScale is still 0 until then.
 */
package com.valteno.universalmarketingmockup.print.imgeditor.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.valteno.universalmarketingmockup.R;

import unnamed.BitmapCache;
import unnamed.ColorCompat;

public class BorderView extends View {
    public Paint fillPaint;
    public Paint bitmapPaint;
    public Paint strokePaint;
    /**
     * Styles 0–5 are built in; 6 and above index patternResIds at currentBorder - 6, so the valid
     * range is 6–41.
     */
    public int currentBorder;
    public Bitmap patternBitmap;
    /**
     * Picks white over black for styles below 6; set true only for styles 1 and 3.
     */
    public boolean isLightBorder = true;
    public float roundSize;
    /**
     * Side inset of the hole; with w=1080 in orientation 1, baseSize is 97.2 and the default inset
     * is 19.44.
     */
    public float inset;
    /**
     * Vertical inset used by styles 3 and 4; with h=1920, maxBorderSize is 768 and the default is
     * 153.6.
     */
    public float borderInset;
    /**
     * Null until the first onSizeChanged, so the setters skip reshaping it before layout.
     */
    public RectF borderRect;
    public float baseSize;
    public float maxBorderSize;
    /**
     * Reference dimension divided by 1200; for example 1080/1200 = 0.9, which shrinks a 200-pixel
     * tile to 180.
     */
    public float sizeScale;
    public int viewWidth;
    public int viewHeight;
    public boolean hasBorder;
    public Bitmap tileBitmap;

    /**
     * Thirty-six tiles covering styles 6 through 41 in order.
     */
    public final Integer[] patternResIds = new Integer[]{R.drawable.border_ptrn_6,
            R.drawable.border_ptrn_7,
            R.drawable.border_ptrn_8,
            R.drawable.border_ptrn_9,
            R.drawable.border_ptrn_10,
            R.drawable.border_ptrn_11,
            R.drawable.border_ptrn_12,
            R.drawable.border_ptrn_13,
            R.drawable.border_ptrn_14,
            R.drawable.border_ptrn_15,
            R.drawable.border_ptrn_16,
            R.drawable.border_ptrn_17,
            R.drawable.border_ptrn_18,
            R.drawable.border_ptrn_19,
            R.drawable.border_ptrn_20,
            R.drawable.border_ptrn_21,
            R.drawable.border_ptrn_22,
            R.drawable.border_ptrn_23,
            R.drawable.border_ptrn_24,
            R.drawable.border_ptrn_25,
            R.drawable.border_ptrn_26,
            R.drawable.border_ptrn_27,
            R.drawable.border_ptrn_28,
            R.drawable.border_ptrn_29,
            R.drawable.border_ptrn_30,
            R.drawable.border_ptrn_31,
            R.drawable.border_ptrn_32,
            R.drawable.border_ptrn_33,
            R.drawable.border_ptrn_34,
            R.drawable.border_ptrn_35,
            R.drawable.border_ptrn_36,
            R.drawable.border_ptrn_37,
            R.drawable.border_ptrn_38,
            R.drawable.border_ptrn_39,
            R.drawable.border_ptrn_40,
            R.drawable.border_ptrn_41};

    public BorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1.5F);
        strokePaint.setAlpha(70);
    }

    /**
     * Unlike the two-argument constructor, it creates no paints, so every paint field stays null.
     */
    public BorderView(Context context) {
        super(context);

    }

    @Override
    @SuppressLint({"DrawAllocation"})
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.hasBorder) {
            canvas.save();
            // Pattern styles skip this because the shader installed by setCurrentBorder supplies
            // their pixels.
            if (this.currentBorder < 6) {
                if (this.isLightBorder) {
                    this.bitmapPaint.setColor(Color.WHITE);
                } else {
                    this.bitmapPaint.setColor(ColorCompat.getColor(getContext(), R.color.black));
                }
            }

            // A new layer is allocated on every frame and recycled right after it is drawn, so the
            // hole can be cut without erasing the canvas below.
            Bitmap tempBitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(tempBitmap);
            // Style 5 relies on patternBitmap having been assigned externally.
            if (this.currentBorder == 5) {
                tempCanvas.drawBitmap(this.patternBitmap, 0.0F, 0.0F, this.fillPaint);
            } else {
                tempCanvas.drawRect(0.0F, 0.0F, (float) this.viewWidth, (float) this.viewHeight, this.bitmapPaint);
            }

            // DST_OUT clears the layer wherever the rounded rectangle is drawn, which leaves a
            // transparent window.
            this.fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            tempCanvas.drawRoundRect(this.borderRect, this.roundSize, this.roundSize, this.fillPaint);
            // Cleared because fillPaint also draws patternBitmap on the next frame, where a
            // leftover DST_OUT mode would erase it.
            this.fillPaint.setXfermode(null);
            canvas.drawBitmap(tempBitmap, 0.0F, 0.0F, this.bitmapPaint);
            tempBitmap.recycle();
            // Style 24 gets a faint blurred white outline at alpha 50; all others get an orange
            // outline at alpha 70.
            if (this.currentBorder == 24) {
                this.strokePaint.setMaskFilter(new BlurMaskFilter(0.5F, BlurMaskFilter.Blur.NORMAL));
                this.strokePaint.setColor(Color.WHITE);
                this.strokePaint.setAlpha(50);
            } else {
                this.strokePaint.setColor(ColorCompat.getColor(getContext(), R.color.orange));
                this.strokePaint.setAlpha(70);
            }

            canvas.drawRoundRect(this.borderRect, this.roundSize, this.roundSize, this.strokePaint);
            // Balances the save at the start of the branch.
            canvas.restore();
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // Orientation 1 sizes from width, otherwise from height; the 40% maximum always uses
        // height.
        if (BitmapCache.orientation == 1) {
            this.baseSize = (float) w * 0.09F;
        } else {
            this.baseSize = (float) h * 0.09F;
        }

        if (BitmapCache.orientation == 1) {
            this.sizeScale = (float) w / 1200.0F;
        } else {
            this.sizeScale = (float) h / 1200.0F;
        }

        this.maxBorderSize = (float) h * 0.4F;
        // Both factors of 0.2 match what setScaleSize(20) would produce.
        this.inset = this.baseSize * 0.2F;
        this.borderInset = this.maxBorderSize * 0.2F;
        this.borderRect = new RectF(this.inset, this.inset, (float) this.viewWidth - this.inset, (float) this.viewHeight - this.inset);

    }

    public void setCurrentBorder(int currentBorder) {
        this.currentBorder = currentBorder;
        // Cleared first so that switching back to a solid style paints plain colour instead of the
        // previous tile.
        this.bitmapPaint.setShader(null);
        if (this.currentBorder >= 6) {
            if (this.tileBitmap != null) {
                // The previous tile is released before its replacement is decoded.
                this.tileBitmap.recycle();
                this.tileBitmap = null;
            }

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Decodes at the resource's pixel size, without density scaling, so only sizeScale
            // sets the tile size.
            opts.inScaled = false;
            this.tileBitmap = BitmapFactory.decodeResource(this.getResources(), (int) this.patternResIds[this.currentBorder - 6], opts);
            int w = this.tileBitmap.getWidth();
            int h = this.tileBitmap.getHeight();
            // A sizeScale of 0, before onSizeChanged has run, would request a zero-width bitmap,
            // which throws IllegalArgumentException.
            this.tileBitmap = Bitmap.createScaledBitmap(this.tileBitmap, Math.round((float) w * this.sizeScale),
                    Math.round((float) h * this.sizeScale), true);
            BitmapShader bs = new BitmapShader(this.tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            this.bitmapPaint.setShader(bs);
        } else {
            this.isLightBorder = this.currentBorder == 1 || this.currentBorder == 3;
        }

        // Style 4 spans the full width and is inset only at top and bottom; style 3 uses the
        // larger borderInset at the bottom only; every other style is inset evenly on all sides.
        if (this.currentBorder == 4) {
            if (this.borderRect != null) {
                this.borderRect.set(0.0F, this.borderInset, (float) this.viewWidth, (float) this.viewHeight - this.borderInset);
            }
        } else if (this.currentBorder == 3) {
            if (this.borderRect != null) {
                this.borderRect.set(this.inset, this.inset, (float) this.viewWidth - this.inset, (float) this.viewHeight - this.borderInset);
            }
        } else if (this.borderRect != null) {
            this.borderRect.set(this.inset, this.inset, (float) this.viewWidth - this.inset, (float) this.viewHeight - this.inset);
        }

        this.invalidate();
    }

    public void setRoundSize(int roundSize) {
        this.roundSize = (float) roundSize;
        this.invalidate();
    }

    public void setScaleSize(int radius) {
        // radius is a percentage; for example radius 50 with baseSize 97.2 gives an inset of 48.6.
        this.inset = this.baseSize * ((float) radius * 0.01F);
        this.borderInset = this.maxBorderSize * ((float) radius * 0.01F);
        if (this.currentBorder == 4) {
            if (this.borderRect != null) {
                this.borderRect.set(0.0F, this.borderInset, (float) this.viewWidth, (float) this.viewHeight - this.borderInset);
            }
        } else if (this.currentBorder == 3) {
            if (this.borderRect != null) {
                this.borderRect.set(this.inset, this.inset, (float) this.viewWidth - this.inset, (float) this.viewHeight - this.borderInset);
            }
        } else if (this.borderRect != null) {
            this.borderRect.set(this.inset, this.inset, (float) this.viewWidth - this.inset, (float) this.viewHeight - this.inset);
        }

        this.invalidate();
    }
}
