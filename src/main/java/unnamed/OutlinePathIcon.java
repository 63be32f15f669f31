/*
 * Draws a closed four-curve shape, designed in a 510 by 504 space and filled with near-black,
 * scaled uniformly and centred in a requested Canvas rectangle. It works like DropletPathIcon:
 * draw stores the scale in the static _scale, builds the shape in the static Path, scales it with
 * the static Matrix and passes the fill paint and transparent stroke paint to PathRenderer, and
 * applyPaintOptions resets both paints between uses.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class OutlinePathIcon extends IconBase {
	public static float _scale;
	public static final Paint fillPaint = new Paint();
	public static final Paint strokePaint = new Paint();
	public static final Path path = new Path();
	public static final Matrix matrix = new Matrix();

	private static final int MiterJoinStroke = 0, ScaleByOutlineWidth = 1, ButtCapStroke = 2, TransparentStroke = 3;
	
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
		float _targetWidth = 510.0f;
		float _targetHeight = 504.0f;
		// Example: a 255 by 504 box gives 0.5 from the width and 1.0 from the height; 0.5 is kept,
		// so the shape is 255 by 252 with 126 units left above and below.
		_scale = width / _targetWidth;
		float _otherScale = height / _targetHeight;
		if(!(_scale < _otherScale))
			_scale = _otherScale; // take the smaller scale so the whole path fits
		
		applyPaintOptions();
		canvas.save();
		canvas.translate(x + ((width - _targetWidth * _scale) / 2), y + ((height - _targetHeight * _scale) / 2));
		matrix.reset();
		matrix.setScale(_scale, _scale);
		canvas.save();
		strokePaint.setColor(Color.argb(0, 0, 0, 0));
		strokePaint.setStrokeCap(Paint.Cap.BUTT);
		strokePaint.setStrokeJoin(Paint.Join.MITER);
		strokePaint.setStrokeMiter(4.000000f * _scale);
		canvas.scale(1.00f, 1.00f);
		// This offset is in design units times the scale, so the path's top point at y 6.88 lands
		// about 0.21 design units below the top.
		canvas.translate(0.50f * _scale, -6.67f * _scale);

		canvas.save();
		fillPaint.setColor(Color.parseColor("#010101"));
		path.reset();
		path.moveTo(246.01f, 6.88f);
		path.cubicTo(246.01f, 6.88f, 506.66f, 237.64f, 510.25f, 253.19f);
		path.cubicTo(513.83f, 268.73f, 371.55f, 531.77f, 236.44f, 510.25f);
		path.cubicTo(102.10f, 488.85f, 2.10f, 271.12f, -0.29f, 251.99f);
		path.cubicTo(35.58f, 218.51f, 246.01f, 6.88f, 246.01f, 6.88f);
		path.transform(matrix);
		PathRenderer.drawPaths(canvas, path, fillPaint, path, strokePaint);
		applyPaintOptions(TransparentStroke, ButtCapStroke, MiterJoinStroke, ScaleByOutlineWidth);
		PaintUtils.setPaintColor("#010101", fillPaint, canvas);
		
		applyPaintOptions();
		canvas.restore();
	}
}
