/*
 * Draws a filled glyph on an Android Canvas, sized to fit a 512-unit square inside the given width
 * and height. draw computes a uniform scale and positions the canvas through CanvasLayout and
 * ScaleCalculator. It then builds one Path of three subpaths in the static path, scales it with
 * the static matrix, and paints it either filled or, when IconBase.highlightEnabled is set, as a
 * white outline. The paints, path, matrix and scale are static, so every instance shares them and
 * each draw rebuilds them before use. drawPreview runs draw with the highlight flag raised.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class BulbIcon extends IconBase {
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path path = new Path();
    public static final Matrix matrix = new Matrix();

    /**
     * Set by draw before any configurePaints call that uses key 2, since that key reads it to
     * derive the miter limit.
     */
    public static float scale;

    /**
     * Resets both paints to anti-aliased fill and stroke styles, then applies each key in turn.
     * Keys outside 0 to 4 are ignored, and each key touches a different property, so their order
     * does not matter. An empty call leaves just the base state, which also drops any transfer
     * mode set earlier.
     */
    public static void configurePaints(Integer... configKeys) {
        fillPaint.reset();
        strokePaint.reset();
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        for (int key : configKeys) {
            switch (key) {
                case 0: fillPaint.setColor(Color.parseColor("#000000")); break;
                case 1: strokePaint.setStrokeJoin(Paint.Join.MITER); break;
                case 2: strokePaint.setStrokeMiter(4.0F * scale); break;
                case 3: strokePaint.setStrokeCap(Paint.Cap.BUTT); break;
                case 4: strokePaint.setColor(Color.argb(0, 0, 0, 0)); break;
                default: break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas, float availW, float availH, float leftMargin, float topMargin, boolean compositePass) {
        float scaleX = availW / 512.0F;
        float scaleY = availH / 512.0F;
        // Takes the smaller ratio so the square fits both ways; for availW 1024 and availH 768,
        // scaleX is 2, scaleY is 1.5 and scale is 1.5.
        scale = scaleX < scaleY ? scaleX : scaleY;
        configurePaints();
        // This save pairs with the final restore, the next save with the second-to-last restore,
        // and the save just before the path with the restore straight after drawing.
        canvas.save();
        CanvasLayout.translateCentered(scale, 512.0F, availH, 2.0F, topMargin,
                canvas, ScaleCalculator.solve(scale, 512.0F, availW, 2.0F, leftMargin));
        matrix.reset();
        matrix.setScale(scale, scale);
        canvas.save();
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(scale * 4.0F);
        // The 2.3 factor stacks on the matrix scale: for scale 1.5 the lowest point (111.25,
        // 222.27) ends at y 222.27 × 1.5 × 2.3 ≈ 766.8 from the translated origin, inside an
        // availH of 768.
        canvas.scale(2.3F, 2.3F);
        canvas.save();
        fillPaint.setColor(Color.parseColor("#000000"));
        path.reset();
        // Outer outline spanning x 13.14 to 209.84 and y 0 to 222.27; like the two subpaths after
        // it, it ends on its own starting point.
        path.moveTo(209.13F, 109.1F);
        path.cubicTo(208.4F, 94.01F, 202.5F, 79.82F, 192.8F, 69.14F);
        path.cubicTo(186.55F, 62.27F, 178.84F, 57.32F, 170.84F, 54.59F);
        path.lineTo(170.84F, 0.0F);
        path.lineTo(49.84F, 0.0F);
        path.lineTo(49.84F, 54.96F);
        path.cubicTo(42.84F, 57.75F, 35.21F, 62.55F, 29.22F, 69.14F);
        path.cubicTo(19.52F, 79.82F, 13.87F, 94.01F, 13.14F, 109.1F);
        path.cubicTo(12.42F, 124.12F, 15.9F, 137.18F, 24.33F, 151.47F);
        path.cubicTo(37.9F, 174.46F, 105.64F, 218.63F, 108.52F, 220.5F);
        path.lineTo(111.25F, 222.27F);
        path.lineTo(113.98F, 220.5F);
        path.cubicTo(116.84F, 218.64F, 184.33F, 174.65F, 197.98F, 151.46F);
        path.cubicTo(206.41F, 137.15F, 209.84F, 124.08F, 209.13F, 109.1F);
        // Rounded head near (111, 123) with a 17-unit-wide stem running down to y 162.
        path.moveTo(100.77F, 132.88F);
        path.cubicTo(98.27F, 130.04F, 96.98F, 126.53F, 96.98F, 123.0F);
        path.cubicTo(96.98F, 115.28F, 103.35F, 109.0F, 111.13F, 109.0F);
        path.cubicTo(118.76F, 109.0F, 124.99F, 115.28F, 124.99F, 123.0F);
        path.cubicTo(124.99F, 127.12F, 123.45F, 130.4F, 120.74F, 132.74F);
        path.lineTo(118.84F, 134.24F);
        path.lineTo(118.84F, 162.0F);
        path.lineTo(101.84F, 162.0F);
        path.lineTo(101.84F, 134.3F);
        path.lineTo(100.77F, 132.88F);
        // Band between x 74.84 and 145.84 from y 25, whose lower edge curves down to meet at
        // (110.92, 71.16).
        path.moveTo(145.84F, 25.0F);
        path.lineTo(145.84F, 53.09F);
        path.cubicTo(129.84F, 56.17F, 116.94F, 65.85F, 110.92F, 71.16F);
        path.cubicTo(104.92F, 65.66F, 91.84F, 55.65F, 74.84F, 52.86F);
        path.lineTo(74.84F, 25.0F);
        path.lineTo(145.84F, 25.0F);
        // Scales the coordinates in place; the next draw starts from path.reset, so the scaled
        // points never build up across calls.
        path.transform(matrix);
        // The transfer mode stays on both paints until the next configurePaints resets them.
        if (compositePass) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        // Highlight pass draws only a white outline
        if (IconBase.highlightEnabled) {
            strokePaint.setColor(-1);
            // Canvas scaling applies to stroke width, so the 9-unit width becomes 20.7 units after
            // the 2.3 factor.
            strokePaint.setStrokeWidth(9.0F);
            canvas.drawPath(path, strokePaint);
        } else {
            // The stroke paint's colour was set to fully transparent above, so in this branch the
            // visible result comes from the black fill.
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        // Key numbers are local to this class: here 4, 3, 1 and 2 restore the same transparent,
        // butt-cap, miter-join stroke set before the path, and 0 adds the black fill.
        configurePaints(4, 3, 1, 2);
        ColorFiller.fill("#000000", fillPaint, canvas);
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.restore();
        // Leaves the shared paints in their base state so no colour or transfer mode from this
        // draw carries over.
        configurePaints();
        canvas.restore();
    }

    @Override
    public void drawPreview(Canvas canvas, float availW, float availH, float leftMargin, float topMargin, boolean compositePass) {
        // The flag is static on IconBase and is set back to false after draw returns, whatever it
        // held before.
        IconBase.highlightEnabled = true;
        draw(canvas, availW, availH, leftMargin, topMargin, compositePass);
        IconBase.highlightEnabled = false;
    }
}
