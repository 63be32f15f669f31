/*
 * Draws a filled outline designed in a 511 by 509 unit space, scaled uniformly to fit the given
 * size. Its paints, path and matrix are static, so all instances share them and draws must not
 * overlap. applyStrokeStyles resets both paints before each use, so no style carries over between
 * draws.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

@SuppressWarnings("FieldCanBeLocal")
public class VectorIconDrawable extends IconBase {
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path shapePath = new Path();
    public static final Matrix scaleMatrix = new Matrix();
    public static float strokeScale;

    /**
     * Style codes apply in the order given and unknown codes are ignored. Code 1 reads
     * strokeScale, so it must be set first.
     */
    public static void applyStrokeStyles(Integer... styles) {
        fillPaint.reset();
        strokePaint.reset();
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        for (int s : styles) {
            switch (s) {
                case 0:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 1:
                    strokePaint.setStrokeMiter(strokeScale * 4.0f);
                    break;
                case 2:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 3:
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas, float x, float y, float width, float height, boolean mirror) {
        // The smaller ratio keeps the whole shape in view. For x = 1022 and y = 509, the ratios
        // are 2 and 1, so the scale is 1.
        float scaleX = x / 511.0F;
        float scaleY = y / 509.0F;
        strokeScale = scaleX < scaleY ? scaleX : scaleY;

        applyStrokeStyles();
        canvas.save();
        CanvasLayout.translateCentered(
                strokeScale, 509.0F, y, 2.0F, height, canvas,
                ScaleCalculator.solve(strokeScale, 511.0F, x, 2.0F, width)
        );
        scaleMatrix.reset();
        scaleMatrix.setScale(strokeScale, strokeScale);
        canvas.save();

        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4.0f * strokeScale);
        canvas.translate(0.28f * strokeScale, 0);
        canvas.scale(1, 1);
        canvas.save();

        fillPaint.setColor(Color.parseColor("#020202"));

        // The outline is built in design units and then scaled by scaleMatrix in one step.
        PathUtils.resetAndDrawLine(shapePath, 511.45f, 509.03f, 511.45f, 0);
        shapePath.cubicTo(511.45f, 0, 410.81f, 75.48f, 328.06f, 61.94f);
        shapePath.cubicTo(337.74f, 105, 207.1f, 124.36f, 180.48f, 186.77f);
        shapePath.cubicTo(134.03f, 253.55f, 64.36f, 342.58f, 63.87f, 340.64f);
        shapePath.cubicTo(70.16f, 379.35f, 39.28f, 473.3f, 0, 510);
        shapePath.lineTo(511.45f, 509.03f);
        shapePath.transform(scaleMatrix);

        PathRenderer.drawPaths(canvas, shapePath, fillPaint, shapePath, strokePaint);
        // This applies the transparent colour, butt cap, miter join and scaled miter limit to the
        // stroke paint.
        applyStrokeStyles(3, 2, 0, 1);
        PaintUtils.setPaintColor("#020202", fillPaint, canvas);
        // Both paints are reset again so the static paints leave this draw in their default state.
        applyStrokeStyles();
        canvas.restore();
    }
}
