/*
 * Draws a single black silhouette, one closed outline of curves, onto an Android Canvas, fitted
 * into a 512-unit reference square that is positioned with dx and dy. draw takes the smaller axis
 * scale, scales the shared Matrix by it and enlarges the canvas by 1.34. It then paints the shape
 * with a black fill and a transparent stroke, or, when highlightEnabled is set through
 * drawPreview, strokes only a white outline. The paints, path, matrix and scale are static, so
 * every instance shares them and draw calls must not overlap.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class PlantIconDrawable extends IconBase {

    // === Paint-объекты === //
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    /**
     * Rebuilt from a reset for the shape and then transformed in place by matrix.
     */
    public static final Path path = new Path();

    // === Матрицы и трансформации === //
    public static final Matrix matrix = new Matrix();

    // === Вспомогательные переменные === //
    public static float scale;

        /*
        Режимы кистей (применяются после сброса обеих кистей):

        0 -> цвет заливки #000000
        1 -> соединение линий обводки MITER
        2 -> предел заострения обводки scale * 4
        3 -> окончание линий обводки BUTT
        4 -> прозрачная обводка
        */
    public static void applyPaintModes(Integer... integers) {
        // Resetting both paints first also wipes a preview's white width-9 stroke. Codes then
        // apply in the order given, values outside 0..4 are ignored, and code 2 uses the current
        // static scale; scale 0.5 gives a miter limit of 2.
        fillPaint.reset();

        strokePaint.reset();

        fillPaint.setAntiAlias(true);

        strokePaint.setAntiAlias(true);

        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint.setStyle(Paint.Style.STROKE);

        for (Integer integer : integers) {
            switch (integer) {
                case 0: fillPaint.setColor(Color.parseColor("#000000")); break;
                case 1: strokePaint.setStrokeJoin(Paint.Join.MITER); break;
                case 2: strokePaint.setStrokeMiter(scale * 4); break;
                case 3: strokePaint.setStrokeCap(Paint.Cap.BUTT); break;
                case 4: strokePaint.setColor(Color.argb(0, 0, 0, 0)); break;
            }
        }
    }



    @Override
    public void draw(
            Canvas canvas,
            float canvasWidth,
            float canvasHeight,
            float dx,
            float dy,
            boolean isMaskMode
    ) {
        // === Адаптивный расчёт масштаба === //
        float scaleX = canvasWidth / 512f;
        float scaleY = canvasHeight / 512f;

        // The smaller ratio keeps the square inside both sides: a 512×1024 canvas gives 1 and 2,
        // so scale is 1.
        if (scaleX < scaleY) {
            scale = scaleX;
        } else {
            scale = scaleY;
        }

        applyPaintModes();

        canvas.save();

        CanvasLayout.translateCentered(
                scale, 512, canvasHeight, 2, dy, canvas,
                ScaleCalculator.solve(scale, 512, canvasWidth, 2, dx)
        );

        matrix.reset();

        // setScale replaces the matrix contents, so points are multiplied by scale alone.
        matrix.setScale(scale, scale);

        canvas.save();

        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(scale * 4);

        // The outline reaches about 382 units on its longest axis, and 381.92 × 1.34 ≈ 512, so
        // this stretches it to the 512-unit square. It also multiplies stroke widths, so the
        // width-9 preview outline grows to about 12.06.
        canvas.scale(1.34f, 1.34f);

        // Two more levels are pushed; the restore right after the shape pops one, and the later
        // restores unwind the rest.
        canvas.save(); canvas.save();

        fillPaint.setColor(Color.parseColor("#000000"));
        // The outline starts and ends at (347.17, 286.09); the straight run to (292.78, 381.92)
        // reaches the largest y of the shape.
        path.reset();
        // === Полилиния === //
        path.moveTo(347.17f,286.09f);
        path.cubicTo(347.17f,286.09f,363.4f,281.58f,362.32f,274.24f);
        path.cubicTo(355.22f,278.58f,338.6f,264.42f,338.6f,264.42f);
        path.cubicTo(338.6f,264.42f,346.77f,250.23f,346.23f,232.78f);
        path.cubicTo(345.68f,215.34f,343.91f,198.57f,343.91f,198.57f);
        path.cubicTo(343.91f,198.57f,353.88f,210.15f,366.51f,198.91f);
        path.cubicTo(341.6f,186.7f,343.1f,170.19f,345.84f,159.54f);
        path.cubicTo(348.56f,148.91f,359.36f,99.78f,318.15f,61.96f);
        path.cubicTo(291.06f,38.43f,276.02f,59.5f,276.02f,59.5f);
        path.cubicTo(276.02f,59.5f,272.04f,52.65f,267.03f,52.94f);
        path.cubicTo(262.02f,53.26f,258.45f,58.68f,258.45f,58.68f);
        path.cubicTo(258.45f,58.68f,255.59f,49.98f,251.08f,51.22f);
        path.cubicTo(246.59f,52.44f,245.36f,56.63f,245.36f,56.63f);
        path.cubicTo(245.36f,56.63f,240.44f,30.45f,185.65f,7.43f);
        path.cubicTo(130.82f,-15.59f,58.84f,21.05f,43.71f,34.13f);
        path.cubicTo(28.57f,47.22f,22.85f,51.32f,27.75f,66.86f);
        path.cubicTo(29.48f,72.31f,32.3f,74.29f,35.33f,74.64f);
        path.cubicTo(23.95f,99.92f,30.0f,130.91f,34.41f,142.26f);
        path.cubicTo(34.63f,143.12f,34.76f,144.05f,34.95f,144.97f);
        path.cubicTo(31.72f,145.46f,27.11f,145.06f,23.38f,139.79f);
        path.cubicTo(21.77f,147.59f,30.23f,149.05f,35.53f,149.25f);
        path.cubicTo(35.95f,154.5f,35.25f,160.11f,31.7f,165.44f);
        path.cubicTo(23.9f,177.15f,15.17f,182.52f,12.36f,190.37f);
        path.cubicTo(8.36f,201.34f,29.41f,203.25f,29.41f,203.25f);
        path.lineTo(29.46f,207.42f);
        path.cubicTo(29.46f,207.42f,22.72f,213.96f,24.15f,219.08f);
        path.cubicTo(26.06f,225.89f,39.62f,223.47f,39.62f,223.47f);
        path.cubicTo(39.62f,223.47f,26.6f,228.27f,27.2f,234.62f);
        path.cubicTo(27.82f,240.96f,33.26f,243.71f,33.26f,243.71f);
        path.cubicTo(33.26f,243.71f,20.66f,268.49f,39.21f,273.96f);
        path.cubicTo(57.75f,279.4f,95.38f,256.77f,100.28f,283.22f);
        path.cubicTo(105.02f,301.46f,126.14f,346.26f,118.82f,354.67f);
        path.cubicTo(111.5f,363.05f,100.28f,375.92f,100.28f,375.92f);
        path.lineTo(292.78f,381.92f);
        path.cubicTo(292.78f,381.92f,233.33f,305.02f,227.34f,296.31f);
        path.cubicTo(224.14f,291.66f,231.17f,287.78f,241.72f,281.56f);
        path.cubicTo(245.44f,300.41f,256.15f,340.27f,282.14f,356.85f);
        path.cubicTo(316.77f,378.94f,334.76f,359.29f,333.68f,351.54f);
        path.cubicTo(315.13f,363.13f,311.19f,340.89f,311.19f,340.89f);
        path.cubicTo(311.19f,340.89f,342.12f,350.58f,343.09f,331.49f);
        path.cubicTo(317.86f,339.68f,312.0f,292.64f,312.0f,292.64f);
        path.cubicTo(312.0f,292.64f,360.94f,343.5f,370.07f,290.19f);
        path.cubicTo(354.13f,308.06f,347.17f,286.09f,347.17f,286.09f);
        // Applied after the final segment so every point is scaled; with scale 1.5 the start point
        // becomes (520.76, 429.14) before the 1.34 canvas scale applies.
        path.transform(matrix);

        // Normal mode draws the fill and then the transparent stroke, so only the fill shows.
        if (highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9f);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();

        // No shape is drawn after this point; the freshly reset fillPaint is passed with the
        // canvas to the colour helpers.
        applyPaintModes(4, 3, 1, 2);

        PaintUtils.setPaintColor("#000000", fillPaint, canvas);

        applyPaintModes(4, 3, 1, 2);

        ColorFiller.fill("#000000", fillPaint, canvas);

        applyPaintModes(4, 3, 1, 2, 0);

        // Each empty save and restore pair leaves the canvas stack depth unchanged.
        canvas.save();
        canvas.restore();

        applyPaintModes(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();

        applyPaintModes(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();

        applyPaintModes(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();

        applyPaintModes(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();

        applyPaintModes(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();

        applyPaintModes(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();

        applyPaintModes(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();

        applyPaintModes(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();

        applyPaintModes(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();

        applyPaintModes(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();

        applyPaintModes(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();

        applyPaintModes(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();

        applyPaintModes(4, 3, 1, 2, 0);

        canvas.save();
        canvas.restore();

        applyPaintModes(4, 3, 1, 2, 0);

        canvas.restore();
        // The empty call leaves the shared paints at plain defaults for the next user.
        applyPaintModes();

        canvas.restore();
    }

    @Override
    public void drawPreview(
            Canvas canvas,
            float canvasWidth,
            float canvasHeight,
            float dx,
            float dy,
            boolean isMaskMode
    ) {
        // Outline mode is switched on for exactly one draw and switched off again right after.
        highlightEnabled = true;
        draw(canvas, canvasWidth, canvasHeight, dx, dy, isMaskMode);
        highlightEnabled = false;
    }
}
