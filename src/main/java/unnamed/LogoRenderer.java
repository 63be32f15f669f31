/*
 * Draws one cross-shaped glyph whose closed outline is defined in a 512 by 512 design box, scaled
 * to fit the target size and shifted by the given offsets. The paints, path, matrix and fit scale
 * are static, so all instances share them and each draw call overwrites them. configurePaints
 * rebuilds both paints from defaults plus numbered style codes. draw uses them to fill and stroke
 * the path, or only to stroke a wide white outline when drawPreview sets highlightEnabled.
 * Selection puts the inherited xfermode on both paints.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class LogoRenderer extends IconBase {
    /**
     * Fit factor from the last draw. configurePaints reads it for the miter limit, so draw sets it
     * before calling configurePaints.
     */
    public static float scale;

    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path outlinePath = new Path();
    public static final Matrix matrix = new Matrix();

    /**
     * Resets both paints so no color, xfermode or stroke setting from an earlier draw carries
     * over. It then applies each code in turn: 0 black fill, 1 miter joins, 2 miter limit of four
     * times scale, 3 butt caps, 4 fully transparent stroke. Other codes are ignored.
     */
    public static void configurePaints(Integer... properties) {
        Paint fillPaint = LogoRenderer.fillPaint;
        fillPaint.reset();
        Paint strokePaint = LogoRenderer.strokePaint;
        strokePaint.reset();
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        for (int property : properties) {
            switch (property) {
                case 0:
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 2:
                    strokePaint.setStrokeMiter(scale * 4.0f);
                    break;
                case 3:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 4:
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas, float width, float height, float xOffset, float yOffset, boolean isSelected) {
        // A uniform fit keeps the glyph's aspect ratio. For width 1024 and height 768, the ratios
        // are 2.0 and 1.5, so scale is 1.5 and the 512 box becomes 768 square.
        scale = (width / 512.0f < height / 512.0f ? width / 512.0f : height / 512.0f);
        configurePaints(new Integer[0]);
        canvas.save();
        float transX = ScaleCalculator.solve(scale, 512.0f, width, 2.0f, xOffset);
        CanvasLayout.translateCentered(scale, 512.0f, height, 2.0f, yOffset, canvas, transX);
        matrix.reset();
        // The path is built in design units and then mapped through this matrix, so the
        // coordinates below stay in the 512 box.
        matrix.setScale(scale, scale);
        canvas.save();
        Paint strokePaint = LogoRenderer.strokePaint;
        // With a transparent stroke, the normal pass shows only the fill.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(scale * 4.0f);
        canvas.scale(1.09f, 1.09f);
        canvas.save();
        canvas.save();
        Paint paint = LogoRenderer.fillPaint;
        paint.setColor(Color.parseColor("#000000"));
        Path outlinePath = LogoRenderer.outlinePath;
        // The outline traces a plus shape. Its vertical bar runs from x 177.94 to 290.52 over y 0
        // to 468.45, and its horizontal bar runs from x 47.14 to 421.31 between y 99.02 and 211.6.
        PathUtils.resetAndDrawLine(outlinePath, 290.52f, 0.0f, 260.52f, 0.0f);
        outlinePath.lineTo(207.94f, 0.0f);
        outlinePath.lineTo(177.94f, 0.0f);
        outlinePath.lineTo(177.94f, 30.0f);
        outlinePath.lineTo(177.94f, 99.02f);
        outlinePath.lineTo(77.14f, 99.02f);
        outlinePath.lineTo(47.14f, 99.02f);
        outlinePath.lineTo(47.14f, 129.02f);
        outlinePath.lineTo(47.14f, 181.6f);
        outlinePath.lineTo(47.14f, 211.6f);
        outlinePath.lineTo(77.14f, 211.6f);
        outlinePath.lineTo(177.94f, 211.6f);
        outlinePath.lineTo(177.94f, 438.45f);
        outlinePath.lineTo(177.94f, 468.45f);
        outlinePath.lineTo(207.94f, 468.45f);
        outlinePath.lineTo(260.52f, 468.45f);
        outlinePath.lineTo(290.52f, 468.45f);
        outlinePath.lineTo(290.52f, 438.45f);
        outlinePath.lineTo(290.52f, 211.6f);
        outlinePath.lineTo(391.31f, 211.6f);
        outlinePath.lineTo(421.31f, 211.6f);
        outlinePath.lineTo(421.31f, 181.6f);
        outlinePath.lineTo(421.31f, 129.02f);
        outlinePath.lineTo(421.31f, 99.02f);
        outlinePath.lineTo(391.31f, 99.02f);
        outlinePath.lineTo(290.52f, 99.02f);
        outlinePath.lineTo(290.52f, 30.0f);
        outlinePath.lineTo(290.52f, 0.0f);
        outlinePath.lineTo(290.52f, 0.0f);
        outlinePath.transform(matrix);
        // The xfermode stays on both paints until the next configurePaints reset.
        if (isSelected) {
            paint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        if (highlightEnabled) {
            // As an ARGB int, -1 is opaque white. This stroke replaces the transparent one so the
            // outline shows, and the fill is skipped.
            strokePaint.setColor(-1);
            strokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(outlinePath, strokePaint);
        } else {
            canvas.drawPath(outlinePath, paint);
            canvas.drawPath(outlinePath, strokePaint);
        }
        canvas.restore();
        configurePaints(new Integer[]{4, 3, 1, 2});
        PaintUtils.setPaintColor("#000000", paint, canvas);
        configurePaints(new Integer[]{4, 3, 1, 2});
        ColorFiller.fill("#000000", paint, canvas);
        configurePaints(new Integer[]{4, 3, 1, 2, 0});
        canvas.save();
        canvas.restore();
        configurePaints(new Integer[]{4, 3, 1, 2, 0});
        canvas.save();
        canvas.restore();
        configurePaints(new Integer[]{4, 3, 1, 2, 0});
        canvas.save();
        canvas.restore();
        configurePaints(new Integer[]{4, 3, 1, 2, 0});
        canvas.save();
        canvas.restore();
        configurePaints(new Integer[]{4, 3, 1, 2, 0});
        canvas.save();
        canvas.restore();
        configurePaints(new Integer[]{4, 3, 1, 2, 0});
        canvas.save();
        canvas.restore();
        configurePaints(new Integer[]{4, 3, 1, 2, 0});
        canvas.save();
        canvas.restore();
        configurePaints(new Integer[]{4, 3, 1, 2, 0});
        canvas.save();
        canvas.restore();
        configurePaints(new Integer[]{4, 3, 1, 2, 0});
        canvas.save();
        canvas.restore();
        configurePaints(new Integer[]{4, 3, 1, 2, 0});
        canvas.save();
        canvas.restore();
        configurePaints(new Integer[]{4, 3, 1, 2, 0});
        canvas.save();
        canvas.restore();
        configurePaints(new Integer[]{4, 3, 1, 2, 0});
        canvas.save();
        canvas.restore();
        configurePaints(new Integer[]{4, 3, 1, 2, 0});
        canvas.save();
        canvas.restore();
        configurePaints(new Integer[]{4, 3, 1, 2, 0});
        canvas.save();
        canvas.restore();
        configurePaints(new Integer[]{4, 3, 1, 2, 0});
        canvas.restore();
        configurePaints(new Integer[0]);
        canvas.restore();
    }

    @Override
    public void drawPreview(Canvas canvas, float width, float height, float xOffset, float yOffset, boolean isSelected) {
        // The flag is inherited and read by draw. Clearing it afterwards limits the highlight to
        // this one call.
        highlightEnabled = true;
        draw(canvas, width, height, xOffset, yOffset, isSelected);
        highlightEnabled = false;
    }
}
