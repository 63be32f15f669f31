/*
 * Draws one filled shape, a region along the top with a curved lower edge, designed in a 512×213
 * space and scaled uniformly to fit the viewport. The paints, path, matrix and scale are static,
 * so every instance shares them. draw sets scale before any option that reads it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class CurvedLeafIcon extends IconBase {

  public final static Paint fillPaint = new Paint();
  public final static Paint strokePaint = new Paint();
  public final static Path scratchPath = new Path();
  public final static Matrix scaleMatrix = new Matrix();
  public static float scale;

  // Option codes: 0 miter join, 1 miter limit, 2 butt cap, 3 transparent stroke.
  public static void applyPaintOptions(Integer... options) {
    // Both paints are reset on every call, so options combine only within one call; option 3 falls
    // through to the empty default.
    fillPaint.reset();
    strokePaint.reset();
    fillPaint.setAntiAlias(true);
    strokePaint.setAntiAlias(true);
    fillPaint.setStyle(Paint.Style.FILL);
    strokePaint.setStyle(Paint.Style.STROKE);
    for(Integer option : options) {
      switch (option) {
        case 0:
          strokePaint.setStrokeJoin(Paint.Join.MITER);
          break;
        case 1:
          strokePaint.setStrokeMiter(4 * scale);
          break;
        case 2:
          strokePaint.setStrokeCap(Paint.Cap.BUTT);
          break;
        case 3:
          strokePaint.setColor(Color.argb(0, 0, 0, 0));
        default:
          // do nothing
      }
    }
  }

  @Override
  public void draw(Canvas canvas, float viewportWidth, float viewportHeight, float offsetRatioX, float offsetRatioY, boolean isForeground) {
    float scaleX = viewportWidth / 512f;
    float scaleY = viewportHeight / 213f;
    // The smaller axis factor keeps the whole shape inside the viewport: a 1024×213 viewport gives
    // factors 2 and 1, so scale is 1.
    scale = scaleX < scaleY ? scaleX : scaleY;
    applyPaintOptions();
    canvas.save();
    // ---- define canvas ---------------

    float dx = ScaleCalculator.solve(scale, 512f, viewportWidth, 2f, offsetRatioX);
    CanvasLayout.translateCentered(scale, 213f, viewportHeight, 2f, offsetRatioY, canvas, dx);
    scaleMatrix.reset();
    scaleMatrix.setScale(scale, scale);

    canvas.save();
    // The stroke is transparent, so only the fill, in the reset fill paint's default colour,
    // shows.
    strokePaint.setColor(Color.argb(0, 0, 0, 0));
    strokePaint.setStrokeCap(Paint.Cap.BUTT);
    strokePaint.setStrokeJoin(Paint.Join.MITER);
    strokePaint.setStrokeMiter(4 * scale);
    canvas.translate(0, 0.05f * scale);
    canvas.scale(1.0f, 1.0f);
    canvas.save();
    // Path points are in design units and are multiplied by scale only when scaleMatrix is applied
    // below.
    PathUtils.resetAndDrawLine(scratchPath, 0, 0, 512.40f, 0);
    scratchPath.lineTo(512.40f, 174.44f);
    scratchPath.cubicTo(512.40f, 174.44f, 385.86f, 108.31f, 297.86f, 133.83f);
    scratchPath.cubicTo(229.47f, 153.79f, 198.57f, 191.28f, 87.48f, 209.85f);
    scratchPath.cubicTo(34.89f, 217.66f, 0, 208.81f, 0, 208.81f);
    scratchPath.lineTo(0, 0);
    scratchPath.transform(scaleMatrix);
    PathRenderer.drawPaths(canvas, scratchPath, fillPaint, scratchPath, strokePaint);
    applyPaintOptions(
      3,
      2,
      0,
      1
    );
    canvas.restore();
    applyPaintOptions();
    canvas.restore();
  }
}
