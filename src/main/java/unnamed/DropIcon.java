/*
 * Draws one filled shape, designed in a 505 by 512 space, scaled evenly to fit the given bounds.
 * draw computes the static scale, resets the static paints through configurePaints, and positions
 * the canvas with CanvasLayout.translateCentered and ScaleCalculator.solve. It then builds the
 * path in design units, scales it with shapeMatrix and passes fill and stroke to
 * PathRenderer.drawPaths. The scale, paints, path and matrix are static, so every DropIcon shares
 * them and each draw overwrites them.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class DropIcon extends IconBase {
	/**
	 * Set by each draw call; configurePaints code 1 reads it, so the miter limit follows the most
	 * recent draw.
	 */
	public static float scale;
	public final static Paint fillPaint = new Paint(), strokePaint = new Paint();
	public final static Path shapePath = new Path();
	public final static Matrix shapeMatrix = new Matrix();

    // Resets both paints, then applies the stroke attribute for each given code.
    public static void configurePaints(Integer... extraAttrs) {
        fillPaint.reset();
		strokePaint.reset();
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        for (Integer integer : extraAttrs) {
            switch (integer) {
                case 0: strokePaint.setStrokeJoin(Paint.Join.MITER); break;
                case 2: strokePaint.setStrokeCap(Paint.Cap.BUTT); break;
                case 1: strokePaint.setStrokeMiter(scale * 4.0f); break;
                case 3: strokePaint.setColor(Color.argb(0, 0, 0, 0)); break;
            }
        }
    }
	
	@Override
    public void draw(Canvas canvas, float origBoundsWidth, float origBoundsHeight, float x, float y, boolean customEnabled) {

		float xIntrinsic = 505.0f;
		float yIntrinsic = 512.0f;
        // Takes the smaller ratio so the shape fits both axes, e.g. bounds 1010 by 512 give 2.0
        // and 1.0, so scale is 1.0.
        scale = (origBoundsWidth / xIntrinsic < origBoundsHeight / yIntrinsic) ? origBoundsWidth / xIntrinsic : origBoundsHeight / yIntrinsic;
        configurePaints();

        canvas.save();

        CanvasLayout.translateCentered(scale, yIntrinsic, origBoundsHeight, 2.0f, y, canvas,
            ScaleCalculator.solve(scale, xIntrinsic, origBoundsWidth, 2.0f, x));

        shapeMatrix.reset();
        shapeMatrix.setScale(scale, scale);
        canvas.save();
        // Alpha 0 makes the stroke pass invisible, so only the fill shows.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
		strokePaint.setStrokeCap(Paint.Cap.BUTT);
		strokePaint.setStrokeJoin(Paint.Join.MITER);
		strokePaint.setStrokeMiter(4f * scale);
		
        canvas.translate(0.25f * scale, 0.0f);
        canvas.scale(1f,1f);
        // Together with the first translate this shifts by -3.75 by 0.5 design units, multiplied
        // by scale.
        canvas.translate(-4f * scale, 0.5f * scale);
        canvas.save();
        fillPaint.setColor(Color.parseColor("#020202"));
		shapePath.reset();
		shapePath.moveTo(259.89f, -0.48f);
		shapePath.cubicTo(259.89f, -0.48f, 5.69f, 240.05f, 4.51f, 253.71f);
		shapePath.cubicTo(3.32f, 267.37f, 113.78f, 474.65f, 229.0f, 507.91f);
		shapePath.cubicTo(343.45f, 540.94f, 477.26f, 337.46f, 509.33f, 248.96f);
		shapePath.cubicTo(505.77f, 244.21f, 259.89f, -0.48f, 259.89f, -0.48f);
		// Matches the path, written in design units, to the scaled size the canvas was positioned
		// for.
		shapePath.transform(shapeMatrix);

        PathRenderer.drawPaths(canvas, shapePath, fillPaint, shapePath, strokePaint);

        // Codes 3, 2, 0, 1 reapply the transparent colour, butt cap, miter join and 4-by-scale
        // miter limit before the colour call.
        configurePaints(3, 2, 0, 1);
        PaintUtils.setPaintColor("#020202", fillPaint, canvas);
        configurePaints();

        // PathRenderer.drawPaths and PaintUtils.setPaintColor each restored one of the three saves;
        // this restore closes the last, leaving the caller's canvas as it was.
        canvas.restore();
	}
}
