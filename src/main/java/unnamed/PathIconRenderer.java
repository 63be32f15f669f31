/*
 * Draws a fixed vector icon onto a Canvas, fitted to the view's size. draw computes a uniform
 * scale from a 512-unit design box, positions the canvas through ScaleCalculator and CanvasLayout,
 * builds the outline in the static path, scales it with the static matrix and paints it with the
 * two static paints. drawPreview reuses draw with highlightEnabled set. configurePaint reads
 * scale, so draw sets scale before calling it. Paints, path, matrix and scale are static, so every
 * instance and call overwrites the same objects.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class PathIconRenderer extends IconBase {
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path path = new Path();
    public static final Matrix matrix = new Matrix();
    /**
     * Fit scale from the most recent draw; before any draw it is 0, so setting 2 would give a
     * miter limit of 0.
     */
    public static float scale;

    // Resets both paints and then applies each numbered style setting in turn.
    public static void configurePaint(Integer... actions) {
        fillPaint.reset();
        strokePaint.reset();
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Numbers outside 0 to 4 are ignored; with no arguments only the reset, anti-aliasing and
        // the fill and stroke styles remain.
        for (int action : actions) {
            switch (action) {
                case 0:
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 2:
                    // Tracks the fit scale; with scale 1.5 the limit is 6.0.
                    strokePaint.setStrokeMiter(4.0f * scale);
                    break;
                case 3:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 4:
                    // Alpha 0 makes anything stroked with this paint invisible under the default
                    // blend mode.
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas, float viewWidth, float viewHeight, float scaleX, float scaleY, boolean withClear) {
        float widthScale = viewWidth / 512.0f;
        float heightScale = viewHeight / 512.0f;
        // The smaller ratio keeps the whole 512x512 box inside the view; e.g. 1024x768 gives 2.0
        // and 1.5, so scale is 1.5.
        scale = (widthScale < heightScale) ? widthScale : heightScale;
        configurePaint();
        canvas.save();
        // The horizontal value from ScaleCalculator.solve is passed to
        // CanvasLayout.translateCentered with the matching vertical arguments.
        float translateX = ScaleCalculator.solve(scale, 512.0f, viewWidth, 2.0f, scaleX);

        CanvasLayout.translateCentered(scale, 512.0f, viewHeight, 2.0f, scaleY, canvas, translateX);
        matrix.reset();
        matrix.setScale(scale, scale);
        canvas.save();

        // These inline calls set the same stroke values that settings 4, 3, 1 and 2 give.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);

        strokePaint.setStrokeMiter(4.0f * scale);
        // The outline reaches x 553.82 and y 590.07, beyond 512; the 0.87 factor brings that to
        // about 481.8 by 513.4 units before scale.
        canvas.scale(0.87f, 0.87f);
        canvas.save();
        canvas.save();
        fillPaint.setColor(Color.parseColor("#000000"));
        // The shared path is emptied before the outline is rebuilt.
        path.reset();

        // Outer contour, ending back at its start point without close(); filling treats it as
        // closed anyway.
        path.moveTo(537.8f, 174.69f);
        path.cubicTo(537.8f, 129.92f, 503.83f, 93.09f, 460.25f, 88.57f);
        path.cubicTo(448.02f, 55.59f, 416.37f, 32.03f, 379.12f, 32.03f);
        path.cubicTo(362.82f, 32.03f, 347.62f, 36.62f, 334.61f, 44.46f);
        path.cubicTo(319.81f, 17.95f, 291.51f, 0.0f, 258.99f, 0.0f);
        path.cubicTo(215.87f, 0.0f, 180.21f, 31.56f, 173.6f, 72.81f);
        path.cubicTo(170.08f, 72.38f, 166.52f, 72.08f, 162.89f, 72.08f);
        path.cubicTo(115.07f, 72.08f, 76.29f, 110.85f, 76.29f, 158.68f);
        path.cubicTo(76.29f, 161.02f, 76.46f, 163.32f, 76.64f, 165.61f);
        path.cubicTo(52.39f, 180.96f, 36.25f, 207.95f, 36.25f, 238.77f);
        path.cubicTo(36.25f, 266.01f, 48.86f, 290.28f, 68.52f, 306.15f);
        path.cubicTo(68.44f, 307.71f, 68.29f, 309.26f, 68.29f, 310.84f);
        path.cubicTo(68.29f, 358.66f, 107.05f, 397.44f, 154.88f, 397.44f);
        path.cubicTo(169.22f, 397.44f, 182.7f, 393.9f, 194.61f, 387.74f);
        path.cubicTo(211.1f, 399.59f, 234.72f, 414.41f, 246.16f, 411.46f);
        path.cubicTo(246.16f, 411.46f, 250.41f, 477.36f, 249.49f, 494.1f);
        path.cubicTo(247.74f, 525.94f, 238.19f, 561.39f, 231.47f, 590.07f);
        path.lineTo(335.59f, 590.07f);
        path.cubicTo(335.59f, 590.07f, 320.24f, 526.12f, 319.57f, 504.77f);
        path.cubicTo(318.9f, 483.41f, 326.24f, 444.09f, 326.24f, 444.09f);
        path.lineTo(362.36f, 406.73f);
        path.cubicTo(376.26f, 416.24f, 393.06f, 421.64f, 411.17f, 421.64f);
        path.cubicTo(455.94f, 421.64f, 492.77f, 387.58f, 497.29f, 344.0f);
        path.cubicTo(530.27f, 331.77f, 553.82f, 300.03f, 553.82f, 262.79f);
        path.cubicTo(553.82f, 240.79f, 545.56f, 220.79f, 532.06f, 205.51f);
        path.cubicTo(535.71f, 195.93f, 537.8f, 185.56f, 537.8f, 174.69f);
        // Three inner contours follow, each opened by its own moveTo, and all are drawn together
        // with the outer one.
        path.moveTo(214.61f, 373.44f);
        path.cubicTo(221.55f, 366.82f, 227.38f, 359.07f, 231.82f, 350.48f);
        path.lineTo(248.82f, 386.1f);
        path.cubicTo(248.82f, 386.1f, 239.57f, 390.18f, 214.61f, 373.44f);
        path.moveTo(278.18f, 395.44f);
        path.cubicTo(269.38f, 397.03f, 254.4f, 369.94f, 243.77f, 347.92f);
        path.cubicTo(255.56f, 353.94f, 268.87f, 357.4f, 283.02f, 357.4f);
        path.cubicTo(286.66f, 357.4f, 290.22f, 357.1f, 293.74f, 356.66f);
        path.cubicTo(291.01f, 374.29f, 286.19f, 393.98f, 278.18f, 395.44f);
        path.moveTo(315.56f, 412.77f);
        path.cubicTo(295.21f, 418.43f, 307.4f, 376.27f, 313.23f, 351.87f);
        path.cubicTo(317.45f, 350.3f, 321.53f, 348.46f, 325.41f, 346.27f);
        path.cubicTo(327.75f, 364.05f, 335.48f, 380.1f, 346.93f, 392.79f);
        path.cubicTo(337.01f, 401.6f, 325.59f, 409.99f, 315.56f, 412.77f);
        // The matrix scales path coordinates, not the canvas, so stroke widths are not multiplied
        // by scale.
        path.transform(matrix);
        // clearMode is set only on the paints for this path; the reset inside the next
        // configurePaint call drops it again.
        if (withClear) {
            fillPaint.setXfermode(clearMode);
            strokePaint.setXfermode(clearMode);
        }
        // Preview strokes only a white 9-unit outline; the normal branch fills in black, then
        // strokes with the alpha-0 color set above.
        if (highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        // Each helper call gets a fresh setup: transparent butt-capped stroke, miter joins and a
        // miter limit of 4 times scale.
        configurePaint(4, 3, 1, 2);
        PaintUtils.setPaintColor("#000000", fillPaint, canvas);
        configurePaint(4, 3, 1, 2);
        ColorFiller.fill("#000000", fillPaint, canvas);
        // Each later save/restore pair is empty, so the canvas matrix and clip stay unchanged
        // between them; adding 0 makes the fill paint black each time.
        configurePaint(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();

        configurePaint(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaint(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();

        configurePaint(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();

        configurePaint(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();
        configurePaint(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaint(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();

        configurePaint(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();

        configurePaint(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();

        configurePaint(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();

        configurePaint(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();


        configurePaint(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();

        configurePaint(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();

        configurePaint(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();

        configurePaint(4, 3, 1, 2, 0);

        canvas.restore();
        // The no-argument call leaves both paints freshly reset, dropping the colors, stroke
        // settings and blend mode from this draw.
        configurePaint();

        canvas.restore();
    }

    @Override
    public void drawPreview(Canvas canvas, float viewWidth, float viewHeight, float scaleX, float scaleY, boolean withClear) {
        // highlightEnabled is true only while this draw runs; draw reads it to choose the outline-only
        // path.
        highlightEnabled = true;
        draw(canvas, viewWidth, viewHeight, scaleX, scaleY, withClear);
        highlightEnabled = false;
    }
}
