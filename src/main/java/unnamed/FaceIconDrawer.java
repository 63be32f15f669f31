/*
 * Draws a single closed vector shape designed in a 512 by 487 space, filled with a near-black
 * color and scaled uniformly to fit the given box. It follows the same steps as
 * CharacterIconDrawer: shared static paints, path and matrix, a scale taken from the tighter axis,
 * and a path scaled by the matrix. It then draws the fill and the stroke through PathRenderer. The
 * xfermode is applied whenever isPorterDuff is set, and no highlight flag is read here.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class FaceIconDrawer extends IconBase {

  public static final Paint fillPaint = new Paint(); //for fill paint
  public static final Paint strokePaint = new Paint(); //for stroke paint
  public static final Path outlinePath = new Path();
  public static final Matrix matrix = new Matrix();
  public static float scale;

  @SuppressWarnings("SameParameterValue")
  public static void configurePaints(Integer... configs) {
    fillPaint.reset();
    strokePaint.reset();

    fillPaint.setAntiAlias(true);
    strokePaint.setAntiAlias(true);

    fillPaint.setStyle(Paint.Style.FILL);
    strokePaint.setStyle(Paint.Style.STROKE);

    for (int config : configs) {
      switch (config) {
        case 0:
          strokePaint.setStrokeJoin(Paint.Join.MITER);
          break;
        case 1:
          strokePaint.setStrokeMiter(4f * scale);
          break;
        case 2:
          strokePaint.setStrokeCap(Paint.Cap.BUTT);
          break;
        case 3:
          strokePaint.setColor(Color.argb(0, 0, 0, 0));
          break;
      }
    }


  }

  @Override
  public void draw(Canvas c, float newWidth, float newHeight, float offsetX, float offsetY, boolean isPorterDuff) {
    float widthScale = newWidth / 512f;
    // Example: a 512 by 243.5 box gives ratios 1 and 0.5, so scale is 0.5 and the shape is drawn
    // 256 by 243.5.
    float heightScale = newHeight / 487f;
    scale = widthScale < heightScale ? widthScale : heightScale;

    configurePaints();
    c.save();

    CanvasLayout.translateCentered(scale, 487f, newHeight, 2f, offsetY, c, ScaleCalculator.solve(scale, 512f, newWidth, 2f, offsetX));

    matrix.reset();
    matrix.setScale(scale, scale);


    c.save();


    if (isPorterDuff) {
      fillPaint.setXfermode(xfermode);
      strokePaint.setXfermode(xfermode);
    }

    strokePaint.setColor(Color.argb(0, 0, 0, 0));
    strokePaint.setStrokeCap(Paint.Cap.BUTT);
    strokePaint.setStrokeJoin(Paint.Join.MITER);
    strokePaint.setStrokeMiter(4f * scale);


    // Shifts down by 0.19 design units converted to pixels. The scale of 1 leaves the canvas
    // unchanged.
    c.translate(0, scale * 0.19f);
    c.scale(1, 1);

    c.save();

    fillPaint.setColor(Color.parseColor("#030303"));
    outlinePath.reset();
    outlinePath.moveTo(417.68f, 16.27f);
    outlinePath.cubicTo(368.92f, -1.32f, 309.6f, 16f, 266.85f, 89.28f);
    outlinePath.cubicTo(244.57f, 21.31f, 180.9f, -17.31f, 107.53f, 8.63f);
    outlinePath.cubicTo(56.81f, 26.09f, 32.75f, 47.89f, 7.36f, 104.92f);
    outlinePath.cubicTo(-19.62f, 174.5f, 36.35f, 242.91f, 96.86f, 313.95f);
    outlinePath.cubicTo(159.1f, 374.84f, 245.35f, 444.43f, 258.34f, 485.93f);
    outlinePath.cubicTo(264.86f, 452.11f, 313.98f, 409.83f, 367.87f, 359.52f);
    outlinePath.cubicTo(423.52f, 311.6f, 487.02f, 264.52f, 500.72f, 215.06f);
    outlinePath.cubicTo(534.37f, 119.91f, 491.8f, 38.07f, 417.68f, 16.27f);

    outlinePath.transform(matrix);

      PathRenderer.drawPaths(c,outlinePath, fillPaint, outlinePath,strokePaint);


    // This resets the paints, which drops the xfermode, before setPaintColor. The final call
    // leaves them at their defaults for the next draw.
    configurePaints(3, 2, 0, 1);
    PaintUtils.setPaintColor("#030303", fillPaint, c);
    configurePaints();


    // With the restores in drawPaths and setPaintColor, this one balances the third save.
    c.restore();



  }
}
