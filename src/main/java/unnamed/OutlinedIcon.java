/*
 * Draws a grey filled shape traced in a 645 by 585 design space, scaled uniformly to fit the box
 * and positioned through ScaleCalculator and CanvasLayout. The path is built in design units and
 * scaled by transformMatrix before drawing. With eraseMode, both paints use the inherited
 * clearMode. With highlightEnabled, which drawPreview sets around its call, the shape is only
 * stroked in white at width 9. Paints, path, matrix and scale are static and shared by every
 * instance.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class OutlinedIcon extends IconBase {

    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path iconPath = new Path();
    public static final Matrix transformMatrix = new Matrix();
    public static float scale;

    // Resets both paints, then applies the listed settings in order.
    public static void configurePaints(Integer... steps) {
        fillPaint.reset();
        strokePaint.reset();
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Code 0 sets the grey fill and codes 1 to 4 set the stroke; codes apply in order and any
        // others are skipped.
        for (int step : steps) {
            switch (step) {
                case 0: fillPaint.setColor(Color.parseColor("#888888")); break;
                case 1: strokePaint.setStrokeJoin(Paint.Join.MITER); break;
                case 2: strokePaint.setStrokeMiter(scale * 4); break;
                case 3: strokePaint.setStrokeCap(Paint.Cap.BUTT); break;
                case 4: strokePaint.setColor(Color.argb(0, 0, 0, 0)); break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas, float width, float height, float offsetX, float offsetY, boolean eraseMode) {
        float widthNorm = width / 645.0f;
        float heightNorm = height / 585.0f;
        // The smaller ratio keeps the shape inside the box: 1290 by 585 gives 2 and 1, so scale is
        // 1.
        scale = widthNorm < heightNorm ? widthNorm : heightNorm;

        configurePaints();

        canvas.save();

        // The horizontal inputs go through ScaleCalculator.solve, and its result is passed on with
        // the vertical inputs, so the canvas is moved before any path is drawn.
        CanvasLayout.translateCentered(scale, 585.0f, height, 2.0f, offsetY, canvas,
                ScaleCalculator.solve(scale, 645.0f, width, 2.0f, offsetX));

        transformMatrix.reset();
        transformMatrix.setScale(scale, scale);
        canvas.save();

        // Erase mode sets clearMode on both paints before drawing; it lasts until configurePaints
        // resets them.
        if (eraseMode) {
            fillPaint.setXfermode(clearMode);
            strokePaint.setXfermode(clearMode);
        }
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(scale * 4);
        canvas.save();
        canvas.save();

        fillPaint.setColor(Color.parseColor("#888888"));
        iconPath.reset();

        iconPath.moveTo(297.3f, 550.87f);
        iconPath.cubicTo(283.52f, 535.43f, 249.13f, 505.34f, 220.86f, 483.99f);
        iconPath.cubicTo(137.12f, 420.75f, 125.72f, 411.6f, 91.72f, 380.29f);
        iconPath.cubicTo(29.03f, 322.57f, 2.41f, 264.58f, 2.5f, 185.95f);
        iconPath.cubicTo(2.55f, 147.57f, 5.17f, 132.78f, 15.91f, 110.15f);
        iconPath.cubicTo(34.15f, 71.77f, 61.01f, 43.24f, 95.36f, 25.8f);
        iconPath.cubicTo(119.69f, 13.44f, 131.68f, 7.95f, 172.3f, 7.73f);
        iconPath.cubicTo(214.8f, 7.49f, 223.74f, 12.45f, 248.74f, 26.18f);
        iconPath.cubicTo(279.16f, 42.9f, 310.48f, 78.62f, 316.95f, 103.99f);
        iconPath.lineTo(320.95f, 119.66f);
        iconPath.lineTo(330.81f, 98.08f);
        iconPath.cubicTo(386.53f, -23.89f, 564.41f, -22.07f, 626.31f, 101.11f);
        iconPath.cubicTo(645.95f, 140.19f, 648.11f, 223.62f, 630.69f, 270.62f);
        iconPath.cubicTo(607.98f, 331.93f, 565.31f, 378.67f, 466.69f, 450.3f);
        iconPath.cubicTo(402.01f, 497.27f, 328.8f, 568.35f, 323.71f, 578.33f);
        iconPath.cubicTo(317.79f, 589.92f, 323.42f, 580.14f, 297.3f, 550.87f);

        // The matrix scales the path, not the canvas, so the highlight stroke width of 9 stays 9
        // pixels at any scale.
        iconPath.transform(transformMatrix);

        // Highlight draws only the outline: the normally transparent stroke turns white and the
        // grey fill pass is skipped.
        if (highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9);
            canvas.drawPath(iconPath, strokePaint);
        } else {
            canvas.drawPath(iconPath, fillPaint);
            canvas.drawPath(iconPath, strokePaint);
        }

        canvas.restore();

        // The reset here also drops clearMode and the white highlight colour set above.
        configurePaints(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#888888"));
        canvas.save();

        canvas.translate(129.29f * scale, -64.29f * scale);

        canvas.restore();

        configurePaints(4, 3, 1, 2, 0);

        canvas.restore();

        configurePaints(4, 3, 1, 2);
        PaintUtils.setPaintColor("#888888", fillPaint, canvas);
        configurePaints();

        canvas.restore();
    }

    @Override
    public void drawPreview(Canvas canvas, float width, float height, float offsetX, float offsetY, boolean eraseMode) {
        // The flag is raised just for this call, so a preview is the white outline while a plain
        // draw fills.
        highlightEnabled = true;
        draw(canvas, width, height, offsetX, offsetY, eraseMode);
        highlightEnabled = false;
    }

}
