/*
 * Draws one closed curved shape traced in a 503 by 512 design space, scaled uniformly to fit the
 * box and centred with the caller's offsets. draw sets the static scale first, because
 * configurePaints reads it for the miter limit. It then builds the path in design units, scales it
 * through transformMatrix and hands it with both paints to PathRenderer.drawPaths. The paints,
 * path, matrix and scale are static and shared by every instance, and each draw resets them before
 * use.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class BubbleIcon extends IconBase {

    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path iconPath = new Path();
    public static final Matrix transformMatrix = new Matrix();
    /**
     * Design-to-pixel factor written by draw; step 1 of configurePaints multiplies it by 4, so
     * that step must run only after draw has set it.
     */
    public static float scale;

    // Resets both paints, then applies the listed settings in order.
    public static void configurePaints(Integer... steps) {
        fillPaint.reset();
        strokePaint.reset();
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Codes apply in the order given; a code outside 0 to 3 matches no case and is skipped.
        for (int step : steps) {
            switch (step) {
                case 0: strokePaint.setStrokeJoin(Paint.Join.MITER); break;
                case 1: strokePaint.setStrokeMiter(scale * 4); break;
                case 2: strokePaint.setStrokeCap(Paint.Cap.BUTT); break;
                case 3: strokePaint.setColor(Color.argb(0, 0, 0, 0)); break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas, float width, float height, float offsetX, float offsetY, boolean eraseMode) {
        float widthNorm = width / 503.0f;
        float heightNorm = height / 512.0f;
        // The smaller ratio keeps the whole shape inside the box: width 1006 and height 512 give 2
        // and 1, so scale is 1.
        scale = widthNorm < heightNorm ? widthNorm : heightNorm;

        configurePaints();

        canvas.save();

        // Centres the scaled design box and adds unscaled nudges of 9 right and 6 up; with the
        // example above, x is 251.5 + 9 + offsetX and y is offsetY - 6.
        canvas.translate((width - 503.0f * scale) / 2.0f + offsetX + 9.0f,
                (height - scale * 512.0f) / 2.0f + offsetY - 6.0f);

        transformMatrix.reset();
        transformMatrix.setScale(scale, scale);
        canvas.save();

        // Alpha 0 makes the stroke invisible, so only the fill shows, which is black by default
        // after reset.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(scale * 4);

        canvas.translate(0, 0.13f * scale);

        canvas.scale(1, 1);
        canvas.save();

        iconPath.reset();

        iconPath.moveTo(51.3f, 455.93f);
        iconPath.cubicTo(51.3f, 455.93f, -31.91f, 393.42f, 14.33f, 350.49f);
        iconPath.cubicTo(33.18f, 337.53f, 50.6f, 333.5f, 57.57f, 331.38f);
        iconPath.cubicTo(109.17f, 307.93f, 88.85f, 243.43f, 88.56f, 202.05f);
        iconPath.cubicTo(87.6f, 162.65f, 62.64f, 17.67f, 50.27f, 0.0f);
        iconPath.cubicTo(50.86f, 0.0f, 503.25f, 0.0f, 503.25f, 0.0f);
        iconPath.lineTo(503.25f, 506.0f);
        iconPath.cubicTo(503.25f, 506.0f, 329.18f, 516.01f, 262.91f, 510.12f);
        iconPath.cubicTo(235.23f, 502.47f, 183.83f, 498.34f, 172.79f, 457.69f);
        iconPath.cubicTo(154.23f, 388.33f, 111.23f, 404.68f, 92.68f, 417.05f);
        iconPath.cubicTo(69.85f, 431.19f, 51.3f, 455.93f, 51.3f, 455.93f);

        // The matrix scales the path rather than the canvas, so paint settings such as stroke
        // width stay in pixels.
        iconPath.transform(transformMatrix);
        PathRenderer.drawPaths(canvas, iconPath, fillPaint, iconPath, strokePaint);

        configurePaints(3, 2, 0, 1);

        canvas.restore();

        configurePaints();

        canvas.restore();
    }

}
