/*
 * Draws one closed black outline from a 512 by 405 design box, scaled uniformly into the
 * container: a flat base, a vertical left edge and a curved top and right side. draw fits the
 * scale and positions the canvas. It then builds the path in design units, scales it through the
 * static matrix and passes it with both paints to PathRenderer.drawPaths. The paints, path, matrix
 * and scale are shared by every instance and call.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class WideShapeIconDrawer extends IconBase {

    public static final Paint fillPaint = new android.graphics.Paint();
    public static final Paint strokePaint = new android.graphics.Paint();
    public static final android.graphics.Path path = new android.graphics.Path();
    public static float scale = 0f;
    public static final android.graphics.Matrix matrix = new android.graphics.Matrix();

    @Override
    public void draw(Canvas canvas, float containerWidth, float containerHeight, float leftAlign, float rightAlign, boolean highlight)
    {
        // A 256 by 405 container gives sx 0.5, sy 1 and scale 0.5, so the design is drawn 202.5
        // units tall.
        float sx = containerWidth / 512F;
        float sy = containerHeight / 405F;
        scale = (sx < sy) ? sx : sy;

        applyPaintOptions();
        canvas.save();
        // Centres the 512-unit width, adds leftAlign and shifts 4 units left; at scale 0.5 in a
        // 256-wide container the centring term is 0.
        CanvasLayout.translateCentered(scale, 405F, containerHeight, 2, rightAlign, canvas, (containerWidth - (scale * 512F)) / 2 + leftAlign - 4F);
        matrix.reset();
        matrix.setScale(scale, scale);
        canvas.save();
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);
        // Shifts the shape 0.21 design units right; the shift is multiplied by scale because the
        // canvas itself is not scaled.
        canvas.translate(0.21F * scale, 0F);
        canvas.scale(1F, 1F);

        canvas.save();
        // The outline runs from 507.32, 404.93 along the bottom to x -0.09, up the left edge to y
        // 54.45, then through four curves back to its start point, closing the shape.
        PathUtils.resetAndDrawLine(path, 507.32F, 404.93F, -0.09F, 405F);
        path.lineTo(-0.46F, 54.45F);
        path.cubicTo(-0.46F, 54.45F, 45.01F, 20.27F, 106.13F, 7.68F);
        path.cubicTo(149.87F, -3.40F, 199.39F, -0.41F, 244.69F, 8.91F);
        path.cubicTo(308.86F, 22.11F, 375.90F, 57.20F, 420.80F, 106.59F);
        path.cubicTo(456.44F, 145.80F, 531.40F, 226.17F, 507.32F, 404.93F);
        path.transform(matrix);
        PathRenderer.drawPaths(canvas, path, fillPaint, path, strokePaint);
        // Resets the paints after drawing, with 3 transparent stroke, 2 butt cap, 0 miter join and
        // 1 miter limit, matching this class's own code table.
        applyPaintOptions(3,2,0,1);
        canvas.restore();

        applyPaintOptions();
        canvas.restore();
    }

    // Resets both paints, then applies each stroke option given by its code.
    public static void applyPaintOptions(Integer... options) {
        Paint fillPaint = WideShapeIconDrawer.fillPaint;
        fillPaint.reset();

        Paint strokePaint = WideShapeIconDrawer.strokePaint;
        strokePaint.reset();

        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);

        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        // Codes are 0 miter join, 1 miter limit of 4 times scale, 2 butt cap and 3 transparent
        // stroke; unknown values are ignored. With no codes, only the reset, anti-aliasing and
        // styles apply.
        for(final int option : options)
        {
            switch(option)
            {
                case 0: {
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                }
                case 1: {
                    strokePaint.setStrokeMiter(4 * scale);
                    break;
                }
                case 2: {
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                }
                case 3: {
                    strokePaint.setColor(Color.argb(0,  0, 0, 0));
                    break;
                }
                default: break;
            }
        }
    }
}
