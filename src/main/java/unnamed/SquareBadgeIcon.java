/*
 * Draws one vector icon onto an Android canvas: a 612-unit outline, shrunk by 0.84 to fit roughly
 * within a 512-unit design box. It uses static paints, a path and a matrix shared by every
 * instance and call. draw derives scale from the canvas size, positions the canvas, maps the
 * outline through a plain scale matrix and paints it in normal or highlight style. configurePaints
 * resets both paints between steps and reads scale, so draw assigns scale before using option 2.
 * drawPreview runs the same drawing with the highlight flag set.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class SquareBadgeIcon extends IconBase {
    /**
     * Scale from the latest draw, read by configurePaints option 2; it is 0 until the first draw.
     */
    public static float scale;
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path path = new Path();
    public static final Matrix matrix = new Matrix();

    // Resets both paints, then applies each numbered style option in order.
    public static void configurePaints(Integer... statements) {
        final Paint localFillPaint = fillPaint;
        localFillPaint.reset();

        final Paint localStrokePaint = strokePaint;
        localStrokePaint.reset();

        localFillPaint.setAntiAlias(true);
        localStrokePaint.setAntiAlias(true);

        localFillPaint.setStyle(Paint.Style.FILL);
        localStrokePaint.setStyle(Paint.Style.STROKE);

        // Option 0 sets a black fill, 1 a miter join, 2 a miter limit of 4 × scale, 3 a butt cap
        // and 4 a transparent stroke; unknown numbers do nothing.
        for (int statement : statements) {
            switch (statement) {
                case 0: {
                    localFillPaint.setColor(Color.parseColor("#000000"));
                    break;
                }
                case 1: {
                    localStrokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                }
                case 2: {
                    localStrokePaint.setStrokeMiter(4.0f * scale);
                    break;
                }
                case 3: {
                    localStrokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                }
                case 4: {
                    localStrokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
                }
            }
        }
    }

    @Override
    public void draw(Canvas canvas, float width, float height, float maxScale,
                     float aspectRatio, boolean accessibility) {
        float calculatedScale1 = width / 512.0f;
        float calculatedScale2 = height / 512.0f;

        // For example, width 600 and height 900 give 1.171875 and 1.7578125, so scale is 1.171875.
        scale = calculatedScale1 < calculatedScale2 ? calculatedScale1 : calculatedScale2;

        // Clears xfermode, white color and stroke width left on the shared paints by an earlier
        // draw or preview.
        configurePaints();

        canvas.save();

        // Both helpers get the 512 design size and factor 2.0; any canvas transform they make
        // follows the save above and is undone by the final restore.
        CanvasLayout.translateCentered(scale, 512.0f, height, 2.0f, aspectRatio, canvas,
                ScaleCalculator.solve(scale, 512.0f, width, 2.0f, maxScale));

        final Matrix localMatrix = matrix;
        localMatrix.reset();

        // The matrix scales path points only, for example mapping (612, 612) to (918, 918) at
        // scale 1.5.
        localMatrix.setScale(scale, scale);

        canvas.save();

        final Paint localStrokePaint = strokePaint;
        localStrokePaint.setColor(Color.argb(0, 0, 0, 0));
        localStrokePaint.setStrokeCap(Paint.Cap.BUTT);
        localStrokePaint.setStrokeJoin(Paint.Join.MITER);
        // With alpha 0 the stroke adds no visible color in normal mode; the miter limit is 4.6875
        // at scale 1.171875.
        localStrokePaint.setStrokeMiter(4.0f * scale);

        // Applied after the save at 407, this shrinks everything drawn later; at scale 1 the
        // outline's far edge 612 lands at 612 × 0.84 = 514.08.
        canvas.scale(0.84f, 0.84f);

        canvas.save();

        canvas.save();

        final Paint localFillPaint = fillPaint;
        localFillPaint.setColor(Color.parseColor("#000000"));

        final Path localPath = path;
        // Each moveTo starts a new subpath: an outer rounded square from 0 to 612, an inner one
        // inset by about 32 units, then several polygons within.
        localPath.reset();
        localPath.moveTo(530.53f, 32.08f);
        localPath.cubicTo(557.77f, 32.08f, 579.92f, 54.23f, 579.92f, 81.47f);
        localPath.lineTo(579.92f, 530.63f);
        localPath.cubicTo(579.92f, 557.81f, 557.76f, 579.92f, 530.53f, 579.92f);
        localPath.lineTo(81.36f, 579.92f);
        localPath.cubicTo(54.19f, 579.92f, 32.07f, 557.81f, 32.07f, 530.63f);
        localPath.lineTo(32.07f, 81.47f);
        localPath.cubicTo(32.07f, 54.23f, 54.19f, 32.08f, 81.36f, 32.08f);
        localPath.lineTo(530.53f, 32.08f);
        localPath.moveTo(530.53f, 0.0f);
        localPath.lineTo(81.36f, 0.0f);
        localPath.cubicTo(36.57f, 0.0f, 0.0f, 36.57f, 0.0f, 81.47f);
        localPath.lineTo(0.0f, 530.63f);
        localPath.cubicTo(0.0f, 575.54f, 36.57f, 612.0f, 81.36f, 612.0f);
        localPath.lineTo(530.53f, 612.0f);
        localPath.cubicTo(575.43f, 612.0f, 612.0f, 575.54f, 612.0f, 530.64f);
        localPath.lineTo(612.0f, 81.47f);
        localPath.cubicTo(612.0f, 36.57f, 575.43f, 0.0f, 530.53f, 0.0f);
        localPath.lineTo(530.53f, 0.0f);
        localPath.moveTo(292.31f, 557.58f);
        localPath.lineTo(292.31f, 487.44f);
        localPath.lineTo(218.06f, 557.58f);
        localPath.lineTo(292.31f, 557.58f);
        localPath.moveTo(431.85f, 557.58f);
        localPath.lineTo(431.85f, 355.48f);
        localPath.lineTo(319.8f, 461.45f);
        localPath.lineTo(319.8f, 557.58f);
        localPath.lineTo(431.85f, 557.58f);
        localPath.moveTo(530.53f, 557.58f);
        localPath.cubicTo(545.45f, 557.58f, 557.58f, 545.5f, 557.58f, 530.64f);
        localPath.lineTo(557.58f, 236.72f);
        localPath.lineTo(459.32f, 329.52f);
        localPath.lineTo(459.32f, 557.58f);
        localPath.lineTo(530.53f, 557.58f);
        localPath.lineTo(530.53f, 557.58f);
        localPath.moveTo(178.1f, 557.58f);
        localPath.lineTo(557.58f, 198.88f);
        localPath.lineTo(557.58f, 81.48f);
        localPath.cubicTo(557.58f, 66.56f, 545.44f, 54.42f, 530.53f, 54.42f);
        localPath.lineTo(469.18f, 54.42f);
        localPath.lineTo(54.42f, 446.48f);
        localPath.lineTo(54.42f, 530.64f);
        localPath.cubicTo(54.42f, 545.49f, 66.5f, 557.57f, 81.36f, 557.57f);
        localPath.lineTo(178.1f, 557.57f);
        localPath.moveTo(319.8f, 157.95f);
        localPath.lineTo(429.19f, 54.42f);
        localPath.lineTo(319.8f, 54.42f);
        localPath.lineTo(319.8f, 157.95f);
        localPath.moveTo(180.16f, 289.99f);
        localPath.lineTo(292.31f, 183.91f);
        localPath.lineTo(292.31f, 54.42f);
        localPath.lineTo(180.16f, 54.42f);
        localPath.lineTo(180.16f, 289.99f);
        localPath.moveTo(54.42f, 408.78f);
        localPath.lineTo(152.68f, 315.84f);
        localPath.lineTo(152.68f, 54.42f);
        localPath.lineTo(81.36f, 54.42f);
        localPath.cubicTo(66.51f, 54.42f, 54.42f, 66.56f, 54.42f, 81.48f);
        localPath.lineTo(54.42f, 408.78f);
        localPath.lineTo(54.42f, 408.78f);

        // Path scaling and the canvas scale multiply: at scale 1.5 the coordinate 612 ends at 918
        // × 0.84 = 771.12.
        localPath.transform(localMatrix);

        // The next Paint.reset in configurePaints clears this xfermode.
        if (accessibility) {
            localFillPaint.setXfermode(xfermode);
            localStrokePaint.setXfermode(xfermode);
        }

        // Highlight mode draws only a white stroke of width 9, which the 0.84 canvas scale narrows
        // to 7.56.
        if (IconBase.highlightEnabled) {
            localStrokePaint.setColor(Color.WHITE);
            localStrokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(localPath, localStrokePaint);
        } else {
            canvas.drawPath(localPath, localFillPaint);
            canvas.drawPath(localPath, localStrokePaint);
        }

        // Closes the save at 419; the 0.84 canvas scale, made before the save at 417, stays in
        // effect for the helper calls below.
        canvas.restore();

        // Sets the stroke options again but not the fill color, which the helpers receive as
        // "#000000".
        configurePaints(4, 3, 1, 2);

        PaintUtils.setPaintColor("#000000", localFillPaint, canvas);

        configurePaints(4, 3, 1, 2);

        ColorFiller.fill("#000000", localFillPaint, canvas);

        // Adds option 0, so the fill is black before each empty save/restore pair that follows.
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

        // Together with the final restore, this balances the two saves still open, including the
        // one before the layout call.
        canvas.restore();

        // Leaves both paints at anti-alias defaults for the next draw.
        configurePaints();

        canvas.restore();
    }

    @Override
    public void drawPreview(Canvas canvas, float width, float height, float maxScale,
                                float aspectRatio, boolean accessibility) {

        // The flag is static on IconBase, so any icon drawing while it is true also takes the
        // highlight branch; it is cleared only after draw returns normally.
        IconBase.highlightEnabled = true;

        draw(canvas, width, height, maxScale, aspectRatio, accessibility);

        IconBase.highlightEnabled = false;
    }
}
