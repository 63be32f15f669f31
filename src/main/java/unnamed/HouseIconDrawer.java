/*
 * Draws a three-part black icon from paths laid out in a 512-unit square design space: a peaked
 * top piece, a lower body and a two-lobed shape. draw picks one uniform scale for the container
 * and positions the canvas. For each shape it then resets the paints through applyPaintOptions,
 * builds the path in design units and scales it with the matrix before drawing. The paints, path,
 * matrix and scale are static, so every instance and call reuses and overwrites the same objects.
 * drawPreview sets highlightEnabled around draw so the shapes come out as white outlines instead
 * of fills.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class HouseIconDrawer extends IconBase {

    public static final Paint fillPaint = new android.graphics.Paint();
    public static final Paint strokePaint = new android.graphics.Paint();
    public static final android.graphics.Path path = new android.graphics.Path();
    /**
     * Written by each draw call and read by applyPaintOptions for the miter limit, so code 2 uses
     * whatever value the latest draw left here, which is 0 before any draw.
     */
    public static float scale = 0f;
    public static final android.graphics.Matrix matrix = new android.graphics.Matrix();

    @Override
    public void draw(Canvas canvas, float containerWidth, float containerHeight, float leftAlign, float rightAlign, boolean highlight) {
        // Taking the smaller ratio keeps the whole 512 by 512 design inside the container; for a
        // 256 by 1024 container sx is 0.5, sy is 2 and scale becomes 0.5.
        float sx = containerWidth / 512F;
        float sy = containerHeight / 512F;
        scale = (sx < sy) ? sx : sy;
        applyPaintOptions();
        canvas.save();
        CanvasLayout.translateCentered(scale, 512F, containerHeight, 2, rightAlign, canvas, ScaleCalculator.solve(scale, 512F, containerWidth, 2, leftAlign));
        // Paths are scaled through this matrix rather than the canvas, so the stroke width set
        // later is not multiplied by scale.
        matrix.reset();
        matrix.setScale(scale, scale);
        canvas.save();
        // With a fully transparent stroke colour, the stroke pass in the normal branch below
        // leaves nothing visible and only the fill shows.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);
        // Everything drawn afterwards is enlarged by a further 1.56 on top of the matrix scale: a
        // design x of 311.69 at scale 0.5 becomes 155.85, then about 243.12 canvas units, and the
        // width-9 preview stroke grows the same way.
        canvas.scale(1.56F, 1.56F);

        canvas.save();

        canvas.save();

        canvas.save();

        canvas.save();

        canvas.save();

        fillPaint.setColor(Color.parseColor("#000000"));

        // First shape, a peaked outline spanning roughly x 13 to 316 and y 0 to 162, with an inner
        // notch whose corners sit at x 65.27 and 263.19 and y 89.86.
        path.reset();
        path.moveTo(311.69F, 121.34F);
        path.cubicTo(309.46F, 119.80F, 195.85F, 23.02F, 169.59F, 2.83F);
        path.cubicTo(166.15F, 0.19F, 165.90F, -0.00F, 164.21F, 0.00F);
        path.cubicTo(162.36F, 0.01F, 162.10F, 0.34F, 158.39F, 3.23F);
        path.cubicTo(131.36F, 24.30F, 19.40F, 121.05F, 18.08F, 122.36F);
        path.cubicTo(13.29F, 127.15F, 16.33F, 130.25F, 19.43F, 132.42F);
        path.cubicTo(28.39F, 138.71F, 41.72F, 147.39F, 60.22F, 159.58F);
        path.cubicTo(60.96F, 160.07F, 61.69F, 160.56F, 62.43F, 161.04F);
        path.cubicTo(63.38F, 161.66F, 65.27F, 161.73F, 65.27F, 158.57F);
        path.lineTo(65.27F, 100.13F);
        path.cubicTo(65.27F, 94.48F, 69.89F, 89.86F, 75.54F, 89.86F);
        path.lineTo(252.92F, 89.86F);
        path.cubicTo(258.57F, 89.86F, 263.19F, 94.48F, 263.19F, 100.13F);
        path.cubicTo(263.19F, 100.13F, 263.19F, 142.99F, 263.19F, 157.27F);
        path.cubicTo(263.19F, 160.71F, 264.78F, 160.67F, 265.55F, 160.15F);
        path.cubicTo(277.41F, 152.06F, 311.60F, 129.23F, 311.60F, 129.23F);
        path.cubicTo(312.97F, 128.32F, 315.79F, 124.16F, 311.69F, 121.34F);
        // The path is transformed only once it is complete, so every coordinate above stays in
        // design units; transforming earlier would leave later segments unscaled.
        path.transform(matrix);
        // The reset inside the next applyPaintOptions call clears this transfer mode again before
        // the following shape.
        if (highlight) {
            fillPaint.setXfermode(mode);
            strokePaint.setXfermode(mode);
        }
        // In preview mode only a white outline of width 9 is drawn; otherwise the black fill is
        // drawn first, then the transparent stroke.
        if(highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9f);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }

        canvas.restore();
        // Code 0 is absent here, so the fill colour stays at its reset default, and the next call
        // is handed #000000 and fillPaint.
        applyPaintOptions(4, 3, 1, 2);
        DrawUtils.beginPath("#000000", fillPaint, canvas, path, 320.95F, 147.11F);
        path.cubicTo(320.95F, 142.37F, 317.94F, 144.36F, 317.94F, 144.36F);
        path.lineTo(203.49F, 221.20F);
        path.cubicTo(203.49F, 221.20F, 201.15F, 222.98F, 197.95F, 222.98F);
        path.cubicTo(196.81F, 222.98F, 129.35F, 223.30F, 129.36F, 223.16F);
        path.cubicTo(125.93F, 223.16F, 124.36F, 221.98F, 123.50F, 221.38F);
        path.cubicTo(88.51F, 196.92F, 30.90F, 160.05F, 10.24F, 145.57F);
        path.cubicTo(7.82F, 143.87F, 7.40F, 146.52F, 7.40F, 146.52F);
        path.lineTo(7.40F, 306.67F);
        path.cubicTo(7.40F, 318.66F, 17.20F, 328.46F, 29.19F, 328.46F);
        path.lineTo(299.27F, 328.46F);
        path.cubicTo(311.26F, 328.46F, 321.07F, 318.66F, 321.07F, 306.67F);
        path.cubicTo(321.07F, 306.67F, 320.95F, 191.74F, 320.95F, 147.11F);
        path.transform(matrix);
        if (highlight) {
            fillPaint.setXfermode(mode);
            strokePaint.setXfermode(mode);
        }
        if(highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9f);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }

        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        // Third shape, a two-lobed outline from x 112.93 to 215.51 and y 128.78 to 211.57. It is
        // mirrored around x 164.22 and starts at the top of its right lobe.
        PathPlacer.place(canvas, path, 189.06F, 128.78F);
        path.cubicTo(175.14F, 128.78F, 166.31F, 144.30F, 164.22F, 144.30F);
        path.cubicTo(162.40F, 144.30F, 153.92F, 128.78F, 139.38F, 128.78F);
        path.cubicTo(125.24F, 128.78F, 113.69F, 140.45F, 112.93F, 154.57F);
        path.cubicTo(112.50F, 162.55F, 115.08F, 168.63F, 118.70F, 174.13F);
        path.cubicTo(125.94F, 185.12F, 157.61F, 211.57F, 164.27F, 211.57F);
        path.cubicTo(171.07F, 211.57F, 202.45F, 185.21F, 209.74F, 174.13F);
        path.cubicTo(213.38F, 168.60F, 215.94F, 162.55F, 215.51F, 154.57F);
        path.cubicTo(214.75F, 140.45F, 203.21F, 128.78F, 189.06F, 128.78F);
        path.transform(matrix);
        if (highlight) {
            fillPaint.setXfermode(mode);
            strokePaint.setXfermode(mode);
        }
        if(highlightEnabled) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9f);
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);

        canvas.restore();
        // Each applyPaintOptions call resets both paints first, so colours set by earlier calls in
        // this run do not carry over to later ones.
        applyPaintOptions(4, 3, 1, 2);
        PaintUtils.setPaintColor("#000000", fillPaint, canvas);
        applyPaintOptions(4, 3, 1, 2);
        PaintUtils.setPaintColor("#000000", fillPaint, canvas);

        applyPaintOptions(4, 3, 1, 2);
        PaintUtils.setPaintColor("#000000", fillPaint, canvas);


        applyPaintOptions(4, 3, 1, 2);
        ColorFiller.fill("#000000", fillPaint, canvas);

        applyPaintOptions(4, 3, 1, 2, 0);

        // Each save here is matched at once by its restore, so these pairs leave the canvas matrix
        // and clip unchanged; only the paint resets between them change state.
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);
        canvas.save();
        canvas.restore();
        applyPaintOptions(4, 3, 1, 2, 0);

        canvas.restore();
        // With no codes, both paints are left with only anti-aliasing and their fill or stroke
        // style, so no colour or option from this draw lingers.
        applyPaintOptions();
        canvas.restore();
    }

    @Override
    public void drawPreview(Canvas canvas, float containerWidth, float containerHeight, float leftAlign, float rightAlign, boolean highlight) {
        highlightEnabled = true;
        draw(canvas, containerWidth, containerHeight, leftAlign, rightAlign, highlight);
        highlightEnabled = false;
    }

    // Resets both paints, then applies each fill or stroke option given by its code.
    public static void applyPaintOptions(Integer... options) {
        Paint fillPaint = HouseIconDrawer.fillPaint;
        fillPaint.reset();

        Paint strokePaint = HouseIconDrawer.strokePaint;
        strokePaint.reset();

        // reset clears anti-aliasing, style and any transfer mode, so these base settings are
        // reapplied on every call before the codes.
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);

        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        // Codes are 0 black fill, 1 miter join, 2 miter limit of 4 times scale, 3 butt cap and 4
        // transparent stroke; other values are ignored. Each code sets a different property, so
        // order and duplicates do not change the result. A null element throws
        // NullPointerException on unboxing. At scale 0.5, (4, 3, 1, 2) gives a transparent stroke
        // with butt cap, miter join and limit 2.
        for(final int option : options)
        {
            switch(option)
            {
                case 0: {
                    HouseIconDrawer.fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                }
                case 1: {
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
                }
                case 2: {
                    strokePaint.setStrokeMiter(4 * scale);
                    break;
                }
                case 3: {
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                }
                case 4: {
                    strokePaint.setColor(Color.argb(0,  0, 0, 0));
                    break;
                }
                default: break;
            }
        }
    }
}
