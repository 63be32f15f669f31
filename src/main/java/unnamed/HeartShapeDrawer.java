/*
 * Draws one closed outline, defined in a 511-unit square, as a fill and a stroke, scaled uniformly
 * to fit the canvas. draw stores the fit scale in the static scale field, and configurePaints
 * reads that field for the miter limit, so scale must be set before configurePaints is given code
 * 1. All drawing state lives in static paints, a path and a matrix that each call resets and
 * reuses.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class HeartShapeDrawer extends IconBase {

	public static float scale;
	public static final Paint fillPaint = new Paint();
	public static final Paint strokePaint = new Paint();
	public static final Path heartPath = new Path();
	public static final Matrix matrix = new Matrix();

	/**
	 * Resets both paints to anti-aliased fill and stroke, then applies each code in order: 0 sets
	 * a miter join, 1 a miter limit of scale*4, 2 a butt cap and 3 the colour value 0; any other
	 * code is ignored.
	 */
	public static void configurePaints(final Integer ... args) {
		final Paint fill = fillPaint;
		fill.reset();
		final Paint stroke = strokePaint;
		stroke.reset();

		fill.setAntiAlias(true);
		stroke.setAntiAlias(true);
		
		fill.setStyle(Paint.Style.FILL);
		stroke.setStyle(Paint.Style.STROKE);
		
		for (int i : args) {
			switch (i) {
			case 0:
				strokePaint.setStrokeJoin(Paint.Join.MITER);
				break;
			case 1:
				strokePaint.setStrokeMiter(scale * 4);
				break;
			case 2:
				strokePaint.setStrokeCap(Paint.Cap.BUTT);
				break;
			case 3:
				strokePaint.setColor((int)(0));
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void draw(final Canvas canvas, final float canvasWidth, final float canvasHeight, final float colorTint, final float colorBias, final boolean ignoreTransparentClones) {
		final float scaleTemp = canvasWidth / 511F;
		final float scaleTemp2 = canvasHeight / 511.0F;
		// Takes the smaller ratio so the square fits both sides: a 1022 by 511 canvas gives ratios
		// 2 and 1, so scale is 1.
		scale = ((scaleTemp < scaleTemp2) ? scaleTemp : scaleTemp2);
		
		configurePaints();
		
		canvas.save();
		CanvasLayout.translateCentered(scale, 511F, canvasHeight, 2, colorBias, canvas,
				ScaleCalculator.solve(scale, 511F, canvasWidth, 2, colorTint));
		
        Matrix matrix = HeartShapeDrawer.matrix;
		matrix.reset();
		{
			float i = scale;
			matrix.setScale(i, i);
		}
		canvas.save();
		if (ignoreTransparentClones) {
			fillPaint.setXfermode(xfermode);
			strokePaint.setXfermode(xfermode);
		}
		strokePaint.setColor(Color.argb((int)(0),(int)(0),(int)(0),(int)(0)));
		strokePaint.setStrokeCap(Paint.Cap.BUTT);
		strokePaint.setStrokeJoin(Paint.Join.MITER);
		strokePaint.setStrokeMiter(scale * 4);
		canvas.scale(1, 1);
		
		canvas.save();
		final Path s = heartPath;
		s.reset();
		s.moveTo(511.99F, 256F);
		s.cubicTo(511.99F, 133.64F, 426.15F, 31.36F, 311.41F, 6.03F);
		s.cubicTo(293.56F, 2.09F, 275.03F, 0F, 256F, 0F);
		s.cubicTo(116.25F, 0F, 2.67F, 111.98F, 0.06F, 251.11F);
		s.cubicTo(0.03F, 252.74F, 0F, 254.36F, 0F, 256F);
		s.cubicTo(0F, 397.38F, 114.61F, 511.99F, 256F, 511.99F);
		s.cubicTo(292.7F, 511.99F, 327.6F, 504.25F, 359.16F, 490.33F);
		s.cubicTo(447.54F, 451.37F, 509.71F, 363.88F, 511.92F, 261.62F);
		s.cubicTo(511.96F, 259.75F, 511.99F, 257.88F, 511.99F, 256F);
		// The path is built in the 511-unit space and only scaled here, so with a scale of 2 the
		// 511.99 edge maps to about 1023.98.
		s.transform(matrix);
		PathRenderer.drawPaths(canvas, s, fillPaint, s, strokePaint);
		
		// Reset clears the xfermode set above, then reapplies the same transparent colour, butt
		// cap, miter join and miter limit to the stroke.
		configurePaints(3, 2, 0, 1);
		// PathRenderer.drawPaths restored one of the three saves; these two restores close the
		// others.
		canvas.restore();

		// Leaves both paints at their reset defaults for the next draw.
		configurePaints();
		canvas.restore();
	}
}
