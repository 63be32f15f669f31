/*
 * Draws a single filled closed outline on an Android Canvas, fitted to a 512-unit square inside
 * the given area. draw computes a uniform scale and places the canvas through CanvasLayout and
 * ScaleCalculator. It then scales the static path with the static matrix and paints it filled, or
 * as a white outline when IconBase.highlightEnabled is true. The Paints, Path, Matrix and scale
 * are static and shared by every instance, and each draw resets them before use. drawPreview calls
 * draw with that flag raised.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class CloudIcon extends IconBase {
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path path = new Path();
    public static final Matrix matrix = new Matrix();

    public static float scale;

    /**
     * Clears both paints back to anti-aliased fill and stroke styles, then applies the listed
     * keys; unknown keys fall through to default. Key numbering differs from the sibling icon
     * classes: here 4 sets the fill colour and 0 to 3 shape the stroke.
     */
    public static void configurePaints(Integer... configKeys) {
        fillPaint.reset();
        strokePaint.reset();
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        for (int key : configKeys) {
            switch (key) {
                case 0: strokePaint.setStrokeJoin(Paint.Join.MITER); break;
                // Reads the static scale at call time, so it must come after draw has computed
                // scale.
                case 1: strokePaint.setStrokeMiter(4.0F * scale); break;
                case 2: strokePaint.setColor(Color.argb(0, 0, 0, 0)); break;
                case 3: strokePaint.setStrokeCap(Paint.Cap.BUTT); break;
                case 4: fillPaint.setColor(Color.parseColor("#010002")); break;
                default: break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas, float availW, float availH, float leftMargin, float topMargin, boolean compositePass) {
        float scaleX = availW / 512.0F;
        float scaleY = availH / 512.0F;
        // For availW 600 and availH 900, scaleX is about 1.17 and scaleY about 1.76, so the
        // smaller 1.17 is used and the drawing fits the width.
        scale = scaleX < scaleY ? scaleX : scaleY;
        configurePaints();
        canvas.save();
        CanvasLayout.translateCentered(scale, 512.0F, availH, 2.0F, topMargin,
                canvas, ScaleCalculator.solve(scale, 512.0F, availW, 2.0F, leftMargin));
        matrix.reset();
        matrix.setScale(scale, scale);
        canvas.save();
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(scale * 4.0F);
        // Combined with the matrix, the widest point x 312.33 maps to 312.33 × 1.64 ≈ 512.2 times
        // scale, so the outline spans about the full 512-unit width.
        canvas.scale(1.64F, 1.64F);
        canvas.save();
        canvas.save();
        fillPaint.setColor(Color.parseColor("#010002"));
        path.reset();
        // One subpath bounded by x 0 to 312.33 and y 26.36 to 285.97, built only from cubic curves
        // and ending where it starts.
        path.moveTo(169.13F, 285.97F);
        path.cubicTo(143.05F, 285.97F, 117.84F, 275.52F, 99.27F, 257.16F);
        path.cubicTo(93.07F, 259.82F, 86.35F, 261.23F, 79.57F, 261.23F);
        path.cubicTo(52.15F, 261.23F, 29.85F, 238.92F, 29.85F, 211.5F);
        path.cubicTo(29.85F, 208.57F, 30.13F, 205.6F, 30.67F, 202.63F);
        path.cubicTo(11.39F, 188.36F, 0.0F, 165.94F, 0.0F, 141.83F);
        path.cubicTo(0.0F, 103.92F, 28.62F, 71.73F, 65.85F, 66.89F);
        path.cubicTo(75.18F, 42.49F, 98.41F, 26.36F, 124.84F, 26.36F);
        path.cubicTo(147.92F, 26.36F, 169.02F, 38.97F, 180.08F, 58.93F);
        path.cubicTo(188.06F, 56.17F, 196.37F, 54.78F, 204.88F, 54.78F);
        path.cubicTo(246.83F, 54.78F, 280.95F, 88.9F, 280.95F, 130.84F);
        path.cubicTo(280.95F, 132.6F, 280.88F, 134.39F, 280.72F, 136.29F);
        path.cubicTo(299.56F, 143.66F, 312.33F, 162.02F, 312.33F, 182.55F);
        path.cubicTo(312.33F, 211.67F, 286.99F, 235.0F, 257.48F, 232.01F);
        path.cubicTo(240.5F, 264.93F, 206.3F, 285.97F, 169.13F, 285.97F);
        // Applies the uniform scale to the points; path.reset at the start of the next draw
        // discards them.
        path.transform(matrix);
        // The Xfermode stays set until a later configurePaints call resets the paints.
        if (compositePass) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        // Highlight pass draws only a white outline
        if (IconBase.highlightEnabled) {
            strokePaint.setColor(-1);
            strokePaint.setStrokeWidth(9.0F);
            // With stroke width 9 under the 1.64 canvas scale, the outline is about 14.8 units
            // wide in the translated space.
            canvas.drawPath(path, strokePaint);
        } else {
            // Only the fill is visible here, because the stroke colour was made transparent before
            // the path was built.
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        // Keys 2, 3, 0 and 1 reproduce the transparent butt-cap miter stroke with miter limit 4 ×
        // scale; adding 4 also sets the #010002 fill.
        configurePaints(2, 3, 0, 1);
        PaintUtils.setPaintColor("#010002", fillPaint, canvas);
        configurePaints(2, 3, 0, 1);
        ColorFiller.fill("#010002", fillPaint, canvas);
        configurePaints(2, 3, 0, 1, 4);
        canvas.save();
        canvas.restore();
        configurePaints(2, 3, 0, 1, 4);
        canvas.save();
        canvas.restore();
        configurePaints(2, 3, 0, 1, 4);
        canvas.save();
        canvas.restore();
        configurePaints(2, 3, 0, 1, 4);
        canvas.save();
        canvas.restore();
        configurePaints(2, 3, 0, 1, 4);
        canvas.save();
        canvas.restore();
        configurePaints(2, 3, 0, 1, 4);
        canvas.save();
        canvas.restore();
        configurePaints(2, 3, 0, 1, 4);
        canvas.save();
        canvas.restore();
        configurePaints(2, 3, 0, 1, 4);
        canvas.save();
        canvas.restore();
        configurePaints(2, 3, 0, 1, 4);
        canvas.save();
        canvas.restore();
        configurePaints(2, 3, 0, 1, 4);
        canvas.save();
        canvas.restore();
        configurePaints(2, 3, 0, 1, 4);
        canvas.save();
        canvas.restore();
        configurePaints(2, 3, 0, 1, 4);
        canvas.save();
        canvas.restore();
        configurePaints(2, 3, 0, 1, 4);
        canvas.save();
        canvas.restore();
        configurePaints(2, 3, 0, 1, 4);
        canvas.save();
        canvas.restore();
        configurePaints(2, 3, 0, 1, 4);
        canvas.restore();
        // Resets the shared paints so the next user does not inherit this draw's colours or
        // transfer mode.
        configurePaints();
        canvas.restore();
    }

    @Override
    public void drawPreview(Canvas canvas, float availW, float availH, float leftMargin, float topMargin, boolean compositePass) {
        // highlightEnabled is a static IconBase field, and it is left false after the call
        // regardless of its earlier value.
        IconBase.highlightEnabled = true;
        draw(canvas, availW, availH, leftMargin, topMargin, compositePass);
        IconBase.highlightEnabled = false;
    }
}
