/*
 * Draws a ring-like icon of five black shapes arranged around the point (275.31, 275.4), scaled
 * uniformly to fit a requested width and height. draw computes a fit factor and positions the
 * canvas. For each shape it rebuilds the one static path in a 512-unit design space, scales it
 * with the static matrix and paints it. setupPaints resets the two shared paints between shapes.
 * drawPreview reruns draw with the static highlight flag set, which replaces every fill with a
 * white outline. The paints, path, matrix and scale are all static, so every ClockIcon instance
 * shares them and draw calls must not run at the same time.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class ClockIcon extends IconBase 
{
    /**
     * Fill paint for every shape; setupPaints resets it, so anything set on it lasts only until
     * the next setupPaints call.
     */
    public static final Paint fillPaint = new Paint();
    /**
     * Stroke paint; its colour is set to zero alpha except in highlight mode, so normally the fill
     * is what shows.
     */
    public static final Paint strokePaint = new Paint();
    /**
     * Each shape is built into this single path and then transformed in place, so after each
     * transform it holds scaled coordinates rather than design units.
     */
    public static final Path path = new Path();
    /**
     * Uniform scale transform applied to each finished path, separate from the canvas scaling done
     * later in draw.
     */
    public static final Matrix matrix = new Matrix();
    /**
     * Fit factor min(x/512, y/512), written by draw and read by setupPaints for the miter limit,
     * so setupPaints uses the size of the most recent draw.
     */
    public static float scale;
    
    public ClockIcon() 
    {
    }
    
    @Override
    public void draw(final Canvas canvas, float x, float y, float xOffset, float yOffset, boolean clip) 
    {
        // Fits the 512-unit design box into x by y without distortion: for x = 256 and y = 128 the
        // factors are 0.5 and 0.25, and the smaller, 0.25, is used so the icon fits the tighter
        // side.
        final float scale1 = x / 512.0f;
        final float scale2 = y / 512.0f;
        ClockIcon.scale = (scale1 < scale2) ? scale1 : scale2;
        // Must run after scale is set because setupPaints reads it; with no codes it only resets
        // both paints to anti-aliased fill and stroke styles.
        setupPaints(new Integer[0]);
        canvas.save();
        final float scale3 = ClockIcon.scale;
        final float n = 512.0f;
        final float n2 = 2.0f;
        // Each helper gets the scale, the 512 design size, divisor 2, and that axis's size and
        // offset; the x-axis result is passed into the y-axis call, which also receives the
        // canvas.
        CanvasLayout.translateCentered(scale3, n, y, n2, yOffset, canvas, ScaleCalculator.solve(scale3, n, x, n2, xOffset));
        // The matrix scales path coordinates, while canvas.scale below scales drawing on the
        // canvas, so shape coordinates end up multiplied by both.
        ClockIcon.matrix.reset();
        ClockIcon.matrix.setScale(ClockIcon.scale, ClockIcon.scale);
        canvas.save();
        // Same settings as setupPaints codes 4, 3, 1 and 2; the miter limit grows with size, e.g.
        // 4 × 0.25 = 1 at scale 0.25.
        ClockIcon.strokePaint.setColor(Color.argb(0, 0, 0, 0));
        ClockIcon.strokePaint.setStrokeCap(Paint.Cap.BUTT);
        ClockIcon.strokePaint.setStrokeJoin(Paint.Join.MITER);
        ClockIcon.strokePaint.setStrokeMiter(4.0f * ClockIcon.scale);
        // Shapes reach about 550.81 design units, and 550.81 × 0.93 ≈ 512.25, close to the 512 box
        // the scale was computed for.
        canvas.scale(0.93f, 0.93f);
        canvas.save();
        canvas.save();
        canvas.save();
        // First shape: a band segment between radius about 100.7 and 275.4 around the centre
        // (275.31, 275.4).
        ClockIcon.fillPaint.setColor(Color.parseColor("#000000"));
        ClockIcon.path.reset();
        ClockIcon.path.moveTo(376.01f, 275.4f);
        ClockIcon.path.cubicTo(376.01f, 330.93f, 330.84f, 376.11f, 275.31f, 376.11f);
        ClockIcon.path.cubicTo(249.36f, 376.11f, 225.76f, 366.15f, 207.88f, 349.98f);
        ClockIcon.path.lineTo(103.19f, 490.32f);
        ClockIcon.path.cubicTo(150.34f, 528.13f, 210.16f, 550.81f, 275.31f, 550.81f);
        ClockIcon.path.cubicTo(427.41f, 550.81f, 550.71f, 427.5f, 550.71f, 275.41f);
        ClockIcon.path.cubicTo(550.71f, 266.6f, 550.25f, 257.91f, 549.44f, 249.32f);
        ClockIcon.path.lineTo(374.69f, 259.92f);
        ClockIcon.path.cubicTo(375.48f, 264.98f, 376.01f, 270.13f, 376.01f, 275.4f);
        ClockIcon.path.transform(ClockIcon.matrix);
        // The xfermode has to be set again for each shape, because the setupPaints call before
        // each one runs Paint.reset, which clears it.
        if (clip) {
            ClockIcon.fillPaint.setXfermode(IconBase.xfermode);
            ClockIcon.strokePaint.setXfermode(IconBase.xfermode);
        }
        // Highlight mode draws only an outline in white (-1 is 0xFFFFFFFF). Its width of 9 is not
        // multiplied by scale, so it stays 9 units in the current canvas space whatever the icon
        // size.
        if (IconBase.highlightEnabled) {
            ClockIcon.strokePaint.setColor(-1);
            ClockIcon.strokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(ClockIcon.path, ClockIcon.strokePaint);
        }
        else {
            // Fill first, then stroke on top; with the zero-alpha stroke colour the fill is what
            // appears.
            canvas.drawPath(ClockIcon.path, ClockIcon.fillPaint);
            canvas.drawPath(ClockIcon.path, ClockIcon.strokePaint);
        }
        canvas.restore();
        // Codes 4, 3, 1 and 2 restore the stroke settings but leave the fill colour at its reset
        // default; the next call is handed the fill colour string.
        setupPaints(new Integer[] { 4, 3, 1, 2 });
        // Second shape: a thin wedge outside the first band, spanning from about (368.73, 237.99)
        // out to (541.48, 204.6).
        DrawUtils.beginPath("#000000", ClockIcon.fillPaint, canvas, ClockIcon.path, 371.87f, 247.03f);
        ClockIcon.path.lineTo(541.48f, 204.6f);
        ClockIcon.path.cubicTo(537.99f, 191.47f, 533.57f, 178.73f, 528.27f, 166.46f);
        ClockIcon.path.lineTo(368.73f, 237.99f);
        ClockIcon.path.cubicTo(369.91f, 240.94f, 370.97f, 243.96f, 371.87f, 247.03f);
        ClockIcon.path.transform(ClockIcon.matrix);
        if (clip) {
            ClockIcon.fillPaint.setXfermode(IconBase.xfermode);
            ClockIcon.strokePaint.setXfermode(IconBase.xfermode);
        }
        if (IconBase.highlightEnabled) {
            ClockIcon.strokePaint.setColor(-1);
            ClockIcon.strokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(ClockIcon.path, ClockIcon.strokePaint);
        }
        else {
            canvas.drawPath(ClockIcon.path, ClockIcon.fillPaint);
            canvas.drawPath(ClockIcon.path, ClockIcon.strokePaint);
        }
        canvas.restore();
        // Code 0 is included here, so the fill paint is already black for the shapes that follow.
        setupPaints(new Integer[] { 4, 3, 1, 2, 0 });
        // Third shape: two circles around the centre (275.31, 275.4), the outer of radius about
        // 88.5 and the inner about 45.8.
        PathPlacer.place(canvas, ClockIcon.path, 275.31f, 363.87f);
        ClockIcon.path.cubicTo(324.09f, 363.87f, 363.77f, 324.18f, 363.77f, 275.4f);
        ClockIcon.path.cubicTo(363.77f, 226.62f, 324.09f, 186.94f, 275.31f, 186.94f);
        ClockIcon.path.cubicTo(226.53f, 186.94f, 186.85f, 226.62f, 186.85f, 275.4f);
        ClockIcon.path.cubicTo(186.85f, 324.18f, 226.53f, 363.87f, 275.31f, 363.87f);
        // The inner circle runs top, right, bottom, left, while the outer runs bottom, right, top,
        // left, the opposite direction. Under the default winding fill rule the inner area
        // therefore stays empty, giving a ring.
        ClockIcon.path.moveTo(275.31f, 229.56f);
        ClockIcon.path.cubicTo(300.63f, 229.56f, 321.15f, 250.09f, 321.15f, 275.41f);
        ClockIcon.path.cubicTo(321.15f, 300.72f, 300.63f, 321.24f, 275.31f, 321.24f);
        ClockIcon.path.cubicTo(249.99f, 321.24f, 229.47f, 300.72f, 229.47f, 275.4f);
        ClockIcon.path.cubicTo(229.47f, 250.08f, 249.99f, 229.56f, 275.31f, 229.56f);
        ClockIcon.path.transform(ClockIcon.matrix);
        if (clip) {
            ClockIcon.fillPaint.setXfermode(IconBase.xfermode);
            ClockIcon.strokePaint.setXfermode(IconBase.xfermode);
        }
        if (IconBase.highlightEnabled) {
            ClockIcon.strokePaint.setColor(-1);
            ClockIcon.strokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(ClockIcon.path, ClockIcon.strokePaint);
        }
        else {
            canvas.drawPath(ClockIcon.path, ClockIcon.fillPaint);
            canvas.drawPath(ClockIcon.path, ClockIcon.strokePaint);
        }
        canvas.restore();
        setupPaints(new Integer[] { 4, 3, 1, 2, 0 });
        // Fourth shape: a band segment on the left, from the outer edge near (2.58, 313.43) inward
        // to about (175.36, 287.16).
        PathPlacer.place(canvas, ClockIcon.path, 2.58f, 313.43f);
        ClockIcon.path.cubicTo(10.27f, 369.01f, 34.49f, 419.29f, 70.19f, 459.12f);
        ClockIcon.path.lineTo(198.67f, 340.56f);
        ClockIcon.path.cubicTo(186.1f, 325.8f, 177.73f, 307.4f, 175.36f, 287.16f);
        ClockIcon.path.lineTo(2.58f, 313.43f);
        ClockIcon.path.transform(ClockIcon.matrix);
        if (clip) {
            ClockIcon.fillPaint.setXfermode(IconBase.xfermode);
            ClockIcon.strokePaint.setXfermode(IconBase.xfermode);
        }
        if (IconBase.highlightEnabled) {
            ClockIcon.strokePaint.setColor(-1);
            ClockIcon.strokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(ClockIcon.path, ClockIcon.strokePaint);
        }
        else {
            canvas.drawPath(ClockIcon.path, ClockIcon.fillPaint);
            canvas.drawPath(ClockIcon.path, ClockIcon.strokePaint);
        }
        canvas.restore();
        setupPaints(new Integer[] { 4, 3, 1, 2, 0 });
        // Fifth shape: the upper band, from the inner arc at (275.31, 174.7), which has the same
        // radius of about 100.7 as the first shape, out to the outer arc through (275.31, 0.0).
        PathPlacer.place(canvas, ClockIcon.path, 275.31f, 174.7f);
        ClockIcon.path.cubicTo(312.92f, 174.7f, 345.74f, 195.47f, 363.03f, 226.1f);
        ClockIcon.path.lineTo(506.87f, 126.4f);
        ClockIcon.path.cubicTo(457.85f, 50.39f, 372.49f, 0.0f, 275.31f, 0.0f);
        ClockIcon.path.cubicTo(125.65f, 0.0f, 3.95f, 119.41f, 0.1f, 268.15f);
        ClockIcon.path.lineTo(174.68f, 274.04f);
        ClockIcon.path.cubicTo(175.42f, 219.15f, 220.24f, 174.7f, 275.31f, 174.7f);
        ClockIcon.path.transform(ClockIcon.matrix);
        if (clip) {
            ClockIcon.fillPaint.setXfermode(IconBase.xfermode);
            ClockIcon.strokePaint.setXfermode(IconBase.xfermode);
        }
        if (IconBase.highlightEnabled) {
            ClockIcon.strokePaint.setColor(-1);
            ClockIcon.strokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(ClockIcon.path, ClockIcon.strokePaint);
        }
        else {
            canvas.drawPath(ClockIcon.path, ClockIcon.fillPaint);
            canvas.drawPath(ClockIcon.path, ClockIcon.strokePaint);
        }
        canvas.restore();
        setupPaints(new Integer[] { 4, 3, 1, 2, 0 });
        canvas.restore();
        setupPaints(new Integer[] { 4, 3, 1, 2 });
        PaintUtils.setPaintColor("#000000", ClockIcon.fillPaint, canvas);
        setupPaints(new Integer[] { 4, 3, 1, 2 });
        ColorFiller.fill("#000000", ClockIcon.fillPaint, canvas);
        setupPaints(new Integer[] { 4, 3, 1, 2, 0 });
        // Each save here is restored straight away with nothing drawn in between, so these pairs
        // leave the canvas unchanged; only the setupPaints calls alter the shared paints.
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
        // Leaves both paints in their base reset state, anti-aliased with only their styles set,
        // before the final restore.
        setupPaints(new Integer[0]);
        canvas.restore();
    }
    
    // Draws only the outline, in white.
    @Override
    public void drawPreview(final Canvas canvas, float x, float y, float xOffset, float yOffset, boolean clip) {
        // highlightEnabled is static on IconBase, so any icon drawn while it is true draws
        // outlines; it is cleared right after so later draw calls fill normally.
        IconBase.highlightEnabled = true;
        this.draw(canvas, x, y, xOffset, yOffset, clip);
        IconBase.highlightEnabled = false;
    }
    
    // Resets both paints, then applies one attribute per code: 0 fill colour, 1 join, 2 miter, 3 cap, 4 stroke colour.
    public static void setupPaints(final Integer... array) {
        // reset clears every attribute, including colour, stroke settings and any xfermode, so
        // callers must reapply what they need after each call.
        ClockIcon.fillPaint.reset();
        ClockIcon.strokePaint.reset();
        ClockIcon.fillPaint.setAntiAlias(true);
        ClockIcon.strokePaint.setAntiAlias(true);
        ClockIcon.fillPaint.setStyle(Paint.Style.FILL);
        ClockIcon.strokePaint.setStyle(Paint.Style.STROKE);
        // Codes outside 0 to 4 match no case and are skipped, and repeated codes simply apply the
        // same value again. A null element throws when it is unboxed to int.
        for (final int intValue : array) {
            switch (intValue) {
                case 4: {
                    ClockIcon.strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    continue;
                }
                case 3: {
                    ClockIcon.strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    continue;
                }
                case 2: {
                    // Uses the scale from the latest draw; before any draw it is 0, giving a miter
                    // limit of 0.
                    ClockIcon.strokePaint.setStrokeMiter(4.0f * ClockIcon.scale);
                    continue;
                }
                case 1: {
                    ClockIcon.strokePaint.setStrokeJoin(Paint.Join.MITER);
                    continue;
                }
                case 0: {
                    ClockIcon.fillPaint.setColor(Color.parseColor("#000000"));
                    continue;
                }
            }
        }
    }
}
