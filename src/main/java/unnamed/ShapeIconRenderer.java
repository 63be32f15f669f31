/*
 * Draws one closed four-curve shape, scaled to fit a 512 × 501 box. The paints, path, matrix and
 * scale it uses are static and shared by every instance. The shape is built in box units, scaled
 * in place by the matrix, and passed with both paints to PathRenderer. configurePaints resets the
 * paints before drawing and after.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class ShapeIconRenderer extends IconBase {
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path shapePath = new Path();
    public static float scale;
    public static final Matrix shapeMatrix = new Matrix();

    /**
     * Uses the same codes as the rounded renderer: 0 miter join, 1 miter limit of 4 × scale, 2
     * butt cap, 3 transparent stroke; any other code is ignored.
     */
    public static void configurePaints(Integer... styles) {
        fillPaint.reset();
        strokePaint.reset();
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        for (int style : styles) {
            switch(style) {
                case 0:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 1:
                    strokePaint.setStrokeMiter(4.0F * scale);
                    break;
                case 2:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 3:
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
            }
        }

    }

    @Override
    public void draw(Canvas canvas, float x, float y, float left, float top, boolean isEraser) {
        float viewportWidth = 512.00f;
        float viewportHeight = 501.00f;
        float scaleX = x / viewportWidth;
        float scaleY = y / viewportHeight;
        // Example: x 1024 and y 501 give ratios 2 and 1, so scale is 1.
        scale = scaleX < scaleY ? scaleX : scaleY;
        configurePaints();
        canvas.save();
        float translateX = ScaleCalculator.solve(scale, 512.00f, x, 2.0F, left);
        CanvasLayout.translateCentered(scale, viewportHeight, y, 2.0F, top, canvas, translateX);
        shapeMatrix.reset();
        shapeMatrix.setScale(scale, scale);
        canvas.save();
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4.0F * scale);
        // The two shifts add up to 2.18 × scale right and 9.75 × scale up. The upward shift brings
        // the shape's lowest point, y 511.5, to 501.75, at the box's 501-unit bottom edge.
        canvas.translate(0.38F * scale, 0.0F);
        canvas.scale(1.0F, 1.0F);
        canvas.translate(1.8F * scale, -9.75F * scale);
        canvas.save();
        Path path = shapePath;
        path.reset();
        path.moveTo(-1.77F, 269.73F);
        path.cubicTo(-1.77F, 269.73F, 211.7F, 38.57F, 244.72F, 12.62F);
        path.cubicTo(277.74F, -13.32F, 499.47F, 144.71F, 510.08F, 252.04F);
        path.cubicTo(517.88F, 330.89F, 348.51F, 481.43F, 240.4F, 511.5F);
        path.cubicTo(196.76F, 467.86F, -1.77F, 269.73F, -1.77F, 269.73F);
        path.transform(shapeMatrix);
        // Nothing above sets fillPaint's color, so it fills with the color left by Paint.reset,
        // which is opaque black, unless PathRenderer changes it.
        PathRenderer.drawPaths(canvas, path, fillPaint, path, strokePaint);
        configurePaints(3, 2, 0, 1);
        canvas.restore();
        configurePaints();
        canvas.restore();
    }
}
