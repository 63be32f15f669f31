/*
 * Draws a rounded-square frame around a rounded plus sign onto an Android Canvas, scaled to fit a
 * requested box, with a white-outline highlight used for previews. Static paints, path, matrix and
 * scale are shared by all instances and overwritten on each draw. draw fits the 512×512 design
 * box, loads a scale matrix, then builds the plus and the frame in turn in the shared path,
 * transforms each and paints it either with fill and transparent stroke or with the highlight
 * outline. setupPaints resets the paints between steps.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class RoundedSquareIconPainter
    extends IconBase
{
    /**
     * Written by draw before setupPaints runs, because option 2 derives the miter limit from it:
     * scale 0.5 gives a limit of 2.
     */
    public static float scale;
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path path = new Path();
    public static final Matrix matrix = new Matrix();

    /**
     * Paints start from a full reset on every call, so earlier highlight color, stroke width and
     * xfermode never carry over; each listed index then adds one setting: 0 black fill, 1 miter
     * join, 2 miter limit, 3 butt cap, 4 transparent stroke color, anything else nothing.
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
        // Fits the design box without distortion: a 1024×512 target gives min(2, 1) = 1.
        final float scale = Math.min(width / originalWidth, height / originalHeight);
        // Static write; any other instance that draws later replaces it.
        this.scale = scale;

        setupPaints();

        canvas.save();

        // Horizontal offset from scale, design width, target width, 2 and x; translateCentered
        // handles the vertical part and also receives this offset.
        final float offsetX = ScaleCalculator.solve(scale, originalWidth, width, 2f, x);
        CanvasLayout.translateCentered(scale, originalHeight, height, 2f, y, canvas, offsetX);

        // Cleared each draw because the matrix is static and would otherwise keep the previous
        // icon's scale.
        matrix.reset();

        // Design shapes span 297 units, and 297 × 1.72 ≈ 511, so the frame nearly fills the
        // 512-unit box before the fit scale applies.
        CanvasScaleHelper.applyScaleAndSave(scale, 1.72f, matrix, 1.72f * scale, canvas);

        // The stroke color is transparent, so outside highlight mode only fills show.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        // The miter limit follows the current scale, e.g. 4 × 0.5 = 2.
        strokePaint.setStrokeMiter(4f * scale);

        /*
         * Rounded Square/Round Square Plus
         */

        {
            canvas.save();

            {

                canvas.save();

                {

                    // Innermost save for the plus; it is restored right after the plus is painted.
                    canvas.save();

                    /*
                     * Color #000000 fill
                     */

                    fillPaint.setColor(Color.parseColor("#000000"));
                    // Plus sign with rounded arm ends: arms about 75 units wide, spanning roughly
                    // 44 to 253 on both axes.
                    PathUtils.resetAndDrawLine(path, 242.16f, 110.92f, 186.06f, 110.93f);
                    path.lineTo(186.07f, 54.81f);
                    path.cubicTo(186.07f, 52.03f, 184.97f, 49.37f, 183.01f, 47.41f);
                    path.cubicTo(181.05f, 45.45f, 178.38f, 44.35f, 175.61f, 44.35f);
                    path.lineTo(121.42f, 44.36f);
                    path.cubicTo(115.64f, 44.36f, 110.96f, 49.04f, 110.96f, 54.81f);
                    path.lineTo(110.95f, 110.94f);
                    path.lineTo(54.85f, 110.95f);
                    path.cubicTo(49.07f, 110.95f, 44.39f, 115.63f, 44.39f, 121.4f);
                    path.lineTo(44.38f, 175.62f);
                    path.cubicTo(44.38f, 178.39f, 45.48f, 181.05f, 47.45f, 183.01f);
                    path.cubicTo(49.41f, 184.98f, 52.07f, 186.08f, 54.84f, 186.08f);
                    path.lineTo(110.94f, 186.07f);
                    path.lineTo(110.93f, 242.19f);
                    path.cubicTo(110.93f, 244.96f, 112.04f, 247.63f, 114f, 249.59f);
                    path.cubicTo(115.96f, 251.55f, 118.62f, 252.65f, 121.39f, 252.65f);
                    path.cubicTo(121.39f, 252.65f, 121.39f, 252.65f, 121.39f, 252.65f);
                    path.lineTo(175.59f, 252.64f);
                    path.cubicTo(181.36f, 252.64f, 186.04f, 247.96f, 186.04f, 242.18f);
                    path.lineTo(186.05f, 186.06f);
                    path.lineTo(242.16f, 186.05f);
                    path.cubicTo(247.93f, 186.05f, 252.61f, 181.37f, 252.61f, 175.59f);
                    path.lineTo(252.62f, 121.38f);
                    path.cubicTo(252.62f, 118.61f, 251.52f, 115.95f, 249.55f, 113.98f);
                    path.cubicTo(247.59f, 112.02f, 244.93f, 110.92f, 242.16f, 110.92f);
                    // Transforms in place, so the path now holds scaled points; the frame below
                    // starts with path.reset() before reusing it.
                    path.transform(matrix);

                    // xfermode comes from the base class and is set on both paints, so even the
                    // transparent stroke is drawn with it.
                    if (useXfermode)
                    {
                        fillPaint.setXfermode(xfermode);
                        strokePaint.setXfermode(xfermode);
                    }

                    // Highlight replaces the fill with a white 9-unit stroke, giving the outline
                    // look used by drawPreview.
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

                    // The reset drops the highlight color and width before the frame is drawn.
                    setupPaints(4, 3, 1, 2);

                    PaintUtils.setPaintColor("#000000", fillPaint, canvas);

                    /*
                     * Color #000000 fill
                     */

                    setupPaints(4, 3, 1, 2);

                    // Set after the reset so the frame fills black in the normal pass.
                    fillPaint.setColor(Color.parseColor("#000000"));
                    canvas.save();

                    {

                        canvas.save();

                        /*
                         * Color #000000 fill
                         */

                        path.reset();
                        // Outer subpath: a 297-unit square with corners rounded by about 33.5
                        // units.
                        path.moveTo(263.54f, 0f);
                        path.lineTo(33.47f, 0f);
                        path.cubicTo(15.01f, 0f, 0f, 15.01f, 0f, 33.47f);
                        path.lineTo(0f, 263.53f);
                        path.cubicTo(0f, 281.99f, 15.01f, 297f, 33.47f, 297f);
                        path.lineTo(263.53f, 297f);
                        path.cubicTo(281.99f, 297f, 297f, 281.99f, 297f, 263.54f);
                        path.lineTo(297f, 33.47f);
                        path.cubicTo(297f, 15.01f, 281.99f, 0f, 263.54f, 0f);
                        // Inner subpath follows the plus outline pushed out by about 14.6 units
                        // (110.92 − 96.28), leaving a gap between the frame and the plus.
                        path.moveTo(267.25f, 175.6f);
                        path.cubicTo(267.25f, 189.43f, 255.99f, 200.69f, 242.16f, 200.69f);
                        path.lineTo(200.69f, 200.7f);
                        path.lineTo(200.68f, 242.19f);
                        path.cubicTo(200.68f, 256.02f, 189.42f, 267.28f, 175.59f, 267.28f);
                        path.lineTo(121.39f, 267.29f);
                        path.cubicTo(114.68f, 267.29f, 108.38f, 264.68f, 103.64f, 259.94f);
                        path.cubicTo(98.9f, 255.2f, 96.29f, 248.9f, 96.29f, 242.19f);
                        path.lineTo(96.3f, 200.72f);
                        path.lineTo(54.84f, 200.72f);
                        path.cubicTo(48.14f, 200.72f, 41.84f, 198.11f, 37.09f, 193.37f);
                        path.cubicTo(32.35f, 188.63f, 29.74f, 182.33f, 29.74f, 175.62f);
                        path.lineTo(29.75f, 121.4f);
                        path.cubicTo(29.75f, 107.57f, 41.01f, 96.31f, 54.85f, 96.31f);
                        path.lineTo(96.31f, 96.3f);
                        path.lineTo(96.32f, 54.81f);
                        path.cubicTo(96.32f, 40.98f, 107.58f, 29.72f, 121.42f, 29.72f);
                        path.lineTo(175.61f, 29.71f);
                        path.cubicTo(175.61f, 29.71f, 175.61f, 29.71f, 175.61f, 29.71f);
                        path.cubicTo(182.31f, 29.71f, 188.62f, 32.32f, 193.36f, 37.06f);
                        path.cubicTo(198.1f, 41.8f, 200.71f, 48.1f, 200.71f, 54.81f);
                        path.lineTo(200.7f, 96.29f);
                        path.lineTo(242.16f, 96.28f);
                        path.cubicTo(248.86f, 96.28f, 255.17f, 98.89f, 259.91f, 103.64f);
                        path.cubicTo(264.65f, 108.38f, 267.26f, 114.68f, 267.26f, 121.38f);
                        path.lineTo(267.25f, 175.6f);
                        // Same matrix as the plus, so the frame and the plus stay aligned at any
                        // scale.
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

                        // Reloads the base options with black fill after this shape's paint
                        // changes.
                        setupPaints(4, 3, 1, 2, 0);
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

                // Each setupPaints before an empty save/restore pair repeats the same reset to
                // black fill, transparent stroke, butt cap, miter join and miter limit; the pairs
                // themselves draw nothing.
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
                // This restore has no save of its own; it pops the save made by
                // CanvasScaleHelper.applyScaleAndSave.
                canvas.restore();

                // Ends with bare anti-aliased paints, so nothing from this icon leaks into the
                // next user of the shared static objects.
                setupPaints();
            }
        }

        canvas.restore();
    }

    @Override
    public void drawPreview(final Canvas canvas, final float width, final float height, final float x, final float y, final boolean useXfermode)
    {
        // Temporarily switches on highlight so draw paints only white outlines, then switches it
        // off so later draw calls fill normally.
        highlightEnabled = true;
        draw(canvas, width, height, x, y, useXfermode);
        highlightEnabled = false;
    }
}
