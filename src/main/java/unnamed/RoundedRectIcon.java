/*
 * Draws an axis-aligned rectangle from (72.73, 74.72) to (434.39, 437.59) in a 509 by 512 design
 * space, scaled uniformly to fit and placed through ScaleCalculator and CanvasLayout. The path is
 * built in design units, scaled by transformMatrix and passed with both paints to
 * PathRenderer.drawPaths; eraseMode puts clearMode on both paints first. The paints, path, matrix
 * and scale are static and shared by every instance.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class RoundedRectIcon extends IconBase {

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
        // Codes apply in order; one outside 0 to 3 matches no case and is skipped.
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
        float widthNorm = width / 509.0f;
        float heightNorm = height / 512.0f;
        // The smaller ratio wins: width 509 and height 1024 give 1 and 2, so scale is 1.
        scale = widthNorm < heightNorm ? widthNorm : heightNorm;

        configurePaints();

        canvas.save();

        CanvasLayout.translateCentered(scale, 512.0f, height, 2.0f, offsetY, canvas,
                ScaleCalculator.solve(scale, 509.0f, width, 2.0f, offsetX));

        transformMatrix.reset();
        transformMatrix.setScale(scale, scale);
        canvas.save();

        if (eraseMode) {
            fillPaint.setXfermode(clearMode);
            strokePaint.setXfermode(clearMode);
        }
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(scale * 4);

        // Moves the drawing down by 0.2 design units converted to pixels.
        canvas.translate(0, 0.2f * scale);

        canvas.scale(1, 1);
        canvas.save();

        // PathUtils.resetAndDrawLine receives the path and the coordinates of the two top corners.
        PathUtils.resetAndDrawLine(iconPath, 72.73f, 74.72f, 434.39f, 74.72f);
        // Each quadTo has its control and end at the current point, so the corners stay square.
        iconPath.quadTo(434.39f, 74.72f, 434.39f, 74.72f);
        iconPath.lineTo(434.39f, 437.59f);
        iconPath.quadTo(434.39f, 437.59f, 434.39f, 437.59f);
        iconPath.lineTo(72.73f, 437.59f);
        iconPath.quadTo(72.73f, 437.59f, 72.73f, 437.59f);
        iconPath.lineTo(72.73f, 74.72f);
        iconPath.quadTo(72.73f, 74.72f, 72.73f, 74.72f);

        iconPath.transform(transformMatrix);
        PathRenderer.drawPaths(canvas, iconPath, fillPaint, iconPath, strokePaint);

        // Leaves the paints reset with a transparent stroke, butt cap, miter join and a miter
        // limit of 4 times scale.
        configurePaints(3, 2, 0, 1);

        canvas.restore();

        configurePaints();

        canvas.restore();
    }

}
