/*
 * Draws an icon from nine fixed paths in a 512-unit design space: eight curved shapes spread
 * around a centre near (289.66, 289.66), plus a closed ring about 164 units out from that centre.
 * draw fits the design to the smaller of the two view-to-512 ratios and stores that factor in the
 * shared matrix. For each shape it rebuilds the paints with configurePaints, traces the path,
 * transforms it to pixels, then either fills and strokes it or, in highlight mode, outlines it in
 * white. drawPreview runs the same drawing with highlightEnabled switched on. The paints, path,
 * matrix and scale are static, so every instance shares them, and draw resets them before each
 * use.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class SunBurstIcon extends IconBase {

    public final static Paint fillPaint = new Paint();
    public final static Paint strokePaint = new Paint();
    public final static Path path = new Path();
    public final static Matrix matrix = new Matrix();
    /**
     * Uniform design-to-pixel factor set by draw; configurePaints code 2 reads it, so it has to be
     * set before any configurePaints call that passes 2.
     */
    public static float scale;

    /**
     * Resets both paints to anti-aliased fill and stroke styles with default colour, width and no
     * transfer mode, then applies each code in order: 0 black fill, 1 miter join, 2 miter limit of
     * 4 × scale, 3 butt cap, 4 fully transparent stroke. Codes outside 0 to 4 are ignored, and an
     * empty call leaves only the reset defaults. Because the reset also clears the xfermode and
     * any highlight stroke width, callers must reapply those after every call.
     */
    public static void configurePaints(Integer... paints) {
        fillPaint.reset();
        strokePaint.reset();

        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);

        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        for (int paint : paints) {
            switch (paint) {
                case 0:
                    SunBurstIcon.fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 1:
                    SunBurstIcon.strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 2:
                    SunBurstIcon.strokePaint.setStrokeMiter(4.0f * SunBurstIcon.scale);
                    break;
                case 3:
                    SunBurstIcon.strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 4:
                    // With a zero-alpha stroke, the stroke pass in draw leaves no visible mark, so
                    // outside highlight mode only the fill shows.
                    SunBurstIcon.strokePaint.setColor(Color.argb(0,0,0,0));
                    break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas, float width, float height, float boundsWidth, float boundsHeight, boolean filter) {
        //Scaling
        float xScale = width / 512.0f;
        float yScale = height / 512.0f;
        // Picking the smaller ratio keeps the whole design visible. Example: a 256×1024 view gives
        // xScale 0.5 and yScale 2, so scale is 0.5 and the 512-unit artwork becomes 256 px square;
        // the miter limit from code 2 is then 4 × 0.5 = 2.
        scale = (xScale < yScale) ? xScale : yScale;

        // Starts from default paints so that state left by a previous icon's draw, such as a white
        // 9 px highlight stroke, does not carry over.
        configurePaints();
        canvas.save();

        // The horizontal offset comes from ScaleCalculator.solve, and the vertical placement is
        // handled inside translateCentered. Both receive the same scale, the 512 design size, the
        // view size, the 2.0 factor and the bounds size for their own axis.
        CanvasLayout.translateCentered(scale, 512.0f, height, 2.0f, boundsHeight, canvas, ScaleCalculator.solve(scale, 512.0f, width, 2.0f, boundsWidth));

        matrix.reset();
        // Geometry is scaled through this matrix rather than the canvas, so stroke widths set on
        // the paints are not multiplied by scale, only by the later 0.88 canvas factor.
        matrix.setScale(scale, scale);

        canvas.save();

        // The first shape follows an empty configurePaints() call, so the stroke settings that
        // later shapes get from codes 4, 3, 1 and 2 are set here by hand.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4.0f * scale);

        // Shrinks everything to 88% around the current origin. The path data reaches about 579.3
        // units, and 579.3 × 0.88 ≈ 509.8 stays inside the 512 box. The ring centre 289.66 × 0.88
        // ≈ 254.9 then lands near the box middle of 256.
        canvas.scale(0.88f, 0.88f);

        canvas.save();
        canvas.save();
        canvas.save();
        fillPaint.setColor(Color.parseColor("#000000"));
        path.reset();
        // Top shape: its base lies near y 109 to 120, just outside the ring, and its tip rises to
        // (312.76, 0).
        path.moveTo(289.65f, 109.2f);
        path.cubicTo(311.33f, 109.2f, 332.12f, 113.05f, 351.38f, 120.08f);
        path.cubicTo(352.34f, 102.35f, 349.91f, 70.25f, 323.49f, 50.66f);
        path.cubicTo(285.53f, 22.52f, 312.76f, 0.0f, 312.76f, 0.0f);
        path.cubicTo(312.76f, 0.0f, 242.74f, 14.96f, 252.21f, 113.13f);
        path.cubicTo(264.29f, 110.57f, 276.81f, 109.2f, 289.65f, 109.2f);
        // Converts the path from design units to pixels; segments added after this call would stay
        // unscaled, so it must follow the last cubicTo.
        path.transform(matrix);
        // This is set after the paint reset, which clears any transfer mode, so each shape has to
        // reapply the filter itself.
        if (filter) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        // Highlight mode skips the fill and draws only an outline, white and 9 px wide before the
        // canvas scale, which is 9 × 0.88 ≈ 7.9 px on screen.
        if (highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(path, strokePaint);
        } else {
            // Fill first, then stroke, so that any visible stroke would sit on top of the fill
            // edge.
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();

        // Code 0 is left out here, unlike the later shapes; the black value is instead passed as
        // the first argument of DrawUtils.beginPath.
        configurePaints(4, 3, 1, 2);
        // Right-hand shape; its tip at x 579.3 is the widest point of the artwork.
        DrawUtils.beginPath("#000000", fillPaint, canvas, path, 528.65f, 255.82f);
        path.cubicTo(509.06f, 229.4f, 476.95f, 226.96f, 459.22f, 227.92f);
        path.cubicTo(466.26f, 247.19f, 470.11f, 267.98f, 470.11f, 289.65f);
        path.cubicTo(470.11f, 302.49f, 468.74f, 315.01f, 466.17f, 327.1f);
        path.cubicTo(564.35f, 336.57f, 579.3f, 266.54f, 579.3f, 266.54f);
        path.cubicTo(579.3f, 266.54f, 556.79f, 293.78f, 528.65f, 255.82f);
        path.transform(matrix);
        if (filter) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();

        configurePaints(4, 3, 1, 2, 0);
        // Bottom shape, with its tip at (266.55, 579.31).
        PathPlacer.place(canvas, path, 266.55f, 579.31f);
        path.cubicTo(266.55f, 579.31f, 336.57f, 564.35f, 327.1f, 466.18f);
        path.cubicTo(315.02f, 468.74f, 302.5f, 470.11f, 289.66f, 470.11f);
        path.cubicTo(267.98f, 470.11f, 247.19f, 466.26f, 227.93f, 459.23f);
        path.cubicTo(226.97f, 476.96f, 229.4f, 509.06f, 255.82f, 528.65f);
        path.cubicTo(293.78f, 556.79f, 266.55f, 579.31f, 266.55f, 579.31f);
        path.transform(matrix);
        if (filter) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();

        configurePaints(4, 3, 1, 2, 0);
        // Left shape, with its tip at the design edge (0, 312.76).
        PathPlacer.place(canvas, path, 50.66f, 323.5f);
        path.cubicTo(70.25f, 349.91f, 102.36f, 352.35f, 120.09f, 351.39f);
        path.cubicTo(113.05f, 332.12f, 109.21f, 311.33f, 109.21f, 289.66f);
        path.cubicTo(109.21f, 276.82f, 110.58f, 264.3f, 113.14f, 252.21f);
        path.cubicTo(14.96f, 242.74f, 0.0f, 312.76f, 0.0f, 312.76f);
        path.cubicTo(0.0f, 312.76f, 22.52f, 285.53f, 50.66f, 323.5f);
        path.transform(matrix);
        if (filter) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();

        configurePaints(4, 3, 1, 2, 0);
        // Upper-right diagonal shape, reaching out to (478.13, 68.5).
        PathPlacer.place(canvas, path, 440.88f, 191.37f);
        path.cubicTo(517.1f, 128.63f, 478.13f, 68.5f, 478.13f, 68.5f);
        path.cubicTo(478.13f, 68.5f, 481.47f, 103.68f, 434.72f, 96.73f);
        path.cubicTo(402.16f, 91.89f, 377.72f, 112.93f, 365.87f, 126.14f);
        path.cubicTo(396.54f, 140.5f, 422.52f, 163.22f, 440.88f, 191.37f);
        path.transform(matrix);
        if (filter) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();

        configurePaints(4, 3, 1, 2, 0);
        // Upper-left diagonal shape, reaching out to (101.18, 68.5).
        PathPlacer.place(canvas, path, 138.43f, 191.37f);
        path.cubicTo(156.79f, 163.22f, 182.77f, 140.5f, 213.44f, 126.14f);
        path.cubicTo(201.6f, 112.93f, 177.15f, 91.89f, 144.59f, 96.73f);
        path.cubicTo(97.84f, 103.68f, 101.18f, 68.5f, 101.18f, 68.5f);
        path.cubicTo(101.18f, 68.5f, 62.22f, 128.63f, 138.43f, 191.37f);
        path.transform(matrix);
        if (filter) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();

        configurePaints(4, 3, 1, 2, 0);
        // Lower-left diagonal shape, reaching out to (101.18, 510.81).
        PathPlacer.place(canvas, path, 144.59f, 482.57f);
        path.cubicTo(177.15f, 487.41f, 201.6f, 466.38f, 213.44f, 453.17f);
        path.cubicTo(182.77f, 438.82f, 156.79f, 416.09f, 138.43f, 387.94f);
        path.cubicTo(62.22f, 450.68f, 101.18f, 510.81f, 101.18f, 510.81f);
        path.cubicTo(101.18f, 510.81f, 97.84f, 475.63f, 144.59f, 482.57f);
        path.transform(matrix);
        if (filter) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();

        configurePaints(4, 3, 1, 2, 0);
        // Lower-right diagonal shape, reaching out to (478.13, 510.81).
        PathPlacer.place(canvas, path, 440.88f, 387.94f);
        path.cubicTo(422.52f, 416.09f, 396.54f, 438.82f, 365.87f, 453.17f);
        path.cubicTo(377.71f, 466.38f, 402.16f, 487.41f, 434.72f, 482.57f);
        path.cubicTo(481.47f, 475.63f, 478.13f, 510.81f, 478.13f, 510.81f);
        path.cubicTo(478.13f, 510.81f, 517.1f, 450.69f, 440.88f, 387.94f);
        path.transform(matrix);
        if (filter) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();

        configurePaints(4, 3, 1, 2, 0);
        // Closed ring around the centre (289.66, 289.66), built from twenty curves. It passes
        // through points about 164 units out on each axis, for example (453.79, 289.66) and
        // (289.66, 125.52).
        PathPlacer.place(canvas, path, 427.9f, 378.08f);
        path.cubicTo(438.19f, 362.04f, 445.76f, 344.1f, 449.96f, 324.89f);
        path.cubicTo(452.44f, 313.53f, 453.79f, 301.75f, 453.79f, 289.66f);
        path.cubicTo(453.79f, 272.73f, 451.22f, 256.4f, 446.47f, 241.04f);
        path.cubicTo(442.07f, 226.84f, 435.76f, 213.49f, 427.9f, 201.23f);
        path.cubicTo(412.63f, 177.4f, 391.39f, 157.78f, 366.26f, 144.49f);
        path.cubicTo(357.37f, 139.8f, 348.02f, 135.87f, 338.27f, 132.85f);
        path.cubicTo(322.91f, 128.09f, 306.58f, 125.52f, 289.66f, 125.52f);
        path.cubicTo(277.56f, 125.52f, 265.78f, 126.87f, 254.42f, 129.35f);
        path.cubicTo(239.81f, 132.55f, 225.93f, 137.69f, 213.05f, 144.49f);
        path.cubicTo(187.92f, 157.78f, 166.68f, 177.4f, 151.41f, 201.23f);
        path.cubicTo(141.12f, 217.27f, 133.55f, 235.21f, 129.35f, 254.43f);
        path.cubicTo(126.87f, 265.78f, 125.52f, 277.56f, 125.52f, 289.66f);
        path.cubicTo(125.52f, 306.58f, 128.09f, 322.91f, 132.84f, 338.27f);
        path.cubicTo(137.24f, 352.47f, 143.55f, 365.82f, 151.41f, 378.08f);
        path.cubicTo(166.68f, 401.91f, 187.92f, 421.53f, 213.05f, 434.82f);
        path.cubicTo(221.94f, 439.51f, 231.29f, 443.45f, 241.04f, 446.47f);
        path.cubicTo(256.4f, 451.22f, 272.73f, 453.79f, 289.66f, 453.79f);
        path.cubicTo(301.75f, 453.79f, 313.54f, 452.44f, 324.89f, 449.96f);
        path.cubicTo(339.5f, 446.76f, 353.38f, 441.62f, 366.26f, 434.82f);
        path.cubicTo(391.39f, 421.53f, 412.63f, 401.91f, 427.9f, 378.08f);
        path.transform(matrix);
        if (filter) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();

        configurePaints(4, 3, 1, 2, 0);
        canvas.restore();

        // Paints are reset before and after these helper calls, so whatever they set on fillPaint
        // starts from defaults and does not reach the next step.
        configurePaints(4, 3, 1, 2);
        PaintUtils.setPaintColor("#000000", fillPaint, canvas);
        configurePaints(4, 3, 1, 2);
        ColorFiller.fill("#000000", fillPaint, canvas);

        // A save directly followed by restore leaves the canvas matrix and clip exactly as they
        // were.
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

        // Leaves the shared static paints at their defaults for whichever icon draws next.
        configurePaints();

        canvas.restore();
    }

    @Override
    public void drawPreview(Canvas canvas, float width, float height, float boundsWidth, float boundsHeight, boolean filter) {
        // The flag is an inherited field read by every shape in draw, so setting it switches the
        // whole icon to white outlines. It is cleared afterwards so that later draw calls fill
        // normally.
        highlightEnabled = true;
        draw(canvas, width, height, boundsWidth, boundsHeight, filter);
        highlightEnabled = false;
    }
}
