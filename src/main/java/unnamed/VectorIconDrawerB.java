/*
 * Draws a two-part black shape designed in a 512 by 512 unit space; its outline coordinates reach
 * about 878 units, and a canvas scale of 0.58 brings them within that space. draw() picks the
 * smaller of the canvas and viewport scale factors, applies the CanvasLayout positioning, then
 * fills each path in black with a transparent stroke. The clear flag switches both paints to the
 * clearMode transfer mode. Highlight mode, which is on only during drawPreview, draws a 9-pixel
 * white outline instead of the fill. Paints, path, matrix and strokeScale are static and shared by
 * every instance.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public  class VectorIconDrawerB extends IconBase {
  public static float strokeScale;
  public static final Paint fillPaint = new Paint();
  public static final Paint strokePaint = new Paint();
  public static final Path path = new Path();
  public static final Matrix matrix = new Matrix();

  // Resets both paints and then applies the given fill/stroke presets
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
          fillPaint.setColor(Color.parseColor("#000000"));
          break;
        case 1:
          strokePaint.setStrokeJoin(Paint.Join.MITER);
          break;
        case 2:
          // This depends on strokeScale, which draw() sets before the first flagged call.
          strokePaint.setStrokeMiter(strokeScale * 4f);
          break;
        case 3:
          strokePaint.setStrokeCap(Paint.Cap.BUTT);
          break;
        case 4:
          // Flag 4 makes the stroke transparent, so outside highlight mode only the fill is
          // visible.
          strokePaint.setColor(Color.argb(0, 0, 0, 0));
          break;
      }
    }
  }

  @Override
  public void drawPreview(Canvas canvas, float canvasSize, float viewportSize, float vPosX, float vPosY, boolean clear) {
    // The flag is turned back off after drawing, so later plain draw calls render normally.
    highlightEnabled = true;
    draw(canvas, canvasSize, viewportSize, vPosX, vPosY, clear);
    highlightEnabled = false;

  }

  @Override
  public void draw(Canvas canvas, float canvasSize, float viewportSize, float vPosX, float vPosY, boolean clear) {
    float scaleX = canvasSize / 512f;
    float scaleY = viewportSize / 512f;
    float minScale = scaleX < scaleY ? scaleX : scaleY;
    strokeScale = minScale;

    applyPaintFlags();
    canvas.save();

    CanvasLayout.translateCentered(strokeScale, 512f, viewportSize, 2f, vPosY, canvas, ScaleCalculator.solve(strokeScale, 512f, canvasSize, 2f, vPosX));

    matrix.reset();
    matrix.setScale(strokeScale, strokeScale);

    canvas.save();

    applyPaintFlags(0, 1, 2, 3, 4);

    // Example: the path's largest x, 878.43 design units, becomes about 509.5 after this 0.58
    // scale, just inside the 512-unit space.
    canvas.scale(0.58f, 0.58f);

    canvas.save();

    canvas.save();

    canvas.save();

    fillPaint.setColor(Color.parseColor("#000000"));

    path.reset();
    path.moveTo(447.02f, 0.00f);
    path.cubicTo(447.52f, 6.50f, 447.72f, 13.00f, 447.72f, 19.50f);
    path.cubicTo(447.72f, 88.90f, 420.72f, 154.10f, 371.63f, 203.20f);
    path.lineTo(293.52f, 281.30f);
    path.cubicTo(252.92f, 321.90f, 230.62f, 375.80f, 230.62f, 433.20f);
    path.cubicTo(230.62f, 490.60f, 252.92f, 544.50f, 293.52f, 585.10f);
    path.cubicTo(334.13f, 625.70f, 388.02f, 648.00f, 445.43f, 648.00f);
    path.cubicTo(502.82f, 648.00f, 556.73f, 625.70f, 597.32f, 585.10f);
    path.lineTo(675.43f, 507.00f);
    path.cubicTo(724.53f, 457.90f, 789.73f, 430.90f, 859.13f, 430.90f);
    path.cubicTo(865.63f, 430.90f, 872.02f, 431.10f, 878.43f, 431.60f);
    path.cubicTo(876.53f, 321.70f, 833.73f, 212.50f, 749.82f, 128.60f);
    path.cubicTo(666.02f, 44.80f, 556.83f, 2.00f, 447.02f, 0.00f);

    path.transform(matrix);

    // Paint.reset in the next applyPaintFlags call clears this transfer mode again, so clear
    // covers one path at a time and is set again for the second path.
    if (clear) {
      fillPaint.setXfermode(clearMode);
      strokePaint.setXfermode(clearMode);
    }

    // The highlight strokes only the outline and skips the fill; the white colour and 9-pixel
    // width override the transparent stroke from flag 4.
    if (highlightEnabled) {
      strokePaint.setColor(Color.WHITE);
      strokePaint.setStrokeWidth(9f);
      canvas.drawPath(path, strokePaint);
    } else {
      canvas.drawPath(path, fillPaint);
      canvas.drawPath(path, strokePaint);
    }

    canvas.restore();

    // This reset also removes the clear mode and the highlight colour and width that were set for
    // the first path.
    applyPaintFlags(1, 2, 3, 4);

    // The second outline's last curve ends at 707.23, 538.80, the point passed here, which closes
    // the outline.
    DrawUtils.beginPath("#000000", fillPaint, canvas, path, 707.23f, 538.80f);
    path.lineTo(629.13f, 616.90f);
    path.cubicTo(580.02f, 666.00f, 514.83f, 693.00f, 445.43f, 693.00f);
    path.cubicTo(376.02f, 693.00f, 310.82f, 666.00f, 261.73f, 616.90f);
    path.cubicTo(212.63f, 567.80f, 185.63f, 502.60f, 185.63f, 433.20f);
    path.cubicTo(185.63f, 363.80f, 212.63f, 298.60f, 261.73f, 249.50f);
    path.lineTo(339.83f, 171.40f);
    path.cubicTo(380.43f, 130.80f, 402.73f, 76.90f, 402.73f, 19.50f);
    path.cubicTo(402.73f, 13.50f, 402.43f, 7.50f, 401.93f, 1.50f);
    path.cubicTo(302.23f, 9.90f, 204.83f, 52.30f, 128.63f, 128.60f);
    path.cubicTo(-42.88f, 300.10f, -42.88f, 578.20f, 128.63f, 749.80f);
    path.cubicTo(300.13f, 921.30f, 578.23f, 921.30f, 749.83f, 749.80f);
    path.cubicTo(826.03f, 673.60f, 868.43f, 576.30f, 876.93f, 476.60f);
    path.cubicTo(871.03f, 476.10f, 865.13f, 475.90f, 859.13f, 475.90f);
    path.cubicTo(801.73f, 475.90f, 747.73f, 498.20f, 707.23f, 538.80f);

    path.transform(matrix);

    if (clear) {
      fillPaint.setXfermode(clearMode);
      strokePaint.setXfermode(clearMode);
    }

    if (highlightEnabled) {
      strokePaint.setColor(Color.WHITE);
      strokePaint.setStrokeWidth(9f);
      canvas.drawPath(path, strokePaint);
    } else {
      canvas.drawPath(path, fillPaint);
      canvas.drawPath(path, strokePaint);
    }

    canvas.restore();

    applyPaintFlags(0, 1, 2, 3, 4);

    canvas.restore();

    applyPaintFlags(1, 2, 3, 4);

    PaintUtils.setPaintColor("#000000", fillPaint, canvas);

    applyPaintFlags(1, 2, 3, 4);

    ColorFiller.fill("#000000", fillPaint, canvas);

    applyPaintFlags(0, 1, 2, 3, 4);

    // The save and restore pairs below enclose no drawing, so they leave the canvas unchanged;
    // only the paint resets take effect.
    canvas.save();

    canvas.restore();

    applyPaintFlags(0, 1, 2, 3, 4);

    canvas.save();

    canvas.restore();

    applyPaintFlags(0, 1, 2, 3, 4);

    canvas.save();

    canvas.restore();

    applyPaintFlags(0, 1, 2, 3, 4);

    canvas.save();

    canvas.restore();

    applyPaintFlags(0, 1, 2, 3, 4);

    canvas.save();

    canvas.restore();

    applyPaintFlags(0, 1, 2, 3, 4);

    canvas.save();

    canvas.restore();

    applyPaintFlags(0, 1, 2, 3, 4);

    canvas.save();

    canvas.restore();

    applyPaintFlags(0, 1, 2, 3, 4);

    canvas.save();

    canvas.restore();

    applyPaintFlags(0, 1, 2, 3, 4);

    canvas.save();

    canvas.restore();

    applyPaintFlags(0, 1, 2, 3, 4);

    canvas.save();

    canvas.restore();

    applyPaintFlags(0, 1, 2, 3, 4);

    canvas.save();

    canvas.restore();

    applyPaintFlags(0, 1, 2, 3, 4);

    canvas.save();

    canvas.restore();

    applyPaintFlags(0, 1, 2, 3, 4);

    canvas.save();

    canvas.restore();

    applyPaintFlags(0, 1, 2, 3, 4);

    canvas.save();

    canvas.restore();

    applyPaintFlags(0, 1, 2, 3, 4);

    // This pops the save made before the 0.58 scale; the final restore then undoes the
    // CanvasLayout positioning.
    canvas.restore();

    applyPaintFlags();

    canvas.restore();
  }

}
