/*
 * Draws one outline shape, designed on a 375 by 511 grid, scaled uniformly to fit the target size
 * and positioned by helper layout calls. The path has rounded top-right and bottom-left corners
 * and square ones elsewhere. The paints, path, matrix and scale are static, so every instance
 * shares them. Each draw overwrites that state: it computes scale first, then configures the
 * paints, builds the path and transforms it by the scale matrix.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class FrameShape extends IconBase {

    public final static Paint fillPaint = new Paint();
    public final static Paint strokePaint = new Paint();
    public final static Path outlinePath = new Path();
    public final static Matrix scaleMatrix = new Matrix();
    public static float scale;

    /**
     * Both paints are reset to anti-aliased fill and stroke, then each option number is applied in
     * order; numbers outside 0 to 3 are ignored. Option 1 reads the shared scale, so scale must be
     * set before it is passed.
     */
    public static void configurePaint(Integer... configs) {
        fillPaint.reset();
        strokePaint.reset();
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        for (int config : configs) {
            switch (config) {
                case 3:
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
                case 2:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 1:
                    strokePaint.setStrokeMiter(4 * scale);
                    break;
                case 0:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                default:
            }
        }
    }

    @Override
    public void draw(Canvas canvas, float width, float height, float xScale, float yScale, boolean isMirrored) {
        int originalWidth = 375;
        int originalHeight = 511;
        float scaleWidth = width / originalWidth;
        float scaleHeight = height / originalHeight;
        // The smaller ratio wins so the whole design fits. For example, width 750 and height 511
        // give ratios 2 and 1, so scale is 1 and the shape keeps its proportions instead of
        // stretching.
        scale = (scaleWidth < scaleHeight) ? scaleWidth : scaleHeight;
        // Called with no options, it only resets the paints to plain fill and stroke.
        configurePaint();
        canvas.save();  //Save 1 count

        //region Variables
        float mirroredYOffset = 2;
        float leftPadding = 2;
        float translatedX = ScaleCalculator.solve(scale, originalWidth, width, leftPadding, xScale);
        CanvasLayout.translateCentered(scale, originalHeight, height, mirroredYOffset, yScale, canvas, translatedX);
        scaleMatrix.reset();
        // Path coordinates are in design units; this matrix maps them to canvas units after the
        // path is built.
        scaleMatrix.setScale(scale, scale);
        //endregion

        // Middle(middle)
        canvas.save();  //Save 2 count
        // An alpha of zero makes the stroke invisible, so only the fill shows.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);
        // The offset is in design units, multiplied by scale so it shifts in step with the
        // drawing.
        canvas.translate(0.0f, 0.54f * scale);
        canvas.scale(1.0f, 1.0f);
        canvas.save();  //Save 3 count
        outlinePath.reset();
        // Tracing starts at the bottom-right corner, runs up the right edge, curves into the top
        // edge, goes left, runs down the left edge, curves round the bottom-left corner and
        // returns along the bottom.
        outlinePath.moveTo(375.79f, 511);
        outlinePath.cubicTo(375.79f, 511, 375.79f, 147.7f, 375.79f, 107.8f);
        outlinePath.cubicTo(374.83f, 84.34f, 360.7f, 3.84f, 269.09f, 0);
        outlinePath.lineTo(0.01f, 0);
        outlinePath.cubicTo(0.01f, 0, 0.43f, 375.23f, 0.01f, 387.16f);
        outlinePath.cubicTo(-0.4f, 404.85f, 7.42f, 502.36f, 110.69f, 510.18f);
        outlinePath.cubicTo(111.51f, 510.59f, 375.79f, 511, 375.79f, 511);
        // The transform rewrites the path's points in place, so the scaling must come after every
        // segment is added.
        outlinePath.transform(scaleMatrix);
        // The same path is passed as both the fill shape and the stroke shape.
        PathRenderer.drawPaths(canvas, outlinePath, fillPaint, outlinePath, strokePaint);
        // These options apply the same transparent stroke, butt cap, miter join and scaled miter
        // limit as above, on freshly reset paints.
        configurePaint(3, 2, 0, 1);
        canvas.restore();  //Restore 3 count
        configurePaint();
        canvas.restore();  //Restore 2 count

    }
}
