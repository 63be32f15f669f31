/*
 * Draws one black filled circle of radius about 188.6 design units, fitted into a 386 by 377
 * design box. draw picks a uniform scale and positions the canvas. It cancels the circle's design
 * offset with two scaled translations, then builds the path in design units and scales it through
 * the matrix. The paints, path, matrix and scale are static and shared by every instance and call.
 * drawPreview sets highlightEnabled around draw to get a white outline instead of a fill.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class RingIconDrawer extends IconBase {
    public static final Paint fillPaint = new android.graphics.Paint();
    public static final Paint strokePaint = new android.graphics.Paint();
    public static final android.graphics.Path path = new android.graphics.Path();
    public static float scale = 0f;
    public static final android.graphics.Matrix matrix = new android.graphics.Matrix();

    @Override
    public void drawPreview(Canvas canvas, float containerWidth, float containerHeight, float leftAlign, float rightAlign, boolean highlight) {
        highlightEnabled = true;
        draw(canvas, containerWidth, containerHeight, leftAlign, rightAlign, highlight);
        highlightEnabled = false;
    }

    @Override
    public void draw(Canvas canvas, float containerWidth, float containerHeight, float leftAlign, float rightAlign, boolean highlight)
    {
        // The smaller ratio keeps both design extents inside the container even though the box is
        // wider than it is tall.
        float sx = containerWidth / 386F;
        float sy = containerHeight / 377F;
        scale = (sx < sy) ? sx : sy;
        applyPaintOptions();
        canvas.save();
        // The x offset centres the 386-unit design width, then adds leftAlign and 16. For a 772 by
        // 377 container, scale is 1 and the offset is 193 + leftAlign + 16.
        CanvasLayout.translateCentered(scale, 377F, containerHeight, 2, rightAlign, canvas, (containerWidth - (scale * 386F)) / 2 + leftAlign + 16F);
        matrix.reset();
        matrix.setScale(scale, scale);
        canvas.save();

        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);
        canvas.save();
        PaintUtils.setPaintColor("#FFFFFF", fillPaint, canvas);
        // Codes here differ from HouseIconDrawer's helper: 3 is the transparent stroke, 2 butt
        // cap, 0 miter join and 1 miter limit.
        applyPaintOptions(3,2,0,1);

        canvas.save();
        canvas.restore();
        applyPaintOptions(3, 2, 0, 1);
        canvas.save();
        // This translation and the next add up to (-165.71, -335.22) times scale, the left and top
        // of the circle's bounding box, so the box starts at the canvas origin. Both are
        // multiplied by scale because the matrix, not the canvas, scales the path.
        canvas.translate(-197.14F * scale,-338.08F * scale);

        canvas.save();
        fillPaint.setColor(Color.argb(255,0,0,0));
        canvas.translate(31.43F * scale, 2.86F * scale);
        path.reset();
        path.moveTo(542.86F, 523.79F);
        path.cubicTo(542.86F, 627.94F, 458.43F, 712.36F, 354.29F, 712.36F);
        path.cubicTo(250.14F, 712.36F, 165.71F, 627.94F, 165.71F, 523.79F);
        path.cubicTo(165.71F, 419.65F, 250.14F, 335.22F, 354.29F, 335.22F);
        path.cubicTo(458.43F, 335.22F, 542.86F, 419.65F, 542.86F, 523.79F);
        path.transform(matrix);
        if (highlight) {
            fillPaint.setXfermode(mode);
            strokePaint.setXfermode(mode);
        }
        // Preview draws only a white outline of width 9; the normal branch fills black, then
        // strokes with the transparent stroke colour.
        if(highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9f);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }

        canvas.restore();
        applyPaintOptions(3, 2, 0, 1);
        fillPaint.setColor(Color.argb(255,0,0,0));

        canvas.restore();
        applyPaintOptions(3, 2, 0, 1);
        fillPaint.setColor(Color.argb(255,0,0,0));

        canvas.restore();
        applyPaintOptions();
        canvas.restore();
    }

    // Resets both paints, then applies each stroke option given by its code.
    public static void applyPaintOptions(Integer... options) {
        Paint fillPaint = RingIconDrawer.fillPaint;
        fillPaint.reset();

        Paint strokePaint = RingIconDrawer.strokePaint;
        strokePaint.reset();

        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);

        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        // Unknown codes are ignored, and order does not matter because each code sets a different
        // property.
        for(final int option : options)
        {
            switch(option)
            {
                case 0: {
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                }
                case 1: {
                    strokePaint.setStrokeMiter(4 * scale);
                    break;
                }
                case 2: {
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                }
                case 3: {
                    strokePaint.setColor(Color.argb(0,  0, 0, 0));
                    break;
                }
                default: break;
            }
        }
    }
}
