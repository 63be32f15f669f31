/*
 * Draws a two-part vector icon, sized to a 512-unit design box, onto an Android canvas, using
 * static paints, a path and a matrix that every instance and call share. draw derives scale from
 * the canvas size and positions the canvas. It then builds each outline in the shared path,
 * transforms it by the shared matrix and paints it in normal or highlight style. configurePaints
 * returns both paints to a known state between steps and reads the static scale, so draw assigns
 * scale before any call that uses option 2. drawPreview renders the same shapes through the
 * highlight branch.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class CheckShapeIcon extends IconBase {
    /**
     * Holds the scale from the latest draw; configurePaints option 2 reads it, so before the first
     * draw it is still 0.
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
        // and 4 a fully transparent stroke; other numbers are ignored.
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
    public void draw(Canvas canvas, float width, float height, float maxScale, float aspectRatio, boolean accessibility) {
        float calculatedScale1 = width / 512.0f;
        float calculatedScale2 = height / 512.0f;

        // For example, width 1024 and height 768 give 2.0 and 1.5, so scale is 1.5 and the design
        // box fits the shorter side.
        scale = calculatedScale1 < calculatedScale2 ? calculatedScale1 : calculatedScale2;

        // An empty call clears any xfermode, white color or stroke width left on the shared paints
        // by an earlier draw.
        configurePaints();

        canvas.save();

        // Both helpers get the 512 design size and the factor 2.0; any canvas transform they apply
        // comes after the save above, so the final restore undoes it.
        CanvasLayout.translateCentered(scale, 512.0f, height, 2.0f, aspectRatio, canvas,
                ScaleCalculator.solve(scale, 512.0f, width, 2.0f, maxScale));

        final Matrix localMatrix = matrix;
        localMatrix.reset();

        // Both outlines use coordinates between about 0 and 51, so their size on screen depends on
        // the matrix built from scale and scale * 10, which is 15 at scale 1.5.
        CanvasScaleHelper.applyScaleAndSave(scale, 10.0f, localMatrix, scale * 10.0f, canvas);

        final Paint localStrokePaint = strokePaint;
        // The stroke has alpha 0, so in normal mode the stroke pass after the fill adds no visible
        // color; the miter limit follows scale, 6.0 at scale 1.5.
        localStrokePaint.setColor(Color.argb(0, 0, 0, 0));
        localStrokePaint.setStrokeCap(Paint.Cap.BUTT);
        localStrokePaint.setStrokeJoin(Paint.Join.MITER);
        localStrokePaint.setStrokeMiter(4.0f * scale);

        canvas.save();

        canvas.save();

        canvas.save();

        final Paint localFillPaint = fillPaint;
        localFillPaint.setColor(Color.parseColor("#000000"));

        final Path localPath = path;
        PathUtils.resetAndDrawLine(localPath, 29.28f, 33.33f, 26.1f, 41.61f);
        localPath.cubicTo(25.93f, 42.05f, 25.51f, 42.34f, 25.04f, 42.35f);
        localPath.cubicTo(25.03f, 42.35f, 25.03f, 42.35f, 25.03f, 42.35f);
        localPath.cubicTo(24.56f, 42.35f, 24.13f, 42.06f, 23.96f, 41.62f);
        localPath.lineTo(15.31f, 20.18f);
        localPath.lineTo(12.21f, 26.55f);
        localPath.cubicTo(12.02f, 26.95f, 11.62f, 27.2f, 11.17f, 27.2f);
        localPath.lineTo(3.73f, 27.2f);
        localPath.cubicTo(3.82f, 27.34f, 3.89f, 27.48f, 3.97f, 27.63f);
        localPath.lineTo(5.98f, 30.53f);
        localPath.cubicTo(6.48f, 31.17f, 7.02f, 31.81f, 7.61f, 32.45f);
        localPath.cubicTo(14.33f, 39.7f, 18.96f, 45.06f, 21.82f, 48.51f);
        localPath.cubicTo(23.88f, 51.0f, 27.13f, 51.03f, 29.2f, 48.55f);
        localPath.cubicTo(31.94f, 45.24f, 36.3f, 40.14f, 42.54f, 33.33f);
        localPath.lineTo(29.28f, 33.33f);
        localPath.lineTo(29.28f, 33.33f);

        // The transform rewrites the shared path in place, which is why each outline is rebuilt
        // from a reset path.
        localPath.transform(localMatrix);

        // Paint.reset in the next configurePaints clears this xfermode, so it is set again before
        // each outline.
        if (accessibility) {
            localFillPaint.setXfermode(xfermode);
            localStrokePaint.setXfermode(xfermode);
        }

        // Highlight mode draws only a white stroke of width 9, which, unlike the miter limit, is
        // not multiplied by scale.
        if (IconBase.highlightEnabled) {
            localStrokePaint.setColor(Color.WHITE);
            localStrokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(localPath, localStrokePaint);
        } else {
            canvas.drawPath(localPath, localFillPaint);
            canvas.drawPath(localPath, localStrokePaint);
        }

        canvas.restore();

        // Restores the stroke settings used for the first outline; the fill color for the second
        // comes from the "#000000" passed to beginPath.
        configurePaints(4, 3, 1, 2);

        DrawUtils.beginPath("#000000", localFillPaint, canvas, localPath, 37.81f, 0.83f);

        localPath.cubicTo(34.34f, 0.84f, 31.17f, 2.18f, 28.79f, 4.35f);
        localPath.cubicTo(26.41f, 6.55f, 24.51f, 6.55f, 22.12f, 4.37f);
        localPath.cubicTo(19.73f, 2.19f, 16.57f, 0.87f, 13.09f, 0.88f);
        localPath.cubicTo(7.72f, 0.89f, 3.1f, 4.05f, 0.98f, 8.61f);
        localPath.cubicTo(-0.38f, 11.54f, -0.18f, 16.93f, 0.69f, 20.05f);
        localPath.cubicTo(1.11f, 21.54f, 1.73f, 23.24f, 2.58f, 25.02f);
        localPath.cubicTo(2.73f, 24.94f, 2.9f, 24.89f, 3.08f, 24.89f);
        localPath.lineTo(10.46f, 24.89f);
        localPath.lineTo(14.37f, 16.83f);
        localPath.cubicTo(14.57f, 16.42f, 15.05f, 16.16f, 15.45f, 16.19f);
        localPath.cubicTo(15.91f, 16.2f, 16.31f, 16.48f, 16.48f, 16.91f);
        localPath.lineTo(25.0f, 38.04f);
        localPath.lineTo(27.41f, 31.76f);
        localPath.cubicTo(27.59f, 31.32f, 28.02f, 31.02f, 28.49f, 31.02f);
        localPath.lineTo(43.4f, 31.02f);
        localPath.cubicTo(43.71f, 31.02f, 43.99f, 31.15f, 44.2f, 31.35f);
        localPath.cubicTo(44.55f, 30.87f, 44.97f, 30.28f, 45.39f, 29.7f);
        localPath.cubicTo(46.47f, 28.2f, 48.71f, 24.71f, 49.76f, 21.65f);
        localPath.cubicTo(51.22f, 17.36f, 51.22f, 14.19f, 51.22f, 14.19f);
        // The last curve ends at (37.81, 0.83), the point given to beginPath, so the outline
        // closes where it started.
        localPath.cubicTo(51.21f, 6.79f, 45.2f, 0.81f, 37.81f, 0.83f);

        localPath.transform(localMatrix);

        if (accessibility) {
            localFillPaint.setXfermode(xfermode);
            localStrokePaint.setXfermode(xfermode);
        }

        if (IconBase.highlightEnabled) {
            localStrokePaint.setColor(Color.WHITE);
            localStrokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(localPath, localStrokePaint);
        } else {
            canvas.drawPath(localPath, localFillPaint);
            canvas.drawPath(localPath, localStrokePaint);
        }

        canvas.restore();

        // Adding option 0 also makes the fill black, the paint state in place before each helper
        // call and empty save/restore pair below.
        configurePaints(4, 3, 1, 2, 0);

        canvas.restore();

        configurePaints(4, 3, 1, 2);

        PaintUtils.setPaintColor("#000000", localFillPaint, canvas);

        configurePaints(4, 3, 1, 2);

        ColorFiller.fill("#000000", localFillPaint, canvas);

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

        // Leaves both paints without transparency, miter settings or xfermode for the next draw.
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
