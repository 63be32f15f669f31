/*
 * Draws one filled outline, designed in a 512 by 485 unit space, scaled to fit the canvas and
 * viewport. draw() takes the smaller of the two scale factors and stores it in the static
 * strokeScale. It then applies the CanvasLayout positioning and scales the path coordinates by
 * that factor through the shared matrix before rendering fill and stroke. Paints, path and matrix
 * are static, so all instances share them and settings carry over until the next reset.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public  class VectorIconDrawerA extends IconBase {
  public static float strokeScale;
  public static final Paint fillPaint = new Paint();
  public static final Paint strokePaint = new Paint();
  public static final Path path = new Path();
  public static final Matrix matrix = new Matrix();

  // Resets both paints and then applies the given stroke presets
  public static void applyPaintFlags(Integer... flags) {
    fillPaint.reset();
    strokePaint.reset();

    fillPaint.setAntiAlias(true);
    strokePaint.setAntiAlias(true);

    fillPaint.setStyle(Paint.Style.FILL);
    strokePaint.setStyle(Paint.Style.STROKE);

    for (Integer flag : flags) {
      switch (flag) {
        case 0:
          strokePaint.setStrokeJoin(Paint.Join.MITER);
          break;
        case 1:
          // This reads the static strokeScale, so draw() sets that value before passing flag 1.
          strokePaint.setStrokeMiter(strokeScale * 4f);
          break;
        case 2:
          strokePaint.setStrokeCap(Paint.Cap.BUTT);
          break;
        case 3:
          // Flag 3 makes the stroke fully transparent, so only the fill shows.
          strokePaint.setColor(Color.argb(0, 0, 0, 0));
          break;
      }
    }
  }

  @Override
  public void draw(Canvas canvas, float canvasSize, float viewportSize, float vPosX, float vPosY, boolean clear) {
    float scaleX = canvasSize / 512f;
    float scaleY = viewportSize / 485f;
    // Example: canvasSize 256 and viewportSize 970 give 0.5 and 2.0, so 0.5 is used and the shape
    // keeps its aspect ratio.
    float minScale = scaleX < scaleY ? scaleX : scaleY;
    strokeScale = minScale;

    applyPaintFlags();
    canvas.save();

    CanvasLayout.translateCentered(strokeScale, 485f, viewportSize, 2f, vPosY, canvas, ScaleCalculator.solve(strokeScale, 512f, canvasSize, 2f, vPosX));

    matrix.reset();
    matrix.setScale(strokeScale, strokeScale);

    canvas.save();

    applyPaintFlags(0, 1, 2, 3);

    canvas.translate(0.23f * strokeScale, 0.00f);
    canvas.scale(1.00f, 1.00f);

    canvas.save();

    path.reset();
    path.moveTo(1.02f, 0.00f);
    path.cubicTo(1.02f, 0.00f, 293.30f, 0.00f, 371.99f, 0.00f);
    path.cubicTo(450.17f, 4.09f, 508.42f, 77.67f, 512.00f, 144.10f);
    path.cubicTo(512.00f, 207.46f, 512.00f, 485.43f, 512.00f, 485.43f);
    path.cubicTo(512.00f, 485.43f, 241.18f, 485.43f, 143.07f, 485.43f);
    path.cubicTo(50.59f, 478.79f, 2.04f, 395.50f, 0.00f, 343.38f);
    path.cubicTo(0.00f, 314.76f, 1.02f, 0.00f, 1.02f, 0.00f);

    path.transform(matrix);

    PathRenderer.drawPaths(canvas, path, fillPaint, path, strokePaint);

    applyPaintFlags(0, 1, 2, 3);

    canvas.restore();

    applyPaintFlags();

    canvas.restore();
  }

}
