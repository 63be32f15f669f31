/*
 * Draws a fixed vector shape defined in a 512 by 512 design space, scaled uniformly to the target
 * size and positioned through ScaleCalculator and CanvasLayout. The paints, path, matrix and scale
 * are static, so every instance and every call shares and reuses them. draw sets scale before
 * anything else, and configurePaints reads it for option 2. drawPreview turns highlightEnabled on
 * around draw, which makes draw render a white outline instead of the black fill.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class ShapeDrawer extends IconBase {
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path path = new Path();
    public static final Matrix matrix = new Matrix();
    public static float scale;

    @Override
    public void draw(Canvas canvas, float width, float height, float availableWidth, float availableHeight, boolean highlight) {
        float f;
        // The smaller axis ratio becomes the uniform scale: a 256 by 1024 target gives scaleX 0.5,
        // scaleY 2 and scale 0.5.
        float scaleX = width / 512.0f;
        float scaleY = height / 512.0f;
        if (scaleX < scaleY) {
            f = scaleX;
        } else {
            f = scaleY;
        }
        scale = f;

        configurePaints();
        canvas.save();

        // solve's result is the last argument to translateCentered, so these two calls must stay
        // in this order.
        float offsetX = ScaleCalculator.solve(scale, 512.0f, width, 2.0f, availableWidth);
        CanvasLayout.translateCentered(scale, 512.0f, height, 2.0f, availableHeight, canvas, offsetX);

        // Path points are scaled by this matrix rather than by the canvas, which turns the
        // 512-unit coordinates into target pixels before drawing.
        matrix.reset();
        matrix.setScale(scale, scale);


        canvas.save();
        // With a fully transparent stroke, the normal render shows only the fill; the miter limit
        // grows in step with the scale.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4.0f * scale);
        // Enlarges everything drawn inside this save by 4 percent about the current origin.
        canvas.scale(1.04f, 1.04f);


        canvas.save();

        // The outer outline is built from cubic curves, followed by a second sub-path, a small
        // circle of radius about 12.45 centred near (357.16, 213.38).
        fillPaint.setColor(Color.parseColor("#000000"));
        path.reset();
        path.moveTo(489.74f, 236.59f);
        path.cubicTo(489.14f, 233.99f, 487.52f, 231.8f, 485.35f, 230.43f);
        path.cubicTo(486.8f, 228.22f, 487.34f, 225.46f, 486.72f, 222.76f);
        path.cubicTo(485.67f, 218.21f, 481.66f, 215.14f, 476.74f, 215.14f);
        path.cubicTo(476.16f, 215.14f, 475.57f, 215.18f, 475.0f, 215.27f);
        path.cubicTo(465.85f, 216.69f, 457.42f, 217.4f, 449.93f, 217.4f);
        path.cubicTo(449.93f, 217.4f, 449.93f, 217.4f, 449.92f, 217.4f);
        path.cubicTo(403.81f, 217.4f, 391.82f, 191.48f, 373.68f, 152.25f);
        path.cubicTo(369.99f, 144.26f, 366.16f, 136.01f, 361.75f, 127.33f);
        path.cubicTo(354.91f, 113.89f, 343.41f, 101.29f, 327.57f, 89.86f);
        path.cubicTo(313.07f, 79.42f, 295.25f, 70.16f, 274.6f, 62.34f);
        path.cubicTo(235.93f, 47.73f, 190.07f, 39.35f, 148.75f, 39.35f);
        path.cubicTo(126.65f, 39.35f, 107.31f, 41.7f, 91.24f, 46.34f);
        path.cubicTo(73.84f, 51.37f, 61.1f, 58.8f, 53.67f, 68.63f);
        path.cubicTo(24.76f, 106.91f, 71.4f, 132.45f, 73.81f, 179.52f);
        path.cubicTo(48.73f, 158.17f, 20.13f, 145.62f, 2.19f, 150.08f);
        path.cubicTo(1.35f, 150.29f, 0.63f, 150.82f, 0.29f, 151.61f);
        path.cubicTo(-0.04f, 152.41f, 0.04f, 153.32f, 0.51f, 154.05f);
        path.cubicTo(29.9f, 199.02f, 29.89f, 257.35f, 0.49f, 302.63f);
        path.cubicTo(0.02f, 303.36f, -0.23f, 304.38f, 0.29f, 305.08f);
        path.cubicTo(1.69f, 306.96f, 5.97f, 307.07f, 7.93f, 307.07f);
        path.cubicTo(26.73f, 307.07f, 61.5f, 293.25f, 73.92f, 275.52f);
        path.cubicTo(78.69f, 349.54f, -54.85f, 431.11f, 205.35f, 390.81f);
        path.cubicTo(189.04f, 415.81f, 155.71f, 433.74f, 161.04f, 445.38f);
        path.cubicTo(167.71f, 459.98f, 279.33f, 446.86f, 306.4f, 372.85f);
        path.cubicTo(391.74f, 346.49f, 396.72f, 250.74f, 479.24f, 250.74f);
        path.cubicTo(490.88f, 250.51f, 490.35f, 239.23f, 489.74f, 236.59f);
        path.moveTo(357.16f, 225.83f);
        path.cubicTo(350.28f, 225.83f, 344.71f, 220.26f, 344.71f, 213.38f);
        path.cubicTo(344.71f, 206.51f, 350.28f, 200.93f, 357.16f, 200.93f);
        path.cubicTo(364.03f, 200.93f, 369.61f, 206.51f, 369.61f, 213.38f);
        path.cubicTo(369.61f, 220.26f, 364.03f, 225.83f, 357.16f, 225.83f);
        // Transforms the path in place; it is rebuilt from reset on every call, so the scaling
        // never compounds.
        path.transform(matrix);
        // The inherited transfer mode applies only until the next configurePaints call, because
        // Paint.reset clears it.
        if (highlight) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }
        // Preview draws only a 9-unit white stroke, a width that is not multiplied by scale; a
        // normal render draws the black fill and then the transparent stroke.
        if (highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9.0f);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        // Pops the save made just before the path was built.
        canvas.restore();
        // The order 4, 3, 1, 2 restores the transparent stroke, butt cap, miter join and scaled
        // miter limit, and the later calls that add 0 also set the fill back to black.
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


        // Pops the save made before the 1.04 scale, which undoes that scale.
        canvas.restore();
        // Leaves the shared paints in their plain reset state for the next caller.
        configurePaints();


        // Balances the first save, undoing every canvas change made since draw began.
        canvas.restore();
    }

    @Override
    public void drawPreview(Canvas canvas, float width, float height, float availableWidth, float availableHeight, boolean highlight) {
        // Set just before draw and cleared right after it, so the flag changes only this one
        // render.
        highlightEnabled = true;
        draw(canvas, width, height, availableWidth, availableHeight, highlight);
        highlightEnabled = false;
    }


    // Resets both paints, then applies each numbered setting in order.
    public static void configurePaints(Integer... configs) {
        Paint fill = fillPaint;
        fill.reset();
        Paint stroke = strokePaint;
        stroke.reset();
        fill.setAntiAlias(true);
        stroke.setAntiAlias(true);
        fill.setStyle(Paint.Style.FILL);
        stroke.setStyle(Paint.Style.STROKE);
        // Options: 0 black fill, 1 miter join, 2 miter limit of four times the current static
        // scale, 3 butt cap, 4 transparent stroke; other numbers are ignored, repeats simply
        // reapply, and with no arguments both paints stay plain.
        for (int config : configs) {
            switch (config) {
                case 0:
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 2:
                    strokePaint.setStrokeMiter(4.0f * scale);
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
}
