/*
 * Draws a fixed vector icon onto an Android Canvas, scaled to fit a requested box, with a
 * white-outline highlight mode used for previews. Paints, path, matrix and scale are static, so
 * all instances share them and each draw overwrites them. draw computes the scale, positions the
 * canvas, loads the matrix, then builds each shape in the shared path, transforms it and paints
 * it. setupPaints resets the shared paints between shapes.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class OutlinedIconPainter
    extends IconBase
{
    /**
     * Last scale computed by draw; setupPaints reads it for the miter limit, so draw sets it
     * before option 2 is used.
     */
    public static float scale;
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path path = new Path();
    public static final Matrix matrix = new Matrix();

    /**
     * Resets both paints to anti-aliased fill and stroke styles, then applies each listed option:
     * 0 black fill, 1 miter join, 2 miter limit 4 × scale, 3 butt cap, 4 fully transparent stroke
     * color; other values are ignored and duplicates just reapply.
     */
    public static void setupPaints(final Integer... colorIndexes)
    {
        fillPaint.reset();
        strokePaint.reset();

        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);

        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        for (final int colorIndex : colorIndexes)
        {
            switch (colorIndex)
            {
                case 0:
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 4:
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
                case 3:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 2:
                    strokePaint.setStrokeMiter(4f * scale);
                    break;
                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
            }
        }
    }

    @Override
    public void draw(final Canvas canvas, final float width, final float height, final float x, final float y, final boolean useXfermode)
    {
        final float
            originalWidth = 512f,
            originalHeight = 512f;
        // Uniform fit into the 512×512 design box: width 256 and height 128 give min(0.5, 0.25) =
        // 0.25, so the icon keeps its aspect ratio.
        final float scale = Math.min(width / originalWidth, height / originalHeight);
        // Writes the static field shared with setupPaints and every other instance.
        this.scale = scale;

        setupPaints();

        canvas.save();

        final float offsetX = ScaleCalculator.solve(scale, originalWidth, width, 2f, x);
        CanvasLayout.translateCentered(scale, originalHeight, height, 2f, y, canvas, offsetX);

        matrix.reset();

        // Shape coordinates are multiplied by 2.17 times the scale; the body spans 236 units, and
        // 236 × 2.17 ≈ 512, filling the design box.
        CanvasScaleHelper.applyScaleAndSave(scale, 2.17f, matrix, 2.17f * scale, canvas);

        // A transparent stroke means the normal pass shows only the fill.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4f * scale);

        {
            canvas.save();

            {

                canvas.save();

                /*
                 * Color #000000 fill
                 */

                fillPaint.setColor(Color.parseColor("#000000"));
                // Outer outline of the body, about 236 by 212.5 units before scaling.
                PathUtils.resetAndDrawLine(path, 229f, 51.5f, 229f, 23.5f);
                path.lineTo(189f, 23.5f);
                path.lineTo(189f, 51.5f);
                path.lineTo(185.15f, 51.5f);
                path.lineTo(168.55f, 23.5f);
                path.lineTo(68.11f, 23.5f);
                path.lineTo(51.52f, 51.5f);
                path.lineTo(0.0f, 51.5f);
                path.lineTo(0.0f, 212.5f);
                path.lineTo(236f, 212.5f);
                path.lineTo(236f, 51.5f);
                path.lineTo(229f, 51.5f);
                // Second closed subpath: a circle of radius about 59.6 centred on (118.33, 131),
                // built from four cubic quarter arcs.
                path.moveTo(118.33f, 71.39f);
                path.cubicTo(151.2f, 71.39f, 177.94f, 98.13f, 177.94f, 131f);
                path.cubicTo(177.94f, 163.87f, 151.2f, 190.61f, 118.33f, 190.61f);
                path.cubicTo(85.47f, 190.61f, 58.73f, 163.87f, 58.73f, 131f);
                path.cubicTo(58.73f, 98.13f, 85.47f, 71.39f, 118.33f, 71.39f);
                // Moves the path into scaled units; without it the shape would be drawn at raw
                // design size.
                path.transform(matrix);

                if (useXfermode)
                {
                    fillPaint.setXfermode(xfermode);
                    strokePaint.setXfermode(xfermode);
                }

                // Highlight draws only a white 9-unit outline; otherwise the fill and the
                // transparent stroke are used.
                if (highlightEnabled)
                {
                    strokePaint.setColor(0xffffffff);
                    strokePaint.setStrokeWidth(9f);
                    canvas.drawPath(path, strokePaint);
                }

                else
                {
                    canvas.drawPath(path, fillPaint);
                    canvas.drawPath(path, strokePaint);
                }

                /*
                 * Color #000000 fill
                 */

                canvas.restore();

                // Resets both paints, clearing the white highlight color, stroke width and
                // xfermode left by the previous shape.
                setupPaints(4, 3, 1, 2);

                // Starts the second shape, a two-lobed outline symmetric about x ≈ 118.35 that
                // sits inside the circle.
                DrawUtils.beginPath("#000000", fillPaint, canvas, path, 118.37f, 167.25f);
                path.cubicTo(118.37f, 167.25f, 147.71f, 148.19f, 153.31f, 138.68f);
                path.cubicTo(156.1f, 133.94f, 158.07f, 128.74f, 157.75f, 121.89f);
                path.cubicTo(157.17f, 109.77f, 148.29f, 99.75f, 137.42f, 99.75f);
                path.cubicTo(126.73f, 99.75f, 118.33f, 108.65f, 118.33f, 108.65f);
                path.cubicTo(118.33f, 108.65f, 110.42f, 99.75f, 99.25f, 99.75f);
                path.cubicTo(88.38f, 99.75f, 79.5f, 109.77f, 78.92f, 121.89f);
                path.cubicTo(78.59f, 128.74f, 80.57f, 133.96f, 83.36f, 138.68f);
                path.cubicTo(88.92f, 148.11f, 118.37f, 167.25f, 118.37f, 167.25f);
                // Same matrix as the first shape, so both stay aligned at any scale.
                path.transform(matrix);

                if (useXfermode)
                {
                    fillPaint.setXfermode(xfermode);
                    strokePaint.setXfermode(xfermode);
                }

                if (highlightEnabled)
                {
                    strokePaint.setColor(0xffffffff);
                    strokePaint.setStrokeWidth(9f);
                    canvas.drawPath(path, strokePaint);
                }

                else
                {
                    canvas.drawPath(path, fillPaint);
                    canvas.drawPath(path, strokePaint);
                }

                canvas.restore();

                setupPaints(4, 3, 1, 2, 0);
            }

            canvas.restore();

            setupPaints(4, 3, 1, 2);

            /*
             * Color #000000 fill
             */

            ColorFiller.fill("#000000", fillPaint, canvas);

            // Each empty save/restore pair below draws nothing; the call before it leaves the
            // paints black-filled with transparent stroke, butt cap, miter join and miter limit.
            setupPaints(4, 3, 1, 2, 0);
            canvas.save();

            canvas.restore();

            setupPaints(4, 3, 1, 2, 0);
            canvas.save();

            canvas.restore();

            setupPaints(4, 3, 1, 2, 0);
            canvas.save();

            canvas.restore();

            setupPaints(4, 3, 1, 2, 0);
            canvas.save();

            canvas.restore();

            setupPaints(4, 3, 1, 2, 0);
            canvas.save();

            canvas.restore();

            setupPaints(4, 3, 1, 2, 0);
            canvas.save();

            canvas.restore();

            setupPaints(4, 3, 1, 2, 0);
            canvas.save();

            canvas.restore();

            setupPaints(4, 3, 1, 2, 0);
            canvas.save();

            canvas.restore();

            setupPaints(4, 3, 1, 2, 0);
            canvas.save();

            canvas.restore();

            setupPaints(4, 3, 1, 2, 0);
            canvas.save();

            canvas.restore();

            setupPaints(4, 3, 1, 2, 0);
            canvas.save();

            canvas.restore();

            setupPaints(4, 3, 1, 2, 0);
            canvas.save();

            canvas.restore();

            setupPaints(4, 3, 1, 2, 0);
            canvas.save();

            canvas.restore();

            setupPaints(4, 3, 1, 2, 0);
            canvas.save();

            canvas.restore();

            setupPaints(4, 3, 1, 2, 0);
            canvas.restore();

            // Leaves both paints in their bare anti-aliased state for whatever draws next with
            // these shared objects.
            setupPaints();
        }

        canvas.restore();
    }

    @Override
    public void drawPreview(final Canvas canvas, final float width, final float height, final float x, final float y, final boolean useXfermode)
    {
        // Preview is draw with highlight on; the flag is switched back so later plain draw calls
        // paint fills again.
        highlightEnabled = true;
        draw(canvas, width, height, x, y, useXfermode);
        highlightEnabled = false;
    }
}
