/*
 * Fills one closed outline in near-black, scaled to fit a 512 × 506 box and pushed 4 pixels
 * further down. The paints, path, matrix and scale it uses are static and shared by all instances.
 * The outline is built in box units, scaled in place by the matrix, then handed with both paints
 * to PathRenderer. configurePaints resets the paints before and after, so no settings leak into
 * the next draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class RoundedIconRenderer extends IconBase {
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path bodyPath = new Path();
    public static final Matrix bodyMatrix = new Matrix();
    public static float scale;

    /**
     * Resets both paints, then applies each code: 0 miter join, 1 miter limit of 4 × scale, 2 butt
     * cap, 3 transparent stroke. These codes differ from CloudIconRenderer's, none of them sets a
     * fill color, and any other code is ignored.
     */
    public static void configurePaints(Integer... styles) {
        fillPaint.reset();
        strokePaint.reset();
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        for(int style : styles) {
            switch (style) {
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
    public void draw(Canvas canvas, float width, float height, float offsetX, float offsetY, boolean isErasing) {
        float viewHeight = 506.00f;
        float viewWidth = 512.00f;
        float scaleX = width / viewWidth;
        float scaleY = height / viewHeight;
        // The smaller ratio wins, so the whole 512 × 506 box fits inside the area.
        scale = scaleX < scaleY ? scaleX : scaleY;
        configurePaints();
        canvas.save();
        float translateX = ScaleCalculator.solve(scale, 512.00f, width, 2.0F, offsetX);
        // Centers the box vertically, then adds offsetY and 4 pixels. With height 600 and width
        // 512, scale is min(1, 1.186) = 1, so translateY = (600 − 506) / 2 + offsetY + 4 = 51 +
        // offsetY.
        float translateY = (height - scale * viewHeight) / 2.0F + offsetY + 4.0F;
        canvas.translate(translateX, translateY);
        bodyMatrix.reset();
        bodyMatrix.setScale(scale, scale);
        canvas.save();
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4.0F * scale);
        canvas.scale(1.0F, 1.0F);
        canvas.save();
        Paint paint = fillPaint;
        // The fill color has to be set before the path is drawn; #020202 is near-black.
        paint.setColor(Color.parseColor("#020202"));
        Path path = bodyPath;
        path.reset();
        path.moveTo(55.04F, 51.18F);
        path.cubicTo(55.04F, 51.18F, 98.47F, -8.21F, 140.1F, 1.48F);
        path.cubicTo(172.63F, 12.08F, 180.98F, 60.28F, 183.07F, 63.71F);
        path.cubicTo(195.46F, 87.59F, 232.91F, 99.97F, 272.16F, 105.79F);
        path.cubicTo(311.11F, 110.27F, 510.31F, 101.76F, 513.0F, 101.76F);
        path.cubicTo(513.0F, 104.0F, 513.0F, 506.0F, 513.0F, 506.0F);
        path.lineTo(5.35F, 506.0F);
        path.cubicTo(5.35F, 506.0F, -3.6F, 275.01F, 2.67F, 247.25F);
        path.cubicTo(5.8F, 230.69F, 17.44F, 170.25F, 72.95F, 163.99F);
        path.cubicTo(132.49F, 152.35F, 78.32F, 54.76F, 55.04F, 51.18F);
        path.transform(bodyMatrix);
        PathRenderer.drawPaths(canvas, path, paint, path, strokePaint);
        configurePaints(3, 2, 0, 1);
        PaintUtils.setPaintColor("#020202", paint, canvas);
        // The canvas is saved three times and restored three times (drawPaths, setPaintColor and
        // below), so the caller's canvas is left as it was.
        configurePaints();
        canvas.restore();
    }
}
