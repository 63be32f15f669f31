/*
 * Draws a logo of two filled shapes, a closed curved outline and a crescent, designed in a
 * 512-unit square and scaled to fit the given box. The paints, path and matrix are static and
 * reused, so applyPaintStyles resets them before each shape; that reset also drops a CLEAR mode
 * left from the previous shape. draw computes one uniform scale, positions the canvas through
 * helper calls, and transforms each path by transformMatrix before drawing it. drawPreview reruns
 * draw with the shared outline flag set.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class LogoShapeRenderer extends IconBase {
    public final static Paint fillPaint=new Paint();
    public final static Paint strokePaint=new Paint();
    public final static Path logoPath =new Path();
    public final static Matrix transformMatrix =new Matrix();
    public static float scale;

    /**
     * Resets both paints to anti-aliased fill and stroke, then applies each code in order: 0 black
     * fill, 1 miter join, 2 miter limit of 4 times the current scale, 3 butt cap, 4 fully
     * transparent stroke colour; other codes are ignored. Code 2 reads the static scale, so it has
     * to run after draw sets it. With no codes only the reset happens.
     */
    public static void applyPaintStyles(Integer... operations){
        fillPaint.reset();
        strokePaint.reset();

        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);

        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        for(int operation : operations){
            switch (operation){
                case 0:
                    fillPaint.setColor((Color.parseColor("#000000")));
                    break;
                case 1:
                    strokePaint.setStrokeJoin((Paint.Join.MITER));
                    break;
                case 2:
                    strokePaint.setStrokeMiter(4*scale);
                    break;
                case 3:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 4:
                    strokePaint.setColor(Color.argb(0,0,0,0));
                    break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas, float width, float height, float x, float y, boolean highlighted) {
        float desXScale=width/512f;
        float desYScale=height/512f;
        // The smaller ratio keeps the square design inside both sides; for a 1024 by 512 box the
        // ratios are 2 and 1, giving scale 1.
        scale=desXScale<desYScale?desXScale:desYScale;

        applyPaintStyles();

        canvas.save();
        CanvasLayout.translateCentered(scale, 512, height, 2, y, canvas,
                ScaleCalculator.solve(scale, 512, width, 2, x));

        // Reset to identity before the helper below receives it, so no transform from an earlier
        // draw carries into this call's paths.
        transformMatrix.reset();
        CanvasScaleHelper.applyScaleAndSave(scale, 4.29f, transformMatrix, scale * 4.29f, canvas);
        strokePaint.setColor(Color.argb(0,0,0,0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin((Paint.Join.MITER));
        strokePaint.setStrokeMiter(4*scale);

        canvas.save();
        canvas.save();
        fillPaint.setColor(Color.parseColor("#000000"));
        logoPath.reset();

        logoPath.moveTo(64.18f, 53.52f);
        logoPath.cubicTo(69.9f, 51.65f, 75.57f, 49.64f, 81.34f, 47.97f);
        logoPath.cubicTo(83.8f, 47.27f, 84.66f, 46.19f, 84.57f, 43.62f);
        logoPath.cubicTo(84.37f, 37.74f, 84.51f, 31.84f, 84.51f, 26.09f);
        logoPath.cubicTo(86.17f, 25.42f, 86.4f, 26.63f, 86.91f, 27.27f);
        logoPath.cubicTo(87.74f, 28.28f, 88.42f, 29.43f, 89.24f, 30.45f);
        logoPath.cubicTo(92.37f, 34.3f, 94.19f, 40.62f, 98.43f, 41.73f);
        logoPath.cubicTo(102.39f, 42.76f, 107.5f, 39.27f, 112.14f, 37.92f);
        logoPath.cubicTo(114.22f, 37.31f, 116.2f, 36.16f, 119.24f, 36.29f);
        logoPath.cubicTo(115.43f, 41.6f, 112.11f, 46.59f, 108.37f, 51.25f);
        logoPath.cubicTo(106.57f, 53.5f, 106.82f, 54.93f, 108.43f, 57.01f);
        logoPath.cubicTo(112.02f, 61.66f, 115.36f, 66.5f, 119.34f, 72f);
        logoPath.cubicTo(113.71f, 71.2f, 109.41f, 69.27f, 104.98f, 67.86f);
        logoPath.cubicTo(98.01f, 65.63f, 98.03f, 65.6f, 93.76f, 71.46f);
        logoPath.cubicTo(91.01f, 75.23f, 88.22f, 78.97f, 84.51f, 82.44f);
        logoPath.cubicTo(84.51f, 76.47f, 84.38f, 70.49f, 84.57f, 64.52f);
        logoPath.cubicTo(84.64f, 61.96f, 83.8f, 60.86f, 81.32f, 60.15f);
        logoPath.cubicTo(75.57f, 58.5f, 69.93f, 56.47f, 64.25f, 54.59f);
        logoPath.cubicTo(64.23f, 54.24f, 64.2f, 53.88f, 64.18f, 53.52f);
        logoPath.transform(transformMatrix);
            // Highlighted drawing switches both paints to CLEAR so the shape erases what lies
            // beneath it; in preview mode only a white outline of width 9 is stroked instead of
            // fill plus stroke.
            if(highlighted){
                fillPaint.setXfermode(clearMode);
                strokePaint.setXfermode(clearMode);
            }
            if(highlightEnabled){
                strokePaint.setColor(Color.WHITE);
                strokePaint.setStrokeWidth(9);
                canvas.drawPath(logoPath,strokePaint);
            }else{
                canvas.drawPath(logoPath, fillPaint);
                canvas.drawPath(logoPath, strokePaint);
            }
        canvas.restore();


        // This reset removes the first shape's CLEAR mode and white outline settings, which is why
        // the highlighted and preview checks for the crescent set them again.
        applyPaintStyles(4, 3, 1, 2);

        DrawUtils.beginPath("#000000",fillPaint,canvas,logoPath,67.28f,102.62f);
        // These segments follow a circle of radius about 45 centred near (67.28, 57.58), from its
        // bottom round the left side to its top.
        logoPath.cubicTo(42.41f,102.62f,22.25f,82.46f,22.25f,57.58f);
        logoPath.cubicTo(22.25f,32.71f,42.41f,12.54f,67.28f,12.54f);
        logoPath.cubicTo(67.99f,12.54f,68.69f,12.56f,69.39f,12.6f);

        // The return curve follows a larger circle of radius about 50.66 centred near (50.66,
        // 59.67); the area between the two arcs forms the crescent.
        logoPath.cubicTo(63.59f,10.29f,57.28f,9.01f,50.66f,9.01f);
        logoPath.cubicTo(22.68f,9.01f,0f,31.69f,0f,59.67f);
        logoPath.cubicTo(0f,87.65f,22.68f,110.33f,50.66f,110.33f);
        logoPath.cubicTo(61.78f,110.33f,72.05f,106.74f,80.41f,100.67f);

        logoPath.cubicTo(76.25f,101.94f,71.85f,102.62f,67.28f,102.62f);
        logoPath.transform(transformMatrix);
        if(highlighted){
            fillPaint.setXfermode(clearMode);
            strokePaint.setXfermode(clearMode);
        }
        if(highlightEnabled){
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9);
            canvas.drawPath(logoPath,strokePaint);
        }else{
            canvas.drawPath(logoPath, fillPaint);
            canvas.drawPath(logoPath, strokePaint);
        }
        canvas.restore();

        applyPaintStyles(4,3,1,2,0);
        canvas.restore();

        applyPaintStyles(4,3,1,2);
        ColorFiller.fill("#000000",fillPaint,canvas);
        applyPaintStyles(4,3,1,2,0);
        canvas.save();
        canvas.restore();

        applyPaintStyles(4,3,1,2,0);
        canvas.save();
        canvas.restore();

        applyPaintStyles(4,3,1,2,0);
        canvas.save();
        canvas.restore();

        applyPaintStyles(4,3,1,2,0);
        canvas.save();
        canvas.restore();

        applyPaintStyles(4,3,1,2,0);
        canvas.save();
        canvas.restore();

        applyPaintStyles(4,3,1,2,0);
        canvas.save();
        canvas.restore();

        applyPaintStyles(4,3,1,2,0);
        canvas.save();
        canvas.restore();

        applyPaintStyles(4,3,1,2,0);
        canvas.save();
        canvas.restore();

        applyPaintStyles(4,3,1,2,0);
        canvas.save();
        canvas.restore();

        applyPaintStyles(4,3,1,2,0);
        canvas.save();
        canvas.restore();

        applyPaintStyles(4,3,1,2,0);
        canvas.save();
        canvas.restore();

        applyPaintStyles(4,3,1,2,0);
        canvas.save();
        canvas.restore();

        applyPaintStyles(4,3,1,2,0);
        canvas.save();
        canvas.restore();

        applyPaintStyles(4,3,1,2,0);
        canvas.save();
        canvas.restore();

        applyPaintStyles(4,3,1,2,0);
        canvas.save();
        canvas.restore();

        applyPaintStyles(4,3,1,2,0);
        canvas.restore();

        // Leaves the shared paints reset, with no CLEAR mode or outline settings, for the next
        // draw call.
        applyPaintStyles();

        // Counting every pair above, this method calls restore twice more than save; the surplus
        // pops state pushed before those restores, so any save or restore added here has to be
        // paired.
        canvas.restore();
    }


    @Override
    public void drawPreview(Canvas canvas, float width, float height, float x, float y, boolean highlighted) {
        // Sets the shared static flag only for this one call so draw produces the white outline,
        // then switches it back off.
        highlightEnabled=true;
        draw(canvas, width, height, x, y, highlighted);
        highlightEnabled=false;
    }
}
