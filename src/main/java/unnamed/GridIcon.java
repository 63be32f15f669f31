/*
 * Draws a filled geometric figure on an Android Canvas, fitted to a 512-unit square inside the
 * given area. draw computes a uniform scale, positions the canvas with CanvasLayout and
 * ScaleCalculator, and hands the scale and matrix to CanvasScaleHelper. It then builds the static
 * path from straight segments, scales it by the matrix, and paints it filled, or as a white
 * outline when IconBase.highlightEnabled is true. All drawing state (paints, path, matrix, scale)
 * is static, shared by every instance, and rebuilt by each draw. drawPreview wraps draw with the
 * highlight flag raised.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class GridIcon extends IconBase {
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path path = new Path();
    public static final Matrix matrix = new Matrix();

    /**
     * Holds the scale of the latest draw; configurePaints key 2 reads it for the miter limit, so
     * draw sets it first.
     */
    public static float scale;

    /**
     * Resets both paints to anti-aliased FILL and STROKE, then applies each key; any key other
     * than 0 to 4 does nothing. Calling with no keys yields plain paints with no colour change and
     * no transfer mode.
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
                case 0: fillPaint.setColor(Color.parseColor("#000000")); break;
                case 1: strokePaint.setStrokeJoin(Paint.Join.MITER); break;
                case 2: strokePaint.setStrokeMiter(4.0F * scale); break;
                case 3: strokePaint.setStrokeCap(Paint.Cap.BUTT); break;
                case 4: strokePaint.setColor(Color.argb(0, 0, 0, 0)); break;
                default: break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas, float availW, float availH, float leftMargin, float topMargin, boolean compositePass) {
        float scaleX = availW / 512.0F;
        float scaleY = availH / 512.0F;
        // Picks the tighter axis: availW 256 and availH 512 give scaleX 0.5 and scaleY 1, so scale
        // is 0.5.
        scale = scaleX < scaleY ? scaleX : scaleY;
        configurePaints();
        canvas.save();
        CanvasLayout.translateCentered(scale, 512.0F, availH, 2.0F, topMargin,
                canvas, ScaleCalculator.solve(scale, 512.0F, availW, 2.0F, leftMargin));
        matrix.reset();
        // The matrix is reset first, so any transform it carries into path.transform comes only
        // from this call.
        CanvasScaleHelper.applyScaleAndSave(scale, 2.0F, matrix, scale * 2.0F, canvas);
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        // The miter limit tracks scale: for scale 1.5 it is 6.
        strokePaint.setStrokeMiter(scale * 4.0F);
        canvas.save();
        fillPaint.setColor(Color.parseColor("#000000"));
        // The outline that follows continues from where resetAndDrawLine leaves the path and
        // returns to (164.02, 62.98), the first point passed to it. Its vertices span x 16.73 to
        // 238.68 and y 0 to 255.41.
        PathUtils.resetAndDrawLine(path, 164.02F, 62.98F, 127.71F, 0.0F);
        path.lineTo(91.39F, 62.98F);
        path.lineTo(16.73F, 62.98F);
        path.lineTo(54.06F, 127.71F);
        path.lineTo(16.73F, 192.44F);
        path.lineTo(91.39F, 192.44F);
        path.lineTo(127.71F, 255.41F);
        path.lineTo(164.02F, 192.44F);
        path.lineTo(238.68F, 192.44F);
        path.lineTo(201.35F, 127.71F);
        path.lineTo(238.68F, 62.98F);
        path.lineTo(164.02F, 62.98F);
        // Six small triangles and one hexagon follow as separate subpaths, each closed by
        // returning to its start point.
        path.moveTo(68.52F, 162.35F);
        path.lineTo(79.37F, 143.52F);
        path.lineTo(90.23F, 162.35F);
        path.lineTo(68.52F, 162.35F);
        path.moveTo(79.37F, 111.89F);
        path.lineTo(68.52F, 93.07F);
        path.lineTo(90.23F, 93.07F);
        path.lineTo(79.37F, 111.89F);
        path.moveTo(127.71F, 59.71F);
        path.lineTo(137.83F, 77.27F);
        path.lineTo(117.58F, 77.27F);
        path.lineTo(127.71F, 59.71F);
        path.moveTo(127.71F, 195.7F);
        path.lineTo(117.58F, 178.15F);
        path.lineTo(137.83F, 178.15F);
        path.lineTo(127.71F, 195.7F);
        // Hexagon centred on (127.71, 127.71), the same centre the outer outline is symmetric
        // about in both directions: 103.32 and 152.1 lie 24.39 either side of it.
        path.moveTo(139.37F, 149.77F);
        path.lineTo(116.04F, 149.77F);
        path.lineTo(103.32F, 127.71F);
        path.lineTo(116.04F, 105.65F);
        path.lineTo(139.37F, 105.65F);
        path.lineTo(152.1F, 127.71F);
        path.lineTo(139.37F, 149.77F);
        path.moveTo(165.19F, 162.35F);
        path.lineTo(176.04F, 143.52F);
        path.lineTo(186.9F, 162.35F);
        path.lineTo(165.19F, 162.35F);
        path.moveTo(176.04F, 111.89F);
        path.lineTo(165.19F, 93.07F);
        path.lineTo(186.9F, 93.07F);
        path.lineTo(176.04F, 111.89F);
        // Scales the points in place; the next draw starts a fresh path, so scaling never
        // compounds.
        path.transform(matrix);
        // The transfer mode sticks to both paints until configurePaints next resets them.
        if (compositePass) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        // Highlight pass draws only a white outline
        if (IconBase.highlightEnabled) {
            strokePaint.setColor(-1);
            // Stroke width is in canvas units, so any scaling the canvas carries here widens the
            // 9-unit outline too.
            strokePaint.setStrokeWidth(9.0F);
            canvas.drawPath(path, strokePaint);
        } else {
            // The stroke drawn after it uses a fully transparent colour, so the fill alone gives
            // the visible shape.
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        // In this class, keys 4, 3, 1 and 2 set the transparent stroke, butt cap, miter join and 4
        // × scale miter limit, and key 0 adds the black fill.
        configurePaints(4, 3, 1, 2);
        ColorFiller.fill("#000000", fillPaint, canvas);
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);
        canvas.restore();
        // Returns the shared paints to their base state, dropping this draw's colours and transfer
        // mode.
        configurePaints();
        canvas.restore();
    }

    @Override
    public void drawPreview(Canvas canvas, float availW, float availH, float leftMargin, float topMargin, boolean compositePass) {
        // The static flag is cleared after draw returns, so it ends false even if it was true
        // before.
        IconBase.highlightEnabled = true;
        draw(canvas, availW, availH, leftMargin, topMargin, compositePass);
        IconBase.highlightEnabled = false;
    }
}
