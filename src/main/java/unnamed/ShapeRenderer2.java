/*
 * Draws a fixed vector icon made of two closed paths into a rectangle of any size, using a 512 by
 * 512 design space scaled uniformly to fit. Every instance shares the static paints, path, matrix
 * and scale, so each draw call overwrites what the previous call left in them. configurePaint
 * first resets both paints and then applies numbered style options. draw works out the scale,
 * positions the canvas, and builds each path in turn. Each path is drawn either as a filled shape
 * with a transparent stroke or, in highlight mode, as a white outline. drawPreview runs the same
 * drawing with highlight mode switched on.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class ShapeRenderer2 extends IconBase {

    /**
     * These objects are shared by every renderer instance and are reused for each path, so a path
     * must be drawn before the next path.reset() clears it.
     */
    public final static Paint fillPaint = new Paint();
    public final static Paint strokePaint = new Paint();
    public final static Path path = new Path();
    public final static Matrix matrix = new Matrix();
    /**
     * Holds the uniform design-to-pixel factor from the latest draw call; configurePaint option 2
     * reads it, so that option uses a stale value if it runs before draw has set it.
     */
    public static float scale;

    /**
     * Paint.reset() clears colour, stroke width and any xfermode back to defaults before the
     * options run. Each index in pinds then applies one setting, and unknown indices are ignored.
     * A call with no arguments leaves both paints in their default reset state.
     */
    public static void configurePaint(Integer... pinds) {
        Paint paintF = fillPaint;
        Paint paintS = strokePaint;

        paintF.reset();
        paintS.reset();
        paintF.setAntiAlias(true);
        paintS.setAntiAlias(true);
        paintF.setStyle(Paint.Style.FILL);
        paintS.setStyle(Paint.Style.STROKE);

        for (int pind : pinds) {
            switch (pind) {
                case 0:
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 1:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                case 2:
                    // The miter limit grows with the scale, so it is 4 at scale 1 and 8 at scale
                    // 2.
                    strokePaint.setStrokeMiter(4 * scale);
                    break;
                case 3:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 4:
                    // A fully transparent stroke colour means the stroke pass in the normal branch
                    // draws nothing visible.
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas, float width, float height, float x, float y, boolean filter) {
        float scaleX, scaleY;
        // The smaller axis ratio wins so the square design fits inside both dimensions; for a 1024
        // by 512 target, scaleX is 2 and scaleY is 1, so scale is 1.
        scaleX = width / 512;
        scaleY = height / 512;
        scale = (scaleX < scaleY) ? scaleX : scaleY;

        configurePaint();
        canvas.save();
        // ScaleCalculator.solve is evaluated first and its result is handed to
        // CanvasLayout.translateCentered along with the height-side values, which moves the canvas
        // before any path is drawn.
        CanvasLayout.translateCentered(scale, 512, height, 2f, y, canvas, ScaleCalculator.solve(scale, 512, width, 2f, x));
        matrix.reset();
        // The matrix bakes the scale into the path geometry itself, so stroke widths are not
        // multiplied by it.
        matrix.setScale(scale, scale);
        canvas.save();
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);
        // This extra canvas scale applies to everything drawn until the matching restore, on top
        // of the matrix scale; a stroke width of 9 therefore ends up about 15.5 pixels wide.
        canvas.scale(1.72f, 1.72f);
        canvas.save();
        canvas.save();
        canvas.save();
        fillPaint.setColor(Color.parseColor("#000000"));
        {
            // Coordinates are in the 512-unit design space and are mapped to pixels by the matrix
            // transform at the end of the block.
            path.reset();
            path.moveTo(171.77f, 242.26f);
            path.cubicTo(171.45f, 244.31f, 172.28f, 245.52f, 173.73f, 245.52f);
            path.cubicTo(174.26f, 245.52f, 174.88f, 245.36f, 175.55f, 245.01f);
            path.lineTo(209.66f, 227.73f);
            path.cubicTo(210.92f, 227.09f, 212.58f, 226.77f, 214.23f, 226.77f);
            path.cubicTo(215.89f, 226.77f, 217.55f, 227.09f, 218.81f, 227.73f);
            path.lineTo(252.91f, 245.01f);
            path.cubicTo(253.59f, 245.36f, 254.2f, 245.52f, 254.74f, 245.52f);
            path.cubicTo(256.19f, 245.52f, 257.02f, 244.31f, 256.7f, 242.26f);
            path.lineTo(250.8f, 204.49f);
            path.cubicTo(250.37f, 201.7f, 251.64f, 197.78f, 253.63f, 195.78f);
            path.lineTo(280.61f, 168.69f);
            path.cubicTo(282.6f, 166.69f, 281.95f, 164.69f, 279.16f, 164.24f);
            path.lineTo(241.41f, 158.18f);
            path.cubicTo(238.62f, 157.73f, 235.29f, 155.31f, 234.0f, 152.8f);
            path.lineTo(216.57f, 118.77f);
            path.cubicTo(215.93f, 117.51f, 215.08f, 116.88f, 214.23f, 116.88f);
            path.cubicTo(213.39f, 116.88f, 212.54f, 117.51f, 211.9f, 118.77f);
            path.lineTo(194.46f, 152.8f);
            path.cubicTo(193.18f, 155.31f, 189.85f, 157.73f, 187.06f, 158.18f);
            path.lineTo(149.31f, 164.24f);
            path.cubicTo(146.52f, 164.69f, 145.87f, 166.69f, 147.86f, 168.69f);
            path.lineTo(174.84f, 195.78f);
            path.cubicTo(176.83f, 197.78f, 178.1f, 201.7f, 177.67f, 204.49f);
            path.lineTo(171.77f, 242.26f);
            path.transform(matrix);
        }

        // The xfermode comes from the base class, and configurePaint's reset removes it again,
        // which is why it is set once more for the second path.
        if (filter) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }

        // Highlight mode draws only a white (-1 is opaque white) 9-unit outline and skips the
        // fill, so the shape shows as an outline.
        if (highlightEnabled) {
            strokePaint.setColor(-1);
            strokePaint.setStrokeWidth(9f);
            canvas.drawPath(path, strokePaint);
        } else {
            // In the normal branch the stroke pass is invisible because the stroke colour is
            // transparent at this point.
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();

        // The reset inside configurePaint drops the highlight stroke width and colour and the
        // xfermode, so the next path starts from the default paint state plus options 4, 3, 1 and
        // 2.
        configurePaint(4, 3, 1, 2);
        PaintUtils.setPaintColor("#000000", fillPaint, canvas);
        configurePaint(4, 3, 1, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.save();
        canvas.save();
        {
            // This second path uses the same design space and matrix; it is drawn with the same
            // fill-or-highlight rule as the first path.
            path.reset();
            path.moveTo(285.54f, 151.19f);
            path.cubicTo(293.14f, 134.89f, 297.0f, 118.56f, 297.0f, 102.42f);
            path.cubicTo(297.0f, 58.65f, 261.39f, 23.04f, 217.62f, 23.04f);
            path.cubicTo(188.01f, 23.04f, 162.14f, 39.33f, 148.5f, 63.41f);
            path.cubicTo(134.85f, 39.33f, 108.98f, 23.04f, 79.38f, 23.04f);
            path.cubicTo(35.61f, 23.04f, 0.0f, 58.65f, 0.0f, 102.42f);
            path.cubicTo(0.0f, 125.5f, 7.85f, 148.98f, 23.32f, 172.19f);
            path.cubicTo(35.34f, 190.21f, 51.99f, 208.15f, 72.81f, 225.5f);
            path.cubicTo(107.88f, 254.73f, 142.46f, 272.15f, 143.91f, 272.88f);
            path.cubicTo(145.35f, 273.6f, 146.93f, 273.96f, 148.5f, 273.96f);
            path.cubicTo(150.07f, 273.96f, 151.64f, 273.6f, 153.09f, 272.88f);
            path.cubicTo(153.82f, 272.51f, 162.97f, 267.9f, 176.35f, 259.68f);
            path.cubicTo(175.48f, 259.81f, 174.61f, 259.89f, 173.73f, 259.89f);
            path.cubicTo(168.93f, 259.89f, 164.41f, 257.82f, 161.34f, 254.23f);
            path.cubicTo(158.08f, 250.42f, 156.74f, 245.38f, 157.57f, 240.05f);
            path.lineTo(163.14f, 204.4f);
            path.lineTo(137.68f, 178.83f);
            path.cubicTo(132.87f, 173.99f, 131.16f, 167.5f, 133.13f, 161.45f);
            path.cubicTo(135.09f, 155.4f, 140.29f, 151.14f, 147.03f, 150.05f);
            path.lineTo(182.66f, 144.33f);
            path.lineTo(199.11f, 112.22f);
            path.cubicTo(202.22f, 106.14f, 207.87f, 102.52f, 214.23f, 102.52f);
            path.cubicTo(220.59f, 102.52f, 226.25f, 106.14f, 229.36f, 112.22f);
            path.lineTo(245.81f, 144.33f);
            path.lineTo(285.54f, 151.19f);
            path.transform(matrix);
        }

        if (filter) {
            fillPaint.setXfermode(xfermode);
            strokePaint.setXfermode(xfermode);
        }

        if (highlightEnabled) {
            strokePaint.setColor(-1);
            strokePaint.setStrokeWidth(9f);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        configurePaint(4, 3, 1, 2, 0);
        canvas.restore();
        configurePaint(4, 3, 1, 2, 0);
        canvas.restore();
        configurePaint(4, 3, 1, 2);
        ColorFiller.fill("#000000", fillPaint, canvas);
        configurePaint(4, 3, 1, 2, 0);

        // empty layer groups
        canvas.save();
        canvas.restore();
        configurePaint(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaint(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaint(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaint(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaint(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaint(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaint(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaint(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaint(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaint(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaint(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaint(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaint(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        configurePaint(4, 3, 1, 2, 0);

        // These close the saves made after and before the layout call.
        canvas.restore();
        // Leaves both shared paints in their reset state for whatever draws next.
        configurePaint();
        canvas.restore();
    }

    @Override
    public void drawPreview(Canvas canvas, float width, float height, float x, float y, boolean filter) {
        // The flag is set only for the duration of this draw call and is turned off again straight
        // after, so normal draw calls render filled shapes.
        highlightEnabled = true;
        draw(canvas, width, height, x, y, filter);
        highlightEnabled = false;
    }
}
