/*
 * Draws a fixed outline shape, designed in a 497 by 512 space, scaled uniformly and centred inside
 * a requested rectangle of a Canvas. draw stores the chosen scale in the static _scale, builds the
 * outline in the static Path, scales it with the static Matrix and passes the fill paint and
 * transparent stroke paint to PathRenderer. The scale, path and paints are static, so draws on two
 * threads at once would overwrite each other's state.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class DropletPathIcon extends IconBase {
	public static float _scale;
	public static final Paint fillPaint = new Paint();
	public static final Paint strokePaint = new Paint();
	public static final Path path = new Path();
	public static final Matrix matrix = new Matrix();

	private static final int MiterJoinStroke = 0, ScaleByOutlineWidth = 1, ButtCapStroke = 2, TransparentStroke = 3;
	
	/**
	 * Resets both paints to anti-aliased fill and stroke, then applies each code in order and
	 * ignores unknown ones; with no codes it only resets. ScaleByOutlineWidth reads _scale, so
	 * with _scale 0.5 the miter limit becomes 2.
	 */
	public static void applyPaintOptions(Integer... options) {
		fillPaint.reset();
		strokePaint.reset();
		
		fillPaint.setAntiAlias(true);
		strokePaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		strokePaint.setStyle(Paint.Style.STROKE);
		
		for(int option : options) {
			switch(option) {
				case ScaleByOutlineWidth: {
					strokePaint.setStrokeMiter(4 * _scale);
					break;
				}
				case MiterJoinStroke: {
					strokePaint.setStrokeJoin(Paint.Join.MITER);
					break;
				}
				case ButtCapStroke: {
					strokePaint.setStrokeCap(Paint.Cap.BUTT);
					break;
				}
				case TransparentStroke: {
					strokePaint.setColor(Color.argb(0, 0, 0, 0));
					break;
				}
			}
		}
	}
	
	@Override
	public void draw(Canvas canvas, float width, float height, float x, float y, boolean selected) {
		float _targetWidth = 497.0f;
		float _targetHeight = 512.0f;
		// Example: a 100 by 200 box gives 100/497 ≈ 0.201 and 200/512 ≈ 0.391, and the smaller
		// 0.201 is kept.
		_scale = width / _targetWidth;
		float _otherScale = height / _targetHeight;
		if(!(_scale < _otherScale))
			_scale = _otherScale; // take the smaller scale so the whole path fits
		
		applyPaintOptions();
		canvas.save();
		// Half the leftover space centres the scaled shape; the extra 11 left and 1 up are in
		// canvas units, so they do not scale with the icon.
		canvas.translate(x + ((width - _targetWidth * _scale) / 2) - 11, y + ((height - _targetHeight * _scale) / 2) - 1);
		matrix.reset();
		matrix.setScale(_scale, _scale);
		canvas.save();
		strokePaint.setColor(Color.argb(0, 0, 0, 0));
		strokePaint.setStrokeCap(Paint.Cap.BUTT);
		strokePaint.setStrokeJoin(Paint.Join.MITER);
		strokePaint.setStrokeMiter(4.000000f * _scale);
		canvas.translate(0.00f, 0.34f * _scale);
		canvas.scale(1.00f, 1.00f);
		canvas.save();
		path.reset();
		path.moveTo(0.00f, 48.71f);
		path.cubicTo(0.00f, 48.71f, 232.10f, -40.45f, 307.11f, 22.85f);
		path.cubicTo(317.91f, 34.45f, 327.48f, 47.09f, 327.26f, 71.73f);
		path.cubicTo(327.59f, 78.92f, 331.34f, 88.42f, 336.14f, 93.50f);
		path.cubicTo(356.91f, 114.84f, 391.78f, 106.16f, 407.99f, 99.67f);
		path.cubicTo(426.04f, 92.01f, 442.01f, 80.63f, 453.09f, 63.06f);
		path.cubicTo(470.62f, 64.23f, 515.77f, 134.32f, 489.84f, 164.53f);
		path.cubicTo(473.77f, 181.48f, 462.58f, 167.48f, 434.13f, 190.32f);
		path.cubicTo(415.16f, 208.31f, 404.66f, 232.17f, 399.92f, 269.47f);
		path.cubicTo(399.80f, 299.08f, 398.47f, 323.10f, 399.65f, 366.42f);
		path.cubicTo(401.46f, 414.77f, 403.78f, 512.16f, 403.78f, 512.16f);
		path.lineTo(0.00f, 512.16f);
		path.lineTo(0.00f, 48.71f);
		path.transform(matrix);
		PathRenderer.drawPaths(canvas, path, fillPaint, path, strokePaint);
		applyPaintOptions(TransparentStroke, ButtCapStroke, MiterJoinStroke, ScaleByOutlineWidth);
		canvas.restore();
		
		applyPaintOptions();
		canvas.restore();
	}
}
