/*
 * Draws one filled vector shape scaled to fit a target, using a design box 351 units wide and 512
 * tall. draw computes the fit factor and positions the canvas through layout helpers. It then
 * shifts the canvas so the shape's left edge sits at the box origin, builds the path in design
 * units, scales it with the shared matrix and hands it, with both static paints, to PathRenderer.
 * configurePaints resets those shared paints and applies numbered stroke presets.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class ShareIconDrawer extends IconBase {
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path iconPath = new Path();
    public static final Matrix iconMatrix = new Matrix();
    public static float scale;

    // Resets both paints, then applies each numbered stroke setting.
    public static void configurePaints(Integer... flags) {
        fillPaint.reset();
        strokePaint.reset();
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        for (Integer i : flags) {
            int intValue = i.intValue();
            // Flags map as 0 to miter join, 1 to a miter limit of 4 × scale, 2 to butt cap and 3
            // to a transparent stroke, and other values are ignored; no flag sets the fill color,
            // so the fill keeps the reset default.
            if (intValue != 0) {
                if (intValue != 1) {
                    if (intValue != 2) {
                        if (intValue == 3) {
                            strokePaint.setColor(Color.argb(0, 0, 0, 0));
                        }
                    } else {
                        strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    }
                } else {
                    strokePaint.setStrokeMiter(4.0f * scale);
                }
            } else {
                strokePaint.setStrokeJoin(Paint.Join.MITER);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, float targetWidth, float targetHeight, float customWidth, float customStroke, boolean shiftBasis) {
        // Example: a 702 × 512 target gives 2.0 and 1.0, so scale is 1.0 and the height limits the
        // fit.
        float scaleX = targetWidth / 351.0f;
        float scaleY = targetHeight / 512.0f;
        scale = scaleX < scaleY ? scaleX : scaleY;
        configurePaints(new Integer[0]);
        canvas.save();
        CanvasLayout.translateCentered(scale, 512.0f, targetHeight, 2.0f, customStroke, canvas, ScaleCalculator.solve(scale, 351.0f, targetWidth, 2.0f, customWidth));
        iconMatrix.reset();
        iconMatrix.setScale(scale, scale);
        canvas.save();
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4.0f * scale);
        canvas.translate(0.0f, 0.67f * scale);
        canvas.scale(1.0f, 1.0f);
        // The path's leftmost x is 153.84, so shifting by −153.84 × scale brings it to 0. Together
        // with the earlier 0.67, this moves y down by 6.51 × scale, putting the top point at −6.84
        // near −0.33.
        canvas.translate((-153.84f) * scale, 5.84f * scale);
        canvas.save();
        Path path = iconPath;
        path.reset();
        path.moveTo(251.51f, 144.89f);
        path.cubicTo(251.51f, 144.89f, 231.11f, 24.6f, 350.86f, -6.84f);
        path.cubicTo(381.5f, -6.84f, 505.75f, -6.84f, 505.75f, -6.84f);
        path.lineTo(505.75f, 505.16f);
        path.lineTo(153.84f, 505.16f);
        path.cubicTo(230.1f, 482.07f, 244.15f, 438.58f, 246.16f, 403.8f);
        path.cubicTo(248.03f, 371.49f, 369.25f, 281.91f, 381.97f, 262.97f);
        path.cubicTo(425.5f, 221.91f, 430.81f, 106.09f, 331.12f, 93.37f);
        path.cubicTo(281.62f, 89.36f, 251.51f, 144.89f, 251.51f, 144.89f);
        // The matrix scales by the same factor as the canvas translations above, so the path and
        // its offsets stay in proportion.
        path.transform(iconMatrix);
        PathRenderer.drawPaths(canvas, path, fillPaint, path, strokePaint);
        configurePaints(3, 2, 0, 1);
        canvas.restore();
        // The paints return to plain anti-aliased defaults before the final restore.
        configurePaints(new Integer[0]);
        canvas.restore();
    }
}
