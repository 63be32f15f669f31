/*
 * Draws a filled closed outline, designed on a 513 by 266 grid and scaled uniformly to fit the
 * canvas. draw computes the shared static scale and resets the shared paints. It then offsets the
 * canvas through CanvasLayout and ScaleCalculator, builds the outline in design units, maps it
 * through matrix and hands both paints to PathRenderer. All instances share the static paints,
 * path, matrix and scale, so each draw call rebuilds them before use.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class BadgeIcon extends IconBase {

  public static final Paint fillPaint   = new Paint();
  public static final Paint strokePaint = new Paint();
  public static final Path   shapePath  = new Path();
  public static final Matrix matrix     = new Matrix();
  public static float scale;

  /**
   * Resets both paints to antialiased fill and stroke styles, then applies each numbered option in
   * order; values outside 0 to 3 are skipped by the switch, and a null element throws when unboxed
   * to int. An empty call leaves only the plain defaults.
   */
  public static void applyPaintOptions(Integer... paintOpts) {
    fillPaint.reset();
    strokePaint.reset();
    fillPaint.setAntiAlias(true);
    strokePaint.setAntiAlias(true);
    fillPaint.setStyle(Paint.Style.FILL);
    strokePaint.setStyle(Paint.Style.STROKE);
    for (int i : paintOpts) {
      switch (i) {
        case 0 /* STROKE_JOIN  */:strokePaint.setStrokeJoin(Paint.Join.MITER);break;
        case 1 /* STROKE_MITER */:strokePaint.setStrokeMiter(4.0f * scale);break;
        case 2 /* STROKE_CAP   */:strokePaint.setStrokeCap(Paint.Cap.BUTT);break;
        // Alpha 0, so strokes drawn with this paint leave no visible mark.
        case 3 /* STROKE_BASE  */:strokePaint.setColor(Color.argb(0, 0, 0, 0));break;
      }
    }
  }

  @Override public void draw(Canvas canvas, float canvasWidth, float canvasHeight, float xPadding, float yPadding, boolean useForeground) {
    float scaleX = canvasWidth / 513f;
    float scaleY = canvasHeight / 266f;
    // The smaller ratio keeps the whole shape on the canvas: for 1026 by 266 pixels scaleX is 2
    // and scaleY is 1, so scale is 1.
    scale = scaleX < scaleY ? scaleX : scaleY;

    applyPaintOptions();
    canvas.save();

    CanvasLayout.translateCentered(scale, 266f, canvasHeight, 2f, yPadding, canvas,
        ScaleCalculator.solve(scale, 513f, canvasWidth, 2f, xPadding));

    matrix.reset();
    matrix.setScale(scale, scale);

    canvas.save();

    strokePaint.setColor(Color.argb(0,0,0,0));
    strokePaint.setStrokeCap(Paint.Cap.BUTT);
    strokePaint.setStrokeJoin(Paint.Join.MITER);
    strokePaint.setStrokeMiter(4.0f * scale);


    // Shifts the drawing 0.7 design units right, multiplied by scale so the offset grows with the
    // shape.
    canvas.translate(0.7f * scale, 0.000f);
    canvas.scale(1.00f, 1.00f);

    canvas.save();

    fillPaint.setColor(Color.parseColor("#020202"));

      // Coordinates are in design units; transform(matrix) then multiplies both axes by scale, so
      // the path arrives in pixels without scaling the canvas.
      shapePath.reset();
      shapePath.moveTo(0.000f, 80.87f);
      shapePath.cubicTo(0.000f, 80.87f, 48.14f, 94.08f, 123.9f, 74.96f);
      shapePath.cubicTo(183.86f, 60.36f, 239.47f, 28.22f, 264.32f, 18.22f);
      shapePath.cubicTo(307.24f, -0.8f, 334.35f, -1.15f, 358.16f, 0.76f);
      shapePath.cubicTo(391.7f, 2.32f, 431.08f, 13.48f, 452.17f, 21.27f);
      shapePath.cubicTo(464.31f, 25.18f, 476.33f, 30.01f, 486.35f, 34.31f);
      shapePath.cubicTo(502.16f, 41.11f, 513.12f, 46.75f, 513.12f, 46.75f);
      shapePath.lineTo(513.01f, 228.99f);
      shapePath.cubicTo(513.01f, 228.99f, 432.85f, 186.63f, 371.73f, 180.83f);
      shapePath.cubicTo(319.46f, 178.02f, 293.83f, 181.59f, 247.78f, 207.83f);
      shapePath.cubicTo(210.9f, 226.35f, 180.13f, 241.11f, 125.95f, 257.07f);
      shapePath.cubicTo(107.34f, 261.83f, 52.45f, 272.65f, 0.170f, 262.74f);
      shapePath.cubicTo(0.520f, 263.09f, 0.000f, 80.87f, 0.000f, 80.87f);
      shapePath.transform(matrix);

    PathRenderer.drawPaths(canvas, shapePath, fillPaint, shapePath, strokePaint);

    applyPaintOptions(
      3 /* STROKE_BASE  */,
      2 /* STROKE_CAP   */,
      0 /* STROKE_JOIN  */,
      1 /* STROKE_MITER */
    );
    PaintUtils.setPaintColor("#020202", fillPaint, canvas);


    applyPaintOptions();

    canvas.restore();


  }

}
