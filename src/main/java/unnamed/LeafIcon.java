/*
 * Draws a single black shape built from cubic curves in a 512-unit design space, scaled uniformly
 * to fit a requested width and height. draw computes the fit factor and positions the canvas. It
 * then builds the shape in the static path, scales it with the static matrix and paints it, using
 * setupPaints to reset the two shared paints around it. drawPreview reruns draw with the static
 * highlight flag on, giving a white outline instead of a fill. All drawing state is static, so
 * every LeafIcon instance shares it and draw calls must not run at the same time.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class LeafIcon extends IconBase 
{
    /**
     * Shared fill paint; anything set on it lasts only until the next setupPaints reset.
     */
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path path = new Path();
    /**
     * Uniform scale transform applied to the finished path, separate from the canvas scaling later
     * in draw.
     */
    public static final Matrix matrix = new Matrix();
    /**
     * Fit factor written by draw and read by setupPaints for the miter limit.
     */
    public static float scale;
    
    public LeafIcon() 
    {
    }
    
    @Override
    public void draw(final Canvas canvas, float x, float y, float xOffset, float yOffset, boolean clip) 
    {
        // For x = 300 and y = 600 the factors are about 0.586 and 1.172; the smaller, 0.586, is
        // used so the shape fits the narrower side.
        final float scale1 = x / 512.0f;
        final float scale2 = y / 512.0f;
        LeafIcon.scale = (scale1 < scale2) ? scale1 : scale2;
        // Must run after scale is set because setupPaints reads it; with no codes it only resets
        // the paints.
        setupPaints(new Integer[0]);
        canvas.save();
        final float scale3 = LeafIcon.scale;
        final float n = 512.0f;
        final float n2 = 2.0f;
        // Each helper gets the scale, the 512 design size, divisor 2, and that axis's size and
        // offset; the x-axis result is passed into the y-axis call along with the canvas.
        CanvasLayout.translateCentered(scale3, n, y, n2, yOffset, canvas, ScaleCalculator.solve(scale3, n, x, n2, xOffset));
        LeafIcon.matrix.reset();
        LeafIcon.matrix.setScale(LeafIcon.scale, LeafIcon.scale);
        canvas.save();
        // Zero-alpha stroke colour; the other three settings match setupPaints codes 3, 1 and 2.
        LeafIcon.strokePaint.setColor(Color.argb(0, 0, 0, 0));
        LeafIcon.strokePaint.setStrokeCap(Paint.Cap.BUTT);
        LeafIcon.strokePaint.setStrokeJoin(Paint.Join.MITER);
        LeafIcon.strokePaint.setStrokeMiter(4.0f * LeafIcon.scale);
        // The shape reaches at most about 338.18 across and 384.13 down in design units, so
        // enlarging by 1.33 gives about 449.8 and 510.9, still inside the 512 box.
        canvas.scale(1.33f, 1.33f);
        canvas.save();
        canvas.save();
        LeafIcon.fillPaint.setColor(Color.parseColor("#000000"));
        // Cleared so no earlier segments remain. The outline is closed by the final lineTo back to
        // the start point (304.73, 335.24), not by close().
        LeafIcon.path.reset();
        LeafIcon.path.moveTo(304.73f, 335.24f);
        LeafIcon.path.cubicTo(304.73f, 335.24f, 287.41f, 302.0f, 281.21f, 274.95f);
        LeafIcon.path.cubicTo(273.48f, 236.48f, 338.18f, 183.55f, 301.79f, 141.51f);
        LeafIcon.path.cubicTo(295.79f, 136.25f, 313.93f, 107.23f, 309.52f, 99.62f);
        LeafIcon.path.cubicTo(306.58f, 108.07f, 296.66f, 121.66f, 296.66f, 121.66f);
        LeafIcon.path.cubicTo(296.66f, 121.66f, 296.2f, 80.77f, 288.12f, 71.77f);
        LeafIcon.path.cubicTo(290.14f, 87.85f, 288.94f, 104.39f, 288.94f, 104.39f);
        LeafIcon.path.cubicTo(288.94f, 104.39f, 276.63f, 69.2f, 264.31f, 63.96f);
        LeafIcon.path.cubicTo(277.06f, 76.4f, 276.44f, 95.58f, 276.44f, 95.58f);
        LeafIcon.path.cubicTo(276.44f, 95.58f, 255.86f, 56.25f, 227.18f, 56.98f);
        LeafIcon.path.cubicTo(248.11f, 68.37f, 253.26f, 84.55f, 253.26f, 84.55f);
        LeafIcon.path.cubicTo(253.26f, 84.55f, 117.64f, 66.17f, 142.26f, 13.97f);
        LeafIcon.path.cubicTo(123.15f, 18.75f, 123.15f, 71.31f, 123.15f, 71.31f);
        LeafIcon.path.cubicTo(123.15f, 71.31f, 104.39f, 39.7f, 135.64f, 0.0f);
        LeafIcon.path.cubicTo(70.58f, 40.8f, 95.57f, 113.96f, 95.57f, 113.96f);
        LeafIcon.path.cubicTo(95.57f, 113.96f, 81.6f, 112.85f, 74.24f, 61.39f);
        LeafIcon.path.cubicTo(59.92f, 124.62f, 99.98f, 157.69f, 99.98f, 157.69f);
        LeafIcon.path.cubicTo(99.98f, 157.69f, 84.17f, 185.63f, 93.0f, 198.86f);
        LeafIcon.path.cubicTo(101.83f, 212.08f, 81.23f, 241.88f, 81.6f, 251.43f);
        LeafIcon.path.cubicTo(81.97f, 260.98f, 97.05f, 259.89f, 97.05f, 259.89f);
        LeafIcon.path.cubicTo(97.05f, 259.89f, 91.15f, 275.7f, 104.03f, 277.53f);
        LeafIcon.path.cubicTo(101.09f, 278.63f, 95.95f, 288.93f, 110.65f, 294.81f);
        LeafIcon.path.cubicTo(106.24f, 295.91f, 97.42f, 347.37f, 160.64f, 315.03f);
        LeafIcon.path.cubicTo(184.16f, 327.15f, 197.03f, 384.13f, 197.03f, 384.13f);
        LeafIcon.path.lineTo(304.73f, 335.24f);
        LeafIcon.path.transform(LeafIcon.matrix);
        // The xfermode must be set after setupPaints, because Paint.reset clears it.
        if (clip) {
            LeafIcon.fillPaint.setXfermode(IconBase.xfermode);
            LeafIcon.strokePaint.setXfermode(IconBase.xfermode);
        }
        // Highlight mode draws only a white outline (-1 is 0xFFFFFFFF) of width 9, which is not
        // multiplied by scale.
        if (IconBase.highlightEnabled) {
            LeafIcon.strokePaint.setColor(-1);
            LeafIcon.strokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(LeafIcon.path, LeafIcon.strokePaint);
        }
        else {
            // Fill first, then the zero-alpha stroke on top, so the fill is what shows.
            canvas.drawPath(LeafIcon.path, LeafIcon.fillPaint);
            canvas.drawPath(LeafIcon.path, LeafIcon.strokePaint);
        }
        canvas.restore();
        // These codes leave the fill colour at its reset default; the next call is handed the fill
        // colour string.
        setupPaints(new Integer[] { 4, 3, 1, 2 });
        PaintUtils.setPaintColor("#000000", LeafIcon.fillPaint, canvas);
        setupPaints(new Integer[] { 4, 3, 1, 2 });
        ColorFiller.fill("#000000", LeafIcon.fillPaint, canvas);
        setupPaints(new Integer[] { 4, 3, 1, 2, 0 });
        // Each save is restored at once with nothing drawn between, so only the setupPaints calls
        // change anything here.
        canvas.save();
        canvas.restore();
        setupPaints(new Integer[] { 4, 3, 1, 2, 0 });
        canvas.save();
        canvas.restore();
        setupPaints(new Integer[] { 4, 3, 1, 2, 0 });
        canvas.save();
        canvas.restore();
        setupPaints(new Integer[] { 4, 3, 1, 2, 0 });
        canvas.save();
        canvas.restore();
        setupPaints(new Integer[] { 4, 3, 1, 2, 0 });
        canvas.save();
        canvas.restore();
        setupPaints(new Integer[] { 4, 3, 1, 2, 0 });
        canvas.save();
        canvas.restore();
        setupPaints(new Integer[] { 4, 3, 1, 2, 0 });
        canvas.save();
        canvas.restore();
        setupPaints(new Integer[] { 4, 3, 1, 2, 0 });
        canvas.save();
        canvas.restore();
        setupPaints(new Integer[] { 4, 3, 1, 2, 0 });
        canvas.save();
        canvas.restore();
        setupPaints(new Integer[] { 4, 3, 1, 2, 0 });
        canvas.save();
        canvas.restore();
        setupPaints(new Integer[] { 4, 3, 1, 2, 0 });
        canvas.save();
        canvas.restore();
        setupPaints(new Integer[] { 4, 3, 1, 2, 0 });
        canvas.save();
        canvas.restore();
        setupPaints(new Integer[] { 4, 3, 1, 2, 0 });
        canvas.save();
        canvas.restore();
        setupPaints(new Integer[] { 4, 3, 1, 2, 0 });
        canvas.save();
        canvas.restore();
        setupPaints(new Integer[] { 4, 3, 1, 2, 0 });
        canvas.restore();
        // Leaves both paints in their base reset state before the last restore.
        setupPaints(new Integer[0]);
        canvas.restore();
    }
    
    // Draws only the outline, in white.
    @Override
    public void drawPreview(final Canvas canvas, float x, float y, float xOffset, float yOffset, boolean clip) {
        // The static flag affects any icon drawn while it is true, so it is cleared as soon as
        // draw returns.
        IconBase.highlightEnabled = true;
        this.draw(canvas, x, y, xOffset, yOffset, clip);
        IconBase.highlightEnabled = false;
    }
    
    // Resets both paints, then applies one attribute per code: 0 fill colour, 1 join, 2 miter, 3 cap, 4 stroke colour.
    public static void setupPaints(final Integer... array) {
        // reset clears every attribute, including colour, stroke settings and xfermode.
        LeafIcon.fillPaint.reset();
        LeafIcon.strokePaint.reset();
        LeafIcon.fillPaint.setAntiAlias(true);
        LeafIcon.strokePaint.setAntiAlias(true);
        LeafIcon.fillPaint.setStyle(Paint.Style.FILL);
        LeafIcon.strokePaint.setStyle(Paint.Style.STROKE);
        // Codes outside 0 to 4 are skipped, and a null element throws when it is unboxed to int.
        for (final int intValue : array) {
            switch (intValue) {
                case 4: {
                    LeafIcon.strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    continue;
                }
                case 3: {
                    LeafIcon.strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    continue;
                }
                case 2: {
                    // Uses the latest draw's scale; before any draw it is 0, so the limit is 0.
                    LeafIcon.strokePaint.setStrokeMiter(4.0f * LeafIcon.scale);
                    continue;
                }
                case 1: {
                    LeafIcon.strokePaint.setStrokeJoin(Paint.Join.MITER);
                    continue;
                }
                case 0: {
                    LeafIcon.fillPaint.setColor(Color.parseColor("#000000"));
                    continue;
                }
            }
        }
    }
}
