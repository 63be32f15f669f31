/*
 * Draws a fixed vector icon on a Canvas, fitting a 516 by 512 unit design space into the available
 * area. draw computes a uniform scale, positions the drawing through CanvasLayout and
 * ScaleCalculator, and prepares the transform matrix. It then builds each figure in one shared
 * Path, maps it through the matrix and paints it. In highlight mode the figure gets only a white
 * stroke; otherwise it is filled and stroked. drawPreview wraps draw with highlightEnabled set.
 * The paints, path, matrix and scale are static, so every instance shares and overwrites them.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class IconDrawer2 extends IconBase {
    /**
     * Holds the uniform scale from the latest draw; applyPaintSettings reads it for code 2, so
     * that code uses whatever draw last stored.
     */
    public static float scale;
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path iconPath = new Path();
    public static final Matrix iconMatrix = new Matrix();

    /**
     * Resets both paints to anti-aliased fill and stroke, then applies each listed code in order.
     * Codes outside 0 to 4 are ignored, and an empty list leaves only the reset state. The reset
     * also drops any transfer mode, colour or stroke width set earlier.
     */
    public static void applyPaintSettings(Integer... settings) {
        fillPaint.reset();
        strokePaint.reset();
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        for (int setting : settings) {
            switch (setting) {
                case 0: // fill color
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 1: // stroke join
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 2: // stroke miter
                    // The miter limit grows with the drawing; at scale 0.5 it is 2.
                    strokePaint.setStrokeMiter(scale * 4.0f);
                    break;
                case 3: // stroke cap
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 4: // stroke color
                    // Alpha 0 makes the stroke fully transparent, so outside highlight mode only
                    // the fill is visible.
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas, float availableWidth, float availableHeight, float canvasWidth, float canvasHeight, boolean isDetailsRendering) {
        float scaleX = availableWidth / 516.0f;
        float scaleY = availableHeight / 512.0f;
        // The smaller ratio is taken so the whole design fits. E.g. for 258 by 512 available,
        // scaleX is 0.5 and scaleY is 1.0, so scale is 0.5.
        scale = scaleX < scaleY ? scaleX : scaleY;
        // Called with no codes, so both paints start this draw from the reset state; scale is
        // already set for any later code 2.
        applyPaintSettings();
        canvas.save();
        CanvasLayout.translateCentered(scale, 512.0f, availableHeight, 2.0f, canvasHeight, canvas, ScaleCalculator.solve(scale, 516.0f, availableWidth, 2.0f, canvasWidth));

        // === TRANSFORM SECTION ===
        Matrix transformMatrix = iconMatrix;
        transformMatrix.reset();
        // E.g. scale 0.5 gives a combined factor of 0.865. The matrix is reset first because it is
        // static and would otherwise carry transforms from an earlier draw.
        float combinedScale = scale * 1.73f;
        CanvasScaleHelper.applyScaleAndSave(scale, 1.73f, transformMatrix, combinedScale, canvas);

        // === STROKE SETTINGS ===
        Paint paint = strokePaint;
        // Sets by hand the same stroke values that codes 4, 3, 1 and 2 would, because the
        // preceding call passed no codes.
        paint.setColor(Color.argb(0, 0, 0, 0));
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeMiter(scale * 4.0f);

        // === GROUP 1 ===
        canvas.save();

        // === PATH 1 ===
        canvas.save();
        fillPaint.setColor(Color.parseColor("#000000"));
        Path path = iconPath;
        // The shared path is cleared before each figure, so new contours are not appended to the
        // previous one.
        path.reset();
        // Three contours in design units, each begun by moveTo; transform then maps them through
        // iconMatrix into canvas coordinates.
        path.moveTo(296.05f, 147.96f);
        path.cubicTo(296.05f, 147.86f, 296.05f, 147.77f, 296.05f, 147.68f);
        path.cubicTo(295.82f, 66.26f, 229.54f, 0.0f, 148.1f, 0.0f);
        path.cubicTo(109.55f, 0.0f, 73.06f, 14.63f, 45.34f, 41.4f);
        path.cubicTo(17.7f, 68.09f, 1.68f, 104.04f, 0.24f, 142.04f);
        path.lineTo(0.26f, 142.04f);
        path.cubicTo(0.1f, 144.04f, 0.02f, 146.25f, 0.02f, 148.03f);
        path.cubicTo(0.02f, 149.73f, 0.21f, 154.11f, 0.22f, 154.36f);
        path.cubicTo(1.82f, 192.56f, 17.91f, 228.23f, 45.53f, 254.78f);
        path.cubicTo(73.23f, 281.42f, 109.65f, 296.08f, 148.08f, 296.08f);
        path.cubicTo(229.52f, 296.08f, 295.9f, 229.83f, 296.06f, 148.38f);
        path.cubicTo(296.06f, 148.25f, 296.06f, 148.1f, 296.05f, 147.96f);
        path.moveTo(148.08f, 280.09f);
        path.cubicTo(113.8f, 280.09f, 81.32f, 267.01f, 56.62f, 243.26f);
        path.cubicTo(46.81f, 233.83f, 38.63f, 223.11f, 32.25f, 211.47f);
        path.cubicTo(39.73f, 216.9f, 48.08f, 220.93f, 56.92f, 223.4f);
        path.cubicTo(56.9f, 223.39f, 56.88f, 223.38f, 56.86f, 223.36f);
        path.cubicTo(63.7f, 225.29f, 70.83f, 226.3f, 78.08f, 226.3f);
        path.cubicTo(98.46f, 226.3f, 117.74f, 218.49f, 132.37f, 204.31f);
        path.cubicTo(146.96f, 190.18f, 155.38f, 171.22f, 156.08f, 150.94f);
        path.cubicTo(156.12f, 145.84f, 156.09f, 145.84f, 156.09f, 145.93f);
        path.lineTo(156.09f, 145.81f);
        path.cubicTo(157.37f, 112.35f, 184.36f, 86.17f, 217.87f, 86.17f);
        path.cubicTo(252.06f, 86.17f, 279.71f, 113.92f, 279.71f, 148.11f);
        path.cubicTo(279.71f, 148.11f, 279.71f, 148.11f, 279.71f, 148.11f);
        path.cubicTo(279.71f, 148.17f, 279.89f, 148.46f, 279.89f, 148.58f);
        path.cubicTo(279.59f, 221.08f, 220.61f, 280.09f, 148.08f, 280.09f);
        path.moveTo(98.0f, 148.09f);
        path.cubicTo(98.0f, 159.12f, 89.03f, 168.09f, 78.0f, 168.09f);
        path.cubicTo(66.97f, 168.09f, 58.0f, 159.12f, 58.0f, 148.09f);
        path.cubicTo(58.0f, 137.06f, 66.97f, 128.09f, 78.0f, 128.09f);
        path.cubicTo(89.03f, 128.09f, 98.0f, 137.06f, 98.0f, 148.09f);
        path.transform(transformMatrix);
        // In details rendering, both paints switch to the inherited clearMode transfer mode. They
        // keep it until the next applyPaintSettings resets them.
        if (isDetailsRendering) {
            fillPaint.setXfermode(clearMode);
            strokePaint.setXfermode(clearMode);
        }
        // Highlight mode draws only the outline, with -1 (opaque white) at stroke width 9.
        // Otherwise the figure is filled first and then stroked with the transparent stroke paint.
        if (highlightEnabled) {
            paint.setColor(-1);
            paint.setStrokeWidth(9.0f);
            canvas.drawPath(path, paint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, paint);
        }
        canvas.restore();

        // === PATH 2 ===
        applyPaintSettings(4, 3, 1, 2);
        String color = "#000000";
        float offsetX = 218.0f;
        float offsetY = 128.09f;
        DrawUtils.beginPath(color, fillPaint, canvas, path, offsetX, offsetY);
        path.cubicTo(206.97f, 128.09f, 198.0f, 137.06f, 198.0f, 148.09f);
        path.cubicTo(198.0f, 159.12f, 206.97f, 168.09f, 218.0f, 168.09f);
        path.cubicTo(229.03f, 168.09f, 238.0f, 159.12f, 238.0f, 148.09f);
        path.cubicTo(238.0f, 137.06f, 229.03f, 128.09f, 218.0f, 128.09f);
        path.transform(transformMatrix);
        if (isDetailsRendering) {
            fillPaint.setXfermode(clearMode);
            strokePaint.setXfermode(clearMode);
        }
        if (highlightEnabled) {
            paint.setColor(-1);
            paint.setStrokeWidth(9.0f);
            canvas.drawPath(path, paint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, paint);
        }
        canvas.restore();
        // Reapplies the stroke codes and the black fill colour after the second figure.
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2);

        ColorFiller.fill("#000000", fillPaint, canvas);
        applyPaintSettings(4, 3, 1, 2, 0);
        // empty groups
        canvas.save();
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintSettings(4, 3, 1, 2, 0);
        canvas.restore();
        // The final call with no codes leaves both static paints reset for whatever draws with
        // them next.
        applyPaintSettings();
        canvas.restore();
    }

    @Override
    public void drawPreview(Canvas canvas, float availableWidth, float availableHeight, float canvasWidth, float canvasHeight, boolean isDetailsRendering) {
        // Highlight mode lasts only for this one draw call and is switched off again afterwards.
        highlightEnabled = true;
        draw(canvas, availableWidth, availableHeight, canvasWidth, canvasHeight, isDetailsRendering);
        highlightEnabled = false;
    }
}
