/*
 * Draws a black icon made of four closed vector shapes onto an Android Canvas, fitted into a
 * 512-unit reference square that is positioned using dx and dy. draw picks the smaller of the two
 * axis scales and resets the shared paints through applyPaintModes. It then builds each shape in
 * the shared Path, maps it through the shared Matrix and paints it. In normal mode each shape gets
 * a black fill plus a fully transparent stroke; when highlightEnabled is set, as drawPreview does,
 * only a white width-9 outline is drawn. The paints, path, matrix and scale are static, so every
 * instance shares them and draw calls must not overlap.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class HandIconDrawable extends IconBase {

    // === Paint-объекты === //
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    /**
     * Reused for every shape and transformed in place by matrix, so it holds pixel-space points
     * only until the next shape is built into it.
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
        // Both paints are reset first, so callers pass the full list of codes each time. Codes
        // apply in the order given, and a value outside 0..4 matches no case and is ignored. Code
        // 2 reads the static scale, so it gives the intended miter limit only after draw has set
        // scale; scale 2 gives a limit of 8.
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

        // The smaller ratio keeps the whole 512-unit square inside both sides: a 1024×768 canvas
        // gives 2 and 1.5, so scale is 1.5 and the icon covers 768×768 pixels.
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

        // The shape coordinates below span about 0 to 32, and 32 × 16 = 512, so the factor 16 fits
        // them to the 512-unit reference square that scale then maps to pixels.
        CanvasScaleHelper.applyScaleAndSave(scale, 16f, matrix, scale * 16f, canvas);

        // A transparent stroke means normal mode shows only the fill; cap, join and miter match
        // codes 3, 1 and 2 of applyPaintModes.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(scale * 4);

        // Three levels are pushed here; the restores after the first three shapes pop them, so
        // each shape starts from the same canvas state.
        canvas.save(); canvas.save(); canvas.save();

        fillPaint.setColor(Color.parseColor("#000000"));
        path.reset();
        path.moveTo(15.15f, 14.71f);
        path.cubicTo(15.15f, 14.71f, 15.31f, 15.03f, 15.45f, 15.06f);
        path.cubicTo(16.5f,15.31f,21.19f,16.38f,22.54f,15.53f);
        path.cubicTo(23.26f,15.06f,20.62f,12.8f,20.62f,12.8f);
        path.cubicTo(20.62f,12.8f,23.74f,14.24f,24.27f,13.71f);
        path.cubicTo(26.19f,10.61f,21.23f,5.5f,19.96f,4.3f);
        path.cubicTo(19.65f,3.94f,19.41f,4.21f,19.41f,4.21f);
        path.lineTo(13.52f,8.29f);
        path.lineTo(15.15f,14.71f);
        path.moveTo(20.6f,8.92f);
        path.cubicTo(21.11f,8.92f,21.53f,9.34f,21.53f,9.85f);
        path.cubicTo(21.53f,10.37f,21.11f,10.79f,20.6f,10.79f);
        path.cubicTo(20.08f,10.79f,19.66f,10.37f,19.66f,9.85f);
        path.cubicTo(19.66f,9.34f,20.08f,8.92f,20.6f,8.92f);
        path.transform(matrix);

        // The mask transfer mode is set again for every shape because the reset inside
        // applyPaintModes clears it.
        if (isMaskMode) {
            fillPaint.setXfermode(maskXfermode);
            strokePaint.setXfermode(maskXfermode);
        }

        // Preview draws only the white outline and skips the fill; the width 9 lasts until the
        // next applyPaintModes reset.
        if (highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9f);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }

        canvas.restore();

        // Code 0 is not passed here; the colour string goes to DrawUtils.beginPath instead.
        applyPaintModes(4, 3, 1, 2);
        DrawUtils.beginPath("#000000", fillPaint, canvas, path, 13.64f, 14.44f);
        path.cubicTo(14.29f,14.48f,14.1f,13.76f,14.1f,13.76f);
        path.lineTo(12.61f,7.86f);
        path.lineTo(18.92f,3.74f);
        path.cubicTo(18.92f,3.74f,19.34f,3.46f,18.94f,3.21f);
        path.cubicTo(17.94f,2.35f,15.0f,-0.08f,14.01f,0.0f);
        path.cubicTo(12.81f,0.1f,13.1f,3.26f,12.23f,3.07f);
        path.cubicTo(3.22f,3.5f,0.02f,19.05f,0.44f,19.56f);
        path.cubicTo(0.86f,20.07f,1.2f,20.43f,1.97f,19.85f);
        path.cubicTo(2.76f,21.56f,0.94f,25.43f,0.33f,27.02f);
        path.cubicTo(0.17f,27.49f,0.57f,27.37f,0.85f,27.13f);
        path.cubicTo(2.24f,25.74f,3.23f,25.25f,3.79f,25.3f);
        path.cubicTo(4.34f,25.36f,5.63f,25.84f,6.38f,26.26f);
        path.cubicTo(6.74f,26.52f,7.15f,26.45f,6.77f,25.91f);
        path.cubicTo(0.95f,13.65f,10.9f,14.16f,13.64f,14.44f);
        path.transform(matrix);

        if (isMaskMode) {
            fillPaint.setXfermode(maskXfermode);
            strokePaint.setXfermode(maskXfermode);
        }

        if (highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9f);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();

        applyPaintModes(4, 3, 1, 2, 0);
        // The third shape is the first one turned 180 degrees about (16, 16): its start (16.85,
        // 17.28) is (32 − 15.15, 32 − 14.71) within rounding, and its small loop centre (11.4,
        // 22.14) mirrors (20.6, 9.85).
        PathPlacer.place(canvas, path, 16.85f, 17.28f);
        path.cubicTo(16.85f,17.28f,16.69f,16.97f,16.55f,16.93f);
        path.cubicTo(15.5f,16.68f,10.81f,15.62f,9.46f,16.46f);
        path.cubicTo(8.74f,16.94f,11.38f,19.19f,11.38f,19.19f);
        path.cubicTo(11.38f,19.19f,8.26f,17.76f,7.74f,18.28f);
        path.cubicTo(5.81f,21.39f,10.78f,26.49f,12.04f,27.7f);
        path.cubicTo(12.36f,28.05f,12.59f,27.79f,12.59f,27.79f);
        path.lineTo(18.48f,23.7f);
        path.lineTo(16.85f,17.28f);
        path.moveTo(11.4f,23.08f);
        path.cubicTo(10.89f,23.08f,10.47f,22.66f,10.47f,22.14f);
        path.cubicTo(10.47f,21.63f,10.89f,21.21f,11.4f,21.21f);
        path.cubicTo(11.92f,21.21f,12.34f,21.63f,12.34f,22.14f);
        path.cubicTo(12.34f,22.66f,11.92f,23.08f,11.4f,23.08f);
        path.transform(matrix);

        if (isMaskMode) {
            fillPaint.setXfermode(maskXfermode);
            strokePaint.setXfermode(maskXfermode);
        }

        if (highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9f);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();

        applyPaintModes(4, 3, 1, 2, 0);
        // The fourth shape likewise mirrors the second about (16, 16); for example (18.36, 17.56)
        // pairs with (13.64, 14.44).
        PathPlacer.place(canvas, path, 31.15f, 4.87f);
        path.cubicTo(29.76f,6.26f,28.77f,6.75f,28.21f,6.7f);
        path.cubicTo(27.65f,6.64f,26.37f,6.15f,25.62f,5.74f);
        path.cubicTo(25.26f,5.47f,24.85f,5.55f,25.23f,6.09f);
        path.cubicTo(31.05f,18.35f,21.1f,17.84f,18.36f,17.56f);
        path.cubicTo(17.71f,17.52f,17.9f,18.24f,17.9f,18.24f);
        path.lineTo(19.38f,24.14f);
        path.lineTo(13.08f,28.26f);
        path.cubicTo(13.08f,28.26f,12.66f,28.54f,13.06f,28.79f);
        path.cubicTo(14.06f,29.64f,17.0f,32.08f,17.99f,32.0f);
        path.cubicTo(19.19f,31.9f,18.9f,28.73f,19.77f,28.93f);
        path.cubicTo(28.78f,28.5f,31.98f,12.95f,31.56f,12.44f);
        path.cubicTo(31.14f,11.93f,30.8f,11.57f,30.02f,12.15f);
        path.cubicTo(29.24f,10.44f,31.06f,6.57f,31.67f,4.98f);
        path.cubicTo(31.83f,4.5f,31.43f,4.63f,31.15f,4.87f);
        path.transform(matrix);

        if (isMaskMode) {
            fillPaint.setXfermode(maskXfermode);
            strokePaint.setXfermode(maskXfermode);
        }

        if (highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9f);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();

        // No shapes are drawn after this point; each save and restore pair that follows leaves the
        // canvas stack depth unchanged.
        applyPaintModes(4, 3, 1, 2, 0);

        canvas.restore();

        applyPaintModes(4, 3, 1, 2);

        PaintUtils.setPaintColor("#000000", fillPaint, canvas);

        applyPaintModes(4, 3, 1, 2);

        ColorFiller.fill("#000000", fillPaint, canvas);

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

        canvas.save();
        canvas.restore();

        applyPaintModes(4, 3, 1, 2, 0);

        // The empty applyPaintModes call leaves the shared paints at plain defaults for whatever
        // draws next.
        canvas.restore();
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
        // Outline-only rendering is turned on for a single draw and turned off again right after,
        // so later draw calls fill normally.
        highlightEnabled = true;
        draw(canvas, canvasWidth, canvasHeight, dx, dy, isMaskMode);
        highlightEnabled = false;
    }
}
