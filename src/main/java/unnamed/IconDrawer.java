/*
 * Draws an icon made of eight cubic-curve shapes defined in a 512 by 512 design space, scaled
 * uniformly to fit the requested width and height. draw takes the smaller of w/512 and h/512 as
 * scale and positions the canvas. For each shape it then rebuilds the shared path, maps it through
 * a matrix holding that scale, and paints it with the shared fill and stroke paints.
 * configurePaints resets both paints before each shape, so per-shape settings such as the xfermode
 * chosen by bklt or the white highlight stroke do not carry over to the next shape. drawPreview
 * runs the same drawing in highlight mode, where each shape is only outlined.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class IconDrawer extends IconBase {

    /**
     * These paints, the path, the matrix and scale are static, so every IconDrawer shares them and
     * each draw rewrites them; draws must not overlap, for example on different threads.
     */
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    /**
     * Reused for every shape: each one is built in 512-unit design coordinates and then
     * transformed in place by transformMatrix.
     */
    public static final Path shapePath = new Path();
    public static final Matrix transformMatrix = new Matrix();
    /**
     * Set by draw to the smaller of w/512 and h/512, and read by configurePaints for the miter
     * limit, so code 2 uses the scale of the most recent draw; before any draw it is 0.
     */
    public static float scale;

    public IconDrawer() {
    }

    // Resets both paints, then applies each listed setting:
    // 0 black fill, 1 miter join, 2 miter limit, 3 butt cap, 4 transparent stroke.
    public static void configurePaints(Integer... paintParams) {
        // reset() returns each paint to its defaults, which also drops any xfermode, white color
        // or 9-unit stroke width left by the previous shape.
        fillPaint.reset();
        strokePaint.reset();
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Each code sets a different property, so the order of the codes does not matter, and
        // values outside 0 to 4 are ignored; called with no codes, the paints keep only
        // anti-aliasing and their styles.
        for (int param : paintParams) {
            if (param == 0)
                fillPaint.setColor(Color.parseColor("#000000"));
            else if (param == 2)
                strokePaint.setStrokeMiter(scale * 4);
            else if (param == 1)
                strokePaint.setStrokeJoin(Paint.Join.MITER);
            else if (param == 3)
                strokePaint.setStrokeCap(Paint.Cap.BUTT);
            else if (param == 4)
                strokePaint.setColor(Color.argb(0, 0, 0, 0));
        }
    }

    @Override
    public void draw(Canvas canvas, float w, float h, float ax, float ay, boolean bklt) {
        // Fits the 512-unit design box: for w 1024 and h 768, scaleX is 2 and scaleY 1.5, so scale
        // is 1.5 and the box maps to 768 by 768 before the later 5% enlargement.
        float scaleX = w / 512.0f;
        float scaleY = h / 512.0f;
        scale = scaleX < scaleY ? scaleX : scaleY;
        configurePaints();

        canvas.save();
        float finalScale = scale;
        // Places the canvas along each axis using the scale, the 512 design size, the target
        // dimension, the constant 2.0 and the anchor ax or ay; the x value goes through
        // ScaleCalculator.solve first.
        CanvasLayout.translateCentered(finalScale, 512.0f, h, 2.0f, ay,
                canvas, ScaleCalculator.solve(finalScale, 512.0f, w, 2.0f, ax));

        transformMatrix.reset();
        float finalScaleFactor = scale;
        // The scale is applied to the path coordinates rather than to the canvas, so stroke widths
        // set later are not multiplied by scale.
        transformMatrix.setScale(finalScaleFactor, finalScaleFactor);

        canvas.save();
        // The stroke starts fully transparent, so in normal mode its pass adds no color; these
        // settings serve the first shape, which has no configurePaints call of its own.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);
        // Enlarges everything drawn after this by 5% about the current origin, on top of scale;
        // for example, a 512-unit edge at scale 1.5 spans about 806 canvas units.
        canvas.scale(1.05f, 1.05f);

        canvas.save();
        canvas.save();
        canvas.save();

        canvas.save();
        fillPaint.setColor(Color.parseColor("#000000"));
        shapePath.reset();
        shapePath.moveTo(264.32f, 39.49f);
        shapePath.cubicTo(269.85f, 32.16f, 268.96f, 16.62f, 268.17f, 2.91f);
        shapePath.cubicTo(268.14f, 2.31f, 268.11f, 1.74f, 268.08f, 1.15f);
        shapePath.cubicTo(260.33f, 0.41f, 252.48f, 0.0f, 244.54f, 0.0f);
        shapePath.cubicTo(214.12f, 0.0f, 185.0f, 5.61f, 158.14f, 15.77f);
        shapePath.cubicTo(177.3f, 24.98f, 206.97f, 40.83f, 239.95f, 64.26f);
        shapePath.cubicTo(251.2f, 54.57f, 259.69f, 45.63f, 264.32f, 39.49f);
        // Maps design coordinates to canvas coordinates; for example, the start point 264.32,
        // 39.49 becomes 396.48, 59.24 at scale 1.5.
        shapePath.transform(transformMatrix);
        // With bklt set, both paints take clearXfermode for this shape only; the reset in the next
        // configurePaints call removes it, which is why every shape repeats this check.
        if (bklt) {
            fillPaint.setXfermode(clearXfermode);
            strokePaint.setXfermode(clearXfermode);
        }
        // Highlight mode outlines the shape in opaque white (-1 is 0xFFFFFFFF) with a 9-unit
        // stroke and skips the fill; otherwise the fill is drawn first, then the transparent
        // stroke.
        if (highlightEnabled) {
            strokePaint.setColor(-1);
            strokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(shapePath, strokePaint);
        } else {
            canvas.drawPath(shapePath, fillPaint);
            canvas.drawPath(shapePath, strokePaint);
        }
        // Closes the save made just before this shape; saves and restores have to stay balanced,
        // because calling restore more times than save is an error on Canvas.
        canvas.restore();


        // Code 0 is left out here; the color string goes to DrawUtils.beginPath together with
        // fillPaint instead.
        configurePaints(4, 3, 1, 2);
        DrawUtils.beginPath("#000000", fillPaint, canvas, shapePath, 388.16f, 178.96f);
        shapePath.cubicTo(376.12f, 180.32f, 365.96f, 182.29f, 357.27f, 185.07f);
        shapePath.cubicTo(398.8f, 257.59f, 415.0f, 349.21f, 418.96f, 415.59f);
        shapePath.cubicTo(460.11f, 373.66f, 486.25f, 316.98f, 488.72f, 254.19f);
        shapePath.cubicTo(460.36f, 219.34f, 422.8f, 175.03f, 388.16f, 178.96f);
        shapePath.transform(transformMatrix);
        if (bklt) {
            fillPaint.setXfermode(clearXfermode);
            strokePaint.setXfermode(clearXfermode);
        }
        if (highlightEnabled) {
            strokePaint.setColor(-1);
            strokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(shapePath, strokePaint);
        } else {
            canvas.drawPath(shapePath, fillPaint);
            canvas.drawPath(shapePath, strokePaint);
        }
        canvas.restore();


        // Each later shape repeats the same steps: reset the paints, pass a start point to
        // PathPlacer.place, add cubic segments whose last one ends at that same point, transform,
        // draw and restore.
        configurePaints(4, 3, 1, 2, 0);
        PathPlacer.place(canvas, shapePath, 141.23f, 116.36f);
        shapePath.cubicTo(170.42f, 110.28f, 197.84f, 95.59f, 219.7f, 80.09f);
        shapePath.cubicTo(174.09f, 48.68f, 136.05f, 32.38f, 128.48f, 29.27f);
        shapePath.cubicTo(81.17f, 54.85f, 43.3f, 95.61f, 21.27f, 144.99f);
        shapePath.cubicTo(49.91f, 133.58f, 80.91f, 127.77f, 111.37f, 122.12f);
        shapePath.cubicTo(121.22f, 120.29f, 131.41f, 118.4f, 141.23f, 116.36f);
        shapePath.transform(transformMatrix);
        if (bklt) {
            fillPaint.setXfermode(clearXfermode);
            strokePaint.setXfermode(clearXfermode);
        }
        if (highlightEnabled) {
            strokePaint.setColor(-1);
            strokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(shapePath, strokePaint);
        } else {
            canvas.drawPath(shapePath, fillPaint);
            canvas.drawPath(shapePath, strokePaint);
        }
        canvas.restore();


        configurePaints(4, 3, 1, 2, 0);
        PathPlacer.place(canvas, shapePath, 310.17f, 123.46f);
        shapePath.cubicTo(312.78f, 126.08f, 315.37f, 128.74f, 317.95f, 131.46f);
        shapePath.cubicTo(327.48f, 141.45f, 336.11f, 152.38f, 344.04f, 163.95f);
        shapePath.cubicTo(355.57f, 159.59f, 369.15f, 156.5f, 385.41f, 154.67f);
        shapePath.cubicTo(423.72f, 150.33f, 457.78f, 180.68f, 487.02f, 214.09f);
        shapePath.cubicTo(480.75f, 163.44f, 459.03f, 117.6f, 426.66f, 81.46f);
        shapePath.cubicTo(409.0f, 83.58f, 389.3f, 87.19f, 369.23f, 93.18f);
        shapePath.cubicTo(356.06f, 97.11f, 335.09f, 107.8f, 310.17f, 123.46f);
        shapePath.transform(transformMatrix);
        if (bklt) {
            fillPaint.setXfermode(clearXfermode);
            strokePaint.setXfermode(clearXfermode);
        }
        if (highlightEnabled) {
            strokePaint.setColor(-1);
            strokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(shapePath, strokePaint);
        } else {
            canvas.drawPath(shapePath, fillPaint);
            canvas.drawPath(shapePath, strokePaint);
        }
        canvas.restore();


        configurePaints(4, 3, 1, 2, 0);
        PathPlacer.place(canvas, shapePath, 278.01f, 249.69f);
        shapePath.cubicTo(288.04f, 215.73f, 299.65f, 191.26f, 322.15f, 175.37f);
        shapePath.cubicTo(315.39f, 165.67f, 308.13f, 156.58f, 300.26f, 148.31f);
        shapePath.cubicTo(296.62f, 144.49f, 292.93f, 140.8f, 289.24f, 137.17f);
        shapePath.cubicTo(198.97f, 198.61f, 75.33f, 311.47f, 64.09f, 409.25f);
        shapePath.cubicTo(101.62f, 450.32f, 152.98f, 478.48f, 210.8f, 486.47f);
        shapePath.cubicTo(231.85f, 444.55f, 251.67f, 359.34f, 263.44f, 308.67f);
        shapePath.cubicTo(269.1f, 284.32f, 273.99f, 263.31f, 278.01f, 249.69f);
        shapePath.transform(transformMatrix);
        if (bklt) {
            fillPaint.setXfermode(clearXfermode);
            strokePaint.setXfermode(clearXfermode);
        }
        if (highlightEnabled) {
            strokePaint.setColor(-1);
            strokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(shapePath, strokePaint);
        } else {
            canvas.drawPath(shapePath, fillPaint);
            canvas.drawPath(shapePath, strokePaint);
        }
        canvas.restore();


        configurePaints(4, 3, 1, 2, 0);
        PathPlacer.place(canvas, shapePath, 175.67f, 195.84f);
        shapePath.cubicTo(207.14f, 166.84f, 240.38f, 140.84f, 270.77f, 119.93f);
        shapePath.cubicTo(260.64f, 110.97f, 250.48f, 102.71f, 240.5f, 95.13f);
        shapePath.cubicTo(215.25f, 114.11f, 182.19f, 132.8f, 146.21f, 140.28f);
        shapePath.cubicTo(136.13f, 142.38f, 125.81f, 144.3f, 115.84f, 146.15f);
        shapePath.cubicTo(77.4f, 153.29f, 40.5f, 160.2f, 9.47f, 177.51f);
        shapePath.cubicTo(3.43f, 198.79f, 0.12f, 221.21f, 0.12f, 244.42f);
        shapePath.cubicTo(0.12f, 296.34f, 16.36f, 344.44f, 43.96f, 384.02f);
        shapePath.cubicTo(61.84f, 313.23f, 123.17f, 244.21f, 175.67f, 195.84f);
        shapePath.transform(transformMatrix);
        if (bklt) {
            fillPaint.setXfermode(clearXfermode);
            strokePaint.setXfermode(clearXfermode);
        }
        if (highlightEnabled) {
            strokePaint.setColor(-1);
            strokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(shapePath, strokePaint);
        } else {
            canvas.drawPath(shapePath, fillPaint);
            canvas.drawPath(shapePath, strokePaint);
        }
        canvas.restore();


        configurePaints(4, 3, 1, 2, 0);
        PathPlacer.place(canvas, shapePath, 291.83f, 105.97f);
        shapePath.cubicTo(320.91f, 87.44f, 345.98f, 74.62f, 362.24f, 69.76f);
        shapePath.cubicTo(376.85f, 65.4f, 391.18f, 62.22f, 404.74f, 59.91f);
        shapePath.cubicTo(373.39f, 32.66f, 335.06f, 13.24f, 292.76f, 4.78f);
        shapePath.cubicTo(293.69f, 21.85f, 294.1f, 40.59f, 283.83f, 54.21f);
        shapePath.cubicTo(278.96f, 60.67f, 270.7f, 69.54f, 259.96f, 79.16f);
        shapePath.cubicTo(270.48f, 87.35f, 281.17f, 96.28f, 291.83f, 105.97f);
        shapePath.transform(transformMatrix);
        if (bklt) {
            fillPaint.setXfermode(clearXfermode);
            strokePaint.setXfermode(clearXfermode);
        }
        if (highlightEnabled) {
            strokePaint.setColor(-1);
            strokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(shapePath, strokePaint);
        } else {
            canvas.drawPath(shapePath, fillPaint);
            canvas.drawPath(shapePath, strokePaint);
        }
        canvas.restore();


        configurePaints(4, 3, 1, 2, 0);
        PathPlacer.place(canvas, shapePath, 301.45f, 256.61f);
        shapePath.cubicTo(297.63f, 269.54f, 292.82f, 290.23f, 287.25f, 314.2f);
        shapePath.cubicTo(270.81f, 384.95f, 255.07f, 448.26f, 236.7f, 488.64f);
        shapePath.cubicTo(239.3f, 488.72f, 241.91f, 488.84f, 244.54f, 488.84f);
        shapePath.cubicTo(301.5f, 488.84f, 353.87f, 469.3f, 395.43f, 436.63f);
        shapePath.cubicTo(393.79f, 367.17f, 377.13f, 268.92f, 335.19f, 195.99f);
        shapePath.cubicTo(318.92f, 208.08f, 310.17f, 227.1f, 301.45f, 256.61f);
        shapePath.transform(transformMatrix);
        if (bklt) {
            fillPaint.setXfermode(clearXfermode);
            strokePaint.setXfermode(clearXfermode);
        }
        if (highlightEnabled) {
            strokePaint.setColor(-1);
            strokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(shapePath, strokePaint);
        } else {
            canvas.drawPath(shapePath, fillPaint);
            canvas.drawPath(shapePath, strokePaint);
        }
        canvas.restore();


        configurePaints(4, 3, 1, 2, 0);
        canvas.restore();
        configurePaints(4, 3, 1, 2);
        PaintUtils.setPaintColor("#000000", fillPaint, canvas);

        configurePaints(4, 3, 1, 2);
        PaintUtils.setPaintColor("#000000", fillPaint, canvas);

        configurePaints(4, 3, 1, 2);
        ColorFiller.fill("#000000", fillPaint, canvas);

        // Each of these fourteen steps resets the paints and then pairs a save with an immediate
        // restore, so together they leave the canvas save depth unchanged.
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

        // A bare reset at the end clears this draw's xfermode, highlight color and stroke width
        // from the shared paints before the next caller uses them.
        configurePaints();
        canvas.restore();
    }

    @Override
    public void drawPreview(Canvas canvas, float w, float h, float ax, float ay, boolean flag) {
        // highlightEnabled is read inside draw for every shape; it is on only for this one call,
        // so plain draw calls keep the filled look.
        highlightEnabled = true;
        draw(canvas, w, h, ax, ay, flag);
        highlightEnabled = false;
    }
}
