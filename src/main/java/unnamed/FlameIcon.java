/*
 * Draws a flame shape from a 512 by 512 design space, fitted to the given bounds, either filled or
 * as a white outline. draw sets the static scale, positions the canvas and adds a 2.08 canvas
 * scale on top of the path's own scaling by shapeMatrix. When highlightEnabled is set it strokes a
 * white outline; otherwise it fills and then strokes transparently. drawPreview sets
 * highlightEnabled only around its draw call. The paints, path, matrix and scale are static and
 * shared by all FlameIcon uses.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class FlameIcon extends IconBase {
    /**
     * Rewritten by each draw; configurePaints code 2 reads it for the miter limit.
     */
    public static float scale;
	public final static Paint fillPaint = new Paint(), strokePaint = new Paint();
	public final static Path shapePath = new Path();
	public final static Matrix shapeMatrix = new Matrix();

    // Resets both paints, then applies the attribute for each given code.
    public static void configurePaints(Integer... extraAttrs) {
        // Codes map to distinct attributes: 0 black fill, 1 miter join, 2 miter limit of 4 times
        // scale, 3 butt cap, 4 transparent stroke. Their order does not matter, and unknown codes
        // are ignored.
        fillPaint.reset();
		strokePaint.reset();
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        for (Integer integer : extraAttrs) {
            switch (integer) {
                case 0: fillPaint.setColor(Color.parseColor("#000000")); break;
                case 2: strokePaint.setStrokeMiter(scale * 4.0f); break;
                case 4: strokePaint.setColor(Color.argb(0, 0, 0, 0)); break;
                case 3: strokePaint.setStrokeCap(Paint.Cap.BUTT); break;
                case 1: strokePaint.setStrokeJoin(Paint.Join.MITER); break;
            }
        }
    }
	
	@Override
    public void draw(Canvas canvas, float origBoundsWidth, float origBoundsHeight, float x, float y, boolean customEnabled) {
		
		float xIntrinsic = 512.0f;
		float yIntrinsic = 512.0f;

        // Smaller ratio wins, e.g. bounds 256 by 1024 give 0.5 and 2.0, so scale is 0.5.
        scale = (origBoundsWidth / xIntrinsic < origBoundsHeight / yIntrinsic) ? origBoundsWidth / xIntrinsic : origBoundsHeight / yIntrinsic;
        configurePaints();

        canvas.save();

        CanvasLayout.translateCentered(scale, yIntrinsic, origBoundsHeight, 2.0f, y, canvas,
            ScaleCalculator.solve(scale, xIntrinsic, origBoundsWidth, 2.0f, x));

        shapeMatrix.reset();
        shapeMatrix.setScale(scale, scale);

        canvas.save();
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
		strokePaint.setStrokeCap(Paint.Cap.BUTT);
		strokePaint.setStrokeJoin(Paint.Join.MITER);
		strokePaint.setStrokeMiter(4f * scale);
		
        // The path reaches y 246 in its own units, and 246 times 2.08 is about 512, so the flame
        // spans the design height.
        canvas.scale(2.08f,2.08f);
        canvas.save();
        canvas.save();
        fillPaint.setColor(Color.parseColor("#000000"));
		shapePath.reset();
		shapePath.moveTo(208.25f, 121.2f);
		shapePath.cubicTo(213.82f, 154.21f, 199.87f, 160.86f, 199.87f, 160.86f);
		shapePath.cubicTo(199.87f, 160.86f, 212.51f, 134.05f, 195.64f, 107.89f);
		shapePath.cubicTo(188.95f, 97.55f, 184.87f, 82.28f, 186.72f, 76.36f);
		shapePath.cubicTo(178.56f, 82.76f, 175.27f, 100.38f, 175.27f, 100.38f);
		shapePath.cubicTo(175.27f, 100.38f, 166.32f, 82.28f, 167.8f, 58.13f);
		shapePath.lineTo(146.18f, 92.42f);
		shapePath.cubicTo(146.18f, 92.42f, 146.9f, 65.34f, 136.07f, 53.39f);
		shapePath.cubicTo(125.23f, 41.45f, 105.6f, 31.07f, 125.23f, 0.0f);
		shapePath.cubicTo(125.23f, 0.0f, 74.75f, 29.23f, 95.82f, 81.88f);
		shapePath.cubicTo(112.55f, 123.7f, 71.79f, 92.42f, 86.69f, 56.56f);
		shapePath.cubicTo(86.69f, 56.56f, 58.31f, 64.54f, 68.43f, 109.96f);
		shapePath.cubicTo(68.43f, 109.96f, 51.59f, 105.15f, 52.91f, 85.25f);
		shapePath.cubicTo(52.91f, 85.25f, 39.37f, 115.53f, 53.59f, 146.61f);
		shapePath.cubicTo(53.59f, 146.61f, 37.9f, 145.84f, 40.12f, 118.73f);
		shapePath.cubicTo(9.44f, 163.55f, 29.07f, 246.0f, 121.23f, 246.0f);
		shapePath.cubicTo(204.43f, 246.0f, 239.01f, 183.81f, 208.25f, 121.2f);
		shapePath.transform(shapeMatrix);
        // Both paints get IconBase's customXfermode; the configurePaints call after drawing resets
        // the paints, which clears it again.
        if (customEnabled) {
            fillPaint.setXfermode(customXfermode);
        strokePaint.setXfermode(customXfermode);
        }
		// The outline width is a fixed 9, not multiplied by scale, and no fill is drawn in this
		// branch.
		if (highlightEnabled){
			strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(9f);
            canvas.drawPath(shapePath, strokePaint);
        } else {
			canvas.drawPath(shapePath, fillPaint);
            canvas.drawPath(shapePath, strokePaint);
        }
		
        canvas.restore();

        // Resets paints to defaults with transparent stroke, butt cap, miter join and miter limit,
        // dropping any transfer mode.
        configurePaints(4, 3, 1, 2);
        PaintUtils.setPaintColor("#000000", fillPaint, canvas);
        configurePaints(4, 3, 1, 2);
        ColorFiller.fill("#000000", fillPaint, canvas);
        // Each save and restore pair leaves the canvas matrix unchanged, and each call leaves a
        // black fill and a transparent stroke.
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

        canvas.save();
        canvas.restore();
        configurePaints(4, 3, 1, 2, 0);

        // These restores unwind the saves made earlier in draw, so the canvas transform does not
        // leak to the caller.
        canvas.restore();
        configurePaints();
        canvas.restore();
	}

    @Override
    public void drawPreview(Canvas canvas, float width, float height, float x, float y, boolean enableCustomXferMode) {
        // The flag is static on IconBase and read by draw, so it is set only for this call and
        // cleared afterwards.
        IconBase.highlightEnabled = true;
        draw(canvas, width, height, x, y, enableCustomXferMode);
        IconBase.highlightEnabled = false;
    }
}
